package com.jalvizo.etx;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /** The back office; the system property jalvizo.api points it elsewhere. */
    public static String BASE_URL = System.getProperty("jalvizo.api", "http://127.0.0.1:8080/");
    public static String ke2 = "Jv9";

    public static Retrofit getClient() {
        return builder().build();
    }

    /** Scalars before Gson, replies delivered on the main thread. */
    static Retrofit.Builder builder() {
        final Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .callbackExecutor(main::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
    }
}
