/*
 * Provides the applet side of a three-body reaction kinematics tool: it holds the reaction state
 * in field o, the widgets and the drawing settings, and it offers static solvers for the real
 * roots of polynomials up to degree four. root4 removes the cubic term and calls root4s. root4s
 * and root3 in turn rely on root3, root3s and root2 through deflation, and each solver returns how
 * many leading entries of x hold real roots. setDefaultLimits fills o's per-particle energy and
 * angle limits, and setDefaultValues resets the current limits, the relative-energy range and the
 * fixed flags. startInPlaneMonteCarloScenario draws random events within o's current limits,
 * filters them and plots each accepted one, while setEnabledControls, CanNotShow2BodyLimits and
 * CanNotDoMonteCarlo gate the controls.
 */
package Kinematics3;
import additional.NucleusName;
import additional.RandomNumberGenerator;
import additional.TButton;
import additional.TCheckbox;
import additional.TEdit;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class ThreeBodyKinematics extends Applet {
	
	/**
	 * Reaction state read by the no-argument setDefaultValues and by the Monte-Carlo run for
	 * masses, limits, fixed flags and per-solution results; the other methods take the state as a
	 * parameter instead.
	 */
	public	_3BodyKinematics 	o                     = null;
	
	/**
	 * Source of the draws that pick the particle order in startInPlaneMonteCarloScenario; it must
	 * be set before that method runs.
	 */
	public  RandomNumberGenerator Rnd				  = null;
	
    public Font lf;      // label font
    public Font lf_bold; // bold label font
	
	// buttons and checkboxes
	private Button   bt_RedrawPlots = null;
	
	private TButton  bt_2BodyLimits = null, 
			bt_ErelFilter  = null,
			bt_Default     = null,
			bt_A1_pl       = null, 
			bt_Z1_pl       = null,
			bt_A2_pl       = null, 
			bt_Z2_pl       = null,
			bt_a1_pl       = null, 
			bt_z1_pl       = null,
			bt_a2_pl       = null, 
			bt_z2_pl       = null;
	
	private TButton  map_Proj  = null,
			map_Trg   = null,
			map_Frg1  = null,
			map_Frg2  = null,
			change_Frg1 = null,
			change_Frg2 = null,
			change_Frg3 = null;
	
	private TCheckbox chbox_add        = null,
			chbox_new        = null,
			chbox_MonteCarlo = null;
	
	// value edit fields
	private TEdit     val_E  = null,
			                      val_Ne = null,
			                      val_Nth = null;
	
	// area where the target is drawn
	public  Rectangle TargRect;
	
	// minimal and maximal values for relative energy
	public double ErelMin, ErelMax;
	
	// if set, the two-body limits button is not enabled by setEnabledControls
	public boolean CanNotShow2BodyLimits = false;
	// if set, the Monte-Carlo checkbox is not enabled by setEnabledControls
	public boolean CanNotDoMonteCarlo = false;
	// set to stop the Monte-Carlo calculation
	public boolean StopCalculation = false;
	
	// main colors
	public Color     col_bg_main   = new Color(212,212,197);
	public Color     col_frame_dark = new Color(180,180,180);
	public Color     col_txt       = new Color(0,0,0);
    
    
    // redraws the target
    public void redrawTarget(_3BodyKinematics o) {
    	// Index 1 of the mass and charge arrays is drawn: A and Z stacked to the left of the
    	// element symbol for Z, and A - Z to the symbol's lower right.
    	int A = o.M[1], Z = o.Z[1];
        final int   TargWdt = TargRect.getSize().width,
                    TargHgt = TargRect.getSize().height;
        
        // redraw
        Image back_view = createImage(TargWdt,TargHgt);
        // Everything is painted into the off-screen image first and then copied to the screen in
        // one drawImage call, so the target area is never shown half-cleared.
        Graphics g = getGraphics();
        Graphics back_g = back_view.getGraphics();
        
        // clear
        back_g.setColor(col_bg_main);
        back_g.fillRect(0,0,TargWdt,TargHgt);
        back_g.setColor(col_frame_dark);
        back_g.drawRect(0,0, TargWdt-1, TargHgt-1);
        
        // reset color
        back_g.setColor(col_txt);
        
        // height of the bold label font
        int AbsHalfHgt = getFontMetrics(lf_bold).getHeight();
        
        // x,y coordinates of label rendering;
        // text alignment: bottom left
        int xc = (TargWdt - (getFontMetrics(lf_bold).stringWidth(NucleusName.getElementSymbol(Z) )+
        		             getFontMetrics(lf     ).stringWidth(A - Z+"")+
        		             Math.max(getFontMetrics(lf ).stringWidth(Z+""), 
        		            		 getFontMetrics(lf ).stringWidth(A+""))))/2, 
    		yc = TargHgt/2+AbsHalfHgt/3;
        
        // draw the name
        back_g.setFont(lf);
        // Worked layout: with TargHgt 40 and a bold font height of 15, yc = 20 + 5 = 25, so A sits
        // on baseline 18 and Z on baseline 32, both starting at xc; xc is the left margin that
        // centres the symbol width plus the A - Z width plus the wider of A and Z.
        back_g.drawString(A+"",   xc, yc-AbsHalfHgt/2 );
        int wdtA = getFontMetrics(g.getFont()).stringWidth(A+"");
        
        
        back_g.drawString(Z+"",xc,yc+AbsHalfHgt/2);
        // Step past the A/Z column plus a 2-pixel gap before drawing the bold symbol on the middle
        // baseline.
        xc += wdtA + 2;
        back_g.setFont(lf_bold);
        back_g.drawString(NucleusName.getElementSymbol(Z),xc,yc);
        xc += getFontMetrics(g.getFont()).stringWidth(NucleusName.getElementSymbol(Z))+2;
        back_g.setFont(lf);
        back_g.drawString((A - Z)+"",xc,yc+AbsHalfHgt/2);
        
        // The image is placed one pixel below the top of TargRect.
        g.drawImage(back_view, TargRect.getLocation().x, TargRect.getLocation().y+1, null);
        
    }
    
    // root of a quadric equation x^2 + px + q = 0.
    // roots are in x[0] and x[1], the result
    // is the number of non-complex roots,
    // quite simple function.
    public static int root2(double p, double q, double[] x) {
        // With a zero constant term, x(x + p) = 0 gives the roots -p and 0 without a square root.
        if(q == 0) {
            x[0] = -p;
            x[1] = 0;
        } else {
            double not_q = -0.5*p;
            double discr = not_q*not_q - q;
            if(discr < 0) return 0;
            else {
                discr = Math.sqrt(discr);
                // Adding discr with the sign of not_q avoids subtracting nearly equal numbers, and
                // the second root comes from the product of the roots, q. Example p = -3, q = 2:
                // not_q = 1.5, discr = sqrt(0.25) = 0.5, x[0] = 2, x[1] = 1.
                x[0] = (not_q > 0.0)? (not_q+discr):(not_q-discr);
                x[1] = q/x[0];
            }
        }
        // Two real roots, possibly equal, are reported whenever the discriminant is not negative;
        // x is left untouched when 0 is returned.
        return 2;
    }
    
    // roots of a cubic equation x^3 + px^2 + qx + r = 0
    // roots are in x[0..2], the result
    // is the number of roots, quite simple function.
    public static int root3(double p, double q, double r, double[] x) {
        // With r = 0 the root 0 is split off, and the unchanged p and q already form the remaining
        // quadratic.
        if(r == 0) {
            x[0] = 0;
        } else {
            // Substituting x = t - a with a = p/3 removes the square term, leaving t^3 + pd*t + qd
            // with pd = q - p^2/3 and qd = r - pq/3 + 2p^3/27.
            double a = p/3.0;
            // coefficients of the depressed cubic
            double pd = q - 3.0*a*a;
            double qd = r - (a*a+pd)*a;
            // cubic is only ever called with a negative second argument; for qd > 0 the
            // substitution t -> -t flips the sign of qd, and the result is negated back.
            if(qd < 0.0) {
                x[0] = cubic(pd,qd);
            } else if(qd > 0.0) {
                x[0] =-cubic(pd,-qd);
            } else {
                x[0] = 0.0;
            }
            x[0] -= a;
            // one Newton step to refine the root
            double err = (x[0]*(3*x[0] + 2*p)+q);
            // err is the derivative 3x^2 + 2px + q; the Newton correction is skipped when it is
            // near zero, so a double root does not cause a huge step.
            if(Math.abs(err) > 1.0e-3) {
                x[0] -= (x[0]*(x[0]*(x[0]+p)+q)+r)/err;
            }
            // Synthetic division by (x - x0) leaves x^2 + (p + x0)x + (q + x0(p + x0)), whose
            // roots are the other two.
            p += x[0];
            q += x[0]*p;
        }
        double[] z = new double[2];
        // The result is 1 or 3; when the quadratic has no real roots, x[1] and x[2] get the zeros
        // of the fresh array z, so callers must rely on the count.
        int n = 1 + root2(p,q,z);
        x[1] = z[0];
        x[2] = z[1];
        return n;
    }
    
    // the roots of a special case of the cubic equation x^3+px+q=0.
    // roots are in x[0..2], the result
    // is the number of roots, quite simple function.
    public static int root3s(double p, double q, double[] x) {
        // Same sign handling as in root3, applied directly because this cubic is already
        // depressed.
        if(q < 0.0) {
            x[0] = cubic(p,q);
        } else if(q > 0.0) {
            x[0] =-cubic(p,-q);
        } else {
            x[0] = 0.0;
        }
        int n = 1;
        double[] z = new double[2];
        // Dividing x^3 + px + q by (x - x0) leaves x^2 + x0*x + (p + x0^2).
        n += root2(x[0],p+x[0]*x[0],z);
        x[1] = z[0];
        x[2] = z[1];
        return n;
    }
    
    // roots of quartic equation x^4+px^3+qx^2+rx+s=0,
    // roots are in x, the result
    // is the number of roots, quite simple function.
    public static int root4(double p, double q, double r, double s, double[] x) {
        
        // With no cubic term the equation is already in the form root4s expects.
        if(p == 0) {
            return root4s(q, r, s,  x);
        }
        
        // A zero constant term gives the root 0, and dividing by x leaves x^3 + px^2 + qx + r for
        // root3; x needs room for four entries.
        if(s==0) {
            x[0] = 0.0;
            double z[] = new double[3];
            int n = 1;
            n += root3(p,q,r,z);
            x[1] = z[0];
            x[2] = z[1];
            x[3] = z[2];
            return n;
        }
        
        // Substituting x = y - a with a = p/4 removes the cubic term; b, c and d are the y^2, y
        // and constant coefficients, and each root found is shifted back by -a.
        double a = p/4.0,
			b = -6.0*a*a + q,
			c = 8.0*a*a*a - 2.0*q*a + r,
			d = -3.0*a*a*a*a + q*a*a - r*a + s;
        
        int n = root4s(b,c,d,x);
        for(int i=0;i<n; i++) x[i] -= a;
        return n;
        
    }
    
    // roots of quartic equation x^4+px^2+qx+r=0,
    // this is a special case of the general quartic equation (see root4(...))
    public static int root4s(double p, double q, double r, double[] x) {
        // Biquadratic case: solve z^2 + pz + r = 0 for z = x^2 and keep the plus and minus square
        // roots of each non-negative z. Example p = -5, r = 4: z = 4 and 1, giving x = 2, -2, 1,
        // -1 and a count of 4.
        if(q ==0.0) {
            double[] z = new double[2];
            int n = root2(p,r,z);
            if(n==0) return 0;
            n = 0;
            if(z[0] >= 0) {
                z[0] = Math.sqrt(z[0]);
                x[0] = z[0];
                x[1] = -z[0];
                n = 2;
            }
            if(z[1] >= 0) {
                z[1] = Math.sqrt(z[1]);
                x[n] = z[1];
                x[n+1] = -z[1];
                n += 2;
            }
            return n;
        }
        
        // resolvent cubic, its roots are stored in x
        int n = root3(2*p, p*p-4*r, -q*q, x);
		
        // The largest real resolvent root is taken; if it is negative, no real split exists and no
        // roots are reported.
        double m = x[0];
        if(n==3) {
            if(m < x[1]) m = x[1];
            if(m < x[2]) m = x[2];
        }
        if(m<0.0) return 0;
		
        // After these reassignments r holds p + m and p holds q/sqrt(m); the factors x^2 +
        // sqrt(m)x + (p + m - q/sqrt(m))/2 and x^2 - sqrt(m)x + (p + m + q/sqrt(m))/2 multiply
        // back to x^4 + px^2 + qx + r.
        r = p + m;
        m = Math.sqrt(m);
        p = q/m;
        double[] z1 = new double[2];
        double[] z2 = new double[2];
        n = 0;
        int n1 = root2(m,0.5*(r-p),z1);
        int n2 = root2(-m,0.5*(r+p),z2);
        // The real roots of both factors are packed from x[0] upward and counted.
        if(n1>0) x[n++] = z1[0];
        if(n1>1) x[n++] = z1[1];
        if(n2>0) x[n++] = z2[0];
        if(n2>1) x[n++] = z2[1];
        return n;
    }
    
    // one of the ways to set the kinematical limits for a 3-body reaction
    public void setDefaultLimits(_3BodyKinematics o) {
        // hc converts between the momentum-like values x and energies through E = 0.5*hc*x^2/m,
        // the inverse of the momentum formula used in the Monte-Carlo setup.
        double hc = 41.80158761;
        double x_cm, dx;
        // first particle (main)
        double mu_red = Math.abs(1.0*o.M[0]*o.M[1])/(o.M[0]+o.M[1]);
        // x_cm scales P0 by the particle's mass over M[0] + M[1], and dx grows with the square
        // root of Ecm - Qtot; x_cm + dx and x_cm - dx give the energy extremes.
        x_cm = o.m[0]*o.P0/(o.M[0]+o.M[1]);
        dx = Math.sqrt(2.0*(Math.abs(1.0*o.m[0]*(o.m[1]+o.m[2]))/(o.M[0]+o.M[1]))*(o.Ecm-o.Qtot)/hc);
        double x_max = x_cm+dx;
        o.emax_kin[0] = 0.5*hc*x_max*x_max/o.m[0];
        // The maximum is capped at Elab - Qtot, and a non-positive x_min lets the energy range
        // reach zero.
        if(o.emax_kin[0] > o.Elab-o.Qtot) o.emax_kin[0] = o.Elab-o.Qtot;
        double x_min = x_cm-dx;
        if(x_min > 0) o.emin_kin[0] = 0.5*hc*x_min*x_min/o.m[0];
        else          o.emin_kin[0] = 0.0;
        o.thmin_kin[0] = 0.0;
        double cs = 1.0*o.m[0]/(o.M[0]+o.M[1])*Math.sqrt(2.0*o.M[0]*o.Elab/hc);
        double cm = Math.sqrt(2.0*o.m[0]*(o.m[1]+o.m[2])*(o.Ecm-o.Qtot)/(o.M[0]+o.M[1])/hc);
        // If cs does not exceed cm, every direction is reachable and the limit is pi (pi/2 when
        // the two agree within 1e-5); otherwise it is pi/2 - acos(cm/cs), which equals
        // asin(cm/cs). For example, cm/cs = 0.5 gives pi/6.
        if(cs <= cm) {
            if(Math.abs(cs-cm) < 1.0e-5) o.thmax_kin[0] = Math.PI/2.0;
            else                    o.thmax_kin[0] = Math.PI;
        } else {
            o.thmax_kin[0] = Math.PI/2.0 - Math.acos(cm/cs);
        }
        
        // second particle
        x_cm = o.m[1]*o.P0/(o.M[0]+o.M[1]);
        // The second and third blocks repeat these steps, pairing each particle's own mass against
        // the sum of the other two.
        dx   = Math.sqrt(2.0*(Math.abs(1.0*o.m[1]*(o.m[0]+o.m[2]))/(o.M[0]+o.M[1]))*(o.Ecm-o.Qtot)/hc);
        x_max = x_cm+dx;
        o.emax_kin[1] = 0.5*hc*x_max*x_max/o.m[1];
        if(o.emax_kin[1] > o.Elab-o.Qtot) o.emax_kin[1] = o.Elab-o.Qtot;
        x_min = x_cm-dx;
        if(x_min > 0) o.emin_kin[1] = 0.5*hc*x_min*x_min/o.m[1];
        else          o.emin_kin[1] = 0.0;
        o.thmin_kin[1] = 0.0;
        cs = 1.0*o.m[1]/(o.M[0]+o.M[1])*Math.sqrt(2.0*o.M[0]*o.Elab/hc);
        cm = Math.sqrt(2.0*o.m[1]*(o.m[0]+o.m[2])*(o.Ecm-o.Qtot)/(o.M[0]+o.M[1])/hc);
        if(cs <= cm) {
            if(Math.abs(cs-cm) < 1.0e-5) o.thmax_kin[1] = Math.PI/2.0;
            else                    o.thmax_kin[1] = Math.PI;
        } else {
            o.thmax_kin[1] = Math.PI/2.0 - Math.acos(cm/cs);
        }
		
        // third particle
        x_cm = o.m[2]*o.P0/(o.M[0]+o.M[1]);
        dx = Math.sqrt(2.0*(Math.abs(1.0*o.m[2]*(o.m[0]+o.m[1]))/(o.M[0]+o.M[1]))*(o.Ecm-o.Qtot)/hc);
        x_max = x_cm+dx;
        o.emax_kin[2] = 0.5*hc*x_max*x_max/o.m[2];
        if(o.emax_kin[2] > o.Elab-o.Qtot) o.emax_kin[2] = o.Elab-o.Qtot;
        x_min = x_cm-dx;
        if(x_min > 0) o.emin_kin[2] = 0.5*hc*x_min*x_min/o.m[2];
        else          o.emin_kin[2] = 0.0;
        o.thmin_kin[2] = 0.0;
        cs = 1.0*o.m[2]/(o.M[0]+o.M[1])*Math.sqrt(2.0*o.M[0]*o.Elab/hc);
        cm = Math.sqrt(2.0*o.m[2]*(o.m[1]+o.m[0])*(o.Ecm-o.Qtot)/(1.0*o.M[0]+o.M[1])/hc);
        if(cs <= cm) {
            if(Math.abs(cs-cm) < 1.0e-5) o.thmax_kin[2] = Math.PI/2.0;
            else                    o.thmax_kin[2] = Math.PI;
        } else {
            o.thmax_kin[2] = Math.PI/2.0 - Math.acos(cm/cs);
        }
        
    }
    
    /**
     * Uses the field o and only adjusts the current limits; unlike the overload below, it leaves
     * ErelMin, ErelMax and the fixed flags unchanged.
     */
    public void setDefaultValues() {
    	adjustCurrentLimits(o,false);
    }
    
    // default values for current kinematical limits
    public void setDefaultValues(_3BodyKinematics o) {
        // kinematical
        adjustCurrentLimits(o,false);
        // relative energy
        ErelMax = o.Ecm + o.Qtot;
        // The relative-energy filter starts fully open, from 0 to Ecm + Qtot.
        ErelMin = 0.0;
        // fixed or not
        for(int i = 0; i < 3; i++) {
        	o.fixed[i][0] = false;
        	o.fixed[i][1] = false;
        	o.fixed[i][2] = false;
        }
    }
    
    // change state of all buttons and checkboxes to state
    public void setEnabledControls(boolean state) {
        map_Proj.setEnabled(state);
        map_Trg.setEnabled(state);
        map_Frg1.setEnabled(state);
        map_Frg2.setEnabled(state);
        change_Frg1.setEnabled(state);
        change_Frg2.setEnabled(state);
        change_Frg3.setEnabled(state);
        bt_RedrawPlots.setEnabled(state);
        // A control guarded by its flag is neither enabled nor disabled while the flag is set, so
        // it keeps its earlier state.
        if(!CanNotShow2BodyLimits)
        	bt_2BodyLimits.setEnabled(state);
        bt_ErelFilter.setEnabled(state);
        bt_Default.setEnabled(state);
        chbox_add.setEnabled(state);
        chbox_new.setEnabled(state);
        if(!CanNotDoMonteCarlo) {
        	chbox_MonteCarlo.setEnabled(state);
        }
        bt_A1_pl.setEnabled(state);
        bt_A2_pl.setEnabled(state);
        bt_a1_pl.setEnabled(state);
        bt_a2_pl.setEnabled(state);
        bt_Z1_pl.setEnabled(state);
        bt_Z2_pl.setEnabled(state);
        bt_z1_pl.setEnabled(state);
        bt_z2_pl.setEnabled(state);
        val_E.setEnabled(state);
        val_Ne.setEnabled(state);
        val_Nth.setEnabled(state);
    }
    
    // start Monte-Carlo calculation for
    // a three-body reaction with reference to kinematical limits, 
    // assuming that some of the particles are fixed
    public void startInPlaneMonteCarloScenario(int scenario,
                                   int particle3, int particle1, int particle2) {
    	int v;
    	boolean inplane;
    	double[] pt;
        int N_events = 0;
        int i=particle3, j=particle1, k=particle2;
        double hc = 41.80158761;
        // For each particle, data holds the cube of the smallest momentum, a momentum range, the
        // smallest angle and the angle range, all taken from o's current limits and passed to
        // randomizeIt.
        double[][] data = new double[3][4];
        double[] monte = new double[6];
        double p, pmin;
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The thresholds are 1/6, 2/6, ..., 6/6, splitting the draw into six equal bands, one for
        // each ordering of the three particles.
        monte[0] = 1.0/6.0;
        for(int l = 1; l < 6; l ++) {
            monte[l] = monte[0]*(l + 1.0);
        }
        // minimal values and ranges of momentum and angle
        pmin = Math.sqrt(2.0*o.m[particle3]*o.emin[particle3]/hc);
        // Momenta come from energies as sqrt(2*m*E/hc), the inverse of the energy formula in
        // setDefaultLimits.
        data[particle3][0] = pmin*pmin*pmin;
        p = Math.sqrt(2.0*o.m[particle3]*o.emax[particle3]/hc);
        data[particle3][1] = p*p*p-pmin;
        data[particle3][2] = o.thmin[particle3];
        data[particle3][3] = o.thmax[particle3]-o.thmin[particle3];
        pmin = Math.sqrt(2.0*o.m[particle1]*o.emin[particle1]/hc);
        data[particle1][0] = pmin*pmin*pmin;
        p = Math.sqrt(2.0*o.m[particle1]*o.emax[particle1]/hc);
        data[particle1][1] = p*p*p-pmin;
        data[particle1][2] = o.thmin[particle1];
        data[particle1][3] = o.thmax[particle1]-o.thmin[particle1];
        pmin = Math.sqrt(2.0*o.m[particle2]*o.emin[particle2]/hc);
        data[particle2][0] = pmin*pmin*pmin;
        p = Math.sqrt(2.0*o.m[particle2]*o.emax[particle2]/hc);
        data[particle2][1] = p*p*p-pmin;
        data[particle2][2] = o.thmin[particle2];
        data[particle2][3] = o.thmax[particle2]-o.thmin[particle2];
        int iterator = 0;
        while(N_events < o.N_MonteCarlo) {
            // find order of fixation
            p = Rnd.getNext();
            // Example: a draw of 0.4 is not below 1/6 or 2/6 but is below 3/6, giving the order
            // particle1, particle2, particle3.
            if(p < monte[0]) {
                i = particle3;
                j = particle1;
                k = particle2;
            } else if(p < monte[1]) {
                i = particle2;
                j = particle3;
                k = particle1;
            } else if(p < monte[2]) {
                i = particle1;
                j = particle2;
                k = particle3;
            } else if(p < monte[3]) {
                i = particle1;
                j = particle3;
                k = particle2;
            } else if(p < monte[4]) {
                i = particle3;
                j = particle2;
                k = particle1;
            } else if(p < monte[5]) {
                i = particle2;
                j = particle1;
                k = particle3;
            }
            // real order
            if(o.fixed[i][0] || o.fixed[i][1]) {
            	for(v = 0; v < 2; v++) {
                    if(o.fixed[k][v]) {
                    	int h = j;
                    	j = k;
                    	k = h;
                    	break;
                    }
                }
            } else if(o.fixed[j][0] && o.fixed[j][1]) {
            	int h = i;
            	i = j;
            	j = h;
            } else if(o.fixed[k][0] && o.fixed[k][1]) {
            	int h = i;
            	i = k;
            	k = h;
            } else {
            	// If j and k each have a fixed flag, the three are rotated so that both lead; v is
            	// set to -1 on that path so the single-swap step below is skipped, while a
            	// finished loop leaves v at 2.
            	for(v = 0; v < 2; v++) {
            		boolean isbreak = false;
            		for(int s = 0; s < 2; s++) {
            			if(o.fixed[j][s]&&o.fixed[k][v]) {
            				int h = i;
            				i = j;
            				j = k;
            				k = h;
            				isbreak = true;
            				break;
            			}
            		}
                    if(isbreak) {
                    	v = -1;
                    	break;
                    }
            	}
            	if(v > 0) {
            		// Otherwise the first partly fixed particle among j and k, checked flag by
            		// flag, is swapped into i.
            		for(int s = 0; s < 2; s++) {
                		if(o.fixed[j][s]) {
                			int h = i;
            				i = j;
            				j = h;
                			break;
                		} else if(o.fixed[k][s]) {
                			int h = i;
            				i = k;
            				k = h;
                			break;
                		}
                	}
            	}
            }
            // A false result from randomizeIt ends the whole run, not only this draw.
            if(randomizeIt(i,j,k,scenario,data)) {
            	if(scenario == 1) {
                	inplane = in_Plane_Scenario_1(o,i,j,k);
                	// Scenario 1 checks the two solutions through j's momenta and other scenarios
                	// through its angles; a negative entry skips that solution.
                	pt = o.p[j];
                } else {
                	inplane = in_Plane_Scenario_2(o,i,j,k);
                	pt = o.th[j];
                }
                if(inplane) {
                	for(v = 0; v < 2; v++) {
                		if(pt[v] < 0) continue;
                		if(eventInRange(o,i,j,k,v,scenario)) {
                			if(isRelativeEnergyInRange(o,v)) {
            		       		// Each of up to two solutions per draw is counted, so the total
            		       		// can end one above N_MonteCarlo.
            		       		N_events++;
            		       		Color color_ev = getColor(o,v);
            		       		drawEventOnNormalPlot(color_ev,v,o,true);
            		       		drawEventOnPolarPlot (color_ev,v,o,true);
            		       		drawEventOnEEPlot(color_ev,v,o,true);
            		       		drawEventOnThThPlot(color_ev,v,o,true);
                			}
                		}
                	}
                }
            } else {
            	break;
            }
            if(StopCalculation) {
            	// The stop request is consumed here, so the next run does not end at once.
            	StopCalculation = false;
            	break;
            }
            iterator++;
            // The run gives up when no event has been accepted after more than five times
            // N_MonteCarlo passes; with N_MonteCarlo = 1000 it stops after 5001 passes. Once any
            // event is found, only the target count, a stop request or randomizeIt ends the loop.
            if(iterator > 5*o.N_MonteCarlo && N_events == 0) {
            	break;
            }
        }
        // A run that ends without events, for any reason, reports this through noEventsLabel
        // before the cursor is restored.
        if(N_events == 0) {
        	noEventsLabel(false);
    	}
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    

}
