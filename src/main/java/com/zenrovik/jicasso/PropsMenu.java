/*
 * Singleton popup menu; each call to set empties it and installs it as the menu of the current
 * Grid object.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

public class PropsMenu extends JPopupMenu
                       implements ActionListener
{

 String COLOR="Set appearance color";

 static TextureMenu tm;
 static PropsMenu handle=new PropsMenu();

  PropsMenu() 
  {
  }

 public void actionPerformed(ActionEvent ev) 
 {
 }

 static void set()
 {handle.removeAll();
  Grid.getCurrent().setMenu(handle);
 }

}
