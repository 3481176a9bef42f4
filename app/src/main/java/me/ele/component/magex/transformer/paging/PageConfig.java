/*
 * Holds what a page's status or error view needs: a type code fixed at construction, an optional
 * exception, title and subtitle, a page type, a retry click listener, and flags for loading,
 * header, footer and whether more data exists. Most setters return this so calls can be chained
 * after the constructor, as PageResult.toPageConfig does with setError. setLoading, setShowHeader,
 * setShowFooter and setHasMore return nothing. There is no validation; each getter returns the
 * stored value, or null or the field default if it was never set.
 */
package me.ele.component.magex.transformer.paging;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PageConfig {
    private static transient IpChange $ipChange;

    /**
     * Negative values name error kinds and the non-negative ones below name page states; the class
     * stores type as given and never compares it with these constants itself.
     */
    public static final int ERROR_UNKNOWN = -1;

    public static final int ERROR_NETWORK = -2;

    public static final int ERROR_EMPTY = -3;

    public static final int STATUS_NORMAL = 0;

    public static final int STATUS_LOADING = 1;

    public static final int STATUS_RETRY = 2;


    /**
     * A free-form string that nothing in this class interprets.
     */
    private String pageType;
    /**
     * Independent of type: a config whose type is STATUS_NORMAL can still report loading.
     */
    private boolean loading;
    /**
     * PageResult.toPageConfig passes the result's exception here, which is null for a result built
     * with a response.
     */
    private Exception error;
    /**
     * Has no setter, so it keeps the constructor's value. PageResult.toPageConfig passes its raw
     * code, so any int can appear, e.g. 1 from PageLoadPresenter's failWithMessage.
     */
    private int type;
    /**
     * Header and footer are shown unless turned off, while hasMore starts false.
     */
    private boolean showHeader = true;
    /**
     * Stored for whatever view reads it; this class never invokes it.
     */
    private View.OnClickListener retryListener;

    private String title;
    private String subtitle;

    private boolean showFooter = true;
    private boolean hasMore = false;
    private String summary;

    static {
        ReportUtil.addClassCallTime(-2084960947);
    }

    /**
     * The only place type is assigned.
     */
    public PageConfig(int type) {
        this.type = type;
    }

    public void setLoading(boolean loading) {
        if (AndroidInstantRuntime.support($ipChange, "48470")) {
            $ipChange.ipc$dispatch("48470", new Object[]{this, loading});
            return;
        }
        this.loading = loading;
    }

    public boolean isLoading() {
        if (AndroidInstantRuntime.support($ipChange, "48440")) {
            return (boolean) $ipChange.ipc$dispatch("48440", new Object[]{this});
        }
        return loading;
    }

    public Exception getError() {
        if (AndroidInstantRuntime.support($ipChange, "48378")) {
            return (Exception) $ipChange.ipc$dispatch("48378", new Object[]{this});
        }
        return error;
    }

    public int getType() {
        if (AndroidInstantRuntime.support($ipChange, "48404")) {
            return (int) $ipChange.ipc$dispatch("48404", new Object[]{this});
        }
        return type;
    }

    /**
     * setTitle and setSubtitle store strings as given; null is accepted and returned later by the
     * getters.
     */
    public PageConfig setTitle(String title) {
        if (AndroidInstantRuntime.support($ipChange, "48508")) {
            return (PageConfig) $ipChange.ipc$dispatch("48508", new Object[]{this, title});
        }
        this.title = title;
        return this;
    }

    public PageConfig setSubtitle(String subtitle) {
        if (AndroidInstantRuntime.support($ipChange, "48504")) {
            return (PageConfig) $ipChange.ipc$dispatch("48504", new Object[]{this, subtitle});
        }
        this.subtitle = subtitle;
        return this;
    }


    public PageConfig setPageType(String pageType) {
        if (AndroidInstantRuntime.support($ipChange, "48340")) {
            return (PageConfig) $ipChange.ipc$dispatch("48340", new Object[]{this, pageType});
        }
        this.pageType = pageType;
        return this;
    }

    /**
     * Writes the same field as setHasMore; this form returns this for chaining.
     */
    public PageConfig withHasMore(boolean hasMore) {
        if (AndroidInstantRuntime.support($ipChange, "48497")) {
            return (PageConfig) $ipChange.ipc$dispatch("48497", new Object[]{this, hasMore});
        }
        this.hasMore = hasMore;
        return this;
    }

    public PageConfig setSummary(String summary) {
        if (AndroidInstantRuntime.support($ipChange, "48463")) {
            return (PageConfig) $ipChange.ipc$dispatch("48463", new Object[]{this, summary});
        }
        this.summary = summary;
        return this;
    }

    public PageConfig setRetryListener(View.OnClickListener retryListener) {
        if (AndroidInstantRuntime.support($ipChange, "48350")) {
            return (PageConfig) $ipChange.ipc$dispatch("48350", new Object[]{this, retryListener});
        }
        this.retryListener = retryListener;
        return this;
    }

    /**
     * Passing null clears a previously set error.
     */
    public PageConfig setError(Exception error) {
        if (AndroidInstantRuntime.support($ipChange, "48358")) {
            return (PageConfig) $ipChange.ipc$dispatch("48358", new Object[]{this, error});
        }
        this.error = error;
        return this;
    }

    public String getPageType() {
        if (AndroidInstantRuntime.support($ipChange, "48366")) {
            return (String) $ipChange.ipc$dispatch("48366", new Object[]{this});
        }
        return pageType;
    }

    public String getTitle() {
        if (AndroidInstantRuntime.support($ipChange, "48432")) {
            return (String) $ipChange.ipc$dispatch("48432", new Object[]{this});
        }
        return title;
    }

    public String getSubtitle() {
        if (AndroidInstantRuntime.support($ipChange, "48421")) {
            return (String) $ipChange.ipc$dispatch("48421", new Object[]{this});
        }
        return subtitle;
    }

    public View.OnClickListener getRetryListener() {
        if (AndroidInstantRuntime.support($ipChange, "48396")) {
            return (View.OnClickListener) $ipChange.ipc$dispatch("48396", new Object[]{this});
        }
        return retryListener;
    }

    public boolean isShowHeader() {
        if (AndroidInstantRuntime.support($ipChange, "48459")) {
            return (boolean) $ipChange.ipc$dispatch("48459", new Object[]{this});
        }
        return showHeader;
    }

    public boolean isShowFooter() {
        if (AndroidInstantRuntime.support($ipChange, "48453")) {
            return (boolean) $ipChange.ipc$dispatch("48453", new Object[]{this});
        }
        return showFooter;
    }

    public boolean isHasMore() {
        if (AndroidInstantRuntime.support($ipChange, "48445")) {
            return (boolean) $ipChange.ipc$dispatch("48445", new Object[]{this});
        }
        return hasMore;
    }

    public String getSummary() {
        if (AndroidInstantRuntime.support($ipChange, "48370")) {
            return (String) $ipChange.ipc$dispatch("48370", new Object[]{this});
        }
        return summary;
    }

    /**
     * setShowHeader and setShowFooter have no chaining form, so they must be called as separate
     * statements.
     */
    public void setShowHeader(boolean showHeader) {
        if (AndroidInstantRuntime.support($ipChange, "48490")) {
            $ipChange.ipc$dispatch("48490", new Object[]{this, showHeader});
            return;
        }
        this.showHeader = showHeader;
    }

    public void setShowFooter(boolean showFooter) {
        if (AndroidInstantRuntime.support($ipChange, "48481")) {
            $ipChange.ipc$dispatch("48481", new Object[]{this, showFooter});
            return;
        }
        this.showFooter = showFooter;
    }

    /**
     * Non-chaining counterpart of withHasMore; both write hasMore, so the last call made wins.
     */
    public void setHasMore(boolean hasMore) {
        if (AndroidInstantRuntime.support($ipChange, "48476")) {
            $ipChange.ipc$dispatch("48476", new Object[]{this, hasMore});
            return;
        }
        this.hasMore = hasMore;
    }
}
