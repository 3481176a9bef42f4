/*
 * Request data object for the call named by API_NAME, updateAccountReadStatusById, holding a
 * target accountId and an optional userId beside per-instance call settings. Every accessor asks
 * AndroidInstantRuntime whether its own string key is supported; if so it passes the receiver and
 * any argument to $ipChange and returns that result, otherwise it reads or writes the field.
 * Accessors share no state beyond their fields, so they may be called in any order.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MCenterClearAccountRequest implements IMTOPDataObject {
    /**
     * Shared by all instances; each accessor copies it into a local before the support check so
     * the check and the dispatch use the same reference.
     */
    private static transient IpChange $ipChange;
    /**
     * Defaults to 0 until setAccountId is called.
     */
    private int accountId;
    /**
     * Instance fields rather than constants, so a setter can point one request at another API name
     * or version without affecting others.
     */
    private String API_NAME = "mtop.alsc.notify.updateAccountReadStatusById";
    private String VERSION = "1.0";
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Stays null unless setUserId is called.
     */
    private String userId = null;

    static {
        // Runs once at class initialization; the second value matches the one passed by the other
        // data-object classes here.
        ReportUtil.addClassCallTime(409167401);
        ReportUtil.addClassCallTime(-350052935);
    }

    public MCenterClearAccountRequest() {
    }

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "46525") ? (String) ipChange.ipc$dispatch("46525", new Object[]{this}) : this.API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46548")) {
            ipChange.ipc$dispatch("46548", new Object[]{this, apiName});
            return;
        }
        this.API_NAME = apiName;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "46534") ? (String) ipChange.ipc$dispatch("46534", new Object[]{this}) : this.VERSION;
    }

    public void setVERSION(String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46572")) {
            ipChange.ipc$dispatch("46572", new Object[]{this, version});
            return;
        }
        this.VERSION = version;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        // A dispatched result is cast and unboxed, so it must be a non-null Boolean or this
        // throws.
        return AndroidInstantRuntime.support(ipChange, "46540") ? ((Boolean) ipChange.ipc$dispatch("46540", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46556")) {
            ipChange.ipc$dispatch("46556", new Object[]{this, Boolean.valueOf(needEcode)});
            return;
        }
        this.NEED_ECODE = needEcode;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "46542") ? ((Boolean) ipChange.ipc$dispatch("46542", new Object[]{this})).booleanValue() : this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46562")) {
            ipChange.ipc$dispatch("46562", new Object[]{this, Boolean.valueOf(needSession)});
            return;
        }
        this.NEED_SESSION = needSession;
    }

    public String getUserId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "46531") ? (String) ipChange.ipc$dispatch("46531", new Object[]{this}) : this.userId;
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46568")) {
            ipChange.ipc$dispatch("46568", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

    public int getAccountId() {
        IpChange ipChange = $ipChange;
        // Same rule for int: the dispatched value must be a non-null Integer.
        return AndroidInstantRuntime.support(ipChange, "46528") ? ((Integer) ipChange.ipc$dispatch("46528", new Object[]{this})).intValue() : this.accountId;
    }

    public void setAccountId(int accountId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46552")) {
            // The primitive is boxed because dispatch takes an Object array; the early return
            // leaves the field unchanged.
            ipChange.ipc$dispatch("46552", new Object[]{this, Integer.valueOf(accountId)});
            return;
        }
        this.accountId = accountId;
    }
}
