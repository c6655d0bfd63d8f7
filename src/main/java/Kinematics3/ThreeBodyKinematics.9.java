/*
 * Handles a three-body nuclear breakup. When one fragment is edited, it keeps the mass and charge
 * numbers of the three fragments consistent with projectile plus target. It also looks up mass
 * excesses to get the Q-value, colours plotted events and solves in-plane kinematics. The
 * _3BodyKinematics object passed in is the shared state: its M and Z (index 0 for the projectile,
 * 1 for the target), fragment m and z, and per-event arrays p, th, fi and e, indexed
 * [fragment][event], are read and written in place. After either fragmentChanged method,
 * ReactionChanged and RecalculatePhaseVolume are raised and the phase-space frame is hidden.
 * in_Plane_Scenario_1 reads TBK.Qtot, which getQgg sets.
 */
package Kinematics3;

import java.applet.Applet;
import java.awt.Color;

public class ThreeBodyKinematics extends Applet
{
    public ThreeBodyPhaseSpaceFrame TBPframe=null;
    /**
     * Number of charge rows in the mass table; getQgg treats any Z at or above this as outside the
     * table.
     */
    public int NoverZ=1;
    /**
     * For each Z, the lowest and highest A stored in MassEx; the entry for A sits at index
     * A-FirstA[Z].
     */
    public int[] FirstA, LastA;
    /**
     * Indexed [Z][A-FirstA[Z]][column]; getQgg prefers column 1 and falls back to column 0 when
     * column 1 holds a value below -1e+49.
     */
    public double[][][] MassEx;
    /**
     * getQgg sets TheoreticalMass when a column-0 fallback was used and MassApproximated when
     * approximateMassEx was called; the fragment methods raise the other two so later code knows
     * the reaction and phase volume are stale.
     */
    public boolean TheoreticalMass=false, MassApproximated=false, ReactionChanged=false,
            RecalculatePhaseVolume=true;

//----------------------------------------------------------------------------------------------------------------------

    public void fragment1Changed( _3BodyKinematics TBK, boolean AI )
    //AI==true if A index has been changed; ==false if Z index.
    {
        int inext, ichi, izandhdiff, idiff;
        // Captured before any adjustment and handed to energyRedefine.
        int Mbefore=TBK.M[0];
        if( AI )
        {
            // Fragment 1 may hold at most all nucleons but one, so the others keep at least one
            // between them; its charge is lowered to fit the new mass.
            ichi=TBK.M[0]+TBK.M[1]-1;
            if( TBK.m[0]>ichi ) TBK.m[0]=ichi;
            if( TBK.m[0]<TBK.z[0] ) TBK.z[0]=TBK.m[0];
        } else
        {
            // Charge is capped at the total Z of projectile and target, and the mass is raised so
            // that z never exceeds m.
            inext=TBK.Z[0]+TBK.Z[1];
            if( TBK.z[0]>inext ) TBK.z[0]=inext;
            if( TBK.m[0]<TBK.z[0] ) TBK.m[0]=TBK.z[0];
        }
        // Nucleon surplus (positive) or deficit (negative) that the other fragments must absorb,
        // and the same for charge; e.g. total A 16 with m={6,4,8} gives inext=-2, so m[2] becomes
        // 6.
        inext=(TBK.M[0] + TBK.M[1]) - (TBK.m[0] + TBK.m[1] + TBK.m[2]);
        izandhdiff=(TBK.Z[0] + TBK.Z[1]) - (TBK.z[0] + TBK.z[1] + TBK.z[2]);
        int idif2=TBK.m[2]-1;
        TBK.m[2]=TBK.m[2] + inext;
        // If fragment 3 would drop below one nucleon it is held at 1 and the unabsorbed part
        // carries on: m[2]=3 with inext=-5 gives m[2]=1 and inext=-3 for fragment 2. Otherwise
        // everything was absorbed.
        if( TBK.m[2]<1 ) {inext=inext+idif2; TBK.m[2]=1;} else inext=0;
        idiff=TBK.z[2];
        if( TBK.z[2]>TBK.m[2] ) TBK.z[2]=TBK.m[2];
        // Any charge removed by the cap is added back to the charge still to be distributed.
        izandhdiff = izandhdiff - TBK.z[2] + idiff;
        idif2=TBK.m[1]-1;
        TBK.m[1] = TBK.m[1] + inext;
        if( TBK.m[1]<1 ) {inext=inext+idif2; TBK.m[1]=1;} else inext=0;
        idiff=TBK.z[1];
        if( TBK.z[1]>TBK.m[1] ) TBK.z[1]=TBK.m[1];
        izandhdiff = izandhdiff - TBK.z[1] + idiff;
        // Fragment 1, the edited one, is adjusted last so the edit survives when the others can
        // absorb the change; the clamp at 1 ends the carry.
        idif2=TBK.m[0]-1;
        TBK.m[0] = TBK.m[0] + inext;
        if( TBK.m[0]<1 ) TBK.m[0]=1;
        idiff=TBK.z[0];
        if( TBK.z[0]>TBK.m[0] ) TBK.z[0]=TBK.m[0];
        izandhdiff = izandhdiff - TBK.z[0] + idiff;
        idiff=TBK.z[2];
        // Charge imbalance goes to fragment 3, then 2, then 1, each clamped to 0..m with the
        // remainder carried on. E.g. z[2]=1, m[2]=2 and izandhdiff=3 give z[2]=2 and carry
        // 3+1-2=2.
        TBK.z[2] = TBK.z[2] + izandhdiff;
        if( TBK.z[2]<0 ) {izandhdiff=izandhdiff+idiff; TBK.z[2]=0;}
        else if( TBK.z[2]>TBK.m[2] ) {izandhdiff=izandhdiff+idiff-TBK.m[2]; TBK.z[2]=TBK.m[2];}
        else izandhdiff=0;
        idiff=TBK.z[1];
        TBK.z[1] = TBK.z[1] + izandhdiff;
        if( TBK.z[1]<0 ) {izandhdiff=izandhdiff+idiff; TBK.z[1]=0;}
        else if( TBK.z[1]>TBK.m[1] ) {izandhdiff=izandhdiff+idiff-TBK.m[1]; TBK.z[1]=TBK.m[1];}
        else izandhdiff=0;
        idiff=TBK.z[0];
        TBK.z[0] = TBK.z[0] + izandhdiff;
        // Any charge still left after fragment 1 is dropped by this clamp.
        if( TBK.z[0]<0 ) TBK.z[0]=0;
        else if( TBK.z[0]>TBK.m[0] ) TBK.z[0]=TBK.m[0];

        energyRedefine(Mbefore);
        ReactionChanged=true;

        buttonTitleChange(TBK);

        RecalculatePhaseVolume=true;
        // Hidden because its contents describe the previous reaction.
        if( TBPframe!=null ) TBPframe.setVisible(false);

    }//fragment1Changed

//----------------------------------------------------------------------------------------------------------------------

    public void fragment2Changed( _3BodyKinematics TBK, boolean AI )
    //AI==true if A index has been changed; ==false if Z index.
    {
        int inext, ichi, izandhdiff, idiff;
        int Mbefore=TBK.M[0];
        if( AI )
        {
            // Same limits as in fragment1Changed, applied to fragment 2.
            ichi=TBK.M[0]+TBK.M[1]-1;
            if( TBK.m[1]>ichi ) TBK.m[1]=ichi;
            if( TBK.m[1]<TBK.z[1] ) TBK.z[1]=TBK.m[1];
        } else
        {
            inext=TBK.Z[0]+TBK.Z[1];
            if( TBK.z[1]>inext ) TBK.z[1]=inext;
            if( TBK.m[1]<TBK.z[1] ) TBK.m[1]=TBK.z[1];
        }
        inext=(TBK.M[0] + TBK.M[1]) - (TBK.m[0] + TBK.m[1] + TBK.m[2]);
        izandhdiff=(TBK.Z[0] + TBK.Z[1]) - (TBK.z[0] + TBK.z[1] + TBK.z[2]);
        int idif2=TBK.m[2]-1;
        TBK.m[2]=TBK.m[2] + inext;
        if( TBK.m[2]<1 ) {inext=inext+idif2; TBK.m[2]=1;} else inext=0;
        idiff=TBK.z[2];
        if( TBK.z[2]>TBK.m[2] ) TBK.z[2]=TBK.m[2];
        izandhdiff = izandhdiff - TBK.z[2] + idiff;
        // The mass carry goes to fragment 3, then fragment 1, with fragment 2 last, so the edited
        // fragment changes least.
        idif2=TBK.m[0]-1;
        TBK.m[0] = TBK.m[0] + inext;
        if( TBK.m[0]<1 ) {inext=inext+idif2; TBK.m[0]=1;} else inext=0;
        idiff=TBK.z[0];
        if( TBK.z[0]>TBK.m[0] ) TBK.z[0]=TBK.m[0];
        izandhdiff = izandhdiff - TBK.z[0] + idiff;
        idif2=TBK.m[1]-1;
        TBK.m[1] = TBK.m[1] + inext;
        if( TBK.m[1]<1 ) TBK.m[1]=1;
        idiff=TBK.z[1];
        if( TBK.z[1]>TBK.m[1] ) TBK.z[1]=TBK.m[1];
        izandhdiff = izandhdiff - TBK.z[1] + idiff;
        idiff=TBK.z[2];
        // Charge is spread in the order 3, 1, 2 with the same clamp-and-carry rules.
        TBK.z[2] = TBK.z[2] + izandhdiff;
        if( TBK.z[2]<0 ) {izandhdiff=izandhdiff+idiff; TBK.z[2]=0;}
        else if( TBK.z[2]>TBK.m[2] ) {izandhdiff=izandhdiff+idiff-TBK.m[2]; TBK.z[2]=TBK.m[2];}
        else izandhdiff=0;
        idiff=TBK.z[0];
        TBK.z[0] = TBK.z[0] + izandhdiff;
        if( TBK.z[0]<0 ) {izandhdiff=izandhdiff+idiff; TBK.z[0]=0;}
        else if( TBK.z[0]>TBK.m[0] ) {izandhdiff=izandhdiff+idiff-TBK.m[0]; TBK.z[0]=TBK.m[0];}
        else izandhdiff=0;
        idiff=TBK.z[1];
        TBK.z[1] = TBK.z[1] + izandhdiff;
        if( TBK.z[1]<0 ) TBK.z[1]=0;
        else if( TBK.z[1]>TBK.m[1] ) TBK.z[1]=TBK.m[1];

        energyRedefine(Mbefore);
        ReactionChanged=true;

        buttonTitleChange(TBK);

        RecalculatePhaseVolume=true;
        if( TBPframe!=null ) TBPframe.setVisible(false);

    }//fragment2Changed

//----------------------------------------------------------------------------------------------------------------------

    public Color getColor( _3BodyKinematics TBK, int ik )
    {
        // Each channel starts at its base and moves by up to 0.5 according to where event ik sits
        // in its range. Fragment 1's energy raises red, its angle lowers green, and fragment 2's
        // angle raises blue; a zero range leaves the base. E.g. an energy midway between emin and
        // emax gives red 0.5. Values outside min..max can push a component outside 0..1, which the
        // Color constructor rejects.
        double eRange=TBK.emax[0]-TBK.emin[0];
        double s1Range=TBK.thmax[0]-TBK.thmin[0];
        double s2Range=TBK.thmax[1]-TBK.thmin[1];
        float red=0.25F, green=0.75F, blue=0.25F;
        if( eRange>0 ) red+=0.5F*(float)((TBK.e[0][ik]-TBK.emin[0])/eRange);
        if( s1Range>0 ) green-=0.5F*(float)((TBK.th[0][ik]-TBK.thmin[0])/s1Range);
        if( s2Range>0 ) blue+=0.5F*(float)((TBK.th[1][ik]-TBK.thmin[1])/s2Range);
        return new Color( red, green, blue );

    }//getColor

//----------------------------------------------------------------------------------------------------------------------

    public boolean getQgg( _3BodyKinematics TBK )
    {
        double mex_target, mex_proj, mex_fragm1, mex_fragm2, mex_fragm3;
        TheoreticalMass=false;
        MassApproximated=false;
        // Nuclei outside the table are approximated. The Z bounds are tested first, so FirstA and
        // LastA are never indexed with an invalid Z.
        if( TBK.Z[0]<0 || TBK.Z[0]>=NoverZ || TBK.M[0]-FirstA[TBK.Z[0]]<0 ||
                TBK.M[0]-LastA[TBK.Z[0]]>0 )
        {
            mex_proj=approximateMassEx( TBK.Z[0], TBK.M[0] );
            MassApproximated=true;
        } else
        {
            mex_proj=MassEx[TBK.Z[0]][TBK.M[0]-FirstA[TBK.Z[0]]][1];
            // A value below -1e+49 marks an empty column-1 entry, so column 0 is used and
            // TheoreticalMass is raised.
            if( mex_proj < -1e+49 )
            {
                TheoreticalMass=true;
                mex_proj=MassEx[TBK.Z[0]][TBK.M[0]-FirstA[TBK.Z[0]]][0];
            }
        }
        // The same lookup repeats for the target and for each of the three fragments.
        if( TBK.Z[1]<0 || TBK.Z[1]>=NoverZ || TBK.M[1]-FirstA[TBK.Z[1]]<0 ||
                TBK.M[1]-LastA[TBK.Z[1]]>0 )
        {
            mex_target=approximateMassEx( TBK.Z[1], TBK.M[1] );
            MassApproximated=true;
        } else
        {
            mex_target=MassEx[TBK.Z[1]][TBK.M[1]-FirstA[TBK.Z[1]]][1];
            if( mex_target < -1e+49 )
            {
                TheoreticalMass=true;
                mex_target=MassEx[TBK.Z[1]][TBK.M[1]-FirstA[TBK.Z[1]]][0];
            }
        }
        if( TBK.z[0]<0 || TBK.z[0]>=NoverZ || TBK.m[0]-FirstA[TBK.z[0]]<0 ||
                TBK.m[0]-LastA[TBK.z[0]]>0 )
        {
            mex_fragm1=approximateMassEx( TBK.z[0], TBK.m[0] );
            MassApproximated=true;
        } else
        {
            mex_fragm1=MassEx[TBK.z[0]][TBK.m[0]-FirstA[TBK.z[0]]][1];
            if( mex_fragm1 < -1e+49 )
            {
                TheoreticalMass=true;
                mex_fragm1=MassEx[TBK.z[0]][TBK.m[0]-FirstA[TBK.z[0]]][0];
            }
        }
        if( TBK.z[1]<0 || TBK.z[1]>=NoverZ || TBK.m[1]-FirstA[TBK.z[1]]<0 ||
                TBK.m[1]-LastA[TBK.z[1]]>0 )
        {
            mex_fragm2=approximateMassEx( TBK.z[1], TBK.m[1] );
            MassApproximated=true;
        } else
        {
            mex_fragm2=MassEx[TBK.z[1]][TBK.m[1]-FirstA[TBK.z[1]]][1];
            if( mex_fragm2 < -1e+49 )
            {
                TheoreticalMass=true;
                mex_fragm2=MassEx[TBK.z[1]][TBK.m[1]-FirstA[TBK.z[1]]][0];
            }
        }
        if( TBK.z[2]<0 || TBK.z[2]>=NoverZ || TBK.m[2]-FirstA[TBK.z[2]]<0 ||
                TBK.m[2]-LastA[TBK.z[2]]>0 )
        {
            mex_fragm3=approximateMassEx( TBK.z[2], TBK.m[2] );
            MassApproximated=true;
        } else
        {
            mex_fragm3=MassEx[TBK.z[2]][TBK.m[2]-FirstA[TBK.z[2]]][1];
            if( mex_fragm3 < -1e+49 )
            {
                TheoreticalMass=true;
                mex_fragm3=MassEx[TBK.z[2]][TBK.m[2]-FirstA[TBK.z[2]]][0];
            }
        }
        // If any checked mass excess is still below -1e+49, Qgg is 0, Qtot holds only the
        // excitation energies, and false is returned.
        if( mex_proj < -1e+49 || mex_target < -1e+49 ||
                mex_fragm1 < -1e+49 || mex_fragm2 < -1e+49 )
        {
            TBK.Qgg=0;
            TBK.Qtot=TBK.Qgg+TBK.ex[0]+TBK.ex[1]+TBK.ex[2];
            return false;
        } else
        {
            // Q-value as fragment mass excesses minus those of projectile and target; Qtot adds
            // the three excitation energies ex.
            TBK.Qgg=mex_fragm1+mex_fragm2+mex_fragm3-(mex_proj+mex_target);
            TBK.Qtot=TBK.Qgg+TBK.ex[0]+TBK.ex[1]+TBK.ex[2];
            return true;
        }

    }//getQgg

//----------------------------------------------------------------------------------------------------------------------

    static public double getRelativeEnergy( _3BodyKinematics TBK,
                                            int i, int j, int k )
    {
        // Converts both momenta of event k from (p, th, fi) to Cartesian form and forms the
        // relative momentum (m2*p1-m1*p2)/(m1+m2). It returns prel²/(2μ) with μ=m1*m2/(m1+m2),
        // scaled by the factor in_Plane_Scenario_1 uses to turn p²/2m into energy. Equal
        // velocities give zero.
        double m1=TBK.m[i], m2=TBK.m[j];
        double px_1=TBK.p[i][k]*Math.sin(TBK.th[i][k])*Math.cos(TBK.fi[i][k]);
        double py_1=TBK.p[i][k]*Math.sin(TBK.th[i][k])*Math.sin(TBK.fi[i][k]);
        double pz_1=TBK.p[i][k]*Math.cos(TBK.th[i][k]);
        double px_2=TBK.p[j][k]*Math.sin(TBK.th[j][k])*Math.cos(TBK.fi[j][k]);
        double py_2=TBK.p[j][k]*Math.sin(TBK.th[j][k])*Math.sin(TBK.fi[j][k]);
        double pz_2=TBK.p[j][k]*Math.cos(TBK.th[j][k]);
        double prel_x=m2*px_1-m1*px_2,
                prel_y=m2*py_1-m1*py_2,
                prel_z=m2*pz_1-m1*pz_2;
        return (0.5*(prel_x*prel_x+prel_y*prel_y+prel_z*prel_z)/
                (m1+m2)/(m1+m2)*41.80158761/(m1*m2/(m1+m2)));

    }//getRelativeEnergy

//----------------------------------------------------------------------------------------------------------------------

    static public boolean in_Plane_Scenario_1( _3BodyKinematics TBK, int i, int j, int k )
    //i, j and k index the three fragments; the momentum of fragment i is given.
    {
        boolean success=false;
        double[] r1r2=new double[2];
        // A -1 entry means no usable root; only strictly positive roots count.
        r1r2[0]=-1; r1r2[1]=-1;
        double e1res_1=-1, e1res_2=-1, e2res_1=-1, e2res_2=-1,
                p1res_1=-1, p1res_2=-1, p2res_1=-1, p2res_2=-1,
                theta2_1=-1, theta2_2=-1;
        double ainverse=41.80158761;
        int[] direction=new int[3];
        for( int dir=0; dir<=2; dir++ )//sign of the X component of each fragment:
            if( TBK.fi[dir][0]<(Math.PI/2) ) direction[dir]=1;
            else direction[dir]=-1;
        // Pre-setting -1 lets callers see that fragment j has no solution when false is returned.
        TBK.p[j][0]=-1;
        TBK.p[j][1]=-1;
        double scalar1=direction[i]*TBK.p[i][0]*Math.sin(TBK.th[i][0]);
        double scalar2=direction[j]*Math.sin(TBK.th[j][0]);
        double scalar3=TBK.p[i][0]*Math.cos(TBK.th[i][0]);
        double scalar4=Math.cos(TBK.th[j][0]);
        // Energy left for fragments j and k once fragment i's energy and Qtot are taken from Elab.
        double rel_energy=TBK.Elab-TBK.Qtot-TBK.e[i][0];
        // The momentum of k is P0 along z, minus p_i, minus r times j's unit vector. Putting this
        // into e_j+e_k=rel_energy, with e=ainverse*p²/(2m), gives a*r²+b*r+c=0 for j's unknown
        // momentum r. Here scalar1*scalar2+scalar3*scalar4 is p_i dotted with that in-plane unit
        // vector.
        double a=0.5*ainverse*(1.0/TBK.m[j]+1.0/TBK.m[k]);
        double b=ainverse*( scalar1*scalar2+scalar3*scalar4-TBK.P0*scalar4 )/TBK.m[k];
        double c=0.5*ainverse*(TBK.p[i][0]*TBK.p[i][0]+TBK.P0*TBK.P0-2*TBK.P0*scalar3)/
                TBK.m[k]-rel_energy;
        // Dividing by a hands root2 a monic quadratic; if a is zero the linear root is used, and
        // if b is also zero r1r2 stays -1 and the method fails.
        if( Math.abs(a)>0 ) root2(b/a,c/a,r1r2);
        else if( Math.abs(b)>0 ) r1r2[0]=-c/b;
        if( r1r2[0]>0 )
        {
            // From root r, e_j follows and e_k is the remainder, which must be non-negative. p_k
            // comes from inverting e=ainverse*p²/(2m).
            e1res_1=0.5*ainverse*r1r2[0]*r1r2[0]/TBK.m[j];
            e2res_1=rel_energy-e1res_1;
            if( e2res_1>=0 )
            {
                p2res_1=Math.sqrt(2*TBK.m[k]*e2res_1/ainverse);
                // The z component of p_k, from momentum conservation. Its ratio to |p_k| is cos
                // th_k; a ratio beyond ±1 admits no geometry, so the root is dropped, and a zero
                // p_k gives th_k=0.
                double PilekRazy=TBK.P0-(scalar3+r1r2[0]*scalar4);
                double cosin;
                if( p2res_1>0 ) cosin=PilekRazy/p2res_1;
                else cosin=1;
                if( Math.abs(cosin)<=1 ) theta2_1=Math.acos(cosin);
                else r1r2[0]=-1;
            } else r1r2[0]=-1;
        }//if r1r2[0]>0
        if( r1r2[1]>0 )
        {
            e1res_2=0.5*ainverse*r1r2[1]*r1r2[1]/TBK.m[j];
            e2res_2=rel_energy-e1res_2;
            if( e2res_2>=0 )
            {
                p2res_2=Math.sqrt(2*TBK.m[k]*e2res_2/ainverse);
                double PilekRazy=TBK.P0-(scalar3+r1r2[1]*scalar4);
                double cosin;
                if( p2res_2>0 ) cosin=PilekRazy/p2res_2;
                else cosin=1;
                if( Math.abs(cosin)<=1 ) theta2_2=Math.acos(cosin);
                else r1r2[1]=-1;
            } else r1r2[1]=-1;
        }//if r1r2[1]>0
        // One valid root fills slot 0; two fill slots 0 and 1 and flag the ambiguity through
        // FewPosibility and NPosibility.
        if( r1r2[0]>0 && r1r2[1]<0 )
        {
            success=true;
            TBK.p[j][0]=r1r2[0];
            TBK.e[j][0]=e1res_1;
            TBK.e[k][0]=e2res_1;
            TBK.p[k][0]=p2res_1;
            TBK.th[k][0]=theta2_1;
        } else if( r1r2[1]>0 && r1r2[0]<0 )
        {
            success=true;
            TBK.p[j][0]=r1r2[1];
            TBK.e[j][0]=e1res_2;
            TBK.e[k][0]=e2res_2;
            TBK.p[k][0]=p2res_2;
            TBK.th[k][0]=theta2_2;
        } else if( r1r2[0]>0 && r1r2[1]>0 )
        {
            success=true;
            TBK.FewPosibility=true;
            TBK.NPosibility=2;
            TBK.p[j][0]=r1r2[0];
            TBK.e[j][0]=e1res_1;
            TBK.e[k][0]=e2res_1;
            TBK.p[k][0]=p2res_1;
            TBK.th[k][0]=theta2_1;
            TBK.p[j][1]=r1r2[1];
            TBK.e[j][1]=e1res_2;
            TBK.e[k][1]=e2res_2;
            TBK.p[k][1]=p2res_2;
            TBK.th[k][1]=theta2_2;
        }

        return success;

    }//in_Plane_Scenario_1

//----------------------------------------------------------------------------------------------------------------------

} //ThreeBodyKinematics
