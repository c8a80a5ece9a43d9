/*
 * Adds a solid, extruded text shape to the ShellBox component, with its own font, text and
 * alignment settings. getProp and setProp handle the text-specific ids and pass all others to
 * ShellBox. Most changes pass this object to DataUtils.replaceCurrent, while texture and
 * transparency act directly on the live appearance. getShape builds the geometry from the current
 * fields, and writeSubObj and readSubObj store those fields in matching order.
 */
package com.zenrovik.jicasso;

import java.awt.Font;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.media.j3d.Appearance;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TexCoordGeneration;
import javax.media.j3d.Text3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPopupMenu;
import javax.vecmath.Point3f;

class Text3DBox extends ShellBox {
	Text3DBox() {
	}
	
	public void addTo(TransformGroup p) {
		p.addChild(bg);
	}
	
	public void addToMenu(JPopupMenu m) {
		m.add(new TextAdjust());
		m.add(new FontMenu());
		m.add(new AlignmentMenu());
	}
	
	public void finalInit(Object o) {
		text = (String)o;
		super.finalInit(o);
	}
	
	Node getNode(Appearance a) {
		return shape3D = getShape(a);
	}
	
	public Object getProp(int id) {
		switch(id) {
		case TEXTURE:
			return texture;
		case APPEARANCE:
			// Requires shape3D, which exists only once getNode has run.
			return shape3D.getAppearance();
		case FNAME:
			return fname;
		case FSTYLE:
			return new Integer(fstyle);
		case FSIZE:
			return new Integer(fsize);
		case ALIGNMENT:
			return new Integer(alignment);
		case NEEDS:
			return new Integer(4);
		}
		return super.getProp(id);
		
	}
	
	
	
	
	
	Shape3D getShape(Appearance a) {
		
		// Texture coordinate generation must be readable and writable here so that
		// setProp(TEXTURE) can set it on the appearance later.
		a.setCapability(Appearance.ALLOW_TEXGEN_READ);
		a.setCapability(Appearance.ALLOW_TEXGEN_WRITE);
		
		FontExtrusion fe = new FontExtrusion();
		Font3D f3d = new Font3D(new Font(fname,fstyle,fsize),fe);
		
		// The converted alignment is passed as the last constructor argument
		text3D = new Text3D(f3d,text, new Point3f(),Text3D.ALIGN_CENTER,CUtils.getTextAlignment(alignment));
		text3D.setCapability(Text3D.ALLOW_STRING_WRITE);
		text3D.setCapability(Text3D.ALLOW_INTERSECT);
		text3D.setCapability(Text3D.ALLOW_ALIGNMENT_READ);
		shape3D = new Shape3D();
		shape3D.setGeometry(text3D);
		shape3D.setAppearance(a);
		shape3D.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		shape3D.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		return shape3D;
	}
	
	
	/**
	 * Reading starts after the TEXT3D tag written by writeSubObj. The stored converted alignment
	 * is discarded and rebuilt from alignment by getShape, and the node gets a fresh appearance
	 * from CUtils.initAppearance.
	 */
	public void readSubObj(DataInputStream in) throws IOException {
		fname=in.readUTF();
		fstyle=in.readInt();
		fsize=in.readInt();
		text = in.readUTF();
		in.readInt();				// Skip the converted alignment
		alignment = in.readInt();
		addChild(getNode(CUtils.initAppearance()));
	}
	
	public void setProp(int id, Object o) {
		switch(id) {
		case TEXT:
			text = (String)o;
			DataUtils.replaceCurrent(this);
			break;
		case TEXTURE:
			// A non-null texture turns on automatic texture coordinates first; clearing the
			// texture passes null straight to CUtils.setTexture.
			if (o != null) {
				TexCoordGeneration tcg = new TexCoordGeneration();
				tcg.setEnable(true);
				shape3D.getAppearance().setTexCoordGeneration(tcg);
			}
			texture = CUtils.setTexture((TexType)o,shape3D.getAppearance());
			break;
		case TRANSPARENCY:
			transparency=CUtils.getTrans(o,shape3D.getAppearance());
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
		case ALIGNMENT:
			alignment = ((Integer)o).intValue();
			DataUtils.replaceCurrent(this);
			break;
		default:
			super.setProp(id,o);
		}
	}
	
	
	public void writeSubObj(DataOutputStream out) throws IOException {
		out.writeInt(TEXT3D);
		out.writeUTF(fname);
		out.writeInt(fstyle);
		out.writeInt(fsize);
		out.writeUTF(text);
		out.writeInt(CUtils.getTextAlignment(alignment));
		out.writeInt(alignment);
		
	}
	
	
	
	Text3D text3D;
	Shape3D shape3D;
	String text;
	String fname = "TimesRoman";
	int fstyle = Font.PLAIN;
	int fsize = 1;
	int alignment;
	



}
