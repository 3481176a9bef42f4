/*
 * Wraps the nested object found under the JSON key getShortNumber and exposes its two strings
 * directly on the holder.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ShortNumberHolder {

    @SerializedName("getShortNumber")
    private NumberInfo numberInfo;

    public class NumberInfo {
        @SerializedName("number")
        private String number;
        @SerializedName("realityNumber")
        private String realityNumber;

        public String getNumber() {
            return number;
        }

        public String getRealityNumber() {
            return realityNumber;
        }
    }

    /**
     * Returns null when the nested object is missing, so callers get null rather than a
     * NullPointerException. getRealityNumber below behaves the same way.
     */
    public String getNumber() {
        if (numberInfo != null) return numberInfo.getNumber();
        return null;
    }

    public String getRealityNumber() {
        if (numberInfo != null) return numberInfo.getRealityNumber();
        return null;
    }
}
