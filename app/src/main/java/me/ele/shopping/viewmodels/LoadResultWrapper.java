/*
 * Carries the outcome of one page load as a status code plus a single payload, a PageEntry, a
 * PageResponse or an Exception, chosen by which constructor is called. A cached flag is set
 * separately through setCached. toResult turns the wrapper into a LoadResult that keeps only the
 * code and the exception.
 */
package me.ele.shopping.viewmodels;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex.footer.PageEntry;
import me.ele.component.magex.footer.PageResponse;

public class LoadResultWrapper {
    private static transient IpChange $ipChange;
    public PageEntry response;
    public PageResponse data;
    public int code;
    public Exception exception;
    /**
     * Defaults to false until setCached(true) is called, and toResult does not copy it into the
     * LoadResult.
     */
    private boolean cached;

    static {
        ReportUtil.addClassCallTime(1551442387);
    }

    public boolean isCached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8297")) {
            return (Boolean) ipChange.ipc$dispatch("8297", new Object[]{this});
        }
        return cached;
    }

    public void setCached(boolean cached) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8304")) {
            ipChange.ipc$dispatch("8304", new Object[]{this, cached});
            return;
        }
        this.cached = cached;
    }

    /**
     * Each constructor sets code and exactly one payload field, leaving the other two null, so a
     * reader learns which kind of result it holds by checking which field is non-null.
     */
    public LoadResultWrapper(int code, PageEntry response) {
        this.code = code;
        this.response = response;
    }

    public LoadResultWrapper(int code, PageResponse data) {
        this.code = code;
        this.data = data;
    }

    public LoadResultWrapper(int code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public LoadResult toResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8311")) {
            return (LoadResult) ipChange.ipc$dispatch("8311", new Object[]{this});
        }
        // Only code and exception reach the result; for a wrapper built from a PageEntry or a
        // PageResponse, the exception passed on is null.
        LoadResult result = new LoadResult(code);
        result.setException(exception);
        return result;
    }
}
