/*
 * Offers a popup menu of save formats for the image held in MainPanel.bi and, on a choice, asks
 * for a target file. run builds a WhatType menu, which adds itself to PressPanel.handle and shows
 * at that component's top-left corner. Its actionPerformed takes the file extension from the
 * chosen label, asks FileFinder for a file and encodes the JPEG choice with the com.sun JPEG
 * codec.
 */
package com.zenrovik.jicasso;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JPopupMenu;

class ImageUtils implements Runnable {
  static File dir;
  static String JPEG = "Save as JPG";
  static String PNG = "Save as solid PNG";
  static String TRANS = "Save as transparent PNG";
  
  public void run() {
    new WhatType(this);
  }
  
  static class WhatType extends JPopupMenu implements ActionListener {
    private final ImageUtils utils;
    String CANCEL;
    
    WhatType(ImageUtils utils) {
      this.utils = utils;
      CANCEL = "Cancel";
      add(ESUtils.getMI(JPEG, this));
      add(ESUtils.getMI(PNG, this));
      add(ESUtils.getMI(TRANS, this));
      addSeparator();
      add(ESUtils.getMI(CANCEL, this));
      PressPanel.handle.add(this);
      show(PressPanel.handle, 0, 0);
    }

    public void actionPerformed(ActionEvent e) {
      String out = e.getActionCommand();
      // Cancel ends here before any file dialog is shown.
      if(out == CANCEL)
        return;
      dir = SysProps.CURR_DIR;
      // The extension is a dot plus the label's last three characters: "Save as JPG" gives ".JPG",
      // and both PNG labels give ".PNG".
      String ftyp = "."+out.substring(out.length() - 3);
      String[] filter = { ftyp };
      File newfile = FileFinder.ask(dir, "File to save image into", FileFinder.SAVE, "Filename", filter);
      if(newfile == null)
        return;
      // The folder of the chosen file is kept in the shared static dir.
      dir = newfile.getParentFile();
      if(out == JPEG) {
        try (FileOutputStream fos = new FileOutputStream(newfile)) {
          JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(fos);
          JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam (MainPanel.bi);
          // Quality is 0.75 on the 0 to 1 scale, and false leaves the quantization values unforced
          // to baseline limits.
          param.setQuality(0.75f, false);
          encoder.setJPEGEncodeParam(param);
          encoder.encode(MainPanel.bi);
        }
        catch(Exception ioe) {
          // Any failure, including opening the file, is reported by an ESZap message instead of
          // being thrown.
          new ESZap("Unable to write the JPEG file to disk.");
        }
      }

      System.gc();
    }
  }
}
