/*
 * Wraps an API response as a status code with either a JSON body or an exception, and converts it
 * to a LoadResult2 for consumers of load state. Negative codes mark failures, 0 empty, 1 success
 * and 2 loading.
 */
package me.ele.shopping.viewmodels;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ApiResult {

    private static transient IpChange $ipChange;
    public static final int STATUS_SERVER_ERROR = -3;
    public static final int STATUS_NETWORK_ERROR = -4;
    public static final int STATUS_TIMEOUT = -2;
    public static final int STATUS_CANCELLED = -1;
    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_LOADING = 2;

    public JSONObject json;

    public Exception error;

    public int code;

    /**
     * The error stays null here; setError can attach one afterwards.
     */
    public ApiResult(int code, JSONObject json) {
        this.code = code;
        this.json = json;
    }

    public ApiResult(int code, Exception ex) {
        this.error = ex;
        this.code = code;
    }


    public void setError(Exception error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49934")) {
            change.ipc$dispatch("49934", new Object[]{this, error});
            return;
        }
        this.error = error;
    }

    public LoadResult2 toLoadResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49937")) {
            return (LoadResult2) change.ipc$dispatch("49937", new Object[]{this});
        }
        // The code is copied unchanged and json is not carried over, so STATUS_TIMEOUT (-2)
        // arrives as the value LoadResult2 names STATUS_ERROR, and -3 or -4 match no LoadResult2
        // constant.
        LoadResult2 r = new LoadResult2(code);
        r.setException(error);
        return r;
    }
}
