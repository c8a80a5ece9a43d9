/*
 * Drives the Help menu through the running interface. It checks that the manual and About pages
 * load the bundled HTML, that the logo choice outlives an exit, that reloading defaults deletes
 * the settings, recent-files and preferences files, and that every registration code is refused.
 */
package com.zenrovik.jicasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.JEditorPane;

import org.junit.BeforeClass;
import org.junit.Test;

public class HelpTest {

	@BeforeClass
	public static void start() {
		Ui.start();
	}

	/**
	 * Passes only if the action ends in a SecurityException reading "exit 0", the form an exit
	 * takes here. If the action returns normally, it reaches fail.
	 */
	static void exits(Runnable action) throws Throwable {
		try {
			Ui.act(action);
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		}
	}

	@Test
	public void manualAndAboutPages() throws Throwable {
		Ui.act(() -> Ui.menu("Help", "Display user manual").doClick(), Ui.look(d -> {
			String page = Ui.find(d, JEditorPane.class).get(0).getPage().toString();
			assertTrue(page, page.endsWith("com/zenrovik/jicasso/help/manual.html"));
		}));
		Ui.act(() -> Ui.menu("Help", "About").doClick(), Ui.look(d -> {
			String page = Ui.find(d, JEditorPane.class).get(0).getPage().toString();
			assertTrue(page, page.endsWith("com/zenrovik/jicasso/help/about.html"));
		}));
		String manual = ESUtils.getSystemFileAsString("help/manual.html");
		// Each section title must appear in the bundled manual.
		for (String s : new String[] { "Component", "Properties", "Behaviour", "Run", "Lights", "Custom" })
			assertTrue(s, manual.contains(s));
	}

	@Test
	public void stoppedLogoIsKeptForTheNextStart() throws Throwable {
		Ui.act(() -> Ui.menu("Help", "Pyramid logo", "Stop").doClick());
		exits(() -> Bar.handle.dispatchEvent(new WindowEvent(Bar.handle, WindowEvent.WINDOW_CLOSING)));
		// A fresh Properties makes spin come only from the file written on exit, not from values
		// still held in memory.
		SysProps.props = new Properties();
		SysProps.setProps();
		assertEquals(1, SysProps.spin); // the next ToolBar leaves the logo out
		Ui.act(() -> Ui.menu("Help", "Pyramid logo", "Spin").doClick());
		exits(() -> Bar.handle.dispatchEvent(new WindowEvent(Bar.handle, WindowEvent.WINDOW_CLOSING)));
		SysProps.setProps();
		assertEquals(0, SysProps.spin);
	}

	@Test
	public void reloadDefaultsDeletesSettingsAndExits() throws Throwable {
		SysProps.writeProps();
		RecentFiles.add(new File("some.html").getAbsoluteFile());
		Prefs.set("author", "Me");
		Prefs.save();
		exits(() -> Ui.menu("Help", "Reload all defaults").doClick());
		assertFalse(SysProps.exists()); // the next start is a first start
		assertFalse(RecentFiles.FILE_LIST.exists());
		assertFalse(Prefs.PREFS.exists());
		// The cached preferences still hold "Me". Clearing them lets later tests read from the
		// file, which is now gone.
		Prefs.props = null;
	}

	@Test
	public void registrationRefusesCodesAndStaysUnregistered() throws Throwable {
		// An empty code still produces exactly one message.
		Ui.act(() -> Ui.menu("Help", "Register").doClick(), Ui.fill("Apply", ""));
		assertEquals(1, Ui.said.size());
		Ui.act(() -> Ui.menu("Help", "Register").doClick(), Ui.fill("Apply", "JIC-1234-5678"));
		assertTrue(Ui.said(), Ui.said().contains("Invalid code !"));
		assertFalse(SysProps.a12());
		// The refused code is never stored, and the menu keeps its unregistered label.
		assertNull(SysProps.props.getProperty("code"));
		assertEquals("Register", Ui.menu("Help", "Register").getText());
	}
}
