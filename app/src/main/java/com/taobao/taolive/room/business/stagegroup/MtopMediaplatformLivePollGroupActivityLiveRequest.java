/*
 * Describes one stage-group poll request. PollGroupActivityLiveBusiness builds a new instance for
 * each poll, sets liveId and hands it to startRequest. The API name, version and both NEED_ flags
 * keep their default values unless a setter replaces them. liveId starts null and is the only
 * field set per call.
 */
package com.taobao.taolive.room.business.stagegroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class MtopMediaplatformLivePollGroupActivityLiveRequest implements INetDataObject {
    private static transient IpChange $ipChange = null;
    /**
     * API name of the poll call. getAPI_NAME returns this value unless setAPI_NAME has replaced
     * it.
     */
    private String API_NAME = "mtop.mediaplatform.live.pollGroupActivityLive";
    /**
     * Both flags default to false. They are read through isNEED_ECODE and isNEED_SESSION and
     * change only through their setters.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Version sent with the API name, "1.0" unless setVERSION changes it.
     */
    private String VERSION = "1.0";
    /**
     * Null until setLiveId runs. PollGroupActivityLiveBusiness only sets it to a non-empty id.
     */
    private String liveId = null;

    static {
        ReportUtil.addClassCallTime(-1026087984);
        ReportUtil.addClassCallTime(-540945145);
    }

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        // Each accessor first checks AndroidInstantRuntime.support for its own key. When that
        // check passes, it returns the ipc$dispatch result instead of reading or writing the
        // field.
        if (AndroidInstantRuntime.support(ipChange, "93192")) {
            return (String) ipChange.ipc$dispatch("93192", new Object[]{this});
        }
        return this.API_NAME;
    }

    public void setAPI_NAME(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93227")) {
            ipChange.ipc$dispatch("93227", new Object[]{this, str});
            return;
        }
        this.API_NAME = str;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93204")) {
            return (String) ipChange.ipc$dispatch("93204", new Object[]{this});
        }
        return this.VERSION;
    }

    public void setVERSION(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93248")) {
            ipChange.ipc$dispatch("93248", new Object[]{this, str});
            return;
        }
        this.VERSION = str;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93210")) {
            return ((Boolean) ipChange.ipc$dispatch("93210", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93235")) {
            ipChange.ipc$dispatch("93235", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.NEED_ECODE = z;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93218")) {
            return ((Boolean) ipChange.ipc$dispatch("93218", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93242")) {
            ipChange.ipc$dispatch("93242", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.NEED_SESSION = z;
    }

    public String getLiveId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93198")) {
            return (String) ipChange.ipc$dispatch("93198", new Object[]{this});
        }
        return this.liveId;
    }

    /**
     * Accepts any value, including null or empty. The empty-id check is in pollGroupActivityLive,
     * before this is called.
     */
    public void setLiveId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93232")) {
            ipChange.ipc$dispatch("93232", new Object[]{this, str});
            return;
        }
        this.liveId = str;
    }
}
