/*
 * Button that switches between two labels on each click, showing the first in black and the second
 * in red.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ESToggle extends OrigButton implements ActionListener
{
    static final int STATE1 = 0, STATE2 = 1;

    String TXT1, TXT2;

    int state;

    ESToggle(String txt1, String txt2)
    {
        super(txt1);
        setOutlineDrawn(true);
        TXT1 = txt1;
        TXT2 = txt2;
        state = STATE1;
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent ae)
    {
        if(state == STATE1)
            set(STATE2);
        else
            set(STATE1);
    }

    /**
     * Nothing happens if the button is already in the requested state, so colour and text change
     * only on a real switch. The first state at construction keeps the default foreground.
     */
    void set(int tos)
    {
        if(state != tos)
        {
            state = tos;
            if(tos == STATE1)
            {
                setForeground(Color.black);
                setText(TXT1);
            }
            else
            {
                setForeground(Color.red);
                setText(TXT2);
            }
        }
    }

}  // ESToggle
