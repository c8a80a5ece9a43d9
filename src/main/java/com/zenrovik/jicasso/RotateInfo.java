/*
 * Rotation behaviour settings (an axis index, a relative flag and a time in seconds) that are
 * written to and read from a data stream and edited through a nested dialog. alter opens the
 * dialog and reports the changed flag.
 */
package com.zenrovik.jicasso;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class RotateInfo extends BHInfo
{int direc;
 boolean relative;
 int time=4;                 // secs

  RotateInfo()
  {type=ROTATE;}

  /**
   * readSubBH must read the same fields in this same order: int, boolean, int.
   */
  void writeSubBH(DataOutputStream dos) throws IOException
  {dos.writeInt(direc);
   dos.writeBoolean(relative);  
   dos.writeInt(time);
  }
                                       
  void readSubBH(DataInputStream dis) throws IOException
  {direc=dis.readInt();
   relative=dis.readBoolean();
   time=dis.readInt();
  }

  boolean alter()
  {new RotateDialog(this);
   if (changed) return true;
   return false;
  }

 static class RotateDialog extends ESDialog
                      implements ActionListener
 {
  String APPLY="Apply";
  String CANCEL="Cancel";

  String[] ax={"Y axis","X axis","Z axis"};
  MultiOption axis;
  YesNo rel;
  PMBox tm;

  RotateInfo owner;

  RotateDialog(RotateInfo bhi)
  {super("Rotate");
   owner=bhi;
   bhi.type=ROTATE;

   jp.setLayout(new VerticalLayout(5,3));
   // direc is an index into ax, so 0 is the Y axis, 1 the X axis and 2 the Z axis.
   jp.add(axis=new MultiOption("Around which axis",ax,null,bhi.direc)); 
   axis.setOption(bhi.direc); 
   jp.add(rel=new YesNo("Relative to","Current position","Center of layout"));
   rel.setYes(bhi.relative);
   jp.add(tm=new PMBox("Rotation time (secs)",null,bhi.time,1,1000));
    
   Container btts=new Container();
   btts.setLayout(new FlowLayout());
   jp.add(btts);
   btts.add(new LibButton(APPLY,this));
   btts.add(new LibButton(CANCEL,this));

   finishOff();
  }

 /**
  * Any command other than Cancel counts as Apply and copies the controls into owner; tm has no
  * adjuster, so its value is read from curr.
  */
 public void actionPerformed(ActionEvent ev)
 {if (ev.getActionCommand()==CANCEL)
   {changed=false;
    closeDialog();
    return;
   }
  changed=true;
  owner.direc=axis.getOption();
  owner.relative=rel.isYes();
  owner.time=tm.curr;
  closeDialog();
 }

 }
}
