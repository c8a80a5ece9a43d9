/*
 * Cone-shaped variant of the cylinder component. It reuses the inherited radius, height and
 * division counts, starts at height 2, and builds a Java 3D Cone with picking and appearance
 * changes enabled. Saving writes a CONE tag, then radius, height and the two division counts.
 */
package com.zenrovik.jicasso;

import com.sun.j3d.utils.geometry.Cone;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.media.j3d.Appearance;
import javax.media.j3d.Node;

class ConeBox extends CylinderBox {

	Cone cone;

	ConeBox() {
		super.height = 2f;
	}

	Node getNode(Appearance ap) {
		cone =
			new Cone(super.radius, super.height, Cone.GENERATE_NORMALS
				| Cone.GENERATE_TEXTURE_COORDS | Cone.ENABLE_GEOMETRY_PICKING
				| Cone.ENABLE_APPEARANCE_MODIFY, super.xdivisions, super.ydivisions, ap);
		return cone;
	}

	public Object getProp(int p) {
		switch (p) {
			case APPEARANCE :
				return cone.getAppearance();
		}
		return super.getProp(p);
	}

	void writeSubObj(DataOutputStream dos) throws IOException {
		dos.writeInt(CONE);
		dos.writeFloat(super.radius);
		dos.writeFloat(super.height);
		dos.writeInt(super.xdivisions);
		dos.writeInt(super.ydivisions);
	}
}
