/*
 * Holds the tracking fields of one item: pvid, spm, scm, extra top-level params and a JSON log
 * map, which SFUserTrackUtil reads to fill event maps and detail URLs. The log map starts out null
 * and is created on demand by addUtLogMapKV and getUtLogMap. getUtLogMap also seeds pvid into it
 * the first time the key is missing. The KEY constants name the map keys callers may use.
 */
package com.taobao.android.xsearchplugin.unidata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SFUserTrackModel {

    public static final String KEY_PVID = "pvid";
    public static final String KEY_SPM = "spm";
    public static final String KEY_SCM = "scm";
    public static final String KEY_UT_LOG_MAP = "utLogMap";

    public static final String KEY_FIRST_PVID = "firstPvid";
    public static final String KEY_CACHED = "cached";
    public static final String KEY_SCENE = "scene";
    public static final String KEY_STYLE = "style";
    public static final String KEY_TAB = "tab";
    public static final String KEY_QUERY = "query";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_COUNTRY_ID = "countryId";

    public static final String KEY_BUCKETS = "buckets";
    public static final String KEY_TPP_BUCKETS = "tpp_buckets";
    public static final String KEY_SORT = "sort";
    public static final String KEY_PAGE_INDEX = "pageIndex";
    public static final String KEY_PAGE_SIZE = "pageSize";

    public static final String KEY_PAGE_ID = "pageId";
    public static final String KEY_LIST_NO = "listno";
    public static final String KEY_PAGE_POS = "pagePos";

    private String mPvid;
    private String mSpm;
    private String mScm;
    /**
     * Final and returned as-is by getExtraTopParams, so callers read and change this same map. Its
     * entries are copied over the standard keys when the model is sent.
     */
    private final Map<String, String> mExtraTopParams = new HashMap<>();
    /**
     * Null until setUtLogMap, addUtLogMapKV or getUtLogMap assigns it.
     */
    private JSONObject mUtLogMap;

    public String getPvid() {
        return mPvid;
    }

    public void setPvid(String pvid) {
        mPvid = pvid;
    }

    public String getSpm() {
        return mSpm;
    }

    public void setSpm(String spm) {
        mSpm = spm;
    }

    public String getScm() {
        return mScm;
    }

    public void setScm(String scm) {
        mScm = scm;
    }

    /**
     * 除了已有字段, 如一个额外的 tab 字段
     */
    public void putExtraTopParam(String key, String value) {
        mExtraTopParams.put(key, value);
    }

    public void removeExtraTopParam(String key) {
        mExtraTopParams.remove(key);
    }

    public Map<String, String> getExtraTopParams() {
        return mExtraTopParams;
    }

    /**
     * Replaces the whole object, so entries added earlier through addUtLogMapKV are lost. The
     * given object is kept as-is, so later edits by the caller show up here.
     */
    public void setUtLogMap(@NonNull JSONObject utLogMap) {
        mUtLogMap = utLogMap;
    }

    public void addUtLogMapKV(String key, String value) {
        if (mUtLogMap == null) {
            mUtLogMap = new JSONObject();
        }
        mUtLogMap.put(key, value);
    }

    @Nullable
    public String getUtLogMapValue(String key) {
        // Unlike getUtLogMap, this neither creates the map nor adds pvid.
        if (mUtLogMap == null) {
            return null;
        }
        return mUtLogMap.getString(key);
    }

    @NonNull
    public JSONObject getUtLogMap() {
        if (mUtLogMap == null) {
            mUtLogMap = new JSONObject();
        }
        // Only added when absent, so the first value sticks. For example, with pvid "a", a first
        // call puts "a"; after setPvid("b"), the map still says "a". A null pvid is also stored as
        // a key, which then blocks later values.
        if (!mUtLogMap.containsKey(KEY_PVID)) {
            mUtLogMap.put(KEY_PVID, getPvid());
        }
        // Returns the live object, so changes by callers change the model.
        return mUtLogMap;
    }
}
