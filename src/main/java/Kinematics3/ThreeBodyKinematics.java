/*
 * A Java applet that holds the shared state of a three-body kinematics display: fonts, colours,
 * plot layout boxes, value ranges, cached images, controls and status flags. Most of these start
 * as null, zero or fixed defaults. Two methods do the computing. adjustCurrentLimits keeps the
 * energy and angle windows of each of the three fragments inside the kinematic limits held by a
 * _3BodyKinematics object. approximateMassEx estimates a nuclear mass excess from Z and A by
 * adding macroscopic, pairing and shell terms, using the P0 and Q0 tables and two entries of
 * MassEx.
 */
package Kinematics3;

import additional.CommonFun;
import additional.NucleusName;
import additional.RandomNumberGenerator;
import additional.TButton;
import additional.TCheckbox;
import additional.TEdit;

import java.applet.Applet;
import java.awt.Button;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;

public class ThreeBodyKinematics extends Applet{
   

// Data for theoretical mass excess approximation
private double[] P0={0.0000,  3.3764, -2.0706,0.3421,0.4083,0.1452, -1.2844,-1.2340,-1.0438,0.0437, 
 		                    0.4501, 0.4202, -0.0212,-0.3736,-1.1844,-1.4664,-0.8469,-0.5253,-0.1130,-0.0585,
		                    -0.2347, 0.5049, 0.7244, 0.3841, 0.1588,-0.5640,-0.9816,-1.5457,-2.1470,-1.9357,
		                    -0.9058,-0.5359, 0.1827, 0.7647, 1.2352, 1.6049, 1.5653, 1.6677, 1.3279, 1.2463,
			            1.1114, 1.3291, 0.9777, 0.9554, 0.2360,-0.1586,-0.9014,-1.2590,-2.1312,-2.6974,
			           -3.5037,-2.9306,-2.1833,-1.6754,-1.1022,-0.4575, 0.0086, 0.6777, 1.1335, 1.7750,
			            1.9301, 2.4789, 2.4892, 2.7213, 2.4900, 2.7562, 2.5067, 2.6205, 2.3627, 2.4455, 
			            2.2247, 2.0710, 1.7852, 1.3680, 0.5275,-0.2235,-0.6404,-1.1082,-1.4288,-1.8189,
			           -2.1098,-2.4707,-2.5869,-2.2005,-1.6725,-1.2519, -0.6844,-0.0149, 0.4435, 1.1010, 1.4378,
			            1.8098, 1.9595, 2.1862, 2.2157, 2.5622, 2.5422, 2.8144, 2.8661, 2.9730, 2.9568, 2.9825,
			            2.9703, 3.0822, 3.1122, 3.2130, 3.1392, 3.4331, 2.9866, 2.4663, 1.5000, 1.0000, 0.8000};
  

  /**
   * Shell parameters read by approximateMassEx. This table has 161 entries, indexed 0 to 160. It
   * is read by Z when Z is above 112 and at most 160, and by the neutron count N when N is at most
   * 160. P0 has 113 entries and covers Z from 0 to 112.
   */
  double[] Q0={0.0000,  3.3051, -2.1766,0.2606,0.3153,0.3039,-1.2476,-1.3224,-0.7845,0.2746,
		                   0.6473, 0.5921, 0.1284,-0.3480,-1.3306,-1.4650,-0.9938,-0.7800,-0.3090,-0.2201,
			          -0.2014, 0.6951, 1.0069, 0.9542, 0.6077,-0.0837,-0.5971,-1.4749,-2.2756,-2.3044,
			          -1.5800,-1.2231,-0.4875, 0.0292, 0.4112, 0.9253, 1.0433, 1.5009, 1.3770, 1.5770,
			           1.5156, 1.7003, 1.3946, 1.4593, 0.7689, 0.4636,-0.2965,-0.7784,-1.7119,-2.4656,
			          -3.5084,-3.2470,-2.3216,-1.8101,-1.1622,-0.6612,-0.0522, 0.6513, 1.1860, 1.8995,
			           2.1728, 2.6235, 2.6382, 2.9261, 2.7763, 3.0569, 2.8629, 3.0762, 2.7049, 2.7712, 2.2735, 2.2122, 
			           1.6328, 1.4487, 0.6925, 0.2889,-0.4018,-0.8149,-1.4666,-1.8890,-2.5454,-3.1376,-3.7687,-3.1836,
			          -2.4571,-1.8545,-1.1582,-0.3941, 0.1315, 0.8144, 1.1536, 1.4597, 1.8282, 2.2986, 2.4462, 2.6887,
			           2.8585, 3.1322, 3.0510, 3.2439, 3.1636, 3.3765, 3.2778, 3.4899, 3.2868, 3.4559, 2.9406, 3.3515,
			           2.4736, 1.9056, 1.1040, 0.9672, 0.6274, 0.4052, 0.0463,-0.2541, -0.7419, -1.1454, -1.5727, -1.9297,-2.2692,-2.6569,-2.9763,-3.3309,-3.6385,-4.0750,-4.1558,-3.5375,
			          -2.9367,-2.3591,-1.7801,-1.1584,-0.6248,-0.0099, 0.5738,0.8592,1.8652,2.1544,2.3168,2.3602,2.4541,2.5025,2.5072,2.5165,2.4991,2.5762,2.4918,2.5224,2.4905,
			          2.6218,2.5551,2.6352,2.6116,2.6372,2.5132,2.4140,2.4063,2.5635,2.4000,2.5000,2.4000};

  public ThreeBodyPhaseSpaceFrame TBPframe=null;
  public CommonFun cm=null;
  public _3BodyKinematics o=null;

  public MapFrame mapframe=null;
  public MessageFrame mf=null;
  public _3DViewFrame _3dFrame=null;
  
  public NucleusName nm=null;
  public RandomNumberGenerator Rnd=null;
  
  
  // chart map
  public Image map=null;
  public int mapZmax=114, mapNmax=178;
  public int map_fragment=-1;
  


  // standard fonts
   public Font lf=null;
   public Font  lf_small=null;
   public Font  lf_small_bold=null;
   public Font  lf_bold=null;
   public Font  lf_dialog=null;


  public int [] frame_text=null;
  public int [] frame1=null;
  public int [] frame2=null;
  public int [] frame_react=null;
  public int [] frame_propert=null;

  // frame location and size for each graph
  // normal view of the fragments
  public int x_frg1;
  public int x_frg2;
  public int x_frg3;
  public int y_frg1;
  public int y_frg2;
  public int y_frg3;
  public int x0_frg1, y0_frg1, lx_frg1, ly_frg1;
  public int x0_frg1_real, y0_frg1_real;
  public int x0_frg2, y0_frg2, lx_frg2, ly_frg2;
  public int x0_frg2_real, y0_frg2_real;
  public int x0_frg3, y0_frg3, lx_frg3, ly_frg3;
  public int x0_frg3_real, y0_frg3_real;

  // polar view of the fragments
  public int x0_frg1_plr, y0_frg1_plr, lx_frg1_plr, ly_frg1_plr;
  public int x0_frg1_real_plr, y0_frg1_real_plr;
 
  public int x0_frg2_plr, y0_frg2_plr, lx_frg2_plr, ly_frg2_plr;
  public int x0_frg2_real_plr, y0_frg2_real_plr;
  
  public int x0_frg3_plr, y0_frg3_plr, lx_frg3_plr, ly_frg3_plr;
  public int x0_frg3_real_plr, y0_frg3_real_plr;
  
  // energy-energy and theta-theta graphs
  public int x0_e1e2, lx_e1e2, y0_e1e2, ly_e1e2;
  public int x0_e1e2_real, y0_e1e2_real;
 
  public int x0_e1e3, lx_e1e3, y0_e1e3, ly_e1e3;
  public int x0_e1e3_real, y0_e1e3_real;

  public int x0_e2e3, lx_e2e3, y0_e2e3, ly_e2e3;
  public int x0_e2e3_real, y0_e2e3_real;
  
  public int x0_th1th2, lx_th1th2, y0_th1th2, ly_th1th2;
  public int x0_th1th2_real, y0_th1th2_real;
  
  public int x0_th1th3, lx_th1th3, y0_th1th3, ly_th1th3;
  public int x0_th1th3_real, y0_th1th3_real;
  
  public int x0_th2th3, lx_th2th3, y0_th2th3, ly_th2th3;
  public int x0_th2th3_real, y0_th2th3_real;

  public double Xmin_frg1, Xmax_frg1, dX_frg1, Ymin_frg1, Ymax_frg1, dY_frg1;
  public double Xmin_frg2, Xmax_frg2, dX_frg2, Ymin_frg2, Ymax_frg2, dY_frg2;
  public double Xmin_frg3, Xmax_frg3, dX_frg3, Ymin_frg3, Ymax_frg3, dY_frg3;
  public double Xmin_frg1_plr, Xmax_frg1_plr, dX_frg1_plr, Ymin_frg1_plr, Ymax_frg1_plr, dY_frg1_plr;  
  public double Xmin_frg2_plr, Xmax_frg2_plr, dX_frg2_plr, Ymin_frg2_plr, Ymax_frg2_plr, dY_frg2_plr;
  public double Xmin_frg3_plr, Xmax_frg3_plr, dX_frg3_plr, Ymin_frg3_plr, Ymax_frg3_plr, dY_frg3_plr;
  public double Xmin_e1e2, Xmax_e1e2, dX_e1e2, Ymin_e1e2, Ymax_e1e2, dY_e1e2;
  public double Xmin_e1e3, Xmax_e1e3, dX_e1e3, Ymin_e1e3, Ymax_e1e3, dY_e1e3;
  public double Xmin_e2e3, Xmax_e2e3, dX_e2e3, Ymin_e2e3, Ymax_e2e3, dY_e2e3;
  public double Xmin_th1th2, Xmax_th1th2, dX_th1th2, Ymin_th1th2, Ymax_th1th2, dY_th1th2;
  public double Xmin_th1th3, Xmax_th1th3, dX_th1th3, Ymin_th1th3, Ymax_th1th3, dY_th1th3;
  public double Xmin_th2th3, Xmax_th2th3, dX_th2th3, Ymin_th2th3, Ymax_th2th3, dY_th2th3;
  
  // images of the graphs
  public Image  image_polar=null, image_graph=null;
  public Image  image_Limits=null, image_Properties=null, image_Table=null;
  public Image  image_Frg1=null,image_Frg2=null, image_Frg3=null;
  public Image  image_Frg1_polar=null, image_Frg2_polar=null, image_Frg3_polar=null;
  public Image  image_E1E2=null, image_E1E3=null, image_E2E3=null;
  public Image  image_th1th2=null, image_th1th3=null, image_th2th3=null;
  
  
  public boolean DrawNewKinematicsOnTheSamePlot=false;

  // buttons
  private Button bt_RedrawPlots=null;
  private TButton map_Proj=null,map_Trg=null;
  private TButton map_Frg1=null,map_Frg2=null;
  private TButton  change_Frg1=null, change_Frg2=null,change_Frg3=null;
  private TButton bt_ErelFilter=null;
  private TButton  E_th_normal_plot=null,   E_th_polar_plot=null,  EE_plot=null, th_th_plot=null;
  private TButton bt_DrawPhaseIntegral=null, bt_2BodyLimits=null, bt_3DView=null,bt_Default=null,bt_Stop=null;
  
  private TButton bt_A1_pl=null,bt_A1_mn=null,bt_Z1_pl=null,bt_Z1_mn=null;
  private TButton bt_A2_pl=null,bt_A2_mn=null,bt_Z2_pl=null,bt_Z2_mn=null;
  private TButton bt_a1_pl=null,bt_a1_mn=null,bt_z1_pl=null,bt_z1_mn=null;
  private TButton bt_a2_pl=null,bt_a2_mn=null,bt_z2_pl=null,bt_z2_mn=null;
 
  // checkboxes
  private CheckboxGroup chbox_gr=null;
  private CheckboxGroup chbox_gr_random=null;
  private CheckboxGroup chbox_draw=null;
  
  private TCheckbox  chbox_Elab=null, chbox_Ecm=null,chbox_EA=null,chbox_inPlane=null,
                  chbox_dEbeam=null,chbox_Detector=null,chbox_add=null,chbox_new=null,chbox_MonteCarlo=null;

  // edit
  private TEdit val_E=null,val_Ne=null,val_Nth=null,val_Nfi=null;
  private TEdit  val_dEbeam=null,val_dE=null,val_dth=null,val_dfi=null;

  
  public int E_State=1, N_State=1;
  public int dEbeam_State=2, Detector_State=2;
  
  public int w_chbox=15, w_scroll=15, h_scroll=31;
  public int w_textfield=61,h_textfield=23;
  public int xedit1, xedit2, yedit1,  x_table,y_table;

  public int AMaximum=350;
  public Rectangle ProjRect,TargRect,Frag1Rect,Frag2Rect,Frag3Rect,QValueRect;
  
 // different plots
  public final int NORMAL_PLOT=1, POLAR_PLOT=2, ENERGY_ENERGY_PLOT=3, THETA_THETA_PLOT=4;
  /**
   * Holds one of NORMAL_PLOT, POLAR_PLOT, ENERGY_ENERGY_PLOT or THETA_THETA_PLOT, and starts at
   * NORMAL_PLOT.
   */
  public int CurrentPlot=NORMAL_PLOT;
  
  public int NoverZ=1, NoverA=1;
  
  // first and last numbers for each element
  public int [] FirstA,LastA;
  
  //======================
  public int iErel=0;

  public int DefaultIncrement=-1;
  
  // Mass excess for fragments
  public double[][][] MassEx;

  public double ErelMin,ErelMax;
  
  public boolean TheoreticalMass=false;
  public boolean MassApproximated=false;
  public boolean ReactionChanged=false;
 
  // When calculation is started
  public boolean CalculationStarted=false;
  // Show 2 body limits
  public boolean Show2BodyLimits=true, CanNotShow2BodyLimits=false;
  // the phase volume should be recalculated
  public boolean RecalculatePhaseVolume=true;
  // Calculate Phase space  integral by Monte Carlo method 
  public boolean DoMonteCarlo=true,CanNotDoMonteCarlo=false;
  // Stop calculation
  public boolean StopCalculation=false;
  // debugging data
  public boolean Debugging=true;  
  // message window
  public int ShowMessage=0;

  
  // ------- Optical potential parameters------------
  public int L_gr;
  public double Vint,Rint, th_gr,b_gr;
  public double V_Bass,R_Bass;

  
/**
 * Multiply an angle in degrees by degTorad to get radians, and an angle in radians by radTodeg to
 * get degrees.
 */
public double degTorad=Math.PI/180.0;     
public double radTodeg=180.0/Math.PI;


//------colors------------------------------------

// background colors
 public Color col_bg_plot=new Color(255,255,200);  
 public Color col_bg_dialog=new Color(180,221,199);
 public Color  col_bg_main=new Color(212,212,197);

 public Color col_but=new Color(181,220,124);
 public Color col_frame_light=new Color(220,220,220);
 public Color col_frame_dark=new Color(180,180,180);

 public Color col_one=new Color(0,0,0);
 
 // for the text fields
 public Color col_txt=new Color(0,0,0);
 public Color col_grid=new Color(200,200,200);
 public Color col_curve=new Color(252,0, 0);
 public Color col_exp=new Color(0,0,0); 
 public Color col_theory=new Color(40,87,67); 
 public Color col_approx=new Color(200,0, 0);


 
 
 //----- symbols -----------

public String Omega;
public String Delta;
public String sigma;
public String theta;
public String phi;
public String arrow;
public String epsilon;

  /*....................restrict current energy and theta limits to the kinematic limits..........................*/

public  void adjustCurrentLimits( _3BodyKinematics o, boolean AnyPlot ){
			// Works on the emin, emax, thmin and thmax arrays of o in place, against emin_kin,
			// emax_kin, thmin_kin and thmax_kin. All eight arrays need at least three entries, one
			// per fragment.
			int i;
			double d1, d2;
			for ( i=0; i<3; i++ ) {

				// With AnyPlot true, the current window is kept where it fits and only clipped at
				// the kinematic bounds. With AnyPlot false, every window is reset to the full
				// kinematic range.
				if( AnyPlot ){
					// A fallback width of one tenth of the kinematic span. For example, emin_kin=0
					// and emax_kin=50 give d1=5.
					d1 = (o.emax_kin[i] - o.emin_kin[i])/10;
					d2 = (o.thmax_kin[i] - o.thmin_kin[i])/10;

					// Lower bound first. With emin=-3, emax=-1 and the kinematic range 0..50, emin
					// becomes 0. Since 0 >= -1, emax becomes 0+5=5, so the window stays non-empty.
					if( o.emin[i]<o.emin_kin[i] ){
						o.emin[i] = o.emin_kin[i];
						if( o.emin[i]>=o.emax[i] )
						    o.emax[i] = o.emin[i] + d1; 
					}
							
					// Applied after the lower clamp. A window wider than the kinematic range on
					// both sides ends up exactly at emin_kin..emax_kin. A window lying wholly
					// above the range collapses to emax_kin-d1..emax_kin.
					if( o.emax[i]>o.emax_kin[i] ){
						o.emax[i] = o.emax_kin[i];
						if( o.emin[i]>=o.emax[i] ) 
							o.emin[i] = o.emax[i] - d1;
					}
							
					if( o.thmin[i]<o.thmin_kin[i] ){
						o.thmin[i] = o.thmin_kin[i];
						// Angles use a strict test, unlike the >= used for energies. A clipped
						// theta window whose limits are equal is left as it is, while an energy
						// window with equal limits gets widened by d1.
						if( o.thmin[i]>o.thmax[i] ) 
							o.thmax[i] = o.thmin[i] + d2;
					}
							
					if( o.thmax[i]>o.thmax_kin[i] ){
						o.thmax[i] = o.thmax_kin[i];
						if( o.thmin[i]>o.thmax[i] ) 
							o.thmin[i] = o.thmax[i] - d2;
					}
				}
				else {
					// Ignores any limits the user set and copies the kinematic limits over for
					// every fragment.
					o.emin[i] = o.emin_kin[i];
					o.emax[i] = o.emax_kin[i];
					o.thmin[i] = o.thmin_kin[i];
					o.thmax[i] = o.thmax_kin[i];
				}
						
			}
}

/*...................Mass excess approximation for given Z and A..............................*/
   public double  approximateMassEx(int Z, int A){
	    
	    // The result comes from three kinds of terms: a macroscopic energy built from the C, p and
	    // d constants, a pairing correction, and a shell correction from the P0 and Q0 tables. The
	    // sum is then offset by N and Z times two MassEx entries.
	    final double C1=-15.8214, C2=16.9, C3=15.0, C4=-30.0, C5=0.0, C6=0.0, C7=0.0,  C8=32.30,  C9=26.58,  C10=-24.69,C11=-15.89,C12=-30.0;
	    final double b4=0.0086,b5=3.0,b6=4.0;
	    final double p1=0.00001433,p2=1.175,p3=1.30,p4=0.30,p5=1.40,p6=0.27,p7=150.0,p8=20.0,p9=0.1,p10 = 0.85, p11=1.0, p12=1.0;
	    final double d0=13.0, d1=10.0;
	    final double  Pa=50.0, Pb=-110.0, Pc=60.0;
	    
	    final double M0=0.0030;

	    // Z and A are copied to doubles so that ratios such as sz/sa use floating-point division.
	    // sn1 is the neutron count N=A-Z.
	    double sa = A;
	    double sz = Z;
	    int sn1= A - Z;
	    double sn2= sn1;
	    
	    // Zero protons: the result is A times a fixed constant, with no other terms. For example,
	    // A=2 gives 16.14326.
	    if( Z==0 ) return(sa*8.07163);
	    // Zero neutrons: the result is A times a different fixed constant. For example, Z=A=2
	    // gives 14.578.
	    if( sn1==0 ) return(sa*7.289);
	    // Past the two zero cases, a negative Z or N yields 0.0. Beyond this point Z and N are
	    // both positive, so z23 and the N/A ratios below are non-zero.
	    if( Z<0 || sn1<0 ) return(0.0);
	    if( Z==0 && sn1==0 ) return(0.0);
	    
	    double a13 = Math.pow(sa,1.0/3.0);
	    double a23 = a13*a13;
	    double z13 = Math.pow(sz,1.0/3.0);
	    double z23 = z13*z13;
	    
	    // Each coefficient is a polynomial in A^(-1/3). Because C5, C6 and C7 are zero, eb reduces
	    // to C8/A.
	    double ea = C1 + C2/a13 + C3/a23 + C4/sa;
	    double eb = C5 + C6/a13 + C7/a23 + C8/sa;
	    double ec = C9 + C10/a13 + C11/a23 + C12/sa;
	    
	    // terms of the effective Coulomb radius parameter
	    double ae = p9*p2*(sn2-sz)*(sn2-sz)/(sa*sa);
	    // Together with ae, ac and af, this term shifts the effective radius rc. rc multiplies a13
	    // in the denominator of the Coulomb term of Emac.
	    double ad = -p4*p2/a13;
	    double ac = p5*(1.0 - p10*(sn2-sz)*(sn2-sz)/(sa*sa))/a23;
	    double af = -p6*(1.0 - p12/a13)*sn2*(sn2-sz)/(sa*sa);
	    double ez = 0.864*sz*sz*(1.0 - 0.764*p3/z23);
	    double rc = p2 + ae + ad + ac + af + ez/(p7*a23*a23*(1.0 - p11/a13))/2.0
	              + ez*sn2*sn2/(p8*sa*sa*sa*a23)/2.0;

	    // For positive counts these are 1 for odd Z or odd N and 0 for even ones. They switch the
	    // pairing terms in delta.
	    int np=Z%2;
	    int nn=sn1%2;
	    double Epair = Pa/sa + Pb/(a23*a23) + Pc/(sa*a23);
	    
	    // shell parameters for protons and neutrons
	    double qp, qn;
	    // The proton shell parameter comes from P0 for Z up to 112, from Q0 for Z from 113 to 160,
	    // and is the constant 2.4 above that. The neutron parameter comes from Q0 for N up to 160,
	    // and is 2.4 above that.
	    if( sz<=112.0 ) qp = P0[Z];
	    else if( sz<=160.0 ) qp = Q0[Z];
	    else qp = 2.4;
	    if( sn2<=160.0 ) qn = Q0[A-Z];
	    else qn = 2.4;
	    
	    // The scale factor is 1 when N equals Z, since then 2Z/A and 2N/A are both 1. For example,
	    // Z=N=20 gives rp=qp=P0[20].
	    double rp = Math.pow(2.0*sz/sa,2.0/3.0)*qp;
	    double rn = Math.pow(2.0*sn2/sa,2.0/3.0)*qn;
	    double bmp=rp*rn;
	    double bmn=rp+rn;
	    double sp;
	    // The last term of Eshell is switched off when the summed shell parameters are not
	    // positive.
	    if( bmn<=0.0 ) sp = 0.0;
	    else sp = 1.0;
	    
	    // The pieces are: a volume-like term ea*A, two asymmetry terms in N-Z, a Coulomb term in Z
	    // squared divided by rc*A^(1/3), and a subtracted term p1*Z^2.39.
	    double Emac = ea*sa + eb*Math.abs(sn2-sz) + ec*(sn2-sz)*(sn2-sz)/sa
	                + 0.864*sz*sz*(1.0 - 1.25*Math.pow(0.22797267097284896,1.0/3.0)*p3/z23)/(rc*a13)
	                - p1*Math.pow(sz,2.39);
	    // The even-even case gives 0. Odd Z alone adds d0/sqrt(2Z+d1); for example, Z=7 gives
	    // 13/sqrt(24), about 2.654. The odd-odd case adds both odd terms and subtracts Epair.
	    double delta = d0*(np/Math.sqrt(2.0*sz+d1) + nn/Math.sqrt(2.0*sn2+d1)) - Epair*np*nn;
	    // The square-root argument equals (bmp-3)^2+7 with b5=3 and b6=4. It stays positive, so
	    // the root is always real.
	    double Eshell = bmn - b4*a23*(bmp - b6 + Math.sqrt(bmp*bmp - 2.0*b5*bmp + b6*b6))
	                  - M0*sp*bmn*bmn*sz*sz/sa;
	    
	    // MassEx must already be allocated, with MassEx[0][0][1] and MassEx[1][0][1] set, before
	    // this is called; otherwise a NullPointerException or index error follows. The result adds
	    // N times the first entry and Z times the second to the computed terms.
	    return(sn2* MassEx[0][0][1] + sz* MassEx[1][0][1] + Emac + delta + Eshell);
 }
}
