/*
 * Holds one search hint: its display text, search content, link, tracking ids, position, ad data
 * and highlight style. It is built by chaining newInstance() with setters that each return the
 * same object. The string getters turn a stored null into an empty string, so a hint built with
 * only some setters still yields no null strings from them. adInfo and enhance have no such guard.
 */
package me.ele.search.biz.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import me.ele.router.RouteModelAlias;

@RouteModelAlias(value = "SearchHint")
public class SearchHint implements Serializable {

    public String displayKeyword;
    /**
     * Stays -1 until setSgAlgoIndex is called; index, by contrast, starts at 0.
     */
    private int sgAlgoIndex = -1;
    private String sgWordType;
    private JSONObject adInfo;
    /**
     * Starts as an empty string, but hint(null) can store null, which getHint maps back to empty.
     */
    private String hint = "";
    private String content = "";
    private String url;
    private String guideTrack;
    private String rankId;
    private int index;
    private HomeFactorsData.MidBgWordStyle enhance;

    public static SearchHint newInstance() {
        return new SearchHint();
    }

    public SearchHint hint(String value) {

        this.hint = value;
        return this;
    }

    public SearchHint content(String value) {

        this.content = value;
        return this;
    }

    public SearchHint url(String value) {
        this.url = value;
        return this;
    }

    public SearchHint guideTrack(String track) {
        this.guideTrack = track;
        return this;
    }

    public SearchHint rankId(String rankId) {
        this.rankId = rankId;
        return this;
    }

    public SearchHint index(int index) {
        this.index = index;
        return this;
    }

    /**
     * Stores the JSON object by reference; getAdInfo returns that same object, or null when it was
     * never set.
     */
    public SearchHint adInfo(JSONObject json) {
        this.adInfo = json;
        return this;
    }


    @NonNull
    public String getHint() {
        if (hint == null) {
            return "";
        }
        return hint;
    }

    @NonNull
    public String getContent() {
        if (content == null) {
            return "";
        }
        return content;
    }

    public String getSgWordType() {
        if (sgWordType == null) {
            return "";
        }
        return sgWordType;
    }

    public int getSgAlgoIndex() {
        return sgAlgoIndex;
    }


    @NonNull
    public String getUrl() {
        if (url == null) {
            return "";
        }
        return url;
    }

    @NonNull
    public String getGuideTrack() {
        if (guideTrack == null) {
            return "";
        }
        return guideTrack;
    }

    @NonNull
    public String getRankId() {
        if (rankId == null) {
            return "";
        }
        return rankId;
    }

    public int getIndex() {
        return index;
    }

    @Nullable
    public JSONObject getAdInfo() {
        return adInfo;
    }

    /**
     * No null guard: returns null until setEnhance is called.
     */
    public HomeFactorsData.MidBgWordStyle getEnhance() {
        return enhance;
    }

    public SearchHint setEnhance(HomeFactorsData.MidBgWordStyle enhance) {
        this.enhance = enhance;
        return this;
    }

    public SearchHint setSgWordType(String sgWordType) {
        this.sgWordType = sgWordType;
        return this;
    }

    public SearchHint setSgAlgoIndex(int sgAlgoIndex) {
        this.sgAlgoIndex = sgAlgoIndex;
        return this;
    }
}
