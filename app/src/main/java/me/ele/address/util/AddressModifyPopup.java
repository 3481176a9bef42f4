/*
 * Shows a one-time hint popup next to an anchor view on an AddressPage and reports its exposure
 * and close clicks to UT tracking. A stored preference flag makes sure the popup is attempted at
 * most once. The display is retried until the host window has focus. The close button routes
 * through dismissModifyPopup, which hides the popup and logs the click.
 */
package me.ele.address.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import me.ele.R;
import me.ele.address.app.AddressPage;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.UTTrackerUtil;

public class AddressModifyPopup {
    public static void showModifyPopup(AddressPage context, View anchor, int yOffset) {
        if (context == null || anchor == null) {
            return;
        }
        // Once the flag is true, every later call returns here, so the popup is offered only once
        // per stored preference state.
        if (AddressPrefs.getInstance().getBoolean("ADD_SHOW_MODIFY_POPUP", false)) {
            return;
        }
        // The flag is written before the popup is shown. A popup that never actually appears,
        // because focus never arrives or the show throws, still counts as shown.
        AddressPrefs.getInstance().putBoolean("ADD_SHOW_MODIFY_POPUP", true);
        View contentView = context.getLayoutInflater().inflate(R.layout.address_popup_address_modify, (ViewGroup) anchor.getParent(), false);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.layout_close).setOnClickListener(view -> {
            dismissModifyPopup(popupWindow, context, view);
        });
        // The runnable calls itself again through anchor.postDelayed every 200 ms until the page
        // window has focus. Then it shows the popup once and logs two exposure events. Any
        // exception stops the retries silently.
        new Runnable() {
            @Override
            public void run() {
                try {
                    boolean windowFocus = context.hasWindowFocus();
                    if (windowFocus) {
                        // yOffset is in dp and is negated after conversion, so the popup is lifted
                        // above the normal drop-down position. For example, 10 dp at density 3
                        // gives -30 px.
                        int yOff = -ElderDensityUtils.dpToPx((Context) context, yOffset);
                        popupWindow.showAsDropDown(anchor, 0, yOff, Gravity.BOTTOM | Gravity.END);
                        UTTrackerUtil.trackExpo(context.getPageName(), "", context.createTrackParams().build(), new SpmParams(context.getSpmb(), "modifypop", ""));
                        UTTrackerUtil.trackExpo(context.getPageName(), "exposure_modifypop", context.createTrackParams().build(), new SpmParams(context.getSpmb(), "modifypop", "dx106171"));
                    } else {
                        anchor.postDelayed(this, 200);
                    }
                } catch (Throwable t) {
                    //ignore
                }
            }
        }.run();
    }

    /**
     * The click is logged even when the popup was already dismissed, for example by an outside
     * touch.
     */
    private static void dismissModifyPopup(PopupWindow popupWindow, AddressPage page, View v) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        UTTrackerUtil.trackClick(page.getPageName(), "click_modifypop", page.createTrackParams().build(), new SpmParams(page.getSpmb(), "modifypop", "dx106171"));
    }
}
