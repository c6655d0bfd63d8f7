/*
 * Draws the axes of twelve plots onto off-screen images and keeps, for each plot, its origin and
 * axis lengths in pixels plus the data range and step of each axis. createAllPlots does all the
 * work. For each image it gets a Graphics, passes the image size, one or two indices and a
 * _3BodyKinematics object to an axis-drawing helper, and unpacks the ten-value array the helper
 * returns into that plot's public fields. Each *_real field adds an offset from x_frg1..3 and
 * y_frg1..3 to a plot's origin, so those offsets must be set before createAllPlots runs.
 */
package Kinematics3;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

public class ThreeBodyKinematics extends Applet {
    /**
     * Offsets added to plot origins to form the *_real coordinates. Normal and polar plot N use
     * x_frgN/y_frgN. The pair plots use frg1 for the first pair, frg2 for the second and frg3 for
     * the third.
     */
    public int x_frg1, x_frg2, x_frg3, y_frg1, y_frg2, y_frg3;
    /**
     * Per normal plot: x0/y0 are the origin from helper elements 0 and 2, lx/ly the axis lengths
     * from elements 1 and 3, all cut to int. The _real pair is the offset plus the origin.
     */
    public int x0_frg1, y0_frg1, lx_frg1, ly_frg1, x0_frg1_real, y0_frg1_real;
    public int x0_frg2, y0_frg2, lx_frg2, ly_frg2, x0_frg2_real, y0_frg2_real;
    public int x0_frg3, y0_frg3, lx_frg3, ly_frg3, x0_frg3_real, y0_frg3_real;

    /**
     * Same layout as the normal-plot fields, filled from the polar helper.
     */
    public int x0_frg1_plr, y0_frg1_plr, lx_frg1_plr, ly_frg1_plr, x0_frg1_real_plr, y0_frg1_real_plr;
    public int x0_frg2_plr, y0_frg2_plr, lx_frg2_plr, ly_frg2_plr, x0_frg2_real_plr, y0_frg2_real_plr;
    public int x0_frg3_plr, y0_frg3_plr, lx_frg3_plr, ly_frg3_plr, x0_frg3_real_plr, y0_frg3_real_plr;

    /**
     * Same layout, for the three energy-pair plots.
     */
    public int x0_e1e2, lx_e1e2, y0_e1e2, ly_e1e2, x0_e1e2_real, y0_e1e2_real;
    public int x0_e1e3, lx_e1e3, y0_e1e3, ly_e1e3, x0_e1e3_real, y0_e1e3_real;
    public int x0_e2e3, lx_e2e3, y0_e2e3, ly_e2e3, x0_e2e3_real, y0_e2e3_real;

    /**
     * Same layout, for the three angle-pair plots.
     */
    public int x0_th1th2, lx_th1th2, y0_th1th2, ly_th1th2, x0_th1th2_real, y0_th1th2_real;
    public int x0_th1th3, lx_th1th3, y0_th1th3, ly_th1th3, x0_th1th3_real, y0_th1th3_real;
    public int x0_th2th3, lx_th2th3, y0_th2th3, ly_th2th3, x0_th2th3_real, y0_th2th3_real;
    // Images
    public Image image_Frg1 = null;
    /**
     * Taken unchanged from helper elements 4 to 9 in this order: X minimum, X maximum, X step, Y
     * minimum, Y maximum, Y step.
     */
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
        arr = drawAngleAngleAxies(gFrg, image_th1th2.getWidth(null), image_th1th2.getHeight(null), 0, 2, rpk);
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
        arr = drawAngleAngleAxies(gFrg, image_th1th2.getWidth(null), image_th1th2.getHeight(null), 1, 2, rpk);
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
}
