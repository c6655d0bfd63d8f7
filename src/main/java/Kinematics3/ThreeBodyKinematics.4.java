/*
 * Builds the controls of a three-body kinematics applet (buttons, radio and plain checkboxes,
 * numeric text fields) and supplies a cubic-root solver, a clamping number parser and a frame
 * painter. Handlers take one of two paths: they write settings straight into the shared object o
 * and rebuild plots with createAllPlots, or they store a command code in mf and call notify on it
 * under mf's lock so a thread waiting on mf acts on it. Each text field parses and clamps what is
 * typed through doubleValueChanged and writes the result into o at once. Each component is created
 * only while its field is still null, and createButtons reads o's masses and charges and the theta
 * string for labels, so lf, lf_bold, theta and o must be set before it runs. Drawing kinematics
 * also sends the reaction's parameters to the applet's host as an HTTP GET.
 */
package Kinematics3;

import additional.CommonFun;
import additional.NucleusName;
import additional.TButton;
import additional.TCheckbox;
import additional.TEdit;

import java.applet.Applet;
import java.awt.Button;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.io.OutputStream;
import java.net.Socket;

import javax.swing.JOptionPane;

/*****************************************************************
   Main Applet class

*****************************************************************/
public class ThreeBodyKinematics extends Applet {


    //plots
    public _3BodyKinematics o = null;

    /**
     * Used as a command mailbox: handlers set MessageAndCommandType (and sometimes ejectile) and
     * then call notify while holding mf's lock, which wakes one thread waiting on mf, if any.
     */
    public MessageFrame mf = null;

    //fonts
    public Font
    lf, lf_bold;

    /**
     * when true, add new kinematical curves on the plots, instead of clearing the plot at each calculation
     **/
    public boolean DrawNewKinematicsOnTheSamePlot = false;


    //graphics
    private Button bt_RedrawPlots = null;
    private TButton
    map_Proj = null,        //map button for the projectile

    map_Trg = null,            //map button for the target
    map_Frg1 = null,
    map_Frg2 = null,
    change_Frg1 = null,
    change_Frg2 = null,
    change_Frg3 = null,
    bt_ErelFilter = null,   /*set kinematical filter for relative energy*/
    E_th_normal_plot = null,    /*E-th plot in normal coodrinates*/
    E_th_polar_plot = null,    /*E-th plot in polar coordinates */
    EE_plot = null,    /*E(i)-E(j) plot*/
    th_th_plot = null,   /*th(i)-th(j)*/
    bt_DrawPhaseIntegral = null,  /*button that shows phase-space volumes*/
    bt_2BodyLimits = null,
    bt_3DView = null,
    bt_Default = null,

    bt_Stop = null;

    /**
     * Each +/- pair edits one array slot: A1/Z1 use index 0, A2/Z2 index 1, a1/z1 index 2 and
     * a2/z2 index 3 of o.m, o.z, val_A and val_Z.
     */
    private TButton bt_A1_pl = null, bt_A1_mn = null;
    private TButton bt_Z1_pl = null, bt_Z1_mn = null;
    private TButton bt_A2_pl = null, bt_A2_mn = null;
    private TButton bt_Z2_pl = null, bt_Z2_mn = null;
    private TButton bt_a1_pl = null, bt_a1_mn = null;
    private TButton bt_z1_pl = null, bt_z1_mn = null;
    private TButton bt_a2_pl = null, bt_a2_mn = null;
    private TButton bt_z2_pl = null, bt_z2_mn = null;


    private CheckboxGroup
    chbox_gr = null,      //group of "lab","cm","E/A" checkboxes
    chbox_draw = null;    //group of "add","new" checkboxes
    private TCheckbox
    chbox_Elab = null,    //"lab" - check box
    chbox_Ecm = null,    //"cm" - check box
    chbox_EA = null,    //"E/A" - check box
    chbox_inPlane = null,    //show or hide lines belong to the applet plane
    chbox_dEbeam = null,    //to show or hide ellipces of beam and target energy spread
    chbox_Detector = null,  //to show or hide areas of detector energy resolution
    chbox_add = null,    //check box to add new curves to existing
    chbox_new = null,    //check box to draw new curves on cleared plots
    chbox_MonteCarlo = null;  //algorithm of "spread ellipse" calculation

    /*text fields*/
    private TEdit
    val_E = null,
    val_Ne = null,   //numbers of points for E and (th, fi) calculation
    val_Nth = null,
    val_Nfi = null,
    val_dEbeam = null,  //energy spread for different cases
    val_dE = null,
    val_dth = null,
    val_dfi = null;


    //dimensions:
    public int
    w_chbox = 15,  //CheckBox width
    w_scroll = 15,  //scroll (button) width
    w_textfield = 61,         // text field width
    h_textfield = 23;  //            height

    /**
     * Initial state of the "rnd" checkbox. The checkbox writes its state back here on every
     * change, and the Default button copies this value back into the checkbox.
     */
    public boolean
    DoMonteCarlo = true;  //use Monte Carlo algorithm for spread ellipse

    //colors
    public Color col_bg_dialog = new Color(180, 221, 199),   //for check boxs' background
    col_bg_main = new Color(212, 212, 197),    //applet background
    col_but = new Color(181, 220, 124),    //buttons' color
    col_frame_light = new Color(220, 220, 220),
            col_frame_dark = new Color(180, 180, 180);

    /**
     * Inserted into the labels of three of the four plot-type buttons. StringBuffer.append turns a
     * null String into the text "null", so this must be set before createButtons runs.
     */
    public String theta;

    /**
     * Creates every button at most once, because each block runs only while its field is null, so
     * a second call adds nothing already present. Most handlers either change o and call
     * createAllPlots, or post a command code to mf. Several labels read o.m and o.z directly, so o
     * must be non-null when this runs.
     */
    public void createButtons() {
        // Button height is one and a half bold line heights with integer division, e.g. a line
        // height of 13 gives 39 / 2 = 19 pixels.
        int bt_h = 3 * getFontMetrics(lf_bold).getHeight() / 2, bt_w;    //buttons size
        // All three fragment buttons share this one width, taken from the sample text "999OO" plus
        // 16 pixels of padding, whatever name they end up showing.
        int ch_w = getFontMetrics(lf).stringWidth("999OO") + 16;              // width of change fragment buttons

        //Draw Plots
        if (bt_RedrawPlots == null) {
            bt_RedrawPlots = new Button("Draw kinematics");
            // The width is one and a half times the bold label width, which leaves room around the
            // text.
            bt_w = 3 * getFontMetrics(lf_bold).stringWidth(bt_RedrawPlots.getLabel()) / 2;
            bt_RedrawPlots.setSize(bt_w, bt_h);
            bt_RedrawPlots.setFont(lf_bold);
            bt_RedrawPlots.setBackground(col_but);
            bt_RedrawPlots.setVisible(false);
            bt_RedrawPlots.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // In "add" mode the plots are not rebuilt, so the new curves are painted over
                    // the ones already shown.
                    if (!DrawNewKinematicsOnTheSamePlot) createAllPlots(o);
                    paintAllKinematics();

                    //plot also ejectiles kinematics
                    synchronized (mf) {
                        // The ejectile flag and command 123 are set under mf's lock together with
                        // notify, so a waiting thread sees both values when it wakes.
                        mf.ejectile = true;
                        mf.MessageAndCommandType = 123;
                        mf.notify();
                    }

                    //write the kinematics on the server:

                    StringBuffer URL = new StringBuffer("/nrv/webnrv/kinematics/three_body_save.php?ZP=");
                    // Parameters are appended in the fixed order ZP, AP, ZT, AT, Z1, A1, Z2, A2,
                    // ELAB, EX1, EX2, EX3. They come from o.Z, o.M, o.z, o.m (indexes 0 and 1
                    // only), the formatted o.Elab and o.ex[0..2]. The values are appended as they
                    // are, with no URL encoding.
                    URL.append(o.Z[0])
                       .append(new StringBuffer("&AP=").append(o.M[0]).toString())
                       .append(new StringBuffer("&ZT=").append(o.Z[1]).toString())
                       .append(new StringBuffer("&AT=").append(o.M[1]).toString())
                       .append(new StringBuffer("&Z1=").append(o.z[0]).toString())
                       .append(new StringBuffer("&A1=").append(o.m[0]).toString())
                       .append(new StringBuffer("&Z2=").append(o.z[1]).toString())
                       .append(new StringBuffer("&A2=").append(o.m[1]).toString())
                       .append(new StringBuffer("&ELAB=").append(CommonFun.StringFormatDefine(o.Elab, 0.01)).toString())
                       .append(new StringBuffer("&EX1=").append(o.ex[0]).toString())
                       .append(new StringBuffer("&EX2=").append(o.ex[1]).toString())
                       .append(new StringBuffer("&EX3=").append(o.ex[2]).toString());

                    byte[] req;

                    try {
                        // The request goes to the host the applet's code was loaded from.
                        String hostname = getCodeBase().getHost();
                        // Builds an HTTP/1.0 request line with no headers, ended by the empty
                        // line. getBytes uses the platform's default charset.
                        req = new StringBuffer()
                                .append("GET ")
                                .append(URL)
                                .append(" HTTP/1.0\n\n")
                                .toString().getBytes();
                        // Port 80 is fixed. This runs inside actionPerformed on the AWT event
                        // thread, so a slow connect holds up the button handler until it finishes
                        // or fails.
                        Socket s = new Socket(hostname, 80);
                        OutputStream os = s.getOutputStream();
                        os.write(req, 0, req.length);
                        os.flush();
                        // Nothing is read back: the stream and socket are closed as soon as the
                        // request is flushed.
                        os.close();
                        s.close();

                    } catch (Exception err) {
                        // Any exception from the host lookup, connect or write is only printed, so
                        // the plots already drawn and the mf command already posted are
                        // unaffected.
                        System.out.println("Can not update reaction on the server!!!");
                    }
                }
            });
            add(bt_RedrawPlots);
        }

        if (bt_Stop == null) {
            bt_w = 3 * getFontMetrics(lf_bold).stringWidth("Stop") / 2;
            // Stopping needs o to exist and a confirmed dialog. Otherwise the button does nothing.
            bt_Stop = new TButton("Stop", bt_w, bt_h, lf_bold, col_but) {
                public void processOnAction() {
                    // showConfirmDialog returns 0 for YES_OPTION. Answering No or closing the
                    // dialog leaves the thread running.
                    if (o != null)
                        if (JOptionPane.showConfirmDialog(ThreeBodyKinematics.this, "Be aware, the process of creation of Dalitz plot may take a lot of CPU/memory resources. Are you sure, that you want to stop it?", "Creation of Dalitz plot", JOptionPane.YES_NO_OPTION) == 0) {
                            // After the thread is stopped the reference is cleared, so pressing
                            // Stop again finds null and calls stop on nothing.
                            if (o.p_th_thread != null) o.p_th_thread.stop();
                            o.p_th_thread = null;
                        }
                }
            };
            bt_Stop.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            add(bt_Stop);
        }

        if (bt_Default == null) {
            bt_w = 3 * getFontMetrics(lf).stringWidth("Default values") / 2;
            // Shows o's current values in the fields, then resets several of o's settings to fixed
            // values and rebuilds the plots.
            bt_Default = new TButton("Default values", bt_w, bt_h, lf, col_but) {
                //restore default values
                public void processOnAction() {
                    if (o != null) {
                        // Locking o keeps these reads and writes from interleaving with other code
                        // that synchronizes on o.
                        synchronized (o) {
                            // The fields get o's values as they are before the reset assignments
                            // further down overwrite them, so the displayed texts come from the
                            // old state.
                            val_E.setText(CommonFun.StringFormatDefine(o.Elab, 0.01));
                            val_Ne.setText("" + o.N);
                            val_Nth.setText("" + o.Nth);
                            val_Nfi.setText("" + o.Nfi);
                            val_dEbeam.setText("" + CommonFun.StringFormatDefine(o.dE_table[0][1], 0.01));
                            val_dE.setText("" + CommonFun.StringFormatDefine(o.dE[0], 0.001));
                            val_dth.setText("" + CommonFun.StringFormatDefine(o.dth, 0.01));
                            val_dfi.setText("" + CommonFun.StringFormatDefine(o.dfi, 0.01));
                            // The rnd checkbox is put back to the stored DoMonteCarlo flag,
                            // undoing any change not recorded there.
                            chbox_MonteCarlo.setState(DoMonteCarlo);

                            // The in-Plane, detector and beam-spread flags are copied from their
                            // checkboxes, so o agrees with what the boxes show rather than being
                            // forced to a fixed value.
                            o.inPlane = chbox_inPlane.getState();
                            o.Detector = chbox_Detector.getState();
                            // Fixed reset values: Elab 100, beam-spread table entries 25 and 50,
                            // dE[0] 0, both angular spreads 2, the polar E-theta axis and an empty
                            // Draw_frg3 array.
                            o.Elab = 100;
                            o.dE_table[0][1] = 25;
                            o.dE_table[0][2] = 50;

                            o.dE[0] = 0.;
                            o.dth = 2;
                            o.dfi = 2;
                            o.th_axis = o.th3d;
                            o.draw_dE = chbox_dEbeam.getState();
                            o.Draw_frg3 = new int[]{};

                        }
                        // The plots are rebuilt only after o's lock is released, and only when o
                        // exists.
                        createAllPlots(o);
                    }

                }
            };
            add(bt_Default);
        }

        if (bt_3DView == null) {
            bt_w = getFontMetrics(lf).stringWidth("3D view") + 10;
            // Chooses the 3D axis set from the frame selected in the lab/cm/E-A group and rebuilds
            // the plots.
            bt_3DView = new TButton("3D view", bt_w, bt_h, lf, col_but) {
                //switch the plots to the 3D view
                public void processOnAction() {
                    if (o != null) {
                        synchronized (o) {
                            // With "lab" selected the axis becomes th3d. With "cm" or "E/A"
                            // selected it becomes th3dcm.
                            if (chbox_Elab.getState())
                                o.th_axis = o.th3d;
                            else
                                o.th_axis = o.th3dcm;
                            // Unlike the Default button, this handler calls createAllPlots while
                            // still holding o's lock.
                            createAllPlots(o);
                        }
                    }
                }
            };
        }


        if (bt_2BodyLimits == null) {
            // The label names the composite of fragments 0 and 1 (summed mass and charge) and
            // fragment 2. For example, m = {4, 1, ...} and z = {2, 1, ...} pass mass 5 and charge
            // 3 for the first name. This reads o without a null check.
            String name = new StringBuffer(" Hide 2-body (")
                    .append(NucleusName.getNucleusName(o.m[0] + o.m[1], o.z[0] + o.z[1]))
                    .append(",")
                    .append(NucleusName.getNucleusName(o.m[2], o.z[2]))
                    .append(") locus ").toString();
            // The width comes from this first "Hide" label plus 10 pixels and is not recomputed
            // when the label changes.
            bt_w = getFontMetrics(lf).stringWidth(name) + 10;
            bt_2BodyLimits = new TButton(name, bt_w, bt_h, lf, col_but) {
                //add 2-body final limits to E-th plots
                public void processOnAction() {
                    if (o != null) {
                        // o.inPlane is also written by the in-Plane checkbox and the Default
                        // button, so this toggle flips whatever value those left.
                        o.inPlane = !o.inPlane;
                        // The label is rebuilt from the current o.m and o.z on each press, so a
                        // changed fragment appears in the new text.
                        setLabel(o.inPlane ? new StringBuffer(" Hide 2-body (")
                                .append(NucleusName.getNucleusName(o.m[0] + o.m[1], o.z[0] + o.z[1]))
                                .append(",")
                                .append(NucleusName.getNucleusName(o.m[2], o.z[2]))
                                .append(") locus ").toString() :
                                new StringBuffer(" Display 2-body (")
                                .append(NucleusName.getNucleusName(o.m[0] + o.m[1], o.z[0] + o.z[1]))
                                .append(",")
                                .append(NucleusName.getNucleusName(o.m[2], o.z[2]))
                                .append(") locus ").toString());
                        // Only a repaint is requested here. No createAllPlots call is made.
                        repaint();
                    }
                }
            };
            add(bt_2BodyLimits);
        }

        /*Draw phase-integral for arbitrary configuration of spectator*/
        if (bt_DrawPhaseIntegral == null) {
            bt_w = getFontMetrics(lf_bold).stringWidth(" Phase-space volumes ") + 10;
            bt_DrawPhaseIntegral = new TButton("Phase-space volumes", bt_w, bt_h, lf_bold, col_but) {
                public void processOnAction() {
                    // Without o, the press is ignored before mf is touched.
                    if (o == null) return;
                    // The code is stored before taking the lock, and notify is called inside it,
                    // because notify without holding mf's monitor throws
                    // IllegalMonitorStateException.
                    mf.MessageAndCommandType = 77;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_DrawPhaseIntegral);
        }

        if (map_Proj == null) {
            bt_w = getFontMetrics(lf_bold).stringWidth("Map") + 16;
            // The four Map buttons differ only in their code: projectile 126, target 127, first
            // fragment 124 and second fragment 125.
            map_Proj = new TButton("Map", bt_w, bt_h, lf_bold, col_but) {
                //processing user map requesting
                public void processOnAction() {
                    // Posts command 126 to mf and wakes a waiting thread.
                    mf.MessageAndCommandType = 126;
                    synchronized (mf) {
                        mf.notify();
                    }

                }
            };
            add(map_Proj);
        }

        if (map_Trg == null) {
            bt_w = getFontMetrics(lf_bold).stringWidth("Map") + 16;
            map_Trg = new TButton("Map", bt_w, bt_h, lf_bold, col_but) {
                //processing user map requesting
                public void processOnAction() {
                    // Posts command 127 to mf.
                    mf.MessageAndCommandType = 127;
                    synchronized (mf) {
                        mf.notify();
                    }

                }
            };
            add(map_Trg);
        }
        if (map_Frg1 == null) {
            bt_w = getFontMetrics(lf_bold).stringWidth("Map") + 16;
            map_Frg1 = new TButton("Map", bt_w, bt_h, lf_bold, col_but) {
                //processing user map requesting
                public void processOnAction() {
                    // Posts command 124 to mf.
                    mf.MessageAndCommandType = 124;
                    synchronized (mf) {
                        mf.notify();
                    }

                }
            };
            add(map_Frg1);
        }
        if (map_Frg2 == null) {
            bt_w = getFontMetrics(lf_bold).stringWidth("Map") + 16;
            map_Frg2 = new TButton("Map", bt_w, bt_h, lf_bold, col_but) {
                //processing user map requesting
                public void processOnAction() {
                    // Posts command 125 to mf.
                    mf.MessageAndCommandType = 125;
                    synchronized (mf) {
                        mf.notify();
                    }

                }
            };
            add(map_Frg2);
        }
        if (change_Frg1 == null) {
            // The label is the name for mass o.m[0] and charge o.z[0]. It is set only when the
            // button is created here, and a press posts command 132.
            change_Frg1 = new TButton(NucleusName.getNucleusName(o.m[0], o.z[0]),
                    ch_w, bt_h, lf, col_but) {
                //processing user request
                public void processOnAction() {
                    mf.MessageAndCommandType = 132;
                    synchronized (mf) {
                        mf.notify();
                    }

                }
            };
            add(change_Frg1);
        }
        if (change_Frg2 == null) {
            // Labelled from fragment index 1. A press posts command 133.
            change_Frg2 = new TButton(NucleusName.getNucleusName(o.m[1], o.z[1]),
                    ch_w, bt_h, lf, col_but) {
                //processing user request
                public void processOnAction() {
                    mf.MessageAndCommandType = 133;
                    synchronized (mf) {
                        mf.notify();
                    }

                }
            };
            add(change_Frg2);
        }
        if (change_Frg3 == null) {
            // Labelled from fragment index 2. A press posts command 134.
            change_Frg3 = new TButton(NucleusName.getNucleusName(o.m[2], o.z[2]),
                    ch_w, bt_h, lf, col_but) {
                //processing user request
                public void processOnAction() {
                    mf.MessageAndCommandType = 134;
                    synchronized (mf) {
                        mf.notify();
                    }

                }
            };
            add(change_Frg3);
        }

        if (bt_ErelFilter == null) {
            java.awt.FontMetrics fm = getFontMetrics(lf_bold);
            // The width is taken from the bold font at one and a half times the text width, while
            // the label itself is drawn in lf.
            bt_w = 3 * fm.stringWidth("Relative energy filter") / 2;
            bt_ErelFilter = new TButton("Relative energy filter", bt_w, bt_h, lf, col_but) {
                //processing user request
                public void processOnAction() {
                    // Posts command 13 to mf.
                    mf.MessageAndCommandType = 13;
                    synchronized (mf) {
                        mf.notify();
                    }

                }
            };
            add(bt_ErelFilter);
        }


        //------------plot buttons------------------------------------
        if (E_th_normal_plot == null) {
            // With theta set to "th" the label reads "E - th (normal)". Width is the lf text width
            // plus 10 pixels.
            bt_w = getFontMetrics(lf).stringWidth(new StringBuffer("E - ").append(theta).append(" (normal)").toString()) + 10;
            E_th_normal_plot = new TButton(new StringBuffer("E - ").append(theta).append(" (normal)").toString(), bt_w, bt_h, lf, col_but) {
                //processing user request
                public void processOnAction() {
                    // Each of the four plot-type buttons differs only in which of o's axis objects
                    // it puts in th_axis before rebuilding. These handlers do not check o for
                    // null.
                    o.th_axis = o.th;
                    createAllPlots(o);

                }
            };
            add(E_th_normal_plot);
        }
        if (E_th_polar_plot == null) {
            bt_w = getFontMetrics(lf).stringWidth(new StringBuffer("E - ").append(theta).append(" (polar)").toString()) + 10;
            E_th_polar_plot = new TButton(new StringBuffer("E - ").append(theta).append(" (polar)").toString(), bt_w, bt_h, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    // Chooses the polar E-theta axis, the same th3d that Default and the lab-frame
                    // 3D view use.
                    o.th_axis = o.th3d;
                    createAllPlots(o);

                }
            };
            add(E_th_polar_plot);
        }
        if (EE_plot == null) {
            bt_w = getFontMetrics(lf).stringWidth("E(i) -  E(j)") + 10;
            EE_plot = new TButton("E(i) -  E(j)", bt_w, bt_h, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    // Chooses the energy-versus-energy axis object.
                    o.th_axis = o.thEphi;
                    createAllPlots(o);

                }
            };
            add(EE_plot);
        }
        if (th_th_plot == null) {
            bt_w = getFontMetrics(lf).stringWidth(new StringBuffer().append(theta).append("(i) -  ").append(theta).append("(j)").toString()) + 10;
            th_th_plot = new TButton(new StringBuffer().append(theta).append("(i) -  ").append(theta).append("(j)").toString(), bt_w, bt_h, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    // Chooses the angle-versus-angle axis object.
                    o.th_axis = o.th_thethi;
                    createAllPlots(o);

                }
            };
            add(th_th_plot);
        }


        if (bt_A1_pl == null) {
            // Raises the mass at index 0 by one, keeping o.m[0], its text field and the downstream
            // state in step.
            bt_A1_pl = new TButton("+", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    // The upper bound is inclusive: 99 becomes 100, and a press at 100 is ignored.
                    if (o.m[0] >= 100) return;
                    // The value changes only when the field currently holds an integer. The
                    // pre-increment updates o.m[0] and produces the new text in one expression,
                    // and FocusLost then runs for index 0.
                    if (isInteger0(val_A[0].getText())) {
                        val_A[0].setText("" + (++o.m[0]));
                        FocusLost(0);
                    }
                    // These last steps run even when the field was not an integer and nothing
                    // changed, so the decay menu reset (when enabled) and command 17 are always
                    // issued once the bound check passes.
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_A1_pl);
        }
        if (bt_A1_mn == null) {
            bt_A1_mn = new TButton("-", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    // The lower bound is 0: 1 becomes 0, and a press at 0 is ignored.
                    if (o.m[0] <= 0) return;
                    if (isInteger0(val_A[0].getText())) {
                        val_A[0].setText("" + (--o.m[0]));
                        FocusLost(0);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_A1_mn);
        }
        if (bt_Z1_pl == null) {
            bt_Z1_pl = new TButton("+", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    // Charge 0 can rise up to the smaller of o.Z[0] and maxZ - 1. For example,
                    // with o.Z[0] = 6 and a larger limit, 5 becomes 6 and then further presses are
                    // ignored.
                    if (o.z[0] >= ThreeBodyFramePlot.maxZ - 1 || o.z[0] >= o.Z[0]) return;
                    if (isInteger0(val_Z[0].getText())) {
                        val_Z[0].setText("" + (++o.z[0]));
                        FocusLost(0);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_Z1_pl);
        }
        if (bt_Z1_mn == null) {
            bt_Z1_mn = new TButton("-", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    // Charge 0 can fall to 0 and no lower.
                    if (o.z[0] <= 0) return;
                    if (isInteger0(val_Z[0].getText())) {
                        val_Z[0].setText("" + (--o.z[0]));
                        FocusLost(0);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_Z1_mn);
        }
        if (bt_A2_pl == null) {
            // Same as the index-0 mass buttons, applied to o.m[1] and val_A[1].
            bt_A2_pl = new TButton("+", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    if (o.m[1] >= 100) return;
                    if (isInteger0(val_A[1].getText())) {
                        val_A[1].setText("" + (++o.m[1]));
                        FocusLost(1);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_A2_pl);
        }
        if (bt_A2_mn == null) {
            bt_A2_mn = new TButton("-", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    if (o.m[1] <= 0) return;
                    if (isInteger0(val_A[1].getText())) {
                        val_A[1].setText("" + (--o.m[1]));
                        FocusLost(1);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_A2_mn);
        }
        if (bt_Z2_pl == null) {
            bt_Z2_pl = new TButton("+", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    // Charge 1 is capped by o.Z[1] as well as by maxZ - 1.
                    if (o.z[1] >= ThreeBodyFramePlot.maxZ - 1 || o.z[1] >= o.Z[1]) return;
                    if (isInteger0(val_Z[1].getText())) {
                        val_Z[1].setText("" + (++o.z[1]));
                        FocusLost(1);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_Z2_pl);
        }
        if (bt_Z2_mn == null) {
            bt_Z2_mn = new TButton("-", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    // Charge 1 can fall to 0 and no lower.
                    if (o.z[1] <= 0) return;
                    if (isInteger0(val_Z[1].getText())) {
                        val_Z[1].setText("" + (--o.z[1]));
                        FocusLost(1);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_Z2_mn);
        }
        if (bt_a1_pl == null) {
            // The lower-case a1/z1 buttons edit index 2, with the same 0..100 mass range.
            bt_a1_pl = new TButton("+", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    if (o.m[2] >= 100) return;
                    if (isInteger0(val_A[2].getText())) {
                        val_A[2].setText("" + (++o.m[2]));
                        FocusLost(2);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_a1_pl);
        }
        if (bt_a1_mn == null) {
            bt_a1_mn = new TButton("-", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    if (o.m[2] <= 0) return;
                    if (isInteger0(val_A[2].getText())) {
                        val_A[2].setText("" + (--o.m[2]));
                        FocusLost(2);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_a1_mn);
        }
        if (bt_z1_pl == null) {
            bt_z1_pl = new TButton("+", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    // Charge 2 cannot exceed the combined charge of indexes 0 and 1. For example,
                    // z[0] = 2 and z[1] = 3 allow z[2] up to 5.
                    if (o.z[2] >= ThreeBodyFramePlot.maxZ - 1 || o.z[2] >= o.z[0] + o.z[1]) return;
                    if (isInteger0(val_Z[2].getText())) {
                        val_Z[2].setText("" + (++o.z[2]));
                        FocusLost(2);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_z1_pl);
        }
        if (bt_z1_mn == null) {
            bt_z1_mn = new TButton("-", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    if (o.z[2] <= 0) return;
                    if (isInteger0(val_Z[2].getText())) {
                        val_Z[2].setText("" + (--o.z[2]));
                        FocusLost(2);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_z1_mn);
        }
        if (bt_a2_pl == null) {
            // Index 3 mass buttons, same 0..100 range as the others.
            bt_a2_pl = new TButton("+", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    if (o.m[3] >= 100) return;
                    if (isInteger0(val_A[3].getText())) {
                        val_A[3].setText("" + (++o.m[3]));
                        FocusLost(3);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_a2_pl);
        }
        if (bt_a2_mn == null) {
            bt_a2_mn = new TButton("-", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    if (o.m[3] <= 0) return;
                    if (isInteger0(val_A[3].getText())) {
                        val_A[3].setText("" + (--o.m[3]));
                        FocusLost(3);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_a2_mn);
        }
        if (bt_z2_pl == null) {
            bt_z2_pl = new TButton("+", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    // Charge 3 is limited to what is left after index 2. For example, z = {3, 2,
                    // 4, ...} allows z[3] at most 1, and if z[2] already equals z[0] + z[1] no
                    // increase is possible.
                    if (o.z[3] >= ThreeBodyFramePlot.maxZ - 1 || o.z[3] >= o.z[0] + o.z[1] - o.z[2])
                        return;
                    if (isInteger0(val_Z[3].getText())) {
                        val_Z[3].setText("" + (++o.z[3]));
                        FocusLost(3);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_z2_pl);
        }
        if (bt_z2_mn == null) {
            bt_z2_mn = new TButton("-", w_scroll, w_scroll, lf, col_bg_main) {
                //processing user request
                public void processOnAction() {
                    // Charge 3 can fall to 0 and no lower.
                    if (o.z[3] <= 0) return;
                    if (isInteger0(val_Z[3].getText())) {
                        val_Z[3].setText("" + (--o.z[3]));
                        FocusLost(3);
                    }
                    if (Configuration.USE_URANIA_INTERFACE)
                        ResetDecayMenu();
                    mf.MessageAndCommandType = 17;
                    synchronized (mf) {
                        mf.notify();
                    }
                }
            };
            add(bt_z2_mn);
        }


    }


    /**
     * Creates the frame radio group (lab, cm, E/A), the display toggles, the add/new drawing pair
     * and the random-sampling toggle, each at most once. Most handlers copy the box state into o
     * and rebuild the plots.
     */
    public void createCheckBoxs() {
        //create group of checkboxs
        if (chbox_gr == null) chbox_gr = new CheckboxGroup();
        if (chbox_Elab == null) {
            // Each frame box in the group sets o.kinem to its own constant and rebuilds the plots.
            chbox_Elab = new TCheckbox("lab", chbox_gr, true, w_chbox, w_chbox) {
                //processing user request
                public void processOnChange(ItemEvent e) {
                    // Acts only when this box is now the selected one and o exists, so a
                    // deselection event changes nothing.
                    if (getState() && o != null) {
                        o.kinem = _3BodyKinematics.lab;
                        createAllPlots(o);
                        repaint();
                    }
                }
            };
            chbox_Elab.setBackground(col_bg_dialog);
            add(chbox_Elab);
        }

        if (chbox_Ecm == null) {
            chbox_Ecm = new TCheckbox("cm", chbox_gr, true, w_chbox, w_chbox) {
                //processing user request
                public void processOnChange(ItemEvent e) {
                    if (getState() && o != null) {
                        o.kinem = _3BodyKinematics.cm;
                        createAllPlots(o);
                        repaint();
                    }
                }
            };
            chbox_Ecm.setBackground(col_bg_dialog);
            add(chbox_Ecm);
        }
        if (chbox_EA == null) {
            chbox_EA = new TCheckbox("E/A", chbox_gr, false, w_chbox, w_chbox) {
                //processing user request
                public void processOnChange(ItemEvent e) {
                    if (getState() && o != null) {
                        o.kinem = _3BodyKinematics.E_A;
                        createAllPlots(o);
                        repaint();
                    }
                }
            };
            chbox_EA.setBackground(col_bg_dialog);
            add(chbox_EA);
        }
        // Not in a group: each click copies the state into o.inPlane, the same flag toggled by the
        // 2-body locus button.
        if (chbox_inPlane == null) {
            chbox_inPlane = new TCheckbox("in Plane", true, w_chbox, w_chbox) {
                //processing user request
                public void processOnChange(ItemEvent e) {
                    if (o != null) {
                        o.inPlane = getState();
                        createAllPlots(o);
                        repaint();
                    }
                }
            };
            chbox_inPlane.setBackground(col_bg_dialog);
            add(chbox_inPlane);
        }
        // Copies its state into o.draw_dE and rebuilds the plots. The Default button also reads
        // this box into o.draw_dE.
        if (chbox_dEbeam == null) {
            chbox_dEbeam = new TCheckbox("", false, w_chbox, w_chbox) {
                //processing user request
                public void processOnChange(ItemEvent e) {
                    if (o != null) {
                        o.draw_dE = getState();
                        createAllPlots(o);
                        repaint();
                    }
                }
            };
            chbox_dEbeam.setBackground(col_bg_dialog);
            add(chbox_dEbeam);
        }
        // Copies its state into o.Detector and rebuilds the plots.
        if (chbox_Detector == null) {
            chbox_Detector = new TCheckbox("", false, w_chbox, w_chbox) {
                //processing user request
                public void processOnChange(ItemEvent e) {
                    if (o != null) {
                        o.Detector = getState();
                        createAllPlots(o);
                        repaint();
                    }

                }
            };
            chbox_Detector.setBackground(col_bg_dialog);
            add(chbox_Detector);
        }
        //create group of checkboxs
        chbox_draw = new CheckboxGroup();
        // Both add and new start unselected, so DrawNewKinematicsOnTheSamePlot keeps its initial
        // false until one of them is clicked.
        if (chbox_add == null) {
            chbox_add = new TCheckbox("", chbox_draw, false, w_chbox, w_chbox) {
                //processing user request
                public void processOnChange(ItemEvent e) {
                    // Selecting "add" with o present gives true, so later draws overlay old
                    // curves. When o is null the flag is forced to true.
                    DrawNewKinematicsOnTheSamePlot = getState() || o == null;
                }
            };
            chbox_add.setBackground(col_bg_dialog);
            add(chbox_add);
        }
        if (chbox_new == null) {
            chbox_new = new TCheckbox("", chbox_draw, false, w_chbox, w_chbox) {
                //processing user request
                public void processOnChange(ItemEvent e) {
                    // Selecting "new" gives false, so the plots are cleared on each draw. A null o
                    // still forces true.
                    DrawNewKinematicsOnTheSamePlot = !getState() || o == null;
                }
            };
            chbox_new.setBackground(col_bg_dialog);
            add(chbox_new);
        }

        if (chbox_MonteCarlo == null) {
            // Starts from DoMonteCarlo and writes every change back to it. No replot is triggered.
            chbox_MonteCarlo = new TCheckbox("rnd", DoMonteCarlo, w_chbox, w_chbox) {
                //processing user request
                public void processOnChange(ItemEvent e) {
                    DoMonteCarlo = getState();
                }
            };
            chbox_MonteCarlo.setBackground(col_bg_dialog);
            add(chbox_MonteCarlo);
        }

    }

    /**
     * Each field receives bt_RedrawPlots, so createButtons has to run first for the fields to get
     * the button rather than null. Each handler parses and clamps the text, stores it in o,
     * rewrites the text and restores the caret.
     */
    public void createTextFields() {
        if (val_E == null) {
            val_E = new TEdit(w_textfield, h_textfield, col_bg_main, bt_RedrawPlots) {  //energy

                public void textValueChanged(TextEvent e) {
                    // The caret is saved because setText replaces the text, and restoring it keeps
                    // the cursor where the user was typing.
                    int c = getCaretPosition();
                    // Clamped to 0..maxE. Text that does not parse, such as a lone "-", becomes 50
                    // immediately.
                    o.Elab = doubleValueChanged(getText(), 0, ThreeBodyFramePlot.maxE, 50, null);
                    // The stored value is written back, so an out-of-range entry is replaced by
                    // the bound it was clamped to.
                    setText(CommonFun.StringFormatDefine(o.Elab, 0.01));
                    // If the rewritten text is shorter than the saved position, setCaretPosition
                    // may fail.
                    setCaretPosition(c);
                }
            };
            add(val_E);
        }
        if (val_Ne == null) {
            val_Ne = new TEdit(w_textfield, h_textfield, col_bg_main, bt_RedrawPlots) {

                public void textValueChanged(TextEvent e) {
                    int mx = 500, c = getCaretPosition();
                    // Range 25..500, default 100. The cast truncates, so "99.7" gives 99, "10"
                    // gives 25 and "abc" gives 100.
                    o.N = (int) doubleValueChanged(getText(), 25, mx, 100, null);
                    setText(o.N + "");
                    setCaretPosition(c);
                }
            };
            add(val_Ne);
        }
        if (val_Nth == null) {
            val_Nth = new TEdit(w_textfield, h_textfield, col_bg_main, bt_RedrawPlots) {

                public void textValueChanged(TextEvent e) {
                    int mx = 2000, c = getCaretPosition();
                    // Range 10..2000, default 50, truncated to an int.
                    o.Nth = (int) doubleValueChanged(getText(), 10, mx, 50, null);
                    setText(o.Nth + "");
                    setCaretPosition(c);
                }
            };
            add(val_Nth);
        }
        if (val_Nfi == null) {
            val_Nfi = new TEdit(w_textfield, h_textfield, col_bg_main, bt_RedrawPlots) {

                public void textValueChanged(TextEvent e) {
                    int mx = 2000, c = getCaretPosition();
                    // Same range and default as the theta point count.
                    o.Nfi = (int) doubleValueChanged(getText(), 10, mx, 50, null);
                    setText(o.Nfi + "");
                    setCaretPosition(c);
                }
            };
            add(val_Nfi);
        }
        if (val_dEbeam == null) {
            val_dEbeam = new TEdit(w_textfield, h_textfield, col_bg_main, bt_RedrawPlots) {

                public void textValueChanged(TextEvent e) {
                    int c = getCaretPosition();
                    // Capped at half of maxE. The fallback is 1% of o.E_table[0][0], e.g. 200
                    // gives 2.
                    o.dE_table[0][1] = doubleValueChanged(getText(), 0, ThreeBodyFramePlot.maxE / 2, o.E_table[0][0] / 100, null);
                    setText(CommonFun.StringFormatDefine(o.dE_table[0][1], 0.01));
                    setCaretPosition(c);
                }
            };
            add(val_dEbeam);
        }
        if (val_dE == null) {
            val_dE = new TEdit(w_textfield, h_textfield, col_bg_main, bt_RedrawPlots) {

                public void textValueChanged(TextEvent e) {
                    int c = getCaretPosition();
                    // The fallback is 0.1% of o.E_table[0][0], e.g. 200 gives 0.2, and the value
                    // is shown with the finer 0.001 step.
                    o.dE[0] = doubleValueChanged(getText(), 0, ThreeBodyFramePlot.maxE, o.E_table[0][0] / 1000, null);
                    setText(CommonFun.StringFormatDefine(o.dE[0], 0.001));
                    setCaretPosition(c);
                }
            };
            add(val_dE);
        }
        if (val_dth == null) {
            val_dth = new TEdit(w_textfield, h_textfield, col_bg_main, bt_RedrawPlots) {

                public void textValueChanged(TextEvent e) {
                    int c = getCaretPosition();
                    // Angular spread in theta: range 0..30, default 1.
                    o.dth = doubleValueChanged(getText(), 0, 30, 1, null);
                    setText(CommonFun.StringFormatDefine(o.dth, 0.01));
                    setCaretPosition(c);
                }

            };
            add(val_dth);
        }
        if (val_dfi == null) {
            val_dfi = new TEdit(w_textfield, h_textfield, col_bg_main, bt_RedrawPlots) {

                public void textValueChanged(TextEvent e) {
                    int c = getCaretPosition();
                    // Angular spread in phi: range 0..90, default 1.
                    o.dfi = doubleValueChanged(getText(), 0, 90, 1, null);
                    setText(CommonFun.StringFormatDefine(o.dfi, 0.01));
                    setCaretPosition(c);
                }
            };
            add(val_dfi);
        }


    }

    //real root of y^3 + p*y + q = 0 by Newton iteration after rescaling
    public static double cubic(double p, double q) {
        // t tracks the scale factor: the root is computed for a rescaled equation and multiplied
        // back by t at the end.
        double t = 1, y;
        // Replacing p by 4p and q by 8q gives an equation whose root is twice the old one, so t
        // halves. The loop stops once 1 + p + q <= 0, so the cubic is not positive at 1. Example:
        // p = 0, q = -0.1 scales twice to q = -6.4 with t = 0.25.
        while (q + p > -1) {
            p *= 4;
            q *= 8;
            t *= .5;
        }
        // The opposite scaling (root halved, t doubled) runs until 8 + 2p + q >= 0, so the cubic
        // is not negative at 2. Together with the previous loop this brackets a root between 1 and
        // 2.
        while (q + p + p < -8) {
            p *= .25;
            q *= .125;
            t *= 2;
        }
        // Newton's method starts in the middle of that bracket.
        y = 1.5;
        // Nine fixed Newton steps with no convergence test. For the example above the rescaled
        // root is about 1.857.
        int i = 9;
        while (--i >= 0) y -= (y * (y * y + p) + q) / (3 * y * y + p);
        // Undoes the scaling: 1.857 * 0.25 is about 0.464, the real cube root of 0.1, which solves
        // y^3 - 0.1 = 0.
        return y * t;
    }


    //takes string, check its double value and fits it in range minV(U) and maxV(U).
    //null strings are not allowed
    public double doubleValueChanged(String st, double minV, double maxV, double defaultvalue, TextField tf) {
        // Returns the value parsed from st, clamped to the range, or defaultvalue when st does not
        // parse. When tf is given, the result is also written into it.
        double value;
        try {
            // Parsing goes through Float, so the result has float precision before widening: "0.1"
            // comes back as about 0.10000000149. A null st throws NullPointerException, which is
            // not caught here.
            value = Float.valueOf(st).doubleValue();
            // The maximum is applied before the minimum, so if minV exceeds maxV the result is
            // minV. Example: 600 with range 25..500 becomes 500.
            if (value > maxV) value = maxV;
            if (value < minV) value = minV;
        } catch (NumberFormatException e) {
            // The default is returned as given and is not clamped, so it can lie outside
            // minV..maxV.
            value = defaultvalue;
        }
        // The optional field always shows the value with the 0.01 step, whatever precision the
        // caller stores.
        if (tf != null) tf.setText(CommonFun.StringFormatDefine(value, 0.01));
        return value;
    }

    //draws big 3D kind frame
    public void draw3DFrame(Graphics g, int x, int y, int w, int h) {
        // Draws two-pixel lines on the top and left edges in the dark color, an outer line on x, y
        // and an inner one 1 pixel inside.
        g.setColor(col_frame_dark);  //from top left
        g.drawLine(x + 1, y + 1, x + w - 1, y + 1);
        g.drawLine(x + 1, y + 1, x + 1, y + h - 1);
        g.drawLine(x, y, x + w, y);
        g.drawLine(x, y, x, y + h);
        // The right and bottom edges get the light color, also two pixels thick. For x = 10, y =
        // 20, w = 100, h = 50 they fall on columns 109 and 110 and rows 69 and 70, so dark
        // top-left and light bottom-right give an inset look.
        g.setColor(col_frame_light);  //from bottom right
        g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 1);
        g.drawLine(x + w, y, x + w, y + h);
        g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
        g.drawLine(x, y + h, x + w, y + h);

    }

}
