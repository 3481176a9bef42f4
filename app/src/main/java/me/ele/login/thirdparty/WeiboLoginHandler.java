package me.ele.login.thirdparty;

import android.app.Activity;
import android.content.Intent;

/**
 * Weibo login for the third-party login screen, run by WeiboLoginManager.
 */
public class WeiboLoginHandler {

    public static final int PLATFORM = 1;

    private final WeiboLoginManager manager;

    public WeiboLoginHandler(WeiboLoginManager manager) {
        this.manager = manager;
    }

    public void login(Activity activity, ThirdPartyLoginCallback callback) {
        manager.loginOrAuthorize(activity, new ThirdPartyAuthCallback(PLATFORM, callback));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        manager.onActivityResult(requestCode, resultCode, data);
    }
}
