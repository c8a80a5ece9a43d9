/*
 * Holds a flat Text2D string as a selectable scene component, wrapped in its own BranchGroup so it
 * can be attached to a parent and later detached. Its settings live in fields reached by property
 * id through getProp and setProp. Changes to colour, text or font pass this object to
 * DataUtils.replaceCurrent, while position, behaviour and name are only stored. The Text2D child
 * is built by getText2D from these fields, in finalInit for a new component or in readObj after
 * loading. writeObj emits the same fields in the order readObj expects.
 */
package com.zenrovik.jicasso;

import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPopupMenu;

class Text2DBox extends TransformGroup implements CompType, Props, Selector {
	/**
	 * The BranchGroup parent lets detachIt remove this node from a live scene, which needs
	 * ALLOW_DETACH; the transform read and write capabilities let the transform change after the
	 * node goes live.
	 */
	Text2DBox() {
		setCapability(ALLOW_TRANSFORM_WRITE);
		setCapability(ALLOW_TRANSFORM_READ);
		setCapability(ENABLE_PICK_REPORTING);
		bg = new BranchGroup();
		bg.setCapability(BranchGroup.ALLOW_DETACH);
		bg.addChild(this);
	}
	
	
	
	public void addTo(TransformGroup p) {
		p.addChild(bg);
	}
	
	public void callBack(SelectionCallingMenu m) {
		sides=m.getState();
		DataUtils.replaceCurrent(this);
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
		return name;
	}
	
	/**
	 * The object passed in is the string to show; getProp(APPEARANCE) depends on text2D, which
	 * stays null until this method or readObj has run.
	 */
	public void finalInit(Object o) {
		text = (String)o;
		addChild(text2D = getText2D());
	}
	
	
	
	public Object getProp(int id)
	{
		switch(id) {
		case COLOR:
			return color;
		case POS:
			return new Integer(pos);
		case APPEARANCE:
			return text2D.getAppearance();
		case FNAME:
			return fname;
		case FSTYLE:
			return new Integer(fstyle);
		case FSIZE:
			return new Integer(fsize);
		case BEHAVIOUR:
			return bhInfo;
		case NAME:
			return name;
		case NEEDS:
			return new Integer(4);
		}
		return null;
	}
	
	Text2D getText2D() {
		Text2D t = new Text2D(text,APLib.getColor(color),fname,fsize,fstyle);
		t.getGeometry().setCapability(Geometry.ALLOW_INTERSECT);
		t.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		t.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		// With sides at 1, back faces are not culled and their normals are flipped, so the text
		// can be seen from behind; with 0 the default culling stays.
		if (sides==1) {
			PolygonAttributes pa = new PolygonAttributes();
			pa.setCullFace(PolygonAttributes.CULL_NONE);
			pa.setBackFaceNormalFlip(true);
			t.getAppearance().setPolygonAttributes(pa);
		}
		return t;
	}
	
	/**
	 * Reading starts just after the class name, name and type tag that writeObj puts first, so the
	 * caller must already have consumed those.
	 */
	public void readObj(DataInputStream in) throws IOException {
		CUtils.readTransform(in,this);
		text = in.readUTF();
		color=CUtils.readColor(in);
		fname=in.readUTF();
		fsize=in.readInt();
		fstyle=in.readInt();
		sides=in.readInt();
		addChild(text2D = getText2D());
		if (in.readBoolean()) 
			bhInfo = BHInfo.readBH(in);
		
	}
	
	
	public void setMenu(JPopupMenu m) {
		m.add(new ColorAdjust());
		m.addSeparator();
		m.add(new TextAdjust());
		m.add(new FontMenu());
		SelectionMenu s = new SelectionCallingMenu("Double sided","No","Yes",this);
		s.setState(sides);
		m.add(s);
	}
	
	
	public void setProp(int id, Object o) {
		
		switch(id) {
		case COLOR:
			color = (Color)o;
			DataUtils.replaceCurrent(this);
			break;
		case TEXT:
			text = (String)o;
			DataUtils.replaceCurrent(this);
			break;
		case POS:
			pos = ((Integer)o).intValue();
			break;
		case FNAME:
			fname = (String)o;
			DataUtils.replaceCurrent(this);
			break;
		case FSTYLE:	
			fstyle = ((Integer)o).intValue();
			DataUtils.replaceCurrent(this);
			break;
		case FSIZE:	
			fsize = ((Integer)o).intValue();
			DataUtils.replaceCurrent(this);
			break;
		case BEHAVIOUR:
			bhInfo = (BHInfo)o;
			break;
		case NAME:	
			name = (String)o;
			break;
		}
	}
	
	public void writeObj(DataOutputStream out) throws IOException {
		// For com.zenrovik.jicasso.Text2DBox this writes Text2DBox.
		out.writeUTF(getClass().getName().substring(21));		// 21 = strip the package prefix
		out.writeUTF(name);
		out.writeInt(ShellBox.TEXT2D);
		CUtils.writeTransform(out,this);
		out.writeUTF(text);
		CUtils.writeColor(out,color);
		out.writeUTF(fname);
		out.writeInt(fsize);
		out.writeInt(fstyle);
		out.writeInt(sides);
		if (bhInfo == null) 
			out.writeBoolean(false);
		else {
			bhInfo.writeBH(out);
		}
		
	}
	
	
	/**
	 * Props implementation
	 */
	String name;
	String fname = "Helvetica";
	int fstyle = Font.BOLD; 
	int fsize = 150; 
	int pos;
	int sides = 1; 
	BranchGroup bg;
	BHInfo bhInfo;
	DoItem action = new DoItem(0, "", "");
	Color color = Color.white;
	Text2D text2D;
	String text;

}
