/*
 * Service module supplying an API name, a version and MtopClient requests.
 */
package me.ele.android.lmagex.network;

import me.ele.android.lmagex.loader.ServiceModule;

public interface ApiConfig extends ServiceModule {
    String getApi();

    String getVersion();

    MtopClient buildRequest(String type, String params);
}
