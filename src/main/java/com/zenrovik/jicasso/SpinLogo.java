/*
 * Paints a small spinning square pyramid in perspective, with a dot-matrix character on each
 * visible side. The first paint sizes the geometry from the component's size in classInit and
 * starts a thread; run then advances the rotation every 120 ms and requests a repaint. Each paint
 * projects the four faces, skips those turned away, fills the rest and draws each face's character
 * as small filled circles. When a face turns back into view it takes the next entry of msg and a
 * new random colour, so the characters cycle as the pyramid spins.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

class SpinLogo extends Component implements Runnable {
	/**
	 * Set by the first paint, which only initializes and returns; drawing starts with the next
	 * repaint.
	 */
	boolean loaded;

	int nextpos = 0;

	/**
	 * 13 entries; nextpos wraps to 0 on reaching this.
	 */
	int msglen = msg.length;

	int xoff, yoff;

	double zoff;

	Vertex[] verts, orig;

	Face[] faces;

	LED[] leds;

	double angle;

	Vertex spun = new Vertex(0, 0, 0);

	double DIM;

	int[] ys, xs;

	double inc;

	int currstep;

	double[] sinarr, cosarr;

	/**
	 * steps frames make one full turn; persp is the projection distance and zoff is set to it, so
	 * a point at z = 0 is drawn at scale 1.
	 */
	int steps = 50, persp = 700, blobsep = 0, dimwid;

	Dimension dim;

	public Dimension getPreferredSize () {
		return new Dimension (60, 30);
	}

	// called on the first paint, once the size is known
	void classInit() {
		// For the preferred 60 by 30 size: dimwid = 60 - 4 = 56, xoff = 30, and the fixed yoff of
		// 28 puts the base (model y = 0) at screen row 28 and the apex (y = 28) at row 0.
		dimwid = dim.width - dim.width / 15;
		xoff = dim.width / 2;
		yoff = 28;
		verts = new Vertex[POINTS];
		orig = new Vertex[POINTS];
		faces = new Face[SIDES];
		leds = new LED[LEDNUM];
		// The base square's diagonal is about dimwid: side = 56 / √2 ≈ 39.6 and sideby2 = 19;
		// halfwid = 28 is the apex height and hgt ≈ 33.8 the slant height from a base edge's
		// midpoint to the apex.
		side = dimwid / Math.sqrt(2);
		sideby2 = (int) (side / 2.);
		halfwid = (dimwid / 2);
		hgt = Math.sqrt(sideby2 * sideby2 + halfwid * halfwid);
		// Sizes the 5 by 7 dot grid to fit a face: here blockd = 33.8 * 39.6 / (169 + 396) ≈ 2.37,
		// so block = 2, bhalfhgt ≈ 8.3, threeblock = 6 and bloblen = 2.
		blockd = (hgt * side / (5 * hgt + 10 * side));
		block = (int) (blockd); // width and height of each block = length of a
		// side
		bhalfhgt = 7 * blockd / 2.;
		halfblock = (block / 2);
		threeblock = block + block + block;
		// Diameter of each ball is how much (block) the ball's center
		// shifts... Minus the separation
		bloblen = block - 2 * blobsep;
		halfminussep = halfblock - blobsep;
		// Here turnsin ≈ 0.83 and turncos ≈ 0.56; they tilt each dot grid from upright into the
		// slope of a side face.
		turnsin = (halfwid / hgt); // sin of angle of upper vertex, that we're
		// turning...
		turncos = (sideby2 / hgt);
		// angle for set of 'steps'' rotation, per step...
		inc = (2 * Math.PI / steps);
		currstep = 0;
		sinarr = new double[steps];
		cosarr = new double[steps];
		angle = 0;
		// Each table holds the negated angle of step k, so spin only looks values up.
		for (int k = 0; k < steps; ++k, angle += inc) {
			cosarr[k] = Math.cos(-angle);
			sinarr[k] = Math.sin(-angle);
		}
		xs = new int[SIDEPTS];
		ys = new int[SIDEPTS];
		// Apex on the y axis; the four base corners lie on a square at y = 0 centred on the
		// origin.
		verts[0] = new Vertex(0, halfwid, 0);
		verts[1] = new Vertex(-sideby2, 0, -sideby2);
		verts[2] = new Vertex(sideby2, 0, -sideby2);
		verts[3] = new Vertex(sideby2, 0, sideby2);
		verts[4] = new Vertex(-sideby2, 0, sideby2);
		// Faces hold the same Vertex objects as verts, so run's rotation of verts moves the faces
		// without rebuilding them.
		faces[0] = new Face(verts[0], verts[2], verts[1]);
		faces[1] = new Face(verts[0], verts[3], verts[2]);
		faces[2] = new Face(verts[0], verts[4], verts[3]);
		faces[3] = new Face(verts[0], verts[1], verts[4]);
		// LEDs are made here, after block is set, because the LED constructor lays out its grid in
		// multiples of block.
		for (int k = 0; k < LEDNUM; leds[k] = new LED (), ++k);
		// orig keeps the unrotated pose; every frame is computed from it, so rounding does not
		// build up over turns.
		for (int k = 0; k < POINTS; orig[k] = new Vertex(verts[k].x, verts[k].y,
				verts[k].z), ++k);
		double shiftA = bhalfhgt + threeblock;
		double shiftB = bhalfhgt + block + block / 2;
		// Each pass moves point k of all four dot grids: every grid is lifted by shiftA, tilted by
		// turnsin/turncos and pushed out by sideby2 onto its own side of the unrotated pyramid.
		for (int k = 0; k < 35; ++k) {
			// we do all these 4 sides in one loop, we DO rotations per point
			Vertex vv = leds[0].pts[k];
			vv.y += shiftA;
			double y = turnsin * vv.y - turncos * vv.z;
			vv.z = -turnsin * vv.z + turncos * vv.y - sideby2;
			vv.y = y;
			vv = leds[1].pts[k];
			// this one is turned onto the z axis, rotated, and then shifted
			// left/right
			double save = vv.x;
			vv.x = vv.z;
			vv.z = save;
			vv.y += shiftA; // shift up... it's just the other side
			y = turnsin * vv.x - turncos * vv.y;
			vv.y = turncos * vv.x + turnsin * vv.y;
			// no z shift, only the left/right shift
			vv.x = y + sideby2;
			vv = leds[2].pts[k];
			vv.x = -vv.x; // flip it SO x coords will grow into here!
			vv.y += shiftA;
			y = turnsin * vv.y + turncos * vv.z;
			vv.z = -turnsin * vv.z - turncos * vv.y + sideby2;
			vv.y = y;
			vv = leds[3].pts[k];
			// the same as the 2nd one, except that the x coords are flipped
			// into the z direction
			vv.z = -vv.x;
			vv.x = 0;
			vv.y += shiftA;
			y = vv.x * -turnsin + vv.y * turncos;
			vv.y = vv.x * turncos + vv.y * turnsin;
			vv.x = y - sideby2;
		}
		zoff = persp;
	}

	/**
	 * Calls paint directly instead of AWT's default clear-then-paint; paint fills the background
	 * itself.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics gr) {
		if (!loaded) {
			loaded = true;
			dim = getSize();
			classInit();
			runner = new Thread(this);
			runner.start();
			// Taken from the parent so the background matches the container.
			back = getParent().getBackground();
			return;
		}
		Dimension dim = getSize();
		Graphics2D g = (Graphics2D) gr;
		g.setColor(back);
		g.fillRect(0, 0, dim.width, dim.height);
		for (int k = 0; k < SIDES; ++k) {
			Face f = faces[k];
			// perspective projection of the face's corners
			double v = persp / (f.v1.z + zoff);
			double v1x = v * f.v1.x;
			double v1y = v * f.v1.y;
			v = persp / (f.v2.z + zoff);
			double v2x = v * f.v2.x;
			double v2y = v * f.v2.y;
			v = persp / (f.v3.z + zoff);
			double v3x = v * f.v3.x;
			double v3y = v * f.v3.y;
			// faces turned away are not drawn
			if ((v1x - v2x) * (v3y - v2y) - (v1y - v2y) * (v3x - v2x) < 0) {
				f.showing = false;
				continue;
			}
			if (!f.showing) {
				leds[k].val = nextpos++;
				if (nextpos == msglen)
					nextpos = 0;
				f.showing = true;
				// Math.random() * 0x1000000 gives r from 0 to 0xFFFFFF; -(r + 1) is its bitwise
				// complement, whose low 24 bits Color(int) uses as an opaque RGB, e.g. r = 0 gives
				// -1, which is white.
				f.color = new Color(-(((int) (Math.random() * 0x1000000)) + 1));
			}
			g.setColor(f.color);
			
			// Screen y grows downward, so model y is subtracted from yoff.
			xs[0] = (int) (v1x + xoff);
			xs[1] = (int) (v2x + xoff);
			xs[2] = (int) (v3x + xoff);
			ys[0] = (int) (yoff - v1y);
			ys[1] = (int) (yoff - v2y);
			ys[2] = (int) (yoff - v3y);
			
			// Smoothing is on only for the face polygon and switched back to speed before the many
			// small dots.
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.fillPolygon(xs, ys, SIDEPTS);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
			
			int range = 0;
			LED led = leds[k];
			// trans[k] equals (k + 2) mod 4, so the character uses the opposite face's colour.
			g.setColor(faces[trans[k]].color);
			int[] draw = msg[led.val];
			// Table entries index led.pts; spin turns each dot by the current frame's angle into
			// the scratch vertex spun, which is then projected like the face corners.
			if (draw != spacechar)
				for (int m = 0; m < draw.length; ++m) {
					spin(spun, led.pts[draw[m] + range]);
					v = spun.z + zoff;
					g.fillArc((int) (spun.x * persp / v - halfminussep + xoff),
							(int) (yoff - spun.y * persp / v + halfminussep), bloblen,
							bloblen, 0, 360);
				}
		}
	}

	class Face {
		Vertex v1;

		Vertex v2;

		Vertex v3;

		boolean showing;

		Color color;

		Face(Vertex v1, Vertex v2, Vertex v3) {
			this.v1 = v1;
			this.v2 = v2;
			this.v3 = v3;
			color = Color.green;
		}
	}

	int block, threeblock, bloblen;

	/**
	 * This initializer runs while both values are still 0; classInit assigns the real one.
	 */
	double halfwid, halfblock, sideby2, halfminussep = halfblock - blobsep;

	double hgt, blockd, side, turnsin, turncos, bhalfhgt;

	Color back;

	class Vertex {
		double x;

		double y;

		double z;

		Vertex(double x, double y, double z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}

	final static int SIDES = 4, POINTS = 5;

	/**
	 * Runs on the thread started by the first paint, at the lowest priority; stops when
	 * HelpMenu.showlogo reports state 1 or the sleep is interrupted.
	 */
	public void run() {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		angle = 0;
		while (true) {
			if (HelpMenu.showlogo.getState() == 1) // logo switched off
				break;
			// Step 49 wraps to 0 by copying orig back, the same as a zero-angle spin, so currstep
			// stays within 0 to 49 and always indexes the tables.
			if (currstep + 1 == steps) { // paint never sees currstep == steps
				// copy orig back to vals... and work from there
				for (int k = 0; k < POINTS; ++k)
					copy(verts[k], orig[k]);
				angle = 0;
				currstep = 0;
			}
			else {
				// rotate by 'delta step'
				++currstep;
				angle += inc;
				// Every vertex is recomputed from orig at the new step's angle, not turned by inc
				// from the last frame.
				for (int k = 0; k < POINTS; spin(verts[k], orig[k]), ++k);
			}
			repaint();
			try {
				Thread.sleep(120);
			}
			catch (InterruptedException e) {
				break;
			}
		}
	}

	/**
	 * Rotation about the y axis by step currstep's angle; dest must not be src, since dest.x is
	 * overwritten before src.x is read again for z.
	 */
	void spin(Vertex dest, Vertex src) {
		dest.x = src.x * cosarr[currstep] - src.z * sinarr[currstep];
		dest.y = src.y;
		dest.z = src.x * sinarr[currstep] + src.z * cosarr[currstep];
	}

	void copy(Vertex dest, Vertex src) {
		dest.x = src.x;
		dest.y = src.y;
		dest.z = src.z;
	}

	class LED {
		/**
		 * 35 points in 5 columns and 7 rows, index row * 5 + column, bottom row first.
		 */
		Vertex[] pts = new Vertex[35];

		int val;

		LED() {
			double x = 0, y = 0;
			int n = 0, m = 0;
			// x starts at -2 * block and y at -3 * block, so with block = 2 the grid spans -4 to 4
			// across and -6 to 6 up, centred on the origin until classInit moves it.
			x = y = -2 * block;
			y = -3 * block;
			for (int k = 0; k < 7; ++k, y += block, x = -2 * block)
				for (int j = 0; j < 5; ++j, x += block)
					pts[n++] = new Vertex(x, y, 0);
		}
	}

	final static int SIDEPTS = 3, LEDNUM = 4;

	/**
	 * Colour source for each face's character: the face two places on.
	 */
	static int[] trans = { 2, 3, 0, 1 };

	static int[] spacechar = null; // a blank character, nothing is drawn

	/**
	 * Each table lists the lit cells of the 5 by 7 grid by index row * 5 + column.
	 */
	static int[] zero = { 1, 2, 3, 5, 9, 10, 11, 14, 15, 17, 19, 20, 23, 24,
			25, 29, 31, 32, 33 };

	static int[] one = { 1, 2, 3, 7, 12, 17, 22, 26, 27, 32 };

	static int[] two = { 0, 1, 2, 3, 4, 6, 12, 18, 24, 25, 29, 31, 32, 33 };

	static int[] three = { 1, 2, 3, 5, 9, 14, 17, 18, 24, 25, 29, 31, 32, 33 };

	static int[] four = { 3, 8, 10, 11, 12, 13, 14, 15, 18, 21, 23, 27, 28, 33 };

	static int[] five = { 1, 2, 3, 5, 9, 14, 19, 20, 21, 22, 23, 25, 30, 31,
			32, 33, 34 };

	static int[] six = { 1, 2, 3, 5, 9, 10, 14, 15, 16, 17, 18, 20, 26, 32, 33 };

	static int[] seven = { 2, 7, 12, 17, 23, 29, 30, 31, 32, 33, 34 };

	static int[] eight = { 1, 2, 3, 5, 9, 10, 14, 16, 17, 18, 20, 24, 25, 29,
			31, 32, 33 };

	static int[] nine = { 1, 2, 8, 14, 16, 17, 18, 19, 20, 24, 25, 29, 31, 32,
			33 };

	static int[] achar = { 0, 4, 5, 9, 10, 14, 15, 16, 17, 18, 19, 20, 24, 25,
			29, 31, 32, 33 };

	static int[] bchar = { 0, 1, 2, 3, 5, 9, 10, 14, 15, 16, 17, 18, 20, 24,
			25, 29, 30, 31, 32, 33 };

	static int[] cchar = { 1, 2, 3, 5, 9, 10, 15, 20, 25, 29, 31, 32, 33 };

	static int[] echar = { 0, 1, 2, 3, 4, 5, 10, 15, 16, 17, 18, 19, 20, 25,
			30, 31, 32, 33, 34 };

	static int[] ichar = { 1, 2, 3, 7, 12, 17, 22, 27, 31, 32, 33 };

	static int[] jchar = { 1, 2, 3, 5, 9, 10, 14, 19, 24, 29, 34 };

	static int[] ochar = { 1, 2, 3, 5, 9, 10, 14, 15, 19, 20, 24, 25, 29, 31,
			32, 33 };

	static int[] schar = { 1, 2, 3, 5, 9, 14, 16, 17, 18, 20, 25, 29, 31, 32,
			33 };

	static int[] tchar = { 2, 7, 12, 17, 22, 27, 31, 32, 33 };

	static int[] point = { 1, 2, 3, 6, 7, 8, 11, 12, 13 };

	static int[] aster = { 7, 11, 12, 13, 15, 16, 17, 18, 19, 21, 22, 23, 27 };

	static int[][] numbers = { zero, one, two, three, four, five, six, seven,
			eight, nine };

	/**
	 * The characters faces show in turn, restarting from the first after the last.
	 */
	static int[][] msg = { jchar, ichar, cchar, achar, schar, schar, ochar,
			aster, bchar, echar, tchar, achar, aster };

	Thread runner;
}
