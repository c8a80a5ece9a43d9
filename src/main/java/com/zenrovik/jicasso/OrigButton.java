package com.zenrovik.jicasso;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.util.Vector;

/**
 * <p>AWT button showing an image, a text label or both, with an optional tooltip.</p>
 *
 * <ul>
 * <li>Disabled-state images are grayed out or inverted.</li>
 * <li>Buttons may be sticky, grouped, highlighted and repeating.</li>
 * </ul>
 *
 * <p>Several methods unique to this button are:</p>
 * <ul>
 * <li><code>setGrayOutInverted(boolean)</code>: whether the disabled image is inverted instead of grayed out.</li>
 * <li><code>setTextPosition(int)</code>: set text position on the button image</li>
 * <li><code>setSlidingTooltip()</code>: set the characteristics of the tooltip</li>
 * </ul>
 */

class OrigButton extends Component {

// F I E L D S

    /** @serial */ static final int TOOLTIP = 0;

    /** Text position constant for the southern (bottom) edge. Thus both the image and text are centered
     * horizontally, and divide the area vertically.
    */
    /** @serial */ static final int LABEL_SOUTH = 1;

    /** Text position constant for the eastern (right) edge. Thus both the image and text are centered
     * vertically, and divide the area horizontally.
    */
    /** @serial */ static final int LABEL_EAST = 2;

    /** Text position constant for the northern (top) edge. Thus both the image and text are centered
     * horizontally, and divide the area vertically.
    */
    /** @serial */ static final int LABEL_NORTH = 3;

    /** Text position constant for the western (left) edge. Thus both the image and text are centered
     * vertically, and divide the area horizontally.
    */
    /** @serial */ static final int LABEL_WEST = 4;

    /**
     * One more than the highest position constant, so setTextPosition accepts 0 to 4, from TOOLTIP
     * through LABEL_WEST.
     */
    static final int POSITIONS = 5;

    /** @serial */ static Font MSG_FONT = new Font("Helvetica", Font.BOLD, 12);

    /** @serial */ static final String EMPTY = "";

    /**
     * NORMAL, HLIGHT, DEPRESS and RELEASED are the values of action that paint switches on.
     */
    static final int NORMAL = 0;

    static final int HLIGHT = 1;

    static final int DEPRESS = 2;

    static final int RELEASED = 3;

    /**
     * Side length in pixels for an image-less TOOLTIP button, and the size reported when prefdim
     * is null.
     */
    static final int SIZE = 36;

    static final int DEFAULT_BORDER = 8;

    /** @serial */ static Font DEFAULT_FONT = new Font("Helvetica", Font.BOLD, 12);

    /** @serial */ static Frame frame;

    /** @serial */ static OrigButton currbutton;  // one button in group depressed

    /** @serial */ static Vector buttons;

    /** @serial */ TooltipThread runner;

    /** @serial */ Color back;

    /** @serial */ Color fore;

    /** @serial */ Color darker;

    /** @serial */ int action;

    /** @serial */ boolean loaded;

    /** @serial */ boolean exited;

    /** @serial */ boolean canrun;

    /** @serial */ volatile boolean canrepeat;

/** @serial */ int hgt;
/** @serial */ int hless1;
/** @serial */ int wid;
/** @serial */ int wless1;

    /** Image offset from button edge */
    /** @serial */ int imgxoff;
/** Image offset from button top */
/** @serial */ int imgyoff;
/** @serial */ int fdesc;
/** Text offset from button edge */
/** @serial */ int textxoff;
/** Text baseline offset from button top */
/** @serial */ int textyoff;

    /** Image to display */
    /** @serial */ Image img;

    /** @serial */ Image upimg;

    /** @serial */ Image downimg;

/** @serial */ Image altimg;

/** tooltip text window */
/** @serial */ TooltipBox txtbox;

    /** Thread repeating actions while the button is held down */
    /** @serial */ private RepeatThread rp;

    /** This OrigButton instance */
    /** @serial */ OrigButton handle;

    /** Vector of registered ActionListener objects */
    /** @serial */ Vector listeners;

    /** Vector of registered listeners */
    /** @serial */ Vector eelisteners;

    /** Whether tooltip slides into position */
    /** @serial */ private boolean sliding;

    /** Text displayed for image */
    /** @serial */ String text;

/**
 * Number of nested 3D rectangles paintBorder draws; 0 means no border.
 */
private int border_width;

/** @serial */ private int position;

    /** Inset from the border to position the image: default 8 pixels*/
    /** @serial */ private int border;

/** @serial */ boolean prefdimset;

/** @serial */ boolean highlight;

/** @serial */ boolean sticky;

/** @serial */ boolean grayed_out;

/** @serial */ boolean opaque;

/** @serial */ boolean istraversable;

/** @serial */ boolean inverted;

/** @serial */ boolean repeat;

    /** Whether sticky button pushed down */
    /** @serial */ boolean isdown;

    /** Whether sticky button depressed in group*/
    /** @serial */ boolean ingroup;

    /** Time delay to display tooltip: default 800 (msec) */
    /** @serial */ long boxwait;

    /** delay for repeat actions: set to 60 (msec) by setRepeat() */
    /** @serial */ long interval;

/** @serial */ private int ttpos;

/** @serial */ boolean outline;

    /** @serial */ Dimension prefdim;

    /** current Font for text */
    /** @serial */ Font currft;

    /** @serial */ Color background;

/** @serial */ String command;

// C O N S T R U C T O R S

    /**
     * Creates an empty button. Use <code>setText()</code> to set the button text.
     */
    public OrigButton() {
        text = EMPTY;
        position = LABEL_SOUTH;
        classInit();
        // This constructor sets prefdim directly instead of calling calcDim, so the button reports
        // 36x36 until setText, setFont or setTextPosition recomputes it.
        prefdim = new Dimension(SIZE, SIZE);
    }

    /**
     * Common button operations.
     */
    private void classInit() {

        // handle is the lock shared by the mouse handler and TooltipThread when they create or
        // dispose the tooltip window.
        handle = this;
        // Mouse events reach processMouseEvent even when no MouseListener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        // The component background is used only as the tooltip background (see
        // setTooltipBackground); the opaque fill uses the background field.
        setBackground(Color.white);
        ttpos = LABEL_SOUTH;
        loaded = false;
        currft = DEFAULT_FONT;
        sticky = false;
        grayed_out = true;
        prefdimset = false;
        boxwait = 800L;
        border = DEFAULT_BORDER;
        opaque = false;
        outline = false;
        background = Color.lightGray;
        border_width = 1;

        addListeners();

    }

    /**
     * Adds the FocusListener, KeyListener and ComponentListener objects.
     */
    private void addListeners() {
        addFocusListener(new FocusHandler(this));
        addKeyListener(new KeyHandler(this));
        addComponentListener(new ResizeAdapter(this));
    }

    /**
     * Creates a button with a text (small and bold) label.
     * @param text Push-button text
     */
    public OrigButton (String text) {

        // With no image, calcDim gives text width plus four borders by font height plus two
        // borders.
        this(null,text, LABEL_EAST);  // text only

    }

/**
 * Creates a button image.
 * @param img Image to display
 */
    public OrigButton (Image img) {

        // Text is empty, so MOUSE_ENTERED never starts a tooltip for this button until setText is
        // called.
        this(img, null, TOOLTIP);  // image only

    }

/**
 * Creates a button image with default text position (SOUTH) and text.
 * @param img Image to display
 * @param text Icon label
 */
    public OrigButton (Image img, String text) {

        this(img, text, LABEL_SOUTH);

    }


/**
 * Creates a button image.
 * @param img Image to display
 * @param text Icon label or for tooltip for TOOLTIP position
 * @param position LABEL_NORTH, LABEL_EAST, LABEL_SOUTH, LABEL_WEST (TOOLTIP)
 */
    public OrigButton (Image img, String text, int position) {

        classInit();
        this.img = img;
        this.position = position;
        if (text == null) {
            this.text = EMPTY;
        } else {
            this.text = text;
        }
        createAlt();
        // calcDim reads currft and border, so it must run after classInit.
        calcDim();
    }

    /**
     * Generates the disabled version of the base image.
     */
    private void createAlt() {

        // altimg stays null without an image; paint draws it only when img is set.
        if (img != null) {
            altimg = getAlternateImage(img);
        }

    }

    /**
     * Creates grayed-out or inverted version of image.
     * @param img Image to convert
     */
    public Image getAlternateImage(Image img) {

        RGBImageFilter gimgFilter;
        if (inverted) {
            gimgFilter = new InvertFilter(this);
        } else {
            gimgFilter = new GrayFilter(this);
        }
        Image ret = createImage(new FilteredImageSource(img.getSource(), gimgFilter));
        // Starts producing the filtered pixels now, so the disabled image is not built on first
        // draw; this component is the observer.
        prepareImage(ret, this);
        return ret;
    }

    /**
     * Negates image pixels vs. gray-out when disabled.
     * @param n Negate pixels vs. gray out (default)
     */
    public void setGrayOutInverted(boolean n) {

        inverted = n;
        // inverted must be set before createAlt, because getAlternateImage picks the filter from
        // it.
        createAlt();

    }


/** Sets tooltip location
 * @param ttpos LABEL_SOUTH (south) (default) or LABEL_NORTH (north)
 */
    public void setTooltipPosition(int ttpos) {

        // Only NORTH and SOUTH are accepted; any other value is ignored and the previous position
        // kept.
        switch(ttpos) {

            case LABEL_NORTH:
            case LABEL_SOUTH:
                break;
            default:
                return;

        }
        this.ttpos = ttpos;

    }

/** Sets whether tooltip displayed by sliding into place
 * @param slide TRUE if the tooltip slides into place
 */
    public void setSlidingTooltip(boolean slide) {

        sliding = slide;

    }



    /**
     * Set whether the button is enabled. If not, the button image is drawn in its disabled state.
     * @param enabled Button enabled if TRUE
     */
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);
        // Dropping to NORMAL makes a button disabled while lit or pushed repaint in its resting
        // state.
        action = NORMAL;
        repaint();

    }

    /**
     * Test whether the button is enabled.
     * @return true If remains enabled
     */
    public boolean isEnabled() {

        return super.isEnabled();

    }


    /**
     * Releases sticky button.
     */
    private void releaseButton() {

        isdown = false;
        action = NORMAL;
        repaint();
    }

    /**
     * Calculates the space required by image, text and border, unless a preferred size was set,
     * sizes the button and lets the parent revalidate its layout.
     */
    private void calcDim() {

        // Forces paint to recompute the offsets for the new size.
        loaded = false;  // loaded incomplete

// set back to false by setPreferredSize()
        if (!prefdimset) {
            FontMetrics fm = getFontMetrics(currft);

            int wid;
            int hgt;
            int twoborder = border + border;
            // Example with a 32x32 image, border 8, font height 15 and text width 40: SOUTH gives
            // 56x71 (text wider than the 48-pixel image), EAST gives 112x48.
            if (img != null) {
                // The size uses the image dimensions known at this moment.
                wid = img.getWidth(null) + twoborder;
                hgt = img.getHeight(null) + twoborder;
                if (position == LABEL_SOUTH || position == LABEL_NORTH) {
                    hgt += fm.getHeight() + border;
                    int workwid = fm.stringWidth(text) + twoborder;
                    if (workwid > wid) {
                        wid = workwid;
                    }
                } else if ((position == LABEL_EAST) || (position == LABEL_WEST)) {
                    wid += fm.stringWidth(text) + twoborder + border;
                    int workhgt = fm.getHeight() + twoborder;
                    if (workhgt > hgt) {
                        hgt = workhgt;
                    }
                }
            } else {
                if (position != TOOLTIP) {
                    // Example: text width 40, border 8 gives width 72; font height 15 gives height
                    // 31.
                    wid = fm.stringWidth(text) + twoborder + twoborder;  // border width is minimum space around text
                    hgt = fm.getHeight() + twoborder;
                } else {

// a button without image or label would have
// no size of its own; giving it a default size
// makes the layout allocate space for it

                    wid = SIZE;
                    hgt = SIZE;
                }
            }
            prefdim = new Dimension(wid, hgt);
        }

        // Applied even when a preferred size was set explicitly, so that size also becomes the
        // actual size.
        setSize(prefdim);

// tell parent to lay out again
        Container container = getParent(); 

        // A parent is needed for the layout to pick up the new preferred size; before the button
        // is added, only setSize applies.
        if (container != null) {
            container.invalidate();
            container.validate();
        }
    }

    /**
     * Finds the frame to which this button belongs; used to draw tooltips.
     */
    private void setFrame() {

        // frame is static, so the first Frame found serves all buttons' tooltips. It stays null
        // when no Frame ancestor exists, and the tooltip thread then shows nothing.
        Component c = getParent();

// external Frame parent of the container must exist
        while ((c != null) && (!(c instanceof Frame))) {
            c = c.getParent();
        }
        if (c != null) {
            frame = (Frame)c;
        }
    }

// B U I L D I N G   A N D   P A I N T I N G

    /**
     * This button calls <code>paint()</code> to avoid flicker.
     * @param g Graphics
     */
    public void update(Graphics g) {

        // Skips the default clear, so a non-opaque button draws over its parent's background.
        paint(g);

    }


    /**
     * Draws the button for the current state.
     * @param g Graphics Context
     */
    public void paint (Graphics g) {

        // Offsets are cached until loaded is cleared by calcDim, setOpaque, setButtonBackground,
        // setBorderInset or a resize.
        if (!loaded) {

// layout is computed once the button has a parent

            if (getParent() == null) {
                // Without a parent there is no background to take; nothing is drawn and loaded
                // stays false.
                return;
            } else {
                if ((position == TOOLTIP) && (frame == null)) {
                    setFrame();  // obtain reference to external parent
                }
            }

// calculate rectangle for text and images

            fore = getForeground();
            // A non-opaque button takes the parent color so the border shading matches its
            // surroundings.
            back = opaque ? background : getParent().getBackground();  // let the color specified prevail
            darker = back.darker();
            Dimension dim = getSize();
            wid = dim.width;
            hgt = dim.height;
            wless1 = wid - 1;
            hless1 = hgt - 1;
            if (img != null) {
                // Centered horizontally, clamped to 0 when the image is wider than the button.
                imgxoff = (wid - img.getWidth(null)) / 2;
                if (imgxoff < 0) {
                    imgxoff = 0;
                }
            }
            if (position != TOOLTIP) {
                FontMetrics fm = getFontMetrics(currft);
                int twid = fm.stringWidth(text);  // width of text
                if ((position == LABEL_SOUTH) || (position == LABEL_NORTH)) {
                    int himg;
                    if (img == null) {
                        himg = 0;
                    } else {
                        himg = img.getHeight(null) + border;  // for text placement
                    }
                    // Example: height 71, 32-pixel image plus border 8, font height 15, descent 3
                    // gives ybase 8. SOUTH puts the image at y 8 and the baseline at 60; NORTH
                    // puts the baseline at 20 and the image at 31.
                    int ybase = (hgt - himg - fm.getHeight()) / 2;  // top of allocated space
                    textxoff = (wid - twid) / 2;
                    if (position == LABEL_SOUTH) {
                        imgyoff = ybase;
                        textyoff = hgt - ybase - fm.getDescent();
                    } else {
                        imgyoff = ybase + fm.getHeight() + border;
                        textyoff = ybase + fm.getHeight() - fm.getDescent();
                    }
                } else if (img != null) {
                    int himg = img.getHeight(null);  // true image height
                    if (himg >= hgt) {
                        imgyoff = 0;
                    } else {
                        imgyoff = (hgt - himg) / 2;
                    }
                    // Example: width 112, image 32, border 8, text 40 gives imgxoff 16. EAST puts
                    // the text at 56; WEST puts the text at 16 and the image at 64.
                    imgxoff = (wid - img.getWidth(null) - border - twid) / 2;
                    if (position == LABEL_EAST) {
                        textxoff = imgxoff + img.getWidth(null) + border;
                    } else {
                        textxoff = imgxoff;
                        imgxoff = textxoff + twid + border;
                    }
                    // Top of the vertically centered text box plus ascent and leading gives the
                    // baseline.
                    textyoff = (hgt - fm.getHeight()) / 2 + fm.getHeight() - fm.getDescent();
                } else {
                    textxoff = (wid-twid) / 2;
                    textyoff = ((hgt - fm.getHeight()) / 2) + (fm.getHeight() - fm.getDescent());
                }
            } else {
                // A TOOLTIP button draws no text, so only the image is centered vertically.
                if (img != null) {
                    imgyoff = (hgt - img.getHeight(null)) / 2;
                    if (imgyoff < 0) {
                        imgyoff = 0;
                    }
                }
            }
            loaded = true;
        }
        if (opaque) {
            g.setColor(back);
            g.fillRect(0, 0, wid, hgt);  // opaque
        }
        // A lit button is redrawn as HLIGHT on every paint while resting and enabled, even with
        // the mouse outside.
        if ((highlight) && (action == NORMAL) && (isEnabled())) {
            action = HLIGHT;
            exited = false;  // draw the image as selected
        }
        // A sticky button that is down overrides any other state and stays drawn pushed.
        if ((sticky) && (isdown)) {
            action = DEPRESS; // keep it down
        }
        switch (action) {
            case HLIGHT:
                if (!exited) {
                    if (img != null) {
                        g.drawImage(img, imgxoff, imgyoff, null);  // mouse/focus enters
                    }
                    drawLabel(g);
                    paintBorder(g, wid, hgt, true, back, border_width, outline, Color.black);  // raised
                    break;
                }
                // exited: drawn as normal
            case NORMAL:
            default:
                if (img != null) {
                    // With grayed_out false, a disabled button shows its normal image; only the
                    // label is engraved.
                    if (!isEnabled() && grayed_out) {
                        g.drawImage(altimg, imgxoff, imgyoff, null);  // grayed out
                    } else {
                        g.drawImage(img, imgxoff, imgyoff, null);  // normal
                    }
                }
                drawLabel(g);
                break;
            case DEPRESS:
                if (img != null) {
                    // Shifting content one pixel right and down makes it look pushed in.
                    g.drawImage(img, imgxoff+1, imgyoff+1, null);  // push directly into border
                }
                if (position != TOOLTIP) {
                    g.setColor(fore);
                    g.setFont(currft);
                    g.drawString(text,textxoff+1,textyoff+1);
                }
                paintBorder(g, wid, hgt, false, back, border_width, outline, Color.black);  // sunken
                break;
            case RELEASED:
                if (img != null) {
                    g.drawImage(img, imgxoff, imgyoff, null);  // released
                }
                drawLabel(g);
                paintBorder(g, wid, hgt, true, back, border_width, outline, Color.black);  // raised
                break;
        }
    }

/**
 * Draws a three-dimensional (pseudo-3D) border.
*/
    public void paintBorder(Graphics g, int wid, int hgt, boolean raised, Color bord, int border_width, boolean print_border, Color borcol) {

        // A field width of 0 draws neither bands nor outline.
        if (this.border_width == 0) {
            return;
        }
        int w1 = wid - 1;  // border starts at 0 pixels, and ends at wid - 1
        int h1 = hgt - 1;
        int width = w1;
        int height = h1;
        int j = 0;
        int k = 0;
        g.setColor(bord);
        // Each pass moves in one pixel and shrinks by two, so the bands nest. Example: width 2 on
        // a 56-wide button draws at x 0 with width 55, then at x 1 with width 53.
        for (int i = 0; i < border_width; i++) {  // draw multiple borders to a certain width
            g.draw3DRect(j++, k++, width, height, raised);
            width -= 2;
            height -= 2;
        }
        if (print_border) {
            g.setColor(borcol);  // border
            g.drawRect(0, 0, wless1, hless1);  // draw outline
        }
    }

    /**
     * Draws the string label for a non-tooltip button in the correct position and colors.
     * @param g Graphics Context to paint on
     */
    private void drawLabel(Graphics g) {

        if (position != TOOLTIP) {
            g.setFont(currft);
            if (isEnabled()) {
                g.setColor(fore);
                g.drawString(text,textxoff,textyoff);
            } else {

                 // white copy offset by one pixel, then darker text on top,
                 // gives the disabled label an engraved look

                 g.setColor(Color.white);
                 g.drawString(text,textxoff+1,textyoff);
                 g.setColor(darker);
                 g.drawString(text,textxoff,textyoff);
            }
        }
    }

// P R O P E R T I E S

/**
 * Set the text position: TOOLTIP, LABEL_NORTH (ABOVE), LABEL_SOUTH (BELOW), LABEL_EAST (RIGHT), or LABEL_WEST (LEFT).
 * @param tpos new button text position constant
 */
    public void setTextPosition(int tpos) {

        // Out-of-range values are ignored.
        if ((tpos >= 0) && (tpos < POSITIONS)) {
            position = tpos;
            calcDim();
        }
    }

    /**
     * Set the outline-only state.
     * @param bord TRUE if only outline drawn for button
     */
    public void setOutlineDrawn(boolean bord) {

        outline = bord;

// widen a single-pixel border so it still shows inside the outline
        if (outline && (border_width == 1)) {
            border_width = 2;
        }
    }

    /**
     * Set the sticky state for the button.
     * @param stick STICKY button (PUSHed button state until clicked again) if TRUE
     */
    public void setSticky(boolean stick) {

        sticky = stick;

    }

    /**
     * Set group membership for the sticky button: must be used to set sticky state for button in group;
     * no matter how called, this method sets state sticky.
     * @param group GROUP button (PUSHed button state until another button in same group clicked) if TRUE
     */
    public void setInGroup(boolean group) {

        if (group) {
            // Joining a group makes the button sticky; leaving a group does not clear stickiness.
            setSticky(true);
        }
        ingroup = group;

    }

    /**
     * Set gray out image when disabled.
     * @param wholeimg Gray out image if TRUE
     */
    public void setImageGrayOutEnabled(boolean wholeimg) {

        grayed_out = wholeimg;

    }

    /**
     * Set highlight state for button.
     * @param lit TRUE if button is drawn highlighted.
     */
    public void setLitup(boolean lit) {

        highlight = lit;
        action = NORMAL;
        repaint();

    }

    /**
     * Set font for button text: also recalculates the button size for labeled buttons.
     * @param f Font for label
     */
    public void setFont(Font f) {

        super.setFont(f);
        // calcDim, paint and the tooltip label all read currft rather than getFont.
        currft = f;
        // A TOOLTIP button's size does not depend on the font.
        if (position != TOOLTIP) {
            calcDim();
        }
    }

    /**
     * Set image border for NORTH, SOUTH, EAST, WEST or CENTER labeling.
     * @param inset Image border if labeling
     */
    public void setBorderInset(int inset) {

        // Negative insets are clamped to 0.
        if (inset < 0) {
            border = 0;
        } else {
            border = inset;
        }
        // With a fixed preferred size the size stays; only the offsets need recomputing.
        if (prefdimset) {

// preferred sized set, set loaded false
// to ensure correct drawing

            loaded = false;
        } else {
            calcDim();
        }
    }

    /**
     * Set border width; 0 yields no border.
     * @param bw Border width in pixels; negative values are ignored
     */
    public void setBorderWidth(int bw) {

        if (bw >= 0) {
            // No repaint here; the new width shows at the next paint.
            border_width = bw;
        }
    }


    /**
     * Sets the preferred run time size, set to null to return to calculated default.
     * @param dim Preferred size if not null
     */
    public void setPreferredSize(Dimension dim) {

        if (dim == prefdim) {
            return;
        } else if (dim == null) {
            // Returns to the computed size; calcDim rebuilds prefdim.
            prefdimset = false;
        } else {
            prefdim = dim;
            prefdimset = true;
        }
        calcDim();
    }

    /**
     * Gets the desired run time size.
     * @return Preferred dimensions
     */
    public Dimension getPreferredSize() {

        if (prefdim == null) {
            return new Dimension(SIZE, SIZE);
        } else {
            // Returns the held Dimension itself, not a copy.
            return prefdim;
        }
    }

    /**
     * Gets the minimum run time size.
     * @return The preferred size
     */
    public Dimension getMinimumSize() {

        // Layouts asking for the minimum get the preferred size.
        return getPreferredSize();

    }


/**
 * Sets the text appearing under (<code>LABEL_NORTH</code>, <code>LABEL_SOUTH</code>), right to (<code>LABEL_EAST</code>),
 * or left to (<code>LABEL_WEST</code>) of an image; to use for a tooltip simply set the text position to
 * <code>TOOLTIP</code>.
 * @param txt Button text, may be null.
 */
    public void setText(String txt) {

        if (txt == null) {
            this.text = EMPTY;
        } else {
            this.text = txt;
        }
        // Resizes only when no preferred size was set.
        calcDim();  // size for the new text
        repaint();

    }

    /**
     * Gets the label text color.
     * @return Foreground text color.
     */
    public Color getTextColor() {

        return getForeground();

    }

    /**
     * Set whether the button background is filled.
     * @param solid TRUE if button drawn as opaque
     */
    public void setOpaque(boolean solid) {

        opaque = solid;
        // The fill color is chosen again at the next paint.
        loaded = false;  // background chosen again at the next paint

    }

    /**
     * Set background for the button, used when the button is opaque.
     * @param back Background color for button
     */
    public void setButtonBackground(Color back) {

        loaded = false;
        background = back;

    }


    /**
     * <p>Set the background color for the tooltip if not null; to set the color
     * for the Components, use <code>setButtonBackground()</code> or <code>setOpaque()</code>.</p>
     * <p>By making tooltip color settable, it may be viewed as tinted in a color.</p>
     * @param col Background color to set
     */
    public void setTooltipBackground(Color col) {

        if (col == null) {
            // null restores the classInit default.
            setBackground(Color.white)  ;
        } else {
            setBackground(col);
        }
    }

    /**
     * For sticky buttons, only: set button pushed down on programmatically, e.g. from a thread; non-sticky
     * buttons are unchanged.
     * @param isdwn TRUE to push the button down, FALSE to release it
     */
    public void setDepressed(boolean isdwn) {

        if (sticky) {
            // Acts only on a change of state; repeating the same value does nothing.
            if (isdwn && !isdown) {

// button put down by other than user click; in a group
// the previously depressed button is released

                isdown = true;
                action = DEPRESS;
                repaint();
                // currbutton is static, so every grouped button shares a single depressed slot;
                // the previous holder is lifted first.
                if (ingroup && currbutton != this) {
                    if (currbutton != null) {
                        currbutton.releaseButton();
                    }
                    currbutton = this;
                }
            } else if (!isdwn && isdown) {

// run when button is released externally

                releaseButton();
                // A lifted group button leaves the group with no holder.
                if (ingroup) {
                    currbutton = null;
                }
            }
        }
    }

    /**
     * Test whether button pushed down.
     * @return TRUE if button pushed down.
     */
    public boolean isDepressed() {

        return isdown;

    }

    /**
     * Get group button depressed.
     * @return button depressed (last clicked in group)
     */
    public static OrigButton getDepressedButton() {

        // Shared by all grouped buttons, not per group.
        return currbutton;

    }

    /**
     * Sets the delay before the tooltip is shown.
     * @param wait msec
     */
    public void setTooltipTimeDelay(long wait) {

        boxwait = wait;

    }

    /**
     * Sets the action command of fired events; if not set the button text is used.
     * @param txt Short string to register as button ID.
     */
    public void setActionCommand(String txt) {

        command = txt;

    }


    /**
     * Add ActionListener; called by user to process event.
     * @param al ActionListener interface
     */
    public synchronized void addActionListener(ActionListener al) {

        // Created lazily under the same lock fireAction uses for its snapshot.
        if (listeners == null) {
            listeners = new Vector(1);
        }
        listeners.addElement(al);

    }

    /**
     * Returns whether the button may receive focus and events.
     * @return TRUE if button stores focus an receives events
     */
    public boolean isFocusTraversable() {

        return istraversable;

    }

    /**
     * Sets whether the button may receive focus and handle key events.
     * @param focus FALSE if no events processed and focus not stored. Default FALSE.
     */
    public void setFocusTraversable(boolean focus) {

        istraversable = focus;

    }

    /**
     * <p>Set the button to fire Action events at intervals when pushed until released.
     * Resets the interval to 60 msec; <code>setRepeatInterval()</code> must come later.
     */
    public void setRepeat(boolean r) {

        repeat = r;
        interval = 60L;

    }

    /**
     * <p>Set the repeat-button interval between action events.
     * @param intrvl Time between simulated clicks
     */
    public void setRepeatInterval(long intrvl) {

        interval = intrvl;

    }

    /**
     * Sends an ActionEvent to all registered listeners.
     */
    public void fireAction() {

        if (listeners == null) {
            return;
        }
        Vector targets;
        synchronized (this) {
            // A listener may add listeners while the snapshot is being iterated.
            targets = (Vector)listeners.clone();  // to allow ActionListener methods fired to alter listeners
        }
        // text is never null, so the command is never null here.
        ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command == null ? text : command);
        ActionListener al;
        // Listeners run on the calling thread: the AWT event thread for mouse and keys,
        // RepeatThread for repeats.
        for (int i=0;i<targets.size();i++) {
            al = (ActionListener)targets.elementAt(i);
            al.actionPerformed(ae);
        }
    }

/**
 * Grays out the symbol when the button is disabled.
 */
    private static class GrayFilter extends RGBImageFilter {

        private final OrigButton owner;

        public GrayFilter (OrigButton owner) {

            this.owner = owner;
            // The result depends only on color, so the filter may be applied to a color map
            // instead of each pixel.
            canFilterIndexColorModel = true;

        }

/**
 * @return Gray-filtered pixel
 */
        public int filterRGB (int x, int y, int rgb) {

            int j;
            // Example: 0x336699 has channels 51, 102 and 153, which average to 102 (0x66), giving
            // 0x666666.
            int result = ((rgb & 0xff0000) >> 16) + ((rgb & 0xff00) >> 8) + (rgb&0xff);
            result /= 3; // average intensity
            j = result;
            j = j << 8; // move up green value
            result += j;
            j = j << 8; // move up red value
            result +=j;
            return ((rgb & 0xff000000)|result);  // alpha kept

        }

    }

/**
 * Inverts the symbol when the button is disabled.
 */
    static class InvertFilter extends RGBImageFilter {

        private final OrigButton owner;

        public InvertFilter (OrigButton owner) {

            this.owner = owner;
            canFilterIndexColorModel = true;

        }

/**
 * @return Inverted (bitwise complement) pixel
 */

        public int filterRGB (int x, int y, int rgb) {

            // Flips the 24 color bits and keeps alpha; 0x336699 becomes 0xCC9966.
            return (rgb^0x00ffffff);  // invert

        }

    }

/**
 * Dims colors in an image.
 */
    static class DimFilter extends RGBImageFilter {

        private final OrigButton owner;

        public DimFilter (OrigButton owner) {

            this.owner = owner;
            canFilterIndexColorModel = true;

        }

/**
 * @return pixel color with bits 0x50 of each channel cleared
 */
        public int filterRGB (int x, int y, int rgb) {

            // Clears bits 0x40 and 0x10 in each channel; 0xFF becomes 0xAF.
            return (rgb&~0x505050);

        }

    }

// I N N E R  C L A S S E S


    /** This window displays the tooltip text.
    */
    private static class TooltipBox extends Window {

        private final OrigButton owner;

        /** Creates the tooltip window holding the button text.
         */
        TooltipBox (OrigButton owner) {

            // The thread constructs this only after checking that frame is non-null.
            super(frame);  // parent window must exist

            this.owner = owner;
            // Uses the button's component background, the one set by setTooltipBackground.
            setBackground(owner.handle.getBackground());
            setLayout(new BorderLayout());
            Label l = new Label(owner.text,Label.CENTER);
            l.setFont(owner.currft);
            l.setForeground(owner.fore);
            add(l, "Center");

            // pack sizes the window to the label plus insets. A null layout then keeps the label
            // at its packed bounds while sliding resizes the window.
            pack();
            setLayout(null);

        }

        public void paint(Graphics g) {

            Dimension d = getSize();

// no outline once the tooltip has been cancelled

            if (!owner.canrun) {
                return;
            }
            g.drawRect(0, 0, d.width-1, d.height-1);  // draw outline

        }

        public Insets getInsets() {

            // The one-pixel insets leave room for the outline drawn in paint.
            return new Insets(1,1,1,1);

        }

    } // TooltipBox


    static class TooltipThread extends Thread {

        private final OrigButton owner;

        TooltipThread(OrigButton owner) {

            this.owner = owner;

        }

        public void run() {

            // canrun may already be false if the mouse left or pressed before this thread started.
            if (!owner.canrun) {
                owner.runner = null;  // after mouse exited or pressed
                return;
            }
            try {
                // During the wait, exit or press clears canrun; this is checked again under the
                // lock.
                sleep(owner.boxwait);
            } catch (InterruptedException ex) {
                owner.runner = null;
                return;
            }

            int height;
            int top;
            int step = 0;
            Dimension d;
            Point where;
            // Locking handle keeps creation from interleaving with the dispose in
            // processMouseEvent.
            synchronized (owner.handle) {
                if ((owner.canrun) && (frame != null)) {
                    owner.txtbox = new TooltipBox(owner);
                } else {
                    owner.runner = null;
                    return;
                }

                d = owner.txtbox.getSize();

                height = d.height;

                where = owner.handle.getLocationOnScreen();
                if (!owner.sliding) {
                    if (owner.ttpos == LABEL_SOUTH) {
                        // Placed one pixel below the button; the NORTH case sits one pixel above.
                        owner.txtbox.setLocation(where.x, where.y + owner.handle.getSize().height + 1);
                    } else {
                        owner.txtbox.setLocation(where.x, where.y - d.height - 1);  // NORTH
                    }
                    owner.txtbox.setVisible(true);
                    owner.runner = null;
                    return;
                }
                top = where.y + owner.handle.getSize().height + 1;
                if (owner.ttpos == LABEL_SOUTH) {
                    owner.txtbox.setLocation(where.x, top);
                } else {
                    owner.txtbox.setLocation(where.x, where.y - 1);
                }

        // start from a minimal window and let it grow into place

                owner.txtbox.setSize(1, 1);
                owner.txtbox.setVisible(true);
                // For SOUTH the bottom edge stays at its final place and the top rises.
                top += height;  // bottom of window
                step = 2;
            }
            // Example: height 20 takes 19 steps of 5 msec each, about 95 msec.
            while ((step <= height)) {

                try {

            // grow the window by one pixel every 5 msec

                    sleep(5);
                } catch (InterruptedException ex) {
                    break;
                }

                synchronized(owner.handle) {

            // the tooltip may have been cancelled meanwhile

                    if ((!owner.canrun) || (owner.txtbox == null)) {
                        break;
                    }

                    if (owner.ttpos == LABEL_SOUTH) {
                        owner.txtbox.setBounds(where.x,top - step,d.width,step);
                    } else {
                        owner.txtbox.setBounds(where.x,where.y - step,d.width,step);
                    }
                }
                ++step;
            }
            // Clearing runner lets the next mouse entry start a new thread.
            owner.runner = null;
        }  // P-run


    }

    private static class FocusHandler extends FocusAdapter {

        private final OrigButton owner;

        private FocusHandler(OrigButton owner) {

            this.owner = owner;

        }

        public void focusGained(FocusEvent fe) {

            // Focus highlighting applies only to traversable buttons.
            if (owner.istraversable) {
                owner.exited = false;
                owner.action = HLIGHT;
                owner.handle.repaint();
            }
        }

        public void focusLost(FocusEvent fe) {

            if (owner.istraversable) {
                owner.exited = true;
                owner.action = NORMAL;
                owner.handle.repaint();
            }
        }
    }

    private static class KeyHandler extends KeyAdapter {

        private final OrigButton owner;
        boolean down;

        private KeyHandler(OrigButton owner) {

            this.owner = owner;

        }

        public void keyTyped(KeyEvent ke) {

        }

        public void keyPressed(KeyEvent ke) {

            // down ignores auto-repeated presses until the key is released.
            if (owner.istraversable && !down) {
                if ((ke.getKeyCode() == KeyEvent.VK_ENTER) || (ke.getKeyCode() == KeyEvent.VK_SPACE)) {
                    down = true;
                    owner.action = DEPRESS;  // pushed
                    owner.handle.repaint();  // on display
                }
            }
        }

        public void keyReleased(KeyEvent ke) {

            if (owner.istraversable) {
                if ((ke.getKeyCode() == KeyEvent.VK_ENTER) || (ke.getKeyCode() == KeyEvent.VK_SPACE)) {
                    down = false;
                    owner.fireAction();
                    // Key release leaves the button drawn raised (RELEASED), not highlighted.
                    owner.action = RELEASED;
                    owner.handle.repaint();  // on display
                }
            }
        }
    }


    static class RepeatThread extends Thread {

        private final OrigButton owner;

        RepeatThread(OrigButton owner) {

            this.owner = owner;

        }

        public void run() {

            // Interval is clamped to at least 5 msec.
            if (owner.interval < 5) {
                owner.interval = 5L;
            }
            try {
                // An interrupt here only cuts the initial delay short.
                sleep(300);  // initial delay before repeating
            } catch (InterruptedException ex) {
            }
            // canrepeat is volatile and cleared by the event thread on release.
            while (owner.canrepeat) {
                try {
                    sleep(owner.interval);
                } catch (InterruptedException ex) {
                    break;
                }

// the button may have been released
// during the sleep

                if (owner.canrepeat) {
                    owner.fireAction();
                }
            }
            // Clearing rp lets the next press start a new thread.
            owner.rp = null;  // notify creator

        }
    }

// handles press, release, enter and exit of the mouse

    public void processMouseEvent(MouseEvent e) {

        switch(e.getID()) {

           case MouseEvent.MOUSE_PRESSED:

            if (!isEnabled()) {
                return;
            }
            synchronized(handle) {
                // A press cancels a pending tooltip and removes a shown one.
                canrun = false;
                if (txtbox != null) {
                    txtbox.dispose();
                    txtbox = null;
                }
            }
            if ((repeat) && (currbutton != handle) && (rp == null)) {
                canrepeat = true;

// starting repeat loop

                rp = new RepeatThread(this);
                rp.start();
            }
            if (sticky) {

// if a sticky button, pushed once more?

                if (isdown) {
                    // Pressing a down sticky button lifts it; break skips the DEPRESS redraw.
                    isdown = false;

                    canrepeat = false; // notify

// finishing repeat loop

                    if (ingroup) {
                        currbutton = null;
                    }
                    break;
                } else {
                    isdown = true;
                    // A sticky button fires on the press that puts it down.
                    this.fireAction();
                    if ((ingroup) && (currbutton != handle)) {
                        if (currbutton != null) {
                            currbutton.releaseButton();
                        }
                        currbutton = handle;
                    }
                }
            }
            action = DEPRESS;  // pushed
            repaint();
            if ((repeat) && (rp == null)) {
                canrepeat = true;
                rp = new RepeatThread(this);
                rp.start();
            }
            break;
        case MouseEvent.MOUSE_RELEASED:
            if (!isEnabled()) {
                return;
            }
            if (sticky) {
                if (ingroup) {
                    // The press that put this button down already fired. Firing here happens only
                    // when the press lifted it and cleared the holder.
                    if (currbutton == null) {

// includes case button deselects when no current depressed

                        action = HLIGHT;
                        repaint();
                        this.fireAction();
                    }
                } else if (!isdown) {
                    action = HLIGHT;
                    repaint();
                    this.fireAction();
                }
            } else {
                // A non-sticky button stops repeating and fires only if released inside its
                // bounds.
                canrepeat = false; // notify

                if (contains(e.getX(), e.getY())) {
                    action = HLIGHT;  // released
                    repaint();
                    this.fireAction();
                } // and may release outside

            }  // release
            break;
        case MouseEvent.MOUSE_ENTERED:

            if (!isEnabled()) {
                return;
            }
            // The depressed group holder ignores enter and exit, so it stays pushed and shows no
            // tooltip.
            if (currbutton == handle) {
                break;
            }

            exited = false;
            if (!highlight) {
                action = HLIGHT;
                repaint();
            }
            // A tooltip needs TOOLTIP position, non-empty text and no thread already running.
            if ((position == TOOLTIP) && (!text.equals(EMPTY)) && (runner == null)) {

                runner = new TooltipThread(this);

// set canrun before the thread starts

                canrun = true;
                runner.start();
            }
            break;
        case MouseEvent.MOUSE_EXITED:
            if (!isEnabled()) {
                return;
            }
            if (currbutton == handle) {  // sticky
                break;
            }
            exited = true;
            synchronized(handle) {
                canrun = false;  // stop any pending tooltip
                if (txtbox != null) {
                    txtbox.dispose();
                    txtbox = null;
                }
            }
            action = NORMAL;  // released
            repaint();
        }  // E-switch
    }

    class ButtonType {

        Dimension dim;
        Image upflash;
        Image downflash;

    }

}
