/*
 * Holds the fields of one MTOP request object, implementing IMTOPDataObject and Serializable so it
 * can be handed to the mtopsdk layer and serialized. Every accessor follows the same two-step
 * path: it first asks AndroidInstantRuntime whether the shared static $ipChange handler supports
 * the method's string key, and if so returns whatever ipc$dispatch yields. Only when the handler
 * declines does the method read or write its own field. The class keeps no checks between fields,
 * so callers can set them in any order.
 */
package me.ele.alsccarts;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryBagRequest implements Serializable, IMTOPDataObject {
    /**
     * Static, so one handler is shared by all instances; being static it is also never part of an
     * instance's serialized form.
     */
    private static transient IpChange $ipChange;
    /**
     * Both flags start true here, whereas the count request starts both at false.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String params;
    private int extStatus;
    private String feature;
    private String exParams;
    private String cartFrom;
    /**
     * The API name and version are per-instance defaults that a setter may replace before the
     * request is sent.
     */
    private String API_NAME = "mtop.trade.query.bag.alsc";
    private String VERSION = "5.0";

    private boolean isPage;
    private int netType;

    static {
        // Runs once when the class is loaded, registering it with ReportUtil three times.
        ReportUtil.addClassCallTime(84967112);
        ReportUtil.addClassCallTime(-350052935);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getAPI_NAME() {
		IpChange change = $ipChange;
		// Each accessor passes one string key to both support and ipc$dispatch, so the check and
		// the redirected call always name the same method.
		if (AndroidInstantRuntime.support(change, "10396")) {
			// The argument array always carries this first, followed by any setter argument, and
			// the result is cast to the getter's declared type.
			return (String) change.ipc$dispatch("10396", new Object[]{this});
		}

        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10437")) {
			change.ipc$dispatch("10437", new Object[]{this, API_NAME});
			// Returning here keeps the local assignment from also running once the handler has
			// taken the call.
			return;
		}

        this.API_NAME = API_NAME;
    }

    public boolean isNEED_ECODE() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10435")) {
			// The cast to Boolean is unboxed to boolean, so a null dispatch result would throw
			// NullPointerException.
			return (Boolean) change.ipc$dispatch("10435", new Object[]{this});
		}

        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10456")) {
			change.ipc$dispatch("10456", new Object[]{this, NEED_ECODE});
			return;
		}

        this.NEED_ECODE = NEED_ECODE;
    }

    public String getVERSION() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10431")) {
			return (String) change.ipc$dispatch("10431", new Object[]{this});
		}

        return VERSION;
    }

    public void setVERSION(String VERSION) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10466")) {
			change.ipc$dispatch("10466", new Object[]{this, VERSION});
			return;
		}

        this.VERSION = VERSION;
    }

    /**
     * isPage uses a set/get pair named setIsPage and getIsPage rather than an is-prefixed getter.
     */
    public void setIsPage(boolean isPage) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10452")) {
			change.ipc$dispatch("10452", new Object[]{this, isPage});
			return;
		}

        this.isPage = isPage;
    }

    public boolean getIsPage() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10421")) {
			return (Boolean) change.ipc$dispatch("10421", new Object[]{this});
		}

        return isPage;
    }

    public void setNetType(int netType) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10462")) {
			change.ipc$dispatch("10462", new Object[]{this, netType});
			return;
		}

        this.netType = netType;
    }

    public int getNetType() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10426")) {
			// Casts to Integer and unboxes to int; a zero from the handler is returned as is, and
			// a null would throw.
			return (Integer) change.ipc$dispatch("10426", new Object[]{this});
		}

        return netType;
    }

    public void setExtStatus(int extStatus) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10445")) {
			change.ipc$dispatch("10445", new Object[]{this, extStatus});
			return;
		}

        this.extStatus = extStatus;
    }

    public int getExtStatus() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10415")) {
			return (Integer) change.ipc$dispatch("10415", new Object[]{this});
		}

        return extStatus;
    }

    public void setExParams(String exParams) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10442")) {
			change.ipc$dispatch("10442", new Object[]{this, exParams});
			return;
		}

        this.exParams = exParams;
    }

    public String getExParams() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10410")) {
			return (String) change.ipc$dispatch("10410", new Object[]{this});
		}

        return exParams;
    }

    /**
     * params, feature, exParams and cartFrom are plain strings with no default, so they stay null
     * until set.
     */
    public String getParams() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10430")) {
			return (String) change.ipc$dispatch("10430", new Object[]{this});
		}

        return params;
    }

    public void setParams(String params) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10464")) {
			change.ipc$dispatch("10464", new Object[]{this, params});
			return;
		}

        this.params = params;
    }

    public void setFeature(String feature) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10447")) {
			change.ipc$dispatch("10447", new Object[]{this, feature});
			return;
		}

        this.feature = feature;
    }

    public String getFeature() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10419")) {
			return (String) change.ipc$dispatch("10419", new Object[]{this});
		}

        return feature;
    }

    public void setCartFrom(String cartFrom) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10439")) {
			change.ipc$dispatch("10439", new Object[]{this, cartFrom});
			return;
		}

        this.cartFrom = cartFrom;
    }

    public String getCartFrom() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "10405")) {
			return (String) change.ipc$dispatch("10405", new Object[]{this});
		}

        return cartFrom;
    }
}
