/*
 * Contract for receiving an Activity together with a name and a Bundle; ActivityStrategy and
 * SingleShotObserver implement it.
 */
package me.ele.altriax.launcher.bootstrap.ele.strategy;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * The Activity observer interface
 *
 */
public interface ActivityObserver {

    void dispatch(@NonNull Activity activity, @NonNull String name, @NonNull Bundle bundle);

}
