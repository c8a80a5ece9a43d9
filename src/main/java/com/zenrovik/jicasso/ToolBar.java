package com.zenrovik.jicasso;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * This class handles the toolbar.
 * <p>
 * If you wanted to add a control to the toolbar it would probably suffice
 * to define your action command and add it as a choice in the <tt>actionPerformed</tt>
 * method - this class takes care of setting listeners and such.
 */

class ToolBar extends JPanel implements ActionListener{

	/**
	 * Shared size for every toolbar button made by addButton.
	 */
	static Dimension DIM= new Dimension(32, 32);

	//Define commands

	String NEW= "new.gif";
	String OPEN= "open.gif";
	String SAVE= "save.gif";
	String COMPONENT= "component.gif";
	String PROPS= "props.gif";
	String PROPS2= "props2.gif";
	String DELETE= "delete.gif";
	String RUN= "run.gif";
	String PREFS= "pref.gif";

	/**
	 * Set by the constructor; the static buttons below are also only assigned there, so setOn and
	 * setOff need a ToolBar built first.
	 */
	static ToolBar handle;
	static FlashButton prop, props2, shift;
	static JPopupMenu curr, currm;

	ToolBar() { 

		handle= this;

		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		JPanel jp= new JPanel();
		jp.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
		jp.add(new Dummy(new Dimension(2, 2), true));

		addButton(NEW, "Begin new layout", jp);
		addButton(OPEN, "Open existing layout", jp);
		addButton(SAVE, "Save current layout", jp);
		addButton(COMPONENT, "Select new component", jp);

		jp.setBorder(BorderFactory.createEtchedBorder());
		add(jp);

		jp= new JPanel();
		jp.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
		jp.setBorder(BorderFactory.createEtchedBorder());
		prop= addButton(PROPS, "Set component properties", jp);
		props2= addButton(PROPS2, "Set behaviour", jp);
		add(jp);

		jp= new JPanel();
		jp.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
		jp.setBorder(BorderFactory.createEtchedBorder());
		shift= addButton(RUN, "View current layout", jp);
		shift.setRepeat(true);
		addButton(DELETE, "Remove component", jp);
		addButton(PREFS, "Edit preferences", jp);
		add(jp);

		add(new Dummy(new Dimension(10, 1), false));
		
		if(SysProps.spin == 0) add(new SpinLogo());

		// None currently "on"

		setOff();

	}

	//Disallow certain actions when nothing is selected

	static void setOff(){

		prop.setEnabled(false);
		props2.setEnabled(false);

	}

	//Allow now that something is selected

	static void setOn(){

		prop.setEnabled(true);
		props2.setEnabled(true);

	}

	//Make sure nothing is visible

	static void hideMenu() {

		// Only the popup last opened through showPopup is tracked, so only that one is hidden.
		if(currm != null) currm.setVisible(false);

	}

	public void actionPerformed(ActionEvent ev){

		String com= ev.getActionCommand();
		// Close any open popup before handling the new command, so two menus are never shown at
		// once.
		hideMenu();

		// Commands are compared by reference, so a match needs the same String instance that was
		// passed to addButton.
		if(com == NEW) newLayout();
		else 	if(com == OPEN) LayoutFile.openHTML();
				else if(com == SAVE) LayoutFile.saveAll(false);
				else if(com == COMPONENT) showPopup(ev, ComponentMenu.handle == null? new ComponentMenu() : ComponentMenu.handle);
				else if(com == PROPS) showPopup(ev, PropsMenu.handle);
				else if(com == PROPS2) showPopup(ev, Props2Menu.handle);
				else if(com == DELETE) showPopup(ev, DeleteMenu.handle == null? new DeleteMenu() : DeleteMenu.handle);
				else if(com == RUN) ViewRunning.runIt();
				else if(com == PREFS) new EditPrefs();

	}

	//Erase everything

	static void newLayout(){

		Grid.deleteAll();

		//Remove all lights

		LightsMenu.deleteAll();

		FogColor.removeIt();
		AmbientColor.removeIt();
		ScreenColor.removeIt();
		BackgroundMenu.removeIt();

		//Reset the filename

		Bar.setUntitled();
		// With no current spec, viewing the HTML or launching the applet is refused until the
		// layout is saved.
		LayoutFile.currappspec= null;

		System.gc();

	}

	//Place a menu on the screen below the button that was pressed

	void showPopup(ActionEvent ev, JPopupMenu m) {

		// Pressing the button again while its menu is showing does nothing.
		if(m.isVisible()) return;

		currm= m;

		Component c= (Component) ev.getSource();
		Container p= c.getParent();

		//Already added to the panel once, so just reveal it again

		if(p.isAncestorOf(m)) m.setVisible(true);
		else{

			Point pt= c.getLocation();
			Dimension d= c.getSize();
			p.add(m);
			// Places the menu just below the button: a button at y=0 with height 32 puts it at
			// y=32.
			m.show(p, pt.x, pt.y + d.height);

		}

	}

	//Make the built-in buttons

	FlashButton addButton(String command, String tip, JPanel panel){

		Image image= ESUtils.getSystemImage(command);
		FlashButton fb= new FlashButton(image, tip, DIM, this, command);
		panel.add(fb);
		return fb;

	}

}
