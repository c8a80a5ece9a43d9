/*
 * Offers texture modes for the current component; the selected index is the TexType type, and
 * index 0 means no texture.
 */
package com.zenrovik.jicasso;

import java.io.File;

class TextureMenu extends MultiSelectionMenu implements MultiSelector, Props {
	TextureMenu() {
		super("Texture",options,null);
		setMultiSelector(this);
		CompType curr = Grid.getCurrent();
		TexType t = ((TexType)curr.getProp(TEXTURE));
		if (t!=null)
			setState(t.type);
	}
	
	public void multiCallBack(MultiSelectionMenu m, int value) {
		CompType c = Grid.getCurrent();
		if (value != 0) {
			// Leaving 0 needs an image file, and cancelling the chooser resets the menu; switching
			// between modes keeps the path and changes only the type.
			if (previous==0) {
				File f = FileManager.getChooserImage("Choose texture image");
				if (f==null) {
					reset();
					return;
				}
				c.setProp(TEXTURE,new TexType(f,value));
			} else {
				TexType tex = (TexType)c.getProp(TEXTURE);
				tex.type=value;
				c.setProp(TEXTURE,tex);
			}
		} else {
			c.setProp(TEXTURE,null);
		}
	}
	
	/**
	 * Texture mode options
	 */
	static String options[] = {
		"No texture",
		"Modulate",
		"Blend",
		"Replace",
		"Decal"};

}
