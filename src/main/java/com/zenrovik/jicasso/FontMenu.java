/*
 * Menu that shows and changes the font properties of the component selected in Grid, so a
 * selection must exist when it is built. The Name and Style submenus are preset from FNAME and
 * FSTYLE. A choice calls multiCallBack, which writes the chosen name or style index back to the
 * component. Size goes through an IntAdjust bounded 1 to 500.
 */
package com.zenrovik.jicasso;

import javax.swing.JMenu;

/**
 * Font of the current component: name, style and size.
 */
class FontMenu extends JMenu implements MultiSelector, Props {

	static String[] NAMES = { "Helvetica", "TimesRoman", "Courier", "Dialog", "DialogInput" };
	static String[] STYLES = { "Plain", "Bold", "Italic", "Bold italic" }; // index = Font style

	MultiSelectionMenu name, style;

	FontMenu() {
		super("Font");
		CompType c = Grid.getCurrent();
		add(name = new MultiSelectionMenu("Name", NAMES, this));
		// A font name not in NAMES leads to no setState call on the Name submenu.
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i].equals(c.getProp(FNAME)))
				name.setState(i);
		add(style = new MultiSelectionMenu("Style", STYLES, this));
		style.setState(((Integer) c.getProp(FSTYLE)).intValue());
		add(new IntAdjust(FSIZE, "Size", 1, 500));
	}

	public void multiCallBack(MultiSelectionMenu m, int i) {
		if (m == name)
			Grid.getCurrent().setProp(FNAME, NAMES[i]);
		else
			Grid.getCurrent().setProp(FSTYLE, new Integer(i));
	}
}
