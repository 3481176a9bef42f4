/*
 * One search shading entry, a title with a web and a native jump target, named the same for
 * fastjson and Gson so either can read or write it; it is Serializable so it can be passed whole.
 */
package me.ele.newretail.callback;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchShadingVo implements Serializable {

    /**
     * Lets the JSON libraries create an instance before filling its fields.
     */
    public SearchShadingVo() {
    }

    public SearchShadingVo(String titleName, String skipUrl) {
        this.titleName = titleName;
        this.skipUrl = skipUrl;
    }

    @JSONField(name = "skipUrl")
    @SerializedName("skipUrl")
    public String skipUrl;

    @JSONField(name = "skipNaUrl")
    @SerializedName("skipNaUrl")
    public String skipNaUrl;

    @JSONField(name = "titleName")
    @SerializedName("titleName")
    public String titleName;

    /**
     * skipNaUrl is left out of the text.
     */
    @Override
    public String toString() {
        return "SearchShadingVo{" +
                "skipUrl='" + skipUrl + '\'' +
                ", titleName='" + titleName + '\'' +
                '}';
    }
}
