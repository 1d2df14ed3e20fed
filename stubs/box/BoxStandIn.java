// Stand-in for the TV streaming box (a device): serves its SSDP, HTTP control and ECP2 protocols on a loopback address.
package box;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.imageio.ImageIO;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the TV streaming box (a device) that the app drives. It serves the box's protocol
 * on a loopback address: SSDP replies on UDP 1900, the HTTP control protocol on 8060 and the ECP2
 * websocket at /ecp-session, all from the state held here. Every command it receives is kept in
 * {@link #commands()} and printed. Use it inside a test (start/stop) or as a process (main).
 */
public class BoxStandIn {

    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static final String XML = "text/xml; charset=\"utf-8\"";

    private final String address;
    private final String serial;
    private String softwareVersion;
    private String ecp2Key;
    /**
     * The model names, device name and model number are fixed here, and the box always answers as
     * a TV. A real box reports its own values for these.
     */
    private final String friendlyModelName = "Stand-in TV";
    private final String userDeviceName = "Living Room";
    private final String modelName = "Stand-in TV";
    private final String modelNumber = "7000X";
    private final boolean tv = true;
    private String powerMode = "PowerOn";
    /** id to {type, version, name}, in list order. */
    private final Map<String, String[]> apps = new LinkedHashMap<>();
    private final Map<String, byte[]> icons = new ConcurrentHashMap<>();
    /** number to {name, type, user-hidden}. */
    private final Map<String, String[]> channels = new LinkedHashMap<>();
    private String activeChannel;
    private final byte[] deviceIcon = png(0x607d8b);
    private final List<String> commands = new ArrayList<>();
    private MockWebServer http;
    private DatagramSocket ssdp;

    public BoxStandIn() {
        this("127.0.0.2", "BOX000000001", "12.5.0", "ecp2-key");
    }

    public BoxStandIn(String address, String serial, String softwareVersion, String ecp2Key) {
        this.address = address;
        this.serial = serial;
        this.softwareVersion = softwareVersion;
        this.ecp2Key = ecp2Key;
        addApp("101", "appl", "1.2.0", "News Now", 0x1e88e5);
        addApp("102", "appl", "3.4.1", "Movie Box", 0xe53935);
        addApp("103", "appl", "2.0.5", "Music Hub", 0x43a047);
        addApp("tvinput.dtv", "tvin", "1.0.0", "Live TV", 0xfb8c00);
        addApp("tvinput.hdmi1", "tvin", "1.0.0", "HDMI 1", 0x8e24aa);
        addChannel("1.1", "Channel One", false);
        addChannel("2.1", "Channel Two", false);
        addChannel("3.1", "Channel Three", true);
        activeChannel = "1.1";
    }

    public synchronized void start() throws IOException {
        SERVER_LOG.setLevel(Level.WARNING);
        InetAddress ip = InetAddress.getByName(address);
        ssdp = new DatagramSocket(null);
        ssdp.setReuseAddress(true);
        ssdp.bind(new InetSocketAddress(ip, 1900));
        DatagramSocket socket = ssdp;
        Thread ssdpThread = new Thread(() -> serveSsdp(socket), "box-ssdp " + address);
        ssdpThread.setDaemon(true);
        ssdpThread.start();
        http = new MockWebServer();
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return serveHttp(request);
            }
        });
        http.start(ip, 8060);
    }

    public synchronized void stop() {
        if (ssdp != null) {
            ssdp.close();
        }
        try {
            if (http != null) {
                http.shutdown();
            }
        } catch (IOException ignored) {
        }
    }

    /** A copy of the commands received so far, e.g. "POST /keypress/Home", "ECP2 key-press Home". */
    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    public synchronized void clearCommands() {
        commands.clear();
    }

    public String getAddress() { return address; }
    public String getSerial() { return serial; }
    public synchronized String getPowerMode() { return powerMode; }
    public synchronized void setSoftwareVersion(String version) { this.softwareVersion = version; }
    public synchronized void setEcp2Key(String key) { this.ecp2Key = key; }
    public synchronized String getActiveChannel() { return activeChannel; }

    /** Adds (or replaces) an app whose icon is a solid square of the colour rgb (0xRRGGBB). */
    public synchronized void addApp(String id, String type, String version, String name, int rgb) {
        apps.put(id, new String[] {type, version, name});
        icons.put(id, png(rgb));
    }

    public synchronized void removeApp(String id) {
        apps.remove(id);
        icons.remove(id);
    }

    public synchronized void addChannel(String number, String name, boolean userHidden) {
        channels.put(number, new String[] {name, "air-digital", String.valueOf(userHidden)});
    }

    public synchronized void clearChannels() {
        channels.clear();
        activeChannel = null;
    }

    private synchronized void record(String command) {
        commands.add(command);
        System.out.println("box " + address + ": " + command);
    }

    private void serveSsdp(DatagramSocket ssdp) {
        byte[] buf = new byte[2048];
        while (!ssdp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                ssdp.receive(packet);
                String msg = new String(buf, 0, packet.getLength(), StandardCharsets.ISO_8859_1);
                if (!msg.startsWith("M-SEARCH") || !msg.toLowerCase().contains("st: roku:ecp")) {
                    continue;
                }
                record("SSDP M-SEARCH from " + packet.getAddress().getHostAddress() + ":" + packet.getPort());
                // The app keeps only the first 128 bytes and needs ST before Location and USN.
                byte[] reply = ("HTTP/1.1 200 OK\r\nST: roku:ecp\r\nLocation: http://" + address
                        + ":8060/\r\nUSN: uuid:roku:ecp:" + serial + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                ssdp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (!ssdp.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private MockResponse serveHttp(RecordedRequest request) {
        String path = request.getPath();
        if (path.equals("/ecp-session") && "websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            record("WS /ecp-session");
            return new MockResponse().setHeader("Sec-WebSocket-Protocol", "ecp-2")
                    .withWebSocketUpgrade(new Ecp2Session());
        }
        record(request.getMethod() + " " + path);
        String[] parts = path.split("\\?", 2)[0].split("/", 3);
        String first = parts.length > 1 ? parts[1] : "";
        String rest = parts.length > 2 ? parts[2] : "";
        if (request.getMethod().equals("GET")) {
            if (path.equals("/")) {
                return body(XML, ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<root><device><iconList><icon>"
                        + "<mimetype>image/png</mimetype><url>device-image.png</url></icon></iconList></device></root>")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/device-image.png")) {
                return body("image/png", deviceIcon);
            } else if (first.equals("query") && rest.startsWith("icon/")) {
                return body("image/png", icons.get(rest.substring(5)));
            } else if (first.equals("query")) {
                String xml = query(rest);
                return body(XML, xml == null ? null : xml.getBytes(StandardCharsets.UTF_8));
            }
        } else if (request.getMethod().equals("POST")) {
            // keydown and keyup are recorded but change nothing. Only a keypress of Power, PowerOn
            // or PowerOff changes state, and it changes only powerMode. A real box acts on
            // navigation and other keys.
            if (first.equals("keypress") || first.equals("keydown") || first.equals("keyup")) {
                key(first.equals("keypress") ? rest : "");
                return new MockResponse();
            } else if (first.equals("launch")) {
                String ch = request.getRequestUrl().queryParameter("ch");
                return new MockResponse().setResponseCode(launch(rest, ch) ? 200 : 404);
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse body(String type, byte[] bytes) {
        return bytes == null ? new MockResponse().setResponseCode(404)
                : new MockResponse().setHeader("Content-Type", type).setBody(new okio.Buffer().write(bytes));
    }

    /** Power toggles between "PowerOn" and "DisplayOff"; PowerOn and PowerOff set them. */
    private synchronized void key(String key) {
        if (key.equals("PowerOn") || key.equals("Power") && !powerMode.equals("PowerOn")) {
            powerMode = "PowerOn";
        } else if (key.equals("PowerOff") || key.equals("Power")) {
            powerMode = "DisplayOff";
        }
    }

    private synchronized boolean launch(String id, String ch) {
        if (!apps.containsKey(id)) {
            return false;
        }
        if (id.equals("tvinput.dtv") && ch != null && channels.containsKey(ch)) {
            activeChannel = ch;
        }
        return true;
    }

    /** The XML of /query/<name>, or null when the box has no such query. */
    private synchronized String query(String name) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        if (name.equals("device-info")) {
            element(xml, "device-info", "serial-number", serial, "model-name", modelName, "model-number", modelNumber,
                    "friendly-model-name", friendlyModelName, "user-device-name", userDeviceName,
                    "is-tv", String.valueOf(tv), "software-version", softwareVersion, "power-mode", powerMode);
            return xml.toString();
        } else if (name.equals("apps")) {
            xml.append("<apps>");
            for (Map.Entry<String, String[]> app : apps.entrySet()) {
                xml.append("<app id=\"").append(esc(app.getKey())).append("\" type=\"").append(esc(app.getValue()[0]))
                        .append("\" version=\"").append(esc(app.getValue()[1])).append("\">")
                        .append(esc(app.getValue()[2])).append("</app>");
            }
            return xml.append("</apps>").toString();
        } else if (name.equals("tv-channels") && tv) {
            xml.append("<tv-channels>");
            for (String number : channels.keySet()) {
                channel(xml, number);
            }
            return xml.append("</tv-channels>").toString();
        } else if (name.equals("tv-active-channel") && tv) {
            xml.append("<tv-channel>");
            if (activeChannel != null && channels.containsKey(activeChannel)) {
                channel(xml, activeChannel);
            }
            return xml.append("</tv-channel>").toString();
        }
        return null;
    }

    private void channel(StringBuilder xml, String number) {
        String[] channel = channels.get(number);
        element(xml, "channel", "number", number, "name", channel[0], "type", channel[1], "user-hidden", channel[2]);
    }

    /** Appends <name> holding one text element per (child name, value) pair. */
    private static void element(StringBuilder xml, String name, String... children) {
        xml.append('<').append(name).append('>');
        for (int i = 0; i < children.length; i += 2) {
            xml.append('<').append(children[i]).append('>').append(esc(children[i + 1])).append("</").append(children[i]).append('>');
        }
        xml.append("</").append(name).append('>');
    }

    private static String esc(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 32x32 PNG of one colour. */
    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) {
            image.setRGB(i % 32, i / 32, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** One ECP2 session: challenge on open, then answers by request-id once authenticated. */
    private class Ecp2Session extends WebSocketListener {
        private final String challenge;
        private boolean authenticated;

        Ecp2Session() {
            byte[] random = new byte[16];
            new SecureRandom().nextBytes(random);
            challenge = Base64.getEncoder().encodeToString(random);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            JsonObject notify = new JsonObject();
            notify.addProperty("notify", "authenticate");
            notify.addProperty("param-challenge", challenge);
            webSocket.send(notify.toString());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            String request = string(message, "request");
            String id = string(message, "request-id");
            if ("authenticate".equals(request)) {
                String key;
                synchronized (BoxStandIn.this) {
                    key = ecp2Key;
                }
                authenticated = key != null && expected(key).equals(string(message, "param-response"));
                record("ECP2 authenticate " + (authenticated ? "ok" : "failed"));
                reply(webSocket, request, id, authenticated ? 200 : 401, null);
                if (!authenticated) {
                    webSocket.close(1008, "authentication failed");
                }
                return;
            }
            String key = string(message, "param-key");
            String channel = string(message, "param-channel-id");
            String params = string(message, "param-params");
            record("ECP2 " + (authenticated ? "" : "refused ") + request + (key == null ? "" : " " + key)
                    + (channel == null ? "" : " " + channel) + (params == null ? "" : " " + params));
            if (!authenticated) {
                reply(webSocket, request, id, 401, null);
            } else if ("key-press".equals(request) || "key-down".equals(request) || "key-up".equals(request)) {
                key("key-press".equals(request) && key != null ? key : "");
                reply(webSocket, request, id, 200, null);
            } else if ("launch".equals(request)) {
                String ch = params == null ? null : string(JsonParser.parseString(params).getAsJsonObject(), "ch");
                reply(webSocket, request, id, channel != null && launch(channel, ch) ? 200 : 404, null);
            } else if ("query-icon".equals(request)) {
                byte[] icon = channel == null ? null : icons.get(channel);
                reply(webSocket, request, id, icon == null ? 404 : 200, icon);
            } else if (request != null && request.startsWith("query-")) {
                String xml = query(request.substring(6).replace("tv-channels-ex", "tv-channels"));
                reply(webSocket, request, id, xml == null ? 404 : 200, xml == null ? null : xml.getBytes(StandardCharsets.UTF_8));
            } else {
                reply(webSocket, request, id, 400, null);
            }
        }

        private String expected(String key) {
            try {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                return Base64.getEncoder().encodeToString(sha1.digest((challenge + key).getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        /** Status and status-msg go as strings, like "200" and "OK"; content goes as Base64. */
        private void reply(WebSocket webSocket, String request, String id, int status, byte[] content) {
            JsonObject reply = new JsonObject();
            reply.addProperty("response", request);
            reply.addProperty("response-id", id);
            reply.addProperty("status", String.valueOf(status));
            reply.addProperty("status-msg", status == 200 ? "OK" : status == 401 ? "Unauthorized"
                    : status == 404 ? "Not Found" : "Bad Request");
            if (content != null) {
                reply.addProperty("content-data", Base64.getEncoder().encodeToString(content));
            }
            webSocket.send(reply.toString());
        }
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Options: --addr 127.0.0.2 --serial BOX000000001 --version 12.5.0 --key ecp2-key (the defaults). */
    public static void main(String[] args) throws Exception {
        Map<String, String> options = new LinkedHashMap<>();
        options.put("--addr", "127.0.0.2");
        options.put("--serial", "BOX000000001");
        options.put("--version", "12.5.0");
        options.put("--key", "ecp2-key");
        for (int i = 0; i < args.length; i += 2) {
            if (!options.containsKey(args[i]) || i + 1 == args.length) {
                throw new IllegalArgumentException("options: " + options.keySet());
            }
            options.put(args[i], args[i + 1]);
        }
        BoxStandIn box = new BoxStandIn(options.get("--addr"), options.get("--serial"), options.get("--version"), options.get("--key"));
        box.start();
        Runtime.getRuntime().addShutdownHook(new Thread(box::stop));
        System.out.println("box stand-in serving " + options);
        Thread.currentThread().join();
    }
}
