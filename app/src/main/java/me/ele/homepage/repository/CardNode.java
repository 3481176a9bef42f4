/*
 * Collects the parameters of a home-page card request into five JSON maps (headers, business info,
 * query, page and debug parameters), plus a fixed geohash, reverse-geocoding flag and preload flag
 * set once in the constructor. Callers fill the maps through the add methods, and the bind methods
 * turn a location into gpsLatitude and gpsLongitude entries in bizInfo. Every method first asks
 * AndroidInstantRuntime whether its id is supported; if so, the call goes to ipc$dispatch and the
 * local body is skipped.
 */
package me.ele.homepage.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

import me.ele.base.AppConfig;
import me.ele.base.utils.GeoHashUtil;
import me.ele.service.address.AddressService;

/**
 * The JSONField names give the keys fastjson uses when this object is serialized to JSON.
 */
public class CardNode implements Serializable {
    /**
     * This field is static and transient, so it is shared by all instances and is not written when
     * an instance is serialized.
     */
    private static transient IpChange $ipChange;

    /**
     * The map references are final but their contents stay mutable; the add methods change them in
     * place, and headers are the one map that toString never prints.
     */
    @JSONField(name = "headers")
    public final JSONObject headers = new JSONObject();

    @JSONField(name = "bizInfo")
    public final JSONObject bizInfo = new JSONObject();
    
    @JSONField(name = "queryParams")
    public final JSONObject queryParams = new JSONObject();
    
    @JSONField(name = "pageParams")
    public final JSONObject pageParams = new JSONObject();
    
    @JSONField(name = "debugParams")
    public final JSONObject debugParams = new JSONObject();

    @JSONField(name = "geoHash")
    public final String geoHash;

    /**
     * 1 when reverse geocoding is needed, otherwise 0.
     */
    @JSONField(name = "needReverseGeo")
    public final int needReverseGeo;

    /**
     * preload is fixed at construction and has no setter.
     */
    @JSONField(name="preload")
    public final boolean preload;

    /**
     * The boolean flag is stored as an int, so new CardNode(false, "wx4g", true) keeps
     * needReverseGeo as 1.
     */
    public CardNode(boolean preload, String geoHash, boolean needReverseGeo) {
        this.preload = preload;
        this.geoHash = geoHash;
        this.needReverseGeo = needReverseGeo ? 1 : 0;
    }

    /**
     * A repeated key overwrites the earlier value rather than adding a second entry.
     */
    public void addHeader(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44810")) {
            ipChange.ipc$dispatch("44810", new Object[]{this, key, value});
            return;
        }
        this.headers.put(key, value);
    }

    /**
     * Merges every entry of the map; keys already present take the new values.
     */
    public void addHeader(Map<? extends String, ?> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44812")) {
            ipChange.ipc$dispatch("44812", new Object[]{this, map});
        } else {
            this.headers.putAll(map);
        }
    }

    /**
     * The bizInfo adders follow the same overwrite-on-duplicate rule as the header adders and are
     * also used by the GPS bind methods.
     */
    public void addBizInfo(String str, Serializable serializable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44791")) {
            ipChange.ipc$dispatch("44791", new Object[]{this, str, serializable});
            return;
        }
        this.bizInfo.put(str, serializable);
    }

    public void addBizInfo(Map<? extends String, ?> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44798")) {
            ipChange.ipc$dispatch("44798", new Object[]{this, map});
        } else {
            this.bizInfo.putAll(map);
        }
    }

    /**
     * The page, query and debug adders below repeat this pattern, each writing only to its own
     * map.
     */
    public void addPageParam(String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44816")) {
            ipChange.ipc$dispatch("44816", new Object[]{this, str, obj});
            return;
        }
        this.pageParams.put(str, obj);
    }

    public void addPageParam(Map<? extends String, ?> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44817")) {
            ipChange.ipc$dispatch("44817", new Object[]{this, map});
        } else {
            this.pageParams.putAll(map);
        }
    }

    public void addQueryParam(String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44822")) {
            ipChange.ipc$dispatch("44822", new Object[]{this, str, obj});
            return;
        }
        this.queryParams.put(str, obj);
    }

    public void addQueryParam(Map<? extends String, ?> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44825")) {
            ipChange.ipc$dispatch("44825", new Object[]{this, map});
        } else {
            this.queryParams.putAll(map);
        }
    }

    /**
     * refreshFrom and invoke put here are the only debugParams values shown by toString outside
     * debug builds.
     */
    public void addDebugParam(String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44801")) {
            ipChange.ipc$dispatch("44801", new Object[]{this, str, obj});
            return;
        }
        this.debugParams.put(str, obj);
    }

    public void addDebugParam(Map<? extends String, ?> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44806")) {
            ipChange.ipc$dispatch("44806", new Object[]{this, map});
        } else {
            this.debugParams.putAll(map);
        }
    }

    /**
     * Only the stored value 1 counts as true, which the constructor writes for a true flag.
     */
    public boolean isReverseGeo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44846")) {
            return ((Boolean) ipChange.ipc$dispatch("44846", new Object[]{this})).booleanValue();
        }
        return this.needReverseGeo == 1;
    }

    /**
     * First step of the chain: the service's legacy lat-lng string is decoded by the string
     * overload; a null service leaves bizInfo unchanged.
     */
    public void bindGpsLatlngToBizInfo(AddressService addressService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44830")) {
            ipChange.ipc$dispatch("44830", new Object[]{this, addressService});
        } else if (addressService != null) {
            bindGpsLatlngToBizInfo(addressService.getLegacyLatLng());
        }
    }

    /**
     * A null or empty string is ignored; otherwise GeoHashUtil.decode produces the coordinate
     * array passed to the array overload.
     */
    public void bindGpsLatlngToBizInfo(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44836")) {
            ipChange.ipc$dispatch("44836", new Object[]{this, str});
        } else if (!TextUtils.isEmpty(str)) {
            bindGpsLatlngToBizInfo(GeoHashUtil.decode(str));
        }
    }

    /**
     * An array that is null or has fewer than two elements adds nothing, so a failed lookup does
     * not write partial coordinates.
     */
    public void bindGpsLatlngToBizInfo(double[] dArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44842")) {
            ipChange.ipc$dispatch("44842", new Object[]{this, dArr});
        } else if (dArr != null && dArr.length >= 2) {
            // Index 0 is taken as latitude and index 1 as longitude; calling again replaces both
            // keys.
            addBizInfo("gpsLatitude", Double.valueOf(dArr[0]));
            addBizInfo("gpsLongitude", Double.valueOf(dArr[1]));
        }
    }

    @Override
    @NonNull
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44851")) {
            return (String) ipChange.ipc$dispatch("44851", new Object[]{this});
        }
        // Debug builds print every field and map except headers as one JSON string.
        if (AppConfig.DEBUG) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("geoHash", this.geoHash);
            jSONObject.put("needReverseGeo", Integer.valueOf(this.needReverseGeo));
            jSONObject.put("preload", Boolean.valueOf(this.preload));
            jSONObject.put("bizInfo", this.bizInfo);
            jSONObject.put("pageParams", this.pageParams);
            jSONObject.put("queryParams", this.queryParams);
            jSONObject.put("debugParams", this.debugParams);
            return jSONObject.toJSONString();
        }
        // fastjson getString returns null for a missing key, which String.format prints as "null".
        String string = this.debugParams.getString("refreshFrom");
        String string2 = this.debugParams.getString("invoke");
        // For example, geoHash "wx4g", flag 1, preload false and no debug entries give {geoHash:
        // wx4g, needReverseGeo: 1, preload: false, refreshFrom: null, invoke: null}.
        return String.format("{geoHash: %s, needReverseGeo: %s, preload: %s, refreshFrom: %s, invoke: %s}", this.geoHash, Integer.valueOf(this.needReverseGeo), Boolean.valueOf(this.preload), string, string2);
    }
}
