/*
 * Dialog that edits the three attenuation factors of the light in a LightBox. That light must be a
 * PointLight, which a SpotLight also is. The constructor reads the current factors into three
 * FloatPMBox fields bounded 0 to 100, and Apply writes their current values back to the light.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.media.j3d.PointLight;
import javax.swing.JPanel;
import javax.vecmath.Point3f;

/**
 * Attenuation of a point or spot light: constant, linear, quadratic.
 */
class AttnBox extends ESDialog implements ActionListener {

	String APPLY = "Apply";
	String CANCEL = "Cancel";
	LightBox lb;
	FloatPMBox constant, linear, quadratic;

	AttnBox(LightBox lb) {
		super("Attenuation");
		this.lb = lb;
		Point3f p = new Point3f();
		((PointLight) lb.light).getAttenuation(p);
		jp.setLayout(new VerticalLayout(5, 3));
		jp.add(constant = new FloatPMBox("Constant", p.x, 0, 100));
		jp.add(linear = new FloatPMBox("Linear", p.y, 0, 100));
		jp.add(quadratic = new FloatPMBox("Quadratic", p.z, 0, 100));
		JPanel btts = new JPanel();
		btts.add(new LibButton(APPLY, this));
		btts.add(new LibButton(CANCEL, this));
		jp.add(btts);
		finishOff();
	}

	public void actionPerformed(ActionEvent e) {
		closeDialog();
		// The dialog closes for either button; only the APPLY string, compared by identity, writes
		// anything, so Cancel leaves the light unchanged.
		if (e.getActionCommand() == APPLY)
			((PointLight) lb.light).setAttenuation(constant.curr, linear.curr, quadratic.curr);
	}
}
