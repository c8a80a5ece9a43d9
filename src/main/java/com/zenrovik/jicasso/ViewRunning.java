package com.zenrovik.jicasso;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.media.j3d.Canvas3D;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * View a running applet as it is going to look.
 * The 3D layout is saved to a ByteArrayOutputStream, then loaded into another
 * dialog and viewed.
 */

class ViewRunning extends ESDialog implements ActionListener{

	String CANCEL= "Close";

	ViewRunning(Canvas3D c3d){

		super("Running current layout");

		jp.setLayout(new BorderLayout());

		// Shadows the dialog's panel; this.jp is the dialog's own content panel.
		JPanel jp= new JPanel();
		jp.setLayout(new FlowLayout());
		jp.setBorder(BorderFactory.createEtchedBorder());

		AbstractButton b= new LibButton(CANCEL);
		jp.add(b);
		b.addActionListener(this);

		jp.add(b);

		this.jp.add(jp, BorderLayout.NORTH);

		this.jp.add(c3d, BorderLayout.CENTER);

		finishOff();

		c3d.requestFocus();

	}

	public void actionPerformed(ActionEvent ev){

		String com= ev.getActionCommand();

		if(CANCEL == com) {

			System.gc();
			Bar.handle.repaint();
			closeDialog();

		}

	}

	/**
	 * The layout is written to memory and read back in. The preview is a separate copy and nothing
	 * is saved to disk.
	 */
	static void runIt(){

		Canvas3D canvas= null;

		//Write the layout to a byte array, not saving it

		try{

			ByteArrayOutputStream baos= new ByteArrayOutputStream();
			DataOutputStream out= new DataOutputStream(baos);

			DataUtils.writeAll(out);

			ByteArrayInputStream bais= new ByteArrayInputStream(baos.toByteArray());
			DataInputStream input= new DataInputStream(bais);

			//Load it in separately
			
			int w= input.readInt();
			// writeAll must start with width then height as ints, because they are read here
			// before getCanvas.
			int h= input.readInt();
			canvas= DataUtils.getCanvas(input, new Dimension(w, h));
			canvas.setSize(w, h);

		}catch(Exception e) { new ESZap("Error loading layout - " + e.getMessage()); }

		// If loading fails, only the error is shown and no preview opens.
		if(canvas != null) new ViewRunning(canvas);

		System.gc();

	}

}
