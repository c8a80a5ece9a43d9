package com.zenrovik.jicasso;

/**
 * The user manual, shown as the About box is.
 */
class HelpBox extends AboutBox {

	HelpBox() {
		super("help/manual.html");
	}
}
