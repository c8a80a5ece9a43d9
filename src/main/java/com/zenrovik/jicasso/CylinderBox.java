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
    menu.add(new FloatAdjust(11, "Height"));
    menu.add(new FloatAdjust(12, "Radius"));
    menu.add(new IntAdjust(13, "X divisions", 5, 1000));
    menu.add(new IntAdjust(14, "Y divisions", 5, 1000));
  }

  Node getNode(Appearance ap) {
    // 99: normals, texture coords, geometry picking and appearance modify
    cylinder = new Cylinder(radius, height, 99, xdivisions, ydivisions, ap);
    return cylinder;
  }

  public Object getProp(int prop) {
    switch (prop) {
    case 8:
      return cylinder.getAppearance();
    case 11:
      return new Float(height);
    case 12:
      return new Float(radius);
    case 13:
      return new Integer(xdivisions);
    case 14:
      return new Integer(ydivisions);
    default:
      return super.getProp(prop);
    }
  }

  void readSubObj(DataInputStream dis) throws IOException {
    radius = dis.readFloat();
    height = dis.readFloat();
    xdivisions = dis.readInt();
    ydivisions = dis.readInt();
    addChild(getNode(CUtils.initAppearance()));
  }

  public void setProp(int prop, Object object) {
    switch (prop) {
    case 11:
      height = ((Float) object).floatValue();
      DataUtils.replaceCurrent(this);
      break;
    case 12:
      radius = ((Float) object).floatValue();
      DataUtils.replaceCurrent(this);
      break;
    case 13:
      xdivisions = ((Integer) object).intValue();
      DataUtils.replaceCurrent(this);
      break;
    case 14:
      ydivisions = ((Integer) object).intValue();
      DataUtils.replaceCurrent(this);
      break;
    default:
      super.setProp(prop, object);
      break;
    }
  }

  void writeSubObj(DataOutputStream dos) throws IOException {
    // shape type tag for a cylinder
    dos.writeInt(4);
    dos.writeFloat(radius);
    dos.writeFloat(height);
    dos.writeInt(xdivisions);
    dos.writeInt(ydivisions);
  }
}
