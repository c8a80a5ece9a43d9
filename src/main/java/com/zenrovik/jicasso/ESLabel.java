package com.zenrovik.jicasso;

import javax.swing.JLabel;

/**
 * Label in the message font.
 */
class ESLabel extends JLabel {

	ESLabel(String txt) {
		super(txt);
		setFont(ESUtils.MSG_FONT);
	}
}
