/*
 * Starts an applet from a saved HTML page outside a browser. main reads the first applet or object
 * tag, gathers its attributes and any later param tags into one map with lower-cased keys, loads
 * the class named by code from the archive resolved against the page, and shows it in an AWT frame
 * before calling init and start. The host is both the applet's stub and its context, so
 * getParameter answers from the map main filled. setStub must come before init, since the applet's
 * own getParameter goes through the stub.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the applet of a page saved by Jicasso, as a browser's applet host would:
 * reads the page's applet (or object) tag, loads the archive, gives the applet
 * a stub and a context, puts it in a window, then init() and start().
 *
 *   java FLAGS -cp JAVA3D_JARS examples/AppletHost.java NAME.html   (or a file: URL)
 */
public class AppletHost implements AppletStub, AppletContext {

    /**
     * Group 2 is everything between the tag name and '>'; for example, `<APPLET code="X.class"
     * width="400">` gives ` code="X.class" width="400"`.
     */
    static final Pattern TAG = Pattern.compile("<(applet|object)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    /**
     * Only double-quoted values match, so an unquoted attribute such as width=400 never reaches
     * the map.
     */
    static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
    /**
     * The name must come before the value, and both must be double-quoted.
     */
    static final Pattern PARAM = Pattern.compile("<param\\s+name=\"([^\"]*)\"\\s+value=\"([^\"]*)\"",
            Pattern.CASE_INSENSITIVE);

    final URL page;
    final Map<String, String> params = new HashMap<>();

    AppletHost(URL page) {
        this.page = page;
    }

    public static void main(String[] args) throws Exception {
        // A file: argument is parsed as a URI; anything else is treated as a path and made
        // absolute through File.
        URL page = args[0].startsWith("file:") ? new URI(args[0]).toURL() : new File(args[0]).toURI().toURL();
        // Path.of needs a file URI, so the page must be a local file.
        String html = Files.readString(Path.of(page.toURI()));
        Matcher tag = TAG.matcher(html);
        if (!tag.find())
            throw new IllegalArgumentException("no applet in " + page);
        AppletHost host = new AppletHost(page);
        Matcher m = ATTR.matcher(tag.group(2));
        // Keys are lower-cased, and a repeated attribute overwrites the earlier one.
        while (m.find())
            host.params.put(m.group(1).toLowerCase(), m.group(2));
        // The search runs from the end of the tag to the end of the page. A param with the same
        // name as an attribute, such as width, replaces it because it is put later.
        m = PARAM.matcher(html.substring(tag.end()));
        while (m.find())
            host.params.put(m.group(1).toLowerCase(), m.group(2));

        // The archive is resolved relative to the page. Parent delegation to this class's loader
        // lets the applet see the Java 3D jars given on -cp.
        URLClassLoader loader = new URLClassLoader(new URL[] { new URL(page, host.params.get("archive")) },
                AppletHost.class.getClassLoader());
        // A trailing ".class" is stripped, so "com.x.Main.class" becomes "com.x.Main". The class
        // needs a public no-argument constructor.
        String code = host.params.get("code").replaceAll("\\.class$", "");
        Applet applet = (Applet) loader.loadClass(code).getDeclaredConstructor().newInstance();
        applet.setStub(host);

        Frame frame = new Frame(page.getPath());
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                System.exit(0);
            }
        });
        // Width and height must be plain integers; "100%" throws NumberFormatException.
        applet.setPreferredSize(new java.awt.Dimension(Integer.parseInt(host.params.get("width")),
                Integer.parseInt(host.params.get("height"))));
        frame.add(applet);
        // pack sizes the frame to the applet's preferred size.
        frame.pack();
        frame.setVisible(true);
        applet.init();
        applet.start();
        // validate lays out any components the applet added during init and start.
        frame.validate();
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    /**
     * The page URL serves as the code base, and relative resolution drops its last segment, so
     * "x.jar" still resolves in the page's folder.
     */
    public URL getCodeBase() { return page; }
    /**
     * The lookup ignores case because the stored keys are lower-case.
     */
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    /**
     * Resize requests are ignored; the frame keeps its packed size.
     */
    public void appletResize(int width, int height) {}

    // AppletContext
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return java.awt.Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    /**
     * Both showDocument forms only print the URL and target.
     */
    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
    public void showStatus(String status) { System.out.println("status: " + status); }
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
