/*
 * Shared input panel with a label and minus, plus and Set buttons, held in static fields so any
 * Adjuster can claim it. The constructor must run before any static method, because it creates the
 * components those methods touch. panelOn disables ArrowPanel, stores the adjuster and enables the
 * buttons. Plus and minus then show the line returned by alterValue, and Set calls setValue.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * The panel used to control dialog input - +/- and Set.                    
 */

class PressPanel extends JPanel implements ActionListener {

  static final String DUMMY="                                ";

  static JTextField label;
  static FlashButton plus;
  static FlashButton minus;
  static OrigButton set;

  static Menu adjustmenu;
  static Adjuster adj;
  static MenuItem adjustfont;
  static MenuItem adjustsize;
  static MenuItem adjud;
  static MenuItem adjrl;
  static PressPanel handle;
                                   
  /**
   * Records itself in handle; the label is read-only and Set starts disabled until panelOn
   * installs an adjuster.
   */
  PressPanel() {super(false);
    handle=this;
    setLayout(new VerticalLayout(0,3));
    label=new PressLabel(this);
    label.setColumns(12);
    label.setEditable(false);
    label.setForeground(Color.cyan);
    label.setBackground(Color.lightGray);
    label.setOpaque(true);
    label.setFont(APLib.MSG_FONT);
    label.setBorder(new BevelBorder(BevelBorder.LOWERED));
    add(label);
    JPanel jp=new JPanel();;
    jp.setBorder(BorderFactory.createEtchedBorder());
    jp.setLayout(new FlowLayout(FlowLayout.CENTER,5,3));
    jp.add(new Dummy(new Dimension(1,1),true));
    jp.add(minus=ESUtils.getButton("cy_minus.gif",this));
    jp.add(plus=ESUtils.getButton("cy_plus.gif",this));
    jp.add(set=new OrigButton("Set"));
    set.setOutlineDrawn(true);
    set.addActionListener(this);
    set.setFocusTraversable(true);
    set.setPreferredSize(new Dimension(35,32));
    set.setEnabled(false);
    jp.add(new Dummy(new Dimension(5,5),false));
    add(jp);
  }                                 
 
 /**
  * Plus and minus rely on adj having been installed by panelOn; any source other than those two is
  * taken to be Set.
  */
 public void actionPerformed(ActionEvent ev) {Object ot;
  ot=ev.getSource();
  if (ot==plus) 
    label.setText(adj.alterValue(1));
  else if (ot==minus) 
    label.setText(adj.alterValue(-1));
  else adj.setValue();
 }

 static void off() {panelOff();
                    ArrowPanel.panelOff();
                    labelOff();
 }

 static void labelOff() {
   label.setBackground(Color.lightGray);
   label.setText("");
 }

 static void labelOn() {
   label.setBackground(Color.darkGray);
 }

 /**
  * The enabled state of plus serves as the panel's on flag, so a repeated call returns early;
  * clearing adj detaches the adjuster.
  */
 static void panelOff() {
  if(!plus.isEnabled()) return;
  plus.setEnabled(false);
  minus.setEnabled(false);
  set.setEnabled(false);
  adj=null;
 }

 static void panelOn(Adjuster nadj) {
  ArrowPanel.panelOff(); // turn off ArrowPanel
  adj=nadj;
  labelOn();
  plus.setEnabled(true);
  minus.setEnabled(true);
  set.setEnabled(true);        
 }

 static void setText(String st)
 {label.setText(st);}

}
