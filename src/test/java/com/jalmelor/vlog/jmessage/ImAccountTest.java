/*
 * Tests IM accounts against the IM server: sign-up, login with only the right password, profile
 * changes seen by another client, reading another user's info, and changing the password. The
 * server is started before each test and the client logs out after it.
 */
package com.jalmelor.vlog.jmessage;

import static com.jalmelor.vlog.jmessage.ImPeer.result;
import static com.jalmelor.vlog.jmessage.ImPeer.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImAccountTest {
    @Before
    public void startServer() {
        ImPeer.startServer();
    }

    @After
    public void signOut() {
        JMessageClient.logout();
    }

    @Test
    public void registersLogsInWithTheRightPasswordOnlyAndKeepsTheProfile() throws Exception {
        ImPeer peer = ImPeer.signUp("Peer");
        String me = ImPeer.newName();
        // An unregistered name is refused with 801003, a different code from the 801004 returned
        // for a wrong password below.
        assertEquals(801003, signIn(me, "pw1"));
        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
        info.setNickname(me);
        assertEquals(0, result(cb -> JMessageClient.register(me, "pw1", info, cb)));
        // Registering a taken name fails with 898001, even with a different password.
        assertEquals(898001, result(cb -> JMessageClient.register(me, "other", cb)));
        assertEquals(801004, signIn(me, "wrong"));
        assertEquals(0, signIn(me, "pw1"));

        UserInfo mine = JMessageClient.getMyInfo();
        assertEquals(me, mine.getUserName());
        assertEquals(me, mine.getNickname());
        mine.setNickname("Neo");
        // Each updateMyInfo call sends only the field it names, so nickname and gender are updated
        // one at a time.
        assertEquals(0, result(cb -> JMessageClient.updateMyInfo(UserInfo.Field.nickname, mine, cb)));
        mine.setGender(UserInfo.Gender.female);
        assertEquals(0, result(cb -> JMessageClient.updateMyInfo(UserInfo.Field.gender, mine, cb)));
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Files.write(avatar.toPath(), new byte[] {1, 2, 3, 4});
        assertEquals(0, result(cb -> JMessageClient.updateUserAvatar(avatar, cb)));

        // The peer reads the server's user record over HTTP, so the changes are checked on the
        // server and not in the local cache.
        JsonObject seen = peer.get("/im/users?username=" + me + "&appkey=" + JCoreInterface.getAppKey());
        assertEquals("Neo", seen.get("nickname").getAsString());
        assertEquals("female", seen.get("gender").getAsString());
        String media = seen.get("avatar").getAsString();
        // ISO-8859-1 maps each byte to one character and back, so getBytes returns the stored
        // avatar bytes exactly.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, peer.raw("/im/media/" + media).getBytes("ISO-8859-1"));

        // The callback fills this one-element array, and the test waits until it is set.
        final UserInfo[] other = new UserInfo[1];
        JMessageClient.getUserInfo(peer.name, new GetUserInfoCallback() {
            @Override
            public void gotResult(int code, String desc, UserInfo userInfo) {
                other[0] = userInfo;
            }
        });
        ImPeer.await(() -> other[0] != null);
        assertEquals(peer.uid, other[0].getUserID());
        assertEquals("Peer", other[0].getNickname());

        // A password change with the wrong old password is refused with the same 801004 used for a
        // failed login.
        assertEquals(801004, result(cb -> JMessageClient.updateUserPassword("wrong", "pw2", cb)));
        assertEquals(0, result(cb -> JMessageClient.updateUserPassword("pw1", "pw2", cb)));
        JMessageClient.logout();
        // After logout there is no current user.
        assertNull(JMessageClient.getMyInfo());
        assertEquals(801004, signIn(me, "pw1"));
        assertEquals(0, signIn(me, "pw2"));
        // The nickname comes back from the server after the new login, which shows it was stored
        // there.
        assertEquals("Neo", JMessageClient.getMyInfo().getNickname());
    }
}
