/*
 * Fetches two resource packages by fixed ids from the global package pool, and starts loading of
 * widget framework versions 2 and 3. Loading works by looking up a class in another package by its
 * name at run time and reflectively invoking its same-named methods. A missing class or method is
 * logged and the call returns without throwing, so this class runs whether or not that class is
 * present.
 */
package com.alibaba.triver.kit.api.utils;

import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.content.GlobalPackagePool;

import java.lang.reflect.Method;

import me.ele.base.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

public class AppxLoadUtils {

    private static final String TAG = "AppxLoadUtils";

    public static ResourcePackage getAppxPackageFromRAM() {
        // Looks the package up by its fixed id in the GlobalPackagePool singleton.
        return GlobalPackagePool.getInstance().getPackage("66666692");
    }

    public static ResourcePackage getAppx2PackageFromRam() {
        return GlobalPackagePool.getInstance().getPackage("68687209");
    }


    public static void loadWidgetFrameworkV2ToGlobal() {
        Class loadUtilsClass = null;
        try {
            // The class is resolved by name at run time, so its absence shows up as
            // ClassNotFoundException, which leads to the early return below.
            loadUtilsClass = Class.forName("com.alibaba.triver.miniapp.preload.appx.AppxLoadUtils");
        } catch (ClassNotFoundException e) {
            RVLogger.e(TAG, e);
        }

        if (loadUtilsClass == null) {
            RVLogger.e(TAG, "loadUtilsClass get failed");
            return;
        }

        try {
            // getDeclaredMethod with no parameter types matches only a no-argument declaration;
            // the null target passed to invoke requires that method to be static.
            Method loadWidgetFrameworkV2ToGlobal = loadUtilsClass.getDeclaredMethod("loadWidgetFrameworkV2ToGlobal");
            PrivacyApi.invoke(loadWidgetFrameworkV2ToGlobal, null, (Object[]) null);
            // Logged at error level even on success.
            LogUtil2.error(TAG, "loadWidgetFrameworkV2ToGlobal invoke");
        } catch (NoSuchMethodException e) {
            RVLogger.e(TAG, e);
            Log.e(TAG, "NoSuchMethodException", e);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            Log.e(TAG, "error : ", e);
        }
    }

    public static void loadWidgetFrameworkV3ToGlobal() {
        Class loadUtilsClass = null;
        try {
            loadUtilsClass = Class.forName("com.alibaba.triver.miniapp.preload.appx.AppxLoadUtils");
        } catch (ClassNotFoundException e) {
            RVLogger.e(TAG, e);
        }

        if (loadUtilsClass == null) {
            RVLogger.e(TAG, "loadUtilsClass get failed");
            return;
        }

        try {
            Method loadWidgetFrameworkV3ToGlobal = loadUtilsClass.getDeclaredMethod("loadWidgetFrameworkV3ToGlobal");
            PrivacyApi.invoke(loadWidgetFrameworkV3ToGlobal, null, (Object[]) null);
            LogUtil2.error(TAG, "loadWidgetFrameworkV3ToGlobal invoke");
        } catch (NoSuchMethodException e) {
            RVLogger.e(TAG, e);
            Log.e(TAG, "NoSuchMethodException", e);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            Log.e(TAG, "error : ", e);
        }
    }
}
