/*
 * Checks that Robolectric starts the manifest's AppApplication, that its resources load, and that
 * the login state follows a user saved and cleared through UserSpUtil.
 */
package com.jalmelor.vlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.utils.UserSpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void loadsManifestResourcesAndTheSavedUser() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // The application object Robolectric created must be the same one that getInstance
        // returns.
        assertSame(app, AppApplication.getInstance());
        assertEquals("Vlog", app.getString(R.string.app_name));
        // A fresh application has no saved user, so it starts logged out.
        assertFalse(app.isLogin());

        // A user parsed from JSON with only an id and a phone is enough for isLogin to become
        // true.
        UserSpUtil.saveUser(app, new Gson().fromJson("{\"id\":7,\"phone\":\"13800000000\"}", AppUser.class));
        assertTrue(app.isLogin());
        assertEquals(7, app.getCurrentUser().getId());
        assertEquals("13800000000", app.getLoginUser().getPhone());

        // Clearing the saved user logs the app out again.
        UserSpUtil.clearUser(app);
        assertFalse(app.isLogin());
    }
}
