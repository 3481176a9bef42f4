/*
 * Models a response made of an ad list, a nested extra-info object and five string fields, each
 * mapped by fastjson through its JSONField name. The adInfoList and extInfo keys are bound as
 * nested types: a list of AdSpaceConfig elements and a CdpExtInfo object. Every getter and setter
 * first checks AndroidInstantRuntime.support with its own key. When the patch covers that key, the
 * method returns or forwards the patch's ipc$dispatch result instead of using the field. Instances
 * are Serializable, but the static $ipChange hook is not written with them.
 */
package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class CdpResult2 implements Serializable {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Runs once at class initialization and passes two numeric arguments to
        // ReportUtil.addClassCallTime. The second value is the same one that CdpAdsConfig and
        // CdpExtInfo pass.
        ReportUtil.addClassCallTime(133915216);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * AdSpaceConfig has no import, so it resolves in this same package. If the key is absent, the
     * field keeps its default null rather than holding an empty list.
     */
    @JSONField(name = "adInfoList")
    private List<AdSpaceConfig> adInfoList;

    /**
     * Stores the caller's list reference as it is, without copying, so later changes to that list
     * show through getAdInfoList.
     */
    public void setAdInfoList(List<AdSpaceConfig> adInfoList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101269")) {
            change.ipc$dispatch("101269", new Object[]{this, adInfoList});
            return;
        }
        this.adInfoList = adInfoList;
    }

    public List<AdSpaceConfig> getAdInfoList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101246")) {
            // This cast is unchecked because of erasure: only the List type is verified here, and
            // an element of another type fails later, where it is read as AdSpaceConfig.
            return (List<AdSpaceConfig>) change.ipc$dispatch("101246", new Object[]{this});
        }
        return adInfoList;
    }

    /**
     * Bound as a nested object, so the JSON value under extInfo is mapped onto CdpExtInfo's own
     * _traceId, _ip, _debug and _host keys.
     */
    @JSONField(name = "extInfo")
    private CdpExtInfo extInfo;

    public void setExtInfo(CdpExtInfo extInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101273")) {
            change.ipc$dispatch("101273", new Object[]{this, extInfo});
            return;
        }
        this.extInfo = extInfo;
    }

    public CdpExtInfo getExtInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101250")) {
            // A patch result that is not a CdpExtInfo makes this cast throw ClassCastException.
            return (CdpExtInfo) change.ipc$dispatch("101250", new Object[]{this});
        }
        return extInfo;
    }

    @JSONField(name = "globalOpLogId")
    private String globalOpLogId;

    public void setGlobalOpLogId(String globalOpLogId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101276")) {
            change.ipc$dispatch("101276", new Object[]{this, globalOpLogId});
            return;
        }
        this.globalOpLogId = globalOpLogId;
    }

    public String getGlobalOpLogId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101253")) {
            return (String) change.ipc$dispatch("101253", new Object[]{this});
        }
        return globalOpLogId;
    }

    @JSONField(name = "id")
    private String id;

    public void setId(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101279")) {
            change.ipc$dispatch("101279", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public String getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101256")) {
            return (String) change.ipc$dispatch("101256", new Object[]{this});
        }
        return id;
    }

    @JSONField(name = "resultCode")
    private String resultCode;

    public void setResultCode(String resultCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101283")) {
            change.ipc$dispatch("101283", new Object[]{this, resultCode});
            return;
        }
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        IpChange change = $ipChange;
        // As with every String getter in this class, a patch result that is not a String makes
        // this cast throw ClassCastException.
        if (AndroidInstantRuntime.support(change, "101260")) {
            return (String) change.ipc$dispatch("101260", new Object[]{this});
        }
        return resultCode;
    }

    @JSONField(name = "resultDesc")
    private String resultDesc;

    public void setResultDesc(String resultDesc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101285")) {
            change.ipc$dispatch("101285", new Object[]{this, resultDesc});
            return;
        }
        this.resultDesc = resultDesc;
    }

    public String getResultDesc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101262")) {
            return (String) change.ipc$dispatch("101262", new Object[]{this});
        }
        return resultDesc;
    }

    @JSONField(name = "userOpLogId")
    private String userOpLogId;

    /**
     * Follows the same early-return pattern as the other setters: once the patch handles the call,
     * this.userOpLogId is left unchanged.
     */
    public void setUserOpLogId(String userOpLogId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101289")) {
            change.ipc$dispatch("101289", new Object[]{this, userOpLogId});
            return;
        }
        this.userOpLogId = userOpLogId;
    }

    public String getUserOpLogId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101265")) {
            return (String) change.ipc$dispatch("101265", new Object[]{this});
        }
        return userOpLogId;
    }

}
