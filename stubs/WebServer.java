/*
 * Stand-in for the web server that the applet is loaded from (not the project's code). It serves
 * web/kinematics.jnlp and target/kinematics3.jar, and answers the scripts that the applet calls,
 * routed by the script's file name: three_body_save.php logs the reaction, save.php and
 * save_rastr.php store the uploads in the folder store/, and load.php hands a stored file back as
 * a download. Run it from the project's root: java stubs/WebServer.java [port], port 80 by default.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class WebServer {

    static final Path STORE = Paths.get("store");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Files.createDirectories(STORE);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", WebServer::handle);
        server.start();
        int inner = server.getAddress().getPort();
        try (ServerSocket front = new ServerSocket(port)) {
            System.out.println("Serving on port " + port + ", storing in " + STORE.toAbsolutePath());
            while (true) {
                Socket client = front.accept();
                new Thread(() -> relay(client, inner)).start();
            }
        }
    }

    /**
     * The reaction GET of "Draw kinematics" ends its lines with a bare LF, which the JDK server
     * does not read, so the head of each request is passed on to it with CRLF line ends.
     */
    static void relay(Socket client, int port) {
        try (client; Socket inner = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int c, previous = -1;
            while ((c = in.read()) != -1) {
                if (c == '\r') continue;
                if (c == '\n') head.write('\r');
                head.write(c);
                if (c == '\n' && previous == '\n') break;
                previous = c;
            }
            inner.getOutputStream().write(head.toByteArray());
            new Thread(() -> {
                try {
                    in.transferTo(inner.getOutputStream());
                    inner.shutdownOutput();
                } catch (IOException e) {
                    // the other side has closed
                }
            }).start();
            inner.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException e) {
            // the other side has closed
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String script = "";
            for (String part : path.split("/")) {
                if (part.endsWith(".php")) {
                    script = part;
                    break;
                }
            }
            switch (script) {
                case "three_body_save.php":
                    System.out.println("Reaction: " + exchange.getRequestURI().getQuery());
                    reply(exchange, 200, "OK".getBytes());
                    break;
                case "save.php":
                    save(exchange);
                    break;
                case "save_rastr.php":
                    saveRaster(exchange);
                    break;
                case "load.php":
                    load(exchange, fields(exchange.getRequestURI().getQuery()).get("filename"));
                    break;
                case "":
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    Path file = name.endsWith(".jar") ? Paths.get("target", name) : Paths.get("web", name);
                    if (name.isEmpty() || !Files.isRegularFile(file)) {
                        reply(exchange, 404, "Not found".getBytes());
                        break;
                    }
                    if (name.endsWith(".jnlp")) exchange.getResponseHeaders().set("Content-Type", "application/x-java-jnlp-file");
                    reply(exchange, 200, Files.readAllBytes(file));
                    break;
                default:
                    reply(exchange, 404, "Not found".getBytes());
            }
        }
    }

    /** save.php: the fields before "&body=" come as sent, the body after it as raw bytes. */
    static void save(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        String text = new String(request, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("&body=");
        if (start < 0) {
            reply(exchange, 400, "No body".getBytes());
            return;
        }
        Map<String, String> fields = fields(text.substring(0, start));
        byte[] body = text.substring(start + 6).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = "base64".equals(fields.get("code")) ? Base64.getMimeDecoder().decode(body) : body;
        Path file = stored(fields.get("filename"));
        Files.write(file, data);
        System.out.println("Saved " + file + " (" + data.length + " bytes)");
        reply(exchange, 200, ("OK\n" + body.length).getBytes());
    }

    /** save_rastr.php: DATA holds the rows of the picture from the top, three bytes a pixel, blue first. */
    static void saveRaster(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int start = text.indexOf("&DATA=");
        Map<String, String> fields = fields(text.substring(0, Math.max(start, 0)));
        if (start < 0 || !"24".equals(fields.get("BITSPERSAMPLE"))) {
            reply(exchange, 400, "No 24-bit DATA".getBytes());
            return;
        }
        byte[] raster = text.substring(start + 6).getBytes(StandardCharsets.ISO_8859_1);
        if ("base64".equals(fields.get("CODE"))) raster = Base64.getMimeDecoder().decode(raster);
        int width = Integer.parseInt(fields.get("WIDTH")), height = Integer.parseInt(fields.get("HEIGHT"));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int j = 0; j < width * height; j++) {
            int blue = raster[3 * j] & 255, green = raster[3 * j + 1] & 255, red = raster[3 * j + 2] & 255;
            image.setRGB(j % width, j / width, red << 16 | green << 8 | blue);
        }
        Path file = stored(fields.get("FILE"));
        if (!ImageIO.write(image, fields.get("FORMAT"), file.toFile())) {
            reply(exchange, 400, "Unknown FORMAT".getBytes());
            return;
        }
        System.out.println("Saved " + file + " (" + width + "x" + height + " " + fields.get("FORMAT") + ")");
        reply(exchange, 200, "OK".getBytes());
    }

    static void load(HttpExchange exchange, String name) throws IOException {
        Path file = stored(name);
        if (!Files.isRegularFile(file)) {
            reply(exchange, 404, "Not found".getBytes());
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file.getFileName() + "\"");
        reply(exchange, 200, Files.readAllBytes(file));
    }

    /** The file of that name in the store; folders in the name are dropped. */
    static Path stored(String name) {
        return STORE.resolve(Paths.get(name == null ? "no_name" : name).getFileName());
    }

    static Map<String, String> fields(String query) {
        Map<String, String> fields = new HashMap<>();
        if (query == null) return fields;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return fields;
    }

    static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) exchange.getResponseBody().write(body);
    }
}
