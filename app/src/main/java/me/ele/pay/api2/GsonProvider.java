/*
 * Hands every caller the same Gson instance, created once at class load.
 */
package me.ele.pay.api2;

import com.google.gson.Gson;

public class GsonProvider {

    private GsonProvider() {}

    private static Gson gson = new Gson();

    public static Gson get() {
        return gson;
    }
}
