/*
 * Dialog titled Rotate with Apply and Cancel buttons in a flow row under a vertical layout.
 * finishOff runs after the components are added, and Cancel closes the dialog.
 */
package com.zenrovik.jicasso;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RotateDialog extends ESDialog
                      implements ActionListener
{
  String APPLY="Apply";
  String CANCEL="Cancel";

  RotateDialog()
  {super("Rotate");

   jp.setLayout(new VerticalLayout(5,3));

   Container btts=new Container();
   btts.setLayout(new FlowLayout());
   jp.add(btts);
   btts.add(new LibButton(APPLY,this));
   btts.add(new LibButton(CANCEL,this));

   finishOff();
  }

 public void actionPerformed(ActionEvent ev)
 {if (ev.getActionCommand()==CANCEL)
   {closeDialog();}

 }

}
