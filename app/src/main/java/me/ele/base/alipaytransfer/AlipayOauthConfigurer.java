/*
 * Registers an Alipay OAuth credential under the "alipay" key unless a remotely delivered Orange
 * switch turns it off.
 */
package me.ele.base.alipaytransfer;

import com.ali.user.open.oauth.AppCredential;
import com.ali.user.open.oauth.OauthPlatformConfig;
import com.taobao.orange.OrangeConfig;

public class AlipayOauthConfigurer {
    public static void initAlipayOauth() {
        // Only the exact value "no" skips registration, so a missing setting, which yields the
        // default, still registers.
        if (!"no".equals(OrangeConfig.getInstance().getConfig("l_river_group", "initAPBind", ""))) {//用于下发表里开关
            AppCredential credential = new AppCredential();
            credential.appKey = "YOUR_ALIPAY_APP_KEY";//app在支付宝开放平台上的id
            credential.pid = "YOUR_ALIPAY_PID";
            credential.signType = "RSA2";//app在开放平台上的加签类型
            credential.targetId = "YOUR_ALIPAY_TARGET_ID";
            credential.scope = "eleme_auth_user";//app在开放平台上申请的授权范围内容
            OauthPlatformConfig.setOauthConfig("alipay", credential);
        }
    }
}
