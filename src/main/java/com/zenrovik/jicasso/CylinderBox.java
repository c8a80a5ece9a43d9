/*
 * Provides a cylinder shape for the scene as a ShellBox subclass, built with Java 3D. Its radius,
 * height and two division counts are edited through popup adjusters, read and written through
 * getProp and setProp, and saved and loaded in a fixed binary order.
 */
package com.zenrovik.jicasso;

import com.sun.j3d.utils.geometry.Cylinder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.media.j3d.Appearance;
import javax.media.j3d.Node;
import javax.swing.JPopupMenu;

class CylinderBox extends ShellBox {
  float height = 1;
  float radius = 1;
  int xdivisions = 40, ydivisions = 40;
  Cylinder cylinder;

  void addToMenu(JPopupMenu menu) {
    menu.add(new FloatAdjust(HEIGHT, "Height"));
    // The radius is stored under the WIDTH property key.
    menu.add(new FloatAdjust(WIDTH, "Radius"));
    menu.add(new IntAdjust(XDIVISIONS, "X divisions", 5, 1000));
    menu.add(new IntAdjust(YDIVISIONS, "Y divisions", 5, 1000));
  }

  Node getNode(Appearance ap) {
    // Each call builds a new Cylinder and replaces the cylinder field, which getProp reads for the
    // APPEARANCE property.
    cylinder = new Cylinder(radius, height, Cylinder.GENERATE_NORMALS
        | Cylinder.GENERATE_TEXTURE_COORDS | Cylinder.ENABLE_GEOMETRY_PICKING
        | Cylinder.ENABLE_APPEARANCE_MODIFY, xdivisions, ydivisions, ap);
    return cylinder;
  }

  public Object getProp(int prop) {
    switch (prop) {
    case APPEARANCE:
      return cylinder.getAppearance();
    case HEIGHT:
      return new Float(height);
    case WIDTH:
      return new Float(radius);
    case XDIVISIONS:
      return new Integer(xdivisions);
    case YDIVISIONS:
      return new Integer(ydivisions);
    default:
      return super.getProp(prop);
    }
  }

  void readSubObj(DataInputStream dis) throws IOException {
    // Reads in the same order writeSubObj writes, but starts at radius, so the CYLINDER tag must
    // already have been consumed.
    radius = dis.readFloat();
    height = dis.readFloat();
    xdivisions = dis.readInt();
    ydivisions = dis.readInt();
    addChild(getNode(CUtils.initAppearance()));
  }

  public void setProp(int prop, Object object) {
    switch (prop) {
    case HEIGHT:
      height = ((Float) object).floatValue();
      // Every handled case passes this object to DataUtils.replaceCurrent after storing the new
      // value.
      DataUtils.replaceCurrent(this);
      break;
    case WIDTH:
      radius = ((Float) object).floatValue();
      DataUtils.replaceCurrent(this);
      break;
    case XDIVISIONS:
      xdivisions = ((Integer) object).intValue();
      DataUtils.replaceCurrent(this);
      break;
    case YDIVISIONS:
      ydivisions = ((Integer) object).intValue();
      DataUtils.replaceCurrent(this);
      break;
    default:
      super.setProp(prop, object);
      break;
    }
  }

  void writeSubObj(DataOutputStream dos) throws IOException {
    dos.writeInt(CYLINDER);
    dos.writeFloat(radius);
    dos.writeFloat(height);
    dos.writeInt(xdivisions);
    dos.writeInt(ydivisions);
  }
}
