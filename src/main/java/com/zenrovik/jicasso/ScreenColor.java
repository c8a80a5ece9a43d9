/*
 * Menu that sets or removes the 3D scene's solid background colour, picked from a chooser or from
 * a colour list. addColor detaches any existing background, calls BackgroundMenu.removeIt, and
 * attaches a new Background node in its own BranchGroup under Grid.bg.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.media.j3d.Background;
import javax.media.j3d.BranchGroup;
import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.vecmath.Color3f;

class ScreenColor extends JMenu
                  implements ActionListener
{static String CUSTOM="Select custom color";
 String REMOVE="Remove current"; 
 static Color back=Color.black;
 static BranchGroup bg;
 static JMenuItem rem;
 ScreenColor()
  {super("Background color");
   add(ESUtils.getMI(CUSTOM,this));
   rem=add(ESUtils.getMI(REMOVE,this));
   rem.setEnabled(false);
   addSeparator();
   MBar.addColors(this);
  }

 /**
  * Writes 0 when no background is attached; getRGB includes the alpha byte, so even an opaque
  * black writes a nonzero value.
  */
 static void writeBackground(DataOutputStream dos) throws IOException
 {if (bg==null) dos.writeInt(0);
  else dos.writeInt(back.getRGB());
 }

 static void removeIt()
 {if (bg!=null)bg.detach();
  bg=null;
  rem.setEnabled(false);
 }

 public void actionPerformed(ActionEvent ev)
 {Color clr=null;
  String cmd=ev.getActionCommand();
  if (cmd==REMOVE) {removeIt();return;}
  if (cmd==CUSTOM) 
    {clr=JColorChooser.showDialog(Grid.handle,
                                  CUSTOM,back);
     Bar.handle.repaint();
    }
  else clr=MBar.getColor(cmd);
  // A cancelled chooser returns null, which leaves the background as it is.
  if (clr==null) return;
  addColor(clr);
 }

 static void addColor(Color clr)
 {back=clr;
   Color3f clr3=APLib.getColor(clr); 
   removeIt();
   rem.setEnabled(true);
   BackgroundMenu.removeIt();
   Background backgnd=new Background(clr3);
   backgnd.setApplicationBounds(DataUtils.bnds);
   bg=new BranchGroup();
   // Detach permission lets removeIt take this group out of the live scene later.
   bg.setCapability(BranchGroup.ALLOW_DETACH);
   bg.addChild(backgnd);
   Grid.bg.addChild(bg);
 }

}
