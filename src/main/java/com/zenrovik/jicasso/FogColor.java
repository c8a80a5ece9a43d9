/*
 * Manages at most one exponential fog in the 3D scene through a Fog menu. Adding fog detaches any
 * previous fog group and attaches a new one under Grid.bg. The density and remove items are
 * enabled only while fog is attached. State is static, so writeFog and the other static methods
 * work without the menu instance.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.ExponentialFog;
import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.vecmath.Color3f;

class FogColor extends JMenu implements ActionListener, Settable, Props {
	String CUSTOM = "Add exponential fog";
	String REMOVE = "Remove fog";
	static FogColor handle;
	static BranchGroup bg;
	static PercentAdjust pa;
	static ExponentialFog ef;
	static Color fog = Color.black;
	static int density = 100;
	static JMenuItem rem;

	FogColor() {
		super("Fog");
		handle = this;
		add(ESUtils.getMI(CUSTOM, this));
		add(pa = new PercentAdjust(DENSITY, "Density", this));
		pa.setEnabled(false);
		
		add(rem = ESUtils.getMI(REMOVE, this));
		rem.setEnabled(false);
	}
	
	/**
	 * The record is one int (0) when no fog is attached, otherwise two ints: the color's packed
	 * RGB value, then the density percent.
	 */
	static void writeFog(DataOutputStream dos) throws IOException {
		if (bg == null) dos.writeInt(0);
		else {
			dos.writeInt(fog.getRGB());
			dos.writeInt(density);
		}
	}
	public void actionPerformed(ActionEvent e) {
		Color newColor=null;
		String com=e.getActionCommand();
		// The == comparison matches only when the action command is the same String object as
		// CUSTOM or REMOVE.
		if (com == REMOVE) removeIt();
		else if (com == CUSTOM) { 
			newColor = JColorChooser.showDialog(Grid.handle, CUSTOM, fog);
  			Bar.handle.repaint();
			if (newColor != null)
				addFog(newColor);
		}
	}
	
	static void addFog(Color newColor) {
		rem.setEnabled(true);
		fog = newColor;
		Color3f c = APLib.getColor(newColor);
		// Detaching first keeps at most one fog group under Grid.bg.
		if (bg != null) bg.detach();
		ef = new ExponentialFog(c);
		// Without this capability, setProp could not change the density once the node is live.
		ef.setCapability(ExponentialFog.ALLOW_DENSITY_WRITE);
		ef.setInfluencingBounds(DataUtils.bnds);
		bg = new BranchGroup();
		// Needed so removeIt and a later addFog can detach the group from the live scene.
		bg.setCapability(BranchGroup.ALLOW_DETACH);
		
		bg.addChild(ef);
		Grid.bg.addChild(bg);
		pa.setEnabled(true);
	}
	
	static void removeIt() {
		if (bg != null) {
			bg.detach();
			bg=null;
			ef=null;
		}
		pa.setEnabled(false);
		rem.setEnabled(false);
	}
	
	public Object getProp(int type) {
		Object res=null;
		switch(type) {
			case DENSITY: res = new Integer(density); break;
		}
		return res;
	}
	public void setProp(int type, Object val) {
		switch(type) {
			case DENSITY:
				density = ((Integer)val).intValue();
				// This relies on ef being set, and the density item is enabled only after addFog.
				// Otherwise the percent becomes a fraction, so 150 gives 1.5f.
				if (density == 0) ef.setDensity(0);
				else ef.setDensity(density / 100f);
				break;
		}
	}
}
