/*
 * Reads the Alipay-share switch from EConfig under a fixed group and key.
 */
package me.ele.marketing.util;

import com.ralrolia.android.econfig.EConfig;

public class ThirdPartyShareConfig {

    private final static String CONFIG_GROUP = "eleme_ThirdPartyShare_config";

    private final static String KEY_SUPPORT_ALIPAY_SHARE = "support_alipayshare";

    // 营销三方转发支付宝配置开关
    public static boolean isSupportAlipayShare() {
        final String val = EConfig.instance().getConfig(CONFIG_GROUP, KEY_SUPPORT_ALIPAY_SHARE, "1");
        // Only the exact string "1" enables sharing; "true" disables it.
        return "1".equals(val);
    }

}
