/*
 * Panel of 150 by 150 pixels that previews an image file. view loads the file through
 * ESUtils.getBufferedImage and repaints. paintComponent draws the image centred, scaled down to
 * fit, and draws nothing while img is null.
 */
package com.zenrovik.jicasso;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Preview of the image chosen in a FileFinder.
 */
class ImageLook extends JPanel {

	static final int SIZE = 150;
	BufferedImage img;

	ImageLook() {
		setPreferredSize(new Dimension(SIZE, SIZE));
		setBorder(BorderFactory.createLoweredBevelBorder());
	}

	void view(File f) {
		img = ESUtils.getBufferedImage(f);
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (img == null)
			return;
		// scaled down to fit, keeping its proportions
		double s = Math.min(1.0, (SIZE - 6) / (double) Math.max(img.getWidth(), img.getHeight()));
		int w = (int) (img.getWidth() * s), h = (int) (img.getHeight() * s);
		g.drawImage(img, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
	}
}
