/*
 * Starts the designer once in this JVM and drives it from the test thread. act runs each action
 * through invokeAndWait, while a daemon watcher polls the windows every 50 ms and gives each newly
 * shown modal dialog the next queued answer on the event thread. The answers, the dialog texts and
 * any failure pass through static fields, which act resets before the action and checks after it,
 * so act calls must not overlap. The other helpers find buttons and menu items by text, press in
 * the view, and rebuild the written layout so the 3D scene can be inspected.
 */
package com.zenrovik.jicasso;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;
import javax.vecmath.Vector3f;

/**
 * Drives the running designer as a user does: starts it once, clicks its
 * buttons and menu items on the event thread, and answers its modal dialogs
 * in turn; the text of each dialog is kept in said.
 */
class Ui {

	/**
	 * Each dialog shown during the current act, as its title and label texts joined by '|'.
	 */
	static final List<String> said = new CopyOnWriteArrayList<>();
	/**
	 * One answer is taken per newly seen modal dialog, in the order the dialogs appear; a dialog
	 * with no answer left is closed.
	 */
	static final Queue<Consumer<Dialog>> answers = new ConcurrentLinkedQueue<>();
	/**
	 * Volatile because it is written on the event thread and read by the test thread in act.
	 */
	static volatile Throwable failed;
	static String started; // the status and the Bar's title at the start

	static synchronized void start() {
		// A non-null Bar.handle means the designer already runs, so later test classes reuse it.
		if (Bar.handle != null)
			return;
		// Deleting these files before main means each run starts without files left from an
		// earlier run.
		for (String name : new String[] { "jicasso.props", "jicasso.prefs", "recent.txt" })
			new File(name).delete();
		System.setSecurityManager(new SecurityManager() { // the program's System.exit throws instead
			// All other permissions are granted. Exit is turned into an exception only on the
			// event thread, so exits from other threads still end the JVM.
			public void checkPermission(Permission p) {}
			public void checkExit(int status) {
				if (EventQueue.isDispatchThread())
					throw new SecurityException("exit " + status);
			}
		});
		Thread t = new Thread(Ui::watch);
		// A daemon thread, so the endless watch loop does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
		Jicasso.main(new String[0]);
		started = status() + " | " + Bar.handle.getTitle();
	}

	// runs the action on the event thread with these answers to its dialogs
	@SafeVarargs
	static void act(Runnable action, Consumer<Dialog>... replies) throws Throwable {
		said.clear();
		failed = null;
		answers.clear();
		answers.addAll(Arrays.asList(replies));
		try {
			// The cause is rethrown so that assertion errors and the exit exception reach the test
			// unwrapped.
			EventQueue.invokeAndWait(action);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		// An empty task waits until events queued by the action, such as posted answers, have run
		// before the failure and the queue are checked.
		EventQueue.invokeAndWait(() -> {});
		Throwable t = failed;
		if (t != null)
			throw t;
		// Every queued answer must have been used; one left over means an expected dialog never
		// appeared.
		assertTrue("dialogs not shown: " + answers.size() + " " + said, answers.isEmpty());
	}

	static void watch() {
		// An identity set lets each showing dialog be answered once; a hidden dialog is removed,
		// so the same object is answered again when next shown.
		Set<Window> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		while (true) {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing())
					seen.remove(w);
				else if (w instanceof Dialog && ((Dialog) w).isModal() && seen.add(w)) {
					Dialog d = (Dialog) w;
					Consumer<Dialog> a = answers.poll();
					EventQueue.invokeLater(() -> {
						said.add(text(d));
						try {
							(a == null ? close : a).accept(d);
						} catch (Throwable e) {
							// The dialog is hidden so its blocking show returns and act can
							// rethrow the failure.
							failed = e;
							d.setVisible(false);
						}
					});
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static String text(Container c) {
		// The title comes first, then the label texts in depth-first order.
		StringBuilder sb = new StringBuilder(c instanceof Dialog ? ((Dialog) c).getTitle() : "");
		for (JLabel l : find(c, JLabel.class))
			sb.append('|').append(l.getText());
		return sb.toString();
	}

	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		// A JMenu keeps its items in its popup, so getMenuComponents is used instead of
		// getComponents.
		for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(find((Container) k, type));
		}
		return found;
	}

	// a menu item by the trimmed texts of its menus, from a menu bar or popup
	static JMenuItem item(Container root, String... path) {
		Container c = root;
		for (String s : path) {
			Container next = null;
			// Texts are trimmed before comparing; if several items match, the last one wins. A
			// step with no match throws an error naming it.
			for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents())
				if (k instanceof JMenuItem && ((JMenuItem) k).getText().trim().equals(s))
					next = (Container) k;
			if (next == null)
				throw new AssertionError("no item " + s + " in " + Arrays.toString(path));
			c = next;
		}
		return (JMenuItem) c;
	}

	static JMenuItem menu(String... path) {
		return item(Bar.handle.getJMenuBar(), path);
	}

	static AbstractButton button(Container c, String label) {
		for (AbstractButton b : find(c, AbstractButton.class))
			if (label.trim().equals(b.getText().trim()) || label.equals(b.getActionCommand()))
				return b;
		throw new AssertionError("no button " + label + " in " + text(c));
	}

	static void tool(String gif) {
		button(ToolBar.handle, gif).doClick();
	}

	// a press of the mouse in the 3D view
	static void press(int x, int y) {
		// Delivered straight to MainPanel's handler rather than through the event queue, so it
		// must be called on the event thread, as inside act.
		MainPanel.handle.processMouseEvent(new MouseEvent(MainPanel.handle, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	static void pressCentre() {
		press(MainPanel.handle.getWidth() / 2, MainPanel.handle.getHeight() / 2);
	}

	// the +/- panel: n presses of plus (of minus when n < 0), then Set
	static void plusSet(int n) throws Throwable {
		act(() -> {
			// doClick(0) presses without a hold delay; for example, plusSet(-2) presses minus
			// twice. Set is sent as an ActionEvent directly to PressPanel's listener.
			for (int i = 0; i < Math.abs(n); i++)
				(n > 0 ? PressPanel.plus : PressPanel.minus).doClick(0);
			PressPanel.handle.actionPerformed(new ActionEvent(PressPanel.set, ActionEvent.ACTION_PERFORMED, "Set"));
		});
	}

	static String status() {
		return Status.status.getText().trim();
	}

	// answers
	static final Consumer<Dialog> close = d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));

	static Consumer<Dialog> click(String label) {
		return d -> button(d, label).doClick();
	}

	// fills the dialog's text fields in order, then clicks the button
	static Consumer<Dialog> fill(String label, String... texts) {
		return d -> {
			// Fields are taken in depth-first order; more texts than fields throws, and the
			// watcher records that as the failure.
			List<JTextComponent> fields = find(d, JTextComponent.class);
			for (int i = 0; i < texts.length; i++)
				fields.get(i).setText(texts[i]);
			button(d, label).doClick();
		};
	}

	static Consumer<Dialog> file(File file) {
		// The path is made absolute so its parent directory is not null. The answer sets the file
		// chooser's state and hides the dialog without pressing any button.
		File f = file.getAbsoluteFile();
		return d -> {
			FileFinder.currdir = f.getParentFile();
			FileFinder.currfile = f;
			FileFinder.fn.setText(f.getName());
			d.setVisible(false);
		};
	}

	static Consumer<Dialog> color(Color c) {
		return d -> {
			find(d, JColorChooser.class).get(0).setColor(c);
			button(d, "OK").doClick();
		};
	}

	// looks at the dialog, then closes it
	static Consumer<Dialog> look(Consumer<Dialog> check) {
		return d -> {
			check.accept(d);
			close.accept(d);
		};
	}

	// the layout as Run reads it: written by DataUtils.writeAll, read into fresh groups
	static BranchGroup scene() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataUtils.writeAll(new DataOutputStream(b));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b.toByteArray()));
		// writeAll starts with two ints, read here as the view size, then a float and an int,
		// which are skipped to reach the component data. That data is read into a fresh
		// BranchGroup holding one TransformGroup.
		Dimension d = new Dimension(in.readInt(), in.readInt());
		in.readFloat();
		in.readInt();
		BranchGroup bg = new BranchGroup();
		TransformGroup tg = new TransformGroup();
		bg.addChild(tg);
		DataUtils.readAll(in, bg, tg, d);
		return bg;
	}

	static <T> List<T> nodes(Node n, Class<T> type) {
		List<T> found = new ArrayList<>();
		// The node itself is included, then its children depth-first.
		if (type.isInstance(n))
			found.add(type.cast(n));
		if (n instanceof Group)
			for (int i = 0; i < ((Group) n).numChildren(); i++)
				found.addAll(nodes(((Group) n).getChild(i), type));
		return found;
	}

	static Vector3f position(TransformGroup g) {
		Transform3D t = new Transform3D();
		g.getTransform(t);
		Vector3f v = new Vector3f();
		// Only the translation part of the transform is returned.
		t.get(v);
		return v;
	}

	static String said() {
		return String.join("\n", said);
	}
}
