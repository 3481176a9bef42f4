/*
 * Lazily creates one shared Gson and hands it out. getGson is synchronized on the class, so
 * concurrent first calls cannot build two instances, and gson() is an alias for it.
 */
package me.ele.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;

public class GsonProvider {
    private static transient IpChange $ipChange;
    private static Gson gson;

    private GsonProvider() {
    }

    public static synchronized Gson getGson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142556")) {
            return (Gson) change.ipc$dispatch("142556", new Object[0]);
        }
        // Null only until the first getGson call that is not taken by the handler.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static Gson gson() {
        return getGson();
    }
}
