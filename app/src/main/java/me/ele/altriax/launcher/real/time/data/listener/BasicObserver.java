/*
 * Declares a tag setter plus start and stop, which TaskObserver also extends.
 */
package me.ele.altriax.launcher.real.time.data.listener;

import androidx.annotation.NonNull;

public interface BasicObserver {
    void setTag(@NonNull String tag);

    void start();

    void stop();
}
