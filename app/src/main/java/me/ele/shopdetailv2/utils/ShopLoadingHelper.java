/*
 * Owns one loading dialog per activity, created lazily on the first show and then reused. Show and
 * hide are skipped once the activity is destroyed. releaseLoading dismisses the dialog and drops
 * it, so the next show builds a new one.
 */
package me.ele.shopdetailv2.utils;

import android.app.Activity;

public class ShopLoadingHelper {
    protected Activity activity;
    private EleBaoLoadingDialog hideLoading;

    public ShopLoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public void showLoading() {
        if (activity != null && !activity.isDestroyed()) {
            if (hideLoading == null) {
                hideLoading = new EleBaoLoadingDialog(activity);
            }
            hideLoading.show();
        }
    }

    public void hideLoading() {
        if (hideLoading != null && activity != null && !activity.isDestroyed()) {
            hideLoading.dismiss();
        }
    }

    public void releaseLoading() {
        if (hideLoading != null) {
            hideLoading.dismiss();
            hideLoading = null;
        }
    }
}
