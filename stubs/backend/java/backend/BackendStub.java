/*
 * Serves the app's HTTP API from one daemon thread, reading each request by hand. It merges query,
 * form or JSON body parameters into one map and dispatches on the path after collapsing runs of
 * slashes. Every answer is a JSON object of code, flag and message, often with data. Only
 * register, verify, login, the two password-reset steps and credit work without a Bearer token;
 * all other paths need the token of a signed-in user. Users, credits and OTPs live in memory under
 * the instance lock. Each accepted credit is filed for the day under the first of five tabs still
 * pending. That tab's per-stage counts are compared with admin.json's task targets to give a
 * status of true, pending or false, and amounts are kept as whole paise.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * A stand-in for the app's own server, which can't be had. It serves the paths of utils/Constants
 * that the app calls, on loopback (127.0.0.1, a free port), keeps everything in memory and
 * computes every answer from what it stored and what it was sent. Admin-side content (notices,
 * messages, videos, chat lines, rates, task targets) comes from stubs/backend/admin.json.
 * Video thumbnails are files in stubs/backend/thumbs/. OTPs go nowhere: each is printed to stdout.
 */
public class BackendStub {

    private static final String[] STAGES = {"imp_click", "click", "imp_download", "download"};
    private static final String[] TYPES = {"click", "impression", "download"}; // credit types 1, 2, 3
    private static final int IC = 0, C = 1, ID = 2, D = 3;

    private static class User {
        int id;
        String name, mobile, password, code, adType, token;
        String joined = LocalDate.now().toString();
        User referrer;
        boolean active;
        long balance; // paise
        final List<JSONObject> messages = new ArrayList<>(), chat = new ArrayList<>(), requests = new ArrayList<>();
    }

    private static class Credit {
        final LocalDate day = LocalDate.now();
        User user;
        int type, tab, stage;
        boolean ok;
        String pkg;
    }

    private final Path home; // the folder of admin.json
    private final JSONObject admin;
    private final int[] target = new int[4];
    private final List<User> users = new ArrayList<>();
    private final List<Credit> credits = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>(); // mobile -> OTP waiting for use
    private final SecureRandom random = new SecureRandom();
    private User lastSignedIn;
    private int seq = 1;
    private ServerSocket socket;

    private BackendStub(Path adminFile) throws Exception {
        home = adminFile.toAbsolutePath().getParent();
        admin = new JSONObject(Files.readString(adminFile));
        for (int i = 0; i < 4; i++) target[i] = admin.getJSONObject("task").getInt(STAGES[i]);
    }

    public static BackendStub start() {
        try {
            BackendStub stub = new BackendStub(findAdmin());
            stub.socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(stub::acceptLoop, "backend-stand-in"); // serves requests one after another
            t.setDaemon(true);
            t.start();
            return stub;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start: " + e.getMessage(), e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** The OTP now waiting for that mobile number (null once used). */
    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    /** stubs/backend/admin.json in the working directory (the project root under Maven) or a folder above it. */
    private static Path findAdmin() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path f = dir.resolve("stubs/backend/admin.json");
            if (Files.isRegularFile(f)) return f;
        }
        throw new IllegalStateException("stubs/backend/admin.json not found; run from the project root");
    }

    // ---- HTTP ----

    /*
     * A small HTTP/1.1 server, one request per connection. The JDK's HttpServer can't be used: it
     * reads a target such as "//userlogin" (Constants.Url ends in "/", the paths start with "/") as
     * a host name with an empty path and answers 404 before any handler runs.
     */
    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                serve(socket.accept());
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket sock) {
        try (Socket s = sock; InputStream in = new BufferedInputStream(s.getInputStream())) {
            s.setSoTimeout(10000);
            String target = readLine(in).split(" ")[1];
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            try {
                int q = target.indexOf('?');
                String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
                Map<String, String> p = new HashMap<>();
                readForm(q < 0 ? "" : target.substring(q + 1), p);
                String text = new String(body, StandardCharsets.UTF_8);
                if (headers.getOrDefault("content-type", "").contains("json") && !text.isBlank()) {
                    JSONObject o = new JSONObject(text);
                    for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                        String k = it.next();
                        p.put(k, o.isNull(k) ? "" : o.get(k).toString());
                    }
                } else {
                    readForm(text, p);
                }
                String auth = headers.getOrDefault("authorization", "");
                Path file = home.resolve(path.substring(1)).normalize();
                if (path.startsWith("/thumbs/") && file.startsWith(home) && Files.isRegularFile(file)) {
                    out = Files.readAllBytes(file);
                    type = "image/png";
                } else {
                    JSONObject answer;
                    synchronized (this) {
                        answer = answer(path, p, auth.startsWith("Bearer ") ? auth.substring(7).trim() : "");
                    }
                    if (answer == null) {
                        status = 404;
                        answer = reply("404", false, "No such path: " + path);
                    }
                    out = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                status = 500;
                out = reply("500", false, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
            }
            OutputStream os = s.getOutputStream();
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            // a broken or timed-out connection: nothing to answer
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new EOFException();
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void readForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, Map<String, String> p, String token) throws Exception {
        switch (path) {
            case "/register": return register(p);
            case "/registerVerify": return verify(p);
            case "/userlogin": return login(p);
            case "/request_forgot_password": return resetPassword(p, false);
            case "/set_new_password": return resetPassword(p, true);
            case "/credit": return credit(p);
            default: break;
        }
        User u = null;
        for (User x : users) if (!token.isEmpty() && token.equals(x.token)) u = x;
        if (u == null) return reply("401", false, "Your session has ended, please sign in again");
        switch (path) {
            case "/real_click_report_tabwise": return taskReport(u);
            case "/getBalance": return ok("Balance").put("data", obj("id", "" + u.id, "user_name", u.name, "mobile_no", u.mobile,
                    "referral_code", u.code, "balance", money(u.balance)));
            case "/debit": return request(u, p, "operator");
            case "/walletCreate": return request(u, p, "wallet_name");
            case "/getAllRecharge": return history(u, "operator");
            case "/getAllWallet": return history(u, "wallet_name");
            case "/admin/activeNotifications": return list(admin.getJSONArray("notifications"), "No notifications");
            case "/admin/activeMessages": return list(new JSONArray(u.messages), "No messages");
            case "/admin/video": return list(admin.getJSONArray("videos"), "No videos");
            case "/chat/getUserConversation": return chat(u);
            case "/chat/replyUser": return chatReply(u, arg(p, "msg"));
            case "/getDownLine": return downline(u, arg(p, "user_id"));
            default: break;
        }
        String id = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/cancel_wallet_request/")) return cancel(u, id);
        if (path.startsWith("/admin/message/")) {
            return u.messages.removeIf(m -> m.optString("id").equals(id)) ? ok("Message deleted") : fail("No such message");
        }
        return null;
    }

    // ---- sign-up and sign-in ----

    private JSONObject register(Map<String, String> p) throws Exception {
        String name = arg(p, "user_name"), mobile = arg(p, "mobile_no"), pass = arg(p, "password"), ref = arg(p, "refrell_code");
        if (name.isEmpty() || pass.isEmpty()) return fail("Fill in your name and a password");
        if (!mobile.matches("\\d{10}")) return fail("Enter a 10-digit mobile number");
        if (!pass.equals(arg(p, "c_pass"))) return fail("Passwords do not match");
        User u = byMobile(mobile), referrer = null;
        if (u != null && u.active) return fail("This mobile number is already registered");
        for (User x : users) if (x.active && x.code.equalsIgnoreCase(ref)) referrer = x;
        if (!ref.isEmpty() && referrer == null) return fail("Unknown referral code");
        if (u == null) { // an unverified sign-up may be made again
            u = new User();
            u.id = users.size() + 1;
            u.mobile = mobile;
            u.adType = admin.getString("ad_type");
            users.add(u);
        }
        u.name = name;
        u.password = pass;
        u.referrer = referrer;
        u.code = (name.replaceAll("[^A-Za-z]", "") + "XXX").substring(0, 3).toUpperCase() + (1000 + u.id);
        issueOtp(mobile);
        return ok("An OTP was sent to " + mobile);
    }

    private JSONObject verify(Map<String, String> p) throws Exception {
        String mobile = arg(p, "mobile_no");
        User u = byMobile(mobile);
        if (u == null || u.active) return fail("No sign-up waits for this number");
        if (!takeOtp(mobile, arg(p, "otp"))) return fail("Wrong OTP");
        u.active = true;
        u.balance += paise(admin.getString("signup_bonus"));
        if (u.referrer != null) u.referrer.balance += paise(admin.getString("referral_bonus"));
        JSONArray all = admin.getJSONArray("personal_messages");
        for (int i = 0; i < all.length(); i++) { // each user gets a copy, so deleting one leaves the others
            JSONObject m = all.getJSONObject(i);
            if (!m.optString("mobile_no", mobile).equals(mobile)) continue;
            LocalDate d = LocalDate.parse(m.getString("date"));
            u.messages.add(obj("id", "" + seq++, "title", m.getString("title"), "message", m.getString("message"), "date", "" + d,
                    "day", String.format("%02d", d.getDayOfMonth()), "month", d.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH))));
        }
        return ok("Mobile number verified, you can sign in now");
    }

    private JSONObject login(Map<String, String> p) throws Exception {
        User u = byMobile(arg(p, "mobile_no"));
        if (u == null || !u.active) return fail("This mobile number is not registered or not verified");
        if (!u.password.equals(arg(p, "password"))) return fail("Wrong password");
        u.token = UUID.randomUUID().toString();
        lastSignedIn = u;
        JSONObject detail = obj("id", "" + u.id, "balance", money(u.balance), "referral_code", u.code, "ad_type", u.adType,
                "task", targets(), "task_no", "" + taskNo(u), "current_click", todayCount(u, 1, true) + todayCount(u, 1, false),
                "min_ad_second", admin.getInt("min_ad_second"), "max_ad_second", admin.getInt("max_ad_second"));
        putKeys(u, detail);
        putTabs(u, detail);
        return ok("Welcome, " + u.name).put("data", obj("token", u.token, "detail", detail));
    }

    /** First step: sends an OTP. Second step (withOtp): sets the new password. */
    private JSONObject resetPassword(Map<String, String> p, boolean withOtp) throws Exception {
        String mobile = arg(p, "mobile_no"), pass = arg(p, "password");
        User u = byMobile(mobile);
        if (u == null || !u.active) return fail("This mobile number is not registered");
        if (!withOtp) {
            issueOtp(mobile);
            return ok("An OTP was sent to " + mobile);
        }
        if (pass.isEmpty() || !pass.equals(arg(p, "c_pass"))) return fail("Passwords are empty or do not match");
        if (!takeOtp(mobile, arg(p, "otp"))) return fail("Wrong OTP");
        u.password = pass;
        u.token = null;
        return ok("Password changed, sign in with the new one");
    }

    private void issueOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        System.out.println("Backend stand-in: OTP for " + mobile + " is " + otp);
    }

    private boolean takeOtp(String mobile, String otp) {
        return otp.equals(otps.get(mobile)) && otps.remove(mobile) != null;
    }

    // ---- tasks and credits ----

    private JSONObject targets() throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < 4; i++) o.put(STAGES[i], "" + target[i]);
        return o;
    }

    /** Today's task number, 1..task_count: moves on by one each day and differs between users. */
    private int taskNo(User u) throws Exception {
        return (int) ((LocalDate.now().toEpochDay() + u.id) % admin.getInt("task_count")) + 1;
    }

    private int[] counts(User u, int tab) {
        int[] c = new int[4];
        for (Credit k : credits) if (k.ok && k.user == u && k.tab == tab && k.day.equals(LocalDate.now())) c[k.stage]++;
        return c;
    }

    /** As the app judges it: a click or download counted while an earlier stage is short fails the tab. */
    private String status(int[] c) {
        int[] t = target;
        if ((c[C] > 0 && c[IC] < t[IC]) || (c[D] > 0 && (c[IC] < t[IC] || c[C] < t[C] || c[ID] < t[ID]))) return "false";
        return Arrays.equals(c, t) ? "true" : "pending";
    }

    /** Credits go to the first of today's five tabs that is neither done nor failed; 0 when none is left. */
    private int openTab(User u) {
        for (int tab = 1; tab <= 5; tab++) if (status(counts(u, tab)).equals("pending")) return tab;
        return 0;
    }

    private int todayCount(User u, int type, boolean ok) {
        int n = 0;
        for (Credit k : credits) if (k.user == u && k.type == type && k.ok == ok && k.day.equals(LocalDate.now())) n++;
        return n;
    }

    private void putTabs(User u, JSONObject into) throws Exception {
        for (int tab = 1; tab <= 5; tab++) {
            int[] c = counts(u, tab);
            JSONObject o = new JSONObject().put("status", status(c));
            for (int i = 0; i < 4; i++) o.put(STAGES[i], c[i]);
            into.put("tab_" + tab, o);
        }
    }

    /** Four opaque ad keys per tab, derived from the user id (nobody decodes them), and max_click. */
    private void putKeys(User u, JSONObject into) throws Exception {
        into.put("max_click", admin.getInt("max_click"));
        for (String tab : new String[] {"tab1", "tab2", "tab3", "tab4", "tab5", "tabOther"}) {
            JSONArray keys = new JSONArray();
            for (int i = 1; i <= 4; i++) keys.put("u" + u.id + "-" + tab + "-" + i);
            into.put(tab, keys);
        }
    }

    private JSONObject taskReport(User u) throws Exception {
        JSONObject data = obj("task", targets(), "task_no", "" + taskNo(u));
        for (int type = 1; type <= 3; type++) {
            int right = todayCount(u, type, true), fake = todayCount(u, type, false);
            data.put(TYPES[type - 1], obj("total", "" + (right + fake), "right", "" + right, "fake", "" + fake));
        }
        putTabs(u, data);
        return ok("Today's tasks").put("data", data);
    }

    /** Credit calls carry no token: they count for the user who signed in last. */
    private JSONObject credit(Map<String, String> p) throws Exception {
        User u = lastSignedIn;
        if (u == null) return reply("10", false, "Sign in before earning");
        Credit k = new Credit();
        k.user = u;
        k.type = arg(p, "type").matches("[123]") ? Integer.parseInt(arg(p, "type")) : 0;
        k.pkg = arg(p, "package");
        int tab = openTab(u), min = admin.getInt("min_ad_second");
        int[] c = counts(u, tab);
        double viewTime = arg(p, "view_time").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(arg(p, "view_time")) : -1; // ms / s
        String why = null;
        if (k.type == 0) why = "Unknown credit type";
        else if (tab == 0) why = "All of today's tasks are done, come back tomorrow";
        else if (k.type == 1) {
            if (viewTime < min * 1000.0) why = "Stay on the ad for at least " + min + " seconds to earn";
            else if (todayCount(u, 1, true) >= admin.getInt("max_click")) why = "Today's click limit is reached";
            else if (c[C] >= target[C]) why = "This task needs no more clicks";
            else k.stage = C;
        } else if (k.type == 2) {
            if (viewTime < 1) why = "The ad was not on screen long enough";
            else if (c[IC] < target[IC]) k.stage = IC;
            else if (c[ID] < target[ID]) k.stage = ID;
            else why = "This task needs no more impressions";
        } else {
            boolean seen = false;
            for (Credit x : credits) seen |= x.ok && x.user == u && x.type == 3 && x.pkg.equals(k.pkg);
            if (k.pkg.isEmpty()) why = "No app package was given";
            else if (seen) why = "This app was already credited";
            else if (c[D] >= target[D]) why = "This task needs no more downloads";
            else k.stage = D;
        }
        k.ok = why == null;
        k.tab = k.ok ? tab : 0;
        credits.add(k);
        long amount = k.ok ? paise(admin.getJSONObject("rates").getString(TYPES[k.type - 1])) : 0;
        u.balance += amount;
        JSONObject data = obj("balance", money(u.balance));
        putKeys(u, data);
        return reply(k.ok ? "1" : "10", k.ok, k.ok ? "Rs. " + money(amount) + " credited" : why).put("data", data);
    }

    // ---- recharge and wallet requests (kind: "operator" or "wallet_name") ----

    private JSONObject request(User u, Map<String, String> p, String kind) throws Exception {
        String to = arg(p, kind), mobile = arg(p, "mobile_no");
        long amount = arg(p, "amount").matches("\\d+(\\.\\d\\d?)?") ? paise(arg(p, "amount")) : 0;
        if (to.isEmpty()) return fail(kind.equals("operator") ? "Choose an operator" : "Choose a wallet");
        if (!mobile.matches("\\d{10}")) return fail("Enter a 10-digit mobile number");
        if (amount <= 0) return fail("Enter an amount above zero");
        if (amount > u.balance) return fail("Your balance of Rs. " + money(u.balance) + " is too low");
        u.balance -= amount;
        String id = "" + seq++;
        // status "0" is pending; a request stays pending until its owner cancels it
        u.requests.add(0, obj("id", id, "mobile_no", mobile, "amount", money(amount), "status", "0", "date", "" + LocalDate.now(),
                "time", "" + LocalTime.now().withNano(0), kind, to));
        return ok("Request for Rs. " + money(amount) + " to " + mobile + " placed").put("data", obj("id", id, "balance", money(u.balance)));
    }

    private JSONObject history(User u, String kind) throws Exception {
        JSONObject byDate = new JSONObject(); // newest date first, keys kept in insertion order
        for (JSONObject r : u.requests) {
            if (!r.has(kind)) continue;
            if (!byDate.has(r.getString("date"))) byDate.put(r.getString("date"), new JSONArray());
            byDate.getJSONArray(r.getString("date")).put(r);
        }
        return ok(byDate.length() == 0 ? "No history yet" : "History").put("data", byDate.length() == 0 ? new JSONArray() : byDate);
    }

    private JSONObject cancel(User u, String id) throws Exception {
        for (JSONObject r : u.requests) {
            if (r.getString("id").equals(id)) {
                u.requests.remove(r);
                u.balance += paise(r.getString("amount"));
                return ok("Request cancelled, Rs. " + r.getString("amount") + " is back in your balance");
            }
        }
        return fail("No pending request with that id");
    }

    // ---- messages, chat, network ----

    private static JSONObject list(JSONArray items, String emptyMessage) throws Exception {
        return ok(items.length() == 0 ? emptyMessage : "OK").put("data", items);
    }

    /** The admin lines of admin.json (user_type "1") first, then the user's own lines (user_type "0"). */
    private JSONObject chat(User u) throws Exception {
        JSONArray all = new JSONArray(), lines = admin.getJSONArray("chat");
        for (int i = 0; i < lines.length(); i++) all.put(new JSONObject(lines.getJSONObject(i).toString()).put("user_type", "1"));
        for (JSONObject line : u.chat) all.put(line);
        return list(all, "No messages yet");
    }

    private JSONObject chatReply(User u, String msg) throws Exception {
        if (msg.isEmpty()) return fail("Type a message first");
        String when = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        u.chat.add(obj("user_type", "0", "msg", msg, "date", when));
        return ok("Message sent");
    }

    /** Who joined with the code of user_id (empty: the caller); user_id must be the caller or in the caller's network. */
    private JSONObject downline(User u, String userId) throws Exception {
        User member = userId.isEmpty() ? u : null;
        for (User x : users) if (userId.equals("" + x.id)) member = x;
        User up = member;
        while (up != null && up != u) up = up.referrer;
        if (up == null) return fail("That member is not in your network");
        JSONArray data = new JSONArray();
        for (User x : users) {
            if (!x.active || x.referrer != member) continue;
            int joined = 0;
            for (User y : users) if (y.active && y.referrer == x) joined++;
            data.put(obj("id", "" + x.id, "unique_id", "" + x.id, "user_name", x.name, "mobile_no", x.mobile, "total_joining", joined,
                    "date", x.joined));
        }
        return list(data, "No one has joined with this code yet");
    }

    // ---- small helpers ----

    private static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    private User byMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private static JSONObject reply(String code, boolean flag, String message) throws Exception {
        return obj("code", code, "flag", flag, "message", message);
    }

    private static JSONObject obj(Object... keysAndValues) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JSONObject ok(String message) throws Exception {
        return reply("1", true, message);
    }

    private static JSONObject fail(String message) throws Exception {
        return reply("0", false, message);
    }

    /** Rupees text ("12.5") to paise. */
    private static long paise(String rupees) {
        return new BigDecimal(rupees).movePointRight(2).longValueExact();
    }

    private static String money(long paise) {
        return String.format("%d.%02d", paise / 100, paise % 100);
    }
}
