/*
 * Records AWT drawing calls as Encapsulated PostScript text instead of painting them: the class is
 * a Graphics whose draw, fill, color and font methods append PostScript operators to the EPSbody
 * buffer, while clip, mode and translate calls emit nothing, and font, clip and metrics queries
 * are answered by the wrapped real Graphics. Every coordinate passes through redefineCoordinates,
 * which multiplies by Scale, flips the y axis and adds the centering shifts that setScale derives
 * from the container size and the page size. Construction runs reInit to size and center the
 * figure, drawing calls then fill EPSbody, createEPSHeader writes the prolog and bounding box from
 * the same Bounds, Width and Height, and endOfEPS adds the trailer and joins header and body into
 * EPS. Size changes through setPageSize, setScale or contentFromPaint belong before drawing,
 * because coordinates already appended are never recomputed.
 */
package ralroFen;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.text.AttributedCharacterIterator;

/**
 * Subclasses Graphics so paint code written for an AWT context can be handed this object and its
 * output captured as EPS text.
 */
public class JavaEPSConverter extends Graphics {
// -----------------------------------------------------------------------------------
// Java EPS converter. It converts Java graphics content into EPS (Encapsulated
// PostScript) text.
// -----------------------------------------------------------------------------------

// -----------------------------------------------------------------------------------
// Sizes.
// -----------------------------------------------------------------------------------
	public Graphics realGraphics = null;                 // graphic container.
	/**
	 * Only its size and insets are read, by reInit and contentFromPaint, to derive Width and
	 * Height; nothing here draws into it.
	 */
	public Container realFrame = null;                     // frame to draw into.
	/**
	 * Filled by createEPSHeader; endOfEPS appends the body onto this same buffer, so after that
	 * call it holds the whole document.
	 */
	public StringBuffer EPSheader = null;                      // header string.
	/**
	 * reInit replaces it with an empty buffer, discarding all drawing recorded before.
	 */
	public StringBuffer EPSbody = null;                        // body string.
	/**
	 * Stays null until endOfEPS runs.
	 */
	public String EPS = null;                            // header plus body.

// -----------------------------------------------------------------------------------
// Title (user can change).
// -----------------------------------------------------------------------------------
	public String dataTitle = null;                      // data title (set by user).

// -----------------------------------------------------------------------------------
// Current attributes.
// -----------------------------------------------------------------------------------
	public Color defaultColor = Color.black;             // default color of stroking.


// -----------------------------------------------------------------------------------
// Drawing region: Bounds is final drawing region with shifted left-top on Xshift & Yshift.
// Width and height are sizes of given frame scaled and corrected, if needed.
// Scale (if positive!) defines the scale factor for the whole figure.
// -----------------------------------------------------------------------------------
	public int Bounds[];
	/**
	 * Page size in PostScript points; only setScale reads it, so a new page size affects the
	 * figure once setScale runs again.
	 */
	public int PageWidth = 595;
	public int PageHeight = 841;
		/**
		 * Start as the frame size and are then scaled by setScale; Height is also the y-flip
		 * offset in redefineCoordinates and both give the BoundingBox extent.
		 */
		public int Width = 0, Height = 0;                  // shifted and scaled sizes.
	/**
	 * Half the free page space, truncated by integer division: a 300 wide figure on a 595 page
	 * gives (595-300)/2 = 147.
	 */
	public int Xshift = 0, Yshift = 0;                   // shifts that center the figure on the page.
	/**
	 * Subtracted from x and added to y in redefineCoordinates; zero unless contentFromPaint(true)
	 * set them.
	 */
	public int XInset = 0, YInset = 0;                   // frame insets.
	/**
	 * setFont stores it already multiplied by Scale; drawString uses it as is for the Symbol font.
	 */
	public int CurrentFontSize;                  // size of font (from current font settings).
	/**
	 * Multiplies every coordinate and size; setScale(-1) changes it only when the figure overflows
	 * the page, otherwise the previous value is kept.
	 */
	public float Scale = 1.0F;                  // figure default scale (Scale=1).
	/**
	 * Helvetica variant name; setFont stores it with a leading slash, ready to be written as a
	 * PostScript name.
	 */
	public String CurrentFontType;               // type of font (Plain, Bold or Italic).
	public String ProjectName = "NRV knowlage-base";   // used in header Title, Creator and Copyright
	/**
	 * Last font given to setFont, or the real context's font at construction; drawString re-emits
	 * it around Symbol-font runs.
	 */
	public Font CurrentFont;

// -----------------------------------------------------------------------------------
// Style constants.
// -----------------------------------------------------------------------------------
	public static int BUTT_CAP=0,
	  ROUND_CAP=1,
		  SQUARE_CAP=2;

	/**
	 * Numbered like PostScript setlinejoin (0 miter, 1 round, 2 bevel); the cap codes above
	 * likewise match setlinecap (0 butt, 1 round, 2 projecting square).
	 */
	public static int MITER_JOIN=0,
	  ROUND_JOIN=1,
		  BEVEL_JOIN=2;

	public static int HELVETICA=0,
	  SYMBOL=1;

	public static int PLAIN_TYPE=0,
	  ITALIC_TYPE=1,
		  BOLD_TYPE=2;

// -----------------------------------------------------------------------------------
// GreekSymbols:
// -----------------------------------------------------------------------------------
	public char GreekSymbol[];
	/**
	 * Symbol-font character that drawString prints in place of GreekSymbol[i]; its 50 entries are
	 * 25 capitals then 25 small letters, which sets the split used in initGreekSymbols.
	 */
	public char realSymbol[] ={'A', 'B', 'G', 'D', 'E', 'Z', 'H', 'Q', 'I', 'K',
	  'L', 'M', 'N', 'X', 'O', 'P', 'R', 'R', 'S', 'T', 'U', 'F', 'C',
		    'Y', 'W', 'a', 'b', 'g', 'd', 'e', 'z', 'h', 'q', 'i', 'k',
		      'l', 'm', 'n', 'x', 'o', 'p', 'r', 'r', 's', 't', 'u',
			'f', 'c', 'y', 'w'};

// -----------------------------------------------------------------------------------
// Strings.
// -----------------------------------------------------------------------------------
	public String[] hex = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
	  "A", "B", "C", "D", "E", "F"};

// ===================================================================================
// Methods.
// ===================================================================================
//

//
// ___________________________________________________________________________________
// JavaEPSConverter
// Description: Constructor without data title (data title stays null).
// Parameters:  Real graphic context Graphics & frame with containing graphics.
// ___________________________________________________________________________________
//
	public JavaEPSConverter( Graphics g, Container f )

// ___________________________________________________________________________________
//
	{
	realGraphics = g;
	realFrame = f;
	// Only reads the font; setFont is not called, so nothing is written to EPSbody and the size is
	// not multiplied by Scale.
	CurrentFont = g.getFont();
	CurrentFontSize = CurrentFont.getSize();
	// For a bold italic font both tests pass and the italic one, run later, wins; isPlain excludes
	// the other two styles.
	if ( CurrentFont.isBold() )     CurrentFontType ="Helvetica-Bold";
	if ( CurrentFont.isItalic() )   CurrentFontType ="Helvetica-Oblique";
	if ( CurrentFont.isPlain() )    CurrentFontType ="Helvetica";

	// Bounds must exist before reInit, which writes into it through setBounds; these placeholder
	// values are overwritten there.
	Bounds = new int[] {1,1};

	// Needs realFrame assigned above, since reInit reads the frame size.
	reInit();
	// Must run before any drawString, which scans GreekSymbol.
	initGreekSymbols();
	}
//
// ___________________________________________________________________________________
// JavaEPSConverter
// Description: Constructor with data-title string.
// Parameters:  Real graphic context Graphics, frame with containing graphics and Data
//              title (recorded into the %%DocumentData comment).
// ___________________________________________________________________________________
//
	public JavaEPSConverter( Graphics g,  Container f, String titleOfData )

// ___________________________________________________________________________________
//
	{
	// Printed after %%DocumentData; the two-argument constructor leaves it null, which string
	// concatenation writes as the word null.
	dataTitle = titleOfData; // record data title (for document identification)
	realGraphics = g;
	realFrame = f;
	CurrentFont = g.getFont();
	CurrentFontSize = CurrentFont.getSize();
	if ( CurrentFont.isBold() )     CurrentFontType ="Helvetica-Bold";
	if ( CurrentFont.isItalic() )   CurrentFontType ="Helvetica-Oblique";
	if ( CurrentFont.isPlain() )    CurrentFontType ="Helvetica";

	Bounds = new int[] {1,1};

	// From here on identical to the two-argument constructor, including the order of Bounds,
	// reInit and initGreekSymbols.
	reInit();
	initGreekSymbols();
	}

//
// ___________________________________________________________________________________
// checkString
// Description: escapes `\`, `(` and `)` symbols for a PostScript string (they must be
//              preceded by backslash: `\\`, `\(` & `\)`).
// Parameters: input text string
// Returns:    String with escaped backslashes and parentheses.
// ___________________________________________________________________________________
//
	public String checkString( String s )

// ___________________________________________________________________________________
//
	{
	// Example: "f(x)\" becomes "f\(x\)\\"; a null argument throws NullPointerException at
	// length().
	StringBuffer t = new StringBuffer( "" );
	for ( int i=0; i<s.length(); i++ )
	  {
	  if ( s.charAt( i ) == '\\' )
	    t.append( "\\\\" );
	  else
	  if ( s.charAt( i ) == '(' )
	    t.append( "\\(" );
	  else
	  if ( s.charAt( i ) == ')' )
	    t.append( "\\)" );
	  else
	    t.append( s.charAt( i ) );
	  }
	return new String( t );
	}// end of checkString
//
	public void clearRect(int x, int y, int width, int height) {}
	/**
	 * Clipping and clearing emit no PostScript, so they have no effect on the EPS output.
	 */
	public void clipRect(int x, int y, int width, int height) {}
//
// ___________________________________________________________________________________
// contentFromPaint
// Description: Is called from paint() method. Calculates shifted, corrected and scaled
//              sizes to draw with.
// Parameters:  boolean setInset - if true, then insets are deducted from Width and
//              Height size of container (in EPS, XInset & YInset parameters).
// ___________________________________________________________________________________
//
	public void contentFromPaint( boolean setInset )

// ___________________________________________________________________________________
//
	{
	// Width and Height restart from the raw frame size at Scale 1, so any earlier scaling is
	// dropped.
	Dimension sz = realFrame.getSize();
	Insets insets = realFrame.getInsets();
	Width = sz.width;
	Height= sz.height;
	Scale = 1.0F;
		// Example: a 400 x 300 frame with insets left 8, right 8, top 30, bottom 8 leaves 384 x
		// 262 to draw.
		if ( setInset )
		  {
		  Width -= (insets.left + insets.right);        // excluding the sizes of frame margins.
		  Height -= (insets.bottom + insets.top);
		  // Fitting the reduced size first makes Scale final before the insets are multiplied by
		  // it: left inset 8 at Scale 0.5 gives XInset 4.
		  setScale( -1.0F );                            // reset map scale
		  XInset = (int)(insets.left*Scale);                  // recalculate XInset and
		  YInset = (int)(insets.top*Scale);                   // YInset (for output)
		  }
		else XInset=YInset=0;                         // default settings for insets.
	// The size is already fitted, so this call only recenters, and it also covers the branch
	// without insets.
	setScale( -1.0F );                              // reset scale
	// Stores the Xshift and Yshift that setScale computed as the BoundingBox origin.
	setBounds( Xshift, Yshift, Width, Height );     // set region to draw into
	} // end of contentFromPaint(...)

//
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {}
	/**
	 * Returns a copy of the real context, so drawing done through the returned object goes to the
	 * real target and not into EPSbody.
	 */
	public Graphics create() { return realGraphics.create(); }
//
// ___________________________________________________________________________________
// createEPSHeader
// Description: create strings for header region of EPS (comments, bounding box and
//              abbreviations of PostScript operators).
// ___________________________________________________________________________________
//
	public void createEPSHeader( )

// ___________________________________________________________________________________
//
	{
  	// Assumes EPSheader is empty, as reInit leaves it; each call appends a complete header.
  	EPSheader.append( "%!PS-Adobe-2.0 EPSF-1.2\n");
  	EPSheader.append( "%%Title: Figure generated within "+ProjectName+"\n");
  	EPSheader.append( "%%Version: 1 2 \n");
  	EPSheader.append( "%%Creator: "+ProjectName+" EPS-creator \n");
  	EPSheader.append( "%%CreationDate: \n");
		// A null dataTitle appears here as the text null.
		EPSheader.append( "%%DocumentData: "+dataTitle+"\n");
  	EPSheader.append( "%%Copyright: "+ProjectName+"\n" );
  	EPSheader.append( "%%LanguageLevel: 2 \n" );
  	// Lower-left and upper-right corners: Bounds {147,220} with a 300 x 400 figure gives "147 220
  	// 447 620".
  	EPSheader.append( "%%BoundingBox: "+Bounds[0]+" "+Bounds[1]+" "+(Bounds[0]+Width)+" "+(Bounds[1]+Height)+"\n" );
  	EPSheader.append( "%%Pages: 1 \n" );
  	EPSheader.append( "%%EndComments  \n" );
  	EPSheader.append( "%%BeginProlog \n" );
  	EPSheader.append( "%%EndProlog \n" );
  	EPSheader.append( "%%Page: one 1 \n" );
  	EPSheader.append( "%%BeginSetup \n" );
  	EPSheader.append( "%%BeginResource: l2check \n" );
  	// Short procedure names keep the body compact; the drawing methods emit m, l, s, sh, nw, cl
  	// and f, so this header must precede the body.
  	EPSheader.append( "/m {moveto} bind def \n");
  	EPSheader.append( "/rm {rmoveto} bind def \n" );
  	EPSheader.append( "/l {lineto} bind def \n" );
  	EPSheader.append( "/rl {rlineto} bind def \n" );
  	EPSheader.append( "/s {stroke} bind def \n/sh {show} bind def\n");
	EPSheader.append( "/nw {newpath} def \n" );
	// No newline follows, so the next definition starts on the same line; the slash of /exp_box
	// still separates the tokens.
	EPSheader.append( "/cl {closepath} def");
  	// Builds a closed 4 x 4 square path whose corner is the x y on the stack.
  	EPSheader.append( "/exp_box {moveto 0 4 rlineto 4 0 rlineto 0 -4 rlineto closepath} def\n");
	// Fills inside gsave/grestore so the path survives the fill and is then stroked, giving a
	// filled shape outlined in the current color.
	EPSheader.append( "/f {gsave fill grestore s} bind def \n" );
  	// Radius-2 full circle around the x y on the stack; a2 below is the radius-1 version.
  	EPSheader.append( "/a {2 0 360 arc } bind def \n" );     // arg. stack  x y
  	EPSheader.append( "/a2 {1 0 360 arc } bind def \n" );    // arg. stack  x y
  	// fa fills a radius-1 dot and oa strokes a radius-2 ring, each at the x y on the stack.
  	EPSheader.append( "/fa { a2 f } bind def\n" );         // arg. stack  x y
  	EPSheader.append( "/oa { a s } bind def\n" );          // arg. stack  x y
  	// c0 selects black and c1 white.
  	EPSheader.append( "/c0 {0.00000 0.00000 0.00000 setrgbcolor} bind def\n" );
  	EPSheader.append( "/c1 {1.00000 1.00000 1.00000 setrgbcolor} bind def\n" );
  	EPSheader.append( "%%EndResource\n");
 	EPSheader.append( "%%EndSetup\n");
	// Initial graphics state: 1-point lines, projecting square caps and miter joins.
	EPSheader.append( "1 setlinewidth 2 setlinecap 0 setlinejoin\n" );
	} // end of createEPSHeader()
//
// ___________________________________________________________________________________
// decimalToHex
// Description: converts decimal to two-digit hex. Values are clamped to 0..255.
// Parameters:  decimal value (0 to 255)
// Returns:     string with hex representation of argument value.
// ___________________________________________________________________________________
//
	public String decimalToHex( int i )

// ___________________________________________________________________________________
//
	{
	// Clamps out-of-range input: 300 gives "FF", -5 gives "00".
	if ( i>=255 ) return "FF";
	if ( i<=0 )   return "00";

	// Single-digit values are padded: 10 gives "0A".
	if ( i<16 )  return "0"+hex[i];
	// High and low nibble: 200 gives j=12, hex[12]="C", 200-192=8, so "C8".
	int j=i/16;
	return  hex[j]+hex[i-16*j];
	} // end of decimalToHex(...)
//
	public void dispose(){ }
//
	public void drawArc(int x, int y, int width, int height,int startAngle, int arcAngle)
	  {
		// Center is (x'+w/2, y'-h/2) because y' is the top edge after the flip. A unit circle is
		// scaled to the radii w/2 and h/2 and the saved matrix is restored before stroking, so the
		// line width stays even. The arc runs from startAngle over arcAngle degrees, clockwise
		// (arcn) when arcAngle is negative, as in AWT.
		float xy[] = redefineCoordinates( x, y );
		float w = Scale*width,
		  h = Scale*height;
		EPSbody.append( "nw matrix currentmatrix " ).
		  append( xy[0]+w/2 ).append( " ").append( xy[1]-h/2 ).append( " translate ").
		    append( w/2 ).append( " ").append( h/2 ).append( " scale 0 0 1 ").append( startAngle ).append( " ").append( startAngle+arcAngle ).append( arcAngle<0 ? " arcn" : " arc" ).append(" setmatrix s\n");


	} // end of drawArc
//
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,Color bgcolor, ImageObserver observer){
	// The overloads taking a source rectangle emit nothing and return false.
	return false; }
//
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
	  { return false; }

	public boolean drawImage(Image img, int x, int y, int width, int height,Color bgcolor, ImageObserver observer)
	 {
	 // Background color, width and height are dropped; the image is drawn at its own pixel size
	 // times Scale.
	 return( drawImage( img, x,y, observer ) );
   } // end of drawImage
//
// ___________________________________________________________________________________
// drawImage
// Description: ignores width and height and calls drawImage( img, x, y, observer ).
// ___________________________________________________________________________________
//
	public boolean drawImage(Image img, int x, int y, int width, int height,ImageObserver observer)

// ___________________________________________________________________________________
//
	{
	return( drawImage( img, x,y, observer ) );
    } // end of drawImage( ... )
//
	public boolean drawImage(Image img, int x, int y,Color bgcolor, ImageObserver observer)
	  {
	  return( drawImage( img, x,y, observer ) );
	  }
//
// ___________________________________________________________________________________
// drawImage
// Description: Draws in EPS body string a Java image presentation; Image writes in hex
//              code (8-bit RGB values per pixel).
// ___________________________________________________________________________________
//
	public boolean drawImage(Image img, int x, int y, ImageObserver observer)

// ___________________________________________________________________________________
//
	{
	// Sizes come from the image itself, so the image must be loaded for them to be its real
	// dimensions.
	int width = img.getWidth( observer ),
	  height= img.getHeight( observer );
  	// Prints the image size to standard output on every call.
  	System.out.println( "drawImage: " +width+" "+height );
	// PixelGrabber writes with scansize width, so pixel (j,i) lands at i*width+j; the extra row
	// and column are never filled.
	int[] pixels = new int[ (width+1)*(height+1) ];        // grabbed pixel values.
	int ii=0,k=0;
	String R1="00", G1="00", B1="00";
	float[] XY = redefineCoordinates( x, y );
	// Capacity for six hex digits per pixel, two for each of red, green and blue.
	StringBuffer text = new StringBuffer( 3*2*width*height );        // text buffer.

 	// Defines a dopic procedure: colorimage reads 8-bit interleaved RGB hex through picstr until
 	// width*height pixels are consumed, and the matrix [width 0 0 -height 0 height] puts the first
 	// data row at the top of the unit square. The translate moves to the image's lower-left corner
 	// (x', y'-Scale*height) and the scale stretches the unit square to Scale times the pixel size.
 	String       // produce a header for the hex encoded colorimage.
	txDCT = "/width "+width+" def\n" +
	          "/height "+height+" def\n"+
		  "/pixwidth "+width*Scale+" def\n"+
		  "/pixheight "+height*Scale+" def\n"+
		  "/picstr width string def\n"+
                  "/dopic {\n"	+
                  "gsave\n" +
                  "width height 8 [width 0 0 height neg 0 height]\n"+
                  "{currentfile picstr readhexstring pop} false 3 colorimage\n" +
                  "grestore} def\n\n0 0 moveto\n"
                  +XY[0]+" "+(XY[1]-Scale*height)+" translate\n" +
                  "pixwidth pixheight scale\n"+
		  "dopic" +
                  "\n";

//  	image pixels in array.
        PixelGrabber pg = new PixelGrabber( img, 0, 0, width, height, pixels ,0, width);
  	// An interruption is only printed; pixels not grabbed stay zero and are written as black.
  	try { pg.grabPixels();
	}catch(InterruptedException e) { System.out.println( "Grabber problems\n"+e);}

  	// The grabber's color model turns each stored int into RGB; the masks below discard the alpha
  	// byte.
  	ColorModel cm = pg.getColorModel();

  	for ( int i=0; i<height; i++ )        // ------- scan lines -----------
    	  {
    	  for ( int j=0; j<width; j++ )     // ------- pixels of one image line ---------
      	    {
      	    int rgb = cm.getRGB( pixels[i*width+j] );
      	    // Example: rgb 0xFF8000 yields "FF", "80" and "00", written as FF8000.
      	    R1 = decimalToHex( (rgb>>16) & 255 ); // get color component values and
      	    G1 = decimalToHex( (rgb>>8)  & 255 ); // convert to Hex code.
      	    B1 = decimalToHex(  rgb      & 255 );
      	    text.append( R1 ).append( G1 ).append( B1 );        // write them in EPS text
      	    }
          // One line per scan line; readhexstring skips the newlines.
          text.append("\n");
    	  }
	// The hex data must directly follow the dopic call, since it is read from the current file;
	// after it the scale and then the translate are undone in reverse order so later output uses
	// page coordinates again.
	text= new StringBuffer( txDCT+text.toString()+"\n"+       // collect image showing code
	  (1.0/(Scale*width))+" "+(1.0/(Scale*height) )+" scale\n"+
  	  (-XY[0])+" "+(-(XY[1]-Scale*height))+" translate\n"+"\n" );

        EPSbody.append( text.toString() );
	// Returns true even when grabbing was interrupted.
	return true;
	} // end of drawImage
//
	public void drawLine(int x1, int y1, int x2, int y2)
 	  {
		// Both endpoints go through the same scale, flip and shift, then one moveto/lineto pair is
		// stroked.
		float[] xy1 = redefineCoordinates( x1, y1 );
		float[] xy2 = redefineCoordinates( x2, y2 );
		EPSbody.append( xy1[0] ).append( " ").append( xy1[1] ).append( " m " ).
  		  append( xy2[0] ).append( " ").append( xy2[1] ).append( " l s\n" );
	  }

//
	public void drawOval(int x, int y, int width, int height)
	  {
		float[] xy = redefineCoordinates( x, y );
		// One unit is added to each size, following AWT's drawOval, which covers width+1 by
		// height+1 pixels.
		float w = Scale*( width+1 ),
		  h = Scale*( height+1 );
		// Same ellipse construction as drawArc with a fixed 0 to 360 sweep.
		EPSbody.append( "nw matrix currentmatrix " ).
		  append( xy[0]+w/2 ).append( " ").append( xy[1]-h/2 ).append( " translate ").
  		    append( w/2 ).append( " ").append( h/2 ).append( " scale 0 0 1 ").append( "0" ).append( " ").append( "360" ).append(" arc setmatrix s\n");
	  }
//
// ___________________________________________________________________________________
// drawPolygon
// Description: draws the outline of a polygon, closing it if needed.
// Parameters:  int xPoints[], int yPoints[], int nPoints
// ___________________________________________________________________________________
//
	public void drawPolygon( int xPoints[], int yPoints[], int nPoints )

// ___________________________________________________________________________________
//
	{
	// Needs nPoints of at least 1 and non-empty arrays; otherwise an index below fails.
	float[] xy1 = redefineCoordinates( xPoints[0], yPoints[0] );
	EPSbody.append( xy1[0] ).append( " ").append( xy1[1] ).append( " m " );
	for ( int i=1; i<nPoints; i++ ) {
  	  float[] xy = redefineCoordinates( xPoints[i], yPoints[i] );
  	  EPSbody.append( xy[0] ).append( " ").append( xy[1] ).append( " l " );
  	  }
	// Adds the closing segment only when the last point differs from the first, so an already
	// closed list is not closed twice.
	if ( (xPoints[0] != xPoints[nPoints-1]) || (yPoints[0] != yPoints[nPoints-1]) )
  	      {
  	      float[] xy = redefineCoordinates( xPoints[0], yPoints[0] );
  	      EPSbody.append( xy[0] ).append( " ").append( xy[1] ).append( " l " );
  	      }

	EPSbody.append(  " s\n" );
	} // end of drawPolygon( int[] , int[] , int)

//
	public void drawPolyline(int xPoints[], int yPoints[], int nPoints) {
	// Same path as drawPolygon but left open: no segment back to the first point.
	float[] xy1 = redefineCoordinates( xPoints[0], yPoints[0] );
	EPSbody.append( xy1[0] ).append( " ").append( xy1[1] ).append( " m " );
	for ( int i=1; i<nPoints; i++ )
	  {
	    float[] xy = redefineCoordinates( xPoints[i], yPoints[i] );
	    EPSbody.append( xy[0] ).append( " ").append( xy[1] ).append( " l " );
	  }

	EPSbody.append(  " s\n" );

	}
//
	public void drawRect(int x, int y, int width, int height)
	  {
		// Flipped y is the top edge, so the lower-left corner rectstroke needs is y'-h:
		// (0,0,100,50) with Xshift 147, Yshift 220, Height 400 gives "147.0 570.0 100.0 50.0
		// rectstroke".
		float[] xy = redefineCoordinates( x, y );
		float w = Scale*width,
		    h = Scale*height;
	EPSbody.append( xy[0] ).append( " ").append( xy[1]-h ).append( " ").
		append( w ).append( " ").append(  h ).append(" rectstroke\n");
  	} // end of drawRect
//
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight){ }
//
// ___________________________________________________________________________________
// drawString
// Description: arranges internal forms of string ready for output; recognizes Greek
//              letters (Unicode capitals and small letters) and shows them with the
//              Symbol font; parentheses are escaped by checkString.
// Parameters:  String s - to output, int x, int y - into figure coordinates.
// ___________________________________________________________________________________
//
	public void drawString(String s, int x, int y)

// ___________________________________________________________________________________
//
	{
	// Escaping comes first, so the Greek positions found below index the escaped string that is
	// printed.
	s = checkString( s );
	float xy[] = redefineCoordinates( x,y );

	// Holds positions of Greek letters in order, padded with -1; the loop below stops at the first
	// -1, so at most 99 Greek letters keep that sentinel in place.
	int LetterPlace[] = new int[100];
	int LetterNumber[] = new int[LetterPlace.length];
	int GrStringLength=0;
	for ( int i=0; i<LetterPlace.length; i++ ) LetterPlace[i]=-1;
	for ( int i=0; i<s.length(); i++ )
	  for ( int j=0; j<GreekSymbol.length; j++ )
  	    if ( s.charAt( i ) == GreekSymbol[j] )
  	      {
  	      LetterPlace[GrStringLength] = i;   // place
  	      LetterNumber[GrStringLength] = j;  // Greek symbol
  	      GrStringLength++;
  	      }
	// Example "aαb": α matches GreekSymbol[25], so LetterPlace[0]=1; the loop prints "(a) sh",
	// then realSymbol[25] in Symbol, then "(b) sh", each show continuing from where the last
	// ended.
	if ( LetterPlace[0] >=0 )     // if True, then at least one Greek symbol has been detected.
  	  {
  	  int i=0, n=0;
    	  EPSbody.append( xy[0] ).append( " ").append( xy[1] ).append( " m\n" );
  	  while ( n < s.length() )
    	    {
    	    // Reselects Helvetica, which may have been replaced by Symbol in the previous pass;
    	    // setFont also writes the font command to EPSbody.
    	    setFont( CurrentFont );
      	    // Text between the previous and the current Greek letter; for adjacent letters it is
      	    // "()" and shows nothing.
      	    EPSbody.append("(").append(s.substring( n, LetterPlace[i] )).append(") sh\n");
    	    EPSbody.append("/Symbol findfont ").append(CurrentFontSize).
      	      append(" scalefont setfont (").append(realSymbol[LetterNumber[i]]).
        	      		append(") sh\n");
    	    // Resume just after the Greek letter and move to the next recorded place.
    	    n=LetterPlace[i]+1;
    	    i++;
    	    // After the last Greek letter, the remaining tail is printed in Helvetica if any is
    	    // left; either way n reaches the string end and the loop stops.
    	    if ( LetterPlace[i] <0 )
      	      if ( LetterPlace[i-1]+1 < s.length() )
        		{
    		    setFont( CurrentFont );
		      EPSbody.append( "(" ).
      		        append( s.substring( LetterPlace[i-1]+1, s.length() ) ).
        	        		  append( ") sh\n" );
                 n = s.length();
        		}
      	      else n = s.length();
  	    } // end of while
	  EPSbody.append( "s\n" );
    	  // Leaves the current Helvetica font selected again after the mixed output.
    	  setFont( CurrentFont );         // restore default font
    	  return;
  	  }


	// No Greek letter: a single moveto and show in the current font, which setFont writes first.
	setFont( CurrentFont );
	EPSbody.append( xy[0] ).append( " ").append( xy[1] ).
	  append(" m (").append(s).append( ") sh s\n" );
	} // end of drawString( String, int, int )
//
	public void drawString(AttributedCharacterIterator iterator, int x, int y)
          {}

//
// ___________________________________________________________________________________
// endOfEPS
// Description: Completes EPS content by the trailer and joins header and body.
// ___________________________________________________________________________________
//
	public void endOfEPS()  { EPSbody.append( "showpage\n%%Trailer" );
	                          // Appends the body onto EPSheader itself, so the header buffer is
	                          // changed; createEPSHeader must have run first or EPS has no header.
	                          EPS = new String( EPSheader.append( EPSbody ) );
                                  }

//
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	  {
	  // nw starts a fresh path so segments left from earlier output are not filled. The pie slice
	  // runs from the centre along the arc, built as in drawArc, and cl closes it back to the
	  // centre before f fills and strokes it in the current colour.
	  float xy[] = redefineCoordinates( x, y );
		float w = Scale*width,
		    h = Scale*height;
		EPSbody.append("nw matrix currentmatrix " ).
		  append( xy[0]+w/2 ).append( " ").append( xy[1]-h/2 ).append( " translate ").
		    append( w/2 ).append( " ").append( h/2 ).append( " scale 0 0 m 0 0 1 ").append( startAngle ).append( " ").append( startAngle+arcAngle ).append( arcAngle<0 ? " arcn" : " arc" ).append(" cl setmatrix ").
		      append( 1.0*defaultColor.getRed()/255.0 ).append( " " ).
		        append( 1.0*defaultColor.getGreen()/255.0 ).append( " " ).
		          append( 1.0*defaultColor.getBlue()/255.0 ).append( " setrgbcolor f\n" );
	  }
//
	public void fillOval(int x, int y, int width, int height)
 	    {
		// Unlike drawOval no unit is added, following AWT's fillOval, which fills width by height.
		float xy[] = redefineCoordinates( x, y );
		float w = Scale*width,
		    h = Scale*height;
		EPSbody.append("nw matrix currentmatrix " ).
		  append( xy[0]+w/2 ).append( " ").append( xy[1]-h/2 ).append( " translate ").
  		    append( w/2 ).append( " ").append( h/2 ).append( " scale 0 0 1 0 360 arc cl setmatrix ").
  		      append( 1.0*defaultColor.getRed()/255.0 ).append( " " ).
                        append( 1.0*defaultColor.getGreen()/255.0 ).append( " " ).
                          append( 1.0*defaultColor.getBlue()/255.0 ).append( " setrgbcolor f\n" );
	  }
//
// ___________________________________________________________________________________
// fillPolygon
// Description: fills a polygon, closing it if needed.
// Parameters:  int xPoints[], int yPoints[], int nPoints
// ___________________________________________________________________________________
//
	public void fillPolygon( int xPoints[], int yPoints[], int nPoints ) {
	// Same path and preconditions as drawPolygon; the path is filled and then stroked.
	float[] xy1 = redefineCoordinates( xPoints[0], yPoints[0] );



	EPSbody.append( xy1[0] ).append( " ").append( xy1[1] ).append( " m " );
	for ( int i=1; i<nPoints; i++ )
  	  {
  	  float[] xy = redefineCoordinates( xPoints[i], yPoints[i] );
  	  EPSbody.append( xy[0] ).append( " ").append( xy[1] ).append( " l " );
  	  }

	if ( (xPoints[0] != xPoints[nPoints-1]) || (yPoints[0] != yPoints[nPoints-1]) )
  	{
  	    float[] xy = redefineCoordinates( xPoints[0], yPoints[0] );
  	    EPSbody.append( xy[0] ).append( " ").append( xy[1] ).append( " l " );
  	}

	EPSbody.append( " fill s\n");
	} // end of fillPolygon( int[], int[], int)
//
	public void fillRect( int x, int y, int width, int height )
	  {
		// Same lower-left corner as drawRect; rectfill fills without needing a current path.
		float[] xy = redefineCoordinates( x, y );
		float w = Scale*width, h = Scale*height;
		EPSbody.append( xy[0] ).append( " ").append( xy[1]-h ).append( " ").
		  append( w ).append( " ").append( h ).append( " rectfill s\n");
	  }
//
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) { }
//
	public Shape getClip() { return realGraphics.getClip(); }
	/**
	 * Clip setters do nothing here, so the clip reported is always the real context's.
	 */
	public Rectangle getClipBounds() { return realGraphics.getClipBounds(); }
//
// ___________________________________________________________________________________
// getColor
// Description: just returns Color property set in current EPS frame structures. Can
//              differ from the default graphics color (set by real graphics context).
// ___________________________________________________________________________________
//
	public Color getColor()

// ___________________________________________________________________________________
//
	{
	// Changes only through setColor; the real context's color is never consulted.
	return defaultColor;
	} // end of getColor()
//
	public Font getFont(){ return realGraphics.getFont(); }
	/**
	 * The argument is ignored; metrics always describe the real context's font, which setFont here
	 * does not change.
	 */
	public FontMetrics getFontMetrics(Font f){ return realGraphics.getFontMetrics(realGraphics.getFont()); }

//
// ___________________________________________________________________________________
// initGreekSymbols
// Description: creates the Unicode Greek letters matched to realSymbol (Symbol font
//              characters) by position.
// ___________________________________________________________________________________
//
	public void initGreekSymbols( )

// ___________________________________________________________________________________
//
	{
	// With 50 symbols the split is 25: index i below 25 gets U+0391+i, the rest U+03B1+(i-25), so
	// index 25 gets 945.
	int k=realSymbol.length;
	GreekSymbol = new char[k];
	for ( int i=0; i<GreekSymbol.length; i++ )
	  {
	  if ( i<k/2 ) GreekSymbol[i] = (char)(913+i);       // capitals
   	  else GreekSymbol[i]=(char)(945+(i-k/2));           // small letters
	  }
	} // end of initGreekSymbols
//
// ___________________________________________________________________________________
// redefineCoordinates
// Description: converts current variables into coordinates where region is drawn and
//              defined; applies scale adjustments to figure
// Parameters:  int, int
// ___________________________________________________________________________________
//
	public float[] redefineCoordinates( int x, int y )
	// shifts x,y into new coordinates (y axis pointing up)

// ___________________________________________________________________________________
//
	{
    // Example: Scale 1, Xshift 147, Yshift 220, Height 400, no insets: (10,20) becomes (157, 600);
    // y grows upward from the page bottom.
    float xy[] = { Scale*x+Xshift-XInset, Yshift+Height-Scale*y+YInset };

  	return xy;
	} // end of redefineCoordinates(...)
//
// ___________________________________________________________________________________
// reInit
// Description: re-initialize current figure (e.g. returns to initial setting in this
//              class).
// ___________________________________________________________________________________
//
	public void reInit()     {
	// Fresh buffers discard any previously recorded header and body.
	EPSbody = new StringBuffer( "" );
	EPSheader = new StringBuffer( "" );
        // Width and Height are taken from the frame here and again inside contentFromPaint, which
        // sets the final values.
        Dimension sz = realFrame.getSize();
	Insets insets = realFrame.getInsets();
	Width = sz.width;
	Height= sz.height;
	setScale( -1.0F );
	// Without insets; recomputes scale and centering from the frame size.
	contentFromPaint( false );                            // sizes without insets
	setBounds( Xshift, Yshift, Width, Height );     // set region to draw into
	} // end of reInit()
//
	public void setBounds(int x, int y, int width, int height) { Bounds[0]=x; Bounds[1]=y; Width=width;Height=height; }
	/**
	 * Clip setters emit nothing.
	 */
	public void setClip(int x, int y, int width, int height) {}
	public void setClip(Shape a){}
//
// ___________________________________________________________________________________
// setColor
// Description: create EPS command for new color settings. Note that alpha-colour (4-th
//              component) is not used here.
// Parameters:  Color c new color of output.
// ___________________________________________________________________________________
//
	public void setColor(Color c)

// ___________________________________________________________________________________
//
	{
	// Components become 0..1 fractions: Color(255,128,0) gives 1.0, about 0.502 and 0.0.
	double R = 1.0*c.getRed()/255.0,
    		    G = 1.0*c.getGreen()/255.0,
		    B = 1.0*c.getBlue()/255.0;
	EPSbody.append( R ).append( " ").append( G ).append( " ").
	  append( B ).append( " setrgbcolor\n");               // stroke (line) setting.

	// Kept for the fill methods and getColor; the setrgbcolor above already applies it to later
	// strokes.
	defaultColor = c;                      // keep current settings.
	} // end of setColor
//
// ___________________________________________________________________________________
// setFont
// Description: register new font for current document body.
// Parameters:  Font f (size is scaled by Scale).
// ___________________________________________________________________________________
//
	public void setFont(Font f) {
	CurrentFont = f;
	// The scaled size is truncated: size 13 at Scale 0.5 gives 6.
	CurrentFontSize = (int)( Scale*f.getSize());
	// As in the constructor, bold italic ends as Oblique because the italic test runs later.
	if ( f.isBold() )     CurrentFontType ="/Helvetica-Bold";
	if ( f.isItalic() )   CurrentFontType ="/Helvetica-Oblique";
	if ( f.isPlain() )    CurrentFontType ="/Helvetica";
	// Appends a font change on every call, even when the font is unchanged.
	EPSbody.append(CurrentFontType).append(" findfont ").append(CurrentFontSize).
  	        	append(" scalefont setfont\n");      // it always outputs, `as is`
	} // end of setFont( Font f )

//
// ___________________________________________________________________________________
// setPageSize
// Description: resets size of EPS page for output (initially A4: 595 x 841).
//              Non-positive values are ignored.
// Parameters:  int x, int y.
// ___________________________________________________________________________________
//
	public void setPageSize( int x, int y )

// ___________________________________________________________________________________
//
	{
	// Only positive values are taken, so 0 or a negative keeps the current side.
	if ( x > 0 ) PageWidth = x;
	if ( y > 0 ) PageHeight = y;
	} // end of setPageSize


	/**
	 * Paint and XOR mode changes emit nothing.
	 */
	public void setPaintMode() { }
	public void setXORMode(Color c1) { }

//
	public void translate(int x, int y) {  }

//
// ___________________________________________________________________________________
// setScale
// Description: factor (if positive!) to scale, otherwise the figure is scaled down to
//              fit the page if Width or Height exceed it. The figure is then centered.
// Parameters:  float factor
// ___________________________________________________________________________________
//
	public void setScale( float factor )

// ___________________________________________________________________________________
//
// Note that margins,which uses both bottom and up position shifts, are the margins `inside`
// the EPS figure, bounded by some size; XInset & YInset are margins in real-space frame.
//
	{
	// A positive factor replaces Scale, and Width and Height are rescaled from the old Scale to
	// it, so calling setScale(2) twice leaves the figure twice as large.
	if ( factor > 0.0f ) {
	    Width = (int) (factor*Width/Scale);
            Height= (int) (factor*Height/Scale);
	    Scale = factor; }
	else {
	// Chooses the side that overflows the page more: Width 1190, Height 600 on A4 gives DifWidth
	// 595, DifHeight -241, so Scale 0.5, Width 595, Height 300.
	int DifWidth = Width-PageWidth,
	  DifHeight = Height-PageHeight;
	if ( (DifWidth>0) || (DifHeight>0) )
	    {
  	    if ( DifWidth>DifHeight )
  	      {
  	      Scale= 1.0F*PageWidth/Width;
  	      Width = PageWidth;
  	      Height = (int)(Scale*Height);
  	      }
  	    else
  	      {
  	      Scale = 1.0F*PageHeight/Height;
  	      Height = PageHeight;
  	      Width = (int)(Scale*Width);
  	      }
	}
    }
  // Centers the figure; after the example above Xshift is 0 and Yshift (841-300)/2 = 270, and a
  // figure larger than the page gets a negative shift.
  Xshift = (PageWidth-Width)/2;                  // correct coordinates to center the figure.
  Yshift = (PageHeight-Height)/2;
  setBounds( Xshift, Yshift, Width, Height );
  } // end of setScale()

//
	public void setSize(int x, int y, int width, int height)
	 { Bounds[0]=x; Bounds[1]=y; Width=width;Height=height; }

} // end of class JavaEPSConverter
