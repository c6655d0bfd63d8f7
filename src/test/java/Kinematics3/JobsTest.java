/*
 * Drives the applet through its own buttons, checkboxes, edit fields, menus and dialogs, and
 * checks what it computes: reaction balance and Qtot, beam energy conversions, fragment limits,
 * events from the grid and from random sampling, and the phase-space volumes and their exports.
 * Each test starts a fresh applet with AppletHost.start. Modal dialogs are opened with pressLater
 * and awaited with waitShown, and tests that post to scripts call listen before reading the
 * request with take. Index 0 of o.M and o.Z is the projectile and index 1 the target; o.m and o.z
 * hold the three exit fragments.
 */
package Kinematics3;

import static Kinematics3.AppletHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.junit.Test;

import java.awt.Button;

/** One test for each job of the applet, driven through its own controls. */
public class JobsTest {

    /** Fragment energies of the in-plane events sum to Elab - Qtot, their momenta to the beam's. */
    static void assertConserved(_3BodyKinematics o, int k) {
        // For slot k the three fragment energies and momentum components are summed. pz uses cos
        // th and px uses sin th cos fi, so px sums to zero only for events in one plane.
        double energy = 0, pz = 0, px = 0;
        for (int i = 0; i < 3; i++) {
            energy += o.e[i][k];
            pz += o.p[i][k] * Math.cos(o.th[i][k]);
            px += o.p[i][k] * Math.sin(o.th[i][k]) * Math.cos(o.fi[i][k]);
            // Each energy must match its momentum through 41.80158761 p^2 / (2 m), the same factor
            // that links P0 to Elab in beamEnergyInLabCmAndPerNucleon.
            assertEquals(o.e[i][k], 41.80158761 * o.p[i][k] * o.p[i][k] / (2 * o.m[i]), 1e-6);
        }
        // With the start reaction, Elab 40 and Qtot 7.3665, the three energies must sum to
        // 32.6335; pz must equal the beam's P0 and px must be 0.
        assertEquals(o.Elab - o.Qtot, energy, 1e-6);
        assertEquals(o.P0, pz, 1e-6);
        assertEquals(0, px, 1e-6);
    }

    /**
     * The timeout is in milliseconds: two minutes for both starts and the loading of the map
     * image.
     */
    @Test(timeout = 120000)
    public void initReadsTheReactionAndMassTable() throws Exception {
        ThreeBodyKinematics applet = start();
        // 4He + 12C -> 4He + 4He + 8Be: fragment 3 follows from balance
        assertEquals(8, applet.o.m[2]);
        assertEquals(4, applet.o.z[2]);
        // Qtot = 2 * 2.4249 + 4.9416 - (2.4249 + 0) MeV from the table: the energy the reaction takes
        assertEquals(7.3665, applet.o.Qtot, 1e-4);
        // Ecm = Elab * 12 / (4 + 12) = 40 * 0.75 = 30; the same ratio gives 15 for Elab 20 below.
        assertEquals(40, applet.o.Elab, 1e-9);
        assertEquals(30, applet.o.Ecm, 1e-9);
        // Mg, the last row of the table, is read from it, not approximated
        applet.o.Z[0] = 12; applet.o.M[0] = 24;
        // The entry-channel arrays are changed directly and getQgg is run again on them.
        applet.getQgg(applet.o);
        assertFalse(applet.MassApproximated);
        // a map image that can't be decoded gives way to the grey placeholder
        listen();
        ThreeBodyKinematics noMap = start(new ThreeBodyKinematics(), "MAP", "missing.gif");
        assertEquals(300, noMap.mapframe.img_w);
        assertEquals(195, noMap.mapframe.img_h);
    }

    @Test
    public void massAndChargeButtonsRebalanceTheExitChannel() throws Exception {
        ThreeBodyKinematics applet = start();
        _3BodyKinematics o = applet.o;
        press(button(applet, "bt_A1_pl"));                     // 5He + 12C -> 4He + 4He + 9Be
        assertEquals(5, o.M[0]);
        assertEquals(9, o.m[2]);
        // Built as in init, from the exit-channel table values minus the entry channel's, with 12C
        // adding nothing.
        assertEquals(2 * 2.4249 + 11.3484 - 11.231, o.Qtot, 1e-4);
        press(button(applet, "bt_Z2_mn"));                     // 5He + 12B -> 4He + 4He + 9Li
        assertEquals(5, o.Z[1]);
        assertEquals(3, o.z[2]);
        // Fragment 3 absorbs the change: m[1] goes from 4 to 5 while m[2] drops from 9 to 8.
        press(button(applet, "bt_a2_pl"));                     // fragment 2 grows: 5He + 12B -> 4He + 5He + 8Li
        assertEquals(5, o.m[1]);
        assertEquals(8, o.m[2]);
        // The locus is still shown after these changes, and its button offers Hide, the action the
        // next press would take.
        assertTrue(applet.Show2BodyLimits && button(applet, "bt_2BodyLimits").getLabel().startsWith(" Hide"));
        press(button(applet, "bt_z1_mn"));                     // fragment 1 loses a charge: 4H, and 8Be takes it
        assertEquals(1, o.z[0]);
        assertEquals(4, o.z[2]);
        // Whatever the button, mass and charge balance: 5 + 12 = 4 + 5 + 8 and 2 + 5 = 1 + 2 + 4.
        assertEquals(o.M[0] + o.M[1], o.m[0] + o.m[1] + o.m[2]);
        assertEquals(o.Z[0] + o.Z[1], o.z[0] + o.z[1] + o.z[2]);
    }

    @Test
    public void mapClickChoosesTheTarget() throws Exception {
        ThreeBodyKinematics applet = start();
        press(button(applet, "map_Trg"));
        MapFrame map = applet.mapframe;
        assertTrue(map.isVisible());
        // the middle of the square of 13C: N = 7, Z = 6
        int x = map.left + (int) Math.round((7 + 0.5) * map.img_w / applet.mapNmax);
        int y = map.top + (int) Math.round((1 - (6 + 0.5) / applet.mapZmax) * map.img_h);
        // The listeners are called directly with a single click at (x, y); that one click both
        // picks the target and hides the map.
        for (MouseListener l : map.getMouseListeners())
            l.mouseClicked(new MouseEvent(map, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
        assertFalse(map.isVisible());
        assertEquals(13, applet.o.M[1]);
        assertEquals(6, applet.o.Z[1]);
        assertEquals(9, applet.o.m[2]);             // 9Be
        // Exit 4He, 4He and 9Be against the entry 4He + 13C, with table values used as in init.
        assertEquals(2 * 2.4249 + 11.3484 - 2.4249 - 3.125, applet.o.Qtot, 1e-4);
    }

    @Test
    public void beamEnergyInLabCmAndPerNucleon() throws Exception {
        ThreeBodyKinematics applet = start();
        _3BodyKinematics o = applet.o;
        // The three boxes switch what val_E shows and accepts: lab energy, centre-of-mass energy,
        // or energy per projectile nucleon.
        click(box(applet, "chbox_Elab"), true);
        assertEquals(40, number(edit(applet, "val_E").getText()), 1e-9);
        enter(edit(applet, "val_E"), "20");
        assertEquals(20, o.Elab, 1e-9);
        assertEquals(15, o.Ecm, 1e-9);
        // P0 from Elab 20 and projectile mass 4: sqrt(2 * 4 * 20 / 41.80158761).
        assertEquals(Math.sqrt(2 * 4 * 20 / 41.80158761), o.P0, 1e-9);
        click(box(applet, "chbox_Ecm"), true);
        assertEquals(15, number(edit(applet, "val_E").getText()), 1e-9);
        enter(edit(applet, "val_E"), "30");
        // 30 in the centre of mass gives Elab = 30 * 16 / 12 = 40.
        assertEquals(40, o.Elab, 1e-9);
        click(box(applet, "chbox_EA"), true);
        // Per nucleon 40 / 4 = 10; entering 5 then gives Elab 5 * 4 = 20.
        assertEquals(10, number(edit(applet, "val_E").getText()), 1e-9);
        enter(edit(applet, "val_E"), "5");
        assertEquals(20, o.Elab, 1e-9);
        enter(edit(applet, "val_E"), "five");                // no number: nothing changes
        assertEquals(20, o.Elab, 1e-9);
        assertEquals(15, o.Ecm, 1e-9);
    }

    @Test
    public void fragmentDialogFixesEnergyAngleAndExcitation() throws Exception {
        ThreeBodyKinematics applet = start();
        MessageFrame mf = applet.mf;
        // Cancel takes back what was entered
        Thread dialog = pressLater(button(applet, "change_Frg1"));
        waitShown(mf.ChangeDialog);
        // Entered values take effect at once (ex[0] is 3 before Ok in the second pass), so Cancel
        // has to put them back.
        enter((additional.TEdit) mf.val_eps, "3");
        enter((additional.TEdit) mf.val_emin, "5");
        press(mf.bt_Cancel_ch);
        // Waits at most 10 seconds for the pressing thread, which returns once the dialog closes.
        dialog.join(10000);
        assertEquals(0, applet.o.ex[0], 0);
        assertEquals(7.3665, applet.o.Qtot, 1e-4);
        assertEquals(applet.o.emin_kin[0], applet.o.emin[0], 0);
        _3BodyKinematics o = applet.o;
        dialog = pressLater(button(applet, "change_Frg1"));
        waitShown(mf.ChangeDialog);
        assertEquals("4He ejectile", mf.lb_nucl.getText());
        enter((additional.TEdit) mf.val_eps, "3");
        assertEquals(3, o.ex[0], 1e-9);
        // An excitation of 3 in fragment 1 adds straight to Qtot: 7.3665 + 3.
        assertEquals(7.3665 + 3, o.Qtot, 1e-4);
        click(mf.ch_efix, true);
        // Entering energy 10 and angle 30 gives windows around them: 9..11 in energy and 25..35
        // degrees in angle.
        enter((additional.TEdit) mf.val_e_fixed, "10");
        click(mf.ch_thfix, true);
        enter((additional.TEdit) mf.val_th_fixed, "30");
        press(mf.bt_Ok_ch);
        dialog.join(10000);
        assertFalse(mf.ChangeDialog.isVisible());
        // fixed[i][0] marks energy and fixed[i][1] angle; fixed[0][2] stays false.
        assertTrue(o.fixed[0][0] && o.fixed[0][1] && !o.fixed[0][2]);
        assertEquals(9, o.emin[0], 1e-6);
        assertEquals(11, o.emax[0], 1e-6);
        // thmin and thmax are in radians, and radTodeg turns them into degrees for the comparison.
        assertEquals(25, o.thmin[0] * applet.radTodeg, 1e-4);
        assertEquals(35, o.thmax[0] * applet.radTodeg, 1e-4);
        // a fixed fragment 1 leaves no 2-body locus to show
        assertTrue(applet.CanNotShow2BodyLimits);
        assertFalse(button(applet, "bt_2BodyLimits").isEnabled());
    }

    @Test
    public void relativeEnergyFilterDialog() throws Exception {
        ThreeBodyKinematics applet = start();
        MessageFrame mf = applet.mf;
        Thread dialog = pressLater(button(applet, "bt_ErelFilter"));
        waitShown(mf.RelEnergyFilterDialog);
        // Before any pair is chosen, the label already names 4He and 8Be, fragments 1 and 3.
        assertEquals("relative energy of 4He - 8Be fragments", mf.lb_en_ch2.getText());
        // The minimum field stays disabled until a pair is chosen with ch_erel_13.
        assertFalse(mf.val_erel_min.isEnabled());
        click(mf.ch_erel_13, true);
        assertEquals(13, applet.iErel);
        assertTrue(mf.val_erel_min.isEnabled());
        enter((additional.TEdit) mf.val_erel_max, "2");
        enter((additional.TEdit) mf.val_erel_min, "5");  // kept below the maximum
        assertEquals(2, applet.ErelMax, 1e-6);
        // A minimum of 5 above the maximum 2 is not kept: ErelMin ends at 1.9, just under ErelMax.
        assertEquals(1.9, applet.ErelMin, 1e-6);
        press(mf.bt_Ok_en);
        dialog.join(10000);
        assertFalse(mf.RelEnergyFilterDialog.isVisible());
        // Ok leaves random sampling switched on.
        assertTrue(applet.DoMonteCarlo);
    }

    /** The applet with its drawn events recorded. */
    static class Recorded extends ThreeBodyKinematics {
        /**
         * Parallel lists: entry n of slots is the index k at which event n sits in the per-event
         * arrays of entry n of events.
         */
        final List<_3BodyKinematics> events = new ArrayList<>();
        final List<Integer> slots = new ArrayList<>();

        void clear() {
            events.clear();
            slots.clear();
        }

        @Override
        public void drawEventOnNormalPlot(Color color, int k, _3BodyKinematics kin, boolean filled) {
            if (filled) {                           // the 2-body locus draws its points unfilled
                // The event is recorded through getClone together with k; assertConserved later
                // reads slot k of that record.
                events.add(kin.getClone());
                slots.add(k);
            }
            // The draw still goes through, so plotting carries on as usual.
            super.drawEventOnNormalPlot(color, k, kin, filled);
        }
    }

    @Test(timeout = 120000)
    public void drawKinematicsComputesEventsAndTellsTheServer() throws Exception {
        // Drawing also sends the reaction to three_body_save.php, so the server has to be
        // listening first.
        listen();
        Recorded applet = start(new Recorded());
        MessageFrame mf = applet.mf;
        click(box(applet, "chbox_MonteCarlo"), false);      // the in-plane grid
        // Reset first, so the wait below sees the 123 that this run sets rather than a value left
        // from startup.
        mf.lastCommand = 0;
        press(button(applet, "bt_RedrawPlots"));
        String query = take("three_body_save.php")[0];
        // Projectile, target and the first two fragments as Z and A pairs, then ELAB with two
        // decimals and the three excitations with one.
        assertEquals("ZP=2&AP=4&ZT=6&AT=12&Z1=2&A1=4&Z2=2&A2=4&ELAB=40.00&EX1=0.0&EX2=0.0&EX3=0.0", query);
        waitUntil(() -> mf.lastCommand == 123);
        synchronized (mf) {
            // The in-plane grid must give over 100 events, and every one must conserve energy and
            // momentum.
            assertTrue(applet.events.size() > 100);
            for (int i = 0; i < applet.events.size(); i++) assertConserved(applet.events.get(i), applet.slots.get(i));
        }
        assertTrue(button(applet, "bt_RedrawPlots").isEnabled());
        // the random sampling, stopped while it runs
        enter(edit(applet, "val_Ne"), "10000");
        enter(edit(applet, "val_Nth"), "10000");
        click(box(applet, "chbox_MonteCarlo"), true);
        applet.clear();
        press(button(applet, "bt_RedrawPlots"));
        waitUntil(() -> applet.events.size() > 100);
        press(button(applet, "bt_Stop"));
        // After Stop, Redraw becomes enabled again and StopCalculation must read false.
        waitUntil(button(applet, "bt_RedrawPlots")::isEnabled);
        synchronized (mf) {
            assertFalse(applet.StopCalculation);
            // run here, with no recalculation beside it: the sampling keeps every energy inside
            // its window
            _3BodyKinematics o = applet.o;
            // Each fragment gets the window 8..12. Their sum, 32.6335, lies between 3 * 8 = 24 and
            // 3 * 12 = 36, so the windows still admit solutions.
            for (int i = 0; i < 3; i++) { o.emin[i] = 8; o.emax[i] = 12; }
            o.N_MonteCarlo = 400;
            applet.clear();
            // Called directly on the test thread, so the recorded events come from this call
            // alone.
            applet.startInPlaneMonteCarloScenario(1, 0, 1, 2);
            assertFalse(applet.events.isEmpty());
            for (int n = 0; n < applet.events.size(); n++)
                for (int i = 0; i < 3; i++) {
                    double e = applet.events.get(n).e[i][applet.slots.get(n)];
                    assertTrue(e > 8 - 1e-6 && e < 12 + 1e-6);
                }
            // the grid with three fixed quantities from one of these events: the energies of the
            // first alpha and of 8Be with the second alpha's angle (mode 4), then the three angles
            // (mode 6)
            _3BodyKinematics event = applet.events.get(0);
            int k = applet.slots.get(0);
            applet.DoMonteCarlo = applet.Show2BodyLimits = false;
            // In the first pass fragment 2's angle is fixed together with the energies of
            // fragments 1 and 3; in the second all three angles are fixed and no energy. Each pass
            // puts a sampled event into slot 0 and gives every fragment windows of ±1 in energy
            // and ±0.1 rad in angle around it, so the grid searches around a known solution.
            for (boolean[] angles : new boolean[][] {{false, true, false}, {true, true, true}}) {
                for (int i = 0; i < 3; i++) {
                    o.e[i][0] = event.e[i][k]; o.th[i][0] = event.th[i][k]; o.fi[i][0] = event.fi[i][k];
                    o.emin[i] = o.e[i][0] - 1; o.emax[i] = o.e[i][0] + 1;
                    o.thmin[i] = o.th[i][0] - 0.1; o.thmax[i] = o.th[i][0] + 0.1;
                    o.fixed[i][1] = angles[i];
                }
                o.fixed[0][0] = o.fixed[2][0] = !angles[0];
                applet.clear();
                applet.chooseInPlaneScenario(o);
                assertFalse(applet.events.isEmpty());
                for (int n = 0; n < applet.events.size(); n++) assertConserved(applet.events.get(n), applet.slots.get(n));
            }
        }
    }

    @Test
    public void plotTypeButtonsSelectThePlot() throws Exception {
        ThreeBodyKinematics applet = start();
        Button[] buttons = {button(applet, "E_th_normal_plot"), button(applet, "E_th_polar_plot"), button(applet, "EE_plot"), button(applet, "th_th_plot")};
        // Presses from th_th_plot back to E_th_normal_plot. Button i sets CurrentPlot to i + 1 and
        // is the only one with col_but, the rest col_bg_main, as ThThPlotButton does for plot 4.
        for (int i = buttons.length - 1; i >= 0; i--) {
            press(buttons[i]);
            assertEquals(i + 1, applet.CurrentPlot);
            for (int j = 0; j < buttons.length; j++)
                assertEquals(i == j ? applet.col_but : applet.col_bg_main, buttons[j].getBackground());
        }
    }

    @Test
    public void twoBodyLocusButtonTogglesTheLocus() throws Exception {
        ThreeBodyKinematics applet = start();
        boolean shown = applet.Show2BodyLimits;
        press(button(applet, "bt_2BodyLimits"));
        assertEquals(!shown, applet.Show2BodyLimits);
        // The label joins fragments 0 and 1, 4He + 4He, as 8Be and pairs it with fragment 2, 8Be.
        assertEquals((shown ? " Show" : " Hide") + " 2-body (8Be,8Be) locus ", button(applet, "bt_2BodyLimits").getLabel());
        press(button(applet, "bt_2BodyLimits"));
        assertEquals(shown, applet.Show2BodyLimits);
    }

    @Test
    public void defaultValuesRestoreTheKinematicLimits() throws Exception {
        ThreeBodyKinematics applet = start();
        _3BodyKinematics o = applet.o;
        // One energy limit and one angle limit are moved off their kinematic values; Default must
        // copy them back exactly.
        o.emin[1] = o.emin_kin[1] + 1;
        o.thmax[2] = o.thmax_kin[2] / 2;
        press(button(applet, "bt_Default"));
        assertEquals(o.emin_kin[1], o.emin[1], 0);
        assertEquals(o.thmax_kin[2], o.thmax[2], 0);
    }

    @Test
    public void settingsFieldsKeepTheirRanges() throws Exception {
        ThreeBodyKinematics applet = start();
        _3BodyKinematics o = applet.o;
        enter(edit(applet, "val_Ne"), "20");
        // Nth 0 is raised to 1, and N_MonteCarlo reads 20 afterwards.
        enter(edit(applet, "val_Nth"), "0");
        assertEquals(20, o.Ne);
        assertEquals(1, o.Nth);
        assertEquals(20, o.N_MonteCarlo);
        int nfi = o.Nfi;
        // Text that is not a number leaves Nfi unchanged and puts its old value back in the field.
        enter(edit(applet, "val_Nfi"), "many");
        assertEquals(nfi, o.Nfi);
        assertEquals(String.valueOf(nfi), edit(applet, "val_Nfi").getText());
        // Values outside their ranges are clamped: dEbeam 12 to 10, dth 200 to 180 and dfi -1 to
        // 0, while dE 0.5 stays as entered.
        enter(edit(applet, "val_dEbeam"), "12");
        enter(edit(applet, "val_dE"), "0.5");
        enter(edit(applet, "val_dth"), "200");
        enter(edit(applet, "val_dfi"), "-1");
        assertEquals(10, o.dEbeam, 1e-9);
        assertEquals(0.5, o.dE_detector, 1e-9);
        assertEquals(180, o.dth_detector, 1e-9);
        assertEquals(0, o.dfi_detector, 1e-9);
        // chbox_add and chbox_new set DrawNewKinematicsOnTheSamePlot in opposite ways.
        click(box(applet, "chbox_add"), true);
        assertTrue(applet.DrawNewKinematicsOnTheSamePlot);
        click(box(applet, "chbox_new"), true);
        assertFalse(applet.DrawNewKinematicsOnTheSamePlot);
        click(box(applet, "chbox_MonteCarlo"), false);
        assertFalse(applet.DoMonteCarlo);
        click(box(applet, "chbox_MonteCarlo"), true);
        assertTrue(applet.DoMonteCarlo);
    }

    /**
     * Waits for the modal message, checks its code and text, then closes it with Ok and waits
     * until it is hidden, so the next message can be awaited in turn.
     */
    static void assertMessage(ThreeBodyKinematics applet, int code, String text) throws Exception {
        MessageFrame mf = applet.mf;
        waitShown(mf.MessageDialog);
        assertEquals(code, mf.lastMsg);
        assertEquals(text, mf.messageLabel.getText());
        press(mf.bt_Ok);
        waitUntil(() -> !mf.MessageDialog.isVisible());
    }

    @Test
    public void boxesThatAreNotActiveSaySo() throws Exception {
        ThreeBodyKinematics applet = start();
        // Unticking in-plane is refused: the box is ticked again and message 5 appears.
        click(box(applet, "chbox_inPlane"), false);
        assertTrue(box(applet, "chbox_inPlane").getState());
        assertMessage(applet, 5, "Sorry! Only in-plane kinematics may be calculated at the moment.");
        // The beam spread and detector options are turned back off, each with message 6.
        click(box(applet, "chbox_dEbeam"), true);
        assertFalse(box(applet, "chbox_dEbeam").getState());
        assertMessage(applet, 6, "Sorry! This option is not active at the moment.");
        click(box(applet, "chbox_Detector"), true);
        assertFalse(box(applet, "chbox_Detector").getState());
        assertMessage(applet, 6, "Sorry! This option is not active at the moment.");
        // three fixed quantities leave no room for random sampling
        applet.o.fixed[0][0] = applet.o.fixed[1][0] = applet.o.fixed[2][1] = true;
        // Run again after the flags change, so the refusal below follows from the new fixed set.
        applet.checkMonteCarloPossibility();
        click(box(applet, "chbox_MonteCarlo"), true);
        assertFalse(box(applet, "chbox_MonteCarlo").getState());
        assertFalse(applet.DoMonteCarlo);
        assertMessage(applet, 4, "Sorry! Can not carry out the random sampling for the current settings.");
    }

    @Test
    public void reactionTableShowsTheKinematicLimits() throws Exception {
        ThreeBodyKinematics applet = start();
        _3BodyKinematics o = applet.o;
        // The returned bottom must fall inside the table image.
        int bottom = applet.drawTable(applet.image_Table);
        assertTrue(bottom > 0 && bottom < applet.image_Table.getHeight(null));
        for (int i = 0; i < 3; i++) {
            // Each energy window starts at 0 or more and ends at most at Elab - Qtot (32.6335
            // here); angle limits lie within 0..pi.
            assertTrue(o.emin_kin[i] >= 0 && o.emin_kin[i] < o.emax_kin[i]);
            assertTrue(o.emax_kin[i] <= o.Elab - o.Qtot + 1e-9);
            assertTrue(o.thmin_kin[i] >= 0 && o.thmin_kin[i] < o.thmax_kin[i] && o.thmax_kin[i] <= Math.PI + 1e-9);
        }
        // the lightest fragments, two alphas, reach the highest energy
        assertTrue(o.emax_kin[0] > o.emax_kin[2]);
    }

    static ThreeBodyPhaseSpaceFrame phaseSpace(ThreeBodyKinematics applet) throws Exception {
        // Waits until the first volume is positive at its middle bin; the synchronized block only
        // waits for the integral's lock to be free before returning.
        press(button(applet, "bt_DrawPhaseIntegral"));
        ThreeBodyPhaseSpaceFrame frame = applet.TBPframe;
        waitUntil(frame::isVisible);
        waitUntil(() -> frame.pi.JackobyPhaseSpace != null && frame.pi.JackobyPhaseSpace[0][frame.pi.N / 2] > 0);
        synchronized (frame.pi) {
            return frame;
        }
    }

    @Test(timeout = 120000)
    public void phaseSpaceVolumesAndTheirViews() throws Exception {
        ThreeBodyKinematics applet = start();
        ThreeBodyPhaseSpaceFrame frame = phaseSpace(applet);
        PhaseSpaceIntegral pi = frame.pi;
        assertEquals("4He-4He relative energy", frame.menuViewItems[0].getLabel());
        assertEquals("E(lab) of 8Be", frame.menuViewItems[8].getLabel());
        // relative energy of the pair against the third body: sqrt(E (Emax - E)), highest in the middle
        double[] volume = pi.JackobyPhaseSpace[0];
        // The peak bin is found, then with emax = Ecm - Qtot = 30 - 7.3665 = 22.6335 its x must
        // lie within 2.26 of 11.32, and both end bins must stay under half the peak.
        int top = 0;
        for (int i = 0; i < pi.N; i++) if (volume[i] > volume[top]) top = i;
        double emax = applet.o.Ecm - applet.o.Qtot;
        assertEquals(emax / 2, pi.x[top], emax / 10);
        assertTrue(volume[0] < volume[top] / 2 && volume[pi.N - 1] < volume[top] / 2);
        // the lab-energy view of 8Be
        frame.itemStateChanged(new java.awt.event.ItemEvent(frame.menuViewItems[8],
                java.awt.event.ItemEvent.ITEM_STATE_CHANGED, frame.menuViewItems[8].getLabel(), java.awt.event.ItemEvent.SELECTED));
        waitUntil(() -> pi.phc.isLabSystem);
        Thread.sleep(500);
        synchronized (pi) {
            double sum = 0;
            for (int i = 0; i < pi.N; i++) sum += pi.LabSystemPhaseSpace[0][i];
            assertTrue(sum > 0);
            // the scans over fragment 1's angles end, wherever fragment 0's angles start
            VectorCoordinates first = pi.phc.lc.fragment[0], second = pi.phc.lc.fragment[1];
            // Fragment 0's lowest angle is set to fragment 1's highest, so the two ranges meet at
            // one point, and both steps are run on that case; neither may throw.
            first.thMin = second.thMax;
            pi.isIntervalForThetaJExists(pi.phc, 0, 1, 0);
            pi.calculateIntegralOverThetaJ(pi.phc, 0, 1, 2, 0);
        }
    }

    @Test
    public void phaseSpaceSavesAsAsciiEpsAndPng() throws Exception {
        // The exports post to save.php and save_rastr.php on the local server.
        listen();
        ThreeBodyKinematics applet = start();
        ThreeBodyPhaseSpaceFrame frame = phaseSpace(applet);
        ThreeBodyPhaseSpaceFrame.LocalSaveAs save = (ThreeBodyPhaseSpaceFrame.LocalSaveAs) frame.menuSave;
        choose(save.menuFileExportASCII);
        // The body holds the filename and code fields, then &body= and the base64 data; it is
        // split at the first &body=.
        String[] ascii = take("save.php")[1].split("&body=", 2);
        assertEquals("filename=phhase-volume.dat&code=base64", ascii[0]);
        // The MIME decoder skips line breaks in the base64 text.
        String[] lines = new String(Base64.getMimeDecoder().decode(ascii[1])).split("\n");
        // One line comes before the N data rows, so row i + 1 holds x[i]: row 4 must start with
        // x[3] to within 0.1 %.
        assertEquals(frame.pi.N + 1, lines.length);
        assertEquals(frame.pi.x[3], number(lines[4].split(" ")[0]), Math.abs(frame.pi.x[3]) * 1e-3);
        // After saving, the applet asks the browser to show a load.php URL that names the file.
        assertTrue(shown.stream().anyMatch(url -> url.contains("load.php") && url.contains("phhase-volume.dat")));
        choose(save.menuFileExportEPS);
        String[] eps = take("save.php")[1].split("&body=", 2);
        assertEquals("filename=phhase-volume.eps&code=base64", eps[0]);
        assertTrue(new String(Base64.getMimeDecoder().decode(eps[1])).startsWith("%!PS-Adobe"));
        // suppressDialog(true) comes before the PNG export, so that export runs without its
        // dialog.
        save.suppressDialog(true);
        choose(save.menuFileExportPNG);
        String[] png = take("save_rastr.php")[1].split("&DATA=", 2);
        assertTrue(png[0].startsWith("FILE=phhase-volume.png&WIDTH=640&HEIGHT=480&BITSPERSAMPLE=24&FORMAT=PNG"));
        byte[] raster = Base64.getMimeDecoder().decode(png[1]);
        // 640 by 480 pixels at 3 bytes each: 640 * 480 * 3 = 921600 bytes.
        assertEquals(640 * 480 * 3, raster.length);
        int white = 0;
        // A byte of 0xFF reads as -1 when signed and counts as white; more than half of the bytes
        // must be white, but not all of them.
        for (byte b : raster) if (b == -1) white++;
        assertTrue(white > raster.length / 2 && white < raster.length);
    }
}
