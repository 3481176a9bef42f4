/*
 * Carries four string values that fastjson binds from the JSON keys _traceId, _ip, _debug and
 * _host, each with a plain setter and getter. Each accessor is gated by
 * AndroidInstantRuntime.support with its own dispatch key. When that key is supported, the call
 * goes to the patch's ipc$dispatch with the receiver and any argument packed in an Object array,
 * and the field access is skipped. CdpResult2 holds an instance of this class under its extInfo
 * key.
 */
package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class CdpExtInfo implements Serializable {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(988950025);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * The JSON key comes from the annotation, not from the field name, so renaming the field keeps
     * the wire key _traceId.
     */
    @JSONField(name = "_traceId")
    private String _traceId;

    public void set_traceId(String _traceId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101230")) {
            // The patch check comes before the assignment, so a patched setter fully replaces the
            // assignment below instead of adding to it.
            change.ipc$dispatch("101230", new Object[]{this, _traceId});
            return;
        }
        this._traceId = _traceId;
    }

    public String get_traceId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101217")) {
            return (String) change.ipc$dispatch("101217", new Object[]{this});
        }
        return _traceId;
    }

    @JSONField(name = "_ip")
    private String _ip;

    public void set_ip(String _ip) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101226")) {
            change.ipc$dispatch("101226", new Object[]{this, _ip});
            return;
        }
        this._ip = _ip;
    }

    public String get_ip() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101214")) {
            return (String) change.ipc$dispatch("101214", new Object[]{this});
        }
        return _ip;
    }

    @JSONField(name = "_debug")
    private String _debug;

    public void set_debug(String _debug) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101220")) {
            change.ipc$dispatch("101220", new Object[]{this, _debug});
            return;
        }
        this._debug = _debug;
    }

    public String get_debug() {
        IpChange change = $ipChange;
        // Like every getter here, a patch result that is not a String makes this cast throw
        // ClassCastException.
        if (AndroidInstantRuntime.support(change, "101210")) {
            return (String) change.ipc$dispatch("101210", new Object[]{this});
        }
        return _debug;
    }

    @JSONField(name = "_host")
    private String _host;

    public void set_host(String _host) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101223")) {
            change.ipc$dispatch("101223", new Object[]{this, _host});
            return;
        }
        this._host = _host;
    }

    public String get_host() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101212")) {
            return (String) change.ipc$dispatch("101212", new Object[]{this});
        }
        return _host;
    }

}
