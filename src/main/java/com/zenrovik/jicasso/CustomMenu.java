/*
 * Adds a menu that saves the selected scene component to a .jcc file in a component library
 * folder, loads such a file back into the scene, or deletes one. All three actions go through one
 * actionPerformed handler, which shares the CDIR folder field: it starts as a comps folder under
 * SysProps.CURR_DIR and then follows the folder of the last file picked.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JMenu;

class CustomMenu extends JMenu implements ActionListener, Props {
  String DEFINE = "Save current component to library";
  String ADD = "Add library component to scene";
  String DELETE = "Delete component in library";
  File CDIR;

  CustomMenu() {
    super("Custom   ");
    add(ESUtils.getMI(DEFINE, this));
    add(ESUtils.getMI(ADD, this));
    add(ESUtils.getMI(DELETE, this));
  }

  public void actionPerformed(ActionEvent ae) {
	  // The folder is created lazily on the first menu action rather than in the constructor, and
	  // mkdir is only tried when the folder is missing.
	  if (CDIR == null) {
	    CDIR = new File(SysProps.CURR_DIR, "comps");
	    if (!CDIR.exists()) CDIR.mkdir();
	  }
	  String command = ae.getActionCommand();
	  if (command == DEFINE) {
	    CompType ct = Grid.getCurrent();
	    if (ct == null) {
	      new ESZap("No component currently selected");
	      return;
	    }
	    String[] xs = new String[1];
	    xs[0] = ".jcc";
	    File thisOne = FileFinder.ask(CDIR, "Specify name of component",
	        FileFinder.SAVE, "Component name", xs);
	    if (thisOne == null) return;
	    // Remember the chosen folder so the next save, add or delete dialog opens there.
	    CDIR = thisOne.getParentFile();
	    thisOne = FileManager.checkExtension(thisOne, "jcc");
	    try {
	      ByteArrayOutputStream baos = new ByteArrayOutputStream();
	      // Serialize the whole component into memory first, so the file is only created once
	      // writeObj has succeeded.
	      ct.writeObj(new DataOutputStream(baos));
	      byte[] bts = baos.toByteArray();
	      ByteArrayInputStream bais = new ByteArrayInputStream(bts);
	      try (FileOutputStream fos = new FileOutputStream(thisOne)) {
	        // Copy the buffered bytes out in 256-byte chunks; read returns -1 at the end of the
	        // buffer.
	        byte[] buff = new byte[256];
	        int len;
	        while ((len = bais.read(buff, 0, 256)) > -1) fos.write(buff, 0, len);
	      }
	    } catch (Exception e) {
	      new ESZap("Error saving component " + e.getMessage());
	    }
	  } else if (command == ADD) {
	    String[] xs = new String[1];
	    xs[0] = ".jcc";
	    File thisOne = FileFinder.ask(CDIR, "Select component to add",
	        FileFinder.CHOOSE, "Component name", xs);
	    if (thisOne == null) return;
	    CDIR = thisOne.getParentFile();
	    try {
	      ByteArrayOutputStream baos = new ByteArrayOutputStream();
	      try (FileInputStream fis = new FileInputStream(thisOne)) {
	        byte[] buff = new byte[256];
	        int len;
	        while ((len = fis.read(buff, 0, 256)) > -1) baos.write(buff, 0, len);
	      }
	      byte[] bts = baos.toByteArray();
	      ByteArrayInputStream bais = new ByteArrayInputStream(bts);
	      DataInputStream dis = new DataInputStream(bais);
	      // The stream must start with the simple class name inside this package, then the display
	      // name, then an int that is read and discarded, then the data readObj expects.
	      Object o = Class.forName("com.zenrovik.jicasso." + dis.readUTF())
	          .newInstance();
	      if (o == null) {
	        new ESZap("Unable to create the component");
	        return;
	      }
	      CompType ct = (CompType) o;
	      ct.setProp(NAME, dis.readUTF());
	      dis.readInt();
	      ct.readObj(dis);
	      Grid.addObject(o, true);
	    } catch (Exception e) {
	      new ESZap("Error creating component " + e.getMessage());
	    }
	  } else if (command == DELETE) {
	    String[] xs = new String[1];
	    xs[0] = ".jcc";
	    File thisOne = FileFinder.ask(CDIR, "Select component to delete",
	        FileFinder.CHOOSE, "Component name", xs);
	    if (thisOne == null) return;
	    CDIR = thisOne.getParentFile();
	    thisOne.delete();
	  }
	}

}
