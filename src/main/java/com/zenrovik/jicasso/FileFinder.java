/*
 * Shows a Swing dialog for browsing the file system and picking a file to open, or a name to save
 * under; it never reads or writes any file itself. The static ask method builds the dialog and
 * then reads the static currfile, currdir and fn fields, which the dialog's handlers set, so every
 * instance shares them. The look-in combo box holds the roots plus the chain of directories from a
 * root down to the current one. setUpDir, valueChanged, removeLookin and the up and home buttons
 * keep that chain in step with the listing that setDir fills. The ignore flag marks combo box
 * changes made by the code, so actionPerformed does not treat them as user choices.
 */
package com.zenrovik.jicasso;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// ----------------------------------------------------------------------
//               CLASS FOR FILE CHOOSING AND SAVING
// ----------------------------------------------------------------------
//  A replacement for the built-in file dialog.
//  It allows a range of file types to be chosen, or no file at all;
//  it can be an open or save dialog - it does NOT actually open or
//  save anything however.
// ----------------------------------------------------------------------
//  The 'ask' static method is the only one that needs to be called
//  externally.
//
class FileFinder extends ESDialog implements
    ActionListener, ListSelectionListener
{
    /**
     * Dialog modes: values below SAVE are both open modes, and the code tests "type < SAVE" to
     * cover CHOOSE and CHOOSE_IMAGE together.
     */
    static final int
        CHOOSE = 0,
        CHOOSE_IMAGE = 1,
        SAVE = 2;

    static Color
        ALTCOL = new Color(153, 153, 255) // alternate colour
        ;
    Dimension
        SQ = new Dimension(26, 26), DIM = new Dimension(250, 20);
    JList
        list;
    DefaultListModel
        vals;
    JScrollPane
        sp;
    JComboBox
        lookin;
    /**
     * Static so that ask can still read the chosen directory and file once the constructor has
     * returned.
     */
    static File
        currdir, currfile;
    File
        homedir;
    static Image
        dirimg, diskimg;
    static ImageIcon
        diricon, diskicon, docicon;
    LibButton
         goup, gohome, select, cancel;
    boolean
        ignore;
    ImageLook
        il;
    int
        type;
    /**
     * Static for the same reason as currfile: in SAVE mode, ask builds the result from this
     * field's text.
     */
    static JTextField
        fn;

    // for file type filtering
    String
        suffix[];
    /**
     * lens[i] caches suffix[i].length() for the end-of-name match in setDir; slen is 0 when no
     * suffixes were given, which lets every file through.
     */
    int
        lens[], curridx, slen;

    FileFinder(File dir, String title, int type,
               String filetype, String suff[])
    {
        super(title);
        //*** FILE SPEC AND SAVEABILITY SPEC SECTION
        this.type = type;
        suffix = suff;
        slen = (suffix == null ? 0 : suffix.length);
        if (slen > 0)
        {
            lens = new int[slen];
            for (int i = 0; i < slen; i++)
                lens[i] = suffix[i].length();
        }
        currdir = dir;
        homedir = dir;
        // The icons are loaded once into static fields, and all later dialogs and both renderers
        // share them.
        if (dirimg == null)
        {
            dirimg = ESUtils.getSystemImage("dir.gif");
            diricon = new ImageIcon(dirimg);
            docicon = new ImageIcon(ESUtils.getSystemImage("doc.gif"));
            diskimg = ESUtils.getSystemImage("disk.gif");
            diskicon = new ImageIcon(diskimg);
        }
        jp.setLayout(new BorderLayout());
        Container xx = new JPanel();
        xx.setLayout(new FlowLayout(FlowLayout.LEFT, 6, 5));
        xx.add(new JLabel("Look in:"));
        lookin = new JComboBox();
        // custom renderer that draws its own selection background
        lookin.setRenderer(new LCRenderer());
        //
        addRoots();
        //
        xx.add(lookin);
        xx.add(goup = new LibButton(null, "updir.gif"));
        goup.addActionListener(this);
        goup.setPreferredSize(SQ);
        goup.setToolTipText("Go up a directory level");
        xx.add(gohome = new LibButton(null, "home.gif"));
        gohome.addActionListener(this);
        gohome.setPreferredSize(SQ);
        gohome.setToolTipText("Go to the home directory");
        jp.add(xx, BorderLayout.NORTH);
        JPanel jp2 = new JPanel();
        jp2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jp2.setLayout(new BorderLayout());
        sp = new JScrollPane();
        vals = new DefaultListModel();
        list = new JList();
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new FFRenderer(list));
        list.setModel(vals);
        sp.getViewport().setView(list);
        jp2.add(sp, BorderLayout.CENTER);
        // ** image panel add here
        if (type == CHOOSE_IMAGE)
            jp2.add(il = new ImageLook(), BorderLayout.EAST);
        jp.add(jp2, BorderLayout.CENTER);
        // The listeners are added only after addRoots has filled the combo box, so those additions
        // reach no handler.
        lookin.addActionListener(this);
        list.addListSelectionListener(this);
        JPanel xx1 = new JPanel();
        JPanel xx2 = new JPanel();
        xx2.setBorder(
                BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(),
                    filetype));
        xx2.add(fn = new JTextField(25));
        fn.setFont(ESUtils.MSG_FONT);
        xx1.add(xx2);
        //
        if (type < SAVE) fn.setEditable(false);
        //
        xx = new JPanel();
        xx.setLayout(new BorderLayout());
        String s;
        if (type < SAVE) s = "Open  "; else s = "Save   "; // **
        xx.add(select = new LibButton(s), BorderLayout.NORTH);
        select.addActionListener(this);
        if (type < SAVE)
            select.setEnabled(false); // may not choose dir
        xx.add(cancel = new LibButton("Cancel"), BorderLayout.SOUTH);
        cancel.addActionListener(this);
        xx1.add(xx);
        jp.add(xx1, BorderLayout.SOUTH);
        //
        setDir(currdir);
        setUpDir();
        finishOff();
        if (type == SAVE) fn.requestFocus();
    }

    // navigates the look-in combo box to the initial directory
    //
    void setUpDir()
    {
        // Finds the first root whose path is a prefix of currdir. It then inserts currdir and each
        // ancestor below that root, all at the same index just after the root, so each insert
        // pushes the deeper ones down. Example: with roots [C:\, D:\] and currdir C:\a\b, it
        // inserts C:\a\b at 1 and then C:\a at 1, giving [C:\, C:\a, C:\a\b, D:\].
        ignore = true;
        // search for a matching root
        int nroots = lookin.getItemCount();
        String dpath = currdir.getAbsolutePath();
        int idx = 0;
        for (; idx < nroots; idx++)
            if (dpath.startsWith(
                   ((File)lookin.getItemAt(idx)).getAbsolutePath()))
                break;
        // A root directory needs no chain; it is only selected.
        if (getDepth(currdir) == 0)
        {
            lookin.setSelectedIndex(idx);
            ignore = false;
            return;
        }
        if (idx == nroots)
        {
            // missing device
           new ESZap(
               "An expected device is missing - " +
               "the program may not function properly.");
           ignore = false;
           return;
        }
        idx++;
        File f1 = currdir;
        while(true)
        {
            if (idx == nroots)
                lookin.addItem(f1);
            else
                lookin.insertItemAt(f1, idx);
            f1 = f1.getParentFile();
            if (f1.getParentFile() == null)
            {
                // was the roots; start from top with current
                lookin.setSelectedItem(currdir);
                ignore = false;
                return;
            }
            // Once nroots is set to -1, the later loop passes always use insertItemAt at the same
            // index.
            nroots = -1; // never equal to idx from here on
        }
    }

    // for a supplied directory, put its contents in the file list
    //
    void setDir(File dir)
    {
        // Fills the list with subdirectories first, then the files that pass the suffix filter,
        // each group sorted by name. Up is disabled at a root (depth 0).
        if (getDepth(dir) == 0)
            goup.setEnabled(false);
        else
            goup.setEnabled(true);
        vals.removeAllElements();
        File flist[] = dir.listFiles();
        // When the listing fails, the list stays empty and currdir, currfile and the name field
        // keep their old values.
        if (flist == null) return; // directory not readable
        int sz = flist.length;
        File f[] = new File[sz];
        int i = 0, j = 0;
        // directories
        for (i = 0; i < sz; i++)
        {
            File f0 = flist[i];
            if (f0.isDirectory())
            {
                f[j] = f0;
                j++;
            }
        }
        fileBubbleSort(f, j);
        for (i = 0; i < j; i++) vals.addElement(f[i]);

        // options
        // ** this is the bit that checks whether file type
        // can be opened or not
        int jmax = 0;
        // The array f is reused for files, because the directories have already been copied into
        // the model.
        for (i = 0, jmax = 0; i < sz; i++)
        {
            File f0 = flist[i];
            if (f0.isDirectory()) continue;
            if (slen != 0)
            {
                String xn = f0.getName();
                int l = xn.length();
                int j0 = 0;
                for (; j0 < slen; j0++)
                {
                    int len = lens[j0];
                    // Matches the suffix at the end of the name, ignoring case. Example:
                    // "Photo.JPG" (l = 9) against ".jpg" (len = 4) compares from offset 5 and
                    // matches. A name shorter than the suffix gives a negative offset, and
                    // regionMatches then returns false.
                    if (xn.regionMatches(
                              true, l-len, suffix[j0], 0, len)) break;
                }
                if (j0 < slen)
                {
                    f[jmax] = f0;
                    jmax++;
                }
            }
            else
            {
                f[jmax] = f0;
                jmax++;
            }
        }
        if (jmax > 0)
        {
            fileBubbleSort(f, jmax);
            for (i = 0; i < jmax; i++) vals.addElement(f[i]);
        }
        currfile = null;
        if (type < SAVE) select.setEnabled(false);
        fn.setText("");
        currdir = dir;
        // -2 is never a valid list index, so the next selection always differs from curridx and is
        // handled.
        curridx = -2;
    }

    /**
     * Reacts to a click in the list. The curridx check skips repeated events for an index that has
     * already been handled.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        int idx = list.getSelectedIndex();
        if (idx < 0) return;
        if (curridx == idx) return;
        curridx = idx;
        File f = (File)vals.getElementAt(idx);
        if (f.isDirectory())
        {
            setDir(f);
            int j = lookin.getItemCount();
            String dpath = f.getAbsolutePath();
            int k = 0;
            // Finds k, the first combo box entry whose path is a prefix of the new directory's
            // path.
            for (; k < j; k++)
            {
                if (dpath.startsWith(
                   ((File)lookin.getItemAt(k)).getAbsolutePath()))
                    break;
            }
            // Selecting the appended entry with ignore false lets actionPerformed run removeLookin
            // and setDir for f as well.
            if (k == j-1) // meaning: a match was found,
                          // and it was the last entry
            {
                lookin.addItem(f);
                lookin.setSelectedIndex(j);
                return;
            }
            int l = 0;
            // Moves past the run of entries that are ancestors of f and inserts f after the last
            // of them. Example: with [C:\, C:\a, D:\], choosing C:\a\b gives l = 2 and inserts it
            // before D:\.
            for (l = k; l < j; l++)
            {
                if (!dpath.startsWith(
                   ((File)lookin.getItemAt(l)).getAbsolutePath()))
                    break;
            }
            lookin.insertItemAt(f, l);
            // f is already listed, so the selection is marked as code-made and does not reload it.
            ignore = true;
            lookin.setSelectedItem(f);
            ignore = false;
        }
        else
        {
            // ** the file-open-ability is tested for here
            if (type < SAVE)
            {
                currfile = f;
                select.setEnabled(true);
                fn.setText(f.getName());
                // il exists only in CHOOSE_IMAGE mode, where the constructor added the preview
                // panel.
                if (type == CHOOSE_IMAGE)
                    il.view(f);
            }
            else if (type == SAVE)
            {
                currfile = f;
                fn.setText(f.getName());
            }
        }
    }

    // depth of directory from root
    //
    int getDepth(File dir)
    {
        int j = 0;
        while(true)
        {
            dir = dir.getParentFile();
            if (dir == null) return(j);
            j++;
        }
    }

    // adds the root(s)
    //
    void addRoots()
    {
        File rt[] = File.listRoots();
        int sz = rt.length;
        ignore = true;
        for (int i = 0; i < sz; i++)
            lookin.addItem(rt[i]);
        ignore = false;
    }

    // removes a sub-path of the supplied dir
    //
    void removeLookin(File dir)
    {
        Vector v = new Vector();
        int j = lookin.getItemCount();
        String dpath = dir.getAbsolutePath();
        for (int i = 0; i < j; i++)
        {
            File f = (File)lookin.getItemAt(i);
            String y = f.getAbsolutePath();
            // The match is on the path string prefix, and dir itself is kept because its own path
            // is excluded.
            if (y.startsWith(dpath) && !y.equals(dpath))
                v.addElement(f);
        }
        int sz = v.size();
        ignore = true;
        for (int i = 0; i < sz; i++)
            lookin.removeItem(v.elementAt(i));
        ignore = false;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object o = e.getSource();
        if (o instanceof JComboBox)
        {
            if (!ignore)
            {
                File f = (File)lookin.getSelectedItem();
                // The selected entry's listing is read first; when it is null, the device is
                // reported and the combo box goes back to currdir without changing the list.
                File xx[] = f.listFiles();
                if (xx == null)
                {
                    new ESZap(
                        "The device '" + f.getAbsolutePath() +
                        "' is not accessible."
                                );
                    ignore = true;
                    lookin.setSelectedItem(currdir);
                    ignore = false;
                    return;
                }
                removeLookin(f);
                setDir(f);
            }
        }
        else if (o instanceof LibButton)
        {
            LibButton lb = (LibButton)o;
            if (lb == goup)
            {
                if (getDepth(currdir) == 0) return;
                File f = currdir.getParentFile();
                setDir(f);
                removeLookin(f);
            }
            else if (lb == gohome)
            {
                // Removes every non-root entry and rebuilds the chain with setUpDir; setDir must
                // come first because setUpDir reads currdir.
                setDir(homedir);
                // remove unnecessary lookin entries
                Vector v = new Vector();
                int j = lookin.getItemCount();
                for (int m = 0; m < j; m++)
                {
                    File f = (File)lookin.getItemAt(m);
                    if (getDepth(f) > 0)
                        v.addElement(f);
                }
                int sz = v.size();
                ignore = true;
                for (int k1 = 0; k1 < sz; k1++)
                    lookin.removeItem(v.elementAt(k1));
                ignore = false;
                setUpDir();
            }
            else if (lb == cancel)
            {
                // Clearing both the name field and currfile makes ask return null in every mode.
                fn.setText("");
                currfile = null;
                closeDialog();
            }
            else if (lb == select)
                closeDialog();
        }
    }

    void lastCall()
    {
        currfile = null;
        currdir = null;
    }

    // draws cell renderer - coloured according to selection state
    //
    class LCRenderer extends Component implements ListCellRenderer
    {
        boolean
            isdisk, selected;
        Color
            back;
        String
            txt;
        int
            indent;

        // index:  >=0 entry in the drop-down list
        //         <0  the combo box display area
        public Component getListCellRendererComponent(
                JList list, Object value, int index,
                boolean isSel, boolean cellHasFocus)
        {
            File f = (File)value;
            if (getDepth(f) > 0)
            {
                isdisk = false;
                txt = f.getName();
            }
            else
            {
                isdisk = true;
                txt = f.getAbsolutePath();
            }
            if (index < 0)
                indent = 0;
            else
                indent = 1 + getDepth(f) * 8;
            selected = isSel;
            return(this);
        }

        public void update(Graphics g)
        {
            paint(g);
        }

        public void paint(Graphics g)
        {
            // The background is taken once from the parent on the first paint and reused for
            // unselected cells.
            if (back == null) back = getParent().getBackground();
            g.setColor((selected ? ALTCOL : back));
            g.fillRect(0, 0, DIM.width + 30, DIM.height);
            if (isdisk) g.drawImage(diskimg, indent, 2, null);
            else        g.drawImage(dirimg, indent, 2, null);
            g.setFont(ESUtils.MSG_FONT);
            g.setColor(Color.black);
            g.drawString(txt, indent + 21, 15);
        }

        // ** overrides
        //
        public Dimension getPreferredSize()
        {
            return(DIM);
        }
    }

    // standard jlist cell renderer in use here
    //
    static class FFRenderer extends DefaultListCellRenderer
    {
        FFRenderer(JList list) {}

        public Component getListCellRendererComponent(
            JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            File f = (File)value;
            Component c = super.getListCellRendererComponent(
                list, f.getName(), index, isSelected, cellHasFocus);
            if (f.isDirectory())
                setIcon(diricon);
            else
                setIcon(docicon);
            return(c);
        }
    }

    // for an array of Files, sort names
    //
    static void fileBubbleSort(File xx[], int sz)
    {
        int last = sz - 1, i, top, j = -1;
        File f;
        boolean swapped = false;
        while(true)
        {
            for (i = 0; i < last; i++)
            {
                top = i + 1;
                j = xx[i].getName().compareToIgnoreCase(
                    xx[top].getName());
                if (j > 0)
                {
                    f = xx[top];
                    xx[top] = xx[i];
                    xx[i] = f;
                    swapped = true;
                }
            }
            if (!swapped) return;
            swapped = false;
            last--;
        }
    }

    // shows the dialog and returns the chosen file, or null
    //
    static File ask(
            File dir, String title, int type,
            String filetype, String suffix[])
    {
        new FileFinder(dir, title, type, filetype, suffix);
        if (type == SAVE)
        {
            if (fn.getText().equals("")) return null;
            File f = new File(currdir, fn.getText());
            if (f.exists())
              if (!ESQ.ask("Overwrite the existing file with the same name ?",
                           "Overwrite", "Cancel"))
                  return null;
            return f;
        }
        return currfile;
    }
}
