/*
 * Menu bar that adds the program's menus in a fixed order. When SysProps.a12() is false, it also
 * adds a Register item to the Help menu that opens a RegistrationDialog. It holds the shared
 * colour table, where NAMES and COLORS are parallel arrays matched by index, so both must be
 * edited together.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The menu bar of the Bar window.
 */
class MBar extends JMenuBar implements ActionListener {

	static String REGISTER = "Register";

	static String[] NAMES = { "Black", "Blue", "Cyan", "Dark gray", "Gray", "Green", "Light gray",
			"Magenta", "Orange", "Pink", "Red", "White", "Yellow" };
	static Color[] COLORS = { Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray,
			Color.green, Color.lightGray, Color.magenta, Color.orange, Color.pink, Color.red,
			Color.white, Color.yellow };

	MBar() {
		add(new RecentFiles());
		add(new ViewMenu());
		add(new LightsMenu());
		add(new BackgroundMenu());
		add(new OptionsMenu());
		add(new CustomMenu());
		add(new HelpMenu());
		if (!SysProps.a12()) {
			HelpMenu.handle.addSeparator();
			HelpMenu.handle.add(ESUtils.getMI(REGISTER, this));
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand() == REGISTER)
			new RegistrationDialog();
	}

	// the named colours, listened to by the menu they are added to
	static void addColors(JMenu m) {
		for (int i = 0; i < NAMES.length; i++) {
			// The menu must itself be an ActionListener, or the cast throws ClassCastException.
			// Each item's command is its colour name, which getColor maps back.
			JMenuItem mi = ESUtils.getMI(NAMES[i], (ActionListener) m);
			mi.setIcon(new IconSquare(COLORS[i]));
			m.add(mi);
		}
	}

	static Color getColor(String name) {
		// Matching is exact and case-sensitive, so "dark gray" returns null.
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i].equals(name))
				return COLORS[i];
		return null;
	}
}
