/*
 * Shows a splash fragment on top of the activity's content, built from the manifest's page name
 * and icons, and removes it again either on request or when the manifest timeout elapses. The
 * constructor copies the manifest values once, so later manifest changes are not seen.
 * showSplashView and hideSplashView share mHasShown, which lets at most one splash be shown at a
 * time through this controller and makes hiding a no-op until something has been shown.
 */
package com.taobao.pha.core.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.model.SplashViewIconModel;
import com.taobao.pha.core.phacontainer.SplashFragment;

import java.util.ArrayList;

public class SplashViewController {
    private AppController mAppController;
    /**
     * Starts as an empty list so that, without a manifest, showSplashView sees zero icons.
     */
    private ArrayList<SplashViewIconModel> mIcons = new ArrayList<>();
    private String mPageName;
    /**
     * Used as the postDelayed delay in milliseconds; it stays 0 without a manifest, so the hide is
     * posted to run at once.
     */
    private int mSplashViewTimeout;
    private boolean mHasShown = false;

    public SplashViewController(@NonNull AppController appController) {
        mAppController = appController;
        ManifestModel manifestModel = mAppController.getManifestModel();
        if (null != manifestModel) {
            mIcons = manifestModel.icons;
            mPageName = manifestModel.pageName;
            mSplashViewTimeout = manifestModel.splashViewTimeout;
        }
    }

    public boolean showSplashView() {
        Context context = mAppController.getContext();
        // Only a FragmentActivity context has a fragment manager to host the splash.
        if (mHasShown || !(context instanceof FragmentActivity)) {
            return false;
        }
        FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        if (null == fragmentManager || TextUtils.isEmpty(mPageName) || mIcons.size() <= 0) {
            return true;
        }
        // A fragment already tagged "splash_view" counts as a splash that is already on screen, so
        // nothing is added and mHasShown stays false.
        Fragment fragment = fragmentManager.findFragmentByTag("splash_view");
        if (null != fragment) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("pha_container_splash_view_name", mPageName);
        bundle.putSerializable("pha_container_splash_view_icons", mIcons);
        fragment = Fragment.instantiate(context, SplashFragment.class.getName(), bundle);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        fragmentManager.beginTransaction().add(android.R.id.content, fragment, "splash_view").commitAllowingStateLoss();
        // Set before the timer is posted so that the delayed hideSplashView passes its mHasShown
        // check.
        mHasShown = true;

        // Hide the splash view automatically once the timeout elapses
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posted on the main looper, which matches the @UiThread requirement of hideSplashView.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSplashView();
            }
        }, mSplashViewTimeout);
        return true;
    }

    @UiThread
    public boolean hideSplashView() {
        if (!mHasShown) {
            return false;
        }
        Context context = mAppController.getContext();
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
            if (null != fragmentManager) {
                Fragment fragment = fragmentManager.findFragmentByTag("splash_view");
                if (null != fragment) {
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
        // Reset even when no tagged fragment was found, so a later showSplashView can show the
        // splash again.
        mHasShown = false;
        return true;
    }
}
