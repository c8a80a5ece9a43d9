/*
 * Provides the 3D canvas that passes every mouse press to Grid.pickWidget, plus a nested overlay
 * panel for moving and resizing the selected component and a popup for choosing the format of a
 * saved image. The overlay paints a two-colour dashed border, and a background thread swaps its
 * colours every half second and repaints the canvas. Pressing and dragging on that border builds a
 * new rectangle from the component's bounds at press time, draws it in XOR mode on the canvas, and
 * applies it to the component on release. Overlay and canvas share the drag state kept in
 * MainPanel fields, and selectComp must have set currcomp before a press on the overlay.
 */
package com.zenrovik.jicasso;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.media.j3d.Canvas3D;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * class MainPanel extends Canvas3D and passes mouse presses
 * to the grid for picking widgets.
 * Also holds the flashing highlight panel used for moving and
 * resizing components.
 */

@SuppressWarnings("serial")
public class MainPanel extends Canvas3D {
    
    /** Screen flashing panel */
    static class HLightPanel extends JPanel implements Runnable {
        /**
         * Enabling these events lets the process methods below receive mouse input without
         * listeners; flashing starts at once only when the highlight option reports state 1,
         * otherwise the border stays still until runLights is called.
         */
        HLightPanel(MainPanel mainpanel) {
            this.mainpanel = mainpanel;
            enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
            if (OptionsMenu.hlight.getState() == 1)
                runLights();
        }
        private final MainPanel mainpanel;
        /**
         * Set by any drag and cleared on entry, so a release that follows no drag leaves the
         * overlay and the component in place.
         */
        boolean dragged;
        int startx, starty;
        /**
         * The component's bounds captured at press time; every drag step derives the outline from
         * these and the total offset, not from the previous step.
         */
        Point loc;
        Dimension sz;
        Thread runner;
        /**
         * Shared between the flashing thread and the event thread, hence volatile: flipflop picks
         * which colour draws the bars and which the dashes, canrun ends the thread, and canpaint
         * pauses the swapping.
         */
        volatile boolean flipflop, canrun, canpaint;
        /**
         * Draws four 4-pixel bars along the edges in one colour, then 4-by-4 squares every 8
         * pixels in the other colour, giving a dashed border; for a width of 20 the top squares
         * sit at x 0, 8 and 16.
         */
        public void paintComponent(Graphics g) { 
            Dimension dim = getSize();
            // x and y are the left edge of the right bar and the top edge of the bottom bar.
            int x = dim.width - 4;
            int y = dim.height - 4;
            if (flipflop)
                g.setColor(Color.green);
            else
                g.setColor(Color.red);
            
            g.fillRect(0, 0, dim.width, 4);
            g.fillRect(x, 0, 4, dim.height);
            g.fillRect(0, y, dim.width, 4);
            g.fillRect(0, 0, 4, dim.height);
            
            if (flipflop)
                g.setColor(Color.red);
            else
                g.setColor(Color.green);
            
            for (int j = 0; j < dim.width; j += 8) {
                g.fillRect(j, 0, 4, 4);
                g.fillRect(j, y, 4, 4);
            }
            
            for (int j = 0; j < dim.height; j += 8) {
                g.fillRect(0, j, 4, 4);
                g.fillRect(x, j, 4, 4);
            }
        }
        public void processMouseEvent(MouseEvent e) {
            switch (e.getID()) {
                case MouseEvent.MOUSE_PRESSED :
                    // Pauses the flashing during the drag and records the press point and current
                    // bounds, which every later drag step measures from.
                    canpaint = false;
                    startx = e.getX();
                    starty = e.getY();
                    loc = mainpanel.currcomp.getLocation();
                    sz = mainpanel.currcomp.getSize();
                    // Tells the drag code that no XOR outline is on screen yet, so the first drag
                    // step must not erase one.
                    mainpanel.firstpress = true;
                    Grid.setPos(loc.x, loc.y, sz.width, sz.height);
                    break;
                case MouseEvent.MOUSE_RELEASED :
                    if (dragged) {
                        dragged = false;
                        // The overlay removes itself first, and its removeNotify then stops the
                        // flashing thread.
                        getParent().remove(this);
                        // Bounds change only when both width and height exceed 3, so an outline
                        // dragged to near zero or to a negative size leaves the component
                        // unchanged.
                        if (mainpanel.prevxdiff > 3 && mainpanel.prevydiff > 3)
                            mainpanel.currcomp.setBounds(mainpanel.prevx, mainpanel.prevy, mainpanel.prevxdiff, mainpanel.prevydiff);
                        setCursor(Cursor.getDefaultCursor());
                        mainpanel.selectComp(mainpanel.currcomp);
                        canpaint = true;
                    }
                    break;
                case MouseEvent.MOUSE_ENTERED :
                    dragged = false;
                    Status.tmpSet("Press and drag mouse to resize or move component.",Color.yellow);
                    break;
                case MouseEvent.MOUSE_EXITED :
                    setCursor(Cursor.getDefaultCursor());
                    Status.unset();
                    break;
            }
            super.processMouseEvent(e);
        }
        
        public void processMouseMotionEvent(MouseEvent e) {
            switch (e.getID()) {
                case MouseEvent.MOUSE_MOVED :
                    Dimension da = getSize();
                    int tmpx = e.getX();
                    int tmpy = e.getY();

                    // W edge and left corners
                    if (tmpx <= 4) {
                        // Inside the left strip, rows between the 4-pixel corners mean a west
                        // resize; the corners mean a move, with dragdir 3 at top-left and 2 at
                        // bottom-left.
                        if (tmpy > 4 && tmpy <= da.height - 4) {
                            setCursor(W_RESIZE);
                            mainpanel.dragdir = 6;
                            mainpanel.yoff = tmpy - 4;
                        } else {
                            setCursor(MOVE_CURSOR);
                            mainpanel.dragdir = tmpy <= 4 ? 3 : 2;
                        }
                        break;
                    }
                    // E edge and right corners
                    if (tmpx >= da.width - 4) {
                        // The right strip splits the same way: east resize along the edge, a move
                        // at the corners with 0 at top-right and 1 at bottom-right.
                        if (tmpy > 4 && tmpy <= da.height - 4) {
                            setCursor(E_RESIZE);
                            mainpanel.dragdir = 4;
                            mainpanel.yoff = tmpy - 4;
                        } else {
                            setCursor(MOVE_CURSOR);
                            mainpanel.dragdir = tmpy <= 4 ? 0 : 1;
                        }
                        break;
                    }
                    // N, S
                    if (tmpy <= 4) {
                        // The top and bottom strips between the side strips select north (7) and
                        // south (5); a pointer further inside changes neither dragdir nor the
                        // cursor.
                        setCursor(N_RESIZE);
                        mainpanel.dragdir = 7;
                        mainpanel.xoff = tmpx - 4;
                    } else if (tmpy >= da.height - 4) {
                        setCursor(S_RESIZE);
                        mainpanel.dragdir = 5;
                        mainpanel.xoff = tmpx - 4;
                    }
                    break;
                case MouseEvent.MOUSE_DRAGGED :
                    
                    // Offsets from the press point, positive to the right and downward.
                    int dragx = e.getX() - startx;
                    int dragy = e.getY() - starty;
                    dragged = true;
                    // The outline is drawn on the canvas behind the overlay, through the static
                    // handle.
                    Graphics g = handle.getGraphics();
                    // In XOR mode drawing the same rectangle twice restores the pixels, so
                    // redrawing the previous outline erases it before the new one appears.
                    g.setXORMode(XOR_COLOR);
                    if (!mainpanel.firstpress)
                        g.drawRect(mainpanel.prevx, mainpanel.prevy, mainpanel.prevxdiff, mainpanel.prevydiff);
                    else
                        mainpanel.firstpress = false;

                    // Each edge case moves only that edge: for loc (100, 50), size 80 by 40 and
                    // dragy -10, north gives y 40 and height 50. Corner codes 0 to 3 fall to
                    // default and move the whole rectangle at its old size.
                    switch (mainpanel.dragdir) {
                        case 7 : // N
                            mainpanel.prevy = loc.y + dragy;
                            mainpanel.prevx = loc.x;
                            mainpanel.prevxdiff = sz.width;
                            mainpanel.prevydiff = sz.height - dragy;
                            break;
                        case 6 : // W
                            mainpanel.prevx = loc.x + dragx;
                            mainpanel.prevy = loc.y;
                            mainpanel.prevxdiff = sz.width - dragx;
                            mainpanel.prevydiff = sz.height;
                            break;
                        case 5 : // S
                            mainpanel.prevx = loc.x;
                            mainpanel.prevy = loc.y;
                            mainpanel.prevxdiff = sz.width;
                            mainpanel.prevydiff = sz.height + dragy;
                            break;
                        case 4 : // E
                            mainpanel.prevx = loc.x;
                            mainpanel.prevy = loc.y;
                            mainpanel.prevydiff = sz.height;
                            mainpanel.prevxdiff = sz.width + dragx;
                            break;
                        default :
                            mainpanel.prevx = loc.x + dragx;
                            mainpanel.prevy = loc.y + dragy;
                            mainpanel.prevxdiff = sz.width;
                            mainpanel.prevydiff = sz.height;
                    }
                    g.drawRect(mainpanel.prevx, mainpanel.prevy, mainpanel.prevxdiff, mainpanel.prevydiff);
                    g.dispose();
                    // Each intermediate outline goes to Grid.setPos, as the press did with the
                    // starting bounds.
                    Grid.setPos(mainpanel.prevx, mainpanel.prevy, mainpanel.prevxdiff, mainpanel.prevydiff);
                    break;
            }
            super.processMouseMotionEvent(e);
        }
        
        /**
         * Waits 400 ms, then every 500 ms swaps the colours and repaints the canvas while not
         * paused and visible; canrun is checked only after each sleep, so the thread ends up to
         * half a second after removal.
         */
        public void run() {
            try {
                Thread.sleep(400);
                while (true) {
                    Thread.sleep(500);
                    if (!canrun)
                        break;
                    if (canpaint && isVisible()) {
                        if (flipflop)
                            flipflop = false;
                        else
                            flipflop = true;
                        handle.repaint();
                    }
                }
            } catch (InterruptedException e) { }
            // Clearing runner, on a normal exit or an interrupt, lets a later runLights start a
            // new thread.
            runner = null;
        }
        
        public void removeNotify() { // removed: the flashing ends
            canrun = false;
            super.removeNotify();
        }

        /**
         * Starts at most one thread; a call while runner is still set does nothing, including in
         * the time before a stopped thread exits.
         */
        void runLights() {
            if (runner == null) {
                canpaint = true;
                canrun = true;
                (runner = new Thread(this)).start();
            }
        }
    }
    
    /** Selects type of saved file */
    static class WhatType extends JPopupMenu implements ActionListener {
        private final MainPanel mainpanel;
        /**
         * Builds the popup and shows it at once at the top-left of PressPanel.handle, setting
         * capture on the canvas; the choice arrives later in actionPerformed.
         */
        WhatType(MainPanel mainpanel) {
            this.mainpanel = mainpanel;
            CANCEL = "Cancel";
            mainpanel.capture = true;
            add(ESUtils.getMI(JPEG, this));
            add(ESUtils.getMI(PNG, this));
            add(ESUtils.getMI(TRANS, this));
            addSeparator();
            add(ESUtils.getMI(CANCEL, this));
            PressPanel.handle.add(this);
            show(PressPanel.handle, 0, 0);
        }
        String CANCEL;
        
        /**
         * Stores the chosen item's command in the shared static imagetype; Cancel returns and
         * leaves any earlier choice in place.
         */
        public void actionPerformed(ActionEvent e) {
            String name = e.getActionCommand();
            if (name == CANCEL)
                return;
            imagetype = name;
        }
    }
    
    static Cursor CROSSHAIR = new Cursor(Cursor.CROSSHAIR_CURSOR);
    static Cursor W_RESIZE = new Cursor(Cursor.W_RESIZE_CURSOR);
    static Cursor E_RESIZE = new Cursor(Cursor.E_RESIZE_CURSOR);
    static Cursor N_RESIZE = new Cursor(Cursor.N_RESIZE_CURSOR);
    static Cursor S_RESIZE = new Cursor(Cursor.S_RESIZE_CURSOR);
    static Cursor MOVE_CURSOR = new Cursor(Cursor.MOVE_CURSOR);
    static String JPEG = ImageUtils.JPEG, PNG = ImageUtils.PNG, TRANS = ImageUtils.TRANS;
    /**
     * Stays null until a format other than Cancel is chosen.
     */
    static String imagetype;
    static Dimension prefdim;
    /**
     * Colour XORed with the canvas pixels when drawing and erasing the drag outline.
     */
    static Color XOR_COLOR = new Color(0, 150, 150);
    
    boolean boxonscreen;
    
	Dimension innerdim;
    
    static BufferedImage bi;
    
    int action;
    /**
     * prevx, prevy, prevxdiff and prevydiff hold the outline last drawn during a drag, and the
     * release applies them as the new bounds.
     */
    int origx, origy, currx, curry,
    prevx, prevy, prevxdiff, prevydiff,
    xdiff, ydiff, xtop, ytop, xoff, yoff;
    Component currcomp;
    /**
     * Set on mouse motion before a press: 0 to 3 are corners that move, 4 is east, 5 south, 6
     * west, 7 north.
     */
    int dragdir;
    boolean firstpress;
    /**
     * Last constructed canvas; the overlay draws on it and repaints it through this static.
     */
    static MainPanel handle;

	boolean capture;
    
    /**
     * Allocates a static RGB image with no alpha at the canvas's current size; BufferedImage
     * rejects a zero width or height, so the canvas must already be laid out.
     */
    void createBI() {
        Dimension da = getSize();
        bi = new BufferedImage(da.width, da.height, BufferedImage.TYPE_INT_RGB);
    }
    
    MainPanel(GraphicsConfiguration graphicsconfiguration) {
        super(graphicsconfiguration);
        handle = this;
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }
    
    void selectComp(Component c) {
        currcomp = c;
    }
    
    /**
     * Returns Canvas3D's own preferred size until prefdim is set.
     */
    public Dimension getPreferredSize() {
        if (prefdim == null)
            return super.getPreferredSize();
        return prefdim;
    }
    
    public void processMouseEvent(MouseEvent e) {
        
        switch (e.getID()) {

            case MouseEvent.MOUSE_PRESSED :
                // Picking runs before super hands the press to any registered listeners.
                Grid.pickWidget(e.getX(), e.getY());
                break;
        }
        super.processMouseEvent(e);
    }
}
