/*
 * Integer identifiers that name the properties read and written through getProp and setProp, such
 * as the percentage a PercentAdjust edits or the behaviour that Props2Menu stores.
 */
package com.zenrovik.jicasso;

/**
 * Props interface, property identifiers for objects with properties.
 */

interface Props

{static final int NOTHING=-1;  // nothing

 /**
  * Values run from 0 to 26 with no repeats, and -1 is kept apart for NOTHING.
  */
 static final int DIFFUSE=0;    // Appearance
 static final int SPECULAR=1;
 static final int EMISSIVE=2;
 static final int AMBIENT=3;
 static final int TEXT=4;
 static final int COLOR=5;
 static final int TEXTURE=6;
 static final int POS=7; 
 static final int APPEARANCE=8;
 static final int SCALE=9;
 static final int TRANSPARENCY=10;
 static final int HEIGHT=11;
 static final int WIDTH=12;
 static final int XDIVISIONS=13;
 static final int YDIVISIONS=14;
 static final int LENGTH=15;
 static final int FNAME=16;                                         
 static final int FSTYLE=17;
 static final int FSIZE=18;
 static final int DENSITY=19;
 static final int ALIGNMENT=20;
 /**
  * Props2Menu stores a BHInfo under this key, or null for no behaviour.
  */
 static final int BEHAVIOUR=21;        
 static final int NAME=22;
 static final int MATERIAL=23;
 static final int NEEDS=24;

 static final int SHININESS=25;
 static final int FILES=26;


}
