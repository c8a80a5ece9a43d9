/*
 * Builds a menu of radio items in one ButtonGroup, tracking the selected item and the previous
 * index so a caller can undo a choice. User selections reach the MultiSelector callback with the
 * new index, while selections made in code are hidden from it by the ignore flag, which swallows
 * the next selection event.
 */
package com.zenrovik.jicasso;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

/**
 * class MultiSelectionMenu extends JMenu implementing
 * radio button selections for menu use
 */

@SuppressWarnings("serial")
class MultiSelectionMenu extends JMenu implements ItemListener {
    /**
     * Items are created with their index, which the code reads back through pos.
     */
    RBMI[] items;
    ButtonGroup bg;
    boolean ignore;
    MultiSelector selector;
    RBMI selected;
    int previous;
    
    MultiSelectionMenu (String heading, String[] options, MultiSelector selector) {
        super(heading);
        bg = new ButtonGroup();
        this.selector = selector;
        int count = options.length;
        items = new RBMI[count];
        for (int j = 0; j < count; j++) {
            RBMI rb = new RBMI(j, options[j]);
            add(rb);
            rb.addItemListener(this);
            bg.add(rb);
            items[j] = rb;
        }

        selected = items[0];
        // Set before selecting item 0 so the event this raises never reaches the selector.
        ignore = true;
        selected.setSelected(true);
    }
    
    void setMultiSelector(MultiSelector selector) {
        this.selector = selector;
    }
    
    public void itemStateChanged(ItemEvent e) {
        RBMI sel = (RBMI) e.getSource();
        // Deselection events return before ignore is checked, so ignore is used up only by a
        // selection event.
        if (!sel.isSelected())
            return;
        if (ignore) {
            ignore = false;
            return;
        }
        // Moving from item 0 to item 2 sets previous to 0 and calls back with 2.
        if (sel != selected) {
            previous = selected.pos;
            selected = sel;
            if (selector != null)
                selector.multiCallBack(this, sel.pos);
        }
    }
    
    /**
     * Reverts to previous without a callback, since setState arms ignore.
     */
    void reset() {
        if (selected.pos == previous)
            return;
        setState(previous);
    }
    
    /**
     * i must be a valid index; the early return skips a selection that would raise no event and
     * leave ignore armed.
     */
    void setState(int i) {
        if (selected == items[i])
            return;
        if (selected != null) {
            ignore = true;
            selected.setSelected(false);
        }
        
        selected = items[i];
        ignore = true;
        selected.setSelected(true);
    }
    
    int getState() {
        return selected.pos;
    }
}
