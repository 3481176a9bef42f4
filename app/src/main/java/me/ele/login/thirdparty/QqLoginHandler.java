package me.ele.login.thirdparty;

import android.app.Activity;
import android.content.Intent;

/**
 * QQ login for the third-party login screen, run by QqLoginManager.
 */
public class QqLoginHandler {

    public static final int PLATFORM = 4;

    private final QqLoginManager manager;

    public QqLoginHandler(QqLoginManager manager) {
        this.manager = manager;
    }

    public void login(Activity activity, ThirdPartyLoginCallback callback) {
        manager.login(activity, new ThirdPartyAuthCallback(PLATFORM, callback));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        manager.onActivityResult(requestCode, resultCode, data);
    }
}
