/*
 * Turns the current layout into a page plus an archive, and back again. saveAll writes the jar
 * first, with the two applet classes, the serialized scene under the data name and each external
 * file the scene uses, and then the HTML page that loads it with the data name as a parameter.
 * open finds that parameter in a page, extracts the data entry from the jar beside it and replays
 * it into the editor. currappspec links the two: it names the page last saved or opened, so a
 * later save can skip the file dialog.
 */
package com.zenrovik.jicasso;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.media.j3d.Transform3D;

/**
 * Saves the layout as NAME.html and NAME.jar (the applet and its data),
 * and opens such a page again.
 */
class LayoutFile {

	/**
	 * Null when no layout has been saved or opened. getFromZip reads the jar named by it, so it
	 * must be set before that call.
	 */
	static AppSpec currappspec;
	static String[] APPLET_CLASSES = { "Jicasso.class", "AppDoItem.class" };
	static Pattern DATA = Pattern.compile("name=\"data\"\\s+value=\"([^\"]*)\"");

	static void saveAll(boolean ask) {
		AppSpec as = currappspec;
		// The dialog appears when forced or when nothing has been saved yet; cancelling it leaves
		// everything unchanged.
		if (as == null || ask) {
			File f = FileManager.getSaveApplet("Save layout as");
			if (f == null)
				return;
			as = new AppSpec(f);
		}
		as.plugin = Bar.useplugin.state == ESToggle.STATE2;
		as.setDataName();
		try {
			writeJar(as);
			// The jar must be written first, because writeJar stores the view size in as.dim and
			// writeHTML prints it as the width and height.
			writeHTML(as);
		} catch (IOException e) {
			new ESZap("Error saving layout - " + e.getMessage());
			return;
		}
		// Reached only when both files were written, so a failed save keeps the previous page as
		// current.
		currappspec = as;
		Bar.setHeader(as);
		RecentFiles.add(as.file);
	}

	static File getJar(AppSpec as) {
		return new File(as.file.getParentFile(), as.name + ".jar");
	}

	static void writeJar(AppSpec as) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeLong(APLib.getDayCheck()); // header, skipped by the applet
		DataUtils.writeAll(dos);
		as.dim = MainPanel.handle.getSize();
		try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(getJar(as)))) {
			for (int i = 0; i < APPLET_CLASSES.length; i++) {
				InputStream is = LayoutFile.class.getResourceAsStream("/" + APPLET_CLASSES[i]);
				jos.putNextEntry(new ZipEntry(APPLET_CLASSES[i]));
				is.transferTo(jos);
				is.close();
			}
			jos.putNextEntry(new ZipEntry(as.dataname + ".t"));
			jos.write(baos.toByteArray());
			// A second file with the same name would need a second entry of that name, which a
			// JarOutputStream refuses, so only the first one is stored.
			HashSet names = new HashSet();
			for (int i = 0; i < DataUtils.files.size(); i++) {
				File f = (File) DataUtils.files.elementAt(i);
				if (!names.add(f.getName()))
					continue;
				jos.putNextEntry(new ZipEntry(f.getName()));
				Files.copy(f.toPath(), jos);
			}
		}
	}

	static void writeHTML(AppSpec as) throws IOException {
		StringBuffer sb = new StringBuffer();
		String author = APLib.getAuthor();
		// For a 400 by 300 view this gives width="400" height="300".
		String size = " width=\"" + as.dim.width + "\" height=\"" + as.dim.height + "\"";
		String data = "<param name=\"data\" value=\"" + as.dataname + "\">\n";
		sb.append("<html>\n<head>\n<title>").append(as.name).append("</title>\n");
		if (!author.equals(""))
			sb.append("<meta name=\"author\" content=\"").append(author).append("\">\n");
		sb.append("</head>\n<body>\n");
		if (as.plugin)
			sb.append("<object type=\"application/x-java-applet\"").append(size).append(">\n")
					.append("<param name=\"code\" value=\"Jicasso.class\">\n")
					.append("<param name=\"archive\" value=\"").append(as.name).append(".jar\">\n")
					.append(data).append("</object>\n");
		else
			sb.append("<applet code=\"Jicasso.class\" archive=\"").append(as.name).append(".jar\"")
					.append(size).append(">\n").append(data).append("</applet>\n");
		sb.append("</body>\n</html>\n");
		if (!ESUtils.saveStringAsFile(sb.toString(), as.file))
			throw new IOException("cannot write " + as.file.getName());
	}

	static void openHTML() {
		File f = FileManager.getAppletFile("Open layout");
		if (f != null)
			open(f);
	}

	static void open(File f) {
		String html = ESUtils.getFileAsString(f);
		// A page matches only when name="data" is followed directly by whitespace and value="...".
		// For <param name="data" value="X1">, group 1 is X1.
		Matcher m = html == null ? null : DATA.matcher(html);
		if (m == null || !m.find()) {
			new ESZap("No " + ESUtils.PRODUCT + " layout in " + f.getName());
			return;
		}
		ToolBar.newLayout();
		AppSpec as = new AppSpec(f);
		as.dataname = m.group(1);
		as.plugin = html.indexOf("application/x-java-applet") >= 0;
		currappspec = as;
		// The data entry is read in this order: an ignored long, then the width and height ints,
		// the scale float and the navigation state int, then whatever LayoutReader.readAll takes.
		try (DataInputStream dis = new DataInputStream(new FileInputStream(getFromZip(as.dataname + ".t")))) {
			dis.readLong(); // header
			as.dim = new Dimension(dis.readInt(), dis.readInt());
			// prefdim holds the saved size only while the grid window packs, so the view takes on
			// the saved dimension.
			MainPanel.prefdim = as.dim;
			Grid.handle.pack();
			MainPanel.prefdim = null;
			Grid.scale = dis.readFloat();
			Transform3D t3d = new Transform3D();
			t3d.setScale(Grid.scale);
			Grid.tg.setTransform(t3d);
			OptionsMenu.navigation.setState(dis.readInt());
			LayoutReader.readAll(dis, as.dim);
		} catch (Exception e) {
			// Any exception here, such as a missing jar or entry, drops the half-opened spec so
			// that a later save asks for a name.
			currappspec = null;
			new ESZap("Error opening layout - " + e.getMessage());
			return;
		}
		Bar.useplugin.set(as.plugin ? ESToggle.STATE2 : ESToggle.STATE1);
		Bar.setHeader(as);
		RecentFiles.add(f);
	}

	// extracts an entry of the open layout's jar into the temporary folder; null if it has none
	static File getFromZip(String name) throws IOException {
		try (ZipFile zip = new ZipFile(getJar(currappspec))) {
			ZipEntry ze = zip.getEntry(name);
			if (ze == null)
				return null;
			// The entry keeps its own name in the temporary folder and overwrites any earlier copy
			// there.
			File out = new File(SysProps.TMP_DIR, name);
			Files.copy(zip.getInputStream(ze), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return out;
		}
	}
}
