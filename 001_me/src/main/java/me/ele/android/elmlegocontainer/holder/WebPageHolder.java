/*
 * Wraps a LegoWebPageFragment for one page model so a RootViewController can handle it as a
 * PageHost. The constructor builds the fragment at once, with arguments carrying the page model
 * and the controller id. Later, onPageShow and onPageHide toggle its visibility through whichever
 * FragmentManager it was added to. If creation fails, the fragment stays null, show and hide do
 * nothing, and both fragment getters return null.
 */
package me.ele.android.elmlegocontainer.holder;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.tao.log.TLog;

import me.ele.android.elmlegocontainer.fragment.LegoWebPageFragment;

public class WebPageHolder implements PageHost {

    private static final String logTag = "me.ele.android.elmlegocontainer.a.e";
    /**
     * Public and non-final, so code outside this class can read or replace it; null when
     * instantiation threw.
     */
    public LegoWebPageFragment fragment;

    @NonNull
    private final me.ele.pkg_sdk.model.PageInfo2 pageModel;

    private boolean openCartVisible = false;

    @NonNull
    private final RootViewController controller;

    @Override
    public Fragment getFragment() {
        return getWebFragment();
    }

    public WebPageHolder(@NonNull RootViewController controller, @NonNull me.ele.pkg_sdk.model.PageInfo2 pageModel) {
        this.controller = controller;
        this.pageModel = pageModel;
        createFragment();
    }

    private void createFragment() {
        final Bundle args = new Bundle();
        args.putSerializable("key_page_model", this.pageModel);
        args.putBoolean("key_build_page_manifest", true);
        // Only the controller's numeric id goes in, since Bundle arguments cannot hold an
        // arbitrary object reference.
        args.putLong("RootViewControllerInstanceId",
                this.controller.getControllerId());
        // Any exception from instantiation is logged and swallowed, so the constructor still
        // completes with fragment left null.
        try {
            fragment = (LegoWebPageFragment)
                    Fragment.instantiate(this.controller.getContext(),
                            LegoWebPageFragment.class.getName(),
                            args);
        } catch (Exception e) {
            TLog.loge("ELMLego", logTag, "instantiate fragment error: " + e.toString());
        }
    }

    @Override
    public void onPageShow() {
        // instanceof is false for null, so this also skips the case where creation failed.
        if (fragment instanceof Fragment) {
            final FragmentManager fgManager = fragment.getFragmentManager();
            // A null manager means the fragment is not yet attached to any host, so there is
            // nothing to show.
            if (fgManager == null) {
                return;
            }
            final FragmentTransaction transaction = fgManager.beginTransaction();
            // commitNow applies the change synchronously, and allowing state loss avoids the
            // exception thrown once the activity's state has been saved.
            transaction.show(fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onPageHide() {

        if (fragment instanceof Fragment) {
            final FragmentManager fgManager = fragment.getFragmentManager();
            if (fgManager == null) {
                return;
            }

            final FragmentTransaction transaction = fgManager.beginTransaction();
            transaction.hide(fragment).commitNowAllowingStateLoss();
        }
    }

    public me.ele.pkg_sdk.model.PageInfo2 getPageModel() {
        return pageModel;
    }

    @Override
    public boolean handleBackPressed() {
        // Nothing in this class assigns the flag after its false start, so this returns false and
        // leaves the back press to the caller.
        return openCartVisible;
    }

    public LegoWebPageFragment getWebFragment() {
        return fragment;
    }


}
