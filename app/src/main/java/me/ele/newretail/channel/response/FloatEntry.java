/*
 * Gson model pairing a floating entry's image with the URL it opens on click.
 */
package me.ele.newretail.channel.response;

import com.google.gson.annotations.SerializedName;

public class FloatEntry {
    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("clickUrl")
    public String clickUrl;
}
