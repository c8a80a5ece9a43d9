/*
 * A 2×3 grid of six arrow buttons that forward presses to one Adjuster. The buttons and adj are
 * static, filled by the constructor and panelOn, so a panel must be built before panelOn or
 * panelOff is called. panelOn takes over from PressPanel, stores the adjuster and enables the
 * buttons its type needs; panelOff disables them all and clears adj.
 */
package com.zenrovik.jicasso;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class ArrowPanel 
   extends JPanel
   implements ActionListener
{
   // types of adjustment
   static final int ALL=0;
   static final int ANGLE=1;
   static final int VERTICAL=2;
   // directions
   static final int LEFT=0;
   static final int UP=1;
   static final int DOWN=2;
   static final int RIGHT=3;
   static final int SEGMENT=4;
   static final int QUARTER=5;

   static FlashButton left;
   static FlashButton right;
   static FlashButton up;
   static FlashButton down;
   static FlashButton quarter;
   static FlashButton segment;
   static Adjuster adj;

   ArrowPanel()
      {
      setBorder(BorderFactory.createEtchedBorder());
      setLayout(new GridLayout(2,3));
      // This order gives a top row of segment, up, quarter and a bottom row of left, down, right.
      add(segment=ESUtils.getButton("segment.gif",this));
      add(up=ESUtils.getButton("up.gif",this));
      add(quarter=ESUtils.getButton("quarter.gif",this));
      add(left=ESUtils.getButton("left.gif",this));
      add(down=ESUtils.getButton("down.gif",this));
      add(right=ESUtils.getButton("right.gif",this));
      }

   static void panelOff()
      {
      left.setEnabled(false);
      right.setEnabled(false);
      up.setEnabled(false);
      down.setEnabled(false);
      segment.setEnabled(false);
      quarter.setEnabled(false);
      adj=null;
      }

   static void panelOn(Adjuster ad,int type)
      {
      PressPanel.panelOff();
      adj=ad;
      PressPanel.labelOn();
      // Only enables buttons: ones enabled by an earlier call stay on unless panelOff ran between,
      // and an unknown type enables none.
      switch(type)
         {
         case ALL:
            arrows();
            break;
         case VERTICAL:
            vertical();
            break;
         case ANGLE:
            arrows();
            angle();
            break;
         }
      }

   static void arrows()
      {
      left.setEnabled(true);
      right.setEnabled(true);
      down.setEnabled(true);
      up.setEnabled(true);
      }

   static void angle()
      {
      segment.setEnabled(true);
      quarter.setEnabled(true);
      }
 
   static void vertical()
      {
      down.setEnabled(true);
      up.setEnabled(true);
      }

   public void actionPerformed(ActionEvent ev)
      {
      // Maps the pressed button to its direction constant; adj must be set, and panelOff clears it
      // at the same time as it disables every button. The text alterValue returns is not used
      // here.
      Object o=ev.getSource();
      if(o==left)
         adj.alterValue(LEFT);
      else if(o==right)
         adj.alterValue(RIGHT);
      else if(o==up)
         adj.alterValue(UP);
      else if(o==down)
         adj.alterValue(DOWN);
      else if(o==quarter)
         adj.alterValue(QUARTER);
      else if(o==segment)
         adj.alterValue(SEGMENT);
      }
}
