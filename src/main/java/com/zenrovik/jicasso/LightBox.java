/*
 * Manages one scene light, together with a pick-reportable group and a marker sphere, and saves
 * and loads the light's settings on a data stream. Each instance holds a Java 3D light and, for
 * spot and point lights, a small sphere whose transparency shows or hides the marker. The group
 * sits under its own BranchGroup, so it can be attached to a parent group and later detached.
 * writeLightBox and the stream constructor use the same field order, and the caller reads the type
 * and color first.
 */
package com.zenrovik.jicasso;

import com.sun.j3d.utils.geometry.Sphere;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Light;
import javax.media.j3d.PointLight;
import javax.media.j3d.SpotLight;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class LightBox extends TransformGroup
	{
	static public final int DIRECTIONAL=0;
	static public final int SPOT=1;
	static public final int POINT=2;
	/**
	 * The Java 3D light this group carries; its concrete class follows type: DirectionalLight,
	 * SpotLight or PointLight.
	 */
	Light light;
	/**
	 * Detachable parent of this group; addTo attaches it to the scene, and LightsMenu removes the
	 * light by detaching it.
	 */
	BranchGroup bg;
	Color color;
	/**
	 * Marker sphere for spot and point lights; stays null for a directional light.
	 */
	Sphere sp;
	int type;
	/**
	 * Index of this light in the LightsMenu vector that holds it; LightsMenu sets it, not this
	 * class.
	 */
	int pos;

	/**
	 * Expects the caller to have read the type and color already, then reads the transform and the
	 * type-specific fields in the order writeLightBox writes them. Any failure, including a bad
	 * cast or an early end of stream, is rethrown as an IOException that keeps the cause.
	 */
	LightBox(int type,Color color,DataInputStream in) throws IOException
		{
		this(type,color);
		try
			{
			CUtils.readTransform(in,this);
			
			switch(type)
				{
				case SPOT:
					{
					SpotLight is=(SpotLight)light;
					is.setAttenuation(CUtils.readPoint(in));
					is.setSpreadAngle(in.readFloat());
					is.setConcentration(in.readFloat());
					is.setDirection(CUtils.readVector(in));
					}
					break;
	
				case POINT:
					PointLight is=(PointLight)light;
					is.setAttenuation(CUtils.readPoint(in));
					break;
				}
			
			}
		catch(Exception e)
			{
			throw new IOException("cannot read a light", e);
			}
		}
	
	LightBox(int x,Color c)
		{
		type=x;
		color=c;
		Color3f color3f=APLib.getColor(c);
		
		// Lets the transform be read and written after the group is live, and makes this group
		// show up in pick paths so that a picked sphere leads back to this LightBox.
		setCapability(ALLOW_TRANSFORM_WRITE);
		setCapability(ALLOW_TRANSFORM_READ);
		setCapability(ENABLE_PICK_REPORTING);
		
		bg=new BranchGroup();
		// Needed so that bg.detach() is allowed once the branch is live.
		bg.setCapability(BranchGroup.ALLOW_DETACH);

		if(x!=DIRECTIONAL)
			{
			Appearance app = new Appearance();
		
			ColoringAttributes ca=new ColoringAttributes(color3f,ColoringAttributes.SHADE_FLAT);
			app.setColoringAttributes(ca);

			// Starts fully opaque (0). The value-write capability lets setOn change the value
			// after the scene is live.
			TransparencyAttributes transp=new TransparencyAttributes(TransparencyAttributes.FASTEST,0);
			transp.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);
			app.setTransparencyAttributes(transp);

			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
			addChild(sp=new Sphere(0.3f,Sphere.ENABLE_GEOMETRY_PICKING|Sphere.ENABLE_APPEARANCE_MODIFY,app));
			}

		bg.addChild(this);
		switch(x)
			{
			case DIRECTIONAL:
				light=new DirectionalLight();
				break;
				
			case SPOT:
				SpotLight is=new SpotLight();
				light=is;
				// Read and write capabilities let the spot parameters be changed while live and
				// read back by writeLightBox.
				is.setCapability(SpotLight.ALLOW_ATTENUATION_READ);
				is.setCapability(SpotLight.ALLOW_ATTENUATION_WRITE);

				is.setCapability(SpotLight.ALLOW_DIRECTION_READ);
				is.setCapability(SpotLight.ALLOW_DIRECTION_WRITE);

				is.setCapability(SpotLight.ALLOW_SPREAD_ANGLE_READ);
				is.setCapability(SpotLight.ALLOW_SPREAD_ANGLE_WRITE);

				is.setCapability(SpotLight.ALLOW_CONCENTRATION_READ);
				is.setCapability(SpotLight.ALLOW_CONCENTRATION_WRITE);
				
				break;
				
			case POINT:
				PointLight ps=new PointLight();
				light=ps;
				ps.setCapability(PointLight.ALLOW_ATTENUATION_READ);
				ps.setCapability(PointLight.ALLOW_ATTENUATION_WRITE);
				break;
			}
			
		light.setCapability(Light.ALLOW_COLOR_WRITE);
		light.setColor(color3f);
		// A Java 3D light with no influencing bounds lights nothing, so every light gets the
		// shared DataUtils.bnds.
		light.setInfluencingBounds(DataUtils.bnds);
		addChild(light);
		}

	/**
	 * Writes the type, the RGB color, the transform and then the type-specific fields.
	 * LightsMenu.addLight reads back the first two before the stream constructor reads the rest.
	 */
	void writeLightBox(DataOutputStream out) throws IOException
		{
		out.writeInt(type);
		out.writeInt(color.getRGB());
		CUtils.writeTransform(out,this);
		switch(type)
		   {
			case SPOT:
				{
				SpotLight is=(SpotLight)light;
				Point3f pf=new Point3f();
				is.getAttenuation(pf);
				CUtils.writePoint(out,pf);
				out.writeFloat(is.getSpreadAngle());
				out.writeFloat(is.getConcentration());
				Vector3f vf=new Vector3f();
				is.getDirection(vf);
				CUtils.writeVector(out,vf);
				}
				break;

			case POINT:
				PointLight ps=(PointLight)light;
				Point3f pf=new Point3f();
				ps.getAttenuation(pf);
				CUtils.writePoint(out,pf);
				break;
			}
	   }
	
	
	/**
	 * Transparency 1 hides the marker and 0 shows it opaque; only the sphere changes, while the
	 * light itself still lights the scene.
	 */
	void setOn(boolean which)
		{
		TransparencyAttributes trat=sp.getAppearance().getTransparencyAttributes();
		if(!which)
			trat.setTransparency(1);
		else
			trat.setTransparency(0);
		}
		
	void addTo(TransformGroup tg)
		{
		tg.addChild(bg);
		}
	}
