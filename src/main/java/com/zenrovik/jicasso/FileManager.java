/*
 * Wraps the file dialog for the program's open and save needs, keeping a separate remembered
 * directory for general and image files and for HTML applet files. Each chooser call starts in its
 * remembered directory and moves it to the parent of any chosen file. Each save call goes through
 * checkExtension so the result ends in the html extension.
 */
package com.zenrovik.jicasso;

import java.io.File;

class FileManager
{
    static final int // * filetypes *
        JPEG = 0, GIF = 1, BMP = 2;
    // currently the same value as BMP
    static int
        PNG = BMP;
    static File
        chooserdir, appletdir, currfile;
    static int
        filetype;

    static File getChooserFile(String title)
    {
        // updates saved chooserdir
        File f = FileFinder.ask(
            chooserdir, title, FileFinder.CHOOSE, "File name", null);
        if (f != null) chooserdir = f.getParentFile();
        return f;
    }

    static File getChooserImage(String title)
    {
        // updates saved chooserdir
        String suffix[] = {".jpg", ".gif"};
        File f = FileFinder.ask(
            chooserdir, title, FileFinder.CHOOSE_IMAGE,
            "Image file name", suffix);
        if (f != null) chooserdir = f.getParentFile();
        return f;
    }

    static File getAppletFile(String title)
    {
        // updates saved applet dir
        String suffix[] = {".html"};
        File f = FileFinder.ask(
            appletdir, title, FileFinder.CHOOSE, "HTML file name", suffix);
        if (f != null) appletdir = f.getParentFile();
        return f;
    }

    /**
     * ext is passed without its dot. A name ending in a dot gets ext appended ("pic." becomes
     * "pic.html"), a name with no dot gets ".ext" ("pic" becomes "pic.html"), and a name with any
     * other extension is returned unchanged.
     */
    static File checkExtension(File f, String ext)
    {
        String nm = f.getName();
        int ptposn = nm.lastIndexOf('.');
        if (ptposn == nm.length() - 1)
        {
            return new File(f.getParent(), nm + ext);
        }
        else if (ptposn > -1)
            return f;
        else
            return new File(f.getParent(), nm + '.' + ext);
    }

    // returns File with right extension unless cancelled
    static File getSaveFile()
    {
        return getSaveFile("Choose a name for saved layout.", chooserdir);
    }

    static File getSaveApplet(String title)
    {
        return getSaveFile(title, appletdir);
    }

    static File getSaveFile(String title)
    {
        return getSaveFile(title, chooserdir);
    }

    /**
     * Save calls do not update the remembered directories.
     */
    static File getSaveFile(String title, File dir)
    {
        String suffix[] = {".html"};
        File f = FileFinder.ask(
            dir, title, FileFinder.SAVE, "HTML file name", suffix);
        if (f == null) return null;
        return checkExtension(f, "html");
    }
}
