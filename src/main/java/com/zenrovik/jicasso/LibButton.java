/*
 * A button with the message font and an icon, cy_dot.gif by default, whose background darkens
 * while the pointer is over it and returns to the starting colour when the pointer leaves.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class LibButton extends JButton
{
  Color orig;
    
  LibButton(String htxt, String icon)
  {
    super(htxt);
    setFont(ESUtils.MSG_FONT);
    setOpaque(true);
    // Captured before any hover change so it can be restored.
    orig = getBackground();
    if(icon != null)
      setIcon(new ImageIcon(ESUtils.getESURL(icon)));

    addMouseListener(new MouseAdapter()
    {
      public void mouseEntered(MouseEvent e)
      {
        // Disabled buttons ignore hover.
        if(isEnabled())
        {
          setBackground(orig.darker());
          repaint();
        }
      }

      public void mouseExited(MouseEvent e)
      {
        if(isEnabled())
        {
          setBackground(orig);
          repaint();
        }
      }
    });
  }
  
  LibButton(String htxt)
  {
    this(htxt, "cy_dot.gif");
  }


  LibButton(String htxt, ActionListener al)
  {
    this(htxt);
    addActionListener(al);
  }


  public void setEnabled(boolean onf)
  {
    // Restoring the colour keeps a button disabled while hovered from staying dark.
    if(!onf)
      setBackground(orig);
    super.setEnabled(onf);
  }
}
