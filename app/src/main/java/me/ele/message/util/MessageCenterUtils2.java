/*
 * Gathers static helpers for the message pages: a page-title fallback, a custom shop toast,
 * notification permission checks with a settings shortcut, exposure and click tracking, device
 * location, and time-based gating kept in Hawk. The two tracking paths share one step: a dotted
 * spm string is split into up to four segments, which an anonymous BaseSpmTrackable hands back to
 * UTTrackerUtil. trackPageExposure and trackFilterClick wrap those paths and add one argument
 * each. The gating helpers read timestamps or flags under fixed Hawk keys. The matching record or
 * mark call must run after a tip or guide appears, or the should-show checks will keep returning
 * true.
 */
package me.ele.message.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.ServiceLocator;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.message.entity.FansGuideFatigue;
import me.ele.naivetoast.NaiveToast;

public class MessageCenterUtils2 {

    /**
     * Each method first asks AndroidInstantRuntime.support whether a handler exists for its string
     * key. If one does, the call goes to ipc$dispatch with boxed arguments, and the method body
     * does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Source types that getPageTitle maps to fixed titles.
     */
    public static final int TYPE_MESSAGE_CENTER = 1;
    public static final int TYPE_IM = 2;
    public static final int TYPE_NEW_ADDRESS = 3;

    private static final String PUSH_MSG_ACTIVITY_TIME_KEY = "hawk_key_push_msg_activity_time";
    /**
     * 86,400,000 ms; multiplied by day counts to build the time windows below.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private static final String TIP_SHOWN_KEY = "hawk_key_have_show_tip";
    private static final String FANS_GUIDE_SHOW_KEY = "hawk_key_mc_fans_guide_show";
    private static final String FANS_GUIDE_CLOSE_KEY = "hawk_key_mc_fans_guide_close";

    public static String getPageTitle(int type, String pageName) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40305")) {
            return (String) ipChange.ipc$dispatch("40305", new Object[]{Integer.valueOf(type), pageName});
        }
        // A non-empty pageName always wins over the type. For example, getPageTitle(2, "Orders")
        // gives "Orders", getPageTitle(2, "") gives the IM title, and an unknown type with an
        // empty name gives "".
        if (!TextUtils.isEmpty(pageName)) {
            return pageName;
        }
        if (type == TYPE_MESSAGE_CENTER) {
            return "消息中心";
        } else if (type == TYPE_IM) {
            return "IM";
        } else if (type == TYPE_NEW_ADDRESS) {
            return "新增地址";
        }
        return "";
    }

    public static Toast showShopToast(final Context context, String logoUrl, String shopName, String shopCount) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40418")) {
            return (Toast) ipChange.ipc$dispatch("40418", new Object[]{context, logoUrl, shopName, shopCount});
        }
        // The shopName text is replaced once setView installs the custom layout. Duration 1 is
        // Toast.LENGTH_LONG.
        Toast toast = Toast.makeText(context, shopName, 1);
        // Inflated with no parent because the toast, not a view hierarchy, owns this view.
        ViewGroup toastView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.toast_diy_view_layout, null);
        ImageView shopLogoIv = (ImageView) toastView.findViewById(R.id.toast_iv);
        // The placeholder logo is shown while logoUrl loads.
        EleImageLoader.load(logoUrl).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(shopLogoIv);
        ((TextView) toastView.findViewById(R.id.toast_tv)).setText(shopName);
        ((TextView) toastView.findViewById(R.id.tv_count)).setText(shopCount);
        // 17 is Gravity.CENTER, with no x or y offset.
        toast.setGravity(17, 0, 0);
        toast.setView(toastView);
        toast.show();
        return toast;
    }

    public static boolean isNotificationEnabled(Context context) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40250")) {
            return ((Boolean) ipChange.ipc$dispatch("40250", new Object[]{context})).booleanValue();
        }
        // False when the user has blocked notifications for this app.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40318")) {
            ipChange.ipc$dispatch("40318", new Object[]{context});
            return;
        }
        // The intent first targets the app's notification settings. It carries both the standard
        // provider extras and the app_package/app_uid keys, so that screen can identify the app
        // either way. If any exception is thrown, the catch opens the app's details screen
        // instead. That second startActivity is not guarded, so its failure propagates to the
        // caller.
        try {
            context.startActivity(new Intent().setAction("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()).putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid).putExtra("app_package", context.getPackageName()).putExtra("app_uid", context.getApplicationInfo().uid));
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", context.getPackageName(), null)));
        }
    }

    public static void showToast(String toastMessage, Context context) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40408")) {
            ipChange.ipc$dispatch("40408", new Object[]{toastMessage, context});
        } else if (context != null && !TextUtils.isEmpty(toastMessage)) {
            NaiveToast.makeText(context.getApplicationContext(), toastMessage, 1500).cancel();
        }
    }

    public static void trackExposure(String bizi, String spmc, Map<String, String> extra) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40439")) {
            ipChange.ipc$dispatch("40439", new Object[]{bizi, spmc, extra});
            return;
        }
        // A null or empty spmc yields four empty segments. "a.b.c.d" yields a, b, c, d; "a.b"
        // yields a, b, "", "". Segments beyond the fourth are ignored. The values are captured in
        // locals so the anonymous trackable can return them later.
        String[] parts = StringUtils2.isEmpty(spmc) ? null : spmc.split("\\.");
        String spma = (parts == null || parts.length < 1) ? "" : parts[0];
        String spmb = (parts == null || parts.length < 2) ? "" : parts[1];
        String spmc2 = (parts == null || parts.length < 3) ? "" : parts[2];
        String finalSpmd = (parts == null || parts.length < 4) ? "" : parts[3];
        UTTrackerUtil.trackExpo(bizi, bizi, extra, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40183")) {
                    return (String) ipChange.ipc$dispatch("40183", new Object[]{this});
                }
                return spma;
            }

            @Override
            public String getSpmb() {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40193")) {
                    return (String) ipChange.ipc$dispatch("40193", new Object[]{this});
                }
                return spmb;
            }

            @Override
            public String getSpmc() {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40199")) {
                    return (String) ipChange.ipc$dispatch("40199", new Object[]{this});
                }
                return spmc2;
            }

            @Override
            public String getSpmd() {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40209")) {
                    return (String) ipChange.ipc$dispatch("40209", new Object[]{this});
                }
                return finalSpmd;
            }
        });
    }

    public static void trackPageExposure(String bizi, String pageName, int messageSource, String titleFromResponse) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40447")) {
            ipChange.ipc$dispatch("40447", new Object[]{bizi, pageName, Integer.valueOf(messageSource), titleFromResponse});
            return;
        }
        Map<String, String> args = new HashMap<>();
        // The page_title argument prefers the title from the response and falls back to the fixed
        // title for messageSource.
        args.put("page_title", getPageTitle(messageSource, titleFromResponse));
        trackExposure(bizi, pageName, args);
    }

    public static void trackClick(View view, String bizi, String spmc, Map<String, String> extras) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40431")) {
            ipChange.ipc$dispatch("40431", new Object[]{view, bizi, spmc, extras});
            return;
        }
        // Uses the same four-segment split as trackExposure. For example, "x.y.z" gives a d
        // segment of "".
        String[] parts = StringUtils2.isEmpty(spmc) ? null : spmc.split("\\.");
        String spma = (parts == null || parts.length < 1) ? "" : parts[0];
        String spmb = (parts == null || parts.length < 2) ? "" : parts[1];
        String spmc2 = (parts == null || parts.length < 3) ? "" : parts[2];
        String finalSpmc = spmc2;
        String finalSpmd = (parts == null || parts.length < 4) ? "" : parts[3];
        UTTrackerUtil.trackClick(view, bizi, "", extras, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40143")) {
                    return (String) ipChange.ipc$dispatch("40143", new Object[]{this});
                }
                return spma;
            }

            @Override
            public String getSpmb() {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40153")) {
                    return (String) ipChange.ipc$dispatch("40153", new Object[]{this});
                }
                return spmb;
            }

            @Override
            public String getSpmc() {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40157")) {
                    return (String) ipChange.ipc$dispatch("40157", new Object[]{this});
                }
                return finalSpmc;
            }

            @Override
            public String getSpmd() {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40165")) {
                    return (String) ipChange.ipc$dispatch("40165", new Object[]{this});
                }
                return finalSpmd;
            }
        });
    }

    public static void trackFilterClick(View v, String bizi, String pageName, String filterName) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40436")) {
            ipChange.ipc$dispatch("40436", new Object[]{v, bizi, pageName, filterName});
            return;
        }
        Map<String, String> args = new HashMap<>();
        // pageName serves as the dotted spm string, and the filter is reported under filter_name.
        args.put("filter_name", filterName);
        trackClick(v, bizi, pageName, args);
    }

    public static double getLatitude() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40274")) {
            return ((Double) ipChange.ipc$dispatch("40274", new Object[0])).doubleValue();
        }
        // Index 0 of getLocation() is read as latitude and index 1 (in getLongitude) as longitude.
        // Any exception thrown while fetching or indexing the array yields 0.0.
        try {
            return ServiceLocator.getCommonService().getLocation()[0];
        } catch (Exception e) {
            return 0.0d;
        }
    }

    public static double getLongitude() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40285")) {
            return ((Double) ipChange.ipc$dispatch("40285", new Object[0])).doubleValue();
        }
        try {
            return ServiceLocator.getCommonService().getLocation()[1];
        } catch (Exception e) {
            return 0.0d;
        }
    }

    public static boolean isWithinActivityDays(int days) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40362")) {
            return ((Boolean) ipChange.ipc$dispatch("40362", new Object[]{Integer.valueOf(days)})).booleanValue();
        }
        // Returns true while less than days × one day has passed since the stored time, and writes
        // nothing. Otherwise it stores now and returns false, which opens a new window. With days
        // = 3: a time saved 2 days ago gives true; one saved 4 days ago gives false and resets the
        // time to now. The default 0 makes the first call false. A days value of 0 or less gives
        // false and rewrites the time on every call.
        long savedTime = ((Long) Hawk.get("hawk_key_push_msg_activity_time", 0L)).longValue();
        if (System.currentTimeMillis() - savedTime < ONE_DAY_MILLIS * ((long) days)) {
            return true;
        }
        Hawk.put("hawk_key_push_msg_activity_time", Long.valueOf(System.currentTimeMillis()));
        return false;
    }

    public static boolean shouldShowTip() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40381")) {
            return ((Boolean) ipChange.ipc$dispatch("40381", new Object[0])).booleanValue();
        }
        // The stored value stays 0 (or absent) until markTipShown writes 1, after which this
        // returns false permanently.
        return ((Integer) Hawk.get(TIP_SHOWN_KEY, 0)).intValue() == 0;
    }

    public static void markTipShown() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40404")) {
            ipChange.ipc$dispatch("40404", new Object[0]);
            return;
        }
        Hawk.put(TIP_SHOWN_KEY, 1);
    }

    public static void recordFansGuideShown() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40400")) {
            ipChange.ipc$dispatch("40400", new Object[0]);
        } else {
            // shouldShowFansGuide measures the "normal" fatigue window from this timestamp.
            Hawk.put(FANS_GUIDE_SHOW_KEY, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public static void recordFansGuideClosed() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40393")) {
            ipChange.ipc$dispatch("40393", new Object[0]);
        } else {
            // shouldShowFansGuide measures the "dislike" fatigue window from this timestamp.
            Hawk.put(FANS_GUIDE_CLOSE_KEY, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public static boolean shouldShowFansGuide(FansGuideFatigue fatigue) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40265")) {
            return ((Boolean) ipChange.ipc$dispatch("40265", new Object[]{fatigue})).booleanValue();
        } else if (fatigue == null || !fatigue.isValid()) {
            return false;
        } else {
            long lastShowTime = ((Long) Hawk.get(FANS_GUIDE_SHOW_KEY, 0L)).longValue();
            long lastCloseTime = ((Long) Hawk.get(FANS_GUIDE_CLOSE_KEY, 0L)).longValue();
            // Both checks must fail for the guide to show. The last show is tested against
            // getNormal() days and the last close against getDislike() days, each converted to
            // milliseconds with long arithmetic.
            return !MessageCenterUtils.isWithinInterval(lastShowTime, ((long) fatigue.getNormal()) * ONE_DAY_MILLIS) && !MessageCenterUtils.isWithinInterval(lastCloseTime, ((long) fatigue.getDislike()) * ONE_DAY_MILLIS);
        }
    }
}
