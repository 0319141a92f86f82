/*
 * Drives a second IM user from the test side by posting JSON to the dev server over HTTP. It also
 * bundles helpers that make the app's own SDK calls behave as blocking ones. A peer is made by
 * signUp, which registers and then logs in; login stores the token and uid that every later
 * command and poll carries. Each command gets a rising request id that the reply must echo. poll
 * advances a sequence mark so each pushed event is fetched once, and next buffers those events in
 * a queue and picks out one type. The static await and result helpers run the Robolectric main
 * looper until a callback has answered or 15 seconds pass.
 */
package com.jalmelor.vlog.jmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Looper;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.util.SqlUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import devserver.DevServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/**
 * The other user, speaking the IM server's protocol by hand; plus the test plumbing (server,
 * waiting on the main looper, the app's calls as blocking ones).
 */
final class ImPeer {
    /**
     * Shared counter appended to every generated name, so two names made in one JVM never match
     * even when the time part repeats.
     */
    private static final AtomicInteger sNames = new AtomicInteger();
    final String name;
    final String nickname;
    /**
     * Filled in by login from the server's reply and sent as "uid" with every command; it is still
     * 0 during the first login request.
     */
    long uid;
    /**
     * Session token from login, sent as the X-Im-Token header; it is null until the first login,
     * so the sign-up request and the first login go without it.
     */
    private String token;
    /**
     * Highest event sequence number seen so far, sent by poll so that only newer events come back;
     * login sets it back to 0.
     */
    private long since;
    /**
     * Incremented before each command, so the first request id is 1001; login does not reset it.
     */
    private long requestId = 1000;
    /**
     * Events fetched by poll but not yet handed out by next, in the order the server returned
     * them.
     */
    private final Deque<JsonObject> unseen = new ArrayDeque<>();

    private ImPeer(String name, String nickname) {
        this.name = name;
        this.nickname = nickname;
    }

    /**
     * The address property is written only when DevServer.get() returns null, so an existing
     * server's setting is left alone before start is called.
     */
    static void startServer() {
        if (DevServer.get() == null) {
            System.setProperty(DevServer.SERVER_PROPERTY, "http://127.0.0.1:0/");
        }
        DevServer.start();
    }

    static String newName() {
        // Example: with nanoTime ending in 12345 on the third call, the name is "u12345x3"; the
        // counter after the "x" keeps names apart within a run.
        return "u" + (System.nanoTime() % 100000) + "x" + sNames.incrementAndGet();
    }

    static ImPeer signUp(String nickname) {
        ImPeer peer = new ImPeer(newName(), nickname);
        JsonObject body = new JsonObject();
        body.addProperty("userName", peer.name);
        body.addProperty("password", SqlUtils.encode("peer-pw"));
        body.addProperty("appKey", JCoreInterface.getAppKey());
        body.addProperty("nickname", nickname);
        // Posted with a null token because the peer has no session yet; login must then send the
        // same encoded password.
        http("POST", "/im/users", body, null);
        peer.login();
        return peer;
    }

    /**
     * A new session, which starts from the last delivery receipt.
     */
    void login() {
        JsonObject login = new JsonObject();
        login.addProperty("userName", name);
        login.addProperty("password", SqlUtils.encode("peer-pw"));
        JsonObject data = command("LoginRequest", login);
        token = data.get("token").getAsString();
        uid = data.getAsJsonObject("user").get("userID").getAsLong();
        // Reset so the first poll of this session sends since 0.
        since = 0;
    }

    /**
     * Runs a command and returns its data; fails unless the server answers code 0.
     */
    JsonObject command(String command, JsonObject body) {
        JsonObject reply = tryCommand(command, body);
        // The whole reply is the failure message, so a non-zero code shows what the server said.
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply.getAsJsonObject("data");
    }

    JsonObject tryCommand(String command, JsonObject body) {
        // Writes requestId and uid into the caller's body, so a body object passed twice simply
        // gets the newer values.
        body.addProperty("requestId", ++requestId);
        body.addProperty("uid", uid);
        JsonObject reply = JsonParser.parseString(http("POST", "/im/cmd/" + command, body, token)).getAsJsonObject();
        // The test fails if the server's "rid" is not the id just sent.
        assertEquals(requestId, reply.get("rid").getAsLong());
        return reply;
    }

    long send(String to, String text) {
        return send("single", to, text);
    }

    /**
     * Sends a text to a user, group or chat room (type single, group or chatroom); returns its id.
     */
    long send(String type, String to, String text) {
        JsonObject reply = trySend(type, to, text);
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply.getAsJsonObject("data").get("msgId").getAsLong();
    }

    JsonObject trySend(String type, String to, String text) {
        // The message is built as its own JSON object and then sent as a string in the command's
        // "body" field.
        JsonObject message = JsonParser.parseString("{\"version\":1,\"msg_type\":\"text\"}").getAsJsonObject();
        message.addProperty("target_type", type);
        message.addProperty("target_id", to);
        message.addProperty("target_appkey", JCoreInterface.getAppKey());
        message.addProperty("from_id", name);
        message.addProperty("from_name", nickname);
        message.addProperty("from_appkey", JCoreInterface.getAppKey());
        message.add("msg_body", JsonParser.parseString("{}"));
        message.getAsJsonObject("msg_body").addProperty("text", text);
        JsonObject body = new JsonObject();
        body.addProperty("targetId", 0);
        body.addProperty("body", message.toString());
        // Any type other than "single" or "group" is sent as ChatRoomMessageRequest, so "chatroom"
        // and any other value take the same path.
        return tryCommand("single".equals(type) ? "SingleMessageRequest" : "group".equals(type) ? "GroupMessageRequest" : "ChatRoomMessageRequest", body);
    }

    /**
     * The data of the next pushed event of the type, skipping those of other types.
     */
    JsonObject next(String type) {
        while (true) {
            if (unseen.isEmpty()) {
                for (JsonElement e : poll()) {
                    unseen.add(e.getAsJsonObject());
                }
                if (unseen.isEmpty()) {
                    // A poll that brings no events ends the test, so a missing push fails instead
                    // of looping.
                    fail("no " + type + " push");
                }
            }
            JsonObject e = unseen.poll();
            // Events of other types are dropped rather than put back, so a later next for that
            // type will not see them; with [typing, presence] queued, next("presence") discards
            // the typing event.
            if (type.equals(e.get("type").getAsString())) {
                return e.getAsJsonObject("data");
            }
        }
    }

    /**
     * A command body from keys and values (numbers, strings, lists).
     */
    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        // Keys and values are read in pairs; an odd count throws on kv[i + 1] and a non-String key
        // fails the cast. Example: json("targetId", 7, "userIds", List.of()) gives
        // {"targetId":7,"userIds":[]}.
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /**
     * The events after the last ones seen, waiting for at least one.
     */
    JsonArray poll() {
        JsonObject body = new JsonObject();
        body.addProperty("since", since);
        JsonArray events = JsonParser.parseString(http("POST", "/im/poll", body, token)).getAsJsonObject().getAsJsonArray("events");
        for (int i = 0; i < events.size(); i++) {
            // Keeps the largest seq even if events come out of order, so the next poll starts
            // after all of them.
            since = Math.max(since, events.get(i).getAsJsonObject().get("seq").getAsLong());
        }
        return events;
    }

    JsonObject get(String path) {
        return JsonParser.parseString(raw(path)).getAsJsonObject();
    }

    String raw(String path) {
        return http("GET", path, null, token);
    }

    static String http(String method, String path, JsonObject body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(DevServer.SERVER_PROPERTY).replaceAll("/$", "") + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("X-Im-AppKey", JCoreInterface.getAppKey());
            if (token != null) {
                c.setRequestProperty("X-Im-Token", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Responses of 400 and above are read from the error stream so their body still
            // reaches the assertion below.
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                in.transferTo(out);
            }
            String text = out.toString("UTF-8");
            // Only status 200 passes; any other code, including other 2xx codes, fails with the
            // response body as the message.
            assertEquals(text, 200, status);
            return text;
        } catch (java.io.IOException e) {
            // Rethrown as AssertionError so callers need no throws clause and a network failure
            // fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until done holds, as the app's main thread would.
     */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before the looper runs, so one that already holds returns at
        // once.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the tasks queued on the main looper, which is where Robolectric executes
            // callbacks posted to the main thread.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short pause between checks gives work on other threads, such as HTTP
                // replies, time to move on.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The code an SDK call reports to its callback.
     */
    static int result(java.util.function.Consumer<BasicCallback> call) {
        // MIN_VALUE marks "no answer yet"; a callback that really reported MIN_VALUE would look
        // unanswered and time out.
        final int[] code = {Integer.MIN_VALUE};
        call.accept(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String desc) {
                code[0] = responseCode;
            }
        });
        await(() -> code[0] != Integer.MIN_VALUE);
        return code[0];
    }

    static int result(java.util.function.Consumer<BasicCallback> register, Runnable call) {
        final int[] code = {Integer.MIN_VALUE};
        // The callback is registered before the call runs, so an answer that arrives at once still
        // finds it.
        register.accept(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String desc) {
                code[0] = responseCode;
            }
        });
        call.run();
        await(() -> code[0] != Integer.MIN_VALUE);
        return code[0];
    }

    static int signIn(String name, String password) {
        return result(cb -> JMessageClient.login(name, password, cb));
    }

    /**
     * Registers and signs in a new user of the app's own IM client; returns its name.
     */
    static String signUpHere() {
        String me = newName();
        // Both register and login must answer 0; the fixed password "pw" is what tests later pass
        // to signIn for the same user.
        assertEquals(0, result(cb -> JMessageClient.register(me, "pw", cb)));
        assertEquals(0, signIn(me, "pw"));
        return me;
    }
}
