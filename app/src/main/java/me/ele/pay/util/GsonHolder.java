/*
 * Holds one default Gson shared by all callers; the private constructor blocks instantiation.
 */
package me.ele.pay.util;

import com.google.gson.Gson;

public class GsonHolder {

    private static Gson gson = new Gson();

    private GsonHolder() {

    }

    public static Gson get() {
        return gson;
    }

}
