/*
 * Gson-bound style for a row of item tags: a list of tags, each carrying its own text, background
 * and text colours, plus one border colour held outside the tags.
 */
package me.ele.service.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ItemTagStyle implements Serializable {

    @SerializedName("itemTags")
    public List<ItemTag> itemTags;

    @SerializedName("borderColor")
    public String borderColor;

    public static class ItemTag implements Serializable {

        @SerializedName("text")
        public String text;

        @SerializedName("bgColor")
        public String bgColor;

        @SerializedName("textColor")
        public String textColor;
    }
}
