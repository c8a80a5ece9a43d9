/*
 * Lets the press panel adjust an angle property in whole degrees, stored in radians on either the
 * given Settable or the grid's current component. The constructor converts the stored value to
 * degrees and puts itself on PressPanel; alterValue steps it within 0–180 and setValue writes it
 * back in radians.
 */
package com.zenrovik.jicasso;

class AngleAdjust
   implements Adjuster
{
   String txt;
   StringBuffer sb;
   int current, prop;
   Settable calling;
   float PI=3.1415927f;

   AngleAdjust(int prop,String txt)
      {
      this(prop,txt,null);
      }

   AngleAdjust(int prop,String txt,Settable s)
      {
      this.prop=prop;
      this.txt=txt;
      calling=s;
      // Radians to degrees with truncation, e.g. PI/2 becomes 90.
      current=(int)(180*((Float)(s==null ? Grid.getCurrent().getProp(prop) : s.getProp(prop))).floatValue()/PI);
      sb=new StringBuffer(30);
      PressPanel.panelOn(this);
      PressPanel.setText(getLine());
      }

   public String alterValue(int direction)
      {
      int dirn=current+direction;
      // A step that leaves 0–180 is dropped whole, e.g. 179 plus 3 stays 179.
      if(dirn>=0 && dirn<181)
         current=dirn;
      return getLine();
      }
   
   public void setValue()
      {
      float f=current*PI/180;
      // 180 degrees times PI/180 can round past PI in float arithmetic.
      if(f>PI) // clamp to PI
         f=PI;
      if(calling==null) // the selected component
         Grid.getCurrent().setProp(prop,new Float(f));
      else
         calling.setProp(prop,new Float(f));
      }

   String getLine()
      {
      sb.setLength(0);
      sb.append(' ').append(txt).append("  ").append(current).append(" dgrs");
      return sb.toString();
      }
}
