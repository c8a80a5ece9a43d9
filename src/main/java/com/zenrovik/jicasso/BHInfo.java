/*
 * Base for behaviour records: a type number picks the subclass in createBH, and each subclass
 * supplies alter() and its own stream data.
 */
package com.zenrovik.jicasso;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** base class for Behavior information **/

abstract public class BHInfo
{
   public static final int ROTATE=1;
   int type; //  from ROTATE etc
   static boolean changed;
   /**
    * Builds the record and returns it only when alter() reports true, otherwise null.
    */
   static BHInfo getBH(int type)
      {
      BHInfo bh=createBH(type);
      if(bh.alter())
         return bh;
      else
         return null;    
      }
   static BHInfo createBH(int type) // factory
      {
      BHInfo bh=null;
      switch(type)
         {
         case ROTATE:
            bh=new RotateInfo();
            break;
         default:
         }
      return bh;
      }

   static BHInfo readBH(DataInputStream dis)
      throws IOException
      {
      // No leading flag is read here: writeBH writes a boolean true before the type, so the caller
      // must consume it first.
      int type=dis.readInt();
      BHInfo bh=createBH(type);
      bh.readSubBH(dis);
      return bh;
      }

   void writeBH(DataOutputStream dos)
      throws IOException
      {
      // Stream layout is the flag true, the type int, then the subclass data from writeSubBH.
      dos.writeBoolean(true);
      dos.writeInt(type);
      writeSubBH(dos);
      }   

   abstract boolean alter();
   abstract void writeSubBH(DataOutputStream dos)
      throws IOException;
   abstract void readSubBH(DataInputStream dis)
      throws IOException;
}
