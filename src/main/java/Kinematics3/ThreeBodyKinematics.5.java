/*
 * Draws the axes for angle–angle and energy–energy correlation plots of two of the three reaction
 * products, and marks single events on three energy–energy plots. Each axis method clears its area
 * and lays out the axes from font metrics. It then either prints a below-threshold message or
 * draws ticks and labels, and returns the pixel geometry and data ranges it used.
 * drawEventOnEEPlot maps event energies through the origin, length and range fields of the three
 * energy plots and draws into their three off-screen images, so those fields and images must be
 * set before it is called.
 */
package Kinematics3;

import additional.CommonFun;
import additional.FormatedString_MS;
import additional.NucleusName;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class ThreeBodyKinematics extends Applet
{
	// --- Viewing variables
	public CommonFun cm = null;
	public Font lf, lf_small, lf_bold;
	/**
	 * Pixel origin and axis lengths of each energy plot inside its off-screen image; the "_real"
	 * origins are the same plot corners on the applet screen.
	 */
	public int x0_e1e2, lx_e1e2, y0_e1e2, ly_e1e2;
	public int x0_e1e2_real, y0_e1e2_real, x0_e1e3, lx_e1e3, y0_e1e3, ly_e1e3;
	public int x0_e1e3_real, y0_e1e3_real, x0_e2e3, lx_e2e3, y0_e2e3, ly_e2e3;
	public int x0_e2e3_real, y0_e2e3_real;
	/**
	 * Data ranges of each energy plot, vertical (Y) and horizontal (X), used to turn an event
	 * energy into a pixel offset.
	 */
	public double Xmin_e1e2, Xmax_e1e2, Ymin_e1e2, Ymax_e1e2;
	public double Xmin_e1e3, Xmax_e1e3, Ymin_e1e3, Ymax_e1e3;
	public double Xmin_e2e3, Xmax_e2e3, Ymin_e2e3, Ymax_e2e3;
	public Image image_E1E2 = null, image_E1E3 = null, image_E2E3 = null;
	/**
	 * When this is 3, drawEventOnEEPlot also paints markers directly on the applet screen, not
	 * only into the images.
	 */
	public int CurrentPlot=1;
    public double radTodeg = 180.0/Math.PI;
	public Color col_bg_plot = new Color(255,255,200);  // pale yellow
	public Color col_txt = new Color(0,0,0);            // black

	/**
	 * Index i2 gives the vertical axis and i3 the horizontal one. The returned array is {axis x
	 * origin, axis length, baseline y, axis height, x min, x max, x step, y min, y max, y step};
	 * the first four are zero when no plot is drawn.
	 */
	public double[] drawAngleAngleAxies(Graphics g, int width, int height, int i2, int i3, _3BodyKinematics A)
	{
		final FontMetrics fm_f = this.getFontMetrics(this.lf);
		final FontMetrics fm_sf = this.getFontMetrics(this.lf_small);
		int l1, h1, x, y, x_min,y_min;
		int x0, y0;
		int dyAx = 5; //Left margin of the plot [pixels]
		int h_f = fm_f.getHeight();
		// Variables to plot axis
		String str;
		// Extract theta intervals in [deg] for elements "i2" and "i3"
		double a0 = A.thmax[i2]*radTodeg;
		double b0 = A.thmin[i2]*radTodeg;
		double a1 = A.thmax[i3]*radTodeg;
		double b1 = A.thmin[i3]*radTodeg;
		// Get names for the axis
		FormatedString_MS fs0 = new FormatedString_MS("\\g{q}\\_{lab}(\\^{"+A.m[i2]+"}"+NucleusName.getElementSymbol(A.z[i2])+")");
		FormatedString_MS fs1 = new FormatedString_MS("\\g{q}\\_{lab}(\\^{"+A.m[i3]+"}"+NucleusName.getElementSymbol(A.z[i3])+")");
		// Define plot limits and axis ticks
		double a[] = cm.TicDefine(b0,a0,1);
		double b[] = cm.TicDefine(b1,a1,1);
		//Format the horizontal axis (a1)
		double b_max = b[1];
		double b_min = b[0];
		if (b_min < 0) b_min = 0.0;
		double db = b[2];

		// Raw steps above 10 degrees snap to round angles: for example a step of 20 becomes 30 and
		// 65 becomes 90, while 10 or less is kept.
		if (b[2] > 10)
		{
			db = 15.0;
			if (b[2] > 19)
			{
				db = 30.0;
				if (b[2] > 39)
				{
					db = 45.0;
					if (b[2] > 59) db = 90.0;
				}
			}
		}
		//Format the vertical axis (a0)
		double a_max = a[1];
		double a_min = a[0];
		if (a_min < 0) a_min = 0.0;
		double da = a[2];

		if (a[2] > 10)
		{
			da = 15.0;
			if (a[2] > 19)
			{
				da = 30.0;
				if (a[2] > 39)
				{
					da = 45.0;
					if (a[2] > 59) da = 90.0;
				}
			}
		}
		//CLEAR THE BACKGROUND
		g.setColor(col_bg_plot);
		g.fillRect(0,0,width,height);

		//Reserve space for the y - label
		x = dyAx + getFontMetrics(lf).stringWidth(CommonFun.StringFormatDefine(a_max,da)+"o")+2;
		x_min = x;
		y_min = height;
		l1 = width-x_min-5;
		// Horizontal axis: room for the tick labels and the x-label below it
		y = y_min-3*h_f/2-fs1.getHeight(g,fm_f,fm_sf);
		// Vertical axis: room for the y-label above it
		h1 = y-fs0.getHeight(g,fm_f,fm_sf);
		y = y-h1;
		//-----------------------------------------------------------
		//-----If Ecm-Qtot<=0 then no solution exists----------------
		//-----------------------------------------------------------
		if ((A.Ecm-A.Qtot)<=0.0)
		{
			g.setFont(lf_bold);
			g.setColor(col_txt);
			str = "Collision energy Ecm = "+CommonFun.StringFormatDefine(A.Ecm,0.01)+" MeV";
			// Centring is measured on the whole sentence, but it is drawn in pieces so "cm" can
			// drop half a line as a subscript.
			x = (width-fm_f.stringWidth(str+" is"))/2;
			y = height/2-h_f/2;
			str = "Collision energy E";
			g.drawString(str,x,y); x += fm_f.stringWidth(str);
			g.setFont(lf);    //subscript
			str = "cm";
			g.drawString(str,x,y+h_f/2); x += fm_f.stringWidth(str);
			g.setFont(lf_bold);
			str = " = "+CommonFun.StringFormatDefine(A.Ecm,0.01)+" MeV is";
			g.drawString(str,x,y);
			str = "below the reaction threshold (E";
			x = (width-fm_f.stringWidth(str+"th = "+CommonFun.StringFormatDefine(Math.abs(A.Qtot),0.01)+ " MeV)"))/2;
			y = height/2+h_f;
			g.drawString(str,x,y); x += fm_f.stringWidth(str);
			g.setFont(lf);    //subscript
			str = "th";
			g.drawString(str,x,y+h_f/2); x += fm_f.stringWidth(str);
			g.setFont(lf_bold);
			str = " = "+CommonFun.StringFormatDefine(Math.abs(A.Qtot),0.01)+" MeV)";
			g.drawString(str,x,y);
			// Zero geometry tells the caller that no axes were drawn, while the data ranges are
			// still returned.
			return new double[] {0.0, 0.0, 0.0, 0.0, b_min, b_max, db, a_min, a_max, da};
		}
		//-----------------------------------------------------------
		//-----------------------------------------------------------
		//-----------------------------------------------------------
		// --- X-axis ---------------------------------------
		g.setFont(lf_small);
		g.setColor(col_txt);
		g.drawLine(x,y+h1,x+l1,y+h1);
		// --- Y-axis ---
		g.drawLine(x,y+h1,x,y);
		// --- Tics on the Y-axis ---
      	for (double b_ii=a_min;b_ii < a_max;b_ii += da)
		{
			// Screen y grows downward, so values are measured up from the baseline: with a_min 0,
			// a_max 180 and h1 252, a value of 45 lands 63 pixels above it.
			y0=y+h1-(int)(h1*(b_ii-a_min)/(a_max-a_min));
			g.drawLine(x-2,y0,x,y0);
			str = CommonFun.StringFormatDefine(b_ii,da);
			x0=x-3-getFontMetrics(g.getFont()).stringWidth(str+"o");
			g.drawString(str,x0,y0+h_f/3);	
			// The "o" is drawn raised by a third of a line after the number to act as a degree
			// sign.
			g.drawString("o",x0+getFontMetrics(g.getFont()).stringWidth(str),y0-h_f/3);
		}
		// ---Tics on the X-axis ---
		for (double a_ii=b_min;a_ii<=b_max;a_ii += db)
		{
			x0=x+(int)(l1*(a_ii-b_min)/(b_max-b_min));

			// Ticks at or past the right end of the axis are skipped, so the x max label is not
			// drawn.
			if (x0<x+l1)
			{
				g.drawLine(x0,y+h1,x0,y+h1+4);
				str = CommonFun.StringFormatDefine(a_ii,db);
				int w = getFontMetrics(g.getFont()).stringWidth(str);
				x0 -= w/2;
				g.drawString(str,x0,y+h1+4+h_f);
				g.drawString("o",x0+w,y+h1+4+h_f/2);
			}
		}
		// --- Axis labels ---
		fs0.drawString(g,x,y,lf,fm_f,lf_small,fm_sf);
		fs1.drawString(g,x+l1-fs1.getWidth(g,fm_f,fm_sf),y+h1+h_f+fs1.getHeight(g,fm_f,fm_sf)+5,
			lf,fm_f,lf_small,fm_sf);

		return new double[] {x, l1, y+h1, h1, b_min, b_max, db, a_min, a_max, da};
	}
//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
	public double[] drawEnergyEnergyAxies(Graphics g, int width, int height, int i2, int i3, _3BodyKinematics A)
	{
		final FontMetrics fm_f = this.getFontMetrics(this.lf);
		final FontMetrics fm_sf = this.getFontMetrics(this.lf_small);
		int l1, h1, x, y, x_min,y_min;
		int x0, y0; 
		int dyAx = 5; //Left margin of the plot [pixels]
		int h_f = fm_f.getHeight();
		// Variables to plot axis
		String str;
		// Extract energy intervals in [MeV] for elements "i2" and "i3"
		double a0 = A.emax[i2];
		double b0 = A.emin[i2];
		double a1 = A.emax[i3];
		double b1 = A.emin[i3];
		// Get names for the axis
		FormatedString_MS fs0 = new FormatedString_MS("E\\_{lab}(\\^{"+A.m[i2]+"}"+NucleusName.getElementSymbol(A.z[i2])+"), MeV");
		FormatedString_MS fs1 = new FormatedString_MS("E\\_{lab}(\\^{"+A.m[i3]+"}"+NucleusName.getElementSymbol(A.z[i3])+"), MeV");
		// Define plot limits and axis ticks
		double a[] = cm.TicDefine(b0,a0,1);
		double b[] = cm.TicDefine(b1,a1,1);
		//Format the horizontal axis (a1)
		double b_max = b[1];
		double b_min = b[0];
		double db = b[2];
		if (b_min < 0) b_min = 0.0;
		//Format the vertical axis (a0)
		double a_max = a[1];
		double a_min = a[0];
		double da = a[2];
		if (a_min < 0) a_min = 0.0;
		//CLEAR THE BACKGROUND
		g.setColor(col_bg_plot);
		g.fillRect(0,0,width,height);

		//Reserve space for the y - label
		x = dyAx + getFontMetrics(lf).stringWidth(CommonFun.StringFormatDefine(a_max,da))+2;
		x_min = x;
		y_min = height;
		l1 = width-x_min-5;
		// Horizontal axis: room for the tick labels and the x-label below it
		y = y_min-3*h_f/2-fs1.getHeight(g,fm_f,fm_sf);
		// Vertical axis: room for the y-label above it
		h1 = y-fs0.getHeight(g,fm_f,fm_sf);
		y = y-h1;
		//-----------------------------------------------------------
		//-----If Ecm-Qtot<=0 then no solution exists----------------
		//-----------------------------------------------------------
		if ((A.Ecm-A.Qtot)<=0.0)
		{
			g.setFont(lf_bold);
			g.setColor(col_txt);
			str = "Collision energy Ecm = "+CommonFun.StringFormatDefine(A.Ecm,0.01)+" MeV";
			x = (width-fm_f.stringWidth(str+" is"))/2;
			y = height/2-h_f/2;
			str = "Collision energy E";
			g.drawString(str,x,y); x += fm_f.stringWidth(str);
			g.setFont(lf);    //subscript
			str = "cm";
			g.drawString(str,x,y+h_f/2); x += fm_f.stringWidth(str);
			g.setFont(lf_bold);
			str = " = "+CommonFun.StringFormatDefine(A.Ecm,0.01)+" MeV is";
			g.drawString(str,x,y);
			str = "below the reaction threshold (E";
			x = (width-fm_f.stringWidth(str+"th = "+CommonFun.StringFormatDefine(Math.abs(A.Qtot),0.01)+ " MeV)"))/2;
			y = height/2+h_f;
			g.drawString(str,x,y); x += fm_f.stringWidth(str);
			g.setFont(lf);    //subscript
			str = "th";
			g.drawString(str,x,y+h_f/2); x += fm_f.stringWidth(str);
			g.setFont(lf_bold);
			str = " = "+CommonFun.StringFormatDefine(Math.abs(A.Qtot),0.01)+" MeV)";
			g.drawString(str,x,y);

			return new double[] {0.0, 0.0, 0.0, 0.0, b_min, b_max, db, a_min, a_max, da};
		}
		//-----------------------------------------------------------
		//-----------------------------------------------------------
		//-----------------------------------------------------------
		// --- X-axis ---------------------------------------
		g.setFont(lf_small);
		g.setColor(col_txt);
		g.drawLine(x,y+h1,x+l1,y+h1);
		// --- Y-axis ---
		g.drawLine(x,y+h1,x,y);
		// --- Tics on the Y-axis ---
      	for (double b_ii=a_min;b_ii < a_max; b_ii += da)
		{
			y0=y+h1-(int)(h1*(b_ii-a_min)/(a_max-a_min));
			g.drawLine(x-2,y0,x,y0);
			str = CommonFun.StringFormatDefine(b_ii,da);
			// Labels are right-aligned 3 pixels left of the axis, measured with the small font
			// they are drawn in.
			x0=x-3-fm_sf.stringWidth(str);
			g.drawString(str,x0,y0+h_f/3);	
		}
		// ---Tics on the X-axis ---
		for (double a_ii=b_min;a_ii<=b_max; a_ii += db)
		{
			x0=x+(int)(l1*(a_ii-b_min)/(b_max-b_min));
			if (x0<x+l1)
			{
				g.drawLine(x0,y+h1,x0,y+h1+4);
				str = CommonFun.StringFormatDefine(a_ii,db);
				// Each x label is centred on its tick by subtracting half its width.
				g.drawString(str,x0-fm_sf.stringWidth(str)/2,y+h1+4+h_f);
			}
		}
		// --- Axis labels ---
		fs0.drawString(g,x,y,lf,fm_f,lf_small,fm_sf);
		fs1.drawString(g,x+l1-fs1.getWidth(g,fm_f,fm_sf),y+h1+h_f+fs1.getHeight(g,fm_f,fm_sf)+5,
			lf,fm_f,lf_small,fm_sf);
		return new double[] {x, l1, y+h1, h1, b_min, b_max, db, a_min, a_max, da};
	}

	/**
	 * event_num indexes the second dimension of A.e, whose rows 0, 1 and 2 hold the three product
	 * energies. fill_flag selects a small filled square or a larger outlined one.
	 */
	public void drawEventOnEEPlot(Color mark_col, int event_num, _3BodyKinematics A, boolean fill_flag)
	{
		//Draw an event on each of three E-E plots presented on the applet screen (and image).
        Graphics g = this.getGraphics();  //applet view
		Graphics g0 = image_E1E2.getGraphics();
		Graphics g2 = image_E1E3.getGraphics();
		Graphics g3 = image_E2E3.getGraphics();
		g.setColor(mark_col);
		g0.setColor(mark_col);
		g2.setColor(mark_col);
		g3.setColor(mark_col);
		int dx=4, dy=4, dx2 = 2, dy2 = 2;
//There are two types of markers, the solid small square and an empty larger square
		if (fill_flag) {dx=2; dy=2; dx2 = 1; dy2 = 1;}
		//Label "E1" on vertical axis and "E2" on horizontal axis.

		double ee1 = A.e[0][event_num];
		double ee2 = A.e[1][event_num];
		// Example: lx 200, range 0 to 10 MeV and energy 2.5 give xx = 50 pixels from the plot
		// origin.
		int xx = (int)(lx_e1e2*(ee2-Xmin_e1e2)/(Xmax_e1e2-Xmin_e1e2));
		int yy = (int)(ly_e1e2*(ee1-Ymin_e1e2)/(Ymax_e1e2-Ymin_e1e2));
		// Points outside the plot are dropped for this plot only; the other two plots are still
		// tried.
		if (xx >= 0 && xx <= lx_e1e2 && yy >=0 && yy <= ly_e1e2)
		{
			if (CurrentPlot == 3)
			{
				int xReal = x0_e1e2_real+xx;
				// yy is subtracted because it is measured upward while screen y grows downward.
				int yReal = y0_e1e2_real-yy;
				if (fill_flag) g.fillRect(xReal-dx2,yReal-dy2,dx,dy);
				else g.drawRect(xReal-dx2,yReal-dy2,dx,dy);

			}
			// The same offset is then placed in the off-screen image, whose origin differs from
			// the screen one: origin 40 turns xx 50 into 90.
			xx += x0_e1e2;
			yy = y0_e1e2-yy;
			if (fill_flag) g0.fillRect(xx-dx2,yy-dy2,dx,dy);
			else g0.drawRect(xx-dx2,yy-dy2,dx,dy);
		}
//E1 v/s E3
		ee1 = A.e[0][event_num];
		double ee3 = A.e[2][event_num];
		xx = (int)(lx_e1e3*(ee3-Xmin_e1e3)/(Xmax_e1e3-Xmin_e1e3));
		// Second plot: E1 is still on the vertical axis, now against E3 on the horizontal.
		yy = (int)(ly_e1e3*(ee1-Ymin_e1e3)/(Ymax_e1e3-Ymin_e1e3));
		if (xx >= 0 && yy >=0 && 
			xx <= lx_e1e3 && yy <= ly_e1e3 )
		{
			if (CurrentPlot == 3)
			{
				int xReal = x0_e1e3_real+xx;
				int yReal = y0_e1e3_real-yy;
				if (fill_flag) g.fillRect(xReal-dx2,yReal-dy2,dx,dy);
				else g.drawRect(xReal-dx2,yReal-dy2,dx,dy);

			}
			xx += x0_e1e3;
			yy = y0_e1e3-yy;
			if (fill_flag) g2.fillRect(xx-dx2,yy-dy2,dx,dy);
			else g2.drawRect(xx-dx2,yy-dy2,dx,dy);
		}
//E2 v/s E3
		ee2 = A.e[1][event_num];
		ee3 = A.e[2][event_num];
		// Third plot: E2 on the vertical axis against E3 on the horizontal, using that plot's own
		// ranges.
		xx = (int)(lx_e2e3*(ee3-Xmin_e2e3)/(Xmax_e2e3-Xmin_e2e3));
		yy = (int)(ly_e2e3*(ee2-Ymin_e2e3)/(Ymax_e2e3-Ymin_e2e3));
		if (xx >= 0 && yy >=0 && 
			xx <= lx_e2e3 && yy <= ly_e2e3 )
		{
			if (CurrentPlot == 3)
			{
				int xReal = x0_e2e3_real+xx;
				int yReal = y0_e2e3_real-yy;
				if (fill_flag) g.fillRect(xReal-dx2,yReal-dy2,dx,dy);
				else g.drawRect(xReal-dx2,yReal-dy2,dx,dy);

			}
			xx += x0_e2e3;
			yy = y0_e2e3-yy;
			if (fill_flag) g3.fillRect(xx-dx2,yy-dy2,dx,dy);
			else g3.drawRect(xx-dx2,yy-dy2,dx,dy);
		}
	}
}
