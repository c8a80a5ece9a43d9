/*
 * Builds the Help menu and handles its commands: showing the manual or about box, or deleting the
 * saved property, recent-file and preference files and then exiting. The constructor stores itself
 * in a static handle so that static code such as rm can change the menu later.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;

//---------------------------------------------------------------------------
class HelpMenu
extends JMenu
implements ActionListener {

//---------------------------------------------------------------------------
  static String HELP = "Display user manual";
  static String ABOUT = "About";
  String RELOAD = "Reload all defaults";
  static SelectionCallingMenu landf;
  static SelectionMenu showlogo;
  static HelpMenu handle;

//---------------------------------------------------------------------------
  HelpMenu() {
    super("Help");
    // Because this is a static field, each new HelpMenu replaces the one that rm edits.
    handle = this;
    addSeparator();
    add(ESUtils.getMI(HELP, this));
    add(ESUtils.getMI(ABOUT, this));
    addSeparator();
    add(showlogo = new SelectionMenu("Pyramid logo", "Spin", "Stop"));
    add(ESUtils.getMI(RELOAD, this));
  }

//---------------------------------------------------------------------------
  // Removes the last two entries of the menu
  static void rm() {
    // Removing index n-1 first keeps index n-2 valid. Right after construction, these two are the
    // logo submenu and the reload item. The menu needs at least two entries.
    int n = handle.getMenuComponentCount();
    handle.remove(n -1);
    handle.remove(n -2);
  }

//---------------------------------------------------------------------------
  public void actionPerformed(ActionEvent ev) {
    String cmd = ev.getActionCommand();

    // Commands are compared by reference with the label strings passed to getMI.
    if(cmd == HELP) {
      new HelpBox();
    }
    else if(cmd == ABOUT) {
      new AboutBox("help/about.html");
    }
    else if(cmd == RELOAD) {
      // Delete the saved settings files and quit so defaults apply on next start
      if(SysProps.PROPS_FILE.exists()) {
        SysProps.PROPS_FILE.delete();
      }
      if(RecentFiles.FILE_LIST.exists()) {
        RecentFiles.FILE_LIST.delete();
      }
      if(Prefs.PREFS.exists()) {
        Prefs.PREFS.delete();
      }
      System.exit(0);
    } 
  }

} // end of HelpMenu
