/*
 * Parses a marked-up string into pieces with display attributes and draws them with AWT fonts.
 * setInitialString, which the constructor also calls, runs analyzeInitialString. That method
 * splits the text at escapes made of a backslash, a letter and a brace-enclosed body into the
 * parallel arrays sub_strings and attribute. It also turns greek and special bodies into the
 * characters to show and resets colors to black. drawString, getWidth and getHeight then walk
 * these arrays in order, so they rely on a parse having run, and they return early when the input
 * was null.
 */
package additional;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class FormatedString_MS {
  /**
   * Raw markup last given to setInitialString; null marks the object as empty, and the drawing and
   * measuring methods then return at once.
   */
  public String InitialString = null;	
  /**
   * Pieces in display order, parallel to attribute and colors; escape bodies hold their converted
   * text, with the backslash, letter and braces removed.
   */
  public String[] sub_strings;
  public boolean StringIsEmpty = false;  
  /**
   * Set when a ^ or _ escape is parsed; analyzeInitialString never clears them, so they stay true
   * after a later setInitialString.
   */
  public boolean SupExist = false;
  public boolean SubExist = false;
  public boolean UseColors = false;
  /**
   * One attribute code per piece, chosen from the letter after the backslash.
   */
  public int[] attribute;
  public int NumberOfSubStrings = 0;
  /**
   * Pixels added after each piece that is drawn or measured with the normal font.
   */
  public int gap = 1;
  /**
   * Per-piece draw colors, used by drawString only when UseColors is true.
   */
  public Color[] colors;
  public static final int CR = 4;//Constants
  /**
   * Attribute codes: the escapes ^, _, g, n, p, b and s map to SUP_INDEX, SUB_INDEX, GREEK_SYMBOL,
   * NORMAL_SYMBOL, GREEK_SUP_SYMBOL, GREEK_SUB_SYMBOL and SPECIAL_SYMBOL; plain text gets
   * NO_ATTRIBUTE.
   */
  public static final int NO_ATTRIBUTE   = 0;//Constants
  public static final int SUB_INDEX      = 1;//Constants
  public static final int SUP_INDEX      = 2;//Constants
  public static final int GREEK_SYMBOL   = 3;//Constants
  public static final int NORMAL_SYMBOL  = 4;//Constants
  public static final int GREEK_SUP_SYMBOL = 5;
  public static final int GREEK_SUB_SYMBOL = 6;
  public static final int SPECIAL_SYMBOL = 7;
  
  //###########################################################################
  //                          Constructor
  //###########################################################################
  /**
   *  This method parses a string on substrings, which will be printed with 
   *  different font or position properties (normal, subscript, superscript,
   *  greek symbol or special symbol) according to their attributes.
   *
   *  @param Str is a string with special formats and syntax, which will 
   *          be printed with various fonts, colors or positions. Formatted
   *          parts have the form "\x{...}", where x is one of:
   *          '_' subscript, '^' superscript, 'g' greek symbols,
   *          'n' normal symbols, 'p' greek superscript, 'b' greek subscript,
   *          's' special symbol given by its name (e.g. "\s{root}").
   */
  public FormatedString_MS(String Str) {
    // Parsing happens here, so the arrays are ready as soon as the object exists.
    setInitialString(Str);  
                         }
  //###########################################################################
  //                      analyzeInitialString
  //###########################################################################
  private void analyzeInitialString() {
    int i,j,k;
    // Reset so that an object which was empty can take a new string.
    StringIsEmpty = false;    
    //-------input string does not exist --------
    if(InitialString == null) {
      StringIsEmpty = true;
      return;
                                                } 
    int L = InitialString.length();
    boolean attribute_exist = false;   
    NumberOfSubStrings = 0;
    //-------count number of substrings--------
    for(i = 0, j = 0; i < L; ++i) {
      if(InitialString.charAt(i) == '\\' && i + 1 < L) {    	
        if(         InitialString.charAt(i+1) == '^' 
		 || InitialString.charAt(i+1) == '_'
		 || InitialString.charAt(i+1) == 'g' 
		 || InitialString.charAt(i+1) == 'n'
                 || InitialString.charAt(i+1) == 'b' 
		 || InitialString.charAt(i+1) == 'p'
                 || InitialString.charAt(i+1) == 's') {
          ++NumberOfSubStrings;
          attribute_exist = true;
          if((j < i )) {
		++NumberOfSubStrings;
                        }    
                                 }
                           }    
      // j moves just past the closing brace of an escape, marking where the next plain text would
      // start.
      if((InitialString.charAt(i) == '}') 
         && (attribute_exist == true)) {
        attribute_exist = false;  
        j = i+1;
                                    }
                          }    
    // An escape left open takes the rest of the string as its body, so no plain tail follows.
    if(j < L && !attribute_exist) {
      ++NumberOfSubStrings;
              }

    sub_strings = new String[NumberOfSubStrings];
    attribute   = new int[NumberOfSubStrings];
    //-----------get substrings with same attributes from the InitialString
    for(i = 0, j = 0, k = 0; i < L; ++i) {
      if(InitialString.charAt(i) == '\\' ) {    		                    
        // Plain text before the backslash becomes its own NO_ATTRIBUTE piece; in the example this
        // stores "E".
        if((k < i) ) {
                          attribute[j]      = NO_ATTRIBUTE;
            sub_strings[j++]  = InitialString.substring(k, i);
            k = i;
                       }

        // An escape needs the backslash, the letter, the opening brace and at least one more
        // character, so a backslash among the last three characters is not parsed as one.
        if(i + 3 < L) { 
          attribute[j] = NO_ATTRIBUTE;
          if(InitialString.charAt(i+1) == '^') {
                                                 attribute[j] = SUP_INDEX;
                                                 SupExist = true;
                                               }
          else if (InitialString.charAt(i+1) == '_') {
                                                 attribute[j] = SUB_INDEX;
                                                 SubExist = true;
                                               }
          else if(InitialString.charAt(i+1) == 'g') attribute[j] = GREEK_SYMBOL;
          else if(InitialString.charAt(i+1) == 'n') attribute[j] = NORMAL_SYMBOL;
          else if(InitialString.charAt(i+1) =='p') attribute[j] = GREEK_SUP_SYMBOL;
          else if(InitialString.charAt(i+1) =='b') attribute[j] = GREEK_SUB_SYMBOL;
          else if(InitialString.charAt(i+1) == 's') attribute[j] = SPECIAL_SYMBOL;
          // i+=3 skips the backslash, letter and brace, and the body runs to the next '}', giving
          // "k" in the example. k then moves past the brace, so the tail "=5" starts there.
          if(attribute[j] != NO_ATTRIBUTE ) 
          { i+=3;
            k = i;          
            while (i < L && InitialString.charAt(i) != '}') i++;
            
            sub_strings[j] = InitialString.substring(k, i);
           
		// Each body character is passed through GreekLetters.greekSymbol and the results are
		// joined.
		if(attribute[j] == GREEK_SYMBOL) {
		StringBuffer Greek_sub_string = new StringBuffer("");
                for(int p = 0; p < sub_strings[j].length(); ++p) {
		  Greek_sub_string.append(GreekLetters.greekSymbol( sub_strings[j].charAt(p) ));
                                                                 }
                 sub_strings[j] = new String(Greek_sub_string);
	                                            }
		else if(attribute[j] == SPECIAL_SYMBOL) {
		  // A special body is a symbol name replaced by one Unicode character, e.g. "root" becomes
		  // the square-root sign; an unrecognised name leaves the char at its default value zero.
		  char c[] = new char[1];
                 
                  if(sub_strings[j].equals("l_arrow")) c[0] = '\u2190';
                  else if(sub_strings[j].equals("r_arrow")) c[0] = '\u2192';
                  else if(sub_strings[j].equals("lr_arrow")) c[0] = '\u2194';
                  else if(sub_strings[j].equals("infty")) c[0] = '\u221e';
		  else if(sub_strings[j].equals("int")) c[0] = '\u222b';
		  else if(sub_strings[j].equals("mult_point")) c[0] = '\u2219';
                  else if(sub_strings[j].equals("root")) c[0] = '\u221a';
		  else if(sub_strings[j].equals("almost_eq")) c[0] = '\u2248';
		  else if(sub_strings[j].equals("not_eq")) c[0] = '\u2260';
                  else if(sub_strings[j].equals("less_eq")) c[0] = '\u2264';
		  else if(sub_strings[j].equals("great_eq")) c[0] = '\u2265';
                  else if(sub_strings[j].equals("equiv")) c[0] = '\u2261';
                  else if(sub_strings[j].equals("hbar")) c[0] = '\u0127';
                  else if(sub_strings[j].equals("diff")) c[0] = '\u2202';
                  sub_strings[j] = new String(c);		 
				   	
	                                                    } 
	             k = i+1;
            j++;
                        }
                    }
               }
            }
    // Trailing plain text after the last escape, such as "=5", fills the last slot counted in the
    // first pass.
    if ((k < L) && (j < NumberOfSubStrings)) {
	  attribute[j] = NO_ATTRIBUTE;
	  sub_strings[j] = InitialString.substring(k,L); 
               } 
               
    // Colors are recreated on every parse, so colors set before a setInitialString call are lost.
    colors = new Color[NumberOfSubStrings];
    for (int i1=0; i1<NumberOfSubStrings;++i1) colors[i1]=Color.black;
  }
  //###########################################################################
  //                            drawString
  //###########################################################################
  /**
   *   Draws substrings with given font or position properties (normal, 
   *   subscript, superscript, greek symbol or special symbol).
   *
   *   @param g is a graphical contex in which the string will be printed.
   *   @param x is a x coordinate of the bottom-left of the text baseline.
   *   @param y is a y coordinate of the bottom-left of the text baseline.
   *   @param normal_font is a font for printing notmal and greek symbols.
   *   @param normal_fm is a font metric for printing notmal and greek symbols.
   *   @param sub_super_font is a font for printing subscript and superscript.
   *   @param sub_super_fm is a font metric for printing subscript and 
   *          superscript.
   */
  
  public void drawString(Graphics g, int x, int y, Font normal_font, FontMetrics normal_fm, Font sub_super_font, FontMetrics sub_super_fm) {
    if (StringIsEmpty == true) return;    
    // The caller's color is saved and restored at the end; the font is left as the last one set.
    Color cl = g.getColor();
    //beginning of the current substring 
    int x1 = 0; 
    // y11 is two thirds of the normal font height when the markup has a ^ escape, and y21 is half
    // the small font height when it has a _ escape. Each helper returns 1 otherwise, so both
    // offsets become 0. With heights 15 and 10 and both escapes present, y11 = 10 and y21 = 5.
    int y11 = 2*getHeightSupIndex(g, normal_fm)/3;                                            
    int y21 = getHeightSubIndex(g, sub_super_fm)/2;
    // Normal text is raised by y21 so that subscripts fit below the given baseline.
    int y1 = y - y21;    
    for (int i = 0; i < NumberOfSubStrings; ++i) {                                          
      if (sub_strings[i] != null) {
	if (UseColors == true) g.setColor(colors[i]);
	int w;
	switch (attribute[i]) {
          case SUP_INDEX:
          case GREEK_SUP_SYMBOL:
	    g.setFont(sub_super_font);
	    // Superscripts sit y11 above the raised baseline; with the numbers above and y = 100 they
	    // are drawn at 85.
	    y1 = y - y21 - y11;
            w = sub_super_fm.stringWidth(sub_strings[i]);          
	    // a following subscript is printed under this superscript
	    if(((i+1) < NumberOfSubStrings) && ((attribute[i+1] == SUB_INDEX) || 
               (attribute[i+1] == GREEK_SUB_SYMBOL ))) w = 0;                    
              break;
          case SUB_INDEX:
          case GREEK_SUB_SYMBOL:
	    g.setFont(sub_super_font);
	    // The y21 terms cancel, so subscripts are drawn at y minus the small font's descent, below
	    // the raised normal baseline.
	    y1 = y - y21 + y21 - sub_super_fm.getDescent();
	    w = sub_super_fm.stringWidth(sub_strings[i]);
	    // a following superscript is printed above this subscript
	    if(((i+1) < NumberOfSubStrings) && ((attribute[i+1] == SUP_INDEX) || 
                (attribute[i+1] == GREEK_SUP_SYMBOL))) w = 0;
            break;
	  default:
	    g.setFont(normal_font); 
	    y1 = y - y21 - normal_fm.getDescent();
	    // Only normal-font pieces get the extra gap; the zero widths set above make a superscript
	    // and its following subscript share one x position.
	    w = normal_fm.stringWidth(sub_strings[i]) + gap;
	    break;
    	                                             }
          g.drawString(sub_strings[i], x+x1, y1);
          x1 = x1 + w;
                        }
                              }         
    g.setColor(cl);
  }
    
  //##########################################################################
  //                      getHeight
  //##########################################################################
  public int getHeight(Graphics g, FontMetrics normal_fm, FontMetrics sub_super_fm) {
    if (StringIsEmpty == true) return 0;
    // Sums three bands: the tallest normal-font height, half the small font height if any ^ piece
    // exists, and the same for _ pieces; an absent band counts as 1. Normal 15 and small 10 with
    // both escapes give 15 + 5 + 5 = 25, and plain text alone gives 17. Greek sub- and superscript
    // pieces fall in the normal band.
    int h1 = 0, h2 = 1, h3 = 1;
    for (int i = 0; i < NumberOfSubStrings; ++i) { 
      switch(attribute[i]) {
         case SUP_INDEX:
           if(h2 < sub_super_fm.getHeight()/2) h2 = sub_super_fm.getHeight()/2; 
           break;
         case SUB_INDEX:
           if(h3 < sub_super_fm.getHeight()/2) h3 = sub_super_fm.getHeight()/2; 
           break;
         default:
           if(h1 < normal_fm.getHeight()) h1 = normal_fm.getHeight(); 
           break;
                         }
				}
    return h1 + h2 + h3;
  }
  //############################################################################
  //                        getHeightSubIndex
  //############################################################################
  public int getHeightSubIndex(Graphics g, FontMetrics sub_super_fm) {
    if (StringIsEmpty == true) return 0;
    // Only SUB_INDEX pieces count; the result is the given font's height, or 1 when there are
    // none.
    int h2 = 1;
    for (int i = 0; i < NumberOfSubStrings; ++i) { 
      switch(attribute[i]) {
         case SUB_INDEX:
           if(h2 < sub_super_fm.getHeight()) h2 = sub_super_fm.getHeight(); 
           break;
         default:
           break;
                         }
				}
    return h2;
  }
  //############################################################################
  //                        getHeightSupIndex
  //############################################################################ 
  public int getHeightSupIndex(Graphics g, FontMetrics sub_super_fm) {
    if (StringIsEmpty == true) return 0;
    // Only SUP_INDEX pieces count; drawString passes the normal-font metrics here, so there the
    // result is the normal font height, or 1 without superscripts.
    int h2 = 1;
    for (int i = 0; i < NumberOfSubStrings; ++i) { 
      switch(attribute[i]) {
         case SUP_INDEX:
           if(h2 < sub_super_fm.getHeight()) h2 = sub_super_fm.getHeight(); 
           break;
         default:
           break;
                         }
			                       }
    return h2;
  }
  //##########################################################################
  //                      getInitialString
  //##########################################################################  
  public String getInitialString() {
		 return InitialString;
				 
				 }
  //##########################################################################
  //                          getWidth
  //##########################################################################
  public int getWidth(Graphics g, FontMetrics normal_fm, FontMetrics sub_super_fm) {
    if (StringIsEmpty == true) return 0;
    // Starts at 1 and adds each piece: ^ and _ pieces in the small font, all others, including
    // greek sub- and superscripts, in the normal font plus gap. A superscript followed by a
    // subscript adds both widths here, unlike in drawString.
    int w = 1;
    for (int i = 0; i < NumberOfSubStrings; ++i) { 
      switch(attribute[i]) {
         case SUP_INDEX:
         case SUB_INDEX:
            w += sub_super_fm.stringWidth(sub_strings[i]);
            break;
         default:
            w += normal_fm.stringWidth(sub_strings[i])+gap;
            break;
                         }
                        }
    return w;
		 }
  //###########################################################################
  //                        setColor
  //###########################################################################
  public void setColor(int n, Color c) {
    // A valid index colors one piece, any negative index colors all pieces, and indexes past the
    // end are ignored.
    if(n >= 0 && n < NumberOfSubStrings) colors[n] = c;    
    else if(n < 0) {
      for(int i=0; i < NumberOfSubStrings; ++i) colors[i] = c;    
      return;
                   }
    
  }
  //###########################################################################
  //                     setInitialString
  //###########################################################################
  public void setInitialString(String Str) {
		InitialString = Str;
		 
		// Re-parses at once, rebuilding sub_strings, attribute and colors.
		analyzeInitialString();
 }  
  //###########################################################################
  //                           toString
  //###########################################################################
  public String toString() {
    String Str = "";  
    if (StringIsEmpty == true) return Str;
    // Joins the converted pieces, so greek and special escapes appear as their characters and the
    // markup is dropped; an empty object returns an empty string.
    for (int i = 0; i < NumberOfSubStrings; ++i) 
    Str += sub_strings[i];
    return Str;
                           }
  //###########################################################################
  //                         useColors
  //###########################################################################
  public void useColors(boolean b) {
    // Turns on per-piece colors in drawString; otherwise pieces use the graphics context's current
    // color.
    UseColors = b;
   }  
}
