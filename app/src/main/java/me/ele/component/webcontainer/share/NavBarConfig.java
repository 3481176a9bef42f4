/*
 * Gson-mapped navigation bar settings, every field kept as a raw String read from the JSON key of
 * the same name.
 */
package me.ele.component.webcontainer.share;

import com.google.gson.annotations.SerializedName;

public class NavBarConfig {

    @SerializedName("title")
    public String title;

    @SerializedName("icon")
    public String icon;

    @SerializedName("iconFont")
    public String iconFont;

    @SerializedName("autoReset")
    public String autoReset;

    @SerializedName("fromNative")
    public String fromNative;

}
