/*
 * Hosts an LMagex page in an activity and hands creation, back presses and page-tracking values to
 * a delegate. onCreate gets the delegate from the overridable onCreateDelegate. It runs the
 * delegate's beforeOnCreate hook before the base onCreate and the delegate's onCreate after it.
 * When the delegate has a track config, the tracking getters read from it instead of the base
 * class.
 */
package me.ele.android.emagex.container;

import android.os.Bundle;

import androidx.annotation.NonNull;

import me.ele.android.lmagex.container.ContainerListener;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.BaseActivity;

public class EMagexActivity extends BaseActivity implements ContainerListener {

    private LMagexActivityDelegate delegate;

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate is created before anything else, because every override below dereferences
        // it.
        delegate = onCreateDelegate();
        delegate.beforeOnCreate();

        super.onCreate(savedInstanceState);

        delegate.onCreate();
    }

    public LMagexActivityDelegate getActivityDelegate() {
        return delegate;
    }

    protected LMagexActivityDelegate onCreateDelegate() {
        return new EMagexActivityDelegate(this);
    }

    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        return new ActivityInflater(this, true);
    }

    @Override
    public void onBackPressed() {
        // A true result means the delegate consumed the back press, so the base handling is
        // skipped.
        if (delegate.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean isPageTrackEnable() {
        // Any non-null track config turns tracking on. getPageName and getSpmb use the same test,
        // so a config with a null pageName returns null rather than the base value.
        if (delegate.getTrack() != null) {
            return true;
        }
        return super.isPageTrackEnable();
    }

    @Override
    public String getPageName() {
        PageConfig.TrackConfig trackConfig = delegate.getTrack();
        if (trackConfig != null) {
            return trackConfig.pageName;
        }
        return super.getPageName();
    }

    @Override
    public String getSpmb() {
        PageConfig.TrackConfig trackConfig = delegate.getTrack();
        if (trackConfig != null) {
            return trackConfig.spmB;
        }
        return super.getSpmb();
    }

}
