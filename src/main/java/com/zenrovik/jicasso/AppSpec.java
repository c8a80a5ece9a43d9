/*
 * Holds settings for one generated application: its source file, name, size, main class and flags,
 * plus a data name built from a cycling letter and the clock.
 */
package com.zenrovik.jicasso;

import java.awt.Dimension;
import java.io.File;
import java.util.Date;

class AppSpec
{
   static final String ABC="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
   static int count=0;
   String name;
   File file;
   Dimension dim;
   String mainclass;
   boolean plugin;
   String dataname;
   boolean nohtml;

   AppSpec()
      {}
   AppSpec(File file)
      {
      this.file=file;
      String s=file.getName();
      // Name is the file name up to its first dot, e.g. "scene.v2.txt" gives "scene".
      name=s.substring(0,s.indexOf("."));
      }

   AppSpec(AppSpec as)
      {
      this.file=as.file;
      // Only file and plugin are copied; the other fields start empty.
      this.plugin=as.plugin;
      }

   String setDataName()
      {
      dataname=getDataName();
      return dataname;
      }

   static String getDataName() // a letter cycling A-Z followed by the time
      {
      // E.g. count 0 and time 1234567890123 give "A34567890123"; count is static, so the letter
      // advances across all instances and wraps after Z.
      String s=String.valueOf(new Date().getTime());
      StringBuffer sb=new StringBuffer()
         .append(ABC.charAt(count)).append(s.substring(2));
      ++count;
      if(count==26)
         count=0;
      return sb.toString();
      }
}
