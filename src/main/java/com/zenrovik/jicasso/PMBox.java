/*
 * Shows an integer in a read-only field beside a PlusMinus control and keeps it between min and
 * max; each press reaches adjust as a signed step.
 */
package com.zenrovik.jicasso;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An adjuster that displays an integer with an increment/decrement
 * panel
 */
                                                                         
class PMBox extends JPanel implements PMAdjuster {                       
    PMBoxAdjuster adj;       // for callback                              
    JTextField tf;           // to display value                          
    int curr;                // current position, within bounds           
    int min;                 // min and max bounds                        
    int max;                                                             

    PMBox(String name, PMBoxAdjuster adj, int curr, int min, int max) {
        this.adj=adj;
        this.curr=curr;
        this.min=min;
        this.max=max;
        setBorder(BorderFactory.createTitledBorder(
                  BorderFactory.createEtchedBorder(),name));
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

    public void adjust(PlusMinus pm,int nposition) {
        nposition=curr+nposition;
        // A step that would leave the range is dropped, not clamped: with curr 999, max 1000 and a
        // step of 5, the sum 1004 is rejected and curr stays 999.
        if (nposition<min || nposition>max) return;
        curr=nposition;
        tf.setText(String.valueOf(curr));
        // Notifies only on accepted changes; adj may be null, as in RotateInfo, which reads curr
        // directly instead.
        if (adj!=null)adj.adjust(this,curr);
    }
}
