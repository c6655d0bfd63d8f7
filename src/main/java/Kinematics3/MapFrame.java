/*
 * Shows the parent's map image in a fixed-size window and turns a click into a nucleus choice: the
 * click, offset by the frame insets, is scaled to N and Z, A is set to Z+N, and the window hides
 * before calling the parent's chooseNucleusFromMapDone. Closing the window only hides it.
 */
package Kinematics3;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MapFrame extends Frame {

	ThreeBodyKinematics P=null;
	
	int Z,A,N;

	int 
		left=0,top=0,
		img_w=300,img_h=195,
		width=-1,height=-1;
	
	public MapFrame(
		ThreeBodyKinematics Parent,
		int img_w,int img_h
	){
		super("Nuclear Map");

		this.P=Parent;
		this.img_w=img_w;
		this.img_h=img_h;

		Insets insets =getInsets();

		width=this.img_w+insets.left+insets.right;
		height=this.img_h+insets.top+insets.bottom;

		left=insets.left;
		top=insets.top;

		this.setSize(width,height);
		this.setResizable(false);
	
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
                    
				int MouseX=evt.getX()-left;
				int MouseY=evt.getY()-top;
                                
				// N grows to the right, Z grows upwards on the map image
				N=(int)(1.0*P.mapNmax*MouseX/img_w);              
				Z=(int)(1.0*P.mapZmax*(1.0-1.0*MouseY/img_h));
				A=Z+N;

				setVisible(false);
				P.chooseNucleusFromMapDone();
			}
		});

	}

	@Override
	public void paint(Graphics g) {

		// Insets are read again here because AWT reports zero insets until the frame is shown, so
		// the offsets and size set in the constructor may leave out the border.
		Insets insets =getInsets();

		left=insets.left;
		top=insets.top;

		width =img_w+insets.left+insets.right+1;
		height=img_h+insets.top+insets.bottom+1;

		setSize(width,height);

		g.drawImage(P.map,left+1,top+1,null);

		g.setColor(P.col_txt);
		g.drawRect(left,top,img_w-1,img_h);

	}	

}
