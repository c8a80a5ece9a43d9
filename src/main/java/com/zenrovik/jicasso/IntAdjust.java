/*
 * A menu item that steps one integer property of the current Grid between min and max through
 * PressPanel. Choosing it loads the value, creates sb and opens the panel. alterValue then moves
 * the value by one and returns the display line, and setValue writes it back. sb exists only after
 * actionPerformed has run, so getLine needs that to come first.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class IntAdjust extends JMenuItem implements ActionListener, Adjuster
{
  String txt;
  StringBuffer sb;
  int current;
  int min, max;
  int prop;

  IntAdjust(int prop, String txt, int min, int max)
  {
    super(txt);
    this.prop = prop;
    this.txt = txt;
    this.min = min;
    this.max = max;

    addActionListener(this);
  }

  public String alterValue(int direction)
  {
    // Any negative direction steps down, otherwise up, clamped: with max 10 and current 10 it
    // stays 10.
    if(direction < 0)
    {
      if(current > min)
        current--;
    }
    else
      if(current < max)
        current++;

    return (getLine());
  }

  public void setValue()
  {
    Grid.getCurrent().setProp(prop, new Integer(current));
  }

  String getLine()
  {
    sb.setLength(0);
    sb.append(' ').append(txt).append("  ").append(current);
    return sb.toString();
  }

  public void actionPerformed(ActionEvent e)
  {
    current = ((Integer)Grid.getCurrent().getProp(prop)).intValue();
    sb = new StringBuffer(30);
    PressPanel.panelOn(this);
    PressPanel.setText(getLine());
  }
}
