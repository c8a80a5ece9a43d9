/*
 * Adds a menu item that prompts for a string and, unless it is empty, sets it as the TEXT property
 * of the component returned by Grid.getCurrent.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class TextAdjust
extends JMenuItem
implements ActionListener, Props {
	
	TextAdjust() {
		super("Set text");
		addActionListener(this);
	}
	
	
	public void actionPerformed(ActionEvent e) {
			String s = GetText.ask("Enter text");
				if (s.equals(""))
					return;
			CompType l = (Grid.getCurrent());
			l.setProp(TEXT,s);
	}
}
