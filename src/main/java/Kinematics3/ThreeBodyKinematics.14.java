/*
 * Draws a three-fragment phase-space view as an applet: plot images, nucleus labels and a table
 * image, plus random sampling of fragment kinematics. projectileChanged clamps the projectile's
 * mass and charge, sets ReactionChanged and RecalculatePhaseVolume, and hides any open TBPframe.
 * randomizeIt fills the azimuth, momentum, energy and polar-angle arrays of the field o with draws
 * from Rnd, using randomizeTheta for polar angles. paintAllKinematics and the redraw methods only
 * copy images to the screen, so the images, rectangles, fonts and positions they read must be set
 * before they run. Rnd starts null and must be set before any sampling.
 */
package Kinematics3;

import additional.CommonFun;
import additional.NucleusName;
import additional.RandomNumberGenerator;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
* The ThreeBodyKinematics class is applet which allows one to visualize 
* three fragment phase space. 
*/
public class ThreeBodyKinematics extends Applet
{
  
	/**
	 * In the labels, lf draws the small mass, charge and neutron numbers; lf_bold draws the
	 * element symbol and gives the line height used for vertical placement.
	 */
	public Font lf, lf_bold;
	/**
	 * Top-left corners of the three plot slots; the first, second and third image of every plot
	 * kind go to slots 1, 2 and 3, and their frames are drawn there.
	 */
	public int x_frg1, x_frg2, x_frg3;
	public int y_frg1, y_frg2, y_frg3;
	public Image image_Table=null;
	/**
	 * Plot kinds 1 and 2; image_Frg1..image_Frg3 also give the frame sizes for every plot kind, so
	 * they must be non-null whenever paintAllKinematics runs.
	 */
	public Image image_Frg1=null, image_Frg2=null, image_Frg3=null, image_Frg1_polar=null, image_Frg2_polar=null, image_Frg3_polar=null;
	/**
	 * Shown when CurrentPlot is 3, one fragment pair per slot in the order 1-2, 1-3, 2-3.
	 */
	public Image image_E1E2=null, image_E1E3=null, image_E2E3=null;
	public Image image_th1th2=null, image_th1th3=null, image_th2th3=null; // angular correlation plots
	/**
	 * Top-left corner where redrawTable copies image_Table.
	 */
	public int x_table, y_table;
	
	public Rectangle ProjRect; // contains geometry of projectile label (min corner, width and height)
	public Rectangle Frag1Rect; // contains geometry of fragment 1 label (min corner, width and height)
	public Rectangle Frag2Rect; // contains geometry of fragment 2 label (min corner, width and height)
	public Rectangle Frag3Rect; // contains geometry of fragment 3 label (min corner, width and height)

	/**
	 * Read only by paintAllKinematics: values 1 to 4 pick an image set; any other value draws no
	 * images but still draws the three frames.
	 */
	public int CurrentPlot = 1; // identifies what kind of plot currently in use
	public boolean ReactionChanged=false; // is used to track when a change reaction has occurred
	public boolean RecalculatePhaseVolume=true; // is used to identify if volume change has been made including initial changes
	
	public Color col_bg_main	= new Color(212, 212, 197);
	public Color col_frame_dark	= new Color(180, 180, 180);
	public Color col_txt	= new Color(0, 0, 0);
	/**
	 * Hidden by projectileChanged when it is not null.
	 */
	public ThreeBodyPhaseSpaceFrame TBPframe=null;
	public _3BodyKinematics o = null;

	/**
	 * Every random choice in randomizeIt and randomizeTheta comes from Rnd.getNext(), so it must
	 * be assigned before either is called.
	 */
	public RandomNumberGenerator Rnd = null;
	
	
	/**
	 * Copies three prebuilt images straight onto the applet's Graphics without building them, so
	 * the chosen image set must already be current.
	 */
	public void paintAllKinematics() { // paints the plots of the current kind
		Graphics g = getGraphics();
		switch (CurrentPlot) { // chooses appropriate kind of plots and paints them in proper coordinates
			case 1: 
				g.drawImage(image_Frg1, x_frg1, y_frg1, null);
				g.drawImage(image_Frg2, x_frg2, y_frg2, null);
				g.drawImage(image_Frg3, x_frg3, y_frg3, null);
				break;
			case 2: 
				g.drawImage(image_Frg1_polar, x_frg1, y_frg1, null);
				g.drawImage(image_Frg2_polar, x_frg2, y_frg2, null);
				g.drawImage(image_Frg3_polar, x_frg3, y_frg3, null);
				break;
			case 3:
				g.drawImage(image_E1E2, x_frg1, y_frg1, null);
				g.drawImage(image_E1E3, x_frg2, y_frg2, null);
				g.drawImage(image_E2E3, x_frg3, y_frg3, null);				
				break;
			case 4:
				g.drawImage(image_th1th2, x_frg1, y_frg1, null); // angular correlations between fragments
				g.drawImage(image_th1th3, x_frg2, y_frg2, null);
				g.drawImage(image_th2th3, x_frg3, y_frg3, null);				
				break;
		}
		// frame borders around the plots
		g.setColor(col_txt);
		// Frame sizes always come from the Frg images, so images of the other kinds are framed
		// correctly only when they have the same sizes.
		g.drawRect(x_frg1, y_frg1, image_Frg1.getWidth(null), image_Frg1.getHeight(null));
		g.drawRect(x_frg2, y_frg2, image_Frg2.getWidth(null), image_Frg2.getHeight(null));
		g.drawRect(x_frg3, y_frg3, image_Frg3.getWidth(null), image_Frg3.getHeight(null));
	}
  
  /**
   * Pressed and released events are matched but do nothing, and none is passed on to
   * super.processMouseEvent, so every mouse event ends here.
   */
  public void processMouseEvent(MouseEvent e) {
		int xpos = e.getX(), ypos = e.getY();
    switch (e.getID()) {
    case MouseEvent.MOUSE_PRESSED:
        break;
    case MouseEvent.MOUSE_RELEASED:
    		break;
    }
  }	
  
	/**
	 * Plain moves are swallowed; drags and any other motion events go to the superclass for normal
	 * dispatch.
	 */
	public void processMouseMotionEvent(MouseEvent e) {
		int xpos = e.getX(), ypos = e.getY();
		switch(e.getID()){
		case MouseEvent.MOUSE_MOVED:
		break;
		default:
			super.processMouseMotionEvent(e);
			break;
	}
	}
	
	/**
	 * With respectMass the projectile mass is raised so the two masses sum to at least 3, and its
	 * charge is lowered to fit: M[1]=1, M[0]=1 gives M[0]=2, and Z[0]=3 then becomes 2. Without it
	 * the mass is raised to the charge instead. The mass from before either change is handed on as
	 * oldA.
	 */
	public void projectileChanged(_3BodyKinematics kinematics, boolean respectMass) {
			int oldA=kinematics.M[0];
			if (respectMass) {
				if (kinematics.M[0]+kinematics.M[1]<3) kinematics.M[0] = 3-kinematics.M[1]; // to see at least something in histos
				if (kinematics.M[0] < kinematics.Z[0]) kinematics.Z[0] = kinematics.M[0]; // change Zp if Ap goes too low
			} else {
				if (kinematics.M[0] < kinematics.Z[0]) kinematics.M[0] = kinematics.Z[0]; // raise Ap if it goes below Zp
			}
      outChannelAdjust(kinematics);
			// oldA is read before any clamping, so energyRedefine receives the mass the projectile
			// had before this change.
			energyRedefine(oldA);
			buttonTitleChange(kinematics);
			ReactionChanged=true;
			RecalculatePhaseVolume=true;;
			if (TBPframe != null) TBPframe.setVisible(false);
	}    
	
	/**
	 * Samples one event for fragments m, q0 and q1, where extras[k] holds the low end and span of
	 * the cubed momentum at [0] and [1], and the low end and width of the polar-angle range at [2]
	 * and [3]. Azimuths of all three fragments are set, then m's momentum, energy and polar angle,
	 * then either q0's polar angle or q0's momentum and energy. It returns false only when all
	 * three azimuths are fixed and equal within 1e-5, and then changes nothing.
	 */
	public boolean randomizeIt(int m, int q0, int q1, int doRepaint, double extras[][]) { // randomizes azimuths, momenta and polar angles of fragments
		double PI = Math.PI, rheaPI = PI/2.;
		// non-fixed azimuths are set to 0 or PI; the three fragments are not allowed on one side
		if (!o.fixed[m][2]) {
			if (!o.fixed[q0][2]) {
				if (!o.fixed[q1][2]) { // none are fixed
					double rd0=Rnd.getNext();
					o.fi[m][0] = rd0<.5?0.:PI;
					double rd1=Rnd.getNext();
					o.fi[q0][0] = rd1<.5?0.:PI;
					if ((o.fi[m][0]<rheaPI) && (o.fi[q0][0]<rheaPI))
						o.fi[q1][0]=PI;
					else if ((o.fi[m][0]>rheaPI) && (o.fi[q0][0]>rheaPI))
							o.fi[q1][0]=0.;
							else {rd0 = Rnd.getNext(); o.fi[q1][0] = rd0<.5?0.:PI;}
				} else { 		// q1 is fixed, rest isn't
					double rd0=Rnd.getNext();
					o.fi[m][0] = rd0<.5?0.:PI;
					if ((o.fi[m][0]<rheaPI) && (o.fi[q1][0]<rheaPI))
						o.fi[q0][0]=PI;
					else if ((o.fi[m][0]>rheaPI) && (o.fi[q1][0]>rheaPI))
							o.fi[q0][0]=0.;
							else {rd0 = Rnd.getNext(); o.fi[q0][0] = rd0<.5?0.:PI;}
				}
			} else {
				if (!o.fixed[q1][2]) { 		// q0 is fixed
					double rd0=Rnd.getNext();
					o.fi[m][0] = rd0<.5?0.:PI;
					if ((o.fi[m][0]<rheaPI) && (o.fi[q0][0]<rheaPI))
						o.fi[q1][0]=PI;
					else if ((o.fi[m][0]>rheaPI) && (o.fi[q0][0]>rheaPI))
							o.fi[q1][0]=0.;
							else {rd0 = Rnd.getNext(); o.fi[q1][0] = rd0<.5?0.:PI;}
				} else { // q0 and q1 are fixed
					if ((o.fi[q0][0]<rheaPI) && (o.fi[q1][0]<rheaPI))
						o.fi[m][0]=PI;
					else if ((o.fi[q0][0]>rheaPI) && (o.fi[q1][0]>rheaPI))
							o.fi[m][0]=0.;
							else {double rd0 = Rnd.getNext(); o.fi[m][0] = rd0<.5?0.:PI;}
				}
			}
		} else {
			if (!o.fixed[q0][2]) {
				if (!o.fixed[q1][2]) { 		// m is fixed
					double rd0=Rnd.getNext();
					o.fi[q0][0] = rd0<.5?0.:PI;
					if ((o.fi[m][0]<rheaPI) && (o.fi[q0][0]<rheaPI))
						o.fi[q1][0]=PI;
					else if ((o.fi[m][0]>rheaPI) && (o.fi[q0][0]>rheaPI))
							o.fi[q1][0]=0.;
							else {rd0 = Rnd.getNext(); o.fi[q1][0] = rd0<.5?0.:PI;}
				} else { // m and q1 are fixed
					if ((o.fi[m][0]<rheaPI) && (o.fi[q1][0]<rheaPI))
						o.fi[q0][0]=PI;
					else if ((o.fi[m][0]>rheaPI) && (o.fi[q1][0]>rheaPI))
							o.fi[q0][0]=0.;
							else {double rd0 = Rnd.getNext(); o.fi[q0][0] = rd0<0.5?0.:PI;}
				}
			} else                   { 		// m and q0 are fixed
				// When m, q0 and q1 are all fixed, no azimuth is changed; only when all three
				// match does the method stop with false, and otherwise it goes on to the momenta.
				if (!o.fixed[q1][2]) {
					if ((o.fi[m][0]<rheaPI) && (o.fi[q0][0]<rheaPI))
						o.fi[q1][0]=PI;
					else if ((o.fi[m][0]>rheaPI) && (o.fi[q0][0]>rheaPI))
							o.fi[q1][0]=0.;
							else {double rd0 = Rnd.getNext(); o.fi[q1][0] = rd0<.5?0.:PI;}
				} else if (Math.abs(o.fi[m][0]-o.fi[q0][0])<1e-5 && Math.abs(o.fi[m][0]-o.fi[q1][0])<1e-5) { return false; }// m,q0 and q1 are fixed on one side
			}
		}
		// With the energy fixed (fixed[][0]), momentum comes from energy; otherwise momentum is
		// the cube root of a value drawn between extras[][0] and extras[][0]+extras[][1], so p
		// cubed is uniform in that range. Energy then comes from momentum. Because 20.900793805 is
		// half of 41.80158761, the two formulas are exact inverses.
		if (o.fixed[m][0]) o.p[m][0] = 
			Math.sqrt(2*o.m[m]*o.e[m][0]/41.80158761);
		else {o.p[m][0]=Math.pow(extras[m][0]+extras[m][1]*Rnd.getNext(),1./3.); // cube root of a uniformly chosen value
					o.e[m][0]=20.900793805*o.p[m][0]*o.p[m][0]/o.m[m];}
		// fixed[][1] guards the polar angle, just as fixed[][2] guards the azimuth above.
		if (!o.fixed[m][1])    // randomize theta if was not fixed
			o.th[m][0] = randomizeTheta(extras[m][2], extras[m][2] + extras[m][3]);
		// doRepaint==1 resamples q0's polar angle and leaves its momentum and energy alone; any
		// other value resamples q0's momentum and energy and leaves its polar angle alone. The
		// copy loop below follows the same split.
		if (doRepaint==1) {
			if (!o.fixed[q0][1]) o.th[q0][0] = randomizeTheta(extras[q0][2], extras[q0][2] + extras[q0][3]);
		}
		else if (o.fixed[q0][0]) o.p[q0][0] = 
			Math.sqrt(2*o.m[q0]*o.e[q0][0]/41.80158761);
		else {o.p[q0][0]=Math.pow(extras[q0][0]+extras[q0][1]*Rnd.getNext(),1./3.); // cube root of a uniformly chosen value
					o.e[q0][0]=20.900793805*o.p[q0][0]*o.p[q0][0]/o.m[q0];}
		// Runs once, for i=1, copying slot 0 of every value just set into slot 1 so both slots
		// describe the same event.
		for (int i = 1; i < 2; i++) // propagate momenta to other repetitions
		{
			o.e[m][i] = o.e[m][0];
			o.p[m][i] = o.p[m][0];
			o.th[m][i] = o.th[m][0];
			if (doRepaint==1) o.th[q0][i] = o.th[q0][0];
			else {
				o.e[q0][i] = o.e[q0][0];
				o.p[q0][i] = o.p[q0][0];
			}
			o.fi[m][i] = o.fi[m][0];
			o.fi[q0][i] = o.fi[q0][0];
			o.fi[q1][i] = o.fi[q1][0];
		}
		return true;
	}
	
	/**
	 * Draws a cosine and a sine separately, each uniformly between the bounds they take over
	 * [zLow, zHigh], and passes the pair to CommonFun.getPhiAngle for the returned angle.
	 */
	public double randomizeTheta(double zLow, double zHigh) // theta in range 0:PI
	{
		// For a range that strictly spans PI/2, one side is picked on a .5 draw. For zLow=PI/3 and
		// zHigh=2PI/3 the low side gives a cosine in [0, 0.5] and a sine in [0.866, 1]; the high
		// side gives a cosine in [-0.5, 0] and the same sine range. A bound exactly at PI/2 goes
		// to the else branch.
		if ((zHigh>Math.PI/2.) && (zLow<Math.PI/2.))
		{ // range contains PI/2: one of its two sides is sampled
			double 	cos1=Math.cos(zHigh),
					cos3=Math.cos(zLow),
					sin1=Math.sin(zHigh), sin2=1., sin3=Math.sin(zLow);
					if (Rnd.getNext()>0.5) {
						cos1=cos3*Rnd.getNext();
						sin1=sin3+(sin2-sin3)*Rnd.getNext();
					} else {
						cos1=cos1*Rnd.getNext();
						sin1=sin1+(sin2-sin1)*Rnd.getNext();
					}
			return CommonFun.getPhiAngle(cos1,sin1);
		} else {
			double 	cos1=Math.cos(zHigh),
					cos2=Math.cos(zLow),
					sin1, sin2;
			// The sine rises below PI/2 and falls above it, so the bounds are ordered with sin1 as
			// the smaller value, just as cos1=cos(zHigh) is the smaller cosine.
			if ((zHigh<Math.PI/2.) && (zLow<Math.PI/2.)) { sin1=Math.sin(zLow); sin2=Math.sin(zHigh);}
			else				 										    { sin1=Math.sin(zHigh); sin2=Math.sin(zLow);}
			return CommonFun.getPhiAngle(cos1+(cos2-cos1)*Rnd.getNext(),sin1+(sin2-sin1)*Rnd.getNext());
		}
	}

  /**
   * Builds the label off-screen at the rectangle's size and copies it on in one step: background,
   * a 1-pixel frame drawn at width-1 and height-1 so it fits inside, then the text centred
   * horizontally. redrawFragment2, redrawFragment3 and redrawProjectile repeat these steps with
   * their own numbers and rectangle.
   */
  public void redrawFragment1(_3BodyKinematics kinematics) { // paints a label of fragment 1
		int w0=kinematics.m[0], z0=kinematics.z[0]; // numbers to be drawn
		Image offScreenImg=createImage(Frag1Rect.getSize().width, Frag1Rect.getSize().height);
		Graphics grR = getGraphics();
		Graphics gr = offScreenImg.getGraphics();
    	// paint the background in desired color
	  	gr.setColor(col_bg_main);
		gr.fillRect(0, 0, Frag1Rect.getSize().width, Frag1Rect.getSize().height);
	  	gr.setColor(col_frame_dark);
		gr.drawRect(0, 0, Frag1Rect.getSize().width-1, Frag1Rect.getSize().height-1);
	  	gr.setColor(col_txt);
		int TxtH = getFontMetrics(lf_bold).getHeight();
		// Text width is the symbol plus the neutron number plus the wider of the mass and charge,
		// since those two are stacked in one column. For A=12 and Z=6 that is the symbol plus "6"
		// plus "12".
		int TxtW = getFontMetrics(lf_bold).stringWidth(NucleusName.getElementSymbol(z0))+
		 					 getFontMetrics(lf).stringWidth(new StringBuffer("").append(w0-z0).toString())+
     					 Math.max(getFontMetrics(lf).stringWidth(new StringBuffer("").append(z0).toString()),
     					 getFontMetrics(lf).stringWidth(new StringBuffer("").append(w0).toString()));
		int xcord=(Frag1Rect.getSize().width-TxtW)/2;
     	// ycord is the symbol's baseline; the mass is drawn half a line above it and the charge
     	// and neutron number half a line below.
     	int ycord=(Frag1Rect.getSize().height)/2+TxtH/3;
		// label: mass number above charge, then element symbol, then neutron number
		gr.setFont(lf);
     	// write small A and Z
     	gr.setColor(col_txt);
     	String largeA = new StringBuffer("").append(w0).toString(), smallN = new StringBuffer("").append(w0-z0).toString();
     	gr.drawString(largeA, xcord, ycord-TxtH/2);
     	// After the stacked column the pen moves on by the mass string's width plus 2, not by the
     	// wider of mass and charge used to centre the text.
     	int p=getFontMetrics(gr.getFont()).stringWidth(largeA);
     	gr.drawString(new StringBuffer("").append(z0).toString(), xcord, ycord+TxtH/2);
     	xcord+=p+2;
     	// write big Z symbol
     	gr.setFont(lf_bold);
     	String Z = NucleusName.getElementSymbol(z0);
     	gr.drawString(Z, xcord, ycord);
     	xcord+=getFontMetrics(gr.getFont()).stringWidth(Z)+2;
     	// write small (A-Z)
     	gr.setFont(lf);
     	gr.drawString(smallN, xcord, ycord+TxtH/2);
		// draw from memory image to screen
		grR.drawImage(offScreenImg, Frag1Rect.getLocation().x, Frag1Rect.getLocation().y+1, null);
	}
	
  public void redrawFragment2(_3BodyKinematics kinematics) { // paints a label of fragment 2
		// Fragment 2 reads index 1 of m and z, where fragment 1 reads index 0.
		int w0=kinematics.m[1], z0=kinematics.z[1]; // numbers to be drawn
		int w=Frag2Rect.getSize().width, h=Frag2Rect.getSize().height;
		Image offScreenImg=createImage(w, h);
		Graphics grR = getGraphics();
		Graphics gr = offScreenImg.getGraphics();
    	// paint the background in desired color
	  	gr.setColor(col_bg_main);
		gr.fillRect(0, 0, w, h);
	  	gr.setColor(col_frame_dark);
		gr.drawRect(0, 0, w-1, h-1);
	  	gr.setColor(col_txt);
		int TxtH = getFontMetrics(lf_bold).getHeight();
		int TxtW = getFontMetrics(lf_bold).stringWidth(NucleusName.getElementSymbol(z0))+
		 					 getFontMetrics(lf).stringWidth(new StringBuffer("").append(w0-z0).toString())+
     					 Math.max(getFontMetrics(lf).stringWidth(new StringBuffer("").append(z0).toString()),
     					 getFontMetrics(lf).stringWidth(new StringBuffer("").append(w0).toString()));
		int xcord=(w-TxtW)/2;
     	int ycord= (h)/2+TxtH/3;
		// label: mass number above charge, then element symbol, then neutron number
		gr.setFont(lf);
     	// write small A and Z
     	String largeA = new StringBuffer("").append(w0).toString(), smallN = new StringBuffer("").append(w0-z0).toString();
     	gr.drawString(largeA, xcord, ycord-TxtH/2);
     	int p=getFontMetrics(gr.getFont()).stringWidth(largeA);
     	gr.drawString(new StringBuffer("").append(z0).toString(), xcord, ycord+TxtH/2);
     	xcord+=p+2;
     	// write big Z symbol
     	gr.setFont(lf_bold);
     	String Z = NucleusName.getElementSymbol(z0);
     	gr.drawString(Z, xcord, ycord);
     	xcord+=getFontMetrics(gr.getFont()).stringWidth(Z)+2;
     	// write small (A-Z)
     	gr.setFont(lf);
     	gr.drawString(smallN, xcord, ycord+TxtH/2);
		// draw from memory image to screen
		grR.drawImage(offScreenImg, Frag2Rect.getLocation().x, Frag2Rect.getLocation().y+1, null);
	} // eo redraw Frag2 label

  public void redrawFragment3(_3BodyKinematics kinematics) { // paints a label of fragment 3
		// Fragment 3 reads index 2 of m and z.
		int w0=kinematics.m[2], z0=kinematics.z[2]; // numbers to be drawn
		int w=Frag3Rect.getSize().width, h=Frag3Rect.getSize().height;
		Image offScreenImg=createImage(w, h);
		Graphics grR = getGraphics();
		Graphics gr = offScreenImg.getGraphics();
    	// paint the background in desired color
	  	gr.setColor(col_bg_main); 
		gr.fillRect(0, 0, w, h);
	  	gr.setColor(col_frame_dark);
		gr.drawRect(0, 0, w-1, h-1);
	  	gr.setColor(col_txt);
		int TxtH = getFontMetrics(lf_bold).getHeight();
		int TxtW = getFontMetrics(lf_bold).stringWidth(NucleusName.getElementSymbol(z0))+
		 					 getFontMetrics(lf).stringWidth(new StringBuffer("").append(w0-z0).toString())+
     					 Math.max(getFontMetrics(lf).stringWidth(new StringBuffer("").append(z0).toString()),
     					 getFontMetrics(lf).stringWidth(new StringBuffer("").append(w0).toString()));
		int xcord=(w-TxtW)/2;
     	int ycord= (h)/2+TxtH/3;
		// label: mass number above charge, then element symbol, then neutron number
		gr.setFont(lf);
     	// write small A and Z
     	String largeA = new StringBuffer("").append(w0).toString(), smallN = new StringBuffer("").append(w0-z0).toString();
     	gr.drawString(largeA, xcord, ycord-TxtH/2);
     	int p=getFontMetrics(gr.getFont()).stringWidth(largeA);
     	gr.drawString(new StringBuffer("").append(z0).toString(), xcord, ycord+TxtH/2);
     	xcord+=p+2;
     	// write big Z symbol
     	gr.setFont(lf_bold);
     	String Z = NucleusName.getElementSymbol(z0);
     	gr.drawString(Z, xcord, ycord);
     	xcord+=getFontMetrics(gr.getFont()).stringWidth(Z)+2;
     	// write small (A-Z)
     	gr.setFont(lf);
     	gr.drawString(smallN, xcord, ycord+TxtH/2);
		// draw from memory image to screen
		grR.drawImage(offScreenImg, Frag3Rect.getLocation().x, Frag3Rect.getLocation().y+1, null);
	} // eo redraw Frag3 label

	  public void redrawProjectile(_3BodyKinematics kinematics) { // paints a label of projectile
			// Unlike the fragments, the projectile label reads M[0] and Z[0], the values that
			// projectileChanged clamps.
			int w0=kinematics.M[0], z0=kinematics.Z[0]; // numbers to be drawn
			Image offScreenImg=createImage(ProjRect.getSize().width, ProjRect.getSize().height);
			Graphics grR = getGraphics();
			Graphics gr = offScreenImg.getGraphics();
	    	// paint the background in desired color
		  	gr.setColor(col_bg_main);
			gr.fillRect(0, 0, ProjRect.getSize().width, ProjRect.getSize().height);
		  	gr.setColor(col_frame_dark);
			gr.drawRect(0, 0, ProjRect.getSize().width-1, ProjRect.getSize().height-1);
		  	gr.setColor(col_txt);
			int TxtH = getFontMetrics(lf_bold).getHeight();
			int TxtW = getFontMetrics(lf_bold).stringWidth(NucleusName.getElementSymbol(z0))+
			 					 getFontMetrics(lf).stringWidth(new StringBuffer("").append(w0-z0).toString())+
              Math.max(getFontMetrics(lf).stringWidth(new StringBuffer("").append(z0).toString()),
              getFontMetrics(lf).stringWidth(new StringBuffer("").append(w0).toString()));
			int xcord=(ProjRect.getSize().width-TxtW)/2;
         	int ycord= (ProjRect.getSize().height)/2+TxtH/3;
			// label: mass number above charge, then element symbol, then neutron number
			gr.setFont(lf);
         	// write small A and Z
         	gr.setColor(col_txt);
         	String largeA = new StringBuffer("").append(w0).toString(), smallN = new StringBuffer("").append(w0-z0).toString();
         	gr.drawString(largeA, xcord, ycord-TxtH/2);
         	int p=getFontMetrics(gr.getFont()).stringWidth(largeA);
         	gr.drawString(new StringBuffer("").append(z0).toString(), xcord, ycord+TxtH/2);
         	xcord+=p+2;
         	// write big Z symbol
         	gr.setFont(lf_bold);
         	String Z = NucleusName.getElementSymbol(z0);
         	gr.drawString(Z, xcord, ycord);
         	xcord+=getFontMetrics(gr.getFont()).stringWidth(Z)+2;
         	// write small (A-Z)
         	gr.setFont(lf);
         	gr.drawString(smallN, xcord, ycord+TxtH/2);
			// draw from memory image to screen
			grR.drawImage(offScreenImg, ProjRect.getLocation().x, ProjRect.getLocation().y+1, null);
		}

	  /**
	   * Only copies the prebuilt image_Table to x_table, y_table, so the image must already exist.
	   */
	  public void redrawTable() { // redraw connection table from image
		Graphics grR = getGraphics();
		grR.drawImage(image_Table, x_table, y_table, null);}
	
	
}
