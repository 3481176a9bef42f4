/*
 * Hosts a global navigation toolbar inside a FrameLayout it builds itself. It forwards the web
 * view's scroll offset to the toolbar manager and sends back-button clicks to the activity's back
 * handling. It also moves the rest of the page to match toolbar visibility. bindToolbar has to run
 * before onCreate and onCreateView, because both read toolbarManager; without it onCreateView
 * returns a blank View. navBarVisible is shared by updateVisibility, applyVisibility and the
 * layout listener, which re-applies the last state each time the container is laid out. Margins go
 * to the children of the container's grandparent, found by findContentView, except the child that
 * holds the container.
 */
package me.ele.pha.shell.gnb;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.IFragmentHost;

import me.ele.globalnavibar.toolbar.GNBToolbar;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;
import me.ele.log.LogUtil2;
import me.ele.pha.ui.AlscBasePhaActivity;
import me.ele.pha.webview.PHAWVUCWebView;

public class ElePhaTabHeaderFragment extends Fragment {

    public static final String TAG = "ElePhaTabHeaderFragment";

    public static final String TAG_GNB_FRAGMENT = "tag_tab_global_nav_bar_fragment";

    PHAWVUCWebView webView;
    GNBToolbarManager toolbarManager;
    ViewGroup container;
    /**
     * Null means no state has been applied yet, so updateVisibility never skips its first call;
     * applyVisibility treats null like true.
     */
    Boolean navBarVisible = null;
    /**
     * Re-applies the last visibility on every layout of the container, so the margins follow its
     * real height. For example, if the toolbar is hidden and the container grows from 0 to 120 px,
     * the other children get a top margin of 120.
     */
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {

        private static transient IpChange $ipChange;

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "149131")) {
                ipChange.ipc$dispatch("149131",
                        new Object[] {this, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
                return;
            }
            PHASDK.adapter().getLogHandler()
                    .logi(TAG, "IGNBToolbarChannel onToolbarManagerCreated onLayoutChange " + (bottom - top));
            applyVisibility(navBarVisible);
        }
    };

    private static transient IpChange $ipChange;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149073")) {
            ipChange.ipc$dispatch("149073", new Object[] {this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        // True only when the host activity is an IFragmentHost reporting a status bar height above
        // 0. It only reaches the toolbar if bindToolbar already set toolbarManager.
        final boolean isFullScreen =
                activity instanceof IFragmentHost && ((IFragmentHost)activity).getStatusBarHeight() > 0;
        if (toolbarManager != null && toolbarManager.getToolbar() != null) {
            toolbarManager.getToolbar().setShowFakeStatusBar(isFullScreen);
        }
    }

    /**
     * Stores both objects for onCreate and onCreateView, and registers two listeners. Web view
     * scrolls drive the toolbar manager, and toolbar back clicks go to the activity.
     */
    public void bindToolbar(@NonNull final GNBToolbarManager toolbarManager, @NonNull final PHAWVUCWebView webView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149096")) {
            ipChange.ipc$dispatch("149096", new Object[] {this, toolbarManager, webView});
            return;
        }
        this.webView = webView;
        this.toolbarManager = toolbarManager;

        webView.setOnScrollChangedCallback(new PHAWVUCWebView.OnScrollChangedCallback() {

            private static transient IpChange $ipChange;

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "148892")) {
                    ipChange1.ipc$dispatch("148892", new Object[] {this, l, t, oldl, oldt});
                    return;
                }
                // Only the new vertical offset t is forwarded; horizontal and old offsets are
                // ignored.
                toolbarManager.onContentScrollChanged(t);
            }
        });

        toolbarManager.setOnBackClickListener(new GNBToolbar.ItemClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(JSONObject item) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "149157")) {
                    ipChange1.ipc$dispatch("149157", new Object[] {this, item});
                    return;
                }
                // Back clicks do nothing unless the fragment is attached to an
                // AlscBasePhaActivity.
                FragmentActivity activity = getActivity();
                if (activity instanceof AlscBasePhaActivity) {
                    ((AlscBasePhaActivity)activity).handleBackPress();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149088")) {
            return (View)ipChange.ipc$dispatch("149088", new Object[] {this, inflater, container, savedInstanceState});
        }
        // The toolbar view is wrapped in a new full-width, wrap-content FrameLayout. That wrapper
        // becomes this.container, which every later margin calculation measures and walks up from.
        if (toolbarManager != null && toolbarManager.getToolbar() != null) {
            this.container = new FrameLayout(toolbarManager.getToolbar().getContext());
            this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            this.container.addView(toolbarManager.getToolbar(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            this.container.addOnLayoutChangeListener(layoutChangeListener);
            return this.container;
        }
        // Fallback when bindToolbar has not run yet: the warning is logged and an empty View is
        // returned in place of the toolbar.
        Context context = inflater != null ? inflater.getContext() : null;
        LogUtil2.log("PHA", TAG,
                Log.WARN,
                "onCreateView gnbToolbarManager not init, context=" + context
        );
        try {
            return new View(context);
        } catch (Throwable e) {
            LogUtil2.log("PHA", TAG,
                    Log.WARN,
                    "onCreateView new View exception, e=" + e
            );
            // No view at all is returned if even the plain View cannot be created.
            return null;
        }
    }

    /**
     * Skips the work when the requested state equals the last one applied. A null navBarVisible
     * never matches, so the first call always applies.
     */
    public void updateVisibility(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149100")) {
            ipChange.ipc$dispatch("149100", new Object[] {this, Boolean.valueOf(visible)});
            return;
        }
        if (navBarVisible != null && navBarVisible == visible) {
            return;
        }
        applyVisibility(visible);
    }

    /**
     * Records the state first, so the layout listener re-applies it later. False sets the other
     * children's top margin to the container's height; true or null sets it to 0.
     */
    protected void applyVisibility(Boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149106")) {
            ipChange.ipc$dispatch("149106", new Object[] {this, visible});
            return;
        }
        this.navBarVisible = visible;
        if (visible != null && !visible) {
            // Before the first layout the container height is 0. The margin update is then posted
            // to run after the pending layout. If the height is still 0 at that point, the layout
            // listener corrects it on the next layout.
            int height = container != null ? container.getHeight() : 0;
            if (height > 0) {
                updateContainerMargin(height);
            } else {
                if (container != null) {
                    container.post(new Runnable() {

                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange1 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange1, "148907")) {
                                ipChange1.ipc$dispatch("148907", new Object[] {this});
                                return;
                            }
                            int height = container != null ? container.getHeight() : 0;
                            updateContainerMargin(height);
                        }
                    });
                }
            }
        } else {
            // A visible or unknown state removes the offset by setting the top margin to 0.
            updateContainerMargin(0);
        }
    }

    /**
     * Sets the top margin of the content view's children, skipping the one that holds the navigation bar.
     */
    protected void updateContainerMargin(int topMargin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149111")) {
            ipChange.ipc$dispatch("149111", new Object[] {this, Integer.valueOf(topMargin)});
            return;
        }
        try {
            View contentView = findContentView();
            if (!(contentView instanceof ViewGroup)) {
                return;
            }
            // Each child of the content view gets the same top margin, except the one checked
            // below.
            int childCount = ((ViewGroup)contentView).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = ((ViewGroup)contentView).getChildAt(i);
                // container.getParent() is the child of the content view that holds the toolbar,
                // so the toolbar itself is never pushed down.
                if (container != null && childAt == container.getParent()) {
                    continue;
                }
                if (childAt.getLayoutParams() != null) {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams)childAt.getLayoutParams();
                    layoutParams.topMargin = topMargin;
                    // setLayoutParams is called again so the changed margin triggers a new layout.
                    childAt.setLayoutParams(layoutParams);
                    PHASDK.adapter().getLogHandler()
                            .logi(TAG, "updateContainerMargin:" + childAt + "," + topMargin);
                }
            }
            return;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // The container's grandparent, or null when it is not attached that deep.
    public View findContentView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "149064")) {
            return (View)ipChange.ipc$dispatch("149064", new Object[] {this});
        }
        if (container != null) {
            ViewParent viewParent = container.getParent();
            if (viewParent != null) {
                ViewParent viewParent1 = viewParent.getParent();
                if (viewParent1 != null) {
                    return (View)viewParent1;
                }
            }
        }
        return null;
    }
}
