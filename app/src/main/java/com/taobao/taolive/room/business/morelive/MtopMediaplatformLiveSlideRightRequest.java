/*
 * Parameter object for the version 1.0 slide-right call, with private fields behind getter and
 * setter pairs. MoreLiveBusiness.getMoreLive sets tppParam, favoriteAnchor and liveId on a fresh
 * instance and leaves everything else at its initial value. Each accessor checks the static
 * $ipChange hook first; when it is set, the call goes to ipc$dispatch with the method descriptor
 * and the arguments, this first, and the field is neither read nor written.
 */
package com.taobao.taolive.room.business.morelive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class MtopMediaplatformLiveSlideRightRequest implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    /**
     * Fixed initial strings, which setAPI_NAME and setVERSION can replace per instance.
     */
    private String API_NAME = "mtop.mediaplatform.live.slide.right";
    private String VERSION = "1.0";
    /**
     * Both start true. Unlike the public flags in the other request classes here, they are private
     * and reached through isNEED_ECODE and isNEED_SESSION.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Paging starts at 0, and getMoreLive never changes it, so its requests go out with pageIdx
     * and pageSize both 0.
     */
    private long pageIdx = 0;
    private long pageSize = 0;
    /**
     * Null until set. getMoreLive stores "true" or "false" here as a string, not a boolean.
     */
    private String favoriteAnchor = null;
    private String liveId = null;
    /**
     * Receives the caller's map after NetUtils.convertMapToDataStr has turned it into one string
     * in getMoreLive.
     */
    private String tppParam = null;

    static {
        ReportUtil.addClassCallTime(76280552);
        ReportUtil.addClassCallTime(-540945145);
    }

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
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
        // The hook returns Object, so the result is cast to Boolean and unboxed; any other type
        // throws ClassCastException.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.NEED_ECODE : ((Boolean) ipChange.ipc$dispatch("isNEED_ECODE.()Z", new Object[]{this})).booleanValue();
    }

    public void setNEED_ECODE(boolean needEcode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.NEED_ECODE = needEcode;
        } else {
            // The primitive is boxed into a Boolean so it fits the Object[] argument array handed
            // to the hook.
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

    public long getPageIdx() {
        IpChange ipChange = $ipChange;
        // Casting to Number rather than Long lets any numeric box from the hook be converted with
        // longValue.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.pageIdx : ((Number) ipChange.ipc$dispatch("getPageIdx.()J", new Object[]{this})).longValue();
    }

    public void setPageIdx(long pageIdx) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.pageIdx = pageIdx;
        } else {
            // The long is boxed with new Long to fit the argument array.
            ipChange.ipc$dispatch("setPageIdx.(J)V", new Object[]{this, new Long(pageIdx)});
        }
    }

    public long getPageSize() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.pageSize : ((Number) ipChange.ipc$dispatch("getPageSize.()J", new Object[]{this})).longValue();
    }

    public void setPageSize(long pageSize) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.pageSize = pageSize;
        } else {
            // Stored without range checks, so a negative or zero size is kept as given.
            ipChange.ipc$dispatch("setPageSize.(J)V", new Object[]{this, new Long(pageSize)});
        }
    }

    public String getFavoriteAnchor() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.favoriteAnchor : (String) ipChange.ipc$dispatch("getFavoriteAnchor.()Ljava/lang/String;", new Object[]{this});
    }

    public void setFavoriteAnchor(String favoriteAnchor) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.favoriteAnchor = favoriteAnchor;
        } else {
            ipChange.ipc$dispatch("setFavoriteAnchor.(Ljava/lang/String;)V", new Object[]{this, favoriteAnchor});
        }
    }

    public String getLiveId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.liveId : (String) ipChange.ipc$dispatch("getLiveId.()Ljava/lang/String;", new Object[]{this});
    }

    public void setLiveId(String liveId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // getMoreLive passes its own liveId argument straight through, so a null there stays
            // null here.
            this.liveId = liveId;
        } else {
            ipChange.ipc$dispatch("setLiveId.(Ljava/lang/String;)V", new Object[]{this, liveId});
        }
    }

    public String getTppParam() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.tppParam : (String) ipChange.ipc$dispatch("getTppParam.()Ljava/lang/String;", new Object[]{this});
    }

    public void setTppParam(String tppParam) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Replaces any earlier value; no merging with a previous parameter string happens.
            this.tppParam = tppParam;
        } else {
            ipChange.ipc$dispatch("setTppParam.(Ljava/lang/String;)V", new Object[]{this, tppParam});
        }
    }
}
