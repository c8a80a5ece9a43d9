/*
 * Modal two-choice question in which ask shows the dialog and reports whether the first button was
 * chosen.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

class ESQ extends ESDialog implements KeyListener, ActionListener
{
    /**
     * These fields are shared by all ESQ instances: result holds the button last clicked, and c1
     * and c2 hold the buttons of the newest dialog.
     */
    static LibButton result, c1, c2;

    ESQ(String msg, String ch1, String ch2)
    {
        super(" A Jicasso question");
        jp.setBackground(Color.cyan.brighter());
        jp.setLayout(new FlowLayout());
        ESLabel lbl = new ESLabel("  " + msg + "  ");
        lbl.setForeground(Color.black);
        lbl.setIcon(new ImageIcon(ESUtils.getESURL("qm.gif")));
        jp.add(lbl);
        c1 = new LibButton(ch1);
        jp.add(c1);
        c1.addActionListener(this);
        c2 = new LibButton(ch2);
        jp.add(c2);
        c2.addActionListener(this);
        finishOff();
        c1.addKeyListener(this);
        c1.requestFocus();
    }

    /**
     * The constructor blocks while the modal dialog is shown, so result is checked only after it
     * closes. c1 is a new button on each call, so a stale result never matches it, and closing by
     * Enter or the frame makes ask return false.
     */
    static boolean ask(String msg, String ch1, String ch2)
    {
        new ESQ(msg, ch1, ch2);
        if(result == c1)
            return true;
        return false;
    }

    public void keyTyped(KeyEvent ke)
    {}

    public void keyReleased(KeyEvent ke)
    {}

    public void keyPressed(KeyEvent ke)
    {
        if(ke.getSource() == c1)
            System.out.println("ch1");
        int code = ke.getKeyCode();
        if(code == KeyEvent.VK_ENTER)
            closeDialog();
    }

    public void actionPerformed(ActionEvent ae)
    {
        closeDialog();
        result = (LibButton)ae.getSource();
    }

}  // ESQ
