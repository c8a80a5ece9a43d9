/*
 * Static helpers shared by components. They map stored indexes to Java 3D text-path and
 * texture-mode constants, set transparency, scale and textures on appearances and transform
 * groups, and read or write colors, points, vectors, strings and 4x4 transforms on binary streams.
 * Each read method takes values in the same order and count that its write partner writes them, so
 * a file round-trips only when the pairs are used together.
 */
package com.zenrovik.jicasso;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Text3D;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

class CUtils {

	/**
	 * Returns the group's current scale boxed as a Float, the same form setScaleForGroup accepts.
	 */
	static Float getScaleFromGroup(TransformGroup tg) {
		Transform3D trans = new Transform3D();
		tg.getTransform(trans);
		return new Float((float) trans.getScale());
	}

	// Maps a stored alignment index to the text alignment value
	static int getTextAlignment(int val) {
		switch (val) {
			case 0 :
				return Text3D.PATH_RIGHT;
			case 1 :
				return Text3D.PATH_DOWN;
			case 2 :
				return Text3D.PATH_UP;
			case 3 :
				return Text3D.PATH_LEFT;
		}
		// Any index outside 0 to 3 gives 0.
		return 0;
	}

	// Maps a stored texture type to a texture mode
	static int getTextAttr(int val) {
		switch (val) {
			case 1 :
				return TextureAttributes.MODULATE;
			case 2 :
				return TextureAttributes.BLEND;
			case 3 :
				return TextureAttributes.REPLACE;
			case 4 :
				return TextureAttributes.DECAL;
		}
		// 0, or any value outside 1 to 4, gives 0.
		return 0;
	}

	/**
	 * val must be an Integer percent. For example, 40 gives blended transparency 0.4f, and 40 is
	 * returned.
	 */
	static int getTrans(Object val, Appearance app) {
		int percent = ((Integer) val).intValue();
		TransparencyAttributes ta =
			new TransparencyAttributes(TransparencyAttributes.BLENDED, (float) percent / 100f);
		// Lets the transparency value be changed later on a live scene.
		ta.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
		app.setTransparencyAttributes(ta);
		return percent;
	}

	// Creates an appearance whose parts can be read and changed later
	static Appearance initAppearance() {
		Appearance appearance = new Appearance();
		appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
		appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
		appearance.setCapability(Appearance.ALLOW_TEXTURE_WRITE);
		appearance.setCapability(Appearance.ALLOW_TEXTURE_READ);
		appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
		appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
		appearance.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_WRITE);
		appearance.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_READ);
		Material m = new Material();
		m.setCapability(Material.ALLOW_COMPONENT_READ);
		m.setCapability(Material.ALLOW_COMPONENT_WRITE);
		appearance.setMaterial(m);
		return appearance;
	}

	static Color readColor(DataInputStream dis) throws IOException {
		int rgb = dis.readInt();
		// 0 stands for null, matching writeColor, so any color whose RGB int is 0 also reads back
		// as null.
		if (rgb == 0)
			return null;
		return new Color(rgb);
	}

	static Point3f readPoint(DataInputStream dis) throws IOException {
		return new Point3f(dis.readFloat(), dis.readFloat(), dis.readFloat());
	}

	static String readText(DataInputStream dis) throws IOException {
		String str = dis.readUTF();
		// An empty string stands for null, matching writeText, so a saved empty string reads back
		// as null.
		if (str.equals("")) {
			return null;
		} else {
			return str;
		}
	}

	/**
	 * Reads 16 floats in the row-major order that writeTransform writes and Transform3D(float[])
	 * expects.
	 */
	static void readTransform(DataInputStream dis, TransformGroup tg) throws IOException {
		float f[] = new float[16];
		for (int i = 0; i < 16; i++) {
			f[i] = dis.readFloat();
		}
		tg.setTransform(new Transform3D(f));
	}

	static Vector3f readVector(DataInputStream dis) throws IOException {
		return new Vector3f(dis.readFloat(), dis.readFloat(), dis.readFloat());
	}

	/**
	 * dim must be a Float. Only the scale is replaced, and rotation and translation are kept.
	 */
	static void setScaleForGroup(Object dim, TransformGroup g) {
		float f = ((Float) dim).floatValue();
		Transform3D trans3D = new Transform3D();
		g.getTransform(trans3D);
		trans3D.setScale(f);
		g.setTransform(trans3D);
	}

	/**
	 * A null dat clears the texture and returns null. An unreadable image returns null and leaves
	 * the appearance unchanged. Otherwise the texture is loaded, its mode is set from dat.type,
	 * and dat is returned.
	 */
	static TexType setTexture(TexType dat, Appearance app) {
		if (dat == null) {
			app.setTexture(null);
			return null;
		}
		BufferedImage bi = ESUtils.getBufferedImage(dat.path);
		if (bi == null)
			return null;
		TextureLoader tl = new TextureLoader(bi);
		javax.media.j3d.Texture tex = tl.getTexture();
		TextureAttributes ta = new TextureAttributes();
		ta.setTextureMode(getTextAttr(dat.type));
		app.setTexture(tex);
		app.setTextureAttributes(ta);
		return dat;
	}

	static void writeColor(DataOutputStream dos, Color c) throws IOException {
		if (c == null)
			dos.writeInt(0);
		else
			dos.writeInt(c.getRGB());
	}

	static void writePoint(DataOutputStream dos, Point3f p) throws IOException {
		dos.writeFloat(p.x);
		dos.writeFloat(p.y);
		dos.writeFloat(p.z);
	}

	static void writeText(DataOutputStream dos, String str) throws IOException {
		if (str == null) {
			dos.writeUTF("");
		} else {
			dos.writeUTF(str);
		}
	}

	/**
	 * Writes the 16 matrix values row-major, as Transform3D.get(float[]) gives them.
	 */
	static void writeTransform(DataOutputStream dos, TransformGroup tg) throws IOException {
		Transform3D trans3D = new Transform3D();
		tg.getTransform(trans3D);
		float f[] = new float[16];
		trans3D.get(f);
		for (int i = 0; i < 16; i++) {
			dos.writeFloat(f[i]);
		}
	}

	static void writeVector(DataOutputStream dos, Vector3f v) throws IOException {
		dos.writeFloat(v.x);
		dos.writeFloat(v.y);
		dos.writeFloat(v.z);
	}
}
