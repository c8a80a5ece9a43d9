/*
 * Menu item that lets a percentage property be stepped through PressPanel. A click loads the
 * property's Integer value from calling, or from the current Grid object when calling is null, and
 * hands itself to PressPanel, whose buttons then call alterValue and setValue.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class PercentAdjust extends JMenuItem
                        implements ActionListener,Adjuster
{int current;
 String txt;
 StringBuffer sb;
 int prop;
 Settable calling;

  PercentAdjust(int prop,String txt)
  {this(prop,txt,null);}
                                                                         
  PercentAdjust(int prop,String txt,Settable calling)
  {super(txt);
   this.prop=prop;
   this.txt=txt;
   this.calling=calling;
   addActionListener(this);
  }

 /**
  * Moves by one within 0 to 100; any non-negative direction counts as up, and a press at either
  * end leaves current unchanged.
  */
 public String alterValue(int direction)
 {if (direction<0)
   {if (current>0)current--;
   }
  else
   {if (current<100)current++;
   }
  return getLine();
 }

 public void setValue()
 {if (calling!=null)calling.setProp(prop,new Integer(current));
  else Grid.getCurrent().setProp(prop,new Integer(current));
 }

 String getLine()
 {sb.setLength(0);
  sb.append(' ');
  sb.append(txt);
  sb.append("  ");
  sb.append(current);
  sb.append("%");
  return sb.toString();
 }

 public void actionPerformed(ActionEvent ev)
 {Integer a=null;
  if (calling!=null)
    a=(Integer)calling.getProp(prop);
  else a=(Integer)Grid.getCurrent().getProp(prop);
  current=a.intValue();
  sb=new StringBuffer(30);
  PressPanel.panelOn(this);
  PressPanel.setText(getLine());
 }
}
