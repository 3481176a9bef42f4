/*
 * Gson-mapped entry of a filter list that holds a key, display text, three image URLs, a type
 * string and a desc flag. It is read only through getters.
 */
package me.ele.newretail.filter.model;

import com.google.gson.annotations.SerializedName;

public class FilterContent {
    @SerializedName("key")
    private String key;
    @SerializedName("text")
    private String text;
    @SerializedName("image")
    private String image;
    @SerializedName("imageUrlBefore")
    private String imageUrlBefore;
    @SerializedName("imageUrlAfter")
    private String imageUrlAfter;
    @SerializedName("type")
    private String type;
    /**
     * Stays false when the JSON has no desc field, since Gson leaves the primitive at its default.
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

    @Override
    public String toString() {
        // The output leaves out imageUrlBefore and imageUrlAfter.
        return "FilterContent{" +
                "key='" + key + '\'' +
                ", text='" + text + '\'' +
                ", image='" + image + '\'' +
                ", type='" + type + '\'' +
                ", desc=" + desc +
                '}';
    }
}
