/*
 * Reads a URL list one line per call into text and URL pairs; openFile picks the file and
 * remembers its folder, openList replaces the reader, and getNext runs until null.
 */
package com.zenrovik.jicasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Handle the URL listfile
 */

class URLManager{

    static File urldir= null;

    static BufferedReader br= null;

	static URLPair getNext(){

		String s= null;
		URLPair up= null;

		try{

			s= br.readLine();

			if(s == null){

				br.close();
				return null;

			}

			int length= s.length();
			int pipe= s.indexOf('|');

			// An empty line or one starting with a pipe ends the list, just like end of file.
			if(length == 0 || pipe == 0){

				br.close();
                return null;

			}

			String text, url= text= null;

			if(pipe < 0) text= s;

			else{

				if(pipe != 0) text= s.substring(0, pipe);
				// For "Home|index.html" text is "Home" and url is "index.html"; for "Home|" url
				// stays null.
				if(pipe < length - 1) url= s.substring(pipe + 1);

			}

			up= new URLPair(text, url);

		} catch(IOException ex) { new ESZap("Error reading the URL list."); }

		return up;

	}

	static boolean openFile(){

		File file = FileFinder.ask(urldir, "Select URL list file",
				FileFinder.CHOOSE, "URL list", null);

		if(file == null) return false;

		urldir= file.getParentFile();

		return openList(file);

	}

	static boolean openList(File file){

		try{

			if(br != null) br.close(); // the previous list
			br= new BufferedReader(new FileReader(file));
			return true;

		} catch(Exception e){

			new ESZap("Unable to open the URL list.");
			return false;

		}

	}

}
