package com.zenrovik.jicasso;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 *
 *  <pre>
 *  This is the master class and we should not create
 *  any class that is not connected to tree emanating from here.
 *  </pre>
 */

public class Jicasso
{
  static String SYS_ICON = "jic_sm.gif";
  static int SEP = 1;
  static Dimension screendim;
  static Bar bar;
  static Grid grid;


  public Jicasso()
  {
    screendim = Toolkit.getDefaultToolkit().getScreenSize();
    Component splash = new Splash(screendim);

    // Java 3D must be installed
    try
    {
      // Only loads a class to test that Java 3D exists. If it is absent, the end dialog replaces
      // startup.
      Class.forName("javax.media.j3d.Transform3D");
    }
    catch(ClassNotFoundException cnfe)
    {
      new EndZap(screendim);
      return;
    }

    SysProps.setDirs(); // current + applet dirs obtained here
    if(!SysProps.exists())
    {
      initAll();
    }
    else
      if(!SysProps.setProps())
        initAll();
      else
      {
        bar = new Bar();
        // Runs after Bar exists and before Grid is built.
        SysProps.setDelayedProps();
        grid = new Grid();

        bar.setLocation(SysProps.getBarLoc());
        bar.setVisible(true);
        grid.setLocation(SysProps.getGridLoc());
        grid.pack();
        Grid.checkSize();
        grid.setVisible(true);
        Grid.setOrig();

        MainPanel.prefdim = null;
        RecentFiles.load();
      }

    Bar.setUntitled();
    APLib.clearTempFiles();
    splash.setVisible(false);
  }

  static void initAll()
  {
    bar = new Bar();
    FileManager.chooserdir = SysProps.CURR_DIR;
    FileManager.appletdir = SysProps.APPLET_DIR;
    // Two thirds of the screen, e.g. 1920x1080 gives 1280x720. It is used only while the first
    // Grid packs, then cleared.
    MainPanel.prefdim = new Dimension(2 * screendim.width / 3, 2 * screendim.height / 3);
    bar.setLocation(10, 1);
    bar.setVisible(true);

    // get complete size of Grid => MainPanel grid creation
    grid = new Grid();
    grid.pack();
    MainPanel.prefdim = null;

    // Grid sits SEP pixels below the bar. A bar at y=1 with height 30 puts the grid at y=32.
    grid.setLocation(bar.getLocation().x, bar.getLocation().y + bar.getSize().height + SEP);
    grid.setVisible(true);

    RecentFiles.load();
  }

  public static void main(String args[])
  {
    new Jicasso();
  }

  static void closeIt()
  {
    SysProps.writeProps();
    APLib.clearTempFiles();
    System.exit(0);
  }
}
