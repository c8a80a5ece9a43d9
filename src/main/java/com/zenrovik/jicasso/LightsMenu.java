/*
 * Lights menu that adds, selects, edits, hides and deletes scene lights, keeping all state in
 * static fields shared with the rest of the program. It allows one directional light and keeps
 * point and spot lights in two vectors. A deleted light leaves a null slot, so each LightBox's pos
 * stays equal to its index, and the counts and lookups skip the nulls. When there is more than one
 * light to choose from, selection becomes a two-step pick: a menu command sets action, and a later
 * call to selected with the clicked light completes it. Enabled states of the items track whether
 * a current spot or point light exists. setProp and getProp let adjuster dialogs edit the current
 * spot light.
 */
package com.zenrovik.jicasso;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.media.j3d.SpotLight;
import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.vecmath.Vector3f;

class LightsMenu extends JMenu implements ActionListener,Settable
	{
	String SPOT="Add spot";
	String POINT="Add point";

	String DADD="Add directional";
	String DALTER="Change direction";
	String DDEL="Delete directional";
	String HIDE="Hide lights";
	String SELECTS="Select spot";
	String DELETES="Remove spot";
	String ALL="Remove all lights";
	
	String SATTN="Alter spot attenuation";
	String SDIR="Alter direction";
	String SANGLE="Alter spread";
	String SCONCEN="Alter concentration";
	String PATTN="Alter point attenuation";
	
	String SELECTP="Select point";
	String DELETEP="Remove point";

	/**
	 * Point and spot lights in creation order. Deleting one leaves a null slot instead of shifting
	 * the rest, and the slots are cleared only all at once.
	 */
	static Vector plights;
	static Vector slights;
	static boolean pdelete,sdelete;
	static JMenuItem dalter,ddel,sselect,sdel,pselect,pdel,sdir,sangle,scon,sattn,pattn;
	
	/**
	 * direct is the one directional light; currs and currp are the spot and point light that the
	 * edit items act on.
	 */
	static LightBox direct,currs,currp;
	/**
	 * Pick mode: NONE, or PSELECT or SSELECT while waiting for selected to receive a clicked
	 * light.
	 */
	static int action;
	static final int NONE=0;
	static final int PSELECT=1;
	static final int SSELECT=2;
	/**
	 * Property keys for setProp and getProp, a value space separate from the action codes above.
	 */
	static final int ANGLE=0;
	static final int DIREC=1;
	static final int CONCEN=2;
		
	LightsMenu()
		{
		super("Lights   ");
		slights=new Vector();
		plights=new Vector();

		JMenu msub=new JMenu("Directional light");
		add(msub);
		msub.add(ESUtils.getMI(DADD,this));
		msub.add(dalter=ESUtils.getMI(DALTER,this));
		msub.add(ddel=ESUtils.getMI(DDEL,this));
		// Items stay disabled until a light of that kind exists or is current. The static methods
		// such as directOff need these static items already built, so this constructor must run
		// first.
		directOff();
		
		JMenu jm;
		add(jm=new JMenu("Point light"));
		jm.add(ESUtils.getMI(POINT,this));
		jm.add(pselect=ESUtils.getMI(SELECTP,this));
		pselect.setEnabled(false);
		jm.addSeparator();
		
		jm.add(pattn=ESUtils.getMI(PATTN,this));
		jm.addSeparator();
		jm.add(pdel=ESUtils.getMI(DELETEP,this));
	
		add(jm=new JMenu("Spot light"));
		jm.add(ESUtils.getMI(SPOT,this));
		jm.add(sselect=ESUtils.getMI(SELECTS,this));
		sselect.setEnabled(false);
		jm.addSeparator();
		
		jm.add(sattn=ESUtils.getMI(SATTN,this));
		
		jm.add(sangle=ESUtils.getMI(SANGLE,this));
		jm.add(sdir=ESUtils.getMI(SDIR,this));
		jm.add(scon=ESUtils.getMI(SCONCEN,this));
		jm.addSeparator();
		
		
		jm.add(sdel=ESUtils.getMI(DELETES,this));

		spotOff();
		pointOff();
		
		addSeparator();
		add(ESUtils.getMI(HIDE,this));
		add(ESUtils.getMI(ALL,this));
		}
		

	public void actionPerformed(ActionEvent e)
		{
		// Commands are compared by reference, so a match needs the action command to be the very
		// String field handed to ESUtils.getMI.
		String s=e.getActionCommand();
		if(s==DALTER)
			{
			if(direct!=null)
				new RotateAdjuster(direct," Rotate directional");
			return;
			}
		if(s==HIDE)
			{
			setOn(false,slights);
			setOn(false,plights);
			return;
			}
		if(s==SELECTP)
			{
			setOn(false,slights);
			// With exactly one point light, it is selected at once. Otherwise every point marker
			// is shown and the choice waits for a click that reaches selected.
			int howmuch=getPcount();
			if(howmuch==1)
				{
				currp=getFirstP();
				currp.setOn(true);
				pointOn();
				Grid.moveLight(currp);
				}
			else
				{
				action=PSELECT;
				Status.tmpSet("Click on the pointlight to be selected",Color.black,Color.magenta);
				setOn(true,plights);
				}
			return;
			}
		if(s==SELECTS)
			{
			setOn(false,plights);
			int howmuch=getScount();
			if(howmuch==1)
				{
				currs=getFirstS();
				currs.setOn(true);
				spotOn();
				Grid.moveLight(currs);
				}
			else
				{
				action=SSELECT;
				Status.tmpSet("Click on the spotlight to be selected",Color.black,Color.magenta);
				setOn(true,slights);
				}
			return;
			}
		if(s==DDEL)
			{
			removeDirect();
			return;
			}
		if(s==DELETES)
			{
			// The slot is set to null rather than removed, so later lights keep valid pos values;
			// deleting pos 1 from [A,B,C] leaves [A,null,C] with C still at 2.
			currs.bg.detach();
			slights.setElementAt(null,currs.pos);
			currs=null;
			spotOff();
			if(getScount()==0)
				sselect.setEnabled(false);
			return;
			}
		if(s==DELETEP)
			{
			currp.bg.detach();
			plights.setElementAt(null,currp.pos);
			currp=null;
			pointOff();
			if(getPcount()==0)
				pselect.setEnabled(false);
			return;
			}
			
		if(s==SATTN)
			{
			new AttnBox(currs);
			return;
			}
		if(s==PATTN)
			{
			new AttnBox(currp);
			return;
			}
		if(s==SANGLE)
			{
			if(currs!=null)
				adjustAngle();
			return;
			}
		if(s==SDIR)
			{
			Vector3f vf=new Vector3f();
			((SpotLight)currs.light).getDirection(vf);
			new VectorAdjuster(DIREC,vf," Alter spot direction",this);
			return;
			}
		if(s==SCONCEN)
			{
			new FloatChange(CONCEN,this,"Concentration");
			return;
			}
		if(s==ALL)
			{
			deleteAll();
			return;
			}
		// Only DADD, POINT and SPOT reach this point; cancelling the color dialog returns null and
		// adds nothing.
		Color color=JColorChooser.showDialog(Grid.handle,"Choose the color of the light",Color.white);
		Bar.handle.repaint();
		if(color==null)
			return;
		if(s==DADD)
			{
			// Any existing directional light is detached first, so adding one replaces the old
			// one.
			removeDirect();
			direct=new LightBox(LightBox.DIRECTIONAL,color);
			direct.addTo(Grid.tg);
			directOn();
			}
		else if(s==POINT)
			{
			// Hides all markers so that only the new light's opaque sphere shows.
			allOff();
			
			LightBox lbox=new LightBox(LightBox.POINT,color);
			if(lbox!=null)
				{
				// pos is the size before adding, which is the new element's index; with [A,null]
				// the new light gets pos 2.
				lbox.pos=plights.size();
				plights.addElement(lbox);
				pointOn();
				lbox.addTo(Grid.tg);
				}
			pselect.setEnabled(true);
			pointOn();
			currp=lbox;
			Grid.moveLight(lbox);
			}
		else if(s==SPOT)
			{
			allOff();
			
			LightBox lbox=new LightBox(LightBox.SPOT,color);
			if(lbox!=null)
				{
				lbox.pos=slights.size();
				slights.addElement(lbox);
				spotOn();
				lbox.addTo(Grid.tg);
				}
			sselect.setEnabled(true);
			spotOn();
			currs=lbox;
			Grid.moveLight(lbox);
			}
		}

	static void allOff()
		{
		setOn(false,slights);
		setOn(false,plights);
		}
			
	void adjustAngle()
		{
		new AngleAdjust(ANGLE,"Spread ",this);
		}


	/**
	 * Settable hook for the adjuster dialogs. ANGLE and CONCEN take a Float and DIREC takes a
	 * Vector3f, and each is applied to the current spot light currs.
	 */
	public void setProp(int x,Object what)
		{
		switch(x)
			{
			case ANGLE:
				{
				float f=((Float)what).floatValue();
				((SpotLight)currs.light).setSpreadAngle(f);
				}
				return;
			case DIREC:
				((SpotLight)currs.light).setDirection((Vector3f)what);
				return;
			case CONCEN:
				{
				float f=((Float)what).floatValue();
				((SpotLight)currs.light).setConcentration(f);
				}
				return;
			}
		}

	/**
	 * Returns a Float for ANGLE and CONCEN and null for any other key; SDIR reads the direction
	 * straight from the light when it opens its dialog.
	 */
	public Object getProp(int x)
		{
		switch(x)
			{
			case ANGLE:
				return new Float(((SpotLight)currs.light).getSpreadAngle());
			case CONCEN:
				return new Float(((SpotLight)currs.light).getConcentration());

			}
		return null;
		}
	
	/**
	 * Reads the type and color written by writeLightBox, then lets the LightBox constructor read
	 * the rest. Loaded spot and point lights get hidden markers and are appended as new ones are;
	 * a directional light becomes direct.
	 */
	static void addLight(DataInputStream dis) throws IOException
		{
		int which=dis.readInt();
		LightBox l=new LightBox(which,new Color(dis.readInt()),dis);
		switch(which)
			{
			case LightBox.DIRECTIONAL:
				directOn();
				direct=l;
				break;
				
			case LightBox.SPOT:
				sselect.setEnabled(true);
				l.setOn(false);
				l.pos=slights.size();
				slights.addElement(l);
				break;
			
			case LightBox.POINT:
				pselect.setEnabled(true);
				l.setOn(false);
				l.pos=plights.size();
				plights.addElement(l);
				break;
			}
		l.addTo(Grid.tg);
		}

		
	
	/**
	 * Empties both vectors and removes the directional light, then disables every item that needs
	 * a current or existing light.
	 */
	static void deleteAll()
		{
		deleteAllS();
		deleteAllP();
		removeDirect();
		System.gc();
		pointOff();
		spotOff();
		pselect.setEnabled(false);
		sselect.setEnabled(false);
		}
		
	static void deleteAllS()
		{
		Object[] s=slights.toArray();
		int howmuch=s.length;
		for(int i=0;i<howmuch;i++)
			{
			LightBox ob=(LightBox)s[i];
			if(ob!=null)
				ob.bg.detach();
			}
		slights.removeAllElements();
		}

	static void deleteAllP()
		{
		Object[] s=plights.toArray();
		int howmuch=s.length;
		for(int i=0;i<howmuch;i++)
			{
			LightBox ob=(LightBox)s[i];
			if(ob!=null)
				ob.bg.detach();
			}
		plights.removeAllElements();
		}

	static void directOn()
		{
		dalter.setEnabled(true);
		ddel.setEnabled(true);
		}
		
	static void directOff()
		{
		dalter.setEnabled(false);
		ddel.setEnabled(false);
		}		

	/**
	 * Enabling the spot items disables the point items, and pointOn does the reverse, so only one
	 * kind's edit items are active at a time.
	 */
	static void spotOn()
		{
		pointOff();
		sdel.setEnabled(true);
		sdir.setEnabled(true);
		sangle.setEnabled(true);
		scon.setEnabled(true);
		sattn.setEnabled(true);
		}

	static void spotOff()
		{
		sdel.setEnabled(false);
		sdir.setEnabled(false);
		sangle.setEnabled(false);
		scon.setEnabled(false);
		sattn.setEnabled(false);
		}


	static void pointOn()
		{
		spotOff();
		pdel.setEnabled(true);
		pattn.setEnabled(true);
		}

		
	static void pointOff()
		{
		pdel.setEnabled(false);
		pattn.setEnabled(false);
		}
		
	static void removeDirect()
		{
		if(direct!=null)
			{
			direct.bg.detach();
			direct=null;
			directOff();
			}
		}		


	/**
	 * Receives a clicked light and does nothing unless a select is pending. It ends pick mode,
	 * hides every marker and then shows only the chosen one, so allOff must come before
	 * ob.setOn(true).
	 */
	static void selected(LightBox ob)
		{
		switch(action)
			{
			case SSELECT:
				currs=ob;
				currp=null;
				spotOn();
				break;

			case PSELECT:
				currp=ob;
				currs=null;
				pointOn();
				break;

			default:
				return;
			}
		action=NONE;
		Status.unset();
		allOff();
		ob.setOn(true);
		}
		
	/**
	 * Counts the non-null slots; for [A,null,C] it returns 2 although the size is 3.
	 */
	static int getPcount()
		{
		int size=plights.size();
		if(size==0)
			return(0);
		int howmuch=0;
		for(int i=0;i<size;i++)
			{
			if(plights.elementAt(i)!=null)
				howmuch++;
			}
		return(howmuch);
		}

	/**
	 * Returns the first non-null slot, or null when every slot is empty.
	 */
	static LightBox getFirstP()
		{
		int size=plights.size();
		for(int i=0;i<size;i++)
			if(plights.elementAt(i)!=null)
				return(((LightBox)plights.elementAt(i)));
		return(null);
		}

	static int getScount()
		{
		int size=slights.size();
		if(size==0)
			return(0);
		int howmuch=0;
		for(int i=0;i<size;i++)
			{
			if(slights.elementAt(i)!=null)
				howmuch++;
			}
		return(howmuch);
		}

	static LightBox getFirstS()
		{
		int size=slights.size();
		for(int i=0;i<size;i++)
			if(slights.elementAt(i)!=null)
				return((LightBox)slights.elementAt(i));
		return(null);
		}
	
	/**
	 * Applies setOn to each non-null entry, skipping the slots left by deletions.
	 */
	static void setOn(boolean which,Vector v)
		{
		int howmuch=v.size();
		
		for(int i=0;i<howmuch;i++)
			{
			Object ob=v.elementAt(i);
			if(ob!=null)
				((LightBox)ob).setOn(which);
			}
		}	
	}
