/*
 * Menu item that opens a color chooser starting at the current component's COLOR property and,
 * unless the dialog is canceled, sets the chosen color back on that component.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JMenuItem;

/**
 * Set fill color of the object.
 */
class ColorAdjust extends JMenuItem implements ActionListener, Props {

	ColorAdjust() {
		super("Set color");
		this.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		CompType sb = Grid.getCurrent();
		Color col = JColorChooser.showDialog(Grid.handle, "Choose a color", (Color) sb.getProp(COLOR));
		if (col == null)
			return;
		sb.setProp(COLOR, col);
	}
}
