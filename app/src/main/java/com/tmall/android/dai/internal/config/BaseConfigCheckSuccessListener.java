package com.tmall.android.dai.internal.config;

/**
 * Told once the base config has been applied and DAI is enabled.
 */
public interface BaseConfigCheckSuccessListener {

    void onSuccess();
}
