/*
 * Represents a search keyword that both fastjson and Gson can read and write: the word, an
 * optional link URL, an int highlight flag and a guide-track string. The three string getters
 * return "" in place of a value that StringUtils2.isEmpty rejects. equals and hashCode go through
 * those getters, so both keep to the same view of the fields. All methods first offer the call to
 * the shared $ipChange hook.
 */
package me.ele.shopping.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class SearchKeyword implements Serializable {

    private static transient IpChange $ipChange;
    @SerializedName("guide_track")
    @JSONField(name = "guide_track")
    private String guideTrack;
    /**
     * Works as a flag, but only the value 1 counts as highlighted in isHighlight(). Any other
     * number, 0 or 2 alike, reads as not highlighted.
     */
    @SerializedName("is_highlight")
    @JSONField(name = "is_highlight")
    public int isHighlight;
    @SerializedName("url")
    @JSONField(name = "url")
    private String url;
    @SerializedName("word")
    @JSONField(name = "word")
    private String word;

    /**
     * Leaves the strings null and isHighlight 0 for the deserializers to fill.
     */
    public SearchKeyword() {
    }

    /**
     * Leaves guideTrack null, which getGuideTrack reports as "".
     */
    public SearchKeyword(String str, String str2, int i) {
        this.word = str;
        this.url = str2;
        this.isHighlight = i;
    }

    public SearchKeyword(String str, String str2, int i, String str3) {
        this.word = str;
        this.url = str2;
        this.isHighlight = i;
        this.guideTrack = str3;
    }

    public void setWord(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50724")) {
            ipChange.ipc$dispatch("50724", new Object[]{this, str});
            return;
        }
        this.word = str;
    }

    public void setUrl(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50718")) {
            ipChange.ipc$dispatch("50718", new Object[]{this, str});
            return;
        }
        this.url = str;
    }

    public void setIsHighlight(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50694")) {
            ipChange.ipc$dispatch("50694", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.isHighlight = i;
    }

    public void setGuideTrack(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50683")) {
            ipChange.ipc$dispatch("50683", new Object[]{this, str});
            return;
        }
        this.guideTrack = str;
    }

    public String getWord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50651")) {
            return (String) ipChange.ipc$dispatch("50651", new Object[]{this});
        } else if (StringUtils2.isEmpty(this.word)) {
            return "";
        } else {
            return this.word;
        }
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50644")) {
            return (String) ipChange.ipc$dispatch("50644", new Object[]{this});
        } else if (StringUtils2.isEmpty(this.url)) {
            return "";
        } else {
            return this.url;
        }
    }

    public String getGuideTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50634")) {
            return (String) ipChange.ipc$dispatch("50634", new Object[]{this});
        } else if (StringUtils2.isEmpty(this.guideTrack)) {
            return "";
        } else {
            return this.guideTrack;
        }
    }

    /**
     * Checks the raw url field rather than getUrl(), so the "" placeholder never counts as a URL.
     */
    public boolean hasUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50657")) {
            return ((Boolean) ipChange.ipc$dispatch("50657", new Object[]{this})).booleanValue();
        }
        return StringUtils2.isNotEmpty(this.url);
    }

    /**
     * Kept out of fastjson output, so the derived boolean is not written alongside the
     * is_highlight int.
     */
    @JSONField(serialize = false)
    public boolean isHighlight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50675")) {
            return ((Boolean) ipChange.ipc$dispatch("50675", new Object[]{this})).booleanValue();
        }
        return this.isHighlight == 1;
    }

    /**
     * Compares the exact runtime class, so a subclass instance never equals a plain SearchKeyword.
     * isHighlight is compared as the raw int, so 0 and 2 differ even though neither counts as
     * highlighted. The strings are compared through the getters, so a field that getWord, getUrl
     * or getGuideTrack reports as "" matches one that holds "".
     */
    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50629")) {
            return ((Boolean) ipChange.ipc$dispatch("50629", new Object[]{this, obj})).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            SearchKeyword searchKeyword = (SearchKeyword) obj;
            if (this.isHighlight != searchKeyword.isHighlight) {
                return false;
            }
            if (!StringUtils2.equalsIgnoreNull(getWord(), searchKeyword.getWord())) {
                return false;
            }
            if (!StringUtils2.equalsIgnoreNull(getGuideTrack(), searchKeyword.getGuideTrack())) {
                return false;
            }
            return StringUtils2.equalsIgnoreNull(getUrl(), searchKeyword.getUrl());
        }
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50669")) {
            return ((Number) ipChange.ipc$dispatch("50669", new Object[]{this})).intValue();
        }
        // Multiplies word and url through the factor 31, then adds isHighlight and the guide-track
        // hash without a further multiply, and int overflow simply wraps. For example, word "a"
        // (hash 97), url "", isHighlight 1 and guideTrack "" give (97*31+0)*31+1+0 = 93218. It
        // uses the same getters and raw int as equals, so equal keywords hash alike.
        return (((getWord().hashCode() * 31) + getUrl().hashCode()) * 31) + this.isHighlight + getGuideTrack().hashCode();
    }
}
