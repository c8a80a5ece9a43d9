/*
 * Reads the preferences file lazily on the first get or set and keeps the values in props until
 * save writes them back. A missing or unreadable file just starts them empty.
 */
package com.zenrovik.jicasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * User preferences (author, browser), kept in the file PREFS.
 */
class Prefs {

	static File PREFS = new File(SysProps.CURR_DIR, "jicasso.prefs");
	static Properties props;

	static String get(String key) {
		if (props == null) {
			props = new Properties();
			try (FileInputStream fis = new FileInputStream(PREFS)) {
				props.load(fis);
			} catch (IOException e) {
			}
		}
		// An absent key reads as the empty string, never as null.
		return props.getProperty(key, "");
	}

	static void set(String key, String value) {
		get(key);
		props.setProperty(key, value);
	}

	static boolean save() {
		try (FileOutputStream fos = new FileOutputStream(PREFS)) {
			props.store(fos, ESUtils.PRODUCT + " preferences");
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
