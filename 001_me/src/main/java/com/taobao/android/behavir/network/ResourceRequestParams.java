/*
 * Request body for the resource MTOP call, filled in by UppRequestUtils: the string fields carry
 * the API name, version and serialized parameter groups, and schemeMap carries the per-scheme JSON
 * objects. getSchemeMap passes the stored map through Utils.newIfNull to meet the @NonNull
 * contract of ICacheableUCPRequest.
 */
package com.taobao.android.behavir.network;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.util.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResourceRequestParams implements ICacheableUCPRequest,
  Serializable, IMTOPDataObject {
    private static transient IpChange $ipChange;
    public String API_NAME = "";
    public String VERSION = "";
    public String schemes = "";
    /**
     * Null until setSchemeMap is called, which only generateRequestParams2 does; getSchemeMap
     * still returns through Utils.newIfNull when it is null.
     */
    public JSONObject schemeMap = null;
    public String uppParams = "";
    public String algParams = "";
    public String extParams = "";
    public String previewParam = "";

    static {
        ReportUtil.addClassCallTime(-1085955993);
        ReportUtil.addClassCallTime(-1833887360);
        ReportUtil.addClassCallTime(1028243835);
        ReportUtil.addClassCallTime(-350052935);
    }

    @NonNull
    @Override
    public JSONObject getSchemeMap() {
        IpChange change = $ipChange;
        // When the IpChange hook is set and reports support for this method id, the call goes to
        // the hook and the body below is skipped; every method in these classes starts with the
        // same guard.
        if (AndroidInstantRuntime.support(change, "194593")) {
            return (JSONObject) change.ipc$dispatch("194593", new Object[]{this});
        }

        return Utils.newIfNull(schemeMap);
    }

    public void setSchemeMap(JSONObject map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194603")) {
            change.ipc$dispatch("194603", new Object[]{this, map});
            return;
        }

        schemeMap = map;
    }
}
