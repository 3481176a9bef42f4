/*
 * Default delegate that forwards boot events to the receiver side of the scheduler built in
 * AltriaXAppDelegate.init, and leaves the attach, ready, foreground, background, pause,
 * first-receive and first-resume hooks empty. Because scheduler is assigned only in init, each
 * forwarding method needs init to have run first.
 */
package me.ele.altriax.launcher.bootstrap.ele;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.config.Configuration;

public class AppDelegateX extends AltriaXAppDelegate {

    @Override
    public void attach(@NonNull Context base) {
    }

    @Override
    public void configure(@NonNull Application host, @NonNull Configuration configuration) {
        super.configure(host, configuration);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @NonNull Bundle savedInstanceState) {
        // Each call here is passed on as the scheduler's first-activity-created event.
        scheduler.asReceiver().onFirstActivityCreated(activity);
    }

    @Override
    public void onAppAttach() {
        scheduler.asReceiver().onAppAttach(LauncherRuntime.context);
    }

    @Override
    public void onAppMain() {
        scheduler.asReceiver().onAppMain(LauncherRuntime.context);
    }

    @Override
    public void onAppStart() {
        // The app start event maps to the scheduler's security-guard step.
        scheduler.asReceiver().onAppSecurityGuard(LauncherRuntime.context);
    }

    @Override
    public void onAppReady() {

    }

    @Override
    public void onBootFinished2() {
        // Reached when the provider's permission callback reports a grant.
        scheduler.asReceiver().onBootFinished();
    }

    @Override
    public void onFirstActivityResume(@NonNull Activity activity) {

    }

    @Override
    public void onFirstActivityResumeAfter(@NonNull Activity activity) {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onFirstReceive() {

    }

    @Override
    public void onSchemaWaked() {
        scheduler.asReceiver().onSchemaWaked();
    }

    @Override
    public void onSchemaWebWaked(Activity activity) {
        scheduler.asReceiver().onSchemaWebWaked(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

}
