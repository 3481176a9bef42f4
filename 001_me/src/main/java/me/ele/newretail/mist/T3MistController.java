/*
 * Extends the eMagex mist item controller with a fixed set of action handlers, registered in the
 * constructor, and with helpers that return values to templates: a duration string, the user
 * agent, an epoch-seconds timestamp and the navigation bar height. Each method first lets the
 * IpChange hook take over when it supports that method's key, and otherwise runs its own body. The
 * helpers keep no state of their own. navigationBarHeight takes the context from the base class
 * and relies on checkNavigationBarShow to decide whether a bar is present. Failures in the helpers
 * are printed and turned into a fallback result rather than thrown.
 */
package me.ele.newretail.mist;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.MistItem;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.ele.android.emagex.mist.EMagexMistItemController;
import me.ele.base.net.UserAgentHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.newretail.mist.action.AddOrRemoveSubscribeAction;
import me.ele.newretail.mist.action.RequestStoreSubscribeStatusAction;
import me.ele.newretail.mist.action.SubscribeAuthorizeNotifyAction;
import me.ele.newretail.mist.action.SendNAFlowerTimeAction;
import me.ele.newretail.mist.action.GetNetWorkInfoAction;
import me.ele.newretail.mist.action.NrPopupNearbyShopAction;
import me.ele.newretail.mist.action.ShowTimeLineAction;
import me.ele.newretail.mist.action.BeginTimeCountingDownAction;
import me.ele.newretail.mist.action.CancelOrderWithReasonsAction;
import me.ele.newretail.mist.action.CopyTextAction;
import me.ele.newretail.mist.action.BeginRedPackageTimeDownAction;
import me.ele.newretail.mist.action.PopsUrlAction;
import me.ele.newretail.mist.action.LoadingAction;
import me.ele.newretail.mist.action.JvsConfigAction;
import me.ele.newretail.mist.action.ChangeLocationAction;
import me.ele.newretail.mist.action.GlobalLocationInfoAction;
import me.ele.newretail.mist.action.NrAlertDialogAction;
import me.ele.newretail.mist.action.InvokeWvFileAction;
import me.ele.newretail.mist.action.CloseOrderDetailPageAction;
import me.ele.newretail.mist.action.SendHttpAction;
import me.ele.newretail.mist.action.SendMtopAction;
import me.ele.newretail.mist.action.MemberRightsDialogAction;
import me.ele.newretail.mist.action.RefreshMemberRightsAction;
import me.ele.newretail.mist.action.ShowPopoverAction;
import me.ele.newretail.mist.action.PhoneNumberAction;
import me.ele.newretail.mist.action.ExposureAd;
import me.ele.newretail.mist.action.ReportDiddingData;
import me.ele.newretail.mist.action.OrderUnreadCountAction;
import me.ele.newretail.mist.action.RefreshPageAction;
import me.ele.newretail.mist.action.MakeCallAction;
import me.ele.newretail.mist.action.ScrollChangedAction;

import p.r.o.x.y.PrivacyApi;

public class T3MistController extends EMagexMistItemController {
    /**
     * Patch hook shared by the class: when it is set and AndroidInstantRuntime.support accepts a
     * method's key, that method returns whatever ipc$dispatch returns and skips its body.
     */
    private static transient IpChange $ipChange;

    /**
     * Every instance registers the same handlers in the same order, right after the base
     * controller is built from the item.
     */
    public T3MistController(MistItem mistItem) {
        super(mistItem);
        registerAction(new BeginRedPackageTimeDownAction());
        registerAction(new PopsUrlAction());
        registerAction(new NrPopupNearbyShopAction());
        registerAction(new ExposureAd());
        registerAction(new ReportDiddingData());
        registerAction(new LoadingAction());
        registerAction(new RefreshPageAction());
        registerAction(new CopyTextAction());
        registerAction(new MakeCallAction());
        registerAction(new GetNetWorkInfoAction());
        registerAction(new SendMtopAction());
        registerAction(new NrAlertDialogAction());
        registerAction(new CancelOrderWithReasonsAction());
        registerAction(new ScrollChangedAction());
        registerAction(new ChangeLocationAction());
        registerAction(new GlobalLocationInfoAction());
        registerAction(new BeginTimeCountingDownAction());
        registerAction(new PhoneNumberAction());
        registerAction(new JvsConfigAction());
        registerAction(new SendNAFlowerTimeAction());
        registerAction(new MemberRightsDialogAction());
        registerAction(new RefreshMemberRightsAction());
        registerAction(new RequestStoreSubscribeStatusAction());
        registerAction(new AddOrRemoveSubscribeAction());
        registerAction(new SubscribeAuthorizeNotifyAction());
        registerAction(new ShowTimeLineAction());
        registerAction(new OrderUnreadCountAction());
        registerAction(new CloseOrderDetailPageAction());
        registerAction(new SendHttpAction());
        registerAction(new InvokeWvFileAction());
        registerAction(new ShowPopoverAction());
    }

    /**
     * Builds a colon-separated duration that starts at the larger of two units: the largest unit
     * that is not zero, or the unit named by format (d, h, m or s, in either case). Every smaller
     * unit follows. For example, 3725 seconds with format s gives 01:02:05, and 45 seconds with
     * format m gives 00:45. Days are not capped, so 90061 seconds gives 01:01:01:01.
     */
    public Object nrFormatSeconds(long seconds, String format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14261")) {
            return ipChange.ipc$dispatch("14261", new Object[]{this, Long.valueOf(seconds), format});
        }
        long day = seconds / 86400;
        long hour = (seconds % 86400) / 3600;
        long minute = (seconds % 3600) / 60;
        long second = seconds % 60;
        // A flag is true if a larger unit is shown, its own value is not zero, or format names it,
        // so once a unit appears all smaller ones do too; 0 seconds with a null or unknown format
        // sets no flag and returns an empty string.
        boolean hasDay = day != 0 ? true : "d".equalsIgnoreCase(format);
        boolean hasHour = hasDay ? true : hour != 0 ? true : "h".equalsIgnoreCase(format);
        boolean hasMinute = hasHour ? true : minute != 0 ? true : "m".equalsIgnoreCase(format);
        boolean hasSecond = hasMinute ? true : second != 0 ? true : "s".equalsIgnoreCase(format);
        StringBuilder builder = new StringBuilder();
        if (hasDay) {
            // Locale.US keeps the digits ASCII, and %02d pads to at least two digits without
            // truncating, so 120 days print as 120.
            builder.append(String.format(Locale.US, "%02d:", new Object[]{Long.valueOf(day)}));
        }
        if (hasHour) {
            builder.append(String.format(Locale.US, "%02d:", new Object[]{Long.valueOf(hour)}));
        }
        if (hasMinute) {
            builder.append(String.format(Locale.US, "%02d:", new Object[]{Long.valueOf(minute)}));
        }
        if (hasSecond) {
            // Seconds appear whenever any larger unit does, so a non-empty result always ends with
            // two-digit seconds and never with a colon.
            builder.append(String.format(Locale.US, "%02d", new Object[]{Long.valueOf(second)}));
        }
        return builder.toString();
    }

    /**
     * Returns the user agent from UserAgentHelper, or an empty string if that call throws.
     */
    public String getNrUa() {
        String useragent = "";
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14249")) {
            return (String) ipChange.ipc$dispatch("14249", new Object[]{this});
        }
        try {
            return UserAgentHelper.getUserAgent();
        } catch (Exception ex) {
            ex.printStackTrace();
            return useragent;
        }
    }

    /**
     * Reads the first argument as a map with keys timeStr and format, and parses timeStr with that
     * SimpleDateFormat pattern in the default locale and time zone. Returns the epoch time in
     * whole seconds as a String, with milliseconds dropped by integer division, so 1500 ms becomes
     * "1". An empty list, a non-map argument, a bad pattern or an unparseable string all give
     * null.
     */
    public Object timeStampWithtimeMap(List<Value> paras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14286")) {
            return ipChange.ipc$dispatch("14286", new Object[]{this, paras});
        }
        try {
            if (paras.size() > 0) {
                HashMap<String, String> map = (HashMap) ((Value) paras.get(0)).value;
                String timeStr = (String) map.get("timeStr");
                return String.valueOf(new SimpleDateFormat((String) map.get("format")).parse(timeStr).getTime() / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns ScreenUtil2's navigation bar height when checkNavigationBarShow reports a bar for
     * the item's context, otherwise Integer 0. The list argument is not read, and any exception
     * also gives 0.
     */
    public Object navigationBarHeight(List<Value> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14257")) {
            return ipChange.ipc$dispatch("14257", new Object[]{this, list});
        }
        Integer height = Integer.valueOf(0);
        try {
            if (checkNavigationBarShow(getLMagexContext().getContext())) {
                return ScreenUtil2.getNavigationBarHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Starts from the framework's config_showNavigationBar boolean, which is false when that
     * resource is not found. Two overrides can then change it: the qemu.hw.mainkeys system
     * property, read by reflection through PrivacyApi.invoke, and the navigationbar_is_min
     * setting, which defaults to 0.
     */
    private static boolean checkNavigationBarShow(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14227")) {
            return (Boolean) ipChange.ipc$dispatch("14227", new Object[]{context});
        }
        boolean show;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            show = rs.getBoolean(id);
        } else {
            show = false;
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            String navBarOverride = (String) PrivacyApi.invoke(systemPropertiesClass.getMethod("get", new Class[]{String.class}), systemPropertiesClass, new Object[]{"qemu.hw.mainkeys"});
            int navBarIsMin = 0;
            // Below API 21 the setting is read from Settings.System, and from API 21 on from
            // Settings.Global.
            if (Build.VERSION.SDK_INT < 21) {
                navBarIsMin = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            } else {
                navBarIsMin = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            }
            // A property of "1" or the setting at 1 hides the bar, and a property of "0" shows it;
            // any other value keeps the resource value. Hiding wins, so a property of "0" with
            // navigationbar_is_min 1 still gives false.
            if ("1".equals(navBarOverride) || 1 == navBarIsMin) {
                show = false;
            } else if ("0".equals(navBarOverride)) {
                show = true;
            }
        } catch (Exception e) {
        }
        // Any exception inside the try is raised before show is reassigned, so it leaves the
        // resource value in place.
        return show;
    }
}
