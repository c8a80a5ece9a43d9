/*
 * Dialog that asks for a code, built only when SysProps.a12() returns false. Apply, Cancel and
 * Enter in the text field all close it first; any action but Cancel then passes the text to
 * apply(), which checks it with SysProps.b12 and either runs the follow-up calls and confirms, or
 * shows an error.
 */
package com.zenrovik.jicasso;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**    register Jicasso    **/

class RegistrationDialog
   extends ESDialog
   implements KeyListener,ActionListener
{
   String CANCEL="Cancel";
   String APPLY=" Apply ";
   JTextField codeField;
   RegistrationDialog()
   {
      super("Registration");
      // Returning here skips the layout and finishOff, so none of the fields below exist.
      if(SysProps.a12())
         return;
      jp.setLayout(new FlowLayout());
      jp.add(new JLabel(" Enter code "));
      jp.add(codeField=new JTextField(20));
      // Enter in the field fires an action event too, handled like Apply.
      codeField.addActionListener(this);
      LibButton btn=new LibButton(APPLY);
      jp.add(btn);
      btn.addActionListener(this);
      btn=new LibButton(CANCEL);
      jp.add(btn);
      btn.addActionListener(this);
      finishOff();
      // Only the Cancel button gets the key listener, so Escape closes the dialog only while that
      // button has focus.
      btn.addKeyListener(this);
      codeField.requestFocus();  // this method must follow finishOff()
      }

   public void actionPerformed(ActionEvent ev)
      {
      closeDialog();
      if(ev.getActionCommand()!=CANCEL)
         apply();
      }

   void apply()
      {
      String code=codeField.getText();
      // An empty code ends here with no message.
      if(code.equals(""))
         return;
      if(SysProps.b12(code))
         {
         // On acceptance these calls run in this order, then the title is reset and a note to keep
         // the code is shown.
         SysProps.b9(code);
         SysProps.a9();
         SysProps.a12();
         Bar.setUntitled();
         HelpMenu.rm();
         new ESMsg(" Code accepted - retain a written note of the code in case of a hardware failure.");
         }
      else
         new ESZap("   Invalid code !   ");
      }

   public void keyTyped(KeyEvent ev) // escape closes the dialog
      {
      if(ev.getKeyChar()=='\033')
         closeDialog();
      }

   public void keyPressed(KeyEvent ev){}

   public void keyReleased(KeyEvent ev){}
      
}
