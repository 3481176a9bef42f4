package com.taobao.android.launcher.common;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The launch moments a scheduler runs its tasks at: the application's start-up steps, the first
 * activity's life, sign-in and sign-out, foreground and background, idle, and wake-ups by a
 * scheme link.
 */
public interface OnDemandReceiver {

    void onAppAttach(@NonNull Context context);

    void onAppPreCreated(@NonNull Context context);

    void onAppCreated(@NonNull Context context);

    void onAppMain(@NonNull Context context);

    void onAppSecurityGuard(@NonNull Context context);

    void onBootFinished();

    void onColdLogin();

    void onLogin();

    void onLogout();

    void onIdle();

    void onForeground(@NonNull Activity activity);

    void onBackground(@NonNull Activity activity);

    void onFirstActivityCreated(@NonNull Activity activity);

    void onFirstActivityStarted(@NonNull Activity activity);

    void onFirstActivityStopped(@NonNull Activity activity);

    void onFirstActivityDestroyed(@NonNull Activity activity);

    void onSchemaWaked();

    void onSchemaWebWaked(@NonNull Activity activity);
}
