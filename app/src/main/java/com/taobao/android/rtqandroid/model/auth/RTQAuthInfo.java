/*
 * Gathers the client identity fields sent for authentication and serializes them to JSON with
 * fastjson. create fills app key, session id, app version, UTDID and TTID from the network runtime
 * and login, and model, OS version and brand from android.os.Build. Callers may then attach a
 * business map with setBiz or adjust fields through setters before calling toJSONString. Each
 * field is written under the x- prefixed key given by its JSONField annotation.
 */
package com.taobao.android.rtqandroid.model.auth;

import android.os.Build;

import anet.channel.GlobalAppRuntimeInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.android.rtqandroid.RTQLog;
import com.taobao.login4android.Login;

import java.util.Map;

public class RTQAuthInfo {

    @JSONField(name = "x-appKey") public String appKey;
    /**
     * 登录会话ID
     */
    @JSONField(name = "x-sid") public String xSid;
    /**
     * 版本号
     */
    @JSONField(name = "x-appVersion") public String appVersion;
    /**
     * 系统类型。默认1-Android
     */
    @JSONField(name = "x-osType") public int osType;
    /**
     * 1
     */
    @JSONField(name = "x-sdkVersion") public String sdkVersion;
    /**
     * 手机类型
     */
    @JSONField(name = "x-model") public String model;
    /**
     * 手机型号code
     */
    @JSONField(name = "x-modelCode") public String modelCode;
    /**
     * OS版本
     */
    @JSONField(name = "x-os") public String os;
    /**
     * 品牌
     */
    @JSONField(name = "x-brand") public String brand;
    /**
     * UTDID
     */
    @JSONField(name = "x-utdid") public String utdid;
    /**
     * TTID
     */
    @JSONField(name = "x-ttid") public String ttid;
    /**
     * create leaves this null and no setter for it exists here, so it stays null unless assigned
     * directly; fastjson omits null fields by default.
     */
    @JSONField(name = "x-skipRtqAuth") public String skipRtqAuth;
    @JSONField(name = "x-biz") public Map<String, String> biz;

    /**
     * Private, so instances come only from create.
     */
    private RTQAuthInfo() {
    }

    public static RTQAuthInfo create() {
        RTQAuthInfo info = new RTQAuthInfo();
        info.appKey = GlobalAppRuntimeInfo.getAppkey();
        info.xSid = Login.getSid();
        info.appVersion = GlobalAppRuntimeInfo.getAppVersion();
        info.osType = 1;
        info.sdkVersion = "1";
        info.model = Build.MODEL;
        // modelCode receives the same Build.MODEL string as model, so the two keys carry identical
        // values.
        info.modelCode = Build.MODEL;
        info.os = Build.VERSION.RELEASE;
        info.brand = Build.BRAND;
        info.utdid = GlobalAppRuntimeInfo.getUtdid();
        info.ttid = GlobalAppRuntimeInfo.getTtid();
        return info;
    }


    public void setBiz(Map<String, String> biz) {
        // Stores the caller's map itself, so later changes to that map appear in the next
        // toJSONString; null drops x-biz from the output.
        this.biz = biz;
    }

    /**
     * Each call serializes the current field values again, so changes made through setters after
     * create are reflected.
     */
    public String toJSONString() {
        String jsonString = JSON.toJSONString(this);
        // The JSON carries the session id, so only its length is logged
        RTQLog.e("RTQAuthInfo", "toJSONString: length=" + jsonString.length());
        return jsonString;
    }

    /**
     * Lists every field, with biz printed through the map's own toString.
     */
    @Override public String toString() {
        return "RTQAuthInfo{" + "appKey='" + appKey + '\'' + ", xSid='" + xSid + '\'' + ", appVersion='" + appVersion
                + '\'' + ", osType=" + osType + ", sdkVersion='" + sdkVersion + '\'' + ", model='" + model + '\''
                + ", modelCode='" + modelCode + '\'' + ", os='" + os + '\'' + ", brand='" + brand + '\'' + ", utdid='"
                + utdid + '\'' + ", ttid='" + ttid + '\'' + ", skipRtqAuth='" + skipRtqAuth + '\'' + ", biz=" + biz
                + '}';
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getxSid() {
        return xSid;
    }

    public void setxSid(String xSid) {
        this.xSid = xSid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    /**
     * Returns the stored map itself rather than a copy; ttid and skipRtqAuth have no accessors,
     * only their public fields.
     */
    public Map<String, String> getBiz() {
        return biz;
    }
}
