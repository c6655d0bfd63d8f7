/*
 * Holds three modal AWT dialogs and a worker loop for a three-body kinematics window: a one-line
 * warning box, an editor for one ejectile's energy, polar angle, azimuth and excitation, and a
 * filter on the relative energy of two fragments. The constructor builds every widget once on a
 * frame that stays hidden. Callers then refill a dialog with setChangeDialogParameters or
 * setRelEnergyDialogParameters before showing it. The edit, checkbox and button handlers write
 * straight into P.o, P.iErel and P.ErelMin/ErelMax as the user types or clicks; angles are shown
 * in degrees and stored in radians. run() waits on this frame's monitor and, each time it is
 * woken, acts on the code left in MessageAndCommandType.
 */
package Kinematics3;

import additional.CommonFun;
import additional.NucleusName;
import additional.TButton;
import additional.TCheckbox;
import additional.TEdit;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MessageFrame  extends Frame  implements Runnable 
{ 
  /**
   * Every handler reads and writes through P.o at the moment it runs, so whichever object P.o
   * holds then is the one that changes.
   */
  public ThreeBodyKinematics   P                  = null;
  /**
   * All three dialogs are created modal, so setVisible(true) on any of them blocks the calling
   * thread until that dialog is hidden.
   */
  public Dialog                MessageDialog      = null;
  public Dialog                ChangeDialog       = null;
  public Dialog                RelEnergyFilterDialog = null;
  
  
  /**
   * Code read by run(): 4, 5 and 6 each show a fixed warning, START_CALCULATION starts the
   * in-plane calculation, and any other value does nothing. Set it first, then notify this frame.
   */
  public int                   MessageAndCommandType = 0;
  /**
   * Written only by run(): lastMsg keeps the code of the last warning shown, and lastCommand keeps
   * the last command code.
   */
  public int                   lastMsg            = 0;
  public int                   lastCommand        = 0;
  
  public int                   Choice             = 1;
  public boolean               ejectile           = true;

  
  public String message = "Message";
  /**
   * x and y are the screen position passed to setLocation by all three dialogs, so each one opens
   * at the same place. w and h are set only by createMessageDialog, to the inner size of the
   * message box.
   */
  public int x=200, y=200, w, h;
  /**
   * Copied from P in the constructor; every angle field shows degrees, while the P.o angle arrays
   * hold radians.
   */
  public double         radTodeg,degTorad;

  public TButton        bt_Ok                = null;
  /**
   * The _ch pair belongs to ChangeDialog and the _en pair to RelEnergyFilterDialog; bt_Ok serves
   * MessageDialog.
   */
  public TButton        bt_Ok_ch             = null;
  public TButton        bt_Cancel_ch         = null;
  public TButton        bt_Ok_en             = null;
  public TButton        bt_Cancel_en         = null;

 
  //Message dialog objects:
  public Label          messageLabel         = null;
  
  //Use to cancel changes if Cancel pressed:
  public _3BodyKinematics   o_old             = null;
  /**
   * Set by setChangeDialogParameters. Every ChangeDialog handler indexes the P.o arrays with it,
   * so any of them running while it is still -1 would throw ArrayIndexOutOfBoundsException.
   */
  public int                i_current         = -1;
  /**
   * Working copies of the three fixed flags for row i_current. setChangeDialogParameters loads
   * them from o.fixed, the checkboxes change them, and only the Ok handler writes them back.
   */
  public boolean            e_fix, th_fix, fi_fix, e_u, th_u, fi_u;

  //ChangeDialog objects
  public CheckboxGroup      chgr_e            = null;
  /**
   * chgr_e and chgr_th make each fixed/interval pair of radio boxes mutually exclusive. ch_fi and
   * the three ch_erel boxes belong to no group.
   */
  public CheckboxGroup      chgr_th           = null;
  public Checkbox       ch_efix           = null;
  public Checkbox       ch_einterval      = null;
  public Checkbox       ch_thfix          = null;
  public Checkbox       ch_thinterval     = null;
  public Checkbox       ch_erel_12        = null;
  public Checkbox       ch_erel_13        = null;
  public Checkbox       ch_erel_23        = null;
  public Checkbox       ch_fi             = null;
  /**
   * val_*_fixed hold a single fixed value and val_*min/max hold an interval. The theta and phi
   * fields are in degrees.
   */
  public TextField          val_e_fixed       = null;
  public TextField          val_th_fixed      = null;
  public TextField          val_fi_fixed      = null;
  public TextField          val_emin          = null;
  public TextField          val_emax          = null;
  public TextField          val_thmin         = null;
  public TextField          val_thmax         = null;
  public TextField          val_eps           = null;
  public TextField          val_erel_min      = null;
  public TextField          val_erel_max      = null;
  public Label          lb_nucl           = null;
  public Label          lb_unknown        = null;
  public Label          lb_fixed          = null;
  public Label          lb_interval       = null;
  public Label          lb_e1             = null;
  public Label          lb_MeV1_e         = null;
  public Label          lb_e2             = null;
  public Label          lb_MeV3_e         = null;
  public Label          lb_th1            = null;
  public Label          lb_deg1_th        = null;
  public Label          lb_th2            = null;
  public Label          lb_deg3_th        = null;
  public Label          lb_fi1            = null;
  public Label          lb_deg1_fi        = null;
  public Label          lb_fi2            = null;
  public Label          lb_deg3_fi        = null;
  public Label          lb_eps            = null;
  public Label          lb_MeV_eps        = null;

  //RelEnergyFilterDialog

  public Label          lb_en_1           = null;
  public Label          lb_en_2           = null;
  public Label          lb_en_3           = null;
  public Label          lb_en_ch1         = null;
  public Label          lb_en_ch2         = null;
  public Label          lb_en_ch3         = null;


  //Temporary variables:
  public double []          e               = new double [2];
  public double []          thcm            = new double [2];
  public double             th; 
  //Process constants:
  public final int START_CALCULATION        = 123;



	/**
	 * The frame is kept hidden; it only parents and positions the dialogs.
	 */
	public MessageFrame(ThreeBodyKinematics P) 
	{
      setVisible(false);
      this.P= P;
      // Snapshot of P.o, which both Cancel buttons assign back to P.o; each dialog's set...Parameters
      // replaces it with a copy of P.o before the dialog is shown.
      o_old = P.o;
      degTorad = P.degTorad;
      radTodeg = P.radTodeg;

      int h= getFontMetrics(P.lf).getHeight();
      
      //Message dialog
      MessageDialog=new Dialog(this,"NRV Kinematics: Warrning!",true);
      MessageDialog.setResizable(false);
      MessageDialog.setVisible(false);
      MessageDialog.setBackground(Color.lightGray);
      // Closing the window only hides it, so the same dialog and widgets are reused on the next
      // show.
      MessageDialog.addWindowListener(new WindowAdapter() 
         {
            public void windowClosing(WindowEvent event) 
              {
                MessageDialog.setVisible(false); 
              }
         }
                                     );  
      //Add buttons:
      int w_b=3*getFontMetrics(P.lf_bold).stringWidth("Ok"), h_b= 3*getFontMetrics(P.lf_bold).getHeight()/2;
      // The button is three "Ok" widths wide and one and a half bold line heights tall. Its
      // position is set later by createMessageDialog, once the message is known.
      bt_Ok                  = new TButton("Ok",w_b,h_b,P.lf_bold,Color.lightGray)   {public void doJob(){ MessageDialog.setVisible(false); }}; 
      //Add Message Label:
      messageLabel                = new Label("",Label.CENTER);       messageLabel.setFont(P.lf_bold);           MessageDialog.add(messageLabel);

	  //Change Dialog
      h= getFontMetrics(P.lf_dialog).getHeight();
      ChangeDialog=new Dialog(this,"NRV 3-Body Kinematics: Change parameters",true);
      ChangeDialog.setResizable(false);
      ChangeDialog.setVisible(false);
      ChangeDialog.setBackground(Color.lightGray);
      ChangeDialog.setFont(P.lf_dialog);
      ChangeDialog.addWindowListener(new WindowAdapter() 
         {
            public void windowClosing(WindowEvent event) 
              {
                ChangeDialog.setVisible(false); 
              }
         }
                                     );  
      // Order matters. The buttons come first because every TEdit is given bt_Ok_ch.
      // createChangeDialog comes last because it reads the sizes of all the other widgets.
      createChangeButtons(ChangeDialog);
      createChangeLabels(ChangeDialog);
      createChangeChoiseBoxies(ChangeDialog); 
      createChangeTEdits(ChangeDialog);
      createChangeDialog();

      //Relative energy filter dialog
      RelEnergyFilterDialog=new Dialog(this,"Two fragments relative enegry filter",true);
      RelEnergyFilterDialog.setResizable(false);
      RelEnergyFilterDialog.setVisible(false);
      RelEnergyFilterDialog.setBackground(Color.lightGray);
      RelEnergyFilterDialog.setFont(P.lf_dialog);
      RelEnergyFilterDialog.addWindowListener(new WindowAdapter() 
         {
            public void windowClosing(WindowEvent event) 
              {
                RelEnergyFilterDialog.setVisible(false); 
              }
         }
                                             
      );  
      // createRelEnergyTEdits also passes bt_Ok_ch, and createRelEnergyDialog reads val_emin's
      // height, so ChangeDialog must be built before this block.
      createRelEnergyButtons(RelEnergyFilterDialog);
      createRelEnergyChoiseBoxies(RelEnergyFilterDialog);
      createRelEnergyTEdits(RelEnergyFilterDialog);
      createRelEnergyLabels(RelEnergyFilterDialog);
      createRelEnergyDialog(); 
	}

      public void createChangeButtons (Dialog ChangeDialog)
     {
       // Both buttons get the width of "  Cancel  " in the main font, padding included, so Ok and
       // Cancel are equal in size.
       int w_b =getFontMetrics(P.lf).stringWidth("  Cancel  ");
       int h_b= 3*getFontMetrics(P.lf).getHeight()/2;
       // Cancel reassigns o_old to P.o and hides the dialog, without redrawing the table or
       // running the checks that Ok runs.
       bt_Cancel_ch         = new TButton("Cancel",w_b,h_b,P.lf_dialog,Color.lightGray){public void doJob(){P.o=o_old;  ChangeDialog.setVisible(false); }}; 
       // Ok copies the three flags into P.o.fixed[i_current]. For each quantity marked fixed, it
       // then replaces the stored interval with a window around the fixed value.
       bt_Ok_ch             = new TButton("Ok",w_b,h_b,P.lf_dialog,Color.lightGray)   {public void doJob()
         {  //Store flags and calculate limits
            {
             P.o.fixed[i_current][0]=e_fix;
             P.o.fixed[i_current][1]=th_fix;
             P.o.fixed[i_current][2]=fi_fix;             
             // Fixed energy of 10 MeV gives emin = 9 and emax = 11 MeV.
             if(e_fix) {P.o.emin[i_current]=P.o.e[i_current][0]-1.0; P.o.emax[i_current]=P.o.e[i_current][0]+1.0;}
             // Fixed theta of 30 deg gives thmin = 25 deg and thmax = 35 deg, both stored in
             // radians.
             if(th_fix){P.o.thmin[i_current]=P.o.th[i_current][0]-5.0*degTorad;P.o.thmax[i_current]=P.o.th[i_current][0]+5.0*degTorad;}
             // Fixed phi resets the azimuth range to the full 0 to pi, whatever the fixed value
             // is.
             if(fi_fix){P.o.fimin[i_current]=0.0;P.o.fimax[i_current]=Math.PI;} 
             {  
                // The dialog is hidden before the table is redrawn and before the Monte Carlo and
                // two-body limit checks run against the updated P.o.
                ChangeDialog.setVisible(false); 
                P.drawTable(P.image_Table);
                P.redrawTable();
                P.checkMonteCarloPossibility();
                P.check2BodyLimitsPossibility();
             }
            } 
         }
        }; 
        
        ChangeDialog.add(bt_Cancel_ch);
        ChangeDialog.add(bt_Ok_ch);
    } 
        
      
  public void createChangeChoiseBoxies(Dialog ChangeDialog) 
  { 
      chgr_e                 = new CheckboxGroup();
      chgr_th                = new CheckboxGroup();
      // Arguments are label, group, initial state and a 15 x 15 size. The select hook sets e_fix
      // and refills the interval fields from the restored limits.
      ch_efix                = new TCheckbox("",chgr_e,false,15,15)   {
         public void doIfSelectedJob()
         {
          e_fix=true;
          {
            P.o.emin[i_current]=P.o.emin_kin[i_current]; //Restore previous settings or default values
            P.o.emax[i_current]=P.o.emax_kin[i_current]; //Restore previous settings or default values
            val_emin.setText(CommonFun.StringFormatDefine(P.o.emin[i_current],0.01));
            val_emax.setText(CommonFun.StringFormatDefine(P.o.emax[i_current],0.01));
          }
         }
                                         // Enables only val_e_fixed when e_fix is true, and only
                                         // the two interval fields otherwise.
                                         public void doJob()
                                          { 
                                             val_e_fixed.setEnabled(e_fix);
                                             val_emin.setEnabled(!e_fix);
                                             val_emax.setEnabled(!e_fix);                                             
                                          }
                                          
                                       };
                                        
      ch_einterval           = new TCheckbox("",chgr_e,false,15,15)  {
         // Switching to interval mode moves the fixed energy to the middle of the interval. With
         // emin 5 and emax 15, e becomes 10 MeV.
         public void doIfSelectedJob(){e_fix=false; P.o.e[i_current][0]=0.5*(P.o.emin[i_current]+P.o.emax[i_current]); } 
                                          public void doJob(){val_e_fixed.setEnabled(e_fix);val_emin.setEnabled(!e_fix); val_emax.setEnabled(!e_fix); }
                                          
                                       };
      // Mirrors ch_efix for theta. The restored limits are converted to degrees for display.
      ch_thfix               = new TCheckbox("",chgr_th,false,15,15)   {
         public void doIfSelectedJob()
         {
          th_fix=true;
          {
            P.o.thmin[i_current]=P.o.thmin_kin[i_current]; //Restore previous settings or default values
            P.o.thmax[i_current]=P.o.thmax_kin[i_current]; //Restore previous settings or default values
            val_thmin.setText(CommonFun.StringFormatDefine(radTodeg*P.o.thmin[i_current],0.01));
            val_thmax.setText(CommonFun.StringFormatDefine(radTodeg*P.o.thmax[i_current],0.01));
          }
         } 
                                          public void doJob(){val_th_fixed.setEnabled(th_fix);val_thmin.setEnabled(!th_fix); val_thmax.setEnabled(!th_fix); }
                                       };
      ch_thinterval          = new TCheckbox("",chgr_th,false,15,15) 
                                 {
                                 public void doIfSelectedJob()
                                   { 
                                     th_fix=false;
                                     // Midpoint in radians. With thmin 20 deg and thmax 40 deg, th
                                     // becomes 30 deg.
                                     P.o.th[i_current][0]=0.5*(P.o.thmin[i_current]+P.o.thmax[i_current]);
                                   }
                                 public void doJob(){val_th_fixed.setEnabled(th_fix); val_thmin.setEnabled(!th_fix); val_thmax.setEnabled(!th_fix); }
                                 };
      // ch_fi is an independent toggle. Selecting it shows the current phi in degrees; clearing it
      // shows the text "0 or 180" in place of a number.
      ch_fi                  = new TCheckbox(""        ,false,15,15) 
                               {
                                    public void doIfSelectedJob(){ fi_fix=true;val_fi_fixed.setText(CommonFun.StringFormatDefine(radTodeg*P.o.fi[i_current][0],0.01)); }
                                    public void doIfUnSelectedJob(){ fi_fix=false;val_fi_fixed.setText("0 or 180"); }
                                    public void doJob(){val_fi_fixed.setEnabled(fi_fix);}
                              
                               };
                             
      ChangeDialog.add(ch_efix);    ChangeDialog.add(ch_einterval); 
      ChangeDialog.add(ch_thfix);   ChangeDialog.add(ch_thinterval);
      ChangeDialog.add(ch_fi); 
      
  }
  
  /**
   * Places every ChangeDialog widget by absolute coordinates. It must run after all widgets exist,
   * because it reads their sizes.
   */
  public void createChangeDialog() 
  {  
     //Calulating of sizes
     int  h, w, h_textfull= getFontMetrics(P.lf_dialog).getHeight();; 
     // size is the pixel gap used between neighbouring widgets.
     int  size=4; 
     // Width holds one checkbox, three text fields, the E labels, three "MeV"-wide labels and ten
     // gaps.
     w=ch_efix.getSize().width+3*val_emin.getSize().width+lb_e1.getSize().width+lb_e2.getSize().width+ 
        3*lb_MeV1_e.getSize().width+10*size;
     // Height holds two text lines for the title label, three checkbox rows, three field rows, the
     // buttons and twelve gaps.
     h=2*h_textfull+3*ch_efix.getSize().height+3*val_emin.getSize().height+ bt_Ok_ch.getSize().height+size*12;

    //Creation of dialog
    ChangeDialog.setLayout(null);
    // addNotify creates the native peer, so getInsets returns the real border and title bar sizes.
    // Without a peer the insets are zero and content would sit under the title bar.
    ChangeDialog.addNotify();
    Insets insets = ChangeDialog.getInsets();
    // Outer size equals the content size plus the insets on each side.
    ChangeDialog.setSize(insets.left + w + insets.right,insets.top + h + insets.bottom);
    ChangeDialog.setLocation(x,y);
    ChangeDialog.setFont(P.lf_dialog);
    // xx and yy are a drawing cursor that starts just inside the border.
    int xx=insets.left, yy=insets.top;
    ChangeDialog.getGraphics();
    int yE,yTh,yFi;
    //Column positions shared by all rows and rows of the switches
    int xLeft,xFix,xMin,xMax;
    int yESwitch,yThSwitch,yFiSwitch;

    xx+=10;yy+=size+h_textfull/2;
    //Name of nucleus 
    lb_nucl.setLocation(xx,yy); lb_nucl.setFont(P.lf_bold); lb_nucl.setVisible(true); 
    // Leaves two text lines plus gaps below the nucleus name. The E switch row starts here and
    // xLeft keeps the left column.
    xLeft=xx;yy+=(2*h_textfull+size)+size;   
    yESwitch=yy;
    // Labels sit one checkbox width plus a third of a field height below the switch row.
    yE=yy+ch_efix.getSize().width+P.h_textfield/3;

    //Add E
    lb_e1.setLocation(xx,yE); lb_e1.setVisible(true);
    xx+=lb_e1.getSize().width+size;xFix=xx;  
    // Each text field is placed h_textfield/3 above its label's y, so label text and field text
    // line up.
    val_e_fixed.setLocation(xx,yE-P.h_textfield/3);val_e_fixed.setVisible(true);
    xx+=P.w_textfield+size;   
    lb_MeV1_e.setLocation(xx,yE);lb_MeV1_e.setVisible(true);
    // An extra gap separates the fixed part from the interval part. xMin records where the
    // interval starts.
    xx+=lb_MeV1_e.getSize().width+2*size;xMin=xx;
    val_emin.setLocation(xx,yE-P.h_textfield/3);val_emin.setVisible(true);
    xx+=P.w_textfield+size; 
    lb_e2.setLocation(xx,yE);lb_e2.setVisible(true);
    // xMax is the column of the upper-limit field, reused by the theta row and by the epsilon
    // label.
    xx+=lb_e2.getSize().width+size;xMax=xx;
    val_emax.setLocation(xx,yE-P.h_textfield/3);val_emax.setVisible(true);
    xx+=P.w_textfield+size; 
    lb_MeV3_e.setLocation(xx,yE);lb_MeV3_e.setVisible(true);
    
    //Add th
    yThSwitch=yE+P.h_textfield;
    // The theta switches sit one field height below the E row, with their labels one gap plus one
    // checkbox width lower. Reusing xLeft, xFix, xMin and xMax keeps the columns aligned.
    yTh=yThSwitch+size+ch_efix.getSize().width;           
    lb_th1.setLocation(xLeft,yTh); lb_th1.setVisible(true);
    val_th_fixed.setLocation(xFix,yTh-P.h_textfield/3);val_th_fixed.setVisible(true);
    lb_deg1_th.setLocation(xFix+P.w_textfield+size,yTh);lb_deg1_th.setVisible(true);
    val_thmin.setLocation(xMin,yTh-P.h_textfield/3);val_thmin.setVisible(true);
    lb_th2.setLocation(xMin+P.w_textfield+size,yTh);lb_th2.setVisible(true);
    val_thmax.setLocation(xMax,yTh-P.h_textfield/3);val_thmax.setVisible(true);
    lb_deg3_th.setLocation(xMax+P.w_textfield+size,yTh);lb_deg3_th.setVisible(true);
    
    //Add fi
    yFiSwitch=yTh+P.h_textfield;
    // The phi row repeats that spacing but has only a fixed field, with no interval.
    yFi=yFiSwitch+size+ch_efix.getSize().width;           
    lb_fi1.setLocation(xLeft,yFi); lb_fi1.setVisible(true);
    val_fi_fixed.setLocation(xFix,yFi-P.h_textfield/3);val_fi_fixed.setVisible(true);
    lb_deg1_fi.setLocation(xFix+P.w_textfield+size,yFi);lb_deg1_fi.setVisible(true);
    
    // The excitation field shares the phi row, starting at the upper-limit column.
    xx=xMax; 
    lb_eps.setLocation(xx,yFi);lb_eps.setVisible(true);
    xx+=lb_eps.getSize().width+size;
    val_eps.setLocation(xx,yFi-P.h_textfield/3);val_eps.setVisible(true);
    xx+=P.w_textfield+size; 
    lb_MeV_eps.setLocation(xx,yFi);lb_MeV_eps.setVisible(true);

    //Add switches 
    int x_ch_e=ch_efix.getSize().width/2,y_ch_e=ch_efix.getSize().height/3;
    // "fixed" is right-aligned with the fixed field's right edge, one text line above the
    // switches. "interval" starts half a checkbox left of xMin.
    lb_fixed.setLocation(xFix+val_e_fixed.getSize().width-lb_fixed.getSize().width,yESwitch-y_ch_e-h_textfull);
    lb_fixed.setVisible(true);
    lb_interval.setLocation(xMin-x_ch_e,yESwitch-y_ch_e-h_textfull);
    lb_interval.setVisible(true);
    // Each switch is centred on its column: x is shifted left by half the checkbox width and y is
    // raised by a third of its height.
    ch_efix.setLocation(xFix+val_e_fixed.getSize().width-x_ch_e,yESwitch-y_ch_e); ch_efix.setVisible(true);
    ch_einterval.setLocation(xMin-x_ch_e,yESwitch-y_ch_e); ch_einterval.setVisible(true);

    ch_thfix.setLocation(xFix+val_e_fixed.getSize().width-x_ch_e,yThSwitch-y_ch_e); ch_thfix.setVisible(true);
    ch_thinterval.setLocation(xMin-x_ch_e,yThSwitch-y_ch_e); ch_thinterval.setVisible(true);

    // ch_fi sits in the phi row itself, to the right of the "deg" label that follows the fixed phi
    // field.
    ch_fi.setLocation(xFix+P.w_textfield+lb_deg1_fi.getSize().width+4*size-x_ch_e,yFi-y_ch_e); ch_fi.setVisible(true);
   
    
    //Add buttons 
    int w_b=bt_Ok_ch.getSize().width+bt_Cancel_ch.getSize().width+2*size;
    // Centres the button pair. With w = 400 and two 60-pixel buttons, w_b = 128 and the Ok button
    // starts at insets.left + 136.
    xx=insets.left+w/2-w_b/2;
    yy=yFi+(P.h_textfield+size);
    bt_Ok_ch.setLocation(xx,yy); bt_Ok_ch.setVisible(true);
    // Cancel starts one Ok width plus 2*size to the right of Ok.
    bt_Cancel_ch.setLocation(xx+=bt_Ok_ch.getSize().width+2*size,yy);bt_Cancel_ch.setVisible(true);
   
  }
  
  /**
   * Each label's size is measured with the P.lf metrics, one line high.
   */
  public void createChangeLabels(Dialog ChangeDialog) 
  {
      FontMetrics fn            = getFontMetrics(P.lf);
      int h                     = fn.getHeight();
 
      //Name of nucleus
      lb_nucl      = new Label("",Label.CENTER);        lb_nucl.setFont(P.lf_bold);
      // With a null layout, a label has no size until setSize is called, so each one is sized to
      // its text width.
      lb_fixed     = new Label("fixed",Label.CENTER);   lb_fixed.setFont(P.lf_dialog);     lb_fixed.setSize(fn.stringWidth(lb_fixed.getText()),h); 
      lb_interval  = new Label("interval",Label.CENTER);lb_interval.setFont(P.lf_dialog);  lb_interval.setSize(fn.stringWidth(lb_interval.getText()),h);
      lb_e1        = new Label("E(lab)=",Label.CENTER);                   lb_e1.setFont(P.lf_dialog);        lb_e1.setSize(fn.stringWidth(lb_e1.getText()),h);
      lb_MeV1_e    = new Label("MeV",Label.CENTER);                       lb_MeV1_e.setFont(P.lf_dialog);    lb_MeV1_e.setSize(fn.stringWidth(lb_MeV1_e.getText()),h);             
      lb_e2        = new Label("MeV < E(lab) < ",Label.CENTER);                             lb_e2.setFont(P.lf_dialog);        lb_e2.setSize(fn.stringWidth(lb_e2.getText()),h);
      lb_MeV3_e    = new Label("MeV",Label.CENTER);                       lb_MeV3_e.setFont(P.lf_dialog);    lb_MeV3_e.setSize(fn.stringWidth(lb_MeV3_e.getText()),h);
      lb_th1       = new Label(P.theta+"(lab)=",Label.CENTER);            lb_th1.setFont(P.lf_dialog);       lb_th1.setSize(fn.stringWidth(lb_th1.getText()),h); 
      lb_deg1_th   = new Label("deg",Label.CENTER);                       lb_deg1_th.setFont(P.lf_dialog);   lb_deg1_th.setSize(fn.stringWidth(lb_deg1_th.getText()),h);             
      lb_th2       = new Label("deg < "+P.theta+"(lab) <",Label.CENTER);  lb_th2.setFont(P.lf_dialog);       lb_th2.setSize(fn.stringWidth(lb_th2.getText()),h);
      lb_deg3_th   = new Label("deg",Label.CENTER);                       lb_deg3_th.setFont(P.lf_dialog);   lb_deg3_th.setSize(fn.stringWidth(lb_deg3_th.getText()),h);
      
      lb_fi1       = new Label(P.phi+"(lab)=",Label.CENTER);              lb_fi1.setFont(P.lf_dialog);       lb_fi1.setSize(fn.stringWidth(lb_fi1.getText()),h);
      lb_deg1_fi   = new Label("deg",Label.CENTER);                       lb_deg1_fi.setFont(P.lf_dialog);   lb_deg1_fi.setSize(fn.stringWidth(lb_deg1_fi.getText()),h);             
      lb_fi2       = new Label("deg < "+P.phi+"(lab) <",Label.CENTER);    lb_fi2.setFont(P.lf_dialog);       lb_fi2.setSize(fn.stringWidth(lb_fi2.getText()),h);
      lb_deg3_fi   = new Label("deg",Label.CENTER);                       lb_deg3_fi.setFont(P.lf_dialog);   lb_deg3_fi.setSize(fn.stringWidth(lb_deg3_fi.getText()),h);      
      
      lb_eps       = new Label(P.epsilon+"* =",Label.CENTER);          lb_eps.setFont(P.lf_dialog);     lb_eps.setSize(fn.stringWidth(lb_eps.getText()),h);
      lb_MeV_eps   = new Label("MeV",Label.CENTER);                      lb_MeV_eps.setFont(P.lf_dialog); lb_MeV_eps.setSize(fn.stringWidth(lb_MeV_eps.getText()),h);
          
      ChangeDialog.add(lb_nucl);
      ChangeDialog.add(lb_fixed); ChangeDialog.add(lb_interval);      
      ChangeDialog.add(lb_e1); ChangeDialog.add(lb_MeV1_e); ChangeDialog.add(lb_e2); ChangeDialog.add(lb_MeV3_e);
      ChangeDialog.add(lb_th1); ChangeDialog.add(lb_deg1_th); ChangeDialog.add(lb_th2); ChangeDialog.add(lb_deg3_th); 
      ChangeDialog.add(lb_fi1); ChangeDialog.add(lb_deg1_fi); ChangeDialog.add(lb_fi2); ChangeDialog.add(lb_deg3_fi); 
      ChangeDialog.add(lb_eps); ChangeDialog.add(lb_MeV_eps);  
  }
  
  /**
   * Each doJob passes the field text, a lower bound, an upper bound, the stored value and the
   * field itself to P.doubleValueChanged, and stores the result in P.o at i_current.
   */
  public void createChangeTEdits(Dialog ChangeDialog) 
     { val_e_fixed     = new TEdit(P.w_textfield,P.h_textfield,P.col_bg_main,bt_Ok_ch) {public void doJob(){P.o.e[i_current][0]=P.doubleValueChanged(val_e_fixed.getText(),0.0,P.o.Elab,P.o.e[i_current][0],val_e_fixed);  }}; 
       // Bounds are 0 to 180 deg. The result is converted back to radians.
       val_th_fixed    = new TEdit(P.w_textfield,P.h_textfield,P.col_bg_main,bt_Ok_ch) {public void doJob(){P.o.th[i_current][0]=degTorad*P.doubleValueChanged(val_th_fixed.getText(),0.0,180.0,radTodeg*P.o.th[i_current][0],val_th_fixed);   
                       }
                      }; 
       // Bounds are 0 to 360 deg. With P.o.InPlane set, the value is snapped to one of the two
       // in-plane azimuths and the field is rewritten.
       val_fi_fixed    = new TEdit(P.w_textfield,P.h_textfield,P.col_bg_main,bt_Ok_ch)  { public void doJob()
                         { P.o.fi[i_current][0]=degTorad*P.doubleValueChanged(val_fi_fixed.getText(),0.0,360.0,radTodeg*P.o.fi[i_current][0],val_fi_fixed); 
                           if(P.o.InPlane) 
                           {
                             // 100 deg is above 90, so it becomes pi and the field shows 180. 60
                             // deg becomes 0.
                             if(P.o.fi[i_current][0]>0.5*Math.PI)  P.o.fi[i_current][0]=Math.PI;
                             else                                  P.o.fi[i_current][0]=         0.0;
                             val_fi_fixed.setText(CommonFun.StringFormatDefine(radTodeg*P.o.fi[i_current][0],0.01));
                           }
                         }
                       }; 
       // The bounds keep emin at least 0.01 below emax, and emax at least 0.01 above emin and no
       // higher than P.o.Elab. With emax 15, emin can go up to 14.99.
       val_emin        = new TEdit(P.w_textfield,P.h_textfield,P.col_bg_main,bt_Ok_ch)  {public void doJob(){P.o.emin[i_current] = P.doubleValueChanged(val_emin.getText(),0.0,P.o.emax[i_current]-0.01,P.o.emin[i_current],val_emin); }};
       val_emax        = new TEdit(P.w_textfield,P.h_textfield,P.col_bg_main,bt_Ok_ch)  {public void doJob(){P.o.emax[i_current] = P.doubleValueChanged(val_emax.getText(),P.o.emin[i_current]+0.01,P.o.Elab,P.o.emax[i_current],val_emax);  }};
       // Same 0.01 gap for the theta interval, with bounds in degrees. thmax may go up to 180 deg.
       val_thmin       = new TEdit(P.w_textfield,P.h_textfield,P.col_bg_main,bt_Ok_ch)  {public void doJob(){P.o.thmin[i_current]=degTorad*P.doubleValueChanged(val_thmin.getText(),0.0,radTodeg*P.o.thmax[i_current]-0.01,radTodeg*P.o.thmin[i_current],val_thmin);  }};  
       val_thmax       = new TEdit(P.w_textfield,P.h_textfield,P.col_bg_main,bt_Ok_ch)  {public void doJob(){P.o.thmax[i_current]=degTorad*P.doubleValueChanged(val_thmax.getText(),radTodeg*P.o.thmin[i_current]+0.01,180.0,radTodeg*P.o.thmax[i_current],val_thmax);   }};
       // Excitation is accepted between 0 and 100000 before the total is checked against P.o.Ecm.
       val_eps         = new TEdit(P.w_textfield,P.h_textfield,P.col_bg_main,bt_Ok_ch)  {public void doJob(){P.o.ex[i_current] = P.doubleValueChanged(val_eps.getText(),0.0,100000.0,P.o.ex[i_current],val_eps);  
                                                             //Keep the total excitation below Ecm
                                                             double Etot=P.o.Qgg; for(int i=0;i<3;i++) if(i!=i_current)   Etot += P.o.ex[i]; 
                                                             // With Ecm = 20, Qgg = -5 and the other two
                                                             // excitations at 3 and 2, Etot is 0. An entry of 25
                                                             // is therefore cut to 19.99999.
                                                             if(Etot+P.o.ex[i_current]>P.o.Ecm) P.o.ex[i_current]=P.o.Ecm-Etot-0.00001;
                                                             val_eps.setText(CommonFun.StringFormatDefine(P.o.ex[i_current],0.01));
                                                             //Recalculate Q-value and limits:
                                                             P.getQgg(P.o);
                                                             // After P.getQgg, P.setDefaultLimits and
                                                             // P.adjustCurrentLimits, every field of the row is
                                                             // rewritten from P.o, so the dialog shows whatever
                                                             // values those calls left.
                                                             P.setDefaultLimits(P.o);
                                                             P.adjustCurrentLimits(P.o,true);
 
                                                             val_e_fixed.setText(CommonFun.StringFormatDefine(P.o.e[i_current][0],0.01));
                                                             val_th_fixed.setText(CommonFun.StringFormatDefine(radTodeg*P.o.th[i_current][0],0.01));
                                                             val_fi_fixed.setText(CommonFun.StringFormatDefine(radTodeg*P.o.fi[i_current][0],0.01));
                                                             val_emin.setText(CommonFun.StringFormatDefine(P.o.emin[i_current],0.01));
                                                             val_emax.setText(CommonFun.StringFormatDefine(P.o.emax[i_current],0.01));
                                                             val_thmin.setText(CommonFun.StringFormatDefine(radTodeg*P.o.thmin[i_current],0.01));
                                                             val_thmax.setText(CommonFun.StringFormatDefine(radTodeg*P.o.thmax[i_current],0.01));
                                                             // Marks the phase volume for recalculation and hides
                                                             // P.TBPframe when it exists.
                                                             P.RecalculatePhaseVolume=true;
                                                             if(P.TBPframe!=null) P.TBPframe.setVisible(false); 
                                                          }
                          }; 
      
       
        //Add edit fields
        ChangeDialog.add(val_e_fixed);
        ChangeDialog.add(val_th_fixed);
        ChangeDialog.add(val_fi_fixed);
        ChangeDialog.add(val_emin);
        ChangeDialog.add(val_emax);
        ChangeDialog.add(val_thmin);
        ChangeDialog.add(val_thmax);
        ChangeDialog.add(val_eps);

    }



  /**
   * Sizes and fills the message box from the current message. run() calls it before each show, so
   * the box fits each text. A message 300 pixels wide gives w_m = 306 and w = 326.
   */
  public void createMessageDialog() 
    { 
    int w_m=getFontMetrics(P.lf_bold).stringWidth(message)+6;
    int h_m=getFontMetrics(P.lf_bold).getHeight()+4;

    w=w_m+20;
    // Height is 10 above the label, the label, 10 between label and button, the button, and 10
    // below.
    h=h_m+30+bt_Ok.getSize().height;

    //Message dialog creation
    MessageDialog.setLayout(null);
    // Needed so that getInsets returns real border sizes before the dialog is sized.
    MessageDialog.addNotify();
    Insets insets = MessageDialog.getInsets();
    MessageDialog.setSize(insets.left + w + insets.right,insets.top + h + insets.bottom);
    MessageDialog.setLocation(x,y);
    MessageDialog.setFont(P.lf_bold);
    
    
    //Message
    messageLabel.setText(message);
    messageLabel.setSize(w_m,h_m);
    // The label is centred horizontally, 10 pixels below the top inset.
    messageLabel.setLocation(insets.left+w/2 -w_m/2,insets.top+10);         messageLabel.setVisible(true);

    //bt_Ok 
    bt_Ok.setLocation(insets.left + w/2 - bt_Ok.getSize().width/2,insets.top + 20 + h_m);
    // The button is centred and placed 20 + h_m down, leaving 10 pixels under the label.
    MessageDialog.add(bt_Ok);  bt_Ok.setVisible(true); 



}
   /**
    * Both buttons get the width of "__Cancel__" in the main font.
    */
   public void createRelEnergyButtons(Dialog relEnergyFilterDialog) 
     { 
       int w_b =getFontMetrics(P.lf).stringWidth("__Cancel__");
       int h_b= 3*getFontMetrics(P.lf).getHeight()/2;
       // Only P.o is reassigned here. The filter choice and bounds already set by the checkboxes
       // and fields stay as edited.
       bt_Cancel_en                = new TButton("Cancel",w_b,h_b,P.lf_dialog,Color.lightGray)   {
                                        public void doJob()
                                           { 
                                             P.o=o_old;
                                             RelEnergyFilterDialog.setVisible(false);
                                           }
                                     };
       bt_Ok_en                    = new TButton("Ok",w_b,h_b,P.lf_dialog,Color.lightGray)   {public void doJob()
                                       {
                                           // Turns on P.DoMonteCarlo before the possibility check
                                           // runs, then hides the dialog.
                                           P.DoMonteCarlo=true;
                                           P.checkMonteCarloPossibility();
                                           RelEnergyFilterDialog.setVisible(false);
                                       }
                                       };  
        relEnergyFilterDialog.add(bt_Cancel_en);
        relEnergyFilterDialog.add(bt_Ok_en);

    }
    public void  createRelEnergyChoiseBoxies(Dialog relEnergyFilterDialog) 
  { 
      // Code 12 selects the pair shown by lb_en_ch1; 13 and 23 below match lb_en_ch2 and
      // lb_en_ch3. With no group, the user can clear all three boxes.
      ch_erel_12                = new TCheckbox("",false,15,15)   {
         public void doIfSelectedJob()
         {
          P.iErel=12;
          // Exclusivity is kept by hand. Checkbox.setState fires no item event, so clearing the
          // other two does not run their unselect hooks, and P.iErel keeps the new code.
          ch_erel_13.setState(false);
          ch_erel_23.setState(false);
           
         }
         public void doIfUnSelectedJob()
         {
          // With P.iErel at 0, the doJob call to setEnableRelEnergyTextFields disables the bound
          // fields.
          P.iErel=0;
         }
         public void doJob()
            { 
              setEnableRelEnergyTextFields(); 
            }
                                          
                                       };
      ch_erel_13           = new TCheckbox("",false,15,15)   {
         public void doIfSelectedJob()
         {
          // Same pattern as ch_erel_12, for code 13.
          P.iErel=13;
          ch_erel_12.setState(false);
          ch_erel_23.setState(false);
         }
         public void doIfUnSelectedJob()
         {
          P.iErel=0;
         }
         public void doJob()
            { 
              setEnableRelEnergyTextFields(); 
            }
                                       };
      ch_erel_23           = new TCheckbox("",false,15,15)   {
         public void doIfSelectedJob()
         {
          // Same pattern, for code 23.
          P.iErel=23;
          ch_erel_12.setState(false);
          ch_erel_13.setState(false);
         }
         public void doIfUnSelectedJob()
         {
          P.iErel=0;
         }
         public void doJob()
            { 
              setEnableRelEnergyTextFields(); 
            }
                                             
                                       };
                                        
      
      relEnergyFilterDialog.add(ch_erel_12);
      relEnergyFilterDialog.add(ch_erel_13);
      relEnergyFilterDialog.add(ch_erel_23);
      
     
  }
    
   /**
    * Lays out the filter dialog by absolute coordinates, after its buttons, boxes, fields and
    * labels exist.
    */
   public void createRelEnergyDialog() 
   {  
    //Calulating of sizes
    int  h, w, h_textfull= getFontMetrics(P.lf_dialog).getHeight();; 
     int  size=4; 
     // lb_en_ch1 keeps the size measured from the placeholder text in createRelEnergyLabels,
     // because the setText calls in setRelEnergyDialogParameters do not resize it. That
     // placeholder therefore fixes the dialog width.
     w=ch_erel_12.getSize().width+ lb_en_ch1.getSize().width+       10*size;
     // Height holds the header, four checkbox rows, one field row, the buttons and seven gaps.
     h=lb_en_1.getSize().height+4*ch_erel_12.getSize().height+val_emin.getSize().height+bt_Ok_en.getSize().height+7*size;
    //Creation of dialog
    RelEnergyFilterDialog.setLayout(null);
    RelEnergyFilterDialog.addNotify();
    Insets insets = RelEnergyFilterDialog.getInsets();
    RelEnergyFilterDialog.setSize(insets.left + w + insets.right,insets.top + h + insets.bottom);
    RelEnergyFilterDialog.setLocation(x,y);
    RelEnergyFilterDialog.setFont(P.lf_dialog);
    int xx=insets.left, yy=insets.top;
    RelEnergyFilterDialog.getGraphics();

    // Content is indented five gaps from the left border.
    xx+=5*size;yy+=size;
    //Header 
    lb_en_1.setLocation(xx,yy); lb_en_1.setVisible(true); 
    yy+=ch_erel_12.getSize().height+size;   

    // Each row places a checkbox and then its label one gap to the right. The next line moves xx
    // back to the checkbox column.
    ch_erel_12.setLocation(xx,yy);  ch_erel_12.setVisible(true);   lb_en_ch1.setLocation(xx+=ch_erel_12.getSize().width+size,yy); lb_en_ch1.setVisible(true);
    xx-=ch_erel_12.getSize().width+size;yy+=ch_erel_12.getSize().height+size;   

    ch_erel_13.setLocation(xx,yy);  ch_erel_13.setVisible(true);   lb_en_ch2.setLocation(xx+=ch_erel_13.getSize().width+size,yy); lb_en_ch2.setVisible(true);
    xx-=ch_erel_12.getSize().width+size;yy+=ch_erel_12.getSize().height+size;   

    ch_erel_23.setLocation(xx,yy);  ch_erel_23.setVisible(true);   lb_en_ch3.setLocation(xx+=ch_erel_23.getSize().width+size,yy); lb_en_ch3.setVisible(true);

    // Centres the min field, label, max field and label across w, one field height plus a gap
    // below the last checkbox row.
    xx=insets.left+(w-(2*val_erel_min.getSize().width+ lb_en_2.getSize().width+lb_en_3.getSize().width+2*size))/2;yy+=val_erel_min.getSize().height+size;   

    val_erel_min.setLocation(xx,yy);  val_erel_min.setVisible(true);   lb_en_2.setLocation(xx+=val_erel_min.getSize().width+size,yy); lb_en_2.setVisible(true);
    val_erel_max.setLocation(xx+=lb_en_2.getSize().width+size,yy);     val_erel_max.setVisible(true); lb_en_3.setLocation(xx+=val_erel_max.getSize().width+size,yy); lb_en_3.setVisible(true);

    //Add buttons 
    int w_b=2*bt_Ok_en.getSize().width+size;
    // Centres the Ok/Cancel pair horizontally.
    xx=insets.left+(w-w_b)/2;
    // The buttons go one button height plus two gaps below the bound row.
    bt_Ok_en.setLocation(xx,yy+=(bt_Ok_en.getSize().height+2*size)); bt_Ok_en.setVisible(true);
    bt_Cancel_en.setLocation(xx+=bt_Ok_en.getSize().width+2*size,yy);bt_Cancel_en.setVisible(true);
   
  }
    
  public void createRelEnergyLabels(Dialog relEnergyFilterDialog) 
  {
      FontMetrics fn            = getFontMetrics(P.lf);
      int h                     = fn.getHeight();
     
      // Placeholder used only for sizing; setRelEnergyDialogParameters replaces the text with real
      // fragment names.
      String txt                ="relative energy of 999AA - 999AA fragments";
      lb_en_1      = new Label("Set filter for ...",Label.CENTER);   lb_en_1.setFont(P.lf_dialog);   lb_en_1.setSize(fn.stringWidth(lb_en_1.getText()),h); 
      lb_en_ch1    = new Label(txt,Label.CENTER);                       lb_en_ch1.setFont(P.lf_dialog);     lb_en_ch1.setSize(fn.stringWidth(txt),h); 
      lb_en_ch2    = new Label(txt,Label.CENTER);                       lb_en_ch2.setFont(P.lf_dialog);     lb_en_ch2.setSize(fn.stringWidth(txt),h); 
      lb_en_ch3    = new Label(txt,Label.CENTER);                       lb_en_ch3.setFont(P.lf_dialog);     lb_en_ch3.setSize(fn.stringWidth(txt),h); 
      lb_en_2      = new Label("MeV < Erel <",Label.CENTER);            lb_en_2.setFont(P.lf_dialog);        lb_en_2.setSize(fn.stringWidth(lb_en_2.getText()),h);
      lb_en_3      = new Label("MeV",Label.CENTER);                    lb_en_3.setFont(P.lf_dialog);         lb_en_3.setSize(fn.stringWidth(lb_en_3.getText()),h);

      relEnergyFilterDialog.add(lb_en_1); 
      relEnergyFilterDialog.add(lb_en_2); relEnergyFilterDialog.add(lb_en_3); 
      relEnergyFilterDialog.add(lb_en_ch1);  relEnergyFilterDialog.add(lb_en_ch2);  relEnergyFilterDialog.add(lb_en_ch3); 
  }
  
  public void createRelEnergyTEdits(Dialog relEnergyFilterDialog) 
     { 
       // Bounds keep ErelMax at least 0.1 MeV above ErelMin and no higher than P.o.Ecm + P.o.Qtot.
       // ErelMin is kept between 0 and ErelMax - 0.1.
       val_erel_max     = new TEdit(P.w_textfield,P.h_textfield,P.col_bg_main,bt_Ok_ch)   {public void doJob(){P.ErelMax = P.doubleValueChanged(val_erel_max.getText(),P.ErelMin+0.1,P.o.Ecm+P.o.Qtot,P.ErelMax,val_erel_max);       }}; 
       val_erel_min     = new TEdit(P.w_textfield,P.h_textfield,P.col_bg_main,bt_Ok_ch)   {public void doJob(){P.ErelMin = P.doubleValueChanged(val_erel_min.getText(),0.0   ,P.ErelMax-0.1,P.ErelMin,val_erel_min);       }}; 
       relEnergyFilterDialog.add(val_erel_min); relEnergyFilterDialog.add(val_erel_max); 
  }
    /**
     * Synchronized so that wait() is legal here. A thread that calls notify must hold this frame's
     * monitor, so it blocks while a warning is open, until the user dismisses it and this loop
     * reaches wait().
     */
    public  synchronized void run() 
   { 
     while(true) 
     { 
      switch(MessageAndCommandType) 
      {
       case  4: 
                  // Resetting the code to 0 before showing means a later wakeup with no new code
                  // shows nothing.
                  lastMsg=MessageAndCommandType;
                  MessageAndCommandType=0;
                  message="Sorry! Can not carry out the random sampling for the current settings.";
                  createMessageDialog();
                  // The modal dialog blocks this thread until Ok or the close box hides it.
                  MessageDialog.setVisible(true);
                break;
       case  5: 
                  lastMsg=MessageAndCommandType;
                  MessageAndCommandType=0;
                  message="Sorry! Only in-plane kinematics may be calculated at the moment.";
                  createMessageDialog();
                  MessageDialog.setVisible(true);
                break;        
       case  6: 
                  lastMsg=MessageAndCommandType;
                  MessageAndCommandType=0;
                  message="Sorry! This option is not active at the moment.";
                  createMessageDialog();
                  MessageDialog.setVisible(true);
                break;
       // Unlike the warning cases, MessageAndCommandType keeps its value here, so the next wakeup
       // with no new code runs this case again.
       case START_CALCULATION: 
                  lastCommand=MessageAndCommandType;
                  P.chooseInPlaneScenario(P.o);
                break;
     
      }

      // An interrupt is ignored; the loop just checks the code again and waits.
      try
     { wait(); } catch(InterruptedException ex){}
     }

   }

   /**
    * Loads row iVal of o into ChangeDialog and must be called before the dialog is shown. It also
    * sets i_current, which all the handlers use.
    */
   public void setChangeDialogParameters(_3BodyKinematics o, int iVal)
   { 
    o_old = o.getClone();
    //Name of nucleus
    lb_nucl.setText(""+o.m[iVal]+""+NucleusName.getElementSymbol(o.z[iVal])+" ejectile");
    // With a null layout, the label is resized to the new bold text.
    lb_nucl.setSize(getFontMetrics(P.lf_bold).stringWidth(lb_nucl.getText()),        getFontMetrics(P.lf_bold).getHeight());
    ChangeDialog.setTitle("NRV 3-Body Kinematics: Change parameters of the "+lb_nucl.getText());
     
    
    //Keep the fixed values inside the current limits
    if(o.e[iVal][0]            < o.emin[iVal] 
                    || 
        o.e[iVal][0]          > o.emax[iVal] ) o.e[iVal][0]=0.5*(o.emin[iVal]+o.emax[iVal]);

    // A fixed value outside its interval is moved to the interval midpoint. With e = 20 and an
    // interval of 5 to 15, e becomes 10; theta is handled the same way.
    if(o.th[iVal][0]          < o.thmin[iVal] 
                    || 
       o.th[iVal][0]         > o.thmax[iVal])  o.th[iVal][0]=0.5*(o.thmin[iVal]+o.thmax[iVal]); 
    // Same in-plane snap as the phi field: above 90 deg gives pi, otherwise 0.
    if(o.InPlane) 
    {
      if(o.fi[iVal][0]>0.5*Math.PI)  o.fi[iVal][0]=Math.PI; 
      else                  o.fi[iVal][0]=         0.0;
    }
                
    val_e_fixed.setText(""+CommonFun.StringFormatDefine(o.e[iVal][0],0.01));
    val_th_fixed.setText(""+CommonFun.StringFormatDefine(radTodeg*o.th[iVal][0],0.01));
    if(o.fixed[iVal][2])val_fi_fixed.setText(CommonFun.StringFormatDefine(radTodeg*o.fi[iVal][0],0.01));
    else val_fi_fixed.setText("0 or 180");
    
    val_emin.setText(""+CommonFun.StringFormatDefine(o.emin[iVal],0.01));
    val_emax.setText(""+CommonFun.StringFormatDefine(o.emax[iVal],0.01));
    val_thmin.setText(""+CommonFun.StringFormatDefine(radTodeg*o.thmin[iVal],0.01));
    val_thmax.setText(""+CommonFun.StringFormatDefine(radTodeg*o.thmax[iVal],0.01));
     val_eps.setText(""+CommonFun.StringFormatDefine(o.ex[iVal],0.01));

    //Definition of flags:
    i_current=iVal;
    // Any iVal other than 0 or 1 reads the flags of row 2.
    if(iVal==0) {e_fix=o.fixed[0][0]; th_fix=o.fixed[0][1]; fi_fix=o.fixed[0][2];}
    else if(iVal==1) {e_fix=o.fixed[1][0]; th_fix=o.fixed[1][1]; fi_fix=o.fixed[1][2];}
    else  {e_fix=o.fixed[2][0]; th_fix=o.fixed[2][1]; fi_fix=o.fixed[2][2];}
         

     // setState fires no item events, so the select hooks, which would reset limits and midpoints,
     // do not run here. setEnableChangeTextFields sets the enabled fields instead.
     if(e_fix) 
     {
         ch_efix.setState(true);
         ch_einterval.setState(false);     
     }
     else
     {
         ch_efix.setState(false);
         ch_einterval.setState(true);
     }
     
     //-------
     if(th_fix)  
     {
      ch_thfix.setState(true);
      ch_thinterval.setState(false);
     } 
     else
     {
      ch_thfix.setState(false);
      ch_thinterval.setState(true);
     }   
     //-------
     ch_fi.setState(fi_fix); 
     
     setEnableChangeTextFields();
  }
   
   /**
    * For energy and theta, the enabled fields follow the checkbox states; for phi they follow the
    * fi_fix flag.
    */
   public void setEnableChangeTextFields()
   { 
     //-------
     if(ch_efix.getState())
      {
        val_e_fixed.setEnabled(true); val_emin.setEnabled(false); val_emax.setEnabled(false);
      }
     else
      {
        val_e_fixed.setEnabled(false); val_emin.setEnabled(true); val_emax.setEnabled(true);
      }
                
     //-------
     if(ch_thfix.getState())
      {
        val_th_fixed.setEnabled(true); val_thmin.setEnabled(false); val_thmax.setEnabled(false);
      }
     else                     
      {
        val_th_fixed.setEnabled(false); val_thmin.setEnabled(true); val_thmax.setEnabled(true);
      }
     //-------
     val_fi_fixed.setEnabled(fi_fix); 
   }
  
  public void setEnableRelEnergyTextFields()
   {
    boolean en=false; 
    // The bound fields and their labels are enabled only for a positive pair code (12, 13 or 23),
    // and disabled at 0.
    if(P.iErel>0) en=true;
    this.val_erel_min.setEnabled(en);
    this.val_erel_max.setEnabled(en);
    this.lb_en_2.setEnabled(en);
    this.lb_en_3.setEnabled(en);
   }
   
  /**
   * Writes the fragment names into the three labels, in the pair order 1-2, 1-3, 2-3 that matches
   * codes 12, 13 and 23. It then checks only the box for P.iErel; any other code leaves all three
   * cleared.
   */
  public void setRelEnergyDialogParameters(_3BodyKinematics o)
   { 
    o_old = o.getClone();
    String nucl1 =""+o.m[0]+""+NucleusName.getElementSymbol(o.z[0]);
    String nucl2 =""+o.m[1]+""+NucleusName.getElementSymbol(o.z[1]);
    String nucl3 =""+o.m[2]+""+NucleusName.getElementSymbol(o.z[2]);
      
    this.lb_en_ch1.setText("relative energy of "+nucl1+ " - "+ nucl2+" fragments");
    this.lb_en_ch2.setText("relative energy of "+nucl1+ " - "+ nucl3+" fragments");
    this.lb_en_ch3.setText("relative energy of "+nucl2+ " - "+ nucl3+" fragments");
     
    this.ch_erel_12.setState(false);
    this.ch_erel_13.setState(false);
    this.ch_erel_23.setState(false);
     
    switch(P.iErel)
    {
     case 12: this.ch_erel_12.setState(true);break;
     case 13: this.ch_erel_13.setState(true);break;
     case 23: this.ch_erel_23.setState(true);break;
    }
    this.val_erel_min.setText(CommonFun.StringFormatDefine(P.ErelMin,0.01));
    this.val_erel_max.setText(CommonFun.StringFormatDefine(P.ErelMax,0.01));
    setEnableRelEnergyTextFields();
   }
  
}
