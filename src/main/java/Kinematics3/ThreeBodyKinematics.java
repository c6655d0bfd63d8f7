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
import additional.Constants;
import additional.FormatedString_MS;
import additional.GreekLetters;
import additional.NucleusName;
import additional.RandomNumberGenerator;
import additional.TButton;
import additional.TCheckbox;
import additional.TEdit;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import javax.swing.JOptionPane;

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
  TButton  E_th_normal_plot=null,   E_th_polar_plot=null,  EE_plot=null, th_th_plot=null;
  TButton bt_DrawPhaseIntegral=null, bt_2BodyLimits=null, bt_3DView=null,bt_Default=null,bt_Stop=null;
  
  private TButton bt_A1_pl=null,bt_A1_mn=null,bt_Z1_pl=null,bt_Z1_mn=null;
  private TButton bt_A2_pl=null,bt_A2_mn=null,bt_Z2_pl=null,bt_Z2_mn=null;
  private TButton bt_a1_pl=null,bt_a1_mn=null,bt_z1_pl=null,bt_z1_mn=null;
  private TButton bt_a2_pl=null,bt_a2_mn=null,bt_z2_pl=null,bt_z2_mn=null;
 
  // checkboxes
  private CheckboxGroup chbox_gr=null;
  private CheckboxGroup chbox_gr_random=null;
  private CheckboxGroup chbox_draw=null;
  
  TCheckbox  chbox_Elab=null, chbox_Ecm=null,chbox_EA=null,chbox_inPlane=null,
                  chbox_dEbeam=null,chbox_Detector=null,chbox_add=null,chbox_new=null,chbox_MonteCarlo=null;

  // edit
  TEdit val_E=null,val_Ne=null,val_Nth=null,val_Nfi=null;
  TEdit  val_dEbeam=null,val_dE=null,val_dth=null,val_dfi=null;

  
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

    /**
     * Coulomb term Zp/r plus a nuclear term -Rp/spe, where spe sums two exponentials in the
     * surface distance r-R1-R2 and Rp is the reduced radius.
     */
    double Bass_pot(double r, int der) {                    // returns proximity potential (Bass), der = 1 gives its derivative
        double Bass_potential = 0.0;
        double Zp = o.Z[0]*o.Z[1]*Constants.e2, Amx;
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
     * formed by fragments 1 and 2 together with fragment 3; the word is Hide while Show2BodyLimits
     * is true.
     */
    public void buttonTitleChange(_3BodyKinematics reaction) {

        change_Frg1.setLabel(additional.NucleusName.getNucleusName(reaction.m[0],reaction.z[0]));
        change_Frg2.setLabel(additional.NucleusName.getNucleusName(reaction.m[1],reaction.z[1]));
        change_Frg3.setLabel(additional.NucleusName.getNucleusName(reaction.m[2],reaction.z[2]));

        String lab = (Show2BodyLimits ? " Hide" : " Show");
        	lab += " 2-body (" + additional.NucleusName.getNucleusName(  reaction.m[0] + reaction.m[1], reaction.z[0] + reaction.z[1]);
        	lab += ",";
        	lab += additional.NucleusName.getNucleusName(reaction.m[2], reaction.z[2]) + ") locus ";
        bt_2BodyLimits.setLabel( lab );
    }

    public void calculateDynamicalProperties() {        // determines basic reaction dynamical quantities for further calculations

        double R2R, R1R, PBass, dp = 1.0, p1;

        R1R = 1.12 * Math.pow(o.M[0], 1.0/3.0) - 0.94 / Math.pow(o.M[0], 1.0/3.0);
        R2R = 1.12 * Math.pow(o.M[1], 1.0/3.0) - 0.94 / Math.pow(o.M[1], 1.0/3.0);
        Rint = R1R + R2R + 3.2;
        Vint = o.Z[0]*o.Z[1]*Constants.e2 / Rint  -  dp * R1R*R2R / (R1R+R2R);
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
                        double MinEw = 1e50, MinThw = 1e50;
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

    /**
     * Every image used here must be non-null before the call. image_Frg1 starts as null, so
     * calling this before it is assigned makes getGraphics throw a NullPointerException. Each
     * block overwrites arr and reads only its own result, so the blocks do not depend on one
     * another's output.
     */
    public void createAllPlots(_3BodyKinematics rpk) {
        Graphics gFrg;
        double[] arr = new double[10];

        // Kinematics plots
        gFrg = image_Frg1.getGraphics();
        // The int argument 0 selects the first entry; the next two blocks pass 1 and 2. The
        // returned array must hold at least ten values, or the reads below throw
        // ArrayIndexOutOfBoundsException.
        arr = drawNormalAxies(gFrg, image_Frg1.getWidth(null), image_Frg1.getHeight(null), 0, rpk);
        // The (int) cast truncates toward zero, so a helper value of 45.8 is stored as 45.
        x0_frg1 = (int) arr[0];
        lx_frg1 = (int) arr[1];
        y0_frg1 = (int) arr[2];
        ly_frg1 = (int) arr[3];
        Xmin_frg1 = arr[4];
        Xmax_frg1 = arr[5];
        dX_frg1 = arr[6];
        Ymin_frg1 = arr[7];
        Ymax_frg1 = arr[8];
        dY_frg1 = arr[9];
        // Example: with x_frg1 = 20 and x0_frg1 = 45, x0_frg1_real becomes 65.
        x0_frg1_real = x_frg1 + x0_frg1;
        y0_frg1_real = y_frg1 + y0_frg1;

        gFrg = image_Frg2.getGraphics();
        arr = drawNormalAxies(gFrg, image_Frg2.getWidth(null), image_Frg2.getHeight(null), 1, rpk);
        x0_frg2 = (int) arr[0];
        lx_frg2 = (int) arr[1];
        y0_frg2 = (int) arr[2];
        ly_frg2 = (int) arr[3];
        Xmin_frg2 = arr[4];
        Xmax_frg2 = arr[5];
        dX_frg2 = arr[6];
        Ymin_frg2 = arr[7];
        Ymax_frg2 = arr[8];
        dY_frg2 = arr[9];
        x0_frg2_real = x_frg2 + x0_frg2;
        y0_frg2_real = y_frg2 + y0_frg2;

        gFrg = image_Frg3.getGraphics();
        arr = drawNormalAxies(gFrg, image_Frg3.getWidth(null), image_Frg3.getHeight(null), 2, rpk);
        x0_frg3 = (int) arr[0];
        lx_frg3 = (int) arr[1];
        y0_frg3 = (int) arr[2];
        ly_frg3 = (int) arr[3];
        Xmin_frg3 = arr[4];
        Xmax_frg3 = arr[5];
        dX_frg3 = arr[6];
        Ymin_frg3 = arr[7];
        Ymax_frg3 = arr[8];
        dY_frg3 = arr[9];
        x0_frg3_real = x_frg3 + x0_frg3;
        y0_frg3_real = y_frg3 + y0_frg3;

        // Polar Plots
        gFrg = image_Frg1_polar.getGraphics();
        // The polar helper returns the same ten-value layout. The _real values reuse
        // x_frgN/y_frgN, so polar plot N shares its offset with normal plot N.
        arr = drawPolarAxies(gFrg, image_Frg1_polar.getWidth(null), image_Frg1_polar.getHeight(null), 0, rpk);
        x0_frg1_plr = (int) arr[0];
        lx_frg1_plr = (int) arr[1];
        y0_frg1_plr = (int) arr[2];
        ly_frg1_plr = (int) arr[3];
        Xmin_frg1_plr = arr[4];
        Xmax_frg1_plr = arr[5];
        dX_frg1_plr = arr[6];
        Ymin_frg1_plr = arr[7];
        Ymax_frg1_plr = arr[8];
        dY_frg1_plr = arr[9];
        // With x_frg1 = 20 and a polar origin of 50, x0_frg1_real_plr is 70, while the normal plot
        // of the same index stays at 65 in the earlier example.
        x0_frg1_real_plr = x_frg1 + x0_frg1_plr;
        y0_frg1_real_plr = y_frg1 + y0_frg1_plr;

        gFrg = image_Frg2_polar.getGraphics();
        arr = drawPolarAxies(gFrg, image_Frg2_polar.getWidth(null), image_Frg2_polar.getHeight(null), 1, rpk);
        x0_frg2_plr = (int) arr[0];
        lx_frg2_plr = (int) arr[1];
        y0_frg2_plr = (int) arr[2];
        ly_frg2_plr = (int) arr[3];
        Xmin_frg2_plr = arr[4];
        Xmax_frg2_plr = arr[5];
        dX_frg2_plr = arr[6];
        Ymin_frg2_plr = arr[7];
        Ymax_frg2_plr = arr[8];
        dY_frg2_plr = arr[9];
        x0_frg2_real_plr = x_frg2 + x0_frg2_plr;
        y0_frg2_real_plr = y_frg2 + y0_frg2_plr;

        gFrg = image_Frg3_polar.getGraphics();
        arr = drawPolarAxies(gFrg, image_Frg3_polar.getWidth(null), image_Frg3_polar.getHeight(null), 2, rpk);
        x0_frg3_plr = (int) arr[0];
        lx_frg3_plr = (int) arr[1];
        y0_frg3_plr = (int) arr[2];
        ly_frg3_plr = (int) arr[3];
        Xmin_frg3_plr = arr[4];
        Xmax_frg3_plr = arr[5];
        dX_frg3_plr = arr[6];
        Ymin_frg3_plr = arr[7];
        Ymax_frg3_plr = arr[8];
        dY_frg3_plr = arr[9];
        x0_frg3_real_plr = x_frg3 + x0_frg3_plr;
        y0_frg3_real_plr = y_frg3 + y0_frg3_plr;

        // Energy vs Energy plots
        gFrg = image_E1E2.getGraphics();
        // The two indices name the pair of entries plotted against each other: (0,1) here, then
        // (0,2) for E1E3 and (1,2) for E2E3.
        arr = drawEnergyEnergyAxies(gFrg, image_E1E2.getWidth(null), image_E1E2.getHeight(null), 0, 1, rpk);
        x0_e1e2 = (int) arr[0];
        lx_e1e2 = (int) arr[1];
        y0_e1e2 = (int) arr[2];
        ly_e1e2 = (int) arr[3];
        Xmin_e1e2 = arr[4];
        Xmax_e1e2 = arr[5];
        dX_e1e2 = arr[6];
        Ymin_e1e2 = arr[7];
        Ymax_e1e2 = arr[8];
        dY_e1e2 = arr[9];
        // The E1E2 plot takes the frg1 offset; E1E3 takes frg2 and E2E3 takes frg3, so pair plots
        // are placed by their position in the sequence, not by the entries they show.
        x0_e1e2_real = x_frg1 + x0_e1e2;
        y0_e1e2_real = y_frg1 + y0_e1e2;

        gFrg = image_E1E3.getGraphics();
        arr = drawEnergyEnergyAxies(gFrg, image_E1E3.getWidth(null), image_E1E3.getHeight(null), 0, 2, rpk);
        x0_e1e3 = (int) arr[0];
        lx_e1e3 = (int) arr[1];
        y0_e1e3 = (int) arr[2];
        ly_e1e3 = (int) arr[3];
        Xmin_e1e3 = arr[4];
        Xmax_e1e3 = arr[5];
        dX_e1e3 = arr[6];
        Ymin_e1e3 = arr[7];
        Ymax_e1e3 = arr[8];
        dY_e1e3 = arr[9];
        x0_e1e3_real = x_frg2 + x0_e1e3;
        y0_e1e3_real = y_frg2 + y0_e1e3;

        gFrg = image_E2E3.getGraphics();
        arr = drawEnergyEnergyAxies(gFrg, image_E2E3.getWidth(null), image_E2E3.getHeight(null), 1, 2, rpk);
        x0_e2e3 = (int) arr[0];
        lx_e2e3 = (int) arr[1];
        y0_e2e3 = (int) arr[2];
        ly_e2e3 = (int) arr[3];
        Xmin_e2e3 = arr[4];
        Xmax_e2e3 = arr[5];
        dX_e2e3 = arr[6];
        Ymin_e2e3 = arr[7];
        Ymax_e2e3 = arr[8];
        dY_e2e3 = arr[9];
        x0_e2e3_real = x_frg3 + x0_e2e3;
        y0_e2e3_real = y_frg3 + y0_e2e3;


        // Angle vs Angle plots
        gFrg = image_th1th2.getGraphics();
        // Angle pairs follow the same index pattern as the energy pairs: (0,1), (0,2), (1,2).
        arr = drawAngleAngleAxies(gFrg, image_th1th2.getWidth(null), image_th1th2.getHeight(null), 0, 1, rpk);
        x0_th1th2 = (int) arr[0];
        lx_th1th2 = (int) arr[1];
        y0_th1th2 = (int) arr[2];
        ly_th1th2 = (int) arr[3];
        Xmin_th1th2 = arr[4];
        Xmax_th1th2 = arr[5];
        dX_th1th2 = arr[6];
        Ymin_th1th2 = arr[7];
        Ymax_th1th2 = arr[8];
        dY_th1th2 = arr[9];
        // As with the energy pairs, th1th2 takes the frg1 offset, th1th3 frg2 and th2th3 frg3.
        x0_th1th2_real = x_frg1 + x0_th1th2;
        y0_th1th2_real = y_frg1 + y0_th1th2;

        gFrg = image_th1th3.getGraphics();
        arr = drawAngleAngleAxies(gFrg, image_th1th3.getWidth(null), image_th1th3.getHeight(null), 0, 2, rpk);
        x0_th1th3 = (int) arr[0];
        lx_th1th3 = (int) arr[1];
        y0_th1th3 = (int) arr[2];
        ly_th1th3 = (int) arr[3];
        Xmin_th1th3 = arr[4];
        Xmax_th1th3 = arr[5];
        dX_th1th3 = arr[6];
        Ymin_th1th3 = arr[7];
        Ymax_th1th3 = arr[8];
        dY_th1th3 = arr[9];
        x0_th1th3_real = x_frg2 + x0_th1th3;
        y0_th1th3_real = y_frg2 + y0_th1th3;

        gFrg = image_th2th3.getGraphics();
        arr = drawAngleAngleAxies(gFrg, image_th2th3.getWidth(null), image_th2th3.getHeight(null), 1, 2, rpk);
        x0_th2th3 = (int) arr[0];
        lx_th2th3 = (int) arr[1];
        y0_th2th3 = (int) arr[2];
        ly_th2th3 = (int) arr[3];
        Xmin_th2th3 = arr[4];
        Xmax_th2th3 = arr[5];
        dX_th2th3 = arr[6];
        Ymin_th2th3 = arr[7];
        Ymax_th2th3 = arr[8];
        dY_th2th3 = arr[9];
        x0_th2th3_real = x_frg3 + x0_th2th3;
        // This is the last field set. After the call returns, all twelve plots hold their origin,
        // length, range and step values.
        y0_th2th3_real = y_frg3 + y0_th2th3;
    }

    /**
     * Creates every button at most once, because each block runs only while its field is null, so
     * a second call adds nothing already present. Most handlers either change o and call
     * createAllPlots, or post a command code to mf. Several labels read o.m and o.z directly, so o
     * must be non-null when this runs.
     */
    public void createButtons() {
        // Button height is one and a half bold line heights with integer division, e.g. a line
        // height of 13 gives 39 / 2 = 19 pixels.
        int bt_h = 3 * getFontMetrics(lf_bold).getHeight() / 2, bt_w;    //buttons size
        // All three fragment buttons share this one width, taken from the sample text "999OO" plus
        // 16 pixels of padding, whatever name they end up showing.
        int ch_w = getFontMetrics(lf).stringWidth("999OO") + 16;              // width of change fragment buttons

        //Draw Plots
        if (bt_RedrawPlots == null) {
            bt_RedrawPlots = new Button("Draw kinematics");
            // The width is one and a half times the bold label width, which leaves room around the
            // text.
            bt_w = 3 * getFontMetrics(lf_bold).stringWidth(bt_RedrawPlots.getLabel()) / 2;
            bt_RedrawPlots.setSize(bt_w, bt_h);
            bt_RedrawPlots.setFont(lf_bold);
            bt_RedrawPlots.setBackground(col_but);
            bt_RedrawPlots.setVisible(false);
            bt_RedrawPlots.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // In "add" mode the plots are not rebuilt, so the new curves are painted over
                    // the ones already shown.
                    if (!DrawNewKinematicsOnTheSamePlot) createAllPlots(o);
                    paintAllKinematics();

                    //plot also ejectiles kinematics
                    synchronized (mf) {
                        // The ejectile flag and START_CALCULATION are set under mf's lock together with
                        // notify, so a waiting thread sees both values when it wakes.
                        mf.ejectile = true;
                        mf.MessageAndCommandType = mf.START_CALCULATION;
                        mf.notify();
                    }

                    //write the kinematics on the server:

                    StringBuffer URL = new StringBuffer("/nrv/webnrv/kinematics/three_body_save.php?ZP=");
                    // Parameters are appended in the fixed order ZP, AP, ZT, AT, Z1, A1, Z2, A2,
                    // ELAB, EX1, EX2, EX3. They come from o.Z, o.M, o.z, o.m (indexes 0 and 1
                    // only), the formatted o.Elab and o.ex[0..2]. The values are appended as they
                    // are, with no URL encoding.
                    URL.append(o.Z[0])
                       .append("&AP="+o.M[0])
                       .append("&ZT="+o.Z[1])
                       .append("&AT="+o.M[1])
                       .append("&Z1="+o.z[0])
                       .append("&A1="+o.m[0])
                       .append("&Z2="+o.z[1])
                       .append("&A2="+o.m[1])
                       .append("&ELAB="+CommonFun.StringFormatDefine(o.Elab, 0.01))
                       .append("&EX1="+o.ex[0])
                       .append("&EX2="+o.ex[1])
                       .append("&EX3="+o.ex[2]);

                    byte[] req;

                    try {
                        // The request goes to the host the applet's code was loaded from.
                        String hostname = getCodeBase().getHost();
                        // Builds an HTTP/1.0 request line with no headers, ended by the empty
                        // line. getBytes uses the platform's default charset.
                        req = ("GET " + URL + " HTTP/1.0\n\n").getBytes();
                        // Port 80 is fixed. This runs inside actionPerformed on the AWT event
                        // thread, so a slow connect holds up the button handler until it finishes
                        // or fails.
                        Socket s = new Socket(hostname, 80);
                        OutputStream os = s.getOutputStream();
                        os.write(req, 0, req.length);
                        os.flush();
                        // Nothing is read back: the stream and socket are closed as soon as the
                        // request is flushed.
                        os.close();
                        s.close();

                    } catch (Exception err) {
                        // Any exception from the host lookup, connect or write is only printed, so
                        // the plots already drawn and the mf command already posted are
                        // unaffected.
                        System.out.println("Can not update reaction on the server!!!");
                    }
                }
            });
            add(bt_RedrawPlots);
        }

        if (bt_Stop == null) {
            bt_w = 3 * getFontMetrics(lf_bold).stringWidth("Stop") / 2;
            bt_Stop = new StopButton(this, "Stop", bt_w, bt_h, lf_bold, col_but);
            bt_Stop.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            add(bt_Stop);
        }

        if (bt_Default == null) {
            bt_w = 3 * getFontMetrics(lf).stringWidth("Default values") / 2;
            // Resets the energy and angle windows of the three fragments to their full kinematic
            // ranges.
            bt_Default = new DefaultValuesButton(this, "Default values", bt_w, bt_h, lf, col_but);
            add(bt_Default);
        }

        if (bt_3DView == null) {
            bt_w = getFontMetrics(lf).stringWidth("3D view") + 10;
            // Opens the 3D view frame, creating it on the first click.
            bt_3DView = new _3DViewButton(this, "3D view", bt_w, bt_h, lf, col_but);
        }


        if (bt_2BodyLimits == null) {
            // The label names the composite of fragments 0 and 1 (summed mass and charge) and
            // fragment 2. For example, m = {4, 1, ...} and z = {2, 1, ...} pass mass 5 and charge
            // 3 for the first name. This reads o without a null check.
            String name = " Hide 2-body ("
                    + NucleusName.getNucleusName(o.m[0] + o.m[1], o.z[0] + o.z[1])
                    + ","
                    + NucleusName.getNucleusName(o.m[2], o.z[2])
                    + ") locus ";
            // The width comes from this first "Hide" label plus 10 pixels and is not recomputed
            // when the label changes.
            bt_w = getFontMetrics(lf).stringWidth(name) + 10;
            bt_2BodyLimits = new TwoBodyLimitsButton(this, name, bt_w, bt_h, lf, col_but);
            add(bt_2BodyLimits);
        }

        /*Draw phase-integral for arbitrary configuration of spectator*/
        if (bt_DrawPhaseIntegral == null) {
            bt_w = getFontMetrics(lf_bold).stringWidth(" Phase-space volumes ") + 10;
            bt_DrawPhaseIntegral = new DrawPhaseIntegralButton(this, "Phase-space volumes", bt_w, bt_h, lf_bold, col_but);
            add(bt_DrawPhaseIntegral);
        }

        if (map_Proj == null) {
            bt_w = getFontMetrics(lf_bold).stringWidth("Map") + 16;
            map_Proj = new ProjectileMapButton(this, "Map", bt_w, bt_h, lf_bold, col_but);
            add(map_Proj);
        }

        if (map_Trg == null) {
            bt_w = getFontMetrics(lf_bold).stringWidth("Map") + 16;
            map_Trg = new TargetMapButton(this, "Map", bt_w, bt_h, lf_bold, col_but);
            add(map_Trg);
        }
        if (map_Frg1 == null) {
            bt_w = getFontMetrics(lf_bold).stringWidth("Map") + 16;
            map_Frg1 = new Fragment1MapButton(this, "Map", bt_w, bt_h, lf_bold, col_but);
            add(map_Frg1);
        }
        if (map_Frg2 == null) {
            bt_w = getFontMetrics(lf_bold).stringWidth("Map") + 16;
            map_Frg2 = new Fragment2MapButton(this, "Map", bt_w, bt_h, lf_bold, col_but);
            add(map_Frg2);
        }
        if (change_Frg1 == null) {
            // The label is the name for mass o.m[0] and charge o.z[0]. It is set only when the
            // button is created here.
            change_Frg1 = new ChangeFragment1Button(this, NucleusName.getNucleusName(o.m[0], o.z[0]),
                    ch_w, bt_h, lf, col_but);
            add(change_Frg1);
        }
        if (change_Frg2 == null) {
            // Labelled from fragment index 1.
            change_Frg2 = new ChangeFragment2Button(this, NucleusName.getNucleusName(o.m[1], o.z[1]),
                    ch_w, bt_h, lf, col_but);
            add(change_Frg2);
        }
        if (change_Frg3 == null) {
            // Labelled from fragment index 2.
            change_Frg3 = new ChangeFragment3Button(this, NucleusName.getNucleusName(o.m[2], o.z[2]),
                    ch_w, bt_h, lf, col_but);
            add(change_Frg3);
        }

        if (bt_ErelFilter == null) {
            java.awt.FontMetrics fm = getFontMetrics(lf_bold);
            // The width is taken from the bold font at one and a half times the text width, while
            // the label itself is drawn in lf.
            bt_w = 3 * fm.stringWidth("Relative energy filter") / 2;
            bt_ErelFilter = new ErelFilterButton(this, "Relative energy filter", bt_w, bt_h, lf, col_but);
            add(bt_ErelFilter);
        }


        //------------plot buttons------------------------------------
        if (E_th_normal_plot == null) {
            // With theta set to "th" the label reads "E - th (normal)". Width is the lf text width
            // plus 10 pixels.
            bt_w = getFontMetrics(lf).stringWidth("E - "+theta+" (normal)") + 10;
            E_th_normal_plot = new EThNormalPlotButton(this, "E - "+theta+" (normal)", bt_w, bt_h, lf, col_but);
            add(E_th_normal_plot);
        }
        if (E_th_polar_plot == null) {
            bt_w = getFontMetrics(lf).stringWidth("E - "+theta+" (polar)") + 10;
            E_th_polar_plot = new EThPolarPlotButton(this, "E - "+theta+" (polar)", bt_w, bt_h, lf, col_bg_main);
            add(E_th_polar_plot);
        }
        if (EE_plot == null) {
            bt_w = getFontMetrics(lf).stringWidth("E(i) -  E(j)") + 10;
            EE_plot = new EEPlotButton(this, "E(i) -  E(j)", bt_w, bt_h, lf, col_bg_main);
            add(EE_plot);
        }
        if (th_th_plot == null) {
            bt_w = getFontMetrics(lf).stringWidth(theta+"(i) -  "+theta+"(j)") + 10;
            th_th_plot = new ThThPlotButton(this, theta+"(i) -  "+theta+"(j)", bt_w, bt_h, lf, col_bg_main);
            add(th_th_plot);
        }


        if (bt_A1_pl == null) {
            // Raises the projectile's mass number o.M[0] by one, up to AMaximum, and redraws the
            // reaction.
            bt_A1_pl = new ProjectileAPlusButton(this, "+", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_A1_pl);
        }
        if (bt_A1_mn == null) {
            bt_A1_mn = new ProjectileAMinusButton(this, "-", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_A1_mn);
        }
        if (bt_Z1_pl == null) {
            bt_Z1_pl = new ProjectileZPlusButton(this, "+", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_Z1_pl);
        }
        if (bt_Z1_mn == null) {
            bt_Z1_mn = new ProjectileZMinusButton(this, "-", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_Z1_mn);
        }
        if (bt_A2_pl == null) {
            // Same as the projectile buttons, applied to the target, o.M[1] and o.Z[1].
            bt_A2_pl = new TargetAPlusButton(this, "+", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_A2_pl);
        }
        if (bt_A2_mn == null) {
            bt_A2_mn = new TargetAMinusButton(this, "-", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_A2_mn);
        }
        if (bt_Z2_pl == null) {
            bt_Z2_pl = new TargetZPlusButton(this, "+", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_Z2_pl);
        }
        if (bt_Z2_mn == null) {
            bt_Z2_mn = new TargetZMinusButton(this, "-", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_Z2_mn);
        }
        if (bt_a1_pl == null) {
            // The lower-case a1/z1 buttons edit the first fragment, o.m[0] and o.z[0].
            bt_a1_pl = new Fragment1APlusButton(this, "+", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_a1_pl);
        }
        if (bt_a1_mn == null) {
            bt_a1_mn = new Fragment1AMinusButton(this, "-", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_a1_mn);
        }
        if (bt_z1_pl == null) {
            bt_z1_pl = new Fragment1ZPlusButton(this, "+", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_z1_pl);
        }
        if (bt_z1_mn == null) {
            bt_z1_mn = new Fragment1ZMinusButton(this, "-", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_z1_mn);
        }
        if (bt_a2_pl == null) {
            // The a2/z2 buttons edit the second fragment, o.m[1] and o.z[1].
            bt_a2_pl = new Fragment2APlusButton(this, "+", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_a2_pl);
        }
        if (bt_a2_mn == null) {
            bt_a2_mn = new Fragment2AMinusButton(this, "-", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_a2_mn);
        }
        if (bt_z2_pl == null) {
            bt_z2_pl = new Fragment2ZPlusButton(this, "+", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_z2_pl);
        }
        if (bt_z2_mn == null) {
            bt_z2_mn = new Fragment2ZMinusButton(this, "-", w_scroll, w_scroll, lf, col_bg_main);
            add(bt_z2_mn);
        }


    }


    /**
     * Creates the frame radio group (lab, cm, E/A), the display toggles, the add/new drawing pair
     * and the random-sampling toggle, each at most once. Most handlers copy the box state into o
     * and rebuild the plots.
     */
    public void createCheckBoxs() {
        //create group of checkboxs
        if (chbox_gr == null) chbox_gr = new CheckboxGroup();
        if (chbox_Elab == null) {
            // Each frame box in the group sets E_State to its own code and shows the beam energy
            // of that frame in val_E.
            chbox_Elab = new ElabCheckbox(this, "lab", chbox_gr, true, w_chbox, w_chbox);
            chbox_Elab.setBackground(col_bg_dialog);
            add(chbox_Elab);
        }

        if (chbox_Ecm == null) {
            chbox_Ecm = new EcmCheckbox(this, "cm", chbox_gr, true, w_chbox, w_chbox);
            chbox_Ecm.setBackground(col_bg_dialog);
            add(chbox_Ecm);
        }
        if (chbox_EA == null) {
            chbox_EA = new EACheckbox(this, "E/A", chbox_gr, false, w_chbox, w_chbox);
            chbox_EA.setBackground(col_bg_dialog);
            add(chbox_EA);
        }
        // Not in a group: each click ticks the box again and posts the in-plane-only warning
        // (command 5) to mf.
        if (chbox_inPlane == null) {
            chbox_inPlane = new InPlaneCheckbox(this, "in Plane", true, w_chbox, w_chbox);
            chbox_inPlane.setBackground(col_bg_dialog);
            add(chbox_inPlane);
        }
        // Each click clears the box again and posts the "not active" warning (command 6) to mf.
        if (chbox_dEbeam == null) {
            chbox_dEbeam = new DEbeamCheckbox(this, "", false, w_chbox, w_chbox);
            chbox_dEbeam.setBackground(col_bg_dialog);
            add(chbox_dEbeam);
        }
        // Cleared again on each click, with the same warning as the beam-spread box.
        if (chbox_Detector == null) {
            chbox_Detector = new DetectorCheckbox(this, "", false, w_chbox, w_chbox);
            chbox_Detector.setBackground(col_bg_dialog);
            add(chbox_Detector);
        }
        //create group of checkboxs
        chbox_draw = new CheckboxGroup();
        // Both add and new start unselected, so DrawNewKinematicsOnTheSamePlot keeps its initial
        // false until one of them is clicked.
        if (chbox_add == null) {
            chbox_add = new AddPlotCheckbox(this, "", chbox_draw, false, w_chbox, w_chbox);
            chbox_add.setBackground(col_bg_dialog);
            add(chbox_add);
        }
        if (chbox_new == null) {
            chbox_new = new NewPlotCheckbox(this, "", chbox_draw, false, w_chbox, w_chbox);
            chbox_new.setBackground(col_bg_dialog);
            add(chbox_new);
        }

        if (chbox_MonteCarlo == null) {
            // Starts from DoMonteCarlo and writes every change back to it. No replot is triggered.
            chbox_MonteCarlo = new MonteCarloCheckbox(this, "rnd", DoMonteCarlo, w_chbox, w_chbox);
            chbox_MonteCarlo.setBackground(col_bg_dialog);
            add(chbox_MonteCarlo);
        }

    }

    /**
     * Each field receives bt_RedrawPlots, so createButtons has to run first for the fields to get
     * the button rather than null. Each handler parses and clamps the text, stores it in o,
     * rewrites the text and restores the caret.
     */
    public void createTextFields() {
        if (val_E == null) {
            val_E = new EValueField(this, w_textfield, h_textfield, col_bg_main, bt_RedrawPlots);
            add(val_E);
        }
        if (val_Ne == null) {
            val_Ne = new NeValueField(this, w_textfield, h_textfield, col_bg_main, bt_RedrawPlots);
            add(val_Ne);
        }
        if (val_Nth == null) {
            val_Nth = new NthValueField(this, w_textfield, h_textfield, col_bg_main, bt_RedrawPlots);
            add(val_Nth);
        }
        if (val_Nfi == null) {
            val_Nfi = new NfiValueField(this, w_textfield, h_textfield, col_bg_main, bt_RedrawPlots);
            add(val_Nfi);
        }
        if (val_dEbeam == null) {
            val_dEbeam = new DEbeamValueField(this, w_textfield, h_textfield, col_bg_main, bt_RedrawPlots);
            add(val_dEbeam);
        }
        if (val_dE == null) {
            val_dE = new DEValueField(this, w_textfield, h_textfield, col_bg_main, bt_RedrawPlots);
            add(val_dE);
        }
        if (val_dth == null) {
            val_dth = new DthValueField(this, w_textfield, h_textfield, col_bg_main, bt_RedrawPlots);
            add(val_dth);
        }
        if (val_dfi == null) {
            val_dfi = new DfiValueField(this, w_textfield, h_textfield, col_bg_main, bt_RedrawPlots);
            add(val_dfi);
        }


    }

    //real root of y^3 + p*y + q = 0 by Newton iteration after rescaling
    public static double cubic(double p, double q) {
        // t tracks the scale factor: the root is computed for a rescaled equation and multiplied
        // back by t at the end.
        double t = 1, y;
        // Replacing p by 4p and q by 8q gives an equation whose root is twice the old one, so t
        // halves. The loop stops once 1 + p + q <= 0, so the cubic is not positive at 1. Example:
        // p = 0, q = -0.1 scales twice to q = -6.4 with t = 0.25.
        while (q + p > -1) {
            p *= 4;
            q *= 8;
            t *= .5;
        }
        // The opposite scaling (root halved, t doubled) runs until 8 + 2p + q >= 0, so the cubic
        // is not negative at 2. Together with the previous loop this brackets a root between 1 and
        // 2.
        while (q + p + p < -8) {
            p *= .25;
            q *= .125;
            t *= 2;
        }
        // Newton's method starts in the middle of that bracket.
        y = 1.5;
        // Nine fixed Newton steps with no convergence test. For the example above the rescaled
        // root is about 1.857.
        int i = 9;
        while (--i >= 0) y -= (y * (y * y + p) + q) / (3 * y * y + p);
        // Undoes the scaling: 1.857 * 0.25 is about 0.464, the real cube root of 0.1, which solves
        // y^3 - 0.1 = 0.
        return y * t;
    }


    //takes string, check its double value and fits it in range minV(U) and maxV(U).
    //null strings are not allowed
    public double doubleValueChanged(String st, double minV, double maxV, double defaultvalue, TextField tf) {
        // Returns the value parsed from st, clamped to the range, or defaultvalue when st does not
        // parse. When tf is given, the result is also written into it.
        double value;
        try {
            // Parsing goes through Float, so the result has float precision before widening: "0.1"
            // comes back as about 0.10000000149. A null st throws NullPointerException, which is
            // not caught here.
            value = Float.valueOf(st).doubleValue();
            // The maximum is applied before the minimum, so if minV exceeds maxV the result is
            // minV. Example: 600 with range 25..500 becomes 500.
            if (value > maxV) value = maxV;
            if (value < minV) value = minV;
        } catch (NumberFormatException e) {
            // The default is returned as given and is not clamped, so it can lie outside
            // minV..maxV.
            value = defaultvalue;
        }
        // The optional field always shows the value with the 0.01 step, whatever precision the
        // caller stores.
        if (tf != null) tf.setText(CommonFun.StringFormatDefine(value, 0.01));
        return value;
    }

    //draws big 3D kind frame
    public void draw3DFrame(Graphics g, int x, int y, int w, int h) {
        // Draws two-pixel lines on the top and left edges in the dark color, an outer line on x, y
        // and an inner one 1 pixel inside.
        g.setColor(col_frame_dark);  //from top left
        g.drawLine(x + 1, y + 1, x + w - 1, y + 1);
        g.drawLine(x + 1, y + 1, x + 1, y + h - 1);
        g.drawLine(x, y, x + w, y);
        g.drawLine(x, y, x, y + h);
        // The right and bottom edges get the light color, also two pixels thick. For x = 10, y =
        // 20, w = 100, h = 50 they fall on columns 109 and 110 and rows 69 and 70, so dark
        // top-left and light bottom-right give an inset look.
        g.setColor(col_frame_light);  //from bottom right
        g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 1);
        g.drawLine(x + w, y, x + w, y + h);
        g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
        g.drawLine(x, y + h, x + w, y + h);

    }            // black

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
		g.dispose(); g0.dispose(); g2.dispose(); g3.dispose();
	}

	/**
	 * Plots event ii for all three fragments as energy e against angle th in degrees; the color is
	 * set on the screen context and all three image contexts before anything is drawn.
	 */
	public void drawEventOnNormalPlot(Color Color_curr_x, int ii, _3BodyKinematics _bodyKinematics, boolean frgNotFilled ) {
		Graphics draw_graphic_Frg1 = image_Frg1.getGraphics();
		Graphics draw_graphic_Frg2 = image_Frg2.getGraphics();
		Graphics draw_graphic_Frg3 = image_Frg3.getGraphics();
		Graphics draw_graphic_ = this.getGraphics();
		draw_graphic_.setColor( Color_curr_x );
		draw_graphic_Frg1.setColor( Color_curr_x );
		draw_graphic_Frg2.setColor( Color_curr_x );
		draw_graphic_Frg3.setColor( Color_curr_x );
		int dotSize, dotCenter;
		boolean filled = frgNotFilled ;
		// frgNotFilled true gives a 2-pixel filled square, false a 4-pixel outline; dotCenter is
		// half the size, so the square sits centered on the point.
		if (filled) {
			dotSize = 2;
			dotCenter = 1;
		} else {
			dotSize = 4;
			dotCenter = 2;
		}

		double tx1 = radTodeg * _bodyKinematics.th[0][ii];
		double ty1 = _bodyKinematics.e[0][ii];
		// Linear scaling to pixels: with lx_frg1 = 200, Xmin_frg1 = 0 and Xmax_frg1 = 180, an
		// angle of 90 degrees gives px1 = 100; the int cast truncates toward zero.
		int px1 = (int) (lx_frg1 * (tx1 - Xmin_frg1) / (Xmax_frg1 - Xmin_frg1));
		int py1 = (int) (ly_frg1 * (ty1 - Ymin_frg1) / (Ymax_frg1 - Ymin_frg1));
		// Points outside the box on either axis are drawn nowhere, neither on screen nor in the
		// image; the edges themselves count as inside.
		if (px1 >= 0 && py1 >= 0 && px1 <= lx_frg1 && py1 <= ly_frg1) {
			if (CurrentPlot == 1) {
				int xReal = x0_frg1_real + px1;
				// Screen y grows downward, so py is subtracted from the bottom-edge origin to put
				// larger values higher.
				int yReal = y0_frg1_real - py1;
				if (filled) {
					draw_graphic_.fillRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				} else {
					draw_graphic_.drawRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				}
			}
			// The image copy is drawn whatever CurrentPlot is, so plots not on screen still
			// collect every point.
			int xImg = x0_frg1 + px1;
			int yImg = y0_frg1 - py1;
			if (filled) {
				draw_graphic_Frg1.fillRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			} else {
				draw_graphic_Frg1.drawRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			}
		}

		// Second fragment, same steps with the frg2 layout and range.
		tx1 = radTodeg * _bodyKinematics.th[1][ii];
		ty1 = _bodyKinematics.e[1][ii];
		int px2 = (int) (lx_frg2 * (tx1 - Xmin_frg2) / (Xmax_frg2 - Xmin_frg2));
		int py2 = (int) (ly_frg2 * (ty1 - Ymin_frg2) / (Ymax_frg2 - Ymin_frg2));
		if (px2 >= 0 && py2 >= 0 && px2 <= lx_frg2 && py2 <= ly_frg2) {
			if (CurrentPlot == 1) {
				int xReal = x0_frg2_real + px2;
				int yReal = y0_frg2_real - py2;
				if (filled) {
					draw_graphic_.fillRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				} else {
					draw_graphic_.drawRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				}
			}
			int xImg = x0_frg2 + px2;
			int yImg = y0_frg2 - py2;
			if (filled) {
				draw_graphic_Frg2.fillRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			} else {
				draw_graphic_Frg2.drawRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			}
		}

		// Third fragment, same steps with the frg3 layout and range.
		tx1 = radTodeg * _bodyKinematics.th[2][ii];
		ty1 = _bodyKinematics.e[2][ii];
		int px3 = (int) (lx_frg3 * (tx1 - Xmin_frg3) / (Xmax_frg3 - Xmin_frg3));
		int py3 = (int) (ly_frg3 * (ty1 - Ymin_frg3) / (Ymax_frg3 - Ymin_frg3));
		if (px3 >= 0 && py3 >= 0 && px3 <= lx_frg3 && py3 <= ly_frg3) {
			if (CurrentPlot == 1) {
				int xReal = x0_frg3_real + px3;
				int yReal = y0_frg3_real - py3;
				if (filled) {
					draw_graphic_.fillRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				} else {
					draw_graphic_.drawRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				}
			}
			int xImg = x0_frg3 + px3;
			int yImg = y0_frg3 - py3;
			if (filled) {
				draw_graphic_Frg3.fillRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			} else {
				draw_graphic_Frg3.drawRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			}
		}
		draw_graphic_.dispose(); draw_graphic_Frg1.dispose(); draw_graphic_Frg2.dispose(); draw_graphic_Frg3.dispose();
	} // drawEventOnNormalPlot()

	/**
	 * Plots event ii for each fragment at the Cartesian position (e cos th, e sin th), with th
	 * taken in radians, onto the three polar images.
	 */
	public void drawEventOnPolarPlot(Color Color_curr_x, int ii, _3BodyKinematics _bodyKinematics, boolean frgNotFilled ) {
		Graphics draw_graphic_Frg1_polar = image_Frg1_polar.getGraphics();
		Graphics draw_graphic_Frg2_polar = image_Frg2_polar.getGraphics();
		Graphics draw_graphic_Frg3_polar = image_Frg3_polar.getGraphics();
		Graphics draw_graphic_ = this.getGraphics();
		draw_graphic_.setColor( Color_curr_x );
		draw_graphic_Frg1_polar.setColor( Color_curr_x );
		draw_graphic_Frg2_polar.setColor( Color_curr_x );
		draw_graphic_Frg3_polar.setColor( Color_curr_x );
		int dotSize, dotCenter;
		boolean filled = frgNotFilled ;
		if (filled) {
			dotSize = 2;
			dotCenter = 1;
		} else {
			dotSize = 4;
			dotCenter = 2;
		}

		// In-plane fragments emitted with fi above 90 degrees are drawn below the beam axis
		double ex1 = _bodyKinematics.e[0][ii] * Math.cos( _bodyKinematics.th[0][ii]);
		// For e = 10 and th = 30 degrees, ex1 is about 8.66 and ey1 is 5, before any sign flip.
		double ey1 = _bodyKinematics.e[0][ii] *  Math.sin( _bodyKinematics.th[0][ii]);
		if ( _bodyKinematics.fi[0][ii] > Math.PI/2.0 && _bodyKinematics.InPlane ) ey1 = -ey1;
		int px1 = (int) (lx_frg1_plr * (ex1 - Xmin_frg1_plr) / (Xmax_frg1_plr - Xmin_frg1_plr));
		int py1 = (int) (ly_frg1_plr * (ey1 - Ymin_frg1_plr) / (Ymax_frg1_plr - Ymin_frg1_plr));
		// This box test compares absolute values, so a pixel offset anywhere from -lx to lx, and
		// from -ly to ly, is accepted, unlike the 0..lx test of the other two methods.
		if (Math.abs(px1) <= lx_frg1_plr && Math.abs(py1) <= ly_frg1_plr) {
			// Live drawing for the polar group needs CurrentPlot 2.
			if (CurrentPlot == 2) {
				int xReal = x0_frg1_real_plr + px1;
				int yReal = y0_frg1_real_plr - py1;
				if (filled) {
					draw_graphic_.fillRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				} else {
					draw_graphic_.drawRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				}
			}
			int xImg = x0_frg1_plr + px1;
			int yImg = y0_frg1_plr - py1;
			if (filled) {
				draw_graphic_Frg1_polar.fillRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			} else {
				draw_graphic_Frg1_polar.drawRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			}
		}

		// Second fragment, with its own fi check and the frg2 polar layout.
		ex1 = _bodyKinematics.e[1][ii] * Math.cos( _bodyKinematics.th[1][ii]);
		ey1 = _bodyKinematics.e[1][ii] *  Math.sin( _bodyKinematics.th[1][ii]);
		if ( _bodyKinematics.fi[1][ii] > Math.PI/2.0  && _bodyKinematics.InPlane ) ey1 = -ey1;
		int px2 = (int) (lx_frg2_plr * (ex1 - Xmin_frg2_plr) / (Xmax_frg2_plr - Xmin_frg2_plr));
		int py2 = (int) (ly_frg2_plr * (ey1 - Ymin_frg2_plr) / (Ymax_frg2_plr - Ymin_frg2_plr));
		if (Math.abs(px2) <= lx_frg2_plr && Math.abs(py2) <= ly_frg2_plr) {
			if (CurrentPlot == 2) {
				int xReal = x0_frg2_real_plr + px2;
				int yReal = y0_frg2_real_plr - py2;
				if (filled) {
					draw_graphic_.fillRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				} else {
					draw_graphic_.drawRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				}
			}
			int xImg = x0_frg2_plr + px2;
			int yImg = y0_frg2_plr - py2;
			if (filled) {
				draw_graphic_Frg2_polar.fillRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			} else {
				draw_graphic_Frg2_polar.drawRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			}
		}

		// Third fragment, with its own fi check and the frg3 polar layout.
		ex1 = _bodyKinematics.e[2][ii] * Math.cos( _bodyKinematics.th[2][ii]);
		ey1 = _bodyKinematics.e[2][ii] *  Math.sin( _bodyKinematics.th[2][ii]);
		if ( _bodyKinematics.fi[2][ii] > Math.PI/2.0  && _bodyKinematics.InPlane ) ey1 = -ey1;
		int px3 = (int) (lx_frg3_plr * (ex1 - Xmin_frg3_plr) / (Xmax_frg3_plr - Xmin_frg3_plr));
		int py3 = (int) (ly_frg3_plr * (ey1 - Ymin_frg3_plr) / (Ymax_frg3_plr - Ymin_frg3_plr));
		if (Math.abs(px3) <= lx_frg3_plr && Math.abs(py3) <= ly_frg3_plr) {
			if (CurrentPlot == 2) {
				int xReal = x0_frg3_real_plr + px3;
				int yReal = y0_frg3_real_plr - py3;
				if (filled) {
					draw_graphic_.fillRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				} else {
					draw_graphic_.drawRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				}
			}
			int xImg = x0_frg3_plr + px3;
			int yImg = y0_frg3_plr - py3;
			if (filled) {
				draw_graphic_Frg3_polar.fillRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			} else {
				draw_graphic_Frg3_polar.drawRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			}
		}

		draw_graphic_.dispose(); draw_graphic_Frg1_polar.dispose(); draw_graphic_Frg2_polar.dispose(); draw_graphic_Frg3_polar.dispose();
	} // drawEventOnPolarPlot()

	/**
	 * Plots event ii on the three angle-pair maps (first against second, first against third,
	 * second against third), all in degrees.
	 */
	public void drawEventOnThThPlot(Color Color_curr_x, int ii, _3BodyKinematics _bodyKinematics, boolean frgNotFilled ) {
		Graphics draw_graphic_th1th2 = image_th1th2.getGraphics();
		Graphics draw_graphic_th1th3 = image_th1th3.getGraphics();
		Graphics draw_graphic_th2th3 = image_th2th3.getGraphics();
		Graphics draw_graphic_ = this.getGraphics();
		draw_graphic_.setColor( Color_curr_x );
		draw_graphic_th1th2.setColor( Color_curr_x );
		draw_graphic_th1th3.setColor( Color_curr_x );
		draw_graphic_th2th3.setColor( Color_curr_x );
		int dotSize, dotCenter;
		boolean filled = frgNotFilled ;
		if (filled) {
			dotSize = 2;
			dotCenter = 1;
		} else {
			dotSize = 4;
			dotCenter = 2;
		}

		double tx1 = radTodeg * _bodyKinematics.th[0][ii];
		double ty1 = radTodeg * _bodyKinematics.th[1][ii]; // Th2
		// The later angle ty1 goes across with the X range, and the earlier angle tx1 goes up with
		// the Y range; for example th1 = 40 and th2 = 120 degrees, with both ranges 0..180 and lx
		// = ly = 180, give px1 = 120 and py1 = 40.
		int px1 = (int) (lx_th1th2 * ( ty1 - Xmin_th1th2) / (Xmax_th1th2 - Xmin_th1th2));
		int py1 = (int) (ly_th1th2 * (tx1 - Ymin_th1th2) / (Ymax_th1th2 - Ymin_th1th2));
		if (px1 >= 0 && py1 >= 0 && px1 <= lx_th1th2 && py1 <= ly_th1th2) {
			// Live drawing for the angle-pair group needs CurrentPlot 4.
			if (CurrentPlot == 4) {
				int xReal = x0_th1th2_real + px1;
				int yReal = y0_th1th2_real - py1;
				if (filled) {
					draw_graphic_.fillRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				} else {
					draw_graphic_.drawRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				}
			}
			int xImg = x0_th1th2 + px1;
			int yImg = y0_th1th2 - py1;
			if (filled) {
				draw_graphic_th1th2.fillRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			} else {
				draw_graphic_th1th2.drawRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			}
		}

		tx1 = radTodeg * _bodyKinematics.th[0][ii];
		ty1 = radTodeg * _bodyKinematics.th[2][ii]; // Th3
		// The third fragment's angle goes across and the first fragment's angle goes up, scaled
		// with the th1th3 ranges.
		int px2 = (int) (lx_th1th3 * (ty1 - Xmin_th1th3) / (Xmax_th1th3 - Xmin_th1th3));
		int py2 = (int) (ly_th1th3 * (tx1 - Ymin_th1th3) / (Ymax_th1th3 - Ymin_th1th3));
		if (px2 >= 0 && py2 >= 0 && px2 <= lx_th1th3 && py2 <= ly_th1th3) {
			if (CurrentPlot == 4) {
				int xReal = x0_th1th3_real + px2;
				int yReal = y0_th1th3_real - py2;
				if (filled) {
					draw_graphic_.fillRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				} else {
					draw_graphic_.drawRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				}
			}
			int xImg = x0_th1th3 + px2;
			int yImg = y0_th1th3 - py2;
			if (filled) {
				draw_graphic_th1th3.fillRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			} else {
				draw_graphic_th1th3.drawRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			}
		}

		tx1 = radTodeg * _bodyKinematics.th[1][ii];
		ty1 = radTodeg * _bodyKinematics.th[2][ii]; // Th3
		// The third fragment's angle goes across and the second fragment's angle goes up, scaled
		// with the th2th3 ranges.
		int px3 = (int) (lx_th2th3 * (ty1 - Xmin_th2th3) / (Xmax_th2th3 - Xmin_th2th3));
		int py3 = (int) (ly_th2th3 * (tx1 - Ymin_th2th3) / (Ymax_th2th3 - Ymin_th2th3));
		if (px3 >= 0 && py3 >= 0 && px3 <= lx_th2th3 && py3 <= ly_th2th3) {
			if (CurrentPlot == 4) {
				int xReal = x0_th2th3_real + px3;
				int yReal = y0_th2th3_real - py3;
				if (filled) {
					draw_graphic_.fillRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				} else {
					draw_graphic_.drawRect(xReal - dotCenter, yReal - dotCenter, dotSize, dotSize);
				}
			}
			int xImg = x0_th2th3 + px3;
			int yImg = y0_th2th3 - py3;
			if (filled) {
				draw_graphic_th2th3.fillRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			}
			else {
				draw_graphic_th2th3.drawRect(xImg - dotCenter, yImg - dotCenter, dotSize, dotSize);
			}
		}

		draw_graphic_.dispose(); draw_graphic_th1th2.dispose(); draw_graphic_th1th3.dispose(); draw_graphic_th2th3.dispose();
	}

   /**
    * Energy runs along the vertical axis, from kin.emin to kin.emax at the given index, and the
    * lab angle in degrees runs along the horizontal axis. The returned array is {x0, width_1, y0,
    * height_2, angle min, angle max, angle step, energy min, energy max, energy step}. The names
    * xmin/xmax hold the energy range and ymin/ymax the angle range.
    */
   public double[] drawNormalAxies(Graphics g, int width, int height, int index, _3BodyKinematics kin) {

      FontMetrics lf_metrics = this.getFontMetrics(lf);
      FontMetrics lf_small_metrics = this.getFontMetrics(lf_small);
      int x_shift = 5, y_shift = 5;
      int height_1 = lf_metrics.getHeight();
      double xmax = kin.emax[index], xmin = kin.emin[index];
      double ymax = radTodeg * kin.thmax[index];
      double ymin = radTodeg * kin.thmin[index];
      FormatedString_MS fs_yname = new FormatedString_MS("E\\_{lab}, MeV");
      FormatedString_MS fs_xname = new FormatedString_MS("\\g{q}\\_{lab}");
      // TicDefine returns an array whose elements 0, 1 and 2 are read below as rounded minimum,
      // maximum and tick step.
      double width_cur, axes[] = cm.TicDefine(xmin, xmax, 1), axes_1[] = cm.TicDefine(ymin, ymax, 1), ymax_1, ymin_1, y_scale_1, x_scale_1;
      ymax_1 = axes_1[1];
      ymin_1 = axes_1[0];
      if (ymin_1 < 0.0) ymin_1 = 0.0;
      y_scale_1 = axes_1[2];
      // Angle steps above 10 degrees snap to 15, 30, 45 or 90. For example, a step of 20 becomes
      // 30 and a step of 12 becomes 15, while steps of 10 or less are kept.
      if (axes_1[2] > 10.0) {
         y_scale_1 = 15;
         if (axes_1[2] > 19.0) {
            y_scale_1 = 30;
            if (axes_1[2] > 39.0) {
               y_scale_1 = 45;
               if (axes_1[2] > 59.0) {
                  y_scale_1 = 90;
               }
            }
         }
      }
      xmax = axes[1];
      xmin = axes[0];
      x_scale_1 = axes[2];
      if (xmin < 0.0) xmin = 0.0;
      g.setColor(col_bg_plot);
      g.fillRect(0, 0, width, height);

      String xs_1 = CommonFun.StringFormatDefine(xmax, x_scale_1);
      // The left margin is the width of the largest energy label, so the tick labels fit left of
      // the vertical axis.
      int x0 = x_shift + this.getFontMetrics(g.getFont()).stringWidth(xs_1) + 2;
      int width_1 = width - x0 - x_shift;
      // The origin is raised by 1.5 text lines plus the height of the angle axis name, leaving
      // room for the tick labels and the name below the axis.
      int y0 = height - 3 * height_1 / 2 - fs_xname.getHeight(g, lf_metrics, lf_small_metrics);
      int height_2 = y0 - fs_yname.getHeight(g, lf_metrics, lf_small_metrics) - y_shift;
      // below the reaction threshold: show a message instead of the axes
      if (kin.Ecm - kin.Qtot <= 0.0) {
         g.setFont(lf_bold);
         g.setColor(col_txt);
         String s_1 = "Collision energy E";
         String s_2 = "cm";
         String s_3 = " = ".concat(String.valueOf(CommonFun.StringFormatDefine(kin.Ecm, 0.01))).concat(" MeV is");
         // The width is measured on the joined sentence so the three pieces can be centred as one.
         // The subscript piece is drawn in the regular font half a line lower.
         width_cur = lf_metrics.stringWidth("Collision energy Ecm = ".concat(String.valueOf(CommonFun.StringFormatDefine(kin.Ecm, 0.01)))
               .concat(" MeV is"));
         x_shift = (int) (width - width_cur) / 2;
         y_shift = height / 2 - height_1 / 2;
         g.drawString(s_1, x_shift, y_shift);
         x_shift += lf_metrics.stringWidth(s_1);
         g.setFont(lf);
         g.drawString(s_2, x_shift, y_shift + height_1 / 2);
         x_shift += lf_metrics.stringWidth(s_2);
         g.setFont(lf_bold);
         g.drawString(s_3, x_shift, y_shift);
         s_1 = "below the reaction threshold (E";
         s_2 = "th";
         s_3 = " = ".concat(String.valueOf(CommonFun.StringFormatDefine(Math.abs(kin.Qtot), 0.01)).concat(" MeV)"));
         width_cur = lf_metrics.stringWidth("below the reaction threshold (Eth = "
               .concat(String.valueOf(CommonFun.StringFormatDefine(Math.abs(kin.Qtot), 0.01))).concat(" MeV)"));
         x_shift = (int) (width - width_cur) / 2;
         y_shift = height / 2 + height_1;
         g.drawString(s_1, x_shift, y_shift);
         x_shift += lf_metrics.stringWidth(s_1);
         g.setFont(lf);
         g.drawString(s_2, x_shift, y_shift + height_1 / 2);
         x_shift += lf_metrics.stringWidth(s_2);
         g.setFont(lf_bold);
         g.drawString(s_3, x_shift, y_shift);
         return new double[] { 0, 0, 0, 0, ymin_1, ymax_1, y_scale_1, xmin, xmax, x_scale_1 };
      }

      g.setFont(lf_small);
      g.setColor(col_txt);

      //x_axes 
      g.drawLine(x0, y0, x0 + width_1, y0);
      //y_axes
      g.drawLine(x0, y0, x0, y0 - height_2);
      // Energy ticks run upward from the origin. The loop is strictly less than xmax, so no label
      // is drawn at the top end.
      for (double x = xmin; x < xmax; x += x_scale_1) {
         y_shift = (y0 - (int) (height_2 * (x - xmin) / (xmax - xmin)));
         g.drawLine(x0 - 2, y_shift, x0, y_shift);
         String s_4 = CommonFun.StringFormatDefine(x, x_scale_1);
         x_shift = x0 - 3 - lf_small_metrics.stringWidth(s_4);
         g.drawString(s_4, x_shift, y_shift + height_1 / 3);
      }
      for (double y = ymin_1; y <= ymax_1; y += y_scale_1) {
         // Angle ticks run rightward. A tick that would land at or beyond the right end of the
         // axis is skipped.
         x_shift = (x0 + (int) (width_1 * (y - ymin_1) / (ymax_1 - ymin_1)));
         if (x_shift < x0 + width_1) {
            g.drawLine(x_shift, y0, x_shift, y0 + 4);
            String s_5 = CommonFun.StringFormatDefine(y, y_scale_1);
            width_cur = lf_small_metrics.stringWidth(s_5);
            y_shift = x_shift - (int) width_cur / 2;
            g.drawString(s_5, y_shift, y0 + 4 + height_1);
            // A small "o" drawn half a line higher serves as the degree mark after each angle
            // label.
            g.drawString("o", y_shift + (int) width_cur, y0 + 4 + height_1 / 2);
         }
      }
      fs_yname.drawString(g, x0, y0 - height_2, lf, lf_metrics, lf_small, lf_small_metrics);
      fs_xname.drawString(g, x0 + width_1 - fs_xname.getWidth(g, lf_metrics, lf_small_metrics) - 5, y0 + height_1
            + fs_xname.getHeight(g, lf_metrics, lf_small_metrics) + 5, lf, lf_metrics, lf_small, lf_small_metrics);
      // The title uses FormatedString_MS markup, with the mass number as a superscript before the
      // element symbol. When fixed[index][2] is set, the fixed lab phi angle, rounded to 0.1
      // degree, is appended. The title is drawn right-aligned at the top.
      String s_title = "\\^{".concat(String.valueOf(kin.m[index])).concat("}")
            .concat(String.valueOf(NucleusName.getElementSymbol(kin.z[index])));
      if (kin.fixed[index][2]) s_title = s_title.concat("(\\g{f}\\_{lab}=")
            .concat(String.valueOf(CommonFun.StringFormatDefine(radTodeg * kin.fi[index][0], 0.1))).concat("\\^{o})");
      FormatedString_MS fs_title = new FormatedString_MS(s_title);
      fs_title.drawString(g, width - fs_title.getWidth(g, lf_metrics, lf_small_metrics) - 5, fs_title.getHeight(g, lf_metrics,
          lf_small_metrics)
            + 5, lf, lf_metrics, lf_small, lf_small_metrics);
      return new double[] { x0, width_1, y0, height_2, ymin_1, ymax_1, y_scale_1, xmin, xmax, x_scale_1 };
   }

   /**
    * Draws a polar frame centred in the area: the radius is energy and the direction is the lab
    * angle. The returned array is {x_center, width_2, y_center, height_2, 0, emax, step, 0, emax,
    * step}. Below the threshold, the geometry slots hold 0 and 1 and the step slots hold -1.
    */
   public double[] drawPolarAxies(Graphics g, int width, int height, int index, _3BodyKinematics kin) {

      FontMetrics lf_metrics = this.getFontMetrics(lf);
      FontMetrics lf_small_metrics = this.getFontMetrics(lf_small);
      g.setColor(col_bg_plot);
      g.fillRect(0, 0, width, height);

      int x_center = width / 2;
      int y_center = height / 2;

      int height_1 = lf_metrics.getHeight();

      double ymax = kin.emax[index];
      double width_cur;
      String s_1;
      // below the reaction threshold: show a message instead of the axes
      if (kin.Ecm - kin.Qtot <= 0.0) {
         g.setFont(lf_bold);
         g.setColor(col_txt);
         s_1 = "Collision energy E";
         String s_2 = "cm";
         String s_3 = " = ".concat(String.valueOf(CommonFun.StringFormatDefine(kin.Ecm, 0.01))).concat(" MeV is");
         width_cur = lf_metrics.stringWidth("Collision energy Ecm = ".concat(String.valueOf(CommonFun.StringFormatDefine(
               kin.Ecm, 0.01))).concat(" MeV is"));
         x_center = (int) (width - width_cur) / 2;
         y_center = (height - height_1) / 2;
         g.drawString(s_1, x_center, y_center);
         x_center += lf_metrics.stringWidth(s_1);
         g.setFont(lf);
         g.drawString(s_2, x_center, y_center + height_1 / 2);
         x_center += lf_metrics.stringWidth(s_2);
         g.setFont(lf_bold);
         g.drawString(s_3, x_center, y_center);
         s_1 = "below the reaction threshold (E";
         s_2 = "th";
         s_3 = " = ".concat(String.valueOf(CommonFun.StringFormatDefine(Math.abs(kin.Qtot), 0.01)).concat(" MeV)"));
         width_cur = lf_metrics.stringWidth("below the reaction threshold (Eth = ".concat(String.valueOf(CommonFun.StringFormatDefine(
               Math.abs(kin.Qtot), 0.01))).concat(" MeV)"));
         x_center = (int) (width - width_cur) / 2;
         y_center = height / 2 + height_1;
         g.drawString(s_1, x_center, y_center);
         x_center += lf_metrics.stringWidth(s_1);
         g.setFont(lf);
         g.drawString(s_2, x_center, y_center + height_1 / 2);
         x_center += lf_metrics.stringWidth(s_2);
         g.setFont(lf_bold);
         g.drawString(s_3, x_center, y_center);
         return new double[] { 0, 1, 0, 1, 0, 0, -1, 0, 1, -1 };
      }
      // width / 2 uses integer division before it is widened, so odd widths lose half a pixel.
      double width_2 = width / 2;
      double height_2 = height / 2;
      double x_scale_1, axes[] = cm.TicDefine(0.0, ymax, 1), xmin_1, ymin_1 = 0.0, xmax_1 = axes[1];
      x_scale_1 = axes[2];
      double x, y;
      int dx;
      g.setColor(col_grid);
      y = x_scale_1;
      // One grid circle is drawn per tick step, scaled so the rounded maximum energy reaches half
      // the width. For example, width 400, max 50 and step 10 give radii of 40, 80, 120, 160 and
      // 200.
      while (y <= xmax_1) {
         x = (int) (width_2 * y / xmax_1);
         g.drawOval((int) (x_center - x), (int) (y_center - x), 2 * (int) x, 2 * (int) x);
         y += x_scale_1;
      }
      y = 0;
      // Spokes are drawn every 30 degrees as full diameters of length 2 * width, reaching past the
      // panel edges. Angles from 180 degrees on retrace lines that are already drawn.
      while (y <= 2.0 * Math.PI) {
         xmin_1 = (int) (width * Math.cos(y));
         ymin_1 = (int) (width * Math.sin(y));
         g.drawLine((int) (x_center - xmin_1), (int) (y_center - ymin_1), (int) (x_center + xmin_1), (int) (y_center + ymin_1));
         y += 30.0 * degTorad;
      }
      g.setColor(col_txt);
      g.setFont(lf);
      // x_center - x_center is 0, so the "beam" label and its three-pixel-thick arrow with a head
      // sit at the left edge on the horizontal centre line.
      g.drawString("beam", x_center - x_center + 3, y_center + height_1);
      width_cur = lf_metrics.stringWidth("beam");
      g.drawLine(x_center - x_center, y_center, x_center - x_center + (int) width_cur, y_center);
      g.drawLine(x_center - x_center, y_center + 1, x_center - x_center + (int) width_cur - 1, y_center + 1);
      g.drawLine(x_center - x_center, y_center - 1, x_center - x_center + (int) width_cur - 1, y_center - 1);
      g.drawLine(x_center - x_center + (int) width_cur, y_center, x_center - x_center + (int) width_cur - 5, y_center - 5);
      g.drawLine(x_center - x_center + (int) width_cur, y_center, x_center - x_center + (int) width_cur - 5, y_center + 5);

      g.setFont(lf_small);
      y = x_scale_1;
      width_cur = 0;
      dx = 1;
      // Energy labels go downward from the centre (dx = 1) unless m[1] < m[0], in which case they
      // go upward. The "E, MeV" label follows the same side.
      if (kin.m[1] - kin.m[0] < 0) dx = -1;
      // Labels are drawn only while the scaled radius stays inside half the height, so none fall
      // off the panel.
      while (width_2 * y / xmax_1 < height_2) {
         s_1 = CommonFun.StringFormatDefine(y, x_scale_1);
         String s_2 = "".concat(String.valueOf(s_1));
         g.drawString(s_2, x_center - lf_small_metrics.stringWidth(s_2) - 2, y_center + dx * (int) (width_2 * y / xmax_1) + height_1 / 3);
         y += x_scale_1;

      }
      g.setFont(lf);
      g.drawString("E, MeV", x_center + 3, y_center + dx * (int) height_2 + ((dx > 0) ? -3 : height_1));

      width_cur = lf_metrics.stringWidth("30o");
      x = x_center + width_2 - width_cur - 5;
      // 0.5773503 = tan(30 deg)
      y = y_center - (int) (width_2 * 0.5773503);
      // If the 30-degree label would sit above 1.5 text lines from the top, it is pinned there and
      // x is recomputed from height_2 / tan 30. It is then clamped so the label fits inside the
      // right edge.
      if (y < 3 * height_1 / 2) {
         y = 3 * height_1 / 2;
         x = x_center + (int) (height_2 / 0.5773503);
      }
      if (x > x_center + width_2 - width_cur) {
         x = x_center + width_2 - width_cur;
      }
      s_1 = "30";
      g.drawString(s_1, (int) x, (int) y);
      // y + 2 * (y_center - y) mirrors the label across the centre line, placing a second "30"
      // below it.
      g.drawString(s_1, (int) x, (int) (y + 2 * (y_center - y) + height_1));

      dx = lf_metrics.stringWidth(s_1);
      g.setFont(lf_small);
      s_1 = "o";
      g.drawString(s_1, (int) x + dx, (int) y - height_1 / 2);
      // Degree marks follow both copies, and a "_" is drawn just left of the lower copy.
      g.drawString(s_1, (int) x + dx, (int) (y + 2 * (y_center - y)) + height_1 / 2);
      s_1 = "_";
      g.drawString(s_1, (int) x - lf_small_metrics.stringWidth(s_1), (int) (y + 2 * (y_center - y)) + 2 * height_1 / 3);

      s_1 = "\\^{".concat(String.valueOf(kin.m[index])).concat("}").concat(String.valueOf(NucleusName.getElementSymbol(kin.z[index])));
      if (kin.fixed[index][2]) s_1 = s_1.concat("(\\g{f}\\_{lab}=").concat(
            String.valueOf(CommonFun.StringFormatDefine(radTodeg * kin.fi[index][0], 0.1))).concat("\\^{o})");
      FormatedString_MS fs_title = new FormatedString_MS(s_1);
      fs_title.drawString(g, 5, fs_title.getHeight(g, lf_metrics, lf_small_metrics) + 5, lf, lf_metrics, lf_small, lf_small_metrics);
      // The returned ranges always start at 0 and end at the rounded maximum energy for both slot
      // groups.
      return new double[] { x_center, width_2, y_center, height_2, 0, xmax_1, x_scale_1, 0, xmax_1, x_scale_1 };
   }

   /**
    * Needs the applet to be displayable, because Component.createImage returns null otherwise. The
    * fonts act as f_1 for headings, f_2 for symbols and values, and f_3 for subscripts,
    * superscripts and reference notes.
    */
   public void DrawSomeProperties(int width, int height, Font f_1, Font f_2, Font f_3) {
      image_Properties = createImage(width, height);
      Graphics g = image_Properties.getGraphics();
      FontMetrics fm_2 = this.getFontMetrics(f_2);
      FontMetrics fm_1 = this.getFontMetrics(f_1);
      String str;
      // The baseline starts one f_1 line plus 5 pixels down from the top. Each drawn piece
      // advances x_shift by its own width in the font it was drawn with.
      int x_shift = 5, y_shift = fm_1.getHeight() + 5;
      g.setColor(col_bg_dialog);
      g.fillRect(0, 0, width, height);
      g.setColor(col_txt);
      g.setFont(f_1);
      str = "Grazing collision";
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_3);
      str = " ( [4], p.7 )";
      // Reference notes are raised, and "gr" subscripts are lowered, by half an f_2 line height.
      g.drawString(str, x_shift, y_shift - fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_1);
      str = ": ";
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_2);
      str = theta;
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_3);
      str = "gr";
      g.drawString(str, x_shift, y_shift + fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_2);
      str = " ~ ";
      // " ~ " is drawn twice, one pixel above and one below the baseline, to give a doubled tilde.
      // The same pattern is used before each value.
      g.drawString(str, x_shift, y_shift + 1);
      g.drawString(str, x_shift, y_shift - 1);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      // The grazing angle is shown with " deg", followed by the b symbol whose subscript is drawn
      // next.
      str = String.valueOf(CommonFun.StringFormatDefine(th_gr, 10.1)).concat(" deg,   b");
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_3);
      str = "gr";
      g.drawString(str, x_shift, y_shift + fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_2);
      str = " ~ ";
      g.drawString(str, x_shift, y_shift + 1);
      g.drawString(str, x_shift, y_shift - 1);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      str = String.valueOf(CommonFun.StringFormatDefine(b_gr, 0.1)).concat(" fm,   L");
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_3);
      str = "gr";
      g.drawString(str, x_shift, y_shift + fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_2);
      str = " ~ ";
      g.drawString(str, x_shift, y_shift + 1);
      g.drawString(str, x_shift, y_shift - 1);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      str = "".concat(String.valueOf(L_gr)).concat(" h");
      g.drawString(str, x_shift, y_shift);
      x_shift = 5;
      // The second line starts one f_1 line plus half an f_2 line plus 5 pixels below the first,
      // leaving room for the lowered subscripts.
      y_shift += fm_1.getHeight() + fm_2.getHeight() / 2 + 5;
      g.setColor(col_txt);
      g.setFont(f_1);
      str = "Coulomb barrier";
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_3);
      str = " ( [4], p.326 )";
      g.drawString(str, x_shift, y_shift - fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_1);
      str = ": ";
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_2);
      str = "V";
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str) + 1;
      // subscript "C" and superscript "B" share the same x position
      g.setFont(f_3);
      str = "C";
      g.drawString(str, x_shift, y_shift + fm_2.getHeight() / 2);
      // The measured width is discarded, so x_shift is not advanced and the "B" superscript is
      // stacked above the "C" subscript at the same x.
      getFontMetrics(g.getFont()).stringWidth(str);

      g.setFont(f_3);
      str = "B";
      g.drawString(str, x_shift, y_shift - fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);

      g.setFont(f_2);
      str = " ~ ";
      g.drawString(str, x_shift, y_shift + 1);
      g.drawString(str, x_shift, y_shift - 1);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);

      str = String.valueOf(CommonFun.StringFormatDefine(V_Bass, 0.1)).concat(" MeV,   R");
      g.drawString(str, x_shift, y_shift);
      // One extra pixel separates the R symbol from its stacked sub- and superscripts, matching
      // the spacing used after V.
      x_shift += getFontMetrics(g.getFont()).stringWidth(str) + 1;
      g.setFont(f_3);
      str = "C";
      g.drawString(str, x_shift, y_shift + fm_2.getHeight() / 2);
      getFontMetrics(g.getFont()).stringWidth(str);

      g.setFont(f_3);
      str = "B";
      g.drawString(str, x_shift, y_shift - fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);

      g.setFont(f_2);
      str = " ~ ";
      g.drawString(str, x_shift, y_shift + 1);
      g.drawString(str, x_shift, y_shift - 1);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);

      // The radius closes the line in fm. Nothing is drawn after it, and image_Properties holds
      // the finished panel.
      str = String.valueOf(CommonFun.StringFormatDefine(R_Bass, 0.1)).concat(" fm");
      g.drawString(str, x_shift, y_shift);
      g.dispose();
   }
	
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
    g.dispose();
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
	       			* Math.sqrt(2.0*o.M[0]*o.Elab/Constants.h2_mn);
	       	double k2 = Math.sqrt(2.0*(o.m[0]+o.m[1])*o.m[2]*(o.Ecm - o.Qtot)
	       			/ (o.M[0] + o.M[1])/Constants.h2_mn);
	       	double k3 = Math.sqrt(2.0*o.m[2]*o.e[2][0]/Constants.h2_mn);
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
	        		* Math.sqrt(2.0*o.M[0]* o.Elab/Constants.h2_mn)
	        		/ Math.sqrt(2.0*(o.m[0]+o.m[1])* (o.m[2]) * (o.Ecm -o.Qtot) /
	        				(o.M[0] +o.M[1])/Constants.h2_mn);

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
    		o.P0 = Math.sqrt(2.0*o.M[0]*o.Elab/Constants.h2_mn);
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
                mex_fragm1 < -1e+49 || mex_fragm2 < -1e+49 || mex_fragm3 < -1e+49 )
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
                (m1+m2)/(m1+m2)*Constants.h2_mn/(m1*m2/(m1+m2)));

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
        double ainverse=Constants.h2_mn;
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

    }
    
    /**
     * Takes th[i], p[i], e[i], p[j] and e[j] as known, gets e[k] and p[k] from energy balance,
     * then solves th[k] and finally th[j]; th[j] starts at -1 so an unset angle is recognisable.
     */
    public static boolean in_Plane_Scenario_2(_3BodyKinematics kin, int i, int j, int k){
        double y[]={-1.0,-1.0};
        int Nsol=0;
        // th[] should be nonegative
        int s[]= new int[3];
        // s[u] is +1 when fi[u][0] is below pi/2 and -1 otherwise, the signed side of the beam for
        // each particle's transverse momentum.
        for(int u=0;u<3; u++) 
          if (kin.fi[u][0]<(0.5*Math.PI)) s[u]+= 1; else s[u]+= -1;

        kin.th[j][0] = -1.0;
        kin.th[j][1] = -1.0;
        kin.FewPosibility=false;
        kin.NPosibility=1;

        double y2 = s[i]*kin.p[i][0]*Math.sin(kin.th[i][0]); // coef in sin(th[k])
        double y3 = s[j]*kin.p[j][0];
        double y4 = kin.p[i][0]*Math.cos(kin.th[i][0]); 
        double y5 = kin.p[j][0];
        kin.e[k][0]=kin.Elab-kin.Qtot-kin.e[i][0]-kin.e[j][0];
        if (kin.e[k][0]<0) return false;
        // A negative e[k] was rejected just above, so the square root always gets a non-negative
        // argument.
        kin.p[k][0]=Math.sqrt(2.0*kin.m[k]*kin.e[k][0]/Constants.h2_mn);
        // a*sin(th[k])+b*cos(th[k])+c=0
        double a=2.0*s[k]*kin.p[k][0]*y2;
        double b=-2.0*(kin.P0-y4)*kin.p[k][0];
        double c=kin.P0*kin.P0+kin.p[k][0]*kin.p[k][0]+kin.p[i][0]*kin.p[i][0]
                   -2.0*kin.P0*y4-y3*y3;
        // With x = cos th[k], squaring a*sin = -(b*x+c) gives A*x^2 + B*x + C = 0; for a=3, b=4,
        // c=-5 this is 25x^2 - 40x + 16 = 0, so x = 0.8.
        double A=a*a+b*b;
        double B=2.0*b*c;
        double C=c*c-a*a;
        // Coefficients are divided by A before root2; when A is zero the equation is linear in x,
        // and when B is also zero y keeps its -1 entries.
        if (Math.abs(A)>0) root2(B/A,C/A,y); else
          if(Math.abs(B)>0) y[0]=-C/B;
        
        double z1;
        boolean cond1,cond2;
        cond1=false;
        cond2=false;
        // Squaring admits roots where sin th[k] has the wrong sign, so each acos angle is put back
        // into the unsquared equation and kept only if the residual is at most 1e-9 of
        // |a|+|b|+|c|, room for rounding; in the example, acos(0.8) has sine 0.6 and
        // 3*0.6 + 4*0.8 - 5 = 0.
        if (Math.abs(y[0])<=1.0) {
           z1=Math.acos(y[0]);
           double er=Math.abs(a*Math.sin(z1)+b*Math.cos(z1)+c);
           if (er<=1.0e-9*(Math.abs(a)+Math.abs(b)+Math.abs(c))) {cond1=true; y[0]=z1;}
        }
        if (Math.abs(y[1])<=1.0) {
           z1=Math.acos(y[1]);
           double er=Math.abs(a*Math.sin(z1)+b*Math.cos(z1)+c);
           if (er<=1.0e-9*(Math.abs(a)+Math.abs(b)+Math.abs(c))) {cond2=true; y[1]=z1;}
        }
        boolean res=true;
        // One surviving root fills slot 0; two fill slots 0 and 1 and set NPosibility to 2.
        if (cond1 && !cond2) kin.th[k][0]=y[0]; else
        if (cond2 && !cond1) kin.th[k][0]=y[1]; else
        if (cond1 && cond2) {
          kin.FewPosibility=true; kin.NPosibility = 2;
          kin.th[k][0]=y[0]; kin.th[k][1]=y[1];
        } else res=false;
        if (res) {
          // With zero p[j], j has no direction, so th[j] is set to 0.
          if (Math.abs(y5)==0) kin.th[j][0]=0; 
          else {
           boolean fl1=true,fl2=true;
           double xx =(kin.P0-y4-kin.p[k][0]*Math.cos(kin.th[k][0]))/y5;  // cos[tetha[j]]
           if (Math.abs(xx)<=1.0) kin.th[j][0]=Math.acos(xx); else {
                fl1=false; 
                // A first root with no valid th[j] only aborts when there is no second root left
                // to try.
                if (!kin.FewPosibility) res=false;
           }
           if (kin.FewPosibility) {
               // Both solutions share the energy and momentum of k; only its angle differs between
               // slots.
               kin.p[k][1]=kin.p[k][0];
               kin.e[k][1]=kin.e[k][0];
               xx =(kin.P0-y4-kin.p[k][1]*Math.cos(kin.th[k][1]))/y5;
               if (Math.abs(xx)<=1.0) kin.th[j][1]=Math.acos(xx); else {
                  fl2=false;
                  // If the second root yields no valid th[j], the count falls back to one.
                  kin.FewPosibility=false; kin.NPosibility=1;
               }
            }
            // If only the second root yields a valid th[j], it moves to slot 0.
            if (!fl1 && fl2) {kin.th[k][0]=kin.th[k][1]; kin.th[j][0]=kin.th[j][1]; kin.th[j][1]=-1.0; kin.FewPosibility=false; kin.NPosibility=1;}
            if (!fl1 && !fl2) res=false;
          }
        }
        return res;
     }
     //******************************************************************
     public static boolean in_Plane_Scenario_4(_3BodyKinematics kin, int i,
                                               int j, int k){
         
       // Same scheme as scenario 2 with roles swapped: e[j] and p[j] come from energy balance,
       // th[k] from the equation with th[i] eliminated, and th[i] from the longitudinal balance.
       boolean res=false;
       // th[i] should be nonegative
       int s[]= new int[3];
       for(int u=0;u<3; u++) 
         if (kin.fi[u][0]<(0.5*Math.PI)) s[u]+= 1; else s[u]+= -1;
       kin.th[i][0] = -1.0;
       kin.th[i][1] = -1.0;
       double y2 = s[i]*kin.p[i][0];
       double y3 = s[j]*Math.sin(kin.th[j][0]);
       double y4 = s[k]*kin.p[k][0]; 
       double y5 = kin.p[i][0];
       double y6 = Math.cos(kin.th[j][0]);
       double y7 = kin.p[k][0];
       kin.e[j][0]=kin.Elab-kin.Qtot-kin.e[i][0]-kin.e[k][0];
       if (kin.e[j][0]<0) return false;
       kin.p[j][0]=Math.sqrt(2.0*kin.m[j]*kin.e[j][0]/Constants.h2_mn);
       // a*sin(th[k])+b*cos(th[k])+c=0
       double a=2.0*y3*kin.p[j][0]*y4;
       double b=-2.0*(kin.P0-y6*kin.p[j][0])*y7;
       double c=kin.p[j][0]*kin.p[j][0]+kin.p[k][0]*kin.p[k][0]+kin.P0*kin.P0-
                   kin.p[i][0]*kin.p[i][0]-2.0*kin.P0*y6*kin.p[j][0];
       double A=a*a+b*b;
       double B=2.0*b*c;
       double C=c*c-a*a;
       // D is the discriminant of A*x^2 + B*x + C with x = cos th[k]; magnitudes below 1e-15 count
       // as a double root.
       double D=B*B-4.0*A*C;
       if (Math.abs(D)<1.0e-15) D=0;
       
       double z1,z2;
       boolean cond1,cond2;
       if (D>=0 && Math.abs(A)>1.0e-15) {
           D=Math.sqrt(D);
           kin.FewPosibility=false;
           kin.NPosibility=1;
           res=true;
           cond1=false;
           cond2=false;
           // 0.5*(-B ± sqrt D)/A is the quadratic formula; each root is then checked against the
           // unsquared equation.
           z1=0.5*(-B+D)/A;
           if (Math.abs(z1)<=1.0) {
             z1=Math.acos(z1);
             double er=Math.abs(a*Math.sin(z1)+b*Math.cos(z1)+c);
             if (er<=1.0e-9*(Math.abs(a)+Math.abs(b)+Math.abs(c))) {cond1=true; }
           }
           z2=0.5*(-B-D)/A;
           if (Math.abs(z2)<=1.0) {
              z2=Math.acos(z2);
             double er=Math.abs(a*Math.sin(z2)+b*Math.cos(z2)+c);
             if (er<=1.0e-9*(Math.abs(a)+Math.abs(b)+Math.abs(c))) {cond2=true; }
           }
           if (cond1 && !cond2) kin.th[k][0]=z1; else
             if (cond2 && !cond1) kin.th[k][0]=z2; else
               if (cond1 && cond2) {
                  kin.FewPosibility=true; kin.NPosibility=2;
                  kin.th[k][0]=z1;
                  kin.th[k][1]=z2;
               } else res=false;
        }
     
       // With A near zero the equation is linear, x = -C/B, and the test on B - A then requires B
       // to be clearly nonzero; this branch stores th[k][0] before the residual decides res.
       if (Math.abs(A)<1.0e-15 && Math.abs(B-A)>1.0e-3) {
        z1=-C/B;
        if (Math.abs(z1)<=1.0) {
           z1=Math.acos(z1);
           kin.th[k][0]=z1;
           double er=Math.abs(a*Math.sin(z1)+b*Math.cos(z1)+c);
           if (er<=1.0e-15) res=true; else res=false;
        } else res=false;
       } 
       
       if (res) {
         // With zero p[i], th[i] is set to 0 in both slots.
         if (Math.abs(y5)<1.0e-15) {kin.th[i][0]=0; kin.th[i][1]=0; }
         else {
            boolean fl1=true,fl2=true;;
            double cont =(kin.P0-y6*kin.p[j][0]-y7*Math.cos(kin.th[k][0]))/y5;  // cos[tetha[i]]
            if (Math.abs(cont)<=1.0) kin.th[i][0]=Math.acos(cont); else {
                  fl1=false; 
                  if (!kin.FewPosibility) res=false;
            }
           if (kin.FewPosibility) {
               kin.p[j][1]=kin.p[j][0];
               kin.e[j][1]=kin.e[j][0];
               cont =(kin.P0-y6*kin.p[j][1]-y7*Math.cos(kin.th[k][1]))/y5; 
                if (Math.abs(cont)<=1.0) kin.th[i][1]=Math.acos(cont); else {
                  fl2=false;
                  kin.FewPosibility=false; kin.NPosibility=1;
               }
            }
          if (!fl1 && fl2) {kin.th[k][0]=kin.th[k][1]; kin.th[i][0]=kin.th[i][1]; kin.th[i][1]=-1.0; kin.FewPosibility=false; kin.NPosibility=1;}
          if (!fl1 && !fl2) res=false;
         }
       }
         
     
     return res;
    }
     //*****************************************************************
     public static boolean in_Plane_Scenario_5(_3BodyKinematics kin, int i,
                                               int j, int k){
    // Takes th[j], th[k], p[i] and e[i] as known and solves p[k] as a root of a quartic, so up to
    // four solutions occupy slots 0 to 3; p[k][t] is preset to -1 and stays so in any rejected
    // slot.
    double y[]={-1.0,-1.0,-1.0,-1.0};   
    boolean res=false;
    kin.FewPosibility=false;
    kin.NPosibility=1;
    for(int t=0;t<4; t++) kin.p[k][t]=-1.0;

    double[] y0= new double[3];
    // Here each particle is weighted by cos(fi) itself rather than by its sign.
    for(int s=0;s<3; s++) y0[s]=Math.cos(kin.fi[s][0]);
    double r=y0[j]*kin.th[j][0]-y0[k]*kin.th[k][0];
    double a=Math.cos(2.0*r);
    double b=Math.cos(r);
    double e=1.0*kin.m[j]/kin.m[k];
    double y2=y0[i]*kin.p[i][0];
    double y3=y0[j]*Math.sin(kin.th[j][0]);
    double y4=y0[k]*Math.sin(kin.th[k][0]); 
    double y5=kin.p[i][0];
    double y6=Math.cos(kin.th[j][0]);
    double y7=Math.cos(kin.th[k][0]);

    // z1 is the energy left after particle i, scaled so that p[j]^2 + (m[j]/m[k])*p[k]^2 = z1,
    // which the loop below uses to get p[j]^2.
    double z1=2.0*kin.m[j]*(kin.Elab-kin.e[i][0]-kin.Qtot)/Constants.h2_mn;
    
    double a0=y2*y2-z1-kin.P0*kin.P0;
    
    // polynomial in p[k]: a1*x^4+a2*x^3+a3*x^2+a4*x+a5=0
    double a1=-1-e*e-2*e*a;
    double a2=4.0*kin.P0*(y7*(1-e)+2*e*y6*b);
    double a3=4*z1*b*b-4.0*kin.P0*kin.P0*(e*y6*y6+y7*y7)+2.0*(1-e)*a0;
    double a4=-4.0*kin.P0*(2*y6*z1*b+y7*a0);
    double a5=4.0*kin.P0*kin.P0*y6*y6*z1-a0*a0;
    int NSol;
    // The degree drops while leading coefficients fall below 1e-15; if the linear coefficient does
    // too, false is returned with no solution.
    if (Math.abs(a1)>1.0e-15) {
        NSol=root4(a2/a1,a3/a1,a4/a1,a5/a1,y); 
    } else if (Math.abs(a2)>1.0e-15) {
             NSol=root3(a3/a2,a4/a2,a5/a2,y);
           } else if (Math.abs(a3)>1.0e-15) {
               NSol=root2(a4/a3,a5/a3,y);
             } else if (Math.abs(a4)>1.0e-15) {
                 NSol=1;
                 y[0]=-a5/a4;
               } else return res;

    // f is the p[k] at which p[j]^2 reaches zero, so roots outside 0 to f are rejected; z1 = 8
    // with m[k] = 2*m[j] gives f = 4.
    double f=Math.sqrt(z1*kin.m[k]/kin.m[j]);
    int n=NSol;

  // Rejected roots lower n but are not compacted: a survivor keeps its root index t, so the valid
  // slots need not be the first NPosibility ones.
  for(int t=0;t<NSol; t++) {
      if (y[t]<0 || y[t]>f) {n=n-1; continue; }
      // p[j][t] holds p[j]^2 here and the energy is taken before the square root; 20.900793805 is
      // half of 41.80158761, so this inverts the momentum formula.
      kin.p[j][t]=z1-(y[t]*y[t]*kin.m[j])/kin.m[k];
      kin.e[j][t]=20.900793805*kin.p[j][t]/kin.m[j];
      if (kin.e[j][t]<0) {n=n-1; continue; }
      kin.p[j][t]=Math.sqrt(kin.p[j][t]);
      double dif=Math.abs(y5);
      if (dif<1.0e-15) kin.th[i][t]=0;
      else {
        double cont =(kin.P0-y6*kin.p[j][t]-y7*y[t])/y5;  // cos[tetha[i]]
        if (Math.abs(cont)<=1.0) kin.th[i][t]=Math.acos(cont); else {
               n=n-1; continue; 
        }
     }
     kin.p[k][t]=y[t];
     kin.e[k][t]=20.900793805*y[t]*y[t]/kin.m[k];
     res=true;
    } // t
     kin.NPosibility=n;
     if (kin.NPosibility>1) kin.FewPosibility=true;
     return res;
   }
  //*******************************************************************************
  //********************************************************************************
  public static boolean in_Plane_Scenario_6(_3BodyKinematics kin, int i,
                                               int j, int k){
    // Takes all three angles as known and solves the three momentum magnitudes from the two
    // momentum balances and energy balance, giving up to two solutions from a quadratic.
    double conFp2=Constants.h2_mn;
    double e1,e2,c1,c2,X,Y;
    double[] y=new double[2];
    int NewSol=0;
    kin.FewPosibility=false;
    kin.NPosibility=1;
    for(int t=0;t<4; t++) kin.p[i][t]=-1.0;
    
    double[] y1= new double[3];
    for(int t=0;t<3; t++) {
      if (kin.fi[t][0]<(0.5*Math.PI)) y1[t]=1.0; else y1[t]=-1.0;
    } 
    // c and d are differences of signed in-plane angles; if both vanish all three directions
    // coincide and the momenta cannot be separated.
    double c=y1[i]*kin.th[i][0]-y1[j]*kin.th[j][0];
    double d=y1[i]*kin.th[i][0]-y1[k]*kin.th[k][0];
    if (Math.abs(c)<1.0e-15 && Math.abs(d)<1.0e-15) return false;
    // When i and j share a direction their transverse terms merge, so p[k] follows from the
    // balances alone and p[i] = -p[j] - p[k]*fk/fj; fj and cj are built from th[i].
    if (Math.abs(c)<1.0e-15) {
       double fj=y1[i]*Math.sin(kin.th[i][0]);
       double fk=y1[k]*Math.sin(kin.th[k][0]);
       double cj=Math.cos(kin.th[i][0]);
       double ck=Math.cos(kin.th[k][0]);
       kin.p[k][0]=kin.P0*fj/(fj*ck-cj*fk);
       if (kin.p[k][0]<0) return false;
       kin.e[k][0]=0.5*conFp2*kin.p[k][0]*kin.p[k][0]/kin.m[k];
       e1=kin.Elab-kin.Qtot-kin.e[k][0];   // this is E1_1+E2_2+E3_2/2
       // Substituting p[i] into e[i] + e[j] = e1 gives c1*p[j]^2 + c2*p[j] + e2 - e1 = 0.
       c1=0.5*conFp2*(1.0/kin.m[i]+1.0/kin.m[j]);
       c2=conFp2*kin.p[k][0]*fk/(fj*kin.m[i]);
       e2=0.5*conFp2*fk*fk*kin.p[k][0]*kin.p[k][0]/(fj*fj*kin.m[i]);
       int nn=root2(c2/c1,(e2-e1)/c1, y);
       if (nn==0) return false;
       int n=nn;
       for(int t=0; t<nn; t++){
             kin.p[i][t]=-1;
             kin.p[j][t]=y[t];
             kin.p[k][t]=kin.p[k][0];
             // A root giving any negative momentum is dropped and counted out, leaving p[i][t] at
             // -1.
             if (y[t]<0) {n-=1; continue; }
             c2=-kin.p[j][t]-kin.p[k][t]*fk/fj;
             if (c2<0) {n-=1; continue; }
             kin.p[i][t]=c2;
             kin.e[i][t]=0.5*conFp2*kin.p[i][t]*kin.p[i][t]/kin.m[i];
             kin.e[j][t]=0.5*conFp2*kin.p[j][t]*kin.p[j][t]/kin.m[j];
             kin.e[k][t]=0.5*conFp2*kin.p[k][t]*kin.p[k][t]/kin.m[k];             
       }
       // NPosibility is only raised here; a single survivor keeps the preset value 1.
       if (n>1) {kin.FewPosibility=true; kin.NPosibility=n; }
       if (n==0) return false; 
       System.out.println("V1 !!!");
       return true;
    }
    
    
    double f1=y1[i]*Math.sin(kin.th[i][0]);
    double f2=y1[j]*Math.sin(kin.th[j][0]);
    double f3=y1[k]*Math.sin(kin.th[k][0]);
    double f4=Math.cos(kin.th[i][0])+Math.cos(kin.th[j][0])+Math.cos(kin.th[k][0]);
    e1=kin.Qtot-kin.Elab;
    double g1=Math.sin(c);
    // p[j]=c1-c2*p[k], p[i]=X+Y*p[k]
    c1=f1*kin.P0/g1;
    c2=Math.sin(d)/g1;
    X=-f2*c1/f1;
    Y=-(f3-f2*c2)/f1;
    // Putting these into e[i] + e[j] + e[k] = Elab - Qtot gives g2*p[k]^2 + g3*p[k] + e2 + e1 = 0,
    // since e1 holds Qtot - Elab.
    double g2=0.5*conFp2*(Y*Y/kin.m[i]+c2*c2/kin.m[j]+1.0/kin.m[k]);
    double g3=conFp2*(X*Y/kin.m[i]-c1*c2/kin.m[j]);
    e2=0.5*conFp2*(X*X/kin.m[i]+c1*c1/kin.m[j]);
    int nn=root2(g3/g2,(e1+e2)/g2,y);
    if (nn==0) return false;
    int n=nn;
    // Roots are filtered as in the special case: any negative p[k], p[j] or p[i] removes that slot
    // from the count.
    for(int t=0; t<nn; t++){
          kin.p[i][t]=-1;
          kin.p[k][t]=y[t];
          if (y[t]<0) {n-=1; continue; }
          kin.p[j][t]=c1-c2*kin.p[k][t];
          if (kin.p[j][t]<0) {n-=1; continue; }
          double pi=X+Y*kin.p[k][t];
          if (pi<0) {n-=1; continue; }
          kin.p[i][t]=pi;
          kin.e[i][t]=0.5*conFp2*kin.p[i][t]*kin.p[i][t]/kin.m[i];
          kin.e[j][t]=0.5*conFp2*kin.p[j][t]*kin.p[j][t]/kin.m[j];
          kin.e[k][t]=0.5*conFp2*kin.p[k][t]*kin.p[k][t]/kin.m[k];             
    }
    if (n>1) {kin.FewPosibility=true; kin.NPosibility=n; }
    if (n==0) return false; 
    return true;
  }


    /**
     * Builds the whole applet state in stages; if NZ, ZMAX, IZOMAX or DATA is missing it returns
     * early, leaving o null and creating no controls.
     */
    @Override
    public void init(){

    // Enabling these masks lets mouse and mouse-motion events reach the component's own event
    // processing without any listeners being registered.
    this.enableEvents(AWTEvent.MOUSE_EVENT_MASK|AWTEvent.MOUSE_MOTION_EVENT_MASK);

    char []CharArrow=new char[1];
    Omega=GreekLetters.greekSymbol('W');
    theta=GreekLetters.greekSymbol('q');
    sigma=GreekLetters.greekSymbol('s');
    phi=GreekLetters.greekSymbol('f');
    Delta=GreekLetters.greekSymbol('D');
    epsilon=GreekLetters.greekSymbol('e');
    CharArrow[0]='\u2192';
    arrow=new String(CharArrow);

    cm=new CommonFun();
    Rnd=new RandomNumberGenerator();


    int i,a=0,z,mapX=-1,mapY=-1,Fsize;

    if(Debugging) System.out.println("1: fonts");
    Dimension d=getSize();
    // Font size grows with the applet: a 900×600 applet gives min(300,200)/100=2, plus 8 is 10, so
    // lf is 12 pt and lf_bold is 13 pt.
    Fsize=Math.min(d.width/3,d.height/3)/100;
    Fsize+=8;
    lf=new Font("Arial",Font.PLAIN,Fsize+2);
    lf_bold=new Font("Arial",Font.BOLD,Fsize+3);
    lf_small=new Font("Arial",Font.PLAIN,Fsize+1);
    lf_small_bold=new Font("Arial",Font.BOLD,Fsize+1);
    lf_dialog=new Font("Lucida Console",Font.PLAIN,Fsize+1);

    frame_react=new int [4];

    // Used only to centre the placeholder text; it is recomputed later for the buttons.
    int button_height=getFontMetrics(lf_bold).getHeight();



////////////////////////////// 2.  MAP /////////////////////////////////
    if(Debugging) System.out.println("2: Map");
    try{
        map=getImage(new URL(getDocumentBase(),getParameter("MAP") ) );
        // wait until the image size is known, or until loading it fails
        while(mapX<=0||mapY<=0){
         mapX=map.getWidth(null);
         mapY=map.getHeight(null);
         if((checkImage(map,null)&(ERROR|ABORT))!=0) throw new java.io.IOException("image not found");
        }
    }catch(Exception e) {
         // If any exception is thrown while building the URL or loading the image, a 300×195 grey
         // placeholder with centred text is drawn instead, so MapFrame still gets a size.
         mapX=300;
         mapY=195;
         map=createImage(mapX,mapY);
         Graphics glc=map.getGraphics();
         glc.setFont(lf_bold);
         glc.setColor(col_bg_main);
         glc.fillRect(0,0,mapX,mapY);
         glc.setColor(col_txt);
         glc.drawString("image not found ...",mapX/2-getFontMetrics(lf_bold).stringWidth("image not found ...")/2,mapY/2-button_height/2);
    }
    mapframe=new MapFrame(this,mapX,mapY);

//////////////////////////////// 3. Colors ////////////////////////////////////

    if(Debugging) System.out.println("3: Colors");

    String COLOR_BG_MAIN=getParameter("COLOR_BG_MAIN");
    // Each colour parameter, when present, replaces the default set in the field initialiser.
    if(COLOR_BG_MAIN!=null) col_bg_main=CommonFun.getColorFromHex(COLOR_BG_MAIN);

    String COLOR_BG_DIALOG=getParameter("COLOR_BG_DIALOG");
    if(COLOR_BG_DIALOG!=null) col_bg_dialog=CommonFun.getColorFromHex(COLOR_BG_DIALOG);

    String COLOR_BG_PLOT=getParameter("COLOR_BG_PLOT");
    if(COLOR_BG_PLOT!=null) col_bg_plot=CommonFun.getColorFromHex(COLOR_BG_PLOT);

    String COLOR_TXT=getParameter("COLOR_TXT");
    if(COLOR_TXT!=null) col_txt=CommonFun.getColorFromHex(COLOR_TXT);

    String COLOR_BUTTON=getParameter("COLOR_BUTTON");
    if(COLOR_BUTTON!=null) col_but=CommonFun.getColorFromHex(COLOR_BUTTON);

    // Frame edge colours come from the main background: light is main+20 clamped to 255, and dark
    // is that light value minus 40, clamped to 0. The default 212,212,197 gives 232,232,217 and
    // 192,192,177; a channel of 250 clamps to 255 and then drops to 215.
    int r=col_bg_main.getRed()  +20,
        g=col_bg_main.getGreen()+20,
        b=col_bg_main.getBlue() +20;
    if(r>255) r=255;
    if(g>255) g=255;
    if(b>255) b=255;
    col_frame_light=new Color(r,g,b);
    r-=40; g-=40; b-=40;
    if(r<0) r=0;
    if(g<0) g=0;
    if(b<0) b=0;
    col_frame_dark =new Color(r,g,b);

///////////////////////// 4. read all masses /////////////////////////////

    if(Debugging) System.out.println("4: Masses");

    String NZ=getParameter("NZ");
    if(NZ==null) return;
    // i is the number of records to read from DATA.
    i=Integer.parseInt(NZ);

    String ZMAX=getParameter("ZMAX");
    if(ZMAX==null) return;
    NoverZ=Integer.parseInt(ZMAX);
    NoverZ++;

    String IZOMAX=getParameter("IZOMAX");
    if(IZOMAX==null) return;
    NoverA=Integer.parseInt(IZOMAX);
    NoverA++;

    if(Debugging) System.out.println("4.1: NoverZ="+NoverZ+"  NoverA="+NoverA);

    // Every cell starts at the -1E50 sentinel, so nuclides not listed in DATA stay marked as
    // unknown.
    MassEx=new double[NoverZ][NoverA][2];
    for(z=0;z<NoverZ;z++)
        for(a=0;a<NoverA;a++)
            MassEx[z][a][0]=MassEx[z][a][1]=-1E50;

    FirstA=new int[NoverZ];
    LastA=new int[NoverZ];

    String SData=getParameter("DATA");
    if(SData==null) return;

    // b1 to b6 are cursors into SData. Each field ends at the next space character, so fields need
    // exactly one space between them, and one after the last field, for the scans to stay inside
    // the string.
    int b1=0,b2=0,b3=0,b4=0,b5=0,b6=0;
    int n,l=-1,step=1,newZ;
    String t_s,p1;
    double val1,val2;

    // each record: z a value1 value2, separated by spaces
    for(n=0;n<i;n++){
        while(Character.isSpaceChar(SData.charAt(b2))==false) b2++; t_s=SData.substring(b1,b2); b2++; b3=b2; // z
        // Records must be sorted by rising z. A larger z closes the previous row by storing the
        // last a read into LastA and starts a new row; an equal or smaller z stays in the current
        // row. For "1 1 …", "1 2 …", "2 3 …" this gives FirstA[1]=1, LastA[1]=2 and FirstA[2]=3.
        if(Integer.parseInt(t_s)>l) {if(l>=0) LastA[l]=a; l=Integer.parseInt(t_s); newZ=1;} else newZ=0;
        while(Character.isSpaceChar(SData.charAt(b3))==false) b3++; p1=SData.substring(b2,b3); b3++; b4=b3; // a
        a=Integer.parseInt(p1); if(newZ==1) FirstA[l]=a;
        while(Character.isSpaceChar(SData.charAt(b4))==false) b4++; p1=SData.substring(b3,b4); b4++; b5=b4;
        // Parsed as a float, so values keep only single precision; unparsable text becomes the
        // -1E50 sentinel.
        try{val1=Float.valueOf(p1).floatValue();
        }catch(Exception ex){val1=-1E50;}
        // a-FirstA[l] must stay below NoverA, so the mass numbers listed for one z may span at
        // most IZOMAX+1 values.
        MassEx[l][a-FirstA[l]][1]=val1;
        while(Character.isSpaceChar(SData.charAt(b5))==false) b5++; p1=SData.substring(b4,b5); b5++; b6=b5;
        try{val2=Float.valueOf(p1).floatValue();
        }catch(Exception ex){val2=-1E50;}
        MassEx[l][a-FirstA[l]][0]=val2;
        // The next record starts right after the separator that follows the fourth field.
        b1=b6; b2=b6;
    }
    // The last row is closed here, as no larger z follows it.
    if(l>=0) LastA[l]=a;

//////////////////////////////// 5: Kinematics ///////////////////////////////

    if(Debugging) System.out.println("5: Kinematics");

    // In the capital arrays, index 0 is the projectile and index 1 is the target.
    o=new _3BodyKinematics();
    o.M=new int[2];
    o.Z=new int[2];

    String AP=getParameter("AP");
    o.M[0]=Integer.parseInt(AP);
    String ZP=getParameter("ZP");
    o.Z[0]=Integer.parseInt(ZP);
    String AT=getParameter("AT");
    o.M[1]=Integer.parseInt(AT);
    String ZT=getParameter("ZT");
    o.Z[1]=Integer.parseInt(ZT);

    String ELAB=getParameter("ELAB");   // lab beam energy
    o.Elab=Double.valueOf(ELAB).doubleValue();
    // Uses the non-relativistic centre-of-mass share: AP=4, AT=12, Elab=40 gives Ecm=40·12/16=30.
    o.Ecm=o.Elab*o.M[1]/(1.0*(o.M[0])+(1.0*o.M[1]));   // cm beam energy
    // Beam momentum is derived from the projectile mass number and lab energy using the fixed
    // constant shown.
    o.P0=Math.sqrt(2.0*o.M[0]*o.Elab/Constants.h2_mn);

// Fragments and excitation energies:
    o.m=new int[3];
    o.z=new int[3];
    // The second dimension of 4 is the same for energy, momentum, theta and phi of each of the
    // three fragments.
    o.e=new double[3][4];
    o.p=new double[3][4];
    o.th=new double[3][4];
    o.fi=new double[3][4];
    o.ex=new double[3];

    String A1=getParameter("A1");   //Fragment 1
    o.m[0]=Integer.parseInt(A1);
    String Z1=getParameter("Z1");
    o.z[0]=Integer.parseInt(Z1);
    String A2=getParameter("A2");   //Fragment 2
    o.m[1]=Integer.parseInt(A2);
    String Z2=getParameter("Z2");
    o.z[1]=Integer.parseInt(Z2);
    // Fragment 3 is whatever is left after mass and charge conservation: 4He on 12C with two 4He
    // fragments leaves A=8, Z=4.
    o.m[2]=o.M[0]+o.M[1]-o.m[0]-o.m[1]; // fragment 3
    o.z[2]=o.Z[0]+o.Z[1]-o.z[0]-o.z[1];

    String EX1=getParameter("EX1");
    o.ex[0]=Double.valueOf(EX1).doubleValue();
    String EX2=getParameter("EX2");
    o.ex[1]=Double.valueOf(EX2).doubleValue();
    String EX3=getParameter("EX3");
    o.ex[2]=Double.valueOf(EX3).doubleValue();

/////////////////// Q-value /////////////////////////////////////////
    getQgg(o);

   // o.Qtot is read from here on, so getQgg(o) must have run first; the energy left for the three
   // fragments also becomes the upper relative-energy limit.
   o.Ecm_o=o.Ecm+o.Qtot;
   ErelMin=0.0; ErelMax=o.Ecm+o.Qtot;

   o.FewPosibility=false; // it can be one or few solutions
   o.NPosibility=1;

   o.fixed=new boolean[3][3];  // who is fixed state
   o.emin=new double[3];
   o.emax=new double[3];
   o.thmin=new double[3];
   o.thmax=new double[3];
   o.fimin=new double[3];
   o.fimax=new double[3];

   o.emin_kin=new double[3];
   o.emax_kin=new double[3];
   o.thmin_kin=new double[3];
   o.thmax_kin=new double[3];

   // This has to run before the loop, because the loop copies the *_kin limits it produces into
   // the working limits.
   setDefaultLimits(o);

   for(i=0;i<3;i++){
    o.fixed[i][0]=false; o.fixed[i][1]=false; o.fixed[i][2]=false; // state of kinematical variables
    // Puts fragments 1 and 2 at phi 0 and fragment 3 at pi, on the opposite side, for in-plane
    // geometry; it is repeated on each pass but does not depend on i.
    o.fi[0][0]=0.0; o.fi[1][0]=0.0; o.fi[2][0]=Math.PI; // default for inPlane
    o.emin[i]=o.emin_kin[i]; // energy limits are limited from kinematics
    o.emax[i]=o.emax_kin[i];
    o.thmin[i]=o.thmin_kin[i];
    o.thmax[i]=o.thmax_kin[i];

    o.fimin[i]=0.0;
    o.fimax[i]=2*Math.PI;
   }

   o.InPlane=true;
   o.Ne=25;
   o.Nth=25;
   o.Nfi=2;
   // The sample count is the grid product: 25·25=625.
   o.N_MonteCarlo=o.Ne*o.Nth;
   o.dEbeam=0.0;
   o.dE_detector=0.0; // detector resolution
   o.dth_detector=0.0;
   o.dfi_detector=0.0;

  String dfi=getParameter("DEFAULT_INCREMENT");
  i=0;
  if(dfi!=null) i=Integer.parseInt(dfi);
  if(i>0) DefaultIncrement=1;
  else if(i<0) DefaultIncrement=-1;

//////////////////////////////// 6: components ////////////////////////////////////////
    if(Debugging) System.out.println("6: Components");
    // With no layout manager, every control keeps the size given below.
    setLayout(null);
    // A failure while creating the controls is only printed; init carries on.
    try{
        createButtons();
        createTextFields();
        createCheckBoxs();
    }
    catch(Throwable ec){System.out.println("Problems with controls!!!");}

   ProjRect=new Rectangle();
   TargRect=new Rectangle();
   Frag1Rect=new Rectangle();
   Frag2Rect=new Rectangle();
   Frag3Rect=new Rectangle();
   QValueRect=new Rectangle();

   // Buttons get 5/4 of the bold font height: a 16 px line gives 20 px.
   button_height=5*getFontMetrics(lf_bold).getHeight()/4;
   // Wide enough for a bold three-digit charge plus a six-character plain label, with a 7 px
   // margin.
   int map_w=getFontMetrics(lf_bold).stringWidth("109")+
             getFontMetrics(lf).stringWidth("300100")+7;

   ProjRect.setSize(map_w,h_scroll);
   TargRect.setSize(map_w,h_scroll);
   Frag1Rect.setSize(map_w,h_scroll);
   Frag2Rect.setSize(map_w,h_scroll);
   Frag3Rect.setSize(map_w,h_scroll);
   map_Proj.setSize(map_w,button_height);
   map_Trg.setSize(map_w,button_height);
   map_Frg1.setSize(map_w,button_height);
   map_Frg2.setSize(map_w,button_height);

   // Sized to fit " + |Q| MeV" using the Q-value just computed.
   int w=getFontMetrics(lf_bold).stringWidth(" + "+CommonFun.StringFormatDefine(Math.abs(o.Qtot),0.01)+" MeV");
   QValueRect.setSize(w,h_scroll);

   w=getFontMetrics(lf_bold).stringWidth("9999.999");
   val_E.setSize(w,h_textfield);
   val_E.setFont(lf_bold);
   w=getFontMetrics(lf_bold).stringWidth("999.999");
   val_Nth.setSize(w,h_textfield);
   val_Nth.setFont(lf);
   val_Nfi.setSize(w,h_textfield);
   val_Nfi.setFont(lf);
   // Disabled because in-plane mode is on by default.
   val_Nfi.setEnabled(false);
   val_Ne.setSize(w,h_textfield);
   val_Ne.setFont(lf);

   val_dEbeam.setSize(w,h_textfield);
   val_dEbeam.setFont(lf);
   val_dE.setSize(w,h_textfield);
   val_dE.setFont(lf);
   val_dth.setSize(w,h_textfield);
   val_dth.setFont(lf);
   val_dfi.setSize(w,h_textfield);
   val_dfi.setFont(lf);

   E_State=2; N_State=1;

    if(o.InPlane) chbox_inPlane.setState(true);
    else chbox_inPlane.setState(false);

    // With the default state of 2, both resolution checkboxes start unticked and their fields
    // disabled.
    if(dEbeam_State==1)  chbox_dEbeam.setState(true);
    else { chbox_dEbeam.setState(false); val_dEbeam.setEnabled(false); }

    if(Detector_State==1)  chbox_Detector.setState(true);
    else {
         chbox_Detector.setState(false);
         val_dE.setEnabled(false);
         val_dth.setEnabled(false);
         val_dfi.setEnabled(false);
    }

    // The two checkboxes always start in opposite states, so exactly one drawing mode is selected.
    if(DrawNewKinematicsOnTheSamePlot) {
         chbox_add.setState(true);
         chbox_new.setState(false);
    }
    else {
         chbox_add.setState(false);
         chbox_new.setState(true);
    }

///////////////////////// 7. Create Frames //////////////////////////////////////////
    if(Debugging) System.out.println("7: Frames");

    // The table is ten text lines high plus 20 px.
    int htable=10*getFontMetrics(lf).getHeight()+20;

    // The width comes from a sample string as wide as the widest table row, plus 39 px.
    int wtable=getFontMetrics(lf).stringWidth("Fragments0000.0 < E < 0000.0000.0 < "+theta+" < 000.0"+epsilon+"* (MeV)")+39;

   image_Table=createImage(wtable,htable);// table/control

    frame_react[0]=4;   frame_react[1]=4;  // x-start
    frame_react[2]=d.width-6; //   frame size
    // Stacks the heights of the button row, the element boxes, the change button, the checkbox
    // row, the table and a text field, plus 35 px of gaps.
    frame_react[3]=map_Proj.getSize().height+h_scroll+change_Frg1.getSize().height+
                   chbox_inPlane.getSize().height+htable+h_textfield+35; // Y2-react
    // Runs after the image is created, so the table is drawn into image_Table.
    drawTable(image_Table);

    // Three square plots with 5 px gaps: a width of 920 gives wg=300 and x positions 5, 310 and
    // 615.
    int wg=(d.width-20)/3,hg=wg;
    x_frg1=5; x_frg2=x_frg1+wg+5; x_frg3=x_frg2+wg+5; // 3 frames

    // All three plots share one row just below the control area.
    y_frg1=frame_react[3]+2; y_frg2=y_frg1; y_frg3=y_frg1;

    // Each of the twelve plot images is pre-filled with the main background, so it shows blank
    // until something is drawn on it.
    image_Frg1=createImage(wg,hg);
    Graphics gFrg1=image_Frg1.getGraphics();
    gFrg1.setColor(col_bg_main);
    gFrg1.fillRect(0,0,wg,hg);

    image_Frg2=createImage(wg,hg);
    Graphics gFrg2=image_Frg2.getGraphics();
    gFrg2.setColor(col_bg_main);
    gFrg2.fillRect(0,0,wg,hg);

    image_Frg3=createImage(wg,hg);
    Graphics gFrg3=image_Frg3.getGraphics();
    gFrg3.setColor(col_bg_main);
    gFrg3.fillRect(0,0,wg,hg);

    image_Frg1_polar=createImage(wg,hg);
    Graphics gFrg1_pol=image_Frg1_polar.getGraphics();
    gFrg1_pol.setColor(col_bg_main);
    gFrg1_pol.fillRect(0,0,wg,hg);

    image_Frg2_polar=createImage(wg,hg);
    Graphics gFrg2_pol=image_Frg2_polar.getGraphics();
    gFrg2_pol.setColor(col_bg_main);
    gFrg2_pol.fillRect(0,0,wg,hg);

    image_Frg3_polar=createImage(wg,hg);
    Graphics gFrg3_pol=image_Frg3_polar.getGraphics();
    gFrg3_pol.setColor(col_bg_main);
    gFrg3_pol.fillRect(0,0,wg,hg);

    image_E1E2=createImage(wg,hg);
    Graphics gE1E2=image_E1E2.getGraphics();
    gE1E2.setColor(col_bg_main);
    gE1E2.fillRect(0,0,wg,hg);
    image_E1E3=createImage(wg,hg);
    Graphics gE1E3=image_E1E3.getGraphics();
    gE1E3.setColor(col_bg_main);
    gE1E3.fillRect(0,0,wg,hg);
    image_E2E3=createImage(wg,hg);
    Graphics gE2E3=image_E2E3.getGraphics();
    gE2E3.setColor(col_bg_main);
    gE2E3.fillRect(0,0,wg,hg);

    image_th1th2=createImage(wg,hg);
    Graphics gth1th2=image_th1th2.getGraphics();
    gth1th2.setColor(col_bg_main);
    gth1th2.fillRect(0,0,wg,hg);
    image_th1th3=createImage(wg,hg);
    Graphics gth1th3=image_th1th3.getGraphics();
    gth1th3.setColor(col_bg_main);
    gth1th3.fillRect(0,0,wg,hg);
    image_th2th3=createImage(wg,hg);
    Graphics gth2th3=image_th2th3.getGraphics();
    gth2th3.setColor(col_bg_main);
    gth2th3.fillRect(0,0,wg,hg);

//////////////////// 8 - make plots   //////////////////////////////////
    val_E.setText(CommonFun.StringFormatDefine(o.Ecm,0.01));
    val_Ne.setText(""+o.Ne);
    val_Nth.setText(""+o.Nth);
    val_Nfi.setText(""+o.Nfi);
    val_dEbeam.setText(""+o.dEbeam);
    val_dE.setText(""+o.dE_detector);
    val_dth.setText(""+o.dth_detector);
    val_dfi.setText(""+o.dfi_detector);

    // The message frame runs its own loop on a separate thread.
    mf=new MessageFrame(this);
    Thread th=new Thread(mf);
    th.start();

    if(Debugging) System.out.println("8: All plots");

    // The plots are computed on the init thread before the message thread is signalled.
    createAllPlots(o);

    // notify needs the monitor of mf. Setting the flags inside the same block lets the woken
    // thread read them consistently.
    synchronized(mf){
        mf.ejectile=true;
        mf.MessageAndCommandType=mf.START_CALCULATION;
        mf.notify();
    }
   }

////////////////////////////////////////////////////////////////////////////////////////////////////

 public int intValueChanged(String text,int min,int max,int ifexeption,TextField t){
         // Out-of-range numbers are clamped: text "40" with min 1 and max 30 gives 30. Text that
         // is not a number, including null, gives ifexeption. The result is written back to t when
         // t is non-null.
         int value;
         try{
          value=Integer.parseInt(text);
          if(value>max) value=max;
          if(value<min) value=min;
         }catch(NumberFormatException nfe){
          value=ifexeption;
          }
         if(t!=null) t.setText(""+value);
         return(value);
    }	// maximum relative energy to plot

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


  /**
   * Rebuilds the whole panel on every call by moving the existing components and redrawing all
   * text and frames, so repeated calls give the same layout for the same sizes.
   */
  public void paint(Graphics g)
  {
    Dimension dim=getSize();
    this.setBackground(col_bg_main);

    g.setColor(col_txt);
    g.drawRect(0,0,dim.width-2,dim.height-2);


    FontMetrics fm_b=getFontMetrics(lf_bold);
    FontMetrics fm=getFontMetrics(lf);
    FontMetrics fm_s=getFontMetrics(lf_small);
    // h_fb, h_f and h_fs are line heights of the bold, normal and small fonts; w_fr and h_fr are
    // the frame size.
    int h_fb=fm_b.getHeight(), h_f=fm.getHeight(), h_fs=fm_s.getHeight(),
    w_fr=frame_react[2]-frame_react[0],
    h_fr=frame_react[3]-frame_react[1];

//Reaction

    g.setColor(col_bg_dialog);
    // Filled first and outlined afterwards, so the border stays visible over the fill.
    g.fillRect(frame_react[0],frame_react[1],w_fr,h_fr);
    g.setColor(col_txt);
    g.drawRect(frame_react[0],frame_react[1],w_fr,h_fr);

    g.setFont(lf_bold);
    // The row starts one tab-button height below the frame top to leave room for the tabs; y_txt
    // centres the baseline on the button column, e.g. h_scroll 31 and h_fb 16 give y_row+15+8.
    int x_col=frame_react[0]+5,
        y_row=frame_react[1]+map_Proj.getSize().height+3,
	x0=x_col, y_txt=y_row+h_scroll/2+h_fb/2;

    if(Debugging) System.out.println("1. Paint: Reaction controls");
    // An exception in the reaction row is printed and painting continues, so the tab placement
    // below still runs with the positions reached so far.
    try
    {

    String S="Reaction:";
    // Throughout this row x_col is advanced by the width of each piece just drawn or placed.
    g.drawString(S,x_col,y_txt); x_col+=(fm_b.stringWidth(S)+1);

//Proj: A & Z

    bt_A1_pl.setLocation(x_col,y_row);
    bt_A1_mn.setLocation(x_col,y_row+w_scroll+2);
    bt_A1_pl.setVisible(true);
    bt_A1_mn.setVisible(true);

    g.setFont(lf_bold);
    x_col+=w_scroll+1;
    // The box is moved before redrawProjectile runs, and x_col then skips its width plus one
    // pixel.
    ProjRect.setLocation(x_col,y_row);
    // redraw Projectile
    redrawProjectile(o);
    x_col+=ProjRect.getSize().width+1;

    bt_Z1_pl.setLocation(x_col,y_row);
    bt_Z1_mn.setLocation(x_col,y_row+w_scroll+2);
    bt_Z1_pl.setVisible(true);
    bt_Z1_mn.setVisible(true);
    x_col+=w_scroll+1;

    S=" + ";
    g.drawString(S,x_col,y_txt); x_col+=fm_b.stringWidth(S);

//Trg A & Z

    bt_A2_pl.setLocation(x_col,y_row);
    bt_A2_mn.setLocation(x_col,y_row+w_scroll+2);
    bt_A2_pl.setVisible(true);
    bt_A2_mn.setVisible(true);
    x_col+=w_scroll+1;

    TargRect.setLocation(x_col,y_row);
    redrawTarget(o);
    x_col+=TargRect.getSize().width+1;

    bt_Z2_pl.setLocation(x_col,y_row);
    bt_Z2_mn.setLocation(x_col,y_row+w_scroll+2);
    bt_Z2_pl.setVisible(true);
    bt_Z2_mn.setVisible(true);
    x_col+=w_scroll+1;

    S=" "+arrow+" ";
    g.drawString(S,x_col,y_txt);
    // Measured with the current font, which is still lf_bold at this point.
    x_col+=getFontMetrics(g.getFont()).stringWidth(S)+1;

//1st fragment a & z

    bt_a1_pl.setLocation(x_col,y_row);
    bt_a1_mn.setLocation(x_col,y_row+w_scroll+2);
    bt_a1_pl.setVisible(true);
    bt_a1_mn.setVisible(true);
    x_col+=w_scroll+1;

    Frag1Rect.setLocation(x_col,y_row);
    // redraw fragment 1
    redrawFragment1(o);
    x_col+=Frag1Rect.getSize().width+1;

    bt_z1_pl.setLocation(x_col,y_row);
    bt_z1_mn.setLocation(x_col,y_row+w_scroll+2);
    bt_z1_pl.setVisible(true);
    bt_z1_mn.setVisible(true);
    x_col+=w_scroll+1;

    S="  +  ";
    g.drawString(S,x_col,y_txt);
    x_col+=getFontMetrics(g.getFont()).stringWidth(S);

//2nd fragment a & z

    bt_a2_pl.setLocation(x_col,y_row);
    bt_a2_mn.setLocation(x_col,y_row+w_scroll+2);
    bt_a2_pl.setVisible(true);
    bt_a2_mn.setVisible(true);
    x_col+=w_scroll+1;

    Frag2Rect.setLocation(x_col,y_row);
    // redraw fragment 2
    redrawFragment2(o);

    g.setFont(lf_bold);
    // No one-pixel gap is added here, unlike after the earlier boxes.
    x_col+=Frag2Rect.getSize().width;

    bt_z2_pl.setLocation(x_col,y_row);
    bt_z2_mn.setLocation(x_col,y_row+w_scroll+2);
    bt_z2_pl.setVisible(true);
    bt_z2_mn.setVisible(true);
    x_col+=w_scroll+1;

    S="  +  ";
    g.drawString(S,x_col,y_txt);
    x_col+=getFontMetrics(g.getFont()).stringWidth(S);

//3rd fragment a & z

    Frag3Rect.setLocation(x_col,y_row);
    // redraw fragment 3
    redrawFragment3(o);

    g.setFont(lf_bold);
    x_col+=Frag3Rect.getSize().width;

//Q_total

    S=" + Q";
    g.drawString(S,x_col,y_txt); x_col+=getFontMetrics(g.getFont()).stringWidth(S);
    S="tot";
    // Drawn half a bold line lower so that it reads as a subscript of Q.
    g.drawString(S,x_col,y_txt+h_fb/2); x_col+=getFontMetrics(g.getFont()).stringWidth(S);

    }
    catch(Exception e)
    {
      System.out.println("Reaction control paint: "+e.toString());
    }

    // tab buttons above the nuclei

    map_Proj.setLocation(ProjRect.x,ProjRect.y-map_Proj.getSize().height);
    map_Proj.setVisible(true);

    map_Trg.setLocation(TargRect.x,TargRect.y-map_Trg.getSize().height);
    map_Trg.setVisible(true);

    map_Frg1.setLocation(Frag1Rect.x,Frag1Rect.y-map_Frg1.getSize().height);
    map_Frg1.setVisible(true);

    map_Frg2.setLocation(Frag2Rect.x,Frag2Rect.y-map_Frg2.getSize().height);
    map_Frg2.setVisible(true);

//---- A & Z of all buttons

    int dw=fm_b.stringWidth("A"), dh=fm_b.getHeight();
         g.setFont(lf);
    // Baseline lies in the middle of the tab strip above the nuclei.
    y_txt=ProjRect.y-map_Proj.getHeight()/2+dh/2;
    g.drawString("A",bt_A1_pl.getLocation().x+bt_A1_pl.getWidth()/2-dw/2,y_txt);
    g.drawString("Z",bt_Z1_pl.getLocation().x+bt_Z1_pl.getWidth()/2-dw/2,y_txt);
    g.drawString("A",bt_A2_pl.getLocation().x+bt_A2_pl.getWidth()/2-dw/2,y_txt);
    g.drawString("Z",bt_Z2_pl.getLocation().x+bt_Z2_pl.getWidth()/2-dw/2,y_txt);
    g.drawString("A",bt_a1_pl.getLocation().x+bt_a1_pl.getWidth()/2-dw/2,y_txt);
    g.drawString("Z",bt_z1_pl.getLocation().x+bt_z1_pl.getWidth()/2-dw/2,y_txt);
    g.drawString("A",bt_a2_pl.getLocation().x+bt_a2_pl.getWidth()/2-dw/2,y_txt);
    g.drawString("Z",bt_z2_pl.getLocation().x+bt_z2_pl.getWidth()/2-dw/2,y_txt);

//COLLISION ENERGY

    if(Debugging) System.out.println("2. Paint: collision energy");
    // The energy row lies two bold line heights below the reaction row.
    y_row+=h_scroll+2*h_fb;
    x_col=x0;
    // S is declared again because the earlier S was local to the try block.
    String S="Energy = ";
    g.drawString(S,x_col,y_row); x_col+=(getFontMetrics(g.getFont()).stringWidth(S)+1);
    // The field's top sits two thirds of its height above the baseline, e.g. 15 pixels for
    // h_textfield 23.
    val_E.setLocation(x_col,y_row-2*h_textfield/3);
    val_E.setVisible(true);
    S="MeV";

    x_col+=w_textfield+2;
    g.drawString(S,x_col,y_row);

    x_col+=getFontMetrics(g.getFont()).stringWidth(S)+5;
    // y_row moves up to the field's top so the three energy checkboxes line up with the field.
    y_row-=2*h_textfield/3-1;
    chbox_Elab.setLocation(x_col,y_row);
    chbox_Elab.setVisible(true);

    g.setFont(lf_small);
    S="lab";
    // Captions sit two small-font heights below the checkbox top.
    g.drawString(S,x_col+w_scroll/2-fm_s.stringWidth(S)/2,y_row+2*h_fs);

    x_col+=w_chbox+5;
    chbox_Ecm.setLocation(x_col,y_row);
    chbox_Ecm.setVisible(true);
    S="cm";
    g.drawString(S,x_col+w_scroll/2-fm_s.stringWidth(S)/2,y_row+2*h_fs);

    x_col+=w_chbox+5;
    chbox_EA.setLocation(x_col,y_row);
    chbox_EA.setVisible(true);
    S="E/A";
    g.drawString(S,x_col+w_scroll/2-fm_s.stringWidth(S)/2,y_row+2*h_fs);
  //table info

    S="Kinematically allowed values";
    // The table column starts at the first fragment's A buttons, right of the reaction arrow.
    x_col=bt_a1_pl.getLocation().x;
    y_row=val_E.getLocation().y+3*h_fb/2;

    g.setFont(lf_bold);
    g.drawString(S,x_col,y_row);
    if(Debugging) System.out.println("3. Paint: Table");
    // Stored in fields so the table position survives after paint returns.
    x_table=x_col;
    y_table=y_row+h_f/2;
    g.drawImage(image_Table,x_table,y_table,null);

    int x_frame;
         g.setFont(lf);

  //delta Ebeam
     x_col=frame_react[0]+10;

     // The beam-quality block starts one and a half lines below the table top and lies left of the
     // table column.
     y_row=y_table;
      y_row+=3*h_f/2-2;
      x_frame=x_col;

      g.setColor(col_bg_main);
      // Width runs up to the target's Z button, so this panel stops left of the table column; the
      // 3D frame is drawn one pixel outside the fill.
      g.fillRect(x_frame-5,y_table+1,bt_Z2_pl.getLocation().x-x_frame,h_textfield+6);

      draw3DFrame(g,x_frame-6,y_table,bt_Z2_pl.getLocation().x-x_frame+2,h_textfield+8);

      g.setColor(col_txt);

      chbox_dEbeam.setLocation(x_col,y_row-chbox_dEbeam.getSize().height+2);
      chbox_dEbeam.setVisible(true);

      x_col+=chbox_dEbeam.getSize().width+5;
      S=Delta+"E";
      g.drawString(S,x_col,y_row);
      x_col+=getFontMetrics(g.getFont()).stringWidth(S)+1;

      S="beam";
      // Lowered by a third of a line height to act as a subscript.
      g.drawString(S,x_col,y_row+h_f/3);
      x_col+=getFontMetrics(g.getFont()).stringWidth(S);

      S=" =";
      g.drawString(S,x_col,y_row);
      x_col+=getFontMetrics(g.getFont()).stringWidth(S)+1;

      val_dEbeam.setLocation(x_col,y_row-2*h_textfield/3);
      val_dEbeam.setVisible(true);

      x_col+=val_dEbeam.getSize().width+3;
      S="MeV (beam quality)";
      g.drawString(S,x_col,y_row);

   //detector resolution
      if(Debugging) System.out.println("4. Paint: Detector");
      x_col=frame_react[0]+10;
      y_row+=h_textfield+5;
      x_frame=x_col;

      g.setColor(col_bg_main);
      // The panel height covers the three resolution rows of one text field each.
      g.fillRect(x_frame-5,y_row-5,bt_Z2_pl.getLocation().x-x_frame,3*h_textfield+12);

      draw3DFrame(g,x_frame-6,y_row-6,bt_Z2_pl.getLocation().x-x_frame+2,3*h_textfield+14);

      g.setColor(col_txt);

      chbox_Detector.setLocation(x_col,y_row);
      chbox_Detector.setVisible(true);

      x_col+=chbox_Detector.getSize().width+5;
      y_row+=chbox_Detector.getSize().height-2;

      g.setFont(lf_bold);
      S="Detector resolution:";
      g.drawString(S,x_col,y_row);
      x_col+=10+fm_b.stringWidth(S);

      // Left edge shared by the three resolution rows, which are each h_textfield+3 pixels apart.
      int x0_2=x_col;

           g.setFont(lf);

           S=Delta+"E = ";
      g.drawString(S,x_col,y_row);
      x_col+=fm.stringWidth(S);

      val_dE.setLocation(x_col,y_row-2*h_textfield/3);
      val_dE.setVisible(true);
      S="MeV";
      g.drawString(S,x_col+val_dE.getSize().width+2,y_row);

      x_col=x0_2;
      y_row+=h_textfield+3;

      S=Delta+theta+" = ";
      g.drawString(S,x_col,y_row);
      x_col+=fm.stringWidth(S);

      val_dth.setLocation(x_col,y_row-2*h_textfield/3);
      val_dth.setVisible(true);
      S="deg";
      g.drawString(S,x_col+val_dth.getSize().width+2,y_row);

      x_col=x0_2;
      y_row+=h_textfield+3;

      S=Delta+phi+" = ";
      g.drawString(S,x_col,y_row);
      x_col+=fm.stringWidth(S);

      val_dfi.setLocation(x_col,y_row-2*h_textfield/3);
      val_dfi.setVisible(true);
      S="deg";
      g.drawString(S,x_col+val_dfi.getSize().width+2,y_row);

   //Same plane.
      if(Debugging) System.out.println("5. Paint: inPlane checkBoxe");
      g.setFont(lf);
      x_col=x0;
      // measured from the delta Ebeam row
      y_row=y_table+3*h_f/2-2+4*h_textfield+chbox_inPlane.getSize().height+5;
      chbox_inPlane.setLocation(x_col,y_row);
      chbox_inPlane.setVisible(true);

      g.drawString("all fragments are emitted in the same plane.",
                  x_col+chbox_inPlane.getSize().width+5,
                  y_row+(chbox_inPlane.getSize().height-2));

   //redraw plots
      if(Debugging) System.out.println("6. Paint: Redraw");
      g.setFont(lf);
      x_col=frame_react[0]+10;
      // One field height below the bottom of the table image, which must be loaded for
      // getHeight(null) to report its size.
      y_row=y_table+image_Table.getHeight(null)+h_textfield;
      x_frame=x_col;

      g.setColor(col_bg_main);
      // This panel reaches the frame's right edge, frame_react[2].
      g.fillRect(x_frame-5,y_row-2*h_textfield/3-6,frame_react[2]-x_frame+2,h_textfield+12);

      draw3DFrame(g,x_frame-6,y_row-2*h_textfield/3-7,frame_react[2]-x_frame+2,h_textfield+14);

      g.setColor(col_txt);

      bt_RedrawPlots.setLocation(x_col,y_row-2*h_textfield/3);
      bt_RedrawPlots.setVisible(true);

      x_col+=bt_RedrawPlots.getSize().width+5;
      bt_Stop.setLocation(x_col,y_row-2*h_textfield/3);
      bt_Stop.setVisible(true);

      // x0 is reused from here on as the right edge of the Stop button.
      x0=x_col+bt_Stop.getSize().width;

   //Drawing intervals
       if(Debugging) System.out.println("7. Paint: Intervals");
       S="Drawing intervals for ";
       // Right-aligns the label and the three interval buttons, taking every button's width from
       // change_Frg1; w_Erel_filter is the free width between Stop and the label.
       x_col=frame_react[2]-fm.stringWidth(S)-3*change_Frg1.getSize().width-25;
       int w_Erel_filter=x_col-x0;

       g.drawString(S,x_col,y_row);
       x_col+=fm.stringWidth(S)+5;

       change_Frg1.setLocation(x_col,y_row-2*h_textfield/3);
       change_Frg1.setVisible(true);

       x_col+=change_Frg1.getSize().width+5;
       change_Frg2.setLocation(x_col,y_row-2*h_textfield/3);
       change_Frg2.setVisible(true);

       x_col+=change_Frg2.getSize().width+5;
       change_Frg3.setLocation(x_col,y_row-2*h_textfield/3);
       change_Frg3.setVisible(true);

    // ErelFilter
       x_col=x0+(w_Erel_filter+fm.stringWidth(" add")+chbox_add.getSize().width-
             bt_ErelFilter.getSize().width)/2;
       bt_ErelFilter.setLocation(x_col,y_row-2*h_textfield/3);
       bt_ErelFilter.setVisible(true);

       x_col=x0+5;
       // The add/new checkboxes stack in a column just right of Stop, starting 3 pixels above the
       // redraw button.
       y_row=bt_RedrawPlots.getLocation().y-3;
       chbox_add.setLocation(x_col,y_row);
       chbox_add.setVisible(true);
       S=" add";
       g.drawString(S,x_col+chbox_add.getSize().width,y_row+(chbox_add.getSize().height-2));

       y_row+=chbox_add.getSize().height;
       chbox_new.setLocation(x_col,y_row);
       chbox_new.setVisible(true);
       S=" new";
       g.drawString(S,x_col+chbox_new.getSize().width,y_row+(chbox_new.getSize().height-2));

   //all plots
       if(Debugging) System.out.println("8. Paint: All plots");
       // The plots are drawn here, and y_frg1 and image_Frg1 are read right after to place the
       // next row.
       paintAllKinematics();

   //correlation plot buttons

     if(Debugging) System.out.println("9. Paint: Knopki grafov");
     g.setFont(lf);

     x_col=frame_react[0]+10;
     // dy raises the buttons so that they are centred on the label baseline: half a button height
     // plus a third of a line.
     int dy=E_th_normal_plot.getSize().height/2+h_f/3;
     y_row=y_frg1+image_Frg1.getHeight(null)+dy+5;
     S="Other correlations: ";
     g.drawString(S,x_col,y_row);

     x_col+=fm.stringWidth(S);
     E_th_normal_plot.setLocation(x_col,y_row-dy);
     E_th_normal_plot.setVisible(true);

     x_col+=E_th_normal_plot.getSize().width+10;
     E_th_polar_plot.setLocation(x_col,y_row-dy);
     E_th_polar_plot.setVisible(true);

     x_col+=E_th_polar_plot.getSize().width+10;
     EE_plot.setLocation(x_col,y_row-dy);
     EE_plot.setVisible(true);

     x_col+=EE_plot.getSize().width+10;
     th_th_plot.setLocation(x_col,y_row-dy);
     th_th_plot.setVisible(true);

     x_col+=EE_plot.getSize().width+25;

     // The phase-integral button is right-aligned to the frame edge, and the two-body limits
     // button sits 5 pixels left of it.
     x_col=frame_react[2]-bt_DrawPhaseIntegral.getSize().width-5;
     bt_DrawPhaseIntegral.setLocation(x_col,y_row-dy);
     bt_DrawPhaseIntegral.setVisible(true);

     x_col-=bt_2BodyLimits.getSize().width+5;
     bt_2BodyLimits.setLocation(x_col,y_row-dy);
     bt_2BodyLimits.setVisible(true);

  // Drawing options

      if(Debugging) System.out.println("10. Paint: Drawing options");
      x_col=frame_react[0]+5;
      // The options band starts 5 pixels below the correlation buttons.
      y_row=E_th_normal_plot.getLocation().y+E_th_normal_plot.getSize().height+5;
      g.setColor(col_bg_dialog);
      g.fillRect(x_col-5,y_row,frame_react[2]-x_col+5,h_textfield+12);

      g.setColor(col_txt);
      g.drawRect(x_col-5,y_row,frame_react[2]-x_col+5,h_textfield+12);

      x_col+=5;
      y_row+=2*h_textfield/3+6;

      // Each count label is an N followed by a lowered subscript, drawn as separate strings.
      S="Drawing options:   N";
      g.drawString(S,x_col,y_row); x_col+=(fm.stringWidth(S)+1);

      S="E";
      g.drawString(S,x_col,y_row+h_f/3); x_col+=fm.stringWidth(S);

      S=" = ";
      g.drawString(S,x_col,y_row); x_col+=fm.stringWidth(S);

      val_Ne.setLocation(x_col,y_row-2*h_textfield/3);
      val_Ne.setVisible(true);

      x_col+=2+val_Ne.getSize().width;
      S=",  N";
      g.drawString(S,x_col,y_row); x_col+=fm.stringWidth(S);
      g.drawString(theta,x_col,y_row+h_f/3); x_col+=fm.stringWidth(theta);
      S=" = ";
      g.drawString(S,x_col,y_row); x_col+=fm.stringWidth(S);

      val_Nth.setLocation(x_col,y_row-2*h_textfield/3);
      val_Nth.setVisible(true);

      x_col+=2+val_Nth.getSize().width;
      S=",  N";
      g.drawString(S,x_col,y_row); x_col+=fm.stringWidth(S);
      g.drawString(phi,x_col,y_row+h_f/3); x_col+=fm.stringWidth(phi);
      S=" = ";
      g.drawString(S,x_col,y_row); x_col+=fm.stringWidth(S);

      val_Nfi.setLocation(x_col,y_row-2*h_textfield/3);
      val_Nfi.setVisible(true);

      x_col+=val_Nfi.getSize().width+10;
      // The checkbox is moved up by half a field height to sit centred on the row.
      chbox_MonteCarlo.setLocation(x_col,y_row-h_textfield/2);
      chbox_MonteCarlo.setVisible(true);

      x_col+=chbox_MonteCarlo.getSize().width+5;
      S="random distribution (Nrnd = NE*N"+theta+")";
      g.drawString(S,x_col,y_row);

    //default
     if(Debugging) System.out.println("11. Paint: Default");
      // sp is the width of a gap strip, filled in the main colour and edged by two vertical lines,
      // that separates the options from the default area.
      int sp=10;
      x_col+=fm.stringWidth(S)+sp;
      y_row=E_th_normal_plot.getLocation().y+E_th_normal_plot.getSize().height+5;
      g.setColor(col_bg_main);
      g.fillRect(x_col,y_row,sp,h_textfield+13);

      g.setColor(col_txt);
      g.drawLine(x_col,y_row,x_col,y_row+h_textfield+12);
      g.drawLine(x_col+sp,y_row,x_col+sp,y_row+h_textfield+12);
      // Centres the default button between the strip's right side and the frame edge, e.g. edges
      // 600 and 800 with width 80 give 660.
      x_col=(frame_react[2]+x_col+sp-bt_Default.getSize().width)/2;
      y_row+=2*h_textfield/3+6;

      // Reuses dy from the correlation row to raise the button relative to this baseline.
      bt_Default.setLocation(x_col,y_row-dy);
      bt_Default.setVisible(true);
  }
	
	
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
			Math.sqrt(2*o.m[m]*o.e[m][0]/Constants.h2_mn);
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
			Math.sqrt(2*o.m[q0]*o.e[q0][0]/Constants.h2_mn);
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
		 					 getFontMetrics(lf).stringWidth(""+(w0-z0))+
     					 Math.max(getFontMetrics(lf).stringWidth(""+z0),
     					 getFontMetrics(lf).stringWidth(""+w0));
		int xcord=(Frag1Rect.getSize().width-TxtW)/2;
     	// ycord is the symbol's baseline; the mass is drawn half a line above it and the charge
     	// and neutron number half a line below.
     	int ycord=(Frag1Rect.getSize().height)/2+TxtH/3;
		// label: mass number above charge, then element symbol, then neutron number
		gr.setFont(lf);
     	// write small A and Z
     	gr.setColor(col_txt);
     	String largeA = ""+w0, smallN = ""+(w0-z0);
     	gr.drawString(largeA, xcord, ycord-TxtH/2);
     	// After the stacked column the pen moves on by the mass string's width plus 2, not by the
     	// wider of mass and charge used to centre the text.
     	int p=getFontMetrics(gr.getFont()).stringWidth(largeA);
     	gr.drawString(""+z0, xcord, ycord+TxtH/2);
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
		 					 getFontMetrics(lf).stringWidth(""+(w0-z0))+
     					 Math.max(getFontMetrics(lf).stringWidth(""+z0),
     					 getFontMetrics(lf).stringWidth(""+w0));
		int xcord=(w-TxtW)/2;
     	int ycord= (h)/2+TxtH/3;
		// label: mass number above charge, then element symbol, then neutron number
		gr.setFont(lf);
     	// write small A and Z
     	String largeA = ""+w0, smallN = ""+(w0-z0);
     	gr.drawString(largeA, xcord, ycord-TxtH/2);
     	int p=getFontMetrics(gr.getFont()).stringWidth(largeA);
     	gr.drawString(""+z0, xcord, ycord+TxtH/2);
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
		 					 getFontMetrics(lf).stringWidth(""+(w0-z0))+
     					 Math.max(getFontMetrics(lf).stringWidth(""+z0),
     					 getFontMetrics(lf).stringWidth(""+w0));
		int xcord=(w-TxtW)/2;
     	int ycord= (h)/2+TxtH/3;
		// label: mass number above charge, then element symbol, then neutron number
		gr.setFont(lf);
     	// write small A and Z
     	String largeA = ""+w0, smallN = ""+(w0-z0);
     	gr.drawString(largeA, xcord, ycord-TxtH/2);
     	int p=getFontMetrics(gr.getFont()).stringWidth(largeA);
     	gr.drawString(""+z0, xcord, ycord+TxtH/2);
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
			 					 getFontMetrics(lf).stringWidth(""+(w0-z0))+
              Math.max(getFontMetrics(lf).stringWidth(""+z0),
              getFontMetrics(lf).stringWidth(""+w0));
			int xcord=(ProjRect.getSize().width-TxtW)/2;
         	int ycord= (ProjRect.getSize().height)/2+TxtH/3;
			// label: mass number above charge, then element symbol, then neutron number
			gr.setFont(lf);
         	// write small A and Z
         	gr.setColor(col_txt);
         	String largeA = ""+w0, smallN = ""+(w0-z0);
         	gr.drawString(largeA, xcord, ycord-TxtH/2);
         	int p=getFontMetrics(gr.getFont()).stringWidth(largeA);
         	gr.drawString(""+z0, xcord, ycord+TxtH/2);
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
        int wdtA = getFontMetrics(back_g.getFont()).stringWidth(A+"");
        
        
        back_g.drawString(Z+"",xc,yc+AbsHalfHgt/2);
        // Step past the A/Z column plus a 2-pixel gap before drawing the bold symbol on the middle
        // baseline.
        xc += wdtA + 2;
        back_g.setFont(lf_bold);
        back_g.drawString(NucleusName.getElementSymbol(Z),xc,yc);
        xc += getFontMetrics(back_g.getFont()).stringWidth(NucleusName.getElementSymbol(Z))+2;
        back_g.setFont(lf);
        back_g.drawString((A - Z)+"",xc,yc+AbsHalfHgt/2);
        
        // The image is placed one pixel below the top of TargRect.
        g.drawImage(back_view, TargRect.getLocation().x, TargRect.getLocation().y+1, null);
        g.dispose(); back_g.dispose();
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
        double hc = Constants.h2_mn;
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
        double hc = Constants.h2_mn;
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
        data[particle3][1] = p*p*p-pmin*pmin*pmin;
        data[particle3][2] = o.thmin[particle3];
        data[particle3][3] = o.thmax[particle3]-o.thmin[particle3];
        pmin = Math.sqrt(2.0*o.m[particle1]*o.emin[particle1]/hc);
        data[particle1][0] = pmin*pmin*pmin;
        p = Math.sqrt(2.0*o.m[particle1]*o.emax[particle1]/hc);
        data[particle1][1] = p*p*p-pmin*pmin*pmin;
        data[particle1][2] = o.thmin[particle1];
        data[particle1][3] = o.thmax[particle1]-o.thmin[particle1];
        pmin = Math.sqrt(2.0*o.m[particle2]*o.emin[particle2]/hc);
        data[particle2][0] = pmin*pmin*pmin;
        p = Math.sqrt(2.0*o.m[particle2]*o.emax[particle2]/hc);
        data[particle2][1] = p*p*p-pmin*pmin*pmin;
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

  /**
   * md picks which three quantities are scanned and which solver runs: 1, 2, 4, 5 and 6 are
   * handled. Any other value still runs the direction loops but evaluates nothing, so it ends by
   * showing the no-events label. a, b and c index the first dimension of o's arrays. Index 0 of
   * each per-particle array holds the current trial value, and indices above 0 are solution slots.
   */
  public void startInPlaneScenario(int md, int a,int b,int c){
    // Counts accepted events across all direction patterns. A zero count, at a stop request or at
    // the normal end, shows the no-events label.
    int n_Root=0;
    // l is first a copy-loop index, then the number of solution slots tested in the chosen mode.
    int l;
    Color col;
    double Efractor,step1,step2,step3,keep1,keep2,keep3;
    // progress values, computed but not used
    float eFrac,thFade,thFrac;
    // Divides 2·m·E in every momentum computed below, so momenta and energies are tied through
    // this one constant.
    Efractor=Constants.h2_mn;
    // Every return path, the stop request and the normal end, sets the default cursor back.
    this.setCursor( new Cursor(Cursor.WAIT_CURSOR));
    // every particle not fixed in fi is tried in both in-plane directions (0 and PI)
    for (int i=0; i<2;i++){
      // When fixed[a][2] is set, i is forced to 2, so the body runs once with the existing fi and
      // the loop then ends because i++ makes it 3. With no fixed directions, 2×2×2 = 8 patterns
      // are produced.
      if (!o.fixed[a][2]) o.fi[a][0]=Math.PI*i;
      else i=2;
      for (int i2=0; i2<2;i2++){
        if (!o.fixed[b][2]) o.fi[b][0]=Math.PI*i2;
        else i2=2;
        for (int i3=0; i3<2;i3++){
          if (!o.fixed[c][2]) o.fi[c][0]=Math.PI*i3;
          else i3=2;
          // Patterns in which a, b and c all share one direction are skipped. With nothing fixed,
          // that drops (0,0,0) and (PI,PI,PI) and leaves 6 patterns. The 0.00001 tolerance
          // compares angles that are exactly 0 or PI unless they are fixed.
          if (Math.abs(o.fi[a][0]-o.fi[b][0])<0.00001&&Math.abs(o.fi[a][0]-o.fi[c][0])<0.00001) continue;
          // Slots 1 to 3 always get the same direction as slot 0, which covers the four slots mode
          // 5 tests.
          for(l=1;l<4;l++){
            o.fi[a][l]=o.fi[a][0];
            o.fi[b][l]=o.fi[b][0];
            o.fi[c][l]=o.fi[c][0];
          }
          switch (md){
              // Modes 1 and 2 place grid points on both ends: the range is split into N-1
              // intervals. Example: emin 0, emax 10, Ne 11 gives step 1 and points 0, 1, …, 10.
              // The half-step margin in the while test keeps the last point even if repeated
              // addition lands slightly above emax.
              case 1: step1=(o.emax[a]-o.emin[a])/(o.Ne-1);
                     step2=(o.thmax[a]-o.thmin[a])/(o.Nth-1);
                     step3=(o.thmax[b]-o.thmin[b])/(o.Nth-1);
                     // These are the values on entry, so a quantity flagged as fixed is held at
                     // whatever it was before the scan.
                     keep1=o.e[a][0];
                     keep2=o.th[a][0];
                     keep3=o.th[b][0];
                     // Mode 1 tests two solution slots, 0 and 1.
                     l=2;
                     o.e[a][0]=o.emin[a];
                     eFrac=0.0F;
                     while(o.e[a][0]<o.emax[a]+0.5*step1){
                         // For a fixed energy the grid value is replaced by the entry value. The
                         // break after the inner loops then ends this loop after that single pass,
                         // so a fixed quantity is evaluated once.
                         if (o.fixed[a][0]) o.e[a][0]=keep1;
                         // momentum from kinetic energy
                         o.p[a][0]=Math.sqrt(2.*o.m[a]*o.e[a][0]/Efractor);
                         // Slot 1 gets the same energy and momentum as slot 0, so both solution
                         // slots start from identical inputs for particle a.
                         for (int i4=1;i4<l; i4++){
                           o.e[a][i4]=o.e[a][0];
                           o.p[a][i4]=o.p[a][0];
                         }
                         o.th[a][0]=o.thmin[a];
                         thFade=1.0F;
                         thFrac=0.0F;
                         // Each new th[a] restarts the th[b] sweep from thmin[b], so the three
                         // loops together visit Ne·Nth·Nth points when nothing is fixed.
                         while(o.th[a][0]<o.thmax[a]+0.5*step2){
                             if(o.fixed[a][1])o.th[a][0]=keep2;
                             for (int i4=1;i4<l; i4++){
                               o.th[a][i4]=o.th[a][0];
                             }
                             o.th[b][0]=o.thmin[b];
                             while(o.th[b][0]<o.thmax[b]+0.5*step3){
                               if (o.fixed[b][1]) o.th[b][0]=keep3;
                               for (int i4=1;i4<l; i4++){
                                 o.th[b][i4]=o.th[b][0];
                               }
                               // Only when the solver returns true are the slots examined. Its
                               // results are read back from o's arrays.
                               if (in_Plane_Scenario_1(o,a,b,c)){
                                 for (int i4=0;i4<l; i4++){
                                   // A slot counts as an event only if p[b] in that slot is
                                   // non-negative and both range checks pass. The same colour is
                                   // then used on all four plots.
                                   if (o.p[b][i4]>=0.&&eventInRange(o,a,b,c,i4,md)&&isRelativeEnergyInRange(o,i4)){
                                     n_Root++;
                                     col=getColor(o,i4);
                                     drawEventOnNormalPlot(col,i4,o,true);
                                     drawEventOnPolarPlot(col,i4,o,true);
                                     drawEventOnEEPlot(col,i4,o,true);
                                     drawEventOnThThPlot(col,i4,o,true);
                                   }
                                 }
                               }
                               // Returning here also abandons the remaining direction patterns,
                               // not just this grid.
                               if (StopCalculation){
                                 StopCalculation = false;
                                 if (n_Root==0) noEventsLabel(true);
                                 this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
                                 return;
                               }
                               if (o.fixed[b][1])break;
                               o.th[b][0]+=step3;
                             }
                             if (o.fixed[a][1])break;
                             o.th[a][0]+=step2;
                             thFade-=0.5F/o.Nth;
                             thFrac=(float)(thFrac+1.0/o.Nth);
                         }
                         if (o.fixed[a][0])break;
                         o.e[a][0]+=step1;
                         eFrac=(float)(eFrac+1.0/o.Ne);
                     }
                     break;
              // Mode 2 scans e[a], th[a] and e[b] with endpoint grids as in mode 1. Because e[b]
              // is a scanned input, p[b] is recomputed at every innermost step.
              case 2: step1=(o.emax[a]-o.emin[a])/(o.Ne-1);
                     step2=(o.thmax[a]-o.thmin[a])/(o.Nth-1);
                     step3=(o.emax[b]-o.emin[b])/(o.Ne-1);
                     keep1=o.e[a][0];
                     keep2=o.th[a][0];
                     keep3=o.e[b][0];
                     l=2;
                     o.e[a][0]=o.emin[a];
                     eFrac=0.0F;
                     while(o.e[a][0]<o.emax[a]+0.5*step1){
                         if (o.fixed[a][0]) o.e[a][0]=keep1;
                         o.p[a][0]=Math.sqrt(2.*o.m[a]*o.e[a][0]/Efractor);
                         for (int i4=1;i4<l; i4++){
                             o.e[a][i4]=o.e[a][0];
                             o.p[a][i4]=o.p[a][0];
                         }
                         o.th[a][0]=o.thmin[a];
                         thFade=1.0F;
                         thFrac=0.0F;
                         while(o.th[a][0]<o.thmax[a]+0.5*step2){
                           if (o.fixed[a][1]) o.th[a][0]=keep2;
                           for (int i4=1;i4<l; i4++){
                             o.th[a][i4]=o.th[a][0];
                           }
                           o.e[b][0]=o.emin[b];
                           // Inner sweep over e[b]. It restarts from emin[b] for every th[a]
                           // value.
                           while(o.e[b][0]<o.emax[b]+0.5*step3){
                             if (o.fixed[b][0]) o.e[b][0]=keep3;
                             o.p[b][0]=Math.sqrt(2.*o.m[b]*o.e[b][0]/Efractor);
                             for (int i4=1;i4<l; i4++){
                               o.e[b][i4]=o.e[b][0];
                               o.p[b][i4]=o.p[b][0];
                             }
                             if (in_Plane_Scenario_2(o,a,b,c)){
                               for (int i4=0;i4<l; i4++){
                                 // In this mode acceptance checks the sign of th[b] in the slot
                                 // instead of a momentum.
                                 if (o.th[b][i4]>=0.&&eventInRange(o,a,b,c,i4,md)&&isRelativeEnergyInRange(o,i4)){
                                   n_Root++;
                                   col=getColor(o,i4);
                                   drawEventOnNormalPlot(col,i4,o,true);
                                   drawEventOnPolarPlot(col,i4,o,true);
                                   drawEventOnEEPlot(col,i4,o,true);
                                   drawEventOnThThPlot(col,i4,o,true);
                                 }
                               }
                             }
                             if (StopCalculation){
                               StopCalculation = false;
                               if (n_Root==0) noEventsLabel(true);
                               this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
                               return;
                             }
                             if (o.fixed[b][0])break;
                             o.e[b][0]+=step3;
                           }
                           if (o.fixed[a][1])break;
                           o.th[a][0]+=step2;
                           thFrac=(float)(thFrac+1.0/o.Nth);
                           thFade=(float)(thFade-0.5/o.Nth);
                         }
                         if (o.fixed[a][0])break;
                         o.e[a][0]+=step1;
                         eFrac=(float)(eFrac+1.0/o.Ne);
                     }
                     break;
              // Modes 4 to 6 use cell centres instead of endpoints: the range is split into N
              // intervals and the first point is half a step in. Example: emin 0, emax 10, Ne 5
              // gives step 2 and points 1, 3, 5, 7, 9. The next value, 11, fails the <= test.
              case 4: step1=(o.emax[a]-o.emin[a])/o.Ne;
                     step2=(o.thmax[b]-o.thmin[b])/o.Nth;
                     step3=(o.emax[c]-o.emin[c])/o.Ne;
                     keep1=o.e[a][0];
                     keep2=o.th[b][0];
                     keep3=o.e[c][0];
                     l=2;
                     // Mode 4 scans e[a], th[b] and e[c], so p[a] and p[c] are derived from the
                     // energies and p[b] is left to the solver.
                     o.e[a][0]=o.emin[a]+0.5*step1;
                     eFrac=0.0F;
                     while(o.e[a][0]<=o.emax[a]){
                       if (o.fixed[a][0]) o.e[a][0]=keep1;
                       o.p[a][0]=Math.sqrt(2.*o.m[a]*o.e[a][0]/Efractor);
                       for (int i4=1;i4<l; i4++){
                         o.e[a][i4]=o.e[a][0];
                         o.p[a][i4]=o.p[a][0];
                       }
                       o.th[b][0]=o.thmin[b]+0.5*step2;
                       thFade=1.0F;
                       thFrac=0.0F;
                       while(o.th[b][0]<=o.thmax[b]){
                         if(o.fixed[b][1])o.th[b][0]=keep2;
                         for (int i4=1;i4<l; i4++){
                           o.th[b][i4]=o.th[b][0];
                         }
                         o.e[c][0]=o.emin[c]+0.5*step3;
                         while(o.e[c][0]<=o.emax[c]){
                           if (o.fixed[c][0]) o.e[c][0]=keep3;
                           // p[c] is recomputed at each step because e[c] changes, and it is
                           // copied into slot 1 with the energy.
                           o.p[c][0]=Math.sqrt(2.*o.m[c]*o.e[c][0]/Efractor);
                           for (int i4=1;i4<l; i4++){
                             o.e[c][i4]=o.e[c][0];
                             o.p[c][i4]=o.p[c][0];
                           }
                           if (in_Plane_Scenario_4(o,a,b,c)){
                             for (int i4=0;i4<l; i4++){
                               // Acceptance in mode 4 checks the sign of th[a] in each slot.
                               if (o.th[a][i4]>=0.&&eventInRange(o,a,b,c,i4,md)&&isRelativeEnergyInRange(o,i4)){
                                 n_Root++;
                                 col=getColor(o,i4);
                                 drawEventOnNormalPlot(col,i4,o,true);
                                 drawEventOnPolarPlot(col,i4,o,true);
                                 drawEventOnEEPlot(col,i4,o,true);
                                 drawEventOnThThPlot(col,i4,o,true);
                               }
                             }
                           }
                           if (StopCalculation){
                             StopCalculation = false;
                             if (n_Root==0) noEventsLabel(true);
                             this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
                             return;
                           }
                           if (o.fixed[c][0])break;
                           o.e[c][0]+=step3;
                         }
                         if (o.fixed[b][1])break;
                         o.th[b][0]+=step2;
                         thFade=(float)(thFade-0.5/o.Nth);
                         thFrac=(float)(thFrac+1.0/o.Nth);
                       }
                       if (o.fixed[a][0])break;
                       o.e[a][0]+=step1;
                       eFrac=(float)(eFrac+1.0/o.Ne);
                     }
                     break;
              // Mode 5 scans e[a], th[b] and th[c] on cell-centre grids.
              case 5: step1=(o.emax[a]-o.emin[a])/o.Ne;
                     step2=(o.thmax[b]-o.thmin[b])/o.Nth;
                     step3=(o.thmax[c]-o.thmin[c])/o.Nth;
                     keep1=o.e[a][0];
                     keep3=o.th[c][0];
                     keep2=o.th[b][0];
                     // Mode 5 is the one mode that tests four solution slots, so slots 1 to 3 all
                     // receive copies of the scanned values.
                     l=4;
                     o.e[a][0]=o.emin[a]+0.5*step1;
                     eFrac=0.0F;
                     while(o.e[a][0]<=o.emax[a]){
                         if (o.fixed[a][0]) o.e[a][0]=keep1;
                         o.p[a][0]=Math.sqrt(2.*o.m[a]*o.e[a][0]/Efractor);
                         for (int i4=1;i4<l; i4++){
                           o.e[a][i4]=o.e[a][0];
                           o.p[a][i4]=o.p[a][0];
                         }
                         o.th[b][0]=o.thmin[b]+0.5*step2;
                         thFade=1.0F;
                         thFrac=0.0F;
                         while(o.th[b][0]<=o.thmax[b]){
                             if(o.fixed[b][1])o.th[b][0]=keep2;
                             for (int i4=1;i4<l; i4++){
                               o.th[b][i4]=o.th[b][0];
                             }
                             o.th[c][0]=o.thmin[c]+0.5*step3;
                             while(o.th[c][0]<=o.thmax[c]){
                               if (o.fixed[c][1]) o.th[c][0]=keep3;
                               for (int i4=1;i4<l; i4++){
                                 o.th[c][i4]=o.th[c][0];
                               }
                               if (in_Plane_Scenario_5(o,a,b,c)){
                                 for (int i4=0;i4<l; i4++){
                                   // Acceptance in mode 5 checks the sign of p[c] in each slot.
                                   if (o.p[c][i4]>=0.&&eventInRange(o,a,b,c,i4,md)&&isRelativeEnergyInRange(o,i4)){
                                     n_Root++;
                                     col=getColor(o,i4);
                                     drawEventOnNormalPlot(col,i4,o,true);
                                     drawEventOnPolarPlot(col,i4,o,true);
                                     drawEventOnEEPlot(col,i4,o,true);
                                     drawEventOnThThPlot(col,i4,o,true);
                                   }
                                 }
                               }
                               if (StopCalculation){
                                 StopCalculation = false;
                                 if (n_Root==0) noEventsLabel(true);
                                 this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
                                 return;
                               }
                               if (o.fixed[c][1])break;
                               o.th[c][0]+=step3;
                             }
                             if (o.fixed[b][1])break;
                             o.th[b][0]+=step2;
                             thFade-=0.5F/o.Nth;
                             thFrac=(float)(thFrac+1.0/o.Nth);
                         }
                         if (o.fixed[a][0])break;
                         o.e[a][0]+=step1;
                         eFrac=(float)(eFrac+1.0/o.Ne);
                     }
                     break;
              // Mode 6 scans three angles and no energies, so no momentum is derived here. All
              // energies and momenta come from the existing state or from the solver.
              case 6: step1=(o.thmax[a]-o.thmin[a])/o.Nth;
                     step2=(o.thmax[b]-o.thmin[b])/o.Nth;
                     step3=(o.thmax[c]-o.thmin[c])/o.Nth;
                     keep1=o.th[a][0];
                     keep2=o.th[b][0];
                     keep3=o.th[c][0];
                     l=2;
                     // small offsets keep the grid off exact angle values
                     o.th[a][0]=o.thmin[a]+0.5*step1+0.0000116;
                     eFrac=0.0F;
                     while(o.th[a][0]<=o.thmax[a]){
                         if (o.fixed[a][1]) o.th[a][0]=keep1;
                         for (int i4=1;i4<l; i4++){
                           o.th[a][i4]=o.th[a][0];
                         }
                         o.th[b][0]=o.thmin[b]+0.5*step2+0.00001;
                         thFade=1.0F;
                         thFrac=0.0F;
                         while(o.th[b][0]<=o.thmax[b]){
                             if(o.fixed[b][1])o.th[b][0]=keep2;
                             for (int i4=1;i4<l; i4++){
                               o.th[b][i4]=o.th[b][0];
                             }
                             o.th[c][0]=o.thmin[c]+0.5*step3+0.0000123;
                             while(o.th[c][0]<=o.thmax[c]){
                               if (o.fixed[c][1]) o.th[c][0]=keep3;
                               for (int i4=1;i4<l; i4++){
                                 o.th[c][i4]=o.th[c][0];
                               }
                               if (in_Plane_Scenario_6(o,a,b,c)){
                                 for (int i4=0;i4<l; i4++){
                                   // Acceptance in mode 6 checks the sign of p[a] in each slot.
                                   if (o.p[a][i4]>=0.&&eventInRange(o,a,b,c,i4,md)&&isRelativeEnergyInRange(o,i4)){
                                     n_Root++;
                                     col=getColor(o,i4);
                                     drawEventOnNormalPlot(col,i4,o,true);
                                     drawEventOnPolarPlot(col,i4,o,true);
                                     drawEventOnEEPlot(col,i4,o,true);
                                     drawEventOnThThPlot(col,i4,o,true);
                                   }
                                 }
                               }
                               if (StopCalculation){
                                 StopCalculation = false;
                                 if (n_Root==0) noEventsLabel(true);
                                 this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
                                 return;
                               }
                               if (o.fixed[c][1])break;
                               o.th[c][0]+=step3;
                             }
                             if (o.fixed[b][1])break;
                             o.th[b][0]+=step2;
                             thFade-=0.5F/o.Nth;
                             thFrac=(float)(thFrac+1.0/o.Nth);
                         }
                         if (o.fixed[a][1])break;
                         o.th[a][0]+=step1;
                         eFrac=(float)(eFrac+1.0/o.Nth);
                     }
                     break;
            default:break;
            }
      }
    }
    }
  // Reached only when the scan was not stopped. It covers both finding nothing and an unhandled
  // md.
  if(n_Root==0){
    noEventsLabel(true);
  }
  this.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
 }

         /**
          * The parameter o shadows the field of the same name, so the corrections apply to
          * whichever object the caller passes.
          */
         public void targetChanged(_3BodyKinematics o, boolean channel1){
                // M[0] is captured before outChannelAdjust runs and is handed to energyRedefine.
                int n = o.M[0];
                if (channel1){
                   // Keeps M[0]+M[1] at 3 or more by raising M[1]. Example: M[0]=1 and M[1]=1 give
                   // M[1]=2. Z[1] is then lowered so it never exceeds M[1].
                   if(o.M[0]+o.M[1]<3)o.M[1]=3-o.M[0];
                   if(o.M[1]<o.Z[1])o.Z[1] = o.M[1];
                }
                else {
                  // On the other channel M[1] is raised to Z[1] instead, so here Z[1] wins, where
                  // the branch above lowers Z[1].
                  if (o.M[1]<o.Z[1]) o.M[1] = o.Z[1];
                }
                // The order matters: the out channel is adjusted before energyRedefine and the
                // title update see the new values.
                outChannelAdjust(o);
                energyRedefine(n);
                buttonTitleChange(o);
                ReactionChanged = true;
                RecalculatePhaseVolume=true;
                // An open phase-space frame is hidden, since its contents belong to the reaction
                // as it was before this change.
                if (TBPframe != null) TBPframe.setVisible(false);

                }
			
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
		o.P0 = Math.sqrt(2.0*o.M[0]*o.Elab/Constants.h2_mn);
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
