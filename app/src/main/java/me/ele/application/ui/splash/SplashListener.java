/*
 * Callbacks reporting either a ready splash item (possibly null) or that no splash will show.
 */
package me.ele.application.ui.splash;

import androidx.annotation.Nullable;

import me.ele.service.share2.AdInfo;

public interface SplashListener {

    void onSplashReady(@Nullable AdInfo splashItem);

    void onNoSplash();
}
