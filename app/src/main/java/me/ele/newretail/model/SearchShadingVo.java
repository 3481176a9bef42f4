/*
 * Serializable search shading entry with a title and two links, mapped under the same key names
 * for both fastjson and Gson.
 */
package me.ele.newretail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchShadingVo implements Serializable {
    @JSONField(name = "skipUrl")
    @SerializedName("skipUrl")
    public String skipUrl;

    @JSONField(name = "titleName")
    @SerializedName("titleName")
    public String titleName;

    @JSONField(name = "skipNaUrl")
    @SerializedName("skipNaUrl")
    public String skipNaUrl;

    public SearchShadingVo() {

    }

    /**
     * Sets only the title and the link used by SearchPageConfig's fallback; skipNaUrl stays null.
     */
    public SearchShadingVo(String titleName, String skipUrl) {
        this.titleName = titleName;
        this.skipUrl = skipUrl;
    }

    @Override
    public String toString() {
        // Leaves out skipNaUrl, so two entries differing only there print alike.
        return "SearchShadingVo{" +
                "skipUrl='" + skipUrl + '\'' +
                ", titleName='" + titleName + '\'' +
                '}';
    }
}
