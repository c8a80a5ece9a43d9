/*
 * Sphere shape: keeps a radius and division count, builds from them a Sphere with normals, texture
 * coordinates, geometry picking and a changeable appearance, and maps the HEIGHT and XDIVISIONS
 * codes onto them, leaving other codes to ShellBox.
 */
package com.zenrovik.jicasso;

import com.sun.j3d.utils.geometry.Sphere;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.media.j3d.Appearance;
import javax.media.j3d.Node;
import javax.swing.JPopupMenu;

class SphereBox extends ShellBox {

	float radius = 1;

	int divisions = 40;

	Sphere sphere;

	void addToMenu(JPopupMenu jp) {
		jp.add(new FloatAdjust(HEIGHT, "Radius"));
		jp.add(new IntAdjust(XDIVISIONS, "Divisions", 5, 1000));
	}

	SphereBox() {
		super();
	}

	Node getNode(Appearance app) {
		sphere = new Sphere(radius, Sphere.GENERATE_NORMALS
				| Sphere.GENERATE_TEXTURE_COORDS | Sphere.ENABLE_GEOMETRY_PICKING
				| Sphere.ENABLE_APPEARANCE_MODIFY, divisions, app);
		return sphere;
	}

	void writeSubObj(DataOutputStream out) throws IOException {
		out.writeInt(SPHERE);
		out.writeFloat(radius);
		out.writeInt(divisions);
	}

	/**
	 * Reads in writeSubObj's order minus the SPHERE code, which the caller has already consumed,
	 * then builds the node so readObj's later setProp calls find an appearance.
	 */
	void readSubObj(DataInputStream in) throws IOException {
		radius = in.readFloat();
		divisions = in.readInt();
		addChild(getNode(CUtils.initAppearance()));
	}

	/**
	 * The Sphere's geometry is fixed when getNode builds it, so each change is followed by
	 * DataUtils.replaceCurrent.
	 */
	public void setProp(int prop, Object val) {
		switch (prop) {
		case HEIGHT: // radius
			radius = ((Float) val).floatValue();
			DataUtils.replaceCurrent(this);
			break;
		case XDIVISIONS:
			divisions = ((Integer) val).intValue();
			DataUtils.replaceCurrent(this);
			break;
		default:
			super.setProp(prop, val);
		}
	}

	public Object getProp(int prop) {
		switch (prop) {
		case APPEARANCE:
			// Null until getNode has built the sphere.
			return sphere.getAppearance();
		case HEIGHT: // radius
			return new Float(radius);
		case XDIVISIONS:
			return new Integer(divisions);
		case NAME:
			return "Sphere";
		}
		return super.getProp(prop);
	}

}
