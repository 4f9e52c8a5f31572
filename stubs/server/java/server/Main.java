// Replacement for the app's fleet server (and the two Google map paths it calls): answers from stubs/server/data.json
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import libs.org.json.JSONArray;
import libs.org.json.JSONObject;

/**
 * Units repeat their timetable every local day: trip j drives the route forward (even j) or back (odd j), the
 * route's points carry [second from trip start, lat, lng, altitude, name, defined place, country (optional)]; two points at
 * one place make a stop, a point in another country than the one before it a border. Trip id = start / 60.
 */
public class Main implements HttpHandler {
    private static final String DIR = "stubs/server/";
    private static final int STEP = 15;

    private final HttpsServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JSONObject data;
    private final long started = now();
    private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> edits = new HashMap<String, JSONObject>();
    private final Map<Integer, JSONArray> saved = new LinkedHashMap<Integer, JSONArray>();
    private final Map<Integer, long[]> sms = new HashMap<Integer, long[]>();
    private int nextId = 1000;
    private Map<String, List<String>> query;
    private JSONObject user;
    private String session;

    public static void main(String[] args) throws Exception {
        System.out.println("Server listening on https://127.0.0.1:" + start(Integer.parseInt(args[0])).getPort());
    }

    public static Main start(int port) throws Exception {
        return new Main(port);
    }

    private Main(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), "UTF-8"));
        char[] pass = "KEYSTORE_PASSWORD".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(DIR + "server.p12");
        keyStore.load(in, pass);
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this);
        http.setExecutor(executor);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        parse(body.toString("UTF-8"), params);
        Object answer;
        try {
            synchronized (this) {
                query = params;
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                session = cookie == null ? "" : cookie.replaceAll(".*PHPSESSID=([^;]*).*", "$1");
                user = sessions.get(session);
                answer = user != null || Arrays.asList("login", "androidError", "cbk", "staticmap").contains(name) ? answer(exchange, name) : 401;
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = 500;
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : answer instanceof Integer ? new byte[0] : answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? (name.equals("getImg") ? "image/jpeg" : "image/png") : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer instanceof Integer ? (Integer) answer : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static void parse(String s, Map<String, List<String>> params) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], "UTF-8");
            if (!params.containsKey(key)) {
                params.put(key, new ArrayList<String>());
            }
            params.get(key).add(kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private String param(String key) {
        return query.containsKey(key) ? query.get(key).get(0).trim() : "";
    }

    private long longParam(String key) {
        return Long.parseLong(param(key));
    }

    private List<String> all(String key) {
        return query.containsKey(key) ? query.get(key) : new ArrayList<String>();
    }

    /** A number the user typed, or NaN. */
    private double number(String key) {
        try {
            return Double.parseDouble(param(key).replace(',', '.'));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static JSONArray arr(Object... values) {
        return new JSONArray(Arrays.asList(values));
    }

    /** The clock, or the moment the system property server.now (epoch seconds) holds. */
    private static long now() {
        return Long.getLong("server.now", System.currentTimeMillis() / 1000);
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private Object answer(HttpExchange exchange, String name) throws Exception {
        JSONObject u = param("d").isEmpty() ? null : unit(Integer.parseInt(param("d")));
        JSONArray r = new JSONArray();
        switch (name) {
            case "login":
                for (Object o : data.getJSONArray("users")) {
                    JSONObject usr = (JSONObject) o;
                    if (usr.getString("nick").equals(param("a")) && usr.getString("pass").equals(param("b"))) {
                        String sid = UUID.randomUUID().toString().replace("-", "");
                        sessions.put(sid, usr);
                        exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sid + "; Path=/");
                        user = usr;
                        JSONObject g = group();
                        return arr(6, 1, "", g.getInt("id"), g.getString("name"), usr.getString("condition"), data.getInt("vat"),
                                usr.getJSONArray("groups").length() > 1 ? 1 : 0);
                    }
                }
                return 401;
            case "logout":
                sessions.remove(session);
                return r;
            case "androidError":
                System.out.println("Error report: " + param("e"));
                return 202;
            case "unitList":
                JSONArray branches = new JSONArray(), units = new JSONArray();
                List<Integer> used = new ArrayList<Integer>();
                for (JSONObject unit : units()) {
                    if (!used.contains(unit.getInt("branch"))) {
                        used.add(unit.getInt("branch"));
                        branches.put(arr(data.getJSONArray("branches").getString(unit.getInt("branch"))));
                        units.put(new JSONArray());
                    }
                    units.getJSONArray(used.indexOf(unit.getInt("branch"))).put(unitRow(unit));
                }
                return arr(user.getJSONArray("groups").length() > 1 ? 1 : 0, data.getJSONArray("journeyTypes"), branches, units,
                        data.getJSONArray("formats"), data.getJSONArray("currencies"));
            case "unitsStatus":
                JSONObject status = new JSONObject();
                for (JSONObject unit : units()) {
                    JSONArray row = unitRow(unit);
                    status.put(unit.optString("id"), arr(unit.getInt("license"), new JSONArray(row.getJSONArray(3).toList().subList(0, 5)), row.get(6)));
                }
                return status;
            case "groupList":
                for (Object id : user.getJSONArray("groups")) {
                    JSONObject g = find(data.getJSONArray("groups"), (Integer) id);
                    r.put(arr(g.getInt("id"), g.getString("name")));
                }
                return r;
            case "unitInfo":
                double[] last = last(u);
                for (String code : all("l[]")) {
                    switch (Integer.parseInt(code)) {
                        case 2: r.put((int) last[6]); break;
                        case 4: r.put((long) last[0]); break;
                        case 3: r.put(u.getJSONArray("services").length() > 0 ? 1 : 0); break;
                        case 10: r.put(arr((long) last[0], last[1], last[2])); break;
                        case 5: r.put(data.getJSONArray("drivers")); break;
                        case 6: r.put(u.getString("model")); break;
                        case 7: r.put(u.getString("firmware")); break;
                        case 8: r.put(u.getString("imei")); break;
                        case 9: r.put(u.getString("phone")); break;
                    }
                }
                return r;
            case "tabList":
                return u.getJSONArray("tabs");
            case "carTripList":
            case "trackerTripList":
            case "noticeList":
            case "inputList":
                return days(u, name.charAt(0));
            case "delete":
                if (param("m").equals("2") || param("m").equals("3")) {
                    saved.remove(Integer.parseInt(param("n")));
                } else {
                    edit(u, param("n")).remove(param("m").equals("4") ? "purpose" : "defect");
                }
                return r;
            case "unitTimeInfo":
                JSONObject trip = edit(u, String.valueOf(longParam("e") / 60));
                for (String code : all("l[]")) {
                    r.put(code.equals("1") ? arr(trip.optString("purpose")) : arr(trip.optInt("defectType"), trip.optString("defect")));
                }
                return r;
            case "savePurpose":
                if (param("p_c").isEmpty()) {
                    return r.put("The purpose must not be empty.");
                }
                edit(unit(Integer.parseInt(param("p_a"))), param("p_b")).put("purpose", param("p_c"));
                return r;
            case "saveDefect":
                if (param("d_c").isEmpty()) {
                    return r.put("The defect description must not be empty.");
                }
                edit(unit(Integer.parseInt(param("d_a"))), param("d_b")).put("defect", param("d_c")).put("defectType", Integer.parseInt(param("d_d")));
                return r;
            case "changeDriver":
                edit(u, param("h")).put("driver", Integer.parseInt(param("p")));
                return r;
            case "changeTripType":
                if (find(data.getJSONArray("journeyTypes"), Integer.parseInt(param("o"))) != null) {
                    edit(u, param("h")).put("type", Integer.parseInt(param("o")));
                }
                return r;
            case "saveFueling":
                return saveFueling(unit(Integer.parseInt(param("f_b"))));
            case "saveExpenses":
                return saveExpense(unit(Integer.parseInt(param("e_b"))));
            case "saveOdometer":
                u = unit(Integer.parseInt(param("o_b")));
                double odometer = number("o_c");
                if (!(odometer >= 0)) {
                    return r.put("The odometer value must be a number.");
                }
                setOdometer(u, longParam("o_e") - offset(u, longParam("o_e")), odometer, param("o_f").equals("1"));
                return r;
            case "realtimeMap":
                return realtime();
            case "geoFenceList":
                for (Object o : data.getJSONArray("geofences")) {
                    JSONObject fence = (JSONObject) o;
                    if (fence.getInt("group") == group().getInt("id")) {
                        JSONArray polygons = new JSONArray();
                        for (Object polygon : fence.getJSONArray("polygons")) {
                            JSONArray rings = new JSONArray();
                            for (Object ring : (JSONArray) polygon) {
                                rings.put(encode((JSONArray) ring));
                            }
                            polygons.put(rings);
                        }
                        r.put(arr(fence.getInt("line"), fence.getInt("fill"), fence.getString("name"), polygons));
                    }
                }
                return r;
            case "carTripMap":
            case "inputMap":
                for (String id : all("h[]")) {
                    long start = Long.parseLong(id) * 60;
                    long[] t = trips(u, start, start + 1).get(0);
                    JSONArray points = new JSONArray();
                    for (long time = t[0]; time <= end(t); time += STEP) {
                        double[] p = where(u, time);
                        points.put(name.equals("inputMap") ? arr(p[1], p[2]) : arr(p[1], p[2], tripType(u, t)));
                    }
                    r.put(arr(points, arr(place(u, where(u, t[0])), place(u, where(u, end(t))), t[0], end(t))));
                }
                return r;
            case "trackerTripMap":
                for (String key : query.keySet()) {
                    if (key.startsWith("i[")) {
                        String[] toColor = query.get(key).get(0).split(",");
                        long from = Long.parseLong(key.substring(2, key.length() - 1)), to = Long.parseLong(toColor[0]);
                        boolean ride = toColor[1].equals("-4");
                        JSONArray points = new JSONArray();
                        // parked positions are not valid fixes: none with g=1, else the two ends
                        for (long time = from; time <= to && (ride || param("g").equals("0")); time += ride ? STEP : Math.max(1, to - from)) {
                            double[] p = where(u, time);
                            points.put(arr(p[1], p[2], Integer.parseInt(toColor[1])));
                        }
                        r.put(arr(points, arr(place(u, where(u, from)), place(u, where(u, to)), from, to)));
                    }
                }
                return r;
            case "speedGraph":
            case "altitudeGraph":
            case "meterGraph":
                return graph(u, name);
            case "smsLocalization":
                sms.put(++nextId, new long[]{u.getInt("id"), now()});
                return arr(now(), nextId);
            case "smsState":
                long[] sent = sms.get(Integer.parseInt(param("q")));
                return arr(unit((int) sent[0]).getString("phone").length() < 3 ? 5 : Math.min(3, 1 + (now() - sent[1]) / 2));
            case "unitLocation":
                double[] fix = now() - longParam("e") >= 4 ? where(u, now()) : last(u);
                return arr((long) fix[0], fix[1], fix[2], place(u, fix));
            case "whereIs":
                double[] pos = last(u);
                JSONArray cameras = new JSONArray();
                for (int i = 0; i < u.getJSONArray("cameras").length(); i++) {
                    cameras.put("u=" + u.getInt("id") + "&c=" + i);
                }
                SimpleDateFormat format = new SimpleDateFormat(data.getJSONArray("formats").getString(0) + " " + data.getJSONArray("formats").getString(1));
                format.setTimeZone(TimeZone.getTimeZone(tz(u)));
                return arr(arr(pos[1], pos[2]), place(u, pos), u.getString("title"), (int) pos[6], isTracker(u) ? String.valueOf(battery(u)) : "",
                        format.format(new Date((long) pos[0] * 1000)), cameras);
            case "cameraList":
                for (int i = 0; i < u.getJSONArray("cameras").length(); i++) {
                    r.put(arr(u.getJSONArray("cameras").getString(i), "u=" + u.getInt("id") + "&c=" + i));
                }
                return arr(u.getInt("id"), r);
            case "getImg":
                // before its view is laid out the app asks for 0 x 0: the camera's own size then
                int w = Integer.parseInt(param("w")), h = Integer.parseInt(param("h"));
                return camera(unit(Integer.parseInt(param("u"))), Integer.parseInt(param("c")), w > 0 ? w : 640, h > 0 ? h : 480);
            case "serviceList":
                JSONArray services = u.getJSONArray("services");
                for (int i = services.length() - 1; i >= 0; i--) {
                    if (param("s_b").equals(services.getJSONObject(i).optString("id"))) {
                        if (param("s_a").equals("1")) {
                            services.remove(i);
                        } else {
                            services.getJSONObject(i).put("done", number("s_c") >= 0 ? number("s_c") : odometer(u, now()));
                        }
                    }
                }
                for (Object o : u.getJSONArray("services")) {
                    JSONObject service = (JSONObject) o;
                    double km = odometer(u, now()), every = service.getDouble("every");
                    double done = service.optDouble("done", km - km % every), part = (km - done) / every;
                    r.put(arr(service.getInt("id"), service.getInt("type"), part >= 1 ? 2 : part >= 0.9 ? 1 : 0, service.getString("name"),
                            (long) (done + every), part));
                }
                return r;
            case "contractList":
                JSONArray assigned = new JSONArray(), free = new JSONArray();
                for (Object o : data.getJSONArray("contracts")) {
                    JSONObject c = (JSONObject) o;
                    if (c.getInt("unit") == u.getInt("id") || c.getInt("unit") == 0) {
                        (c.getInt("unit") == 0 ? free : assigned).put(arr(c.getInt("id"), c.optInt("history"), c.getString("name"), c.getString("label"),
                                c.getString("description"), c.getString("from"), c.getString("to"), c.optString("tag")));
                    }
                }
                return arr(assigned, free);
            case "saveContractAssign":
                for (Object o : data.getJSONArray("contracts")) {
                    JSONObject c = (JSONObject) o;
                    if (!param("ch_a").isEmpty() && param("ch_a").equals(c.optString("history"))) {
                        c.put("unit", 0).remove("history");
                        c.remove("tag");
                    } else if (param("ch_c").equals(c.optString("id"))) {
                        if (c.getInt("unit") != 0) {
                            r.put("The contract is already assigned.");
                        } else if (param("ch_d").isEmpty()) {
                            r.put("The tag must not be empty.");
                        } else {
                            c.put("unit", Integer.parseInt(param("ch_b"))).put("history", ++nextId).put("tag", param("ch_d"));
                        }
                    }
                }
                return r;
            case "actionButtonList":
            case "updateActionButtonList":
                for (Object o : u.getJSONArray("buttons")) {
                    JSONObject b = (JSONObject) o;
                    if (param("h").equals(b.optString("id"))) {
                        int action = Integer.parseInt(param("s"));
                        b.put("state", action == 1 ? 2 : 5).put("target", action == 2 ? 1 : 3).put("at", now());
                    }
                    if (b.has("at") && now() - b.getLong("at") >= 10) {
                        b.put("state", b.remove("target")).remove("at");
                    }
                    r.put(name.startsWith("action") ? arr(b.getInt("id"), b.getInt("type"), b.getString("name"), b.getInt("color"), b.getInt("state"))
                            : arr(b.getInt("id"), b.getInt("state")));
                }
                return r;
            case "notificationMessageList":
                for (JSONObject m : talk("messages", user.getInt("id"), -1)) {
                    r.put(arr(m.getInt("from"), m.optBoolean("read") ? 1 : 0, started - m.getLong("ago"), m.getInt("type"), m.getString("title"), m.getString("text"), ""));
                }
                return r;
            case "chatConversationList":
                JSONObject partner = find(data.getJSONArray("users"), Integer.parseInt(param("w")));
                if (partner == null) {
                    return arr(arr(""), r);
                }
                int other = partner.getInt("id");
                for (JSONObject m : talk("messages", user.getInt("id"), other)) {
                    m.put("read", true);
                }
                for (JSONObject m : talk("chat", user.getInt("id"), other)) {
                    r.put(arr(m.getInt("from") == other ? 1 : 0, started - m.getLong("ago"), m.getString("text")));
                }
                return arr(arr(partner.getString("name")), r);
            case "userList":
                for (Object o : data.getJSONArray("users")) {
                    JSONObject member = (JSONObject) o;
                    if (member != user && member.getJSONArray("groups").toList().contains(group().getInt("id"))) {
                        r.put(arr(member.getInt("id"), member.getString("name")));
                    }
                }
                return r;
            case "cbk":
                return streetView(param("ll").split(","));
            // Draws only a plain fill with one dot in the middle, green or red after the first
            // marker setting. Google's Static Maps service returns a rendered map with each marker
            // at its own position.
            case "staticmap":
                String[] size = param("size").split("x"), marker = param("markers").split("\\|");
                BufferedImage map = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = map.createGraphics();
                g.setColor(new Color(0xE8E4D8));
                g.fillRect(0, 0, map.getWidth(), map.getHeight());
                g.setColor(marker[0].endsWith("green") ? Color.GREEN : Color.RED);
                g.fillOval(map.getWidth() / 2 - 8, map.getHeight() / 2 - 8, 16, 16);
                return image(map, "png");
        }
        return 404;
    }

    // ---- data look-ups

    private static JSONObject find(JSONArray list, int id) {
        for (Object o : list) {
            if (o instanceof JSONObject ? ((JSONObject) o).getInt("id") == id : ((JSONArray) o).getInt(0) == id) {
                return o instanceof JSONObject ? (JSONObject) o : new JSONObject().put("id", id).put("name", ((JSONArray) o).getString(1));
            }
        }
        return null;
    }

    private JSONObject unit(int id) {
        return find(data.getJSONArray("units"), id);
    }

    /** The asked group ("c") if the user may see it, else the user's first group. */
    private JSONObject group() {
        JSONArray groups = user.getJSONArray("groups");
        return find(data.getJSONArray("groups"), groups.toList().contains(param("c").isEmpty() ? 0 : Integer.parseInt(param("c"))) ? Integer.parseInt(param("c")) : groups.getInt(0));
    }

    private List<JSONObject> units() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object id : group().getJSONArray("units")) {
            list.add(unit((Integer) id));
        }
        return list;
    }

    private JSONObject edit(JSONObject u, String tripId) {
        String key = u.getInt("id") + ":" + tripId;
        if (!edits.containsKey(key)) {
            edits.put(key, new JSONObject());
        }
        return edits.get(key);
    }

    /** Messages or chat lines to the user (from "from" only if from >= 0; both ways then), newest first, the page asked by "u". */
    private List<JSONObject> talk(String list, int to, int from) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (Object o : data.getJSONArray(list)) {
            JSONObject m = (JSONObject) o;
            if (from < 0 ? m.getInt("to") == to : m.getInt("to") == to && m.getInt("from") == from || list.equals("chat") && m.getInt("to") == from && m.getInt("from") == to) {
                result.add(m);
            }
        }
        Collections.sort(result, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.getInt("ago") - b.getInt("ago");
            }
        });
        int offset = Math.min(param("u").isEmpty() ? 0 : Integer.parseInt(param("u")), result.size());
        return result.subList(offset, Math.min(offset + 20, result.size()));
    }

    private static boolean isTracker(JSONObject u) {
        return u.getInt("type") == 4;
    }

    private static String tz(JSONObject u) {
        return u.getJSONArray("set").getString(3);
    }

    private static long offset(JSONObject u, long time) {
        return TimeZone.getTimeZone(tz(u)).getOffset(time * 1000) / 1000;
    }

    // ---- the units' movement

    private static int duration(JSONObject u) {
        JSONArray route = u.getJSONArray("route");
        return route.getJSONArray(route.length() - 1).getInt(0);
    }

    /** Trips {start, end, timetable index} starting in [from, to) and not after now. */
    private static List<long[]> trips(JSONObject u, long from, long to) {
        List<long[]> list = new ArrayList<long[]>();
        JSONArray timetable = u.getJSONArray("timetable");
        for (long day = Math.floorDiv(from + offset(u, from), 86400) - 1; day <= Math.floorDiv(to + offset(u, to), 86400); day++) {
            for (int j = 0; j < timetable.length(); j++) {
                long start = day * 86400 + timetable.getJSONArray(j).getInt(0);
                start -= offset(u, start);
                if (start >= from && start < to && start <= now()) {
                    list.add(new long[]{start, start + duration(u), j});
                }
            }
        }
        return list;
    }

    private static long end(long[] trip) {
        return Math.min(trip[1], now());
    }

    private static double km(JSONArray a, JSONArray b) {
        double dLat = Math.toRadians(b.getDouble(1) - a.getDouble(1));
        double dLng = Math.toRadians(b.getDouble(2) - a.getDouble(2)) * Math.cos(Math.toRadians(a.getDouble(1)));
        return 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    /** Route kilometres from the start to the given second of a forward trip. */
    private static double km(JSONObject u, double second) {
        JSONArray route = u.getJSONArray("route");
        double sum = 0;
        for (int i = 0; i + 1 < route.length() && route.getJSONArray(i).getInt(0) < second; i++) {
            JSONArray a = route.getJSONArray(i), b = route.getJSONArray(i + 1);
            sum += km(a, b) * Math.min(1, (second - a.getInt(0)) / (b.getInt(0) - a.getInt(0)));
        }
        return sum;
    }

    /** Kilometres of the trip driven until the time. */
    private static double driven(JSONObject u, long[] trip, long time) {
        long t = Math.min(time, trip[1]) - trip[0];
        return trip[2] % 2 == 0 ? km(u, t) : km(u, duration(u)) - km(u, duration(u) - t);
    }

    /** {time, lat, lng, altitude, speed, route point index, moving} of the unit at the time. */
    private static double[] where(JSONObject u, long time) {
        List<long[]> list = trips(u, time - 2 * 86400, time + 1);
        long[] trip = list.get(list.size() - 1);
        boolean moving = time < trip[1];
        double second = Math.min(time, trip[1]) - trip[0];
        second = trip[2] % 2 == 0 ? second : duration(u) - second;
        JSONArray route = u.getJSONArray("route");
        int i = 0;
        while (i < route.length() - 2 && route.getJSONArray(i + 1).getInt(0) < second) {
            i++;
        }
        JSONArray a = route.getJSONArray(i), b = route.getJSONArray(i + 1);
        double f = (second - a.getInt(0)) / (b.getInt(0) - a.getInt(0));
        return new double[]{time, Math.round((a.getDouble(1) + f * (b.getDouble(1) - a.getDouble(1))) * 1e6) / 1e6,
                Math.round((a.getDouble(2) + f * (b.getDouble(2) - a.getDouble(2))) * 1e6) / 1e6,
                a.getDouble(3) + f * (b.getDouble(3) - a.getDouble(3)), moving ? km(a, b) * 3600 / (b.getInt(0) - a.getInt(0)) : 0,
                f < 0.5 ? i : i + 1, moving ? 1 : 0};
    }

    /** The newest position: a moving unit reports every STEP seconds, a parked one last did when it stopped. */
    private static double[] last(JSONObject u) {
        List<long[]> list = trips(u, now() - 2 * 86400, now() + 1);
        long[] trip = list.get(list.size() - 1);
        return where(u, now() < trip[1] ? now() - (now() - trip[0]) % STEP : trip[1]);
    }

    private static String place(JSONObject u, double[] fix) {
        return u.getJSONArray("route").getJSONArray((int) fix[5]).getString(4);
    }

    private static int defined(JSONObject u, double[] fix) {
        return u.getJSONArray("route").getJSONArray((int) fix[5]).getInt(5);
    }

    private int tripType(JSONObject u, long[] trip) {
        return edit(u, String.valueOf(trip[0] / 60)).optInt("type", u.getJSONArray("timetable").getJSONArray((int) trip[2]).getInt(1));
    }

    /** Kilometres driven since the licence start, plus the odometer base the data or the user set. */
    private static double odometer(JSONObject u, long time) {
        long dayStart = time - (time + offset(u, time)) % 86400;
        double sum = u.getDouble("odo") + (dayStart - u.getLong("start")) / 86400 * u.getJSONArray("timetable").length() * km(u, duration(u));
        for (long[] trip : trips(u, dayStart, time + 1)) {
            sum += driven(u, trip, time);
        }
        return sum;
    }

    private void setOdometer(JSONObject u, long time, double value, boolean serviceDone) {
        u.put("odo", u.getDouble("odo") + value - odometer(u, time));
        for (Object o : u.getJSONArray("services")) {
            if (serviceDone) {
                ((JSONObject) o).put("done", value);
            }
        }
    }

    private static int battery(JSONObject u) {
        return (int) Math.max(5, 100 - (now() + offset(u, now())) % 86400 / 900);
    }

    private double meter(JSONObject u, int id, long time) {
        JSONObject m = find(data.getJSONArray("meters"), id);
        double day = (time + offset(u, time) - 4 * 3600) % 86400 / 86400.0;
        return round(m.getDouble("low") + (m.getDouble("high") - m.getDouble("low")) * (1 - Math.cos(2 * Math.PI * day)) / 2);
    }

    // ---- answers built from the movement

    private JSONArray unitRow(JSONObject u) {
        double[] fix = last(u);
        long monthStart = now() - (now() + offset(u, now())) % 86400 - (Calendar.getInstance(TimeZone.getTimeZone(tz(u))).get(Calendar.DAY_OF_MONTH) - 1) * 86400L;
        int moving = fix[6] > 0 ? 1 : 0;
        return arr(u.getInt("id"), arr(u.getInt("type"), u.getInt("license"), u.getString("title"), u.getLong("start"), u.getString("spz")),
                u.getInt("permission"),
                arr(isTracker(u) ? 103 - 2 * moving : 1 + moving, (long) fix[0], place(u, fix), defined(u, fix), (int) fix[4], String.valueOf((int) fix[3]),
                        u.has("meter") ? String.valueOf(meter(u, u.getInt("meter"), now())) : "", "", "", "", "",
                        (int) odometer(u, now()), (int) (odometer(u, now()) - odometer(u, monthStart)), u.getJSONArray("services").length()),
                u.getJSONArray("set"), u.getInt("options"), isTracker(u) ? arr(u.getInt("sos"), battery(u)) : new JSONArray(), u.getJSONArray("mu"));
    }

    /** Border rows of the trip: leaving one country (1) and entering the next (2) at the first route point of the next one. */
    private static JSONArray borders(JSONObject u, long[] trip) {
        JSONArray route = u.getJSONArray("route"), rows = new JSONArray();
        boolean forward = trip[2] % 2 == 0;
        for (int j = 0; j + 1 < route.length(); j++) {
            JSONArray p = route.getJSONArray(j), q = route.getJSONArray(j + 1);
            long at = trip[0] + (forward ? q.getInt(0) : duration(u) - q.getInt(0));
            for (int type = 1; type <= 2 && !p.optString(6).equals(q.optString(6)) && at <= end(trip); type++) {
                rows.put(arr(type, at, q.getString(4), 1 - q.getInt(5), q.getDouble(1), q.getDouble(2),
                        (forward ? p : q).getString(6), (forward ? q : p).getString(6)));
            }
        }
        return rows;
    }

    /** One array per local day of [e, k], newest first: the records of the kind the path names (c, t, n or i). */
    private JSONArray days(JSONObject u, char kind) {
        JSONArray result = new JSONArray();
        long days = Math.max(1, Math.round((longParam("k") - longParam("e") + 1) / 86400.0));
        for (int i = 0; i < days; i++) {
            long localStart = longParam("k") + 1 - (i + 1) * 86400L, from = localStart - offset(u, localStart), to = from + 86400;
            List<JSONArray> day = new ArrayList<JSONArray>();
            long parkedSince = from;
            for (long[] trip : trips(u, from, to)) {
                double[] a = where(u, trip[0]), b = where(u, end(trip));
                JSONArray fromPlace = arr(trip[0], place(u, a), defined(u, a)), toPlace = arr(end(trip), place(u, b), defined(u, b));
                double length = round(driven(u, trip, end(trip)));
                if (kind == 'c') {
                    JSONArray route = u.getJSONArray("route"), stops = new JSONArray();
                    for (int j = 0; j + 1 < route.length(); j++) {
                        JSONArray p = route.getJSONArray(j), q = route.getJSONArray(j + 1);
                        long at = trip[0] + (trip[2] % 2 == 0 ? p.getInt(0) : duration(u) - q.getInt(0));
                        if (p.getDouble(1) == q.getDouble(1) && p.getDouble(2) == q.getDouble(2) && at < end(trip)) {
                            stops.put(arr(at, p.getString(4), p.getInt(5), p.getDouble(1), p.getDouble(2), (q.getInt(0) - p.getInt(0)) / 60 + " min"));
                        }
                    }
                    JSONObject edit = edit(u, String.valueOf(trip[0] / 60));
                    JSONObject driver = find(data.getJSONArray("drivers"), edit.optInt("driver", u.getInt("driver")));
                    double maxSpeed = -1;
                    for (long t = trip[0]; t <= end(trip); t += STEP) {
                        maxSpeed = Math.max(maxSpeed, where(u, t)[4]);
                    }
                    day.add(arr(1, arr(trip[0] / 60, tripType(u, trip), 1, end(trip) == trip[1] ? 1 : 0), fromPlace, toPlace,
                            arr(length, end(trip) - trip[0], (int) maxSpeed, driver == null ? "" : driver.getString("name"), trip[0] / 60,
                                    u.getDouble("consumption"), round(length * u.getDouble("consumption") / 100 * u.getDouble("fuelPrice"))),
                            borders(u, trip), stops, u.getJSONArray("rider")));
                } else if (kind == 't') {
                    if (trip[0] > parkedSince) {
                        day.add(arr(2, arr(0), arr(parkedSince), arr(trip[0], place(u, a), defined(u, a)), arr(0, 0, (trip[0] - parkedSince) / 300), new JSONArray()));
                    }
                    day.add(arr(2, arr(1), fromPlace, toPlace, arr(length, (end(trip) - trip[0]) / STEP + 1, 0), borders(u, trip)));
                    parkedSince = end(trip);
                } else if (kind == 'i') {
                    day.add(arr(7, trip[0] / 60, fromPlace, toPlace, arr(length, end(trip) - trip[0], (end(trip) - trip[0]) / STEP + 1)));
                } else {
                    JSONObject types = data.getJSONObject("notices");
                    day.add(arr(6, trip[0], types.getInt("begin"), place(u, a), defined(u, a), a[1], a[2], "Trip started"));
                    boolean over = false;
                    for (long t = trip[0]; t <= end(trip); t += STEP) {
                        double[] fix = where(u, t);
                        if (!over && fix[4] > u.getJSONArray("set").getInt(7)) {
                            day.add(arr(6, t, types.getInt("speed"), place(u, fix), defined(u, fix), fix[1], fix[2],
                                    "Speed " + (int) fix[4] + " " + u.getJSONArray("mu").getString(2)));
                        }
                        over = fix[4] > u.getJSONArray("set").getInt(7);
                    }
                }
            }
            if (kind == 't') {
                long stop = Math.min(to, now());
                if (stop > parkedSince) {
                    double[] b = where(u, stop);
                    day.add(arr(2, arr(0), arr(parkedSince), arr(stop, place(u, b), defined(u, b)), arr(0, 0, (stop - parkedSince) / 300), new JSONArray()));
                }
                JSONArray events = new JSONArray();
                for (Object o : u.optJSONArray("events") == null ? new JSONArray() : u.getJSONArray("events")) {
                    long t = localStart + ((JSONArray) o).getInt(0);
                    t -= offset(u, t);
                    if (t <= now()) {
                        events.put(arr(t, ((JSONArray) o).getInt(1)));
                    }
                }
                if (events.length() > 0) {
                    day.add(arr(5, events.getJSONArray(0).getLong(0), events.getJSONArray(events.length() - 1).getLong(0), events));
                }
            }
            for (JSONArray record : saved.values()) {
                if (kind == 'c' && record.getInt(0) == u.getInt("id") && record.getJSONArray(1).getLong(2) >= from && record.getJSONArray(1).getLong(2) < to) {
                    day.add(record.getJSONArray(1));
                }
            }
            Collections.sort(day, new Comparator<JSONArray>() {
                @Override
                public int compare(JSONArray a, JSONArray b) {
                    return Long.compare(time(a), time(b));
                }
            });
            result.put(new JSONArray(day));
        }
        return result;
    }

    private static long time(JSONArray record) {
        Object o = record.get(record.getInt(0) == 5 || record.getInt(0) == 6 ? 1 : 2);
        return o instanceof JSONArray ? ((JSONArray) o).getLong(0) : ((Number) o).longValue();
    }

    private JSONArray realtime() {
        JSONArray units = new JSONArray();
        long removeTime = now() - longParam("f");
        for (String key : query.keySet()) {
            if (key.startsWith("e[")) {
                JSONObject u = unit(Integer.parseInt(key.substring(2, key.length() - 1)));
                double[] fix = last(u);
                JSONArray position = new JSONArray(), tail = new JSONArray();
                if (fix[0] > longParam(key)) {
                    String none = "";
                    position = arr((long) fix[0], fix[1], fix[2], arr(place(u, fix), fix[6] > 0 ? String.valueOf((int) fix[4]) : none, String.valueOf((int) fix[3]),
                            u.has("meter") ? String.valueOf(meter(u, u.getInt("meter"), (long) fix[0])) : none, none, none, none, none, none, none, none, none, none, none,
                            (long) fix[0]), isTracker(u) ? arr(u.getInt("sos"), battery(u)) : new JSONArray());
                    for (long[] trip : trips(u, Math.max(longParam(key), removeTime) - duration(u), now() + 1)) {
                        for (long t = trip[0]; t <= end(trip) && t <= fix[0]; t += STEP) {
                            if (t > Math.max(longParam(key), removeTime)) {
                                double[] p = where(u, t);
                                tail.put(arr(t, p[1], p[2]));
                            }
                        }
                    }
                }
                units.put(arr(u.getInt("id"), position, tail, isTracker(u) ? 103 - 2 * (int) fix[6] : 1 + (int) fix[6]));
            }
        }
        return arr(removeTime, units);
    }

    private JSONArray graph(JSONObject u, String name) {
        long from = longParam("e") - offset(u, longParam("e")), to = longParam("k") - offset(u, longParam("k"));
        boolean valid = param("g").equals("1");
        JSONArray bands = new JSONArray(), lines = new JSONArray(), line = new JSONArray();
        double min = name.startsWith("speed") ? 0 : Double.MAX_VALUE, max = name.startsWith("speed") ? 0 : -Double.MAX_VALUE;
        for (long[] trip : trips(u, from, to + 1)) {
            JSONArray speeds = new JSONArray();
            for (long t = trip[0]; t <= end(trip) && name.startsWith("speed"); t += 60) {
                double speed = round(where(u, t)[4]);
                speeds.put(arr(t, speed));
                max = Math.max(max, speed);
            }
            bands.put(name.startsWith("speed") ? arr(isTracker(u) ? -4 : tripType(u, trip), trip[0], end(trip), speeds)
                    : arr(isTracker(u) ? -4 : tripType(u, trip), trip[0], end(trip)));
        }
        if (name.startsWith("speed")) {
            return arr(from, to, min, max, bands);
        }
        for (long t = from; t <= Math.min(to, now()); t += 300) {
            double[] fix = where(u, t);
            if (valid && isTracker(u) && fix[6] == 0) {
                if (line.length() > 0) {
                    lines.put(line);
                }
                line = new JSONArray();
                continue;
            }
            double value = name.startsWith("altitude") ? round(fix[3]) : meter(u, Integer.parseInt(param("h")), t);
            line.put(arr(t, value));
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        if (line.length() > 0) {
            lines.put(line);
        }
        JSONObject m = name.startsWith("altitude") ? new JSONObject().put("label", "m").put("color", u.getJSONArray("set").getInt(0))
                : find(data.getJSONArray("meters"), Integer.parseInt(param("h")));
        return arr(from, to, m.getString("label"), m.getInt("color"), lines.length() > 0 ? min : 0, lines.length() > 0 ? max : 0, bands, lines);
    }

    private JSONArray saveFueling(JSONObject u) {
        JSONArray errors = new JSONArray();
        boolean tankOnly = param("f_h").equals("1"), full = param("f_k").equals("1");
        double quantity = tankOnly ? 0 : number("f_c"), price = tankOnly ? 0 : number("f_d"), total = number("f_e");
        double tank = full ? u.getJSONArray("set").getDouble(4) : number("f_g");
        if (!tankOnly && !(quantity > 0)) {
            errors.put("The quantity must be a number greater than zero.");
        }
        if (!tankOnly && !(price > 0) && !(total > 0)) {
            errors.put("Enter the price per unit or the total price.");
        }
        if (!tankOnly && !(number("f_i") >= 0)) {
            errors.put("The VAT must be a number.");
        }
        if (!(tank >= 0)) {
            errors.put("The tank value must be a number.");
        }
        if (!tankOnly && !data.getJSONArray("currencies").toList().toString().contains("[" + param("f_f") + ",")) {
            errors.put("Unknown currency.");
        }
        if (param("f_o").equals("1") && !(number("f_m") >= 0)) {
            errors.put("The odometer value must be a number.");
        }
        if (errors.length() == 0) {
            int id = param("f_a").isEmpty() ? ++nextId : Integer.parseInt(param("f_a"));
            long time = longParam("f_j") - offset(u, longParam("f_j"));
            saved.put(id, arr(u.getInt("id"), arr(3, id, time, quantity, price > 0 ? price : Math.round(total / quantity * 100) / 100.0, full ? 1 : 0,
                    tankOnly ? u.getJSONArray("set").getInt(6) : Integer.parseInt(param("f_l")), tank, Integer.parseInt(param("f_p")),
                    tankOnly ? 0 : number("f_i"), tankOnly ? u.getJSONArray("set").getString(5) : param("f_f"))));
            if (param("f_o").equals("1")) {
                setOdometer(u, time, number("f_m"), false);
            }
        }
        return errors;
    }

    private JSONArray saveExpense(JSONObject u) {
        JSONArray errors = new JSONArray();
        if (param("e_c").isEmpty()) {
            errors.put("Choose the type of the expense.");
        }
        if (!(number("e_d") > 0)) {
            errors.put("The price must be a number greater than zero.");
        }
        if (!data.getJSONArray("currencies").toList().toString().contains("[" + param("e_e") + ",")) {
            errors.put("Unknown currency.");
        }
        if (errors.length() == 0) {
            int id = param("e_a").isEmpty() ? ++nextId : Integer.parseInt(param("e_a"));
            saved.put(id, arr(u.getInt("id"), arr(4, id, longParam("e_h") - offset(u, longParam("e_h")), param("e_c"), number("e_d"), param("e_f"),
                    Double.isNaN(number("e_i")) ? 0 : number("e_i"), Integer.parseInt(param("e_j")), param("e_e"))));
        }
        return errors;
    }

    /** Google-encoded polyline of [lat, lng] points with 1e-6 precision. */
    private static String encode(JSONArray ring) {
        StringBuilder s = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (Object o : ring) {
            long lat = Math.round(((JSONArray) o).getDouble(0) * 1e6), lng = Math.round(((JSONArray) o).getDouble(1) * 1e6);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) {
                    s.append((char) ((0x20 | (v & 0x1f)) + 63));
                }
                s.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return s.toString();
    }

    /** The route point nearest to the place, looking along the route. */
    private JSONObject streetView(String[] ll) {
        JSONArray place = arr(0, Double.parseDouble(ll[0]), Double.parseDouble(ll[1])), best = null, next = null;
        for (Object o : data.getJSONArray("units")) {
            JSONArray route = ((JSONObject) o).getJSONArray("route");
            for (int i = 0; i + 1 < route.length(); i++) {
                if (best == null || km(place, route.getJSONArray(i)) < km(place, best)) {
                    best = route.getJSONArray(i);
                    next = route.getJSONArray(i + 1);
                }
            }
        }
        double yaw = Math.toDegrees(Math.atan2((next.getDouble(2) - best.getDouble(2)) * Math.cos(Math.toRadians(best.getDouble(1))), next.getDouble(1) - best.getDouble(1)));
        return new JSONObject().put("Location", new JSONObject().put("lat", String.valueOf(best.getDouble(1))).put("lng", String.valueOf(best.getDouble(2))))
                .put("Links", arr(new JSONObject().put("yawDeg", String.valueOf(round((yaw + 360) % 360)))));
    }

    /** A camera frame: the unit's colour, a road moving with the clock and a second hand. */
    private static byte[] camera(JSONObject u, int camera, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(u.getJSONArray("set").getInt(0)).darker());
        g.fillRect(0, 0, w, h);
        g.setColor(camera == 0 ? Color.GRAY : Color.DARK_GRAY);
        g.fillPolygon(new int[]{w / 2 - w / 20, w / 2 + w / 20, w, 0}, new int[]{h / 2, h / 2, h, h}, 4);
        g.setColor(Color.WHITE);
        for (int y = h / 2 + (int) (now() % 4) * h / 32; y < h; y += h / 8) {
            g.fillRect(w / 2 - 2, y, 4, h / 16);
        }
        double angle = now() % 60 * Math.PI / 30;
        g.drawLine(w / 2, h / 4, w / 2 + (int) (Math.sin(angle) * h / 5), h / 4 - (int) (Math.cos(angle) * h / 5));
        return image(img, "jpg");
    }

    private static byte[] image(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }
}
