/*
 * Base for the modal dialogs owned by Bar.handle: subclasses fill jp, then call finishOff to size,
 * place and show the dialog. Closing the window from its frame runs lastCall before dispose.
 */
package com.zenrovik.jicasso;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

class ESDialog extends JDialog
{
    boolean shown;
    JPanel jp;

    ESDialog(String msg)
    {
        super(Bar.handle, msg, true);
        Bar.handle.repaint();
        jp = new JPanel();
        jp.setOpaque(true);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(jp, BorderLayout.CENTER);
        addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    lastCall();
                    closeDialog();
                }
            }
        );
    }

    /**
     * Hook for subclasses that runs only on a frame close; it is empty here.
     */
    void lastCall(){}

    /**
     * Because the dialog is modal, setVisible(true) at the end blocks the caller until the dialog
     * closes.
     */
    void finishOff()
    {
        pack();
        Dimension size = getSize();
        Dimension psize = Bar.handle.getSize();
        Dimension sdim = Jicasso.screendim;
        Point ploc = Bar.handle.getLocation();
        // A dialog narrower than its parent that fits below the parent's top is centred over the
        // parent at the parent's y; for example, 300 wide on an 800-wide parent at x 100 goes to x
        // 350. Otherwise it is centred on screen, and any dimension larger than the screen is cut
        // to it and placed at 0.
        if((size.width < psize.width) &&
           (size.height + ploc.y) < Jicasso.screendim.height)
        {
            setLocation(ploc.x + (psize.width - size.width)/2, ploc.y);
        }
        else
        {
            Point pt = ploc;
            if(size.width > sdim.width)
            {
                pt.x = 0;
                size.width = sdim.width;
            }
            else
                pt.x = (sdim.width - size.width)/2;
            if(size.height > sdim.height)
            {
                pt.y = 0;
                size.height = sdim.height;
            }
            else
                pt.y = (sdim.height - size.height)/2;
            setLocation(pt);
            setSize(size);
        }
        setVisible(true);
    }

    void closeDialog()
    {
        dispose();
    }

}  // ESDialog
