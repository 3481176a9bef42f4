/*
 * Holds the API name, version and two flags for an MTOP count request, with both flags starting
 * false. Each getter and setter first offers its call to the shared static $ipChange handler
 * through AndroidInstantRuntime and touches its own field only when the handler declines.
 */
package me.ele.alsccarts;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryCountRequest implements Serializable, IMTOPDataObject {
    private static transient IpChange $ipChange;

    /**
     * Unlike the bag request, no setters are defined for the API name and version, so they keep
     * these values.
     */
    private String API_NAME = "mtop.trade.queryCount.bag.alsc";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    static {
        ReportUtil.addClassCallTime(1447849889);
        ReportUtil.addClassCallTime(-350052935);
        ReportUtil.addClassCallTime(1028243835);
    }

    public QueryCountRequest() {
    }

    public boolean isNEED_ECODE() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10368")) {
			// Unboxes the dispatched Boolean; a null result would throw NullPointerException.
			return (Boolean) change.ipc$dispatch("10368", new Object[]{this});
		}

        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10376")) {
			change.ipc$dispatch("10376", new Object[]{this, NEED_ECODE});
			// Returning here means the handler's call replaces the field write rather than adding
			// to it.
			return;
		}

        this.NEED_ECODE = NEED_ECODE;
    }

	public boolean isNEED_SESSION() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10374")) {
			return (Boolean) change.ipc$dispatch("10374", new Object[]{this});
		}

		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean NEED_SESSION) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10382")) {
			change.ipc$dispatch("10382", new Object[]{this, NEED_SESSION});
			return;
		}

		this.NEED_SESSION = NEED_SESSION;
	}
}
