/*
 * Turns config strings into feature flags for the IM UI. Each public enable method reads a key
 * through getConfig, which asks the biz params provider held by EIMServiceProvider, and treats
 * only the exact value "1" as on. All flags except the image-hash and old-process-judge ones first
 * require EIMClient.useIm2() to be true. On top of that, the coupon and message-timeout flags need
 * a merchant role, and the shop-info flag needs the ELEME role. Every method first offers the call
 * to $ipChange and returns its dispatch result when the runtime supports that id.
 */
package me.ele.im.uikit.service.config;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.uikit.EIMServiceProvider;

public class EIMAPI {
    private static transient IpChange $ipChange;

    public final static String SWITCH_NEW_IMAGE_HASH = "im_switch_new_image_hash";

    public final static String SWITCH_COUPON = "im_switch_coupon";

    public final static String SWITCH_LOCATION = "im_switch_location";

    public final static String SWITCH_MSG_TIME_OUT = "im_switch_msg_time_out";

    public final static String SWITCH_SHOP_INFO = "im_switch_shop_info";

    public final static String SWITCH_TEMPLATE_TEXT = "im_switch_template_text";

    public final static String SWITCH_USE_OLD_PROCESS_JUDGE = "im_use_old_process_judge";

    public final static String SWITCH_SHORT_CUT = "im_switch_short_cut";

    /**
     * Only this exact string turns a switch on; null, empty or any other value, "0" included,
     * counts as off.
     */
    public final static String STATE_ON = "1";

    public final static String STATE_OFF = "0";

    public static boolean enableUseOldProcessJudge() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18058")) {
            return (boolean) change.ipc$dispatch("18058", new Object[]{});
        }
        String s = getConfig(SWITCH_USE_OLD_PROCESS_JUDGE);
        // A missing or empty config yields false. Unlike the gated flags, this one does not depend
        // on EIMClient.useIm2().
        return !TextUtils.isEmpty(s) && STATE_ON.equals(s);
    }

    public static boolean enableNewHash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18047")) {
            return (boolean) change.ipc$dispatch("18047", new Object[]{});
        }
        return checkSwitchOn(SWITCH_NEW_IMAGE_HASH);
    }

    public static boolean enableCoupon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18040")) {
            return (boolean) change.ipc$dispatch("18040", new Object[]{});
        }
        // When the im2 path is not in use, the flag is off before any role or config lookup
        // happens.
        if (baseCheckFail()) {
            return false;
        }
        // isMerchant runs first, so for non-merchant roles the config key is never read.
        return isMerchant() && checkSwitchOn(SWITCH_COUPON);
    }

    public static boolean enableLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18042")) {
            return (boolean) change.ipc$dispatch("18042", new Object[]{});
        }
        if (baseCheckFail()) {
            return false;
        }
        return checkSwitchOn(SWITCH_LOCATION);
    }

    public static boolean enableMsgTimeOut() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18044")) {
            return (boolean) change.ipc$dispatch("18044", new Object[]{});
        }
        if (baseCheckFail()) {
            return false;
        }
        return isMerchant() && checkSwitchOn(SWITCH_MSG_TIME_OUT);
    }

    public static boolean enableSendShopInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18048")) {
            return (boolean) change.ipc$dispatch("18048", new Object[]{});
        }
        if (baseCheckFail()) {
            return false;
        }
        return isEleme() && checkSwitchOn(SWITCH_SHOP_INFO);
    }

    public static boolean enableTemplateText(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18053")) {
            return (boolean) change.ipc$dispatch("18053", new Object[]{type});
        }
        if (baseCheckFail()) {
            return false;
        }
        // The numeric type is appended to the key, e.g. type 3 reads "im_switch_template_text_3",
        // so each template type has its own switch.
        return checkSwitchOn(SWITCH_TEMPLATE_TEXT + "_" + type);
    }

    /**
     * Takes the config value itself rather than a key and is true only for exactly "0"; null or
     * empty is not treated as off.
     */
    private static boolean checkSwitchOff(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18028")) {
            return (boolean) change.ipc$dispatch("18028", new Object[]{value});
        }
        return !TextUtils.isEmpty(value) && STATE_OFF.equals(value);
    }

    private static boolean checkSwitchOn(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18036")) {
            return (boolean) change.ipc$dispatch("18036", new Object[]{key});
        }
        String s = getConfig(key);
        return !TextUtils.isEmpty(s) && STATE_ON.equals(s);
    }

    /**
     * True when EIMClient.useIm2() is false, which the gated flags treat as their shared
     * precondition failing.
     */
    private static boolean baseCheckFail() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18025")) {
            return (boolean) change.ipc$dispatch("18025", new Object[]{});
        }
        return !EIMClient.useIm2();
    }

    private static boolean isMerchant() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18068")) {
            return (boolean) change.ipc$dispatch("18068", new Object[]{});
        }
        // Merchant means the current role is NAPOS or EBAI; any other role, including null, gives
        // false.
        EIMRoleModel.EIMRoleType roleType = EIMUserManager.INT().getCurrentRoleType();
        return roleType == EIMRoleModel.EIMRoleType.NAPOS || roleType == EIMRoleModel.EIMRoleType.EBAI;
    }

    private static boolean isEleme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18065")) {
            return (boolean) change.ipc$dispatch("18065", new Object[]{});
        }
        // Only the ELEME role passes; a null role type gives false.
        EIMRoleModel.EIMRoleType roleType = EIMUserManager.INT().getCurrentRoleType();
        return roleType == EIMRoleModel.EIMRoleType.ELEME;
    }

    /**
     * Every switch read goes through here to the provider's getConfig. The result of
     * getBizParamsProvider() is dereferenced directly, so a provider must already be registered
     * with EIMServiceProvider.
     */
    private static String getConfig(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18063")) {
            return (String) change.ipc$dispatch("18063", new Object[]{key});
        }
        return EIMServiceProvider.getInstance().getBizParamsProvider().getConfig(key);
    }
}
