package me.ele.altriax.launcher.bootstrap.ele.delegate;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.bootstrap.AltriaXLauncher;

/**
 * The launch delegate of the MinNext architecture. The launcher's events reach its own hooks:
 * attach its base context, app attach its early init and the MinNext receivers (attach, UT, next,
 * render), app main its late init, and a scheme or web wake the scene stages.
 */
public interface MinNextDelegate extends AltriaXLauncher {

    void onAttachBaseContext(@NonNull Context context);

    void onEarlyInit();

    void onLateInit();

    int getSchedulePriority();

    void registerMinNextReceivers();

    void onScenesNormalMust();

    void onScenesVirtualMust();

    void onScenesWebMust(Activity activity);

    @Override
    default void attach(@NonNull Context context) {
        onAttachBaseContext(context);
    }

    @Override
    default void onAppAttach() {
        onEarlyInit();
        registerMinNextReceivers();
    }

    @Override
    default void onAppMain() {
        onLateInit();
    }

    @Override
    default void onForeground() {
    }

    @Override
    default void onBackground() {
    }

    @Override
    default void onSchemaWaked() {
        onScenesNormalMust();
    }

    @Override
    default void onSchemaWebWaked(Activity activity) {
        onScenesWebMust(activity);
    }
}
