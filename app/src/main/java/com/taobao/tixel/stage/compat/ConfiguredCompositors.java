/*
 * Picks the compositor for a caller's profile. Profile 0 is first mapped from the app's package
 * name. Profile 2 loads the engine module and chooses between the race and the plain live
 * compositor using remote config switches, and any other profile gets the default engine.
 */
package com.taobao.tixel.stage.compat;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.alimedia.processor.DefaultEngine;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.stage.android.LiveConfiguredCompositor;
import com.taobao.tixel.stage.android.LiveConfiguredRaceCompositor;

public class ConfiguredCompositors {

    private static final String PACKAGE_NAME_LIVE_FOR_ANCHOR = "com.taobao.live4anchor";

    public static Object createCompositor(Context context, int profile) {
        // profile 0 picks the profile from the package name
        if (profile == 0) {
            return createCompositorByPackageName(context);
        } else {
            return createCompositorByProfile(context, profile);
        }
    }

    private static ConfiguredCompositor createCompositorByPackageName(Context context) {
        final String packageName = context.getPackageName();

        final int profile;
        // Only the anchor app package maps to profile 2; every other package becomes 0 and so
        // falls through to the default engine.
        switch (packageName) {
            case PACKAGE_NAME_LIVE_FOR_ANCHOR:
                profile = 2;
                break;
            default:
                profile = 0;
                break;
        }
        return createCompositorByProfile(context, profile);
    }

    private static ConfiguredCompositor createCompositorByProfile(Context context, int profile) {
        switch (profile) {
            // live anchor profile
            case 2: {
                // Loaded before either live compositor is constructed.
                EngineModule.initializeNoThrow();
                if (isRaceHitABTest(context)) {
                    return new LiveConfiguredRaceCompositor(context);
                } else {
                    return new LiveConfiguredCompositor(context);
                }
            }
            default:
                return new DefaultEngine(context);
        }
    }

    private static boolean useRaceForLive() {
        // An unset or empty switch counts as true; any other value counts only when it is exactly
        // "true", so "TRUE" gives false.
        String useRace = OrangeConfig.getInstance().getConfig("taopai", "useRaceLiveCompositorImpl", "");
        if (TextUtils.isEmpty(useRace)) {
            return true;
        }
        return TextUtils.equals(useRace, "true");
    }

    public static boolean isRaceHitABTest(Context context) {
        if (context != null) {
            // With a context, both switches must be "true": an unset renderRaceForLive gives false
            // whatever useRaceLiveCompositorImpl says, while without a context only
            // useRaceLiveCompositorImpl decides.
            String renderedForLive = OrangeConfig.getInstance().getConfig("taopai", "renderRaceForLive", "");
            if (TextUtils.isEmpty(renderedForLive)) {
                return false;
            } else {
                return renderedForLive.equals("true") && useRaceForLive();
            }
        }
        return useRaceForLive();
    }
}
