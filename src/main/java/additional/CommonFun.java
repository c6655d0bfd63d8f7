/*
 * Provides shared helpers for a plotting program: parsing and formatting numbers and colours,
 * choosing axis tick ranges, drawing dashed or rectangle-clipped lines and marker symbols, and
 * interpolating or differentiating samples on an evenly spaced grid. All members except the tick
 * methods (TicDefine, TicDefineLog, TicDefineNegativePositive) are static and read the constants
 * and tables built by the static initializer. The tick methods are instance methods because they
 * search the tic table that the constructor fills. NumericalDerivation samples
 * InterpolationCentrifugal, which falls back to Interpolation, which finds the grid cell through
 * getIndex. Both ScientificFormatOfDouble overloads hand their mantissa to StringFormatDefine for
 * rounding.
 */
package additional;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class CommonFun
{
/**
 * Ascending table of candidate tick steps of the form 1, 2 and 4 times a power of ten, searched by
 * the tick methods.
 */
public double[] tic;
    /**
     * Must stay a multiple of 3, because each constructor pass writes tic[i], tic[i+1] and
     * tic[i+2].
     */
    public int Ntic=600;
    
    /**
     * Fills tic so that tic[3m] = 10^(m-100) for m from 0 to 199, with 2x and 4x that value in the
     * next two slots. The table therefore runs from 1E-100 up to 4E99.
     */
    public CommonFun()
    {
    tic=new double[Ntic];
    for(int i=0;i<Ntic;i+=3)
        {
        // i/3. is floating division, but it is exact here because i is always a multiple of 3.
        tic[i]=1*Math.pow(10.,-100+i/3.);
        tic[i+1]=2*Math.pow(10.,-100+i/3.);
        tic[i+2]=4*Math.pow(10.,-100+i/3.);
        }
    }
    
/**
 * Upper-case digits only, so hexToDecimal rejects lower-case input by returning -1.
 */
public static char HEX[]={'0','1','2','3','4','5','6','7','8','9','A','B','C',
        'D','E','F'};
public static double degTorad;
public static double radTodeg;
public static double small_add;
public static double w5[];
public static double _1Derivative_Weight_5Points_Edge[];
public static double _1Derivative_Weight_5Points_Middle[];
public static double _1Derivative_Weight_5Points_Central[];

    public static Color basic_fill_colors[];
    public static Color basic_colors[];
    static
        {
        degTorad=0.01745329252;
        radTodeg=57.2957795131;
        // Tolerance used for equality tests in getIndex, for the zero test in getPhiAngle, and to
        // keep sample points just inside the grid in NumericalDerivation.
        small_add=Constants.small_add;
        // Denominators of the five-point Lagrange basis on nodes -2..2. L(-2) is q(q^2-1)(q-2)/24,
        // L(-1) is -4q(q^2-4)(q-1)/24, L(0) is 6(q^2-1)(q^2-4)/24, and L(+1) and L(+2) mirror
        // these. Interpolation assembles them in exactly this form.
        w5=new double[3];
        w5[0]=1/24.;
        w5[1]=-4/24.;
        w5[2]=6/24.;
        // Numerators of the forward five-point first derivative at the first of five points spaced
        // h apart, to be divided by 24h. They are twice the usual (-25,48,-36,16,-3)/12h.
        _1Derivative_Weight_5Points_Edge=new double[5];
        _1Derivative_Weight_5Points_Edge[0]=-50.;
        _1Derivative_Weight_5Points_Edge[1]=96.;
        _1Derivative_Weight_5Points_Edge[2]=-72.;
        _1Derivative_Weight_5Points_Edge[3]=32.;
        _1Derivative_Weight_5Points_Edge[4]=-6.;
        // Numerators over 24h for the derivative at the second of five equally spaced points,
        // twice (-3,-10,18,-6,1)/12h.
        _1Derivative_Weight_5Points_Middle=new double[5];
        _1Derivative_Weight_5Points_Middle[0]=-6.;
        _1Derivative_Weight_5Points_Middle[1]=-20.;
        _1Derivative_Weight_5Points_Middle[2]=36.;
        _1Derivative_Weight_5Points_Middle[3]=-12.;
        _1Derivative_Weight_5Points_Middle[4]=2.;
        // The central stencil needs only two magnitudes: f(-2h) gets +2, f(-h) gets -16, f(+h)
        // gets +16 and f(+2h) gets -2, all over 24h. The middle sample has weight zero.
        _1Derivative_Weight_5Points_Central=new double[2];
        _1Derivative_Weight_5Points_Central[0]=-16.;
        _1Derivative_Weight_5Points_Central[1]=2.;
        // Index 0 is dark blue and index 23 is red, so callers can map a value range onto indices
        // 0..23.
        basic_fill_colors=new Color[24];
        //Rainbow Shades (24 steps) 
        basic_fill_colors[0]=new Color(25,20,151);
        basic_fill_colors[1]=new Color(6,50,173);
        basic_fill_colors[2]=new Color(11,69,187);
        basic_fill_colors[3]=new Color(12,93,197);
        basic_fill_colors[4]=new Color(11,110,199);
        basic_fill_colors[5]=new Color(14,140,204);
        basic_fill_colors[6]=new Color(4,153,173);
        basic_fill_colors[7]=new Color(10,179,150);
        basic_fill_colors[8]=new Color(21,176,121);
        basic_fill_colors[9]=new Color(6,175,78);
        basic_fill_colors[10]=new Color(92,191,20);
        basic_fill_colors[11]=new Color(185,212,15);
        basic_fill_colors[12]=new Color(220,222,2);
        basic_fill_colors[13]=new Color(245,212,2);
        basic_fill_colors[14]=new Color(251,201,11);
        basic_fill_colors[15]=new Color(231,176,18);
        basic_fill_colors[16]=new Color(250,157,16);
        basic_fill_colors[17]=new Color(244,122,4);
        basic_fill_colors[18]=new Color(247,108,0);
        basic_fill_colors[19]=new Color(244,83,2);
        basic_fill_colors[20]=new Color(248,54,36);
        basic_fill_colors[21]=new Color(240,33,55);
        basic_fill_colors[22]=new Color(232,11,62);
        basic_fill_colors[23]=new Color(216,8,52);

        // Twelve distinct outline colours, starting with black.
        basic_colors=new Color[12];
        basic_colors[0]=new Color(0,0,0);
        basic_colors[1]=new Color(255,0,0);
        basic_colors[2]=new Color(0,255,0);
        basic_colors[3]=new Color(0,0,255);
        basic_colors[4]=new Color(255,0,255);
        basic_colors[5]=new Color(0,255,255);
        basic_colors[6]=new Color(128,0,0);
        basic_colors[7]=new Color(0,128,0);
        basic_colors[8]=new Color(0,0,128);
        basic_colors[9]=new Color(0,128,128);
        basic_colors[10]=new Color(128,0,128);
        basic_colors[11]=new Color(128,128,128);
        }

/**
 * Returns true for even values, including zero and negative evens; -3 % 2 is -1, so -3 gives
 * false.
 */
public static boolean isEven(int _i)
    {
    if(_i%2!=0) return(false);
    return(true);
    }

/**
 * Rounds a step to one significant digit while keeping its sign. di is the exponent of the leading
 * digit, and one extra decade is taken off below 1 because the int cast truncates toward zero.
 * Example: 37 gives di 1 and 40; 0.37 gives Log10 -0.43, di -1 and 0.4. Magnitudes up to 1e-10 use
 * di 1, so they round to 0.
 */
public static double correctStep(double s)
    {
    int sign=1;
    if(s<0)
        {
        sign=-1;
        s=-s;
        }

    int di;
    if(s>=1)
        {
        di=(int)(Log10(s));
        }
        else
        {
        if(Math.abs(s)<=1e-10)
            {
            di=1;
            }
            else
            {
            di=(int)(Log10(s)-1);
            }
        }
        double dis=Math.pow(10.,di);
        // Adding 0.5 before the int cast rounds half up on the non-negative magnitude, and the
        // sign is reapplied afterwards.
        s=sign*((int)(s/dis+0.5))*dis;
        return(s);
    }

/**
 * Same as correctStep(s), but keeps jj extra significant digits because the rounding unit is
 * 10^(di-jj). Example: 37.6 with jj 1 gives di 1, unit 1 and result 38.
 */
public static double correctStep(double s,int jj)
    {
    int sign=1;
    if(s<0)
        {
        sign=-1;
        s=-s;
        }

    int di;
    if(s>=1)
        {
        di=(int)(Log10(s));
        }
        else
        {
        if(Math.abs(s)<=1e-10)
            {
            di=1;
            }
            else
            {
            di=(int)(Log10(s)-1);
            }
        }
        double dis=Math.pow(10.,di-jj);
        s=sign*((int)(s/dis+0.5))*dis;
        return(s);
    }

    /**
     * Builds the upper-case hex string by repeated division by 16, storing digits least
     * significant first and then reading them back in reverse. Example: 255 stores 15,15 and gives
     * "FF"; 0 gives "0". Ten slots are more than the eight digits any int needs. A negative input
     * indexes HEX with a negative value and throws.
     */
    public static String decimalToHex(int _i)
    {
        int _i2=_i;
        int i,j;
        int a[]=new int[10];
        i=0;
        while(_i2>=16)
            {
            j=_i2/16;
            a[i++]=_i2-j*16;
            _i2/=16;
            }
        // The final quotient, which is below 16, becomes the most significant digit.
        a[i++]=_i2;
        String str1,str;
        str="";
        for(i--;i>=0;i--)
            {
            str1=""+HEX[a[i]];
            str=str+str1;
            }
        return(str);
    }

/**
 * Splits the text at the first 'e' or 'E' and returns mantissa * 10^exponent, so "1.5E3" gives
 * 1500. Both parts are parsed as float, so only about seven significant digits survive. Null or
 * empty text returns -1.797693134862315E308 as a marker. Text Float.valueOf cannot parse throws
 * NumberFormatException.
 */
public static double DoubleValue(String s1)
    {
    int I=0;
    int n;

    if(s1==null) return(-1.797693134862315E308);
    n=s1.length();
    if(n==0) return(-1.797693134862315E308);

    while(Character.toUpperCase(s1.charAt(I))!='E')
        {
        I++;
        if(I==n) break;
        }
    float R;
    if(I!=n)
        {
        String s0=s1.substring(0,I);
        R=Float.valueOf(s0).floatValue();
        String s2=s1.substring(I+1,n);
        double R2=Float.valueOf(s2).floatValue();
        return(R*Math.pow(10.,R2));
        }
        else
        {
        R=Float.valueOf(s1).floatValue();
        return((double)R);
        }
    }

    /**
     * Draws dashes about 5 pixels long along the line, separated by gaps of the same length. It
     * steps along x when the slope is below 1 in magnitude and along y otherwise, so the dash
     * spacing stays even on steep lines.
     */
    public static void drawDashedLine(Graphics g,int x1,int y1,int x2,int y2)
    {
        int ii,lines;
        double a,b,l,i0,i;

        // A vertical line gets a huge slope of the right sign instead of a division by zero, which
        // sends it to the y-stepping branch.
        if(x2!=x1) a=1.0*(y2-y1)/(x2-x1);
            else a=1.0E100*(y2-y1);
        // b is the y-intercept of y = a*x + b. For x1 == x2 this is a floating division by zero,
        // but in that case the y branch uses x1 directly and never reads b.
        b=1.0*(x1*y2-y1*x2)/(x1-x2);
        if(Math.abs(a)<1)
            {
            // l is the x-extent of a 5-pixel piece of the line; for a horizontal line l is 5.
            l=5/Math.sqrt(1+a*a);

            // Swapping makes x1 the smaller x, so the loop can step upward to x2.
            if(x1>x2)
                {
                int I;
                I=x1;
                x1=x2;
                x2=I;

                I=y1;
                y1=y2;
                y2=I;
                }
            // Each pass draws one dash of length l and then skips another l. Example: (0,0) to
            // (20,0) draws 0-5, 10-15 and finally 20-20, since each dash end is clipped to x2.
            for(i0=x1,i=i0;i<=x2;i0+=2.0*l,i=i0)
                {
                ii=(int)i;
                lines=(int)(i+l);
                if(lines>x2) lines=x2;
                int ya,yb;
                if(y1!=y2)
                    {
                    ya=(int)(b+a*ii);
                    yb=(int)(b+a*lines);
                    }
                    else
                    {
                    ya=y1;
                    yb=y1;
                    }
                g.drawLine(ii,ya,lines,yb);
                }
            }
            else
            {
            // Here l is the y-extent of a 5-pixel piece, and x is recovered from y through
            // (y-b)/a.
            l=5/Math.sqrt(1+1/(a*a));

            if(y1>y2)
                {
                int I;
                I=x1;
                x1=x2;
                x2=I;

                I=y1;
                y1=y2;
                y2=I;
                }
            for(i0=y1,i=i0;i<=y2;i0+=2.0*l,i=i0)
                {
                ii=(int)i;
                lines=(int)(i+l);
                if(lines>y2) lines=y2;
                int xa,xb;
                if(x1!=x2)
                    {
                    xa=(int)((ii-b)/a);
                    xb=(int)((lines-b)/a);
                    }
                    else
                    {
                    xa=x1;
                    xb=x1;
                    }
                g.drawLine(xa,ii,xb,lines);
                }
            }
        }

    /**
     * Draws only the part of segment p1-p2 that lies inside r, in screen coordinates where y grows
     * downward. Nothing is drawn for null points, for the same Point object passed twice, or for
     * coincident coordinates.
     */
    public static void drawLineToOutPoint(Graphics g,Point p1,Point p2,Rectangle r)
        {
        if(p1==null || p2==null || p1==p2) return;

        // Bottom-left and top-right corners of r; because y grows downward, the bottom edge has
        // the larger y.
        Point pt_down_left=new Point(r.x,r.y+r.height);
        Point pt_up_right=new Point(r.x+r.width,r.y);

        Point pt_down_l_up_x=new Point(0,0);
        Point pt_down_l_up_y=new Point(0,0);
        Point pt_up_r_down_x=new Point(0,0);
        Point pt_up_r_down_y=new Point(0,0);

        Point p_left=p1;
        Point p_right=p2;
        if(p_left.x>p_right.x)
            {
            p_left=p2;
            p_right=p1;
            }

        // Quick reject: both ends lie beyond the same edge, so the segment cannot cross r.
        if((p_left.x<=pt_down_left.x && p_right.x<=pt_down_left.x)
         || (p_left.x>=pt_up_right.x && p_right.x>=pt_up_right.x)
         || (p_left.y>=pt_down_left.y && p_right.y>=pt_down_left.y)
         || (p_left.y<=pt_up_right.y && p_right.y<=pt_up_right.y)) return;

        int dx=p_right.x-p_left.x;
        int dy=p_right.y-p_left.y;

        //dx>=0

        if(dx==0 && dy==0) return;

        // The four crossing points sit one pixel inside the left, bottom, right and top edges,
        // because Rectangle.contains excludes the right and bottom borders. For a vertical segment
        // the left and right crossings are placed at y = ±2e9, so contains always rejects them.
        if(dx==0)//p_left.x==p_right.x
            {
            pt_down_l_up_x.x=p_left.x;
            pt_down_l_up_x.y=-2000000000;
            pt_down_l_up_y.x=p_left.x;
            pt_down_l_up_y.y=pt_down_left.y-1;
            pt_up_r_down_x.x=p_left.x;
            pt_up_r_down_x.y=2000000000;
            pt_up_r_down_y.x=p_left.x;
            pt_up_r_down_y.y=pt_up_right.y+1;
            }
            else
            {
            // For a horizontal segment, the bottom and top crossings are pushed to x = ±2e9 so
            // they are never used.
            if(dy==0)
                {
                pt_down_l_up_x.x=pt_down_left.x+1;
                pt_down_l_up_x.y=p_left.y;
                pt_down_l_up_y.x=-2000000000;
                pt_down_l_up_y.y=p_left.y;
                pt_up_r_down_x.x=pt_up_right.x-1;
                pt_up_r_down_x.y=p_left.y;
                pt_up_r_down_y.x=2000000000;
                pt_up_r_down_y.y=p_left.y;
                }
                else
                {
                // Each crossing point lies on the line through p_right with slope a. The x values
                // at the bottom and top edges come from inverting that slope, using the y found at
                // the left or right crossing.
                double a;
                a=1.0*dy/dx;
                pt_down_l_up_x.x=pt_down_left.x+1;
                pt_down_l_up_x.y=p_right.y-(int)(a*(p_right.x-pt_down_left.x));
                pt_down_l_up_y.x=pt_down_left.x-(int)((pt_down_l_up_x.y-pt_down_left.y)/a);
                pt_down_l_up_y.y=pt_down_left.y-1;
                pt_up_r_down_x.x=pt_up_right.x-1;
                pt_up_r_down_x.y=p_right.y-(int)(a*(p_right.x-pt_up_right.x));
                pt_up_r_down_y.x=pt_up_right.x-(int)((pt_up_r_down_x.y-pt_up_right.y)/a);
                pt_up_r_down_y.y=pt_up_right.y+1;
                }
            }

        // With both ends outside, every pair of crossing points that both lie in r is joined. The
        // pairing depends on slope direction: with dy > 0, the line falling left to right on
        // screen meets left/bottom and top/right.
        if(!r.contains(p_left) && !r.contains(p_right))
            {
            if(r.contains(pt_down_l_up_x) && r.contains(pt_up_r_down_x)) g.drawLine(pt_down_l_up_x.x,pt_down_l_up_x.y,pt_up_r_down_x.x,pt_up_r_down_x.y);
            if(r.contains(pt_down_l_up_y) && r.contains(pt_up_r_down_y)) g.drawLine(pt_down_l_up_y.x,pt_down_l_up_y.y,pt_up_r_down_y.x,pt_up_r_down_y.y);
            if(dy>0)// 1 quadrant
                {
                if(r.contains(pt_down_l_up_x) && r.contains(pt_down_l_up_y)) g.drawLine(pt_down_l_up_x.x,pt_down_l_up_x.y,pt_down_l_up_y.x,pt_down_l_up_y.y);
                if(r.contains(pt_up_r_down_x) && r.contains(pt_up_r_down_y)) g.drawLine(pt_up_r_down_x.x,pt_up_r_down_x.y,pt_up_r_down_y.x,pt_up_r_down_y.y);
                }
                else
                {
                if(r.contains(pt_down_l_up_x) && r.contains(pt_up_r_down_y)) g.drawLine(pt_down_l_up_x.x,pt_down_l_up_x.y,pt_up_r_down_y.x,pt_up_r_down_y.y);
                if(r.contains(pt_down_l_up_y) && r.contains(pt_up_r_down_x)) g.drawLine(pt_down_l_up_y.x,pt_down_l_up_y.y,pt_up_r_down_x.x,pt_up_r_down_x.y);
                }
            return;
            }
        // With one end inside, the segment runs from that end to the border crossing it leaves
        // through. pm2 stays at the top-right corner if no crossing lies in r. With both ends
        // inside, the whole segment is drawn.
        Point pm1;
        Point pm2=pt_up_right;
        if(r.contains(p_left) && !r.contains(p_right))
            {
            pm1=p_left;
            if(dy>0)
                {
                if(r.contains(pt_up_r_down_x)) pm2=pt_up_r_down_x;
                else if(r.contains(pt_down_l_up_y)) pm2=pt_down_l_up_y;
                }
                else
                {
                if(r.contains(pt_up_r_down_x)) pm2=pt_up_r_down_x;
                else if(r.contains(pt_up_r_down_y)) pm2=pt_up_r_down_y;
                }
            }
        else if(!r.contains(p_left) && r.contains(p_right))
            {
            pm1=p_right;
            if(dy>0)
                {
                if(r.contains(pt_down_l_up_x)) pm2=pt_down_l_up_x;
                else if(r.contains(pt_up_r_down_y)) pm2=pt_up_r_down_y;
                }
                else
                {
                if(r.contains(pt_down_l_up_x)) pm2=pt_down_l_up_x;
                else if(r.contains(pt_down_l_up_y)) pm2=pt_down_l_up_y;
                }
            }
        else
            {
            pm1=p_left;
            pm2=p_right;
            }

        g.drawLine(pm1.x,pm1.y,pm2.x,pm2.y);//draw to the point on the border
        return;
        }

    /**
     * Symbol ids accepted by drawSymbol; SYMBOL_COUNTS is the number of ids, 0 to 10.
     */
    public static final int SYMBOL_COUNTS=11;
    public static final int SQUARE_EMPTY=0;
    public static final int TRIANGLE_UP_EMPTY=1;
    public static final int TRIANGLE_DOWN_EMPTY=2;
    public static final int ROMB_EMPTY=3;
    public static final int CROSS=4;
    public static final int SQUARE_FILL=5;
    public static final int TRIANGLE_UP_FILL=6;
    public static final int TRIANGLE_DOWN_FILL=7;
    public static final int ROMB_FILL=8;
    public static final int CIRCLE_EMPTY=9;
    public static final int CIRCLE_FILL=10;

/**
 * Draws a marker centred on (x,y), extending size_point pixels each way. Each *_FILL id copies the
 * outline colour into colorF and falls through to its *_EMPTY case. That case fills with colorF
 * and then outlines with colorN, so empty shapes are still filled with colorF. The Graphics colour
 * is left at colorN.
 */
public static void drawSymbol(Graphics g,int x,int y,int symbol,int size_point,Color colorN,Color colorF)
    {
    int xx[]=new int[4];
    int yy[]=new int[4];
    int used_data_size=2*size_point;
    g.setColor(colorN);
    switch(symbol)
        {
        case SQUARE_FILL:
            colorF=colorN;
        case SQUARE_EMPTY:
            g.setColor(colorF);
            g.fillRect(x-size_point,y-size_point,used_data_size,used_data_size);
            g.setColor(colorN);
            g.drawRect(x-size_point,y-size_point,used_data_size,used_data_size);
        break;
        case TRIANGLE_UP_FILL:
            colorF=colorN;
        case TRIANGLE_UP_EMPTY:
            xx[0]=x;
            xx[1]=x+size_point;
            xx[2]=x-size_point;
            yy[0]=y-size_point;
            yy[1]=y+size_point;
            yy[2]=y+size_point;
            g.setColor(colorF);
            g.fillPolygon(xx,yy,3);
            g.setColor(colorN);
            g.drawPolygon(xx,yy,3);
        break;
        case TRIANGLE_DOWN_FILL:
            colorF=colorN;
        case TRIANGLE_DOWN_EMPTY:
            xx[0]=x;
            xx[1]=x+size_point;
            xx[2]=x-size_point;
            yy[0]=y+size_point;
            yy[1]=y-size_point;
            yy[2]=y-size_point;
            g.setColor(colorF);
            g.fillPolygon(xx,yy,3);
            g.setColor(colorN);
            g.drawPolygon(xx,yy,3);
            break;
        case ROMB_FILL:
            colorF=colorN;
        case ROMB_EMPTY:
            xx[0]=x;
            // The rhombus reaches one pixel further than size_point in each direction.
            xx[1]=x+size_point+1;
            xx[2]=x;
            xx[3]=x-size_point-1;
            yy[0]=y+size_point+1;
            yy[1]=y;
            yy[2]=y-size_point-1;
            yy[3]=y;
            g.setColor(colorF);
            g.fillPolygon(xx,yy,4);
            g.setColor(colorN);
            g.drawPolygon(xx,yy,4);
            break;
        // The cross is only lines, so colorF is ignored.
        case CROSS:
            g.drawLine(x,y+size_point,x,y-size_point);
            g.drawLine(x+size_point,y,x-size_point,y);
            break;
        case CIRCLE_FILL:
            colorF=colorN;
        case CIRCLE_EMPTY:
            g.setColor(colorF);
            g.fillOval(x-size_point,y-size_point,2*size_point+1,used_data_size);
            g.setColor(colorN);
            g.drawOval(x-size_point,y-size_point,used_data_size,used_data_size);
            break;
        // Unknown ids draw a square filled and outlined in colorN.
        default:
            colorF=colorN;
            g.setColor(colorF);
            g.fillRect(x-size_point,y-size_point,used_data_size,used_data_size);
            g.setColor(colorN);
            g.drawRect(x-size_point,y-size_point,used_data_size,used_data_size);
            break;
        }
    }

/**
 * Gives a with its sign flipped when b is negative, rather than |a| with b's sign. For example,
 * fsign(-2,-1) is 2.
 */
public static double fsign(double a,double b)
    {
    if(b<0) return(-a);
    return(a);
    }

    /**
     * Computes the cosine of the angle as the dot product over the product of lengths. With
     * ONLY_VALUE it returns that cosine; otherwise it returns the angle in radians from Math.acos,
     * in 0..pi. A zero-length vector gives 0/0, which is NaN.
     */
    public static double getAngleBetweenVectorsCartesian(double x1,double y1,double z1,
                                                         double x2,double y2,double z2,boolean ONLY_VALUE)
    {
        double s=(x1*x2+y1*y2+z1*z2)/(Math.sqrt(x1*x1+y1*y1+z1*z1)*Math.sqrt(x2*x2+y2*y2+z2*z2));

        if(ONLY_VALUE) return(s);
        return(Math.acos(s));
    }

    /**
     * Converts each vector from modulus, polar angle th (measured from z) and azimuth f to
     * Cartesian form. It then forms the cosine as in the Cartesian version, dividing by modA*modB
     * directly.
     */
    public static double getAngleBetweenVectorsSpherical(double modA, double thA, double fA, double modB, double thB, double fB,boolean ONLY_VALUE)
    {
        double sinThA,sinThB;

        double _modA,_thA,_fA,_modB,_thB,_fB;

        _modA=modA;
        _thA=thA;
        _fA=fA;
        _modB=modB;
        _thB=thB;
        _fB=fB;

        sinThA=Math.sin(_thA);
        sinThB=Math.sin(_thB);
        double xA,yA,zA,xB,yB,zB;

        xA=_modA*sinThA*Math.cos(_fA);
        yA=_modA*sinThA*Math.sin(_fA);
        zA=_modA*Math.cos(_thA);
        xB=_modB*sinThB*Math.cos(_fB);
        yB=_modB*sinThB*Math.sin(_fB);
        zB=_modB*Math.cos(_thB);
        double s=(xA*xB+yA*yB+zA*zB)/(modA*modB);
        if(ONLY_VALUE) return(s);
        return(Math.acos(s));
    }

// FF8888 -> new Color(255,136,136)
public static Color getColorFromHex(String color)
    {
    // The string must hold upper-case hex pairs. Six characters give RRGGBB, four give GGBB with
    // red at 255, and two give BB with red and green at 255. Any other length yields white.
    if(color==null) return(null);

    int r,g,b;

    r=g=b=255;

    if(color.length()==6)
        {
        String sR,sG,sB;
        sR=color.substring(0,2);
        sG=color.substring(2,4);
        sB=color.substring(4,6);
        r=hexToDecimal(sR);
        g=hexToDecimal(sG);
        b=hexToDecimal(sB);
        }
        else
        {
        if(color.length()==4)
            {
            String sG,sB;
            sG=color.substring(0,2);
            sB=color.substring(2,4);
            g=hexToDecimal(sG);
            b=hexToDecimal(sB);
            }
            else
            {
            if(color.length()==2)
                {
                String sB;
                sB=color.substring(0,2);
                b=hexToDecimal(sB);
                }
            }
        }
    // hexToDecimal returns -1 for a character outside HEX, so lower-case or non-hex input returns
    // null here.
    if(r<0 || g<0 || b<0) return(null);
    return(new Color(r,g,b));
    }

/**
 * Decodes a decimal number packed as RRRGGGBBB. Text that is not an int returns null. A component
 * outside 0..255 makes the Color constructor throw IllegalArgumentException.
 */
public static Color getColorFromParam(String param)// 255136136
/*
returns
=null - if no parameters;
new Color(255,136,136) - if 255136136 =null if incorrect parameter
*/
    {
    if(param==null) return(null);

    int r,g,b,i;

    try{
          i=Integer.parseInt(param);
       }
       catch (NumberFormatException _nfe) {return(null);}

       // Example: "12003" parses to 12003, which gives r 0, g 12 and b 3.
       r=i/1000000;
       g=i/1000-r*1000;
       b=i-r*1000000-g*1000;

       return(new Color(r,g,b));
    }

    /**
     * Binary search over ascending x[0..N-1]. It returns -1 below x[0] and -2 above x[N-1];
     * otherwise it returns i with x[i] <= x1 < x[i+1]. A value equal to x[N-1] returns N-2.
     */
    public static int getIndex(double x1, double x[], int N)
    {
        int i,j,k;

        if(x1<x[0]) return(-1);
        if(x1>x[N-1]) return(-2);
        i=0;
        j=N-1;

        do
        {
            k=(i+j)/2;
            // A value within small_add of x[k] counts as equal and moves i right. Example: x =
            // {0,1,2,3} and x1 = 1.5 go through k = 1 then k = 2 and return 1.
            if(x1>x[k] || Math.abs(x1-x[k])<small_add) i=k; else j=k;
        }
        while(j-i>1);
        return(i);
    }

    /**
     * Truncates toward zero, but rounds up when the magnitude is within 1e-8 below the next
     * integer. So 2.999999999 gives 3, -2.999999999 gives -3 and 2.5 gives 2.
     */
    public static int getInteger(double d)
        {
        double abs=Math.abs(d);
        int i=(int)abs;
        if(Math.abs(abs-i-1.)<1E-8) i++;
        return(i*(d<0?-1:1));
        }

/**
 * Returns the counter-clockwise angle of (x,y) from the +x axis, in [0, 2pi). A point within
 * small_add of the origin returns 0.
 */
public static double getPhiAngle(double x,double y)
    {
    double fi;

    if(Math.abs(x)+Math.abs(y)<small_add) return(0.);

    // acos of |x|/r gives the reference angle in 0..pi/2, and the branches below move it into the
    // right quadrant. For example, (-1,-1) gives pi/4 + pi = 5pi/4, and (1,-1) gives 7pi/4.
    fi=Math.acos(Math.abs(x)/Math.sqrt(x*x+y*y));
    if(x<0)
        {
        if(y<0)
            {
            fi+=Math.PI;
            }
            else
            {
            fi=Math.PI-fi;
            }
        }
        else
        {
        if(y<0)
            {
            fi=2*Math.PI-fi;
            }
        }
    return(fi);
    }

/**
 * Returns the i-th token of s, counting from 1, after trimming. Tokens are separated by runs of
 * spaces, tabs or newlines. Fewer tokens than i returns null, and a null s throws on trim.
 */
public static String getSubString(String s,int i)
    {
    //
    //trim it
    //
    s=s.trim();
    int N=s.length();

    boolean flag=true;
    int k=0;
    int left=0;
    int right=0;
    int state=0;
    for(int j=0;j<N;j++)
        {
        // The last character always closes the current token, and it becomes a one-character token
        // if it follows a separator.
        if(j==N-1)
            {
            right=j+1;
            k=k+1;
            if(state!=0 || j==0)
                {
                left=j;
                state=0;
                }
            }
            else
            {
            // Only the first separator of a run ends a token and raises the count k, because state
            // stays 1 until a non-separator appears.
            if(s.charAt(j)==' ' || s.charAt(j)=='\t' || s.charAt(j)=='\n')
                {
                if(state==0)
                    {
                    right=j;
                    k++;
                    }
                state=1;
                flag=false;
                }
                else
                {
                if(state!=0 || j==0)
                    {
                    left=j;
                    state=0;
                    }
                }
            }
        if(k==i) return(s.substring(left,right));
        }
    // Reached with flag still true only when the trimmed string is empty, which makes an all-blank
    // string yield "" for i == 1.
    if(flag && i==1) return(s);
    return(null);
    }

/**
 * Reads upper-case hex into an int. Null or empty input gives 0, and any character not in HEX
 * gives -1. Example: "1F" gives 15*1 + 1*16 = 31.
 */
public static int hexToDecimal(String s)
    {
    if(s==null) return(0);

    int i,j,k=0;
    int N=s.length();

    for(i=N-1;i>=0;i--)
        {
        for(j=0;j<16;j++)
            if(s.charAt(i)==HEX[j])
                {
                // Math.pow returns a double; the compound assignment narrows the sum back to int.
                k+=Math.pow(16,N-i-1)*j;
                break;
                }
        if(j==16) return(-1);
        }
    return(k);
    }

/**
 * Interpolates on a grid assumed evenly spaced by X[1]-X[0]. It uses a quadratic through three
 * points in the first and last cells, and the five-point Lagrange polynomial elsewhere. Points
 * above X[N-1] are extrapolated from the last five points, and points below X[0] return 0. The
 * five-point cases need N of at least 5.
 */
public static double Interpolation(double x,double X[],double Y[],int N)
//N -> number of points x
//      step -> e=x[i+1]-x[i], point i
    {
    int i;
    double step=X[1]-X[0];
    i=getIndex(x,X,N);
    double y=0,qq,qqq;
    double l3,l2,l1,l0;

    // The quadratic is centred on i, moved to 1 in the first cell so that i-1 exists. Example: Y =
    // X^2 on 0,1,2 with x = 0.5 gives q = -0.5 and 0.375*0 + 0.75*1 - 0.125*4 = 0.25, the exact
    // value.
    if(i==0 || i==N-2)
        {
        if(i==0) i++;
        qq=(x-X[i])/step;
        y=0.5*qq*(qq-1)*Y[i-1]+(1-qq*qq)*Y[i]+0.5*qq*(qq+1)*Y[i+1];
        }
        else
        {
        if(i>0 && i<N-2)
            {
            // Moving i from 1 to 2 keeps Y[i-2] in range.
            if(i==1) i=2;

            qq=(x-X[i])/step;//point i
            qqq=qq*qq;
            l2=qqq-4;
            l3=qqq-1;
            l1=w5[0]*qq*l3;
            l0=w5[1]*qq*l2;
            y=l1*Y[i-2]*(qq-2)+l0*Y[i-1]*(qq-1)+w5[2]*l3*l2*Y[i]+
                l0*Y[i+1]*(qq+1)+l1*Y[i+2]*(qq+2);
            }
        else
            if(i==-2)
                {
                // i is set to N-3 inside the expression, so the centre is the last index whose
                // stencil still fits.
                qq=(x-X[i=N-3])/step;//point i
                qqq=qq*qq;
                l2=qqq-4;
                l3=qqq-1;
                l1=w5[0]*qq*l3;
                l0=w5[1]*qq*l2;
                y=l1*Y[i-2]*(qq-2)+l0*Y[i-1]*(qq-1)+w5[2]*l3*l2*Y[i]+
                    l0*Y[i+1]*(qq+1)+l1*Y[i+2]*(qq+2);
                }
        }
    return(y);
    }

    /**
     * When centr is set and the local values are large and falling, this interpolates Y*X^2
     * quadratically and divides by x^2 again, so fast-decaying curves are not bent by the plain
     * polynomial. Otherwise it returns Interpolation.
     */
    public static double InterpolationCentrifugal(double x,double X[],double Y[],int N,boolean centr,double max_Y)
    {
        double y=0;
        double A,dy0,dy1,qq,e;
        double fi0,fi1,f0m1,f1,f0p1;
        int i;

        double fi_max=1.48352986419518;// 85 degrees

        if(!centr) return(Interpolation(x,X,Y,N));

        i=getIndex(x,X,N);

        // i < 0 is tested first so that Y[i] is never read with a negative index.
        if(i<0 || Math.abs(Y[i])<max_Y) return(Interpolation(x,X,Y,N));
        if(i==0) i++;
        if(i>=N-1) i=N-2;
        e=X[1]-X[0];
        dy0=(Y[i]-Y[i-1])/e;
        dy1=(Y[i+1]-Y[i])/e;

        // Requires both neighbouring slopes to be negative, meaning the values fall across i-1, i
        // and i+1.
        if(dy0>=0 || dy1>=0) return(Interpolation(x,X,Y,N));

        fi0=Math.atan(dy0);
        fi1=Math.atan(dy1);

        if(!(fi0<fi_max) && !(fi1<fi0)) return(Interpolation(x,X,Y,N));

        // The abscissas are rebuilt from the index as (i-1)*e plus small_add, so they match X only
        // for a grid starting at 0. Adding small_add keeps the first point off zero.
        A=small_add+(i-1)*e;
        f0m1=Y[i-1]*A*A;
        A+=e;
        f1=Y[i]*A*A;
        A+=e;
        f0p1=Y[i+1]*A*A;

        qq=(x-X[i])/e;
        y=0.5*qq*(qq-1)*f0m1+(1-qq*qq)*f1+0.5*qq*(qq+1)*f0p1;
        // Dividing by x^2 undoes the weighting.
        y/=(x*x);
        return(y);
        }

public static int isign(int a,int b)
    {
    if(b<0) return(-a);
    return(a);
    }

/**
 * Base-10 logarithm via the constant 1/ln 10.
 */
public static double Log10(double a)
    {
    return(Math.log(a)*0.4342944819032518);
    }

/**
 * Raises a to an integer power by repeated multiplication, or by repeated division when n is
 * negative. n = 0 gives 1.
 */
public static double nPow(double a,int n)
    {
    int i;
    double b=1;

    if(n>=0)
        {
        for(i=1;i<=n;i++) b*=a;
        return(b);
        }
    for(i=1;i<=-n;i++) b/=a;
    return(b);
    }

/**
 * Differentiates the interpolated curve with five samples spaced h = half a grid step. It uses a
 * forward stencil near X[0], a backward one near X[N-1], and a central one elsewhere. Outside
 * [X[0], X[N-1]] it returns 0.
 */
public static double NumericalDerivation(double x,double X[],double Y[],int N,boolean centr,double max_Y)
//N -> number of points x
//      step -> e=x[i+1]-x[i]
    {
    double y=0;
    double a0,b0,c0,d0,e0;
    double a1,b1,c1=0,d1,e1;
    double dx=X[1]-X[0];
    double edx=0.5*dx;
    int i;
    int type;

    if(x<X[0] || x>X[N-1]) return(0.);
    i=getIndex(x,X,N);

    double deltaX0=x-X[0];
    double deltaXN=X[N-1]-x;

    // Within 0.001 of X[0] the samples run forward from x as x, x+h, ..., x+4h.
    if(i==0 && deltaX0<=0.001)
        {
        a0=x;
        b0=x+edx;
        c0=b0+edx;
        d0=c0+edx;
        e0=d0+edx;
        type=0;
        }
        else// edge from 0 or N-1 0.001
    if(i==N-2 && deltaXN<=0.001)
        {
        e0=x;
        d0=e0-edx;
        c0=d0-edx;
        b0=c0-edx;
        a0=b0-edx;
        type=1;
        }
        else
        {
        // The central stencil spans x-dx..x+dx, so dx is shrunk to stay just inside the grid when
        // x is closer to an end than one step.
        if(deltaX0<dx) dx=deltaX0-small_add;
        if(deltaXN<dx) dx=deltaXN-small_add;
        edx=0.5*dx;

        a0=x-dx;
        b0=a0+edx;
        c0=x;
        d0=c0+edx;
        e0=d0+edx;
        type=2;
        }

    a1=InterpolationCentrifugal(a0,X,Y,N,centr,max_Y);
    b1=InterpolationCentrifugal(b0,X,Y,N,centr,max_Y);
    // The central weights give the middle sample zero, so c1 is evaluated only for the edge
    // stencils.
    if(type!=2) c1=InterpolationCentrifugal(c0,X,Y,N,centr,max_Y);
    d1=InterpolationCentrifugal(d0,X,Y,N,centr,max_Y);
    e1=InterpolationCentrifugal(e0,X,Y,N,centr,max_Y);

    switch(type)
        {
        case 0:
            y=_1Derivative_Weight_5Points_Edge[0]*a1+_1Derivative_Weight_5Points_Edge[1]*b1+_1Derivative_Weight_5Points_Edge[2]*c1+
              _1Derivative_Weight_5Points_Edge[3]*d1+_1Derivative_Weight_5Points_Edge[4]*e1;
            break;
        case 1:
            // The backward derivative applies the forward weights in reverse order and negates the
            // result.
            y=-(_1Derivative_Weight_5Points_Edge[4]*a1+_1Derivative_Weight_5Points_Edge[3]*b1+_1Derivative_Weight_5Points_Edge[2]*c1+
              _1Derivative_Weight_5Points_Edge[1]*d1+_1Derivative_Weight_5Points_Edge[0]*e1);
            break;
        case 2:
            y=_1Derivative_Weight_5Points_Central[1]*a1+_1Derivative_Weight_5Points_Central[0]*b1-_1Derivative_Weight_5Points_Central[0]*d1-
              _1Derivative_Weight_5Points_Central[1]*e1;
            break;
        }
    // Example of the central case: with interpolation reproducing Y = X^2 on a unit grid, x = 2
    // samples 1, 2.25, 6.25 and 9. This gives 2 - 36 + 100 - 18 = 48, and 48/(24*0.5) = 4.
    y/=(24*edx);
    return(y);
    }

    /**
     * Writes f as mantissa "E" exponent. The exponent is the truncated Log10, lowered by one when
     * negative so that the mantissa is at least 1. Example: 12345 gives exponent 4 and mantissa
     * 1.2345; 0.005 gives Log10 -2.3, exponent -3 and mantissa 5. The mantissa is formatted by
     * StringFormatDefine with resolution df.
     */
    public static String ScientificFormatOfDouble(double f, double df)
        {
        double a;
        int i;
        String s;

        a=Math.abs(f);

        if(a==0.) return("0.0");

        i=(int)Log10(a);
        if(i<0) i--;
        a=f/Math.pow(10,i);
        if(i>=0) s="E+"+i;
            else s="E"+i;
        return(StringFormatDefine(a,df)+s);
        }

    /**
     * With LANGEVIN set, the exponent is written as " * 10\^{i}" and left off entirely when i is
     * 0. Otherwise this delegates to the two-argument form.
     */
    public static String ScientificFormatOfDouble(double f, double df,boolean LANGEVIN)
        {
        double a;
        int i;
        String s;

        if(!LANGEVIN) return(ScientificFormatOfDouble(f,df));

        a=Math.abs(f);

        if(a==0.) return("0.0");

        i=(int)Log10(a);
        if(i<0) i--;
        a=f/Math.pow(10,i);
        if(i!=0)
            {
            if(i>=0) s=" * 10\\^{"+i+"}";
                else s=" * 10\\^{"+i+"}";
            }
            else s="";
        return(StringFormatDefine(a,df)+s);
        }


/**
 * Same RRRGGGBBB decoding as getColorFromParam, plus an alpha that must also be in 0..255.
 */
public static Color setColorFromParam(String param,int alpha)// 255136136
/*
returns
=null - if no parameters;
new Color(255,136,136) - if 255136136 =null if incorrect parameter
*/
    {
    if(param==null) return(null);

    int r,g,b,i;

    try{
          i=Integer.parseInt(param);
       }
       catch (NumberFormatException _nfe) {return(null);}

       r=i/1000000;
       g=(i/1000)-(r*1000);
       b=i-r*1000000-g*1000;

       return(new Color(r,g,b,alpha));
    }

/**
 * Zero counts as positive and returns 1.
 */
public static int sign(double a)
    {
    if(a>=0) return(1);
    return(-1);
    }

/**
 * Zero counts as positive and returns 1.
 */
public static int sign(int a)
    {
    if(a>=0) return(1);
    return(-1);
    }

/**
 * Formats f to the resolution df. For df below 1 it keeps as many decimals as df's first
 * significant digit needs. For df of 1 or more it returns a rounded integer, or mantissa "E"
 * exponent for magnitudes of 1e7 and above.
 */
public static String StringFormatDefine(double f,double df)//1.23E-12
    {
    int j,i,k;
    int r=0;
    String s;
    double q,l,a;

    // The negated test also sends a NaN df into the decimal branch.
    if(!(df>=1))//non integer
        {
        a=Math.abs(f);

        // A resolution larger than the value itself formats as "0.0".
        if(df>a && Math.abs(df-a)>1E-6) return("0.0");

        if(a<=1E-3 || a>=1E7)
            {
            r=getInteger(Log10(a));
            a/=Math.pow(10,r);
            }

        // i becomes the number of decimals: -floor(Log10(df)). Example: 0.01 gives 2, 0.05 gives
        // Log10 -1.3 and 2, and 0.5 gives 1.
        l=Log10(df);
        //
        //i-position of 1-st nonzero digit after point
        //
        i=getInteger(l);
        if(Math.abs(l-i)>0.00001) i--;
        i=Math.abs(i);
        // j counts the digits before the point: floor(Log10|a|) + 1 above 1, otherwise 1.
        j=1;
        if(a>0 || a<0)//log(0)=-inf;In_C_0=0
            if(Math.abs(a)>1) j=(int)(Math.abs(Log10(Math.abs(a)))+1);
        //
        //j-position of 1-st nonzero digit before point
        //
        s=""+a;
        // k is the character count to keep, that is, j integer digits, the point and i decimals.
        // The string is padded with zeros when shorter.
        k=i+j+1;
        if(a<0) k++;
        if(k>s.length())
            {
            l=k-s.length();
            for(int II=0;II<l;II++) s+="0";
            }
        // Rounds up only when at least two characters follow position k. Example: "3.1467" with i
        // 2 sees '6' and adds 0.009, giving 3.1557, which is cut to "3.15".
        if(k+2<=s.length())
            {
            try
               {
                l=Integer.valueOf(s.substring(k,k+1)).intValue();
                if(l>=5) s=""+(a+Math.pow(10,-i)-Math.pow(10,-i-1));
                if(k>s.length())
                    {
                    l=k-s.length();
                    for(int II=0;II<l;II++) s+="0";
                    }
               }
            catch(StringIndexOutOfBoundsException e){System.out.println("problem:"+e+"; i="+i+"; j="+j+"; s="+s+"; f="+f+"; df="+df);}
            }
        s=s.substring(0,k);
        if(r!=0)
            {
            if(r<0)
                {
                String s2="0.";
                for(int II=0;II<Math.abs(r)-1;II++) s2+="0";
                s=s2+s.substring(0,k-i-1)+s.substring(k-i,k);
                }
            if(r>0) s+="E"+r;
            }
        if(f<0) s="-"+s;
        return(s);
        }

    // From here on df is at least 1.
    a=Math.abs(f);

    if(a>=1E7)
        {
        r=getInteger(Log10(a));
        a/=Math.pow(10,r);
        q=df/Math.pow(10,r);
        // When df is exactly 10^r, the mantissa is made whole and shown with unit resolution.
        // Example: f = 3e7 and df = 1e7 give r 7, mantissa 3 and "3E7".
        if(Math.abs(df-Math.pow(10,r))<1E-8)
            {
            a=getInteger(a);
            q=1;
            }
        return(StringFormatDefine(a,q)+"E"+r);
        }

    // Rounds half away from zero by adding ±0.5 before the int cast; 1234.6 gives "1235".
    if(f<0) l=-0.5;
        else l=0.5;
    return(""+(int)(f+l));
    }

    /**
     * Returns {low, high, step} for an axis covering min..max. An empty or inverted range returns
     * {min, max, -1}.
     */
    public double[] TicDefine(double min,double max,double dF, int Log)
    {
        double[] data= new double[3];
        int i,j;

        if((max-min)<=0) return(new double[]{min,max,-1});
        int iii=-1;
        // Without a usable dF, the step is the largest tic entry not above a quarter of the range,
        // or tic[0] when the quarter is below it. Example: the range 0..10 gives a quarter of 2.5
        // and a step of 2.
        if(dF<=0. || (max-min)<dF)
        {
            i=0;
            j=1;
            double a=(max-min)/4;
            while(i<Ntic)
            {
                j=i;
                if(a<tic[i]) break;
                i++;
            }
            if(j==0) j=1;
            if(j==Ntic) j=Ntic-1;
            data[2]=tic[j-1];
            iii=j;
        }
        else data[2]=dF;

        // Bounds are snapped to multiples of the step. The int casts truncate toward zero, and the
        // switch below corrects for that.
        data[0]=data[2]*(int)(min/data[2]);
        data[1]=data[2]*((int)(max/data[2])+1);

        // Log -1 keeps the exact limits. Log 1 adds an extra step whenever an end is within half a
        // step of the data. The default mode only makes sure the bounds enclose min and max.
        switch(Log)
            {
             case -1:
                data[0]=min;
                data[1]=max;
             break;
            case 1:
                if(data[0]+0.5*data[2]>min) data[0]-=data[2];
                if(data[1]-0.5*data[2]<max) data[1]+=data[2];
             break;
            default:
                if(data[0]>min) data[0]-=data[2];
                if(data[1]<max) data[1]+=data[2];
             break;
            }

        // More than 7 intervals: a table step whose next entry is a 1x10^k value is redone with
        // that larger step. A caller-given dF is doubled instead, and the bounds are kept. The
        // else belongs to the inner if.
        if((data[1]-data[0])/data[2]>7)
            if(iii!=-1)
                {
                if((iii%3)==0)
                    {
                    data[2]=tic[iii];
                    data=TicDefine(min,max,data[2],Log);// for 5-6-7 times
                    }
                }
                else data[2]=2*dF;

        // A low bound sitting on min is moved down one step. Example: 0..10 yields {0, 12, 2},
        // which then becomes {-2, 12, 2}.
        if(Math.abs(data[0]-min)<small_add) data[0]-=data[2];
        return(data);
        }

    /**
     * Same procedure as TicDefine with dF, but the step always comes from the table, and a low
     * bound equal to min is not moved down.
     */
    public double[] TicDefine(double min,double max,int Log)
    {
        double[] data= new double[3];
        int i,j;

        if((max-min)<=0) return(new double[]{min,max,-1});
        int iii;
        {
            i=0;
            j=1;
            double a=(max-min)/4;
            while(i<Ntic)
            {
                j=i;
                if(a<tic[i]) break;
                i++;
            }
            if(j==0) j=1;
            if(j==Ntic) j=Ntic-1;
            data[2]=tic[j-1];
            iii=j;
        }
        data[0]=data[2]*(int)(min/data[2]);
        data[1]=data[2]*((int)(max/data[2])+1);

        switch(Log)
        {
            case -1:
                data[0]=min;
                data[1]=max;
                break;
            case 1:
                if(data[0]+0.5*data[2]>min) data[0]-=data[2];
                if(data[1]-0.5*data[2]<max) data[1]+=data[2];
                break;
            default:
                if(data[0]>min) data[0]-=data[2];
                if(data[1]<max) data[1]+=data[2];
                break;
        }

        if((data[1]-data[0])/data[2]>7)
        {
            if((iii%3)==0)
            {
                data[2]=tic[iii];
                data=TicDefine(min,max,data[2],Log);
                // для  5 6 7 засечек
            }
        }
        return(data);
    }

    /**
     * Chooses tick limits in decades for a logarithmic axis, so min and max must be positive. The
     * step is at least one decade, and the limits are returned as powers of ten.
     */
    public double[] TicDefineLog(double min,double max,int Log)
    {
        double[] data= new double[3];
        int i,j;

        data[0]=Log10(min);
        data[1]=Log10(max);
        data[2]=data[1]-data[0];

        i=0;
        j=1;

        // The first tic entry above span/5 is located, and the step is whichever of it and its
        // predecessor lies closer to the full span.
        double a=data[2]/5;
        while(i<Ntic)
            {
            j=i;
            if(a<tic[i]) break;
            i++;
            }
        if(j!=0 && Math.abs(data[2]-tic[j-1])>Math.abs(data[2]-tic[j]))
            data[2]=tic[j];
        else
            if(j!=0) data[2]=tic[j-1];
            else data[2]=tic[0];

        if(data[2]<1) data[2]=1;

        data[0]=data[2]*(int)(data[0]/data[2]);
        // The upper bound adds 1 to the snapped value, not one step. Example: 1..1e6 gives span 6,
        // step 2 and {0, 7, 2} in the default mode.
        data[1]=data[2]*(int)(data[1]/data[2])+1;

        switch(Log)
            {
            case -1:
                data[0]=Log10(min);
                data[1]=Log10(max);
            break;
            case 1:
                if(data[0]+0.5*data[2]>Log10(min)) data[0]-=data[2];
                if(data[1]-0.5*data[2]<Log10(max)) data[1]+=data[2];
            break;
            default:
                if(data[0]>Log10(min)) data[0]-=data[2];
                if(data[1]<Log10(max)) data[1]+=data[2];
            break;
            }
        // нет 5 6 7
        return(data);
        }

    /**
     * Tick limits for a range that may straddle zero, with dF taken as the low end. Both bounds
     * are multiples of the step counted from zero, so 0 falls on a tick. Example: -3..7 gives a
     * step of 2 and {-4, 8, 2}.
     */
    public double[] TicDefineNegativePositive(double dF,double max,int flag)
    {
        // A range with dF >= 0 and max > 0 is handled by the plain TicDefine.
        if(dF*max>0. && dF>=0) return(TicDefine(dF,max,flag));

        double[] data=new double[3];
        int i,j;

        data[2]=max-dF;
        if(data[2]<=0) return(new double[]{dF,max,-1});

        i=j=0;
        double a=data[2]/4;
        while(i<Ntic)
        {
            j=i;
            if(a<tic[i]) break;
            i++;
        }
        if(j==0) j=1;
        if(j==Ntic) j=Ntic-1;
        data[2]=tic[j-1];

        int iii=j;

        a=Math.abs(dF);
        i=(int)(a/data[2]);

        // The lower bound is built as a positive magnitude one step beyond |dF|, adjusted by flag,
        // and negated below.
        data[0]=(i+1)*data[2];

        switch(flag)
            {
            case -1:
                data[0]=a;
            break;
            case 1:
                if(data[0]-0.5*data[2]<a) data[0]+=data[2];
            break;
            default:
                if(data[0]<a) data[0]+=data[2];
            break;
            }

        data[0]=-data[0];
        a=-Math.abs(dF);
        // A negative max is rounded toward zero in magnitude, so -3 with step 1 stays -3. A max of
        // 0 puts the upper bound at 0.
        if(max<0.)
            {
            max=Math.abs(max);
            i=(int)(max/data[2]);
            data[1]=data[2]*i;
            switch(flag)
                {
                case -1:
                    data[1]=max;
                break;
                case 1:
                    if(data[1]+0.5*data[2]>max) data[1]-=data[2];
                break;
                default:
                    if(data[1]>max) data[1]-=data[2];
                break;
                }
            data[1]=-data[1];
            }
            else
            {
            if(max>0.)
                {
                i=(int)(max/data[2]);
                data[1]=(i+1)*data[2];
                switch(flag)
                    {
                    case -1:
                        data[1]=max;
                    break;
                    case 1:
                        if(data[1]-0.5*data[2]<max) data[1]+=data[2];
                    break;
                    default:
                        if(data[1]<max) data[1]+=data[2];
                    break;
                    }
                }
                else data[1]=0.;
            }

        // Too many intervals with a 1x10^k step index triggers a retry through TicDefine with the
        // larger step, starting from -|dF|.
        if((data[1]-data[0])/data[2]>7)
            {
            if((iii%3)==0)
                {
                data[2]=tic[iii];
                data=TicDefine(a,max,data[2],flag);// for 5 6 7 ticks
                }
            }
        return(data);
        }
}
