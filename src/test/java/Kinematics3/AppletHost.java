/*
 * Runs the applet inside a plain AWT Frame, as a browser would. Parameters come from
 * web/kinematics.jnlp, overridden by any given per call. Pages the applet asks the browser to show
 * are recorded in shown, and HTTP requests it sends to localhost are read by a background server
 * into requests. Tests call start, call listen first when the applet will post to a script, drive
 * controls with press, choose, click and enter, and read results with take and waitUntil. Both
 * collections are static and shared by every applet started in the JVM, so take removes each entry
 * it returns.
 */
package Kinematics3;

import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import additional.TEdit;

/**
 * Test host: starts the applet as javaws does, with the parameters of web/kinematics.jnlp, and
 * listens on port 80 of this machine, the host the applet's code base names, for its requests.
 */
class AppletHost {
    /** Last request to each script, by script name: { query, body }. */
    static final Map<String, String[]> requests = new ConcurrentHashMap<>();
    /** Pages the applet asked the browser to show. */
    static final List<String> shown = new CopyOnWriteArrayList<>();
    /**
     * Set once by listen and never cleared; once it is non-null, later listen calls return at
     * once, so only one thread ever binds the port.
     */
    static ServerSocket server;

    /**
     * Starts a plain ThreeBodyKinematics with the jnlp parameters alone.
     */
    static ThreeBodyKinematics start() throws Exception {
        return start(new ThreeBodyKinematics());
    }

    /** Starts the applet; extra holds further parameters as name, value pairs. */
    static <T extends ThreeBodyKinematics> T start(T applet, String... extra) throws Exception {
        // Extra pairs go in first, and the putIfAbsent below leaves them in place, so "MAP",
        // "missing.gif" overrides the jnlp value of that name. An odd-length extra throws
        // ArrayIndexOutOfBoundsException at extra[i + 1].
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < extra.length; i += 2) params.put(extra[i], extra[i + 1]);
        // The relative path resolves against the working directory the tests run in; every param
        // element in the file is read.
        NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("web/kinematics.jnlp")).getElementsByTagName("param");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            params.putIfAbsent(e.getAttribute("name"), e.getAttribute("value"));
        }
        URL base = new URL("http://localhost/");
        // A dynamic proxy implements AppletContext: showDocument adds the URL's text to shown,
        // getImage loads through the AWT toolkit, and every other method returns null.
        AppletContext context = (AppletContext) Proxy.newProxyInstance(AppletContext.class.getClassLoader(),
                new Class<?>[] {AppletContext.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showDocument")) shown.add(args[0].toString());
                    if (method.getName().equals("getImage")) return java.awt.Toolkit.getDefaultToolkit().createImage((URL) args[0]);
                    return null;
                });
        // isActive always answers true and appletResize ignores requests, so the applet keeps the
        // 1000 by 720 size set below; getParameter gives null for names found in neither source.
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return context; }
            public void appletResize(int width, int height) { }
        });
        Frame frame = new Frame();
        frame.add(applet);
        frame.setSize(1000, 720);
        // addNotify gives the frame and the applet their native peers before init, so the applet
        // is displayable while init and start run, which AWT calls such as Component.createImage
        // need; the frame is only shown afterwards.
        frame.addNotify();
        applet.setSize(1000, 720);
        applet.init();
        applet.start();
        frame.setVisible(true);
        return applet;
    }

    /**
     * Synchronized together with the null check, so repeated or concurrent calls open port 80 only
     * once per JVM; the socket then stays open for the rest of the run.
     */
    static synchronized void listen() throws IOException {
        if (server != null) return;
        server = new ServerSocket(80);
        // Connections are served one at a time on a single daemon thread, which does not keep the
        // JVM alive. An IOException from one connection is swallowed, so the loop goes on
        // accepting.
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (IOException e) {
                    // a client that sends and closes at once, as "Draw kinematics" does
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Reads a minimal HTTP request. The second token of the request line is the path, headers are
     * read up to the blank line, and only Content-Length is used, to read exactly that many body
     * bytes; without it the body is empty. For example, POST /x/save.php?a=1 gives script save.php
     * and query a=1.
     */
    static void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String path = readLine(in).split(" ")[1], line;
        int length = 0;
        while (!(line = readLine(in)).isEmpty())
            if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
        // ISO-8859-1 maps each byte to one char, so the body text keeps the bytes as they were
        // sent.
        String body = new String(in.readNBytes(length), "ISO-8859-1");
        // Drops the query, then everything up to the last slash.
        String script = path.replaceAll("\\?.*", "").replaceAll(".*/", "");
        // The query is everything after the first '?', or empty when there is none. A later
        // request to the same script replaces one not yet taken.
        requests.put(script, new String[] {path.replaceAll("^[^?]*\\??", ""), body});
        // The reply body is OK, a newline and the received body length, e.g. "OK\n57"; the
        // header's Content-Length is the byte count of that text.
        byte[] reply = ("OK\n" + length).getBytes();
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + reply.length + "\r\n\r\n").getBytes());
        out.write(reply);
        out.flush();
    }

    /**
     * Reads up to a newline and drops carriage returns, so CRLF and LF both give the bare line. At
     * end of stream it returns what it has, so the header loop in serve also ends when the client
     * closes.
     */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n' && c >= 0; ) if (c != '\r') line.write(c);
        return line.toString("ISO-8859-1");
    }

    /** Waits for the next request to a script and hands it back: { query, body }. */
    static String[] take(String script) throws InterruptedException {
        // Waits up to about 60 seconds. Removing the entry makes the next take for the same script
        // wait for a fresh request.
        waitUntil(() -> requests.containsKey(script));
        return requests.remove(script);
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms for at most 600 tries, about 60 seconds, then asserts once more, so a
        // condition that never holds fails the test instead of hanging it.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Waits until a modal dialog is shown and its showing thread has entered the dialog's event
     * loop: a dialog hidden before that would leave the thread blocked.
     */
    static void waitShown(java.awt.Dialog dialog) throws InterruptedException {
        waitUntil(dialog::isVisible);
        // A modal show blocks in java.awt.WaitDispatchSupport, so a WAITING thread with that class
        // on its stack means the dialog's loop has been entered. Any such thread matches, not only
        // the one that opened this dialog.
        waitUntil(() -> Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> e.getKey().getState() == Thread.State.WAITING
                && java.util.Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals("java.awt.WaitDispatchSupport"))));
    }

    /**
     * Calls each listener directly on the calling thread, with the label as the command and no
     * event queue in between; a listener that opens a modal dialog therefore blocks the caller,
     * which is what pressLater avoids.
     */
    static void press(Button button) {
        for (ActionListener l : button.getActionListeners())
            l.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
    }

    static void choose(MenuItem item) {
        for (ActionListener l : item.getActionListeners())
            l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
    }

    /**
     * The state is set first so that listeners reading getState see it. setState fires no
     * ItemEvent itself, so the event is sent here, with the checkbox as its item.
     */
    static void click(Checkbox box, boolean state) {
        box.setState(state);
        for (ItemListener l : box.getItemListeners())
            l.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box,
                    state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }

    /**
     * doJob runs on the new text at once, on the calling thread.
     */
    static void enter(TEdit field, String text) {
        field.setText(text);
        field.doJob();
    }

    /** Presses a button that opens a modal dialog, from a thread of its own. */
    static Thread pressLater(Button button) {
        // The thread is returned so the test can join it after closing the dialog.
        Thread thread = new Thread(() -> press(button));
        thread.start();
        return thread;
    }

    /** The applet's controls, which it keeps private. */
    static Object control(ThreeBodyKinematics applet, String name) {
        try {
            // Looks only among fields declared on ThreeBodyKinematics itself, so it also works on
            // a subclass such as JobsTest.Recorded; a missing name or refused access becomes an
            // AssertionError.
            java.lang.reflect.Field field = ThreeBodyKinematics.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(applet);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A field of another type throws ClassCastException here.
     */
    static Button button(ThreeBodyKinematics applet, String name) { return (Button) control(applet, name); }

    static Checkbox box(ThreeBodyKinematics applet, String name) { return (Checkbox) control(applet, name); }

    static TEdit edit(ThreeBodyKinematics applet, String name) { return (TEdit) control(applet, name); }

    static double number(String text) {
        // Throws NumberFormatException on text that is not a number.
        return Double.parseDouble(text);
    }
}
