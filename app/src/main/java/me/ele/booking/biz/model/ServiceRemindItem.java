/*
 * Carries the service remind banner fields that Gson fills from the JSON keys in the
 * @SerializedName annotations, and each getter returns its field unchanged. There are no setters,
 * so values come from deserialization or from subclasses, which can reach the protected fields.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The service remind banner of a checkout ("service_remind_cell"): title, content, an optional
 * logo and an action button that opens actionUrl.
 */
public class ServiceRemindItem implements Serializable {
    /**
     * Gson leaves this false when is_available is absent, and the strings stay null when their
     * keys are absent.
     */
    @SerializedName("is_available")
    protected boolean available;
    @SerializedName("title")
    protected String title;
    @SerializedName("title_color")
    protected String titleColor;
    @SerializedName("content")
    protected String content;
    @SerializedName("button_text")
    protected String buttonText;
    @SerializedName("logo_url")
    protected String logoUrl;
    @SerializedName("action_url")
    protected String actionUrl;

    public boolean isAvailable() {
        return available;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
