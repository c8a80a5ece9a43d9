/*
 * Loads and stores the program's settings file in the working folder. setDirs must run first,
 * since the other methods use the files it sets. setProps reads the file, setDelayedProps pushes
 * the remaining values into the menus once they exist, and writeProps collects the window places
 * and choices and stores them back.
 */
package com.zenrovik.jicasso;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Settings of the program: its folders, the places of its windows, the
 * view size, the logo state and the registration.
 */
class SysProps {

	static File CURR_DIR, APPLET_DIR, TMP_DIR, PROPS_FILE;
	static int spin;
	static Properties props = new Properties();

	static void setDirs() {
		CURR_DIR = new File(System.getProperty("user.dir"));
		APPLET_DIR = CURR_DIR;
		TMP_DIR = new File(CURR_DIR, "tmp");
		// The temporary folder receives the entries extracted from layout jars.
		if (!TMP_DIR.exists())
			TMP_DIR.mkdir();
		PROPS_FILE = new File(CURR_DIR, "jicasso.props");
	}

	static boolean exists() {
		return PROPS_FILE.exists();
	}

	// reads the settings; false if they cannot be read
	static boolean setProps() {
		// A single missing key fails the whole read, because getInt then parses null and new File
		// receives null, and both throw. The method then returns false.
		try (FileInputStream fis = new FileInputStream(PROPS_FILE)) {
			props.load(fis);
			spin = getInt("spin");
			APPLET_DIR = new File(props.getProperty("appletdir"));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// the settings that need the Bar built
	static void setDelayedProps() {
		HelpMenu.showlogo.setState(spin);
		MainPanel.prefdim = new Dimension(getInt("viewwidth"), getInt("viewheight"));
		FileManager.chooserdir = new File(props.getProperty("chooserdir"));
		FileManager.appletdir = APPLET_DIR;
	}

	static Point getBarLoc() {
		return new Point(getInt("barx"), getInt("bary"));
	}

	static Point getGridLoc() {
		return new Point(getInt("gridx"), getInt("gridy"));
	}

	/**
	 * Throws NumberFormatException when the key is absent or its value is not an integer.
	 */
	static int getInt(String key) {
		return Integer.parseInt(props.getProperty(key));
	}

	static void writeProps() {
		put("barx", Bar.handle.getX());
		put("bary", Bar.handle.getY());
		put("gridx", Grid.handle.getX());
		put("gridy", Grid.handle.getY());
		Dimension d = MainPanel.handle.getSize();
		put("viewwidth", d.width);
		put("viewheight", d.height);
		props.setProperty("chooserdir", FileManager.chooserdir.getAbsolutePath());
		props.setProperty("appletdir", FileManager.appletdir.getAbsolutePath());
		put("spin", HelpMenu.showlogo.getState());
		// A failed write shows an error box instead of throwing.
		try (FileOutputStream fos = new FileOutputStream(PROPS_FILE)) {
			props.store(fos, ESUtils.PRODUCT + " settings");
		} catch (IOException e) {
			new ESZap("Error writing the settings file");
		}
	}

	static void put(String key, int value) {
		props.setProperty(key, String.valueOf(value));
	}

	// registration: the project holds no key algorithm, so no code is valid

	static boolean a12() {
		// True only when a code is stored and b12 accepts it.
		String code = props.getProperty("code");
		return code != null && b12(code);
	}

	static boolean b12(String code) {
		return false;
	}

	static void b9(String code) {
		props.setProperty("code", code);
	}

	/**
	 * Saves every setting, so a code stored by b9 is written along with the rest.
	 */
	static void a9() {
		writeProps();
	}
}
