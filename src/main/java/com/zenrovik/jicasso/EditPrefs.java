/*
 * Dialog with two text fields prefilled from Prefs. Apply stores both edited values with Prefs.set
 * and then calls Prefs.save, showing an ESZap message if saving fails; Cancel only closes.
 */
package com.zenrovik.jicasso;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the preferences: the author written into saved pages and
 * the browser command that opens a page.
 */
class EditPrefs extends ESDialog implements ActionListener {

	String APPLY = "Apply";
	String CANCEL = "Cancel";
	JTextField author, browser;

	EditPrefs() {
		super("Preferences");
		jp.setLayout(new BorderLayout());
		jp.add(field(author = new JTextField(Prefs.get("author"), 40), "Author"), BorderLayout.NORTH);
		jp.add(field(browser = new JTextField(Prefs.get("browser"), 40), "Browser command"),
				BorderLayout.CENTER);
		JPanel south = new JPanel();
		south.add(new LibButton(APPLY, this));
		south.add(new LibButton(CANCEL, this));
		jp.add(south, BorderLayout.SOUTH);
		finishOff();
	}

	/**
	 * Wraps a text field in a panel with an etched, titled border and gives it the message font.
	 */
	JPanel field(JTextField tf, String title) {
		JPanel p = new JPanel();
		p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
		tf.setFont(ESUtils.MSG_FONT);
		p.add(tf);
		return p;
	}

	public void actionPerformed(ActionEvent e) {
		closeDialog();
		// Any command other than the APPLY string, Cancel included, returns before Prefs is
		// touched, so nothing is changed or saved.
		if (e.getActionCommand() != APPLY)
			return;
		Prefs.set("author", author.getText());
		Prefs.set("browser", browser.getText());
		// The values are already set in Prefs even when saving fails.
		if (!Prefs.save())
			new ESZap("Error writing the preferences file");
	}
}
