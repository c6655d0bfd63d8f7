/*
 * A frame that shows a 3D kinematics plot on the left and a column of six checkboxes and a Redraw
 * button on the right. Each checkbox adds or removes one entry in the ordered selection held by
 * fragment, OverEnergy and Nchoosed, with at most three entries and at most two energy entries.
 * paint places the controls and keeps an off-screen image for the plot area, rebuilding it only
 * when reDraw is set or the area changes size. getProjection reads the trigonometric values that
 * setDirection caches, so setDirection must run first.
 */
package Kinematics3;

import additional.FormatedString_MS;
import additional.NucleusName;
import additional.TButton;
import additional.TCheckbox;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

	public class _3DViewFrame extends Frame {

// constructor:
		public _3DViewFrame(ThreeBodyKinematics P, int w, int h)
		{
            super("3D view of kinematics plot");
			this.P = P;
			setSize(w, h);
            //
            upDateKinematics(P.o);
  			setLayout(null);
 			createControls();
			add(bt_Redraw);
			add(chbox_e1);
			add(chbox_th1);
			add(chbox_e2);
			add(chbox_th2);
			add(chbox_e3);
			add(chbox_th3);
            //
            Nchoosed = 0;
            iEnergy = 0;
            // Slots hold fragment indices 0 to 2 in the order they were selected, and -1 marks an
            // empty slot; OverEnergy[j] tells whether slot j came from an energy (e) box or a th
            // box.
            fragment = new int[] {-1, -1, -1};
            OverEnergy = new boolean[3];
            //
            addWindowListener(new WindowAdapter(){
                  public void windowClosing(WindowEvent e) 
                     { setVisible(false); }
            });
 		}

// Parent:
		public ThreeBodyKinematics P = null;
        public _3BodyKinematics kin = null;

// Controls:
        public TCheckbox chbox_e1 = null;
        public TCheckbox chbox_th1 = null;
        public TCheckbox chbox_e2 = null;
        public TCheckbox chbox_th2 = null;
        public TCheckbox chbox_e3 = null;
        public TCheckbox chbox_th3 = null;
        //
		public TButton bt_Redraw = null;

// Direction data:
    private double theta, phi;// current direction angles
    private double c_th, s_th; // cos(theta), sin(theta)
    private double c_phi, s_phi; // cos(phi), sin(phi)

// X, Y, Z:
    public int X0, Y0, Z0;
    public int lX, lY, lZ;
    //
    public int Nchoosed;
    public int iEnergy;
    public int[] fragment;
    public boolean[] OverEnergy;
    //
	public double[][] zBuffer;

// Pictures:
		public Image im = null;

// Flags:
		public boolean reDraw = true;
 		/**
 		 * The width and height of the last image built, compared in paint to detect a resize; -1
 		 * forces the first build.
 		 */
 		public int wim = -1,  him = -1;

		public void createControls() // create buttons and other controls
		{
			if (bt_Redraw == null) {
                // The button is sized from the label font: text width plus 10 pixels, and one and
                // a half times the bold font's line height.
                int w = getFontMetrics(P.lf).stringWidth("Redraw") + 10;
                int h = 3 * getFontMetrics(P.lf_bold).getHeight() / 2;
				bt_Redraw = new TButton("Redraw", w, h, P.lf, P.col_but);
            }
            if (chbox_e1 == null) {
                chbox_e1 = new TCheckbox("", false, P.w_chbox, P.w_chbox) {
                    public void doIfSelectedJob() {
                        // This is the only place the limit of two energy entries is enforced. A
                        // third e box is unchecked again without recording a slot, so with e1 and
                        // e2 checked, clicking e3 leaves iEnergy at 2.
                        if (iEnergy < 2) {
                            iEnergy++;
                            fragment[Nchoosed] = 0;
                            OverEnergy[Nchoosed] = true;
                            Nchoosed++;
                        }
                        else
                            chbox_e1.setState(false); 
                    }
                    public void doIfUnSelectedJob() { 
                        // Removes this box's own entry (fragment 0, energy) and shifts later slots
                        // left, so the order of the remaining selections is kept.
                        reArrangeSelectedItems(0, true); 
                        iEnergy--; 
                        Nchoosed--; 
                    }
                    // After any change, all unchecked boxes are re-enabled or disabled according
                    // to the new Nchoosed.
                    public void doJob() { setEnabledForUnSelected(); }
                };
            }
            if (chbox_th1 == null) {
                chbox_th1 = new TCheckbox("", false, P.w_chbox, P.w_chbox) {
                    public void doIfSelectedJob() {
                        // There is no count check here; a fourth selection is blocked only because
                        // setEnabledForUnSelected disables the unchecked boxes once Nchoosed
                        // reaches 3.
                        fragment[Nchoosed] = 0;
                        OverEnergy[Nchoosed] = false;
                        Nchoosed++;
                    }
                    public void doIfUnSelectedJob() {
                        reArrangeSelectedItems(0, false);
                        Nchoosed--;
                    }
                    public void doJob() { setEnabledForUnSelected(); }
                };
            }
            if (chbox_e2 == null) {
                chbox_e2 = new TCheckbox("", false, P.w_chbox, P.w_chbox) {
                    public void doIfSelectedJob() {
                        if (iEnergy < 2) {
                            iEnergy++;
                            fragment[Nchoosed] = 1;
                            OverEnergy[Nchoosed] = true;
                            Nchoosed++;
                        }
                        else
                            chbox_e2.setState(false); 
                    }
                    public void doIfUnSelectedJob() { 
                        reArrangeSelectedItems(1, true);
                        iEnergy--; 
                        Nchoosed--; 
                    }
                    public void doJob() { setEnabledForUnSelected(); }
                };
            }
            if (chbox_th2 == null) {
                chbox_th2 = new TCheckbox("", false, P.w_chbox, P.w_chbox) {
                    public void doIfSelectedJob() {
                        fragment[Nchoosed] = 1;
                        OverEnergy[Nchoosed] = false;
                        Nchoosed++;
                    }
                    public void doIfUnSelectedJob() {
                        reArrangeSelectedItems(1, false);
                        Nchoosed--;
                    }
                    public void doJob() { setEnabledForUnSelected(); }
                };
            }
            if (chbox_e3 == null) {
                chbox_e3 = new TCheckbox("", false, P.w_chbox, P.w_chbox) {
                    public void doIfSelectedJob() {
                        if (iEnergy < 2) {
                            iEnergy++;
                            fragment[Nchoosed] = 2;
                            OverEnergy[Nchoosed] = true;
                            Nchoosed++;
                        }
                        else
                            chbox_e3.setState(false); 
                    }
                    public void doIfUnSelectedJob() { 
                        reArrangeSelectedItems(2, true); 
                        iEnergy--; 
                        Nchoosed--; 
                    }
                    public void doJob() { setEnabledForUnSelected(); }
                };
            }
            if (chbox_th3 == null) {
                chbox_th3 = new TCheckbox("", false, P.w_chbox, P.w_chbox) {
                    public void doIfSelectedJob() {
                        fragment[Nchoosed] = 2;
                        OverEnergy[Nchoosed] = false;
                        Nchoosed++;
                    }
                    public void doIfUnSelectedJob() {
                        reArrangeSelectedItems(2, false); 
                        Nchoosed--;
                    }
                    public void doJob() { setEnabledForUnSelected(); }
                };
            }
        }

        /**
         * Currently only fills the given area with the plot background colour.
         */
        public void draw3DPlot(Graphics gr, int w, int h)
        {
            gr.setColor(P.col_bg_plot);
            gr.fillRect(0, 0, w, h);
        }

        public double[] getProjection(double x, double y, double z) 
        {
            double[] proj = new double[3];

            // Rotates by theta about the x axis (y and z mix), then by phi about the new z axis (x
            // and y mix). For example, theta = phi = 0 gives (x, y, z) back. Before setDirection
            // is called, all cached cosines and sines are 0, so every result is (0, 0, 0).
            proj[0] = c_phi*x + s_phi*c_th*y - s_phi*s_th*z;
            proj[1] = -s_phi*x + c_phi*c_th*y - c_phi*s_th*z;
            proj[2] = s_th*y + c_th*z;

            return proj;
        }
        
// paint():
		public void paint(Graphics g) 
		{
			Dimension d = getSize();
			Insets ins = getInsets();
            FontMetrics fm = getFontMetrics(P.lf);            
            FontMetrics fm_small = getFontMetrics(P.lf_small);
 		    //
            int x0 = ins.left, y0 = ins.top;
 			int dx = d.width - (ins.left + ins.right), dy = d.height - (ins.top + ins.bottom);
            int width = 0, height = 0;
            int h_step = 5, w_step = 0;
            //
            String s0 = "Coordinates:";
            FormatedString_MS fs1 = new FormatedString_MS("\\^{"+P.o.m[0]+"}"+NucleusName.getNucleusName(P.o.m[0],P.o.z[0]));
            FormatedString_MS fs2 = new FormatedString_MS("\\^{"+P.o.m[1]+"}"+NucleusName.getNucleusName(P.o.m[1],P.o.z[1]));
            FormatedString_MS fs3 = new FormatedString_MS("\\^{"+P.o.m[2]+"}"+NucleusName.getNucleusName(P.o.m[2],P.o.z[2]));

            //
            width = Math.max(fs1.getWidth(g, fm, fm_small), fs2.getWidth(g, fm, fm_small));
            width = Math.max(fs3.getWidth(g, fm, fm_small), width);
            int w_names = width; // widest nucleus label
            // The panel must fit the widest nucleus label plus two checkboxes with 4*5 pixels of
            // spacing, the Redraw button, and the "Coordinates:" heading. The largest of these
            // becomes width.
            width = Math.max(width+4*h_step+2*chbox_e1.getSize().width, bt_Redraw.getSize().width);
            width = Math.max(width, fm.stringWidth(s0));
            //
            height = fs1.getHeight(g, fm, fm_small)+h_step;
            //
            w_step = h_step + chbox_e1.getSize().width;
            //
            int y = h_step + fm.getHeight() + height;
            // The checkbox column starts just right of the label area: the panel's left edge dx -
            // width, plus 5 pixels, plus the widest label.
            int x = dx - width + h_step + w_names;

            //
            chbox_e1.setLocation(x, y);
            chbox_th1.setLocation(x+w_step, y);
            //
            y += height;
            chbox_e2.setLocation(x, y);
            chbox_th2.setLocation(x+w_step, y);
            //
            y += height;
            chbox_e3.setLocation(x, y);
            chbox_th3.setLocation(x+w_step, y);
            //
            y += height;
            //
            chbox_e1.setVisible(true);
            chbox_e2.setVisible(true);
            chbox_e3.setVisible(true);
            //
            chbox_th1.setVisible(true);
            chbox_th2.setVisible(true);
            chbox_th3.setVisible(true);
            //
            bt_Redraw.setLocation(dx - (width+bt_Redraw.getSize().width)/2, y);
            bt_Redraw.setVisible(true);

            //
            if (dx-width > 0 && (reDraw || im == null || dx-width != wim || dy != him)) {
				reDraw = false;
                wim = dx-width;
                him = dy;
				im = P.createImage(wim, him);
				zBuffer = new double[wim][him];
				draw3DPlot(im.getGraphics(), wim, him);
			}
			//
			g.drawImage(im, x0, y0, P);
         // border:
			g.setColor(P.col_txt);
			g.drawRect(x0, y0, dx-1, dy-1);
		}

        /**
         * Finds the first slot that matches both the fragment index and the energy flag, then
         * shifts the later slots one place left. Example: fragment {0,1,2} with OverEnergy
         * {T,F,T}; removing (1,false) gives fragment {0,2,-1} and OverEnergy {T,T,T}. If nothing
         * matches, the arrays are left unchanged.
         */
        public void reArrangeSelectedItems(int nom, boolean isEnergy)
        {
            
            int iPosition = -1;
            for (int j=0; j<3; j++)
            if (fragment[j] == nom && OverEnergy[j] == isEnergy) {
                iPosition = j;
                break;
            }
            if (iPosition < 0)
                return;
            else {
              // Stops at j < 2 because j+1 must stay inside the 3-slot arrays.
              for (int j=iPosition; j<2; j++) {
                fragment[j] = fragment[j+1];
                OverEnergy[j] = OverEnergy[j+1];
              }
              fragment[2] = -1;
            }

        }

		/**
		 * Caches the cosines and sines so getProjection does not recompute them for each point.
		 */
		public void setDirection(double angle_XZ, double angle_Y)
		{
			theta = angle_XZ;
            phi = angle_Y;
			c_th = Math.cos(angle_XZ);
			s_th = Math.sin(angle_XZ);
            c_phi = Math.cos(angle_Y);
            s_phi = Math.sin(angle_Y);
		}

        public void setEnabledForUnSelected() 
        {
            boolean fEnabled = true;
            // Checked boxes are never touched, so the user can always uncheck a selection, even
            // when three are already chosen.
            if (Nchoosed >= 3)
                fEnabled = false;
            //
            if (!chbox_e1.getState())
              chbox_e1.setEnabled(fEnabled);
            if (!chbox_th1.getState())
              chbox_th1.setEnabled(fEnabled);
            //
            if (!chbox_e2.getState())
              chbox_e2.setEnabled(fEnabled);
            if (!chbox_th2.getState())
              chbox_th2.setEnabled(fEnabled);
            //
            if (!chbox_e3.getState())
              chbox_e3.setEnabled(fEnabled);
            if (!chbox_th3.getState())
              chbox_th3.setEnabled(fEnabled);
        }

        public void upDateKinematics(_3BodyKinematics ko) 
        {
            kin = ko.getClone();
        }

	}; // class _3DViewFrame
