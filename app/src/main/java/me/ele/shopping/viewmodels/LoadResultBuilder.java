/*
 * Collects a status code with either an Exception or a JSONObject, depending on the constructor,
 * and builds a LoadResult from them. Its STATUS_ constants form a separate scale from
 * LoadResult's.
 */
package me.ele.shopping.viewmodels;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoadResultBuilder {
    private static transient IpChange $ipChange;
    /**
     * The codes are not translated by build: for example STATUS_FULL (2) yields a LoadResult whose
     * statusCode equals LoadResult.STATUS_CACHED (2), and STATUS_PARTIAL (1) equals
     * LoadResult.STATUS_LOADING.
     */
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_TIMEOUT_ERROR = -2;
    public static final int STATUS_ABORTED = -3;
    public static final int STATUS_INVALID = -4;
    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_PARTIAL = 1;
    public static final int STATUS_FULL = 2;
    public JSONObject json;
    public Exception exception;
    public int statusCode;

    static {
        ReportUtil.addClassCallTime(-1793105586);
    }

    public LoadResultBuilder(int status, Exception e) {
        this.exception = e;
        this.statusCode = status;
    }

    public LoadResultBuilder(int status, JSONObject json) {
        this.statusCode = status;
        this.json = json;
    }

    public void setException(Exception exception) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8315")) {
            ipChange.ipc$dispatch("8315", new Object[]{this, exception});
            return;
        }
        this.exception = exception;
    }

    public LoadResult build() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8322")) {
            return (LoadResult) ipChange.ipc$dispatch("8322", new Object[]{this});
        }
        // The json field is not passed on; the result carries only statusCode and exception, with
        // loaded left false.
        LoadResult result = new LoadResult(statusCode);
        result.setException(exception);
        return result;
    }
}
