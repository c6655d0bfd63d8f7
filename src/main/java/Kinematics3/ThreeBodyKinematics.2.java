/*
 * Computes classical entrance-channel quantities for a three-body reaction display: interaction
 * radius and energy, grazing angle, grazing angular momentum and impact parameter. It also locates
 * the Bass barrier by scanning the potential's derivative. The fixed flags of the three outgoing
 * particles decide whether the two-body locus and Monte Carlo may be used. They also pick a
 * scenario code and particle order before the plain or Monte Carlo in-plane calculation starts. A
 * nucleus picked from the map is written into the shared reaction object o, after which limits are
 * rebuilt and every panel is redrawn.
 */
package Kinematics3;

import additional.TButton;
import additional.TCheckbox;

import java.applet.Applet;
import java.awt.Image;

public class ThreeBodyKinematics extends Applet {
    
    public _3BodyKinematics o = null;
    public MapFrame mapframe = null;
    /**
     * Selects which nucleus a map choice replaces: 1 projectile, 2 target, 10 first fragment, 20
     * second fragment; -1 or any other value changes nothing but still triggers the full refresh.
     */
    public int map_fragment = -1;
    public Image image_Table = null;

    private TButton change_Frg1 = null, change_Frg2 = null, change_Frg3 = null, bt_2BodyLimits = null;
    private TCheckbox chbox_MonteCarlo = null;

    public boolean ReactionChanged = false;
    public boolean Show2BodyLimits = true, CanNotShow2BodyLimits = false;
    public boolean RecalculatePhaseVolume = true;
    /**
     * DoMonteCarlo is forced off by checkMonteCarloPossibility when any flag is fixed, and by
     * chooseInPlaneScenario when three are fixed.
     */
    public boolean DoMonteCarlo = true, CanNotDoMonteCarlo = false, StopCalculation = false;

    /**
     * Grazing angular momentum rounded half-up to an integer; 0 when Ecm does not exceed Vint.
     */
    public int L_gr;
    public double Vint;                 // interaction energy in entrance channel for classical calculations
    public double Rint;                 // interaction radius in entrance channel for classical calculations
    public double th_gr;                // classical grazing angle
    public double b_gr;                 // classical grazing impact parameter
    public double V_Bass;               // Bass_potential classical barrier
    public double R_Bass;               // Bass_potential classical barrierholder location
    public double radTodeg = 180.0/Math.PI;

    /**
     * Coulomb term Zp/r plus a nuclear term -Rp/spe, where spe sums two exponentials in the
     * surface distance r-R1-R2 and Rp is the reduced radius.
     */
    double Bass_pot(double r, int der) {                    // returns proximity potential (Bass), der = 1 gives its derivative
        double Bass_potential = 0.0;
        double Zp = o.Z[0]*o.Z[1]*1.4399764, Amx;
        double Rp, R1 = 1.16*Math.pow(o.M[0],0.333333) - 1.39/Math.pow(o.M[0],0.333333),
            R2 = 1.16*Math.pow(o.M[1],0.333333) - 1.39/Math.pow(o.M[1],0.333333), t1, t2, sp, spe;
        // Rp is taken before the 0.9 floor below, so it uses the unfloored radii.
        Rp = (R1*R2) / (R1+R2);
        Amx = 0.03;
        t1 = 3.3;
        t2 = 0.65;
        if(R1<0.9) R1 = 0.9;
        if(R2<0.9) R2 = 0.9;
        // Flooring r at 0.1 keeps Zp/r and Zp/(r*r) finite when the barrier scan reaches 0.
        if(r<0.1) r = 0.1;
        sp = (r-R1-R2)/t1;		spe = Amx*Math.exp(sp);
        // At contact, r = R1+R2, spe = 0.03+0.0061 = 0.0361, so the nuclear term is about
        // -27.7·Rp.
        sp = (r-R1-R2)/t2;		spe = spe + 0.0061*Math.exp(sp);

        switch(der) {
            case  0:     Bass_potential = Zp / r  -  Rp  /  spe;		break;
            // Derivative of -Rp/spe is Rp·spe'/spe², where spe' has the two exponentials scaled by
            // 1/t1 and 1/t2. Any der other than 0 or 1 returns 0.
            case  1:     Bass_potential = -Zp / (r*r)  + (Rp * (Amx/t1*Math.exp((r-R1-R2)/t1) + 0.0061/t2*Math.exp((r-R1-R2)/t2))) / (spe*spe);    break;
            default:    break;
        }

        return(Bass_potential);
    }

    /**
     * Labels the three fragment buttons with nuclide names, and the locus button with the nucleus
     * formed by fragments 1 and 2 together with fragment 3; the word is Show while Show2BodyLimits
     * is true.
     */
    public void buttonTitleChange(_3BodyKinematics reaction) {

        change_Frg1.setLabel(additional.NucleusName.getNucleusName(reaction.m[0],reaction.z[0]));
        change_Frg2.setLabel(additional.NucleusName.getNucleusName(reaction.m[1],reaction.z[1]));
        change_Frg3.setLabel(additional.NucleusName.getNucleusName(reaction.m[2],reaction.z[2]));

        String lab = (Show2BodyLimits ? " Show" : " Hide");
        	lab += " 2-body (" + additional.NucleusName.getNucleusName(  reaction.m[0] + reaction.m[1], reaction.z[0] + reaction.z[1]);
        	lab += ",";
        	lab += additional.NucleusName.getNucleusName(reaction.m[2], reaction.z[2]) + ") locus ";
        bt_2BodyLimits.setLabel( lab );
    }

    public void calculateDynamicalProperties() {        // determines basic reaction dynamical quantities for further calculations

        double R2R, R1R, PBass, dp = 1.0, p1;

        R1R = 1.12 * Math.pow((double)o.M[0], 1.0/3.0) - 0.94 / Math.pow((double)o.M[0], 1.0/3.0);
        R2R = 1.12 * Math.pow((double)o.M[1], 1.0/3.0) - 0.94 / Math.pow((double)o.M[1], 1.0/3.0);
        Rint = R1R + R2R + 3.2;
        Vint = o.Z[0]*o.Z[1]*1.4399764 / Rint  -  dp * R1R*R2R / (R1R+R2R);
        // p1 = Ecm - Vint must be positive for both the square roots and the acos argument to be
        // valid.
        if( (p1 = o.Ecm - Vint) > 0 ) {
            // Example: Ecm = 2·Vint gives 2·√2·Vint/(3·Vint) ≈ 0.943, acos ≈ 0.340 rad, th_gr ≈
            // 38.9°. As Ecm approaches Vint the argument tends to 0 and th_gr to 180°, matching
            // the else branch.
            th_gr = 2.0*Math.acos( 2 * Math.sqrt(o.Ecm * p1) / (2 * o.Ecm - Vint) ) * radTodeg;
            double kgr = Math.sqrt(2.0 * o.M[0] * o.M[1] * o.Ecm / (o.M[0] + o.M[1]) / 41.47065);
            double lgr = kgr * Rint * Math.sqrt(1 - Vint / o.Ecm);
            // round grazing angular momentum to the nearest integer
            if(lgr - (int)lgr >= 0.5) L_gr = (int)lgr + 1; else L_gr = (int)lgr;
            // Rounding is half-up (12.5 gives 13, 12.49 gives 12), and b_gr is built from the
            // rounded L_gr, not from lgr.
            b_gr = L_gr / kgr;
        } else {	th_gr = 180; L_gr = 0;  b_gr = 0; }
        R_Bass = 0; V_Bass = 0;		// find Bass_pot maximum
        // Scans inward from 25 fm in 0.25 fm steps for the first point where the derivative turns
        // positive. If none is found before 0, R_Bass and V_Bass stay 0.
        double dr = 25.0, dri = dr/100;

        double Bp1 = Bass_pot(dr,1);
        while(dr>0.0) {
            dr = dr - dri;
            if( (PBass = Bass_pot(dr,1)) > 0 ) {
                // Linear interpolation of the zero crossing between dr and dr+dri. Example: Bp1 =
                // -0.3 and PBass = 0.1 give R_Bass = dr + 0.25/4 = dr + 0.0625.
                R_Bass = dr +  dri / (1.0 + Math.abs(Bp1/PBass));
                V_Bass = Bass_pot(R_Bass,0);
                break;
            }
            Bp1 = PBass;
        }
    }

    public void check2BodyLimitsPossibility() {
        CanNotShow2BodyLimits = false;
        // Only fragments 0 and 1 are checked; any fixed flag on either one disables the locus.
        if( o.fixed[0][0] || o.fixed[0][1] ) CanNotShow2BodyLimits = true;
        if( o.fixed[1][0] || o.fixed[1][1] ) CanNotShow2BodyLimits = true;
        if(CanNotShow2BodyLimits) {
            Show2BodyLimits = false;
            bt_2BodyLimits.setEnabled(false);
        }

        // The label word here is Hide while limits are shown and Show otherwise.
        String lab = (Show2BodyLimits ? " Hide" : " Show");
         	lab += " 2-body(" + additional.NucleusName.getNucleusName(  o.m[0] + o.m[1],
        			o.z[0] + o.z[1]  );
         	lab += ",";
         	lab += additional.NucleusName.getNucleusName(o.m[2],o.z[2]) + ") locus ";
         bt_2BodyLimits.setLabel(lab);
    }

    /**
     * Counts fixed flags over all three particles and both flag kinds, 0 to 6. Three or more lock
     * Monte Carlo off. One or two switch it off but leave the checkbox enabled. Zero leaves
     * DoMonteCarlo as it was.
     */
    public void checkMonteCarloPossibility() {
        int FixedNumber = 0;
        for(int i=0; i<2; i++) {
            if(o.fixed[0][i]) FixedNumber++;
            if(o.fixed[1][i]) FixedNumber++;
            if(o.fixed[2][i]) FixedNumber++;
        }
        if (FixedNumber>=3) {
            DoMonteCarlo = false;
            CanNotDoMonteCarlo = true;
        } else {
            CanNotDoMonteCarlo = false;
            if(FixedNumber>0) DoMonteCarlo = false;
        }
        chbox_MonteCarlo.setEnabled(!CanNotDoMonteCarlo);
        chbox_MonteCarlo.setState(DoMonteCarlo);
    }

    /**
     * Scenario codes 1, 2, 4, 5 or 6 follow from how many flags are fixed and of which kind.
     * Particle1..3 are a permutation of 0..2 passed to the scenario call.
     */
    public void chooseInPlaneScenario(_3BodyKinematics reaction) {
            // searches for fixed component and chooses the appropriate one of six graphs

        int FixES = 0, Particle1 = -1, Particle2 = -1, Particle3 = -1, Scen = -1;
        boolean Plot1[] = {false, false, false};
        int particle[] = {-1, -1, -1};

        // All kind-0 flags (i = 0) are collected before any kind-1 flag, and at most three are
        // kept. So kind-0 entries always sit first in particle and Plot1.
        for(int i = 0; i<2; i++) {
            if(reaction.fixed[0][i]) {
                if(i>0) Plot1[FixES] = true; else Plot1[FixES] = false;
                particle[FixES] = 0;
                FixES++;
                if(FixES>=3) break; }
            if(reaction.fixed[1][i]) {
                if(i>0) Plot1[FixES] = true; else Plot1[FixES] = false;
                particle[FixES] = 1;
                FixES++;
                if(FixES>=3) break; }
            if(reaction.fixed[2][i]) {
                if(i>0) Plot1[FixES] = true; else Plot1[FixES] = false;
                particle[FixES] = 2;
                FixES++;
                if(FixES>=3) break; }
        }


        switch(FixES) {
            case 3:     // find particle and scenario
                    if(DoMonteCarlo) DoMonteCarlo = false;	// graph with 3 fixed can be only inplane
	            Particle1 = particle[0];    Particle2 = particle[1];    Particle3 = particle[2];
        	    // The sum counts the kind-0 flags among the three collected entries, 0 to 3.
        	    switch(  ( Plot1[0]?0:1) + (Plot1[1]?0:1) + ( Plot1[2]?0:1)  ) {

        				case 0: Scen = 6; break;						// sc 6 3 fixed coord.
        				case 1:
	                                    if(Particle1 != Particle2 && Particle1 != Particle3 && Particle3 != Particle2) {
    	                                // 3 different particles
                                    	Scen = 5;
                                    // Moves the particle with the kind-0 flag into Particle1;
                                    // because of the collection order it is already at index 0.
                                    for(int i=0; i<3; i++)
                                    	if(!Plot1[i]) {
                                             if(i==1) { int st1 = Particle1; Particle1 = Particle2; Particle2 = st1; }
                                             else if(i==2) { int st2 = Particle1; Particle1 = Particle3; Particle3 = st2; }
                                             break;
                                    }
                               } else if(Particle1 == Particle2 || Particle1 == Particle3 || Particle3 == Particle2) {
                            	   Scen = 1;
                                    					// The repeated particle becomes Particle1 and the
                                    					// other listed one Particle2. k =
                                    					// Particle1+Particle2 maps 1→2, 2→1, 3→0, the index
                                    					// not yet used.
                                    					if(Particle1 == Particle2) { Particle2 = Particle3; int k = Particle1 + Particle2; Particle3 = (k==1?2:(k==2?1:0)); }
                                    					else if(Particle1 == Particle3) { int k = Particle1 + Particle2; Particle3 = (k==1?2:(k==2?1:0)); }
                                    					else { Particle2 = Particle1; Particle1 = Particle3; int k = Particle1 + Particle2; Particle3 = (k==1?2:(k==2?1:0)); }
                            	      }	break;
                        case 2: // find particle and scenario
                                    if(Particle1 != Particle2 && Particle1 != Particle3 && Particle3 != Particle2) {
                                    // 3 different particles
                                    Scen = 4;	int st1 = Particle1, st2 = Particle2, st3 = Particle3;
                                    // order of particle is arbitrary
                                    for(int i=0; i<3; i++)
                                        if(Plot1[i]) {
                                            // Puts the entry with the kind-1 flag into Particle2;
                                            // i == 2 is the case the collection order produces.
                                            if(i==0) { Particle1 = st2; Particle2 = st1; }
                                            else if (i==2) { Particle2 = st3; Particle3 = st2; }
                                            break;
                                        }
                            } else if(Particle1 == Particle2 || Particle1 == Particle3 || Particle3 == Particle2) {
                            // 2 different particles
                            Scen = 2;
                                        if(Particle1 == Particle2) { Particle2 = Particle3; int k = Particle1 + Particle2; Particle3 = (k==1?2:(k==2?1:0)); }
                                        else if(Particle1 == Particle3) { int k = Particle1 + Particle2; Particle3 = (k==1?2:(k==2?1:0)); }
                                        else { Particle2 = Particle1; Particle1 = Particle3; int k = Particle1 + Particle2; Particle3 = (k==1?2:(k==2?1:0)); }
                                     }	break;
        				// Three kind-0 flags must come from three different particles, listed as
        				// 0, 1, 2.
        				case 3: Scen = 2; break;
        				default: Scen = -1; break;
        	} 	break;
            case 2:
                 		Particle1 = particle[0]; Particle2 = particle[1];
                        // Counts kind-0 flags among the two fixed entries: two distinct kind-0
                        // particles give scenario 2, other mixes give scenario 1.
                        int uno = ( Plot1[0]?0:1) + (Plot1[1]?0:1);
        				switch(uno) {
        					case 1: 	Scen = 1;
			              		 	   // A single particle with both flags fixed becomes
			              		 	   // Particle1; the other two follow in ascending order.
			              		 	   if(Particle1 == Particle2) {
        		    	                    if(Particle1 == 0 ) { Particle2 = 1; Particle3 = 2; }
                			                else if (Particle1 == 1) { Particle2 = 0; Particle3 = 2; }
                        			        else { Particle2 = 0; Particle3 = 1; }
		                                } else { int k = (Particle1+Particle2); Particle3 = (k==1?2:(k==2?1:0)); }	break;
        					case 2:		Scen = 2;
        		            			int k = (Particle1+Particle2); Particle3 = (k==1?2:(k==2?1:0));	break;
					        case 0: 	Scen = 1;
					                    Particle3 = (Particle1+Particle2==1?2:(Particle1+Particle2==2?1:0)); break;
        					default:	Particle3 = 2; Scen = -1; break;
        					} 											break;
			// With one fixed flag its particle leads and the remaining two follow in ascending
			// order.
			case 1 : 	Particle1 = particle[0]; 	Scen = 1;
                        if(Particle1 == 0) { Particle2 = 1;		Particle3 = 2; }
                        else if (Particle1 == 1) { Particle2 = 0; Particle3 = 2; }
                        else { Particle2 = 0; Particle3 = 1; }        	break;
		default :
        	            Scen = 1; 
				        // if none of above: choose the particles with the narrowest energy and angle ranges
                        double MinEw = (double)1e50, MinThw = (double)1e50;
                        // Strict < keeps the lowest index on ties, and the 1e50 start lets j = 0
                        // always set both indices.
                        int ima = 0, imi = 1;
                        for(int j=0; j<3; j++) {
                            if(reaction.emax[j] - reaction.emin[j] < MinEw) {
                                MinEw = reaction.emax[j] - reaction.emin[j];
                                ima = j; }
                            if(reaction.thmax[j] - reaction.thmin[j] < MinThw) {
                                MinThw = reaction.thmax[j] - reaction.thmin[j];
                                imi = j; }
                        }
                        // Converts the angle width with radTodeg before comparing it to the energy
                        // width. Example: energy widths 5, 2, 8 and angle widths 0.1, 0.3, 0.05
                        // rad give ima = 1, imi = 2; 2 < 2.86, so Particle1 = 1, Particle2 = 2,
                        // Particle3 = 0.
                        if(MinEw < radTodeg*MinThw) {
                            Particle1 = ima;	Particle2 = imi; }
                        else {
                            Particle2 = ima;	Particle1 = imi; }
                        // When both minima hit the same particle, Particle2 becomes 0, or 1 if
                        // Particle1 is 0, so that 3 - P1 - P2 still gives the third index.
                        if( Particle1 == Particle2 ) Particle2 = (Particle1 != 0 ? 0 : 1);
                        Particle3 = 3 - Particle1 - Particle2;				break;
		}
        // Controls stay disabled through the scenario run and the locus drawing, and are
        // re-enabled only after both finish.
        setEnabledControls(false);
        StopCalculation = false;
        if(DoMonteCarlo) {
            startInPlaneMonteCarloScenario(Scen, Particle1, Particle2, Particle3);
        } else {
            startInPlaneScenario(Scen, Particle1, Particle2, Particle3);
        }
        if(Show2BodyLimits)
            drawTwoBodyLocus(reaction);
        setEnabledControls(true);
    }

    public void chooseNucleusFromMapDone() {
    	
        int N,Z,A;
        N = mapframe.N;
        Z = mapframe.Z;
        A = mapframe.A;

        // Mass is written first and the change method is called with true; then charge is written
        // and the method is called again with false.
        switch (map_fragment) {
        case 1:         // projectile
        		o.M[0] = A;
        		projectileChanged(o, true);
        		o.Z[0] =  Z;
        		projectileChanged(o, false);
        		ReactionChanged=true;
        		break;
        case 2:         // target
        		o.M[1] = A;
        		targetChanged(o, true);
        		o.Z[1] =  Z;
        		targetChanged(o, false);
        		ReactionChanged=true;
        		break;
        case 10:        // first fragment
        		o.m[0] = A;
        		fragment1Changed(o, true);
        		o.z[0] =  Z;
        		fragment1Changed(o, false);
        		ReactionChanged=true;
        		break;
        case 20:        // second fragment
        		o.m[1] = A;
        		fragment2Changed(o, true);
        		o.z[1] =  Z;
        		fragment2Changed(o, false);
        		ReactionChanged=true;
        		break;
        default:
        		break;
        }

        // Limits are rebuilt from defaults before the table and every particle panel, including
        // fragment 3, are redrawn.
        getQgg(o);
        setDefaultLimits(o);
        adjustCurrentLimits(o, false);
        drawTable(image_Table);
        redrawTable();
        redrawProjectile(o);
        redrawTarget(o);
        redrawFragment1(o);
        redrawFragment2(o);
        redrawFragment3(o);
        // Marks the phase volume for recomputation after any map choice, even an unrecognised
        // map_fragment.
        RecalculatePhaseVolume = true;
    
    }
  
}
