/*
 * Plots simulated three-fragment events from a _3BodyKinematics object as single dots on nine
 * offscreen images. These are energy against angle for each fragment, energy-weighted polar
 * positions for each fragment, and angle-against-angle maps for each pair. Each draw method takes
 * one event index and turns its values into pixel offsets by linear scaling between that plot's
 * Xmin/Xmax and Ymin/Ymax. It drops any point outside the plot box and paints each accepted point
 * into the matching image. Only when CurrentPlot selects that group (1, 2 or 4) is the point also
 * painted straight onto the applet's screen at the _real origin.
 */
package Kinematics3;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class ThreeBodyKinematics extends Applet {

	/**
	 * Pixel layout per plot: x0/y0 is the lower-left corner of the plot box inside its image,
	 * lx/ly are the box width and height, and the _real pair is the same corner on the applet's
	 * own screen; one row per fragment for the energy-angle plots.
	 */
	public int x0_frg1, y0_frg1, lx_frg1, ly_frg1 , x0_frg1_real, y0_frg1_real;
	public int x0_frg2, y0_frg2, lx_frg2, ly_frg2 , x0_frg2_real, y0_frg2_real;
	public int x0_frg3, y0_frg3, lx_frg3, ly_frg3 , x0_frg3_real, y0_frg3_real;
	/**
	 * Same layout for the three polar plots.
	 */
	public int x0_frg1_plr, y0_frg1_plr, lx_frg1_plr, ly_frg1_plr , x0_frg1_real_plr, y0_frg1_real_plr;
	public int x0_frg2_plr, y0_frg2_plr, lx_frg2_plr, ly_frg2_plr , x0_frg2_real_plr, y0_frg2_real_plr;
	public int x0_frg3_plr, y0_frg3_plr, lx_frg3_plr, ly_frg3_plr , x0_frg3_real_plr, y0_frg3_real_plr;
	/**
	 * Same layout for the angle-pair plots; here lx spans the second angle of the pair and ly the
	 * first.
	 */
	public int x0_th1th2, lx_th1th2, y0_th1th2, ly_th1th2 , x0_th1th2_real, y0_th1th2_real;
	public int x0_th1th3, lx_th1th3, y0_th1th3, ly_th1th3 , x0_th1th3_real, y0_th1th3_real;
	public int x0_th2th3, lx_th2th3, y0_th2th3, ly_th2th3 , x0_th2th3_real, y0_th2th3_real;

	/**
	 * Data ranges mapped onto each box: a value at Xmin lands on the left edge and one at Xmax on
	 * the right edge; each max must differ from its min, or the double division gives infinity or
	 * NaN, which the int cast turns into Integer.MAX_VALUE or 0.
	 */
	public double Xmin_frg1, Xmax_frg1, Ymin_frg1, Ymax_frg1;
	public double Xmin_frg2, Xmax_frg2, Ymin_frg2, Ymax_frg2;
	public double Xmin_frg3, Xmax_frg3, Ymin_frg3, Ymax_frg3;
	public double Xmin_frg1_plr, Xmax_frg1_plr, Ymin_frg1_plr, Ymax_frg1_plr;
	public double Xmin_frg2_plr, Xmax_frg2_plr, Ymin_frg2_plr, Ymax_frg2_plr;
	public double Xmin_frg3_plr, Xmax_frg3_plr, Ymin_frg3_plr, Ymax_frg3_plr;
	public double Xmin_th1th2, Xmax_th1th2, Ymin_th1th2, Ymax_th1th2;
	public double Xmin_th1th3, Xmax_th1th3, Ymin_th1th3, Ymax_th1th3;
	public double Xmin_th2th3, Xmax_th2th3, Ymin_th2th3, Ymax_th2th3;

	/**
	 * Offscreen images that keep every drawn point; all start null, and each draw method calls
	 * getGraphics on three of them, so they must be assigned before any draw call or a
	 * NullPointerException follows.
	 */
	public Image image_Frg1=null, image_Frg2=null, image_Frg3=null, image_Frg1_polar=null, image_Frg2_polar=null, image_Frg3_polar=null, image_th1th2=null, image_th1th3=null, image_th2th3=null;

	/**
	 * Selects which group is also drawn live on screen: 1 for energy-angle, 2 for polar, 4 for
	 * angle-pair.
	 */
	public int CurrentPlot = 1;

	/**
	 * Converts the radian angles in th to degrees for the energy-angle and angle-pair axes.
	 */
	public double radTodeg = 180.0/Math.PI;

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

	} //  drawEventOnThThPlot()


} // class ThreeBodyKinematics extends Applet
