package com.lorradex.util;

import com.lorradex.invoke.MethodResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils2 {

    // The method name and its arguments under the field names; null on a failure.
    public static JSONObject toJson(MethodResult result) {
        if (result == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("methodName", result.getMethodName());
            JSONArray arguments = new JSONArray();
            if (result.getArguments() != null) {
                for (Object argument : result.getArguments()) {
                    arguments.put(argument == null ? JSONObject.NULL : argument);
                }
            }
            json.put("arguments", arguments);
            return json;
        } catch (Exception e) {
            return null;
        }
    }
}
