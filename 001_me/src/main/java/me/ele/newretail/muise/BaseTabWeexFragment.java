/*
 * A Weex fragment for use as a tab. newTabInstance packs the template URL, scheme URL, page name
 * and a fixed "retail" lifecycle tag into its arguments, then copies any reserved extras over
 * them. Page appear and disappear follow tab selection, hidden changes, and resume or pause when
 * the user-visible hint is set, and each one sends a tracking call through UTTrackerUtil.
 */
package me.ele.newretail.muise;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.UTTrackerUtil;

public class BaseTabWeexFragment extends BaseWeexFragment {
    public static BaseTabWeexFragment newTabInstance(@NonNull String tplUrl,
                                                     @NonNull String schemeUrl,
                                                     @NonNull String name,
                                                     @Nullable Bundle reserved) {
        Bundle weexBundle = new Bundle();
        weexBundle.putString("weex_tpl", tplUrl);
        weexBundle.putString("scheme_url", schemeUrl);
        weexBundle.putString("page_name", name);
        weexBundle.putString("lifecycle", "retail");
        if (reserved != null) {
            // Copied last, so reserved keys with the same names replace the four values set above.
            weexBundle.putAll(reserved);
        }
        BaseTabWeexFragment tabWeexFragment = new BaseTabWeexFragment();
        tabWeexFragment.setArguments(weexBundle);

        return tabWeexFragment;
    }

    public Object tabData;

    public void setTabData(Object object) {
        this.tabData = object;
    }

    /**
     * Returns tabData unchanged, which is null until setTabData is called.
     */
    public Object initLifecycle() {
        return this.tabData;
    }

    @Override
    public void onUnselected() {
        setSelected(false);
    }

    @Override
    public void onSelected() {
        setSelected(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPageDisappear();
        } else {
            onPageAppear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gated on the visible hint, so a tab that is not being shown records no appear on resume.
        if (getUserVisibleHint()) {
            onPageAppear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onPageDisappear();
        }
    }

    @Override
    public void onPageAppear() {
        super.onPageAppear();
        // Appear tracking runs 100 ms later on the main handler and is then handed to
        // TaskCoordinator, while disappear tracking runs at once.
        MainHandler2.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskCoordinator.execute(new Runnable() {
                    @Override
                    public void run() {
                        UTTrackerUtil.pageAppear(this);
                    }
                });
            }
        }, 100L);
    }

    @Override
    public void onPageDisappear() {
        super.onPageDisappear();
        UTTrackerUtil.pageDisappear(BaseTabWeexFragment.this);
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }
}
