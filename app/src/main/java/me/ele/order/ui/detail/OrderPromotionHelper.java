/*
 * Gathers order-dialog logging and a flag-string switch. getPopsSwitch reads the "pops_switch"
 * value of the "order_user_pops" experiment through JarvisTools and strips its whitespace, and
 * isFlagSet then tests single positions of that string. Each static method first forwards to
 * $ipChange when AndroidInstantRuntime.support accepts its key.
 */
package me.ele.order.ui.detail;

import android.text.TextUtils;

import com.alibaba.ut.abtest.internal.util.StringUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.jvsabtest.JarvisTools;
import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;

public class OrderPromotionHelper {
    private static transient IpChange $ipChange;

    public static final String TAG = "OrderPromotion";

    /**
     * Both services are looked up from BaseApplication when a helper instance is constructed, not
     * when the class loads.
     */
    protected OrderApi orderBiz = BaseApplication.getInstance(OrderApi.class);
    protected AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);

    static {
        ReportUtil.addClassCallTime(458733665);
    }

    public static void logMessage(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40991")) {
            ipChange.ipc$dispatch("40991", new Object[]{message});
            return;
        }
        me.ele.pops2.monitor.PopsLogger.logOrderDialog(message);
    }

    public static class PopsSwitch {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1306683400);
        }

        // True when the character at the zero-based position is '1'
        public static boolean isFlagSet(String flags, int order) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41114")) {
                return (Boolean) ipChange.ipc$dispatch("41114", new Object[]{flags, order});
            }
            // Null or empty flags, and any position outside 0 to length minus one, answer false
            // instead of throwing. For "101", position 2 gives true and position 3 gives false.
            if (TextUtils.isEmpty(flags) || order < 0 || order >= flags.length()) {
                return false;
            }

            return '1' == flags.charAt(order);
        }

        public static String getPopsSwitch() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41106")) {
                return (String) ipChange.ipc$dispatch("41106", new Object[0]);
            }
            final String pops_switch = "pops_switch";

            // Once whitespace is removed, this value becomes "100000000001101", where position 0
            // is '1' and position 1 is '0'.
            Map<String, Object> defaultValue = new HashMap<>();
            defaultValue.put(pops_switch, "10000 00000 1101");

            // If the returned map has no "pops_switch" entry, String.valueOf turns the null into
            // "null", which holds no '1', so every isFlagSet check on it is false.
            return StringUtils.deleteWhitespace(String.valueOf(JarvisTools.activatedExprimentByCode("order_user_pops", defaultValue)
                    .get(pops_switch)));
        }
    }

}
