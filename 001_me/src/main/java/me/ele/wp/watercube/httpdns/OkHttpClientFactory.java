/*
 * Builds an OkHttp client whose hostname lookups go through the shared resolver, which is created
 * with this context on first use.
 */
package me.ele.wp.watercube.httpdns;

import android.content.Context;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

    public static OkHttpClient createClient(Context context) {

        OkHttpClient client = new OkHttpClient.Builder()
                .dns(OkHttpDnsResolver.getInstance(context))
                .build();
        return client;
    }
}
