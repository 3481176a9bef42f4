/*
 * Hosts the food channel's toolbar inside a ToolbarContainer. It inflates the sliding toolbar
 * layout, then finds views in the root container by id to do four things: show or hide an error
 * panel and a loading spinner, recolor the status bar and collapsing area from a GradientConfig,
 * and put a selected category into the search bar as its hot word. The error container and error
 * view are looked up once and cached in fields, while the other views are looked up on every call.
 * Every method checks the runtime dispatch hook first and skips its own body when the hook takes
 * the call. addContentView, setContentMode, addFixedView, removeContentView and clearContent have
 * no body beyond that hook.
 */
package me.ele.foodchannel.widgets.toolbar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ToolbarContainer;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EleLoadingView;
import me.ele.foodchannel.mvc.CategoryListener;
import me.ele.foodchannel.theme.GradientConfig;
import me.ele.foodchannel.widgets.ChannelGradientBackgroundV2;
import me.ele.foodchannel.widgets.ChannelStatusBarView;

public class ChannelToolbarLayout extends ToolbarContainer implements CategoryListener, ToolbarContentHost {

    /**
     * Shared by every method: when the runtime reports support for a method's id string, the call
     * and its arguments go to ipc$dispatch instead of the local body.
     */
    private static transient IpChange $ipChange;

    /**
     * Null until the first getErrorContainer call, then cached, so the top margin is applied only
     * once.
     */
    private FrameLayout errorContainer;

    /**
     * Null until getErrorView first finds the view by id, then reused.
     */
    private EleErrorView errorView;

    static {
        // Registers the class with ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(1736093131);
        ReportUtil.addClassCallTime(432947145);
        ReportUtil.addClassCallTime(870829975);
    }

    /**
     * The left flag is handed unchanged to ToolbarContainer.
     */
    public ChannelToolbarLayout(BaseActivity activity, boolean left) {
        super(activity, left);
    }

    @Override
    public ViewGroup getTargetContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4771")) {
            return (ViewGroup) change.ipc$dispatch("4771", new Object[]{this});
        }
        // Each call builds a new, empty FrameLayout bound to the activity and keeps nothing, so
        // two calls give two different containers.
        return new FrameLayout(getActivity());
    }

    @Override
    public ViewGroup createContainer(LayoutInflater inflater) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4822")) {
            return (ViewGroup) change.ipc$dispatch("4822", new Object[]{this, inflater});
        }
        // attachToRoot is false, so the content container only supplies layout params for the
        // inflated root, and attaching it is left to the caller.
        return (ViewGroup) inflater
                .inflate(R.layout.channel_sliding_toolbar_layout_v2, getContentContainer(), false);
    }

    private EleLoadingView getLoadingView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4769")) {
            return (EleLoadingView) change.ipc$dispatch("4769", new Object[]{this});
        }
        // Looked up by id on every call rather than cached, as is the loading layout below.
        return getRootContainer().findViewById(R.id.progress);
    }

    private ViewGroup getLoadingLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4765")) {
            return (ViewGroup) change.ipc$dispatch("4765", new Object[]{this});
        }
        return getRootContainer().findViewById(R.id.progress_layout);
    }

    private FrameLayout getErrorContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4776")) {
            return (FrameLayout) change.ipc$dispatch("4776", new Object[]{this});
        }
        // The first call finds the view and sets its top margin. Later calls return the cached
        // view, so the margin is not recomputed if the bar heights change.
        if (errorContainer == null) {
            errorContainer = getRootContainer().findViewById(R.id.error_container);
            applyStatusBarMargin(errorContainer);
        }
        return errorContainer;
    }

    private EleErrorView getErrorView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4783")) {
            return (EleErrorView) change.ipc$dispatch("4783", new Object[]{this});
        }
        if (errorView == null) {
            errorView = getRootContainer().findViewById(R.id.error_view);
        }
        return errorView;
    }

    private void applyStatusBarMargin(FrameLayout errorContainer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4796")) {
            change.ipc$dispatch("4796", new Object[]{this, errorContainer});
            return;
        }
        // The offset is the status bar height plus the activity's action bar height, e.g. 72 and
        // 168 give a top margin of 240, so the error panel starts below both bars.
        int statusBarHeight = ScreenUtils2.getStatusBarHeight();
        final int topOffset = statusBarHeight + ScreenUtils2.getActionBarHeight(getActivity());

        // The cast assumes the container's parent gives it FrameLayout params; any other params
        // type would throw ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) errorContainer.getLayoutParams();
        layoutParams.topMargin = topOffset;
        // Setting the params back makes the view request a new layout with the changed margin.
        errorContainer.setLayoutParams(layoutParams);
    }

    /**
     * Makes the error panel visible, sets its type from errorCode, disables the negative button
     * and wires the positive button to listener. Calling it again replaces the previous positive
     * listener.
     */
    public void showError(final int errorCode, final View.OnClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4842")) {
            change.ipc$dispatch("4842", new Object[]{this, errorCode, listener});
            return;
        }

        getErrorContainer().setVisibility(View.VISIBLE);
        getErrorView().setErrorType(errorCode);
        getErrorView().setNegativeButtonEnable(false);
        getErrorView().setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1938189208);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange clickChange = $ipChange;
                if (AndroidInstantRuntime.support(clickChange, "4730")) {
                    clickChange.ipc$dispatch("4730", new Object[]{this, v});
                    return;
                }
                // A null listener is allowed, and the click is then ignored.
                if (listener != null) {
                    listener.onClick(v);
                }

            }
        });

    }

    public void hideError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4787")) {
            change.ipc$dispatch("4787", new Object[]{this});
            return;
        }
        // Only hides the container; the error type and listener set by showError stay on the error
        // view.
        getErrorContainer().setVisibility(View.GONE);
    }

    public void showLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4852")) {
            change.ipc$dispatch("4852", new Object[]{this});
            return;
        }
        // The spinner is started before its layout is shown, mirroring hideLoading, which stops it
        // before hiding the layout.
        getLoadingView().start();
        getLoadingLayout().setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4792")) {
            change.ipc$dispatch("4792", new Object[]{this});
            return;
        }
        getLoadingView().stop();
        getLoadingLayout().setVisibility(View.GONE);
    }

    @Override
    public void setTheme(GradientConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4896")) {
            change.ipc$dispatch("4896", new Object[]{this, config});
            return;
        }
        // Status bar first, then the collapsing area; updateBackgroundTheme is not part of this
        // call.
        updateStatusBarTheme2(config);

        updateCollapsingTheme(config);
    }

    public void updateBackgroundTheme(GradientConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4859")) {
            change.ipc$dispatch("4859", new Object[]{this, config});
            return;
        }
        ChannelGradientBackgroundV2 backgroundView = getRootContainer().findViewById(R.id.chl_gradient_background);
        // Here the background view is given itself as container, whereas updateCollapsingTheme
        // passes the collapsing toolbar container.
        backgroundView.setContainer(backgroundView);
        backgroundView.updateStatusBarTheme(config);
    }

    public void updateCollapsingTheme(GradientConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4866")) {
            change.ipc$dispatch("4866", new Object[]{this, config});
            return;
        }
        ChannelGradientBackgroundV2 backgroundView = getRootContainer().findViewById(R.id.chl_gradient_background);
        ViewGroup viewGroup = getRootContainer().findViewById(R.id.collapsingtoolbar_container);
        // The container is set just before the theme update, on the same background view that
        // updateBackgroundTheme uses.
        backgroundView.setContainer(viewGroup);
        backgroundView.updateStatusBarTheme(config);
    }

    public void updateStatusBarTheme2(GradientConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4880")) {
            change.ipc$dispatch("4880", new Object[]{this, config});
            return;
        }
        ChannelStatusBarView statusBarView = getRootContainer().findViewById(R.id.chl_status_bar_view);
        statusBarView.updateStatusBarTheme(config);
    }

    @Override
    public void onCategorySelected(String category) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4840")) {
            change.ipc$dispatch("4840", new Object[]{this, category});
            return;
        }
        // Null or empty categories leave the current hot word unchanged.
        if (!TextUtils.isEmpty(category)) {
            ChannelToolBar searchToolBar = getRootContainer().findViewById(R.id.channel_tool_bar);
            searchToolBar.setHotWord(category);
        }
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params, ChannelSlidingToolbarContent.BottomListener bottomListener) {
        IpChange change = $ipChange;
        // Like the other content-host methods below, this has no local body: unless the dispatch
        // hook takes the call, it returns without effect.
        if (AndroidInstantRuntime.support(change, "4752")) {
            change.ipc$dispatch("4752", new Object[]{this, view, params, bottomListener});
        }
    }

    @Override
    public void setContentMode(int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4809")) {
            change.ipc$dispatch("4809", new Object[]{this, state});
        }
    }

    @Override
    public void addFixedView(View view, ViewGroup.LayoutParams params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4761")) {
            change.ipc$dispatch("4761", new Object[]{this, view, params});
        }
    }

    @Override
    public void removeContentView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4830")) {
            change.ipc$dispatch("4830", new Object[]{this, view});
        }
    }

    @Override
    public void clearContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4833")) {
            change.ipc$dispatch("4833", new Object[]{this});
        }
    }

}
