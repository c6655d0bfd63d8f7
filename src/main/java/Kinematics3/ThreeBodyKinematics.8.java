/*
 * An applet that holds one three-body kinematics object and renders its state. drawTable paints a
 * summary table onto an image: per-fragment lab energy, lab angle and excitation energy, plus the
 * Q-values. drawTwoBodyLocus picks centre-of-mass angles depending on whether the third fragment's
 * energy or angle is fixed. It passes each angle to Kin2body_gg and hands the resulting event to
 * drawTwoBodyEvent, which sets azimuths and draws on four plots. energyRedefine keeps Elab, Ecm
 * and P0 consistent, and the static eventInRange filters events by momentum balance and per-mode
 * range checks. Several methods write into the kinematics object they are given, so later calls
 * see the changed values.
 */
package Kinematics3;

import additional.CommonFun;
import additional.NucleusName;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

// ---------------------------------------------------
// Class of 3-body kinematics
public class ThreeBodyKinematics extends Applet {
	
// central variable
    public _3BodyKinematics o=null;		// the three-body object
	/**
	 * Table font; it must be set before drawTable runs, because every width and height in the
	 * table layout is measured with its metrics.
	 */
	public Font lf;
	
	// energy mode used by energyRedefine
	// 1 = Elab given, Ecm recomputed
	// 2 = Ecm given, Elab recomputed
	// 3 = Elab rescaled by the given projectile mass number, Ecm recomputed
	public int E_State = 1;
	/**
	 * When this is true, the Q-value line ends with the theoretical-mass label instead of the
	 * experimental one.
	 */
	public boolean TheoreticalMass = false;
	/**
	 * Checked after TheoreticalMass, so when both are true the approximation label wins.
	 */
	public boolean MassApproximated = false;
	
	/**
	 * Multiplies the stored radian angles so that drawTable shows them in degrees.
	 */
	public double radTodeg = 180.0/Math.PI;
	
	// basic GUI colors
	public Color col_bg_dialog = new Color(180,221,199);
	/**
	 * Fill colour of the table body, painted over the dialog background that drawTable lays down
	 * first.
	 */
	public Color col_bg_main = new Color(212,212,197);
	public Color col_frame_dark = new Color(180,180,180);
	public Color col_txt = new Color(0,0,0);

	// symbols used in the table headers
	public String theta;
	/**
	 * Both symbols must be set before drawTable, since they are drawn directly and measured for
	 * column widths.
	 */
	public String epsilon;
	
// ----------------------------------------

public int drawTable( Image I) {

	// table borders 
	int tab1x = 1;	// table x left upper corner position
	int tab1y = 1;
	int row_num = 4;	// number of rows (headers + 3 fragments)
	int col_num = 6;	// number of columns 
	int col_w[] = new int[col_num];		// collecton of column widths

	// Paints into the image's own graphics context and returns the y pixel just below the last Q
	// line, so a caller can lay out content beneath the table.
	Graphics g = I.getGraphics();
	int ty;		// table y lenght (var)
	
	// clean table data and draw boundary
	g.setFont(lf);
	g.setColor(col_bg_dialog);
	g.fillRect(0,0,I.getWidth(null),I.getHeight(null));

	int tab_w = 0;	// total length of table
	
	// The font height stands in for the letter size. With a height of 12, row_h = 12*3/2+6 = 24,
	// header_h = 26 and the table height ty = 26+3*24 = 98.
	int letter_w = getFontMetrics(lf).getHeight();
	int row_h = letter_w*3/2+6;		// + plus,minus margin
	int header_h = 2*letter_w+2;	// header bar length
	ty = header_h + 3*row_h;
	
	col_w[0] = 0 + getFontMetrics(lf).stringWidth("Fragments") + 6;
	// Columns 1 and 4 have zero width, so their separator lines fall on top of the neighbouring
	// lines and their offsets add nothing to later x sums.
	col_w[1] = 0 + 0;
	col_w[2] = 0 + getFontMetrics(lf).stringWidth("0000.0 < E < 0000.0") + 6;
	col_w[3] = 0 + getFontMetrics(lf).stringWidth("000.0 < "+theta+" < 000.0") + 6;
	col_w[4] = 0 + 0;
	col_w[5] = 0 + getFontMetrics(lf).stringWidth(epsilon+"* (MeV)") + 6;
	
	for (int p=0; p<6; p++) {
		tab_w = tab_w + col_w[p];
	}
	
	// draw square of table (border)
	g.setColor(col_bg_main);
	g.fillRect(tab1x, tab1y, tab_w, ty);

	// horizontal lines
	int x1;
	int x2;
	int y1;
	g.setColor(col_frame_dark);
	// For h=1 the line sits under the header; for h=2 and h=3 it sits one and two data rows lower.
	// Only the lines between rows are drawn; the outer edges come from the 3D frame.
	for (int h=1; h<row_num; h++) {
		if (h>1)
			{y1 = header_h + (h-1)*row_h;}
			else
			{y1 = h*header_h;}
		g.drawLine(tab1x, tab1y + y1, tab1x + tab_w, tab1y + y1);
	}
	// vertical lines
	x1 = 0;
	// h starts at 1, so the h==0 branch never runs. x1 accumulates the widths of the columns to
	// the left, giving five separators at the running column edges.
	for (int h=1; h<col_num; h++) {
		if (h == 0)
			{x1 = 0;}
			else
			{x1 = x1 +  col_w[h-1];
			}
		x2 = x1;
		g.drawLine(tab1x +x1, tab1y +0, tab1x +x2, tab1y + ty);
	}
	
	// 3D boundary
	draw3DFrame(g, tab1x-1,tab1y-1, tab_w + 2, ty + 2);

	// headers
	g.setColor( col_txt );
	int nameOfCol1x = tab1x+col_w[0]/2 - getFontMetrics(lf).stringWidth("Fragments")/2 ;
	int nameOfCol1y = tab1y + header_h/2 + letter_w/3;
	g.drawString("Fragments", nameOfCol1x, nameOfCol1y);
	
	// table column content stuff
	int rowx, rowy;
	int ex, ey, xe;		
	String text;
	
	// fragment IDs
	for (int r=0; r<3; r++) 
	{
		// Rows are centred using the width of symbol+mass together, but the mass is drawn half a
		// letter higher and the element symbol follows at the baseline, so the mass appears as a
		// raised prefix.
		rowy = tab1y + header_h + ((r+1)*row_h) - letter_w/2;
		text = NucleusName.getElementSymbol( o.z[r] ) + o.m[r];
		rowx = tab1x + col_w[0]/2 - getFontMetrics(lf).stringWidth(text)/2;					
		text = "" + o.m[r];
		g.drawString(text,
					rowx, 
					rowy - letter_w/2
					);
		ex = rowx + getFontMetrics(lf).stringWidth(text);	// extra length
	    g.drawString(NucleusName.getElementSymbol(o.z[r]),
	    			ex, 
	    			rowy);
	}

	// Energy lab [MeV]
	int nameOfCol2x = tab1x, nameOfCol2y;
	for (int p=0; p<2; p++) {
		nameOfCol2x = nameOfCol2x + col_w[p];
	}
	nameOfCol2x = nameOfCol2x + col_w[2]/2 - getFontMetrics(lf).stringWidth("Elab (MeV)")/2;
	nameOfCol2y = tab1y + header_h/2 + letter_w/3;
	
	// "E" is followed by "lab" drawn half a letter lower as a subscript, then " (MeV)" back on the
	// baseline. The angle header below uses the same three-step layout.
	g.drawString("E", nameOfCol2x, nameOfCol2y);
    ex = nameOfCol2x + getFontMetrics(lf).stringWidth("E");	// extra length
    g.drawString("lab", ex, nameOfCol2y + letter_w/2);
    xe = ex + getFontMetrics(lf).stringWidth("lab");
    ey = nameOfCol2y;
    g.drawString(" (MeV)", xe, ey);   
	
    // Theta lab [deg]
	int nameOfCol3x = tab1x, nameOfCol3y;
	for (int p=0; p<3; p++) {
		nameOfCol3x = nameOfCol3x + col_w[p];
	}
	nameOfCol3x = nameOfCol3x + col_w[3]/2;
	nameOfCol3x = nameOfCol3x - getFontMetrics(lf).stringWidth(theta+"lab (deg)")/2;
	nameOfCol3y = tab1y + header_h/2 + letter_w/3;
	
	g.drawString(theta,nameOfCol3x,nameOfCol3y);
    ex = nameOfCol3x + getFontMetrics(lf).stringWidth(theta);	// extra length
    g.drawString("lab", ex, nameOfCol3y + letter_w/2);
    xe = ex + getFontMetrics(lf).stringWidth("lab");
    ey = nameOfCol3y;
    g.drawString(" (deg)", xe , ey);   

    // Excitation energies [MeV]
	int nameOfCol4x = tab1x, nameOfCol4y;
	for (int p=0; p<5; p++) {
		nameOfCol4x = nameOfCol4x + col_w[p];
	}
	nameOfCol4x = nameOfCol4x + col_w[5]/2;
	nameOfCol4x = nameOfCol4x - getFontMetrics(lf).stringWidth(epsilon+"* (MeV)")/2;
	nameOfCol4y = tab1y + header_h/2 + letter_w/3;

	// All three branches draw the same header text.
	if (TheoreticalMass) {
			if (MassApproximated)
				{g.drawString(epsilon+"* (MeV)",nameOfCol4x,nameOfCol4y);}
				else
				{g.drawString(epsilon+"* (MeV)",nameOfCol4x,nameOfCol4y);}	
			}
			else	{
				g.drawString(epsilon+"* (MeV)",nameOfCol4x,nameOfCol4y);}

	
	// content  - values
    // lab  Energies
	int nameOfData1x = tab1x + col_w[0] + col_w[1]/2;
	int nameOfData1y = tab1y + header_h;
	int nameOfData2x = tab1x + col_w[0] + col_w[1] + col_w[2]/2;
	g.setFont(lf);
	// fixed[r][0] marks a fixed lab energy. When it is set the single value e[r][0] is shown;
	// otherwise the kinematic range emin_kin..emax_kin is shown. Each of the three data rows
	// repeats this choice.
	if (o.fixed[0][0])
		{text = "" + CommonFun.StringFormatDefine(o.e[0][0],0.1);}
		else
		{text = "" + CommonFun.StringFormatDefine(o.emin_kin[0],0.1) + " < E < " +
					CommonFun.StringFormatDefine(o.emax_kin[0],0.1);}

	g.drawString( text ,
				nameOfData2x- getFontMetrics(lf).stringWidth(text)/2, 
				nameOfData1y + row_h*2/3);
	g.setFont(lf);
	if (o.fixed[1][0]) 
		{text = "" + CommonFun.StringFormatDefine(o.e[1][0],0.1);}
		else
		{text = "" + CommonFun.StringFormatDefine(o.emin_kin[1],0.1) + " < E < " +
					CommonFun.StringFormatDefine(o.emax_kin[1],0.1);}
	g.drawString(text ,nameOfData2x - getFontMetrics(lf).stringWidth(text)/2, nameOfData1y + row_h + row_h*2/3);			
	g.setFont(lf);
	if (o.fixed[2][0]) 
		{text = "" + CommonFun.StringFormatDefine(o.e[2][0],0.1);}
		else
		{text = "" + CommonFun.StringFormatDefine(o.emin_kin[2],0.1) + " < E < " +
					CommonFun.StringFormatDefine(o.emax_kin[2],0.1);}
	g.drawString( text ,nameOfData2x - getFontMetrics(lf).stringWidth(text)/2, nameOfData1y + row_h*2 + row_h*2/3);			
	
	// lab Angles
	int nameOfData3x = tab1x + col_w[0] + col_w[1] + col_w[2] + col_w[3]/2;

	g.setFont(lf);
	// fixed[r][1] selects a single angle th[r][0] or the range thmin_kin..thmax_kin. Both are
	// stored in radians and converted here.
	if (o.fixed[0][1])
		{text = ""+ CommonFun.StringFormatDefine(radTodeg*o.th[0][0],0.1);				// deg ***
		}
		else
		{text = "" + CommonFun.StringFormatDefine(radTodeg*o.thmin_kin[0],0.1) + " < " + 
				theta + " < " +
				CommonFun.StringFormatDefine(radTodeg*o.thmax_kin[0],0.1);							// deg ***
		}
	g.drawString( text , 
				nameOfData3x - getFontMetrics(lf).stringWidth(text)/2, 
				nameOfData1y + row_h*2/3);
	g.setFont(lf);
	if (o.fixed[1][1])
		{text = ""+ CommonFun.StringFormatDefine(radTodeg*o.th[1][0],0.1);				// deg ***
			}
		else
		{text = "" + CommonFun.StringFormatDefine(radTodeg*o.thmin_kin[1],0.1) + " < " +
				theta + " < " +
				CommonFun.StringFormatDefine(radTodeg*o.thmax_kin[1],0.1);										// deg ***
		}				
	g.drawString( text, 
				nameOfData3x - getFontMetrics(lf).stringWidth(text)/2, 
				nameOfData1y + row_h + row_h*2/3);			
	g.setFont(lf);
	if (o.fixed[2][1])  
		{text = "" + CommonFun.StringFormatDefine(radTodeg*o.th[2][0],0.1);				// deg ***
				}
		else
		{text = "" + CommonFun.StringFormatDefine(radTodeg*o.thmin_kin[2],0.1) + " < " +
				theta + " < " +
				CommonFun.StringFormatDefine(radTodeg*o.thmax_kin[2],0.1);						// deg ***
		}		
	g.drawString( text, 
			nameOfData3x - getFontMetrics(lf).stringWidth(text)/2, 
			nameOfData1y + row_h*2 + row_h*2/3);			

	// Exc energies
	int nameOfData4x = tab1x + col_w[0] + col_w[1] + col_w[2] + col_w[3]+ col_w[4] + col_w[5]/2;

	g.setFont(lf);
	// Excitation energies are always shown as single values, with no fixed/range choice.
	text = "" + CommonFun.StringFormatDefine(o.ex[0],0.1);
	g.drawString( text, 
			nameOfData4x - getFontMetrics(lf).stringWidth(text)/2, 
			nameOfData1y + row_h*2/3);
	
	text = "" +	CommonFun.StringFormatDefine(o.ex[1],0.1);
	g.drawString( text, 
			nameOfData4x - getFontMetrics(lf).stringWidth(text)/2, 
			nameOfData1y + row_h + row_h*2/3);			
	
	text = "" + CommonFun.StringFormatDefine(o.ex[2],0.1);
	g.drawString( text, 
			nameOfData4x - getFontMetrics(lf).stringWidth(text)/2, 
			nameOfData1y + row_h*2 + row_h*2/3);			

	// Q-value definition
	// ---------------------------------
    // Qgg
    int qx =  tab1x  + 5;        
    // The Q lines start below the third data row, offset by 11/6 of the letter height, with "gg"
    // as a subscript.
    int qy =  nameOfData1y + row_h*2 + row_h*2/3 + 11*letter_w/6;

    text = "Q";
    g.drawString(text,qx,qy);
    ex = qx + getFontMetrics(lf).stringWidth(text);	// extra length
    text = "gg";
    g.drawString(text,ex,qy+letter_w/2);
    xe = ex + getFontMetrics(lf).stringWidth(text);                
    ey = qy;
    // The stored Qgg is negated for display and given a 0.01 step, finer than the 0.1 used in the
    // table cells.
    text = " = "+CommonFun.StringFormatDefine(-o.Qgg,0.01)+" MeV";
    g.drawString(text,xe,ey); 

	// Qtot 
    int bzx =  tab1x  + 5;        
    int bzy =  qy + (letter_w) + (letter_w/2);

    text = "Q";
    g.drawString(text,bzx,bzy);
    ex = bzx + getFontMetrics(lf).stringWidth(text)+2;	// extra length
    text = "tot";
    g.drawString(text,ex,bzy+letter_w/2);
    xe = ex + getFontMetrics(lf).stringWidth(text);                
    ey = bzy;
    text = " = Q";
    g.drawString(text,xe,ey);
    xe = xe + getFontMetrics(lf).stringWidth(text);
    text = "gg";
    g.drawString(text,xe,bzy+letter_w/2);
    xe = xe + getFontMetrics(lf).stringWidth(text);                
    text = " + "+epsilon;
    g.drawString(text,xe,ey);
    xe = xe + getFontMetrics(lf).stringWidth(text)+2;
    text = "*";
    g.drawString(text,xe,ey);

    // subscript below the star
    text = "tot";
    // "tot" is drawn at the same x as the star but lower, so it sits under the star as a
    // subscript. Then the negated Qtot follows on the baseline.
    g.drawString(text,xe,bzy+letter_w/2);
    xe = xe + getFontMetrics(lf).stringWidth(text);
    text = " = "+CommonFun.StringFormatDefine(-o.Qtot,0.01)+" MeV ";
    g.drawString(text,xe,ey); 
    xe = xe + getFontMetrics(lf).stringWidth(text);

    text = "(experimental masses [1])";
    if (TheoreticalMass) { 
			{text ="(theoretical masses [2])";}
		}	
    if (MassApproximated) { 
			{text = "(approximation [3])";}
		}

    g.drawString(text,xe,ey);   
	
    return bzy + 5;
    
    }	// end drawtable

// -----------------------------------------------

// --------------------------------------------
	// draw of two-body event
    public void drawTwoBodyEvent( _3BodyKinematics o ,  Color col) {

		// fixed[2][2] set means the third fragment's azimuth is fixed. Fragments 0 and 1 are then
		// put in one shared plane, at 0 when fi[2][0] exceeds pi/2 and at pi otherwise. The event
		// is drawn once on all four plots.
		if (o.fixed[2][2]) { // fi3 is fixed in plane
			// then deterine automatically fi0,fi1
			if (o.fi[2][0]>Math.PI/2)
					{o.fi[0][0]=0;}	// right-hand side
					else
					{o.fi[0][0]=Math.PI;} // left-hand side 
					
			// This writes into the object passed in, which shadows the field o, so the chosen
			// azimuths stay in that object after the call.
			o.fi[1][0] = o.fi[0][0]; // same plane
					
			// normal plot
			drawEventOnNormalPlot(col, 0, o, false);
			// particle-particle diagram
			drawEventOnThThPlot(col, 0, o, false);
			// energy-energy diagram
			drawEventOnEEPlot(col, 0, o, false);
			// particles in lab
			drawEventOnPolarPlot(col, 0, o, false);
			}	
		
		else
		{
		// azimuthal angles of two-light channel (for visualization)
		// - set in opposite planes
		// two particle in one plane of Phi=0
		o.fi[0][0] = 0.0;
		// With a free azimuth, the event is drawn first with fragments 0 and 1 at phi 0 and
		// fragment 2 at pi, on all four plots.
		o.fi[1][0] = 0.0;
		o.fi[2][0] = Math.PI;
		
		// normal plot
		drawEventOnNormalPlot(col, 0, o, false);
		// particle-particle diagram
		drawEventOnThThPlot(col, 0, o, false);
		// energy-energy diagram
		drawEventOnEEPlot(col, 0, o, false);
		// particles in lab
		drawEventOnPolarPlot(col, 0, o, false);
		
		// two particle in one plane of Phi=Pi
		o.fi[0][0] = Math.PI;
		o.fi[1][0] = Math.PI;
		// The mirrored configuration is redrawn only on the polar plot. The object is left holding
		// these flipped azimuths when the method returns.
		o.fi[2][0] = 0.0;

		// particles in lab
		drawEventOnPolarPlot(col, 0, o, false);
		}
		
	}	// end of drawTwoBodyEvent
// ----------------------------------------------
    
// --------------------------------------------

	// total-two-body LOCUS
    public void drawTwoBodyLocus ( _3BodyKinematics o ) {

    	// Fifty steps give dfi = pi/49, so i = 0..49 covers the centre-of-mass angle from 0 to pi.
    	int n = 50; 	// number of steps over the cm angle
		double dfi = Math.PI/(n-1);                                                              
		int cval;
		
		// With neither energy nor angle of the third fragment fixed, the whole angular range is
		// swept. Only angles for which Kin2body_gg returns true are drawn.
		if (!o.fixed[2][0] && !o.fixed[2][1])
			// two degree free locus
			{
			for (int i=0; i<n; i++) {
	        	if ( Kin2body_gg(i*dfi, o) )
	        			{ 
	    				// The colour runs from red to blue along the sweep. At i=0, cval=255 gives
	    				// (255,0,0); at i=49, cval = 255-12495/50 = 6 gives (6,0,249).
	    				cval = 255-(i * 255/n); 
	    				drawTwoBodyEvent(o, new Color(cval,0,255-cval));
	    				}
	        	}
		    }	

		// When both the energy and the angle of the third fragment are fixed, neither this branch
		// nor the else-if below runs, and nothing is drawn.
		if (o.fixed[2][0] && !o.fixed[2][1]) {
			// one degree free locus, fixed energy of the third fragment:
			// law of cosines for its momentum gives the cm angle
	       	double k1 = 1.0 * o.m[2] / (o.M[0] + o.M[1])
	       			* Math.sqrt(2.0*o.M[0]*o.Elab/41.80158761);
	       	double k2 = Math.sqrt(2.0*(o.m[0]+o.m[1])*o.m[2]*(o.Ecm - o.Qtot)
	       			/ (o.M[0] + o.M[1])/41.80158761);
	       	double k3 = Math.sqrt(2.0*o.m[2]*o.e[2][0]/41.80158761);
	       	// This solves k3^2 = k1^2 + k2^2 - 2*k1*k2*cos for cos. A result outside [-1,1] means
	       	// the fixed energy cannot be reached, and nothing is drawn.
	       	double cos = -(k3*k3 - k1*k1 - k2*k2)/(2.0*k1*k2);
        	if (Math.abs(cos) <= 1.0) {     
	        			// only one position for the fixed E3
	        			Kin2body_gg(Math.acos(cos), o);
				        // angle/dfi converts the angle back to a step index, so the colour matches
				        // the sweep's scale. At an angle of pi, cval = 255*49/50 truncates to 249.
				        // The clamp keeps cval within the Color range.
				        cval = (int)(255* Math.acos(cos)/dfi/n);
					    if (cval > 255) cval = 255;
    				drawTwoBodyEvent(o, new Color(255-cval,0,cval));
    				}
    		}	// one degree free contour
    	else
		if (!o.fixed[2][0] && o.fixed[2][1]) {
			// fixed lab angle of the third fragment:
			// up to two solutions for the cosine of the cm angle
			double phi_L = o.th[2][0];
			double sinL = Math.sin(phi_L);
			double cosL = Math.cos(phi_L);
	        // P8 has the k1 numerator and the k2 denominator from the fixed-energy branch, so it
	        // is their ratio.
	        double P8 = 1.0 * (o.m[2] )/ (o.M[0] + o.M[1])
	        		* Math.sqrt(2.0*o.M[0]* o.Elab/41.80158761)
	        		/ Math.sqrt(2.0*(o.m[0]+o.m[1])* (o.m[2]) * (o.Ecm -o.Qtot) /
	        				(o.M[0] +o.M[1])/41.80158761);

			// A negative DD means the fixed lab angle has no solution, and nothing is drawn.
			// Otherwise SA and SB are the two cosine candidates, each used only if it lies within
			// [-1,1].
			double DD = 1.0 - P8*P8*sinL*sinL;
			
			if (DD>=0) {
				double Dsqrt = Math.sqrt(DD);
				// possibilities
				double SA = P8*sinL*sinL - cosL*Dsqrt;
				double SB = P8*sinL*sinL + cosL*Dsqrt;
		        if (Math.abs(SA) <= 1.0) {
				    Kin2body_gg(Math.acos(SA), o);
				    cval = (int)(255* Math.acos(SA)/dfi/n);
				    if (cval > 255) cval = 255;
				    drawTwoBodyEvent(o, new Color(255-cval,0,cval));
		            }
		        if (Math.abs(SB) <= 1.0) {
				    Kin2body_gg(Math.acos(SB), o);
				    cval = (int)(255* Math.acos(SB)/dfi/n);
				    if (cval > 255) cval = 255;
				    drawTwoBodyEvent(o, new Color(255-cval,0,cval));
		            }

		        }
			
			}	// one degree free contour
		}	// end drawTwoBodyLocus
// --------------------------------------------

// --------------------------------------------
// energy redefinition according to E_State
    public void energyRedefine( int Ap) {
    	// Before calling this, Elab or Ecm (whichever the mode treats as given) must already hold
    	// the new value. In mode 1 with M0=4, M1=12 and Elab=16, Ecm becomes 16*12/16 = 12.
    	switch (E_State) {
    		case 1 : {
  			    // -- changed projectile energy
  	    		o.Ecm = o.Elab *o.M[1]/(o.M[0]+o.M[1]);
    			} break;
    		case 2 : {
  			    // -- changed cm energy
  	    		o.Elab = o.Ecm * (o.M[0]+o.M[1])/o.M[1]; 
    			} break;
			// Ap must be nonzero. For example, with M0=4, Ap=2 and Elab=10, Elab becomes 20, and
			// Ecm is then derived from it as in mode 1.
			case 3 : {
				// projectile energy rescaled by the given mass number
				o.Elab = o.M[0] *o.Elab /Ap;
				o.Ecm = o.Elab *o.M[1]/(o.M[0]+o.M[1]);
				} break;
			default:
				break;
    		}
    		// P0 is recomputed from Elab after every mode, including an unknown E_State where
    		// neither energy changes. It uses the same constant as the momenta in
    		// drawTwoBodyLocus.
    		o.P0 = Math.sqrt(2.0*o.M[0]*o.Elab/41.80158761);
	}	// end energyRedefine
// --------------------------------------------

// --------------------------------------------
// ranges test
// - tests range of the rest at given range of two particles
public static boolean eventInRange(  _3BodyKinematics o,
						int pa_out1,
						int pa_out2,
						int pa_out3,
						int ch, int mode)
	{

	// pa_out1..pa_out3 index the fragments, ch the event
	boolean out_result = false;

    // Sums cos(fi)*sin(th)*p over the three fragments, which is one transverse momentum
    // projection. Any event whose sum exceeds 1e-5 in magnitude is rejected before any range test.
    double testnull = Math.abs(  Math.cos ( o.fi[pa_out1][ch] )* Math.sin(o.th[pa_out1][ch])*o.p[pa_out1][ch]    +
   						    Math.cos ( o.fi[pa_out2][ch] )* Math.sin(o.th[pa_out2][ch])*o.p[pa_out2][ch]  +
   						    Math.cos ( o.fi[pa_out3][ch] )* Math.sin(o.th[pa_out3][ch])*o.p[pa_out3][ch] );
    						 	
    if (testnull > 0.00001) {
    	// projection not equal to zero
    	return out_result; 
    	}
   
	switch (mode) {

	  // Mode -1 accepts every event that passes the balance test, without checking ranges.
	  case -1: 
		{
		out_result =  true;  // no range check
		}    	break;

	  // Mode 1 requires a non-negative momentum for out2, out2's energy within its range, and both
	  // energy and angle of out3 within theirs.
	  case 1:
		{ if ( 
			 !(  o.p[pa_out2][ch] < 0.0) &&
    	     (  o.e[pa_out2][ch] >= o.emin[pa_out2]  &&
			    o.e[pa_out2][ch] <= o.emax[pa_out2] &&
			    o.e [pa_out3]  [ch] >= o.emin[pa_out3]&&
			    o.e [pa_out3]  [ch] <= o.emax[pa_out3]&&
	     		o.th[pa_out3]  [ch] >= o.thmin[pa_out3] &&
	     		o.th[pa_out3]  [ch] <= o.thmax[pa_out3]
	     		) ) out_result = true; } break;

	  // Mode 2 requires a non-negative angle for out2, out2's angle within range, and out3's
	  // energy and angle within range.
	  case 2: 
		{ if (  !(o.th[pa_out2   ]  [ch] < 0.0) &&
	     			 ( o.e[pa_out3]  [ch] >= o.emin[pa_out3] &&
			 	 	 o.e[pa_out3]  [ch] <= o.emax[pa_out3] &&
	     			 o.th[pa_out3]  [ch] >= o.thmin[pa_out3] &&
	     			 o.th[pa_out3]  [ch] <= o.thmax[pa_out3]&&
	     			 o.th[pa_out2]  [ch] >= o.thmin[pa_out2] &&
	     			 o.th[pa_out2]  [ch] <= o.thmax[pa_out2]) ) out_result = true; } break;

	  // Mode 4 requires out1's angle to be non-negative and within range, out2's energy within
	  // range, and out3's angle within range.
	  case 4: 
		{ if (  !(o.th[pa_out1   ]  [ch] < 0.0) &&
	     			 ( o.e[pa_out2]  [ch] >= o.emin[pa_out2] &&
			 	 	 o.e[pa_out2]  [ch] <= o.emax[pa_out2] &&
	     			 o.th[pa_out3]  [ch] >= o.thmin[pa_out3] &&
	     			 o.th[pa_out3]  [ch] <= o.thmax[pa_out3]&&
	     			 o.th[pa_out1]  [ch] >= o.thmin[pa_out1] &&
	     			 o.th[pa_out1]  [ch] <= o.thmax[pa_out1]) ) out_result = true; } break;

	  // Mode 5 requires out3's momentum to be non-negative, the energies of out2 and out3 within
	  // range, and out1's angle within range.
	  case 5: 
		{ if (  !(o.p[pa_out3   ][ch] < 0.0) &&
	     			 ( o.e[pa_out2]  [ch] >= o.emin[pa_out2] &&
			 	 	 o.e[pa_out2]  [ch] <= o.emax[pa_out2] &&
	     			 o.e[pa_out3]  [ch] >= o.emin[pa_out3] &&
	     			 o.e[pa_out3]  [ch] <= o.emax[pa_out3]&&
	     			 o.th[pa_out1]  [ch] >= o.thmin[pa_out1] &&
	     			 o.th[pa_out1]  [ch] <= o.thmax[pa_out1]
	     			 )
	     			) out_result = true; } break;

	  // Mode 6 requires out1's momentum to be non-negative and checks only energies, for all three
	  // fragments.
	  case 6: 
		{ if (  !(o.p[pa_out1   ][ch] < 0.0) &&
	     			 ( o.e[pa_out1]  [ch] >= o.emin[pa_out1] &&
			 	 	 o.e[pa_out1]  [ch] <= o.emax[pa_out1] &&
	     			 o.e[pa_out2]  [ch] >= o.emin[pa_out2] &&
	     			 o.e[pa_out2]  [ch] <= o.emax[pa_out2] &&
	     			 o.e[pa_out3]  [ch] >= o.emin[pa_out3] &&
	     			 o.e[pa_out3]  [ch] <= o.emax[pa_out3])
	     			) out_result = true; } break;

	  // Any other mode, including 0 and 3, rejects the event.
	  default:
		  {out_result =  false;}

	}

return out_result;
}

// ----------------------------------------------------------
}	// end of class ThreeBodyKinematics
// -----------------------------------------------
