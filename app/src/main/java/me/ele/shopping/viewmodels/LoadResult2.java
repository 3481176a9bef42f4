/*
 * Describes a load's state for the list consumer: an integer status using the constants below, an
 * optional JSON body and exception set through public fields or setException, and a has-more flag
 * for paging.
 */
package me.ele.shopping.viewmodels;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LoadResult2 {

    private static transient IpChange $ipChange;
    public static final int STATUS_ERROR = -2;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_LOADING = 2;

    public JSONObject json;
    public Exception exception;
    public int status;
    /**
     * False until setHasMore is called; nothing else here sets it.
     */
    private boolean hasMore;

    public void setHasMore(boolean hasMore) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49931")) {
            // The boolean is autoboxed into the argument array before dispatch.
            change.ipc$dispatch("49931", new Object[]{this, hasMore});
            return;
        }
        this.hasMore = hasMore;
    }

    public boolean getHasMore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49928")) {
            return ((Boolean) change.ipc$dispatch("49928", new Object[]{this})).booleanValue();
        }
        return hasMore;
    }

    /**
     * Only the status is set; json, exception and hasMore keep their defaults of null, null and
     * false.
     */
    public LoadResult2(int status) {
        this.status = status;
    }

    public void setException(Exception exception) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49929")) {
            change.ipc$dispatch("49929", new Object[]{this, exception});
            return;
        }
        this.exception = exception;
    }

}
