/*
 * Shows the yield of a three-body phase-space calculation as a curve, plotted either against a
 * relative (Jacobi) energy in the c.m. system or against the lab energy or angle of one fragment.
 * The constructor builds twelve View checkbox items and starts a PhaseSpaceIntegral on its own
 * thread. Picking an item resets the shared selection flags in pi.phc, sets one of them, and hands
 * a calculation code to that thread through StartCalculation and notify. paint caches the plot
 * off-screen and rebuilds it through drawPhaseVolumePlot, which takes limits from findMinMax and a
 * fragment sketch from createLegend. LocalSaveAs reuses the same drawing, with DoSaving set, to
 * export the plot.
 */
package Kinematics3;

import additional.Axies;
import additional.Base64;
import additional.CommonFun;
import additional.FormatedString_MS;
import additional.HTTPSocket;
import additional.NucleusName;
import additional.SaveAs;

import zalneVia.JavaBitmapConverter;

import ralroFen.JavaEPSConverter;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ThreeBodyPhaseSpaceFrame extends Frame implements ItemListener
{
 /**
  * Supplies fonts, colours, image creation and the masses and charges of the three fragments in
  * P.o.
  */
 public ThreeBodyKinematics P=null;
 /**
  * Runs on its own thread; its phc flags select the coordinate, and its arrays hold the N sampled
  * yields that are plotted and saved.
  */
 public PhaseSpaceIntegral pi=null;
 public Axies ax=null;
 public JavaEPSConverter epsObject=null;
 public JavaBitmapConverter Bmp=null;
 
 public MenuBar menubar=new MenuBar();
 public Menu menuFile=new Menu("File");
 public Menu menuView=new Menu("View");
 public Menu menuSave;
 public Menu menuViewCm=new Menu("c.m. system");
 public Menu menuViewLab=new Menu("lab. system");
 public MenuItem menuFileClose=new MenuItem("Close");
 public MenuItem menuViewExpertMode=new MenuItem("Expert mode");
 /**
  * Items 0-5 are c.m. choices: even indices give a pair's relative energy, odd indices give that
  * pair's c.m. against the third fragment. Items 6-8 give the lab energy and items 9-11 the lab
  * angle of fragments 1 to 3. ViewItemsName holds the labels that itemStateChanged compares
  * against.
  */
 public CheckboxMenuItem[] menuViewItems;
 public String[] ViewItemsName;
 public Font lf, lf_bold, lf_small;
 
 /**
  * im caches the rendered plot, and wim and him record the size it was drawn at. imLegend is
  * rebuilt on every redraw.
  */
 public Image im=null, imLegend=null;
 public int wim=0, him=0;
 /**
  * reDraw makes the next paint rebuild im; DoSaving turns the plot background white only while an
  * export draws.
  */
 public boolean reDraw=false, DoSaving=false;
 
 public ThreeBodyPhaseSpaceFrame(ThreeBodyKinematics kin, String labelname, int winx, int winy)
 {
  super(labelname);
  P=kin;
  lf=P.lf; lf_bold=P.lf_bold; lf_small=P.lf_small;
  Bmp=new JavaBitmapConverter(P);
  setSize(winx, winy);
  ax=new Axies(P);
  ax.ColorBg=P.col_bg_plot; ax.ColorAxies=P.col_txt;
  ax.setFonts(lf, lf_small, lf_bold);
  // Placeholder limits; each redraw replaces them with the ones from findMinMax.
  ax.setLimits(0.0, 10.0, 2.0, 38.0);
  ax.setYAxiesLabel(new FormatedString_MS("Yield (arb. units)"));
  ax.setXAxiesLabel(new FormatedString_MS("E\\_{q} (MeV)"));
  ax.LabelAsImage=false;
  
  // Both arrays must exist before updateViewMenuItems labels the items and before the submenus are
  // filled from them.
  ViewItemsName=new String[12];
  menuViewItems=new CheckboxMenuItem[12];
  for(int i=0; i<12; i++)
  {
   menuViewItems[i]=new CheckboxMenuItem();
   menuViewItems[i].addItemListener(this); 
  }
  // Besides labelling the items, this checks item 1, so the menu starts with that choice shown.
  updateViewMenuItems();
  
  menuSave=new LocalSaveAs(this, this, "phhase-volume");
  menuFile.add(menuSave);
  menubar.add(menuFile);
  menubar.add(menuView);
  menuFile.addSeparator();
  menuFile.add(menuFileClose); 
  // Items 0-5 go to the c.m. submenu, with separators after indices 1 and 3 so each fragment pair
  // forms its own group.
  for(int i=0; i<6; i++)
  {
   menuViewCm.add(menuViewItems[i]);
   if (i==1 || i==3) menuViewCm.addSeparator();
  }
  // Items 6-11 go to the lab submenu; the separator after index 8 splits the energy items from the
  // angle items.
  for(int i=6; i<12; i++)
  {
   menuViewLab.add(menuViewItems[i]);
   if (i==8) menuViewLab.addSeparator();
  }
  menuView.add(menuViewCm); 
  menuView.addSeparator();
  menuView.add(menuViewLab);
  menuView.addSeparator();
  menuView.add(menuViewExpertMode);
  menuViewExpertMode.setEnabled(false);
  setMenuBar(menubar);

  // Close only hides the frame, so the frame and its calculation thread stay alive and can be
  // shown again.
  menuFileClose.addActionListener(new ActionListener() {
	                                   public void actionPerformed(ActionEvent e)
	                                   {
                                        setVisible(false);
	                                   }
	                                 }
	                             );

  this.addWindowListener(new WindowAdapter()
	                     {
 	                      public void windowClosing(WindowEvent we)
	                      {
	                       ThreeBodyPhaseSpaceFrame.this.setVisible(false);
	                      }
	                     }
	                    );	
 
  // The calculation runs on a separate thread so the integration does not block the AWT event
  // thread; itemStateChanged later wakes it.
  pi=new PhaseSpaceIntegral(this, P.o, 50);  
  Thread ev=new Thread(pi);
  ev.start();	    
 }
 
 /**
  * Handler in the old AWT event style. Each Expert mode action turns on smoothing and multiplies
  * pi.weight by 5, so repeated use compounds (5, then 25). It returns true for every event, so all
  * events count as handled.
  */
 public boolean action(Event e, Object obj)
 {
 
  if (e.id==Event.ACTION_EVENT && e.target==menuViewExpertMode)
  {
   pi.doSmoothing=true;
   pi.weight*=5.0;	  
  }
  return true;
 }

 /**
  * Draws into imLegend a sketch of the three fragments: fragment 1 top-left, fragment 2 top-right,
  * fragment 3 bottom-centre. Lines and colours show the chosen coordinate: red marks the fragments
  * it is taken over, and grey marks the calculated ones.
  */
 public void createLegend(Color bgcolor)
 {
  int rx=6, ry=6, rz=6, legsquare, legheight;
  int x1, x2, x3, x4, y1, y2, y3, y4, id1=0, id2=1, id3=2;
  int lrx=3, lry=3, dlh=30, dlw=20;
  
  FormatedString_MS m1=new FormatedString_MS(NucleusName.getNucleusName(P.o.m[id1], P.o.z[id1], true));
  FormatedString_MS m2=new FormatedString_MS(NucleusName.getNucleusName(P.o.m[id2], P.o.z[id2], true));
  FormatedString_MS m3=new FormatedString_MS(NucleusName.getNucleusName(P.o.m[id3], P.o.z[id3], true));
  
  Color csm1=Color.red, csm2=csm1, csm3=csm1, calc=Color.gray, ctrx=csm1; 
  
  FontMetrics lfm=P.getFontMetrics(lf);
  FontMetrics sfm=P.getFontMetrics(lf_small);
  Graphics g=getGraphics();
  int w1=m1.getWidth(g, lfm, sfm);
  int w2=m2.getWidth(g, lfm, sfm);

  // the lightest fragment gets the smallest circle
  if (P.o.m[0]<P.o.m[1])
  {
   if (P.o.m[0]<P.o.m[2]) rx=rx-2; else {rx--; rz=rz-2;}
  }
  else // m[0]>=m[1]
  {
   if (P.o.m[1]<P.o.m[2]) ry=ry-2; else {ry--; rz=rz-2;} 
  }
  if (P.o.m[0]==P.o.m[1]) {rx=ry=Math.min(rx, ry);}
  if (P.o.m[0]==P.o.m[2]) {rx=rz=Math.min(rx, rz);}
  if (P.o.m[2]==P.o.m[1]) {ry=rz=Math.min(ry, rz);}
  
  // The width holds the margins, both top circle diameters, both top label widths and the spacing
  // dlw. The height stacks the taller top label, the larger top circle, the bottom circle, the
  // bottom label and dlh.
  legsquare=2*lrx+2*(rx+ry)+w1+w2+dlw;
  legheight=3*lrx+2*Math.max(rx, ry)+2*rz+Math.max(m1.getHeight(g, lfm, sfm), m2.getHeight(g, lfm, sfm))+m3.getHeight(g, lfm, sfm)+dlh;
  
  // Circles 1 and 2 share a y below the taller top label; circle 2 is right-aligned using ry.
  // Circle 3 is centred horizontally and sits above its label.
  x1=lrx+rx; y1=lry+Math.max(m1.getHeight(g, lfm, sfm), m2.getHeight(g, lfm, sfm))+Math.max(rx, ry); x2=legsquare-lrx-ry; y2=y1; x3=legsquare/2; y3=legheight-lry-m3.getHeight(g, lfm, sfm)-rz;
  
  imLegend=P.createImage(legsquare, legheight);
  Graphics g1=imLegend.getGraphics();
  g1.setColor(bgcolor);
  g1.fillRect(0, 0, legsquare, legheight);
  
  // In lab mode, grey lines join each fragment to a central point. The fixed fragment gets a red
  // arrow drawn three pixels thick toward a corner (up-left, up-right, or down-right for fragment
  // 3). Fragments that are not fixed have their colour switched to grey.
  if (pi.phc.isLabSystem)
  {
   x4=x3; y4=(y1+y3)/2; int w4=y1-lry;
   g1.setColor(calc);
   g1.drawLine(x1, y1, x4, y4); g1.drawLine(x2, y2, x4, y4); g1.drawLine(x3, y3, x4, y4);
   if (pi.phc.lc.Fix[0])
   {
    g1.setColor(csm1); 
    g1.drawLine(x1, y1, lrx, lry); g1.drawLine(x1, y1+1, lrx, lry+1); g1.drawLine(x1+1, y1, lrx+1, lry); g1.drawLine(lrx, lry, lrx-2, lry+5); g1.drawLine(lrx, lry, lrx+5, lry+2);
   }
   else {csm1=calc;}
   if (pi.phc.lc.Fix[1])
   {
    g1.setColor(csm2); 
    g1.drawLine(x2, y2, legsquare-lrx, lry); g1.drawLine(x2, y2+1, legsquare-lrx, lry+1); g1.drawLine(x2-1, y2, legsquare-lrx-1, lry); g1.drawLine(legsquare-lrx, lry, legsquare-lrx+2, lry+5); g1.drawLine(legsquare-lrx, lry, legsquare-lrx-5, lry+2);
   }
   else {csm2=calc;}
   if (pi.phc.lc.Fix[2]) 
   {
    g1.setColor(csm3); 
    g1.drawLine(x3, y3, x3+w4, y3-w4); g1.drawLine(x3, y3+1, x3+w4, y3-w4+1); g1.drawLine(x3-1, y3, x3+w4-1, y3-w4); g1.drawLine(x3+w4, y3-w4, x3+w4-5, y3-w4); g1.drawLine(x3+w4, y3-w4, x3+w4, y3-w4+5);
   }
   else {csm3=calc;}    
  }  
  else
  {
   // For each Jacobi choice, a thick line is drawn three times with one-pixel offsets. If
   // JacobyOverP is set, it runs from the pair's midpoint to the third fragment and both pair
   // circles turn grey. Otherwise it joins the pair and the third circle turns grey.
   if (pi.phc.isJackoby[0])
   {
    int x=(x1+x2)/2, y=(y1+y2)/2;
    if (pi.phc.JacobyOverP)
    {
     g1.setColor(calc);
     g1.drawLine(x1, y1, x2, y2);  
     g1.setColor(ctrx); 
     g1.drawLine(x, y, x3, y3); g1.drawLine(x+1, y, x3+1, y3); g1.drawLine(x-1, y, x3-1, y3);
     csm1=csm2=calc;
    }
    else
    {
     g1.setColor(ctrx); 
     g1.drawLine(x1, y1, x2, y2); g1.drawLine(x1+1, y1, x2+1, y2); g1.drawLine(x1, y1+1, x2, y2+1); 
     g1.setColor(calc); 
     g1.drawLine(x, y, x3, y3);
     csm3=calc; 
    }
   }
   if (pi.phc.isJackoby[1])
   {
    int x=(x1+x3)/2, y=(y1+y3)/2;
    if (pi.phc.JacobyOverP)
    {
     g1.setColor(calc); g1.drawLine(x1, y1, x3, y3); 
     g1.setColor(ctrx); g1.drawLine(x, y, x2, y2); g1.drawLine(x, y+1, x2, y2+1); g1.drawLine(x, y-1, x2, y2-1); 
     csm1=csm3=calc;	       
    }
    else
    {
     g1.setColor(ctrx); g1.drawLine(x1, y1, x3, y3); g1.drawLine(x1+1, y1, x3+1, y3); g1.drawLine(x1, y1+1, x3, y3+1);
     g1.setColor(calc); g1.drawLine(x, y, x2, y2);
     csm2=calc;
    }
   }
   if (pi.phc.isJackoby[2])
   {
    int x=(x2+x3)/2, y=(y2+y3)/2;
    if (pi.phc.JacobyOverP)
    {
     g1.setColor(calc);
     g1.drawLine(x2, y2, x3, y3);
     g1.setColor(ctrx); g1.drawLine(x1, y1, x, y); g1.drawLine(x, y+1, x1, y1+1); g1.drawLine(x, y-1, x1, y1-1);
     csm2=csm3=calc;	    
    }
    else
    {
     g1.setColor(ctrx); g1.drawLine(x2, y2, x3, y3); g1.drawLine(x2+1, y2, x3+1, y3); g1.drawLine(x2, y2+1, x3, y3+1); 
     g1.setColor(calc); g1.drawLine(x1, y1, x, y);
     csm1=calc; 
    }
   }
  }   
  
  // The circles are drawn after the lines so they cover the line ends. Label 1 goes right of its
  // circle, label 2 left of its circle, and label 3 centred below.
  g1.setColor(csm1);
  g1.fillOval(x1-rx, y1-rx, 2*rx, 2*rx); m1.drawString(g1, x1+rx, y1-rx, lf, lfm, lf_small, sfm);
  g1.setColor(csm2);
  g1.fillOval(x2-ry, y2-ry, 2*ry, 2*ry); m2.drawString(g1, x2-ry-m2.getWidth(g1, lfm, sfm), y2-ry, lf, lfm, lf_small, sfm);
  g1.setColor(csm3);
  g1.fillOval(x3-rz, y3-rz, 2*rz, 2*rz); m3.drawString(g1, x3-m3.getWidth(g1, lfm, sfm)/2, y3+m3.getHeight(g1, lfm, sfm)+lrx, lf, lfm, lf_small, sfm);
  if (g != null) g.dispose();
  g1.dispose();
 }
 
 public void drawPhaseVolumePlot(Graphics g, int winx, int winy)
 {
  int w3=5;
  int i1, i2, i3, j1, j3, k=0;
  double x1, x2, x4;
  Color bgcolor=P.col_bg_plot;
  
  // Exports draw on white whatever the screen background is.
  if (DoSaving) bgcolor=Color.white;
  
  g.setColor(bgcolor);
  g.fillRect(0, 0, winx, winy);
  // The legend must exist before the axes are drawn, because its width is cut from the axis
  // rectangle below.
  createLegend(bgcolor);
  double[] minmax=findMinMax();
  
  if (pi.phc.isLabSystem)
  {
   String s="E", unit="MeV";
   // In angle mode the axis is labelled with theta in degrees and the y range is forced to start
   // at zero.
   if (! pi.phc.LabOverE) {s="\\g{q}"; unit="deg"; minmax[2]=0.0;}
   // The label names the first fixed fragment; if none is fixed, the previous label stays.
   if (pi.phc.lc.Fix[0]) ax.setXAxiesLabel(new FormatedString_MS(s+"\\_{lab}("+NucleusName.getNucleusName(P.o.m[0], P.o.z[0], true)+"), "+unit));
   else
   {
    if (pi.phc.lc.Fix[1]) ax.setXAxiesLabel(new FormatedString_MS(s+"\\_{lab}("+NucleusName.getNucleusName(P.o.m[1], P.o.z[1], true)+"), "+unit));
    else
    {
     if (pi.phc.lc.Fix[2]) ax.setXAxiesLabel(new FormatedString_MS(s+"\\_{lab}("+NucleusName.getNucleusName(P.o.m[2], P.o.z[2], true)+"), "+unit));
    }
   } 
  }
  else
  {
   // The first set Jacobi flag picks the pair; if none is set, k falls back to 2. The same k picks
   // the data row below.
   if (pi.phc.isJackoby[0]) {k=0;}
   else if (pi.phc.isJackoby[1]) {k=1;}
   else {k=2;}
   String s;
   if (pi.phc.JacobyOverP)
   {
    // The label wording follows the View menu labels, so the axis title names the same choice as
    // the checked item.
    switch(k)
    {
     case 1: {s="c.m. of ("+NucleusName.getNucleusName(P.o.m[0], P.o.z[0], true)+"-"+NucleusName.getNucleusName(P.o.m[2], P.o.z[2], true)+") - "+NucleusName.getNucleusName(P.o.m[1], P.o.z[1], true)+" relative energy (MeV)";
             break;
            }
     case 2: {s="c.m. of ("+NucleusName.getNucleusName(P.o.m[1], P.o.z[1], true)+"-"+NucleusName.getNucleusName(P.o.m[2], P.o.z[2], true)+") - "+NucleusName.getNucleusName(P.o.m[0], P.o.z[0], true)+" relative energy (MeV)";
             break;	  
            }
     default: {s="c.m. of ("+NucleusName.getNucleusName(P.o.m[0], P.o.z[0], true)+"-"+NucleusName.getNucleusName(P.o.m[1], P.o.z[1], true)+") - "+NucleusName.getNucleusName(P.o.m[2], P.o.z[2], true)+" relative energy (MeV)";
              break;	  
             }
    }

   }
   else
   {
    switch(k)
    {
     case 1: {s=NucleusName.getNucleusName(P.o.m[0], P.o.z[0], true)+"-"+NucleusName.getNucleusName(P.o.m[2], P.o.z[2], true)+" relative energy (MeV)";	
             break;
            }
     case 2: {s=NucleusName.getNucleusName(P.o.m[1], P.o.z[1], true)+"-"+NucleusName.getNucleusName(P.o.m[2], P.o.z[2], true)+" relative energy (MeV)";  
             break;	  
            }
     default: {s=NucleusName.getNucleusName(P.o.m[0], P.o.z[0], true)+"-"+NucleusName.getNucleusName(P.o.m[1], P.o.z[1], true)+" relative energy (MeV)";	  	
               break;	  
              }
    }  
   }    
   ax.setXAxiesLabel(new FormatedString_MS(s));
  }
  
  ax.setLimits(minmax[0], minmax[1], minmax[2], minmax[3]);
  ax.setBackground(bgcolor);
   
  // The axes get the full height but only the width left of the legend.
  ax.drawAxies(g, new Rectangle(0, 0, winx-imLegend.getWidth(P), winy), true, false);    
  g.setColor(P.col_curve);
  if(pi.phc.isLabSystem)
  {
   // Lab data are N bins plotted at their centres: for the range 0 to 10 with N=50 the step is 0.2
   // and the first point is at 0.1. Row 0 of LabSystemPhaseSpace is used whichever fragment is
   // fixed.
   x4=minmax[0]; x2=(minmax[1]-x4)/(pi.N);
   i1=ax.x0; j1=ax.y0;
   for(i2=0; i2<pi.N; i2++)
   {
    x1=x4+x2*(i2+0.5);
    // Maps data to pixels; the y term is subtracted from ax.y0 because screen y grows downward.
    i3=ax.x0+(int)((x1-ax.Xmin)*ax.lx/(ax.Xmax-ax.Xmin)); j3=ax.y0-(int)((pi.LabSystemPhaseSpace[0][i2]-ax.Ymin)*ax.ly/(ax.Ymax-ax.Ymin));
    // The first sample only sets the start point, and each later one is joined to the previous
    // one.
    if (i2>0) {g.drawLine(i3, j3, i1, j1);}
    i1=i3; j1=j3;   
   } 
  }
  else
  {
   // Jacobi data use N-1 intervals, so both range ends are sampled: 0 to 10 with N=50 gives a step
   // of 10/49.
   x4=minmax[0]; x2=(minmax[1]-x4)/(pi.N-1);
   i1=ax.x0; j1=ax.y0;
   for(i2=0; i2<pi.N; i2++)
   {
    x1=x4+x2*i2;
    i3=ax.x0+(int)((x1-ax.Xmin)*ax.lx/(ax.Xmax-ax.Xmin));
    j3=ax.y0-(int)((pi.JackobyPhaseSpace[k][i2]-ax.Ymin)*ax.ly/(ax.Ymax-ax.Ymin));
    if (i2>0) {g.drawLine(i3, j3, i1, j1);}
    i1=i3; j1=j3;
   }
  }  
  // The legend goes in the top-right corner, w3 pixels in from the right edge.
  g.drawImage(imLegend, winx-imLegend.getWidth(P)-w3, 1, P);
 }

 /**
  * Clears every Jacobi and fixed-fragment flag and sets the mode from a. One b sets both LabOverE
  * (energy rather than angle) and JacobyOverP (pair c.m. against the third fragment), so the
  * caller then sets exactly the one flag it wants.
  */
 public void dropPhaseCoordinates(boolean a, boolean b)
 {
  pi.phc.isLabSystem=a;
  pi.phc.LabOverE=b; pi.phc.JacobyOverP=b;
  for(int i=0; i<3; i++)
  {
   pi.phc.isJackoby[i]=false;
   pi.phc.lc.Fix[i]=false;	  
  }	 
 }
 
 /**
  * Returns {xmin, xmax, ymin, ymax}. x comes from the precomputed range of the first selected
  * fragment or Jacobi coordinate, and y is scanned over its N samples. If nothing is selected, it
  * returns {0, 1, 0, 1}.
  */
 public double[] findMinMax()
 {
  int i, j;
  double xm=1.0e50, xM=-1.0e50, ym=xm, yM=-ym;
  if (pi.phc.isLabSystem)
  {
   for(i=0; i<3; i++)
   {
    if (pi.phc.lc.Fix[i])
    {
     // In angle mode the stored radian limits are converted to degrees with P.radTodeg.
     if (pi.phc.LabOverE) {xm=pi.phc.lc.fragment[i].EMin; xM=pi.phc.lc.fragment[i].EMax;}
     else {xm=P.radTodeg*pi.phc.lc.fragment[i].thMin; xM=P.radTodeg*pi.phc.lc.fragment[i].thMax;}
     for(j=0; j<pi.N; j++)
     {
      if(ym>pi.LabSystemPhaseSpace[0][j]) ym=pi.LabSystemPhaseSpace[0][j];
      if(yM<pi.LabSystemPhaseSpace[0][j]) yM=pi.LabSystemPhaseSpace[0][j];	      
     }
     // A degenerate range is widened. Zero gives [0, 1]; otherwise xM is set from the original xm
     // before xm shrinks, so xm=5 gives [4, 6]. The else binds to the inner if.
     if (xm>=xM) if(xm==0.0) xM=1.0; else {xM=1.2*xm; xm=0.8*xm;}
     if (ym>=yM) if (ym==0.0) yM=1.0; else {yM=1.2*ym; ym=0.8*ym;}
     return new double[]{xm, xM, ym, yM};
    }	       
   }
   return new double[]{0.0, 1.0, 0.0, 1.0};
  }
  else
  {
   for(i=0; i<3; i++)
   {
    if (pi.phc.isJackoby[i])
    {
     if (pi.phc.JacobyOverP) {xm=pi.phc.jc[i].PVector.EMin; xM=pi.phc.jc[i].PVector.EMax;}
     else {xm=pi.phc.jc[i].QVector.EMin; xM=pi.phc.jc[i].QVector.EMax;}
     for(j=0; j<pi.N; j++)
     {
      if (ym>pi.JackobyPhaseSpace[i][j]) ym=pi.JackobyPhaseSpace[i][j];
      if (yM<pi.JackobyPhaseSpace[i][j]) yM=pi.JackobyPhaseSpace[i][j];	      
     }
     if (xm>=xM) if(xm==0.0) xM=1.0; else {xM=1.2*xm; xm=0.8*xm;}
     if (ym>=yM) if (ym==0.0) yM=1.0; else {yM=1.2*ym; ym=0.8*ym;}
     return new double[]{xm, xM, ym, yM};
    }
   }
   return new double[]{0.0, 1.0, 0.0, 1.0};
  }  
 }
 
 /**
  * Clearing every item and then checking the chosen one makes the items act as a radio group. m is
  * a Jacobi pair, k a lab fragment, and l the code sent to the thread: 0-2 for pairs, 3-5 for lab
  * energies, 6-8 for lab angles.
  */
 public void itemStateChanged(ItemEvent e)
 {
  int l=-1, m=-1, k=-1;
  setSelectableItemsState(false);
  String t=e.getItem().toString();
  // The item label is compared against the stored names. If two fragments share a name, some
  // labels coincide and the first matching branch wins.
  if (t.equals(ViewItemsName[0]))
  { 
   menuViewItems[0].setState(true);
   dropPhaseCoordinates(false, false); m=0; l=0; 
  }
  else if (t.equals(ViewItemsName[1]))
   {
    menuViewItems[1].setState(true);
    dropPhaseCoordinates(false, true); m=0; l=0;      
   }
   else if (t.equals(ViewItemsName[2]))
    {
     menuViewItems[2].setState(true);
     dropPhaseCoordinates(false, false); m=1; l=1;    
    }
    else if (t.equals(ViewItemsName[3]))
     {
      menuViewItems[3].setState(true);	  
      dropPhaseCoordinates(false, true); m=1; l=1;	     
     }
     else if (t.equals(ViewItemsName[4]))
      {
       menuViewItems[4].setState(true);	  
       dropPhaseCoordinates(false, false); m=2; l=2;	     
      }
      else if (t.equals(ViewItemsName[5]))
       {
	menuViewItems[5].setState(true);	  
	dropPhaseCoordinates(false, true); m=2; l=2;     
       }
       else if (t.equals(ViewItemsName[6]))
        {
	 menuViewItems[6].setState(true);	  
	 dropPhaseCoordinates(false, true); k=0; l=3;     
	}
	else if (t.equals(ViewItemsName[7]))
        {
	 menuViewItems[7].setState(true);	  
	 dropPhaseCoordinates(false, true); k=1; l=4;      
	}     
        else if (t.equals(ViewItemsName[8]))
         {
	  menuViewItems[8].setState(true);	  
	  dropPhaseCoordinates(false, true); k=2; l=5;      
	 }
	 else if (t.equals(ViewItemsName[9]))
          {
	   menuViewItems[9].setState(true);	  
           dropPhaseCoordinates(false, false); k=0; l=6;     
	  }
	  else if (t.equals(ViewItemsName[10]))
           {
	    menuViewItems[10].setState(true);  
            dropPhaseCoordinates(false, false); k=1; l=7;      
	   }     
           else if (t.equals(ViewItemsName[11]))
            {
	     menuViewItems[11].setState(true);
             dropPhaseCoordinates(false, false); k=2; l=8;      
	    }
  // Selection flags are set only after dropPhaseCoordinates has reset all of them.
  if (k>=0) {pi.phc.isLabSystem=true; pi.phc.lc.Fix[k]=true;}
  else if(m>=0) {pi.phc.isJackoby[m]=true;} 
  // notify may only be called while holding pi's monitor, and it wakes one thread waiting on pi.
  // Writing StartCalculation inside the same block lets the woken thread read the new code under
  // the lock.
  synchronized(pi)
  {
   pi.StartCalculation=l;
   pi.notify();
  }
 }
 
 /**
  * Draws inside the insets so the menu bar and borders are not covered. The plot is recomputed
  * only when flagged or resized; otherwise the cached image is copied.
  */
 public void paint(Graphics g)
 {
  Dimension d=getSize();
  Insets in=getInsets();
  int xi=in.left, yi=in.top, winx=d.width-(in.left+in.right), winy=d.height-(in.top+in.bottom);
  if (reDraw || im==null || winx!=wim || winy!=him)
  {
   reDraw=false; wim=winx; him=winy;
   im=P.createImage(winx, winy);
   Graphics gr=im.getGraphics();
   drawPhaseVolumePlot(gr, winx, winy);   
  } 
  g.drawImage(im, xi, yi, null);
  g.setColor(P.col_txt);
  g.drawRect(xi, yi, winx-1, winy-1);
 }

 public void setSelectableItemsState(boolean b)
 {
  // All twelve items are set to the same state.
  for(int i=0; i<12; i++) menuViewItems[i].setState(b);
 }
 
 /**
  * Builds the twelve labels from the fragment names in P.o and marks the plot for rebuilding.
  * These strings must stay in step with the comparisons in itemStateChanged and the axis titles in
  * drawPhaseVolumePlot.
  */
 public void updateViewMenuItems()
 {
  reDraw=true;
  setSelectableItemsState(false);
  String s1=NucleusName.getNucleusName(P.o.m[0], P.o.z[0]);
  String s2=NucleusName.getNucleusName(P.o.m[1], P.o.z[1]);  
  String s3=NucleusName.getNucleusName(P.o.m[2], P.o.z[2]);
  ViewItemsName[0]="" + s1 +"-" + s2 +" relative energy";
  menuViewItems[0].setLabel(ViewItemsName[0]);
  ViewItemsName[1]="c.m. of ("+s1+"-"+s2+") - " +s3+" relative energy";
  menuViewItems[1].setLabel(ViewItemsName[1]);
  menuViewItems[1].setState(true);   
  ViewItemsName[2]="" +s1+"-"+s3+" relative energy";
  menuViewItems[2].setLabel(ViewItemsName[2]);   
  ViewItemsName[3]="c.m. of ("+s1+"-"+s3+") - "+s2+" relative energy";
  menuViewItems[3].setLabel(ViewItemsName[3]);
  ViewItemsName[4]="" +s2+"-"+s3+" relative energy";
  menuViewItems[4].setLabel(ViewItemsName[4]);   
  ViewItemsName[5]="c.m. of ("+s2+"-"+s3+") - "+s1+" relative energy";
  menuViewItems[5].setLabel(ViewItemsName[5]);  
  ViewItemsName[6]="E(lab) of "+s1;
  menuViewItems[6].setLabel(ViewItemsName[6]);
  ViewItemsName[7]="E(lab) of "+s2;
  menuViewItems[7].setLabel(ViewItemsName[7]);   
  ViewItemsName[8]="E(lab) of "+s3;
  menuViewItems[8].setLabel(ViewItemsName[8]);  
  ViewItemsName[9]=P.theta + "(lab) of "+s1;
  menuViewItems[9].setLabel(ViewItemsName[9]);
  ViewItemsName[10]=P.theta + "(lab) of "+s2;
  menuViewItems[10].setLabel(ViewItemsName[10]);   
  ViewItemsName[11]=P.theta + "(lab) of "+s3;
  menuViewItems[11].setLabel(ViewItemsName[11]);  
 }
 
 /**
  * Save menu that sends this frame's plot or data to the SaveAs actions; filename comes from the
  * label set here.
  */
 public static class LocalSaveAs extends SaveAs
 {
  ThreeBodyPhaseSpaceFrame p=null;
          
  public LocalSaveAs(ThreeBodyPhaseSpaceFrame P, Frame own, String label)
  {
   super(own);
   p=P;
   setFileName(label);
  }

  /**
   * Writes a header line of the two axis titles, then one "x y" line per sample, with x from pi.x
   * and y from the same row the plot uses. The text is base64-encoded and sent through an
   * HTTPSocket as a .dat file.
   */
  public void saveAsASCII()
  {
   p.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   StringBuffer s=new StringBuffer();
   int k=0;
   
   s.append(p.ax.XAxisTitle.toString()).append(" ").append(p.ax.YAxisTitle.toString()).append("\n");
   
   // Picks the Jacobi row the same way drawPhaseVolumePlot does, so the saved numbers match the
   // displayed curve.
   if (!p.pi.phc.isLabSystem)
   {
    if (p.pi.phc.isJackoby[0]) {k=0;}
    else if (p.pi.phc.isJackoby[1]) {k=1;}
    else {k=2;}
   }
   
   for(int i=0; i<p.pi.N; i++)
   {
    s.append(CommonFun.ScientificFormatOfDouble(p.pi.x[i], 1.0e-4)).append(" ");
    
    if (p.pi.phc.isLabSystem) s.append(CommonFun.ScientificFormatOfDouble(p.pi.LabSystemPhaseSpace[0][i], 1.0e-4));
    else s.append(CommonFun.ScientificFormatOfDouble(p.pi.JackobyPhaseSpace[k][i], 1.0e-4));
    s.append("\n");
   }
   
   byte[] z=Base64.encode(new String(s).getBytes());
   HTTPSocket socket=new HTTPSocket(p.P);
   socket.setBlank(true);	  
   socket.openSocket(z, filename+".dat", "base64");
   p.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));  
  }

  public void saveAsEPS()
  {
   // The EPS converter stands in for Graphics, so the screen drawing code writes the PostScript at
   // the window's current size. The header must come before drawing and endOfEPS after it.
   p.epsObject=new JavaEPSConverter(p.getGraphics(), owner);
   p.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   p.epsObject.reInit();
   p.epsObject.ProjectName="NRV Project";
   p.epsObject.createEPSHeader(); 
   // DoSaving is on only for this call, giving a white background in the file.
   p.DoSaving=true;
   p.drawPhaseVolumePlot(p.epsObject, p.getSize().width, p.getSize().height);
   p.DoSaving=false;
   p.epsObject.endOfEPS();   
   byte[] z=Base64.encode(p.epsObject.EPS.getBytes());
   HTTPSocket socket=new HTTPSocket(p.P);
   socket.setBlank(false);	  
   socket.openSocket(z, filename+".eps", "base64");
   p.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 	  
  }

  /**
   * Renders off-screen at the size chosen in the dialog, on a white fill, and passes the image to
   * the bitmap converter.
   */
  public void saveAsBitmap(String t, String a, boolean doCompress)
  {
   p.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));   
   int w=dialog.Width, h=dialog.Height;
   Image im=p.P.createImage(w, h);
   Graphics gr=im.getGraphics();
   gr.setColor(Color.white);
   gr.fillRect(0, 0, w, h);   
   p.DoSaving=true;
   p.drawPhaseVolumePlot(gr, w, h);
   p.DoSaving=false;
   
   p.Bmp.saveAsBitMap(im, t, a, doCompress);
   p.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
 }
}
