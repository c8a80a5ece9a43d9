/*
 * Provides a menu item that adjusts one float property. When chosen, it reads the property from
 * the given Settable, or from Grid.getCurrent() when there is none, and opens the PressPanel with
 * itself as the Adjuster. alterValue steps the value and setValue writes it back the same way. sb
 * is created only in actionPerformed, so the item must be chosen before alterValue or getLine are
 * used.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class FloatAdjust extends JMenuItem implements ActionListener, Adjuster
{
    String
        txt;
    StringBuffer
        sb;
    float
        current;
    int
        prop;
    Settable
        calling;

    FloatAdjust(int prop, String s)
    {
        this(prop, s, null);
    }

    FloatAdjust(int prop, String s, Settable calling)
    {
        super(s);
        this.prop = prop;
        txt = s;
        this.calling = calling;
        addActionListener(this);
    }

    // steps the value by 0.1, never below 0.1
    public String alterValue(int direction)
    {
        // The value is scaled to whole tenths so each step is an exact integer change. Example: at
        // 0.1, a step down gives 0, which fails the check, so the value stays 0.1.
        int currt = Math.round(current*10);
        //
        if (direction < 0) currt--;
        else               currt++;
        //
        if (currt >= 1)
        {
            current = currt;
            current /= 10;
        }
        return(getLine());
    }

    public void setValue()
    {
        if (calling == null)
            Grid.getCurrent().setProp(prop, new Float(current));
        else
            calling.setProp(prop, new Float(current));
    }

    String getLine()
    {
        sb.setLength(0);
        sb.append(' ').append(txt).append("  ").append(current);
        return sb.toString();
    }

    public void actionPerformed(ActionEvent e)
    {
        current = ((Float)(calling == null ?
                (Grid.getCurrent().getProp(prop)) : (calling.getProp(prop))))
                        .floatValue();
        sb = new StringBuffer(30);
        PressPanel.panelOn(FloatAdjust.this);
        PressPanel.setText(getLine());
    }
}
