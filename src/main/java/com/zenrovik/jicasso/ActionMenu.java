/*
 * Provides the "Define action" menu item and its dialog, which attach a URL-opening action to the
 * selected component. Callers store the component's CompType through set() and its current DoItem
 * through setMsg(); DefineAction reads both statics to pre-fill its fields and writes the result
 * back through ct.setCTAction, then refreshes Status. The dialog keeps an int state, one of the
 * six action constants, that follows the selected radio button and decides which text fields are
 * enabled.
 */
package com.zenrovik.jicasso;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ActionMenu
   extends JMenuItem
   implements ActionListener
{
   static final String CANCEL="Cancel";

   /** the possible actions: **/

   public static final int DO_NOTHING=0;
   /**
    * These values double as indexes into DefineAction.options and as each button's pos, so they
    * must stay 0–5 in the order the buttons are added.
    */
   public static final int CURRENT_FRAME=1;
   public static final int PARENT_FRAME=2;
   public static final int TOPMOST_FRAME=3;
   public static final int UNNAMED=4;
   public static final int NAMED=5;

   /** messages **/
   static String NOT_SETTABLE="An action cannot be defined for this component";
   static String UNSETTABLE="The Action menu cannot be displayed";


   /**
    * Set by set() and read by both the menu item and the dialog; it must be set before the item is
    * used.
    */
   static CompType ct;
   static ActionMenu handle=new ActionMenu();
   /**
    * The DoItem last passed to setMsg; DefineAction reads it to pre-fill its fields.
    */
   static DoItem curr;
   ActionMenu()
      {
      super("Define action");
      addActionListener(this);
      }

   public void actionPerformed(ActionEvent ev)
      {
      // An action needs a selected component; without one only a message is shown.
      if(Grid.center.currcomp==null)
         {
         new ESZap("First select a component for the action");
         return;
         }
      // A null from getSettable means an action may be defined; any other value is the text shown
      // to explain why not.
      if(ct.getSettable()==null)
         new DefineAction(this);
      else
         new ESZap(ct.getSettable());
      }

   static void set(CompType ct) {ActionMenu.ct=ct;}

   /**
    * Records di as curr and prefixes str with the action's string: dostring "page.html" with
    * CURRENT_FRAME and str "Button1" gives "page.html - Button1", with NAMED and frame "main"
    * gives "page.html (frame 'main') - Button1"; DO_NOTHING returns str unchanged.
    */
   static String setMsg(String str,DoItem di)
      {
      curr=di;
      if(di.dowhat==DO_NOTHING)
         return str;
      if(di.dowhat!=NAMED)
         return new StringBuffer(String.valueOf(di.dostring)).append(" - ").append(str).toString();
      else
         return new StringBuffer(String.valueOf(di.dostring)).append(" (frame '").append(di.doname).append("') - ").append(str).toString();
      }

   static class DefineAction
      extends ESDialog
      implements ItemListener,ActionListener
   {
      String APPLY,CANCEL;
      JTextField urlField;
      JTextField frameNameField;
      RBMI[] options;
      int state;
      boolean ignore; // not to respond to change of own state
      private final ActionMenu owner;
      DefineAction(ActionMenu owner)
         {
         super("Define action.");
         this.owner=owner;
         APPLY="Apply";
         CANCEL="Cancel";
         jp.setLayout(new BorderLayout());
         JPanel urlpanel=new JPanel();
         urlpanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),"URL"));
         urlField=new JTextField(25);
         urlField.setFont(APLib.MSG_FONT);
         urlpanel.add(urlField);
         jp.add(urlpanel,BorderLayout.NORTH);
         ButtonGroup bg=new ButtonGroup();
         options=new RBMI[6];
         Container c=new JPanel();
         c.setLayout(new GridLayout(6,1));
         RBMI current;
         c.add(current=new RBMI(DO_NOTHING,"Do nothing"));
         current.addItemListener(this);
         // The listener is already attached, but state is 0 and this button's pos is 0, so the
         // event returns without change.
         current.setSelected(true);
         bg.add(current);
         options[0]=current;
         c.add(current=new RBMI(CURRENT_FRAME,"Show URL in current frame"));
         current.addItemListener(this);
         bg.add(current);
         options[1]=current;
         c.add(current=new RBMI(PARENT_FRAME,"Show URL in parent frame"));
         current.addItemListener(this);
         bg.add(current);
         options[2]=current;
         c.add(current=new RBMI(TOPMOST_FRAME,"Show URL in topmost frame"));
         current.addItemListener(this);
         bg.add(current);
         options[3]=current;
         c.add(current=new RBMI(UNNAMED,"Show URL in new top-level frame"));
         current.addItemListener(this);
         bg.add(current);
         options[4]=current;
         c.add(current=new RBMI(NAMED,"Show URL in named window"));
         current.addItemListener(this);
         bg.add(current);
         options[5]=current;
         if(curr.dowhat!=DO_NOTHING) //initialise
            {
            // Selecting options[dowhat] below fires itemStateChanged while state is still 0 and
            // frameNameField is still null; the flag makes that one selection event be skipped,
            // and state is set properly at the end of the constructor.
            ignore=true;
            urlField.setText(curr.dostring);
            options[curr.dowhat].setSelected(true);
            }
         else
            turnOff(urlField);
         jp.add(c,BorderLayout.CENTER);
         c=new JPanel();
         c.setLayout(new BorderLayout());
         JPanel north=new JPanel();
         frameNameField=new JTextField(20);
         // Only a NAMED action keeps a frame name; otherwise the field starts cleared and
         // disabled.
         if(curr.dowhat!=NAMED)
            turnOff(frameNameField);
         else
            frameNameField.setText(curr.doname);
         north.add(frameNameField);
         c.add(north,BorderLayout.NORTH);
         north.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),"Name of frame"));
         JPanel south=new JPanel();
         south.setBorder(BorderFactory.createEtchedBorder());
         AbstractButton btn;
         south.add(btn=new LibButton(APPLY));
         btn.addActionListener(this);
         south.add(btn=new LibButton(CANCEL));
         btn.addActionListener(this);
         c.add(south,BorderLayout.SOUTH);
         jp.add(c,BorderLayout.SOUTH);
         // Set last so state matches the pre-selected button once the skipped event has passed.
         state=curr.dowhat;
         finishOff();
         }

      public void actionPerformed(ActionEvent ev)
         {
         // The dialog closes before the inputs are checked, so a missing frame name below also
         // closes it and only shows a message.
         closeDialog();
         if(ev.getActionCommand()==CANCEL)
            return;
         String url=urlField.getText();
         // An empty URL counts as no action whatever button is selected, and is stored as
         // DO_NOTHING with empty strings.
         if(state==DO_NOTHING || url.equals(APLib.EMPTY))
            {
            ct.setCTAction(DO_NOTHING,APLib.EMPTY,APLib.EMPTY);
            }
         else if(state==NAMED)
            {
            // With NAMED and no frame name nothing is stored and Status is not refreshed.
            String txt=frameNameField.getText();
            if(txt.equals(APLib.EMPTY))
               {
               new ESZap("Ignored - the frame must have a name");
               return;
               }
            ct.setCTAction(state,txt,url);
            }
         else
            ct.setCTAction(state,APLib.EMPTY,url);
         Status.set(ct.getName());
         }

      /**
       * Moves the enabled fields from the old state to the new one: leaving DO_NOTHING enables the
       * URL field, leaving NAMED clears and disables the frame name, entering NAMED enables it,
       * entering DO_NOTHING clears and disables both. Deselection events return early, so each
       * change is handled once.
       */
      public void itemStateChanged(ItemEvent ev)
         {
         RBMI rb=(RBMI)ev.getSource();
         if(!rb.isSelected())
            return;
         if(ignore)
            {
            ignore=false;
            return;
            }
         int newstate=rb.pos;
         if(newstate==state)
            return;
         if(state==DO_NOTHING)
            turnOn(urlField);
         else if(state==NAMED)
            turnOff(frameNameField);
         state=newstate;
         if(state==NAMED)
            turnOn(frameNameField);
         else if(state==DO_NOTHING)
            {
            turnOff(frameNameField);
            turnOff(urlField);
            }
         }

      /**
       * Clears the text too, so leaving NAMED discards a typed frame name.
       */
      void turnOff(JTextField tf)
         {
         tf.setText("");
         tf.setBackground(Color.lightGray);
         tf.setEnabled(false);
         }

      void turnOn(JTextField tf)
         {
         tf.setBackground(Color.white);
         tf.setEnabled(true);
         // Focus ends on the last field turned on, e.g. the frame name when moving from DO_NOTHING
         // to NAMED.
         tf.requestFocus();
         }
   }
}
