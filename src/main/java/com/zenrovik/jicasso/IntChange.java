/*
 * Steps an integer property of a given Settable between min and max, as IntAdjust does for the
 * Grid. The constructor reads the value, builds the buffer and opens PressPanel, so creating an
 * instance starts the adjustment.
 */
package com.zenrovik.jicasso;

class IntChange implements Adjuster
{
  String txt;
  StringBuffer sb;
  int current;
  int min, max;
  int prop;
  Settable origin;

  IntChange(int prop, Settable origin, String txt, int min, int max)
  {
    this.prop = prop;
    this.txt = txt;
    this.min = min;
    this.max = max;
    this.origin = origin;

    current = ((Integer)origin.getProp(prop)).intValue();
    sb = new StringBuffer(30);
    PressPanel.panelOn(this);
    PressPanel.setText(getLine());
  }

  public String alterValue(int direction)
  {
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
    origin.setProp(prop, new Integer(current));
  }

  String getLine()
  {
    sb.setLength(0);
    // With txt "Width" and current 12 this yields " Width  12".
    sb.append(' ').append(txt).append("  ").append(current);
    return sb.toString();
  }
}
