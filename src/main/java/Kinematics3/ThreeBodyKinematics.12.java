/*
 * Holds the applet's plot layout, plot choice and relative-energy window, plus helpers for event
 * generation and drawing. One helper filters events by the relative energy of a chosen fragment
 * pair. Kin2body_gg fills lab angles and energies for three fragments into a _3BodyKinematics
 * object, treating fragments 0 and 1 as one body that recoils against fragment 2. noEventsLabel
 * writes a "No events!" label onto every plot image and onto the visible plots of the current
 * group. outChannelAdjust rebalances fragment masses and charges against the entrance channel, in
 * place on the passed object. noEventsLabel needs the twelve images and the font lf created first,
 * and reads CurrentPlot to place its on-screen text.
 */
package Kinematics3;

import java.applet.Applet;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class ThreeBodyKinematics extends Applet {

/*-------------------- definition of variables used in applet --------------------*/

	public Font lf;               // Large font (for axis labels)

// screen coordinates
	public int x0_frg1 ;          // x-coordinate of origin for first fragment - Cartesian plot
	public int y0_frg1 ;          // y-coordinate of origin for first fragment - Cartesian plot
	public int lx_frg1 ;          // x-axis length for first fragment - Cartesian plot
	public int ly_frg1 ;          // y-axis length for first fragment - Cartesian plot
	/**
	 * The _real values are positions on the applet surface, while the plain x0/y0 values are
	 * positions inside the matching offscreen image; noEventsLabel uses the first set for
	 * on-screen text and the second for image text.
	 */
	public int x0_frg1_real ;     // real x-zero of 1st fragment spectrum on screen - Cartesian plot
	public int y0_frg1_real ;     // real y-zero of 1st fragment spectrum on screen - Cartesian plot

	public int x0_frg2 ;          // x-coordinate of origin for second fragment - Cartesian plot
	public int y0_frg2 ;          // y-coordinate of origin for second fragment - Cartesian plot
	public int lx_frg2 ;          // x-axis length for second fragment - Cartesian plot
	public int ly_frg2 ;          // y-axis length for second fragment - Cartesian plot
	public int x0_frg2_real ;     // real x-zero of 2nd fragment spectrum on screen - Cartesian plot
	public int y0_frg2_real ;     // real y-zero of 2nd fragment spectrum on screen - Cartesian plot

	public int x0_frg3 ;          // x-coordinate of origin for third fragment - Cartesian plot
	public int y0_frg3 ;          // y-coordinate of origin for third fragment - Cartesian plot
	public int lx_frg3 ;          // x-axis length for third fragment - Cartesian plot
	public int ly_frg3 ;          // y-axis length for third fragment - Cartesian plot
	public int x0_frg3_real ;     // real x-zero of 3rd fragment spectrum on screen - Cartesian plot
	public int y0_frg3_real ;     // real y-zero of 3rd fragment spectrum on screen - Cartesian plot

	public int x0_frg1_plr ;      // x-coordinate of origin for first fragment - polar plot
	public int y0_frg1_plr ;      // y-coordinate of origin for first fragment - polar plot
	public int x0_frg1_real_plr ; // real x-zero of 1st fragment spectrum on screen - polar plot
	public int y0_frg1_real_plr ; // real y-zero of 1st fragment spectrum on screen - polar plot

	public int x0_frg2_plr ;      // x-coordinate of origin for second fragment - polar plot
	public int y0_frg2_plr ;      // y-coordinate of origin for second fragment - polar plot
	public int x0_frg2_real_plr ; // real x-zero of 2nd fragment spectrum on screen - polar plot
	public int y0_frg2_real_plr;  // real y-zero of 2nd fragment spectrum on screen - polar plot

	public int x0_frg3_plr ;      // x-coordinate of origin for third fragment - polar plot
	public int y0_frg3_plr ;      // y-coordinate of origin for third fragment - polar plot
	public int x0_frg3_real_plr ; // real x-zero of 3rd fragment spectrum on screen - polar plot
	public int y0_frg3_real_plr ; // real y-zero of 3rd fragment spectrum on screen - polar plot

	public int x0_e1e2 ;          // x-coordinate of origin for E1 vs E2 plot - Cartesian plot
	public int lx_e1e2 ;          // x-axis length for E1 vs E2 plot - Cartesian plot
	public int y0_e1e2 ;          // y-coordinate of origin for E1 vs E2 plot - Cartesian plot
	public int ly_e1e2 ;          // y-axis length for E1 vs E2 plot - Cartesian plot
	public int x0_e1e2_real ;     // real x-zero of E1 vs E2 plot on screen - Cartesian plot
	public int y0_e1e2_real ;     // real y-zero of E1 vs E2 plot on screen - Cartesian plot

	public int x0_e1e3 ;          // x-coordinate of origin for E1 vs E3 plot - Cartesian plot
	public int lx_e1e3 ;          // x-axis length for E1 vs E3 plot - Cartesian plot
	public int y0_e1e3 ;          // y-coordinate of origin for E1 vs E3 plot - Cartesian plot
	public int ly_e1e3 ;          // y-axis length for E1 vs E3 plot - Cartesian plot
	public int x0_e1e3_real ;     // real x-zero of E1 vs E3 plot on screen - Cartesian plot
	public int y0_e1e3_real ;     // real y-zero of E1 vs E3 plot on screen - Cartesian plot

	public int x0_e2e3 ;          // x-coordinate of origin for E2 vs E3 plot - Cartesian plot
	public int lx_e2e3 ;          // x-axis length for E2 vs E3 plot - Cartesian plot
	public int y0_e2e3 ;          // y-coordinate of origin for E2 vs E3 plot - Cartesian plot
	public int ly_e2e3 ;          // y-axis length for E2 vs E3 plot - Cartesian plot
	public int x0_e2e3_real ;     // real x-zero of E2 vs E3 plot on screen - Cartesian plot
	public int y0_e2e3_real ;     // real y-zero of E2 vs E3 plot on screen - Cartesian plot

	public int x0_th1th2 ;        // x-coordinate of origin for theta1 vs theta2 plot - Cartesian plot
	public int y0_th1th2 ;        // y-coordinate of origin for theta1 vs theta2 plot - Cartesian plot
	public int lx_th1th2 ;        // x-axis length for theta1 vs theta2 plot - Cartesian plot
	public int ly_th1th2 ;         // y-axis length for theta1 vs theta2 plot - Cartesian plot
	public int x0_th1th2_real ;   // real x-zero of theta1 vs theta2 plot on screen - Cartesian plot
	public int y0_th1th2_real ;   // real y-zero of theta1 vs theta2 plot on screen - Cartesian plot

	public int x0_th1th3 ;        // x-coordinate of origin for theta1 vs theta3 plot - Cartesian plot
	public int y0_th1th3 ;        // y-coordinate of origin for theta1 vs theta3 plot - Cartesian plot
	public int lx_th1th3 ;        // x-axis length for theta1 vs theta3 plot - Cartesian plot
	public int ly_th1th3 ;         // y-axis length for theta1 vs theta3 plot - Cartesian plot
	public int x0_th1th3_real ;   // real x-zero of theta1 vs theta3 plot on screen - Cartesian plot
	public int y0_th1th3_real ;   // real y-zero of theta1 vs theta3 plot on screen - Cartesian plot

	public int x0_th2th3 ;        // x-coordinate of origin for theta2 vs theta3 plot - Cartesian plot
	public int y0_th2th3 ;        // y-coordinate of origin for theta2 vs theta3 plot - Cartesian plot
	public int lx_th2th3 ;        // x-axis length for theta2 vs theta3 plot - Cartesian plot
	public int ly_th2th3 ;         // y-axis length for theta2 vs theta3 plot - Cartesian plot
	public int x0_th2th3_real ;   // real x-zero of theta2 vs theta3 plot on screen - Cartesian plot
	public int y0_th2th3_real ;   // real y-zero of theta2 vs theta3 plot on screen - Cartesian plot

	/**
	 * All twelve images start null; noEventsLabel calls getGraphics on each, so they must be
	 * created before it runs.
	 */
	public Image image_Frg1 = null;
	public Image image_Frg2 = null;
	public Image image_Frg3 = null;
	public Image image_Frg1_polar = null;
	public Image image_Frg2_polar = null;
	public Image image_Frg3_polar = null;
	public Image image_E1E2 = null;
	public Image image_E1E3 = null;
	public Image image_E2E3 = null;
	public Image image_th1th2 = null;
	public Image image_th1th3 = null;
	public Image image_th2th3 = null;

	public int CurrentPlot = 1;	// Current plot being displayed 
			//	1 - fragment Cartesian plots
			//	2 - fragment polar plots
			//	3 - energy correlation plots (E1E2, E1E3, E2E3)
			//	4 - angle correlation plots (theta1 vs theta2, theta1 vs theta3, theta2 vs theta3)

	public int iErel = 0;		// relative energy spectra option
			//	12 - calculate relative energy between first and second fragments
			//	13 - calculate relative energy between first and third fragments
			//	23 - calculate relative energy between second and third fragments
	public double ErelMin;	// minimum relative energy to plot
	/**
	 * ErelMin and ErelMax form an inclusive window that isRelativeEnergyInRange applies only when
	 * iErel is 12, 13 or 23.
	 */
	public double ErelMax;	// maximum relative energy to plot

/*-------------------- methods which check relative energy range bounds--------------------*/

	public boolean isRelativeEnergyInRange (_3BodyKinematics kin, int k) {
		// i1 and i2 are the indices of the fragment pair whose relative energy is tested.
		int i1=0, i2=1;
		switch (iErel) {
		case 12: i1=0; i2=1; break;
		case 13: i1=0; i2=2; break;
		case 23: i1=1; i2=2; break;
		// Any other iErel, including the default 0, turns the filter off and accepts every event.
		default: return true;
		}

		// Relative energy of the chosen pair for event index k.
		double Eadd = getRelativeEnergy(kin, i1, i2, k);
		
		// Both bounds are inclusive, e.g. ErelMin 0 and ErelMax 2 accept Eadd equal to 2.
		if ( Eadd >= ErelMin && Eadd <= ErelMax ) return true;
		
		return false;
	}
	  
/*-------------------- methods which computes gamma+gamma kinematics --------------------*/
	
	public boolean Kin2body_gg(
								double Plab,
								_3BodyKinematics kin) {

		// SANITY CHECK
		if ( (kin.Ecm - kin.Qtot) <= 0 ) {
			// When Ecm does not exceed Qtot the exit channel has no kinetic energy to share, so
			// nothing in kin is written and false is returned.
			return false;
		}
		
		// centre-of-mass energy
		double Ecm    = kin.Ecm;

		// calculate masses
		double mass12 = Math.abs(1.0*kin.M[0] * kin.M[1]) /
			            (kin.M[0] + kin.M[1]);  // mass12 for entrance channel (reduced mass)
		// mass3 treats fragments 0 and 1 as one body against fragment 2; its denominator is the
		// entrance mass sum, which matches m[0]+m[1]+m[2] only when the masses balance.
		double mass3  = Math.abs(1.0*(kin.m[0] + kin.m[1]) * kin.m[2]) /
			            (kin.M[0] + kin.M[1]);  // mass3  for exit channel     (reduced mass)

		// calculate velocities 
		double Vcm    = Math.sqrt(2.0*Ecm/mass12);
		// mass12/M[1] equals M[0]/(M[0]+M[1]), so Vlab is the centre-of-mass speed when body 0
		// moves at Vcm toward body 1 at rest; e.g. M = {1, 3} gives Vlab = Vcm/4.
		double Vlab   = (mass12 / kin.M[1]) * Vcm;
		// Vcmf is sqrt(2·mu·E), the momentum shared by both exit sides in the centre-of-mass
		// frame; dividing it by each side's mass gives beta_1 and beta_3, so the pair and fragment
		// 2 carry equal and opposite momenta.
		double Vcmf   = Math.sqrt(2.0*mass3*(Ecm - kin.Qtot));
		double beta_1 = Vcmf / (kin.m[0] + kin.m[1]);
		double beta_3 = Vcmf / kin.m[2];

		double arg; // temp variable for acos() arguments

/*------------------------ FIRST AND SECOND FRAGMENT -------------------*/

		// calculate theta - lab
		double ctmp;	// temp variable for acos() arguments

		// The pair's lab velocity is Vlab along the axis plus beta_1 at angle Plab, so cos(theta)
		// = (Vlab + beta_1·cos Plab)/|v|; dividing through by Vlab makes ctmp the scaled axial
		// part and sqrt(arg) the scaled speed.
		ctmp = 
		((1.0 + Math.cos(Plab) * beta_1 / Vlab));
		arg = 
		(1.0 + beta_1 * beta_1 / (Vlab * Vlab) + 2.0 * beta_1 / Vlab * Math.cos(Plab));
		if (arg < 0) return false;  // SANITY CHECK
		arg = Math.sqrt(arg);
		// When |ctmp| equals arg the ratio is ±1 and rounding could push acos outside its domain,
		// so the angle comes from ctmp's sign; e.g. Plab = 0 and beta_1 = Vlab give ctmp = 2, arg
		// = 2, theta = 0.
		if (Math.abs(Math.abs(ctmp) - arg) < 1E-10) {
			if (ctmp * arg >= 0.0) {
				kin.th[0][0] = 0; // zero degrees
			}
			else {
				kin.th[0][0] = Math.PI; // 180 degrees
			}
		}
		else if( Math.abs(ctmp) < 1E-10 ) {
			// A near-zero axial part means the lab velocity is perpendicular to the axis.
			kin.th[0][0] = Math.PI/2.0; // 90 degrees
		}    
		else if ( arg > 1E-10 ) {
			// General case, e.g. Plab = π/2 and beta_1 = Vlab give ctmp = 1, arg = √2, theta =
			// π/4.
			kin.th[0][0] = Math.acos(ctmp / arg);
		}
		else {
			// A near-zero arg means the pair is almost at rest in the lab and has no defined
			// direction, so ctmp's sign alone picks 0 or π.
			if (ctmp * arg >= 0.0) {
				kin.th[0][0] = 0; // zero degrees
			}
			else {
				kin.th[0][0] = Math.PI; // 180 degrees
			}
		}

		// arg now holds half the pair's squared lab speed (unscaled), so multiplying by a fragment
		// mass gives its kinetic energy.
		arg = 0.5 * (beta_1 * beta_1 + Vlab * Vlab + 2.0 * beta_1 * Vlab * Math.cos(Plab));

		// calculate kinetic energy for each fragment in lab frame
		// (the first two fragments move together with the same velocity)
		kin.e[0][0] = kin.m[0] * arg;
		// Only slot [·][0] of e and th is filled here.
		kin.e[1][0] = kin.m[1] * arg;
		// Fragment 1 travels with fragment 0, so it shares its angle.
		kin.th[1][0] = kin.th[0][0];

/*------------------------ THIRD FRAGMENT -------------------*/

	  // calculate theta - lab
	  ctmp = ((1.0 - Math.cos(Plab) * beta_3 / Vlab));
	  // Fragment 2 moves opposite the pair in the centre-of-mass frame (angle Plab + π), which
	  // flips the sign of every cos(Plab) term; e.g. Plab = 0 and beta_3 = Vlab give ctmp = 0, arg
	  // = 0, and the first branch sets theta 0.
	  arg = ( 1.0 + beta_3 * beta_3 / (Vlab * Vlab) - 2.0 * beta_3 / Vlab * Math.cos(Plab));
	    if (arg < 0) return false;  // SANITY CHECK
	    arg = Math.sqrt(arg);
	    if (Math.abs(Math.abs(ctmp) - arg) < 1E-10 ) {
		if (ctmp * arg >= 0.0) {
		  kin.th[2][0] = 0; // zero degrees
		}
		else {
		  kin.th[2][0] = Math.PI; // 180 degrees
		}
	    }
	    else if ( Math.abs(ctmp) < 1E-10 ) {
		kin.th[2][0] = Math.PI/2.0; // 90 degrees
	    }
	  else if ( arg > 1E-10 ) {
	      kin.th[2][0] = Math.acos(ctmp / arg);
	    
	  }
	  else {
		if (ctmp * arg >= 0.0) {
		  kin.th[2][0] = 0; // zero degrees
		}
		else {
		  kin.th[2][0] = Math.PI; // 180 degrees
		}
	  }

	  // Squared lab speed of fragment 2, halved in the energy below.
	  arg = (beta_3 * beta_3 + Vlab * Vlab - 2.0 * beta_3 * Vlab * Math.cos(Plab));
	  kin.e[2][0] = 0.5 * ((kin.m[2])*(arg));


		// A false return from the check for fragment 2 leaves the angles and energies of fragments
		// 0 and 1 already written in kin.
		return true;
	}


    //************************************************************
    // No events line
    //************************************************************
    public void noEventsLabel(boolean bImproveStatistic) {
			// The -1 values remain if CurrentPlot is not 1 to 4, and the on-screen strings are
			// then drawn at (-1, -1).
			int xf1 = -1;
			int yf1 = -1;

			int xf2 = -1;
			int yf2 = -1;

			int xf3 = -1;
			int yf3 = -1;

			String s = "No events!";

			// Add comment about to improve statistic if sample is too small
			if( bImproveStatistic ){
				// The hint is appended only when the caller flags that the sample was too small.
				s = s + " (increase N(rnd))";
			}
			
			int le = 0;  // half string width in pixel
			int he = 0;  // half string height in pixel

    	// graph draws on the visible applet, while offgraph draws into the image buffers.
    	Graphics graph = getGraphics();

		
			Graphics[] offgraph=new Graphics[12];

			// Index order matches the image fields and is relied on below: 0-2 Cartesian
			// fragments, 3-5 polar, 6-8 energy pairs, 9-11 angle pairs.
			offgraph[0] = image_Frg1.getGraphics();
			offgraph[1] = image_Frg2.getGraphics();
			offgraph[2] = image_Frg3.getGraphics();
			offgraph[3] = image_Frg1_polar.getGraphics();
			offgraph[4] = image_Frg2_polar.getGraphics();
			offgraph[5] = image_Frg3_polar.getGraphics();
			offgraph[6] = image_E1E2.getGraphics();
			offgraph[7] = image_E1E3.getGraphics();
			offgraph[8] = image_E2E3.getGraphics();
			offgraph[9] = image_th1th2.getGraphics();
			offgraph[10] = image_th1th3.getGraphics();
			offgraph[11] = image_th2th3.getGraphics();
			
			
			// Half the width and height in lf are used to centre the label; lf must be set before
			// this call.
			le=getFontMetrics(lf).stringWidth(s)/2;
			he=getFontMetrics(lf).getHeight()/2;

			// set equal fonts for current Graphics and for all images
			graph.setFont(lf);
			for (int i=0 ; i<12 ; i++){
					offgraph[i].setFont(lf);
			}

			
			// In a Cartesian box y0 is the bottom and screen y grows downward, so the centre is x0
			// + lx/2, y0 - ly/2; e.g. x0 = 50, lx = 200 and le = 40 give x = 110, and adding he
			// lowers the baseline so the text sits around the centre.
			if (CurrentPlot == 1){
	    		xf1 = x0_frg1_real +lx_frg1/2 - le;
			    yf1 = y0_frg1_real -ly_frg1/2 + he;
			    xf2 = x0_frg2_real +lx_frg2/2 - le;
			    yf2 = y0_frg2_real -ly_frg2/2 + he;
			    xf3 = x0_frg3_real +lx_frg3/2 - le;
			    yf3 = y0_frg3_real -ly_frg3/2 + he;
			}
			else if (CurrentPlot == 2){
	    		// Polar plots centre the text horizontally on the origin with its baseline at the
	    		// origin's y, without the he shift.
	    		xf1 = x0_frg1_real_plr - le;
			    yf1 = y0_frg1_real_plr;
			    xf2 = x0_frg2_real_plr - le;
			    yf2 = y0_frg2_real_plr;
			    xf3 = x0_frg3_real_plr - le;
			    yf3 = y0_frg3_real_plr;
			}
			else if (CurrentPlot == 4){
	    		xf1 = x0_th1th2_real +lx_th1th2/2 - le;
			    yf1 = y0_th1th2_real -ly_th1th2/2 + he;
			    xf2 = x0_th1th3_real +lx_th1th3/2 - le;
			    yf2 = y0_th1th3_real -ly_th1th3/2 + he;
			    xf3 = x0_th2th3_real +lx_th2th3/2 - le;
			    yf3 = y0_th2th3_real -ly_th2th3/2 + he;
			}
			else if (CurrentPlot == 3){
	    		xf1 = x0_e1e2_real +lx_e1e2/2 - le;
			    yf1 = y0_e1e2_real -ly_e1e2/2 + he;
			    xf2 = x0_e1e3_real +lx_e1e3/2 - le;
			    yf2 = y0_e1e3_real -ly_e1e3/2 + he;
			    xf3 = x0_e2e3_real +lx_e2e3/2 - le;
			    yf3 = y0_e2e3_real -ly_e2e3/2 + he;
			}

			// Only the three plots of the current group get the on-screen label.
			graph.drawString(s,xf1,yf1);
			graph.drawString(s,xf2,yf2);
			graph.drawString(s,xf3,yf3);

			// output "No Events" label to plots
			xf1 = x0_frg1 +lx_frg1/2 - le;
		    // All twelve images get the label regardless of CurrentPlot, using image-local
		    // origins, so every buffer carries it whichever group is shown.
		    yf1 = y0_frg1 -ly_frg1/2 + he;
			offgraph[0].drawString(s,xf1,yf1);

			xf2 = x0_frg2 +lx_frg2/2 - le;
		    yf2 = y0_frg2 -ly_frg2/2 + he;
			offgraph[1].drawString(s,xf2,yf2);

			xf3 = x0_frg3 +lx_frg3/2 - le;
		    yf3 = y0_frg3 -ly_frg3/2 + he;
			offgraph[2].drawString(s,xf3,yf3);

			// Polar images use the same origin-based placement as on screen.
			xf1 = x0_frg1_plr - le;
		    yf1 = y0_frg1_plr;
			offgraph[3].drawString(s,xf1,yf1);

			xf2 = x0_frg2_plr - le;
		    yf2 = y0_frg2_plr;
			offgraph[4].drawString(s,xf2,yf2);

			xf3 = x0_frg3_plr - le;
		    yf3 = y0_frg3_plr;
			offgraph[5].drawString(s,xf3,yf3);

			xf1 = x0_e1e2 +lx_e1e2/2 - le;
		    yf1 = y0_e1e2 -ly_e1e2/2 + he;
			offgraph[6].drawString(s,xf1,yf1);

			xf2 = x0_e1e3 +lx_e1e3/2 - le;
		    yf2 = y0_e1e3 -ly_e1e3/2 + he;
			offgraph[7].drawString(s,xf2,yf2);

			xf3 = x0_e2e3 +lx_e2e3/2 - le;
		    yf3 = y0_e2e3 -ly_e2e3/2 + he;
			offgraph[8].drawString(s,xf3,yf3);

			xf1 = x0_th1th2 +lx_th1th2/2 - le;
		    yf1 = y0_th1th2 -ly_th1th2/2 + he;
			offgraph[9].drawString(s,xf1,yf1);

			xf2 = x0_th1th3 +lx_th1th3/2 - le;
		    yf2 = y0_th1th3 -ly_th1th3/2 + he;
			offgraph[10].drawString(s,xf2,yf2);

			xf3 = x0_th2th3 +lx_th2th3/2 - le;
		    yf3 = y0_th2th3 -ly_th2th3/2 + he;
			offgraph[11].drawString(s,xf3,yf3);

    }

    //************************************************************
    // Adjust reaction product for out channel
    //************************************************************
    public void outChannelAdjust(_3BodyKinematics kin) {

		int i = 0;
		
		int DeltaM = 0;
		int DeltaZ = 0;
		int tmpM = 0;
		int tmpZ = 0;
		
		// Positive when the products are lighter than the entrance channel, e.g. M = {4, 12} and m
		// = {4, 4, 4} give DeltaM = 4, which lands entirely on product 2.
		DeltaM = (kin.M[0] + kin.M[1]) - (kin.m[0] + kin.m[1] + kin.m[2]);
		DeltaZ = (kin.Z[0] + kin.Z[1]) - (kin.z[0] + kin.z[1] + kin.z[2]);

		// The mass difference goes to product 2 first; if that would drop it below 1, it is set to
		// 1 and the part it could not absorb (tmpM, its mass above 1) carries on; e.g. m[2] = 5
		// and DeltaM = -7 give m[2] = 1 and DeltaM = -3.
		i=2;
		tmpM = kin.m[i] -1;
		kin.m[i] += DeltaM;
		if( kin.m[i] < 1 ){
			DeltaM += tmpM;
			kin.m[i] = 1;
		}
		else DeltaM  = 0;

		// Charge is capped at the new mass, and any charge removed is added to DeltaZ to be placed
		// in the second pass.
		tmpZ = kin.z[i];
		if( kin.z[i] > kin.m[i] ) kin.z[i] = kin.m[i];
		DeltaZ += (tmpZ -kin.z[i]);
		
		// Product 1 takes any mass difference product 2 could not absorb, by the same rule.
		i=1;
		tmpM= kin.m[i] -1;
		kin.m[i] += DeltaM;
		if( kin.m[i] < 1 ){
			DeltaM += tmpM;
			kin.m[i] = 1;
		}
		else DeltaM  = 0;

		tmpZ = kin.z[i];
		if( kin.z[i] > kin.m[i] ) kin.z[i] = kin.m[i];
		DeltaZ += (tmpZ -kin.z[i]);
		
		// Product 0 is last; mass it cannot absorb after clamping is not carried anywhere.
		i=0;
		tmpM= kin.m[i] -1;
		kin.m[i] += DeltaM;
		if( kin.m[i] < 1 ) {
			DeltaM += tmpM;
			kin.m[i] = 1;
		}
		else DeltaM  = 0;

		tmpZ = kin.z[i];
		if( kin.z[i] > kin.m[i] ) kin.z[i]= kin.m[i];
		DeltaZ += (tmpZ -kin.z[i]);
		
		// distribute the remaining charge, starting from the last product
		i=2;
		// The second pass spreads DeltaZ from product 2 down, clamping each charge to [0, m] and
		// carrying the rest.
		tmpZ = kin.z[i];
		kin.z[i] += (DeltaZ);
		if( kin.z[i] < 0 )  {
			DeltaZ += tmpZ;
			kin.z[i]= 0;
		}
		else if( kin.z[i] > kin.m[i] )  {
			// E.g. tmpZ = 2, m = 4 and DeltaZ = 5 give z = 4 and DeltaZ = 3 left for product 1.
			DeltaZ += (tmpZ - kin.m[i]);
			kin.z[i]=kin.m[i];
		}
		else DeltaZ  = 0;
		
		i=1;
		tmpZ = kin.z[i];
		kin.z[i] += (DeltaZ);
		if( kin.z[i] < 0 )  {
			DeltaZ += tmpZ;
			kin.z[i]= 0;
		}
		else if( kin.z[i] > kin.m[i] )  {
			DeltaZ += (tmpZ - kin.m[i]);
			kin.z[i]=kin.m[i];
		}
		else DeltaZ  = 0;
		
		// Product 0 is clamped to [0, m] with nothing carried further, so charge totals match the
		// entrance channel only when the remainder fits.
		i=0;
		tmpZ = kin.z[i];
		kin.z[i] += (DeltaZ);
		if( kin.z[i] < 0 )  {
			DeltaZ = 0;
			kin.z[i]= 0;
		}
		else if( kin.z[i] > kin.m[i] )  {
			kin.z[i]=kin.m[i];
		}
		else DeltaZ  = 0;
	}
}
