/*
 * Builds the Background menu of color items and an image submenu, and puts a Java 3D background
 * image into the shared scene group or takes it out. Picking an image option asks for a file.
 * addBackground then builds a Background node that is unscaled, scaled to the panel size or tiled,
 * removes any earlier image and the screen color, and attaches a new detachable branch under
 * Grid.bg. The static fields bg and path hold the current image branch and its file across all
 * calls.
 */
package com.zenrovik.jicasso;

import com.sun.j3d.utils.image.TextureLoader;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.media.j3d.Background;
import javax.media.j3d.BranchGroup;
import javax.swing.JMenu;

public class BackgroundMenu extends JMenu implements MultiSelector {

	/**
	 * These values equal the positions in options, because multiCallBack passes the picked index
	 * straight to addBackground as the layout mode.
	 */
	public static final int NONE = 0;
	public static final int SINGLE = 1;
	public static final int SCALED = 2;
	public static final int TILED = 3;

	static BackgroundMenu handle;

	String[] options =
		{
			"No image",
			"Unscaled image",
			"Scaled image",
			"Tiled image" };
	static MultiSelectionMenu image;

	static BranchGroup bg;

	static File path;

	BackgroundMenu() {
		super("Background    ");
		handle = this;
		add(new ScreenColor());
		add(new AmbientColor());
		add(new FogColor());
		add(image = new MultiSelectionMenu("Background image", options, this));
	}

	static void removeIt() {
		if (bg != null)
			bg.detach();
		bg = null;
	}

	/**
	 * Index 0 drops the current image and forgets its file. Any other index asks for a file, and
	 * canceling the chooser leaves the background as it was.
	 */
	public void multiCallBack(MultiSelectionMenu mm, int index) {
		if (index == 0) {
			if (bg != null) {
				path = null;
				bg.detach();
				bg = null;
				System.gc();
			}
			return;
		}

		File fi = FileManager.getChooserImage("Choose background image");
		if (fi == null)
			return;

		addBackground(index, fi);
	}

	static void addBackground(int how, File fi) {
		BufferedImage bi = ESUtils.getBufferedImage(fi);
		// An unreadable image returns here, before anything is removed, so the existing background
		// stays.
		if (bi == null)
			return;

		Dimension dim = MainPanel.handle.getSize();

		TextureLoader tl;
		Background bground = null;

		switch (how) {
			case SINGLE :
				tl = new TextureLoader(bi);
				bground = new Background(tl.getImage());
				break;

			case SCALED :
				tl = new TextureLoader(bi);
				bground = new Background(tl.getScaledImage(dim.width, dim.height));
				break;

			case TILED :
				// The source image is drawn over and over in steps of its own width and height.
				// For example, a 100x80 image in a 250x200 panel gives 3 columns at x 0, 100, 200
				// and 3 rows at y 0, 80, 160, with the last ones clipped.
				BufferedImage ti = new BufferedImage(dim.width, dim.height, BufferedImage.TYPE_INT_RGB);
				int h = bi.getHeight();
				int w = bi.getWidth();
				Graphics g = ti.createGraphics();
				for (int y = 0; y < dim.height; y += h)
					for (int x = 0; x < dim.width; x += w)
						g.drawImage(bi, x, y, null);
				tl = new TextureLoader(ti);
				bground = new Background(tl.getImage());
				break;
		}

		removeIt();
		ScreenColor.removeIt();
		

		path = fi;
		bg = new BranchGroup();
		// ALLOW_DETACH lets removeIt and index 0 later detach this branch from the live scene.
		bg.setCapability(BranchGroup.ALLOW_DETACH);
		bground.setApplicationBounds(DataUtils.bnds);
		bg.addChild(bground);
		Grid.bg.addChild(bg);
		System.gc();
	}
}
