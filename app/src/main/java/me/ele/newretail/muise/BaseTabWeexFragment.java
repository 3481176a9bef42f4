/*
 * Fragment for a Weex page that sits in a tab. Its factory builds the arguments bundle with the
 * "retail" lifecycle, and it holds tab data that initLifecycle returns. Selection, hide/show and
 * resume/pause are turned into onPageShown/onPageHidden, which report page appear and disappear to
 * UTTrackerUtil. It reports page tracking as disabled, which overrides BaseWeexFragment's flag.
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
            // Merged last, so any reserved entry under one of the four keys above replaces the
            // default value.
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
     * Returns whatever setTabData last stored, or null if it was never called.
     */
    public Object initLifecycle() {
        return this.tabData;
    }

    public void onUnselected() {
        setSelected(false);
    }

    public void onSelected() {
        setSelected(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment in place does not go through pause and resume, so it is
        // mapped to the page callbacks here.
        if (hidden) {
            onPageHidden();
        } else {
            onPageShown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment whose user-visible hint is set reports on resume and pause, so tabs that
        // are not on screen stay silent.
        if (getUserVisibleHint()) {
            onPageShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onPageHidden();
        }
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // The appear report waits 100 ms and is then handed to TaskCoordinator instead of running
        // on the main handler.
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
    public void onPageHidden() {
        super.onPageHidden();
        UTTrackerUtil.pageDisappear(BaseTabWeexFragment.this);
    }

    @Override
    public boolean isPageTrackEnable() {
        // Always false, ignoring the setPageTrackEnable flag inherited from BaseWeexFragment.
        return false;
    }
}
