/*
 * Saves the current layout to a binary stream and rebuilds it from such a stream as a Java 3D
 * scene. writeAll writes the canvas size, scale, navigation flag, background colour and image,
 * ambient light, fog, the lights and the non-null widgets, in that order. getCanvas and readAll
 * read the same fields back from the scale onward, passing each light to addLight and each widget
 * to addWidget, which use addPrimitive, addBH and readTransform. Each reader takes fields strictly
 * in sequence, so any change to the written order must be mirrored in the matching reader.
 */
package com.zenrovik.jicasso;

import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Text2D;
import com.sun.j3d.utils.image.TextureLoader;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.media.j3d.Alpha;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.ExponentialFog;
import javax.media.j3d.Fog;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Light;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PointLight;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SpotLight;
import javax.media.j3d.TexCoordGeneration;
import javax.media.j3d.Text3D;
import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class DataUtils implements Props
{
    // texture modes, indexed by the stored (1-based) texture choice
    final static int [] TEXTURES = {TextureAttributes.MODULATE, TextureAttributes.BLEND, TextureAttributes.REPLACE, TextureAttributes.DECAL};

    /**
     * Infinite-radius bounds at the origin, used as the scheduling, application and influencing
     * bounds of every behavior, background, light and fog here, so they act wherever the viewer
     * moves.
     */
    static BoundingSphere bnds = new BoundingSphere(new Point3d(0.0d, 0.0d, 0.0d), Double.MAX_VALUE);

    /**
     * Files the saved layout refers to. writeAll clears it at each call and adds the background
     * image path, and the same Vector is set as the FILES property of every widget it writes.
     */
    static Vector files;

    /**
     * Rebuilds a component by writing it into a byte array with its own writeObj and reading that
     * back into a new instance of the class named in the record. The new instance then takes the
     * grid slot held in the old one's POS property. Any failure is reported in an ESZap message
     * instead of being thrown.
     */
    static void replaceCurrent(CompType ct)
    {
        ct.detachIt();
        int count = ((Integer)ct.getProp(POS) ).intValue();
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ct.writeObj(new DataOutputStream(baos));
            byte[] ans = baos.toByteArray();
            ByteArrayInputStream bais = new ByteArrayInputStream(ans);
            DataInputStream dis = new DataInputStream(bais);
            // The record starts with the simple class name, looked up in this package, then the
            // component name and an int that is read and dropped here; readAll reads the same
            // header and uses that int as the widget type.
            CompType ct2 = (CompType) (Class.forName("com.zenrovik.jicasso." + dis.readUTF()).newInstance());
            ct2.setProp(NAME, dis.readUTF());
            dis.readInt();
            ct2.readObj(dis);
            Grid.replaceComp(count, ct2);
            ct2.setProp(POS, new Integer(count));
        }
        catch (Exception e)
        {
            new ESZap("Error changing component " + e.getMessage());
        }
        System.gc();
    }

    /**
     * Width and height are written first and are not read by getCanvas or readAll; every later
     * field must stay in the order those methods read it.
     */
    static void writeAll(DataOutputStream dos) throws IOException
    {
        if(files == null)
            files = new Vector();
        else
            files.removeAllElements();

        Dimension d = MainPanel.handle.getSize();
        dos.writeInt(d.width);
        dos.writeInt(d.height);
        dos.writeFloat(Grid.scale);
        dos.writeInt(OptionsMenu.navigation.getState());
        ScreenColor.writeBackground(dos);

        // Written as 0 when no background image is loaded, otherwise the image mode that readAll
        // matches against SINGLE, SCALED and TILED, followed by the absolute path.
        int i = BackgroundMenu.bg == null ? 0 : BackgroundMenu.image.getState();
        dos.writeInt(i);
        if(i != 0)
        {
            dos.writeUTF(BackgroundMenu.path.getAbsolutePath());
            files.addElement(BackgroundMenu.path);
        }
        AmbientColor.writeAmbient(dos);
        FogColor.writeFog(dos);

        i = 0;
        if(LightsMenu.direct != null)
            ++i;
        // The count is one for the directional light if present, plus the point and spot counts.
        // It must equal the number of light records written below, because readAll loops exactly
        // that many times.
        dos.writeInt(i + LightsMenu.getPcount() + LightsMenu.getScount());
        if(LightsMenu.direct != null)
            LightsMenu.direct.writeLightBox(dos);

        int ih = LightsMenu.plights.size();
        for(i = 0; i < ih; ++i)
        {
            Object o = LightsMenu.plights.elementAt(i);
            if(o != null)
                ((LightBox) o).writeLightBox(dos);
        }

        ih = LightsMenu.slights.size();
        for(i = 0; i < ih; ++i)
        {
            Object o = LightsMenu.slights.elementAt(i);
            if(o != null)
                ((LightBox) o).writeLightBox(dos);
        }

        Vector vh = Grid.widgets;
        ih = vh.size();
        int j = 0;
        for(i = 0; i < ih; ++i)
        {
            if(vh.elementAt(i) != null)
                ++j;
        }
        dos.writeInt(j);

        for(i = 0; i < ih; ++i)
        {
            Object o = vh.elementAt(i);
            if(o != null)
            {
                CompType wg = (CompType) o;
                wg.writeObj(dos);
                wg.setProp(FILES, files);
            }
        }

    }  // writeAll

    /**
     * Builds a Canvas3D with its own SimpleUniverse and fills it from a stream positioned at the
     * scale field. All content hangs under one TransformGroup carrying that scale, so scaling and
     * keyboard navigation move the whole scene together.
     */
    static Canvas3D getCanvas(DataInputStream dis, Dimension d) throws IOException
    {
        GraphicsConfiguration gc = SimpleUniverse.getPreferredConfiguration();
        Canvas3D cvs = new Canvas3D(gc);
        SimpleUniverse universe = new SimpleUniverse(cvs);
        universe.getViewingPlatform().setNominalViewingTransform();
        BranchGroup bg = new BranchGroup();
        TransformGroup tg = new TransformGroup();
        Transform3D t3d = new Transform3D();
        t3d.setScale(dis.readFloat());
        tg.setTransform(t3d);
        bg.addChild(tg);
        // A navigation flag of 1 attaches a KeyNavigatorBehavior to the root TransformGroup. The
        // read and write capabilities must be set before the branch is compiled and goes live, or
        // the behavior could not change the transform.
        if(dis.readInt() == 1)
        {
            tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            Behavior kb = new KeyNavigatorBehavior(tg);
            kb.setSchedulingBounds(bnds);
            tg.addChild(kb);
        }
        readAll(dis, bg, tg, d);
        bg.compile();
        universe.addBranchGraph(bg);
        return cvs;
    }

    static BufferedImage getBI(String s)
    {
        return (ESUtils.getBufferedImage(new File(s)));
    }

    /**
     * Reads the background colour, background image, ambient light, fog, lights and widgets, in
     * that order. Scene-wide nodes go under bg, and lights and widgets go under tg. A zero colour
     * int means the item is absent, and d only sizes scaled and tiled images.
     */
    static void readAll(DataInputStream dis, BranchGroup bg, TransformGroup tg, Dimension d) throws IOException
    {
        int i = dis.readInt();
        if(i != 0)
        {
            Background bk = new Background(DataUtils.getColor(i));
            bk.setApplicationBounds(bnds);
            bg.addChild(bk);
        }
        i = dis.readInt();
        if(i != 0)
        {
            // The path is read whenever the mode is non-zero, which keeps the stream in step; if
            // the image cannot be loaded, no background image is added.
            BufferedImage bimg = DataUtils.getBI(dis.readUTF());
            Background bk = null;
            if(bimg != null)
            {
                switch(i)
                {
                    case BackgroundMenu.SINGLE:
                        TextureLoader tx = new TextureLoader(bimg);
                        bk = new Background(tx.getImage());
                        break;
                    case BackgroundMenu.SCALED:
                        tx = new TextureLoader(bimg);
                        bk = new Background(tx.getScaledImage(d.width, d.height));
                        break;
                    case BackgroundMenu.TILED:
                        // tile the image over the whole canvas
                        BufferedImage bi = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
                        // Example: a 200x200 image on a 500x300 canvas is drawn at x 0, 200 and
                        // 400 and y 0 and 200, six copies, with those crossing the edge clipped.
                        int h = bimg.getHeight();
                        int w = bimg.getWidth();
                        Graphics g = bi.createGraphics();
                        for(int y = 0; y < d.height; y += h)
                        {
                            for(int x = 0; x < d.width; x += w)
                                g.drawImage(bimg, x, y, null);
                        }
                        tx = new TextureLoader(bi);
                        bk = new Background(tx.getImage());
                        break;
                }
                bk.setApplicationBounds(bnds);
                bg.addChild(bk);
            }
        }
        i = dis.readInt();
        if(i != 0)
        {
            Light lt = new AmbientLight(DataUtils.getColor(i));
            lt.setInfluencingBounds(bnds);
            bg.addChild(lt);
        }
        i = dis.readInt();
        if(i != 0)
        {
            // Density is the stored int divided by 100, so 25 gives 0.25, and zero or a negative
            // value gives 0. This int is present only when a fog colour was stored.
            int m = dis.readInt();
            float mod = 0.0f;
            if(m > 0)
                mod = (float)m / 100f;
            Fog fg = new ExponentialFog(DataUtils.getColor(i), mod);
            fg.setInfluencingBounds(bnds);
            bg.addChild(fg);
        }
        int h = dis.readInt();
        for(i = 0; i < h; ++i)
            DataUtils.addLight(dis, tg);

        h = dis.readInt();
        for(i = 0; i < h; ++i)
        {
            // The two strings are the class name and component name that replaceCurrent also
            // reads; the int after them selects the widget type.
            dis.readUTF();  // discarded
            dis.readUTF();  // discarded
            DataUtils.addWidget(dis, dis.readInt(), tg);
        }
    }

    /**
     * Reads one light record: type, colour and a 16-float transform, then extra fields for spot
     * lights (attenuation, spread angle, concentration, direction) and point lights (attenuation).
     * Each light gets its own TransformGroup under tg, so it moves with the scaled, navigable
     * scene.
     */
    static void addLight(DataInputStream dis, TransformGroup tg) throws IOException
    {
        Light l = null;
        Color3f c = null;
        int type = dis.readInt();
        c = DataUtils.getColor(dis.readInt());
        TransformGroup tgr = readTransform(dis);
        switch(type)
        {
            case LightBox.DIRECTIONAL:
                l = new DirectionalLight();
                break;
            case LightBox.SPOT:
                l = new SpotLight();
                ((SpotLight)l).setAttenuation(readPoint(dis));
                ((SpotLight)l).setSpreadAngle(dis.readFloat());
                ((SpotLight)l).setConcentration(dis.readFloat());
                ((SpotLight)l).setDirection(readVector(dis));
                break;
            case LightBox.POINT:
                l = new PointLight();
                ((PointLight)l).setAttenuation(readPoint(dis));
        }
        l.setCapability(Light.ALLOW_COLOR_WRITE);
        l.setColor(c);
        l.setInfluencingBounds(bnds);
        tgr.addChild(l);
        tg.addChild(tgr);
    }

    static Point3f readPoint(DataInputStream dis) throws IOException
    {
        return new Point3f(dis.readFloat(), dis.readFloat(), dis.readFloat());
    }

    static Vector3f readVector(DataInputStream dis) throws IOException
    {
        return new Vector3f(dis.readFloat(), dis.readFloat(), dis.readFloat());
    }

    /**
     * Reads 16 floats as the row-major 4x4 matrix that Transform3D takes and wraps it in a new
     * TransformGroup.
     */
    static TransformGroup readTransform(DataInputStream dis) throws IOException
    {
        TransformGroup t3g = new TransformGroup();
        float [] f = new float[16];
        for(int i = 0; i < 16; ++i)
            f[i] = dis.readFloat();
        t3g.setTransform(new Transform3D(f));
        return t3g;
    }

    /**
     * Java evaluates arguments left to right, so the read calls inside each constructor call
     * consume the stream in written order; reordering any arguments would misread every later
     * field. All types except TEXT2D go on through addPrimitive.
     */
    static void addWidget(DataInputStream dis, int type, TransformGroup tg) throws IOException
    {
        Appearance ap = new Appearance();
        ap.setMaterial(new Material());  // common to all 3d widgets
        switch(type)
        {
            case ShellBox.SPHERE:
                Sphere sphere = new Sphere(dis.readFloat(),
                                           Primitive.GENERATE_NORMALS | Primitive.GENERATE_TEXTURE_COORDS,
                                           dis.readInt(),  // divisions
                                           ap);
                addPrimitive(dis, tg, sphere, ap);
                break;
            case ShellBox.CUBE:
                // A cube stores one size, used for all three Box dimensions.
                float f = dis.readFloat();
                Box bx = new Box(f, f, f,
                               Primitive.GENERATE_NORMALS | Primitive.GENERATE_TEXTURE_COORDS, ap);
                addPrimitive(dis, tg, bx, ap);
                break;
            case ShellBox.BOX:
                bx = new Box(dis.readFloat(), dis.readFloat(), dis.readFloat(),
                               Primitive.GENERATE_NORMALS | Primitive.GENERATE_TEXTURE_COORDS, ap);
                addPrimitive(dis, tg, bx, ap);
                break;
            case ShellBox.CONE:
                Cone cone = new Cone(dis.readFloat(), dis.readFloat(),
                                     Primitive.GENERATE_NORMALS | Primitive.GENERATE_TEXTURE_COORDS,
                                     dis.readInt(),  // x divisions
                                     dis.readInt(),  // y divisions
                                     ap);
                addPrimitive(dis, tg, cone, ap);
                break;
            case ShellBox.CYLINDER:
                Cylinder cyl = new Cylinder(dis.readFloat(), dis.readFloat(),
                                           Primitive.GENERATE_NORMALS | Primitive.GENERATE_TEXTURE_COORDS,
                                           dis.readInt(),  // x divisions
                                           dis.readInt(),  // y divisions
                                           ap);
                addPrimitive(dis, tg, cyl, ap);
                break;
            case ShellBox.TEXT3D:
                FontExtrusion fe = new FontExtrusion();
                // Fields in order are font name, style, size, the text and the Text3D path; one
                // more int follows.
                Font3D f3d = new Font3D(new Font(dis.readUTF(), dis.readInt(), dis.readInt()), fe);
                Text3D t3d = new Text3D(f3d, dis.readUTF(), new Point3f(0,0,0),
                                          Text3D.ALIGN_CENTER, dis.readInt());
                dis.readInt();  // skipped
                Shape3D sh3d = new Shape3D();
                sh3d.setGeometry(t3d);
                sh3d.setAppearance(ap);
                // Text3D geometry has no texture coordinates of its own, so generation is switched
                // on for any texture addPrimitive applies.
                TexCoordGeneration texGen = new TexCoordGeneration();
                texGen.setEnable(true);
                ap.setTexCoordGeneration(texGen);
                addPrimitive(dis, tg, sh3d, ap);
                break;
            case ShellBox.TEXT2D:
                // Text2D reads its transform before its text, builds its own appearance so ap is
                // unused, and skips addPrimitive, so no material or texture fields follow.
                TransformGroup tgt = readTransform(dis);
                Text2D t2d = new Text2D(dis.readUTF(),
                                        DataUtils.getColor(dis.readInt()),
                                        dis.readUTF(),
                                        dis.readInt(),  // size
                                        dis.readInt());  // style
                // Double-sided text turns off back-face culling, so the back side is drawn too and
                // lit with flipped normals.
                if(dis.readInt() == 1)  // double sided
                {
                    PolygonAttributes pa = new PolygonAttributes();
                    pa.setCullFace(PolygonAttributes.CULL_NONE);
                    pa.setBackFaceNormalFlip(true);
                    t2d.getAppearance().setPolygonAttributes(pa);
                }
                addBH(dis, tg, tgt, t2d);
                break;
        }
    }  // addWidget

    /**
     * Reads the fields that follow every 3D shape: transform, transparency, shininess, then
     * diffuse, specular, emissive and ambient colours, where 0 keeps the default. Next come the
     * texture path, a texture mode only if that path is non-empty, and finally the behavior record
     * that addBH reads.
     */
    static void addPrimitive(DataInputStream dis, TransformGroup tg, Node n,
                             Appearance ap) throws IOException
    {
        TransformGroup tgx = readTransform(dis);
        Material mt = ap.getMaterial();
        int i;
        // A negative value means opaque; otherwise it is a percentage, so 40 gives blended
        // transparency 0.4.
        if((i = dis.readInt()) >= 0)  // transparency
            ap.setTransparencyAttributes(new TransparencyAttributes(
                                             TransparencyAttributes.BLENDED, ((float)i / 100)));
        if((i = dis.readInt()) >= 0)  // shininess
            mt.setShininess(i);
        if((i = dis.readInt()) != 0)
            mt.setDiffuseColor(DataUtils.getColor(i));
        if((i = dis.readInt()) != 0)
            mt.setSpecularColor(DataUtils.getColor(i));
        if((i = dis.readInt()) != 0)
            mt.setEmissiveColor(DataUtils.getColor(i));
        if((i = dis.readInt()) != 0)
            mt.setAmbientColor(DataUtils.getColor(i));
        // The mode is read even when the image file is gone, keeping the stream in step while the
        // texture is left null.
        String s = dis.readUTF();
        if(!s.equals(""))
        {
            BufferedImage bimg = DataUtils.getBI(s);
            Texture tx = bimg == null ? null : (new TextureLoader(bimg)).getTexture(); // moved or deleted: no texture
            TextureAttributes ta = new TextureAttributes();
            // The stored mode is 1-based, so 1 is MODULATE, 2 BLEND, 3 REPLACE and 4 DECAL.
            ta.setTextureMode(TEXTURES[dis.readInt() - 1]);
            ap.setTexture(tx);
            ap.setTextureAttributes(ta);
        }
        addBH(dis, tg, tgx, n);
    }

    /**
     * With no behavior the chain is tg, tgx, n. A ROTATE behavior adds a TransformGroup tgb that
     * is driven by a RotationInterpolator.
     */
    static void addBH(DataInputStream dis, TransformGroup tg,
                      TransformGroup tgx, Node n) throws IOException
    {
        if(!dis.readBoolean())  // has behavior
        {
            tg.addChild(tgx);
            tgx.addChild(n);
            return;
        }
        TransformGroup tgb = new TransformGroup();
        tgb.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        switch(dis.readInt())
        {
            case BHInfo.ROTATE:
                int axis = dis.readInt();
                boolean b = dis.readBoolean();
                // With the flag false, tgb sits below the placement, so the object spins about its
                // own origin. With it true, tgb sits above it, so the placed object turns around
                // the scene origin.
                if(!b)
                {
                    tg.addChild(tgx);
                    tgx.addChild(tgb);
                    tgb.addChild(n);
                }
                else
                {
                    tg.addChild(tgb);
                    tgb.addChild(tgx);
                    tgx.addChild(n);
                }
                // Loops forever, with a loop count of -1, and makes one turn per stored number of
                // seconds, so 5 gives 5000 ms.
                Alpha al = new Alpha(-1, (dis.readInt() * 1000));
                Transform3D t3 = new Transform3D();
                // The interpolator turns about the Y axis of t3. A 3π/2 turn about Z maps that
                // axis onto X for axis 1, and one about X maps it onto the Z line for axis 2; any
                // other value keeps Y.
                switch(axis)
                {
                    case 1:
                        t3.rotZ(4.71238898038469);
                        break;
                    case 2:
                        t3.rotX(4.71238898038469);
                }
                Behavior rb = new RotationInterpolator(al, tgb, t3, 0f, 6.2831855f);
                rb.setSchedulingBounds(bnds);
                tg.addChild(rb);
                break;
        }
    }

    /**
     * Converts a packed 0xRRGGBB int into a Color3f, scaling each channel from 0..255 to 0..1;
     * Color(int) ignores the bits above the low 24. Example: 0xFF8000 gives 1.0, about 0.502 and
     * 0.0.
     */
    static Color3f getColor(int rgb)
    {
        Color clr = new Color(rgb);
        float r = (clr.getRed() == 0 ? 0f : (float)clr.getRed() / 255f);
        float g = (clr.getGreen() == 0 ? 0f : (float)clr.getGreen() / 255f);
        float b = (clr.getBlue() == 0 ? 0f : (float)clr.getBlue() / 255f);
        return new Color3f(r, g, b);
    }

}  // DataUtils
