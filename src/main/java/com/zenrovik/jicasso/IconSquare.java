/*
 * Swing icon drawing a 14-pixel colour swatch: a filled square with a darker one-pixel border.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class IconSquare implements Icon {

    Color col;
    static final int DIM = 14;
    static final int INSET = 10;

    IconSquare(Color color) {
        col = color;
    }

    public int getIconHeight() {
        return DIM;
    }

    public int getIconWidth() {
        return DIM;
    }

    /**
     * Ignores x and draws at the fixed left offset INSET; only y comes from the caller.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(col);
        g.fillRect(INSET, y, DIM, DIM);
        g.setColor(col.darker());
        g.drawRect(INSET, y, DIM - 1, DIM - 1);
    }
}
