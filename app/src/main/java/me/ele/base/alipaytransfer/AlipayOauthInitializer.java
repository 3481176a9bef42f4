/*
 * Registers an Alipay OAuth credential with the OAuth platform config under the name "alipay",
 * unless the remote Orange switch initAPBind in group l_river_group turns it off.
 */
package me.ele.base.alipaytransfer;

import com.ali.user.open.oauth.AppCredential;
import com.ali.user.open.oauth.OauthPlatformConfig;
import com.taobao.orange.OrangeConfig;

public class AlipayOauthInitializer {
    public static void initOauthConfig(){
        // Registration is skipped only when the remote config switch is "no"
        String enableInit = OrangeConfig.getInstance().getConfig("l_river_group", "initAPBind", "");
        // The empty-string default means a missing or unfetched config value still registers, as
        // does any value that is not exactly "no", such as "NO".
        if (!"no".equals(enableInit)) {
            AppCredential appCredential = new AppCredential();
            appCredential.appKey = "YOUR_ALIPAY_APP_KEY";
            appCredential.pid = "YOUR_ALIPAY_PID";
            appCredential.signType = "RSA2";
            appCredential.targetId = "YOUR_ALIPAY_TARGET_ID";
            appCredential.scope = "auth_user";
            // Each call builds a new credential and passes it under the same "alipay" name.
            OauthPlatformConfig.setOauthConfig("alipay", appCredential);
        }
    }
}
