/*
 * Holds a keyword hint with its word, link, highlight flag and tracking text, readable by fastjson
 * and Gson. The string getters turn null or empty values into an empty string. equals and hashCode
 * use those normalized values, so a null word and an empty word count as the same.
 */
package me.ele.shopping.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class KeywordHint implements Serializable {

    @JSONField(name = "word")
    @SerializedName("word")
    private String word;

    @JSONField(name = "url")
    @SerializedName("url")
    private String url;

    @JSONField(name = "is_highlight")
    @SerializedName("is_highlight")
    public int isHighlight;

    @JSONField(name = "guide_track")
    @SerializedName("guide_track")
    private String guideTrack;

    public KeywordHint() {
    }

    public KeywordHint(String word, String url, int isHighlight) {
        this.word = word;
        this.url = url;
        this.isHighlight = isHighlight;
    }

    public KeywordHint(String word, String url, int isHighlight, String guideTrack) {
        this.word = word;
        this.url = url;
        this.isHighlight = isHighlight;
        this.guideTrack = guideTrack;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIsHighlight(int isHighlight) {
        this.isHighlight = isHighlight;
    }

    public void setGuideTrack(String guideTrack) {
        this.guideTrack = guideTrack;
    }

    public String getWord() {
        return StringUtils2.isEmpty(word) ? "" : word;
    }

    public String getUrl() {
        return StringUtils2.isEmpty(url) ? "" : url;
    }

    public String getGuideTrack() {
        return StringUtils2.isEmpty(guideTrack) ? "" : guideTrack;
    }

    /**
     * Checks the raw field, so it gives false for both null and an empty url.
     */
    public boolean hasUrl() {
        return StringUtils2.isNotEmpty(url);
    }

    /**
     * serialize = false keeps fastjson from writing a separate property for this boolean getter.
     */
    @JSONField(serialize = false)
    public boolean isHighlight() {
        return isHighlight == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeywordHint that =(KeywordHint)o;

        if (isHighlight != that.isHighlight) return false;
        if (!StringUtils2.isEqual(this.getWord(), that.getWord())) return false;
        if (!StringUtils2.isEqual(this.getGuideTrack(), that.getGuideTrack()))
            return false;
        return StringUtils2.isEqual(this.getUrl(), that.getUrl());

    }

    @Override
    public int hashCode() {
        // The getters never return null, so these hashCode calls cannot hit a null. guideTrack's
        // hash is added without the 31 multiplier, and the result still matches equals because
        // equal hints produce equal sums.
        int result = getWord().hashCode();
        result = 31 * result + getUrl().hashCode();
        result = 31 * result + isHighlight;
        result = result + getGuideTrack().hashCode();
        return result;
    }
}
