/*
 * Holds the parameters of one makeToken network call: the API name and version, two request flags,
 * and the four string fields filled by MakeTokenBusiness. Every field has a getter and a setter
 * that read or write it directly unless $ipChange forwards the call. The API name, version and
 * flags start with fixed defaults, while the id and channel fields start null until set.
 */
package com.taobao.taolive.room.business.token;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class MtopMediaplatformActivityMakeTokenRequest implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    /**
     * Default API name and version sent with the call; the setters can override them per instance.
     */
    private String API_NAME = "mtop.mediaplatform.activity.makeToken";
    private String VERSION = "1.0";
    /**
     * NEED_ECODE and NEED_SESSION both default to true and are exposed through isNEED_ECODE and
     * isNEED_SESSION.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * These four stay null unless a setter fills them; MakeTokenBusiness sets all four, channelId
     * to a fixed value.
     */
    private String itemId = null;
    private String anchorId = null;
    private String liveId = null;
    private String channelId = null;

    static {
        ReportUtil.addClassCallTime(-2072000579);
        ReportUtil.addClassCallTime(-540945145);
    }

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        // Every getter has this shape: the field when $ipChange is unset, otherwise the dispatched
        // result cast to the return type.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.API_NAME : (String) ipChange.ipc$dispatch("getAPI_NAME.()Ljava/lang/String;", new Object[]{this});
    }

    public void setAPI_NAME(String apiName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.API_NAME = apiName;
        } else {
            ipChange.ipc$dispatch("setAPI_NAME.(Ljava/lang/String;)V", new Object[]{this, apiName});
        }
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.VERSION : (String) ipChange.ipc$dispatch("getVERSION.()Ljava/lang/String;", new Object[]{this});
    }

    public void setVERSION(String version) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.VERSION = version;
        } else {
            ipChange.ipc$dispatch("setVERSION.(Ljava/lang/String;)V", new Object[]{this, version});
        }
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        // The dispatched result arrives as an Object, so boolean getters cast to Boolean and
        // unbox; a null result would throw a NullPointerException here.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.NEED_ECODE : ((Boolean) ipChange.ipc$dispatch("isNEED_ECODE.()Z", new Object[]{this})).booleanValue();
    }

    public void setNEED_ECODE(boolean needEcode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.NEED_ECODE = needEcode;
        } else {
            // Primitive arguments are boxed into the Object array before dispatch.
            ipChange.ipc$dispatch("setNEED_ECODE.(Z)V", new Object[]{this, new Boolean(needEcode)});
        }
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.NEED_SESSION : ((Boolean) ipChange.ipc$dispatch("isNEED_SESSION.()Z", new Object[]{this})).booleanValue();
    }

    public void setNEED_SESSION(boolean needSession) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.NEED_SESSION = needSession;
        } else {
            ipChange.ipc$dispatch("setNEED_SESSION.(Z)V", new Object[]{this, new Boolean(needSession)});
        }
    }

    public String getItemId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.itemId : (String) ipChange.ipc$dispatch("getItemId.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Setters store the value as given, null included, with no checks.
     */
    public void setItemId(String itemId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.itemId = itemId;
        } else {
            ipChange.ipc$dispatch("setItemId.(Ljava/lang/String;)V", new Object[]{this, itemId});
        }
    }

    public String getAnchorId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.anchorId : (String) ipChange.ipc$dispatch("getAnchorId.()Ljava/lang/String;", new Object[]{this});
    }

    public void setAnchorId(String anchorId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.anchorId = anchorId;
        } else {
            ipChange.ipc$dispatch("setAnchorId.(Ljava/lang/String;)V", new Object[]{this, anchorId});
        }
    }

    public String getLiveId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.liveId : (String) ipChange.ipc$dispatch("getLiveId.()Ljava/lang/String;", new Object[]{this});
    }

    public void setLiveId(String liveId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.liveId = liveId;
        } else {
            ipChange.ipc$dispatch("setLiveId.(Ljava/lang/String;)V", new Object[]{this, liveId});
        }
    }

    public String getChannelId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.channelId : (String) ipChange.ipc$dispatch("getChannelId.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * MakeTokenBusiness passes a constant here rather than a caller-supplied value.
     */
    public void setChannelId(String channelId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.channelId = channelId;
        } else {
            ipChange.ipc$dispatch("setChannelId.(Ljava/lang/String;)V", new Object[]{this, channelId});
        }
    }
}
