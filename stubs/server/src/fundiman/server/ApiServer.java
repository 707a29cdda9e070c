// Stand-in for the app's back end handyman_admin/api.php (the real server can't be had here).
package fundiman.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * A small HTTPS server on port 443 that answers the app's requests to handyman_admin/api.php from
 * in-memory tables seeded from stubs/server/seed.txt, stores uploads in a temp directory and
 * serves handyman_admin/uploads/&lt;file&gt; and handyman_admin/images/&lt;file&gt;.
 * Paths are relative to the working directory (or -Dfundiman.server.dir=...).
 */
public class ApiServer {

    /** The empty-result body the app's lists look for. */
    public static final String EMPTY = " \n\t \n {\"data\":[[]]}";
    static final String[] TABLES = {"categories", "users", "handymen", "appointments", "messages"};
    static final String[] HANDYMAN_COLS = {"doc_id", "cat_id", "doc_name", "doc_address", "doc_experience",
            "doc_ratting", "people_rate_no", "doc_fee", "doc_image", "clinic_image", "doc_clinic", "doc_designation",
            "doc_specialty", "doc_education", "doc_about", "latitude", "longitude", "user_id"};
    static final String[] APPOINTMENT_COLS = {"id", "patient_id", "full_name", "phone_no", "email",
            "applied_date", "status", "doc_id", "appointment_date", "image"};
    static final String[] LOGIN_COLS = {"id", "user_name", "email", "phone", "usertype", "image"};
    static final double NEAR_KM = 10.0;

    private static final Object DB = new Object();
    private static final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private static final AtomicLong uploadSeq = new AtomicLong();
    private static HttpServer server;
    private static volatile Path uploads;
    private static boolean hooked;
    private static final ObjectName OWNER;

    static {
        try {
            OWNER = new ObjectName("fundiman.server:type=ApiServer");
        } catch (JMException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static Path baseDir() {
        return Paths.get(System.getProperty("fundiman.server.dir", "stubs/server"));
    }

    // ---------------------------------------------------------------- lifecycle

    /** Binds port 443 (HTTPS, with the build's test key store) if not yet running; (re)loads the seed tables and clears the uploads. */
    public static synchronized void start() {
        try {
            Map<String, List<Map<String, String>>> seeded = loadSeed(baseDir().resolve("seed.txt"));
            Path fresh = Files.createTempDirectory("fundiman-uploads");
            copyDir(baseDir().resolve("images"), fresh);
            Path old;
            synchronized (DB) {
                tables.clear();
                tables.putAll(seeded);
                old = uploads;
                uploads = fresh;
            }
            deleteDir(old);
            if (server == null) {
                // A copy of this class in another class loader (e.g. the start command outside the
                // Robolectric sandbox, or another sandbox) may hold port 443: ask it to let go first.
                MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
                if (mbs.isRegistered(OWNER)) mbs.invoke(OWNER, "run", null, null);
                HttpsServer s = HttpsServer.create(new InetSocketAddress(443), 50);
                s.setHttpsConfigurator(new HttpsConfigurator(tls()));
                s.createContext("/", ApiServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "fundiman-api");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                server = s;
                mbs.registerMBean(new StandardMBean((Runnable) ApiServer::stop, Runnable.class), OWNER);
                if (!hooked) {
                    hooked = true;
                    Runtime.getRuntime().addShutdownHook(new Thread(() -> deleteDir(uploads)));
                }
            }
        } catch (IOException | JMException | GeneralSecurityException e) {
            throw new IllegalStateException("server stand-in could not start: " + e, e);
        }
    }

    /** The key store the build makes with keytool is also the clients' trust store. */
    static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.trustStore")))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            ((ExecutorService) server.getExecutor()).shutdown();
            server = null;
            try {
                ManagementFactory.getPlatformMBeanServer().unregisterMBean(OWNER);
            } catch (JMException ignored) {
            }
        }
        Path old;
        synchronized (DB) {
            old = uploads;
            uploads = null;
        }
        deleteDir(old);
    }

    public static void main(String[] args) {
        start();
        System.out.println("api.php stand-in listening on port 443 (seed " + baseDir().resolve("seed.txt") + ")");
    }

    /** A snapshot (copies) of the current rows of a table, for tests to inspect. */
    public static List<Map<String, String>> rows(String table) {
        synchronized (DB) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> r : tables.getOrDefault(table, new ArrayList<>())) out.add(new LinkedHashMap<>(r));
            return out;
        }
    }

    static Map<String, List<Map<String, String>>> loadSeed(Path file) throws IOException {
        Map<String, List<Map<String, String>>> t = new LinkedHashMap<>();
        for (String name : TABLES) t.put(name, new ArrayList<>());
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) row.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1));
            }
            t.computeIfAbsent(parts[0].trim(), k -> new ArrayList<>()).add(row);
        }
        return t;
    }

    static void copyDir(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(from)) {
            for (Path p : ds) {
                if (Files.isRegularFile(p)) Files.copy(p, to.resolve(p.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteDir(Path dir) {
        if (dir == null || !Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/handyman_admin/api.php")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                Map<String, String> p = new LinkedHashMap<>();
                Map<String, Upload> files = new LinkedHashMap<>();
                parseUrlEncoded(ex.getRequestURI().getRawQuery(), p);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/")) {
                    parseMultipart(body, type, p, files);
                } else {
                    parseUrlEncoded(new String(body, StandardCharsets.UTF_8), p);
                }
                String answer;
                synchronized (DB) {
                    answer = api(p, files);
                }
                if (Boolean.getBoolean("fundiman.server.log")) {
                    System.out.println("[api.php] " + p.keySet() + " -> " + answer.trim());
                }
                send(ex, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/handyman_admin/images/")) {
                serveFile(ex, path.substring("/handyman_admin/images/".length()), baseDir().resolve("images"), null);
            } else if (path.startsWith("/handyman_admin/uploads/")) {
                serveFile(ex, path.substring("/handyman_admin/uploads/".length()), uploads, baseDir().resolve("images"));
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=UTF-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void serveFile(HttpExchange ex, String name, Path dir, Path fallback) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path f = dir == null ? null : dir.resolve(name);
        if ((f == null || !Files.isRegularFile(f)) && fallback != null) f = fallback.resolve(name);
        if (f == null || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? "image/jpeg" : lower.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static final class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern CHARSET = Pattern.compile("(?i)charset=\"?([^;\"\\s]+)");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    static void parseMultipart(byte[] body, String contentType, Map<String, String> fields, Map<String, Upload> files) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + (bm.group(1) != null ? bm.group(1) : bm.group(2))).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd + 4 <= end) {
                String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
                Matcher nm = NAME.matcher(headers);
                if (nm.find()) {
                    Matcher fm = FILENAME.matcher(headers);
                    if (fm.find()) {
                        if (!fm.group(1).isEmpty() || data.length > 0) files.put(nm.group(1), new Upload(fm.group(1), data));
                    } else {
                        Matcher cm = CHARSET.matcher(headers);
                        Charset cs = StandardCharsets.UTF_8;
                        if (cm.find()) {
                            try {
                                cs = Charset.forName(cm.group(1));
                            } catch (RuntimeException ignored) {
                            }
                        }
                        fields.put(nm.group(1), new String(data, cs));
                    }
                }
            }
            pos = next;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Stores an upload under a new unique name in the uploads directory and returns that name. */
    static String store(Upload u) {
        String ext = "";
        int dot = u.fileName.lastIndexOf('.');
        if (dot >= 0 && u.fileName.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) ext = u.fileName.substring(dot).toLowerCase();
        if (ext.isEmpty()) ext = ".jpg";
        String name = "upload_" + System.currentTimeMillis() + "_" + uploadSeq.incrementAndGet() + ext;
        try {
            Files.write(uploads.resolve(name), u.data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return name;
    }

    // ---------------------------------------------------------------- actions (called holding DB)

    static String api(Map<String, String> p, Map<String, Upload> files) {
        if (p.containsKey("category")) return list(table("categories"));
        if (p.containsKey("login")) return login(p);
        if (p.containsKey("update_token")) return updateToken(p);
        if (p.containsKey("update_user_profile")) return updateUserProfile(p, files);
        if (p.containsKey("getDocotrsData")) return list(where("handymen", "cat_id", p.get("cat_id")));
        if (p.containsKey("searchDocotrsByName") || p.containsKey("getDoctorById")) return byName(p.get("doc_name"));
        if (p.containsKey("get_all_handyman")) return list(table("handymen"));
        if (p.containsKey("search_doctorsByAddress")) return nearby(p);
        if (p.containsKey("getJobProfile")) {
            Map<String, String> h = first("handymen", "user_id", p.get("user_id"));
            return h == null ? msg("No job profile") : "{\"message\":" + obj(h, null) + "}";
        }
        if (p.containsKey("update_jobprofile")) return saveJobProfile(p, files);
        if (p.containsKey("getDoctorRequests")) return list(where("appointments", "doc_id", p.get("doc_id")));
        if (p.containsKey("getPatientAppointments")) return list(where("appointments", "patient_id", p.get("patient_id")));
        if (p.containsKey("update_patient_appointment")) return setAppointment(p, "status", "Appointment updated");
        if (p.containsKey("getTokenSendPush")) {
            Map<String, String> u = first("users", "id", p.get("doc_id"));
            return "{\"token\":" + str(u == null ? "" : u.getOrDefault("token", "")) + "}";
        }
        if (p.containsKey("get_ratting")) {
            Map<String, String> h = first("handymen", "user_id", p.get("doc_id"));
            if (h == null) return EMPTY;
            return "{\"data\":[{\"doc_ratting\":" + str(h.get("doc_ratting")) + ",\"people_rate_no\":"
                    + str(h.get("people_rate_no")) + "}]}";
        }
        if (p.containsKey("book_appointment")) return book(p);
        if (p.containsKey("update_appointment_date")) return setAppointment(p, "appointment_date", "Appointment updated");
        if (p.containsKey("update_ratting")) return rate(p);
        if (p.containsKey("send_message")) return sendMessage(p);
        if (p.containsKey("get_messages")) return messages(p);
        return msg("unknown request");
    }

    static String login(Map<String, String> p) {
        String name = p.getOrDefault("user_name", "").trim();
        String pass = p.getOrDefault("password", "");
        for (Map<String, String> u : table("users")) {
            boolean who = name.equalsIgnoreCase(u.getOrDefault("user_name", "").trim())
                    || name.equalsIgnoreCase(u.getOrDefault("email", "").trim());
            if (!name.isEmpty() && who && pass.equals(u.get("password"))) {
                return "{\"message\":" + obj(u, LOGIN_COLS) + "}";
            }
        }
        return "{\"message\":{\"error\":\"Invalid credentials\"}}";
    }

    static String updateToken(Map<String, String> p) {
        Map<String, String> u = first("users", "id", p.get("id"));
        if (u == null) return msg("user not found");
        u.put("token", p.getOrDefault("token", ""));
        return msg("Token updated");
    }

    static String updateUserProfile(Map<String, String> p, Map<String, Upload> files) {
        Map<String, String> u = first("users", "id", p.get("id"));
        if (u == null) return msg("user not found");
        for (String c : new String[]{"user_name", "email", "phone"}) if (p.containsKey(c)) u.put(c, p.get(c));
        if (files.containsKey("image")) u.put("image", store(files.get("image")));
        return msg("Profile updated");
    }

    static String byName(String name) {
        String n = name == null ? "" : name.trim();
        List<Map<String, String>> exact = new ArrayList<>(), partial = new ArrayList<>();
        for (Map<String, String> h : table("handymen")) {
            String d = h.getOrDefault("doc_name", "").trim();
            if (d.equalsIgnoreCase(n)) exact.add(h);
            else if (!n.isEmpty() && d.toLowerCase().contains(n.toLowerCase())) partial.add(h);
        }
        return list(exact.isEmpty() ? partial : exact);
    }

    static String nearby(Map<String, String> p) {
        double lat, lng;
        try {
            lat = Double.parseDouble(p.getOrDefault("latitude", "").trim());
            lng = Double.parseDouble(p.getOrDefault("longitude", "").trim());
        } catch (NumberFormatException e) {
            return EMPTY;
        }
        List<Map<String, String>> near = new ArrayList<>();
        for (Map<String, String> h : table("handymen")) {
            try {
                double d = km(lat, lng, Double.parseDouble(h.get("latitude")), Double.parseDouble(h.get("longitude")));
                if (d <= NEAR_KM) near.add(h);
            } catch (RuntimeException ignored) {
            }
        }
        return list(near);
    }

    /** Great-circle distance in kilometres (haversine). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Updates the user's job profile, or adds it when the user has none yet (registering). */
    static String saveJobProfile(Map<String, String> p, Map<String, Upload> files) {
        String userId = p.getOrDefault("user_id", "").trim();
        if (userId.isEmpty()) return msg("user_id missing");
        Map<String, String> h = first("handymen", "user_id", userId);
        if (h == null) {
            h = new LinkedHashMap<>();
            for (String c : HANDYMAN_COLS) h.put(c, "");
            h.put("doc_id", nextId("handymen", "doc_id"));
            h.put("doc_ratting", "0");
            h.put("people_rate_no", "0");
            h.put("user_id", userId);
            table("handymen").add(h);
        }
        for (String c : HANDYMAN_COLS) {
            if (!c.equals("doc_id") && !c.equals("user_id") && p.containsKey(c)) h.put(c, p.get(c));
        }
        if (files.containsKey("image")) h.put("doc_image", store(files.get("image")));
        if (files.containsKey("image2")) h.put("clinic_image", store(files.get("image2")));
        return msg("Profile updated");
    }

    static String setAppointment(Map<String, String> p, String column, String done) {
        Map<String, String> a = first("appointments", "id", p.get("id"));
        if (a == null) return msg("appointment not found");
        a.put(column, p.getOrDefault(column, ""));
        return msg(done);
    }

    static String book(Map<String, String> p) {
        Map<String, String> a = new LinkedHashMap<>();
        for (String c : APPOINTMENT_COLS) a.put(c, p.getOrDefault(c, ""));
        a.put("id", nextId("appointments", "id"));
        a.put("status", "pending");
        a.put("applied_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        table("appointments").add(a);
        return msg("Appointment booked");
    }

    static String rate(Map<String, String> p) {
        Map<String, String> h = first("handymen", "user_id", p.get("doc_id"));
        if (h == null) return msg("handyman not found");
        double r;
        try {
            r = Double.parseDouble(p.getOrDefault("ratting", "").trim());
        } catch (NumberFormatException e) {
            return msg("invalid ratting");
        }
        double old = parse(h.get("doc_ratting"));
        long count = (long) parse(h.get("people_rate_no"));
        double avg = (old * count + r) / (count + 1);
        String shown = BigDecimal.valueOf(avg).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        h.put("doc_ratting", shown.contains(".") ? shown : shown + ".0");
        h.put("people_rate_no", String.valueOf(count + 1));
        return "{\"message\":{\"doc_ratting\":" + str(h.get("doc_ratting")) + ",\"people_rate_no\":"
                + str(h.get("people_rate_no")) + "}}";
    }

    static String sendMessage(Map<String, String> p) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", nextId("messages", "id"));
        m.put("sender_id", p.getOrDefault("sender_id", ""));
        m.put("receiver_id", p.getOrDefault("receiver_id", ""));
        m.put("message", p.getOrDefault("message", ""));
        m.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        table("messages").add(m);
        return msg("Message sent");
    }

    static String messages(Map<String, String> p) {
        String a = p.getOrDefault("user_id", ""), b = p.getOrDefault("partner_id", "");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : table("messages")) {
            String s = m.get("sender_id"), r = m.get("receiver_id");
            if ((a.equals(s) && b.equals(r)) || (b.equals(s) && a.equals(r))) out.add(m);
        }
        out.sort(Comparator.comparingDouble(m -> parse(m.get("id"))));
        return list(out);
    }

    // ---------------------------------------------------------------- table and JSON helpers

    static List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static List<Map<String, String>> where(String t, String col, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        String v = value == null ? "" : value.trim();
        for (Map<String, String> r : table(t)) if (v.equals(r.getOrDefault(col, "").trim())) out.add(r);
        return out;
    }

    static Map<String, String> first(String t, String col, String value) {
        List<Map<String, String>> l = where(t, col, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static String nextId(String t, String col) {
        long max = 0;
        for (Map<String, String> r : table(t)) max = Math.max(max, (long) parse(r.get(col)));
        return String.valueOf(max + 1);
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String msg(String text) {
        return "{\"message\":" + str(text) + "}";
    }

    static String list(List<Map<String, String>> rows) {
        if (rows.isEmpty()) return EMPTY;
        StringBuilder sb = new StringBuilder("{\"data\":[");
        for (int i = 0; i < rows.size(); i++) sb.append(i > 0 ? "," : "").append(obj(rows.get(i), null));
        return sb.append("]}").toString();
    }

    /** A JSON object of the row's columns (all, or only those named), every value a string. */
    static String obj(Map<String, String> row, String[] cols) {
        StringBuilder sb = new StringBuilder("{");
        for (String c : cols != null ? Arrays.asList(cols) : new ArrayList<>(row.keySet())) {
            if (sb.length() > 1) sb.append(',');
            sb.append(str(c)).append(':').append(str(row.getOrDefault(c, "")));
        }
        return sb.append('}').toString();
    }

    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : (s == null ? "" : s).toCharArray()) {
            switch (ch) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                    else sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }
}
