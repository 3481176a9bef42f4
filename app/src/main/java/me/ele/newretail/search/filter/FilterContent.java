/*
 * One filter option read by Gson: a key, display text, an image and two further image URLs, a type
 * and a desc flag, exposed only through getters so it stays as parsed.
 */
package me.ele.newretail.search.filter;

import com.google.gson.annotations.SerializedName;

public class FilterContent {

    @SerializedName("key")
    private String key;

    @SerializedName("text")
    private String text;

    @SerializedName("image")
    private String image;

    @SerializedName("imageUrlAfter")
    private String imageUrlAfter;

    @SerializedName("imageUrlBefore")
    private String imageUrlBefore;

    @SerializedName("type")
    private String type;


    /**
     * Stays false when the JSON lacks desc, since Gson leaves missing fields at their Java
     * default.
     */
    @SerializedName("desc")
    private boolean desc;

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public boolean isDesc() {
        return desc;
    }

    public String getImageUrlAfter() {
        return imageUrlAfter;
    }

    public String getImageUrlBefore() {
        return imageUrlBefore;
    }

    /**
     * imageUrlAfter and imageUrlBefore are not included in the text.
     */
    @Override
    public String toString() {
        return "FilterContent{" +
                "key='" + key + '\'' +
                ", text='" + text + '\'' +
                ", image='" + image + '\'' +
                ", type='" + type + '\'' +
                ", desc=" + desc +
                '}';
    }
}
