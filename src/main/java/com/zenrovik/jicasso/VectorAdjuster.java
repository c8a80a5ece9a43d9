/*
 * Dialog with three spinners for the x, y and z of a vector. Apply builds a new Vector3f from them
 * and passes it to the Settable's setProp under the given property number; Cancel only closes.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.vecmath.Vector3f;

/**
 * Edits a vector (x, y, z); Apply hands it to the Settable.
 */
class VectorAdjuster extends ESDialog implements ActionListener {

	String APPLY = "Apply";
	String CANCEL = "Cancel";
	int prop;
	Settable s;
	JSpinner x, y, z;

	VectorAdjuster(int prop, Vector3f now, String title, Settable s) {
		super(title);
		this.prop = prop;
		this.s = s;
		jp.setLayout(new VerticalLayout(5, 3));
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "x, y, z"));
		p.add(x = spinner(now.x));
		p.add(y = spinner(now.y));
		p.add(z = spinner(now.z));
		jp.add(p);
		JPanel btts = new JPanel();
		btts.add(new LibButton(APPLY, this));
		btts.add(new LibButton(CANCEL, this));
		jp.add(btts);
		finishOff();
	}

	static JSpinner spinner(float f) {
		// The start value is rounded to one decimal, so 2.37 becomes 2.4, within the range -100 to
		// 100 in steps of 0.1. A value outside that range makes the SpinnerNumberModel constructor
		// throw IllegalArgumentException.
		return new JSpinner(new SpinnerNumberModel(Math.round(f * 10) / 10.0, -100.0, 100.0, 0.1));
	}

	static float value(JSpinner sp) {
		// The model holds Doubles, narrowed here to float.
		return ((Number) sp.getValue()).floatValue();
	}

	public void actionPerformed(ActionEvent e) {
		closeDialog();
		if (e.getActionCommand() == APPLY)
			s.setProp(prop, new Vector3f(value(x), value(y), value(z)));
	}
}
