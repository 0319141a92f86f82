package com.jalmelor.vlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.presenter.login.requestbody.CodeRequest;
import com.jalmelor.vlog.presenter.login.requestbody.RegisterRequest;

import devserver.DevServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/**
 * One development server per JVM on a free loopback port; ApiBase is pointed at it for each test.
 */
public final class DevServerSupport {
    private static int sPhones;

    public static synchronized DevServer start() {
        if (DevServer.get() == null) {
            System.setProperty(DevServer.SERVER_PROPERTY, "http://127.0.0.1:0/");
        }
        DevServer server = DevServer.start();
        ApiBase.getInstance().init(AppApplication.getInstance());
        return server;
    }

    public static synchronized String newPhone() {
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
        assertEquals(101, ApiBase.getInstance().getUserApi().getCode(code).blockingFirst().getResultCode());
        RegisterRequest register = new RegisterRequest();
        register.setPhone(phone);
        register.setSmsCode(server.lastSmsCode(phone));
        register.setPassword(md5);
        HttpResult<Object> result = ApiBase.getInstance().getUserApi().registerSuccess(register).blockingFirst();
        assertEquals(result.getMsg(), 101, result.getResultCode());
    }

    /**
     * Runs the main looper until done holds, as the app's main thread would.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the server");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
