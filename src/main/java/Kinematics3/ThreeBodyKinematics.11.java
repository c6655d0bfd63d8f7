/*
 * Sets up a three-body reaction kinematics applet from page parameters. init reads the map image,
 * colours and a table of mass excesses, then fills a shared _3BodyKinematics object with the
 * projectile, target, fragment numbers and default limits. It then sizes the controls, reserves
 * off-screen images for the plots, draws every plot and wakes a MessageFrame thread with a
 * command. The steps depend on each other in order: the mass arrays must exist before getQgg(o)
 * runs, and o.Qtot must be known before the Q-value box is sized. intValueChanged turns text typed
 * into a field into an integer clamped to a range and writes the result back to the field.
 */
package Kinematics3;

import additional.CommonFun;
import additional.GreekLetters;
import additional.RandomNumberGenerator;
import additional.TButton;
import additional.TCheckbox;
import additional.TEdit;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TextField;
import java.net.URL;

/**
 * The fields are public and this applet is passed to MapFrame and MessageFrame, so those frames
 * can reach its state through that reference.
 */
public class ThreeBodyKinematics extends Applet {

    public CommonFun cm = null;
    public _3BodyKinematics o = null;
    public MapFrame mapframe = null;
    public MessageFrame mf = null;
    public RandomNumberGenerator Rnd = null;

    public Image map = null;
    public Font lf, lf_small, lf_small_bold, lf_bold, lf_dialog;

    /**
     * Holds the control area: [0] and [1] are the start x and y, [2] is the width, and [3] is the
     * bottom y, which the plot row sits under.
     */
    public int[] frame_react;
    public int    x_frg1,x_frg2,x_frg3,y_frg1,y_frg2,y_frg3;
    public Image image_Table=null;
    public Image image_Frg1=null,image_Frg2=null,image_Frg3=null;
    public Image image_Frg1_polar=null,image_Frg2_polar=null,image_Frg3_polar=null;
    public Image image_E1E2=null,image_E1E3=null,image_E2E3=null;
    public Image image_th1th2=null,image_th1th3=null,image_th2th3=null;

    public boolean DrawNewKinematicsOnTheSamePlot=false;

    private TButton map_Proj=null,map_Trg=null,map_Frg1=null,map_Frg2=null,change_Frg1=null;
    private TCheckbox chbox_inPlane=null,chbox_dEbeam=null,chbox_Detector=null,chbox_add=null,chbox_new=null;
    private TEdit val_E=null,val_Ne=null,val_Nth=null,val_Nfi=null,val_dEbeam=null,val_dE=null,val_dth=null,val_dfi=null;
    /**
     * init sets these to 2 and 1.
     */
    public int E_State=1,N_State=1;
    /**
     * A value of 1 means the matching checkbox starts ticked; any other value, such as the default
     * 2, unticks it and disables its input fields.
     */
    public int dEbeam_State=2,Detector_State=2;
    public int h_scroll=31,h_textfield=23;
    public Rectangle ProjRect,TargRect,Frag1Rect,Frag2Rect,Frag3Rect,QValueRect;

    /**
     * Each is one more than the ZMAX and IZOMAX parameters, so index ZMAX is valid; they are the
     * first two sizes of MassEx.
     */
    public int NoverZ=1,NoverA=1;
    /**
     * FirstA[z] is the first mass number read for charge z and is the offset of MassEx's second
     * index; LastA[z] is only written when a higher z starts.
     */
    public int FirstA[], LastA[];
    /**
     * Only the sign of DEFAULT_INCREMENT is kept; a missing or zero parameter leaves -1.
     */
    public int DefaultIncrement=-1;
    /**
     * Indexed as MassEx[z][a-FirstA[z]][k], where k=1 holds the third DATA field and k=0 the
     * fourth; -1E50 marks an entry that is absent or could not be parsed.
     */
    public double MassEx[][][], ErelMin, ErelMax;

    /**
     * When true, init prints a numbered progress line before each stage.
     */
    public boolean Debugging=true;

    public Color col_bg_plot=new Color(255,255,200);       // 255,255,200
    public Color col_bg_dialog=new Color(180,221,199);
    public Color col_bg_main=new Color(212,212,197);
    public Color col_but=new Color(181,220,124);
    public Color col_frame_light=new Color(220,220,220),col_frame_dark=new Color(180,180,180);
    public Color col_txt=new Color(0,0,0);

    /**
     * Filled from GreekLetters in init and used to build labels such as the table-width sample
     * string.
     */
    public String Omega,Delta,sigma,theta,phi,arrow,epsilon;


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
        // wait until the image size is known
        while(mapX<=0||mapY<=0){
         mapX=map.getWidth(null);
         mapY=map.getHeight(null);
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
    o.P0=Math.sqrt(2.0*o.M[0]*o.Elab/41.80158761);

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
        mf.MessageAndCommandType=1*100+23;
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
    }



}    // Main  Class
////////////////////////////////////////////////////////////////////////////////////////////////////
