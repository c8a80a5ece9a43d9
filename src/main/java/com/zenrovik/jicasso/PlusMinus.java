/*
 * Pair of repeating minus and plus FlashButtons that report each press to a PMAdjuster as a signed
 * step of inc, which starts at 1. The adjuster comes from the constructor or from setAdjuster and
 * must be set before a button is pressed.
 */
package com.zenrovik.jicasso;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * An increment/decrement button                         
 */


              
class PlusMinus extends JPanel implements ActionListener {

    static Dimension DIM=new Dimension(32,32);
    FlashButton plus;
    FlashButton minus;
    PMAdjuster adj;       // for callback
    int inc;              // to increment

    PlusMinus(PMAdjuster adj) {
        this();
        this.adj=adj;
    }

    PlusMinus() {
        setLayout(new FlowLayout(FlowLayout.CENTER,5,3));
        Image image=ESUtils.getSystemImage("minus.gif");
        add(minus=new FlashButton(image,null,ToolBar.DIM,this,null));
        minus.setRepeat(true);
        image=ESUtils.getSystemImage("plus.gif");
        add(plus=new FlashButton(image,null,ToolBar.DIM,this,null));
        plus.setRepeat(true);
        inc=1;
    }

    void setRepeat(boolean val) {
        plus.setRepeat(val);
        minus.setRepeat(val);
    }

    void setInc(int nval) {
        inc=nval;
    }

    void setAdjuster(PMAdjuster adj) {
        this.adj=adj;
    }

    /**
     * Only plus is checked because on and off toggle both buttons together.
     */
    void off() {
        if (!plus.isEnabled()) return;
        plus.setEnabled(false);
        minus.setEnabled(false);
    }

    void on() {
        if (plus.isEnabled()) return;
        plus.setEnabled(true);
        minus.setEnabled(true);
    }

    /**
     * Any source other than plus is treated as minus, so with inc 5 a plus press sends 5 and a
     * minus press sends -5.
     */
    public void actionPerformed(ActionEvent ev) {FlashButton ot;
        ot=(FlashButton)ev.getSource();
        if (ot==plus) adj.adjust(this,inc);
        else adj.adjust(this,-inc);
    }
}
