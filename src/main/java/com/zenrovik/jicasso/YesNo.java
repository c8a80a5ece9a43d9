/*
 * Titled panel holding two grouped radio buttons, so exactly one of no or yes is selected; the no
 * label comes before the yes label in every constructor.
 */
package com.zenrovik.jicasso;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Boolean yes/no button.
 */

class YesNo extends JPanel{

	JRadioButton yes, no;

	YesNo(String titl, String no, String yes){ this(titl, no, yes, false); }

	YesNo(String titl, String no, String yes, boolean ye){

		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), titl));

		ButtonGroup bg= new ButtonGroup();

		bg.add(this.no= new JRadioButton(no));
		add(this.no);

		// No starts selected, then setYes overrides it when the default is true.
		this.no.setSelected(true);

		bg.add(this.yes= new JRadioButton(yes));
		add(this.yes);

		setYes(ye);

	}

	YesNo(String titl){ this(titl, "No", "Yes"); }

	public void setYes(boolean val){

		if(val) yes.setSelected(true);
		else no.setSelected(true);

	}

	boolean isYes(){ return yes.isSelected(); }

}
