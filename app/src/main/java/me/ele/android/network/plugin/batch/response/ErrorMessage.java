/*
 * A backend error payload whose name and message are bound by Gson through SerializedName. The
 * no-argument constructor gives Gson a way to create it when ResponseDeserializer reads an error
 * body.
 */
package me.ele.android.network.plugin.batch.response;

import com.google.gson.annotations.SerializedName;

/**
 * Backend error message abstraction.
 */
public final class ErrorMessage {

    @SerializedName("name")
    private String name;

    @SerializedName("message")
    private String message;

    public ErrorMessage() {
    }

    public ErrorMessage(String name, String message) {
        this.name = name;
        this.message = message;
    }

    /**
     * Get the detail description of error.
     */
    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }
}
