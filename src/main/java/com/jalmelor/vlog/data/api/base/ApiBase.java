/*
 * Builds one OkHttp client and one Retrofit instance and creates the three service interfaces from
 * them. getInstance creates the singleton lazily and runs init with the application. init installs
 * an interceptor that reads the current user on each request and adds the token header when one
 * exists. Replies are parsed with Gson and come back as RxJava 2 Observables.
 */
package com.jalmelor.vlog.data.api.base;

import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.data.model.AppUser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the three REST interfaces. The server address is the system property vlog.server; the
 * saved user's token goes with every request as the header "token".
 */
public class ApiBase {
    public static final String SERVER_PROPERTY = "vlog.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18080/";

    private static ApiBase sInstance;

    private UserApi mUserApi;
    private CalalogyApi mCalalogyApi;
    private PublishApi mPublishApi;

    public static synchronized ApiBase getInstance() {
        // Synchronized so that concurrent first calls create and initialize only one instance.
        if (sInstance == null) {
            sInstance = new ApiBase();
            sInstance.init(AppApplication.getInstance());
        }
        return sInstance;
    }

    public static String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        // Retrofit needs a base URL that ends in a slash, so one is added when missing, for
        // example to a value that ends in a port number.
        return url.endsWith("/") ? url : url + "/";
    }

    public synchronized void init(final AppApplication application) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The user is read on each request, not when the client is built, so a login
                    // or logout takes effect without rebuilding.
                    AppUser user = application == null ? null : application.getUser();
                    if (user != null && user.getToken() != null) {
                        request = request.newBuilder().header("token", user.getToken()).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // The server property is read here once; a later change needs another init.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mUserApi = retrofit.create(UserApi.class);
        mCalalogyApi = retrofit.create(CalalogyApi.class);
        mPublishApi = retrofit.create(PublishApi.class);
    }

    public UserApi getUserApi() {
        return mUserApi;
    }

    public CalalogyApi getCalalogyApi() {
        return mCalalogyApi;
    }

    public PublishApi getPublishApi() {
        return mPublishApi;
    }
}
