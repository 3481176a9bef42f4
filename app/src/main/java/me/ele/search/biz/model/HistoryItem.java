/*
 * A search history record, bound by Gson to short JSON keys, with an annotation from the Hawk
 * library.
 */
package me.ele.search.biz.model;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

import java.util.List;

@Key("HistoryItem")
public class HistoryItem {
    @SerializedName("sources")
    public List<String> sources;

    /**
     * Timestamps kept as Long values in a list.
     */
    @SerializedName("times")
    public List<Long> times;

    @SerializedName("kw")
    public String kw;

    @SerializedName("dspKw")
    public String dspKw;

    @SerializedName("mw")
    public int mw;

    @SerializedName("dpi")
    public int dpi;

    @SerializedName("sw")
    public int sw;

    @SerializedName("lbl")
    public String lbl;

    @SerializedName("fold")
    public int fold;

    @SerializedName("fct")
    public String fct;

    /**
     * No annotation, so Gson uses the key "tdIc".
     */
    public String tdIc;
}
