/*
 * Loading view for the search result page that inflates a FrameLayout from the
 * sc_view_xsearch_loading layout. It returns that same FrameLayout both when the framework creates
 * the view and when it later asks for the current one. The container field is set only inside
 * createContainer, so getView and getContainer return null until createView has run. The init,
 * visibility and state methods only forward to an instant-runtime replacement when one is
 * supported; otherwise they leave the inflated view exactly as the layout defines it.
 */
package me.ele.search.xsearch.widgets.loading;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingView;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.design.loading.AlscLoadingView;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingPresenter;

public class SrpPageLoadingView extends AbsView<FrameLayout, IBaseSrpPageLoadingPresenter> implements IBaseSrpPageLoadingView {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2103567951);
        ReportUtil.addClassCallTime(1057982509);
    }

    /**
     * Factory that builds a new, not yet inflated loading view; createView must still be called on
     * the result before it has a container.
     */
    public static final Creator<Void, SrpPageLoadingView> CREATOR = new Creator<Void, SrpPageLoadingView>() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1400796670);
            ReportUtil.addClassCallTime(-833023877);
        }

        @NonNull
        @Override
        public SrpPageLoadingView create(Void arg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29426")) {
                return (SrpPageLoadingView) change.ipc$dispatch("29426", new Object[]{this, arg});
            }
            return new SrpPageLoadingView();
        }
    };
    private AlscLoadingView loadingView;
    /**
     * Root of the inflated layout; it stays null until createContainer runs and is replaced if
     * that method is called again.
     */
    private FrameLayout container;

    /**
     * Delegates to createContainer, which both inflates and stores the root, so the view created
     * here and the one returned by getView are the same object.
     */
    @Override
    public FrameLayout createView(Context context, @Nullable ViewGroup parent) {
        return createContainer(context, parent);
    }

    @Override
    public FrameLayout getView() {
        return getContainer();
    }

    public FrameLayout createContainer(Context context, @Nullable ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29337")) {
            return (FrameLayout) change.ipc$dispatch("29337", new Object[]{this, context, parent});
        }
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // view to the parent, so attaching it is left to the caller; a null parent drops the
        // root's XML layout params.
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.sc_view_xsearch_loading, parent, false);
        return container;
    }

    public FrameLayout getContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29348")) {
            return (FrameLayout) change.ipc$dispatch("29348", new Object[]{this});
        }
        return container;
    }

    /**
     * Without a dispatched replacement, this method makes no change to the view; the same holds
     * for setVisibility and the four state transitions below.
     */
    @Override
    public void init(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29351")) {
            change.ipc$dispatch("29351", new Object[]{this, activity});
        }
    }

    @Override
    public void setVisibility(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29361")) {
            change.ipc$dispatch("29361", new Object[]{this, visible});
        }
    }

    @Override
    public void toError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29371")) {
            change.ipc$dispatch("29371", new Object[]{this});
        }
    }

    @Override
    public void toLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29379")) {
            change.ipc$dispatch("29379", new Object[]{this});
        }
    }

    @Override
    public void toNoMore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29394")) {
            change.ipc$dispatch("29394", new Object[]{this});
        }
    }

    @Override
    public void toWaiting() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29402")) {
            change.ipc$dispatch("29402", new Object[]{this});
        }
    }

}
