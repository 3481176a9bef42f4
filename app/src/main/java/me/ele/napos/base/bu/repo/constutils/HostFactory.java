package me.ele.napos.base.bu.repo.constutils;

import me.ele.base.utils.AppUtils2;

/**
 * Which host environment the app talks to: release, pre-release (PPE) or, when neither, test. It
 * follows the app's own environment settings.
 */
public class HostFactory {

    public static boolean isRelease() {
        return AppUtils2.isProductionEnv();
    }

    public static boolean isPPE() {
        return AppUtils2.isPpeEnv();
    }
}
