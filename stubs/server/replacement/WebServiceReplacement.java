// Local stand-in for the app's SOAP web service (for tests and the start command). The real
// service cannot be had; this one runs on 127.0.0.1 with the JDK's HTTP server, keeps what the
// clients send in memory and answers every method the app calls from that state, in the XML
// shapes the app's client classes parse. Point AppConfig.serverUrl at start()'s URL.
package replacement;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Routes under {@code /ws/mydead/}:
 * <ul>
 * <li>POST {@code <file>.asmx}: SOAP 1.1 for wssecurity, wsdeviceaccount, wscontact, wscountry,
 * wsoneentity, wsbuylife, wsscreen, wsnotification and wsmessage. Every reply is
 * {@code <MethodResponse xmlns=ns><MethodResult><IDResponse>n</IDResponse>...}; a refused call is
 * HTTP 500 with a soap:Fault. Every method but Login needs a non-empty iToken.</li>
 * <li>GET {@code store/versioncode.nsvc}: the version code (see setVersionCode), as plain text.</li>
 * <li>GET {@code photo/N.png}: a photo uploaded with ChangePhoto or Add.</li>
 * <li>GET {@code percent/N.png}: a bar showing N percent (PhotoDeathPercentage).</li>
 * </ul>
 */
public final class WebServiceReplacement {

    /** What versioncode.nsvc holds until setVersionCode: the app's own (AppConfig.webServiceVersion). */
    public static final int DEFAULT_VERSION_CODE = 1;

    interface Service {
        /** Returns the content of the method's Result element (after IDResponse). */
        String handle(SoapRequest request) throws SoapRequest.Fault;
    }

    private static final String ROOT = "/ws/mydead/";
    private static final Pattern PHOTO = Pattern.compile("photo/(\\d+)\\.png");
    private static final Pattern PERCENT = Pattern.compile("percent/(\\d+)\\.png");

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static Map<String, Service> services;
    private static String baseUrl;
    /** The port of the first start; a later start after stop() listens there again. */
    private static int port;
    private static int versionCode = DEFAULT_VERSION_CODE;
    private static int responseCount;

    private WebServiceReplacement() {
    }

    /**
     * Starts the service once (later calls return the same URL): "http://127.0.0.1:PORT/ws/mydead/".
     * After stop() it starts again on the same port, as a server that was down comes back.
     */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            port = s.getAddress().getPort();
            String url = "http://127.0.0.1:" + s.getAddress().getPort() + ROOT;
            Store st = new Store(url, loadCountries());
            Map<String, Service> map = new HashMap<>();
            map.put("wssecurity.asmx", new SecurityHandler(st));
            map.put("wsdeviceaccount.asmx", new DeviceAccountHandler(st));
            map.put("wscontact.asmx", new ContactHandler(st));
            map.put("wscountry.asmx", new CountryHandler(st));
            map.put("wsoneentity.asmx", new OneEntityHandler(st));
            map.put("wsbuylife.asmx", new BuyLifeHandler(st));
            map.put("wsscreen.asmx", new ScreenHandler(st));
            map.put("wsnotification.asmx", new NotificationHandler(st));
            map.put("wsmessage.asmx", new MessageHandler(st));
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "ws-replacement");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.createContext(ROOT, WebServiceReplacement::exchange);
            s.start();
            server = s;
            store = st;
            services = map;
            baseUrl = url;
            return url;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the web service replacement", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            store = null;
            services = null;
            baseUrl = null;
        }
    }

    /** Forgets every account, token, record, photo and notification; the version code goes back to 1. */
    public static synchronized void reset() {
        versionCode = DEFAULT_VERSION_CODE;
        responseCount = 0;
        if (store != null) {
            synchronized (store) {
                store.clear();
            }
        }
    }

    /** The number served as store/versioncode.nsvc (UpdateChecker offers the store when it differs). */
    public static synchronized void setVersionCode(int code) {
        versionCode = code;
    }

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            Store st;
            Map<String, Service> map;
            int version;
            synchronized (WebServiceReplacement.class) {
                st = store;
                map = services;
                version = versionCode;
            }
            if (st == null) {
                send(ex, 503, "text/plain", "stopped".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String verb = ex.getRequestMethod();
            if (path.endsWith(".asmx")) {
                Service service = map.get(path);
                if (service == null) {
                    send(ex, 404, "text/plain", ("No service " + path).getBytes(StandardCharsets.UTF_8));
                } else if (!"POST".equals(verb)) {
                    send(ex, 405, "text/plain", "Use POST with a SOAP 1.1 envelope".getBytes(StandardCharsets.UTF_8));
                } else {
                    soap(ex, path, service, st);
                }
                return;
            }
            if (!"GET".equals(verb)) {
                send(ex, 405, "text/plain", "Use GET".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("store/versioncode.nsvc")) {
                send(ex, 200, "text/plain; charset=utf-8", String.valueOf(version).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Matcher photo = PHOTO.matcher(path);
            if (photo.matches()) {
                byte[] bytes;
                synchronized (st) {
                    bytes = st.photos.get(Integer.parseInt(photo.group(1)));
                }
                if (bytes == null) {
                    send(ex, 404, "text/plain", "No such photo".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, imageType(bytes), bytes);
                }
                return;
            }
            Matcher percent = PERCENT.matcher(path);
            if (percent.matches() && Integer.parseInt(percent.group(1)) <= 100) {
                send(ex, 200, "image/png", LifeRule.percentBar(Integer.parseInt(percent.group(1))));
                return;
            }
            send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void soap(HttpExchange ex, String file, Service service, Store st) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String reply;
        int status = 200;
        try {
            if (ex.getRequestHeaders().getFirst("SOAPAction") == null) {
                throw SoapRequest.Fault.client("Missing SOAPAction header");
            }
            SoapRequest request = Xml.parseRequest(file, body);
            if (!(service instanceof SecurityHandler) && request.text("iToken").isEmpty()) {
                throw SoapRequest.Fault.client("Missing token: sign in with Login first");
            }
            String inner;
            int id;
            synchronized (st) {
                inner = service.handle(request);
            }
            synchronized (WebServiceReplacement.class) {
                id = ++responseCount;
            }
            reply = Xml.reply(request.method, request.namespace, Xml.el("IDResponse", id) + inner);
        } catch (SoapRequest.Fault fault) {
            System.err.println("[web service replacement] " + file + ": " + fault.getMessage());
            status = 500;
            reply = Xml.fault(fault.client, fault.getMessage());
        }
        send(ex, status, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        }
        if (b.length > 5 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    /**
     * countries.txt ("id;name" lines, '#' starts a comment): beside this class on the class path,
     * else stubs/server/replacement/countries.txt under the working directory (the project root).
     */
    private static List<String[]> loadCountries() throws IOException {
        String text;
        try (InputStream in = WebServiceReplacement.class.getResourceAsStream("countries.txt")) {
            if (in != null) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } else {
                Path file = Paths.get("stubs", "server", "replacement", "countries.txt");
                if (!Files.exists(file)) {
                    throw new IOException("countries.txt is neither on the class path (package replacement) nor at "
                            + file.toAbsolutePath());
                }
                text = Files.readString(file, StandardCharsets.UTF_8);
            }
        }
        List<String[]> countries = new ArrayList<>();
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split(";", 2);
            if (parts.length != 2) {
                throw new IOException("Bad line in countries.txt: " + line);
            }
            countries.add(new String[] {parts[0].trim(), parts[1].trim()});
        }
        return countries;
    }
}
