/*
 * Carries the display state of a page load to the view: a type fixed at construction, a loading
 * flag, header and footer visibility, the page, biz and extras identifiers, the error behind a
 * failure and a click listener. TsfmPagePresenter receives one from PageResult.toPageRequest and
 * hands it to the loading view's updateErrorInfo. Most setters return this so that a description
 * can be built in one chained expression. The loading, header, footer and setAutoLoad setters
 * return void instead. The class does no validation: every setter stores its argument as given,
 * null included.
 */
package me.ele.component.magex.transformer.model;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PageRequest {
    // Hot-patch hook, looked up by name at runtime
    private static transient IpChange $ipChange;
    /**
     * Load states, with non-negative values for idle, loading and success and negative ones for
     * the error, failed and no-data cases.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_ERROR = -1;
    public static final int STATE_FAILED = -2;
    public static final int STATE_NO_DATA = -3;

    /**
     * There is no setter, so this keeps the value given to the constructor for the life of the
     * object.
     */
    private int type;

    private boolean loading;
    /**
     * Header and footer show unless turned off, while auto-load below stays off unless enabled.
     */
    private boolean showHeader = true;
    private boolean showFooter = true;

    private String pageType;
    private String bizType;
    private String bizId;

    /**
     * Holds whatever setError stored; null when no error was given.
     */
    private Exception error;
    /**
     * Only stored and returned here; this class never invokes the listener itself.
     */
    private View.OnClickListener clickListener;

    private boolean autoLoad = false;

    private String extras;

    public PageRequest(int type) {
        this.type = type;
    }

    public void setLoading(boolean loading) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48392")) {
            ipChange.ipc$dispatch("48392", new Object[]{this, loading});
            return;
        }
        this.loading = loading;
    }

    /**
     * A patched return value is cast and then unboxed, so a null from the patch would throw
     * NullPointerException here. The same holds for the other boolean getters and getType.
     */
    public boolean isLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48355")) {
            return (boolean) ipChange.ipc$dispatch("48355", new Object[]{this});
        }
        return loading;
    }

    public Exception getError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48319")) {
            // A patched value of any other type would fail this cast with ClassCastException, as
            // in every reference getter here.
            return (Exception) ipChange.ipc$dispatch("48319", new Object[]{this});
        }
        return error;
    }

    public int getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48329")) {
            return (int) ipChange.ipc$dispatch("48329", new Object[]{this});
        }
        return type;
    }

    /**
     * Returns this so calls chain, for example new
     * PageRequest(STATE_ERROR).setBizId(id).setError(e) builds a full error description in one
     * expression.
     */
    public PageRequest setBizId(String bizId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48432")) {
            return (PageRequest) ipChange.ipc$dispatch("48432", new Object[]{this, bizId});
        }
        this.bizId = bizId;
        return this;
    }

    public PageRequest setBizType(String bizType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48427")) {
            return (PageRequest) ipChange.ipc$dispatch("48427", new Object[]{this, bizType});
        }
        this.bizType = bizType;
        return this;
    }

    public PageRequest setPageType(String pageType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48284")) {
            return (PageRequest) ipChange.ipc$dispatch("48284", new Object[]{this, pageType});
        }
        this.pageType = pageType;
        return this;
    }

    /**
     * Writes the same field as setAutoLoad; this form returns this for chaining, while the other
     * returns nothing.
     */
    public PageRequest withAutoLoad(boolean autoLoad) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48420")) {
            return (PageRequest) ipChange.ipc$dispatch("48420", new Object[]{this, autoLoad});
        }
        this.autoLoad = autoLoad;
        return this;
    }

    /**
     * Extras is kept as one opaque string; nothing in this class parses or splits it.
     */
    public PageRequest setExtras(String extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48387")) {
            return (PageRequest) ipChange.ipc$dispatch("48387", new Object[]{this, extras});
        }
        this.extras = extras;
        return this;
    }

    public PageRequest setClickListener(View.OnClickListener clickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48292")) {
            return (PageRequest) ipChange.ipc$dispatch("48292", new Object[]{this, clickListener});
        }
        this.clickListener = clickListener;
        return this;
    }

    public PageRequest setError(Exception error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48301")) {
            return (PageRequest) ipChange.ipc$dispatch("48301", new Object[]{this, error});
        }
        this.error = error;
        return this;
    }

    /**
     * Returns whatever setPageType last stored, or null if it was never called; getBizId and
     * getBizType below behave the same for their fields.
     */
    public String getPageType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48311")) {
            return (String) ipChange.ipc$dispatch("48311", new Object[]{this});
        }
        return this.pageType;
    }

    public String getBizId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48342")) {
            return (String) ipChange.ipc$dispatch("48342", new Object[]{this});
        }
        return this.bizId;
    }

    public String getBizType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48336")) {
            return (String) ipChange.ipc$dispatch("48336", new Object[]{this});
        }
        return this.bizType;
    }

    public View.OnClickListener getClickListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48322")) {
            return (View.OnClickListener) ipChange.ipc$dispatch("48322", new Object[]{this});
        }
        return clickListener;
    }

    /**
     * True by default because the field starts true; it only changes through setShowHeader.
     */
    public boolean isShowHeader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48376")) {
            return (boolean) ipChange.ipc$dispatch("48376", new Object[]{this});
        }
        return showHeader;
    }

    public boolean isShowFooter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48368")) {
            return (boolean) ipChange.ipc$dispatch("48368", new Object[]{this});
        }
        return showFooter;
    }

    /**
     * False by default; both withAutoLoad and setAutoLoad write this flag, so the last call of
     * either wins.
     */
    public boolean isAutoLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48362")) {
            return (boolean) ipChange.ipc$dispatch("48362", new Object[]{this});
        }
        return autoLoad;
    }

    public String getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48316")) {
            return (String) ipChange.ipc$dispatch("48316", new Object[]{this});
        }
        return extras;
    }

    /**
     * Void, so unlike the biz and page setters it cannot sit inside a chain and needs its own
     * statement.
     */
    public void setShowHeader(boolean showHeader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48413")) {
            ipChange.ipc$dispatch("48413", new Object[]{this, showHeader});
            return;
        }
        this.showHeader = showHeader;
    }

    public void setShowFooter(boolean showFooter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48406")) {
            ipChange.ipc$dispatch("48406", new Object[]{this, showFooter});
            return;
        }
        this.showFooter = showFooter;
    }

    public void setAutoLoad(boolean autoLoad) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48397")) {
            ipChange.ipc$dispatch("48397", new Object[]{this, autoLoad});
            return;
        }
        this.autoLoad = autoLoad;
    }
}
