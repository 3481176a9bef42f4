/*
 * Shows a one-time popup beside an anchor on an address page and tracks its exposure and close
 * clicks. showModifyPopup checks and sets a preference flag, builds a PopupWindow, then runs a
 * Runnable that retries every 200 ms until the page has window focus before showing it. The close
 * button calls dismissModifyPopup.
 */
package me.ele.address.util;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import me.ele.R;
import me.ele.address.app.AddressPage;
import me.ele.base.track.SpmInfo2;
import me.ele.base.utils.UTTrackerUtil;

public class ModifyPopupHelper {
    public static void showModifyPopup(AddressPage page, View anchor, int yOffsetInDp) {
        if (page == null || anchor == null) {
            return;
        }

        // The flag is set before showing, so a failure or a page that never gains focus still
        // blocks every later attempt.
        if (AddressPrefs.getInstance().getBoolean("ADD_SHOW_MODIFY_POPUP", false)) {
            return;
        }
        AddressPrefs.getInstance().putBoolean("ADD_SHOW_MODIFY_POPUP", true);
        // Passing the parent gives the root its layout params without attaching it.
        final View popupView = page.getLayoutInflater().inflate(R.layout.address_popup_address_modify, (ViewGroup) anchor.getParent(), false);
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background plus outside touch lets a tap outside the popup dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popupView.findViewById(R.id.layout_close).setOnClickListener(v -> {
            dismissModifyPopup(popup, page, v);
        });
        new Runnable() {
            @Override
            public void run() {
                try {
                    if (page.hasWindowFocus()) {
                        // The negative offset lifts the popup by yOffsetInDp, converted with the
                        // current and possibly scaled density.
                        int yOffset = -ElderScaleUtils.dpToPx(page, yOffsetInDp);
                        popup.showAsDropDown(anchor, 0, yOffset, Gravity.END | Gravity.BOTTOM);
                        UTTrackerUtil.trackExpo(page.getPageName(), "", page.createTrackParams().build(), new SpmInfo2(page.getSpmb(), "modifypop", ""));
                        UTTrackerUtil.trackExpo(page.getPageName(), "exposure_modifypop", page.createTrackParams().build(), new SpmInfo2(page.getSpmb(), "modifypop", "dx106171"));
                    } else {
                        // Reposts itself on the anchor to keep polling while the page lacks focus;
                        // any exception ends the retries.
                        anchor.postDelayed(this, 200);
                    }
                } catch (Throwable e) {
                    //Ignore
                }
            }
        }.run();
    }

    private static void dismissModifyPopup(PopupWindow window, AddressPage page, View view) {
        if (window.isShowing()) {
            window.dismiss();
        }
        UTTrackerUtil.trackClick(page.getPageName(), "click_modifypop", page.createTrackParams().build(), new SpmInfo2(page.getSpmb(), "modifypop", "dx106171"));
    }

}
