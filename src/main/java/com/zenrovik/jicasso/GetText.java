/*
 * Prompts for one line of text in a dialog with Apply and Cancel buttons. One static text field is
 * shared by every such dialog. ask builds the dialog and then reads that field. Cancel and Escape
 * empty the field before closing.
 */
package com.zenrovik.jicasso;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

class GetText extends ESDialog implements ActionListener, KeyListener {
	static String APPLY="Apply", CANCEL="Cancel", EMPTY="";
	static JTextField tf;
	
	GetText(String label) {
		super(label);
		jp.setLayout(new FlowLayout());
		// Reusing the shared field means the previous answer has to be cleared here.
		if (tf == null)
			tf = new JTextField(EMPTY, 25);
		else tf.setText("");
		tf.setFont(ESUtils.MSG_FONT);
		jp.add(tf);
		// These listeners are removed again in closeDialog, so earlier dialogs stop reacting to
		// the shared field.
		tf.addKeyListener(this);
		tf.addActionListener(this);
		AbstractButton tb;
		jp.add(tb = new LibButton(APPLY));
		tb.addActionListener(this);
		jp.add(tb = new LibButton(CANCEL));
		tb.addActionListener(this);
		finishOff();
		tf.requestFocus();
	}
	
	public void actionPerformed(ActionEvent e) {
		// Enter in the field and Apply both arrive here and keep the text. Only Cancel clears it.
		closeDialog();
		if (e.getActionCommand() == CANCEL)
			tf.setText("");
	}
	
	void closeDialog() { // the shared field stops answering this dialog
		tf.removeKeyListener(this);
		tf.removeActionListener(this);
		super.closeDialog();
	}
	
	static String ask(String label) {
		new GetText(label);
		// The answer is whatever the shared field holds after construction, which is empty after
		// Cancel or Escape.
		return tf.getText();
	}
	
	/**
	 * Escape behaves like Cancel.
	 */
	public void keyTyped(KeyEvent e) { if (e.getKeyChar() == KeyEvent.VK_ESCAPE) { tf.setText(""); closeDialog(); } }
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
}
