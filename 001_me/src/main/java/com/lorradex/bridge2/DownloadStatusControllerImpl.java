/*
 * Answers SDK settings queries in two ways: through the typed interface methods, or through apply,
 * which reads an operation number from slot 0 of a SparseArray and calls the matching getter.
 * Almost every getter reads the AppContext2 singleton on each call, and the URL getters go to
 * AdUtils. getTimeoutMillis, getRetryCount and getBatchSize replace out-of-range stored values
 * with fixed defaults. The other getters pass values through unchanged. The constructor only
 * stores the given BridgeApi in serviceKey.
 */
package com.lorradex.bridge2;

import android.util.SparseArray;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.proxy.SdkSettings;
import com.lorradex.uri.AdUtils;

import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SdkSettings 的实现
 *
 * apply 按 SparseArray 第 0 位的序号分发到对应的方法，第 1 位起为参数。
 */
@VersionInfo(version = {0,1,683,21})
@ATSKeep
public class DownloadStatusControllerImpl implements SdkSettings, Function {

    public BridgeApi serviceKey;

    @Override
    public Object apply(Object o) {
        SparseArray array = (SparseArray)o;
        // Slot 0 is unboxed to an int, so an absent slot 0 throws NullPointerException. Primitive
        // results are returned boxed, for example a boolean as Boolean.
        switch((Integer)array.get(0)) {
            case 1 : return this.isEnabled();
            case 2 : return this.getBaseUrl();
            case 3 : return this.getReportUrl();
            case 4 : return this.getStatsBatchUrl();
            case 5 : return this.isDebugEnabled();
            case 6 : return this.isLogEnabled();
            case 7 : return this.isSwitchOn();
            case 8 : return this.isBackgroundEnabled();
            case 9 : return this.getTimeoutMillis();
            case 10 : return this.getRetryCount();
            case 11 : return this.getPoolSize();
            case 12 : return this.getBatchSize();
            case 13 : return this.getLimit();
            case 14 : return this.getExtraConfig();
            case 15 : return this.getConfigJson();
            case 16 : return this.getSettings();
            // Operation 17 is the only one that reads an argument: slot 1 is cast to String, so a
            // value of another type there throws ClassCastException.
            case 17 : return this.getArrayValue((String)array.get(1));
            case 18 : return this.getDelayMillis();
            case 19 : return this.getLevel();
            case 20 : return this.getReportJson();
            case 21 : return this.isReady();
            case 22 : return this.getCount();
        }
        // Any operation number outside 1 to 22 falls through to here and yields null.
        return null;
    }

    /**
     * 构造函数
     *
     * @param key 服务 key
     */
    public DownloadStatusControllerImpl(BridgeApi key) {
        this.serviceKey = key;
    }

    @Override
    public boolean isEnabled() {
        return AppContext2.getInstance().isEnabled();
    }

    @Override
    public String getBaseUrl() {
        return AdUtils.getBaseUrl();
    }

    @Override
    public String getReportUrl() {
        return AdUtils.getReportUrl();
    }

    @Override
    public String getStatsBatchUrl() {
        // The batch stats endpoint is built from this fixed path through AdUtils.buildUrl, not
        // taken from AppContext2.
        return  AdUtils.buildUrl("/api/ad/union/sdk/stats/batch/");
    }

    @Override
    public boolean isDebugEnabled() {
        return AppContext2.getInstance().isDebugEnabled();
    }

    @Override
    public boolean isLogEnabled() {
        return AppContext2.getInstance().isLogEnabled();
    }

    @Override
    public boolean isSwitchOn() {
        // The switch counts as on only when the stored value is exactly 1; for example, 2 or -1
        // both give false.
        return AppContext2.getInstance().getSwitchValue() == 1;
    }

    @Override
    public boolean isBackgroundEnabled() {
        return AppContext2.getInstance().isBackgroundEnabled();
    }

    @Override
    public long getTimeoutMillis() {
        long lv = AppContext2.getInstance().getTimeoutMillis();
        // A negative value or Integer.MAX_VALUE becomes 5000 ms. Zero is kept, so a stored 0
        // returns 0, while -3 returns 5000.
        if(lv<0 || lv==Integer.MAX_VALUE){
            lv = 5000;
        }
        return lv;
    }

    @Override
    public int getRetryCount() {
        int lv = AppContext2.getInstance().getRetryCount();
        // The same rule as the timeout, with a default of 10. A stored 0 means zero retries and is
        // returned unchanged.
        if(lv<0 || lv==Integer.MAX_VALUE){
            lv =10;
        }
        return lv;
    }

    @Override
    public int getPoolSize() {
        return AppContext2.getInstance().getPoolSize();
    }

    @Override
    public int getBatchSize() {
        int lv = AppContext2.getInstance().getBatchSize();
        // This check is stricter than the two above because zero is also replaced: 0, -5 and
        // Integer.MAX_VALUE all give 100.
        if(lv<=0 || lv==Integer.MAX_VALUE){
            lv =100;
        }
        return lv;
    }

    @Override
    public int getLimit() {
        // Returned as stored with no default, unlike getBatchSize, so callers may receive zero or
        // negative limits.
        return AppContext2.getInstance().getLimit();
    }

    @Override
    public JSONObject getExtraConfig() {
        return AppContext2.getInstance().getExtraConfig();
    }

    @Override
    public JSONObject getConfigJson() {
        return AppContext2.getInstance().getConfigJson();
    }

    @Override
    public JSONObject getSettings() {
        return AppContext2.getInstance().getSettings();
    }

    @Override
    public JSONArray getArrayValue(String key) {
        return AppContext2.getInstance().getArrayValue(key);
    }

    @Override
    public long getDelayMillis() {
        return AppContext2.getInstance().getDelayMillis();
    }

    @Override
    public int getLevel() {
        return AppContext2.getInstance().getLevel();
    }

    @Override
    public JSONObject getReportJson() {
        return AppContext2.getInstance().getReportJson();
    }

    @Override
    public boolean isReady() {
        return AppContext2.getInstance().isReady();
    }

    @Override
    public int getCount() {
        return AppContext2.getInstance().getCount();
    }
}
