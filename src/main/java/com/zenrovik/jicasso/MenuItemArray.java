/*
 * Holds up to 20 menu items in a fixed array, appended by add or prepended by insert; once 20 are
 * held, further items are dropped silently.
 */
package com.zenrovik.jicasso;

import javax.swing.JMenuItem;

/**
 * Mimics an array of menu items expandable to 20
 */

class MenuItemArray {
    /**
     * One shared instance marks separators in every array.
     */
    static JMenuItem SEP = new JMenuItem("Separator");
    final static int ARRAY_SIZE = 20;
    
    JMenuItem[] menuitems;
    int itemno = 0;
    
    MenuItemArray() {
        menuitems = new JMenuItem[ARRAY_SIZE];
    }
    
    void add(JMenuItem menuitem) {
        if (itemno != ARRAY_SIZE) {
            menuitems[itemno] = menuitem;
            itemno += 1;
        }
    }
    
    void addSep() {
        add(SEP);
    }
    
    /**
     * Returns the backing array itself, with null from itemno to the end.
     */
    JMenuItem[] getArray() {
        return menuitems;
    }
    
    /**
     * Shifts held items right by one, so inserting x into [a, b] gives [x, a, b].
     */
    void insert(JMenuItem menuitem) {
        if (itemno != ARRAY_SIZE) {
            int newarraypos = itemno;
            while (newarraypos > 0) {
                menuitems[newarraypos] = menuitems[newarraypos - 1];
                newarraypos -= 1;
            }
            
            menuitems[0] = menuitem;
            itemno += 1;
        }
    }
    
    void insertSep() {
        insert(SEP);
    }
}
