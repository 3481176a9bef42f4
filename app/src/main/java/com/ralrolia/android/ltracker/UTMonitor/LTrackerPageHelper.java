/*
 * Forwards page lifecycle and property calls to the default UT analytics tracker, and first
 * normalises every page argument through ViewUtils.convertPageObject. Before forwarding,
 * updatePageProperties checks any "spm-url" entry. It drops the entry when the value has fewer
 * than three meaningful dot-separated segments, or when its first two segments match the page's
 * spm-cnt. The save and restore methods pass one Bundle to several tracking singletons in a fixed
 * order, and add the H5 helper only for the front page.
 */
package com.ralrolia.android.ltracker.UTMonitor;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.SpmTrackIntegrator;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.plugin.LTrackerSource;
import com.ralrolia.android.ltracker.plugin.PageGlobal;
import com.ralrolia.android.ltracker.plugin.PageMonitorHelper;
import com.ralrolia.android.ltracker.torch.TorchPass;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LTrackerPageHelper {
    private static final String DOT_REGEX = "\\.";
    /**
     * Placeholder segment values: a segment equal to one of these after trimming does not count
     * toward the three-segment minimum for spm-url.
     */
    private static final Set<String> INVALID_VALUES = new HashSet<>(Arrays.asList(
            "null", "undefined", "0", "-", "NaN"
    ));

    public static void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public static void pageAppear(Object page, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(ViewUtils.convertPageObject(page), pageName);
    }

    public static void pageAppearDonotSkip(Object page) {
        pageAppearDonotSkip(page, null);
    }

    public static void pageAppearDonotSkip(Object page, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker()
                .pageAppearDonotSkip(ViewUtils.convertPageObject(page), pageName);
    }

    public static void pageDisAppear(Object page) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(ViewUtils.convertPageObject(page));
    }

    public static void skipPage(Object page) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(ViewUtils.convertPageObject(page));
    }

    public static void updateNextPageUtparam(String utParam) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageUtparam(utParam);
    }

    public static void updateNextPageProperties(Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
    }

    /**
     * Only Activity pages are asked for an SPM URL; any other page object yields an empty string
     * rather than null.
     */
    public static String getPageSpmUrl(Object page) {
        if (ViewUtils.isActivityInstance(page)) {
            return UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl((Activity) page);
        }
        return "";
    }

    public static void updatePageUrl(Object page, Uri pageUrl) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(ViewUtils.convertPageObject(page), pageUrl);
    }

    public static void updatePageStatus(Object page, UTPageStatus status) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(ViewUtils.convertPageObject(page), status);
    }

    public static Map<String, String> getPageProperties(Object page) {
        return UTAnalytics.getInstance().getDefaultTracker().getPageProperties(ViewUtils.convertPageObject(page));
    }

    public static void updatePageUtparam(Object page, String utParam) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(ViewUtils.convertPageObject(page), utParam);
    }

    public static void updatePageName(Object page, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(ViewUtils.convertPageObject(page), pageName);
    }

    public static void updatePageProperties(Object page, Map<String, String> properties) {
        // The caller's map is changed in place: a rejected spm-url is removed from it before
        // forwarding. A key that is present but maps to null is always treated as invalid.
        if (properties != null && properties.containsKey("spm-url")) {
            String spmUrl = properties.get("spm-url");
            boolean invalid = false;

            if (spmUrl == null) {
                invalid = true;
            } else {
                // The value is trimmed and then split on literal dots. For example, "a.b.null.c"
                // has three valid parts (a, b, c) and passes, while "a.b.-" has only two and is
                // removed.
                String[] spmUrlSplit = spmUrl.trim().split(DOT_REGEX);
                int validLength = 0;

                for (String part : spmUrlSplit) {
                    if (isValidPart(part)) {
                        validLength++;
                    }
                }

                // Valid parts are counted anywhere in the split, not as a contiguous run, so
                // placeholders in the middle do not break the count.
                if (validLength < 3) {
                    invalid = true;
                } else {
                    // 校验 spm-cnt 和 spm-url 的关联
                    String spmCnt = properties.get("spm-cnt");
                    // When the map has no usable spm-cnt, the page's current spm from LTracker is
                    // used for the comparison.
                    if (StringUtils.isBlank(spmCnt)) {
                        spmCnt = LTracker.getPageSpm(page);
                    }

                    // 如果 spm-cnt 存在且 spm-url 的前两位与 spm-cnt 一致，移除 spm-url
                    if (StringUtils.isNotBlank(spmCnt) && spmUrlSplit.length >= 2) {
                        String currentValid = spmUrlSplit[0] + "." + spmUrlSplit[1];

                        String[] spmCntSplit = spmCnt.split(DOT_REGEX);
                        if (spmCntSplit.length >= 2) {
                            String prevValid = spmCntSplit[0] + "." + spmCntSplit[1];

                            if (prevValid.equals(currentValid)) {
                                invalid = true;
                            }
                        }
                    }
                }
            }
            if (invalid) {
                properties.remove("spm-url");
            }
        }

        // The possibly pruned map always passes through LTracker.filterParamsMap before it reaches
        // the tracker. A null map skips the spm-url checks entirely and is forwarded as is.
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(ViewUtils.convertPageObject(page),
                LTracker.filterParamsMap(properties, false));
    }

    /**
     * Null, blank and placeholder segments are rejected; because of the trim, " 0 " is rejected
     * just as "0" is.
     */
    private static boolean isValidPart(String part) {
        if (part == null || part.trim().isEmpty()) {
            return false;
        }

        part = part.trim();
        return !INVALID_VALUES.contains(part);
    }

    /**
     * Every collaborator receives the same converted page object and Bundle. The H5 helper is only
     * invoked when TrackerHelper reports the page as the front page.
     */
    public static void onSaveInstanceState(Object page, Bundle outState) {
        Object convertPage = ViewUtils.convertPageObject(page);
        if (Logger.isDebug()) {
            SpmLogCator.debug("LTrackerPageHelper", "onSaveInstanceState page:" + convertPage + ";outState:" + outState);
        }
        SpmTrackIntegrator.getInstance().onSaveInstanceState(convertPage, outState);
        LTrackerSource.inst.onSaveInstanceState(convertPage, outState);
        TorchPass.inst.onSaveInstanceState(convertPage, outState);
        TrackerHelper.instance.onSaveInstanceState(convertPage, outState);
        PageGlobal.inst.onSaveInstanceState(convertPage, outState);
        PageMonitorHelper.inst.onSaveInstanceState(convertPage, outState);
        if (TrackerHelper.instance.isFrontPage(convertPage)) {
            H5PageHelper.onSaveInstanceState(convertPage, outState);
        }
    }

    /**
     * Calls the same collaborators in the same order as onSaveInstanceState, each given the
     * converted page and the saved Bundle; the H5 helper again runs only for the front page.
     */
    public static void onRestoreInstanceState(Object page, Bundle savedInstanceState) {
        Object convertPage = ViewUtils.convertPageObject(page);
        if (Logger.isDebug()) {
            SpmLogCator.debug("LTrackerPageHelper", "onRestoreInstanceState page:" + convertPage + ";outState:" + savedInstanceState);
        }
        SpmTrackIntegrator.getInstance().onRestoreInstanceState(convertPage, savedInstanceState);
        LTrackerSource.inst.onRestoreInstanceState(convertPage, savedInstanceState);
        TorchPass.inst.onRestoreInstanceState(convertPage, savedInstanceState);
        TrackerHelper.instance.onRestoreInstanceState(convertPage, savedInstanceState);
        PageGlobal.inst.onRestoreInstanceState(convertPage, savedInstanceState);
        PageMonitorHelper.inst.onRestoreInstanceState(convertPage, savedInstanceState);
        if (TrackerHelper.instance.isFrontPage(convertPage)) {
            H5PageHelper.onRestoreInstanceState(convertPage, savedInstanceState);
        }
    }

    /**
     * Builds a per-page Bundle key, for example "Home" becomes "_SAVE_INST_STATE_Home_". A null or
     * blank name is returned unchanged, so null stays null and "  " stays "  ".
     */
    public static String getSaveInstStateKey(String page) {
        return StringUtils.isNotBlank(page) ? "_SAVE_INST_STATE_" + page + "_" : page;
    }

}
