/*
 * Declares login navigation as an injectable singleton: login starts from an Activity with a scene
 * string and an address-list flag, and results come back through onActivityResult and the optional
 * AuthCallback2.
 */
package me.ele.service.account;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@ModuleMarker
@Singleton
public interface LoginNavigator {

    int REQUEST_LOGIN = 1001;

    void logout2();

    void login(Activity activity, String scene, boolean addressList, @Nullable AuthCallback2 callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
