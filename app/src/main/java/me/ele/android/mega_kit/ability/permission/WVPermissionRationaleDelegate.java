/*
 * A process-wide singleton that passes permission-rationale requests to a UI obtained from a
 * pluggable factory. The show call asks the factory for a rationale bound to the given activity,
 * shows it and remembers it. The hide call dismisses the remembered rationale and then drops the
 * reference. Nothing appears until setPermissionRationaleFactory has been called.
 */
package me.ele.android.mega_kit.ability.permission;

import android.app.Activity;

public class WVPermissionRationaleDelegate {

    IWVPermissionRationaleFactory mPermissionRationaleFactory;

    IWVPermissionRationale mPermissionRationale;

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private volatile static WVPermissionRationaleDelegate INSTANCE;

    private WVPermissionRationaleDelegate() {

    }

    public static WVPermissionRationaleDelegate getInstance() {
        if (INSTANCE == null) {
            synchronized (WVPermissionRationaleDelegate.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WVPermissionRationaleDelegate();
                }
            }
        }
        return INSTANCE;
    }

    public void setPermissionRationaleFactory(IWVPermissionRationaleFactory factory) {
        mPermissionRationaleFactory = factory;
    }

    /**
     * 显示权限申请弹窗
     */
    public void showPermissionRationale(Activity activity, String[] permissions) {
        try {
            if (mPermissionRationaleFactory != null) {
                // Each show replaces the remembered rationale, so an earlier one that was never
                // hidden can no longer be reached by hide.
                mPermissionRationale = mPermissionRationaleFactory.getPermissionRationale(activity);
                if (mPermissionRationale != null) {
                    mPermissionRationale.showPermissionRationale(permissions);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏显示权限申请弹窗
     */
    public void hidePermissionRationale() {
        try {
            if (mPermissionRationale != null) {
                mPermissionRationale.hidePermissionRationale();
            }
            // If the hide call throws, clear is skipped and the reference is kept.
            clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放对权限申请弹窗的引用
     */
    private void clear() {
        mPermissionRationale = null;
    }
}
