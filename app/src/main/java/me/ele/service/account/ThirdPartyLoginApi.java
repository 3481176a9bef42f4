/*
 * Declares third-party login as an injectable singleton: it starts logins, social logins and OAuth
 * flows from an Activity, binds accounts, and takes activity results back through
 * handleActivityResult. Each flow reports through its own callback type.
 */
package me.ele.service.account;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@ModuleMarker
@Singleton
public interface ThirdPartyLoginApi {

    /**
     * Scene codes are strings so they match the String scene parameter of startOAuth.
     */
    String SCENE_ONE = "1";
    String SCENE_TWO = "2";
    String SCENE_THREE = "3";
    String SCENE_FOUR = "4";

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void startLogin(Activity context, String userId, String accessToken, boolean refresh, boolean batchIssue, @Nullable AuthCallback2 ac);

    void bindAccount(String userId, Activity activity, ShareCallback callback);

    void startOAuth(String scene, String fromUrl, Activity activity, ResultCallback resultCallback);

    void startSocialLogin(String fromUrl, String userId, Activity activity, InputCallback inputCallback);

}
