package com.zenrovik.jicasso;

/**
 * Action of a component, as the applet's AppDoItem.
 */
class DoItem {

	int dowhat;
	String doname;
	String dostring;

	DoItem(int dowhat, String doname, String dostring) {
		this.dowhat = dowhat;
		this.doname = doname;
		this.dostring = dostring;
	}
}
