/*
 * Holds the fields a share entry shows and acts on: display name, target URL, icon resources and
 * an optional hint, with Gson names for the serialized form. Subclasses supply onShare from
 * Shareable.
 */
package me.ele.component.web;

import androidx.annotation.DrawableRes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class ShareItem implements Serializable, Shareable {

    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("icon")
    @DrawableRes
    private int iconRes;
    @SerializedName("icon")
    @DrawableRes
    private int hotRes;
    @SerializedName("hint")
    private String hint;

    public ShareItem() {
    }

    public ShareItem(String name, String url, @DrawableRes int icon, int hotIcon) {
        this.name = name;
        this.url = url;
        this.iconRes = icon;
        this.hotRes = hotIcon;
    }

    /**
     * Leaves hotRes at 0 and hint unset; hint is set only through setHint or deserialization.
     */
    public ShareItem(String name, String url, @DrawableRes int icon) {
        this.name = name;
        this.url = url;
        this.iconRes = icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @DrawableRes
    public int getHotRes() {
        return hotRes;
    }

}
