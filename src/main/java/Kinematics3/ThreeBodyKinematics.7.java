/*
 * Draws the plots and the info panel for a three-body reaction kinematics applet. drawNormalAxies
 * and drawPolarAxies each take a Graphics, a pixel size, a particle index and a _3BodyKinematics
 * result. Each one paints the plot background, axes, tick labels and a nucleus title, then returns
 * a ten-element array of pixel geometry and axis ranges so the caller can map data onto the same
 * frame. Below the reaction threshold, both draw a two-line message instead of axes.
 * DrawSomeProperties renders the grazing-collision and Coulomb-barrier values from the public
 * fields into the offscreen image_Properties.
 */
package Kinematics3;

import additional.CommonFun;
import additional.FormatedString_MS;
import additional.NucleusName;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class ThreeBodyKinematics extends Applet {
   /**
    * Tick helper used for every axis range; it must be assigned before either axis method is
    * called.
    */
   public CommonFun cm = null;

   /**
    * The regular, small and bold fonts must be set before drawing, because FontMetrics are taken
    * from them at the start of each method.
    */
   public Font       lf = null;
   public Font lf_small = null;
   public Font lf_bold  = null;
   /**
    * Offscreen image filled by DrawSomeProperties and replaced on each call.
    */
   public Image image_Properties = null;

   /**
    * Grazing-collision and Coulomb-barrier values shown by DrawSomeProperties; callers assign them
    * before that call.
    */
   public int L_gr;
   public double th_gr, b_gr;
   public double V_Bass, R_Bass;

   public double degTorad = Math.PI / 180;
   public double radTodeg = 180 / Math.PI;

   public Color col_bg_plot = new Color(255, 255, 200);
   public Color col_bg_dialog = new Color(180, 221, 199);
   public Color col_txt = new Color(0, 0, 0);
   public Color col_grid = new Color(200, 200, 200);   
   
   /**
    * Text drawn as the angle symbol in the grazing-angle line of DrawSomeProperties.
    */
   public String theta;

   /**
    * Energy runs along the vertical axis, from kin.emin to kin.emax at the given index, and the
    * lab angle in degrees runs along the horizontal axis. The returned array is {x0, width_1, y0,
    * height_2, angle min, angle max, angle step, energy min, energy max, energy step}. The names
    * xmin/xmax hold the energy range and ymin/ymax the angle range.
    */
   public double[] drawNormalAxies(Graphics g, int width, int height, int index, _3BodyKinematics kin) {

      FontMetrics lf_metrics = this.getFontMetrics(lf);
      FontMetrics lf_small_metrics = this.getFontMetrics(lf_small);
      int x_shift = 5, y_shift = 5;
      int height_1 = lf_metrics.getHeight();
      double xmax = kin.emax[index], xmin = kin.emin[index];
      double ymax = radTodeg * kin.thmax[index];
      double ymin = radTodeg * kin.thmin[index];
      FormatedString_MS fs_yname = new FormatedString_MS("E\\_{lab}, MeV");
      FormatedString_MS fs_xname = new FormatedString_MS("\\g{q}\\_{lab}");
      // TicDefine returns an array whose elements 0, 1 and 2 are read below as rounded minimum,
      // maximum and tick step.
      double width_cur, axes[] = cm.TicDefine(xmin, xmax, 1), axes_1[] = cm.TicDefine(ymin, ymax, 1), ymax_1, ymin_1, y_scale_1, x_scale_1;
      ymax_1 = axes_1[1];
      ymin_1 = axes_1[0];
      if (ymin_1 < 0.0) ymin_1 = 0.0;
      y_scale_1 = axes_1[2];
      // Angle steps above 10 degrees snap to 15, 30, 45 or 90. For example, a step of 20 becomes
      // 30 and a step of 12 becomes 15, while steps of 10 or less are kept.
      if (axes_1[2] > 10.0) {
         y_scale_1 = 15;
         if (axes_1[2] > 19.0) {
            y_scale_1 = 30;
            if (axes_1[2] > 39.0) {
               y_scale_1 = 45;
               if (axes_1[2] > 59.0) {
                  y_scale_1 = 90;
               }
            }
         }
      }
      xmax = axes[1];
      xmin = axes[0];
      x_scale_1 = axes[2];
      if (xmin < 0.0) xmin = 0.0;
      g.setColor(col_bg_plot);
      g.fillRect(0, 0, width, height);

      String xs_1 = CommonFun.StringFormatDefine(xmax, x_scale_1);
      // The left margin is the width of the largest energy label, so the tick labels fit left of
      // the vertical axis.
      int x0 = x_shift + this.getFontMetrics(g.getFont()).stringWidth(xs_1) + 2;
      int width_1 = width - x0 - x_shift;
      // The origin is raised by 1.5 text lines plus the height of the angle axis name, leaving
      // room for the tick labels and the name below the axis.
      int y0 = height - 3 * height_1 / 2 - fs_xname.getHeight(g, lf_metrics, lf_small_metrics);
      int height_2 = y0 - fs_yname.getHeight(g, lf_metrics, lf_small_metrics) - y_shift;
      // below the reaction threshold: show a message instead of the axes
      if (kin.Ecm - kin.Qtot <= 0.0) {
         g.setFont(lf_bold);
         g.setColor(col_txt);
         String s_1 = "Collision energy E";
         String s_2 = "cm";
         String s_3 = " = ".concat(String.valueOf(CommonFun.StringFormatDefine(kin.Ecm, 0.01))).concat(" MeV is");
         // The width is measured on the joined sentence so the three pieces can be centred as one.
         // The subscript piece is drawn in the regular font half a line lower.
         width_cur = lf_metrics.stringWidth("Collision energy Ecm = ".concat(String.valueOf(CommonFun.StringFormatDefine(kin.Ecm, 0.01)))
               .concat(" MeV is"));
         x_shift = (int) (width - width_cur) / 2;
         y_shift = height / 2 - height_1 / 2;
         g.drawString(s_1, x_shift, y_shift);
         x_shift += lf_metrics.stringWidth(s_1);
         g.setFont(lf);
         g.drawString(s_2, x_shift, y_shift + height_1 / 2);
         x_shift += lf_metrics.stringWidth(s_2);
         g.setFont(lf_bold);
         g.drawString(s_3, x_shift, y_shift);
         s_1 = "below the reaction threshold (E";
         s_2 = "th";
         s_3 = " = ".concat(String.valueOf(CommonFun.StringFormatDefine(Math.abs(kin.Qtot), 0.01)).concat(" MeV)"));
         width_cur = lf_metrics.stringWidth("below the reaction threshold (Eth = "
               .concat(String.valueOf(CommonFun.StringFormatDefine(Math.abs(kin.Qtot), 0.01))).concat(" MeV)"));
         x_shift = (int) (width - width_cur) / 2;
         y_shift = height / 2 + height_1;
         g.drawString(s_1, x_shift, y_shift);
         x_shift += lf_metrics.stringWidth(s_1);
         g.setFont(lf);
         g.drawString(s_2, x_shift, y_shift + height_1 / 2);
         x_shift += lf_metrics.stringWidth(s_2);
         g.setFont(lf_bold);
         g.drawString(s_3, x_shift, y_shift);
         return new double[] { 0, 0, 0, 0, ymin_1, ymax_1, y_scale_1, xmin, xmax, x_scale_1 };
      }

      g.setFont(lf_small);
      g.setColor(col_txt);

      //x_axes 
      g.drawLine(x0, y0, x0 + width_1, y0);
      //y_axes
      g.drawLine(x0, y0, x0, y0 - height_2);
      // Energy ticks run upward from the origin. The loop is strictly less than xmax, so no label
      // is drawn at the top end.
      for (double x = xmin; x < xmax; x += x_scale_1) {
         y_shift = (y0 - (int) (height_2 * (x - xmin) / (xmax - xmin)));
         g.drawLine(x0 - 2, y_shift, x0, y_shift);
         String s_4 = CommonFun.StringFormatDefine(x, x_scale_1);
         x_shift = x0 - 3 - lf_small_metrics.stringWidth(s_4);
         g.drawString(s_4, x_shift, y_shift + height_1 / 3);
      }
      for (double y = ymin_1; y <= ymax_1; y += y_scale_1) {
         // Angle ticks run rightward. A tick that would land at or beyond the right end of the
         // axis is skipped.
         x_shift = (x0 + (int) (width_1 * (y - ymin_1) / (ymax_1 - ymin_1)));
         if (x_shift < x0 + width_1) {
            g.drawLine(x_shift, y0, x_shift, y0 + 4);
            String s_5 = CommonFun.StringFormatDefine(y, y_scale_1);
            width_cur = lf_small_metrics.stringWidth(s_5);
            y_shift = x_shift - (int) width_cur / 2;
            g.drawString(s_5, y_shift, y0 + 4 + height_1);
            // A small "o" drawn half a line higher serves as the degree mark after each angle
            // label.
            g.drawString("o", y_shift + (int) width_cur, y0 + 4 + height_1 / 2);
         }
      }
      fs_yname.drawString(g, x0, y0 - height_2, lf, lf_metrics, lf_small, lf_small_metrics);
      fs_xname.drawString(g, x0 + width_1 - fs_xname.getWidth(g, lf_metrics, lf_small_metrics) - 5, y0 + height_1
            + fs_xname.getHeight(g, lf_metrics, lf_small_metrics) + 5, lf, lf_metrics, lf_small, lf_small_metrics);
      // The title uses FormatedString_MS markup, with the mass number as a superscript before the
      // element symbol. When fixed[index][2] is set, the fixed lab phi angle, rounded to 0.1
      // degree, is appended. The title is drawn right-aligned at the top.
      String s_title = "\\^{".concat(String.valueOf(kin.m[index])).concat("}")
            .concat(String.valueOf(NucleusName.getElementSymbol(kin.z[index])));
      if (kin.fixed[index][2]) s_title = s_title.concat("(\\g{f}\\_{lab}=")
            .concat(String.valueOf(CommonFun.StringFormatDefine(radTodeg * kin.fi[index][0], 0.1))).concat("\\^{o})");
      FormatedString_MS fs_title = new FormatedString_MS(s_title);
      fs_title.drawString(g, width - fs_title.getWidth(g, lf_metrics, lf_small_metrics) - 5, fs_title.getHeight(g, lf_metrics,
          lf_small_metrics)
            + 5, lf, lf_metrics, lf_small, lf_small_metrics);
      return new double[] { x0, width_1, y0, height_2, ymin_1, ymax_1, y_scale_1, xmin, xmax, x_scale_1 };
   }

   /**
    * Draws a polar frame centred in the area: the radius is energy and the direction is the lab
    * angle. The returned array is {x_center, width_2, y_center, height_2, 0, emax, step, 0, emax,
    * step}. Below the threshold, the geometry slots hold 0 and 1 and the step slots hold -1.
    */
   public double[] drawPolarAxies(Graphics g, int width, int height, int index, _3BodyKinematics kin) {

      FontMetrics lf_metrics = this.getFontMetrics(lf);
      FontMetrics lf_small_metrics = this.getFontMetrics(lf_small);
      g.setColor(col_bg_plot);
      g.fillRect(0, 0, width, height);

      int x_center = width / 2;
      int y_center = height / 2;

      int height_1 = lf_metrics.getHeight();

      double ymax = kin.emax[index];
      double width_cur;
      String s_1;
      // below the reaction threshold: show a message instead of the axes
      if (kin.Ecm - kin.Qtot <= 0.0) {
         g.setFont(lf_bold);
         g.setColor(col_txt);
         s_1 = "Collision energy E";
         String s_2 = "cm";
         String s_3 = " = ".concat(String.valueOf(CommonFun.StringFormatDefine(kin.Ecm, 0.01))).concat(" MeV is");
         width_cur = lf_metrics.stringWidth("Collision energy Ecm = ".concat(String.valueOf(CommonFun.StringFormatDefine(
               kin.Ecm, 0.01))).concat(" MeV is"));
         x_center = (int) (width - width_cur) / 2;
         y_center = (height - height_1) / 2;
         g.drawString(s_1, x_center, y_center);
         x_center += lf_metrics.stringWidth(s_1);
         g.setFont(lf);
         g.drawString(s_2, x_center, y_center + height_1 / 2);
         x_center += lf_metrics.stringWidth(s_2);
         g.setFont(lf_bold);
         g.drawString(s_3, x_center, y_center);
         s_1 = "below the reaction threshold (E";
         s_2 = "th";
         s_3 = " = ".concat(String.valueOf(CommonFun.StringFormatDefine(Math.abs(kin.Qtot), 0.01)).concat(" MeV)"));
         width_cur = lf_metrics.stringWidth("below the reaction threshold (Eth = ".concat(String.valueOf(CommonFun.StringFormatDefine(
               Math.abs(kin.Qtot), 0.01))).concat(" MeV)"));
         x_center = (int) (width - width_cur) / 2;
         y_center = height / 2 + height_1;
         g.drawString(s_1, x_center, y_center);
         x_center += lf_metrics.stringWidth(s_1);
         g.setFont(lf);
         g.drawString(s_2, x_center, y_center + height_1 / 2);
         x_center += lf_metrics.stringWidth(s_2);
         g.setFont(lf_bold);
         g.drawString(s_3, x_center, y_center);
         return new double[] { 0, 1, 0, 1, 0, 0, -1, 0, 1, -1 };
      }
      // width / 2 uses integer division before it is widened, so odd widths lose half a pixel.
      double width_2 = width / 2;
      double height_2 = height / 2;
      double x_scale_1, axes[] = cm.TicDefine(0.0, ymax, 1), xmin_1, ymin_1 = 0.0, xmax_1 = axes[1];
      x_scale_1 = axes[2];
      double x, y;
      int dx;
      g.setColor(col_grid);
      y = x_scale_1;
      // One grid circle is drawn per tick step, scaled so the rounded maximum energy reaches half
      // the width. For example, width 400, max 50 and step 10 give radii of 40, 80, 120, 160 and
      // 200.
      while (y <= xmax_1) {
         x = (int) (width_2 * y / xmax_1);
         g.drawOval((int) (x_center - x), (int) (y_center - x), 2 * (int) x, 2 * (int) x);
         y += x_scale_1;
      }
      y = 0;
      // Spokes are drawn every 30 degrees as full diameters of length 2 * width, reaching past the
      // panel edges. Angles from 180 degrees on retrace lines that are already drawn.
      while (y <= 2.0 * Math.PI) {
         xmin_1 = (int) (width * Math.cos(y));
         ymin_1 = (int) (width * Math.sin(y));
         g.drawLine((int) (x_center - xmin_1), (int) (y_center - ymin_1), (int) (x_center + xmin_1), (int) (y_center + ymin_1));
         y += 30.0 * degTorad;
      }
      g.setColor(col_txt);
      g.setFont(lf);
      // x_center - x_center is 0, so the "beam" label and its three-pixel-thick arrow with a head
      // sit at the left edge on the horizontal centre line.
      g.drawString("beam", x_center - x_center + 3, y_center + height_1);
      width_cur = lf_metrics.stringWidth("beam");
      g.drawLine(x_center - x_center, y_center, x_center - x_center + (int) width_cur, y_center);
      g.drawLine(x_center - x_center, y_center + 1, x_center - x_center + (int) width_cur - 1, y_center + 1);
      g.drawLine(x_center - x_center, y_center - 1, x_center - x_center + (int) width_cur - 1, y_center - 1);
      g.drawLine(x_center - x_center + (int) width_cur, y_center, x_center - x_center + (int) width_cur - 5, y_center - 5);
      g.drawLine(x_center - x_center + (int) width_cur, y_center, x_center - x_center + (int) width_cur - 5, y_center + 5);

      g.setFont(lf_small);
      y = x_scale_1;
      width_cur = 0;
      dx = 1;
      // Energy labels go downward from the centre (dx = 1) unless m[1] < m[0], in which case they
      // go upward. The "E, MeV" label follows the same side.
      if (kin.m[1] - kin.m[0] < 0) dx = -1;
      // Labels are drawn only while the scaled radius stays inside half the height, so none fall
      // off the panel.
      while (width_2 * y / xmax_1 < height_2) {
         s_1 = CommonFun.StringFormatDefine(y, x_scale_1);
         String s_2 = "".concat(String.valueOf(s_1));
         g.drawString(s_2, x_center - lf_small_metrics.stringWidth(s_2) - 2, y_center + dx * (int) (width_2 * y / xmax_1) + height_1 / 3);
         y += x_scale_1;

      }
      g.setFont(lf);
      g.drawString("E, MeV", x_center + 3, y_center + dx * (int) height_2 + ((dx > 0) ? -3 : height_1));

      width_cur = lf_metrics.stringWidth("30o");
      x = x_center + width_2 - width_cur - 5;
      // 0.5773503 = tan(30 deg)
      y = y_center - (int) (width_2 * 0.5773503);
      // If the 30-degree label would sit above 1.5 text lines from the top, it is pinned there and
      // x is recomputed from height_2 / tan 30. It is then clamped so the label fits inside the
      // right edge.
      if (y < 3 * height_1 / 2) {
         y = 3 * height_1 / 2;
         x = x_center + (int) (height_2 / 0.5773503);
      }
      if (x > x_center + width_2 - width_cur) {
         x = x_center + width_2 - width_cur;
      }
      s_1 = "30";
      g.drawString(s_1, (int) x, (int) y);
      // y + 2 * (y_center - y) mirrors the label across the centre line, placing a second "30"
      // below it.
      g.drawString(s_1, (int) x, (int) (y + 2 * (y_center - y) + height_1));

      dx = lf_metrics.stringWidth(s_1);
      g.setFont(lf_small);
      s_1 = "o";
      g.drawString(s_1, (int) x + dx, (int) y - height_1 / 2);
      // Degree marks follow both copies, and a "_" is drawn just left of the lower copy.
      g.drawString(s_1, (int) x + dx, (int) (y + 2 * (y_center - y)) + height_1 / 2);
      s_1 = "_";
      g.drawString(s_1, (int) x - lf_small_metrics.stringWidth(s_1), (int) (y + 2 * (y_center - y)) + 2 * height_1 / 3);

      s_1 = "\\^{".concat(String.valueOf(kin.m[index])).concat("}").concat(String.valueOf(NucleusName.getElementSymbol(kin.z[index])));
      if (kin.fixed[index][2]) s_1 = s_1.concat("(\\g{f}\\_{lab}=").concat(
            String.valueOf(CommonFun.StringFormatDefine(radTodeg * kin.fi[index][0], 0.1))).concat("\\^{o})");
      FormatedString_MS fs_title = new FormatedString_MS(s_1);
      fs_title.drawString(g, 5, fs_title.getHeight(g, lf_metrics, lf_small_metrics) + 5, lf, lf_metrics, lf_small, lf_small_metrics);
      // The returned ranges always start at 0 and end at the rounded maximum energy for both slot
      // groups.
      return new double[] { x_center, width_2, y_center, height_2, 0, xmax_1, x_scale_1, 0, xmax_1, x_scale_1 };
   }

   /**
    * Needs the applet to be displayable, because Component.createImage returns null otherwise. The
    * fonts act as f_1 for headings, f_2 for symbols and values, and f_3 for subscripts,
    * superscripts and reference notes.
    */
   public void DrawSomeProperties(int width, int height, Font f_1, Font f_2, Font f_3) {
      image_Properties = createImage(width, height);
      Graphics g = image_Properties.getGraphics();
      FontMetrics fm_2 = this.getFontMetrics(f_2);
      FontMetrics fm_1 = this.getFontMetrics(f_1);
      String str;
      // The baseline starts one f_1 line plus 5 pixels down from the top. Each drawn piece
      // advances x_shift by its own width in the font it was drawn with.
      int x_shift = 5, y_shift = fm_1.getHeight() + 5;
      g.setColor(col_bg_dialog);
      g.fillRect(0, 0, width, height);
      g.setColor(col_txt);
      g.setFont(f_1);
      str = "Grazing collision";
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_3);
      str = " ( [4], p.7 )";
      // Reference notes are raised, and "gr" subscripts are lowered, by half an f_2 line height.
      g.drawString(str, x_shift, y_shift - fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_1);
      str = ": ";
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_2);
      str = theta;
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_3);
      str = "gr";
      g.drawString(str, x_shift, y_shift + fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_2);
      str = " ~ ";
      // " ~ " is drawn twice, one pixel above and one below the baseline, to give a doubled tilde.
      // The same pattern is used before each value.
      g.drawString(str, x_shift, y_shift + 1);
      g.drawString(str, x_shift, y_shift - 1);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      // The grazing angle is shown with " deg", followed by the b symbol whose subscript is drawn
      // next.
      str = String.valueOf(CommonFun.StringFormatDefine(th_gr, 10.1)).concat(" deg,   b");
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_3);
      str = "gr";
      g.drawString(str, x_shift, y_shift + fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_2);
      str = " ~ ";
      g.drawString(str, x_shift, y_shift + 1);
      g.drawString(str, x_shift, y_shift - 1);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      str = String.valueOf(CommonFun.StringFormatDefine(b_gr, 0.1)).concat(" fm,   L");
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_3);
      str = "gr";
      g.drawString(str, x_shift, y_shift + fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_2);
      str = " ~ ";
      g.drawString(str, x_shift, y_shift + 1);
      g.drawString(str, x_shift, y_shift - 1);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      str = "".concat(String.valueOf(L_gr)).concat(" h");
      g.drawString(str, x_shift, y_shift);
      x_shift = 5;
      // The second line starts one f_1 line plus half an f_2 line plus 5 pixels below the first,
      // leaving room for the lowered subscripts.
      y_shift += fm_1.getHeight() + fm_2.getHeight() / 2 + 5;
      g.setColor(col_txt);
      g.setFont(f_1);
      str = "Coulomb barrier";
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_3);
      str = " ( [4], p.326 )";
      g.drawString(str, x_shift, y_shift - fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_1);
      str = ": ";
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);
      g.setFont(f_2);
      str = "V";
      g.drawString(str, x_shift, y_shift);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str) + 1;
      // subscript "C" and superscript "B" share the same x position
      g.setFont(f_3);
      str = "C";
      g.drawString(str, x_shift, y_shift + fm_2.getHeight() / 2);
      // The measured width is discarded, so x_shift is not advanced and the "B" superscript is
      // stacked above the "C" subscript at the same x.
      getFontMetrics(g.getFont()).stringWidth(str);

      g.setFont(f_3);
      str = "B";
      g.drawString(str, x_shift, y_shift - fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);

      g.setFont(f_2);
      str = " ~ ";
      g.drawString(str, x_shift, y_shift + 1);
      g.drawString(str, x_shift, y_shift - 1);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);

      str = String.valueOf(CommonFun.StringFormatDefine(V_Bass, 0.1)).concat(" MeV,   R");
      g.drawString(str, x_shift, y_shift);
      // One extra pixel separates the R symbol from its stacked sub- and superscripts, matching
      // the spacing used after V.
      x_shift += getFontMetrics(g.getFont()).stringWidth(str) + 1;
      g.setFont(f_3);
      str = "C";
      g.drawString(str, x_shift, y_shift + fm_2.getHeight() / 2);
      getFontMetrics(g.getFont()).stringWidth(str);

      g.setFont(f_3);
      str = "B";
      g.drawString(str, x_shift, y_shift - fm_2.getHeight() / 2);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);

      g.setFont(f_2);
      str = " ~ ";
      g.drawString(str, x_shift, y_shift + 1);
      g.drawString(str, x_shift, y_shift - 1);
      x_shift += getFontMetrics(g.getFont()).stringWidth(str);

      // The radius closes the line in fm. Nothing is drawn after it, and image_Properties holds
      // the finished panel.
      str = String.valueOf(CommonFun.StringFormatDefine(R_Bass, 0.1)).concat(" fm");
      g.drawString(str, x_shift, y_shift);

   }

}
