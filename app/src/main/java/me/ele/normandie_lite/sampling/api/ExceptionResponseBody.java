/*
 * Holds an error response body that Gson maps through the SerializedName keys, with a nested Meta
 * carrying a code. The fields have getters only and stay null when a key is absent.
 */
package me.ele.normandie_lite.sampling.api;

import com.google.gson.annotations.SerializedName;

/**
 * Parse exception response with its message, name and meta code.
 */
public class ExceptionResponseBody {

    @SerializedName("message")
    private String message;
    @SerializedName("name")
    private String name;
    @SerializedName("meta")
    private Meta meta;

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public Meta getMeta() {
        return meta;
    }

    @Override
    public String toString() {
        return "ExceptionResponseBody{" +
                "message='" + message + '\'' +
                ", name='" + name + '\'' +
                ", meta=" + meta +
                '}';
    }

    public static class Meta {
        /**
         * The key is "Code" with a capital C, and Gson matches it case-sensitively, so a lowercase
         * "code" key is not read.
         */
        @SerializedName("Code")
        private String code;

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            return "Meta{" +
                    "Code='" + code + '\'' +
                    '}';
        }
    }
}
