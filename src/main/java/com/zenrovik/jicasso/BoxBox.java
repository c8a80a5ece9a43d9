/*
 * Box-shaped scene component with width, height and length, built by getNode as a Java 3D Box with
 * normals, texture coordinates, picking and appearance changes enabled. Setting a size through
 * setProp rebuilds the component with DataUtils.replaceCurrent. Saving writes a BOX tag and then
 * three floats. readSubObj reads those floats after the tag and attaches a freshly built node with
 * a new appearance.
 */
package com.zenrovik.jicasso;

import com.sun.j3d.utils.geometry.Box;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.media.j3d.Appearance;
import javax.media.j3d.Node;
import javax.swing.JPopupMenu;

class BoxBox extends ShellBox {

	/**
	 * Box takes these as half-extents, so 1 gives a side 2 units long.
	 */
	float width = 1f;
	float height = 1f;
	float length = 1f;

	/**
	 * The last built Box, which getProp reads APPEARANCE from. It is null until getNode runs.
	 */
	Box box;

	void addToMenu(JPopupMenu m) {
		m.add(new FloatAdjust(HEIGHT, "Height"));
		m.add(new FloatAdjust(WIDTH, "Width"));
		m.add(new FloatAdjust(LENGTH, "length"));
	}

	Node getNode(Appearance app) {
		box =
			new Box(width, height, length, Box.GENERATE_NORMALS
				| Box.GENERATE_TEXTURE_COORDS | Box.ENABLE_GEOMETRY_PICKING
				| Box.ENABLE_APPEARANCE_MODIFY, app);
		return box;
	}

	public Object getProp(int p) {
		switch (p) {
			case WIDTH :
				return new Float(width);
			case HEIGHT :
				return new Float(height);
			case LENGTH :
				return new Float(length);
			case APPEARANCE :
				return box.getAppearance();
		}
		return super.getProp(p);
	}

	/**
	 * Reads the floats in the same order writeSubObj writes them; the BOX tag is not read here.
	 */
	void readSubObj(DataInputStream dis) throws IOException {
		width = dis.readFloat();
		height = dis.readFloat();
		length = dis.readFloat();
		this.addChild(getNode(CUtils.initAppearance()));
	}

	/**
	 * Each size change rebuilds the current object so the new size shows. Other properties go to
	 * ShellBox.
	 */
	public void setProp(int p, Object obj) {
		switch (p) {
			case WIDTH :
				width = ((Float) obj).floatValue();
				DataUtils.replaceCurrent(this);
				break;
			case HEIGHT :
				height = ((Float) obj).floatValue();
				DataUtils.replaceCurrent(this);
				break;
			case LENGTH :
				length = ((Float) obj).floatValue();
				DataUtils.replaceCurrent(this);
				break;
			default :
				super.setProp(p, obj);
		}
	}

	void writeSubObj(DataOutputStream dos) throws IOException {
		dos.writeInt(BOX);
		dos.writeFloat(width);
		dos.writeFloat(height);
		dos.writeFloat(length);
	}
}
