package com.zenrovik.jicasso;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.TransformGroup;
import javax.swing.JPopupMenu;

public abstract class ShellBox extends TransformGroup implements
		CompType, Props {
	

	// constants, representing all the primitives (type of Jicasso's objects)
	public static final int SPHERE = 0;

	public static final int CUBE = 1;

	public static final int BOX = 2;

	public static final int CONE = 3;

	public static final int CYLINDER = 4;

	public static final int TEXT3D = 5;

	public static final int TEXT2D = 6;
	

	BranchGroup bg; // detachable parent of this transform group

	String name;

	int transparency = -1; // transparency and shininess use -1 = not set

	int shininess = -1;

	// all these properties are null when not set
	TexType texture;

	Color diffuse;

	Color specular;

	Color emissive;

	Color ambient;

	int pos;

	BHInfo bh; // null if not set

	DoItem action = new DoItem(0, "", ""); // action of the component

	ShellBox() {
		setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		setCapability(TransformGroup.ENABLE_PICK_REPORTING);
		bg = new BranchGroup();
		bg.setCapability(BranchGroup.ALLOW_DETACH);
		bg.addChild(this);
	}

	// adds the shape node with a fresh appearance
	public void finalInit(Object obj) {
		addChild(getNode(CUtils.initAppearance()));
	}

	// add the object to the larger 3D tree
	public void addTo(TransformGroup tg) {
		tg.addChild(bg);
	}

	public void detachIt() {
		bg.detach();
	}

	public String getSettable() {
		return null;
	}

	public void setCTAction(int dowhat, String doname, String dostring) {
		action = new DoItem(dowhat, doname, dostring);
	}

	public String getName() {
		return (String) getProp(22);
	}

	// set prop independent of shapes
	public void setProp(int prop, Object val) {
		switch (prop) {
		case 10: // transparency
			transparency = CUtils.getTrans(val, (Appearance) getProp(8));
			break;
		case 25: // shininess
			shininess = ((Integer) val).intValue();
			((Material) getProp(23)).setShininess(shininess);
			break;
		case 0: // diffuse color
			diffuse = (Color) val;
			((Material) getProp(23)).setDiffuseColor(APLib
					.getColor(diffuse));
			break;
		case 1: // specular color
			specular = (Color) val;
			((Material) getProp(23)).setSpecularColor(APLib
					.getColor(specular));
			break;
		case 2: // emissive color
			emissive = (Color) val;
			((Material) getProp(23)).setEmissiveColor(APLib
					.getColor(emissive));
			break;
		case 3: // ambient color
			ambient = (Color) val;
			((Material) getProp(23)).setAmbientColor(APLib
					.getColor(ambient));
			break;
		case 6: // texture
			texture = CUtils.setTexture((TexType) val, (Appearance) getProp(8));
			break;
		case 7: // position
			pos = ((Integer) val).intValue();
			break;
		case 26: // collect texture paths
			if (texture != null)
				((Vector) val).addElement(texture.path);
			break;
		case 21: // background info
			bh = (BHInfo) val;
			break;
		case 22: // name
			name = (String) val;
		}
	}

	// get prop independent of shapes
	public Object getProp(int prop) {
		switch (prop) {
		case 23: // material of the appearance
			return ((Appearance) getProp(8)).getMaterial();
		case 7: // position
			return new Integer(pos);
		case 6: // texture
			return texture;
		case 10: // transparency
			return new Integer(transparency < 0 ? 0 : transparency);
		case 25: // shininess
			return new Integer((int) ((Material) getProp(23))
					.getShininess());
		case 21: // background info
			return bh;
		case 22: // name
			return name;
		case 24:
			return new Integer(-1);
		}
		return null;
	}

	// write base template directly to file
	public void writeObj(DataOutputStream out) throws IOException {
		out.writeUTF(getClass().getName().substring(21));
		out.writeUTF(name);
		writeSubObj(out);
		CUtils.writeTransform(out, this);
		out.writeInt(transparency);
		out.writeInt(shininess);
		CUtils.writeColor(out, diffuse);
		CUtils.writeColor(out, specular);
		CUtils.writeColor(out, emissive);
		CUtils.writeColor(out, ambient);
		if (texture == null)
			out.writeUTF("");
		else
			texture.writeTex(out);
		if (bh == null)
			out.writeBoolean(false);
		else
			bh.writeBH(out);
	}

	// read base object template from file
	public void readObj(DataInputStream in) throws IOException {
		readSubObj(in);
		CUtils.readTransform(in, this);
		if ((transparency = in.readInt()) >= 0)
			setProp(10, new Integer(transparency));
		if ((shininess = in.readInt()) >= 0)
			setProp(25, new Integer(shininess));
		if ((diffuse = CUtils.readColor(in)) != null)
			setProp(0, diffuse);
		if ((specular = CUtils.readColor(in)) != null)
			setProp(1, specular);
		if ((emissive = CUtils.readColor(in)) != null)
			setProp(2, emissive);
		if ((ambient = CUtils.readColor(in)) != null)
			setProp(3, ambient);
		String s = in.readUTF();
		if (!s.equals(""))
			setProp(6, new TexType(s, in.readInt()));
		if (in.readBoolean())
			bh = BHInfo.readBH(in);
	}

	abstract void writeSubObj(DataOutputStream out) throws IOException;

	abstract void readSubObj(DataInputStream in) throws IOException;

	abstract Node getNode(Appearance app);

	abstract void addToMenu (JPopupMenu jp);
	
	public void setMenu (JPopupMenu jp) {
		jp.add (new CompColor ());
		jp.add (new TextureMenu ());
		jp.add (new PercentAdjust (10, "Transparency"));
		jp.add (new IntAdjust (25, "Shininess", 1, 128));
		jp.addSeparator();
		addToMenu (jp);
	}

}
