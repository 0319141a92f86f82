// Development server replacement, its IM part: accounts, sessions, profiles, single chats, receipts, retraction and pushes by long poll.
package devserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Commands come as POST /im/cmd/{request class} with the request's fields as JSON and are answered
 * {rid, code, message, data}; POST /im/poll {since, wait} returns the events after since (or after
 * the last delivery receipt), waiting for one unless wait is false; the rest of /im/ is plain HTTP
 * (register, profiles, avatar, media). The session is the token of the last login, in X-Im-Token.
 */
class ImServer implements HttpHandler {
    static final String PATH = "/im/";
    static final int NO_USER = 801003, BAD_PASSWORD = 801004, USER_EXISTS = 898001, BAD_REQUEST = 898002,
            NO_SESSION = 898003, NO_MESSAGE = 898004, NO_CALL = 898005;
    private static final long POLL_MILLIS = 20000;
    private static final List<String> FIELDS = Arrays.asList("nickname", "gender", "signature", "birthday", "region", "address");
    private static final List<String> GENDERS = Arrays.asList("unknown", "male", "female");

    static class Account {
        long uid, seq, acked;
        int mTime;
        String appKey, userName, password;
        final Map<String, String> info = new HashMap<>();
        final List<Map<String, Object>> inbox = new ArrayList<>();
    }

    static class Msg {
        long id, from, to, time;
        boolean read, retracted;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final DevServer dev;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<Long, Msg> msgs = new LinkedHashMap<>();
    private long lastUid = 10000, lastMsgId, lastTime;

    ImServer(DevServer dev) {
        this.dev = dev;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String[] path = ex.getRequestURI().getPath().substring(PATH.length()).split("/");
            String token = ex.getRequestHeaders().getFirst("X-Im-Token");
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = DevServer.readAll(ex.getRequestBody());
            JsonObject body = type != null && type.startsWith("application/json") && raw.length > 0
                    ? JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            Object reply;
            if (path.length == 1 && "poll".equals(path[0])) {
                reply = poll(token, body);
            } else {
                synchronized (this) {
                    reply = route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), token,
                            ex.getRequestHeaders().getFirst("X-Im-AppKey"), body, raw);
                }
            }
            if (reply instanceof byte[]) {
                DevServer.send(ex, 200, "application/octet-stream", (byte[]) reply);
            } else {
                DevServer.send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Fail f) {
            error(ex, f.code == NO_SESSION ? 401 : 400, f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(ex, 400, BAD_REQUEST, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void error(HttpExchange ex, int status, int code, String message) throws IOException {
        DevServer.send(ex, status, "application/json; charset=utf-8", gson.toJson(obj("code", code, "message", message)).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(String method, String[] path, Map<String, String> query, String token, String appKey, JsonObject b, byte[] raw) throws IOException {
        boolean post = "POST".equals(method);
        if (post && path.length == 2 && "cmd".equals(path[0])) {
            return command(path[1], token, appKey, b);
        }
        if (post && path.length == 1 && "users".equals(path[0])) {
            return register(b);
        }
        Account me = session(token);
        if (!post && path.length == 1 && "users".equals(path[0])) {
            Account a = query.containsKey("uid") ? accounts.get(Long.parseLong(query.get("uid"))) : find(query.get("appkey"), query.get("username"));
            if (a == null) {
                throw new Fail(NO_USER, "no such user");
            }
            return profile(a);
        }
        if (post && path.length >= 2 && "users".equals(path[0])) {
            if (Long.parseLong(path[1]) != me.uid) {
                throw new Fail(NO_SESSION, "not signed in as user " + path[1]);
            }
            if (path.length == 2) {
                return update(me, b);
            }
            if (path.length == 3 && "avatar".equals(path[2]) && raw.length > 0) {
                String name = "im_" + randomHex(8);
                Files.write(dev.fileDir().resolve(name), raw);
                me.info.put("avatar", name);
                me.mTime++;
                return obj("mediaId", name);
            }
        }
        if (!post && path.length == 2 && "media".equals(path[0]) && path[1].matches("im_[0-9a-f]+")) {
            Path file = dev.fileDir().resolve(path[1]);
            if (Files.isRegularFile(file)) {
                return Files.readAllBytes(file);
            }
        }
        throw new Fail(NO_CALL, "no such call: " + method + " " + PATH + String.join("/", path));
    }

    private Object command(String name, String token, String appKey, JsonObject b) {
        long rid = l(b, "requestId");
        try {
            Object data;
            if ("LoginRequest".equals(name)) {
                data = login(appKey, b);
            } else {
                Account me = session(token);
                if (l(b, "uid") != me.uid) {
                    throw new Fail(NO_SESSION, "the session is not user " + l(b, "uid"));
                }
                data = run(name, me, token, b);
            }
            return obj("rid", rid, "code", 0, "message", "", "data", data);
        } catch (Fail f) {
            return obj("rid", rid, "code", f.code, "message", f.getMessage());
        }
    }

    private Object run(String name, Account me, String token, JsonObject b) {
        switch (name) {
            case "LogoutRequest":
                sessions.remove(token);
                notifyAll();
                return obj();
            case "PasswordUpdateRequest":
                if (!me.password.equals(s(b, "oldPassword"))) {
                    throw new Fail(BAD_PASSWORD, "invalid old password");
                }
                if (empty(s(b, "newPassword"))) {
                    throw new Fail(BAD_REQUEST, "no new password");
                }
                me.password = s(b, "newPassword");
                return obj();
            case "SingleMessageRequest":
                return send(me, b);
            case "RetractMessageRequest":
                return retract(me, l(b, "serverMsgId"));
            case "ConversationMessageRequest":
                return read(me, accounts.get(l(b, "targetId")), l(b, "targetType"), l(b, "count"));
            case "DeliveryReceiptRequest":
                me.acked = Math.min(me.seq, Math.max(Math.max(me.acked, l(b, "syncKey")), Math.max(l(b, "eventKey"), l(b, "receiptKey"))));
                me.inbox.removeIf(e -> (Long) e.get("seq") <= me.acked);
                return obj("acked", me.acked);
            default:
                throw new Fail(NO_CALL, "not served: " + name);
        }
    }

    private Object register(JsonObject b) {
        String name = s(b, "userName"), password = s(b, "password"), appKey = s(b, "appKey");
        if (empty(name) || empty(password) || empty(appKey)) {
            throw new Fail(BAD_REQUEST, "user name, password and app key are required");
        }
        if (find(appKey, name) != null) {
            throw new Fail(USER_EXISTS, "user exists: " + name);
        }
        Account a = new Account();
        a.uid = ++lastUid;
        a.userName = name;
        a.appKey = appKey;
        a.password = password;
        a.info.put("nickname", s(b, "nickname"));
        a.info.put("avatar", s(b, "avatar"));
        accounts.put(a.uid, a);
        return profile(a);
    }

    private Object login(String appKey, JsonObject b) {
        Account a = find(appKey, s(b, "userName"));
        if (a == null) {
            throw new Fail(NO_USER, "user not exist");
        }
        if (!a.password.equals(s(b, "password"))) {
            throw new Fail(BAD_PASSWORD, "invalid password");
        }
        sessions.values().removeIf(x -> x == a);
        notifyAll();
        String token = randomHex(16);
        sessions.put(token, a);
        return obj("token", token, "user", profile(a));
    }

    private Object update(Account me, JsonObject b) {
        if (b.size() == 0) {
            throw new Fail(BAD_REQUEST, "nothing to update");
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            String value = e.getValue().isJsonNull() ? null : e.getValue().getAsString();
            if (!FIELDS.contains(e.getKey()) || ("gender".equals(e.getKey()) && !GENDERS.contains(value))) {
                throw new Fail(BAD_REQUEST, "cannot set " + e.getKey() + " to " + value);
            }
        }
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            me.info.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        me.mTime++;
        return profile(me);
    }

    private Object send(Account me, JsonObject b) {
        JsonObject body = JsonParser.parseString(s(b, "body")).getAsJsonObject();
        if (!"single".equals(s(body, "target_type"))) {
            throw new Fail(NO_CALL, "only single conversations are served");
        }
        if (!me.userName.equals(s(body, "from_id"))) {
            throw new Fail(BAD_REQUEST, "the message is not from the sender");
        }
        Account to = find(empty(s(body, "target_appkey")) ? me.appKey : s(body, "target_appkey"), s(body, "target_id"));
        if (to == null || (l(b, "targetId") != 0 && l(b, "targetId") != to.uid)) {
            throw new Fail(NO_USER, "no such user: " + s(body, "target_id"));
        }
        Msg m = new Msg();
        m.id = ++lastMsgId;
        m.from = me.uid;
        m.to = to.uid;
        m.time = lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        msgs.put(m.id, m);
        JsonObject o = b.has("options") && b.get("options").isJsonObject() ? b.getAsJsonObject("options") : new JsonObject();
        push(to, "msg", obj("from", me.userName, "appKey", me.appKey, "fromUid", me.uid, "msgId", m.id, "ctime", m.time,
                "msgOption", obj("noNotification", o.has("showNotification") && !o.get("showNotification").getAsBoolean()),
                "content", obj("body", s(b, "body"), "notification", obj("customEnabled", o.has("customNotificationEnabled") && o.get("customNotificationEnabled").getAsBoolean(),
                        "title", str(o, "notificationTitle"), "text", str(o, "notificationText"), "atPrefix", str(o, "notificationAtPrefix"))),
                "target", obj("type", 3, "id", to.uid, "appKey", to.appKey)));
        return obj("msgId", m.id, "ctime", m.time, "unreceiptCount", 1);
    }

    private Object retract(Account me, long msgId) {
        Msg m = msgs.get(msgId);
        if (m == null || m.from != me.uid || m.retracted) {
            throw new Fail(NO_MESSAGE, "no message of yours to retract: " + msgId);
        }
        m.retracted = true;
        String name = empty(me.info.get("nickname")) ? me.userName : me.info.get("nickname");
        push(accounts.get(m.to), "retract", obj("from", me.userName, "appKey", me.appKey, "msgId", m.id, "content", obj("promptText", name + "撤回了一条消息")));
        return obj("content", obj("promptText", "你撤回了一条消息"));
    }

    /**
     * The reader has read the oldest count unread messages that peer sent it; peer gets their receipts.
     */
    private Object read(Account me, Account peer, long targetType, long count) {
        if (peer == null || targetType != 3) {
            throw new Fail(NO_USER, "no such user");
        }
        long now = System.currentTimeMillis();
        List<Object> infos = new ArrayList<>();
        for (Msg m : msgs.values()) {
            if (infos.size() < count && m.from == peer.uid && m.to == me.uid && !m.read) {
                m.read = true;
                infos.add(obj("serverMsgId", m.id, "unreceiptCount", 0, "unreceiptMtime", now));
            }
        }
        if (!infos.isEmpty()) {
            push(peer, "receipt", obj("from", me.userName, "appKey", me.appKey, "infos", infos));
        }
        return obj("read", infos.size(), "unread", unread(me, peer));
    }

    private int unread(Account me, Account peer) {
        int n = 0;
        for (Msg m : msgs.values()) {
            n += m.from == peer.uid && m.to == me.uid && !m.read ? 1 : 0;
        }
        return n;
    }

    private Object poll(String token, JsonObject b) {
        synchronized (this) {
            Account me = session(token);
            long from = Math.max(l(b, "since"), me.acked);
            long end = System.currentTimeMillis() + (b.has("wait") && !b.get("wait").getAsBoolean() ? 0 : POLL_MILLIS);
            List<Map<String, Object>> events = new ArrayList<>();
            try {
                while (true) {
                    for (Map<String, Object> e : me.inbox) {
                        if ((Long) e.get("seq") > from) {
                            events.add(e);
                        }
                    }
                    long left = end - System.currentTimeMillis();
                    if (!events.isEmpty() || sessions.get(token) != me || left <= 0) {
                        break;
                    }
                    wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            session(token);
            return obj("events", events);
        }
    }

    private void push(Account to, String type, Map<String, Object> data) {
        to.inbox.add(obj("seq", ++to.seq, "type", type, "data", data));
        notifyAll();
    }

    private Account session(String token) {
        Account a = token == null ? null : sessions.get(token);
        if (a == null) {
            throw new Fail(NO_SESSION, "not signed in");
        }
        return a;
    }

    private Account find(String appKey, String userName) {
        for (Account a : accounts.values()) {
            if (a.appKey.equals(appKey) && a.userName.equals(userName)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> profile(Account a) {
        Map<String, Object> p = obj("userID", a.uid, "userName", a.userName, "appKey", a.appKey, "mTime", a.mTime);
        p.putAll(a.info);
        if (p.get("gender") == null) {
            p.put("gender", "unknown");
        }
        return p;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String str(JsonObject o, String key) {
        String value = s(o, key);
        return value == null ? "" : value;
    }

    private static long l(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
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
}
