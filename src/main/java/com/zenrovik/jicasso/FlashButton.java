/*
 * Provides an image button that draws its image one pixel down and right while pressed, outlines
 * itself while the mouse is over it, and shows a grayscale copy when disabled. It handles mouse
 * events itself to set the up and entered flags that paintComponent reads. When repeat is on, a
 * press starts a one-shot 300 ms timer whose action is this button's actionPerformed. That method
 * clicks the button and restarts the timer at 30 ms until a release sets up back to true.
 */
package com.zenrovik.jicasso;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.JButton;
import javax.swing.Timer;

// ----------------------------------------------------------------------
//                       CLASS FOR DYNAMIC BUTTON
// ----------------------------------------------------------------------
//  An image button that shifts its image when pressed, outlines itself
//  while the mouse is over it, shows a grayscale image when disabled,
//  and can optionally repeat its action while held down.
//
public class FlashButton extends JButton implements ActionListener
{
    /**
     * One gray filter serves all buttons and is created by the first button that is built.
     */
    static RGBImageFilter
        filter;
    Timer
        timer;
    Dimension
        prefdim;
    boolean
        up, entered, repeat;
    Image
        img, alt;
    boolean
        loaded;
    int
        x, y;

    public FlashButton(Image img, String tip, Dimension dim,
                       ActionListener ls, String ac)
    {
        if (filter == null) filter = new GrayFilter(this);
        // Enables mouse events so that processMouseEvent receives them even when no mouse listener
        // is added.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        this.img = img;
        alt = getAlternateImage(img);
        prefdim = dim;
        setPreferredSize(dim);
        if (tip != null) setToolTipText(tip);
        addActionListener(ls);
        if (ac != null) setActionCommand(ac);
        setBorderPainted(false);
    }

    // true makes the button repeat its action while held down
    //
    void setRepeat(boolean rep)
    {
        repeat = rep;
    }

    /**
     * Builds the grayscale copy shown when disabled, passing img0's source through the shared
     * filter; the result is whatever ESUtils.loadImage returns for it.
     */
    Image getAlternateImage(Image img0)
    {
        Image img1 = createImage(new FilteredImageSource(
                img0.getSource(), filter));
        prepareImage(img1, this);
        return(ESUtils.loadImage(img1));
    }

    /**
     * Runs only from the repeat timer. Once the mouse is released, up is true and the chain stops;
     * otherwise each tick clicks the button, and the first tick cuts the delay from 300 to 30 ms.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (up) return;
        doClick();
        if (timer.getDelay() == 300)
            timer.setDelay(30); // polling in 30ms until mouse up
        timer.start();
    }

    public void paintComponent(Graphics g)
    {
        if (img == null) return;
        // The image is centred once on the first paint. Example: a 20 by 20 image in a 26 by 26
        // button gives x = y = 3.
        if (!loaded)
        {
            x = (prefdim.width - img.getWidth(null))/2;
            y = (prefdim.height - img.getHeight(null))/2;
            loaded = true;
        }
        g.setColor(getBackground());
        g.fillRect(0, 0, prefdim.width, prefdim.height);
        if (!isEnabled())
            g.drawImage(alt, x, y, null);
        else if (up)
            g.drawImage(img, x, y, null);
        else
            g.drawImage(img, x+1, y+1, null);
        if (entered)
        {
            g.setColor(Color.black);
            g.drawRect(0, 0, prefdim.width-1, prefdim.height-1);
            g.setColor(Color.lightGray);
            g.draw3DRect(1, 1, prefdim.width-3, prefdim.height-3, up);
        }
    }

    /**
     * A disabled button drops all mouse events and passes none on to JButton.
     */
    public void processMouseEvent(MouseEvent e)
    {
        if (!isEnabled()) return;
        switch (e.getID())
        {
        case MouseEvent.MOUSE_ENTERED:
            up = true;
            entered = true;
            repaint();
            break;
        case MouseEvent.MOUSE_EXITED:
            up = true;
            repaint();
            entered = false;
            break;
        case MouseEvent.MOUSE_PRESSED:
            // While up is false the image is drawn shifted and the repeat timer keeps firing.
            up = false;
            repaint();
            if (repeat)
            {
                if (timer == null)
                    timer = new Timer(300, this);
                else
                    timer.setDelay(300); // delay before repeat
                timer.setRepeats(false);
                timer.start();
            }
            break;
        case MouseEvent.MOUSE_RELEASED:
            up = true;
            repaint();
            // A release outside the button is not passed on to JButton's handling.
            if (!contains(e.getX(), e.getY())) return;
            break;
        }
        super.processMouseEvent(e);
    }

    // conversion to grayscale
    //
    private static class GrayFilter extends RGBImageFilter
    {
        private final FlashButton owner;

        public GrayFilter(FlashButton owner)
        {
            this.owner = owner;
            canFilterIndexColorModel = true;
        }

        /**
         * Replaces each colour channel with the average of the three and keeps alpha. Example:
         * 0x336699 has r = 51, g = 102, b = 153, which average to 102, giving 0x666666.
         */
        public int filterRGB(int x, int y, int rgb)
        {
            int r = rgb & 0xff0000,
                g = rgb & 0xff00,
                b = rgb & 0xff,
                av = (r >> 16) + (g >> 8) +  b;
            av = av / 3;
            return (rgb & 0xff000000) + (av << 16) + (av << 8) + av;
        }
    }
}
