/*
 * Shows a remote image as a small popup near the top-right of an activity window and dismisses it
 * after two seconds. The caller's width and height are rescaled for the device, and the same size
 * is applied to both the image view and the popup window. Every error is swallowed, so a failed
 * popup never reaches the caller.
 */
package me.ele.warlock.extlink.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.ScreenUtil2;

public class AddressPopup {
    public static void showAddressPopup(Activity activity, ViewGroup decorView, int width, int height, String addressPopupImg) {
        try {
            // If the activity is gone or finishing, or the decor view or image URL is null,
            // nothing is shown and no error is reported.
            if (activity != null && !activity.isFinishing()
                    && decorView != null && addressPopupImg != null) {
                View addressPopupView = LayoutInflater.from(activity).inflate(R.layout.extlink_landing_title_address_popup, null);

                int deviceWidth = activity.getResources().getDisplayMetrics().widthPixels;
                // Both sizes go through ExtlinkUtils.computeRatio with the device pixel width and
                // a base of 750. The image view and the window reuse these exact values, so the
                // image fills the popup.
                width = ExtlinkUtils.computeRatio(deviceWidth, width, 750);
                height = ExtlinkUtils.computeRatio(deviceWidth, height, 750);
                ImageView ivAddressPopup = addressPopupView.findViewById(R.id.iv_address_popup);
                ivAddressPopup.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                EleImageLoader.load(addressPopupImg).into(ivAddressPopup);

                PopupWindow popupWindow = new PopupWindow(addressPopupView, width, height);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);

                int marginRight = ScreenUtil2.dpToPx(15.0F);
                int marginTop = ScreenUtil2.dpToPx(35.0F) + ScreenUtil2.getStatusBarHeight();
                // Without window focus the popup is skipped rather than queued, and no dismissal
                // is scheduled.
                if (decorView.hasWindowFocus()) {
                    popupWindow.showAtLocation(decorView, Gravity.TOP | Gravity.END, marginRight, marginTop);
                    decorView.postDelayed(() -> dismissPopup(popupWindow), 2000);
                }
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    private static void dismissPopup(PopupWindow popupWindow) {
        popupWindow.dismiss();
    }
}
