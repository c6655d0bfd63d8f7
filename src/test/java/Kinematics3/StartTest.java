package Kinematics3;

import static org.junit.Assert.assertEquals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Starts the applet as javaws does, with the parameters of web/kinematics.jnlp. */
public class StartTest {

    static ThreeBodyKinematics start() throws Exception {
        Map<String, String> params = new HashMap<>();
        NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("web/kinematics.jnlp")).getElementsByTagName("param");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            params.put(e.getAttribute("name"), e.getAttribute("value"));
        }
        ThreeBodyKinematics applet = new ThreeBodyKinematics();
        URL base = new URL("http://localhost/");
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        Frame frame = new Frame();
        frame.add(applet);
        frame.setSize(1000, 720);
        frame.setVisible(true);
        applet.setSize(1000, 720);
        applet.init();
        applet.start();
        return applet;
    }

    @Test
    public void initReadsTheReactionAndMassTable() throws Exception {
        ThreeBodyKinematics applet = start();
        // 4He + 12C -> 4He + 4He + 8Be: fragment 3 follows from balance
        assertEquals(8, applet.o.m[2]);
        assertEquals(4, applet.o.z[2]);
        // Q = 2.4249 + 0 - (2 * 2.4249 + 4.9416) MeV, from the table
        assertEquals(7.3665, Math.abs(applet.o.Qtot), 1e-3);
        // Mg, the last row of the table, is read from it, not approximated
        applet.o.Z[0] = 12; applet.o.M[0] = 24;
        applet.getQgg(applet.o);
        assertEquals(false, applet.MassApproximated);
    }
}
