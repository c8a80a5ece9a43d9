package com.zenrovik.jicasso;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;

/**
 * 
 * This class is just to generate some self-indulgent eye candy
 * 
 * It puts up an undecorated window in the centre of the screen
 * with some scrolling text and various images floating
 * across the screen
 */

public class Splash extends Window implements Runnable {
	
	
	/**
	 * Constructor which sets up the window and starts the thread
	 * running
	 */
	
	public Splash(Dimension d) {
		// Window needs an owner Frame, so a hidden one is made just for this.
		super(new Frame());
		setSize(DIM,DIM);
		// Centres the window on the given size, e.g. a 1024x768 screen gives (387,259).
		setLocation((d.width-DIM)/2,(d.height-DIM)/2);
		setVisible(true);
		tile=new BufferedImage(WID2,WID2,BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = tile.createGraphics();
		setHints(g);
		// Gradient runs from red at the bottom-left corner to yellow at the top-right.
		g.setPaint(new GradientPaint(0,WID2,Color.red,WID2,0,Color.yellow));
		g.fillRect(0,0,WID2,WID2);
		g.setColor(Color.yellow);
		// Two nested one-pixel outlines make a 2-pixel yellow border. drawRect covers width+1
		// pixels, hence the -1 and -3.
		g.drawRect(0,0,WID2-1,WID2-1);
		g.drawRect(1,1,WID2-3,WID2-3);
		Thread t = new Thread(this);
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
	}
	
	
	/**
	 * Update
	 * 
	 * Just call paint to avoid flicker
	 */
	
	public  void update(Graphics g) {
		paint(g);

	}
	
	
	/**
	 * Paint
	 * 
	 * Paints the scene by drawing a blue rectangle and
	 * then overlaying the tiles on it using the current
	 * offset variables.
	 */
	
	public  void paint(Graphics g) {
		// The buffer is made once, on the first paint, and reused. The window was made visible in
		// the constructor, so createImage has a peer by then.
		if (offscreen == null)
			offscreen = createImage(DIM,DIM);
		Graphics img = offscreen.getGraphics();
		Graphics2D og = (Graphics2D)img;
		setHints(og);
		og.setColor(Color.black);
		og.fillRect(0,0,DIM,DIM);
		og.setColor(Color.blue);
		og.drawRect(0,0,DIM-1,DIM-1);
		og.drawRect(1,1,DIM-3,DIM-3);
		if (shapes) {
			// Tiles are drawn at 70% opacity so overlapping ones show through each other. The
			// middle tile never moves.
			og.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.7f));
			og.drawImage(tile,30,offset,null);
			og.drawImage(tile,65,65,null);
			og.drawImage(tile,110,offset2,null);
		}
		// Opacity goes back to full so the text is not drawn translucent.
		og.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1f));
		og.setColor(Color.white);
		if (text) 
			if (txt != null) {
			og.setFont(titleFont);
			og.drawString(txt,1,57);
		}

		og.setFont(footerFont);
		og.drawString("By Jordan Doe",10,DIM-8);
		// The whole frame is copied in one draw, which keeps partial frames off screen.
		g.drawImage(offscreen,0,0,null);
		// Only the buffer's graphics is disposed. g belongs to the caller.
		img.dispose();
	}
	
	void setHints(Graphics2D og) {
		og.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		      RenderingHints.VALUE_ANTIALIAS_ON);
		og.setRenderingHint(RenderingHints.KEY_RENDERING,
	    	      RenderingHints.VALUE_RENDER_QUALITY);		
	}
	
	/**
	 * Run method.  
	 * 
	 * The run method starts off sliding some images across the screen
	 * as simply overlaid shapes.  Fairly pointless but a bit of fun.
	 * 
	 * When these are done with it then  prints a scrolling string by 
	 * incrementally changing a timer index into the product name string.
	 */
	public void run() {
		// The first tile starts 190 above the window and the third below its bottom edge. Both
		// move 5 pixels every 25 ms for 44 steps, until offset reaches 30. That leaves the third
		// tile at y=110, so its 65 limit is not hit with these values.
		offset=-WID1;
		offset2=DIM+80;
		shapes=true;
		String p = ESUtils.PRODUCT;
		int l = p.length();
		try {
			while (true) {
				if (offset < 30) {
					Thread.sleep(25);
					offset+=5;
					if (offset2 > 65)
						offset2-=5;
					repaint();
				} else {
					text=true;
					// i runs to l inclusive so the last frame shows the whole name. The first
					// frame shows an empty string.
					for (int i=0;i<=l;i++) {
						Thread.sleep(35);
						txt=p.substring(0,i);
						repaint();
					}
					// The thread ends here and leaves the final frame on screen.
					return;
				}
			}
		} catch (InterruptedException e) {}
	}
    

	
	BufferedImage tile;				// Tile image
	int offset;						// Y axis offset for first tile
	int offset2;					// Y axis offset for third tile
	boolean shapes;					// True when floating tiles onscreen
	boolean text=false;				// True when string is being painted
	String txt;						//	Current scrolling text output
	Image offscreen;				// Offscreen image for double buffering
	
	Thread runner;					// Not used
	
	final static int DIM=250;				// Dimension of the splash screen
	final static int WID1=190;				// Starting distance of the first tile above the window
	final static int WID2=120;				// Width of shapes
	
	Font titleFont = new Font("sansserif.bold",Font.BOLD,26);
	Font footerFont = new Font("sansserif.bold",Font.BOLD,10);

}
