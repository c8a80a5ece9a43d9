/*
 * Modal message box that shows text with an icon and a Continue button; clicking the button, or
 * pressing Enter while the button has focus, closes it.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

class ESMsg extends ESDialog implements KeyListener
{
    ESMsg(String msg)
    {
        super(" A Jicasso message");
        jp.setBackground(Color.magenta.brighter());
        jp.setLayout(new FlowLayout());
        ESLabel lbl = new ESLabel("  " + msg + "  ");
        lbl.setForeground(Color.black);
        lbl.setIcon(new ImageIcon(ESUtils.getESURL("exclaim.gif")));
        jp.add(lbl);
        LibButton btn = new LibButton("Continue");
        jp.add(btn);
        btn.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    closeDialog();
                }
            }
        );
        finishOff();
        btn.addKeyListener(this);
        btn.requestFocus();
    }

    public void keyTyped(KeyEvent ke)
    {}

    public void keyReleased(KeyEvent ke)
    {}

    /**
     * Only Enter closes the dialog; other keys are ignored.
     */
    public void keyPressed(KeyEvent ke)
    {
        int code = ke.getKeyCode();
        if(code == KeyEvent.VK_ENTER)
            closeDialog();
    }

}  // ESMsg
