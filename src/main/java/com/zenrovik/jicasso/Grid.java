/*
 * Window holding the Java 3D view. The constructor builds a universe whose live root bg holds the
 * scaled group tg, where components and lights are attached, and a pick canvas over bg. Its state
 * is static and shared: widgets keeps components at the index stored in their POS property,
 * current is the selected component, and light is a light chosen for moving. A pick selects a
 * component, or a light while LightsMenu is waiting for one. The arrow panel then calls
 * alterValue, which moves that light if set, else the current component.
 */
package com.zenrovik.jicasso;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.SceneGraphPath;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JFrame;
import javax.vecmath.Vector3f;

/**
 * The 3D view window: the components and lights of the layout, the
 * selection, and moving the selected component or light with the arrows.
 */
class Grid extends JFrame implements Adjuster, Props {

	static Grid handle;
	static MainPanel center;
	static SimpleUniverse universe;
	static BranchGroup bg; // live root: background, ambient light, fog
	static TransformGroup tg; // scaled group of components and lights
	/**
	 * Set once as tg's scale, halving the size of everything attached to tg.
	 */
	static float scale = 0.5f;
	/**
	 * Slots of deleted components are set to null rather than removed, so each remaining POS still
	 * matches its index.
	 */
	static Vector widgets = new Vector();
	static CompType current;
	static LightBox light; // selected light, moved instead of the component
	static PickCanvas picker;

	Grid() {
		super("View - " + ESUtils.PRODUCT);
		handle = this;
		setIconImage(ESUtils.getSystemImage(Jicasso.SYS_ICON));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		center = new MainPanel(SimpleUniverse.getPreferredConfiguration());
		getContentPane().add(center);
		universe = new SimpleUniverse(center);
		universe.getViewingPlatform().setNominalViewingTransform();
		bg = new BranchGroup();
		// Capabilities must be set before addBranchGraph makes the graph live, so children can be
		// added and removed later.
		allowChildren(bg);
		tg = new TransformGroup();
		allowChildren(tg);
		tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3d = new Transform3D();
		t3d.setScale(scale);
		tg.setTransform(t3d);
		bg.addChild(tg);
		universe.addBranchGraph(bg);
		// GEOMETRY mode tests hits against the shapes themselves, with a tolerance of 2 pixels.
		picker = new PickCanvas(center, bg);
		picker.setMode(PickTool.GEOMETRY);
		picker.setTolerance(2f);
		setOrig();
	}

	static void allowChildren(Group g) {
		g.setCapability(Group.ALLOW_CHILDREN_READ);
		g.setCapability(Group.ALLOW_CHILDREN_WRITE);
		g.setCapability(Group.ALLOW_CHILDREN_EXTEND);
	}

	static CompType getCurrent() {
		return current;
	}

	static void addObject(Object o, boolean select) {
		CompType ct = (CompType) o;
		// The new component gets the next index, counting null slots; with three slots it gets POS
		// 3.
		ct.setProp(POS, new Integer(widgets.size()));
		widgets.addElement(ct);
		ct.addTo(tg);
		if (select)
			select(ct);
	}

	static void replaceComp(int i, CompType ct) {
		// Pads with nulls until index i exists; with size 2 and i = 4, nulls fill slots 2 to 4 and
		// ct then takes slot 4.
		while (widgets.size() <= i)
			widgets.addElement(null);
		// If the slot held the selection, the replacement becomes current.
		boolean selected = current != null && widgets.elementAt(i) == current;
		widgets.setElementAt(ct, i);
		ct.addTo(tg);
		if (selected)
			setCurrent(ct);
	}

	static void deleteCurrent() {
		if (current == null)
			return;
		current.detachIt();
		// The slot is nulled rather than removed so other components keep valid POS values.
		widgets.setElementAt(null, ((Integer) current.getProp(POS)).intValue());
		setOrig();
	}

	static void deleteAll() {
		for (int i = 0; i < widgets.size(); i++)
			if (widgets.elementAt(i) != null)
				((CompType) widgets.elementAt(i)).detachIt();
		// After this the vector is empty, so the next addObject assigns POS 0.
		widgets.removeAllElements();
		setOrig();
	}

	// the closest component, or the light that LightsMenu waits for
	static void pickWidget(int x, int y) {
		picker.setShapeLocation(x, y);
		// Results come nearest first; null means nothing was hit.
		PickResult[] res = picker.pickAllSorted();
		if (res == null)
			return;
		for (int i = 0; i < res.length; i++) {
			SceneGraphPath path = res[i].getSceneGraphPath();
			// Walks each path from its last node back toward the root, so the innermost LightBox
			// or CompType counts.
			for (int j = path.nodeCount() - 1; j >= 0; j--) {
				Node n = path.getNode(j);
				// Lights are ignored while LightsMenu.action is NONE, and components are ignored
				// otherwise. A result with neither falls through to the next.
				if (n instanceof LightBox && LightsMenu.action != LightsMenu.NONE) {
					LightsMenu.selected((LightBox) n);
					moveLight((LightBox) n);
					return;
				}
				if (n instanceof CompType && LightsMenu.action == LightsMenu.NONE) {
					select((CompType) n);
					return;
				}
			}
		}
	}

	static void select(CompType ct) {
		setCurrent(ct);
		// Clearing light makes the arrows move the component again.
		light = null;
		ArrowPanel.panelOn(handle, ArrowPanel.ALL);
		PressPanel.setText(getPosition((TransformGroup) ct));
	}

	static void setCurrent(CompType ct) {
		current = ct;
		Status.setComponent(ct);
		ToolBar.setOn();
		PropsMenu.set();
		Props2Menu.set();
		ActionMenu.set(ct);
	}

	// the arrows move this light until a component is selected
	static void moveLight(LightBox lb) {
		light = lb;
		ArrowPanel.panelOn(handle, ArrowPanel.ALL);
		PressPanel.setText(getPosition(lb));
	}

	static String getPosition(TransformGroup g) {
		Transform3D t3d = new Transform3D();
		g.getTransform(t3d);
		Vector3f v = new Vector3f();
		t3d.get(v);
		return " Position  x " + v.x + "  y " + v.y;
	}

	// left/right along x, up/down along y, 0.1 a press
	public String alterValue(int direction) {
		// A chosen light takes priority over the selected component; CompType must be a
		// TransformGroup for this cast.
		TransformGroup g = light != null ? light : (TransformGroup) current;
		Transform3D t3d = new Transform3D();
		g.getTransform(t3d);
		Vector3f v = new Vector3f();
		t3d.get(v);
		switch (direction) {
			case ArrowPanel.LEFT :
				v.x = step(v.x, -1);
				break;
			case ArrowPanel.RIGHT :
				v.x = step(v.x, 1);
				break;
			case ArrowPanel.UP :
				v.y = step(v.y, 1);
				break;
			case ArrowPanel.DOWN :
				v.y = step(v.y, -1);
				break;
		}
		// setTranslation replaces only the translation, keeping the group's rotation and scale.
		t3d.setTranslation(v);
		g.setTransform(t3d);
		String s = getPosition(g);
		PressPanel.setText(s);
		return s;
	}

	static float step(float f, int dir) {
		// Snaps to the 0.1 grid while stepping. For example, 0.34 with dir 1 gives round(4.4)/10 =
		// 0.4, and with dir -1 gives round(2.4)/10 = 0.2.
		return Math.round(f * 10 + dir) / 10f;
	}

	public void setValue() {}

	// keeps the window on the screen
	static void checkSize() {
		Dimension s = Jicasso.screendim;
		Rectangle r = handle.getBounds();
		r.width = Math.min(r.width, s.width);
		r.height = Math.min(r.height, s.height);
		// Caps the size at the screen size, then clamps the position. On a 1024-wide screen, x =
		// 900 with width 300 becomes x = 724.
		r.x = Math.max(0, Math.min(r.x, s.width - r.width));
		r.y = Math.max(0, Math.min(r.y, s.height - r.height));
		handle.setBounds(r);
	}

	// clears the selection
	static void setOrig() {
		current = null;
		light = null;
		Status.setOrig();
		ToolBar.setOff();
		PressPanel.off();
	}

	static void setPos(int x, int y, int w, int h) {
		// Only reports the values in the status bar; nothing is moved.
		Status.set("x " + x + "  y " + y + "  width " + w + "  height " + h, Color.black, Color.white);
	}
}
