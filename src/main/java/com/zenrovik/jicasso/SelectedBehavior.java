/*
 * Pick-mouse behaviour on a Java 3D canvas whose processStimulus only prints a line to standard
 * output and whose updateScene does nothing.
 */
package com.zenrovik.jicasso;

import com.sun.j3d.utils.behaviors.picking.PickMouseBehavior;

import java.util.Enumeration;

import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;

class SelectedBehavior extends PickMouseBehavior
{
  SelectedBehavior(Canvas3D canvas3D, BranchGroup root, Bounds bounds)
  {super(canvas3D,root,bounds);}

    public void processStimulus(Enumeration criteria)
    {System.out.println("Yes");}

  public void updateScene(int xpos, int ypos)
  {}
}
