/*
 * Shows a popup hint below an anchor view and limits how often it appears, using flags in
 * AddressPrefs. showTips checks shouldShowTips, which hides the hint for good once it has been
 * tapped, and otherwise for a configured number of hours after the last showing. A self-reposting
 * runnable waits for window focus before showing the popup and recording the time. Tapping the
 * popup dismisses it and calls markCityClicked.
 */
package me.ele.address.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.TimeUnit;

import me.ele.R;

public class SwitchCityTips {

    private static transient /* synthetic */ IpChange $ipChange;

    public static void showTips(final Activity activity, final View anchor) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this id, the call goes to ipc$dispatch and
        // the body is skipped; every method here uses the same guard.
        if (AndroidInstantRuntime.support(ipChange, "117178")) {
            ipChange.ipc$dispatch("117178", new Object[]{activity, anchor});
        } else if (activity == null || anchor == null || !shouldShowTips()) {
        } else {
            View contentView = View.inflate(activity, R.layout.address_popup_switch_city_tips, null);
            // -2 is WRAP_CONTENT, so the popup takes the size of its inflated layout.
            final PopupWindow popupWindow = new PopupWindow(contentView, -2, -2);
            // A non-null background lets setOutsideTouchable dismiss the popup on outside taps.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            contentView.setOnClickListener(new View.OnClickListener() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "117202")) {
                        ipChange.ipc$dispatch("117202", new Object[]{this, v});
                        return;
                    }
                    popupWindow.dismiss();
                    // After this flag is stored, shouldShowTips returns false on every later call.
                    markCityClicked();
                }
            });
            // Runs once at once; while the activity lacks window focus it reposts itself on the
            // anchor every 200 ms until focus arrives.
            new Runnable() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "117140")) {
                        ipChange.ipc$dispatch("117140", new Object[]{this});
                        return;
                    }
                    // Any exception while showing is swallowed and also ends the retries.
                    try {
                        if (activity.hasWindowFocus()) {
                            if (!popupWindow.isShowing()) {
                                popupWindow.showAsDropDown(anchor, 0, 0, Gravity.START | Gravity.BOTTOM);
                                // The time is written only when the popup is actually shown, so
                                // retries that never show it don't start the interval.
                                AddressPrefs.getInstance().putLong("SWITCH_CITY_TIPS_LAST_SHOW_TIME", System.currentTimeMillis());
                            }
                        } else {
                            anchor.postDelayed(this, 200);
                        }
                    } catch (Throwable ignore) {
                    }
                }
            }.run();
        }
    }

    public static void markCityClicked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117175")) {
            ipChange.ipc$dispatch("117175", new Object[0]);
        } else {
            AddressPrefs.getInstance().putBoolean("SWITCH_CITY_HAS_CLICKED", true);
        }
    }

    private static boolean shouldShowTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117170")) {
            return ((Boolean) ipChange.ipc$dispatch("117170", new Object[0])).booleanValue();
        }
        // 如果已经操作过了，就不提示了
        if (AddressPrefs.getInstance().getBoolean("SWITCH_CITY_HAS_CLICKED", false)) {
            return false;
        }
        // 如果在配置的间隔小时数内显示过了，就不提示了
        long lastShowTime = AddressPrefs.getInstance().getLong("SWITCH_CITY_TIPS_LAST_SHOW_TIME", 0L);
        // With a 24-hour interval, a hint shown at 10:00 stays hidden until just after 10:00 the
        // next day; with the default of 0 the difference is the full current epoch time, so the
        // first call shows it.
        return System.currentTimeMillis() - lastShowTime > TimeUnit.HOURS.toMillis(AddressConfig.getInstance().getChangeCityTipIntervalHours());
    }
}
