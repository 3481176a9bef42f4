/*
 * Gives every OnDemandReceiver callback an empty body: the application phases from attach through
 * creation, main and security guard, boot finish, login and logout, idle, foreground and
 * background switches, the first activity's lifecycle, and schema wake-ups. The class keeps no
 * state, so one instance can serve any number of calls.
 */
package com.taobao.android.launcher;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.common.OnDemandReceiver;

/** A receiver that ignores every launch event, for processes that schedule nothing. */
public class DefaultOnDemandReceiver implements OnDemandReceiver {
    /**
     * A receiver that needs only a few events can extend this class and override just those
     * callbacks.
     */
    @Override
    public void onAppAttach(@NonNull Context context) {
    }

    @Override
    public void onAppPreCreated(@NonNull Context context) {
    }

    @Override
    public void onAppCreated(@NonNull Context context) {
    }

    @Override
    public void onAppMain(@NonNull Context context) {
    }

    @Override
    public void onAppSecurityGuard(@NonNull Context context) {
    }

    @Override
    public void onBootFinished() {
    }

    @Override
    public void onColdLogin() {
    }

    @Override
    public void onLogin() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onForeground(@NonNull Activity activity) {
    }

    @Override
    public void onBackground(@NonNull Activity activity) {
    }

    @Override
    public void onFirstActivityCreated(@NonNull Activity activity) {
    }

    @Override
    public void onFirstActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onFirstActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onFirstActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onSchemaWaked() {
    }

    @Override
    public void onSchemaWebWaked(@NonNull Activity activity) {
    }
}
