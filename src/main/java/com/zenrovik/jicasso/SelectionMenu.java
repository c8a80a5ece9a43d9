package com.zenrovik.jicasso;

/**
 * Menu of two radio items; a choice by the user calls makeCallBack().
 */
class SelectionMenu extends MultiSelectionMenu implements MultiSelector {

	SelectionMenu(String title, String state0, String state1) {
		super(title, new String[] { state0, state1 }, null);
		setMultiSelector(this);
	}

	public void multiCallBack(MultiSelectionMenu m, int state) {
		makeCallBack();
	}

	void makeCallBack() {}
}
