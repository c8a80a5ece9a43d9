/*
 * Label field for PressPanel that stays out of keyboard focus traversal by returning false from
 * isFocusTraversable.
 */
package com.zenrovik.jicasso;

import javax.swing.JTextField;

/**
 * The label part of a PressPanel
 */

class PressLabel extends JTextField { 
  private final PressPanel owner;                                               
  PressLabel(PressPanel owner) {
    this.owner=owner;
  }
  public boolean isFocusTraversable() {
    return false;
  }
}
