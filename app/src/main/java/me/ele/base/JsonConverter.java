package me.ele.base;

import com.google.gson.Gson;

/** The program's shared {@link Gson} under the name some code uses; see {@link GsonProvider}. */
public class JsonConverter {

    protected JsonConverter() {
    }

    public static Gson getGson() {
        return GsonProvider.getGson();
    }

    public static Gson getInstance() {
        return GsonProvider.getGson();
    }

    public static Gson getSerializer() {
        return GsonProvider.getGson();
    }
}
