/*
 * Menu of recently used layout paths, one item per line of FILE_LIST, where each item's action
 * command is its absolute path; choosing one opens it with LayoutFile.open. load rebuilds items
 * from the file, add puts a path first and rewrites the file, and fill copies items into the menu.
 * All of these use the static handle, so a RecentFiles must be constructed first.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menu of the layouts recently saved or opened, newest first,
 * kept in FILE_LIST; choosing one opens it.
 */
class RecentFiles extends JMenu implements ActionListener {

	static File FILE_LIST = new File(SysProps.CURR_DIR, "recent.txt");
	static RecentFiles handle;
	static MenuItemArray items = new MenuItemArray();

	RecentFiles() {
		super("Recent   ");
		handle = this;
	}

	static void load() {
		String s = ESUtils.getFileAsString(FILE_LIST);
		items = new MenuItemArray();
		if (s != null) {
			// StringTokenizer skips empty lines, so blank lines in the file add no items.
			StringTokenizer tok = new StringTokenizer(s, "\n");
			while (tok.hasMoreTokens())
				items.add(ESUtils.getMI(tok.nextToken(), handle));
		}
		fill();
	}

	// puts the layout first, without repeating it
	static void add(File f) {
		String path = f.getAbsolutePath();
		MenuItemArray old = items;
		items = new MenuItemArray();
		items.add(ESUtils.getMI(path, handle));
		// For example, [B, A, C] after add(A) becomes [A, B, C]; the list has no length limit.
		for (int i = 0; i < old.itemno; i++)
			if (!old.menuitems[i].getActionCommand().equals(path))
				items.add(old.menuitems[i]);
		fill();
		// The file is rewritten with each path followed by a newline, in menu order.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.itemno; i++)
			sb.append(items.menuitems[i].getActionCommand()).append('\n');
		ESUtils.saveStringAsFile(sb.toString(), FILE_LIST);
	}

	static void fill() {
		handle.removeAll();
		JMenuItem[] mi = items.getArray();
		for (int i = 0; i < items.itemno; i++)
			handle.add(mi[i]);
	}

	public void actionPerformed(ActionEvent e) {
		LayoutFile.open(new File(e.getActionCommand()));
	}
}
