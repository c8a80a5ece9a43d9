/*
 * Contract for every scene component: integer-keyed property get and set, binary read and write,
 * popup menu setup, a final initialization after creation, attaching to and detaching from a
 * transform group, and naming.
 */
package com.zenrovik.jicasso;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.media.j3d.TransformGroup;
import javax.swing.JPopupMenu;

public interface CompType {
	Object getProp(int which);
	void setProp(int which, Object val);
	void readObj(DataInputStream dis) throws IOException;
	void writeObj(DataOutputStream dos) throws IOException;
	void setMenu(JPopupMenu pm);
	/**
	 * ComponentMenu passes the text the user entered, or null when the component needs none.
	 */
	void finalInit(Object o);
	void addTo(TransformGroup tg);
	void detachIt();
	String getSettable();
	void setCTAction(int dowhat, String doname, String dostring);
	String getName();
}
