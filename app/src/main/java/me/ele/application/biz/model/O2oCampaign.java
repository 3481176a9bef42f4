/*
 * Extends the timed promotion model with string identifiers read from JSON, so it inherits the
 * begin/end, weekday-slot and time-window checks of canDisplay unchanged. Each identifier has a
 * getter and setter pair. Each either forwards to the $ipChange handler, when
 * AndroidInstantRuntime supports that method's key, or touches the field directly. isSpecial is
 * the only derived value, and it tests origin_type. The class is Serializable, and the static
 * handler is not part of that serialized state.
 */
package me.ele.application.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class O2oCampaign extends TimedPromotion implements Serializable {
    /**
     * One handler serves all instances, so anything installed here affects every getter and setter
     * below.
     */
    private static transient IpChange $ipChange;

    /**
     * Field names keep the JSON key spelling, which is why the getters and setters carry
     * snake_case suffixes.
     */
    @SerializedName("campaign_id")
    private String campaign_id;

    @SerializedName("o2o")
    private String o2o;

    @SerializedName("epid")
    private String epid;

    @SerializedName("etype")
    private String etype;

    /**
     * Like the other identifiers apart from origin_type, this is stored and returned unchanged,
     * with no check or conversion.
     */
    @SerializedName("o2o_session_id")
    private String o2o_session_id;

    @SerializedName("global_id")
    private String global_id;

    /**
     * Read by isSpecial as well as by its getter, so a change in its format changes that result
     * too.
     */
    @SerializedName("origin_type")
    private String origin_type;

    static {
        ReportUtil.addClassCallTime(534318257);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getCampaign_id() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43230")) {
            return (String) change.ipc$dispatch("43230", new Object[]{this});
        }
        return campaign_id;
    }

    /**
     * Writes the field only on the fall-through path. When the call is dispatched, the early
     * return leaves campaign_id as it was.
     */
    public void setCampaign_id(String campaign_id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43309")) {
            change.ipc$dispatch("43309", new Object[]{this, campaign_id});
            // Without this return, the local assignment would also run after the handler.
            return;
        }
        this.campaign_id = campaign_id;
    }

    public String getO2o() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43274")) {
            return (String) change.ipc$dispatch("43274", new Object[]{this});
        }
        return o2o;
    }

    public void setO2o(String o2o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43337")) {
            change.ipc$dispatch("43337", new Object[]{this, o2o});
            return;
        }
        this.o2o = o2o;
    }

    public String getEpid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43253")) {
            return (String) change.ipc$dispatch("43253", new Object[]{this});
        }
        return epid;
    }

    public void setEpid(String epid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43316")) {
            change.ipc$dispatch("43316", new Object[]{this, epid});
            return;
        }
        this.epid = epid;
    }

    public String getEtype() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43257")) {
            return (String) change.ipc$dispatch("43257", new Object[]{this});
        }
        return etype;
    }

    public void setEtype(String etype) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43319")) {
            change.ipc$dispatch("43319", new Object[]{this, etype});
            return;
        }
        this.etype = etype;
    }

    public String getO2o_session_id() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43281")) {
            return (String) change.ipc$dispatch("43281", new Object[]{this});
        }
        return o2o_session_id;
    }

    public void setO2o_session_id(String o2o_session_id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43340")) {
            change.ipc$dispatch("43340", new Object[]{this, o2o_session_id});
            return;
        }
        this.o2o_session_id = o2o_session_id;
    }

    public String getGlobal_id() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43264")) {
            return (String) change.ipc$dispatch("43264", new Object[]{this});
        }
        return global_id;
    }

    public void setGlobal_id(String global_id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43324")) {
            change.ipc$dispatch("43324", new Object[]{this, global_id});
            return;
        }
        this.global_id = global_id;
    }

    public String getOrigin_type() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43288")) {
            return (String) change.ipc$dispatch("43288", new Object[]{this});
        }
        return origin_type;
    }

    public void setOrigin_type(String origin_type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43347")) {
            change.ipc$dispatch("43347", new Object[]{this, origin_type});
            return;
        }
        this.origin_type = origin_type;
    }

    public boolean isSpecial() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43294")) {
            return (Boolean) change.ipc$dispatch("43294", new Object[]{this});
        }
        // Exact string match: "3" gives true, while null, "03" or " 3" give false. Calling equals
        // on the literal keeps a null field from throwing.
        return "3".equals(origin_type);
    }
}
