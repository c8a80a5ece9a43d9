/*
 * Base for the editor's shapes: each is a Java 3D TransformGroup wrapped in its own BranchGroup so
 * it can join or leave a scene. Look properties are set and read by integer codes and pushed into
 * the Material or Appearance that a subclass supplies under APPEARANCE. writeObj/readObj store a
 * fixed field sequence, with subclasses adding their shape data through writeSubObj/readSubObj and
 * building their node in getNode.
 */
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

	/**
	 * Allows the transform to be read and written while live and reports picks, then wraps itself
	 * in a detachable BranchGroup, since Java 3D detaches only BranchGroups; addTo and detachIt
	 * work through that wrapper.
	 */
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
		// For newly made shapes; objects read from a file get their node in readSubObj instead, as
		// SphereBox does.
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

	/**
	 * Goes through getProp, so a subclass answering NAME decides the result; SphereBox returns
	 * "Sphere" whatever the name field holds.
	 */
	public String getName() {
		return (String) getProp(NAME);
	}

	// set prop independent of shapes
	public void setProp(int prop, Object val) {
		// Material cases keep the raw value for writeObj and also push it into the Material, so
		// the subclass must answer APPEARANCE with an appearance that has one.
		switch (prop) {
		case TRANSPARENCY:
			transparency = CUtils.getTrans(val, (Appearance) getProp(APPEARANCE));
			break;
		case SHININESS:
			shininess = ((Integer) val).intValue();
			((Material) getProp(MATERIAL)).setShininess(shininess);
			break;
		case DIFFUSE:
			diffuse = (Color) val;
			((Material) getProp(MATERIAL)).setDiffuseColor(APLib
					.getColor(diffuse));
			break;
		case SPECULAR:
			specular = (Color) val;
			((Material) getProp(MATERIAL)).setSpecularColor(APLib
					.getColor(specular));
			break;
		case EMISSIVE:
			emissive = (Color) val;
			((Material) getProp(MATERIAL)).setEmissiveColor(APLib
					.getColor(emissive));
			break;
		case AMBIENT:
			ambient = (Color) val;
			((Material) getProp(MATERIAL)).setAmbientColor(APLib
					.getColor(ambient));
			break;
		case TEXTURE:
			texture = CUtils.setTexture((TexType) val, (Appearance) getProp(APPEARANCE));
			break;
		case POS:
			pos = ((Integer) val).intValue();
			break;
		// val is a Vector collecting paths across shapes; a shape without a texture adds nothing.
		case FILES: // collect texture paths
			if (texture != null)
				((Vector) val).addElement(texture.path);
			break;
		case BEHAVIOUR:
			bh = (BHInfo) val;
			break;
		case NAME:
			name = (String) val;
		}
	}

	// get prop independent of shapes
	public Object getProp(int prop) {
		// APPEARANCE is not handled here and falls through to null, so MATERIAL and SHININESS rely
		// on a subclass answering it.
		switch (prop) {
		case MATERIAL: // material of the appearance
			return ((Appearance) getProp(APPEARANCE)).getMaterial();
		case POS:
			return new Integer(pos);
		case TEXTURE:
			return texture;
		case TRANSPARENCY:
			// The -1 "not set" marker is reported as 0.
			return new Integer(transparency < 0 ? 0 : transparency);
		case SHININESS:
			return new Integer((int) ((Material) getProp(MATERIAL))
					.getShininess());
		case BEHAVIOUR:
			return bh;
		case NAME:
			return name;
		case NEEDS:
			return new Integer(-1);
		}
		return null;
	}

	// write base template directly to file
	public void writeObj(DataOutputStream out) throws IOException {
		// The prefix "com.zenrovik.jicasso." is 21 characters, so this writes the simple class
		// name, e.g. "SphereBox".
		out.writeUTF(getClass().getName().substring(21));
		out.writeUTF(name);
		writeSubObj(out);
		CUtils.writeTransform(out, this);
		// Written raw, -1 included; readObj re-applies only values of 0 or more.
		out.writeInt(transparency);
		out.writeInt(shininess);
		CUtils.writeColor(out, diffuse);
		CUtils.writeColor(out, specular);
		CUtils.writeColor(out, emissive);
		CUtils.writeColor(out, ambient);
		// An empty string marks no texture; readObj otherwise reads a path and then an int.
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
		// Expects the stream already past the class name and name that writeObj writes first. The
		// subclass part runs first because it builds the shape node whose appearance the setProp
		// calls below change.
		readSubObj(in);
		CUtils.readTransform(in, this);
		// The field keeps the raw value either way; setProp runs only for set values, leaving
		// defaults untouched.
		if ((transparency = in.readInt()) >= 0)
			setProp(TRANSPARENCY, new Integer(transparency));
		if ((shininess = in.readInt()) >= 0)
			setProp(SHININESS, new Integer(shininess));
		if ((diffuse = CUtils.readColor(in)) != null)
			setProp(DIFFUSE, diffuse);
		if ((specular = CUtils.readColor(in)) != null)
			setProp(SPECULAR, specular);
		if ((emissive = CUtils.readColor(in)) != null)
			setProp(EMISSIVE, emissive);
		if ((ambient = CUtils.readColor(in)) != null)
			setProp(AMBIENT, ambient);
		String s = in.readUTF();
		if (!s.equals(""))
			setProp(TEXTURE, new TexType(s, in.readInt()));
		// A false flag means no behaviour; otherwise BHInfo.readBH reads the rest.
		if (in.readBoolean())
			bh = BHInfo.readBH(in);
	}

	abstract void writeSubObj(DataOutputStream out) throws IOException;

	abstract void readSubObj(DataInputStream in) throws IOException;

	abstract Node getNode(Appearance app);

	abstract void addToMenu (JPopupMenu jp);
	
	/**
	 * Shared look controls, a separator, then the subclass items; shininess is bounded 1 to 128,
	 * the range a Java 3D Material accepts.
	 */
	public void setMenu (JPopupMenu jp) {
		jp.add (new CompColor ());
		jp.add (new TextureMenu ());
		jp.add (new PercentAdjust (TRANSPARENCY, "Transparency"));
		jp.add (new IntAdjust (SHININESS, "Shininess", 1, 128));
		jp.addSeparator();
		addToMenu (jp);
	}

}
