/*
 * Gson-mapped holder exposing one string read from the JSON field "value".
 */
package me.ele.application;

import com.google.gson.annotations.SerializedName;

public class ValueWrapper {

    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }
}
