/*
 * Draws a labelled pair of plot axes onto an AWT Graphics inside a given rectangle for an applet.
 * Callers set data limits, scale types, style flags, fonts and titles through the setters, then
 * call drawAxies. It chooses tic positions through CommonFun, computes the pixel origin and axis
 * lengths, and paints axes, tics, grid lines, labels and titles. The resulting x0, y0, lx and ly
 * stay in fields and are exposed by the getters, so other drawing code can map data to pixels. An
 * optional second X scale, a linear function of the first, is drawn along the top border, and the
 * Y title is turned sideways through rotate.
 */
package additional;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Holds both the configuration and the results of the last layout. drawAxies rewrites several
 * limit fields while it runs (tic snapping, log conversion), so after a call they may differ from
 * the values given to setLimits.
 */
public class Axies{
// data
public Applet p = null;
/**
 * Data limits, main tic step and first/last tic values for X and Y; drawAxies fills the tic fields
 * from CommonFun.TicDefine or TicDefineLog.
 */
public double Xmin, Xmax, dX, XminTic, XmaxTic;
public double Ymin, Ymax, dY, YminTic, YmaxTic;
/**
 * The same set for the optional top scale, derived from X as X0Coeff_XAlt + tgCoeff_XAlt * X.
 */
public double XminAlt, XmaxAlt, dXAlt, XminTicAlt, XmaxTicAlt;
public double tgCoeff_XAlt, X0Coeff_XAlt;
/**
 * Preferred tic steps handed to TicDefine; all three start at -1.0.
 */
public double Recommended_dX=-1.0, Recommended_dXAlt=-1.0, Recommended_dY=-1.0;
/**
 * x0, y0 is the pixel lower-left corner of the plot area, lx and ly its width and height;
 * LenMainTic and LenAddTic are the main and short tic lengths.
 */
public int x0, lx, y0, ly, LenAddTic, LenMainTic;
public boolean ShowMainGridLine, ShowAddGridLine, AxiesAsRectangle, AxiesThroughZero, ShowTicsIn, ShowTicsOut;
public boolean LabelAsImage, AlternativeXAxies, LogXscale, LogYscale, XAxiesIsScatteringAngle;
/**
 * Scratch image reused for titles when LabelAsImage is set and for the Y title before rotation.
 */
public Image img=null;
public Color ColorBg, ColorAxies, ColorMainGridLine, ColorAddGridLine;
/**
 * Normal, bold and small fonts with their metrics; the small font carries the exponent of 10^n
 * labels. Metrics come from the applet, so setFonts keeps them in step with the fonts.
 */
public Font lf, lf_bold,lf_small;
public FontMetrics fm, fm_small, fm_bold;
public CommonFun cf;

public FormatedString_MS XAxisTitle = new FormatedString_MS(null), YAxisTitle = new FormatedString_MS(null);
public FormatedString_MS XAxisTitleAlt = new FormatedString_MS(null);	// alternative title for X-axis

/**
 * Style codes for setAxiesStyle; any value other than AXIES_THROUGH_ZERO gives the rectangle
 * style.
 */
final public static int AXIES_AS_RECTANGLE = 0;
final public static int AXIES_THROUGH_ZERO = 1;

/**
 * Sets defaults: rectangle frame with inner tics only, no grid, linear scales, no top scale, white
 * background, Arial 10 and 8 point fonts. The applet supplies font metrics, offscreen images and
 * the image observer, so it must not be null.
 */
public Axies(Applet applet){
 p = applet;
 LenAddTic = 3; LenMainTic = 5;

 LabelAsImage = false; XAxiesIsScatteringAngle = false;

 setAxiesStyle(AXIES_AS_RECTANGLE);
 setTicsIn(true);
 setTicsOut(false);
 // Called while Xmin and Xmax are still 0, so both top-scale limits start at 0 until setLimits or
 // drawAxies recomputes them.
 setAlternativeXAxies(0.0, 1.0, new FormatedString_MS(""), false);
 showMainGridLines(false);
 showAddGridLines(false);
 setLogXscale(false);
 setLogYscale(false);

 ColorBg = Color.white; ColorAxies = Color.black;
 ColorMainGridLine = new Color(120,120,120);
 ColorAddGridLine = new Color(220,220,220);

 String FontName = "Arial"; int FontStyle= Font.PLAIN, FontSize = 10;
 lf = new Font(FontName, FontStyle, FontSize);
 lf_small = new Font(FontName, FontStyle, 8);
 lf_bold = new Font(FontName, Font.BOLD, FontSize);
 fm = p.getFontMetrics(lf);
 fm_small = p.getFontMetrics(lf_small);
 fm_bold = p.getFontMetrics(lf_bold);
 cf = new CommonFun();
}

/**
 * Lays out and paints the axes inside R. When FixXAxies or FixYAxies is false the limits are
 * replaced by the first and last tic found by CommonFun. Steps run in a fixed order: scale and tic
 * selection, conversion of log limits to exponents, label width estimation, origin and lengths,
 * titles, Y tics, X tics, then undoing the power-of-ten rescale.
 */
public void drawAxies(Graphics g, Rectangle R, boolean FixXAxies, boolean FixYAxies){
  int Xpow=0, Ypow=0, XAltpow = 1, hfl, hflX=5, hflY=5, hflXAlt=5, XLabelStep=1,YLabelStep=1, XStep, YStep;
  int xWidth, h, h0, i, j, m1, m2, Margin = 5, xtype = 0, ytype = 0;
  double a,b,aLocal,xLocal,Yp=1.0, Xp=1.0, XAltp=1.0, YminLog=-100.0, XminLog=-100.0, XminLogAlt=-100.0;
  double[] tic;
  boolean rX = false, rY= false, rXAlt= false;
  boolean sameXPow = false, sameYPow = false, sameXAltPow = false;	// limits are located on the same power of 10
  String sLabel;

  int L = R.getSize().width;
  int H = R.getSize().height;
  int dhAscent = fm.getAscent();
  int dhAscentSmall = fm_small.getAscent();

  // The larger magnitude of the two X limits decides the common power of ten Xpow used to shorten
  // labels.
  double aXmax = Math.abs(Xmax);
  if (Math.abs(Xmin)>Math.abs(Xmax)) aXmax = Math.abs(Xmin);
  Xpow = CommonFun.getInteger( CommonFun.Log10(aXmax) );
  Xp = Math.pow(10.0, Xpow);
  // Linear X limits that are all tiny or large are divided by 10^Xpow, so labels stay short and
  // get an E suffix; if Xpow is 3, limits 0..5000 become 0..5. The division is undone at the end
  // of the method.
  if (! LogXscale && (( Math.abs(Xmax) < 0.001 && Math.abs(Xmin) < 0.001) ||
                      Xmax > 1000 || Math.abs(Xmin) > 1000)){
    rX = true;
    Xmax = Xmax/Xp;
    Xmin = Xmin/Xp;
  }

  // For a log scale TicDefineLog returns exponents, so tics are 10 raised to them, and the first
  // step equals the first tic value (tics 1, 2, 3 ... when the first tic is 1).
  if (LogXscale) {
    tic = cf.TicDefineLog(Xmin, Xmax, xtype);		// calculate coordinates of the 1st and the Last tics
    XmaxTic = Math.pow(10, tic[1]);
    XminTic = Math.pow(10, tic[0]);
    dX = XminTic;
  }
  else {
    tic = cf.TicDefine(Xmin, Xmax, Recommended_dX, xtype);
    dX = tic[2]; XmaxTic = tic[1]; XminTic = tic[0];
  }
  // Without FixXAxies the limits snap to the tic positions. A fixed log axis takes as step the
  // power of ten at or below Xmin: Xmin 3 gives ceil(log10 3) = 1, 10 > 3 so dX becomes 1; Xmin
  // 100 keeps dX at 100.
  if (! FixXAxies) { Xmax=XmaxTic; Xmin=XminTic; }
  else if (LogXscale) {
  	dX = Math.ceil(CommonFun.Log10(Xmin));
    dX = Math.pow(10.0,dX);
    if (dX>Xmin) dX = 0.1*dX;
    if (dX<0.1*Xmin) dX = 10.0*dX;
  }

  // A scattering-angle axis is clipped to 0..180 after snapping.
  if (XAxiesIsScatteringAngle){
  	if (Xmax > 180.0) Xmax = 180.0;
  	if (Xmin < 0.0) Xmin = 0.0;
  }

  if (AlternativeXAxies) {
  	// Top-scale limits are mapped from unscaled X, so the Xp factor is put back when rX is set.
  	XminAlt = X0Coeff_XAlt + tgCoeff_XAlt*Xmin*((rX)? Xp : 1.0);
  	XmaxAlt = X0Coeff_XAlt + tgCoeff_XAlt*Xmax*((rX)? Xp : 1.0);

  	double aXmaxAlt = Math.abs(XmaxAlt);
  	if (Math.abs(XminAlt)>Math.abs(XmaxAlt)) aXmaxAlt = Math.abs(XminAlt);
  	XAltpow = CommonFun.getInteger( CommonFun.Log10(aXmaxAlt) );
  	XAltp = Math.pow(10.0, XAltpow);
  	// The top scale rescales at 1e6 rather than the 1000 used for the bottom X scale.
  	if (! LogXscale && (( Math.abs(XmaxAlt) < 0.001 && Math.abs(XminAlt) < 0.001) ||
                      XmaxAlt > 1000000.0 || Math.abs(XminAlt) > 1000000.0)){
    	rXAlt = true;
    	XmaxAlt = XmaxAlt/XAltp;
    	XminAlt = XminAlt/XAltp;
  	}

  	if (LogXscale) {
    	tic = cf.TicDefineLog(XminAlt, XmaxAlt, xtype);
    	XmaxTicAlt = Math.pow(10, tic[1]);
    	XminTicAlt = Math.pow(10, tic[0]);
    	dXAlt = XminTicAlt;
  	}
  	else {
      tic = cf.TicDefine(XminAlt, XmaxAlt, Recommended_dXAlt, xtype);
      dXAlt = tic[2]; XmaxTicAlt = tic[1]; XminTicAlt = tic[0];
  	}
  }

  if (LogXscale) {
    Xmin = CommonFun.Log10(Xmin);		// rescale to transform exponential function to linear one
    Xmax = CommonFun.Log10(Xmax);

    // A first tic below the decade of Xmin starts the tic loop with a short tic (hflX 3). Equal
    // integer parts mean the whole axis lies in one decade, which switches labels from 10^n form
    // to plain numbers.
    XminLog = Xmin;
    double XmaxLog = Xmax;
    a = CommonFun.getInteger(XminLog);
    if (XminTic - Math.pow(10.0,a) <0.0) { hflX=3; }
    if ((int) XminLog ==  (int) XmaxLog ) sameXPow = true;

    if (AlternativeXAxies) {
    	XminAlt = CommonFun.Log10(XminAlt);		// rescale to transform exponential function to linear one
    	XmaxAlt = CommonFun.Log10(XmaxAlt);

    	XminLogAlt = XminAlt;
    	double XmaxLogAlt = XmaxAlt;
    	a = CommonFun.getInteger(XminLogAlt);
    	// For the top scale the log minimum and maximum move down a decade when the first or last
    	// tic lies below the power of ten of its exponent, before the same-decade test.
    	if (XminTicAlt - Math.pow(10.0,a) <0.0) { XminLogAlt=XminLogAlt-1.0; hflXAlt=3; }
    	b = CommonFun.getInteger(XmaxLogAlt);
    	if (XmaxTicAlt - Math.pow(10.0,b) <0.0) { XmaxLogAlt=XmaxLogAlt-1.0; }
    	if ((int) XminLogAlt ==  (int) XmaxLogAlt ) sameXAltPow = true;
    }
  }

  // Y follows the same rescale rule as X but with a 1e6 threshold.
  double aYmax = Math.abs(Ymax);
  if (Math.abs(Ymin)>Math.abs(Ymax)) aYmax = Math.abs(Ymin);
  Ypow = CommonFun.getInteger( CommonFun.Log10(aYmax) );
  Yp = Math.pow(10.0, Ypow);
  if (! LogYscale && (( Math.abs(Ymax) < 0.001 && Math.abs(Ymin) < 0.001) ||
                      Ymax > 1000000.0 || Math.abs(Ymin) > 1000000.0)){
    rY = true;
    Ymax = Ymax/Yp;
    Ymin = Ymin/Yp;
  }

  if (LogYscale) {
  	tic = cf.TicDefineLog(Ymin, Ymax, ytype);
    YmaxTic = Math.pow(10, tic[1]);
    YminTic = Math.pow(10, tic[0]);
    dY = YminTic;
  }
  else {
    tic = cf.TicDefine(Ymin, Ymax, Recommended_dY, ytype);
    dY = tic[2]; YmaxTic = tic[1]; YminTic = tic[0];
    // A nonnegative Y range never gets a negative first tic, so a plot starting at 0 is not padded
    // below zero.
    if (Ymin >=0.0 && YminTic < 0.0) YminTic = 0.0;
  }
  if (! FixYAxies) { Ymax=YmaxTic; Ymin=YminTic; }
  else if (LogYscale) {
  	dY = Math.ceil(CommonFun.Log10(Ymin));
    dY = Math.pow(10.0, dY);
    if (dY>Ymin) dY = 0.1*dY;
    if (dY<0.1*Ymin) dY = 10.0*dY;
  }

  if (LogYscale) {
    Ymin = CommonFun.Log10(Ymin);		// rescale to transform exponential function to linear one
    Ymax = CommonFun.Log10(Ymax);

    YminLog = Ymin;
    double YmaxLog = Ymax;
    // sameYPow is decided before YminLog and YmaxLog move down a decade, unlike the top X scale.
    if (CommonFun.getInteger(YminLog) == CommonFun.getInteger(YmaxLog)) sameYPow = true;
    a = CommonFun.getInteger(YminLog);
    if (YminTic - Math.pow(10.0,a) <0.0) { YminLog=YminLog-1.0; hflY=3; }
    b = CommonFun.getInteger(YmaxLog);
    if (YmaxTic - Math.pow(10.0,b) <0.0) { YmaxLog=YmaxLog-1.0; }
  }

  // The widest Y label is estimated from the largest magnitude, with a minus sign (k = -1) when
  // either limit is negative; log labels are measured as 10 plus exponent, or in plain form inside
  // one decade.
  double aY = Math.max(Math.abs(Ymax), Math.abs(Ymin));
  int k = 1;
  if ((Ymax < 0.0)||(Ymin < 0.0)) k=-1;

  int WSpace;
  if (LogYscale) {
    if (sameYPow) WSpace = fm.stringWidth( CommonFun.StringFormatDefine(Math.pow(10,aY), Math.pow(10.0,dY)));
    else WSpace = fm.stringWidth("10"+ CommonFun.StringFormatDefine(k*aY, 1.0));
  }
  else WSpace = fm.stringWidth(CommonFun.StringFormatDefine(k*aY,dY));
  // Through-zero style only needs room for half the leftmost X label.
  if ((AxiesThroughZero)&&(!LogXscale) &&(Xmax > 0.0) && ( Xmin < 0.0))
    x0=R.x+Margin+(fm.stringWidth( CommonFun.StringFormatDefine(Xmin,dX))/ 2);
  else {
    // Otherwise the left edge reserves three margins, the widest Y label, the Y title height (the
    // title is drawn rotated, so its height runs horizontally), any outer tic, and room for an E
    // exponent suffix.
    x0= R.x + 3*Margin +WSpace+YAxisTitle.getHeight(g, fm, fm_small)+ ((ShowTicsOut)? LenMainTic : 0 );
    if (rY||sameYPow) x0 += fm.stringWidth(  "E" + ((Ypow>0)? "+" : "") + Ypow );
  }

  if ((AxiesThroughZero)&&(!LogYscale) &&(Ymax > 0.0) && ( Ymin < 0.0))
    y0=R.y+H-Margin-(fm.stringWidth(CommonFun.StringFormatDefine(Ymin,dY))/2);
  else {
  	// y0 leaves room below for one label line (plus half the small ascent for raised log
  	// exponents), the X title and outer tics; WSpace is reused for the widest X label with room
  	// for an E00 suffix.
  	double aX = Math.max(Math.abs(Xmax),Math.abs(Xmin));
  	k = 1;
  	if ((Xmax < 0.0)||(Xmin < 0.0)) k = -1;
    if (LogXscale) {
      if (sameXPow) WSpace = fm.stringWidth(  CommonFun.StringFormatDefine(Math.pow(10.0,aX), Math.pow(10.0,dX))	);
      else WSpace = fm.stringWidth("10" + CommonFun.StringFormatDefine(k*aX, 1.0));
      y0=R.y+H-dhAscent-(dhAscentSmall/2)-Margin;
    }
    else {
    	WSpace = fm.stringWidth( CommonFun.StringFormatDefine(k*aX,dX) + "E00");
      y0=R.y+H-dhAscent-Margin;
    }
    y0 = y0 - (XAxisTitle.getHeight(g, fm, fm_small) + ((ShowTicsOut)? LenMainTic : 0 ));
  }
  // ly stops half a text ascent below the top margin; lx leaves half the widest X label and any
  // outer tic at the right so the last label is not cut.
  ly=y0-R.y-(dhAscent/2)-Margin;
  lx=R.x+L-x0-(WSpace/2)-((ShowTicsOut)? LenMainTic : 0 );

  if (AlternativeXAxies && ( !AxiesThroughZero)) {
  	// A top scale takes its title, label line, margin and outer tics off the plot height.
  	ly = ly - (XAxisTitleAlt.getHeight(g, fm, fm_small) + Margin + dhAscent + ((ShowTicsOut)? LenMainTic : 0 ));
  }

  // m1 counts main tic intervals (decades for a multi-decade log axis, 0 within one decade). The
  // loop raises the label step until labels fit: 40 intervals, 15-pixel labels and ly 300 give 600
  // > 300, so step 2 and m1 20; 300 is not above 300, so every second main tic is labelled.
  m1 = 0;
  if (LogYscale && ! sameYPow ) m1 = (int)((CommonFun.Log10(YmaxTic)-CommonFun.Log10(YminTic)));
  else if (! LogYscale) m1 = (int)((YmaxTic-YminTic)/dY);

  h = dhAscent + dhAscentSmall/2;		// real height of the string

  while (( m1*h) > ly && m1 > 0){ YLabelStep++; m1 /= YLabelStep; } //define step for Y-axies labels

  m2 = 0;
  if ( LogXscale && ! sameXPow ) m2 = (int)((CommonFun.Log10(XmaxTic)-CommonFun.Log10(XminTic)));
  else if (! LogXscale ) m2 = (int)((XmaxTic-XminTic)/dX);

  // X thinning uses the width of the first tic label as the width of every label.
  xWidth = fm.stringWidth(CommonFun.StringFormatDefine(XminTic,dX));

  while ( (m2*xWidth) > lx && m2 > 0){
    XLabelStep++; m2 /= XLabelStep; // define step for X-axies labels
  }

  int XTL = XAxisTitle.getWidth(g, fm, fm_small);
  h = XAxisTitle.getHeight(g, fm, fm_small);

  int xt, yt;
  // In through-zero style the X title sits right-aligned just above the horizontal line at Y = 0;
  // otherwise it is centred below the tic labels.
  if ((AxiesThroughZero)&&(!LogYscale) &&(Ymax > 0.0) && ( Ymin < 0.0)){
    xt = x0 + lx - XTL;
    yt = y0 - (int)(ly*(0.0-Ymin)/(Ymax-Ymin))-2-LenMainTic;
  }
  else{
    xt = x0 + (lx - XTL)/2;
    yt = y0 +dhAscent +((LogXscale && !sameXPow)? dhAscentSmall/2 : 0) + h +2 + ((ShowTicsOut)? LenMainTic : 0 );
  }

  // The title is painted on a background-filled image with its baseline at the bottom edge, and
  // the image top is placed at yt-h so the baseline lands at yt, as in the direct path.
  if (LabelAsImage) {
    img = p.createImage(XTL,h);
    Graphics gh = img.getGraphics();
    gh.setColor(ColorBg);
    gh.fillRect(0,0,XTL,h);
    gh.setColor(ColorAxies);
    XAxisTitle.drawString(gh, 0,h,lf, fm, lf_small, fm_small);
    g.drawImage(img,xt,yt-h,p);
  }
  else{
  	g.setColor(ColorAxies);
    XAxisTitle.drawString(g, xt,yt,lf, fm, lf_small, fm_small);
  }

  if (AlternativeXAxies && (!AxiesThroughZero) ) {
  	XTL = XAxisTitleAlt.getWidth(g, fm, fm_small);
    h = XAxisTitleAlt.getHeight(g, fm, fm_small);
    xt = x0 + (lx - XTL)/2;
    // The top-scale title goes above the top labels, mirroring the layout below the plot.
    yt = y0 - ly - ((LogXscale && !sameXPow)? dhAscentSmall/2 : 0) - dhAscent - Margin - ((ShowTicsOut)? LenMainTic : 0 );

    if (LabelAsImage) {
      img = p.createImage(XTL,h);
      Graphics gh = img.getGraphics();
      gh.setColor(ColorBg);
      gh.fillRect(0,0,XTL,h);
      gh.setColor(ColorAxies);
      XAxisTitleAlt.drawString(gh, 0,h,lf, fm, lf_small, fm_small);
      g.drawImage(img,xt,yt-h,p);
    }
    else{
    	XAxisTitleAlt.drawString(g, xt,yt,lf, fm, lf_small, fm_small);
  	}
  }

  xWidth = YAxisTitle.getWidth(g, fm, fm_small); // get Y-title width

  h = YAxisTitle.getHeight(g, fm, fm_small);

  // Through-zero with X spanning zero puts the Y title horizontally beside the top of the vertical
  // axis. Otherwise it is rendered to an image, rotated 270 degrees so it reads bottom to top, and
  // centred on the axis: the rotated image is xWidth tall, so its top is y0 - ly/2 - xWidth/2. An
  // empty title draws nothing.
  if ((AxiesThroughZero)&&(!LogXscale) &&(Xmax > 0.0) && ( Xmin < 0.0)){
    xt = x0+(int)(lx*(0.0-Xmin)/(Xmax-Xmin)) + LenMainTic;
    yt = y0-ly + h;
    g.setColor(ColorAxies);
    YAxisTitle.drawString(g, xt,yt,lf, fm, lf_small, fm_small);
  }
  else if ((xWidth > 0) && ( h > 0)){	// Y-title width is more than zero
    img = p.createImage(xWidth, h);
    Graphics gh = img.getGraphics();
    gh.setColor(ColorBg);
    gh.fillRect(0, 0, xWidth, h);
    gh.setColor(ColorAxies);
    YAxisTitle.drawString(gh, 0, h, lf, fm, lf_small, fm_small);
    g.drawImage(rotate(img,0,0,xWidth,h,270), R.x+Margin, y0-(xWidth+ly)/2, p);
  }

  g.setColor(ColorAxies);

  // h0 and h are the column and row where the axes cross and where tics start; they stay at x0 and
  // y0 unless the through-zero style moves them to data zero.
  h0 = x0; h = y0; // points of the intersection of the axies

  if (AxiesThroughZero) {
    if ((!LogXscale) &&(Xmax > 0.0) && ( Xmin < 0.0)) {
      h0 = x0+(int)(lx*(0.0-Xmin)/(Xmax-Xmin));
      g.drawLine(h0, y0, h0, y0-ly);
    }
    else g.drawLine(x0, y0, x0, y0-ly);

    if ((!LogYscale)&&(Ymax > 0.0) && ( Ymin < 0.0)) {
      h = y0 - (int)(ly*(0.0-Ymin)/(Ymax-Ymin));
      g.drawLine(x0, h, x0+lx, h);
    }
    else g.drawLine(x0, y0, x0+lx, y0);
  }

  if (AxiesAsRectangle) {
  	g.drawLine(x0, y0, x0+lx, y0);  		// plot X-axes
  	g.drawLine(x0, y0, x0,   y0-ly);  // plot Y-axes
    g.drawLine(x0, y0-ly, x0+lx, y0-ly);  // plot upper border
    g.drawLine(x0+lx, y0, x0+lx, y0-ly);  // plot right border
  }

  // Log Y tics walk each decade in linear steps from YminTic; when a new power of ten is reached
  // the step grows tenfold and that tic gets the main length. Positions go through log10 because
  // Ymin and Ymax now hold exponents.
  if (LogYscale) {
    hfl = hflY;
    YStep = 1;
    a = YminTic;
    aLocal = CommonFun.getInteger(YminLog);
    while ( a < YmaxTic + 0.5*dY ) {
      j = y0- (int)(ly*(CommonFun.Log10(a)-Ymin)/(Ymax-Ymin));
      if (j <= y0 && j >= y0-ly) {
        if ((ShowMainGridLine)&&(j < y0)&&(j > y0-ly)){
          // hfl equal to 5 (the default main length and the initial hflY) marks a decade tic; only
          // those get the main grid colour and a label.
          if (hfl == 5) g.setColor(ColorMainGridLine);	// select color
          else g.setColor(ColorAddGridLine);
          g.drawLine(x0+2, j, x0+lx-2, j);
          g.setColor(ColorAxies);
        }
        if (ShowTicsIn) {				// print inner tics
          g.drawLine(h0, j, h0+hfl, j);
          if (AxiesAsRectangle) g.drawLine(x0+lx, j, x0+lx-hfl, j);
        }
        if (ShowTicsOut) {				// print outer tics
          g.drawLine(h0, j, h0-hfl, j);
          if (AxiesAsRectangle) g.drawLine(x0+lx, j, x0+lx+hfl, j);
        }
      }

      g.setFont(lf);
      if ((j <= y0)&&(j >= y0-ly)){		// imprint Y-axis labels
        if (!sameYPow){
          // Decade labels are 10 in the normal font with the exponent in the small font raised
          // half its ascent; YStep skips decades by YLabelStep, and the bottom label is left out
          // in through-zero style.
          if ((hfl == 5) && (YStep == 1)){
            sLabel = CommonFun.StringFormatDefine(CommonFun.Log10(a),1.0);
            xt = fm.stringWidth("10") + fm_small.stringWidth(sLabel);
            if ((!AxiesThroughZero)||((AxiesThroughZero)&&(j<y0))){
              g.drawString("10", h0-xt-3-((ShowTicsOut)? LenMainTic : 0 ), j+dhAscentSmall/2);
              xt = fm_small.stringWidth(sLabel);
              g.setFont(lf_small);
              g.drawString(sLabel, h0-xt-2-((ShowTicsOut)? LenMainTic : 0 ), j);
            }
            YStep = YLabelStep;
          }
          else if ((hfl == 5) && (YStep != 1))  YStep--;
        }
        else{
          // Within one decade labels are plain numbers, divided by 10^Ypow with an E suffix when
          // Ypow is outside 0..2.
          if (Ypow < 0 || Ypow > 2) sLabel = CommonFun.StringFormatDefine(a/Yp,dY/Yp)+"E"+Ypow;
          else sLabel = CommonFun.StringFormatDefine(a,dY);

          xWidth = fm.stringWidth(sLabel);
          if ((!AxiesThroughZero)||((AxiesThroughZero)&&(j<y0))) g.drawString(sLabel,h0-xWidth-2-((ShowTicsOut)? LenMainTic : 0 ), j+dhAscentSmall/2);
        }
      }

      // Adding half a step before log10 keeps rounding from missing a decade, and below 1 the
      // extra -1 makes the int cast round down. Trace: tics 1..9 with dY 1, then a = 10 gives
      // log10(10.5) ≈ 1.02, the decade rises to 1 and dY becomes 10, so next come 20, 30 ...
      a = a + dY;
      b = CommonFun.Log10(a+0.5*dY);
      if (b < 0.0) b = b-1.0;
      xLocal = (int) b;
      if (aLocal < xLocal) {		// next power of 10 is reached
        aLocal = xLocal;
        dY = 10.0*dY;
        hfl = LenMainTic;
      }
      else {
      	hfl = LenAddTic;
      }
    }
  }
  else {
    // Linear Y puts a main tic at each step from YminTic, looping half a step past YmaxTic so
    // floating-point drift does not drop the last tic, with a short tic halfway between.
    a = YminTic;
    YStep = 1;

    while ( a < YmaxTic + 0.5*dY ) {
      j = y0- (int)(ly*(a-Ymin)/(Ymax-Ymin));		// include only tics inside the axies
      if (j <= y0 && j >= y0-ly) {
        if ((ShowMainGridLine)&&(j < y0)&&(j > y0-ly)){
          g.setColor(ColorMainGridLine);			// select color
          g.drawLine(x0+2, j, x0+lx-2, j);
          g.setColor(ColorAxies);
        }

        if (ShowTicsIn) {				// print inner tics
          g.drawLine(h0, j, h0+LenMainTic, j);
          if (AxiesAsRectangle) g.drawLine(x0+lx, j, x0+lx-LenMainTic, j);
        }
        if (ShowTicsOut) {				// print outer tics
          g.drawLine(h0, j, h0-LenMainTic, j);
          if (AxiesAsRectangle) g.drawLine(x0+lx, j, x0+lx+LenMainTic, j);
        }

        if (YStep == 1){
          g.setFont(lf);
          sLabel = CommonFun.StringFormatDefine(a,dY);
          // With rescaling on, nonzero labels carry the E suffix, so 0 stays plain.
          if ((rY) &&(Math.abs(a) > 0.0)) sLabel = sLabel + "E"+Ypow;
          // In through-zero style with X spanning zero the label is skipped for the Y = 0 tic of a
          // range spanning zero, or for the bottom-edge tic when the range keeps one sign, keeping
          // labels off the axis crossing.
          if ((!AxiesThroughZero)||(!((Xmin < 0.0) && (Xmax > 0.0)))||((!((Ymin < 0.0) && (Ymax > 0.0) && (Math.abs(a) < 1.0e-6 )))&&(!((Ymin * Ymax >= 0.0)&&(j >= y0)))))
            g.drawString(sLabel,h0-3-fm.stringWidth(sLabel)-((ShowTicsOut)? LenMainTic : 0 ),j+dhAscent/2);
          YStep = YLabelStep;
        }
        else{ YStep--; }
      }

      j = y0- (int)(ly*(a+0.5*dY-Ymin)/(Ymax-Ymin));		// plot additional tics
      if (j < y0 && j > y0-ly) {
        if (ShowAddGridLine){
          g.setColor(ColorAddGridLine);			// select color
          g.drawLine(x0+2, j, x0+lx-2, j);
          g.setColor(ColorAxies);
        }
        if (ShowTicsIn) {				// print inner additional tics
          g.drawLine(h0, j, h0+LenAddTic, j);
          if (AxiesAsRectangle) g.drawLine(x0+lx, j, x0+lx-LenAddTic, j);
        }
        if (ShowTicsOut) {				// print outer additional tics
          g.drawLine(h0, j, h0-LenAddTic, j);
          if (AxiesAsRectangle) g.drawLine(x0+lx, j, x0+lx+LenAddTic, j);
        }
      }

      a = a + dY;
    }
  }

  // Log X mirrors the log Y walk; top-border tics are drawn only while no top scale uses that
  // border.
  if (LogXscale) {							// print X-axis if Log scale is applied
    hfl = hflX;
    XStep = 1;
    a = XminTic; 									// define local variables
    aLocal = CommonFun.getInteger(XminLog);
    while (a < XmaxTic + 0.5*dX ) {
      i = x0+ (int)(lx*(CommonFun.Log10(a)-Xmin)/(Xmax-Xmin));
      if (i >= x0 && i <= x0+lx) {
        if ((ShowMainGridLine)&&(i > x0)&&(i < x0+lx)){
          if (hfl == 5)  g.setColor(ColorMainGridLine);
          else g.setColor(ColorAddGridLine);
          g.drawLine(i, y0-2, i, y0-ly+2);
          g.setColor(ColorAxies);
        }
        if (ShowTicsIn) {				// print inner tics
          g.drawLine(i, h, i, h-hfl);
          if (AxiesAsRectangle && (!AlternativeXAxies)) g.drawLine(i, y0-ly, i, y0-ly+hfl);
        }
        if (ShowTicsOut) {				// print outer tics
          g.drawLine(i, h, i, h+hfl);
          if (AxiesAsRectangle && (!AlternativeXAxies)) g.drawLine(i, y0-ly, i, y0-ly-hfl);
        }

        g.setFont(lf);
        if (!sameXPow){
          if ((hfl == 5) && (XStep == 1)){
            sLabel = CommonFun.StringFormatDefine(CommonFun.Log10(a),1.0);
            xWidth = fm.stringWidth("10") + fm_small.stringWidth(sLabel);
            // In through-zero style the label at the left edge is left out.
            if ((!AxiesThroughZero)||((AxiesThroughZero)&&(i > x0))){	// take into account only labels located in the axies
              xt = i - xWidth/2;
              yt = h+dhAscent+dhAscentSmall/2+((ShowTicsOut)? LenMainTic : 0 );
              g.setFont(lf);
              g.drawString("10", xt, yt);
              xt = xt + (fm.stringWidth("10")+1);
              g.setFont(lf_small);
              g.drawString(sLabel, xt, yt-dhAscentSmall/2);
            }
            XStep = XLabelStep;
          }
          else if ((hfl == 5) && (XStep != 1)) XStep--;
        }
        else{
          if (Xpow < 0 || Xpow > 2) sLabel = CommonFun.StringFormatDefine(a/Xp, dX/Xp)+"E"+Xpow;
          else sLabel = CommonFun.StringFormatDefine(a,dX);
          yt = h+dhAscent+((ShowTicsOut)? LenMainTic : 0 ) + 2;
          xWidth=fm.stringWidth(sLabel);
          if ((!AxiesThroughZero)||((AxiesThroughZero)&&(i > x0))) g.drawString(sLabel,i-(xWidth/2),yt);
        }
      }

      a = a + dX;
      b = CommonFun.Log10(a+0.5*dX);
      if (b < 0.0) b = b-1.0;
      xLocal = (int) b;
      if (aLocal < xLocal) {		// next power of 10 is reached
        aLocal = xLocal;
        dX = 10.0*dX;
        hfl = LenMainTic;
      }
      else hfl = LenAddTic;
    }

    // Top log scale: tics hang from or stand above the top border and labels sit above it.
    if (AlternativeXAxies && ( !AxiesThroughZero)) {
      hfl = hflXAlt;
      XStep = 1;
      a = XminTicAlt; // define local variables
      aLocal = CommonFun.getInteger(XminLogAlt);
      while (a < XmaxTicAlt + 0.5*dXAlt ) {
      	// XminAlt and XmaxAlt hold exponents here, so a is mapped through log10.
      	i = x0+ (int)(lx*(CommonFun.Log10(a)-XminAlt)/(XmaxAlt-XminAlt));
      	if (i >= x0 && i <= x0+lx) {
      		if (ShowTicsIn) {				// print inner tics
      			g.drawLine(i, y0-ly, i, y0-ly+hfl);
      		}
      		if (ShowTicsOut) {				// print outer tics
      			g.drawLine(i, y0-ly, i, y0-ly-hfl);
      		}

      		g.setFont(lf);
      		if (!sameXAltPow){
        		if ((hfl == 5) && (XStep == 1)){
          		sLabel = CommonFun.StringFormatDefine(CommonFun.Log10(a),1.0);
          		xt = i - (fm.stringWidth("10") + fm_small.stringWidth(sLabel))/2;
          		yt = y0-ly-Margin-((ShowTicsOut)? LenMainTic : 0 );
          		g.setFont(lf);
          		g.drawString("10", xt, yt);
          		xt = xt + (fm.stringWidth("10")+1);
          		g.setFont(lf_small);
          		g.drawString(sLabel, xt, yt-dhAscentSmall/2);
          		XStep = XLabelStep;
        		}
        		else if ((hfl == 5) && (XStep != 1)) XStep--;
      		}
      		else{
          	if (XAltpow < 0 || XAltpow > 2) sLabel = CommonFun.StringFormatDefine(a/XAltp, dXAlt/XAltp)+"E"+XAltpow;
          	else sLabel = CommonFun.StringFormatDefine(a,dXAlt);
          	g.drawString(sLabel,i-(fm.stringWidth(sLabel)/2),y0-ly-Margin-((ShowTicsOut)? LenMainTic : 0 ));
      		}
      	}

      	a = a + dXAlt;
      	b = CommonFun.Log10(a+0.5*dXAlt);
      	if (b < 0.0) b = b-1.0;
      	xLocal = (int) b;
      	if (aLocal < xLocal) {		// next power of 10 is reached
        	aLocal = xLocal;
        	dXAlt = 10.0*dXAlt;
        	hfl = LenMainTic;
      	}
      	else hfl = LenAddTic;
      }
    }
  }
  else {													// print X-axis if Log scale is NOT applied
    // Linear X matches linear Y: main tics with labels every XLabelStep, short tics halfway.
    a = XminTic;
    XStep = 1;
    while ( a < XmaxTic + 0.5*dX) {
      i = x0+ (int)(lx*(a-Xmin)/(Xmax-Xmin)); 				// include only tics inside the axies
      if (i >= x0&& i <= x0+lx) {
        if ((ShowMainGridLine)&&(i > x0)&&(i < x0+lx)){
          g.setColor(ColorMainGridLine);		// select color
          g.drawLine(i, y0-2, i, y0-ly+2);
          g.setColor(ColorAxies);
        }

        if (ShowTicsIn) {				// print inner tics
          g.drawLine(i, h, i, h-LenMainTic);
          // Top-border tics need the rectangle style and no top scale.
          if (AxiesAsRectangle && (! AlternativeXAxies)) g.drawLine(i, y0-ly, i, y0-ly+LenMainTic);
        }
        if (ShowTicsOut) {				// print outer tics
          g.drawLine(i, h, i, h+LenMainTic);
          if (AxiesAsRectangle && (! AlternativeXAxies)) g.drawLine(i, y0-ly, i, y0-ly-LenMainTic);
        }

        if (XStep == 1){
          g.setFont(lf);
          sLabel = CommonFun.StringFormatDefine(a,dX);
          if ((rX) &&(Math.abs(a) > 0.0)) sLabel = sLabel + "E"+Xpow;
          // Same label suppression as for Y, with the axes swapped.
          if ((!AxiesThroughZero)||(!((Ymin < 0.0) && (Ymax > 0.0)))||((!((Xmin < 0.0) && (Xmax > 0.0) && (Math.abs(a) < 1.0e-6 )))&&(!((Xmin * Xmax >= 0.0)&&(i <= x0)))))
            g.drawString(sLabel,i-(fm.stringWidth(sLabel)/2),h+dhAscent+((ShowTicsOut)? LenMainTic : 0 ));

          XStep = XLabelStep;
        }
        else XStep--;
      }

      i = x0 + (int)(lx*(a+0.5*dX-Xmin)/(Xmax-Xmin));		// plot additional tics
      if (i > x0&& i < x0+lx) {
        if (ShowAddGridLine){
          g.setColor(ColorAddGridLine);		// select color
          g.drawLine(i, y0-2, i, y0-ly+2);
          g.setColor(ColorAxies);
        }
        if (ShowTicsIn) {				// print inner tics
          g.drawLine(i, h, i, h-LenAddTic);
          if (AxiesAsRectangle && (! AlternativeXAxies)) g.drawLine(i, y0-ly, i, y0-ly+LenAddTic);
        }
        if (ShowTicsOut) {				// print outer tics
          g.drawLine(i, h, i, h+LenAddTic);
          if (AxiesAsRectangle && (! AlternativeXAxies)) g.drawLine(i, y0-ly, i, y0-ly-LenAddTic);
        }
      }

      a = a + dX;
    }

    // The top linear scale reuses XLabelStep from the bottom scale for its labels.
    if (AlternativeXAxies && ( !AxiesThroughZero)) {
    	a = XminTicAlt; XStep = 1;
    	while ( a < XmaxTicAlt + 0.5*dXAlt){
      	i = x0+ (int)(lx*(a-XminAlt)/(XmaxAlt-XminAlt)); 		// include only tics inside the axies
      	if (i >= x0&& i <= x0+lx) {
        	if (ShowTicsIn) {				// print inner tics
          	g.drawLine(i, y0-ly, i, y0-ly+LenMainTic);
        	}
        	if (ShowTicsOut) {				// print outer tics
          	g.drawLine(i, y0-ly, i, y0-ly-LenMainTic);
        	}

        	if (XStep == 1){
          	g.setFont(lf);
          	sLabel = CommonFun.StringFormatDefine(a,dXAlt);
          	if ((rXAlt) && (a > 0.0)) sLabel = sLabel + "E"+XAltpow;
          	g.drawString(sLabel,i-(fm.stringWidth(sLabel)/2),y0-ly-Margin-((ShowTicsOut)? LenMainTic : 0 ));
          	XStep = XLabelStep;
        	}
        	else XStep--;
      	}

      	i = x0 + (int)(lx*(a+0.5*dXAlt-XminAlt)/(XmaxAlt-XminAlt));		// plot additional tics
      	if (i > x0&& i < x0+lx) {
        	if (ShowTicsIn) {				// print inner tics
          	g.drawLine(i, y0-ly, i, y0-ly+LenAddTic);
        	}
        	if (ShowTicsOut) {				// print outer tics
          	g.drawLine(i, y0-ly, i, y0-ly-LenAddTic);
        	}
      	}

      	a = a + dXAlt;
    	}
   	}
  }

  // Undo the power-of-ten rescale so the fields hold caller units again; dX and dY were found in
  // scaled units, so they are scaled back as well.
  if (rX){Xmax=Xmax*Xp; Xmin=Xmin*Xp; dX=dX*Xp;}
  if (rY){Ymin=Ymin*Yp; Ymax=Ymax*Yp; dY=dY*Yp;}
}

/**
 * Plot width and height in pixels from the last drawAxies; 0 before the first call.
 */
public int getXAxiesLength(){ return lx; }
public int getYAxiesLength(){ return ly; }

/**
 * Lower-left corner of the plot area in pixels, not the data origin.
 */
public Point getZeroPoint(){ return new Point(x0,y0); }

/**
 * Grabs an nx-by-ny region into a row-major array and builds a new image turned by g degrees. For
 * 90 and 270 width and height swap; any other angle leaves rx and ry at 0. An interrupted grab
 * prints a message and proceeds with whatever the array holds.
 */
public Image rotate(Image i, int x, int y, int nx, int ny, int g){
  int rx = 0, ry = 0;
  int[] src = new int[nx*ny], dst = new int[nx*ny];

  PixelGrabber pg = new PixelGrabber(i,x,y,nx,ny,src,0,nx);	// get source pixel image
  try{pg.grabPixels();}
  catch (InterruptedException e) {System.out.println("Grabber's exception!");}

  switch (g){
  	case 0:
    	for (int ik=0;ik<nx*ny;ik++) dst[ik]=src[ik];
    	rx=nx; ry=ny;
    	break;
  	case 90:												// produce by rotate
    	for (int ix=0;ix<nx;ix++)
      	for (int iy=0;iy<ny;iy++) dst[ix*ny+ny-1-iy]=src[ix+iy*nx];
    	rx=ny; ry=nx;                    // width and height are swapped
    	break;
  	case 180:
    	for (int ix=0;ix<nx;ix++)
      	for (int iy=0;iy<ny;iy++) dst[nx*(ny-1-iy)+nx-1-ix]=src[ix+iy*nx];
    	rx=nx; ry=ny;                    // width and height are kept
    	break;
  	case 270:
    	for (int ix=0;ix<nx;ix++)
      	for (int iy=0;iy<ny;iy++) dst[(nx-1-ix)*ny+iy]=src[ix+iy*nx];
    	rx=ny; ry=nx;
    	break;
  	default: break;
  }
  return p.createImage(new MemoryImageSource(rx,ry,dst,0,rx));
}

/**
 * The first coefficient is stored as the intercept and the second as the slope of the map from X
 * to the top scale; limits are recomputed from the current Xmin and Xmax.
 */
public void setAlternativeXAxies(double XminCoeff, double XmaxCoeff, FormatedString_MS fs, boolean flag){
	X0Coeff_XAlt = XminCoeff;
	tgCoeff_XAlt = XmaxCoeff;
	XminAlt = X0Coeff_XAlt + tgCoeff_XAlt*Xmin;
	XmaxAlt = X0Coeff_XAlt + tgCoeff_XAlt*Xmax;
	XAxisTitleAlt = fs;
	AlternativeXAxies = flag;
}

public void setAxiesStyle(int type){
	switch (type){
		case AXIES_THROUGH_ZERO:
			AxiesAsRectangle = false;
			AxiesThroughZero = true;
			break;
		default:
			AxiesAsRectangle = true;
			AxiesThroughZero = false;
			break;
	}
}
public void setBackground(Color c)
  { if (c != null) ColorBg = c; }

/**
 * Metrics are re-derived from the applet so layout widths match the new fonts.
 */
public void setFonts(Font f, Font f_sm, Font f_b)
{
	lf = f;
	lf_bold = f_b;
	lf_small = f_sm;
	fm = p.getFontMetrics(lf);
 	fm_small = p.getFontMetrics(lf_small);
 	fm_bold = p.getFontMetrics(lf_bold);
}

/**
 * A range narrower than 1e-8 is widened: near zero to lX..rX+1, otherwise by one percent each
 * side, so 50..50 becomes 49.5..50.5. Call before the log-scale setters, which test the current
 * limits.
 */
public void setLimits(double lX, double rX, double lY, double rY)
{
  if (Math.abs(lX - rX) < 1.0e-8) {
    if (Math.abs(lX) < 1.e-8){
      Xmin=lX;
      Xmax=rX+1.0;
    }
    else {
      Xmin=lX-0.01*Math.abs(lX);
      Xmax=rX+0.01*Math.abs(rX);
    }
  }
  else{ Xmin=lX;
        Xmax=rX;
  }

  if (Math.abs(lY - rY) < 1.0e-8) {
    if (Math.abs(lY) < 1.e-8){
      Ymin=lY;
      Ymax=rY+1.0;
    }
    else {
      Ymin=lY-0.01*Math.abs(lY);
      Ymax=rY+0.01*Math.abs(rY);
    }
  }
  else{ Ymin=lY;
        Ymax=rY;
  }

  if (AlternativeXAxies) {
  	XminAlt = X0Coeff_XAlt + tgCoeff_XAlt*Xmin;
  	XmaxAlt = X0Coeff_XAlt + tgCoeff_XAlt*Xmax;
  }
}

/**
 * Log scale is refused with a console message while either X limit, or either top-scale limit when
 * that scale is on, is 0 or negative; false is then stored.
 */
public void setLogXscale(boolean flag)
  { if ((flag && Xmin <= 0.0)||(flag && Xmax <= 0.0)||(flag && AlternativeXAxies && ((XminAlt <= 0.0)||(XmaxAlt <= 0.0)))) {flag = false; System.out.println("Impossible to set-up the log-scale for X-axies since limits are negative!");}
    LogXscale = flag; }

/**
 * Same test for Y, against Ymin and Ymax only.
 */
public void setLogYscale(boolean flag)
  { if ((flag && Ymin <= 0.0)||(flag && Ymax <= 0.0)) {flag = false; System.out.println("Impossible to set-up the log-scale for Y-axies since limits are negative!");}
    LogYscale = flag; }

public void setTicsIn(boolean flag)
  { ShowTicsIn = flag; }

public void setTicsOut(boolean flag)
  { ShowTicsOut = flag; }

public void setXAxiesAsScatteringAngle(boolean flag)
  { XAxiesIsScatteringAngle = flag; }

public void setXAxiesLabel(FormatedString_MS s)
  { XAxisTitle = s; }

public void setYAxiesLabel(FormatedString_MS s)
  { YAxisTitle = s; }

public void showAddGridLines(boolean flag)
  { ShowAddGridLine = flag; }

public void showMainGridLines(boolean flag)
  { ShowMainGridLine = flag; }
}
