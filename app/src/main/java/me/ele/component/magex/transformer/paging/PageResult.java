/*
 * Holds the outcome of a page load as a status code plus either a response or an exception, and
 * converts it into a PageConfig.
 */
package me.ele.component.magex.transformer.paging;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex.footer.PageResponse;

public class PageResult {
    private static transient IpChange $ipChange;

    /**
     * 错误码，0 代表正常，其他表示异常
     */
    public int code;

    /**
     * 异常信息
     */
    public Exception error;

    /**
     * 返回值
     */
    public PageResponse response;

    static {
        ReportUtil.addClassCallTime(1617099132);
    }

    /**
     * Response constructor; error stays null.
     */
    public PageResult(int code, PageResponse response) {
        this.code = code;
        this.response = response;
    }

    /**
     * Failure constructor; response stays null.
     */
    public PageResult(int code, Exception cause) {
        this.code = code;
        this.error = cause;
    }


    public PageConfig toPageConfig() {
        // If the runtime reports support for this id, the PageConfig comes from $ipChange instead
        // of the code below.
        if (AndroidInstantRuntime.support($ipChange, "48345")) {
            return (PageConfig) $ipChange.ipc$dispatch("48345", new Object[]{this});
        }
        // Only code and error are carried over; the response is not.
        return new PageConfig(code).setError(error);
    }
}
