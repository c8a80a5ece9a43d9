/*
 * Shows a dialog for setting the exact pixel width and height of MainPanel.handle. The starting
 * size is copied into cn and rn, and plus-minus controls change those copies through adjust. Radio
 * buttons choose a step of 1 or 10 for both controls, and Apply resizes the panel and repacks
 * Grid.handle.
 */
package com.zenrovik.jicasso;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class CustomSize extends ESDialog implements PMAdjuster, ActionListener {
  String CONTINUE = "Apply";
  String CANCEL = "Cancel";
  int inc = 1;
  /**
   * The panel size when the dialog opened, kept to tell whether Apply has anything to change.
   */
  Dimension dim;
  JTextField cols, rows;
  int rn, cn;
  PlusMinus rp, cp;
  JRadioButton rb1, rb10;

  CustomSize() {
    super("Set exact view size");
    jp.setLayout(new BorderLayout());
    dim = MainPanel.handle.getSize();
    cn = dim.width;
    rn = dim.height;
    rows = new JTextField(3);
    // The fields are read-only because they only display rn and cn, which change solely through
    // the plus-minus controls.
    rows.setEditable(false);
    rows.setBackground(Color.white);
    rows.setFont(ESUtils.MSG_FONT);
    rows.setText(String.valueOf(rn));
    cols = new JTextField(3);
    cols.setEditable(false);
    cols.setBackground(Color.white);
    cols.setFont(ESUtils.MSG_FONT);
    cols.setText(String.valueOf(cn));
    JPanel j1 = new JPanel();
    j1.add(cols);
    j1.add(cp = new PlusMinus(this));
    j1.setBorder(BorderFactory.createTitledBorder(BorderFactory
        .createEtchedBorder(), "Width"));
    jp.add(j1, BorderLayout.NORTH);
    JPanel p2 = new JPanel();
    p2.add(rows);
    p2.add(rp = new PlusMinus(this));
    p2.setBorder(BorderFactory.createTitledBorder(BorderFactory
        .createEtchedBorder(), "Height"));
    jp.add(p2, BorderLayout.CENTER);
    JPanel pp = new JPanel();
    pp.setLayout(new BorderLayout());
    JPanel p = new JPanel();
    ButtonGroup bg = new ButtonGroup();
    p.add(rb1 = new JRadioButton("Jump by 1"));
    rb1.addActionListener(this);
    rb1.setSelected(true);
    bg.add(rb1);
    p.add(rb10 = new JRadioButton("Jump by 10"));
    rb10.addActionListener(this);
    bg.add(rb10);
    pp.add(p, BorderLayout.NORTH);
    JPanel js = new JPanel();
    AbstractButton b;
    js.add(b = new LibButton(CONTINUE));
    b.addActionListener(this);
    js.add(b = new LibButton(CANCEL));
    b.addActionListener(this);
    pp.add(js, BorderLayout.SOUTH);
    pp.setBorder(BorderFactory.createEtchedBorder());
    jp.add(pp, BorderLayout.SOUTH);
    finishOff();
  }

  /**
   * Adds n to the count for the control that fired, and undoes the step if the result is not
   * positive; for example rn 5 with n -10 gives -5, so rn goes back to 5 and the text stays
   * unchanged.
   */
  public void adjust(PlusMinus pm, int n) {
    if (pm == rp) {
      rn += n;
      if (rn > 0) rows.setText(String.valueOf(rn));
      else rn -= n; // never below 1
    } else {
      cn += n;
      if (cn > 0) cols.setText(String.valueOf(cn));
      else cn -= n;
    }
  }

  public void actionPerformed(ActionEvent ae) {
	  if (ae.getActionCommand() == CONTINUE) {
	    // When nothing has changed, Apply returns without closing the dialog.
	    if (cn == dim.width && rn == dim.height) return;
	    closeDialog();
	    MainPanel.handle.setSize(cn, rn);
	    // Repack the grid window so it fits the panel's new size.
	    Grid.handle.pack();
	  } else if (ae.getActionCommand() == CANCEL) closeDialog();
	  else if (ae.getSource() == rb1) {
	    rp.setInc(1);
	    cp.setInc(1);
	  } else if (ae.getSource() == rb10) {
	    rp.setInc(10);
	    cp.setInc(10);
	  }
	}

}
