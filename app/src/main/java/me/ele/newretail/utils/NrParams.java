/*
 * Builds a new mutable map of extra input parameters, holding only is_nr set to "1".
 */
package me.ele.newretail.utils;

import java.util.HashMap;
import java.util.Map;

public class NrParams {

    /**
     * 额外的入参
     */
    public static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("is_nr", "1");
        return params;
    }
}
