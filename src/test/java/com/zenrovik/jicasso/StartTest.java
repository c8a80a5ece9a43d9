/*
 * Checks the designer's windows and menus right after start, and the settings kept between runs.
 * Closing the Bar makes the program exit, which Ui's security manager turns into an exception. The
 * settings it wrote are then read into a fresh Properties the way a next start would read them.
 */
package com.zenrovik.jicasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JMenuBar;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

	@BeforeClass
	public static void start() {
		Ui.start();
	}

	@Test
	public void startsWithBarAndView() {
		// Start shows three windows: the Bar, the Grid and the 3D view.
		assertTrue(Bar.handle.isShowing());
		assertTrue(Grid.handle.isShowing());
		assertTrue(MainPanel.handle.isShowing());
		JMenuBar mb = Bar.handle.getJMenuBar();
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < mb.getMenuCount(); i++)
			menus.add(mb.getMenu(i).getText().trim());
		// Menu texts are compared trimmed and in menu-bar order.
		assertEquals(List.of("Recent", "View", "Lights", "Background", "Display", "Custom", "Help"), menus);
		Component[] help = HelpMenu.handle.getMenuComponents();
		assertEquals("Register", Ui.menu("Help", "Register").getText());
		assertEquals(Ui.menu("Help", "Register"), help[help.length - 1]);
		// Ui recorded the status text and the title right after main.
		assertEquals("No component selected | Untitled - Jicasso", Ui.started);
	}

	@Test
	public void closingKeepsPlacesAndViewSize() throws Throwable {
		Ui.act(() -> {
			Bar.handle.setLocation(30, 40);
			Grid.handle.setLocation(50, 300);
		});
		Dimension view = MainPanel.handle.getSize();
		try {
			// The close handler saves the settings and then calls System.exit(0) on the event
			// thread; Ui's security manager throws "exit 0" instead, and Ui.act rethrows it
			// unwrapped.
			Ui.act(() -> Bar.handle.dispatchEvent(new java.awt.event.WindowEvent(Bar.handle,
					java.awt.event.WindowEvent.WINDOW_CLOSING)));
			fail("closing the Bar exits");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		}
		// the next start reads them back
		SysProps.props = new Properties();
		assertTrue(SysProps.exists());
		assertTrue(SysProps.setProps());
		assertEquals(new Point(30, 40), SysProps.getBarLoc());
		assertEquals(new Point(50, 300), SysProps.getGridLoc());
		// The saved view size is applied to MainPanel.prefdim here; it is reset afterwards so
		// later tests see no preferred size.
		SysProps.setDelayedProps();
		assertEquals(view, MainPanel.prefdim);
		MainPanel.prefdim = null;
	}

	@Test
	public void unreadableSettingsMeanAFirstStart() throws Exception {
		Properties kept = SysProps.props;
		// A settings file holding only barx is not accepted, so setProps returns false as on a
		// first start; the earlier props are put back.
		try (FileWriter w = new FileWriter(SysProps.PROPS_FILE)) {
			w.write("barx=10\n");
		}
		SysProps.props = new Properties();
		assertFalse(SysProps.setProps());
		SysProps.props = kept;
	}
}
