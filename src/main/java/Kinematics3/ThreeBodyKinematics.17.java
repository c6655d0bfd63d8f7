/*
 * Applet that keeps the settings of a three-body reaction kinematics tool in the shared object o
 * and updates them from the user's input. Energy text edits and up/down steps on the mass (A) or
 * charge (Z) numbers of the projectile, target and fragments write new values into o. Each handler
 * then calls getQgg, setDefaultLimits and adjustCurrentLimits(o,false), in that order. The
 * particle handlers then redraw the table and the affected particles, while the energy handler
 * flags the phase volume for recomputation.
 */
package Kinematics3;

import additional.CommonFun;
import additional.NucleusName;
import additional.TButton;
import additional.TCheckbox;
import additional.TEdit;

import java.applet.Applet;
import java.awt.Image;

public class ThreeBodyKinematics extends Applet 
{

	/**
	 * May be null; val_EChanged checks it before hiding the frame.
	 */
	public ThreeBodyPhaseSpaceFrame	TBPframe =				null;	
			
	public _3BodyKinematics	o =		    					null;
	 
// PICTURES
	public	Image			image_Table =					null;
  	private TButton			E_th_normal_plot =				null;
  	private TButton			E_th_polar_plot =				null;
	private TButton			EE_plot =						null;
	private TButton			th_th_plot =					null;
	private TButton     	bt_2BodyLimits =				null;
	private TCheckbox   	chbox_inPlane =  		    	null;
	private TCheckbox   	chbox_dEbeam =  		    	null;
	private TCheckbox   	chbox_Detector =  		    	null;
	private TCheckbox   	chbox_MonteCarlo =  		    null;
	private TEdit           val_E = 		    			null;
	private TEdit           val_Ne = 		    			null;
	private TEdit           val_Nth = 		    			null;
	private TEdit           val_Nfi = 		    			null;
	private TEdit           val_dEbeam =		    		null;
	private TEdit           val_dE = 		    			null;
	private TEdit           val_dth = 		    			null;
	private TEdit           val_dfi = 		    			null;


		
	/**
	 * Selects how val_E text is read: 1 is lab energy, 2 is centre-of-mass energy, any other value
	 * is lab energy per projectile mass unit (Elab/M[0]).
	 */
	public int E_State =	    				        	1;
	/**
	 * Upper clamp for every mass-number step; lower clamp is 1.
	 */
	public int AMaximum =	    				        	350;
	public boolean RecalculatePhaseVolume =				    true;
			
	public void val_EChanged(String text)
	{	double oldE = o.Elab, newE, newE2;		
		if(E_State==2) oldE = o.Ecm;
		if(E_State==3) oldE = o.Elab/o.M[0];
		// Unparsable text falls back to oldE, so the check below returns without changing
		// anything.
		try 	{newE = Float.valueOf(text).doubleValue();}
		catch( NumberFormatException e )
		{newE = oldE;}
		// Differences under 1e-10 return early, skipping all recalculation and leaving the field
		// text untouched.
		if(Math.abs(newE- oldE)<1.E-10) return;
		if(E_State==1)
		{
			o.Elab = newE;
			// Ecm = Elab*M1/(M0+M1): with M0=4, M1=12 and Elab=16, Ecm=12.
			o.Ecm = o.Elab * o.M[1]/(o.M[0] + o.M[1]);
		}
		else if(E_State==2)
		{
			o.Ecm = newE;
			o.Elab = o.Ecm * (o.M[0] + o.M[1])/o.M[1];
		}
		else
		{
			// With M0=4, an entry of 2.5 gives Elab=10.
			o.Elab = newE * o.M[0];
			o.Ecm = o.Elab * o.M[1]/(o.M[0] + o.M[1]);
		}				 
		o.P0 = Math.sqrt(2.0*o.M[0]*o.Elab/41.80158761);
		val_E.setText(CommonFun.StringFormatDefine(newE,0.01));
// CHECK FOR EXC. ENERGY
		newE2 = o.Qgg;
		// If |Qgg plus the three ex values| reaches Ecm, all three ex values are reset to zero
		// before getQgg runs.
		for(int i=0;i<3;i++) newE2 += o.ex[i];
		if(Math.abs(newE2)>=o.Ecm)
			for(int i=0;i<3;i++) o.ex[i] = 0;
		getQgg(o);
		setDefaultLimits(o);
		adjustCurrentLimits(o,false);
		RecalculatePhaseVolume = true;
		// Hides the phase-space frame so it is not shown for the old energy.
		if(TBPframe!=null) TBPframe.setVisible(false);
	}
	/**
	 * A picks mass m[0] or charge z[0]; Up_Down true increments. Results are clamped to
	 * 1..AMaximum for mass and 0..NucleusName.ZMaximum for charge.
	 */
	public void val_Fragment1Changed(boolean A,boolean Up_Down)
	{
		if(Up_Down)
		{
			if(A)
			{ o.m[0]++; if(o.m[0]>AMaximum) o.m[0] = AMaximum;}
			else
			{ o.z[0]++; if(o.z[0]>NucleusName.ZMaximum) o.z[0] = NucleusName.ZMaximum;}
		}
		else
		{
			if(A)
			{ o.m[0]--;if(o.m[0]<1) o.m[0]=1;}
			else
			{ o.z[0]--;if(o.z[0]<0) o.z[0]=0;}
		}
		fragment1Changed(o,A);
		getQgg(o);
		setDefaultLimits(o);
		adjustCurrentLimits(o,false);
		drawTable(image_Table);
		redrawTable();
		redrawFragment1(o);
		redrawFragment2(o);
		redrawFragment3(o);
	}
	/**
	 * Same stepping and clamping as the first fragment, on index 1.
	 */
	public void val_Fragment2Changed(boolean A,boolean Up_Down)
	{
		if(Up_Down)
		{
			if(A)
			{ o.m[1]++; if(o.m[1]>AMaximum) o.m[1] = AMaximum;}
			else
			{ o.z[1]++; if(o.z[1]>NucleusName.ZMaximum) o.z[1] = NucleusName.ZMaximum;}
		}
		else
		{
			if(A)
			{ o.m[1]--;if(o.m[1]<1) o.m[1]=1;}
			else
			{ o.z[1]--;if(o.z[1]<0) o.z[1]=0;}
		}
		fragment2Changed(o,A);
		getQgg(o);
		setDefaultLimits(o);
		adjustCurrentLimits(o,false);
		drawTable(image_Table);
		redrawTable();
		redrawFragment1(o);
		redrawFragment2(o);
		redrawFragment3(o);

	}
	/**
	 * Steps projectile M[0]/Z[0]; Elab, Ecm and P0 are not recomputed here.
	 */
	public void val_ProjChanged(boolean A,boolean Up_Down)
	{
		if(Up_Down)
		{
			if(A)
			{ o.M[0]++; if(o.M[0]>AMaximum) o.M[0] = AMaximum;}
			else
			{ o.Z[0]++; if(o.Z[0]>NucleusName.ZMaximum) o.Z[0] = NucleusName.ZMaximum;}
		}
		else
		{
			if(A)
			{ o.M[0]--;if(o.M[0]<1) o.M[0]=1;}
			else
			{ o.Z[0]--;if(o.Z[0]<0) o.Z[0]=0;}
		}
		projectileChanged(o,A);
		getQgg(o);
		setDefaultLimits(o);
		adjustCurrentLimits(o,false);
		drawTable(image_Table);
		redrawTable();
		redrawProjectile(o);
		redrawFragment1(o);
		redrawFragment2(o);
		redrawFragment3(o);
	}
	/**
	 * Steps target M[1]/Z[1] with the same clamps, then redraws target and fragments.
	 */
	public void val_TargChanged(boolean A, boolean Up_Down)
	{
		if(Up_Down)
		{
			if(A)
			{ o.M[1]++; if(o.M[1]>AMaximum) o.M[1] = AMaximum;}
			else
			{ o.Z[1]++; if(o.Z[1]>NucleusName.ZMaximum) o.Z[1] = NucleusName.ZMaximum;}
		}
		else
		{
			if(A)
			{ o.M[1]--;if(o.M[1]<1) o.M[1]=1;}
			else
			{ o.Z[1]--;if(o.Z[1]<0) o.Z[1]=0;}
		}
		targetChanged(o,A);
		getQgg(o);
		setDefaultLimits(o);
		adjustCurrentLimits(o,false);
		drawTable(image_Table);
		redrawTable();
		redrawTarget(o);
		redrawFragment1(o);
		redrawFragment2(o);
		redrawFragment3(o);
	}
}
