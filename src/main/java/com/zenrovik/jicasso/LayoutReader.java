/*
 * Restores a saved layout from a stream in a fixed order: screen colour, background, ambient, fog,
 * lights, then components. Each setting is an int where zero means absent, so its extra fields
 * follow only when it is non-zero.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.Dimension;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;

import javax.media.j3d.BoundingSphere;

public class LayoutReader implements Props
{
  static void readAll(DataInputStream dis, Dimension d) throws IOException
  {
    BoundingSphere bnds = DataUtils.bnds;

    int i = 0;
    int j = 0;

    // The first int is the screen colour as packed RGB.
    j = dis.readInt();
    if (j != 0)
      ScreenColor.addColor(new Color(j));

    j = dis.readInt(); // current background
    if (j != 0)
    {
      // Only the name part of this path is used to fetch the picture from the layout zip.
      String bkg = dis.readUTF();                            // Bg picture
      BackgroundMenu.addBackground(j, getActualFile(bkg));
      BackgroundMenu.image.setState(j);
    }

    j = dis.readInt(); // current Ambient
    if (j != 0)
      AmbientColor.addAmbient(new Color(j));

    j = dis.readInt(); // current Fog
    if (j != 0)
    {
      FogColor.addFog(new Color(j));
      // Fog density is stored only when a fog colour is present.
      int pr1 = dis.readInt();
      FogColor.handle.setProp(DENSITY, new Integer(pr1));
    }

// lights
    j = dis.readInt(); // no of Lights
    for (i = 0; i < j; i++)
      LightsMenu.addLight(dis);

// now Comps
    j = dis.readInt(); // no of Comps
    for (i = 0; i < j; i++)
    {
      Object o = null;
      try
      {
        // The UTF string names a class in this package, built with its no-argument constructor,
        // and any failure becomes an IOException.
        o = Class.forName("com.zenrovik.jicasso." + dis.readUTF()).newInstance();
      }
      catch (Exception e)
      {
        throw new IOException("cannot load component " + e.getMessage(), e);
      }
      CompType ib = (CompType)(o);
      ib.setProp(NAME, dis.readUTF());
      // Read and discarded to keep the stream aligned.
      dis.readInt(); // next comp index
      ib.readObj(dis);

      // The component fills Grid slot i and records i as its POS.
      Grid.replaceComp(i, ib);
      ib.setProp(POS, new Integer(i));
    }
  }

  static File getActualFile(String fname) throws IOException
  {
    // Drops the directory, so "/a/b/pic.jpg" looks up "pic.jpg".
    File f = new File(fname);
    return LayoutFile.getFromZip(f.getName());
  }
}
