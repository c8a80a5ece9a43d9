/*
 * Submenu with one item per material color: diffuse, specular, emissive and ambient. Picking one
 * reads that color from the current component's material, shows a chooser seeded with it, and sets
 * the chosen color as the matching property.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.vecmath.Color3f;

class CompColor extends JMenu implements ActionListener, Props {

	/**
	 * These labels double as action commands, and actionPerformed matches them by reference
	 * against these same fields.
	 */
	String DIFF = "Diffuse";
	String SPEC = "Specular";
	String EMIS = "Emissive";
	String AMB = "Ambient";

	CompColor() {
		super("Set color");
		JMenuItem mi;
		mi = new JMenuItem(DIFF);
		mi.addActionListener(this);
		this.add(mi);
		mi = new JMenuItem(SPEC);
		mi.addActionListener(this);
		this.add(mi);
		mi = new JMenuItem(EMIS);
		mi.addActionListener(this);
		this.add(mi);
		mi = new JMenuItem(AMB);
		mi.addActionListener(this);
		this.add(mi);
	}

	/**
	 * Does nothing when no component is current. Canceling the chooser leaves the color as it was.
	 */
	public void actionPerformed(ActionEvent e) {
		CompType sb = Grid.getCurrent();
		if (sb == null)
			return;
		String cmd = e.getActionCommand();
		Color3f c = new Color3f();
		Color col;
		// The component's appearance must carry a Material that allows reading its colors, as
		// initAppearance sets up.
		Material m = ((Appearance) sb.getProp(APPEARANCE)).getMaterial();
		if (cmd == DIFF) {
			m.getDiffuseColor(c);
			col = JColorChooser.showDialog(Grid.handle, "0 color", APLib.getColor(c));
			if (col == null)
				return;
			sb.setProp(DIFFUSE, col);
		}
		if (cmd == SPEC) {
			m.getSpecularColor(c);
			col = JColorChooser.showDialog(Grid.handle, "1 color", APLib.getColor(c));
			if (col == null)
				return;
			sb.setProp(SPECULAR, col);
		}
		if (cmd == EMIS) {
			m.getEmissiveColor(c);
			col = JColorChooser.showDialog(Grid.handle, "2 color", APLib.getColor(c));
			if (col == null)
				return;
			sb.setProp(EMISSIVE, col);
		}
		if (cmd == AMB) {
			m.getAmbientColor(c);
			col = JColorChooser.showDialog(Grid.handle, "3 color", APLib.getColor(c));
			if (col == null)
				return;
			sb.setProp(AMBIENT, col);
		}
	}
}
