/*
 * Provides a titled panel with a read-only field showing a float value and a PlusMinus control.
 * The control calls adjust, which moves the value by 0.1 while keeping it within the given bounds.
 */
package com.zenrovik.jicasso;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

class FloatPMBox extends JPanel implements PMAdjuster
{
    float
        min, max, curr;
    JTextField
        tf;

    FloatPMBox(String title, float currentv, float minv, float maxv)
    {
        min = minv;
        max = maxv;
        curr = currentv;
        setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                title));
        tf = new JTextField(4);
        tf.setEditable(false);
        tf.setBackground(Color.white);
        tf.setFont(ESUtils.MSG_FONT);
        tf.setText(String.valueOf(curr));
        add(tf);

        PlusMinus pm = new PlusMinus();
        add(pm);
        pm.setAdjuster(this);
    }

    // called by the PlusMinus control; steps the value by 0.1,
    // within min and max, and shows it
    //
    public void adjust(PlusMinus caller, int direction)
    {
        int currt = Math.round(curr*10);
        //
        if (direction < 0) currt--;
        else               currt++;
        //
        if (currt >= Math.round(min*10) && currt <= Math.round(max*10))
        {
            curr = currt;
            curr /= 10;
            tf.setText(String.valueOf(curr));
        }
    }
}
