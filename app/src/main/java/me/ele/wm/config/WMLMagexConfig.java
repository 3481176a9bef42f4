package me.ele.wm.config;

import me.ele.android.lmagex.LMagexConfig;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.wm.album.CommentAlbumAction;
import me.ele.wm.album.KeyboardRegistrationAction;

/**
 * The takeout module's part of the LMagex set-up, called by EMagexBootstrap beside the home
 * page's. The takeout cards and page lifecycles that carry a name (shop footer, basket
 * placeholder, order map, order detail page) are registered by EMagexBootstrap itself; this adds
 * the takeout js APIs that nothing else registers.
 */
public final class WMLMagexConfig {

    private WMLMagexConfig() {
    }

    public static void registerAPIs() {
        LMagexInitializer.getJsApiRegistry().registerAction(new KeyboardRegistrationAction());
        LMagexInitializer.getJsApiRegistry().registerAction(new CommentAlbumAction());
    }

    public static void registerBizCards(LMagexConfig config) {
    }

    public static void registerBizLifecycle(LMagexConfig config) {
    }
}
