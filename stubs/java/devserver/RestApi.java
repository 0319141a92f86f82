// Development server replacement: the app's REST API, uploads and VOD upload address over in-memory data.
package devserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class RestApi implements HttpHandler {
    static final String[] PATHS = {"/user/", "/catalogy/", "/publish/", "/files/", "/vod/"};
    private static final int OK = 101, FAIL = 102, NO_LOGIN = 103;
    /**
     * Calls answered with HttpResultList: their data is an empty list even when they fail.
     */
    private static final Set<String> LISTS = new HashSet<>(Arrays.asList("user/countryCodes", "user/attents",
            "user/fans", "user/receivedComments", "user/receivedLikes", "user/messages", "user/records",
            "user/incomes", "user/withdraws", "catalogy/home", "catalogy/videos", "catalogy/attentVideos",
            "catalogy/banners", "catalogy/cares", "catalogy/arthorVideos", "catalogy/searchUsers",
            "catalogy/searchVideos", "publish/catalogys", "publish/fashion"));
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    private static final String[] CODE_PURPOSE = {"", "注册", "重置密码", "登录"};

    interface Route {
        Object call(Call c) throws IOException;
    }

    static class Call {
        JsonObject body = new JsonObject();
        Map<String, String> query = new HashMap<>();
        Map<String, Part> parts = new HashMap<>();
        String token;
    }

    static class Part {
        String fileName;
        byte[] data;
    }

    static class User {
        int id, sex, age, isPlan;
        String phone, password, nickName, avatar, intro;
        long planAt;
    }

    static class Video {
        int id, userId, duration, views, shares;
        String title, address, catalogyIds, media, cover;
        long created;
        boolean deleted;
        final Map<Integer, Long> likes = new LinkedHashMap<>();
    }

    static class Comment {
        int id, videoId, userId, parentId;
        String content;
        long created;
    }

    /**
     * A dated entry of one user about one video: watch records, reports, shares and the
     * follow/comment/like messages (type 1/2/3, userId is the receiver, fromId the actor).
     */
    static class Mark {
        int id, userId, fromId, videoId, type;
        long time = System.currentTimeMillis();
    }

    static class Money {
        int userId, state;
        BigDecimal amount;
        String alipay;
        long time = System.currentTimeMillis();
    }

    static class Cert {
        String realName, idCard, imageUrl;
        int state;
        long time;
    }

    static class Vod {
        String id, auth, ext;
        int userId;
        String media, cover;
    }

    private final DevServer dev;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Integer, String> catalogys = new LinkedHashMap<>();
    private final List<Map<String, Object>> countries;
    private final Map<String, Integer> seq = new HashMap<>();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<Integer, Video> videos = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<Integer, Map<Integer, Long>> follows = new HashMap<>();
    private final List<Mark> records = new ArrayList<>();
    private final List<Mark> reports = new ArrayList<>();
    private final List<Mark> shares = new ArrayList<>();
    private final List<Mark> messages = new ArrayList<>();
    private final List<Money> incomes = new ArrayList<>();
    private final List<Money> withdraws = new ArrayList<>();
    private final Map<Integer, Cert> certs = new HashMap<>();
    private final Map<String, Integer> keywordCounts = new HashMap<>();
    private final List<Map.Entry<Integer, String>> searches = new ArrayList<>();
    private final Map<String, Vod> vods = new HashMap<>();

    RestApi(DevServer dev) {
        this.dev = dev;
        for (Map<String, Object> c : load("catalogys.json")) {
            catalogys.put(((Number) c.get("id")).intValue(), (String) c.get("title"));
        }
        countries = load("countries.json");
        routes();
    }

    private List<Map<String, Object>> load(String name) {
        try (InputStream in = RestApi.class.getResourceAsStream("/devserver/" + name)) {
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("devserver data file missing: " + name, e);
        }
    }

    synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring(6));
                return;
            }
            if (path.startsWith("vod/")) {
                vod(ex, path.substring(4));
                return;
            }
            Route route = routes.get(path);
            if (route == null || !"POST".equals(ex.getRequestMethod())) {
                DevServer.send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call c = new Call();
            c.token = ex.getRequestHeaders().getFirst("token");
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String kv : query.split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) {
                        c.query.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            byte[] raw = DevServer.readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(raw, type, c.parts);
            } else if (raw.length > 0) {
                JsonElement json = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    c.body = json.getAsJsonObject();
                }
            }
            Object reply;
            synchronized (this) {
                reply = route.call(c);
            }
            if (LISTS.contains(path) && reply instanceof Map) {
                ((Map<String, Object>) reply).putIfAbsent("data", new ArrayList<>());
            }
            DevServer.send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            DevServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parseMultipart(byte[] raw, String type, Map<String, Part> parts) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.data = java.util.Arrays.copyOfRange(raw, headEnd + 4, next - 2);
            String name = headerParam(head, "name");
            part.fileName = headerParam(head, "filename");
            if (name != null) {
                parts.put(name, part);
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        i += key.length() + 4;
        return head.substring(i, head.indexOf('"', i));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = dev.fileDir().resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || !file.startsWith(dev.fileDir()) || !Files.isRegularFile(file)) {
            DevServer.send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        DevServer.send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    /**
     * PUT vod/upload/{videoId} with header X-Upload-Auth stores the video; GET vod/info/{videoId}
     * tells whether it arrived.
     */
    private void vod(HttpExchange ex, String path) throws IOException {
        String id = path.substring(path.indexOf('/') + 1);
        Vod vod;
        synchronized (this) {
            vod = vods.get(id);
        }
        if (vod == null) {
            DevServer.send(ex, 404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("upload/") && "PUT".equals(ex.getRequestMethod())) {
            if (!vod.auth.equals(ex.getRequestHeaders().getFirst("X-Upload-Auth"))) {
                DevServer.send(ex, 403, "text/plain", "upload auth does not match".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String media = vod.id + vod.ext;
            // The upload lands as a file in the local directory from dev.fileDir(), not in a
            // video-on-demand store. Its name is the upload id plus the extension kept at
            // publish/authPara, and a second PUT to the same id replaces it.
            long size = Files.copy(ex.getRequestBody(), dev.fileDir().resolve(media), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            String frame = vod.id + ".jpg";
            boolean grabbed = grabFrame(dev.fileDir().resolve(media), dev.fileDir().resolve(frame));
            synchronized (this) {
                vod.media = media;
                vod.cover = grabbed ? frame : null;
            }
            System.out.println("devserver: video " + id + " uploaded, " + size + " bytes");
            DevServer.send(ex, 200, "application/json", gson.toJson(obj("videoId", id, "size", size)).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("info/")) {
            DevServer.send(ex, 200, "application/json", gson.toJson(obj("videoId", id,
                    "status", vod.media == null ? "Waiting" : "Uploaded",
                    "playUrl", vod.media == null ? null : fileUrl(vod.media))).getBytes(StandardCharsets.UTF_8));
        } else {
            DevServer.send(ex, 405, "text/plain", new byte[0]);
        }
    }

    /**
     * Takes the video's first frame as a JPEG with ffmpeg, as the VOD service makes a default cover; false when it cannot.
     */
    private static boolean grabFrame(Path video, Path image) {
        try {
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-i", video.toString(), "-frames:v", "1", image.toString())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return ffmpeg.waitFor(60, TimeUnit.SECONDS) && ffmpeg.exitValue() == 0 && Files.isRegularFile(image);
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    // ---------------------------------------------------------------- replies and helpers

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Object ok(Object data) {
        return obj("resultCode", OK, "msg", "success", "data", data);
    }

    private static Object fail(int code, String msg) {
        return obj("resultCode", code, "msg", msg);
    }

    private static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString().trim();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String time(long ms) {
        return TIME.format(Instant.ofEpochMilli(ms));
    }

    private int id(String kind) {
        return seq.merge(kind, 1, Integer::sum);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private String fileUrl(String name) {
        return name == null ? null : dev.baseUrl() + "files/" + name;
    }

    private String saveFile(String prefix, Part part) throws IOException {
        String original = part.fileName == null ? "" : part.fileName;
        int dot = original.lastIndexOf('.');
        String ext = dot >= 0 ? original.substring(dot).replaceAll("[^A-Za-z0-9.]", "") : "";
        String name = prefix + "_" + randomHex(8) + ext;
        Files.write(dev.fileDir().resolve(name), part.data);
        return name;
    }

    /**
     * page counts from 1; size 0 returns everything.
     */
    private static <T> List<T> page(List<T> all, JsonObject req) {
        int size = i(req, "size");
        if (size <= 0) {
            return all;
        }
        int from = (Math.max(i(req, "page"), 1) - 1) * size;
        return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }

    /**
     * The user of the token, if it is the user the request names (or the request names none).
     */
    private User self(Call c, int userId) {
        Integer id = c.token == null ? null : tokens.get(c.token);
        return id == null || (userId != 0 && userId != id) ? null : users.get(id);
    }

    private int viewer(Call c, int userId) {
        if (userId != 0) {
            return userId;
        }
        Integer id = c.token == null ? null : tokens.get(c.token);
        return id == null ? 0 : id;
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private boolean follows(int follower, int followed) {
        Map<Integer, Long> m = follows.get(follower);
        return m != null && m.containsKey(followed);
    }

    private Video video(int id) {
        Video v = videos.get(id);
        return v == null || v.deleted ? null : v;
    }

    private List<Video> videos(Predicate<Video> filter, Comparator<Video> order) {
        return videos.values().stream().filter(v -> !v.deleted && filter.test(v)).sorted(order).collect(Collectors.toList());
    }

    private static final Comparator<Video> NEWEST = (a, b) -> Long.compare(b.created, a.created) != 0
            ? Long.compare(b.created, a.created) : Integer.compare(b.id, a.id);

    private long commentCount(Video v) {
        return comments.stream().filter(c -> c.videoId == v.id).count();
    }

    private void message(int to, int from, int videoId, int type) {
        if (to != from) {
            Mark m = new Mark();
            m.userId = to;
            m.fromId = from;
            m.videoId = videoId;
            m.type = type;
            messages.add(m);
        }
    }

    // ---------------------------------------------------------------- reviews

    private long reviewDelay() {
        return Long.parseLong(System.getProperty("vlog.reviewDelayMs", "5000"));
    }

    /**
     * Certificates and plan applications are decided once the review delay has passed: a
     * certificate passes with a name and a valid ID card number; the plan is granted to certified
     * users with at least one video.
     */
    private void review(User u) {
        long now = System.currentTimeMillis();
        Cert cert = certs.get(u.id);
        if (cert != null && cert.state == 1 && now - cert.time >= reviewDelay()) {
            // No one reviews anything here. A certificate or plan application is settled
            // automatically once the delay from vlog.reviewDelayMs has passed (5000 ms by
            // default), and the ID card check is only the format and checksum test in validIdCard.
            cert.state = !empty(cert.realName) && validIdCard(cert.idCard) ? 2 : 3;
        }
        if (u.isPlan == 1 && now - u.planAt >= reviewDelay()) {
            boolean hasVideo = videos.values().stream().anyMatch(v -> !v.deleted && v.userId == u.id);
            u.isPlan = cert != null && cert.state == 2 && hasVideo ? 2 : 3;
        }
    }

    private static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) {
            sum += (id.charAt(k) - '0') * w[k];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---------------------------------------------------------------- JSON of the models

    private Map<String, Object> userJson(User u, String token) {
        review(u);
        Map<String, Object> m = obj("id", u.id, "phone", u.phone, "nickName", u.nickName, "avatar", u.avatar,
                "intro", u.intro, "sex", u.sex, "age", u.age, "isPlan", u.isPlan);
        if (token != null) {
            m.put("password", u.password);
            m.put("token", token);
        }
        return m;
    }

    private Map<String, Object> article(Video v, int viewer) {
        User u = users.get(v.userId);
        review(u);
        List<String> ids = new ArrayList<>(), names = new ArrayList<>();
        for (String id : v.catalogyIds.split(",")) {
            String name = id.trim().isEmpty() ? null : catalogys.get(Integer.parseInt(id.trim()));
            if (name != null) {
                ids.add(id.trim());
                names.add(name);
            }
        }
        return obj("id", v.id, "userId", v.userId, "phone", u.phone, "avatar", u.avatar, "nickName", u.nickName,
                "intro", u.intro, "isPlan", u.isPlan, "title", v.title, "address", v.address,
                "catalogyIds", String.join(",", ids), "catalogyNames", String.join(",", names),
                "catalogyId", ids.isEmpty() ? 0 : Integer.parseInt(ids.get(0)), "catalogyName", names.isEmpty() ? null : names.get(0),
                "url", fileUrl(v.media), "imageUrl", fileUrl(v.cover != null ? v.cover : v.media), "duration", v.duration,
                "createTime", time(v.created), "viewNum", v.views, "shareNum", v.shares, "contentNum", commentCount(v),
                "careNim", v.likes.size(), "allCareNums", v.likes.size(),
                "isCare", v.likes.containsKey(viewer) ? 1 : 0, "isAttent", follows(viewer, v.userId) ? 1 : 0);
    }

    private List<Object> articles(List<Video> list, int viewer) {
        return list.stream().map(v -> article(v, viewer)).collect(Collectors.toList());
    }

    private Map<String, Object> attent(User u, int viewer) {
        return obj("userId", u.id, "nickName", u.nickName, "avatar", u.avatar, "intro", u.intro,
                "isAttent", follows(viewer, u.id) ? 1 : 0);
    }

    private Map<String, Object> comment(Comment c) {
        User u = users.get(c.userId);
        return obj("id", c.id, "userId", c.userId, "nickName", u.nickName, "avatar", u.avatar,
                "comment", c.content, "createTime", time(c.created));
    }

    private Map<String, Object> withdraw(Money m) {
        return obj("createTime", time(m.time), "withdraw", m.amount.toPlainString(), "paytype", "支付宝", "state", m.state);
    }

    private BigDecimal balance(int userId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Money m : incomes) {
            if (m.userId == userId) {
                sum = sum.add(m.amount);
            }
        }
        for (Money m : withdraws) {
            if (m.userId == userId && (m.state == 1 || m.state == 2)) {
                sum = sum.subtract(m.amount);
            }
        }
        return sum;
    }

    // ---------------------------------------------------------------- the calls

    private void routes() {
        routes.put("user/code", this::getCode);
        routes.put("user/register", c -> {
            String phone = s(c.body, "phone"), password = s(c.body, "password");
            if (userByPhone(phone == null ? "" : phone) != null) {
                return fail(FAIL, "该手机号已注册");
            }
            if (empty(password)) {
                return fail(FAIL, "请输入密码");
            }
            if (!useCode(phone, 1, s(c.body, "smsCode"))) {
                return fail(FAIL, "验证码错误");
            }
            User u = new User();
            u.id = id("user");
            u.phone = phone;
            u.password = password;
            u.nickName = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
            users.put(u.id, u);
            System.out.println("devserver: user " + u.id + " registered (" + phone + ")");
            return ok(null);
        });
        routes.put("user/login", c -> {
            User u = userByPhone(String.valueOf(s(c.body, "userName")));
            if (u == null) {
                return fail(FAIL, "该手机号未注册");
            }
            if (!u.password.equals(s(c.body, "password"))) {
                return fail(FAIL, "密码错误");
            }
            return login(u);
        });
        routes.put("user/smsLogin", c -> {
            User u = userByPhone(String.valueOf(s(c.body, "phone")));
            if (u == null) {
                return fail(FAIL, "该手机号未注册");
            }
            if (!useCode(u.phone, 3, s(c.body, "code"))) {
                return fail(FAIL, "验证码错误");
            }
            return login(u);
        });
        routes.put("user/forgetPassword", c -> {
            User u = userByPhone(String.valueOf(s(c.body, "mobile")));
            if (u == null) {
                return fail(FAIL, "该手机号未注册");
            }
            if (empty(s(c.body, "pwd"))) {
                return fail(FAIL, "请输入密码");
            }
            if (!useCode(u.phone, 2, s(c.body, "code"))) {
                return fail(FAIL, "验证码错误");
            }
            u.password = s(c.body, "pwd");
            dev.im().resetPassword(u.phone, u.password);
            return ok(null);
        });
        routes.put("user/countryCodes", c -> ok(countries));
        routes.put("user/version", c -> {
            String latest = System.getProperty("vlog.latestVersion", "1.0");
            if (compareVersions(latest, String.valueOf(s(c.body, "version"))) <= 0) {
                return ok(null);
            }
            return ok(obj("isIssue", Integer.parseInt(System.getProperty("vlog.forceUpdate", "0")),
                    "versionContent", "新版本 " + latest, "versionFile", "vlog-" + latest + ".apk"));
        });
        routes.put("user/jubao", c -> {
            Video v = video(i(c.body, "artitleId"));
            if (v == null) {
                return fail(FAIL, "视频不存在");
            }
            Mark m = new Mark();
            m.userId = viewer(c, i(c.body, "userId"));
            m.videoId = v.id;
            m.type = i(c.body, "jbType");
            reports.add(m);
            System.out.println("devserver: video " + v.id + " reported (type " + m.type + ") by user " + m.userId);
            return ok(null);
        });
        routes.put("user/follow", c -> {
            User me = self(c, i(c.body, "userId"));
            int other = i(c.body, "attentedUserId");
            if (me == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            if (!users.containsKey(other)) {
                return fail(FAIL, "用户不存在");
            }
            if (other == me.id) {
                return fail(FAIL, "不能关注自己");
            }
            Map<Integer, Long> mine = follows.computeIfAbsent(me.id, k -> new LinkedHashMap<>());
            if (i(c.body, "type") == 1) {
                if (mine.putIfAbsent(other, System.currentTimeMillis()) == null) {
                    message(other, me.id, 0, 1);
                }
            } else {
                mine.remove(other);
            }
            return ok(null);
        });
        routes.put("user/attents", c -> {
            int userId = i(c.body, "userId");
            List<Integer> ids = new ArrayList<>(follows.getOrDefault(userId, Collections.emptyMap()).keySet());
            Collections.reverse(ids);
            return ok(page(ids, c.body).stream().map(id -> attent(users.get(id), userId)).collect(Collectors.toList()));
        });
        routes.put("user/fans", c -> {
            int userId = i(c.body, "attentId") != 0 ? i(c.body, "attentId") : i(c.body, "userId");
            List<Map.Entry<Integer, Long>> fans = new ArrayList<>();
            follows.forEach((follower, m) -> {
                if (m.containsKey(userId)) {
                    fans.add(new java.util.AbstractMap.SimpleEntry<>(follower, m.get(userId)));
                }
            });
            fans.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            return ok(page(fans, c.body).stream().map(e -> attent(users.get(e.getKey()), userId)).collect(Collectors.toList()));
        });
        routes.put("user/receivedComments", c -> {
            int userId = i(c.body, "userId");
            List<Comment> list = new ArrayList<>();
            for (int k = comments.size() - 1; k >= 0; k--) {
                Comment m = comments.get(k);
                Video v = video(m.videoId);
                if (v != null && v.userId == userId && m.userId != userId) {
                    list.add(m);
                }
            }
            return ok(page(list, c.body).stream().map(m -> {
                Map<String, Object> j = comment(m);
                j.put("titleId", String.valueOf(m.videoId));
                j.put("title", videos.get(m.videoId).title);
                return j;
            }).collect(Collectors.toList()));
        });
        routes.put("user/receivedLikes", c -> {
            int userId = i(c.body, "userId");
            List<Object[]> likes = new ArrayList<>();
            for (Video v : videos(v -> v.userId == userId, NEWEST)) {
                v.likes.forEach((who, when) -> {
                    if (who != userId) {
                        likes.add(new Object[]{v, users.get(who), when});
                    }
                });
            }
            likes.sort((a, b) -> Long.compare((Long) b[2], (Long) a[2]));
            return ok(page(likes, c.body).stream().map(l -> obj("titleId", String.valueOf(((Video) l[0]).id),
                    "title", ((Video) l[0]).title, "nickName", ((User) l[1]).nickName, "avatar", ((User) l[1]).avatar,
                    "createTime", time((Long) l[2]))).collect(Collectors.toList()));
        });
        routes.put("user/messages", c -> {
            User me = self(c, i(c.body, "userId"));
            if (me == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            List<Mark> list = messages.stream().filter(m -> m.userId == me.id).collect(Collectors.toList());
            Collections.reverse(list);
            return ok(page(list, c.body).stream().map(m -> obj("avatar", users.get(m.fromId).avatar,
                    "nickName", users.get(m.fromId).nickName, "createTime", time(m.time), "type", m.type)).collect(Collectors.toList()));
        });
        routes.put("user/info", c -> {
            User u = users.get(i(c.body, "userId"));
            if (u == null) {
                return fail(FAIL, "用户不存在");
            }
            return ok(userJson(u, self(c, u.id) != null ? c.token : null));
        });
        routes.put("user/update", c -> {
            User u = self(c, i(c.body, "userId"));
            if (u == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            review(u);
            if (c.body.has("isPlan")) {
                int plan = i(c.body, "isPlan");
                if (plan == 1 && (u.isPlan == 0 || u.isPlan == 3)) {
                    u.isPlan = 1;
                    u.planAt = System.currentTimeMillis();
                } else if (plan == 0) {
                    u.isPlan = 0;
                } else if (plan != u.isPlan) {
                    return fail(FAIL, "不能修改计划状态");
                }
            }
            if (c.body.has("nickName")) {
                if (empty(s(c.body, "nickName"))) {
                    return fail(FAIL, "昵称不能为空");
                }
                u.nickName = s(c.body, "nickName");
            }
            if (c.body.has("introdution")) {
                u.intro = s(c.body, "introdution");
            }
            if (c.body.has("sex")) {
                u.sex = i(c.body, "sex") == 1 ? 1 : 0;
            }
            if (c.body.has("age")) {
                int age = i(c.body, "age");
                if (age < 0 || age > 150) {
                    return fail(FAIL, "年龄不正确");
                }
                u.age = age;
            }
            return ok(userJson(u, c.token));
        });
        routes.put("user/avatar", c -> {
            int userId = Integer.parseInt(c.query.getOrDefault("userId", "0"));
            User u = self(c, userId);
            Part part = c.parts.get("avatar");
            if (u == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            if (part == null || part.data.length == 0) {
                return fail(FAIL, "请选择图片");
            }
            u.avatar = saveFile("avatar" + u.id, part);
            return ok(userJson(u, c.token));
        });
        routes.put("user/center", c -> {
            int userId = i(c.body, "userId");
            List<Video> mine = videos(v -> v.userId == userId, NEWEST);
            long fans = follows.values().stream().filter(m -> m.containsKey(userId)).count();
            return ok(obj("myArtitleNums", mine.size(), "myFensNums", fans,
                    "myAttentsNums", follows.getOrDefault(userId, Collections.emptyMap()).size(),
                    "myCareNums", mine.stream().mapToInt(v -> v.likes.size()).sum(),
                    "myLikeNums", videos(v -> v.likes.containsKey(userId), NEWEST).size()));
        });
        routes.put("user/certificate", c -> {
            User u = self(c, i(c.body, "userId"));
            if (u == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            review(u);
            Cert cert = certs.get(u.id);
            return ok(cert == null ? null : obj("realName", cert.realName, "idCard", cert.idCard,
                    "imageUrl", cert.imageUrl, "state", cert.state));
        });
        routes.put("user/commitCertificate", c -> {
            User u = self(c, i(c.body, "userId"));
            if (u == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            review(u);
            Cert old = certs.get(u.id);
            if (old != null && old.state != 3) {
                return fail(FAIL, old.state == 2 ? "已认证" : "认证审核中");
            }
            if (empty(s(c.body, "realName")) || empty(s(c.body, "idCard"))) {
                return fail(FAIL, "请填写姓名和身份证号");
            }
            Cert cert = new Cert();
            cert.realName = s(c.body, "realName");
            cert.idCard = s(c.body, "idCard");
            cert.imageUrl = s(c.body, "imageUrl");
            cert.state = 1;
            cert.time = System.currentTimeMillis();
            certs.put(u.id, cert);
            return ok(null);
        });
        routes.put("user/records", c -> {
            User me = self(c, i(c.body, "userId"));
            if (me == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            List<Mark> list = records.stream().filter(r -> r.userId == me.id && video(r.videoId) != null).collect(Collectors.toList());
            Collections.reverse(list);
            return ok(page(list, c.body).stream().map(r -> {
                Video v = videos.get(r.videoId);
                return obj("recordId", r.id, "artcleId", v.id, "url", v.cover != null ? v.cover : v.media, "title", v.title,
                        "nickName", users.get(v.userId).nickName, "viewTime", time(r.time), "totalLength", v.duration);
            }).collect(Collectors.toList()));
        });
        routes.put("user/deleteRecord", c -> {
            User me = self(c, 0);
            int recordId = i(c.body, "recordId");
            if (me == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            return records.removeIf(r -> r.id == recordId && r.userId == me.id) ? ok(null) : fail(FAIL, "记录不存在");
        });
        routes.put("user/wallet", c -> {
            User me = self(c, i(c.body, "userId"));
            return me == null ? fail(NO_LOGIN, "请先登录") : ok(obj("account", balance(me.id).setScale(2, java.math.RoundingMode.DOWN).toPlainString()));
        });
        routes.put("user/incomes", c -> {
            User me = self(c, i(c.body, "userId"));
            if (me == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            List<Money> list = incomes.stream().filter(m -> m.userId == me.id).collect(Collectors.toList());
            Collections.reverse(list);
            return ok(page(list, c.body).stream().map(m -> obj("createTime", time(m.time), "money", m.amount.toPlainString()))
                    .collect(Collectors.toList()));
        });
        routes.put("user/withdraws", c -> {
            User me = self(c, i(c.body, "userId"));
            if (me == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            List<Money> list = withdraws.stream().filter(m -> m.userId == me.id).collect(Collectors.toList());
            Collections.reverse(list);
            return ok(page(list, c.body).stream().map(this::withdraw).collect(Collectors.toList()));
        });
        routes.put("user/withdraw", c -> {
            User me = self(c, i(c.body, "userId"));
            if (me == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(String.valueOf(s(c.body, "money")));
            } catch (NumberFormatException e) {
                return fail(FAIL, "金额不正确");
            }
            if (amount.signum() <= 0 || amount.scale() > 2) {
                return fail(FAIL, "金额不正确");
            }
            if (empty(s(c.body, "alipay"))) {
                return fail(FAIL, "请填写支付宝账号");
            }
            if (amount.compareTo(balance(me.id)) > 0) {
                return fail(FAIL, "余额不足");
            }
            Money m = new Money();
            m.userId = me.id;
            m.amount = amount;
            m.alipay = s(c.body, "alipay");
            m.state = 1;
            withdraws.add(m);
            return ok(withdraw(m));
        });

        routes.put("catalogy/home", c -> ok(articles(page(videos(v -> true, NEWEST), c.body), viewer(c, i(c.body, "userId")))));
        routes.put("catalogy/videos", c -> {
            int catalogyId = i(c.body, "catalogyId");
            List<Video> list = videos(v -> catalogyId == 0 || ("," + v.catalogyIds.replace(" ", "") + ",").contains("," + catalogyId + ","), NEWEST);
            return ok(articles(page(list, c.body), viewer(c, i(c.body, "userId"))));
        });
        routes.put("catalogy/attentVideos", c -> {
            int userId = viewer(c, i(c.body, "userId"));
            return ok(articles(page(videos(v -> follows(userId, v.userId), NEWEST), c.body), userId));
        });
        routes.put("catalogy/banners", c -> ok(page(videos(v -> true, NEWEST), c.body).stream().map(v -> obj(
                "imageUrl", fileUrl(v.cover != null ? v.cover : v.media), "type", 0, "url", String.valueOf(v.id), "title", v.title))
                .collect(Collectors.toList())));
        routes.put("catalogy/cares", c -> {
            int userId = i(c.body, "userId");
            List<Video> list = videos(v -> v.likes.containsKey(userId), (a, b) -> Long.compare(b.likes.get(userId), a.likes.get(userId)));
            return ok(page(list, c.body).stream().map(v -> obj("id", v.id, "title", v.title, "imageUrl", fileUrl(v.cover),
                    "url", fileUrl(v.media), "duration", v.duration, "careNim", v.likes.size())).collect(Collectors.toList()));
        });
        routes.put("catalogy/arthorVideos", c -> {
            int userId = i(c.body, "userId");
            return ok(articles(page(videos(v -> v.userId == userId, NEWEST), c.body), viewer(c, 0)));
        });
        routes.put("catalogy/delete", c -> {
            User me = self(c, 0);
            Video v = video(i(c.body, "articleId"));
            if (me == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            if (v == null || v.userId != me.id) {
                return fail(FAIL, "视频不存在");
            }
            v.deleted = true;
            return ok(null);
        });
        routes.put("catalogy/keywords", c -> {
            int userId = viewer(c, i(c.body, "userId"));
            List<Object> hot = keywordCounts.entrySet().stream()
                    .sorted((a, b) -> b.getValue().equals(a.getValue()) ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue())
                    .limit(10).map(e -> obj("keyword", e.getKey())).collect(Collectors.toList());
            LinkedHashSet<String> recent = new LinkedHashSet<>();
            for (int k = searches.size() - 1; k >= 0 && recent.size() < 10; k--) {
                if (userId == 0 || searches.get(k).getKey() == userId) {
                    recent.add(searches.get(k).getValue());
                }
            }
            return ok(obj("hotKeywords", hot, "keywords", recent.stream().map(w -> obj("keyword", w)).collect(Collectors.toList())));
        });
        routes.put("catalogy/searchUsers", c -> {
            String word = search(c);
            List<User> list = users.values().stream().filter(u -> u.nickName.contains(word) || u.phone.equals(word)).collect(Collectors.toList());
            int viewer = viewer(c, i(c.body, "userId"));
            return ok(page(list, c.body).stream().map(u -> attent(u, viewer)).collect(Collectors.toList()));
        });
        routes.put("catalogy/searchVideos", c -> {
            String word = search(c);
            List<Video> list = videos(v -> v.title.contains(word), NEWEST);
            return ok(articles(page(list, c.body), viewer(c, i(c.body, "userId"))));
        });
        routes.put("catalogy/detail", c -> {
            Video v = video(i(c.body, "articleId"));
            if (v == null) {
                return fail(FAIL, "视频不存在");
            }
            int viewer = viewer(c, i(c.body, "userId"));
            v.views++;
            if (users.containsKey(viewer)) {
                records.removeIf(r -> r.userId == viewer && r.videoId == v.id);
                Mark r = new Mark();
                r.id = id("record");
                r.userId = viewer;
                r.videoId = v.id;
                records.add(r);
            }
            return ok(article(v, viewer));
        });
        routes.put("catalogy/comments", c -> {
            Video v = video(i(c.body, "titleId"));
            if (v == null) {
                return fail(FAIL, "视频不存在");
            }
            List<Comment> all = comments.stream().filter(m -> m.videoId == v.id).collect(Collectors.toList());
            Collections.reverse(all);
            return ok(obj("allNums", all.size(), "lists", page(all, c.body).stream().map(m -> {
                Map<String, Object> j = comment(m);
                comments.stream().filter(p -> p.id == m.parentId).findFirst().ifPresent(p -> j.put("parentComment", comment(p)));
                return j;
            }).collect(Collectors.toList())));
        });
        routes.put("catalogy/care", c -> {
            User me = self(c, i(c.body, "userId"));
            Video v = video(i(c.body, "articleId"));
            if (me == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            if (v == null) {
                return fail(FAIL, "视频不存在");
            }
            if (i(c.body, "type") == 1) {
                if (v.likes.putIfAbsent(me.id, System.currentTimeMillis()) == null) {
                    message(v.userId, me.id, v.id, 3);
                }
            } else {
                v.likes.remove(me.id);
            }
            return ok(null);
        });
        routes.put("catalogy/addComment", c -> {
            User me = self(c, i(c.body, "userId"));
            Video v = video(i(c.body, "titleId"));
            int parentId = i(c.body, "parentId");
            if (me == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            if (v == null) {
                return fail(FAIL, "视频不存在");
            }
            if (empty(s(c.body, "content"))) {
                return fail(FAIL, "评论不能为空");
            }
            Comment parent = comments.stream().filter(p -> p.id == parentId && p.videoId == v.id).findFirst().orElse(null);
            if (parentId != 0 && parent == null) {
                return fail(FAIL, "评论不存在");
            }
            Comment m = new Comment();
            m.id = id("comment");
            m.videoId = v.id;
            m.userId = me.id;
            m.parentId = parentId;
            m.content = s(c.body, "content");
            m.created = System.currentTimeMillis();
            comments.add(m);
            message(v.userId, me.id, v.id, 2);
            if (parent != null && parent.userId != v.userId) {
                message(parent.userId, me.id, v.id, 2);
            }
            return ok(null);
        });
        routes.put("catalogy/adShow", c -> {
            Video v = video(i(c.body, "articleId"));
            if (v == null || v.userId != i(c.body, "userId")) {
                return fail(FAIL, "视频不存在");
            }
            User owner = users.get(v.userId);
            review(owner);
            if (owner.isPlan != 2) {
                return fail(FAIL, "作者未加入激励计划");
            }
            Money m = new Money();
            m.userId = owner.id;
            m.amount = new BigDecimal(System.getProperty("vlog.adShowIncome", "0.01"));
            incomes.add(m);
            return ok(null);
        });

        routes.put("publish/catalogys", c -> ok(catalogys.entrySet().stream().map(e -> obj("id", e.getKey(), "title", e.getValue()))
                .collect(Collectors.toList())));
        routes.put("publish/fashion", c -> ok(articles(page(videos(v -> true, Comparator.comparingLong((Video v) ->
                v.views + 3L * v.likes.size() + 5L * commentCount(v) + 5L * v.shares).reversed().thenComparing(NEWEST)), c.body),
                viewer(c, 0))));
        routes.put("publish/share", c -> {
            Video v = video(i(c.body, "artitleId"));
            if (v == null) {
                return fail(FAIL, "视频不存在");
            }
            v.shares++;
            Mark m = new Mark();
            m.userId = viewer(c, i(c.body, "userId"));
            m.videoId = v.id;
            m.type = i(c.body, "shareType");
            shares.add(m);
            return ok(null);
        });
        routes.put("publish/image", c -> {
            User me = self(c, 0);
            Part part = c.parts.get("file");
            if (me == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            if (part == null || part.data.length == 0) {
                return fail(FAIL, "请选择图片");
            }
            return ok(obj("filename", saveFile("image" + me.id, part)));
        });
        routes.put("publish/authPara", c -> {
            User me = self(c, 0);
            if (me == null) {
                return fail(NO_LOGIN, "请先登录");
            }
            String fileName = String.valueOf(s(c.body, "fileName"));
            int dot = fileName.lastIndexOf('.');
            Vod vod = new Vod();
            vod.id = randomHex(16);
            vod.auth = randomHex(24);
            vod.userId = me.id;
            vod.ext = dot >= 0 && fileName.length() - dot <= 6 ? fileName.substring(dot).replaceAll("[^A-Za-z0-9.]", "") : ".mp4";
            vods.put(vod.id, vod);
            return ok(obj("videoId", vod.id, "uploadAuth", vod.auth, "uploadAddress", dev.baseUrl() + "vod/upload/" + vod.id));
        });
        routes.put("publish/article", c -> publish(c, i(c.body, "userId"), s(c.body, "vedioId"), s(c.body, "title"),
                s(c.body, "catagoryIds"), i(c.body, "duration"), s(c.body, "address"), s(c.body, "filePath")));
        routes.put("publish/video", c -> {
            Part cover = c.parts.get("file");
            String coverName = null;
            if (cover != null && cover.data.length > 0 && self(c, 0) != null) {
                coverName = saveFile("image" + self(c, 0).id, cover);
            }
            return publish(c, Integer.parseInt(c.query.getOrDefault("userID", "0")), c.query.get("vedioUrlId"),
                    c.query.get("vedioTitle"), c.query.get("catalogyID"), Integer.parseInt(c.query.getOrDefault("duration", "0")),
                    c.query.get("address"), coverName);
        });
    }

    private Object getCode(Call c) {
        String phone = s(c.body, "mobile");
        int type = i(c.body, "type");
        if (phone == null || !phone.matches("\\d{5,15}")) {
            return fail(FAIL, "手机号格式不正确");
        }
        if (type < 1 || type > 3) {
            return fail(FAIL, "验证码类型不正确");
        }
        boolean known = userByPhone(phone) != null;
        if (type == 1 && known) {
            return fail(FAIL, "该手机号已注册");
        }
        if (type != 1 && !known) {
            return fail(FAIL, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "#" + type, code);
        lastCodes.put(phone, code);
        String country = empty(s(c.body, "code")) ? "86" : s(c.body, "code");
        // The code is only printed to this server's console; no text message goes to the phone, as
        // an SMS service would send. A tester reads it there, or through lastSmsCode.
        System.out.println("devserver SMS to +" + country + " " + phone + ": 验证码 " + code + " (" + CODE_PURPOSE[type] + ")");
        return ok(null);
    }

    private boolean useCode(String phone, int type, String code) {
        String key = phone + "#" + type;
        if (code == null || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    private Object login(User u) {
        String token = randomHex(16);
        tokens.put(token, u.id);
        return ok(obj("user", userJson(u, token), "token", token));
    }

    private String search(Call c) {
        String word = s(c.body, "keyword") == null ? "" : s(c.body, "keyword");
        if (!word.isEmpty() && i(c.body, "page") <= 1) {
            keywordCounts.merge(word, 1, Integer::sum);
            searches.add(new java.util.AbstractMap.SimpleEntry<>(viewer(c, i(c.body, "userId")), word));
        }
        return word;
    }

    private Object publish(Call c, int userId, String vodId, String title, String catalogyIds, int duration, String address,
                           String cover) {
        User me = self(c, userId);
        Vod vod = vodId == null ? null : vods.get(vodId);
        if (me == null) {
            return fail(NO_LOGIN, "请先登录");
        }
        if (vod == null || vod.userId != me.id || vod.media == null) {
            return fail(FAIL, "视频未上传");
        }
        if (empty(title)) {
            return fail(FAIL, "请输入标题");
        }
        if (cover != null && (cover.contains("/") || !Files.isRegularFile(dev.fileDir().resolve(cover)))) {
            return fail(FAIL, "封面不存在");
        }
        Video v = new Video();
        v.id = id("video");
        v.userId = me.id;
        v.title = title;
        v.catalogyIds = catalogyIds == null ? "" : catalogyIds;
        v.duration = duration;
        v.address = address;
        v.media = vod.media;
        v.cover = cover != null ? cover : vod.cover;
        v.created = System.currentTimeMillis();
        videos.put(v.id, v);
        vods.remove(vodId);
        System.out.println("devserver: video " + v.id + " published by user " + me.id + ": " + title);
        return ok(obj("id", v.id, "title", v.title, "url", fileUrl(v.media)));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? number(x[k]) : 0, q = k < y.length ? number(y[k]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
