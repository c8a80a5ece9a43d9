package com.zenrovik.jicasso;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Blank spacer of a fixed size.
 */
class Dummy extends JPanel {

	Dummy(Dimension size, boolean opaque) {
		super(false);
		setOpaque(opaque);
		setPreferredSize(size);
	}
}
