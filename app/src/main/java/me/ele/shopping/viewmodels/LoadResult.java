/*
 * Status record for a load: an int statusCode compared against the STATUS_ constants, an optional
 * Exception, a JSONObject slot and a loaded flag. The constructor sets only the status; the
 * exception and loaded flag are filled through setters afterwards.
 */
package me.ele.shopping.viewmodels;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoadResult {
    private static transient IpChange $ipChange;
    /**
     * Negative codes mark failures (-1 error, -2 timeout), 0 is success, and positive codes mean 1
     * loading and 2 cached.
     */
    public static final int STATUS_TIMEOUT = -2;
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_CACHED = 2;
    public JSONObject json;
    public Exception exception;
    public int statusCode;
    /**
     * Starts false and is separate from statusCode; a STATUS_SUCCESS result is not marked loaded
     * unless setLoaded(true) is called.
     */
    private boolean loaded;

    static {
        ReportUtil.addClassCallTime(-1873178324);
    }

    public void setLoaded(boolean loaded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8293")) {
            ipChange.ipc$dispatch("8293", new Object[]{this, loaded});
            return;
        }
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8284")) {
            return (Boolean) ipChange.ipc$dispatch("8284", new Object[]{this});
        }
        return this.loaded;
    }

    public LoadResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setException(Exception exception) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8289")) {
            ipChange.ipc$dispatch("8289", new Object[]{this, exception});
            return;
        }
        this.exception = exception;
    }
}
