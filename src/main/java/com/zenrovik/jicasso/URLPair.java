package com.zenrovik.jicasso;

/**
 * Handle the two strings in a URL list (text, URL) pair
 */

class URLPair{

	/**
	 * url is null when the line has nothing after a '|'.
	 */
	String text, url;

	URLPair(String text, String url){

		this.text= text;
		this.url= url;

	}

}
