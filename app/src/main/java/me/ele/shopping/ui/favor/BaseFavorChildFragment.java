/*
 * Defers a child page's data loading until the page is both visible to the user and started.
 * Visibility arrives two ways: setUserVisibleHint, when the hint changes after the view exists,
 * and onStart/onStop, while the hint is true. Either path calls lazyLoad at most once per
 * instance, guarded by dataLoaded, and then calls onVisible or onHidden. Subclasses can override
 * these hooks; the base versions only record the state.
 */
package me.ele.shopping.ui.favor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.ContentLoadingFragment;

public class BaseFavorChildFragment extends ContentLoadingFragment {
    private static transient IpChange $ipChange;
    /**
     * Set right after the first lazyLoad call and never cleared, so lazyLoad runs at most once for
     * this instance.
     */
    private boolean dataLoaded;
    protected String tag = BaseFavorChildFragment.class.getSimpleName();
    /**
     * Previous value given to setUserVisibleHint; only a change from it triggers onVisible or
     * onHidden.
     */
    private boolean lastUserVisibleHint = false;

    private final int STATE_INIT = 0;
    private final int STATE_START = 1;
    private final int STATE_STOP = 2;
    private int state = STATE_INIT;

    static {
        ReportUtil.addClassCallTime(1155354636);
    }

    public void setTag(String tag) {
        // When support reports a replacement for this id, the call is handed to ipc$dispatch and
        // the body below is skipped; the other methods open the same way.
        if (AndroidInstantRuntime.support($ipChange, "38610")) {
            $ipChange.ipc$dispatch("38610", new Object[]{this, tag});
        } else {
            this.tag = tag;
        }
    }

    @Override
    public void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "38599")) {
            $ipChange.ipc$dispatch("38599", new Object[]{this});
            return;
        }
        super.onStart();
        // Catches a hint that turned true before the view existed, which setUserVisibleHint
        // ignored because getView() was null then.
        if (getUserVisibleHint()) {
            if (!dataLoaded) {
                lazyLoad();
                dataLoaded = true;
            }
            onVisible();

        }
    }

    @Override
    public void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "38606")) {
            $ipChange.ipc$dispatch("38606", new Object[]{this});
            return;
        }
        super.onStop();
        // A page whose hint is false gets no onHidden from here.
        if (getUserVisibleHint()) {
            onHidden();
        }


    }

    @Override
    public boolean isPageTrackEnable() {
        if (AndroidInstantRuntime.support($ipChange, "38575")) {
            return (boolean) $ipChange.ipc$dispatch("38575", new Object[]{this});
        } else {
            return false;
        }
    }

    protected void onVisible() {
        if (AndroidInstantRuntime.support($ipChange, "38590")) {
            $ipChange.ipc$dispatch("38590", new Object[]{this});
            return;
        }
        state = STATE_START;
    }

    protected void onHidden() {
        if (AndroidInstantRuntime.support($ipChange, "38589")) {
            $ipChange.ipc$dispatch("38589", new Object[]{this});
            return;
        }
        state = STATE_STOP;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (AndroidInstantRuntime.support($ipChange, "38613")) {
            $ipChange.ipc$dispatch("38613", new Object[]{this, isVisibleToUser});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Reacts only to a real change and only once the view exists; the new hint is stored below
        // either way, so onStart handles the no-view case.
        if (lastUserVisibleHint != isVisibleToUser) {
            if (getView() != null) {
                if (isVisibleToUser) {
                    if (!dataLoaded) {
                        lazyLoad();
                        dataLoaded = true;
                    }

                    onVisible();
                } else {
                    onHidden();
                }
            }
        }
        lastUserVisibleHint = isVisibleToUser;
    }

    protected void onDataRefresh() {
        if (AndroidInstantRuntime.support($ipChange, "38595")) {
            $ipChange.ipc$dispatch("38595", new Object[]{this});
        }
    }

    // Called once, the first time the page becomes visible.
    protected void lazyLoad() {
        if (AndroidInstantRuntime.support($ipChange, "38581")) {
            $ipChange.ipc$dispatch("38581", new Object[]{this});
        }
    }
}
