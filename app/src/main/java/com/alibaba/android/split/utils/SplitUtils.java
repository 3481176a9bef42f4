/*
 * Answers three questions about splits: whether a class name is on a list read once at class load
 * from a detector built by reflection, whether a split's APK file exists, and whether a split name
 * is among the installed IDs. Each method first returns the dispatched result when
 * AndroidInstantRuntime supports $ipChange for the method's id.
 */
package com.alibaba.android.split.utils;

import com.alibaba.android.split.SplitCompatHolder;
import com.alibaba.android.split.SplitIdGetterHolder;
import com.alibaba.android.split.access.AbstractAccessSplitDetector;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * features class check
 */
public class SplitUtils {
    private static transient IpChange $ipChange;

    /**
     * Starts as an empty list, so isSplitClass returns false for every name if the static block
     * fails. On success it is replaced by the fixed-size list from Arrays.asList over the
     * detector's array.
     */
    private static List<String> VISIT_FEATURE_CLASSES = new ArrayList<>();

    static {
        try {
            AbstractAccessSplitDetector detector = (AbstractAccessSplitDetector) Class.forName("com.alibaba.android.split.access.AccessSplitDetectorImpl").newInstance();;
            String[] accessClasses = detector.getAccessClasses();
            VISIT_FEATURE_CLASSES = Arrays.asList(accessClasses);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSplitClass(String className){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246719")) {
            return (Boolean) change.ipc$dispatch("246719", new Object[]{className});
        }
        return VISIT_FEATURE_CLASSES.contains(className);
    }

    public static boolean isFeatureHasDownloaded(String splitName){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246703")) {
            return (Boolean) change.ipc$dispatch("246703", new Object[]{splitName});
        }
        // Any exception from the holder or the file logic is reported as not downloaded rather
        // than thrown.
        try {
            File apkFile = SplitCompatHolder.get().getSplitFileLogic().splitApkFile(splitName);
            return apkFile.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isFeatureInstalled(String splitName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246711")) {
            return (Boolean) change.ipc$dispatch("246711", new Object[]{splitName});
        }
        // Unlike the download check, exceptions here are not caught and reach the caller.
        return SplitIdGetterHolder.get().getIds().contains(splitName);
    }
}
