/*
 * Saves and reopens layouts through the toolbar, the file chooser and the menus, writing into a
 * layouts folder. Each test checks the files produced: the applet or object form of the page, the
 * order of the jar's entries, the leading values of the data entry, the window title and the
 * recent files list. One test loads the saved jar's applet classes as a browser would and runs
 * them in a frame. Others cover refused pages, editing the page source, preferences with a shell
 * script as the browser, and deleting a saved layout.
 */
package com.zenrovik.jicasso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.imageio.ImageIO;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Material;
import javax.swing.JTextArea;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SaveTest {

	/**
	 * Made absolute so that file paths match the texts shown in the Recent menu.
	 */
	static File dir = new File("layouts").getAbsoluteFile();

	@BeforeClass
	public static void start() {
		Ui.start();
		dir.mkdir();
	}

	@Before
	public void newLayout() throws Throwable {
		Ui.act(() -> Ui.tool("new.gif"));
		// An earlier test may leave the plugin toggle on, and each test starts from the applet
		// form.
		if (Bar.useplugin.state == ESToggle.STATE2)
			togglePlugin();
	}

	static void togglePlugin() {
		// Calling actionPerformed directly flips the toggle without a click.
		Bar.useplugin.actionPerformed(new ActionEvent(Bar.useplugin, ActionEvent.ACTION_PERFORMED, ""));
	}

	static File saveAs(String name) throws Throwable {
		File html = new File(dir, name + ".html");
		// Deleting the page first means one left from an earlier run cannot satisfy the checks.
		// The chooser gets the name without an extension, and the page is expected at name.html.
		html.delete();
		Ui.act(() -> Ui.tool("save.gif"), Ui.file(new File(dir, name)));
		return html;
	}

	static void open(File html) throws Throwable {
		Ui.act(() -> Ui.tool("open.gif"), Ui.file(html));
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	/**
	 * Names come back in stored order, so callers can check the order in which writeJar adds them.
	 */
	static List<String> entries(File jar) throws Exception {
		List<String> names = new ArrayList<>();
		try (JarFile j = new JarFile(jar)) {
			for (ZipEntry e : java.util.Collections.list(j.entries()))
				names.add(e.getName());
		}
		return names;
	}

	@Test
	public void saveWritesPageAndJarThenSavesAgainWithoutAsking() throws Throwable {
		ShapesTest.add("Sphere");
		File png = new File("texture.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		ShapesTest.props("Texture/Modulate", Ui.file(png));
		File html = saveAs("first");
		String page = read(html);
		String data = LayoutFile.currappspec.dataname;
		assertTrue(page, page.contains("<applet code=\"Jicasso.class\" archive=\"first.jar\" width=\""
				+ MainPanel.handle.getWidth() + "\" height=\"" + MainPanel.handle.getHeight() + "\">"));
		assertTrue(page, page.contains("<param name=\"data\" value=\"" + data + "\">"));
		File jar = new File(dir, "first.jar");
		// The applet classes come first, then the data entry, then the texture image, as writeJar
		// adds them.
		assertEquals(List.of("Jicasso.class", "AppDoItem.class", data + ".t", "texture.png"), entries(jar));
		try (JarFile j = new JarFile(jar);
				DataInputStream in = new DataInputStream(j.getInputStream(j.getEntry(data + ".t")))) {
			in.readLong(); // header
			// After the header long, the first int is the view width.
			assertEquals(MainPanel.handle.getWidth(), in.readInt());
		}
		assertEquals(" Layout  'first' - Jicasso", Bar.handle.getTitle());
		ShapesTest.add("Cube");
		Ui.act(() -> Ui.tool("save.gif"));
		// A second save goes straight to the known page, so neither a dialog nor a message
		// appears.
		assertTrue(Ui.said(), Ui.said.isEmpty());
		// The page is rewritten with the current data name.
		assertTrue(read(html).contains(LayoutFile.currappspec.dataname));
	}

	@Test
	public void pluginPageUsesTheObjectForm() throws Throwable {
		togglePlugin();
		File html = saveAs("plugin");
		String page = read(html);
		assertTrue(page, page.contains("<object type=\"application/x-java-applet\""));
		assertTrue(page, page.contains("<param name=\"archive\" value=\"plugin.jar\">"));
		assertFalse(page.contains("<applet"));
		// The title marks a plugin page.
		assertEquals(" Layout  'plugin'  (Plugin) - Jicasso", Bar.handle.getTitle());
		Ui.act(() -> Ui.tool("new.gif"));
		// The toggle is back on the applet form, so the plugin flag can only come from the page
		// being opened.
		togglePlugin();
		open(html);
		assertTrue(LayoutFile.currappspec.plugin);
		Ui.act(() -> Ui.tool("save.gif"));
		// Saving again keeps the object form read from the page.
		assertTrue(read(html).contains("<object type=\"application/x-java-applet\""));
		assertEquals(" Layout  'plugin'  (Plugin) - Jicasso", Bar.handle.getTitle());
	}

	@Test
	public void openBringsTheLayoutBack() throws Throwable {
		LightsTest.lights("Display", "Allow movement through world", "Yes");
		LightsTest.lights("Display", "Adjust scale");
		Ui.plusSet(2);
		float scale = Grid.scale;
		LightsTest.lights("Background", "Background color", "Orange");
		Ui.act(() -> Ui.menu("Background", "Ambient color", "Set ambient color").doClick(), Ui.color(Color.gray));
		Ui.act(() -> Ui.menu("Background", "Fog", "Add exponential fog").doClick(), Ui.color(Color.white));
		LightsTest.lights("Background", "Fog", "Density");
		Ui.plusSet(-5);
		int density = FogColor.density;
		Ui.act(() -> Ui.menu("Lights", "Directional light", "Add directional").doClick(), Ui.color(Color.red));
		Ui.act(() -> Ui.menu("Lights", "Point light", "Add point").doClick(), Ui.color(Color.green));
		// The point light, just added, moves up twice to y 0.2.
		LightsTest.arrows("uu");
		ShapesTest.add("Cylinder");
		ShapesTest.props("Set color/Diffuse", Ui.color(Color.blue));
		// The newest shape, the cylinder, takes the arrow press and moves to x -0.1.
		LightsTest.arrows("l");
		ShapesTest.rotate();
		ShapesTest.add("Text 2D", Ui.fill("Apply", "Words"));
		File html = saveAs("whole");
		Ui.act(() -> Ui.tool("new.gif"));
		// A new layout clears the background, so what open restores can be told apart.
		assertNull(ScreenColor.bg);

		open(html);
		assertEquals(" Layout  'whole' - Jicasso", Bar.handle.getTitle());
		assertEquals(scale, Grid.scale, 1e-6);
		assertEquals(1, OptionsMenu.navigation.getState());
		assertNotNull(ScreenColor.bg);
		assertEquals(Color.orange, ScreenColor.back);
		assertEquals(Color.gray, AmbientColor.amb);
		assertEquals(density, FogColor.density);
		assertEquals(Color.red, LightsMenu.direct.color);
		assertEquals(new Vector3f(0, 0.2f, 0), Ui.position(LightsMenu.getFirstP()));
		List<CompType> shapes = ShapesTest.shapes();
		assertEquals(2, shapes.size());
		CylinderBox cyl = (CylinderBox) shapes.get(0);
		assertEquals(new Vector3f(-0.1f, 0, 0), Ui.position(cyl));
		Color3f diffuse = new Color3f();
		((Material) cyl.getProp(Props.MATERIAL)).getDiffuseColor(diffuse);
		assertEquals(new Color3f(Color.blue), diffuse);
		// The rotation added earlier comes back as the cylinder's behaviour property.
		assertNotNull(cyl.getProp(Props.BEHAVIOUR));
		assertEquals("Words", ((Text2DBox) shapes.get(1)).text);
	}

	@Test
	public void backgroundImageSurvivesOpenAndSavingAgain() throws Throwable {
		File png = new File("sky.png");
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
		Ui.act(() -> Ui.menu("Background", "Background image", "Scaled image").doClick(), Ui.file(png));
		File html = saveAs("sky");
		// With the image removed, only open can bring it back.
		LightsTest.lights("Background", "Background image", "No image");
		open(html);
		assertNotNull(BackgroundMenu.bg);
		Ui.act(() -> Ui.tool("save.gif"));
		// The reopened image is stored again under its own name.
		assertTrue(entries(new File(dir, "sky.jar")).contains("sky.png"));
		LightsTest.lights("Background", "Background color", "Blue"); // the colour replaces it
		Ui.act(() -> Ui.tool("save.gif"));
		// Each save builds the jar afresh, so an image that has been replaced drops out of it.
		assertFalse(entries(new File(dir, "sky.jar")).contains("sky.png"));
	}

	@Test
	public void savedAppletShowsTheScene() throws Throwable {
		ShapesTest.add("Sphere");
		File png = new File("lost.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		ShapesTest.props("Texture/Modulate", Ui.file(png));
		ShapesTest.rotate();
		saveAs("applet");
		String data = LayoutFile.currappspec.dataname;
		File saved = new File(dir, "applet.jar");
		// A copy of the jar without the texture, placed in the working folder, checks that the
		// applet still starts when a file is missing.
		try (JarFile j = new JarFile(saved); JarOutputStream out = new JarOutputStream(new FileOutputStream("applet.jar"))) {
			for (ZipEntry e : java.util.Collections.list(j.entries()))
				if (!e.getName().equals("lost.png")) { // the texture is missing from the archive
					out.putNextEntry(new ZipEntry(e.getName()));
					j.getInputStream(e).transferTo(out);
				}
		}
		URL jar = new File("applet.jar").getAbsoluteFile().toURI().toURL();
		List<String> shown = new ArrayList<>();
		// The context records only the target, the second argument, of each showDocument call and
		// answers null to everything else.
		AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletContext.class }, (p, m, a) -> {
					if (m.getName().equals("showDocument"))
						shown.add(a[1].toString());
					return null;
				});
		// as a browser loads it: the applet's own classes from the archive
		ClassLoader archive = new URLClassLoader(new URL[] { jar }, getClass().getClassLoader()) {
			// Asking the parent first would return the Jicasso and AppDoItem on the program's own
			// classpath, the ones writeJar copies, so these two are defined from the archive
			// instead. findLoadedClass prevents a second definition.
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (name.equals("Jicasso") || name.equals("AppDoItem")) {
					Class<?> c = findLoadedClass(name);
					return c != null ? c : findClass(name);
				}
				return super.loadClass(name, resolve);
			}
		};
		Applet applet = (Applet) archive.loadClass("Jicasso").getDeclaredConstructor().newInstance();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return jar; }
			public URL getCodeBase() { return jar; }
			// The data name is the only parameter the applet gets.
			public String getParameter(String name) { return name.equals("data") ? data : null; }
			public AppletContext getAppletContext() { return context; }
			public void appletResize(int width, int height) {}
		});
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Frame f = new Frame("applet");
		try {
			// Output is captured while the applet starts and is restored in finally, even if
			// starting throws.
			System.setOut(new PrintStream(printed, true));
			EventQueue.invokeAndWait(() -> {
				f.add(applet);
				f.setSize(MainPanel.handle.getSize());
				f.setVisible(true);
				applet.init();
				applet.start();
				f.validate();
			});
		} finally {
			System.setOut(out);
		}
		// Starting must print exactly one line, and the missing texture adds no output.
		assertEquals("Add rotate", printed.toString().trim());
		assertTrue(applet.getComponent(0) instanceof Canvas3D);
		Class<?> item = archive.loadClass("AppDoItem");
		// Actions 1 to 4 on the same page must open it in _self, _parent, _top and _blank, in that
		// order.
		for (int i = 1; i <= 4; i++) // the targets of the component actions
			applet.getClass().getMethod("doAction", item).invoke(applet,
					item.getConstructor(int.class, String.class, String.class).newInstance(i, "", "next.html"));
		assertEquals(List.of("_self", "_parent", "_top", "_blank"), shown);
		// Stops the applet and disposes the frame on the event thread, where the frame was built.
		EventQueue.invokeAndWait(() -> {
			applet.stop();
			f.dispose();
		});
	}

	@Test
	public void openRefusesPagesWithoutALayout() throws Throwable {
		File page = new File(dir, "other.html");
		Files.write(page.toPath(), "<html><body>hello</body></html>".getBytes());
		// A page without the data parameter is refused before anything is reset.
		open(page);
		assertTrue(Ui.said(), Ui.said().contains("No Jicasso layout in other.html"));
		Files.write(page.toPath(), "<param name=\"data\" value=\"X1\">".getBytes());
		// With the parameter present but no jar beside the page, reading fails and no layout stays
		// current.
		new File(dir, "other.jar").delete();
		open(page);
		assertTrue(Ui.said(), Ui.said().contains("Error opening layout"));
		assertNull(LayoutFile.currappspec);
	}

	@Test
	public void recentLayoutsNewestFirstKeptAndOpened() throws Throwable {
		ShapesTest.add("Cone");
		File a = saveAs("recenta");
		Ui.act(() -> Ui.tool("new.gif"));
		File b = saveAs("recentb");
		// Newest first, since b was saved last.
		String[] expected = { b.getPath(), a.getPath() };
		assertArrayEquals(expected, first(2));
		RecentFiles.load(); // as the next start does
		assertArrayEquals(expected, first(2));
		// Opening from the menu moves the older page back to the front. It holds only the cone,
		// because b was saved empty after a new layout.
		Ui.act(() -> Ui.menu("Recent", a.getPath()).doClick());
		assertEquals(" Layout  'recenta' - Jicasso", Bar.handle.getTitle());
		assertEquals(1, ShapesTest.shapes().size());
		assertArrayEquals(new String[] { a.getPath(), b.getPath() }, first(2));
	}

	/**
	 * Returns the texts of the first n Recent menu items.
	 */
	static String[] first(int n) {
		String[] s = new String[n];
		for (int i = 0; i < n; i++)
			s[i] = RecentFiles.handle.getItem(i).getText();
		return s;
	}

	@Test
	public void htmlSourceShowsSavesAndUndoesEdits() throws Throwable {
		LightsTest.lights("View", "HTML source");
		// Before any save there is no page to show.
		assertTrue(Ui.said(), Ui.said().contains("Open a saved layout file first."));
		File html = saveAs("source");
		String page = read(html);
		Ui.act(() -> Ui.menu("View", "HTML source").doClick(), d -> {
			JTextArea ta = Ui.find(d, JTextArea.class).get(0);
			assertEquals(page, ta.getText());
			ta.setText(page + "<!-- edited -->");
			Ui.button(d, "Save and exit").doClick();
		});
		assertEquals(page + "<!-- edited -->", read(html));
		Ui.act(() -> Ui.menu("View", "HTML source").doClick(), d -> {
			JTextArea ta = Ui.find(d, JTextArea.class).get(0);
			ta.setText("");
			// Undo restores the text as last saved, which is the edited version, not the one
			// before it. Cancel then closes without writing.
			Ui.button(d, "Undo edits").doClick();
			assertEquals(page + "<!-- edited -->", ta.getText());
			Ui.button(d, "Cancel").doClick();
		});
	}

	@Test
	public void preferencesAndAppletInBrowser() throws Throwable {
		LightsTest.lights("View", "Applet in browser");
		// Before a save, the browser cannot be started.
		assertTrue(Ui.said(), Ui.said().contains("Save the layout first."));
		File html = saveAs("browse");
		Ui.act(() -> Ui.tool("pref.gif"), Ui.fill("Apply", "Ann Author", ""));
		LightsTest.lights("View", "Applet in browser");
		// An author alone is not enough: with the browser field empty, starting fails with a
		// message.
		assertTrue(Ui.said(), Ui.said().contains("Set the browser first in preferences"));
		File script = new File("browser.sh").getAbsoluteFile();
		File opened = new File("opened.txt").getAbsoluteFile();
		opened.delete();
		// The script writes its first argument, the address the browser is given, to opened.txt.
		Files.write(script.toPath(), ("#!/bin/sh\necho \"$1\" > " + opened + "\n").getBytes());
		script.setExecutable(true);
		Ui.act(() -> Ui.tool("pref.gif"), Ui.fill("Apply", "Ann Author", script.getPath()));
		Prefs.props = null; // as the next start reads them
		assertEquals("Ann Author", Prefs.get("author"));
		assertEquals(script.getPath(), Prefs.get("browser"));
		Ui.act(() -> Ui.tool("save.gif"));
		assertTrue(read(html).contains("<meta name=\"author\" content=\"Ann Author\">"));
		LightsTest.lights("View", "Applet in browser");
		// Waits up to 100 × 50 ms = 5 s for the script, then 100 ms more so that its write has
		// finished.
		for (int i = 0; i < 100 && !opened.exists(); i++)
			Thread.sleep(50);
		Thread.sleep(100);
		// The browser is given the page's file URI.
		assertEquals(html.toURI().toString(), read(opened).trim());
		// Clearing the author and browser keeps them out of pages saved by later tests.
		Ui.act(() -> Ui.tool("pref.gif"), Ui.fill("Apply", "", ""));
	}

	@Test
	public void deleteSavedLayoutFiles() throws Throwable {
		Ui.act(() -> {
			Ui.tool("delete.gif");
			Ui.item(DeleteMenu.handle, "Delete saved layout file").doClick();
		});
		// With nothing saved, there is nothing to delete.
		assertTrue(Ui.said(), Ui.said().contains("First open the HTML file to delete."));
		File html = saveAs("gone");
		Ui.act(() -> Ui.item(DeleteMenu.handle, "Delete saved layout file").doClick(), Ui.click("Cancel"));
		assertTrue(html.exists());
		Ui.act(() -> Ui.item(DeleteMenu.handle, "Delete saved layout file").doClick(), Ui.click("Delete"));
		// Hides the delete menu opened from the toolbar.
		ToolBar.hideMenu();
		assertFalse(html.exists());
		assertFalse(new File(dir, "gone.jar").exists());
		// Deleting removes both the page and the jar, resets the title and leaves no current
		// layout.
		assertEquals("Untitled - Jicasso", Bar.handle.getTitle());
		assertNull(LayoutFile.currappspec);
	}
}
