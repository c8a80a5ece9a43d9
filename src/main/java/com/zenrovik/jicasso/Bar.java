/*
 * Main application frame. It sets the icon and menu bar, lays out the press, arrow, toolbar,
 * status and plugin-toggle panels, and hands window closing to Jicasso.closeIt. The static handle
 * lets setHeader and setUntitled change the title from anywhere, so the constructor must have run
 * before either is called.
 */
package com.zenrovik.jicasso;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

class Bar extends JFrame implements WindowListener {

	static Bar handle;
	static ESToggle useplugin;

	Bar() {
		handle = this;
		this.setIconImage(ESUtils.getSystemImage(Jicasso.SYS_ICON));
		this.setJMenuBar(new MBar());
		Container con = this.getContentPane();
		con.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
		con.add(new PressPanel());
		con.add(new ArrowPanel());
		JPanel p1 = new JPanel();
		p1.setLayout(new BorderLayout());
		p1.add(new ToolBar(), "North");
		JPanel p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
		p2.add(new Status());
		p2.add(useplugin = new ESToggle("No plugin", "Use plugin"));
		useplugin.setFocusTraversable(true);
		// Shrinks the toggle's computed height by 7 pixels and fixes its width at 65.
		Dimension dim = useplugin.getPreferredSize();
		dim.height -= 7;
		dim.width = 65;
		useplugin.setPreferredSize(dim);
		p1.add(p2, "South");

		con.add(p1);
		this.addWindowListener(this);
		this.pack();
	}

	/**
	 * A layout named demo with its plugin flag set gives " Layout  'demo'  (Plugin) - " followed
	 * by the product name.
	 */
	static void setHeader(AppSpec sp) {
		StringBuffer buf = new StringBuffer(50);

		buf.append(" Layout  '").append(sp.name).append("'");

		if (sp.plugin)
			buf.append("  (Plugin)");

		buf.append(" - ").append(ESUtils.PRODUCT);
		handle.setTitle(buf.toString());
	}

	/**
	 * Clears the current file as well as the title, so later code finds no file attached.
	 */
	static void setUntitled() {
		FileManager.currfile = null;
		handle.setTitle("Untitled - " + ESUtils.PRODUCT);
	}

	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	/**
	 * This is the only window event acted on. The other handlers stay empty because WindowListener
	 * requires all seven.
	 */
	public void windowClosing(WindowEvent e) {
		Jicasso.closeIt();
	}
	public void windowDeactivated(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
}
