/*
 * getClient caches one Retrofit and, on each call, compares Constant.BASE_URL with the URL it was
 * built from. Because the method is synchronized, concurrent first calls build a single instance.
 * The context argument is not read.
 */
package com.lorberio.datingapp.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorberio.datingapp.utils.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for Constant.BASE_URL, rebuilt when that field changes. Callbacks run on the main
 * thread.
 */
public class RetrofitClient {
    private static Retrofit retrofit;
    private static String baseUrl;

    public static synchronized Retrofit getClient(Context context) {
        if (retrofit == null || !Constant.BASE_URL.equals(baseUrl)) {
            baseUrl = Constant.BASE_URL;
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
