/*
 * Describes the message-center query for mtop: the API mtop.alsc.notify.queryMsgCenterByUserId at
 * version 1.0, with NEED_ECODE and NEED_SESSION both false and userId null until a caller sets it.
 * Every field has a getter and a setter, so one instance can be changed before use. Each accessor
 * first offers the call to $ipChange under its own string id and returns early if
 * AndroidInstantRuntime reports support. Otherwise it reads or writes the field directly, with
 * AppMethodBeat.i/o bracketing the body.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.performance.core.AppMethodBeat;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 消息中心查询Request
 */
public class MCenterQueryRequest implements IMTOPDataObject {

    private static transient IpChange $ipChange;

    /**
     * These are instance fields with defaults rather than static constants, so each request object
     * carries its own name, version and flags, and the setters change only that object.
     */
    private String API_NAME = "mtop.alsc.notify.queryMsgCenterByUserId";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Starts null, so getUserId returns null until setUserId is called; a null passed to setUserId
     * is stored as is.
     */
    private String userId = null;

    static {
        AppMethodBeat.i(56173);
        ReportUtil.addClassCallTime(-1932601587);
        ReportUtil.addClassCallTime(-350052935);
        AppMethodBeat.o(56173);
    }

    public String getAPI_NAME() {
        AppMethodBeat.i(56163);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "42722")) {
            String str = (String) ipChange2.ipc$dispatch("42722", new Object[]{this});
            AppMethodBeat.o(56163);
            return str;
        }
        // Returns the current value, which is the default above unless setAPI_NAME has replaced
        // it.
        String str2 = this.API_NAME;
        AppMethodBeat.o(56163);
        return str2;
    }

    public void setAPI_NAME(String str) {
        AppMethodBeat.i(56164);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "42774")) {
            ipChange2.ipc$dispatch("42774", new Object[]{this, str});
            AppMethodBeat.o(56164);
            return;
        }
        this.API_NAME = str;
        AppMethodBeat.o(56164);
    }

    public String getVERSION() {
        AppMethodBeat.i(56165);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "42752")) {
            String str = (String) ipChange2.ipc$dispatch("42752", new Object[]{this});
            AppMethodBeat.o(56165);
            return str;
        }
        String str2 = this.VERSION;
        AppMethodBeat.o(56165);
        return str2;
    }

    public void setVERSION(String str) {
        AppMethodBeat.i(56166);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "42818")) {
            ipChange2.ipc$dispatch("42818", new Object[]{this, str});
            AppMethodBeat.o(56166);
            return;
        }
        this.VERSION = str;
        AppMethodBeat.o(56166);
    }

    public boolean isNEED_ECODE() {
        AppMethodBeat.i(56167);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "42757")) {
            // The dispatch result is cast to Boolean and unboxed, so a null result would throw a
            // NullPointerException and a non-Boolean result a ClassCastException.
            boolean booleanValue = ((Boolean) ipChange2.ipc$dispatch("42757", new Object[]{this})).booleanValue();
            AppMethodBeat.o(56167);
            return booleanValue;
        }
        boolean z = this.NEED_ECODE;
        AppMethodBeat.o(56167);
        return z;
    }

    public void setNEED_ECODE(boolean z) {
        AppMethodBeat.i(56168);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "42778")) {
            // The boolean is autoboxed to a Boolean to fit the Object[] argument array.
            ipChange2.ipc$dispatch("42778", new Object[]{this, z});
            AppMethodBeat.o(56168);
            return;
        }
        this.NEED_ECODE = z;
        AppMethodBeat.o(56168);
    }

    public boolean isNEED_SESSION() {
        AppMethodBeat.i(56169);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "42765")) {
            // The same unboxing rule as in isNEED_ECODE applies to this dispatch result.
            boolean booleanValue = ((Boolean) ipChange2.ipc$dispatch("42765", new Object[]{this})).booleanValue();
            AppMethodBeat.o(56169);
            return booleanValue;
        }
        boolean z = this.NEED_SESSION;
        AppMethodBeat.o(56169);
        return z;
    }

    public void setNEED_SESSION(boolean z) {
        AppMethodBeat.i(56170);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "42786")) {
            ipChange2.ipc$dispatch("42786", new Object[]{this, z});
            AppMethodBeat.o(56170);
            return;
        }
        this.NEED_SESSION = z;
        AppMethodBeat.o(56170);
    }

    public String getUserId() {
        AppMethodBeat.i(56171);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "42735")) {
            // The dispatch result is cast to String, so any other type returned would throw a
            // ClassCastException; null passes through.
            String str = (String) ipChange2.ipc$dispatch("42735", new Object[]{this});
            AppMethodBeat.o(56171);
            return str;
        }
        String str2 = this.userId;
        AppMethodBeat.o(56171);
        return str2;
    }

    public void setUserId(String str) {
        AppMethodBeat.i(56172);
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "42807")) {
            ipChange2.ipc$dispatch("42807", new Object[]{this, str});
            AppMethodBeat.o(56172);
            return;
        }
        // Overwrites any earlier value; nothing here checks for a null or empty id.
        this.userId = str;
        AppMethodBeat.o(56172);
    }
}
