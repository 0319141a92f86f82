// Development server replacement, its IM part: accounts, sessions, profiles, contacts, blacklists, no-disturb, chats, receipts, retraction, typing and presence, pushes by long poll (groups and chat rooms: ImGroups).
package devserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Commands come as POST /im/cmd/{request class} with the request's fields as JSON and are answered
 * {rid, code, message, data}; POST /im/poll {since, wait} returns the events after since (or after
 * the last delivery receipt), waiting for one unless wait is false; the rest of /im/ is plain HTTP
 * (register, profiles, avatar, media, contact lists, groups). The session is the token of the last login,
 * in X-Im-Token. Contact and approval changes reach the users whose lists change as "event" pushes (fromUid
 * is the user who caused them, 0 when that is the receiver); other pushes only inform the peer.
 */
class ImServer implements HttpHandler {
    static final String PATH = "/im/";
    static final int NO_USER = 801003, BAD_PASSWORD = 801004, USER_EXISTS = 898001, BAD_REQUEST = 898002,
            NO_SESSION = 898003, NO_MESSAGE = 898004, NO_CALL = 898005, BLOCKED = 898006, NOT_FRIEND = 898007,
            NO_INVITATION = 898008, ALREADY = 898009;
    private static final long POLL_MILLIS = 20000;
    private static final List<String> FIELDS = Arrays.asList("nickname", "gender", "signature", "birthday", "region", "address");
    private static final List<String> GENDERS = Arrays.asList("unknown", "male", "female");

    static class Account {
        long uid, seq, acked;
        int mTime;
        String appKey, userName, password;
        final Map<String, String> info = new HashMap<>();
        final List<Map<String, Object>> inbox = new ArrayList<>();
        final Map<Long, JsonObject> friends = new LinkedHashMap<>();
        final Map<Long, String> invitedBy = new LinkedHashMap<>();
        final Set<Long> blacklist = new LinkedHashSet<>(), quietUsers = new LinkedHashSet<>(), quietGroups = new LinkedHashSet<>(),
                shieldedGroups = new LinkedHashSet<>();
        boolean quiet;
        long seen;
    }

    static class Msg {
        long id, from, target, time;
        int type;
        final Set<Long> to = new LinkedHashSet<>(), unread = new HashSet<>();
        boolean retracted;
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
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<Long, Msg> msgs = new LinkedHashMap<>();
    private final ImGroups groups = new ImGroups(this);
    private long lastUid = 10000, lastMsgId, lastTime, lastEventId;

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
        if (!post && path.length >= 1 && "groups".equals(path[0])) {
            return groups.get(me, path, query);
        }
        if (!post && path.length == 1 && Arrays.asList("friends", "blacklist", "nodisturb", "token").contains(path[0])) {
            return lists(me, path[0], token);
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
            case "GroupMessageRequest":
            case "ChatRoomMessageRequest":
                return send(me, b);
            case "RetractMessageRequest":
                return retract(me, l(b, "serverMsgId"));
            case "ConversationMessageRequest":
                return read(me, l(b, "targetId"), (int) l(b, "targetType"), l(b, "count"));
            case "DeliveryReceiptRequest":
                me.acked = Math.min(me.seq, Math.max(Math.max(me.acked, l(b, "syncKey")), Math.max(l(b, "eventKey"), l(b, "receiptKey"))));
                me.inbox.removeIf(e -> (Long) e.get("seq") <= me.acked);
                return obj("acked", me.acked);
            case "FriendInvitationRequest":
                return invite(me, user(b), (int) l(b, "type"), str(b, "text"));
            case "FriendAcceptRequest":
            case "FriendRejectRequest":
                return answer(me, user(b), name.contains("Accept"));
            case "FriendDeleteRequest":
                return unfriend(me, user(b), s(b, "userName"), s(b, "appKey"));
            case "FriendRemarkRequest":
                return remark(me, user(b), "{\"memo_name\":\"\",\"memo_others\":\"\"}");
            case "FriendBatchRequest":
                return remark(me, user(b), s(b, "text"));
            case "FriendListRequest":
                return friend(me, user(b));
            case "AddUsersRequest":
            case "RemoveUsersRequest":
                boolean add = name.startsWith("Add");
                return list(me, me.blacklist, 101, add ? 1 : 2, users(b, "userIds"), add);
            case "UserBlockRequest":
            case "UserUnblockRequest":
                boolean block = name.startsWith("UserBlock");
                return list(me, me.quietUsers, 102, block ? 31 : 32, Collections.singletonList(user(b).uid), block);
            case "FlagUpdateRequest":
                if (!"noDisturbGlobal".equals(s(b, "key"))) {
                    throw new Fail(BAD_REQUEST, "no such flag: " + s(b, "key"));
                }
                me.quiet = b.get("enabled").getAsBoolean();
                event(me, 0, 102, me.quiet ? 35 : 36, me.uid, 0, Collections.<Long>emptyList(), "");
                return obj("noDisturbGlobal", me.quiet);
            case "TypingStatusRequest":
            case "PresenceRequest":
                Account to = user(b);
                blocked(to, me);
                me.seen = now();
                push(to, name.startsWith("Typing") ? "typing" : "presence", obj("fromUid", me.uid, "from", me.userName, "appKey", me.appKey, "time", me.seen));
                return obj("online", sessions.containsValue(to), "seen", to.seen);
            default:
                return groups.run(name, me, b);
        }
    }

    private Object lists(Account me, String name, String token) {
        if ("token".equals(name)) {
            return token.getBytes(StandardCharsets.UTF_8);
        }
        List<Object> users = new ArrayList<>();
        for (long uid : "friends".equals(name) ? me.friends.keySet() : "blacklist".equals(name) ? me.blacklist : me.quietUsers) {
            Map<String, Object> p = profile(accounts.get(uid));
            JsonObject memo = me.friends.get(uid);
            p.putAll(memo == null ? obj() : obj("friend", true, "notename", str(memo, "memo_name"), "noteText", str(memo, "memo_others")));
            users.add(p);
        }
        return "nodisturb".equals(name) ? obj("users", users, "groups", me.quietGroups, "global", me.quiet) : users;
    }

    private Object invite(Account me, Account to, int type, String reason) {
        if (me.friends.containsKey(to.uid)) {
            throw new Fail(ALREADY, "already friends with " + to.userName);
        }
        blocked(to, me);
        to.invitedBy.put(me.uid, reason);
        push(to, "invitation", obj("fromUid", me.uid, "from", me.userName, "appKey", me.appKey, "type", type, "reason", reason));
        return obj();
    }

    private Object answer(Account me, Account from, boolean accept) {
        if (me.invitedBy.remove(from.uid) == null) {
            throw new Fail(NO_INVITATION, "no invitation from " + from.userName);
        }
        if (accept) {
            from.invitedBy.remove(me.uid);
            me.friends.put(from.uid, new JsonObject());
            from.friends.put(me.uid, new JsonObject());
            event(me, 0, 100, 5, me.uid, 0, Collections.singletonList(from.uid), "");
            event(from, 0, 100, 5, me.uid, 0, Collections.singletonList(me.uid), "");
        } else {
            push(from, "declined", obj("fromUid", me.uid, "from", me.userName, "appKey", me.appKey));
        }
        return obj();
    }

    private Object unfriend(Account me, Account other, String userName, String appKey) {
        if (!other.userName.equals(userName) || !other.appKey.equals(appKey)) {
            throw new Fail(NO_USER, "no user " + userName + " with id " + other.uid);
        }
        friend(me, other);
        me.friends.remove(other.uid);
        other.friends.remove(me.uid);
        event(me, 0, 100, 6, me.uid, 0, Collections.singletonList(other.uid), "");
        event(other, 0, 100, 6, me.uid, 0, Collections.singletonList(me.uid), "");
        return obj();
    }

    private Object remark(Account me, Account other, String text) {
        JsonObject memo = friend(me, other), change = JsonParser.parseString(text).getAsJsonObject();
        for (String key : Arrays.asList("memo_name", "memo_others")) {
            if (change.has(key)) {
                memo.addProperty(key, change.get(key).getAsString());
            }
        }
        event(me, 0, 100, 7, me.uid, 0, Collections.singletonList(other.uid), text);
        return memo;
    }

    private JsonObject friend(Account me, Account other) {
        JsonObject memo = me.friends.get(other.uid);
        if (memo == null) {
            throw new Fail(NOT_FRIEND, other.userName + " is not a friend");
        }
        return memo;
    }

    /**
     * Adds uids to (or removes them from) one of me's lists; what changed reaches me as an event.
     */
    Object list(Account me, Set<Long> set, int type, int extra, List<Long> uids, boolean add) {
        List<Long> changed = new ArrayList<>();
        for (long uid : uids) {
            if (add ? set.add(uid) : set.remove(uid)) {
                changed.add(uid);
            }
        }
        if (!changed.isEmpty()) {
            event(me, 0, type, extra, me.uid, 0, changed, "");
        }
        return obj("changed", changed);
    }

    long event(Account to, long id, int type, int extra, long actor, long gid, List<Long> uids, String desc) {
        id = id == 0 ? nextEventId() : id;
        push(to, "event", obj("eventId", id, "cTime", now(), "eventType", type, "extra", extra, "fromUid", actor == to.uid ? 0 : actor,
                "toUidList", new ArrayList<>(uids), "gid", gid, "fromGid", gid, "desc", desc, "returnCode", 0));
        return id;
    }

    long nextEventId() {
        return ++lastEventId;
    }

    long now() {
        return lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
    }

    void blocked(Account to, Account me) {
        if (to.blacklist.contains(me.uid)) {
            throw new Fail(BLOCKED, me.userName + " is on the blacklist of " + to.userName);
        }
    }

    Account user(JsonObject b) {
        return user(l(b, "targetId"));
    }

    Account user(long uid) {
        Account a = accounts.get(uid);
        if (a == null) {
            throw new Fail(NO_USER, "no such user: " + uid);
        }
        return a;
    }

    List<Long> users(JsonObject b, String key) {
        List<Long> uids = new ArrayList<>();
        for (JsonElement e : b.has(key) ? b.getAsJsonArray(key) : new JsonArray()) {
            uids.add(user(e.getAsLong()).uid);
        }
        return uids;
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
        if (!me.userName.equals(s(body, "from_id"))) {
            throw new Fail(BAD_REQUEST, "the message is not from the sender");
        }
        Msg m = new Msg();
        m.type = Arrays.asList("single", "group", "chatroom").indexOf(s(body, "target_type")) + 3;
        List<Account> to;
        if (m.type == 3) {
            Account a = find(empty(s(body, "target_appkey")) ? me.appKey : s(body, "target_appkey"), s(body, "target_id"));
            if (a == null) {
                throw new Fail(NO_USER, "no such user: " + s(body, "target_id"));
            }
            blocked(a, me);
            to = Collections.singletonList(a);
            m.target = a.uid;
        } else if (m.type > 3) {
            m.target = Long.parseLong(s(body, "target_id"));
            to = groups.recipients(me, m.type, m.target);
        } else {
            throw new Fail(BAD_REQUEST, "no such target type: " + s(body, "target_type"));
        }
        if (l(b, "targetId") != 0 && l(b, "targetId") != m.target) {
            throw new Fail(NO_USER, "the message is not for " + l(b, "targetId"));
        }
        m.id = ++lastMsgId;
        m.from = me.uid;
        m.time = now();
        msgs.put(m.id, m);
        JsonObject o = b.has("options") && b.get("options").isJsonObject() ? b.getAsJsonObject("options") : new JsonObject();
        boolean silent = o.has("showNotification") && !o.get("showNotification").getAsBoolean();
        for (Account a : to) {
            m.to.add(a.uid);
            m.unread.add(a.uid);
            boolean quiet = a.quiet || (m.type == 3 ? a.quietUsers.contains(me.uid) : m.type == 4 && a.quietGroups.contains(m.target));
            push(a, "msg", obj("from", me.userName, "appKey", me.appKey, "fromUid", me.uid, "msgId", m.id, "ctime", m.time,
                    "msgOption", obj("noNotification", silent || quiet),
                    "content", obj("body", s(b, "body"), "notification", obj("customEnabled", o.has("customNotificationEnabled") && o.get("customNotificationEnabled").getAsBoolean(),
                            "title", str(o, "notificationTitle"), "text", str(o, "notificationText"), "atPrefix", str(o, "notificationAtPrefix"))),
                    "target", obj("type", m.type, "id", m.target, "appKey", m.type == 3 ? a.appKey : "")));
        }
        return obj("msgId", m.id, "ctime", m.time, "unreceiptCount", m.unread.size());
    }

    private Object retract(Account me, long msgId) {
        Msg m = msgs.get(msgId);
        if (m == null || m.from != me.uid || m.retracted) {
            throw new Fail(NO_MESSAGE, "no message of yours to retract: " + msgId);
        }
        m.retracted = true;
        String name = empty(me.info.get("nickname")) ? me.userName : me.info.get("nickname");
        for (long uid : m.to) {
            push(accounts.get(uid), "retract", obj("from", me.userName, "appKey", me.appKey, "msgId", m.id, "target", obj("type", m.type, "id", m.target),
                    "content", obj("promptText", name + "撤回了一条消息")));
        }
        return obj("content", obj("promptText", "你撤回了一条消息"));
    }

    /**
     * The reader has read the oldest count of its unread messages from the user (type 3) or in the group
     * (type 4) target; their senders get the receipts.
     */
    private Object read(Account me, long target, int type, long count) {
        if (type == 3 ? !accounts.containsKey(target) : type != 4 || !groups.isMember(target, me.uid)) {
            throw new Fail(NO_USER, "no such conversation: " + type + " " + target);
        }
        long now = System.currentTimeMillis();
        Map<Long, List<Object>> receipts = new LinkedHashMap<>();
        int read = 0, unread = 0;
        for (Msg m : msgs.values()) {
            if (m.type == type && m.unread.contains(me.uid) && (type == 3 ? m.from == target : m.target == target)) {
                if (read < count) {
                    read++;
                    m.unread.remove(me.uid);
                    receipts.computeIfAbsent(m.from, k -> new ArrayList<>()).add(obj("serverMsgId", m.id, "unreceiptCount", m.unread.size(), "unreceiptMtime", now));
                } else {
                    unread++;
                }
            }
        }
        for (Map.Entry<Long, List<Object>> e : receipts.entrySet()) {
            push(accounts.get(e.getKey()), "receipt", obj("from", me.userName, "appKey", me.appKey, "target", obj("type", type, "id", target), "infos", e.getValue()));
        }
        return obj("read", read, "unread", unread);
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

    void push(Account to, String type, Map<String, Object> data) {
        to.inbox.add(obj("seq", ++to.seq, "type", type, "data", data));
        notifyAll();
    }

    Account session(String token) {
        Account a = token == null ? null : sessions.get(token);
        if (a == null) {
            throw new Fail(NO_SESSION, "not signed in");
        }
        return a;
    }

    /**
     * Sets the password of the accounts named userName, as the app's backend does on a password reset,
     * in the form the SDK's register sends it (MD5 hex of the app's password).
     */
    synchronized void resetPassword(String userName, String password) {
        String stored;
        try {
            stored = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        for (Account a : accounts.values()) {
            if (a.userName.equals(userName)) {
                a.password = stored;
            }
        }
    }

    Account find(String appKey, String userName) {
        for (Account a : accounts.values()) {
            if (a.appKey.equals(appKey) && a.userName.equals(userName)) {
                return a;
            }
        }
        return null;
    }

    static Map<String, Object> profile(Account a) {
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

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String str(JsonObject o, String key) {
        String value = s(o, key);
        return value == null ? "" : value;
    }

    static long l(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean empty(String s) {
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
