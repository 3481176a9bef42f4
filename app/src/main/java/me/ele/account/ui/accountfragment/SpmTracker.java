/*
 * Collects analytics data for one view through chainable setters: a page name, four spm segments
 * and a string parameter map. It then reports that data through UTTrackerUtil as an exposure tag,
 * a click or a custom event. Each report picks one of two SpmProvider objects via getTracker, and
 * both read the spm fields from the enclosing instance only when asked, so they reflect later
 * setter calls. Exposures also send an AnalyticsTracker event when a gandalf_id param is present.
 * Every method first checks the $ipChange hook and, if AndroidInstantRuntime supports it, forwards
 * the call to ipc$dispatch instead of running its own body.
 */
package me.ele.account.ui.accountfragment;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewHelper;

public class SpmTracker {
    /**
     * Checked at the start of every method, with a per-method id; when
     * AndroidInstantRuntime.support accepts it, ipc$dispatch produces the result and the method's
     * own body is skipped.
     */
    private static transient IpChange $ipChange;
    private String pageName;
    private String spmA;
    private String spmB;
    private String spmC;
    private String spmD;
    /**
     * Provider with all four segments, returned by getTracker only when spmA and spmB are both
     * non-empty; each getter maps a null field to "" through orEmpty.
     */
    private UTTrackerUtil.SpmProvider fullTracker = new UTTrackerUtil.SpmAbProvider() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1174146211);
        }

        @Override
        public String getSpma() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25864")) {
                return (String) change.ipc$dispatch("25864", new Object[] {this});
            }
            // The outer instance is read at call time, so a setSpmA after getTracker still changes
            // what this getter returns.
            SpmTracker tracker = SpmTracker.this;
            return tracker.orEmpty(tracker.spmA);
        }

        @Override
        public String getSpmb() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25866")) {
                return (String) change.ipc$dispatch("25866", new Object[] {this});
            }
            SpmTracker tracker = SpmTracker.this;
            return tracker.orEmpty(tracker.spmB);
        }

        @Override
        public String getSpmc() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25867")) {
                return (String) change.ipc$dispatch("25867", new Object[] {this});
            }
            SpmTracker tracker = SpmTracker.this;
            return tracker.orEmpty(tracker.spmC);
        }

        @Override
        public String getSpmd() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25869")) {
                return (String) change.ipc$dispatch("25869", new Object[] {this});
            }
            SpmTracker tracker = SpmTracker.this;
            return tracker.orEmpty(tracker.spmD);
        }
    };
    /**
     * Fallback provider that exposes only segments c and d, used when spmA or spmB is null or
     * empty.
     */
    private UTTrackerUtil.SpmProvider minimalTracker = new UTTrackerUtil.SpmProvider() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1174146210);
            ReportUtil.addClassCallTime(974942724);
        }

        @Override
        public String getSpmc() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25875")) {
                return (String) change.ipc$dispatch("25875", new Object[] {this});
            }
            SpmTracker tracker = SpmTracker.this;
            return tracker.orEmpty(tracker.spmC);
        }

        @Override
        public String getSpmd() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25881")) {
                return (String) change.ipc$dispatch("25881", new Object[] {this});
            }
            SpmTracker tracker = SpmTracker.this;
            return tracker.orEmpty(tracker.spmD);
        }
    };
    /**
     * Extra report parameters; getParams hands out this same map, so changes made by callers and
     * the "spm" entry added by trackEvent stay on the tracker.
     */
    private HashMap<String, String> params = new HashMap();

    static {
        ReportUtil.addClassCallTime(-1462672688);
    }

    /**
     * Static factory, equivalent to the public no-argument constructor.
     */
    public static SpmTracker create() {
        
IpChange $ipChange = SpmTracker.$ipChange;
return AndroidInstantRuntime.support($ipChange, "25810") ? (SpmTracker)$ipChange.ipc$dispatch("25810", new Object[0]) : new SpmTracker();
}

    public SpmTracker addParam(String key, String value) {
        
IpChange $ipChange = SpmTracker.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25776")) {
return (SpmTracker)$ipChange.ipc$dispatch("25776", new Object[] {this,
        key, value});
}
// A null key is silently ignored, while a null value is stored as is; an existing key is
// overwritten.
if (key != null) {
this.params.put(key, value);
}
return this;
}

    public SpmTracker removeParam(String key) {
        
IpChange $ipChange = SpmTracker.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25816")) {
return (SpmTracker)$ipChange.ipc$dispatch("25816", new Object[] {this,
        key});
}
// Removing an absent or null key leaves the map unchanged.
this.params.remove(key);
return this;
}

    /**
     * Stored as an ordinary param under "gandalf_id", which sendExposure later reads, strips and
     * parses as an int.
     */
    public SpmTracker setGandalfId(String gandalfId) {
        
IpChange $ipChange = SpmTracker.$ipChange;
return AndroidInstantRuntime.support($ipChange, "25855") ? (SpmTracker)$ipChange.ipc$dispatch("25855", new Object[] {this, gandalfId})
: addParam("gandalf_id", gandalfId);
}

    public SpmTracker setSpmA(String spmA) {
        
IpChange $ipChange = SpmTracker.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25840")) {
return (SpmTracker)$ipChange.ipc$dispatch("25840", new Object[] {this, spmA});
}
this.spmA = spmA;
return this;
}

    public SpmTracker setSpmB(String spmB) {
        
IpChange $ipChange = SpmTracker.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25845")) {
return (SpmTracker)$ipChange.ipc$dispatch("25845", new Object[] {this, spmB});
}
this.spmB = spmB;
return this;
}

    public SpmTracker setSpmC(String spmC) {
        
IpChange $ipChange = SpmTracker.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25851")) {
return (SpmTracker)$ipChange.ipc$dispatch("25851", new Object[] {this, spmC});
}
this.spmC = spmC;
return this;
}

    public SpmTracker setSpmD(String spmD) {
        
IpChange $ipChange = SpmTracker.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25854")) {
return (SpmTracker)$ipChange.ipc$dispatch("25854", new Object[] {this, spmD});
}
this.spmD = spmD;
return this;
}

    public SpmTracker setPageName(String pageName) {
        
IpChange $ipChange = SpmTracker.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25835")) {
return (SpmTracker)$ipChange.ipc$dispatch("25835", new Object[] {this,
        pageName});
}
this.pageName = pageName;
return this;
}

    public String getPageName() {
        
IpChange $ipChange = SpmTracker.$ipChange;
return AndroidInstantRuntime.support($ipChange, "25780") ? (String)$ipChange.ipc$dispatch("25780", new Object[] {this}) :
pageName;
}

    // The full provider is used only when both spm a and spm b are set.
    public UTTrackerUtil.SpmProvider getTracker() {
        
IpChange $ipChange = SpmTracker.$ipChange;
// The choice between providers is made at call time, for example spmA "a1" with spmB "" yields
// minimalTracker, and later setting spmB does not switch an already returned provider.
return AndroidInstantRuntime.support($ipChange, "25791") ? (UTTrackerUtil.SpmProvider)$ipChange.ipc$dispatch("25791", new Object[] {this}) : !TextUtils.isEmpty(this.spmA) && !TextUtils.isEmpty(this.spmB) ? this.fullTracker : this.minimalTracker;
}

    public HashMap<String, String> getParams() {
        
IpChange $ipChange = SpmTracker.$ipChange;
// Returns the live map rather than a copy.
return AndroidInstantRuntime.support($ipChange, "25785") ? (HashMap)$ipChange.ipc$dispatch("25785", new Object[] {this}) :
params;
}

    private String orEmpty(String text) {
        
IpChange $ipChange = SpmTracker.$ipChange;
// Only null is replaced; an empty string is returned unchanged.
return AndroidInstantRuntime.support($ipChange, "25800") ? (String)$ipChange.ipc$dispatch("25800", new Object[] {this, text}) :
text == null ? "" : text;
}

    public static void trackExposure(View view, SpmTracker tracker) {
        
IpChange $ipChange = SpmTracker.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25824")) {
$ipChange.ipc$dispatch("25824", new Object[] {view,
        tracker});
return;
} if (tracker != null) {
            tracker.sendExposure(view);
        }

    }

    public static void trackClick(View view, SpmTracker tracker) {
        
IpChange $ipChange = SpmTracker.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25857")) {
$ipChange.ipc$dispatch("25857", new Object[] {view,
        tracker});
return;
} if (tracker != null) {
            tracker.sendClick(view);
        }

    }

    public void sendExposure(View view) {
        
IpChange $ipChange = SpmTracker.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25828")) {
$ipChange.ipc$dispatch("25828", new Object[] {this,
        view});
return;
} if (this.params != null && !TextUtils.isEmpty(this.params.get("gandalf_id"))) {
            // Report the gandalf event with all params except the id itself.
            HashMap<String, Object> params = new HashMap<>();
            // The copy keeps the stored map intact, so gandalf_id is still present for the
            // exposure tag and later calls.
            params.putAll(this.params);
            params.remove("gandalf_id");
            AnalyticsTracker.trackEvent(ViewHelper.getActivity(view), Integer.valueOf(this.params.get("gandalf_id")).intValue(), params);
        }

        // Runs whether or not the gandalf event was sent, passing the full param map including
        // gandalf_id.
        UTTrackerUtil.setExpoTag(view, this.getPageName(), this.getParams(), this.getTracker());

    }

    public void sendClick(View view) {
        
IpChange $ipChange = SpmTracker.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25859")) {
$ipChange.ipc$dispatch("25859", new Object[] {this,
        view});
return;
}
// Clicks never send the gandalf event; they pass page name, params and the provider chosen at this
// moment.
UTTrackerUtil.trackClick(view, this.getPageName(), this.getParams(), this.getTracker());
    }

    public void trackEvent() {
        
IpChange $ipChange = SpmTracker.$ipChange;
if (AndroidInstantRuntime.support($ipChange, "25860")) {
$ipChange.ipc$dispatch("25860", new Object[] {this});
return;
}
// The computed spm string is written into the shared params map before reporting, so it persists
// and is included in any later exposure or click from this tracker.
this.params.put("spm", UTTrackerUtil.getSpm(this.getTracker()));
        UTTrackerUtil.trackEvent(this.getPageName(), this.getParams());
    }
}
