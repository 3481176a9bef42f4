/*
 * Holds the fields of the access check request: API name and version, two boolean flags, the live
 * id and the access token. Each field has a getter and a setter acting on this instance only. Each
 * accessor defers to $ipChange when the instant runtime supports its id. AccessCheckBusiness fills
 * in only liveId and accessToken and keeps the other defaults.
 */
package com.taobao.taolive.room.business.accesscheck;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class MtopTaobaoTbliveAccessCheckRequest implements INetDataObject {
    private static transient IpChange $ipChange;
    /**
     * Defaults to the access check API name with version 1.0; setAPI_NAME and setVERSION change
     * them for this object only.
     */
    private String API_NAME = "mtop.taobao.tblive.access.check";
    private String VERSION = "1.0";
    /**
     * Starts null while liveId starts empty, so a request built without setAccessToken carries a
     * null token but an empty live id.
     */
    private String accessToken = null;
    /**
     * Both flags default to true and are read back through isNEED_ECODE and isNEED_SESSION.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String liveId = "";

    static {
        ReportUtil.addClassCallTime(685211029);
        ReportUtil.addClassCallTime(-540945145);
    }

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "87312") ? this.API_NAME : (String) ipChange.ipc$dispatch("87312", new Object[]{this});
    }

    public void setAPI_NAME(String apiName) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "87346")) {
            this.API_NAME = apiName;
        } else {
            ipChange.ipc$dispatch("87346", new Object[]{this, apiName});
        }
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "87332") ? this.VERSION : (String) ipChange.ipc$dispatch("87332", new Object[]{this});
    }

    public void setVERSION(String version) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "87419")) {
            this.VERSION = version;
        } else {
            ipChange.ipc$dispatch("87419", new Object[]{this, version});
        }
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        // In the dispatch path the handler's result is cast to Boolean and unboxed, so the handler
        // must return a Boolean.
        return !AndroidInstantRuntime.support(ipChange, "87335") ? this.NEED_ECODE : ((Boolean) ipChange.ipc$dispatch("87335", new Object[]{this})).booleanValue();
    }

    public void setNEED_ECODE(boolean needEcode) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "87378")) {
            this.NEED_ECODE = needEcode;
        } else {
            // Boolean.valueOf boxes the flag so it fits the Object[] argument array.
            ipChange.ipc$dispatch("87378", new Object[]{this, Boolean.valueOf(needEcode)});
        }
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "87340") ? this.NEED_SESSION : ((Boolean) ipChange.ipc$dispatch("87340", new Object[]{this})).booleanValue();
    }

    public void setNEED_SESSION(boolean needSession) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "87403")) {
            this.NEED_SESSION = needSession;
        } else {
            ipChange.ipc$dispatch("87403", new Object[]{this, Boolean.valueOf(needSession)});
        }
    }

    public String getAccessToken() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "87322") ? this.accessToken : (String) ipChange.ipc$dispatch("87322", new Object[]{this});
    }

    /**
     * No null check here; AccessCheckBusiness passes its accessToken argument straight in.
     */
    public void setAccessToken(String accessToken) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "87354")) {
            this.accessToken = accessToken;
        } else {
            ipChange.ipc$dispatch("87354", new Object[]{this, accessToken});
        }
    }

    public String getLiveId() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "87326") ? this.liveId : (String) ipChange.ipc$dispatch("87326", new Object[]{this});
    }

    /**
     * Accepts null as is, which would replace the empty-string default.
     */
    public void setLiveId(String liveId) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "87372")) {
            this.liveId = liveId;
        } else {
            ipChange.ipc$dispatch("87372", new Object[]{this, liveId});
        }
    }
}
