/*
 * Holds at most one PersonalCenterMagexFragment for a parent fragment. attachMagexFragment puts a
 * new instance into a container through the parent's child fragment manager and keeps a reference
 * to it. detachMagexFragment removes that instance and drops the reference, and isMagexAttached
 * reports whether a reference is held. Transactions commit at once and allow state loss, and
 * failures are logged rather than thrown.
 */
package me.ele.account.weex;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import me.ele.account.magex.PersonalCenterMagexFragment;
import me.ele.base.AppLogger;

/**
 * 适老化 Magex 模块管理器
 * 封装适老化模式下 Magex 模块的加载和卸载逻辑
 */
public class ElderlyMagexDelegate {
    private static final String TAG = "PersonCenter";
    private static final String LOG_NAME = "ElderlyMagexDelegate";
    private static final String CHILD_TAG = "PersonalCenterMagexChild";

    /**
     * Set only after an attach commit succeeds, and cleared by every detach call; isMagexAttached
     * reads only this reference, not the fragment manager.
     */
    private PersonalCenterMagexFragment magexFragment;

    /**
     * 将适老化版本 Fragment embed 到父 Fragment 中
     *
     * @param parent         父 Fragment（用于获取 childFragmentManager）
     * @param containerId    容器 ID
     * @param containerView  容器 View
     */
    public void attachMagexFragment(Fragment parent, @IdRes int containerId, FrameLayout containerView) {
        if (parent == null || !parent.isAdded() || containerView == null) {
            return;
        }
        try {
            PersonalCenterMagexFragment fragment = new PersonalCenterMagexFragment();
            // Gives the fragment a non-null arguments Bundle before it is committed.
            if (fragment.getArguments() == null) {
                fragment.setArguments(new Bundle());
            }
            // replace drops whatever fragment is already in the container, and commitNow runs the
            // transaction synchronously so the fragment is added before the reference is stored;
            // if anything throws, the assignment is skipped.
            parent.getChildFragmentManager().beginTransaction()
                    .replace(containerId, fragment, CHILD_TAG)
                    .commitNowAllowingStateLoss();
            magexFragment = fragment;
            AppLogger.logInfo(TAG, LOG_NAME, "attach magex fragment");
        } catch (Throwable error) {
            AppLogger.logErrorThrowable(TAG, LOG_NAME, error, "attach magex fragment error");
        }
    }

    /**
     * 卸载适老化版本 Fragment
     *
     * @param parent 父 Fragment
     */
    public void detachMagexFragment(Fragment parent) {
        if (magexFragment == null) {
            return;
        }
        try {
            if (parent != null && parent.isAdded() && magexFragment.isAdded()) {
                parent.getChildFragmentManager().beginTransaction()
                        .remove(magexFragment)
                        .commitNowAllowingStateLoss();
            }
        } catch (Throwable error) {
            AppLogger.logWarn(TAG, LOG_NAME, "detach magex fragment error: " + error.getMessage());
        }
        // Cleared even when removal was skipped or threw, so isMagexAttached turns false and a
        // later attach starts fresh.
        magexFragment = null;
    }

    /**
     * 是否已经 attach
     */
    public boolean isMagexAttached() {
        return magexFragment != null;
    }
}
