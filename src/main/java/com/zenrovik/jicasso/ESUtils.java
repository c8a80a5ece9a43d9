/*
 * Provides static helpers for the rest of the program: a shared font, menu items whose command
 * string equals their label, toolbar buttons built from images under images/ beside the class,
 * blocking image loading through one shared MediaTracker, and whole-file reads and writes. Each
 * read or write reports failure by returning null or false instead of throwing.
 */
package com.zenrovik.jicasso;

import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * Utilities shared by the whole program: product name, message font,
 * menu items, buttons, bundled images and text files.
 */
class ESUtils {

	static final String PRODUCT = "Jicasso";
	static Font MSG_FONT = new Font("Helvetica", Font.BOLD, 12);
	/**
	 * MediaTracker needs a component to watch, and a bare JButton serves. Every image loaded here
	 * goes through this one tracker under ID 0.
	 */
	static MediaTracker tracker = new MediaTracker(new JButton());

	// the action command is the label itself: callers compare with ==
	static JMenuItem getMI(String label, ActionListener al) {
		JMenuItem mi = new JMenuItem(label);
		mi.setActionCommand(label);
		mi.addActionListener(al);
		return mi;
	}

	static FlashButton getButton(String gif, ActionListener al) {
		return new FlashButton(getSystemImage(gif), null, ToolBar.DIM, al, null);
	}

	static URL getESURL(String gif) {
		return ESUtils.class.getResource("images/" + gif);
	}

	static Image getSystemImage(String gif) {
		return loadImage(Toolkit.getDefaultToolkit().getImage(getESURL(gif)));
	}

	/**
	 * Synchronized because all callers share the tracker and ID 0. An interrupt only ends the wait
	 * early, so the image returned may not be fully loaded.
	 */
	static synchronized Image loadImage(Image img) {
		tracker.addImage(img, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
		}
		tracker.removeImage(img);
		return img;
	}

	static BufferedImage getBufferedImage(File f) {
		try {
			return ImageIO.read(f);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The name resolves relative to this class's package, so "help/manual.html" reads
	 * com/zenrovik/jicasso/help/manual.html. Returns null when there is no such resource or the
	 * read fails.
	 */
	static String getSystemFileAsString(String name) {
		InputStream is = ESUtils.class.getResourceAsStream(name);
		if (is == null)
			return null;
		try (is) {
			return new String(is.readAllBytes(), Charset.defaultCharset());
		} catch (IOException e) {
			return null;
		}
	}

	static String getFileAsString(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), Charset.defaultCharset());
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * FileWriter replaces any existing content and uses the default charset, matching
	 * getFileAsString.
	 */
	static boolean saveStringAsFile(String s, File f) {
		try (FileWriter fw = new FileWriter(f)) {
			fw.write(s);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
