/*
 * Popup menu for the current Grid object's behaviour, offering a choice between None and Rotate
 * plus an item to alter it. set fills the menu in from the stored BHInfo, and multiCallBack writes
 * a new one back.
 */
package com.zenrovik.jicasso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class Props2Menu extends JPopupMenu
            implements ActionListener,
                       MultiSelector,Props
{static String ALTER="Alter behaviour param";
 static String[] BH={"None","Rotate"};
 /**
  * Must stay after ALTER and BH, because class initialization runs in textual order and the
  * constructor reads both.
  */
 static Props2Menu handle=new Props2Menu();
                                           
 static MultiSelectionMenu bhmenu;
 static JMenuItem alter;
  
  Props2Menu()
  {add(bhmenu=new MultiSelectionMenu("Set behaviour",BH,this));
   add(alter=new JMenuItem(ALTER)); 
   alter.addActionListener(this);
   alter.setEnabled(false);
  }                                                      

 static void set()
 {BHInfo bh=(BHInfo)Grid.getCurrent().getProp(BEHAVIOUR);                               
  if (bh==null)
    {alter.setEnabled(false);
     bhmenu.setState(0);
    }
  else
    {alter.setEnabled(true);
     bhmenu.setState(bh.type);
    }
 }

 public void multiCallBack(MultiSelectionMenu orig,int val)
 {BHInfo bhi=null;                                            
  // Index 0 means no behaviour. Other indices go to BHInfo.getBH, and if that returns null the
  // menu is reset and the property is left unchanged.
  if (val!=0)
    {bhi=BHInfo.getBH(val);
     if (bhi==null) {bhmenu.reset();return;}
     alter.setEnabled(true);
    }
  else
    {alter.setEnabled(false);
    }
  Grid.getCurrent().setProp(BEHAVIOUR,bhi); 
 }
                                                      
 public void actionPerformed(ActionEvent ev)
 {if (ev.getActionCommand()==ALTER)
   {BHInfo bhi=(BHInfo)Grid.getCurrent().getProp(BEHAVIOUR);
    bhi.alter();
   }
 }

}
