/*
 * Exercises the designer's shape workflow end to end through Ui. Each test starts from an empty
 * layout and adds components through the component toolbar menu. It then changes them through the
 * Properties and behaviour menus and checks Grid.widgets, the status text, and a scene rebuilt
 * from the written layout. add, props and rotate each open a toolbar popup, click one item and
 * hide the popup inside a single Ui.act, so their dialog answers are used in the order the dialogs
 * appear. The application stays up across tests, so the New button before each test is what resets
 * the layout.
 */
package com.zenrovik.jicasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.sun.j3d.utils.geometry.Sphere;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Material;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.TransformGroup;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3f;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ShapesTest {

	@BeforeClass
	public static void start() {
		// Ui.start returns at once when the designer is already running, so this class and
		// StartTest share one running program.
		Ui.start();
	}

	@Before
	public void newLayout() throws Throwable {
		// Pressing New before every test empties the layout, so shape lists and slot indexes such
		// as elementAt(1) count only what the current test added.
		Ui.act(() -> Ui.tool("new.gif"));
	}

	@SafeVarargs
	static void add(String name, Consumer<Dialog>... replies) throws Throwable {
		// Clicking the named item creates the shape and selects it. Hiding the popup afterwards
		// lets the next tool click open its menu fresh. Replies answer any dialog the creation
		// opens, such as the text prompt of the two text shapes.
		Ui.act(() -> {
			Ui.tool("component.gif");
			Ui.item(ComponentMenu.handle, name).doClick();
			ToolBar.hideMenu();
		}, replies);
	}

	static List<CompType> shapes() {
		List<CompType> l = new ArrayList<>();
		// Null slots in Grid.widgets are skipped, so the list holds the live components in slot
		// order; each non-null entry is cast to CompType.
		for (Object o : Grid.widgets)
			if (o != null)
				l.add((CompType) o);
		return l;
	}

	// an item of the Properties menu ("Set color/Diffuse"), after the toolbar button
	@SafeVarargs
	static void props(String path, Consumer<Dialog>... replies) throws Throwable {
		Ui.act(() -> {
			Ui.tool("props.gif");
			// The path is split on "/" into menu levels, so "Texture/Blend" opens the Texture
			// submenu and then clicks Blend.
			Ui.item(PropsMenu.handle, path.split("/")).doClick();
			ToolBar.hideMenu();
		}, replies);
	}

	static void rotate() throws Throwable {
		// Sets the Rotate behaviour on the selected component and answers its parameter dialog
		// with Apply.
		Ui.act(() -> {
			Ui.tool("props2.gif");
			Ui.item(Props2Menu.handle, "Set behaviour", "Rotate").doClick();
			ToolBar.hideMenu();
		}, Ui.click("Apply"));
	}

	@Test
	public void componentMenuAddsEveryShape() throws Throwable {
		// The five plain shapes open no dialog; the two text shapes prompt for their text, which
		// fill types into the first field before Apply.
		for (String s : new String[] { "Sphere", "Cube", "Box", "Cone", "Cylinder" })
			add(s);
		add("Text 3D", Ui.fill("Apply", "Hello"));
		add("Text 2D", Ui.fill("Apply", "World"));
		List<String> types = new ArrayList<>();
		for (CompType c : shapes())
			types.add(c.getClass().getSimpleName());
		// Components are kept in creation order, each shape as its own *Box class.
		assertEquals(List.of("SphereBox", "CubeBox", "BoxBox", "ConeBox", "CylinderBox", "Text3DBox", "Text2DBox"),
				types);
		// Ui.act clears said, so entry 0 is the prompt of the last add (Text 2D); the dialog title
		// comes before the first '|'.
		assertEquals("Enter text", Ui.said.get(0).split("\\|")[0]);
		assertEquals("Text 2D selected", Ui.status());
		assertEquals("World", ((Text2DBox) Grid.getCurrent()).text);
	}

	@Test
	public void unknownComponentIsRefused() throws Throwable {
		// A class name that is no component is reported in a message dialog, which the watcher
		// closes because no answer is queued, and nothing is added.
		Ui.act(() -> ComponentMenu.createComponent("NoSuchBox", "Thing"));
		assertTrue(Ui.said(), Ui.said().contains("An error occured trying to load the selected component."));
		assertTrue(shapes().isEmpty());
	}

	@Test
	public void clickSelectsAndArrowsMove() throws Throwable {
		add("Sphere");
		// setOrig leaves nothing selected, which also disables the properties button.
		Ui.act(Grid::setOrig);
		assertEquals("No component selected", Ui.status());
		assertFalse(ToolBar.prop.isEnabled());
		// A press near the corner hits no shape, so the selection stays empty, while the new
		// sphere at the origin is hit by a press at the view's centre.
		Ui.act(() -> Ui.press(2, 2)); // empty corner
		assertNull(Grid.getCurrent());
		Ui.act(Ui::pressCentre);
		assertEquals("Sphere selected", Ui.status());
		assertTrue(ToolBar.prop.isEnabled() && ToolBar.props2.isEnabled());
		// Each arrow click moves the selection by 0.1: right twice and left once give x 0.1, and
		// up twice gives y 0.2.
		Ui.act(() -> {
			ArrowPanel.right.doClick();
			ArrowPanel.right.doClick();
			ArrowPanel.up.doClick();
			ArrowPanel.left.doClick();
			ArrowPanel.up.doClick();
		});
		assertEquals(new Vector3f(0.1f, 0.2f, 0), Ui.position((SphereBox) Grid.getCurrent()));
		assertTrue(PressPanel.label.getText(), PressPanel.label.getText().contains("x 0.1  y 0.2"));
		// The same offset must survive writing and reading the layout, as the translation of the
		// Sphere's parent TransformGroup in the rebuilt scene.
		assertEquals(new Vector3f(0.1f, 0.2f, 0), Ui.position((TransformGroup) Ui.nodes(Ui.scene(), Sphere.class).get(0).getParent()));
	}

	@Test
	public void sizeChangeRebuildsInPlaceStillSelected() throws Throwable {
		add("Cube");
		add("Sphere");
		// Moving down first gives y -0.1, so the rebuild can be shown to keep the position.
		Ui.act(() -> ArrowPanel.down.doClick());
		SphereBox old = (SphereBox) Grid.getCurrent();
		float radius = old.radius;
		props("Radius");
		// Two plus steps of 0.1 each, then Set, give radius + 0.2.
		Ui.plusSet(2);
		SphereBox now = (SphereBox) Grid.getCurrent();
		// A size change replaces the component with a new object, in the same slot (1, after the
		// Cube), with the same position and still selected.
		assertNotSame(old, now);
		assertEquals(radius + 0.2f, now.radius, 1e-5);
		assertSame(now, Grid.widgets.elementAt(1));
		assertEquals(new Vector3f(0, -0.1f, 0), Ui.position(now));
		assertEquals("Sphere selected", Ui.status());
		assertEquals(2, shapes().size());
	}

	@Test
	public void everySizeAndDivisionRebuildsItsShape() throws Throwable {
		List<String> changed = new ArrayList<>();
		for (String name : new String[] { "Sphere", "Cube", "Box", "Cone", "Cylinder", "Text 3D" }) {
			if (name.equals("Text 3D"))
				add(name, Ui.fill("Apply", "Size"));
			else
				add(name);
			// The Properties popup is opened once and hidden; its items are then clicked directly,
			// each one opening the +/- panel.
			Ui.act(() -> Ui.tool("props.gif"));
			ToolBar.hideMenu();
			List<JMenuItem> items = Ui.find(PropsMenu.handle, JMenuItem.class);
			for (JMenuItem item : items) {
				// SHININESS serves as the value for items that are neither FloatAdjust nor
				// IntAdjust, so those items are skipped and only size and division items are
				// tried.
				int prop = item instanceof FloatAdjust ? ((FloatAdjust) item).prop
						: item instanceof IntAdjust ? ((IntAdjust) item).prop : Props.SHININESS;
				if (prop == Props.SHININESS)
					continue;
				CompType old = Grid.getCurrent();
				Object was = old.getProp(prop);
				Ui.act(item::doClick);
				// One plus step then Set must rebuild the shape as the same class with a different
				// value for that property.
				Ui.plusSet(1);
				CompType now = Grid.getCurrent();
				assertNotSame(name + " " + item.getText(), old, now);
				assertSame(old.getClass(), now.getClass());
				assertNotEquals(name + " " + item.getText(), was, now.getProp(prop));
				changed.add(item.getText());
			}
		}
		// The expected list fixes each shape's item texts and their order exactly, lowercase
		// "length" included; Text 3D contributes only Size.
		assertEquals(List.of("Radius", "Divisions", "Dimension", "Height", "Width", "length", "Height", "Radius",
				"X divisions", "Y divisions", "Height", "Radius", "X divisions", "Y divisions", "Size"), changed);
	}

	@Test
	public void appearanceColorsTextureTransparency() throws Throwable {
		add("Cone");
		// Appearance changes edit the same component object, unlike size changes, so c stays valid
		// for every check below.
		props("Set color/Diffuse", Ui.color(Color.red));
		CompType c = Grid.getCurrent();
		Color3f got = new Color3f();
		((Material) c.getProp(Props.MATERIAL)).getDiffuseColor(got);
		assertEquals(new Color3f(1, 0, 0), got);
		File png = new File("tex.png");
		// An 8x8 PNG is written to the working directory and picked through the file answer; Blend
		// is stored as texture type 2.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		props("Texture/Blend", Ui.file(png));
		assertEquals(2, ((TexType) c.getProp(Props.TEXTURE)).type);
		png.delete(); // Run still shows the layout, without the texture
		// Ui.look checks the Run dialog's title, then closes the dialog.
		Ui.act(() -> Ui.tool("run.gif"), Ui.look(d -> assertEquals("Running current layout", d.getTitle())));
		props("Texture/No texture");
		assertNull(c.getProp(Props.TEXTURE));
		props("Transparency");
		// Three plus steps then Set must leave the transparency above zero.
		Ui.plusSet(3);
		assertTrue(((Integer) c.getProp(Props.TRANSPARENCY)) > 0);
	}

	@Test
	public void textShapesChangeTextFontAndSides() throws Throwable {
		add("Text 3D", Ui.fill("Apply", "One"));
		props("Set text", Ui.fill("Apply", "Two"));
		props("Set text", d -> { // Escape drops what was typed
			Ui.find(d, JTextComponent.class).get(0).setText("Three");
			((GetText) d).keyTyped(new KeyEvent(d, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, (char) 27));
		});
		// The text is still "Two" because Escape cancelled "Three"; Alignment/Up is stored as 2.
		props("Alignment/Up");
		Text3DBox t3 = (Text3DBox) Grid.getCurrent();
		assertEquals("Two", t3.text);
		assertEquals(2, t3.alignment);
		add("Text 2D", Ui.fill("Apply", "Flat"));
		props("Set text", Ui.fill("Apply", "Plane"));
		// Double sided Yes is stored as sides 1 and Bold as fstyle 1.
		props("Double sided/Yes");
		props("Font/Style/Bold");
		props("Set color", Ui.color(Color.blue));
		Text2DBox t2 = (Text2DBox) Grid.getCurrent();
		assertEquals("Plane", t2.text);
		assertEquals(1, t2.sides);
		assertEquals(1, t2.fstyle);
		assertEquals(Color.blue, t2.color);
		assertEquals("Text 2D selected", Ui.status());
		assertEquals(2, shapes().size());
	}

	@Test
	public void behaviourRotateAlterNone() throws Throwable {
		add("Box");
		// This popup stays open for the next three items and is hidden only after None.
		Ui.act(() -> Ui.tool("props2.gif"));
		// Cancel leaves no behaviour. Apply with the dialog's defaults stores a RotateInfo with
		// time 4 and puts one RotationInterpolator into the written scene.
		Ui.act(() -> Ui.item(Props2Menu.handle, "Set behaviour", "Rotate").doClick(), Ui.click("Cancel"));
		assertNull(Grid.getCurrent().getProp(Props.BEHAVIOUR));
		Ui.act(() -> Ui.item(Props2Menu.handle, "Set behaviour", "Rotate").doClick(), Ui.click("Apply"));
		RotateInfo r = (RotateInfo) Grid.getCurrent().getProp(Props.BEHAVIOUR);
		assertEquals(4, r.time);
		assertEquals(1, Ui.nodes(Ui.scene(), RotationInterpolator.class).size());
		Ui.act(() -> Ui.item(Props2Menu.handle, "Alter behaviour param").doClick(), Ui.click("Apply"));
		// None removes both the stored behaviour and the interpolator.
		Ui.act(() -> Ui.item(Props2Menu.handle, "Set behaviour", "None").doClick());
		ToolBar.hideMenu();
		assertNull(Grid.getCurrent().getProp(Props.BEHAVIOUR));
		assertTrue(Ui.nodes(Ui.scene(), RotationInterpolator.class).isEmpty());
	}

	@Test
	public void deleteCurrentThenAll() throws Throwable {
		add("Sphere");
		add("Cylinder");
		Ui.act(() -> {
			Ui.tool("delete.gif");
			// The removed component is the selected one, which is the Cylinder added last; the
			// Sphere stays and nothing is left selected.
			Ui.item(DeleteMenu.handle, "Remove current component").doClick();
		});
		assertEquals(List.of("SphereBox"), List.of(shapes().get(0).getClass().getSimpleName()));
		assertEquals(1, shapes().size());
		assertEquals("No component selected", Ui.status());
		Ui.act(() -> Ui.item(DeleteMenu.handle, "Remove all components in layout").doClick());
		ToolBar.hideMenu();
		assertTrue(shapes().isEmpty());
	}

	@Test
	public void runShowsTheLayoutInItsOwnWindow() throws Throwable {
		add("Sphere");
		Ui.act(() -> Ui.tool("run.gif"), Ui.look(d -> {
			assertEquals("Running current layout", d.getTitle());
			// The Run window's Canvas3D is given the main view's size.
			assertEquals(MainPanel.handle.getSize(), Ui.find(d, Canvas3D.class).get(0).getSize());
		}));
	}

	@Test
	public void customLibrarySaveAddDelete() throws Throwable {
		// Saving with nothing selected only shows a message.
		Ui.act(() -> Ui.menu("Custom", "Save current component to library").doClick());
		assertTrue(Ui.said(), Ui.said().contains("No component currently selected"));
		add("Cone");
		Ui.act(() -> ArrowPanel.right.doClick());
		// Deleting the file first means its existence afterwards proves the save wrote it. The
		// name is typed without extension and the saved file is expected as comps/mycone.jcc.
		File jcc = new File(new File("comps"), "mycone.jcc").getAbsoluteFile();
		jcc.delete();
		Ui.act(() -> Ui.menu("Custom", "Save current component to library").doClick(),
				Ui.file(new File(jcc.getParentFile(), "mycone")));
		assertTrue(jcc.exists());
		// Loading it appends a second ConeBox at the saved position, x 0.1 from the right arrow.
		Ui.act(() -> Ui.menu("Custom", "Add library component to scene").doClick(), Ui.file(jcc));
		assertEquals(2, shapes().size());
		assertTrue(shapes().get(1) instanceof ConeBox);
		assertEquals(new Vector3f(0.1f, 0, 0), Ui.position((ConeBox) shapes().get(1)));
		Ui.act(() -> Ui.menu("Custom", "Delete component in library").doClick(), Ui.file(jcc));
		assertFalse(jcc.exists());
	}

	@Test
	public void newClearsSceneAndTitle() throws Throwable {
		add("Sphere");
		// A title of "x" proves that New rewrites the title.
		Bar.handle.setTitle("x");
		Ui.act(() -> Ui.tool("new.gif"));
		assertTrue(shapes().isEmpty());
		assertEquals("Untitled - Jicasso", Bar.handle.getTitle());
		assertNull(LayoutFile.currappspec);
	}
}
