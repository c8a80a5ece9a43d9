/*
 * Small shared helpers and constants: conversion between AWT colours and Java 3D Color3f, the
 * author preference, clearing the temporary directory, and importing a chosen text file either as
 * one line or whole. Both import methods first ask FileManager for a file, return null when none
 * is chosen, and report read problems through ESZap messages instead of throwing.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.vecmath.Color3f;

public class APLib 
{
   public static final String EMPTY="";
   static final String EMPTY_WORD="Empty";
   static String NO_EMPTY="'Empty' can't be used as an item's text.";
   static Color XCOLOR=new Color(200,50,100);
   static Font MSG_FONT = new Font("Helvetica",Font.BOLD,12);

   /**
    * Scales each 0–255 channel into the 0–1 range Color3f uses, e.g. red 200 gives 200/255 ≈
    * 0.784.
    */
   static Color3f getColor(Color col)
      {
      float r=col.getRed()==0 ? 0f : col.getRed()/255f;
      float g=col.getGreen()==0 ? 0f : col.getGreen()/255f;
      float b=col.getBlue()==0 ? 0f : col.getBlue()/255f;
      return new Color3f(r,g,b);
      }

   /**
    * Inverse of the method above: each 0–1 component is multiplied by 255 and truncated, so 0.5
    * gives 127, not 128.
    */
   static Color getColor(Color3f c3f)
      {
      return new Color((int)(c3f.x * 255),(int)(c3f.y * 255),(int)(c3f.z * 255));
      }

   static String getAuthor()
      {
      return Prefs.get("author");
      }

   static long getDayCheck()
      {
      return 0;
      }

   static void clearTempFiles()
      {
      // Deletes each entry by name inside SysProps.TMP_DIR; only entries listed at this moment are
      // removed.
      String[] list=SysProps.TMP_DIR.list();
      for(int i=0,len=list.length;i<len;++i)
         (new File(SysProps.TMP_DIR,list[i])).delete();
      }

   static String importLineText() /* import one line of text (carriage returns
         replaced by spaces) */
      {
      File src=FileManager.getChooserFile("Specify text file to import");
      if(src==null)
         return null;
      // Initial capacity only, taken from the file size in bytes; the buffer still grows if
      // needed.
      StringBuffer sb=new StringBuffer((int)(src.length()));
      try(BufferedReader br=new BufferedReader(new FileReader(src)))
         {
         // The first line is read apart so an empty file can be told from one with text; an empty
         // file gives a message and null.
         String line=br.readLine();
         if(line==null)
            {
            new ESZap("File empty");
            return null;
            }
         sb.append(line);
         // Later lines are joined with one space each, so lines "a" and "b" become "a b".
         while((line=br.readLine())!=null)
            sb.append(' ').append(line);
         }
      catch(IOException e)
         {
         new ESZap("Error:"+e.getMessage()+" reading text file");
         return null;
         }
      return sb.toString();
      }

   static String importText() /* import the whole text file */
      {
      File src=FileManager.getChooserFile("Specify text file to import");
      if(src==null)
         return null;
      return ESUtils.getFileAsString(src);
      }
}
