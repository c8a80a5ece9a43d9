/*
 * Builds and shows a dialog that loads a resource found beside this class into a read-only
 * scrolling editor pane, with a single Continue button that closes it. The dialog is sized to two
 * thirds of the screen and centred on it.
 */
package com.zenrovik.jicasso;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**    About    **/

class AboutBox
   extends ESDialog
   implements ActionListener
{
   static final String CONTINUE="Continue";

   AboutBox(String filename)
      {
      super("About "+ESUtils.PRODUCT);
      jp.setLayout(new BorderLayout());
      // getResource resolves filename relative to this class's package unless it starts with a
      // slash.
      URL url=getClass().getResource(filename);
      JEditorPane ep;
      try
         {
         // Any failure to load the page shows a message and leaves the constructor before the
         // dialog is sized or made visible.
         ep=new JEditorPane(url);
         }
      catch(Exception ex)
         {
         new ESZap("About not found");
         return;
         }
      ep.setEditable(false);
      JScrollPane sp = new JScrollPane();
      sp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5),
         BorderFactory.createLoweredBevelBorder()));
      sp.getViewport().add(ep);
      jp.add(sp,BorderLayout.CENTER);
      JPanel bottom=new JPanel();
      AbstractButton btn;
      bottom.add(btn=new LibButton(CONTINUE));
      btn.addActionListener(this);
      bottom.setBorder(BorderFactory.createEtchedBorder());
      jp.add(bottom,BorderLayout.SOUTH);
      // E.g. a 1920×1080 screen gives a 1280×720 dialog placed at (320,180).
      setSize((2*Jicasso.screendim.width)/3,(2*Jicasso.screendim.height)/3);
      Dimension size=getSize();
      setLocation((Jicasso.screendim.width-size.width)/2,
         (Jicasso.screendim.height-size.height)/2);
      setVisible(true);
      }

   public void actionPerformed(ActionEvent ev)
      {
      // Continue is the only action source, so any event closes the dialog.
      closeDialog();
      }
}
