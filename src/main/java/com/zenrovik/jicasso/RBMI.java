/*
 * Radio-button menu item that carries an integer pos alongside its label, both given at
 * construction.
 */
package com.zenrovik.jicasso;

import javax.swing.JRadioButtonMenuItem;

/**
 * A RadioButtonMenuItem with a pos property                             
 */
                                                                         
class RBMI extends JRadioButtonMenuItem {

    int pos;

    RBMI(int pos,String name) {
        super(name);
        this.pos=pos;
    }   
}
