/*
 * Computes one-dimensional phase-space volume distributions for a three-body breakup on a grid of
 * N nodes, and draws a progress bar on the owning frame while it works. run() is a worker loop: it
 * picks the Jacobi-energy, lab-energy or lab-angle routine from StartCalculation, repaints the
 * frame, then waits on this object's monitor. The lab routines nest integrals. An outer node grid
 * covers the chosen variable, a middle trapezoid or midpoint sum covers fragment i's angle or
 * energy, and calculateIntegralOverThetaJ supplies the inner integral over fragment j's polar
 * angle. Every step mutates the shared kin through setKinematicsOfFragment, so kin must be set for
 * a fragment before its fields are read. Results go into x and into JackobyPhaseSpace or row 0 of
 * LabSystemPhaseSpace; the lab results are optionally smoothed by sglspl and seval.
 */
package Kinematics3;

import additional.Constants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

public class PhaseSpaceIntegral implements Runnable {
   // constant used in the formula for phase space volume
   public double PhaseConstant;
   
   /**
    * Replaced by the constructor's points argument; it sizes every per-node array and the outer
    * grid of each calculation.
    */
   protected int N = 100;		//number of nodes
   /**
    * Point count for the inner angle and energy integrations and for the coarse scan in the limit
    * searches.
    */
   protected int N_Integration = 50;
   /**
    * Indexed [particle][node]; only calculateJackobyPhaseVolume fills it.
    */
   public double [][] JackobyPhaseSpace = null;
   /**
    * Allocated N by N, but the lab routines write only row 0.
    */
   public double [][] LabSystemPhaseSpace = null;
   /**
    * Built or refreshed in setKinematics and passed by run() to every calculation.
    */
   public PhaseCoordinates phc = null;
   /**
    * Working kinematics that all routines overwrite through setKinematicsOfFragment.
    */
   public _3BodyKinematics kin;

   public int StartCalculation = -1;			//indicates which calculation we need to perform
   								// 0,1,2-Jacobi momenta phase space volume of 1,2 or 3 particle
   								// 3,4,5- Energy in lab system phase space volume
   								// 6,7,8-Angular

   public ThreeBodyPhaseSpaceFrame currentFrame = null;
   public Color progress_col = new Color(120,170,210);
   /**
    * When true, the lab routines replace their node values with smoothing-spline values at the
    * same nodes.
    */
   public boolean doSmoothing = true;
   // coefficients of the smoothing spline
   public double [] b;
   public double [] c;
   public double [] d;
   /**
    * Constant term of each spline piece, which is the smoothed value at each node.
    */
   public double [] u;
   // nodes of the calculated distribution
   public double [] x;
   /**
    * Per-node weights given to sglspl; they are recomputed before each smoothing.
    */
   public double [] weights;
   public double weight = 0.1;

   public PhaseSpaceIntegral(ThreeBodyPhaseSpaceFrame currentFrame, 
   			_3BodyKinematics kinematics, int points)
   {
   	// The progress bar and the Jacobi step divide by N-1, so points must be at least 2.
   	this.N = points;
   	this.JackobyPhaseSpace = new double[3][N];
   	this.LabSystemPhaseSpace = new double[N][N];
   	b = new double[N];
   	c = new double[N];
   	d = new double[N];
   	u = new double[N];
   	x = new double[N];
   	weights = new double[N];

   	this.currentFrame = currentFrame;
   	// Sets PhaseConstant, kin and phc, all of which run() needs before any calculation starts.
   	setKinematics(kinematics);
   }


	// calculates the "unnormalized" phase space integral over the lab system
	// polar angle of fragment j; the kinematics of fragment i must be already set,
	// phik is the azimuthal angle of fragment j

   public double calculateIntegralOverThetaJ(PhaseCoordinates cx, 
   				int i, int j, int k, double phik)
   {
   	// Runs in two passes. The first scans iInt coarse steps and finds up to three intervals of thJ
   	// where the event passes both acceptance tests, refining each edge by bisection to 1e-3. The
   	// second integrates each interval with the trapezoid rule at iInt points.
   	int iInt = 50;
   	int iJ = 0;
   	// Slots for at most three intervals; iJ counts the intervals closed so far.
   	double[] thJLow = {-1,-1,-1};
   	double[] thJHigh = {-1,-1,-1};
   	double[] thi = {-1,-1,-1};
   	double thJ1, thJ2, Step, thJ;
   	double Sum = 0.0, sint;
   	
   	// old_thJExists means the last grid point lay inside an interval, and newInt means the scan is
   	// waiting for a new start.
   	boolean old_thJExists = false, newInt = true, firstStep = true, intervalFound = false;
	// first the intervals of thJ where the event exists are searched on a coarse grid
   	thJ = cx.lc.fragment[j].thMin;
   	Step = (cx.lc.fragment[j].thMax - cx.lc.fragment[j].thMin)/iInt;

	while(true) {
	     kin.setKinematicsOfFragment(-1, thJ, phik, j);	
	     if (ThreeBodyKinematics.in_Plane_Scenario_1(kin, i, j, k) && 
	         ThreeBodyKinematics.eventInRange(kin, i, j, k, 0, 1))	{	//the solution exists

	       if(!old_thJExists && newInt)
	       {
		       	// If the very first grid point is accepted, no rejected point lies below it, so
		       	// the interval starts there without bisection.
		       	if(firstStep) 
		       	{
		       		thJLow[iJ] = thJ;
		       	} else {
		          // the beginning of the new interval is refined by bisection
		          thJ1 = thJ-Step;
		          thJ2 = thJ;
		          double thJm;
		          // The bracket keeps thJ1 rejected and thJ2 accepted, halving until it is
		          // narrower than 1e-3; the last midpoint becomes the start.
		          do {
			            thJm = 0.5*(thJ1+thJ2);
			            kin.setKinematicsOfFragment(-1, thJm, phik, j);	
			            if (ThreeBodyKinematics.in_Plane_Scenario_1(kin, i, j, k) && 
			                ThreeBodyKinematics.eventInRange(kin, i, j, k, 0, 1))
			            {
			               thJ2 = thJm;
			            } else {
			               thJ1 = thJm;
			            }
		          } while(!(Math.abs(thJ1-thJ2) < 1e-3));
		          thJLow[iJ] = thJm;
		       }
		       old_thJExists = true;
		       newInt = false;
		  }
	  } else if(old_thJExists && !newInt) {
		          // the end of the interval is refined by bisection
		          thJ1 = thJ-Step;
		          thJ2 = thJ;
		          double thJm;
		          // The mirror of the start search: thJ1 stays accepted and thJ2 rejected, so the
		          // last midpoint marks the end.
		          do {
		            thJm = 0.5*(thJ1+thJ2);
			        kin.setKinematicsOfFragment(-1, thJm, phik, j);	
		            if (ThreeBodyKinematics.in_Plane_Scenario_1(kin, i, j, k) && 
		                ThreeBodyKinematics.eventInRange(kin, i, j, k, 0, 1))
		            {
		               thJ1 = thJm;
		            } else {
		               thJ2 = thJm;
		            }
      		  } while(!(Math.abs(thJ1-thJ2) < 1e-3));
      		  thJHigh[iJ] = thJm;
      		  iJ++;
		      old_thJExists = false;
			  newInt = true;
			  intervalFound = true;
	  }
	 
		firstStep = false;
	// set parameters for incrementing
		thJ += Step;

		// An interval still open when the scan passes thMax is closed at thMax itself.
		if(thJ > cx.lc.fragment[j].thMax)
		{
			// the last interval is closed by the upper limit
			if(old_thJExists && !newInt)
			{
				thJHigh[iJ] = cx.lc.fragment[j].thMax;
				iJ++;
				intervalFound = true;
			}
			break;
		}
		// Once three intervals are closed the scan stops and prints a message, so any further
		// interval is ignored.
		if(iJ >= thJLow.length) {
			System.out.println("Erunda s intevalami!!!");
			break;
		}
    }

   	// Now, let's integrate phase space function over the "tj" variable
   	// there can be maximum 3 disconnected intervals for integration,
   	// which are defined at the previous stage
	if(!intervalFound) return 0.0;
	
	double y1 = 0.0;

	// Each sign puts a momentum in the x-z plane: an azimuth below pi/2 gives +1, so fi=0 points
	// along +x and fi=pi along -x.
	double phi2 = (this.kin.fi[i][0]<Math.PI/2) ? 1.0 : -1.0;	
   	double phi3 = (this.kin.fi[j][0]<Math.PI/2) ? 1.0 : -1.0;
   	
   	double p2x = this.kin.p[i][0]*phi2*Math.sin(this.kin.th[i][0]);
   	double p2y = 0;
   	// p2 is fragment i's momentum with the beam momentum P0 subtracted along z; it is fixed for
   	// the whole integral because only fragment j is changed below.
   	double p2z = this.kin.p[i][0]*Math.cos(this.kin.th[i][0])-this.kin.P0;
   	double p2 = Math.sqrt(p2x*p2x+p2y*p2y+p2z*p2z);


	for(int iInterval = 0; iInterval < iJ; iInterval++) {
		Step = (thJHigh[iInterval]-thJLow[iInterval])/(iInt-1);

		for(int iPoint = 0; iPoint < iInt; iPoint++) {
			
			thJ = thJLow[iInterval]+iPoint*Step;
			sint = Math.sin(thJ);

      			// kin is set again at every point because the scan above left it at a different
      			// angle.
      			kin.setKinematicsOfFragment(-1, thJ, phik, j);

			// A point failing the in-plane test adds nothing, and y1 keeps the last accepted
			// value, which pairs with the next accepted point. y1 is not reset between intervals,
			// but iPoint 0 only stores it.
			if(ThreeBodyKinematics.in_Plane_Scenario_1(kin, i, j, k)) {
				// components of momentum vector of fragment j
				double vx3 = kin.p[j][0]*phi3*sint;
				double vy3 = 0;
                double vz3 = kin.p[j][0]*Math.cos(thJ);

				// calculate integrand:
				double delta = p2*kin.getAngleBetweenVectorsCartesian(p2x, p2y, p2z,
                 					vx3, vy3, vz3, true)/kin.p[j][0];
                double f1 = kin.p[j][0]*sint/(kin.m[j]+kin.m[k]+kin.m[j]*delta);
                
                if(iPoint>0) {
   		       		Sum += 0.5*Step*(y1+f1);
   		       	}
 	            y1 = f1;
			}
		}
	}
   return Sum;
}


  public void calculateJackobyPhaseVolume(PhaseCoordinates px, int particleNumber)
  {
	// Clears the frame's plot area, and the offscreen image im if there is one, before drawing the
	// progress bar.
	Graphics g = currentFrame.getGraphics();
	Dimension d = currentFrame.getSize();
	Insets insets = currentFrame.getInsets();
		int topBarOffset = insets.left;
		int startLine = insets.top;
		int barHeight = d.height-(insets.top+insets.bottom);
		int barWidth = d.width-(insets.left+insets.right);
	g.setColor(currentFrame.P.col_bg_plot);
	g.fillRect(topBarOffset, startLine, barWidth, barHeight);
	g.setColor(currentFrame.P.col_txt);
	g.drawRect(topBarOffset, startLine, barWidth, barHeight);


	if(currentFrame.im != null)
	{
		Graphics gLab = currentFrame.im.getGraphics(); 
		gLab.setColor(currentFrame.P.col_bg_plot);
		gLab.fillRect(0, 0, currentFrame.im.getWidth(currentFrame.P), 
			currentFrame.im.getHeight(currentFrame.P));
		gLab.setColor(currentFrame.P.col_txt);
		gLab.drawRect(0, 0, currentFrame.im.getWidth(currentFrame.P), 
			currentFrame.im.getHeight(currentFrame.P));
		gLab.dispose();
	}
		// The bar is half the frame width, starts a quarter in and sits at mid-height; its height
		// is barHeight/20 but at least 20 px, so barHeight 300 gives 15, raised to 20.
		int zx = topBarOffset+barWidth/4;
		int l2 = barWidth/2;
		int zy = startLine+barHeight/2;
		int lh = barHeight/20;
		lh = (lh < 20) ? 20 :lh;
	g.drawRect(zx, zy, l2, lh);
	g.setColor(this.progress_col);

	double C_i = 157.91367041742973*this.PhaseConstant*px.jc[particleNumber].PVector.mu*px.jc[particleNumber].QVector.mu;
	double J_i, h_i;
	double p2, q2, p2i, rest;

	// N nodes include both ends, for example EMin 0, EMax 9 and N 10 give h_i 1 and nodes 0..9.
	// The flag JacobyOverP chooses whether the P or the Q vector's energy is the grid variable.
	h_i = (px.JacobyOverP) ? 
			(px.jc[particleNumber].PVector.EMax-px.jc[particleNumber].PVector.EMin)/(N-1):
			(px.jc[particleNumber].QVector.EMax-px.jc[particleNumber].QVector.EMin)/(N-1);

	for(int k = 0; k < N; k++) {
		
			if(px.JacobyOverP)
			{
				p2 = px.jc[particleNumber].PVector.EMin+k*h_i;
				x[k] = p2;
				// rest is the energy left for the other Jacobi vector after the node energy is
				// taken from Ecm-Qtot; a negative rest gives a zero node and no progress update.
				rest = this.kin.Ecm-this.kin.Qtot-p2;
				if(rest < 0.0)
				{
					this.JackobyPhaseSpace[particleNumber][k] = 0.0;
					continue;
				}

				// Each factor is sqrt(2*mu*E/41.80158761) for one vector; the Q branch below swaps
				// which vector gets the node energy and which gets rest.
				J_i = Math.sqrt(2.0*px.jc[particleNumber].QVector.mu*rest/Constants.h2_mn);
				
				p2i = Math.sqrt(2.0*px.jc[particleNumber].PVector.mu*p2/Constants.h2_mn);
			} else {
				q2 = px.jc[particleNumber].QVector.EMin+k*h_i;
				x[k] = q2;
				rest = this.kin.Ecm-this.kin.Qtot-q2;
				if(rest < 0.0)
				{
					this.JackobyPhaseSpace[particleNumber][k] = 0.0;
					continue;
				}
				J_i = Math.sqrt(2.0*px.jc[particleNumber].QVector.mu*q2/Constants.h2_mn);
				p2i = Math.sqrt(2.0*px.jc[particleNumber].PVector.mu*rest/Constants.h2_mn);
			}

			this.JackobyPhaseSpace[particleNumber][k] = C_i*p2i*J_i;
			// The fill width grows as l2*k/(N-1) and reaches l2 at the last node; the offsets keep
			// it inside the outline.
			g.fillRect(zx+2, zy+2, l2*k/(N-1)-3, lh-3);
      	}
	g.dispose();
  }

public void calculateLabSysEnergyPhaseVolume(PhaseCoordinates px, int particleNumber)
{
	Graphics g = currentFrame.getGraphics();
	Dimension d = currentFrame.getSize();
	Insets insets = currentFrame.getInsets();
		int topBarOffset = insets.left;
		int startLine = insets.top;
		int barHeight = d.height-(insets.top+insets.bottom);
		int barWidth = d.width-(insets.left+insets.right);
	g.setColor(currentFrame.P.col_bg_plot);
	g.fillRect(topBarOffset, startLine, barWidth, barHeight);
	g.setColor(currentFrame.P.col_txt);
	g.drawRect(topBarOffset, startLine, barWidth, barHeight);


	if(currentFrame.im != null)
	{
		Graphics gLab = currentFrame.im.getGraphics(); 
		gLab.setColor(currentFrame.P.col_bg_plot);
		gLab.fillRect(0, 0, currentFrame.im.getWidth(currentFrame.P), 
			currentFrame.im.getHeight(currentFrame.P));
		gLab.setColor(currentFrame.P.col_txt);
		gLab.drawRect(0, 0, currentFrame.im.getWidth(currentFrame.P), 
			currentFrame.im.getHeight(currentFrame.P));
	}
		int zx = topBarOffset+barWidth/4;
		int l2 = barWidth/2;
		int zy = startLine+barHeight/2;
		int lh = barHeight/20;
		lh = (lh < 20) ? 20 :lh;
	g.drawRect(zx, zy, l2, lh);
	g.setColor(this.progress_col);


/* ================== Begin of the calculation part of functions ================== */

	int i = particleNumber;
	// j is 1 when particle 0 is chosen and 0 otherwise; a is the remaining index because the three
	// indices sum to 3. For example i=2 gives j=0 and a=1.
	int j = (particleNumber !=0) ? 0 : ((particleNumber != 1) ? 1 : 2);
	int a = 3 - i - j;

	double C_i = 39.47841760435743*PhaseConstant*kin.m[i]*kin.m[j]*kin.m[a];

	double[] thCmMinLow = new double[2];
	// Dividing by N and sampling at k+0.5 puts nodes at bin midpoints: EMin 0, EMax 10 and N 10
	// give 0.5, 1.5, ..., 9.5.
	double h_i = (px.lc.fragment[i].EMax-px.lc.fragment[i].EMin)/N;
	double Sum = 0.0;

	double[] eventLimits;

	double Ek;
	
	double phik = 0.0;

	for(int k = 0; k < N; k++) {
						
		Ek = px.lc.fragment[i].EMin+h_i*(k+0.5);
		x[k] = Ek;

		Sum = 0.0;
			
		// Sums three configurations of (th, fii): (pi,0), (0,pi) and (pi,pi). fii becomes fragment
		// a's azimuth, and th becomes fragment j's azimuth in both the limit search and the inner
		// integral.
		for(int iSM = 0; iSM < 3; iSM++)
		{
			   double fii = 0.0;
			   double th = 0.0;
			switch(iSM)
			{
			    	case 0:
				      	th = Math.PI;
					fii = 0.0;
				      	break;
			    	case 1:
					th = 0.0;
				      	fii = Math.PI;
				      	break;
			    	case 2:
			    		th = Math.PI;
			    		fii = Math.PI;
			    		break;
			}
		   		   
			// Fragment a's azimuth is set first because the acceptance tests in the limit search
			// read kin.
			kin.setKinematicsOfFragment(-1, -1, fii, a);

		   		   // search for the integration region over the angle of fragment i
		   	eventLimits = defineIntegrationLimitsOverThetaI(px, Ek, phik, i, th, j);
		
		   	// A configuration with no accepted angle for fragment i contributes nothing.
		   	if(eventLimits[0] < 0) 
		   		continue;

			double du, wi;
			double Sum1 = 0.0;
			double y1 = 0.0;
		
			int iTh, thISteps;
		
			thISteps = N_Integration;

			// N_Integration points span both limits inclusively, so the step uses thISteps-1 gaps.
			du = (eventLimits[1]-eventLimits[0])/(thISteps-1);
			double thI;
			for(iTh = 0; iTh < thISteps; iTh++) {
					thI = eventLimits[0]+du*iTh;
					kin.setKinematicsOfFragment(Ek, thI, phik, i);	
					// Fragment i is set at (Ek, thI) before the inner integral, which reads i's
					// state from kin; the sine is the solid-angle weight.
					wi = Math.sin(thI)*calculateIntegralOverThetaJ(px, i, j, a, th);

					if(iTh>0) 	Sum1 += 
						0.5*(y1+wi)*du;
					y1 = wi;
		   	}
			Sum += Sum1;
		}	// for(iSM)
	        // kin.p[i][0] is read from the state left by the last setKinematicsOfFragment call for
	        // fragment i at energy Ek.
	        this.LabSystemPhaseSpace[0][k] = C_i*kin.p[i][0]*Sum; 

		g.fillRect(zx+2, zy+2, l2*k/(N-1)-3, lh-3);
	}	// for(k)

	// Nodes with k<=5 or k>=N-5 get weight 0, which in sglspl leaves their values unchanged; with
	// N 100, nodes 6..94 get 1e-5 times their own value.
	if(doSmoothing)
	{
		double[] r = new double[3];
		for(int k = 0; k < this.N; k++)
		{
			if(k > 5 && k < N-5)
				weights[k] = 1e-05*LabSystemPhaseSpace[0][k]; else
				weights[k] = 0.0;
		}
		sglspl(N, x, LabSystemPhaseSpace[0], weights);
		for(int k = 0; k < N; k++)
		{
			// Only r[0], the spline value, is kept; evaluating at a node gives that node's
			// smoothed value.
			r = seval(N, x, u, b, c, this.d, x[k]);
			LabSystemPhaseSpace[0][k] = r[0];
		}
	}
}

public void calculateLabSysThetaPhaseVolume(PhaseCoordinates px, int particleNumber)
{
	Graphics g = currentFrame.getGraphics();
	Dimension d = currentFrame.getSize();
	Insets insets = currentFrame.getInsets();
		int topBarOffset = insets.left;
		int startLine = insets.top;
		int barHeight = d.height-(insets.top+insets.bottom);
		int barWidth = d.width-(insets.left+insets.right);
	g.setColor(currentFrame.P.col_bg_plot);
	g.fillRect(topBarOffset, startLine, barWidth, barHeight);
	g.setColor(currentFrame.P.col_txt);
	g.drawRect(topBarOffset, startLine, barWidth, barHeight);


	if(currentFrame.im != null)
	{
		Graphics gLab = currentFrame.im.getGraphics(); 
		gLab.setColor(currentFrame.P.col_bg_plot);
		gLab.fillRect(0, 0, currentFrame.im.getWidth(currentFrame.P), 
			currentFrame.im.getHeight(currentFrame.P));
		gLab.setColor(currentFrame.P.col_txt);
		gLab.drawRect(0, 0, currentFrame.im.getWidth(currentFrame.P), 
			currentFrame.im.getHeight(currentFrame.P));
	}
		int zx = topBarOffset+barWidth/4;
		int l2 = barWidth/2;
		int zy = startLine+barHeight/2;
		int lh = barHeight/20;
		lh = (lh < 20) ? 20 :lh;
	g.drawRect(zx, zy, l2, lh);
	g.setColor(this.progress_col);


/* ================== Begin of the calculation part of functions ================== */

	int i = particleNumber;
	int j = (particleNumber !=0) ? 0 : ((particleNumber != 1) ? 1 : 2);
	int a = 3 - i - j;

	// Uses 2*pi as the prefactor instead of the constant used by the energy routine.
	double C_i = 2*Math.PI*PhaseConstant*kin.m[i]*kin.m[j]*kin.m[a];

	// lh_i is the energy step of the inner midpoint sum, while h_i is the angle step of the outer
	// N-node midpoint grid.
	double lh_i = (px.lc.fragment[i].EMax-px.lc.fragment[i].EMin)/N_Integration;
	double h_i = (px.lc.fragment[i].thMax-px.lc.fragment[i].thMin)/N;

	double Sum = 0.0;
	double Ek, thCm;
	
	double phik = 0;

	for(int k = 0; k < N;k++)
	{
		thCm = px.lc.fragment[i].thMin+h_i*(k+0.5);
		x[k] = thCm;

		Sum = 0.0;

		double fii, th;
		for(int iSM = 0;iSM < 3; iSM++)
		{
			   fii = 0.0;
			   th = 0.0;
			   switch(iSM)
			   {
			      case 0:
				      	th = Math.PI;
				      	fii = 0.0;
				      	break;
			      case 1:
				      	th = 0;
				      	fii = Math.PI;
				      	break;
			    	   case 2:
			    		   fii = Math.PI;
			    		   th = Math.PI;
			    		   break;
			   }
		   		   
			   kin.setKinematicsOfFragment(-1, -1, fii, a);	

			   double Sum1 = 0.0;
			   // Midpoint sum over fragment i's energy at fixed thCm. Each sample sets fragment i
			   // first, then weights the inner integral by p_i and lh_i.
			   for(int iPoint = 0; iPoint < N_Integration; iPoint++) {
					Ek = px.lc.fragment[i].EMin+lh_i*(iPoint+0.5);
					
					kin.setKinematicsOfFragment(Ek, thCm, phik, i);
					Sum1 += kin.p[i][0]*calculateIntegralOverThetaJ(px, i, j, a, th)*lh_i;
				}
			   Sum += Sum1;
		}	// for(iSM)
	        this.LabSystemPhaseSpace[0][k] = C_i*Sum; 
		 
		g.fillRect(zx+2, zy+2, l2*k/(N-1)-3, lh-3);
	}	// for(k)

	if(doSmoothing)
	{
		double[] r = new double[3];
		for(int k = 0; k < this.N; k++)
		{
			if(k > 5 && k < N-5)
				weights[k] = 1e-05*LabSystemPhaseSpace[0][k]; else
				weights[k] = 0.0;
		}
		sglspl(N, x, LabSystemPhaseSpace[0], weights);
		for(int k = 0; k < N; k++)
		{
			r = seval(N, x, u, b, c, this.d, x[k]);
			LabSystemPhaseSpace[0][k] = r[0];
		}
	}
}

//*********************************************************************	
// finds the range of the lab system angle of fragment i (at energy Ek)
// where an interval over the angle of fragment j exists;
// returns {-1,-1} if there is no such range
public double[] defineIntegrationLimitsOverThetaI(PhaseCoordinates px,
									   double Ek,
									   double phi,
									   int i,
									   double phiJ,
									   int j)
		{
		    // Scans fragment i's polar range in N_Integration coarse steps and refines each edge
		    // by bisection to 1e-5.
		    double deltax_i = (px.lc.fragment[i].thMax-px.lc.fragment[i].thMin)/N_Integration;
		    double deltax_0 = px.lc.fragment[i].thMin;
		    // The sentinels make the result the lowest start and the highest end over all
		    // intervals found, so any gaps between intervals fall inside the returned span.
		    double min = 1E10;
		    double max = -1E10;
		    boolean firstStep = true, yz = false, new_int = true, found = false;
		    double x1, x2;

		    do
		    {
				kin.setKinematicsOfFragment(Ek, deltax_0, phi, i);	

				if (isIntervalForThetaJExists(px, i, j, phiJ)) {
				    if (!yz && new_int) 
				    {
				     double low;
				     // A first grid point that is accepted starts the range at thMin.
				     if (firstStep) {
				     	low = deltax_0;
				     } else {
					       // the beginning of the interval is refined by bisection
					       x1 = deltax_0-deltax_i;
					       x2 = deltax_0;
					       do {
					            // deltax_0 serves as the bisection midpoint, so the scan resumes
					            // from the refined edge rather than from the original grid point.
					            deltax_0 = 0.5*(x1+x2);
				      			kin.setKinematicsOfFragment(Ek, deltax_0, phi, i);	
							    if (isIntervalForThetaJExists(px, i, j, phiJ))
							            x2 = deltax_0;
						 	    else x1 = deltax_0;
					       } while (!(Math.abs(x1-x2)<1e-05));
					       low = deltax_0;
				     }
				     if (min > low) min = low;
				     yz = true;
				     new_int = false;
				    }
				} else if (yz && !new_int) {
					       // the end of the interval is refined by bisection
					       x1 = deltax_0-deltax_i;
					       x2 = deltax_0;
					       do {
					            deltax_0 = 0.5*(x1+x2);
				      			kin.setKinematicsOfFragment(Ek, deltax_0, phi, i);	
							    if (isIntervalForThetaJExists(px, i, j, phiJ))
							            x1 = deltax_0;
						 	    else x2 = deltax_0;
					       } while (!(Math.abs(x1-x2)<1e-05));
					       if (max < deltax_0) max = deltax_0;
					       yz = false;
					       new_int = true;
					       found = true;
				}
		 	    deltax_0 += deltax_i;
		 	    firstStep = false;
			} while (!(deltax_0 > px.lc.fragment[i].thMax));

		    // the last interval is closed by the upper limit
		    if (yz && !new_int) {
		    	max = px.lc.fragment[i].thMax;
		    	found = true;
		    }
		    if (found) {
		    	return new double[]{min, max};
		    }
			// Callers test only the first element being negative to detect this case.
			return new double[]{-1.0, -1.0};
		}		// of defineIntegrationLimitsOverThetaI()

		
	public boolean isIntervalForThetaJExists(PhaseCoordinates cx,
		                               int i, int j, double phi)
		{

		    double deltax_0, thMaxi;
		    int xmax = N_Integration;
		    deltax_0 = cx.lc.fragment[j].thMin;
		    // The scan returns true at the first accepted angle and runs past thMax by up to 0.1.
		    // It leaves kin with fragment j set to the last angle tried.
		    thMaxi = (cx.lc.fragment[j].thMax-cx.lc.fragment[j].thMin)/xmax;

			int k = 3-i-j;

		    do {
				      kin.setKinematicsOfFragment(-1, deltax_0, phi, j);	

				      if (ThreeBodyKinematics.in_Plane_Scenario_1(kin, i, j, k) &&
				          ThreeBodyKinematics.eventInRange(kin, i, j, k, 0, 1)) return true;
				      deltax_0 += thMaxi;
		    } while (!(deltax_0 > cx.lc.fragment[j].thMax+0.1));
		    return false;
		}

 	 //******************************************************************				
	
	/* =========================================================================
		Numerical routines:
		Solving triple diagonal linear equations system		
	============================================================================  */
	  
	// A is a matrix of System (organized only in array[M][3])
	// y are right side terms
	//**********************************************************************
	public double[] lent_matr(int M, double [][] A, double [] y)
		{
		    // A holds a symmetric band matrix: A[i][0] is the diagonal, A[i][1] the element one
		    // column right and A[i][2] two columns right. Forward elimination without pivoting
		    // overwrites A and y in place, then back substitution fills t. M must be at least 2
		    // and every pivot A[i][0] nonzero.
		    int i;
		    double l;
		    double[] t = new double[M];
		      for (i=1;i<M-1;i++) {
		       l = A[i-1][0];
		       A[i][0] += -A[i-1][1]*A[i-1][1]/l;
		       A[i][1] += -A[i-1][2]*A[i-1][1]/l;
		       A[i+1][0] += -A[i-1][2]*A[i-1][2]/l;
		       y[i] += -y[i-1]*A[i-1][1]/l;
		       y[i+1] += -y[i-1]*A[i-1][2]/l;
		      }
		      l = A[M-2][0];
		      A[M-1][0] += -A[M-2][1]*A[M-2][1]/l;
		      y[M-1] += -y[M-2]*A[M-2][1]/l;
		      t[M-1] = y[M-1]/A[M-1][0];
		      t[M-2] = (y[M-2]-A[M-2][1]*t[M-1])/A[M-2][0];
		      for (i= M-2; i>=1;i--) {
		        t[i-1] = (y[i-1]-A[i-1][1]*t[i]-A[i-1][2]*t[i+1])/A[i-1][0];
		      }
			return t;
		}		

	/**
	 * Holds this object's monitor while working. A caller sets StartCalculation and phc and then
	 * calls notify while holding the monitor to start the next pass. A value outside 0..8 computes
	 * nothing and skips the repaint. Exceptions are printed so the thread keeps looping.
	 */
	public synchronized void run()
	{
		while(true)
		{
			try {
				currentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				switch(StartCalculation)
				{
					case 0:
						calculateJackobyPhaseVolume(phc, 0);
						break;
					case 1:
						calculateJackobyPhaseVolume(phc, 1);
						break;
					case 2:
						calculateJackobyPhaseVolume(phc, 2);
						break;
					case 3:
						calculateLabSysEnergyPhaseVolume(phc, 0);
						break;
					case 4:
						calculateLabSysEnergyPhaseVolume(phc, 1);
						break;
					case 5:
						calculateLabSysEnergyPhaseVolume(phc, 2);
						break;
					case 6:
						calculateLabSysThetaPhaseVolume(phc, 0);
						break;
					case 7:
						calculateLabSysThetaPhaseVolume(phc, 1);
						break;
					case 8:
						calculateLabSysThetaPhaseVolume(phc, 2);
						break;
					default:
						break;
				}
				currentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if(StartCalculation >= 0)
				{
					// reDraw asks the frame to rebuild its plot from the new results instead of
					// reusing the old picture.
					currentFrame.reDraw = true;
					currentFrame.paint(currentFrame.getGraphics());
				}
			} catch(Exception e) {
				System.out.println("Exception appear:\n" + e);
				currentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			// wait until the next calculation is requested
			try {
				wait();
			} catch(InterruptedException e) {}
		}
	}

	public void setKinematics(_3BodyKinematics kinematics)
	{
		// PhaseConstant scales with M[0]/P0, so a zero P0 makes it infinite.
		PhaseConstant = 1558.5454565440386*kinematics.M[0]/kinematics.P0/73042.95412316459;
		kin = kinematics.getClone();
		// An existing phc is updated in place rather than replaced.
		if(phc == null)
			phc = new PhaseCoordinates(kinematics);
		else
			phc.setCoordinates(kinematics);
	}
	  
	/**************************************************************************
	 *  THIS SUBROUTINE SPLINE EVALUATION:	                                   *
	 *  FIND S(X)=U(K)+B(K)*(X-X(K))+C(K)*(X-X(K))**2+D(K)*(X-X(K))**3	   *
	 *  for X(K) .LE. X .LE. X(K+1)                                            *
	 ***************************************************************************
	 */

		public double[] seval(int n,double[] x, double[] u, double[] b, double[] c, double[] d, double P)
		{
			// returns s, s', s" at a point P
		    double D;
			double[] r = new double[3];
		    // Walks up from i=1 while P>=x[i], capped at n-1, then steps back one so
		    // x[i]<=P<x[i+1]. For x={0,1,2} and P 1.5 this gives i=1 and D 0.5. A P at or past the
		    // last node uses the last piece.
		    int i = 1;
		
		    while (P>=x[i])	
		    {	
				i++;
				if (i>n-1) {i = n-1; break;} 
		    }
			i--;
		    D = P-x[i];
		    // get s, s', s"
		    r[0] = u[i]+D*(b[i]+D*(c[i]+D*d[i]));
		    r[1] = b[i]+D*(2*c[i]+D*d[i]*3);
		    r[2] = 2*c[i]+D*d[i]*6;
		
			return r;
		}		// /* of seval() */

	/**************************************************************************
	*  SMOOTHING WITH FITTING SPLINE SUBROUTINE SGLSPL	                                         *
	*                                                                          *
	*  Given N data points (xi, yi), i=1,...,N, this routine                   *
	*  smooths it using cubic spline function with knots (breaks) at N points  *
	*  minimizing the objective function                                       *
	*                                                                          *
	*   F= sum ((yi-u(xi))**2*wi) + Integral((u"(x))**2 dx)                    *
	*                                                                          *
	*  which depends on cubic spline u=u(x) and weight factors wi >=0.         *
	*  The spline coefficients are stored in the fields u, b, c, d.            *
	*                                                                          *
	**************************************************************************/
	void sglspl(int NS, double[] x, double[] y, double[] w)
		{
   	  int N1, N3;
   	  int i;
   	  double[][] EE, EV;
   	  double[] z, h, r, rCopy, t;
   	  double[][] AA;
   	// number of data points
   	  N1 = NS;
   	  N3 = N1-1;
   	  EE = new double[N1][3];
   	  AA = new double[N1][3];
   	  EV = new double[N1][2];
   	  r = new double[N1];
   	  z = new double[N1];
   	  h = new double[N1];
   	  rCopy = new double[N1];

		    // h[i] is the spacing left of node i, and h[0] is unused; x must be strictly
		    // increasing or the divisions below fail.
		    for (i = 1; i<=N3;i++) {
		       h[i] = x[i]-x[i-1]; 
		    }
		    // EV holds the second-difference coefficients of interior node i.
		    for (i = 1; i<= N3-1;i++) {
		      EV[i][0] = -1/h[i+1]-1/h[i]; EV[i][1] = 1/h[i+1];
		    }
		    // Weighted products of second differences form the band entries of the normal
		    // equations.
		    for (i = 1;i<=N3-2;i++) {
		     EE[i-1][0] = w[i]*EV[i][0]*EV[i][0]+
		                  w[i-1]/h[i]/h[i]+w[i+1]/h[i+1]/h[i+1];
		     EE[i-1][1] = (w[i]*EV[i][0]+w[i+1]*EV[i+1][0])/h[i+1];
		     EE[i-1][2] = w[i+1]/h[i+1]/h[i+2];
		    }
		
		     // Adds the spline's curvature integral: (h[i]+h[i+1])/3 on the diagonal and h[i+1]/6
		     // beside it.
		     for (i = 1; i<=N3-1;i++) {
		      EE[i-1][0] += (h[i+1]+h[i])/3;
		      EE[i-1][1] += h[i+1]/6;
		   	  AA[i-1][0] = EE[i-1][0];
		   	  AA[i-1][1] = EE[i-1][1];
		   	  AA[i-1][2] = EE[i-1][2];
		     } // /* of for () */


		    for (i = 1; i<=N3-1;i++) {
		      r[i-1] = EV[i][0]*y[i]+y[i-1]/h[i]+y[i+1]/h[i+1];
		      rCopy[i-1] = r[i-1];
		    }
		    // t holds the second derivatives at interior nodes 1..N3-1; the outer ends are taken
		    // as zero.
		    t = lent_matr(N3-1, EE, r);
		    u[0] = y[0]-w[0]*t[0]/h[1];
		    u[N1-1] = y[N1-1]-w[N1-1]*t[N3-2]/h[N3];
		
		   for (i = 1;i<=N3-1;i++) {
		    double dd = t[i-1]*EV[i][0];
		    if (i<N3-1) dd += t[i]/h[i+1];
		    if (i>=2) dd += t[i-2]/h[i];
		    // u[i] is y[i] minus w[i] times a third-difference of t, so w[i] 0 keeps the data
		    // value exactly.
		    u[i] = y[i]-dd*w[i];
		   }
		   // Piece i-1 runs from x[i-1] to x[i], with second derivatives l at its left end and l1
		   // at its right end, each zero at an outer end. c, d and b follow from these two values
		   // and the node values u.
		   for (i = 1; i<=N3;i++) {
		    double l = 0;
		    if (i>1) l = t[i-2];
		    double l1 = 0;
		    if (i<N3) l1 = t[i-1];
		    this.d[i-1] = (l1-l)/6/h[i];  
		    c[i-1] = 0.5*l;
		    b[i-1] = (u[i]-u[i-1])/h[i]-h[i]/6*(l1+2*l);
		   }
		} // /* of sglspl() */
		}	// class PhaseSpaceIntegral
