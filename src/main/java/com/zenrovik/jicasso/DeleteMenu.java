/*
 * Popup menu that removes the current component, removes all components, or deletes the saved
 * layout's HTML file and its matching jar. The delete action asks for confirmation first. Each
 * action calls ToolBar.setOff before acting.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPopupMenu;

class DeleteMenu extends JPopupMenu implements ActionListener
{
    String DELETE_COMP = "Remove current component";
    String DELETE_ALL = "Remove all components in layout";
    String DELETE_FILES = "Delete saved layout file";

    static DeleteMenu handle;

    DeleteMenu()
    {
        super();
        handle = this;
        add(ESUtils.getMI(DELETE_COMP, this));
        add(ESUtils.getMI(DELETE_ALL, this));
        addSeparator();
        add(ESUtils.getMI(DELETE_FILES, this));
    }

    public void actionPerformed(ActionEvent ae)
    {
        String cmd = ae.getActionCommand();
        ToolBar.setOff();
        if(cmd == DELETE_COMP)
            Grid.deleteCurrent();
        else
        if(cmd == DELETE_ALL)
            Grid.deleteAll();
        else
        if(cmd == DELETE_FILES)
        {
            if(LayoutFile.currappspec == null)
            {
                new ESZap("First open the HTML file to delete.");
                return;
            }
            AppSpec app = LayoutFile.currappspec;
            if(!ESQ.ask("Do you want to delete the file '" +
                                        app.file.getName() + "' ?",
                             "Delete",
                             "Cancel"))
                return;
            // The jar is looked for beside the HTML file and named after the app spec's name; a
            // missing jar is not an error.
            File f = new File(app.file.getParent(), app.name + ".jar");
            if(f.exists())
                f.delete();
            if(app.file.exists())
                app.file.delete();
            // If either file still exists, the delete counts as failed and the layout stays open;
            // only when both are gone does ToolBar.newLayout start a fresh one.
            if(f.exists() || app.file.exists())
            {
                new ESZap("Unable to delete the layout files.");
                return;
            }
            ToolBar.newLayout();
        }
    }

}  // DeleteMenu
