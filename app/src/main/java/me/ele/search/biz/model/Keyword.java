/*
 * Represents a search keyword with an optional link, an icon hash and a highlight flag, built
 * either by Gson or by the three-argument constructor, which leaves iconHash null. The word and
 * url getters replace any value that StringUtils2.isEmpty reports as empty with "". equals and
 * hashCode read through those getters, so they compare the normalized values rather than the raw
 * fields. isHighlight treats only the int 1 as true.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.base.utils.StringUtils2;

public class Keyword implements Serializable {

    // When set by the hotfix runtime, calls are dispatched to the patched implementation.
    public static transient volatile IpChange $ipChange;
    @SerializedName("iconHash")
    private String iconHash;
    /**
     * Kept as the int from the JSON; only the value 1 reads as highlighted, so 0, 2 or a missing
     * key all give false.
     */
    @SerializedName("isHighlight")
    private int isHighlight;
    @SerializedName("url")
    private String url;
    @SerializedName("word")
    private String word;

    static {
        ReportUtil.addClassCallTime(670694824);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * iconHash is not set here and stays null; hashCode handles that null explicitly.
     */
    public Keyword(String word, String url, int isHighlight) {
        this.word = word;
        this.url = url;
        this.isHighlight = isHighlight;
    }

    public String getWord() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return StringUtils2.isEmpty(this.word) ? "" : this.word;
        }
        return (String) ipChange.ipc$dispatch("getWord.()Ljava/lang/String;", new Object[]{this});
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return StringUtils2.isEmpty(this.url) ? "" : this.url;
        }
        return (String) ipChange.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[]{this});
    }

    public boolean hasUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Checks the raw field, while getUrl returns "" for the same empty value, so hasUrl is
            // how a caller tells a keyword without a link from one with a link.
            return StringUtils2.isNotEmpty(this.url);
        }
        return ((Boolean) ipChange.ipc$dispatch("hasUrl.()Z", new Object[]{this})).booleanValue();
    }

    public boolean isHighlight() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.isHighlight == 1 : ((Boolean) ipChange.ipc$dispatch("isHighlight.()Z", new Object[]{this})).booleanValue();
    }

    public String getIconHash() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.iconHash;
        }
        return (String) ipChange.ipc$dispatch("getIconHash.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, o})).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Keyword keyword = (Keyword) o;
            // Compares the int flag directly and the three strings with StringUtils2.equals on
            // getter values, so word and url are compared after their empty-to-"" replacement,
            // while iconHash is compared as stored.
            if (this.isHighlight != keyword.isHighlight || !StringUtils2.equals(getWord(), keyword.getWord()) || !StringUtils2.equals(getIconHash(), keyword.getIconHash())) {
                return false;
            }
            return StringUtils2.equals(getUrl(), keyword.getUrl());
        }
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String iconHash = getIconHash();
            // Combines the same four parts as equals in a 31-multiplier chain, with a null
            // iconHash counting as 0. For word "a", url "", no icon and flag 1: 97*31 = 3007,
            // 3007*31 = 93217, 93217*31 = 2889727, and adding 1 gives 2889728.
            return (((((getWord().hashCode() * 31) + getUrl().hashCode()) * 31) + (iconHash == null ? 0 : iconHash.hashCode())) * 31) + this.isHighlight;
        }
        return ((Number) ipChange.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
    }
}
