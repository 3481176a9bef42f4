/*
 * Hosts the adapter in an activity: the adapter is created in onCreate and lifecycle events are
 * forwarded to it. Resume and pause toggle the adapter's dialog queue, and back and destroy detach
 * its presenter. Subclasses supply the presenter through buildPresenter and may override the
 * skeleton config, which defaults to null so that the plain loading spinner is used.
 */
package me.ele.echeckout.ultronage.entrypoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.design.skeleton.SkeletonModel;

/**
 * UltronView 的 Activity 宿主
 */
public abstract class AlscUltronBaseActivity extends ContentLoadingActivity implements AlscUltronAdapter.UltronHost {

    private AlscUltronAdapter adapter;
    private static final String TAG = "AlscUltronBaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, since the adapter's constructor builds its loading dialog
        // from the host activity.
        adapter = createAdapter(this);
    }

    protected AlscUltronAdapter createAdapter(AlscUltronAdapter.UltronHost host) {
        return new AlscUltronAdapter(host);
    }

    public AlscUltronAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.onHostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.onHostPause();
    }

    @Override
    public void onBackPressed() {
        // The adapter detaches the presenter before the default back handling runs.
        adapter.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy; the adapter reference is dropped
        // afterwards.
        adapter.onDestroy();
        adapter = null;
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
    public AlscUltronBasePresenter createPresenter(Intent intent) {
        return buildPresenter(intent);
    }

    @Override
    public SkeletonModel getSkeletonConfig() {
        return getDefaultSkeletonConfig();
    }

    @Override
    public ContentLoadingLayout getHostLoadingLayout() {
        return getContentLoadingLayout();
    }

    @Nullable
    protected SkeletonModel getDefaultSkeletonConfig() {
        return null;
    }

    @Override
    public String getHostPageType() {
        // Returned to the adapter through getPageType.
        return "ultronPage";
    }

    /**
     * Must not return null: the adapter calls init on the result right away and uses it later
     * without a null check.
     */
    @NonNull
    protected abstract AlscUltronBasePresenter buildPresenter(Intent intent);

}
