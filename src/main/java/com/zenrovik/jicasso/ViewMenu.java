/*
 * Menu of ways to view the current layout's saved file: as editable source in a dialog, or by
 * passing its file URI to the browser command set in preferences.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenu;

/**
 * This class handles features that can be used to view the generated HTML file in various ways
 */

class ViewMenu extends JMenu implements ActionListener{

	String VIEW_HTML= "HTML source";
	String VIEW_STATS= "HTML/JAR file sizes";
	String LAUNCH_VIEWER= "Applet in browser";

	ViewMenu(){

		super("View   ");

		add(ESUtils.getMI(VIEW_HTML, this));
		add(ESUtils.getMI(LAUNCH_VIEWER, this));

	}

	public void actionPerformed(ActionEvent ev){

		String com= ev.getActionCommand();

		if(com == VIEW_HTML){

			if(LayoutFile.currappspec != null) new ViewHTML();
			else new ESZap("Open a saved layout file first.");

		}

		else if(com == LAUNCH_VIEWER){

			// Each check below stops with a message: no layout, an unnamed layout, or a file
			// missing from disk.
			if(LayoutFile.currappspec == null){

				new ESZap("Save the layout first.");
				return;

			}
			
			File f= LayoutFile.currappspec.file;

			if(f == null){

				new ESZap("Save and name this layout first.");
				return;

			}
			
			if(!f.exists()){

				new ESZap("File " + f.getName() + " not found");
				return;

			}
			
			String url= f.toURI().toString();
			
			String s= Prefs.get("browser");
			
			// An empty preference means no browser has been set.
			if(s.equals("")){

				new ESZap("Set the browser first in preferences");
				return;

			}
			
			try{
				
				// exec splits this string on whitespace, so the preference may carry arguments
				// ahead of the URL.
				Runtime.getRuntime().exec(s + " " + url);
				
			} catch(Exception ex){

				new ESZap("Error launching browser - check the command line in preferences.");

			}

			
		}

	}

}
