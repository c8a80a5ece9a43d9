/*
 * Shows a titled, etched panel of radio buttons in one ButtonGroup and tracks the selected index
 * in curr. A user click rescans the buttons for the selected one and then notifies the optional
 * listener, while setOption selects in code without notifying it.
 */
package com.zenrovik.jicasso;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * class MultiOption extends JPanel implementing multiple
 * radio button selection
 */

@SuppressWarnings("serial")
class MultiOption extends JPanel implements ActionListener {
    JRadioButton[] jrb;
    MultiOptionListener mol;
    int curr, last;
    
    MultiOption (String heading, String[] options) {
        this(heading, options, null);
    }
    
    MultiOption (String heading, String[] options, MultiOptionListener mol) {
        this(heading, options, mol, 0);
    }
    
    MultiOption (String heading, String[] options, MultiOptionListener mol, int def) {
        super();
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), heading));
        this.mol = mol;
        setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        ButtonGroup bg = new ButtonGroup();
        // last ends as the highest index, options.length - 1; def must lie from 0 to last, or
        // selecting it throws.
        last = options.length;
        jrb = new JRadioButton[last];
        last--;
        for (int j = 0; j <= last; j++) {
            JRadioButton rb = new JRadioButton(options[j]);
            jrb[j] = rb;
            rb.addActionListener(this);
            bg.add(rb);
            add(rb);
        }
        
        jrb[def].setSelected(true);
        curr = def;
    }

    /**
     * Button clicks fire after the group has moved the selection, so the scan finds the new
     * choice.
     */
    public void actionPerformed(ActionEvent e) {
        for (int j = 0; j <= last; j++) {
            if (jrb[j].isSelected()) {
                curr = j;
                break;
            }
        }
        if (mol != null)
            mol.changedOption(this);
    }
    
    /**
     * Out-of-range values are ignored; setSelected fires no action event, so the listener is not
     * called.
     */
    public void setOption(int option) {
        if (option > last || option < 0)
            return;
        curr = option;
        jrb[curr].setSelected(true);
    }
    
    int getOption() {
        return curr;
    }
}
