/*
 * Service module exposing a single getter for an Android Activity.
 */
package me.ele.android.lmagex.loader;

import android.app.Activity;

/**
 * Activity 提供者接口
 */
public interface ActivityProvider extends ServiceModule {
    Activity getActivity();
}
