/*
 * Exercises the Lights, Background and Display menus on a fresh layout in each test. Every change
 * is checked both in the menu classes' static state and in the Java 3D scene graph. Colour, file
 * and value dialogs are answered through the Ui helpers, and arrow presses go to ArrowPanel to
 * move or turn the selected light.
 */
package com.zenrovik.jicasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Background;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.ExponentialFog;
import javax.media.j3d.PointLight;
import javax.media.j3d.SpotLight;
import javax.media.j3d.Transform3D;
import javax.swing.JSpinner;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LightsTest {

	@BeforeClass
	public static void start() {
		Ui.start();
	}

	@Before
	public void newLayout() throws Throwable {
		// Each test begins from an empty layout, so the counts of lights and backgrounds start at
		// zero.
		Ui.act(() -> Ui.tool("new.gif"));
	}

	static void lights(String... path) throws Throwable {
		Ui.act(() -> Ui.menu(path).doClick());
	}

	/**
	 * Each letter presses one arrow: r is right, l is left, u is up and any other letter is down.
	 * doClick(0) presses without holding the button down.
	 */
	static void arrows(String keys) throws Throwable {
		Ui.act(() -> {
			for (char c : keys.toCharArray())
				(c == 'r' ? ArrowPanel.right : c == 'l' ? ArrowPanel.left : c == 'u' ? ArrowPanel.up : ArrowPanel.down)
						.doClick(0);
		});
	}

	@Test
	public void directionalAddTurnDelete() throws Throwable {
		// Choosing red in the colour chooser must give a directional light whose colour reads 1,
		// 0, 0.
		Ui.act(() -> Ui.menu("Lights", "Directional light", "Add directional").doClick(), Ui.color(Color.red));
		assertNotNull(LightsMenu.direct);
		assertTrue(LightsMenu.dalter.isEnabled());
		DirectionalLight d = Ui.nodes(Ui.scene(), DirectionalLight.class).get(0);
		Color3f c = new Color3f();
		d.getColor(c);
		assertEquals(new Color3f(1, 0, 0), c);
		lights("Lights", "Directional light", "Change direction");
		assertTrue(ArrowPanel.segment.isEnabled() && ArrowPanel.quarter.isEnabled());
		// Two presses of 5 degrees each about y show as y 10 in the press label.
		arrows("rr");
		assertTrue(PressPanel.label.getText(), PressPanel.label.getText().contains("y 10"));
		Transform3D t = new Transform3D();
		LightsMenu.direct.getTransform(t);
		// Any turn leaves the transform different from the identity.
		assertNotEquals(new Transform3D(), t);
		lights("Lights", "Directional light", "Delete directional");
		assertNull(LightsMenu.direct);
		assertTrue(Ui.nodes(Ui.scene(), DirectionalLight.class).isEmpty());
	}

	@Test
	public void cancelledColourAddsNoLight() throws Throwable {
		// Cancelling the colour chooser must add no light at all.
		Ui.act(() -> Ui.menu("Lights", "Point light", "Add point").doClick(), Ui.click("Cancel"));
		assertEquals(0, LightsMenu.getPcount());
	}

	@Test
	public void pointLightsSelectByClickMoveAttenuateRemove() throws Throwable {
		Ui.act(() -> Ui.menu("Lights", "Point light", "Add point").doClick(), Ui.color(Color.green));
		LightBox first = LightsMenu.currp;
		arrows("rrrrrrrr"); // the new light moves with the arrows
		// Eight presses of 0.1 each put the light at x 0.8.
		assertEquals(new Vector3f(0.8f, 0, 0), Ui.position(first));
		Ui.act(() -> Ui.menu("Lights", "Point light", "Add point").doClick(), Ui.color(Color.blue));
		LightBox second = LightsMenu.currp;
		// With two point lights, selecting needs a click. The first light has moved to x 0.8, so
		// the press at the centre lands on the second, which is still at the origin.
		lights("Lights", "Point light", "Select point");
		assertEquals("Click on the pointlight to be selected", Ui.status());
		Ui.act(Ui::pressCentre);
		assertSame(second, LightsMenu.currp);
		// Selecting ends the pending action.
		assertEquals(LightsMenu.NONE, LightsMenu.action);
		arrows("u");
		assertEquals(new Vector3f(0, 0.1f, 0), Ui.position(second));
		// The second FloatPMBox sets the linear term, which Java 3D keeps in the y of the
		// attenuation point.
		Ui.act(() -> Ui.menu("Lights", "Point light", "Alter point attenuation").doClick(), d -> {
			((FloatPMBox) Ui.find(d, FloatPMBox.class).get(1)).curr = 0.5f;
			Ui.button(d, "Apply").doClick();
		});
		Point3f attn = new Point3f();
		((PointLight) second.light).getAttenuation(attn);
		assertEquals(0.5f, attn.y, 1e-6);
		assertEquals(2, Ui.nodes(Ui.scene(), PointLight.class).size());
		// Remove acts on the selected light, the second, and leaves the first.
		lights("Lights", "Point light", "Remove point");
		assertEquals(1, LightsMenu.getPcount());
		assertSame(first, LightsMenu.getFirstP());
		lights("Lights", "Point light", "Select point"); // the only one left: no click needed
		assertSame(first, LightsMenu.currp);
		arrows("l");
		// One press left takes x from 0.8 to 0.7.
		assertEquals(new Vector3f(0.7f, 0, 0), Ui.position(first));
	}

	@Test
	public void spotLightSpreadDirectionConcentration() throws Throwable {
		Ui.act(() -> Ui.menu("Lights", "Spot light", "Add spot").doClick(), Ui.color(Color.white));
		SpotLight s = (SpotLight) LightsMenu.currs.light;
		float spread = s.getSpreadAngle();
		lights("Lights", "Spot light", "Alter spread");
		Ui.plusSet(-100); // Java 3D takes more than 90 degrees as 180
		// The spread angle drops 100 degrees from its starting value, compared in whole degrees
		// after converting from radians.
		assertEquals(Math.round(Math.toDegrees(spread)) - 100, Math.round(Math.toDegrees(s.getSpreadAngle())));
		Ui.act(() -> Ui.menu("Lights", "Spot light", "Alter direction").doClick(), d -> {
			// The first spinner is the x of the direction.
			Ui.find(d, JSpinner.class).get(0).setValue(1.0);
			Ui.button(d, "Apply").doClick();
		});
		Vector3f dir = new Vector3f();
		s.getDirection(dir);
		assertEquals(1f, dir.x, 1e-6);
		lights("Lights", "Spot light", "Alter concentration");
		Ui.plusSet(20);
		assertTrue(s.getConcentration() >= 2);
		lights("Lights", "Spot light", "Select spot"); // the only one: the arrows move it again
		arrows("d");
		// Once selected again, the spot moves 0.1 down with one press.
		assertEquals(new Vector3f(0, -0.1f, 0), Ui.position(LightsMenu.currs));
		Ui.act(() -> Ui.menu("Lights", "Spot light", "Add spot").doClick(), Ui.color(Color.white));
		SpotLight second = (SpotLight) LightsMenu.currs.light; // of two spots, the selected one spreads
		lights("Lights", "Spot light", "Alter spread");
		Ui.plusSet(-100);
		assertEquals(Math.round(Math.toDegrees(spread)) - 100, Math.round(Math.toDegrees(second.getSpreadAngle())));
		// Remove takes the selected second spot, so the first must be selected again before the
		// last remove.
		lights("Lights", "Spot light", "Remove spot");
		lights("Lights", "Spot light", "Select spot");
		lights("Lights", "Spot light", "Remove spot");
		assertEquals(0, LightsMenu.getScount());
		// With no spots left, selection is disabled.
		assertFalse(LightsMenu.sselect.isEnabled());
	}

	@Test
	public void hideThenRemoveAllLights() throws Throwable {
		Ui.act(() -> Ui.menu("Lights", "Point light", "Add point").doClick(), Ui.color(Color.red));
		Ui.act(() -> Ui.menu("Lights", "Spot light", "Add spot").doClick(), Ui.color(Color.red));
		Ui.act(() -> Ui.menu("Lights", "Directional light", "Add directional").doClick(), Ui.color(Color.red));
		lights("Lights", "Hide lights");
		// Hiding makes the first point light's marker fully transparent.
		assertEquals(1f, LightsMenu.getFirstP().sp.getAppearance().getTransparencyAttributes().getTransparency(), 0);
		lights("Lights", "Remove all lights");
		assertEquals(0, LightsMenu.getPcount() + LightsMenu.getScount());
		assertNull(LightsMenu.direct);
		// Remove all leaves no Light node of any kind in the scene.
		assertTrue(Ui.nodes(Ui.scene(), javax.media.j3d.Light.class).isEmpty());
	}

	@Test
	public void backgroundColourImageAmbientFog() throws Throwable {
		lights("Background", "Background color", "Orange");
		Color3f c = new Color3f();
		Ui.nodes(Ui.scene(), Background.class).get(0).getColor(c);
		assertEquals(new Color3f(Color.orange), c);
		Ui.act(() -> Ui.menu("Background", "Background color", "Select custom color").doClick(),
				Ui.color(Color.pink));
		// A custom colour is kept in ScreenColor.back.
		assertEquals(Color.pink, ScreenColor.back);
		File png = new File("back.png");
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
		Ui.act(() -> Ui.menu("Background", "Background image", "Tiled image").doClick(), Ui.file(png));
		assertNull(ScreenColor.bg); // the image replaces the colour
		// The image still leaves exactly one Background node in the scene.
		assertEquals(1, Ui.nodes(Ui.scene(), Background.class).size());
		assertNotNull(Ui.nodes(Ui.scene(), Background.class).get(0).getImage());
		lights("Background", "Background color", "Blue"); // and a colour the image
		assertNull(BackgroundMenu.bg);
		assertNull(Ui.nodes(Ui.scene(), Background.class).get(0).getImage());
		lights("Background", "Background color", "Remove current");
		assertTrue(Ui.nodes(Ui.scene(), Background.class).isEmpty());

		// Setting an ambient colour adds exactly one AmbientLight node.
		Ui.act(() -> Ui.menu("Background", "Ambient color", "Set ambient color").doClick(), Ui.color(Color.gray));
		assertEquals(1, Ui.nodes(Ui.scene(), AmbientLight.class).size());
		lights("Background", "Ambient color", "Remove ambient color");
		assertTrue(Ui.nodes(Ui.scene(), AmbientLight.class).isEmpty());

		// Density stays disabled until a fog exists.
		assertFalse(Ui.menu("Background", "Fog", "Density").isEnabled());
		Ui.act(() -> Ui.menu("Background", "Fog", "Add exponential fog").doClick(), Ui.color(Color.white));
		lights("Background", "Fog", "Density");
		Ui.plusSet(-1);
		// One step down from 100 gives 99, and the fog node takes it in hundredths: 99 / 100 =
		// 0.99.
		assertEquals(99, FogColor.density);
		assertEquals(0.99f, Ui.nodes(Ui.scene(), ExponentialFog.class).get(0).getDensity(), 1e-6);
		lights("Background", "Fog", "Remove fog");
		assertTrue(Ui.nodes(Ui.scene(), ExponentialFog.class).isEmpty());
	}

	@Test
	public void displaySizeNavigationScale() throws Throwable {
		Dimension was = MainPanel.handle.getSize();
		Ui.act(() -> Ui.menu("Display", "Set exact view dimension").doClick(), d -> {
			CustomSize cs = (CustomSize) d;
			Ui.button(d, "Jump by 10").doClick();
			cs.cp.minus.doClick();
			cs.cp.minus.doClick();
			cs.rp.minus.doClick();
			Ui.button(d, "Apply").doClick();
		});
		// After Jump by 10, the two presses on cp.minus and the one on rp.minus take 20 off the
		// width and 10 off the height.
		assertEquals(new Dimension(was.width - 20, was.height - 10), MainPanel.handle.getSize());
		lights("Display", "Allow movement through world", "Yes");
		// Yes and No map to navigation states 1 and 0.
		assertEquals(1, OptionsMenu.navigation.getState());
		lights("Display", "Allow movement through world", "No");
		assertEquals(0, OptionsMenu.navigation.getState());
		float scale = Grid.scale;
		lights("Display", "Adjust scale");
		Ui.plusSet(1);
		Transform3D t = new Transform3D();
		Grid.tg.getTransform(t);
		// One step up adds 0.1 to the scale, both in the grid transform and in Grid.scale.
		assertEquals(scale + 0.1, t.getScale(), 1e-5);
		assertEquals(scale + 0.1f, Grid.scale, 1e-5);
	}
}
