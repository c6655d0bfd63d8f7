/*
 * Lays out and draws the applet's control panel for a reaction with a projectile, a target and
 * three fragments. Each paint call recomputes the position of every widget from frame_react, the
 * font metrics and the size constants, then moves and shows the prebuilt buttons, checkboxes and
 * text fields. Between them it draws labels, framed panels and the prepared table image. The
 * layout runs top to bottom: reaction line, energy row, table with beam and detector blocks,
 * in-plane option, redraw and interval row, plots, correlation buttons, drawing options and the
 * default button. Later rows read the positions of widgets placed earlier, so the order of the
 * steps matters, and all components, fonts, images and rectangles must exist before the first
 * paint.
 */
package Kinematics3;

import additional.TButton;
import additional.TCheckbox;
import additional.TEdit;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class ThreeBodyKinematics extends Applet
{
  /**
   * Passed to each redraw method during paint and not read directly here.
   */
  public _3BodyKinematics o=null;

  /**
   * All three fonts must be set before paint, because font metrics are taken from each of them at
   * its start.
   */
  public Font lf,
              lf_small,
              lf_bold;


  /**
   * Frame bounds as left, top, right, bottom; paint takes width and height as differences, so
   * {10,10,810,610} gives an 800 by 600 frame, and later rows align to entries 0 and 2.
   */
  public int [] frame_react;

  /**
   * Read by paint together with the height of image_Frg1 to place the correlation buttons; it is
   * not assigned in this code.
   */
  public int  y_frg1;

  /**
   * Both images are measured with getHeight(null) during paint, so they must already be loaded:
   * the table height places the redraw row, and image_Frg1 places the correlation buttons.
   */
  public Image image_Table=null,
              image_Frg1=null;

  private Button
              bt_RedrawPlots=null;
  private TButton
              map_Proj=null,
              map_Trg=null,
              map_Frg1=null,
              map_Frg2=null,

              change_Frg1=null,
              change_Frg2=null,
              change_Frg3=null,

              bt_ErelFilter=null,

              E_th_normal_plot=null,
              E_th_polar_plot=null,
              EE_plot=null,
              th_th_plot=null,

              bt_DrawPhaseIntegral=null,

              bt_2BodyLimits=null,
              bt_Default=null,
              bt_Stop=null,

              bt_A1_pl=null, bt_A1_mn=null,
	      bt_Z1_pl=null, bt_Z1_mn=null,
	      bt_A2_pl=null, bt_A2_mn=null,
	      bt_Z2_pl=null, bt_Z2_mn=null,
	      bt_a1_pl=null, bt_a1_mn=null,
	      bt_z1_pl=null, bt_z1_mn=null,
	      bt_a2_pl=null, bt_a2_mn=null,
	      bt_z2_pl=null, bt_z2_mn=null;

  /**
   * These are only positioned and shown here; their state is handled elsewhere.
   */
  private TCheckbox
              chbox_Elab=null,
              chbox_Ecm=null,
              chbox_EA=null,
              chbox_inPlane=null,
              chbox_dEbeam=null,
              chbox_Detector=null,
              chbox_add=null,
              chbox_new=null,
              chbox_MonteCarlo=null;

  /**
   * Text fields are placed so that a label's baseline falls about two thirds down the field.
   */
  private TEdit
              val_E=null,
              val_Ne=null,
              val_Nth=null,
              val_Nfi=null,
              val_dEbeam=null,
              val_dE=null,
              val_dth=null,
              val_dfi=null;

  /**
   * w_scroll is both the step-button width and the vertical step between plus and minus; x_table
   * and y_table are recomputed on every paint.
   */
  public int  w_chbox=15,
              w_scroll=15,
              h_scroll=31,
              w_textfield=61,
              h_textfield=23,
              x_table, y_table;

  /**
   * paint only moves these boxes; their sizes come from elsewhere and are used to advance the
   * running x position.
   */
  public Rectangle ProjRect,
              TargRect,
              Frag1Rect,
              Frag2Rect,
              Frag3Rect;

  /**
   * When true, paint prints a numbered progress line to standard output before each section.
   */
  public boolean Debugging=true;

  public Color col_bg_dialog=new Color(180,221,199),
              col_bg_main=new Color(212,212,197),
              col_txt=new Color(0,0,0);

  //strings
  public String Delta, theta, phi, arrow;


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
}
