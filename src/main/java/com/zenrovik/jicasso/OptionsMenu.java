/*
 * Builds the Display menu: an item that opens a CustomSize dialog, the shared navigation option
 * and a FloatAdjust for scale. The adjuster reads and writes the scale through getProp and
 * setProp, which go to the transform of Grid.tg. The static hlight option is read by MainPanel's
 * highlight overlay to decide whether to flash.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.media.j3d.Transform3D;
import javax.swing.JMenu;

/**
 * class OptionsMenu extends JMenu
 * Display pulldown menu: exact view size, navigation
 * and scale adjustment
 */

@SuppressWarnings("serial")
class OptionsMenu extends JMenu implements ActionListener, Settable, Props {
    OptionsMenu() {
        super("Display    ");
        add(ESUtils.getMI(EXACT, this));
        
        add(navigation);
        add(new FloatAdjust(SCALE, "Adjust scale", this));
    }
    
    /**
     * Instance initialisers run before the constructor body, so the label is set when the
     * constructor builds its item.
     */
    String EXACT = "Set exact view dimension";
    
    public void actionPerformed(ActionEvent ae) {
        String s = ae.getActionCommand();
        if (s == EXACT) {
            new CustomSize();
        } else {
            return;
        }
    }
    
    static SelectionMenu navigation = new SelectionMenu("Allow movement through world", "No", "Yes");
    static SelectionMenu hlight = new SelectionMenu("Flashing highlight", "Off", "On");
    
    /**
     * Only SCALE is handled; any other property gives null.
     */
    public Object getProp(int prop) {
        switch (prop) {
            default:
                break;
            case SCALE:
                Transform3D t3d = new Transform3D();
                Grid.tg.getTransform(t3d);
                return new Float(t3d.getScale());
        }
        return null;
    }

    public void setProp(int prop, Object val) {
        switch (prop) {
            default:
                break;
            case SCALE:
                Float newscale = (Float)val;
                Transform3D t3d = new Transform3D();
                Grid.tg.getTransform(t3d);
                // setScale replaces only the scale and keeps rotation and translation; val must be
                // a Float or the cast throws.
                t3d.setScale(newscale.floatValue());
                // Grid.scale is kept equal to the scale written into the transform.
                Grid.scale = newscale;
                Grid.tg.setTransform(t3d);
                break;
        }
    }
}
