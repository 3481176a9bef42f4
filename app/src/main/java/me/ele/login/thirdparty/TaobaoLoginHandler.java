package me.ele.login.thirdparty;

import android.app.Activity;
import android.content.Intent;

/**
 * Taobao login for the third-party login screen, run by TaobaoLoginManager.
 */
public class TaobaoLoginHandler {

    public static final int PLATFORM = 5;

    private final TaobaoLoginManager manager;

    public TaobaoLoginHandler(TaobaoLoginManager manager) {
        this.manager = manager;
    }

    public void login(Activity activity, ThirdPartyLoginCallback callback) {
        manager.login(activity, new ThirdPartyAuthCallback(PLATFORM, callback));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        manager.onActivityResult(requestCode, resultCode, data);
    }
}
