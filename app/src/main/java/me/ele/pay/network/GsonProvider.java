/*
 * Holds one Gson instance for the package; ApiCall uses it for request bodies and replies.
 */
package me.ele.pay.network;

import com.google.gson.Gson;

public class GsonProvider {

    private static Gson gson = new Gson();

    /**
     * Private, so the class is only used through getGson.
     */
    private GsonProvider() {

    }

    public static Gson getGson() {
        return gson;
    }

}
