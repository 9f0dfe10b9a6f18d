package com.dalbenia.proleads.server;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the school's server at the URL stored as "app_url" on the login
 * screen. It is built on each call, so a URL changed at the next login takes effect at once.
 */
public class ApiClient {

    public static Retrofit getClient(Context context) {
        String url = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("app_url", "");
        // Retrofit needs a base URL that ends with a slash.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
