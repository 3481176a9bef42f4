/*
 * Gson-mapped search hot word with an optional link and a highlight flag. The getters turn a null
 * or empty word or url into "", and equality and hashing both work on those normalised values, so
 * a null word and an empty word compare equal.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.StringUtils2;

public class HotWord implements Serializable {
    @SerializedName("is_highlight")
    private int isHighlight;
    @SerializedName("url")
    private String url;
    @SerializedName("word")
    private String word;

    public HotWord(String word, String url, int isHighlight) {
        this.word = word;
        this.url = url;
        this.isHighlight = isHighlight;
    }

    public String getWord() {
        return StringUtils2.isEmpty(this.word) ? "" : this.word;
    }

    public String getUrl() {
        return StringUtils2.isEmpty(this.url) ? "" : this.url;
    }

    public boolean hasUrl() {
        return StringUtils2.isNotEmpty(this.url);
    }

    public boolean isHighlight() {
        // Only the value 1 counts as highlighted.
        return this.isHighlight == 1;
    }

    public boolean equals(Object o) {
        boolean z = false;
        if (this == o) {
            z = true;
        } else if (o != null && getClass() == o.getClass()) {
            HotWord hotWord = (HotWord) o;
            if (this.isHighlight == hotWord.isHighlight && StringUtils2.isEqual(getWord(), hotWord.getWord())) {
                z = StringUtils2.isEqual(getUrl(), hotWord.getUrl());
            }
        }
        return z;
    }

    public int hashCode() {
        // Built from the normalised getters, so it never sees null and agrees with equals.
        return (((getWord().hashCode() * 31) + getUrl().hashCode()) * 31) + this.isHighlight;
    }
}
