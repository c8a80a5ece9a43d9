/*
 * Modal, ownerless dialog shown when Java 3D is missing. The constructor builds it, centres it on
 * the given screen size and shows it. Because it is modal, setVisible blocks until Exit hides it,
 * and then the JVM ends with status 1.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Java 3D is not installed: says so, then exits.
 * Touches no Java 3D class and needs no Bar.
 */
class EndZap extends JDialog implements ActionListener {

	EndZap(Dimension screendim) {
		super((java.awt.Frame) null, " " + ESUtils.PRODUCT, true);
		JPanel jp = new JPanel(new FlowLayout());
		jp.setBackground(Color.magenta.brighter());
		jp.add(new ESLabel("  Java 3D is not installed - " + ESUtils.PRODUCT + " cannot run.  "));
		LibButton btn = new LibButton("Exit");
		btn.addActionListener(this);
		jp.add(btn);
		getContentPane().add(jp);
		pack();
		Dimension size = getSize();
		// For example, a 1024-wide screen and a 400-wide dialog put it at x = 312.
		setLocation((screendim.width - size.width) / 2, (screendim.height - size.height) / 2);
		setVisible(true);
		System.exit(1);
	}

	public void actionPerformed(ActionEvent e) {
		setVisible(false);
	}
}
