package com.zenrovik.jicasso;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Just a convenience class for saving the texture type and image
 * path
 */

class TexType {
	
	
	TexType(File path, int type) {
		this.path=path;
		this.type=type;
	}
	
	TexType(String path, int type) {
		this.path=new File(path);
		this.type=type;
	}
	
	/**
	 * The absolute path goes first, then the type. A reader must take them in that order. type is
	 * the TextureMenu option index, 1 to 4.
	 */
	void writeTex(DataOutputStream out) throws IOException {
		out.writeUTF(path.getAbsolutePath());
		out.writeInt(type);
	}
	
	File path;
	int type;

}
