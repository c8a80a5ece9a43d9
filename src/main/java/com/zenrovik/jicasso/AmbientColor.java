/*
 * Menu that sets or removes one ambient light in the scene. The light sits in its own BranchGroup
 * held in bg, added under Grid.bg and detached on replacement or removal; bg being null means no
 * ambient light, which writeAmbient records as 0. The static rem item is set only by the
 * constructor, so addAmbient and removeIt need a menu to have been built first.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Light;
import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.vecmath.Color3f;

/** ambient color for current scene **/

class AmbientColor
   extends JMenu
   implements ActionListener
{
   String CUSTOM="Set ambient color";
   String REMOVE="Remove ambient color";
   static BranchGroup bg;
   static Color amb=Color.black;  //default
   static JMenuItem rem;
   AmbientColor()
      {
      super("Ambient color");
      add(ESUtils.getMI(CUSTOM,this));
      add(rem=ESUtils.getMI(REMOVE,this));
      rem.setEnabled(false);
      }

   static void writeAmbient(DataOutputStream dos)
      throws IOException
      {
      if(bg==null)
         dos.writeInt(0);
      else
         dos.writeInt(amb.getRGB()); 
      }

   public void actionPerformed(ActionEvent ev)
      {
      String action=ev.getActionCommand();
      Color c=null;
      if(action==REMOVE)
         {
         removeIt();
         return;
         }
      // Opens at the current colour; a cancelled chooser returns null and leaves the light
      // unchanged.
      c=JColorChooser.showDialog(Grid.handle,CUSTOM,amb);
      Bar.handle.repaint();
      if(c==null)
         return;
      addAmbient(c);
      }

   static void addAmbient(Color c)
      {
      rem.setEnabled(true);
      amb=c; 
      Color3f ambient3f=APLib.getColor(amb);
      // Detaching the old branch first keeps at most one ambient light in the scene.
      if(bg!=null)
         bg.detach();
      Light l=new AmbientLight(ambient3f);
      l.setInfluencingBounds(DataUtils.bnds);
      bg=new BranchGroup();
      // Needed so the branch can still be detached after it joins the live scene.
      bg.setCapability(BranchGroup.ALLOW_DETACH);      
      bg.addChild(l);
      Grid.bg.addChild(bg);     
      }

   static void removeIt()
      {
      if(bg!=null)
         {
         bg.detach();
         bg=null;
         }
      rem.setEnabled(false); 
      }
}
