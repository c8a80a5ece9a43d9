package com.zenrovik.jicasso;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

/**
 * Turns a group with the arrows: left/right about y, up/down about x,
 * 5 degrees a press; the angles turned are shown in the PressPanel label.
 */
class RotateAdjuster implements Adjuster {

	static final int STEP = 5;
	TransformGroup tg;
	String title;
	int ydeg, xdeg;

	RotateAdjuster(TransformGroup tg, String title) {
		this.tg = tg;
		this.title = title;
		ArrowPanel.panelOn(this, ArrowPanel.ANGLE);
		PressPanel.setText(getLine());
	}

	public String alterValue(int direction) {
		Transform3D rot = new Transform3D();
		switch (direction) {
			case ArrowPanel.LEFT :
				ydeg -= STEP;
				rot.rotY(-Math.toRadians(STEP));
				break;
			case ArrowPanel.RIGHT :
				ydeg += STEP;
				rot.rotY(Math.toRadians(STEP));
				break;
			case ArrowPanel.UP :
				xdeg -= STEP;
				rot.rotX(-Math.toRadians(STEP));
				break;
			case ArrowPanel.DOWN :
				xdeg += STEP;
				rot.rotX(Math.toRadians(STEP));
				break;
		}
		Transform3D t3d = new Transform3D();
		tg.getTransform(t3d);
		t3d.mul(rot);
		tg.setTransform(t3d);
		PressPanel.setText(getLine());
		return getLine();
	}

	public void setValue() {}

	String getLine() {
		return title + "  y " + ydeg + "  x " + xdeg + " dgrs";
	}
}
