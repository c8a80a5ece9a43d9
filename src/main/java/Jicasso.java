/*
 * Builds a Java 3D scene inside an applet by reading a binary resource stream field by field.
 * start skips an 8-byte header and passes the stream to getCanvas, which reads window size, scale
 * and a navigation flag. It then calls readAll for background, ambient light, fog, lights and
 * widgets, and these hand off to addLight, addWidget, addPrimitive and addBH. Every reader pulls
 * fields by position, so the order of reads across these methods is the file layout. getCanvas
 * sets the shared bnds sphere before any light, fog, background or behavior is read.
 */
import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Text2D;
import com.sun.j3d.utils.image.TextureLoader;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.media.j3d.Alpha;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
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

public class Jicasso extends Applet {
  /**
   * doAction indexes this with the action code minus one, so codes 1 to 4 give _self, _parent,
   * _top and _blank.
   */
  String [] hows = {"_self","_parent","_top","_blank"}; // targets
  Cursor DEFCURSOR = Cursor.getDefaultCursor();
  Cursor HANDCURSOR = new Cursor(Cursor.HAND_CURSOR);
  /**
   * addPrimitive picks from this with a 1-based code from the stream, so 1 gives MODULATE and 4
   * gives DECAL.
   */
  int [] TEXTURES = {
    TextureAttributes.MODULATE, TextureAttributes.BLEND, TextureAttributes.REPLACE, TextureAttributes.DECAL
  };
  MediaTracker tracker;
  /**
   * Every light, fog, background and behavior uses these as its bounds. getCanvas must assign them
   * before readAll runs.
   */
  Bounds bnds;
  SimpleUniverse universe;

  /**
   * Places node n under tg through dtg, optionally adding a spinning group. The stream holds an
   * animate flag, then a behavior kind. For kind 1 it also holds an axis code, an order flag and a
   * period in seconds.
   */
  void addBH(DataInputStream dis, TransformGroup tg, TransformGroup dtg, 
  Node n) throws IOException {

    if (!dis.readBoolean()) { // no anim
      tg.addChild(dtg);
      dtg.addChild(n);
      return;
    }

    TransformGroup ptg = new TransformGroup();
    // The interpolator rewrites this transform every frame, and that is only allowed if the write
    // capability is set before the scene is compiled.
    ptg.setCapability(ptg.ALLOW_TRANSFORM_WRITE);

    switch(dis.readInt()) {
      case 1 : { // rotate
        System.out.println("Add rotate");
        int axis = dis.readInt();
        // False nests the spin inside dtg, so the node turns about its own origin before dtg
        // places it. True nests dtg inside the spin, so the placed node orbits the parent's
        // origin.
        if (!dis.readBoolean()) {
          tg.addChild(dtg); 
          dtg.addChild(ptg);
          ptg.addChild(n);
        } else {
          tg.addChild(ptg); 
          ptg.addChild(dtg);
          dtg.addChild(n);
        }
        // A loop count of -1 repeats forever. The period is read in seconds, so 4 gives one turn
        // every 4000 ms.
        Alpha alpha = new Alpha(-1,dis.readInt()*1000);
        Transform3D axisTF = new Transform3D();
        // The interpolator turns about the Y axis of axisTF. A three-quarter turn about Z moves
        // that axis onto X (code 1), and one about X moves it onto Z (code 2). Any other code
        // keeps Y.
        switch(axis){case 1 : axisTF.rotZ(Math.PI*1.5);
            break;case 2 : axisTF.rotX(Math.PI*1.5);
            break;default : break;
        }
        Behavior behavior = new RotationInterpolator(
        alpha,ptg,axisTF, 0.0f, (float)Math.PI*2.0f);
        behavior.setSchedulingBounds(bnds);
        tg.addChild(behavior);
        break;
      }
      default : break;
    }
  }

  /**
   * Reads a type, a packed colour and a 16-float placement, then fields that depend on the type. A
   * spot light reads attenuation, spread angle, concentration and direction; a point light reads
   * only attenuation. The light hangs under its own transform group, so the matrix sets its
   * position.
   */
  void addLight(DataInputStream dis, TransformGroup tg) throws IOException {
    Light pl = null;

    int type = dis.readInt();
    Color3f color = getColor(dis.readInt());
    TransformGroup tl = readTransform(dis);
    switch(type) {
      case 0: // dir
        pl = new DirectionalLight(); 
        break;
      case 1: { // spot
        pl = new SpotLight();
        ((PointLight)pl).setAttenuation(readPoint(dis)); // constant, linear, quadratic
        ((SpotLight)pl).setSpreadAngle(dis.readFloat());
        ((SpotLight)pl).setConcentration(dis.readFloat());
        ((SpotLight)pl).setDirection(readVector(dis));
        break;
      }
      case 2: { //point
        pl = new PointLight(); 
        ((PointLight)pl).setAttenuation(readPoint(dis)); // constant, linear, quadratic
        break;
      }
    }
    // These capabilities allow the colour to be read and changed after the scene goes live.
    pl.setCapability(pl.ALLOW_COLOR_READ|pl.ALLOW_COLOR_WRITE);
    pl.setColor(color);
    pl.setInfluencingBounds(bnds);
    tl.addChild(pl);
    tg.addChild(tl);
  }

  /**
   * Reads the appearance block that follows each shape: placement, transparency, shininess, four
   * colours, an optional texture, then the animation block through addBH. app must already hold a
   * Material, which addWidget provides.
   */
  void addPrimitive(DataInputStream dis, TransformGroup tg, 
  Node primitive, Appearance app) throws IOException {

    TransformGroup ttg = readTransform(dis);

    Material m = app.getMaterial();

    int ti, shi;
    // A negative value keeps the default. Transparency is in percent, so 25 becomes 0.25 with
    // screen-door blending.
    if ((ti=dis.readInt()) >= 0) {
      app.setTransparencyAttributes(new TransparencyAttributes(
      TransparencyAttributes.SCREEN_DOOR, ti/100.0f));
    }
    if ((shi=dis.readInt()) >= 0) {
      m.setShininess(shi);
    }
    int dci, sci, eci, aci;
    // Zero means keep the default colour, so pure black can't be requested here.
    if ((dci=dis.readInt()) != 0) 
      m.setDiffuseColor(getColor(dci));
    if ((sci=dis.readInt()) != 0) 
      m.setSpecularColor(getColor(sci));
    if ((eci=dis.readInt()) != 0) 
      m.setEmissiveColor(getColor(eci));
    if ((aci=dis.readInt()) != 0) 
      m.setAmbientColor(getColor(aci));

    String surfn = dis.readUTF();
    // An empty name means no texture and no mode field follows. Otherwise the mode index is always
    // read, even when the image fails to load.
    if (!surfn.equals("")) {
      BufferedImage surff = getBI(surfn);
      Texture surftex = surff == null ? null : new TextureLoader(surff).getTexture(); // missing: no texture
      TextureAttributes ta = new TextureAttributes();
      ta.setTextureMode(TEXTURES[dis.readInt()-1]);
      app.setTexture(surftex);
      app.setTextureAttributes(ta);
    }

    addBH(dis, tg, ttg, primitive);
  }

  /**
   * Builds one shape from its type code, giving it a fresh appearance and material. Java evaluates
   * arguments left to right, so a sphere reads radius before divisions. Cones and cylinders read
   * radius, height, then two division counts.
   */
  void addWidget(DataInputStream dis, int type, TransformGroup tg) throws IOException {
    Shape3D s;
    Appearance ap = new Appearance(); 
    ap.setMaterial(new Material());
    switch(type) {
      case 0: // sphere
        addPrimitive(dis, tg, new Sphere(
          dis.readFloat(),Primitive.GENERATE_NORMALS |Primitive.GENERATE_TEXTURE_COORDS, 
          dis.readInt(),ap), ap); // appearance
        break;
      case 1: { // cube
        // A cube stores one float, used for all three dimensions.
        float side = dis.readFloat();
        addPrimitive(dis, tg, new Box(
          side,side,side,Primitive.GENERATE_NORMALS |
           Primitive.GENERATE_TEXTURE_COORDS,ap),ap);
        break;
      }
      case 2: // box 
        addPrimitive(dis, tg, new Box(dis.readFloat(), 
        dis.readFloat(),dis.readFloat(),Primitive.GENERATE_NORMALS |
         Primitive.GENERATE_TEXTURE_COORDS, 
        ap),ap);
        break;
      case 3 : // cone
        addPrimitive(dis, tg, new Cone(
        dis.readFloat(), dis.readFloat(),Primitive.GENERATE_NORMALS |Primitive.GENERATE_TEXTURE_COORDS, 
        dis.readInt(), dis.readInt(),ap),ap);
        break;
      case 4 : // cylinder
        addPrimitive(dis, tg, new Cylinder(
        dis.readFloat(), dis.readFloat(),Primitive.GENERATE_NORMALS |Primitive.GENERATE_TEXTURE_COORDS, 
        dis.readInt(), dis.readInt(),ap),ap);
        break;
      case 5 : { // font3d, extrude
        FontExtrusion font3d = new FontExtrusion();
        // The stream gives font name, style and point size, then the text and the Text3D path.
        Font3D ftext = new Font3D(new Font(dis.readUTF(),      // create the font plane
        dis.readInt(),dis.readInt()),font3d); 
        Text3D textGeom = new Text3D(ftext,dis.readUTF(),
          new Point3f(0f,0f,0f),Text3D.ALIGN_CENTER,dis.readInt());
        // The stream carries one more int here that 3D text doesn't use; reading it keeps the
        // later fields aligned.
        dis.readInt(); 
        s = new Shape3D();
        s.setGeometry(textGeom);
        s.setAppearance(ap);
        // Text3D geometry has no texture coordinates, so generated ones let a texture from
        // addPrimitive show on the glyphs.
        TexCoordGeneration tcoordgen = new TexCoordGeneration();
        tcoordgen.setEnable(true);
        ap.setTexCoordGeneration(tcoordgen);
        addPrimitive(dis, tg,s,ap);
        break;
      }
      case 6 : { // text2d
        // 2D text reads its placement first and skips addPrimitive, so it takes no material,
        // transparency or texture fields. The fields are text, colour, font name, size and style.
        TransformGroup ttg = readTransform(dis); 
        s = new Text2D(dis.readUTF(), getColor(dis.readInt()), 
              dis.readUTF(),dis.readInt(),dis.readInt());
        // A flag of 1 makes the text visible from behind: no face is culled, and back-face normals
        // are flipped so lighting stays right.
        if (dis.readInt()==1) {
          PolygonAttributes pa= new PolygonAttributes();
          pa.setCullFace(PolygonAttributes.CULL_NONE);
          pa.setBackFaceNormalFlip(true);
          s.getAppearance().setPolygonAttributes(pa);
        }
        addBH(dis,tg,ttg,s);
        break;
      }
    }
  }

  /**
   * Code 0 does nothing. Codes 1 to 4 pick a target from hows, and 5 opens the window named by
   * doname.
   */
  public void doAction(AppDoItem dothis) {
    if (dothis.dowhat==0) return;
    URL u = null;
    boolean mal = false; // rel
    try { u = new URL(dothis.dostring); }
    catch (MalformedURLException m) {mal=true;}
    // A string that is not an absolute URL is resolved against the page's address. If that fails
    // too, nothing opens.
    if (mal) {
      try { u = new URL(getDocumentBase(),dothis.dostring); }
      catch (MalformedURLException m) {return;}
    }
    String targ = (dothis.dowhat==5 ? dothis.doname : hows[dothis.dowhat-1]);
    getAppletContext().showDocument(u,targ);
  }

  byte[] buf;
  ByteArrayOutputStream baos;

  /**
   * Loads an image resource by the bare file name, relative to this class, and copies it into an
   * RGB BufferedImage. Any failure, including a missing resource, returns null.
   */
  BufferedImage getBI(String imag) {
    String name = new File(imag).getName();
    // The buffer and byte stream are made once and reused. reset empties the stream so the
    // previous image's bytes don't come before the next one's.
    if (buf==null) {
      buf = new byte[512];
      baos = new ByteArrayOutputStream(512);
    } else {
      baos.reset();
    }
    int count;
    Image im=null;
    if (tracker == null) tracker = new MediaTracker(this);
    try {
      InputStream imis = getClass().getResourceAsStream(name);
      while ((count=imis.read(buf,0,512))>-1) { 
        baos.write(buf,0,count); 
      }
      imis.close();
      // createImage loads in the background, so the tracker starts loading and waits before width
      // and height are read below.
      im = Toolkit.getDefaultToolkit().createImage(baos.toByteArray());
      tracker.addImage(im, 0);
      tracker.checkID(0,true);
      tracker.waitForAll();
    } catch(Exception e) {
      return null;
    }
    // Drawing into TYPE_INT_RGB drops any alpha channel.
    BufferedImage beeEye = 
      (new BufferedImage(im.getWidth(null),im.getHeight(null),BufferedImage.TYPE_INT_RGB));
    beeEye.createGraphics().drawImage(im,0,0,null);
    return beeEye;
  }

  /**
   * Creates the canvas and universe, reads window size, scale and navigation flag, then fills the
   * scene through readAll. The scene is compiled before addBranchGraph, so any capability needed
   * later must be set while reading.
   */
  Canvas3D getCanvas(DataInputStream dis) throws IOException {
    Dimension wSize = new Dimension(dis.readInt(), dis.readInt());
    bnds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), Double.MAX_VALUE);
    GraphicsConfiguration config =SimpleUniverse.getPreferredConfiguration();

    Canvas3D canvas3D = new Canvas3D(config);
    SimpleUniverse u = universe = new SimpleUniverse(canvas3D);
    u.getViewingPlatform().setNominalViewingTransform();
    BranchGroup scene = new BranchGroup();
    TransformGroup ptg = new TransformGroup();
    Transform3D Ptf = new Transform3D();
    Ptf.setScale(dis.readFloat());
    ptg.setTransform(Ptf);
    // Lights and widgets go under ptg, so scale and keyboard moves affect them together.
    // Background, ambient light and fog attach to scene directly.
    scene.addChild(ptg); // all children under here
    boolean movable = (dis.readInt()==1); // keyboard navigation
    if (movable) {
      ptg.setCapability(ptg.ALLOW_TRANSFORM_WRITE);
      ptg.setCapability(ptg.ALLOW_TRANSFORM_READ); 
      Behavior keyNavigationBeh = new KeyNavigatorBehavior(ptg);
      keyNavigationBeh.setSchedulingBounds(bnds);
      ptg.addChild(keyNavigationBeh);
    }
    readAll(dis,scene,ptg,wSize);
    scene.compile();
    u.addBranchGraph(scene);
    return canvas3D;
  }

  /**
   * Unpacks a 0xRRGGBB int into components from 0 to 1. For example, 0xFF8000 gives 1.0, about
   * 0.502 and 0.0; Color ignores the top byte.
   */
  Color3f getColor(int c) {
    Color col = new Color(c);
    float r, g, b;
    r = col.getRed()==0 ? 0.0f : col.getRed() / 255f;
    g = col.getGreen()==0 ? 0.0f : col.getGreen() / 255f;
    b = col.getBlue()==0 ? 0.0f : col.getBlue() / 255f;
    return new Color3f(r,g,b);
  }

  /**
   * Each optional part starts with an int that is zero when the part is absent. In that case no
   * further fields for it are read.
   */
  void readAll(DataInputStream dis, BranchGroup scene, 
  TransformGroup ptg, Dimension wSize) throws IOException {
    int rgb = 0;
    Background bg=null;
    rgb = dis.readInt(); //RGB
    if (rgb!=0) {
      bg = new Background(getColor(rgb));
      bg.setApplicationBounds(bnds);
      scene.addChild(bg);
    }
    // A nonzero value picks layout 1 to 3 and is followed by the image name. If the image fails to
    // load, nothing is added, but the name has already been read.
    rgb = dis.readInt(); // image
    String imagn=null;
    if (rgb!=0) {
      imagn = dis.readUTF();
      BufferedImage imag = getBI(imagn);
      if (imag!=null) {
        switch(rgb) {
          case 1 : { // grow from center
            TextureLoader tlim = new TextureLoader(imag); // direct
            bg = new Background(tlim.getImage());
            break;
          }
          case 2 : { // fit window
            TextureLoader tlim = new TextureLoader(imag);      // scale to window
            bg = new Background(tlim.getScaledImage(wSize.width,wSize.height));
            break;
          }
          case 3 : { // tile
            BufferedImage btrim = new BufferedImage(wSize.width,wSize.height,BufferedImage.TYPE_INT_RGB);
            int ih=imag.getHeight(), iw=imag.getWidth();
            Graphics ig = btrim.createGraphics();
            // Tiles from the top-left corner. A 300x200 window with a 128x128 image gets tiles at
            // x 0, 128, 256 and y 0, 128, and the canvas edge clips the last ones.
            for (int y=0;y<wSize.height;y+=ih)
              for (int x=0;x<wSize.width;x+=iw)
                ig.drawImage(imag,x,y,null);
            TextureLoader tlim = new TextureLoader(btrim);
            bg = new Background(tlim.getImage());
            break;
          }
        }
        bg.setApplicationBounds(bnds);
        scene.addChild(bg);
      }
    }
    rgb = dis.readInt(); // al
    if (rgb!=0) {
      Light al = new AmbientLight(getColor(rgb));
      al.setInfluencingBounds(bnds);
      scene.addChild(al);
    }
    rgb = dis.readInt(); // fog
    if (rgb!=0) {
      int fogq = dis.readInt();
      float density = 0f;
      // Density is given in hundredths, so 5 gives 0.05. Zero or a negative value leaves the
      // density at 0.
      if (fogq>0){  density = (float)fogq/100f; }
      Fog fog = new ExponentialFog(getColor(rgb),density);
      fog.setInfluencingBounds(bnds);
      scene.addChild(fog);
    }
    int ct = dis.readInt(); // light number
    for (int q=0;q<ct;++q) {
      addLight(dis,ptg);
    }
    ct = dis.readInt(); // widget number
    for (int q=0;q<ct;++q) {
      // Name and description are read only to move the stream forward.
      dis.readUTF(); // name
      dis.readUTF(); // description
      int typeW = dis.readInt();
      addWidget(dis,typeW,ptg);
    }
  }

  Point3f readPoint(DataInputStream dis) throws IOException {return new Point3f( dis.readFloat(),dis.readFloat(),dis.readFloat()); }

  /**
   * Reads 16 floats as a row-major 4x4 matrix, as Transform3D(float[]) expects. A translation's x,
   * y and z sit at indices 3, 7 and 11.
   */
  TransformGroup readTransform(DataInputStream dis) throws IOException {
    TransformGroup tl = new TransformGroup();
    float[] f = new float[16];
    for (int q=0;q<16;++q) f[q] = dis.readFloat();
    tl.setTransform(new Transform3D(f));
    return tl;
  }

  Vector3f readVector(DataInputStream dis) throws IOException {
    return new Vector3f(dis.readFloat(),dis.readFloat(),dis.readFloat());
  }

  public void setBlankMsg() {
    setCursor(DEFCURSOR);
    getAppletContext().showStatus("");
  }

  /**
   * Shows the action's string in the status bar with a hand cursor. A do-nothing item leaves both
   * unchanged.
   */
  public void setMsg(AppDoItem msg) {
    if (msg.dowhat==0) return;
    setCursor(HANDCURSOR);
    getAppletContext().showStatus(msg.dostring);
  }

  /**
   * Draws on the applet surface with baseline 14 so the text sits just inside the top-left corner.
   * The Graphics from getGraphics is disposed after use.
   */
  void showMsg(String msg) {
    Graphics g = getGraphics();
    g.drawString(msg,3,14);
    g.dispose();
  }

  /**
   * The resource name is the data parameter with .t added, so data=scene reads scene.t next to
   * this class. Any error, such as a missing resource or a stream that ends early, is drawn on the
   * applet and printed.
   */
  public void start() {
    setLayout(new BorderLayout());
    String iname = getParameter("data")+".t";
    try (DataInputStream dis = new DataInputStream(
        getClass().getResourceAsStream(iname))) {
      dis.skip(8); // header
      add(getCanvas(dis),"Center");
     } catch(Exception e) { 
       showMsg("Error: "+e.getMessage());
       System.out.println("Error: "+e.getMessage());
    }    
  }

  public void stop() { 
    removeAll(); 
    // universe stays null if start failed before getCanvas created it.
    if (universe != null) universe.cleanup(); // start makes a new one
    System.gc();
  }
}
