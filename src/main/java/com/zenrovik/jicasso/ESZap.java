package com.zenrovik.jicasso;

/**
 * Modal error message: an ESMsg, with its exclamation icon.
 */
class ESZap extends ESMsg {

	ESZap(String msg) {
		super(msg);
	}
}
