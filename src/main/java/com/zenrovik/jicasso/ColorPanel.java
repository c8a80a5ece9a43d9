/*
 * Titled panel with a "Use default" / "Color set" radio pair and a read-only field whose
 * background acts as the color swatch. The constructor reads an int from the named preference,
 * where 0 means default and any other value is an RGB color. getRGB returns 0 for default and the
 * swatch's RGB otherwise, so callers can store the result back in the same form.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel choosing between the default and a set background color.
 */
class ColorPanel extends JPanel implements ActionListener {

	JRadioButton no;
	JRadioButton yes;
	JTextField col;
	String msg;

	ColorPanel(String s, String defaultval) {
		super(false);
		msg = s;
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), msg));
		ButtonGroup bg = new ButtonGroup();
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 3));
		this.add(no = new JRadioButton("Use default"));
		no.addActionListener(this);
		bg.add(no);
		no.setSelected(true);
		this.add(yes = new JRadioButton("Color set"));
		yes.addActionListener(this);
		bg.add(yes);
		this.add(col = new JTextField(8));
		col.setEditable(false);
		col.setFont(new Font("Dialog", Font.BOLD, 10));
		this.add(col);
		// The preference must parse as an integer, or Integer.parseInt throws
		// NumberFormatException.
		int val = Integer.parseInt(Prefs.get(defaultval));
		if (val == 0) {
			off();
			return;
		}
		yes.setSelected(true);
		on(new Color(val));
	}

	boolean isYes() {
		return yes.isSelected();
	}

	int getRGB() {
		if (no.isSelected())
			return 0;
		return col.getBackground().getRGB();
	}

	void chooseColor() {
		// The chooser starts from the swatch when it is enabled, and from light gray otherwise.
		Color c =
			JColorChooser.showDialog(
				Bar.handle,
				"Choose color for " + msg + " background",
				col.isEnabled() ? col.getBackground() : Color.lightGray);
		if (c != null) {
			on(c);
			return;
		}
		// Canceling the chooser switches back to "Use default" and greys out the swatch.
		no.setSelected(true);
		off();
	}

	public void actionPerformed(ActionEvent e) {
		// Picking "Color set" opens the chooser each time, even when a color is already set.
		if (yes.isSelected())
			chooseColor();
		else
			off();
	}

	void on(Color c) {
		col.setEnabled(true);
		col.setBackground(c);
	}

	void off() {
		col.setBackground(Color.lightGray);
		col.setEnabled(false);
	}
}
