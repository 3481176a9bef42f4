/*
 * Gson model of the push body JSON. PushProcessService and both click activities parse the body
 * into it, and its getters only return the mapped fields.
 */
package me.ele.base.agoo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class AgooPushMessage {

    /**
     * Gson fills each field through its SerializedName key, so renaming a Java field does not
     * change the JSON property it reads. Keys absent from the body leave their fields null.
     */
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("url")
    private String url;
    @SerializedName("ticker")
    private String ticker;
    /**
     * Read from the JSON key img, not image.
     */
    @SerializedName("img")
    private String image;
    /**
     * Kept as a raw JsonElement so its shape is not fixed here. PushProcessService casts it to a
     * JsonObject and reads content-available, so that caller needs exts to be an object.
     */
    @SerializedName("exts")
    private JsonElement exts;

    private static transient IpChange $ipChange;

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70295")) {
            return (String) ipChange.ipc$dispatch("70295", new Object[]{this});
        }
        return this.title;
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70290")) {
            return (String) ipChange.ipc$dispatch("70290", new Object[]{this});
        }
        return this.text;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70300")) {
            return (String) ipChange.ipc$dispatch("70300", new Object[]{this});
        }
        return this.url;
    }

    public String getTicker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70293")) {
            return (String) ipChange.ipc$dispatch("70293", new Object[]{this});
        }
        return this.ticker;
    }

    public String getImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70286")) {
            return (String) ipChange.ipc$dispatch("70286", new Object[]{this});
        }
        return this.image;
    }

    public JsonElement getExts() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70281")) {
            return (JsonElement) ipChange.ipc$dispatch("70281", new Object[]{this});
        }
        return this.exts;
    }
}
