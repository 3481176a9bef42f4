/*
 * Server reply model whose two strings Gson binds to the JSON keys message and toast.
 */
package me.ele.component.auth.model;

import com.google.gson.annotations.SerializedName;

public class ApiMessage {

    @SerializedName("message")
    public String message;

    @SerializedName("toast")
    public String toast;

}
