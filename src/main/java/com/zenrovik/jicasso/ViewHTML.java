/*
 * Opens an editable text window on the saved file of the current layout, titled with its name and
 * last modified date. Undo reloads the text from disk, save writes the text back and closes, and
 * cancel just closes.
 */
package com.zenrovik.jicasso;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * View the saved HTML file in a plain window that allows editing
 */

class ViewHTML extends ESDialog implements ActionListener{

	
	//The button labels
	
	String UNDO_EDIT= "Undo edits";
	String SAVE= "Save and exit";
	String CANCEL= "Cancel";

	JTextArea ta;
	/**
	 * Captured once at construction, so later saves and reloads use this file even if the current
	 * layout changes.
	 */
	AppSpec appspec= LayoutFile.currappspec;

	ViewHTML(){

		// The title is built before the checks below, so it guards against a missing layout or
		// file itself.
		super("Contents of file  '" + (LayoutFile.currappspec == null || LayoutFile.currappspec.file == null ? "" : LayoutFile.currappspec.file.getName()) + "'");

		// On any of these errors only a message is shown and the window is never laid out by
		// finishOff.
		if(appspec == null || appspec.file == null) new ESZap("Save and name this layout first.");
		else if(!appspec.file.exists()) new ESZap("File " + appspec.file.getName() + " not found");
		else{
			
			String date= (new SimpleDateFormat("MMM dd, yyyy")).format(new Date(appspec.file.lastModified()));
			setTitle(getTitle() + "     Last modified on " + date + '.');

			jp.setLayout(new BorderLayout());

			ta= new JTextArea(ESUtils.getFileAsString(appspec.file), 25, 100);
			ta.setFont(new Font("Monospaced", Font.PLAIN, 12));

			JScrollPane jsp= new JScrollPane();
			jsp.getViewport().add(ta);
			jp.add("Center", jsp);

			JPanel jp2= new JPanel();
			jp2.setLayout(new FlowLayout());
			jp2.setBorder(BorderFactory.createEtchedBorder());

			AbstractButton b;

			jp2.add(b= new LibButton(UNDO_EDIT));
			b.addActionListener(this);

			jp2.add(b= new LibButton(SAVE));
			b.addActionListener(this);

			jp2.add(b= new LibButton(CANCEL));
			b.addActionListener(this);

			jp.add("North", jp2);

			finishOff();

			ta.requestFocus();

		}

	}

	public void actionPerformed(ActionEvent ev){

		if(CANCEL == ev.getActionCommand()) closeDialog();

		else if(SAVE == ev.getActionCommand()){

			// The window closes even when the write fails, after the error message.
			if(!ESUtils.saveStringAsFile(ta.getText(), appspec.file)) new ESZap("Error writing file");

			closeDialog();

		}

		else ta.setText(ESUtils.getFileAsString(appspec.file));               // Undo edits
		
	}

}
