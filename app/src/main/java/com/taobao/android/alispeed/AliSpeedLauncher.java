package com.taobao.android.alispeed;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The public entry to the speed edition switches that AliSpeed keeps: whether a business runs its
 * speed edition, the edition description and A/B flag, and the refresh from the A/B component.
 */
public class AliSpeedLauncher {

    public static boolean isSpeed(Context context, String bizId) {
        return AliSpeed.isSpeedEdition(context, bizId);
    }

    public static String getSpeedDesc(Context context) {
        return AliSpeed.getSpeedDesc(context);
    }

    public static String getAliabFlag(Context context) {
        return AliSpeed.getAliabFlag(context);
    }

    /**
     * Reads the speed edition again from the A/B test component of that name.
     */
    public static void updateAB(Context context, String component) {
        AliSpeed.sComponent = component;
        AliSpeed.setSpeedEdition(context);
    }

    /**
     * The businesses that run their speed edition when no config names them; null for none.
     */
    public static void initWhiteList(Set<String> whiteList) {
        AliSpeed.sWhiteList = whiteList == null ? new HashSet<String>() : new HashSet<>(whiteList);
    }
}
