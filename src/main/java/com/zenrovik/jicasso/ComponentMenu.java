/*
 * Popup menu built from the comps/components.jcf resource, whose entries pair a label with a class
 * name. Picking an item creates that class by reflection, names it with the label, asks for text
 * if the component reports that need, and adds it to the grid.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ComponentMenu extends JPopupMenu implements ActionListener, Props {

	static final int NEEDS_NOTHING = 0;
	static final int NEEDS_IMAGE = 1;
	static final int NEEDS_FILE = 2;
	static final int NEEDS_BMP = 3;
	static final int NEEDS_ANI = 4;

	static ComponentMenu handle;

	ComponentMenu() {
		handle = this;
		String str = ESUtils.getSystemFileAsString("comps/components.jcf");
		if (str == null)
			return;

		JMenu menu = null;
		// Splitting on newline and colon turns the file into a flat token stream of SEPARATOR,
		// MSEP, MENU followed by a title, or a label followed by a class name. For example,
		// "MENU:Shapes" then "Cube:CubeBox" puts Cube into a Shapes submenu.
		StringTokenizer tok = new StringTokenizer(str, "\n:");

		while (tok.hasMoreElements()) {
			str = tok.nextToken();

			if (str.equals("SEPARATOR")) {
				this.addSeparator();
				continue;
			}

			if (str.equals("MSEP")) {
				menu.addSeparator();
				continue;
			}

			if (str.equals("MENU")) {
				menu = new JMenu(tok.nextToken());
				this.add(menu);
				continue;
			}

			JMenuItem mi = new JMenuItem(str);
			mi.setActionCommand(tok.nextToken());
			mi.addActionListener(this);
			// Items before any MENU go at top level. After that, each item goes into the most
			// recent submenu.
			if (menu != null)
				menu.add(mi);
			else
				this.add(mi);
		}
	}

	public void actionPerformed(ActionEvent e) {
		JMenuItem src = (JMenuItem) e.getSource();
		String cmd = e.getActionCommand();
		String name = src.getText();
		createComponent(cmd, name);
	}

	static void createComponent(String cmd, String name) {
		Object cp = null;
		// Make a comp from the command
		try {
			// cmd is a class name in this package, and the class needs a public no-argument
			// constructor. Any failure shows an error and stops.
			cp = Class.forName("com.zenrovik.jicasso." + cmd).newInstance();
		} catch (Exception e) {
			new ESZap("An error occured trying to load the selected component.");
			return;
		}
		if (cp == null)
			return;

		CompType cb = (CompType) cp;
		cb.setProp(NAME, name);
		int grn = ((Integer) cb.getProp(NEEDS)).intValue();
		String val = null;
		// Only a NEEDS value of 4 asks for text, and canceling drops the component without adding
		// it. Every other value passes null to finalInit.
		switch (grn) {
			// components that need a text entry
			case 4 :
				val = GetText.ask("Enter text");
				if (val == null)
					return;
				break;
		}

		cb.finalInit(val);
		Grid.addObject(cp, true);
	}
}
