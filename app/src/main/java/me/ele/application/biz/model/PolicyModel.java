package me.ele.application.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The privacy policy that /misc/privacy/policy answers with: the text to show, the part of it
 * that is a link, and where that link goes. It travels inside a route's parameters, so it is
 * Serializable.
 */
public class PolicyModel implements Serializable {

    @SerializedName("content")
    private String content;

    @SerializedName("link_text")
    private String linkText;

    @SerializedName("link_url")
    private String linkUrl;

    /** The whole policy text. */
    public String a() {
        return content;
    }

    /** The part of the text that is shown as a link. */
    public String b() {
        return linkText;
    }

    /** The url that the link opens. */
    public String c() {
        return linkUrl;
    }
}
