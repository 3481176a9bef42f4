/*
 * Shows a tip bubble below an anchor view that opens the city search route when tapped. showTips
 * first filters by type through shouldShowTips, which reads the clicked flag and the last-shown
 * time from AddressPrefs. The popup appears only once the activity has window focus. Tapping the
 * bubble sets the clicked flag through markSwitchCityClicked, which stops the switch-city type
 * from showing again.
 */
package me.ele.address.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import me.ele.R;
import me.ele.router.RouteRequest;

public class CityTipsPopup {

    public static String SWITCH_CITY_TIPS_TYPE = "SWITCH_CITY_TIPS";
    public static String GET_CITY_BY_IP_TYPE = "GET_CITY_BY_IP";

    public static void showTips(final Activity activity, final View anchor, final String type) {

        if (activity == null || anchor == null) {
            return;
        }

        // type must be non-null; any value other than the two constants is filtered out here.
        if (!shouldShowTips(type)) {
            return;
        }


        final View popupView = View.inflate(activity, R.layout.address_popup_switch_city_tips, null);
        TextView text = (TextView) popupView.findViewById(R.id.address_edit_popup_text);
        // The switch-city type keeps the text from the layout; only the IP type replaces it.
        if(type.equals(GET_CITY_BY_IP_TYPE)){
            text.setText(activity.getString(R.string.address_locate_city_by_ip));
        }
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets a tap outside the bubble
        // dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteRequest.newBuilder(v.getContext(), "eleme://search_city").open();
                popup.dismiss();
                // "切换城市"的提示，只要点击过一次，就再也不提示了。
                markSwitchCityClicked();
            }
        });

        // run() is called directly, so the first attempt happens synchronously on the caller's
        // thread; while the activity lacks window focus it reposts itself on the anchor every 200
        // ms, with no limit on retries.
        new Runnable() {
            @Override
            public void run() {
                try {
                    if (activity.hasWindowFocus()) {
                        // Keeps a retry that fires after the popup is already up from showing it
                        // twice.
                        if (!popup.isShowing()) {
                            popup.showAsDropDown(anchor, 0, 0, Gravity.START | Gravity.BOTTOM);
                            // Only the switch-city type records its show time, which
                            // shouldShowTips compares against the configured interval.
                            if (type.equals(SWITCH_CITY_TIPS_TYPE)) {
                                // 通过"切换城市"按钮的气泡 最近一次显示的时间
                                AddressPrefs.getInstance().putLong("SWITCH_CITY_TIPS_LAST_SHOW_TIME", System.currentTimeMillis());
                            }
                        }
                    } else {
                        anchor.postDelayed(this, 200);
                    }
                } catch (Throwable e) {
                    //do nothing
                }
            }
        }.run();

    }

    public static void markSwitchCityClicked() {
        AddressPrefs.getInstance().putBoolean("SWITCH_CITY_HAS_CLICKED", true);
    }

    /**
     * Example: with a 24-hour interval and a last show 25 hours ago, 25h > 24h so the tip shows; a
     * tip never shown reads the default 0 and passes. The IP type is accepted without any stored
     * state.
     */
    private static boolean shouldShowTips(String type) {

        if (type.equals(SWITCH_CITY_TIPS_TYPE)) {
            // 提示已经点击过
            if (AddressPrefs.getInstance().getBoolean("SWITCH_CITY_HAS_CLICKED", false)) {
                return false;
            }

            // 距离上一次提示，已超过配置的间隔小时数
            return System.currentTimeMillis() - AddressPrefs.getInstance().getLong("SWITCH_CITY_TIPS_LAST_SHOW_TIME", 0L)
                    > TimeUnit.HOURS.toMillis(AddressConfig.getInstance().getChangeCityTipIntervalHours());
        } else {
            return type.equals(GET_CITY_BY_IP_TYPE);
        }
    }
}
