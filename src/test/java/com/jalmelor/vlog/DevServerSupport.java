/*
 * Test helpers that talk to the development server through the app's own ApiBase. They create
 * unique phone numbers, register and log in users, publish videos, and pump the main looper while
 * waiting for asynchronous answers.
 */
package com.jalmelor.vlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.AccessBody;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.LoginUser;
import com.jalmelor.vlog.presenter.attent.requestbody.AttentRequest;
import com.jalmelor.vlog.presenter.login.requestbody.CodeRequest;
import com.jalmelor.vlog.presenter.login.requestbody.LoginRequest;
import com.jalmelor.vlog.presenter.login.requestbody.RegisterRequest;
import com.jalmelor.vlog.presenter.publish.requestbody.AcceessRequest;
import com.jalmelor.vlog.presenter.publish.requestbody.ArtitleBodyRequest;
import com.jalmelor.vlog.utils.MD5Utils;
import com.jalmelor.vlog.utils.UserSpUtil;

import devserver.DevServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/**
 * One development server per JVM (per Robolectric sandbox) on a free loopback port; ApiBase is
 * pointed at it for each test.
 */
public final class DevServerSupport {
    /**
     * Counter that makes each phone number created in this JVM different.
     */
    private static int sPhones;

    public static synchronized DevServer start() {
        if (DevServer.get() == null) {
            // Port 0 lets the system choose a free port; this is requested only when no server is
            // running yet.
            System.setProperty(DevServer.SERVER_PROPERTY, "http://127.0.0.1:0/");
        }
        DevServer server = DevServer.start();
        // The property is replaced by the real address, so ApiBase, initialised on the next line,
        // is built against the port the server actually got.
        System.setProperty(DevServer.SERVER_PROPERTY, server.baseUrl());
        ApiBase.getInstance().init(AppApplication.getInstance());
        return server;
    }

    public static synchronized String newPhone() {
        // "139", then four digits from nanoTime, then a four-digit counter, giving 11 digits. For
        // example, a nanoTime ending in 4321 on the third call gives 13943210003.
        return String.format("139%04d%04d", (int) (System.nanoTime() % 10000), ++sPhones);
    }

    /**
     * Registers phone with the MD5 password, taking the SMS code from the server's gateway stand-in.
     */
    public static void register(DevServer server, String phone, String md5) {
        CodeRequest code = new CodeRequest();
        code.setMobile(phone);
        code.setType(1);
        code.setCode("86");
        // 101 is the result code these helpers treat as success for every API call.
        assertEquals(101, ApiBase.getInstance().getUserApi().getCode(code).blockingFirst().getResultCode());
        RegisterRequest register = new RegisterRequest();
        register.setPhone(phone);
        // Uses the SMS code the server recorded for this phone, so no real SMS is needed.
        register.setSmsCode(server.lastSmsCode(phone));
        register.setPassword(md5);
        HttpResult<Object> result = ApiBase.getInstance().getUserApi().registerSuccess(register).blockingFirst();
        // The server's message becomes the failure text if registration is rejected.
        assertEquals(result.getMsg(), 101, result.getResultCode());
    }

    /**
     * Runs the main looper until done holds, as the app's main thread would.
     */
    public static void await(BooleanSupplier done) {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the server");
            }
            // Runs all pending main-thread tasks, such as callbacks posted to the main looper; the
            // short sleep lets background threads make progress between rounds.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Registers a new user, logs it in through the app's REST call and saves it with UserSpUtil as
     * LoginActivity does.
     */
    public static AppUser loginNewUser(DevServer server) {
        String phone = newPhone();
        // The same MD5 of the same password is used for registering and logging in, so the two
        // match on the server.
        register(server, phone, MD5Utils.md5Password("secret1"));
        LoginRequest login = new LoginRequest();
        login.setUserName(phone);
        login.setPassword(MD5Utils.md5Password("secret1"));
        LoginUser loginUser = ApiBase.getInstance().getUserApi().userLogin(login).blockingFirst().getData();
        AppUser user = loginUser.getUser();
        // The login reply carries the token separately from the user, so it is copied onto the
        // user before saving.
        user.setToken(loginUser.getToken());
        UserSpUtil.saveUser(AppApplication.getInstance(), user);
        return user;
    }

    /**
     * Publishes a video of the saved user as UploadVideoService does (upload address, upload,
     * article) and returns its id.
     */
    public static int publishVideo(String title) throws IOException {
        return publishVideo(title, null);
    }

    /**
     * The same, in the categories catalogyIds ("3,5").
     */
    public static int publishVideo(String title, String catalogyIds) throws IOException {
        AcceessRequest access = new AcceessRequest();
        access.setTitle(title);
        access.setFileName("clip.mp4");
        // The server answers with an upload address, an upload auth value and the video id used
        // below.
        AccessBody body = ApiBase.getInstance().getPublishApi().getAuthPara(access).blockingFirst().getData();
        HttpURLConnection put = (HttpURLConnection) new URL(body.getUploadAddress()).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("X-Upload-Auth", body.getUploadAuth());
        // Writes eight bytes as the file body; getResponseCode then sends the request and waits
        // for the reply.
        put.getOutputStream().write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        assertEquals(200, put.getResponseCode());
        // Reads the user saved by loginNewUser, so a user must be logged in before publishing.
        AppUser user = AppApplication.getInstance().getUser();
        ArtitleBodyRequest article = new ArtitleBodyRequest();
        article.setUserId(user.getId());
        article.setVedioId(body.getVideoId());
        article.setTitle(title);
        article.setDuration(3);
        // Null when called through the one-argument overload.
        article.setCatagoryIds(catalogyIds);
        assertEquals(101, ApiBase.getInstance().getPublishApi().uploadUrl(article).blockingFirst().getResultCode());
        AttentRequest mine = new AttentRequest();
        mine.setUserId(user.getId());
        // Returns the id of the first entry in the user's article list, which is the new video for
        // a user who has published once.
        return ApiBase.getInstance().getCalalogyApi().getArthorUserList(mine).blockingFirst().getData().get(0).getId();
    }
}
