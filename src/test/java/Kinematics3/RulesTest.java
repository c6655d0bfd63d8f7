package Kinematics3;

import static Kinematics3.AppletHost.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.TextField;
import java.util.Arrays;
import org.junit.Test;

import additional.CommonFun;
import additional.FormatedString_MS;
import additional.HTTPServerConnection;
import additional.NucleusName;
import ralroFen.JavaEPSConverter;
import zalneVia.JavaBitmapConverter;

/** The rules the jobs rest on: masses, Q value, solvers, relative energy, limits, names, markup, EPS. */
public class RulesTest {

    @Test
    public void massTableAndApproximatedMasses() throws Exception {
        ThreeBodyKinematics applet = start();
        _3BodyKinematics o = applet.o.getClone();   // the applet's own one is recomputed as it paints
        // n + p -> n + n + ... : the nucleon rows of the table
        o.Z[0] = 0; o.M[0] = 1; o.Z[1] = 1; o.M[1] = 1;
        o.z[0] = 0; o.m[0] = 1; o.z[1] = 1; o.m[1] = 1; o.z[2] = 0; o.m[2] = 0;
        o.ex[0] = 1; o.ex[1] = 0.5; o.ex[2] = 0;
        // 12C in place of the empty third body keeps the table in use
        o.z[2] = 6; o.m[2] = 12;
        assertTrue(applet.getQgg(o));
        assertFalse(applet.MassApproximated);
        assertEquals(0, o.Qgg, 1e-9);
        assertEquals(1.5, o.Qtot, 1e-9);
        // 40Ca lies beyond the table: its mass excess is approximated, near the measured -34.85 MeV
        o.z[2] = 20; o.m[2] = 40;
        applet.getQgg(o);
        assertTrue(applet.MassApproximated);
        assertEquals(-34.85, applet.approximateMassEx(20, 40), 3);
        assertEquals(applet.approximateMassEx(20, 40), o.Qgg, 1e-9);
        // 8Be in the table with both of its columns empty: no Q value
        o.z[2] = 4; o.m[2] = 8;
        applet.MassEx[4][8 - applet.FirstA[4]][0] = applet.MassEx[4][8 - applet.FirstA[4]][1] = -1e50;
        assertFalse(applet.getQgg(o));
        assertEquals(0, o.Qgg, 0);
    }

    static _3BodyKinematics reaction() throws Exception {
        _3BodyKinematics o = start().o.getClone();  // 4He + 12C -> 4He + 4He + 8Be at 40 MeV
        Arrays.stream(o.fi).forEach(row -> Arrays.fill(row, 0));
        o.fi[2][0] = Math.PI;
        return o;
    }

    @Test
    public void inPlaneSolversConserveEnergyAndMomentum() throws Exception {
        _3BodyKinematics o = reaction();
        // fragment 0 at 15 MeV and 20 deg, fragment 1 at 40 deg: fragment 1's momentum and 8Be follow
        o.e[0][0] = 15; o.p[0][0] = Math.sqrt(2 * 4 * 15 / 41.80158761); o.th[0][0] = Math.toRadians(20);
        o.th[1][0] = Math.toRadians(40); o.th[1][1] = o.th[1][0];
        o.e[0][1] = o.e[0][0]; o.p[0][1] = o.p[0][0]; o.th[0][1] = o.th[0][0];
        for (int k = 0; k < 2; k++) for (int i = 0; i < 3; i++) o.fi[i][k] = o.fi[i][0];
        assertTrue(ThreeBodyKinematics.in_Plane_Scenario_1(o, 0, 1, 2));
        for (int k = 0; k < (o.FewPosibility ? 2 : 1); k++) if (o.p[1][k] > 0) JobsTest.assertConserved(o, k);
        // the energies of fragments 0 and 1 given: the angles of 1 and 8Be follow
        double th1 = o.th[1][0], th2 = o.th[2][0];
        o.th[1][0] = -1;
        assertTrue(ThreeBodyKinematics.in_Plane_Scenario_2(o, 0, 1, 2));
        boolean found = false;
        for (int k = 0; k < 2; k++)
            if (o.th[1][k] >= 0 && Math.abs(o.th[1][k] - th1) < 1e-6) {
                assertEquals(th2, o.th[2][k], 1e-6);
                found = true;
            }
        assertTrue(found);
        // the energies of fragment 0 and 8Be and the angle of fragment 1 given: the angles of 0 and
        // 8Be follow; also at 9 MeV, 65 and 80 deg, where rounding is larger than 1e-15
        for (double[] point : new double[][] {{15, 20, 40}, {9, 65, 80}}) {
            _3BodyKinematics q = reaction();
            q.e[0][0] = point[0]; q.p[0][0] = Math.sqrt(2 * 4 * point[0] / 41.80158761);
            q.th[0][0] = Math.toRadians(point[1]); q.th[1][0] = Math.toRadians(point[2]);
            assertTrue(ThreeBodyKinematics.in_Plane_Scenario_1(q, 0, 1, 2));
            int k = q.p[1][0] > 0 ? 0 : 1;
            double e1 = q.e[1][k], p1 = q.p[1][k], e2 = q.e[2][k], p2 = q.p[2][k], th8Be = q.th[2][k];
            q.e[1][0] = e1; q.p[1][0] = p1;
            assertTrue(ThreeBodyKinematics.in_Plane_Scenario_2(q, 0, 1, 2));
            assertTrue(Math.abs(q.th[1][0] - Math.toRadians(point[2])) < 1e-6 || Math.abs(q.th[1][1] - Math.toRadians(point[2])) < 1e-6);
            q.e[2][0] = e2; q.p[2][0] = p2; q.th[1][0] = Math.toRadians(point[2]);
            assertTrue(ThreeBodyKinematics.in_Plane_Scenario_4(q, 0, 1, 2));
            assertTrue(Math.abs(q.th[0][0] - Math.toRadians(point[1])) < 1e-6 || Math.abs(q.th[0][1] - Math.toRadians(point[1])) < 1e-6);
            assertTrue(Math.abs(q.th[2][0] - th8Be) < 1e-6 || Math.abs(q.th[2][1] - th8Be) < 1e-6);
        }
        // more than the beam can give: no solution
        o.e[0][0] = 100; o.p[0][0] = Math.sqrt(2 * 4 * 100 / 41.80158761);
        assertFalse(ThreeBodyKinematics.in_Plane_Scenario_1(o, 0, 1, 2));
    }

    @Test
    public void twoBodySolverConservesEnergyAndMomentum() throws Exception {
        ThreeBodyKinematics applet = start();
        _3BodyKinematics o = reaction();
        // fragments 0 and 1 leave together at 60 deg in the centre of mass, 8Be opposite them
        assertTrue(applet.Kin2body_gg(Math.PI / 3, o));
        assertEquals(o.th[0][0], o.th[1][0], 0);
        o.fi[0][0] = o.fi[1][0] = 0; o.fi[2][0] = Math.PI;
        for (int i = 0; i < 3; i++) o.p[i][0] = Math.sqrt(2 * o.m[i] * o.e[i][0] / 41.80158761);
        JobsTest.assertConserved(o, 0);
        // no energy left above the Q value: nothing to share
        o.Ecm = o.Qtot;
        assertFalse(applet.Kin2body_gg(Math.PI / 3, o));
    }

    static void assertRoots(double[] expected, double[] roots, int n) {
        double[] found = Arrays.copyOf(roots, n);
        Arrays.sort(found);
        assertArrayEquals(expected, found, 1e-9);
    }

    @Test
    public void polynomialRoots() {
        double[] x = new double[4];
        assertEquals(2, ThreeBodyKinematics.root2(-3, 2, x));
        assertRoots(new double[] {1, 2}, x, 2);
        assertEquals(0, ThreeBodyKinematics.root2(0, 1, x));
        assertEquals(3, ThreeBodyKinematics.root3(-6, 11, -6, x));
        assertRoots(new double[] {1, 2, 3}, x, 3);
        assertEquals(1, ThreeBodyKinematics.root3(0, 1, 0, x));     // x (x^2 + 1)
        assertEquals(0, x[0], 1e-12);
        assertEquals(4, ThreeBodyKinematics.root4(-10, 35, -50, 24, x));
        assertRoots(new double[] {1, 2, 3, 4}, x, 4);
        double y = ThreeBodyKinematics.cubic(-2, -4);               // y^3 - 2y - 4 = (y - 2)(y^2 + 2y + 2)
        assertEquals(2, y, 1e-9);
    }

    @Test
    public void relativeEnergyAndItsFilter() throws Exception {
        ThreeBodyKinematics applet = start();
        _3BodyKinematics o = applet.o.getClone();
        // 4He at 12 MeV, the other 4He at rest: half of it is relative motion
        o.p[0][0] = Math.sqrt(2 * 4 * 12 / 41.80158761); o.th[0][0] = 0.3; o.fi[0][0] = 0;
        o.p[1][0] = 0; o.th[1][0] = 0; o.fi[1][0] = 0;
        assertEquals(6, ThreeBodyKinematics.getRelativeEnergy(o, 0, 1, 0), 1e-9);
        // 8Be at the same velocity as the first 4He: nothing relative
        o.p[2][0] = 2 * o.p[0][0]; o.th[2][0] = 0.3; o.fi[2][0] = 0;
        assertEquals(0, ThreeBodyKinematics.getRelativeEnergy(o, 0, 2, 0), 1e-9);
        applet.iErel = 0;
        assertTrue(applet.isRelativeEnergyInRange(o, 0));
        applet.iErel = 12; applet.ErelMin = 0; applet.ErelMax = 6;
        assertTrue(applet.isRelativeEnergyInRange(o, 0));           // bounds are inclusive
        applet.ErelMax = 5.9;
        assertFalse(applet.isRelativeEnergyInRange(o, 0));
        applet.iErel = 13; applet.ErelMin = 0;
        assertTrue(applet.isRelativeEnergyInRange(o, 0));
    }

    @Test
    public void numbersAndTicLimits() {
        assertEquals("2.0E8", CommonFun.StringFormatDefine(2e8, 0.5));
        assertEquals(5e-5, Double.parseDouble(CommonFun.StringFormatDefine(5e-5, 1e-6)), 1e-12);
        assertEquals("3.14", CommonFun.StringFormatDefine(3.14159, 0.01));
        // a negative low end is extended, never cut
        double[] tics = new CommonFun().TicDefineNegativePositive(-3.7, 7, 1);
        assertTrue(tics[0] <= -3.7 && tics[1] >= 7);
    }

    @Test
    public void valueFieldsClampOrKeepTheirValue() throws Exception {
        ThreeBodyKinematics applet = start();
        TextField field = new TextField();
        assertEquals(500, applet.doubleValueChanged("600", 25, 500, 1, field), 0);
        assertEquals(500, Double.parseDouble(field.getText()), 0);
        assertEquals(25, applet.doubleValueChanged("-3", 25, 500, 1, null), 0);
        assertEquals(7, applet.doubleValueChanged("x", 25, 500, 7, null), 0);  // the default, unclamped
        assertEquals(30, applet.intValueChanged("40", 1, 30, 5, field));
        assertEquals("30", field.getText());
        assertEquals(5, applet.intValueChanged("4.5", 1, 30, 5, null));
    }

    @Test
    public void nucleusNames() {
        assertEquals("n", NucleusName.getNucleusName(1, 0));
        assertEquals("p", NucleusName.getNucleusName(1, 1));
        assertEquals("2H", NucleusName.getNucleusName(2, 1));
        assertEquals("\\^{208}Pb", NucleusName.getNucleusName(208, 82, true));
        assertEquals("Og", NucleusName.getElementSymbol(NucleusName.ZMaximum));
        assertEquals("?", NucleusName.getElementSymbol(-1));
    }

    @Test
    public void markupSplitsIntoPieces() {
        FormatedString_MS s = new FormatedString_MS("E\\_{lab} of \\^{12}C");
        assertEquals(5, s.NumberOfSubStrings);
        assertEquals("E", s.sub_strings[0]);
        assertEquals("lab", s.sub_strings[1]);
        assertEquals(FormatedString_MS.SUB_INDEX, s.attribute[1]);
        assertEquals(" of ", s.sub_strings[2]);
        assertEquals(FormatedString_MS.NO_ATTRIBUTE, s.attribute[2]);
        assertEquals("12", s.sub_strings[3]);
        assertEquals(FormatedString_MS.SUP_INDEX, s.attribute[3]);
        assertEquals("C", s.sub_strings[4]);
        assertTrue(s.SubExist && s.SupExist);
        // an escape left open runs to the end; a closing backslash is dropped
        s = new FormatedString_MS("E\\_{lab");
        assertEquals(2, s.NumberOfSubStrings);
        assertEquals("lab", s.sub_strings[1]);
        s = new FormatedString_MS("E\\");
        assertEquals("E", s.sub_strings[0]);
    }

    @Test
    public void epsConverterWritesPostScript() {
        Frame frame = new Frame();
        frame.setSize(200, 100);
        frame.setVisible(true);
        JavaEPSConverter eps = new JavaEPSConverter(frame.getGraphics(), frame);
        eps.createEPSHeader();
        eps.drawLine(0, 0, 10, 10);
        eps.endOfEPS();
        frame.dispose();
        assertTrue(eps.EPS.startsWith("%!PS-Adobe"));
        assertTrue(eps.EPS.contains("%%BoundingBox"));
        // the y axis is flipped: the line goes down the page
        String[] xy = eps.EPSbody.toString().split("\n")[0].split(" ");
        assertEquals(" m", " " + xy[2]);
        assertTrue(Float.parseFloat(xy[1]) > Float.parseFloat(xy[4]));
        assertTrue(Float.parseFloat(xy[0]) < Float.parseFloat(xy[3]));
        // arcs and ovals take both radii and AWT's start and extent; fills set their colour
        eps.drawArc(0, 0, 40, 20, 30, 60);
        eps.fillArc(0, 0, 40, 20, 0, -90);
        eps.drawOval(0, 0, 40, 20);
        eps.fillOval(0, 0, 40, 20);
        String body = eps.EPSbody.toString();
        assertTrue(body.contains("translate 20.0 10.0 scale 0 0 1 30 90 arc setmatrix s"));
        assertTrue(body.contains("translate 20.0 10.0 scale 0 0 m 0 0 1 0 -90 arcn cl setmatrix 0.0 0.0 0.0 setrgbcolor f"));
        assertTrue(body.contains("translate 20.5 10.5 scale 0 0 1 0 360 arc setmatrix s"));
        assertTrue(body.contains("translate 20.0 10.0 scale 0 0 1 0 360 arc cl setmatrix 0.0 0.0 0.0 setrgbcolor f"));
        // a string is shown in a font that was set; Xi and chi in the Symbol font are X and c
        eps.drawString("plain", 0, 0);
        assertTrue(eps.EPSbody.toString().matches("(?s).*findfont \\d+ scalefont setfont\\n\\S+ \\S+ m \\(plain\\) sh s\\n$"));
        eps.drawString("\u039E\u03C7", 0, 0);
        assertTrue(eps.EPSbody.toString().contains("(X) sh") && eps.EPSbody.toString().contains("(c) sh"));
        // an image on the left of the page is moved back by a plain number
        eps.drawImage(new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), -200, 0, null);
        assertFalse(eps.EPSbody.toString().contains("--"));
        // the scale is set, not compounded, and the frame's own size restarts at scale 1
        int width = eps.Width;
        eps.setScale(2);
        eps.setScale(2);
        assertEquals(2 * width, eps.Width);
        eps.contentFromPaint(false);
        assertEquals(eps.Width, Math.round(eps.Scale * width));
    }

    @Test
    public void serverRepliesAndUnreachableServers() throws Exception {
        ThreeBodyKinematics applet = start();
        HTTPServerConnection http = new HTTPServerConnection(applet);
        assertEquals(200, http.getStatusCode("HTTP/1.1 200"));
        // a reply with no length and no reason phrase is read
        try (java.net.ServerSocket server = new java.net.ServerSocket(0)) {
            new Thread(() -> {
                try (java.net.Socket socket = server.accept()) {
                    while (!AppletHost.readLine(socket.getInputStream()).isEmpty()) { }
                    socket.getOutputStream().write("HTTP/1.0 200\r\n\r\nhello\n".getBytes());
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }).start();
            http.host = "localhost";
            http.port = server.getLocalPort();
            assertEquals("hello", http.getFileContent("/data.txt").readLine());
            assertEquals(200, http.StatusCode);
        }
        // nobody listens any more: no reader
        assertEquals(null, http.getFileContent("/data.txt"));
        // a bitmap sent to a host that can't be found is not saved
        java.applet.Applet elsewhere = new java.applet.Applet();
        elsewhere.setStub(new java.applet.AppletStub() {
            public boolean isActive() { return true; }
            public java.net.URL getDocumentBase() { return getCodeBase(); }
            public java.net.URL getCodeBase() {
                try { return new java.net.URL("http://nohost.invalid/"); } catch (java.net.MalformedURLException e) { throw new AssertionError(e); }
            }
            public String getParameter(String name) { return null; }
            public java.applet.AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
        assertFalse(new JavaBitmapConverter(elsewhere).saveAsBitMap(image, "a.png", "PNG", false));
    }
}
