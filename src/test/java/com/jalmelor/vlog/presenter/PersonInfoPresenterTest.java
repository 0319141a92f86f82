/*
 * Uploads an avatar for a logged-in user through PersonInfoPresenter and checks the result against
 * the dev server. The test logs in directly through the user API, saves the user with its token,
 * and calls ApiBase init. It then asks the presenter to upload a temp file, and the stub view
 * stores what the presenter passes to setUserInfo. The stored avatar name is fetched from the
 * server's files path, and its content must match the uploaded bytes exactly.
 */
package com.jalmelor.vlog.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.DevServerSupport;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.api.base.HttpResultList;
import com.jalmelor.vlog.data.model.AppUser;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.data.model.CenterData;
import com.jalmelor.vlog.data.model.LoginUser;
import com.jalmelor.vlog.presenter.login.requestbody.LoginRequest;
import com.jalmelor.vlog.presenter.user.PersonInfoContract;
import com.jalmelor.vlog.presenter.user.PersonInfoPresenter;
import com.jalmelor.vlog.utils.MD5Utils;
import com.jalmelor.vlog.utils.UserSpUtil;

import devserver.DevServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoPresenterTest {
    /**
     * Set only by the view's setUserInfo; the test waits until it is non-null.
     */
    private HttpResult<AppUser> mUser;

    private final PersonInfoContract.View mView = new PersonInfoContract.View() {
        @Override
        public void setUserInfo(HttpResult<AppUser> result) {
            mUser = result;
        }

        @Override
        public void showLoadingDialog() {
        }

        @Override
        public void dismissLoadingDialog() {
        }

        @Override
        public void updateUserInfo(HttpResult<AppUser> result) {
        }

        @Override
        public void setCenterData(HttpResult<CenterData> result) {
        }

        @Override
        public void setArtitleUserLists(HttpResultList<ArticleListResponse> articleList, int type) {
        }

        @Override
        public void setDeleteArtltleResponse(HttpResult<Object> result) {
        }

        @Override
        public void setPresenter(PersonInfoContract.Presenter presenter) {
        }
    };

    @Test
    public void uploadsTheAvatarOfTheLoggedInUser() throws Exception {
        DevServer server = DevServerSupport.start();
        String phone = DevServerSupport.newPhone();
        DevServerSupport.register(server, phone, MD5Utils.md5Password("secret1"));
        LoginRequest login = new LoginRequest();
        login.setUserName(phone);
        login.setPassword(MD5Utils.md5Password("secret1"));
        // blockingFirst waits for the first reply, so the login has finished before the test goes
        // on.
        LoginUser loginUser = ApiBase.getInstance().getUserApi().userLogin(login).blockingFirst().getData();
        AppUser user = loginUser.getUser();
        // The token comes back beside the user, so it is copied onto the user before saving.
        user.setToken(loginUser.getToken());
        UserSpUtil.saveUser(AppApplication.getInstance(), user);
        // Called only after the user and token are saved.
        ApiBase.getInstance().init(AppApplication.getInstance());

        File image = File.createTempFile("avatar", ".png");
        // The array includes 0 and 0xff bytes, so the byte comparison at the end also catches any
        // byte changed on the way.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2, 3, (byte) 0xff};
        Files.write(image.toPath(), bytes);
        new PersonInfoPresenter(mView).updateAvartar(user.getId(), image.getPath());
        DevServerSupport.await(() -> mUser != null);

        assertEquals(mUser.getMsg(), 101, mUser.getResultCode());
        assertEquals(user.getId(), mUser.getData().getId());
        assertNotNull(mUser.getData().getAvatar());
        // The avatar value is appended to the server's files/ path, and the downloaded bytes must
        // equal those written to the temp file.
        try (InputStream in = new URL(server.baseUrl() + "files/" + mUser.getData().getAvatar()).openStream()) {
            assertArrayEquals(bytes, DevServer.readAll(in));
        }
    }
}
