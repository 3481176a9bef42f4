/*
 * Request body for the recommendation call. It holds the API name, version, two flags and the
 * query values that LiveRecommendVideoBusiness fills through the setters. Every accessor first
 * checks AndroidInstantRuntime.support with its own key and forwards to change.ipc$dispatch when
 * that returns true, so the field is read or written only on the plain path. The defaults select
 * mtop.mediaplatform.live.recommend.video at version 1.0 with both flags true.
 * LiveRecommendVideoBusiness never changes those four; it sets only s, n, type, tppParam and, for
 * getRecommendVideo, offAccountId.
 */
package com.taobao.taolive.room.business.recommendVideo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class MtopMediaplatformLiveRecommendVideoRequest implements INetDataObject {
    private static transient IpChange $ipChange;
    /**
     * Instance fields rather than constants, so setAPI_NAME and setVERSION can retarget a single
     * request object.
     */
    private String API_NAME = "mtop.mediaplatform.live.recommend.video";
    private String VERSION = "1.0";
    /**
     * Both flags default to true and are reached only through the is-getters and setters below.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    // Field names are sent as request parameters
    private long s = 0;
    /**
     * Stays null unless setType is called. LiveRecommendVideoBusiness sets either "rightSlide" or
     * the caller's from string.
     */
    private String type = null;
    /**
     * Remains 0 for the right-slide call, which never sets it.
     */
    private long offAccountId = 0;
    /**
     * Taken from the count argument in both business methods.
     */
    private long n = 0;
    /**
     * Output of NetUtils.convertMapToDataStr over the caller's map; starts null.
     */
    private String tppParam;

    static {
        ReportUtil.addClassCallTime(1990910294);
        ReportUtil.addClassCallTime(-540945145);
    }

    public String getAPI_NAME() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "92945") ? API_NAME : (String) change.ipc$dispatch("92945", new Object[]{this});
    }

    /**
     * No check is made, so any string, including null, replaces the API name.
     */
    public void setAPI_NAME(String API_NAME) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92998")) {
            change.ipc$dispatch("92998", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "92984") ? VERSION : (String) change.ipc$dispatch("92984", new Object[]{this});
    }

    public void setVERSION(String VERSION) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93048")) {
            change.ipc$dispatch("93048", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    /**
     * On the dispatch path the returned Object is cast to Boolean and unboxed with booleanValue,
     * so a null result there would throw NullPointerException.
     */
    public boolean isNEED_ECODE() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "92990") ? NEED_ECODE : ((Boolean) change.ipc$dispatch("92990", new Object[]{this})).booleanValue();
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93009")) {
            change.ipc$dispatch("93009", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "92992") ? NEED_SESSION : ((Boolean) change.ipc$dispatch("92992", new Object[]{this})).booleanValue();
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93018")) {
            change.ipc$dispatch("93018", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    /**
     * Returns s, which holds a start index or a page number depending on which business method set
     * it.
     */
    public long getS() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "92968") ? s : ((Long) change.ipc$dispatch("92968", new Object[]{this})).longValue();
    }

    /**
     * Takes a long, so the int start or page passed by LiveRecommendVideoBusiness widens without
     * loss.
     */
    public void setS(long s) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93033")) {
            change.ipc$dispatch("93033", new Object[]{this, s});
            return;
        }
        this.s = s;
    }

    public String getType() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "92980") ? type : (String) change.ipc$dispatch("92980", new Object[]{this});
    }

    public void setType(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93043")) {
            change.ipc$dispatch("93043", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public long getOffAccountId() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "92962") ? offAccountId : ((Long) change.ipc$dispatch("92962", new Object[]{this})).longValue();
    }

    public void setOffAccountId(long offAccountId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93027")) {
            change.ipc$dispatch("93027", new Object[]{this, offAccountId});
            return;
        }
        this.offAccountId = offAccountId;
    }

    public long getN() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "92954") ? n : ((Long) change.ipc$dispatch("92954", new Object[]{this})).longValue();
    }

    /**
     * Like setS, it receives an int count widened to long.
     */
    public void setN(long n) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93003")) {
            change.ipc$dispatch("93003", new Object[]{this, n});
            return;
        }
        this.n = n;
    }

    public String getTppParam() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "92975") ? tppParam : (String) change.ipc$dispatch("92975", new Object[]{this});
    }

    public void setTppParam(String tppParam) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93039")) {
            change.ipc$dispatch("93039", new Object[]{this, tppParam});
            return;
        }
        this.tppParam = tppParam;
    }
}
