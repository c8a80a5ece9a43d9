package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Status class which displays status information in a simple 
 * non-editable Jtextfield
 */
class Status extends JPanel  implements Props {
	
	
	/**
	 * Simple constructor
	 */
	Status() {
		// Not double buffered.
		super(false);
		setBorder(new BevelBorder(BevelBorder.LOWERED));
		sb=new StringBuffer(26);
		setLayout(new GridLayout(1,1));		
		// The anonymous subclass keeps keyboard focus off the field.
		status = new JTextField() 			// Keyboard cannot focus on this
		{public boolean isFocusTraversable(){return false;}};
		status.setEditable(false);
		status.setBackground(Color.white);
		status.setFont(APLib.MSG_FONT);
		status.setColumns(30);
		// All state is static, so every static method acts on the field of the last Status
		// constructed. Calling them before any Status exists fails on the null field.
		setOrig();
		add(status);
	}
	
	/**
	 * Sets the window to its original value
	 */
	
	static void setOrig() {
		status.setBackground(Color.white);
		status.setForeground(Color.black);
		status.setText(" No component selected");
	}
	
	/**
	 * Sets the status to any message you wish it to include
	 */
	
	static void set(String msg) {
		set(msg, Color.black, Color.white);
	}

	static void set(String msg, Color fg, Color bg) {
		status.setForeground(fg);
		status.setBackground(bg);
		// The leading space pads the text from the bevel. Saved text keeps that space, so unset
		// does not add another.
		status.setText(" " + msg);
	}
	
	/**
	 * Updates it for possible changes to a component
	 */
	
	static void setComponent(CompType c) {
		status.setForeground(Color.black);
		status.setBackground(Color.yellow);
		status.setText(" " +c.getProp(NAME)+" selected");
	}
	

	/**
	 * Temporarily stores the current value of the text, sets
	 * the value of the text and then uses 'unset' to restore
	 * it.
	 */
	
	static void tmpSet(String msg, Color bg) {
		tmpSet(msg, Color.black, bg);
	}

	/**
	 * Only one level is saved. A second tmpSet before unset overwrites the saved state, and unset
	 * assumes a tmpSet came first.
	 */
	static void tmpSet(String msg, Color fg, Color bg) {
		fore = status.getForeground();
		back = status.getBackground();
		status.setBackground(bg);
		status.setForeground(fg);
		oldmsg = status.getText();
		status.setText(" "+msg);
	}
	
	/**
	 * Restores previous text
	 */
	
	static void unset() {
		status.setBackground(back);
		status.setForeground(fore);
		status.setText(oldmsg);
	}
	
	/**
	 *  Status field and the state saved by tmpSet
	 */
	
	static JTextField status;
	static StringBuffer sb;
	static String oldmsg;
	static Color fore, back;

	
}
