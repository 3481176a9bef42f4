/*
 * Creates one OkHttp client lazily and hands it out on every later call, using newClient outside
 * production and newHttpsClient in production.
 */
package me.ele.push;

import me.ele.foundation.EnvManager;
import me.ele.okhttp.OkHttpFactory;

import okhttp3.OkHttpClient;

public class HttpClientHolder {
    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            client = EnvManager.isNotProduction() ? OkHttpFactory.newClient() : OkHttpFactory.newHttpsClient();
        }

        return client;
    }
}
