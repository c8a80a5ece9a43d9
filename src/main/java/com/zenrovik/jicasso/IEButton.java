/*
 * An AWT component that draws an optional image plus a text label to the south, east, north or
 * west of it, or the image alone with the text shown in a delayed popup tooltip. Layout is
 * computed lazily: paint caches sizes, colours and offsets while loaded is false, and resizes or
 * changes to text, font or border clear that flag. Mouse and key handlers set action, which picks
 * the drawing, and fire ActionEvents to registered listeners. Sticky buttons toggle, and group
 * members share the static currbutton so pressing one releases the previous. RepeatThread refires
 * while a repeat button is held, and TooltipThread shows a TooltipBox owned by the static frame.
 */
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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.util.Vector;

/**
 * Holds the geometry cached by paint and two statics shared by every instance: frame for tooltip
 * windows and currbutton for the single button group.
 */
class IEButton extends Component {
    /**
     * Label positions. TOOLTIP draws no label on the button and shows the text only in a popup.
     * POSITIONS is one past the largest valid value and bounds setTextPosition.
     */
    static final int TOOLTIP = 0;
    static final int LABEL_SOUTH = 1;
    static final int LABEL_EAST = 2;
    static final int LABEL_NORTH = 3;
    static final int LABEL_WEST = 4;
    static final int POSITIONS = 5;
    static Font MSG_FONT = new Font("Helvetica", Font.BOLD, 12);
    static final String EMPTY = "";
    /**
     * Values of action; each selects a branch of the switch in paint.
     */
    static final int NORMAL = 0;
    static final int HLIGHT = 1;
    static final int DEPRESS = 2;
    static final int RELEASED = 3;
    /**
     * Default width and height for a button with neither image nor label.
     */
    static final int SIZE = 36;
    /**
     * Default inset in pixels between the content and the edge; see setBorderInset.
     */
    static final int DEFAULT_BORDER = 8;
    static Font DEFAULT_FONT = new Font("Helvetica", Font.BOLD, 12);
    /**
     * Parent of every tooltip window. It is set from the first TOOLTIP button painted while inside
     * a Frame.
     */
    static Frame frame;
    /**
     * The sticky in-group button currently held down, or null. Because it is static, all grouped
     * buttons form one group.
     */
    static IEButton currbutton;
    TooltipThread runner;
    Color back;
    Color fore;
    Color darker;
    int action;
    /**
     * Cleared whenever a layout input changes; paint recomputes the cached colours and offsets
     * when it finds it false.
     */
    boolean loaded;
    /**
     * Set when the pointer or focus leaves; it makes paint's HLIGHT branch fall through to the
     * plain drawing.
     */
    boolean exited;
    /**
     * Cleared under the handle lock by a press or an exit, so a pending TooltipThread does not
     * show its box or stops sliding it.
     */
    boolean canrun;
    /**
     * Loop condition of RepeatThread; cleared on the release of a non-sticky button or the
     * un-toggle of a sticky one.
     */
    boolean canrepeat;
    int hgt;
    int hless1;
    int wid;
    int wless1;
    int imgxoff;
    int imgyoff;
    int fdesc;
    int textxoff;
    int textyoff;
    Image img;
    transient Image altimg;
    transient Image darkimg;
    TooltipBox txtbox;
    private transient RepeatThread rp;
    /**
     * Set to this in classInit and used as the lock shared with TooltipThread.
     */
    IEButton handle;
    Vector listeners;
    Vector eelisteners;
    private boolean sliding;
    String text;
    private int border_width;
    private int position;
    private int border;
    /**
     * True once setPreferredSize fixed prefdim, so calcDim keeps it instead of measuring.
     */
    boolean prefdimset;
    boolean highlight;
    boolean sticky;
    /**
     * classInit sets this to true, so an image button draws altimg at rest and its real image only
     * when highlighted, until setImageGrayOutEnabled(false).
     */
    boolean grayed_out;
    boolean darkened;
    boolean opaque;
    boolean istraversable;
    boolean inverted;
    boolean repeat;
    boolean isdown;
    boolean ingroup;
    /**
     * Milliseconds TooltipThread waits before showing the box.
     */
    long boxwait;
    /**
     * Milliseconds between repeated fires while a repeat button is held.
     */
    long interval;
    private int ttpos;
    boolean outline;
    Dimension prefdim;
    Font currft;
    Color background;
    String command;

    /**
     * Builds a button with no image and empty text, sized SIZE by SIZE through getPreferredSize.
     */
    public IEButton() {
        text = "";
        position = LABEL_SOUTH;
        classInit();
        prefdim = new Dimension(SIZE, SIZE);
    }

    /**
     * Common setup for the constructors: defaults for font, border, tooltip delay and colours,
     * then mouse events enabled so processMouseEvent receives them, then the listeners.
     */
    private void classInit() {
        handle = this;
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        // The component background is used only as the tooltip window colour, since TooltipBox
        // copies it. The face uses background or the parent's colour.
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

    private void addListeners() {
        addFocusListener(new FocusHandler(this));
        addKeyListener(new KeyHandler(this));
        // A resize drops the cached offsets, so the next paint re-centres the content.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent componentEvent) {
                loaded = false;
            }
        });
    }

    /**
     * Text-only button with the label to the east. With no image, calcDim gives text width plus
     * four insets by font height plus two insets.
     */
    public IEButton(String txt) {
        this(null, txt, LABEL_EAST);
    }

    /**
     * Image-only button; any text set later appears only as a tooltip.
     */
    public IEButton(Image image) {
        this(image, null, TOOLTIP);
    }

    public IEButton(Image image, String txt) {
        this(image, txt, LABEL_SOUTH);
    }

    /**
     * Null text becomes empty, so stringWidth and equals need no null checks. altimg is built
     * before calcDim measures the image.
     */
    public IEButton(Image image, String txt, int pos) {
        classInit();
        img = image;
        position = pos;
        if (txt == null)
            text = "";
        else
            text = txt;
        createAlt();
        calcDim();
    }

    /**
     * Rebuilds altimg, the look used when grayed out or disabled; does nothing without an image.
     */
    private void createAlt() {
        if (img != null)
            altimg = getAlternateImage(img);
    }

    /**
     * Returns a filtered copy: InvertFilter when inverted is set, GrayFilter otherwise.
     * prepareImage starts producing it with this component as observer, so the copy is loading
     * before paint needs it.
     */
    public Image getAlternateImage(Image image) {
        RGBImageFilter rgbimagefilter;
        if (inverted)
            rgbimagefilter = new InvertFilter(this);
        else
            rgbimagefilter = new GrayFilter(this);
        Image image1 = createImage(new FilteredImageSource(image.getSource(), rgbimagefilter));
        prepareImage(image1, this);
        return image1;
    }

    /**
     * Switches the alternate image between inverted and gray and rebuilds altimg at once.
     */
    public void setGrayOutInverted(boolean flag) {
        inverted = flag;
        createAlt();
    }

    /**
     * Builds darkimg for the pressed state; img must be non-null when flag is true. Clearing the
     * flag keeps darkimg, but paint stops using it.
     */
    public void setDownDarkened(boolean flag) {
        darkened = flag;
        if (flag) {
            ImageProducer imageproducer = img.getSource();
            RGBImageFilter rgbimagefilter = new DimFilter(this);
            darkimg = createImage(new FilteredImageSource(imageproducer, rgbimagefilter));
            prepareImage(darkimg, this);
        }
    }

    /**
     * Only NORTH and SOUTH are accepted; TooltipThread places the box above the button for any
     * value other than SOUTH.
     */
    public void setTooltipPosition(int pos) {
        if (pos != LABEL_NORTH && pos != LABEL_SOUTH) return;
        ttpos = pos;
    }

    /**
     * When set, TooltipThread grows the box from one pixel to full height in 5 ms steps instead of
     * showing it at once.
     */
    public void setSlidingTooltip(boolean flag) {
        sliding = flag;
    }

    /**
     * Resetting action keeps a button from staying drawn pressed or highlighted across an enable
     * change.
     */
    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        action = NORMAL;
        repaint();
    }

    public boolean isEnabled() {
        return super.isEnabled();
    }

    /**
     * Pops a sticky group member out when another member takes the group.
     */
    private void releaseButton() {
        isdown = false;
        action = NORMAL;
        repaint();
    }

    /**
     * Measures the preferred size unless prefdimset, applies it with setSize, and revalidates the
     * parent so its layout picks up the change. Example with border 8, a 16x16 image, a SOUTH
     * label 40 wide and font height 15: width max(16+16, 40+16)=56, height 16+16+15+8=55.
     */
    private void calcDim() {
        loaded = false;
        if (prefdimset == false) {
            FontMetrics fontmetrics = getFontMetrics(currft);
            int textWidth = 0;
            int textHeight = 0;
            int calcWidth = 0;
            int calcHeight = 0;
            if (img != null) {
                textWidth = img.getWidth(null);
                textHeight = img.getHeight(null);
                calcWidth = textWidth + border + border;
                calcHeight = textHeight + border + border;
                if (position == LABEL_SOUTH || position == LABEL_NORTH) {
                    calcHeight += fontmetrics.getHeight() + border;
                    textWidth = fontmetrics.stringWidth(text);
                    int workwid = textWidth + border + border;
                    if (workwid > calcWidth) calcWidth = workwid;
                } else if (position == LABEL_EAST || position == LABEL_WEST) {
                    textWidth = fontmetrics.stringWidth(text);
                    textWidth += border + border + border + calcWidth;
                    calcWidth = textWidth;
                    textHeight = fontmetrics.getHeight();
                    textHeight += border + border;
                    if (textHeight > calcHeight) calcHeight = textHeight;
                }
            } else if (position != TOOLTIP) {
                calcWidth = fontmetrics.stringWidth(text) + border + border + border + border;
                calcHeight = fontmetrics.getHeight() + border + border;
            } else {
                calcWidth = SIZE;
                calcHeight = SIZE;
            }
            prefdim = new Dimension(calcWidth, calcHeight);
        }
        // Runs even with a fixed prefdim, so a size set through setPreferredSize is applied too.
        setSize(prefdim);
        Container container = getParent();
        if (container != null) {
            container.invalidate();
            container.validate();
        }
    }

    /**
     * Walks up the parent chain to the nearest Frame and stores it in the static frame; without
     * one, frame stays as it was.
     */
    private void setFrame() {
        Component component = getParent();
        while (component != null && !(component instanceof Frame))
            component = component.getParent();
        if (component != null)
            frame = (Frame) component;
    }

    /**
     * Goes straight to paint; paint itself fills the face only when opaque.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        if (!loaded) {
            // Without a parent there is no colour to inherit, so nothing is drawn and loaded stays
            // false.
            if (getParent() == null)
                return;
            if (position == TOOLTIP && frame == null)
                setFrame();
            fore = getForeground();
            if (opaque)
                back = background;
            else {
                back = getParent().getBackground();
            }
            // Used for the embossed text of a disabled label.
            darker = back.darker();
            Dimension dimension = getSize();
            wid = dimension.width;
            hgt = dimension.height;
            wless1 = wid - 1;
            hless1 = hgt - 1;
            if (img != null) {
                // Centres the image horizontally, clamped to 0 when the image is wider than the
                // button.
                imgxoff = (wid - img.getWidth(null)) / 2;
                if (imgxoff < 0)
                    imgxoff = 0;
            }
            if (position != TOOLTIP) {
                FontMetrics fontmetrics = getFontMetrics(currft);
                int j;
                j = fontmetrics.stringWidth(text);
                if (position == LABEL_SOUTH || position == LABEL_NORTH) {
                    int himg = 0;
                    if (img != null)
                        himg = img.getHeight(null) + border;
                    // ybase centres the image-and-text stack vertically. With hgt 55, image 16,
                    // border 8 and font height 15, ybase=(55-24-15)/2=8, so SOUTH puts the image
                    // at y 8 and the text baseline at 55-8-descent.
                    int ybase = (hgt - himg - fontmetrics.getHeight()) / 2;
                    textxoff = (wid - j) / 2;
                    if (position == LABEL_SOUTH) {
                        imgyoff = ybase;
                        textyoff = hgt - ybase - fontmetrics.getDescent();
                    } else {
                        // NORTH: the text sits on top and the image one font height and one inset
                        // below it.
                        imgyoff = ybase + fontmetrics.getHeight() + border;
                        textyoff = (ybase + fontmetrics.getHeight()) - fontmetrics.getDescent();
                    }
                } else if (img != null) {
                    j = img.getHeight(null);
                    if (j >= hgt) imgyoff = 0;
                    else imgyoff = (hgt - j) / 2;
                    j = fontmetrics.stringWidth(text);
                    imgxoff = (wid - img.getWidth(null) - border - j) / 2;
                    if (position == LABEL_EAST) {
                        textxoff = imgxoff + img.getWidth(null) + border;
                    } else {
                        textxoff = imgxoff;
                        imgxoff = textxoff + j + border;
                    }
                    // The baseline is the top of the vertically centred font box plus its height
                    // minus the descent.
                    textyoff = (hgt - fontmetrics.getHeight()) / 2 + fontmetrics.getHeight() - fontmetrics.getDescent();
                } else {
                    j = fontmetrics.stringWidth(text);
                    textxoff = (wid - j) / 2;
                    textyoff = (hgt - fontmetrics.getHeight()) / 2 + fontmetrics.getHeight() - fontmetrics.getDescent();
                }
            } else if (img != null) {
                imgyoff = (hgt - img.getHeight(null)) / 2;
                if (imgyoff < 0) imgyoff = 0;
            }
            loaded = true;
        }
        if (opaque) {
            g.setColor(back);
            g.fillRect(0, 0, wid, hgt);
        }
        // setLitup(true) keeps an enabled button in HLIGHT whenever it would otherwise be NORMAL.
        if (highlight && action == NORMAL && isEnabled()) {
            action = HLIGHT;
            exited = false;
        }
        // A sticky button that is held down paints pressed whatever the hover state.
        if (sticky && isdown) {
            action = DEPRESS;
        }
        switch (action) {
            case HLIGHT:
                // After an exit, HLIGHT falls through to the plain drawing below.
                if (!exited) {
                    if (img != null)
                        g.drawImage(img, imgxoff, imgyoff, null);
                    drawLabel(g);
                    paintBorder(g, wid, hgt, true, back, border_width, outline, fore);
                    break;
                }
            // Plain state with no border; the image comes from altimg when grayed_out is set or
            // the button is disabled.
            default:
                if (img != null) {
                    if (grayed_out)
                        g.drawImage(altimg, imgxoff, imgyoff, null);
                    else if (!isEnabled()) {
                        g.drawImage(altimg, imgxoff, imgyoff, null);
                    } else
                        g.drawImage(img, imgxoff, imgyoff, null);
                }
                drawLabel(g);
                break;
            // Pressed: the content is shifted one pixel down and right, with a sunken border.
            case DEPRESS:
                if (img != null)
                    g.drawImage(darkened ? darkimg : img, imgxoff + 1, imgyoff + 1, null);
                if (position != TOOLTIP) {
                    g.setColor(fore);
                    g.setFont(currft);
                    g.drawString(text, textxoff + 1, textyoff + 1);
                }
                paintBorder(g, wid, hgt, false, back, border_width, outline, fore);
                break;
            // Shown after a keyboard activation: raised border as in HLIGHT.
            case RELEASED:
                if (img != null)
                    g.drawImage(img, imgxoff, imgyoff, null);
                drawLabel(g);
                paintBorder(g, wid, hgt, true, back, border_width, outline, fore);
                break;
        }
    }

    /**
     * Draws bwidth nested 3D rectangles in xback, each one pixel in and two pixels smaller, and
     * draw3DRect derives the light and dark edges from that colour. For bwidth 2 on 56x55 the
     * rectangles are (0,0,55,54) and (1,1,53,52). Nothing is drawn when border_width is 0, and the
     * outline spans the size cached by the last layout pass.
     */
    public void paintBorder(Graphics g, int w, int h, boolean raised, Color xback, int bwidth, boolean xoutline, Color xfore) {
        if (border_width == 0) return;
        int width = w - 1;
        int height = h - 1;
        int x = 0;
        int y = 0;
        Color color = xback;
        g.setColor(color);
        int count = 0;
        do {
            if (count >= bwidth) break;
            g.draw3DRect(x++, y++, width, height, raised);
            width -= 2;
            height -= 2;
            count++;
        } while (true);
        if (xoutline) {
            color = xfore;
            g.setColor(color);
            g.drawRect(0, 0, wless1, hless1);
        }
    }

    /**
     * A disabled label is embossed: a white copy one pixel to the right, then a copy in the darker
     * background on top.
     */
    private void drawLabel(Graphics g) {
        if (position != TOOLTIP) {
            g.setFont(currft);
            if (isEnabled()) {
                g.setColor(fore);
                g.drawString(text, textxoff, textyoff);
            } else {
                g.setColor(Color.white);
                g.drawString(text, textxoff + 1, textyoff);
                g.setColor(darker);
                g.drawString(text, textxoff, textyoff);
            }
        }
    }

    /**
     * Values outside 0 to POSITIONS-1 are ignored; accepted values trigger a re-measure.
     */
    public void setTextPosition(int pos) {
        if (pos < 0 || pos >= POSITIONS)
            return;
        position = pos;
        calcDim();
    }

    /**
     * The outline is drawn over the outermost bevel ring, so a width of 1 is raised to 2, which
     * leaves one ring showing.
     */
    public void setOutlineDrawn(boolean flag) {
        outline = flag;
        if (flag && border_width == 1)
            border_width = 2;
    }

    public void setSticky(boolean flag) {
        sticky = flag;
    }

    /**
     * Joining a group makes the button sticky; leaving a group leaves sticky as it is.
     */
    public void setInGroup(boolean flag) {
        if (flag == true) {
            setSticky(true);
        }
        ingroup = flag;
    }

    public void setImageGrayOutEnabled(boolean flag) {
        grayed_out = flag;
    }

    public void setLitup(boolean flag) {
        highlight = flag;
        action = NORMAL;
        repaint();
    }

    /**
     * A TOOLTIP button keeps its size because its text is not drawn on it; the font still reaches
     * the tooltip through currft.
     */
    public void setFont(Font font) {
        super.setFont(font);
        currft = font;
        if (position != TOOLTIP)
            calcDim();
    }

    /**
     * Negative insets become 0. With a fixed preferred size only the offsets are recomputed, on
     * the next paint.
     */
    public void setBorderInset(int inset) {
        if (inset < 0)
            border = 0;
        else
            border = inset;
        if (prefdimset)
            loaded = false;
        else
            calcDim();
    }

    /**
     * Negative widths are ignored, and 0 turns the bevel off; the change shows on the next
     * repaint.
     */
    public void setBorderWidth(int bw) {
        if (bw < 0) return;
        border_width = bw;
    }

    /**
     * Passing the same Dimension object again does nothing; null returns to measured sizing.
     */
    public void setPreferredSize(Dimension dimension) {
        if (dimension == prefdim) {
            return;
        }
        if (dimension == null) {
            prefdimset = false;
        } else {
            prefdim = dimension;
            prefdimset = true;
        }
        calcDim();
    }

    public Dimension getPreferredSize() {
        if (prefdim == null)
            return new Dimension(SIZE, SIZE);
        else
            return prefdim;
    }

    /**
     * The minimum size is the same as the preferred size.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void setText(String txt) {
        if (txt == null)
            text = "";
        else
            text = txt;
        calcDim();
        repaint();
    }

    public Color getTextColor() {
        return getForeground();
    }

    /**
     * When set, paint fills the face with background instead of leaving the parent showing
     * through.
     */
    public void setOpaque(boolean flag) {
        opaque = flag;
    }

    /**
     * Clears loaded so back is reread on the next paint; the colour is used only when opaque.
     */
    public void setButtonBackground(Color color) {
        loaded = false;
        background = color;
    }

    public void setTooltipBackground(Color color) {
        if (color == null)
            setBackground(Color.white);
        else
            setBackground(color);
    }

    /**
     * Presses or releases a sticky button from code, with the same group bookkeeping as a mouse
     * press but without firing an action. Non-sticky buttons ignore it.
     */
    public void setDepressed(boolean flag) {
        if (sticky) {
            if (flag && !isdown) {
                isdown = true;
                action = DEPRESS;
                repaint();
                if ((ingroup) && (currbutton != this)) {
                    if (currbutton != null)
                        currbutton.releaseButton();
                    currbutton = this;
                }
            } else if (!flag && isdown) {
                releaseButton();
                if (ingroup)
                    currbutton = null;
            }
        }
    }

    public boolean isDepressed() {
        return isdown;
    }

    public static IEButton getDepressedButton() {
        return currbutton;
    }

    public void setTooltipTimeDelay(long wait) {
        boxwait = wait;
    }

    public void setActionCommand(String txt) {
        command = txt;
    }

    /**
     * Creates the list on first use, under the same lock as the copy made in fireAction.
     */
    public synchronized void addActionListener(ActionListener actionlistener) {
        if (listeners == null) listeners = new Vector(1);
        listeners.addElement(actionlistener);
    }

    public boolean isFocusTraversable() {
        return istraversable;
    }

    public void setFocusTraversable(boolean flag) {
        istraversable = flag;
    }

    /**
     * Each call resets interval to 60 ms, so setRepeatInterval must come after it.
     */
    public void setRepeat(boolean flag) {
        repeat = flag;
        interval = 60L;
    }

    public void setRepeatInterval(long ms) {
        interval = ms;
    }

    /**
     * Copies the listeners under the lock and calls them outside it, so a listener that adds
     * listeners does not change the current round. The command falls back to the label text. This
     * runs on the calling thread, including RepeatThread.
     */
    public void fireAction() {
        Vector vector = null;
        if (listeners == null) return;
        synchronized (this) {
            vector = (Vector) listeners.clone();
        }
        ActionEvent actionevent;
        if (command != null)
            actionevent = new ActionEvent(this, 0, command);
        else
            actionevent = new ActionEvent(this, 0, text);
        for (int i = 0; i < vector.size(); i++) {
            ActionListener actionlistener = (ActionListener) vector.elementAt(i);
            actionlistener.actionPerformed(actionevent);
        }

    }

    /**
     * For focus-traversable buttons, gaining and losing focus act like the pointer entering and
     * leaving.
     */
    private static class FocusHandler extends FocusAdapter {
        private final IEButton owner;
        private FocusHandler(IEButton owner) {

            this.owner = owner;
        }

        public void focusGained(FocusEvent focusevent) {
            if (owner.istraversable) {
                owner.exited = false;
                owner.action = HLIGHT;
                owner.handle.repaint();
            }
        }

        public void focusLost(FocusEvent focusevent) {
            if (owner.istraversable) {
                owner.exited = true;
                owner.action = NORMAL;
                owner.handle.repaint();
            }
        }
    }

    /**
     * Enter or Space press the button. down ignores key repeats until release, and a release of
     * either key fires the action and paints RELEASED.
     */
    private static class KeyHandler extends KeyAdapter {
        boolean down;
        private final IEButton owner;

        private KeyHandler(IEButton owner) {
            this.owner = owner;
        }

        public void keyTyped(KeyEvent keyevent) {
        }

        public void keyPressed(KeyEvent keyevent) {
            if (owner.istraversable && !down && (keyevent.getKeyCode() == KeyEvent.VK_ENTER || keyevent.getKeyCode() == KeyEvent.VK_SPACE)) {
                down = true;
                owner.action = DEPRESS;
                owner.handle.repaint();
            }
        }

        public void keyReleased(KeyEvent keyevent) {
            if (owner.istraversable && (keyevent.getKeyCode() == KeyEvent.VK_ENTER || keyevent.getKeyCode() == KeyEvent.VK_SPACE)) {
                down = false;
                owner.fireAction();
                owner.action = RELEASED;
                owner.handle.repaint();
            }
        }
    }

    /**
     * Waits 300 ms, then fires every interval ms while canrepeat holds. rp is cleared on exit, so
     * a later press can start a new thread.
     */
    static class RepeatThread extends Thread {
        private final IEButton owner;


        RepeatThread(IEButton owner) {
            this.owner = owner;
        }

        public void run() {
            if (owner.interval < 5L) owner.interval = 5L;
            try {
                // An interrupt during the first delay is ignored; during the loop it ends the
                // thread.
                sleep(300L);
            }
            catch (InterruptedException interruptedexception) {
            }
            while (owner.canrepeat) {
                try {
                    sleep(owner.interval);
                }
                catch (InterruptedException interruptedexception1) {
                    break;
                }
                // Checked again after the sleep, so a release during the wait does not cause one
                // more fire.
                if (owner.canrepeat)
                    owner.fireAction();
            }
            owner.rp = null;
        }
    }

    public void processMouseEvent(MouseEvent mouseevent) {
        switch (mouseevent.getID()) {
            // A press first cancels any pending or visible tooltip.
            case MouseEvent.MOUSE_PRESSED:
                if (!isEnabled()) return;
                synchronized (handle) {
                    canrun = false;
                    if (txtbox != null) {
                        txtbox.dispose();
                        txtbox = null;
                    }
                }
                if (repeat) {
                    if (currbutton != handle) {
                        canrepeat = true; // also while an earlier thread still waits
                        if (rp == null) {
                            rp = new RepeatThread(this);
                            rp.start();
                        }
                    }
                }
                // A sticky press toggles. Pressing a held button releases it and returns without
                // repainting or firing. Otherwise the button is held, fires, and takes the group
                // slot from the previous holder.
                if (sticky) {
                    if (isdown) {
                        isdown = false;
                        canrepeat = false;
                        if (ingroup) {
                            currbutton = null;
                        }
                        return;
                    }
                    isdown = true;
                    fireAction();
                    if ((ingroup) && (currbutton != handle)) {
                        if (currbutton != null) {
                            currbutton.releaseButton();
                        }
                        currbutton = handle;
                    }
                }
                action = DEPRESS;
                repaint();
                // Reached on every press except a sticky un-toggle; rp keeps a second thread from
                // starting.
                if (repeat) {
                    canrepeat = true;
                    if (rp == null) {
                        rp = new RepeatThread(this);
                        rp.start();
                    }
                }
                break;

            // A non-sticky button fires on release only if the pointer is still inside. A sticky
            // button fires again on the release that follows its un-toggle, so it fires once going
            // in and once coming out.
            case MouseEvent.MOUSE_RELEASED:
                if (!isEnabled()) return;
                if (!sticky) {
                    canrepeat = false;
                    if (contains(mouseevent.getX(), mouseevent.getY())) {
                        action = HLIGHT;
                        repaint();
                        fireAction();
                    }
                } else if (ingroup) {
                    if (currbutton == null) {
                        action = HLIGHT;
                        repaint();
                        fireAction();
                    }
                } else if (!isdown) {
                    action = HLIGHT;
                    repaint();
                    fireAction();
                }
                break;

            // The held group member ignores hover so it stays drawn pressed. A TOOLTIP button with
            // text starts a tooltip thread unless one is already running for it.
            case MouseEvent.MOUSE_ENTERED:
                if (!isEnabled()) return;
                if (currbutton == handle) {
                    break;
                }
                exited = false;
                if (!highlight) {
                    action = HLIGHT;
                    repaint();
                }
                if (position == TOOLTIP && !text.equals(EMPTY) && runner == null) {
                    runner = new TooltipThread(this);
                    canrun = true;
                    runner.start();
                }
                break;

            case MouseEvent.MOUSE_EXITED:
                if (!isEnabled()) return;
                if (currbutton == handle) {
                    break;
                }
                // Cancels the tooltip under the lock, so TooltipThread cannot create or resize the
                // box at the same time.
                exited = true;
                synchronized (handle) {
                    canrun = false;
                    if (txtbox != null) {
                        txtbox.dispose();
                        txtbox = null;
                    }
                }
                action = NORMAL;
                repaint();
                break;
        }
        // Passes the event on so registered MouseListeners still receive it.
        super.processMouseEvent(mouseevent);
    }

    /**
     * Waits boxwait ms, then, holding the handle lock and only if canrun is still set and frame is
     * known, builds the box and places it one pixel below or above the button on screen. In
     * sliding mode it then grows the box. runner is cleared on every exit path so the next entry
     * can start a thread.
     */
    static class TooltipThread extends Thread {
        private final IEButton owner;
        TooltipThread(IEButton owner) {
            this.owner = owner;
        }

        public void run() {
            if (owner.canrun == false) {
                owner.runner = null;
                return;
            }
            try {
                sleep(owner.boxwait);
            }
            catch (InterruptedException interruptedexception) {
                owner.runner = null;
                return;
            }
            int bottom = 0;
            Dimension dimension;
            int height;
            Point point;
            synchronized (owner.handle) {
                if (owner.canrun == false || frame == null) {
                    owner.runner = null;
                    return;
                }
                owner.txtbox = new TooltipBox(owner);
                dimension = owner.txtbox.getSize();
                height = dimension.height;
                point = owner.handle.getLocationOnScreen();
                if (!owner.sliding) {
                    if (owner.ttpos == LABEL_SOUTH) {
                        owner.txtbox.setLocation(point.x, (point.y + owner.handle.getSize().height) + 1);
                    } else {
                        owner.txtbox.setLocation(point.x, (point.y - dimension.height) - 1);
                    }
                    owner.txtbox.setVisible(true);
                    owner.runner = null;
                    return;
                }
                // Sliding keeps one edge fixed. For SOUTH with height 20 and top 100, step 2 gives
                // bounds y 118 and height 2, and step 20 gives y 100 and height 20. For NORTH the
                // bottom edge stays at point.y.
                int top = (point.y + owner.handle.getSize().height) + 1;
                if (owner.ttpos == LABEL_SOUTH) {
                    owner.txtbox.setLocation(point.x, top);
                } else {
                    owner.txtbox.setLocation(point.x, point.y - 1);
                }
                owner.txtbox.setSize(1, 1);
                owner.txtbox.setVisible(true);
                bottom = top + height;
            }
            // Each 5 ms step grows the box by one pixel and stops early if canrun clears or the
            // box has been disposed.
            for (int step = 2; step <= height; step++) {
                try {
                    sleep(5L);
                }
                catch (InterruptedException interruptedexception1) {
                    break;
                }
                synchronized (owner.handle) {
                    if (owner.canrun == false || owner.txtbox == null) break;
                    if (owner.ttpos == LABEL_SOUTH) {
                        owner.txtbox.setBounds(point.x, bottom - step, dimension.width, step);
                    } else {
                        owner.txtbox.setBounds(point.x, point.y - step, dimension.width, step);
                    }
                }
            }

            owner.runner = null;
        }
    }

    /**
     * An owned window on the shared frame with a label in the button's font and foreground, on the
     * button's component background. It is packed to the label, then the layout is turned off so
     * the label keeps its packed bounds while the window is resized.
     */
    private static class TooltipBox extends Window {
        private final IEButton owner;
        TooltipBox(IEButton owner) {
            super(frame);
            this.owner = owner;
            setBackground(owner.handle.getBackground());
            setLayout(new BorderLayout());
            // Alignment 1 is Label.CENTER.
            Label label = new Label(owner.text, 1);
            label.setFont(owner.currft);
            label.setForeground(owner.fore);
            add(label, "Center");
            pack();
            setLayout(null);
        }

        /**
         * Draws a one-pixel frame around the box, skipped once canrun has been cleared.
         */
        public void paint(Graphics g) {
            Dimension dimension = getSize();
            if (!owner.canrun)
                return;
            g.drawRect(0, 0, dimension.width - 1, dimension.height - 1);
        }

        /**
         * The one-pixel insets leave room for the frame drawn in paint.
         */
        public Insets getInsets() {
            return new Insets(1, 1, 1, 1);
        }

    }

    /**
     * Replaces each colour channel with the mean of the three and keeps alpha. For example,
     * 0xFF306090 gives (48+96+144)/3=96=0x60, so 0xFF606060.
     */
    private static class GrayFilter extends RGBImageFilter {
        private final IEButton owner;
        public GrayFilter(IEButton owner) {
            this.owner = owner;
            // Lets the filter run on palette entries instead of every pixel, which is valid
            // because the result depends only on the colour.
            canFilterIndexColorModel = true;
        }

        public int filterRGB(int x, int y, int rgb) {
            int r = rgb & 0xff0000;
            int g = rgb & 0xff00;
            int b = rgb & 0xff;
            int av = (r >> 16) + (g >> 8) + b;
            av /= 3;
            return (rgb & 0xff000000) + (av << 16) + (av << 8) + av;
        }
    }

    /**
     * Flips the three colour channels and leaves alpha: 0xFF306090 becomes 0xFFCF9F6F.
     */
    static class InvertFilter extends RGBImageFilter {
        private final IEButton owner;
        public InvertFilter(IEButton owner) {
            this.owner = owner;
            canFilterIndexColorModel = true;
        }

        public int filterRGB(int x, int y, int rgb) {
            return rgb ^ 0xffffff;
        }
    }

    /**
     * Clears the 0x50 bits of each channel, darkening it: 0xFFFFFFFF becomes 0xFFAFAFAF, and
     * 0xFF306090 becomes 0xFF202080.
     */
    static class DimFilter extends RGBImageFilter {
        private final IEButton owner;
        public DimFilter(IEButton owner) {
            this.owner = owner;
            canFilterIndexColorModel = true;
        }

        public int filterRGB(int x, int y, int rgb) {
            return rgb & ~0x505050;
        }
    }

}
