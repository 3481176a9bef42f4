package me.ele.shopping.biz.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A frequently searched word; a word with a url opens it instead of searching.
 */
public class MostSearchWord implements Serializable {

    @SerializedName("word")
    private String word;

    @SerializedName("url")
    private String url;

    @SerializedName("is_highlight")
    private boolean highlight;

    public String getWord() {
        return word;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    public boolean isHighlight() {
        return highlight;
    }
}
