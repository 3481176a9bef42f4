/*
 * Singleton contract for starting SNS bind, SNS auth, auth and OAuth flows from an Activity, each
 * reporting through its own listener type. It also takes activity results back in through
 * onActivityResult. launchAuth's listener is @Nullable, so callers may pass null there. The PARAM
 * constants are the strings "1" to "4".
 */
package me.ele.service.account;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface SnsLauncher {

    String PARAM_FOUR = "4";
    String PARAM_THREE = "3";
    String PARAM_TWO = "2";
    String PARAM_ONE = "1";

    void launchSnsBind(String locale, String tag, Activity activity, BindProgressListener listener);

    void launchSnsAuth(String tag, Activity activity, AccountCallback callback);

    void launchAuth(Activity activity, String udid, String validateRes, boolean loadOriginalPic, boolean isVip, @Nullable AccountListener listener);

    void launchOAuth(String id, String name, Activity activity, AuthListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
