package com.gartavel.vendor.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gartavel.vendor.BuildConfig;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Application: one HTTP client for every call, the two Retrofit services on it and the
 * preference helper.
 */
public class AppController extends Application {

    /**
     * When set (for example "http://127.0.0.1:8080"), every request goes to that address with its
     * path kept; unset, the BuildConfig URLs stand.
     */
    public static final String SERVER_PROPERTY = "vendor.server";

    /**
     * Both services and client are null until onCreate runs.
     */
    public static ApiService apiService;
    public static ApiService apiToken;
    public static OkHttpClient client;
    private static AppController instance;
    /**
     * The preference helper is static and stateless, so the interceptor can reach it from any
     * thread.
     */
    private static final SharedPref pref = new SharedPref();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // One interceptor rewrites every request made through either service, and FileUploader's
        // requests too.
        client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            // The property is read per request, so changing it takes effect on the next call. A
            // value HttpUrl.get cannot parse throws and fails the request.
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null && !server.isEmpty()) {
                HttpUrl to = HttpUrl.get(server);
                // Only scheme, host and port are replaced; path and query stay. A server given
                // with no port gets its scheme's default port.
                url = url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
            }
            Request.Builder builder = request.newBuilder().url(url);
            // The token LoginActivity stored identifies the vendor to the shop's server.
            String token = pref.getstr(instance, "token");
            if (!token.isEmpty()) {
                builder.header("Authorization", "Bearer " + token);
            }
            return chain.proceed(builder.build());
        }).build();
        // client has to exist before create runs, because create hands it to both Retrofit
        // instances.
        apiService = create(BuildConfig.WC_Base_URL);
        apiToken = create(BuildConfig.Token_URL);
    }

    private static ApiService create(String baseUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // Callbacks touch views, so they are handed to the main thread.
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static SharedPref Pref() {
        return pref;
    }

    /**
     * Key-value settings of the signed-in vendor, kept in the app's shared preferences.
     */
    public static class SharedPref {
        private static final String NAME = "vendor";

        public boolean getbool(Context context, String key) {
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
        }

        public void setbool(Context context, boolean value, String key) {
            context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }

        public String getstr(Context context, String key) {
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
        }

        public void setstr(Context context, String value, String key) {
            context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
