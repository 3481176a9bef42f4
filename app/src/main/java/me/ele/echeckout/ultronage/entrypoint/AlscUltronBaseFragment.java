/*
 * Hosts the adapter in a home-tab fragment, mapping both tab selection and the fragment lifecycle
 * onto one active flag. Each change of that flag calls onPageShow or onPageHide, which forward to
 * the adapter's onHostResume and onHostPause. As a result, loading dialogs queued while the tab is
 * hidden appear when it becomes active again. Subclasses must provide createPresenter, and no
 * skeleton is configured.
 */
package me.ele.echeckout.ultronage.entrypoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.design.skeleton.SkeletonModel;

/**
 * UltronView 的 Fragment 宿主
 */
public abstract class AlscUltronBaseFragment extends BaseHomeTabFragment implements AlscUltronAdapter.UltronHost {

    private AlscUltronAdapter adapter;
    private static final String TAG = "AlscUltronBaseFragment";

    /**
     * Set on the first tab selection; until then, resume and pause alone decide whether the page
     * is active.
     */
    private boolean hasBeenSelected;
    /**
     * Guards each transition, so show and hide each fire once per change rather than once per
     * event.
     */
    private boolean active;

    /**
     * 判断当前 Fragment 是否处于激活状态，即当前 Fragment 是否被切换为用户可见。
     *
     * @return 如果当前 Fragment 处于激活状态，则会返回 true。
     */
    public boolean isActive() {
        return active;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on creation, so a recreated fragment starts inactive and follows the lifecycle
        // until it is selected.
        active = false;
        hasBeenSelected = false;
        adapter = createAdapter(this);
    }

    protected AlscUltronAdapter createAdapter(AlscUltronAdapter.UltronHost host) {
        return new AlscUltronAdapter(host);
    }

    @Nullable
    public AlscUltronAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onFragmentSelected() {
        super.onFragmentSelected();

        hasBeenSelected = true;

        if (!active) {
            active = true;
            onPageShow();
        }
    }

    @Override
    protected void onFragmentUnSelected() {
        super.onFragmentUnSelected();

        if (active) {
            active = false;
            onPageHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 当前被选中，或从未经过 Tab 切换时，跟随生命周期激活
        if ((isSelected() || !hasBeenSelected) && !active) {
            active = true;
            onPageShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume, so pausing while another tab is selected does not fire a second hide
        // after onFragmentUnSelected has already fired one.
        if ((isSelected() || !hasBeenSelected) && active) {
            active = false;
            onPageHide();
        }
    }

    /**
     * Overrides must call super, or the adapter keeps its previous ready state.
     */
    @CallSuper
    public void onPageShow() {
        adapter.onHostResume();
    }

    @CallSuper
    public void onPageHide() {
        adapter.onHostPause();
    }

    @Override
    public void onDestroy() {
        adapter.onDestroy();
        super.onDestroy();
    }

    /* UltronHost 接口方法实现 */

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void finishHost() {
        getActivity().finish();
    }

    @Override
    public ContentLoadingLayout getHostLoadingLayout() {
        return getLoadingLayout();
    }

    @Override
    public abstract AlscUltronBasePresenter createPresenter(Intent intent);

    /**
     * Null, so the adapter's showLoading falls back to the loading layout's own spinner.
     */
    @Override
    public SkeletonModel getSkeletonConfig() {
        return null;
    }

    @Override
    public String getHostPageType() {
        return "ultronFragment";
    }

}
