/*
 * Layout manager that stacks a container's children in order. Each child gets its preferred height
 * and the inner width minus hgap on both sides, with vgap above, between and below the children.
 * The preferred and minimum sizes are equal: the widest child plus margins, by the sum of heights
 * and gaps.
 */
package com.zenrovik.jicasso;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components out from top to bottom, each at its preferred
 * height and the full width.
 */
class VerticalLayout implements LayoutManager {

	int hgap, vgap;

	VerticalLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * The layout keeps no per-component state, so adding and removing children needs no work here.
	 */
	public void addLayoutComponent(String name, Component c) {}

	public void removeLayoutComponent(Component c) {}

	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		// With children 30 and 20 high and vgap 3, the height is 3 + 33 + 23 = 59, plus insets.
		int w = 0, h = vgap;
		for (Component c : parent.getComponents()) {
			Dimension d = c.getPreferredSize();
			w = Math.max(w, d.width);
			h += d.height + vgap;
		}
		return new Dimension(w + 2 * hgap + in.left + in.right, h + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		// Every child gets the same width, whatever its preferred width.
		int w = parent.getWidth() - in.left - in.right - 2 * hgap;
		int y = in.top + vgap;
		for (Component c : parent.getComponents()) {
			int h = c.getPreferredSize().height;
			c.setBounds(in.left + hgap, y, w, h);
			y += h + vgap;
		}
	}
}
