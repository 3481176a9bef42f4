/*
 * Caches one scheme's remote resource JSON together with the last model result, a used flag, and
 * an unavailability flag whose effect is bounded by an expiry time computed when data arrives
 * through setData.
 */
package com.taobao.android.upp.features;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

public class UppGlobalResource {

    private String mSchemeId;
    private JSONObject mResourceData;
    private JSONObject mLastModelResult;
    /**
     * 远端资源是否不可用
     */
    private boolean mIsUnavailable;
    /**
     * 资源是否被使用
     */
    private boolean mIsUsed = false;
    /**
     * 当前缓存的远端数据有效时长ms
     */
    private long mExpireMs;
    /**
     * 远端数据过期本地的时间ms
     */
    private long mExpireTime = 0;

    public UppGlobalResource(@NonNull String schemeId) {
        mSchemeId = schemeId;
    }

    public String getSchemeId() {
        return mSchemeId;
    }

    public void setSchemeId(String schemeId) {
        mSchemeId = schemeId;
    }

    public JSONObject getResourceData() {
        return mResourceData;
    }

    public void setResourceData(JSONObject resourceData) {
        mResourceData = resourceData;
    }

    public JSONObject getLastModelResult() {
        return mLastModelResult;
    }

    public void setLastModelResult(JSONObject lastModelResult) {
        mLastModelResult = lastModelResult;
    }

    public boolean isUnavailable() {
        // The unavailable flag counts only after the expiry time has passed; for example, setData
        // at time 1000 with expireMs 5000 sets the expiry to 6000, so a true flag reports false
        // until the clock passes 6000. Before any setData the expiry is 0, so the flag applies at
        // once.
        return mIsUnavailable && mExpireTime < System.currentTimeMillis();
    }

    public void setUnavailable(boolean unavailable) {
        mIsUnavailable = unavailable;
    }

    public boolean isUsed() {
        return mIsUsed;
    }

    public void setUsed(boolean used) {
        mIsUsed = used;
    }

    public long getExpireMs() {
        return mExpireMs;
    }

    public void setExpireMs(long expireMs) {
        mExpireMs = expireMs;
    }

    public void setData(@NonNull JSONObject object) {
        setUnavailable(object.getBooleanValue("unavailable"));
        setResourceData(object);
        setExpireMs(object.getLongValue("expireMs"));
        // fastjson returns 0 for a missing expireMs, making the expiry the current time; calling
        // setExpireMs alone does not move the expiry.
        mExpireTime = System.currentTimeMillis() + mExpireMs;
    }
}
