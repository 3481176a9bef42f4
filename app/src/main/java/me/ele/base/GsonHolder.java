package me.ele.base;

import com.google.gson.Gson;

/** The program's shared {@link Gson} under the name some code uses; see {@link GsonProvider}. */
public class GsonHolder {

    protected GsonHolder() {
    }

    public static Gson get() {
        return GsonProvider.getGson();
    }

    public static Gson getGson() {
        return GsonProvider.getGson();
    }
}
