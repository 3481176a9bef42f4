package me.ele.component.home;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import me.ele.R;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.log.Logger;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.LoadingPagerFragment;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.tabcontainer.TabContainerLayoutInflater;

public abstract class BaseHomeTabFragment extends LoadingPagerFragment {

    @Nullable
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts unselected; only onFragmentSelectedInternal sets it to true.
        setSelected(false);
        // Called with 0 before super.onCreate; the real view is passed at the end of this method.
        baseFragmentSetContentView(0);
        super.onCreate(savedInstanceState);

        // Times view creation. It is logged only when the tag is loggable at VERBOSE.
        long t = System.currentTimeMillis();
        AltriaXTrace.beginSection("BaseHomeTabFragment#onCreateView");
        View contentView = getContentView();
        if (null == contentView) {
            int contentViewId = getContentViewId();
            Activity activity = getActivity();
            // Inflated with the decor view as parent so layout params resolve, without attaching.
            // This needs getActivity() to be non-null.
            contentView = new TabContainerLayoutInflater(activity).inflate(contentViewId, (ViewGroup) activity.getWindow().getDecorView(), false);
        }
        AltriaXTrace.endSection();
        if (Log.isLoggable("homeayalyzeLog", Log.VERBOSE)) {
            Logger.debug("homeayalyzeLog", "view create duration:" + (System.currentTimeMillis() - t) + "  this: " + this.getClass().getCanonicalName());
        }

        // May be null if the layout lacks this id; getToolbar then falls back to super.
        toolbar = (Toolbar) contentView.findViewById(getToolbarId());

        ContentLoadingLayout loadingLayout = ((ContentLoadingLayout) contentView.findViewById(getLoadingLayoutId()));
        // The loading layout is optional; without it none is set.
        if (loadingLayout != null) {
            setLoadingLayout(loadingLayout);
        }
        baseFragmentSetContentView(contentView);
    }

    /**
     * return layout id contains {@link ContentLoadingLayout} and {@link Toolbar}.
     * if your should contains more complex sub layout, override {@link #getContentView()}
     * getContentView always is null by default.
     */
    protected int getContentViewId() {
        return R.layout.base_home_fragment;
    }

    /**
     * toolbar id default value is {@link R.id#base_toolbar}.
     */
    protected int getToolbarId() {
        return R.id.base_toolbar;
    }

    /**
     * LoadingLayoutId default value is {@link R.id#base_home_fragment_loading_layout}
     */
    protected int getLoadingLayoutId() {
        return R.id.base_home_fragment_loading_layout;
    }

    /**
     * return Toolbar or null if the fragment does not need Toolbar.
     */
    @Override
    public Toolbar getToolbar() {
        if (toolbar != null) {
            return toolbar;
        }
        return super.getToolbar();
    }

    /**
     * Page tracking runs before the selected flag and the subclass hook.
     */
    public final void onFragmentSelectedInternal(boolean fromUserAction) {
        if (isPageTrackEnable()) {
            UTTrackerUtil.pageAppear(this);
        }
        setSelected(true);
        onFragmentSelected();
    }

    /**
     * preFragmentUnSelected runs while the fragment still counts as selected, before
     * pageDisappear.
     */
    public final void onFragmentUnSelectedInternal() {
        preFragmentUnSelected();
        if (isPageTrackEnable()) {
            UTTrackerUtil.pageDisappear(this);
        }
        setSelected(false);
        onFragmentUnSelected();
    }

    /**
     * return home fragment layout view, contains {@link ContentLoadingLayout} and {@link Toolbar},
     * or return null(default) if you want to create your custom fragment view by {@link #getContentViewId()}.
     */
    protected View getContentView() {
        return null;
    }

    @Override
    public boolean isPageTrackEnable() {
        return true;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onDoubleClicked() {
    }

    protected void onFragmentScrolled(float scroll, float distance) {
    }

    protected void onFragmentSelected() {
    }

    protected void onFragmentUnSelected() {
    }

    public void onLongClicked() {
    }

    public void onSingleClicked() {
    }

    protected void preFragmentUnSelected() {
    }

    public void reload() {
    }
}
