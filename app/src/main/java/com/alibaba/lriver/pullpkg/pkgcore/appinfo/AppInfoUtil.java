/*
 * Classifies app models and compares dotted version strings. getAppChannel reads the integer
 * "appChannel" from extend infos, and isTinyApp counts an app as tiny when its channel is 4 or its
 * launch params set "enableDSL" to "yes". compareVersion orders versions segment by segment as
 * longs, and VERSION_COMPARATOR wraps it for sorting. Failures in the DSL check and in version
 * parsing are logged and become false or 0.
 */
package com.alibaba.lriver.pullpkg.pkgcore.appinfo;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Comparator;

public class AppInfoUtil {
    private static final String TAG = "LRiver_AriverRes:AppInfoUtil";
    /**
     * Delegates to compareVersion, so sorting is numeric per segment: "1.10" sorts after "1.9",
     * unlike a plain string sort.
     */
    public static final Comparator<String> VERSION_COMPARATOR = new Comparator<String>() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override // java.util.Comparator
        public int compare(String str, String str2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58336")) {
                return ((Integer) ipChange.ipc$dispatch("58336", new Object[]{this, str, str2})).intValue();
            }
            return AppInfoUtil.compareVersion(str, str2);
        }
    };
    private static transient /* synthetic */ IpChange $ipChange;

    public static int getAppChannel(AppModel appModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58375")) {
            return ((Integer) ipChange.ipc$dispatch("58375", new Object[]{appModel})).intValue();
        }
        return JSONUtils.getInt(appModel.getExtendInfos(), "appChannel");
    }

    public static boolean isTinyApp(AppModel appModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58391")) {
            return ((Boolean) ipChange.ipc$dispatch("58391", new Object[]{appModel})).booleanValue();
        }
        // Channel 4 short-circuits the check, and the DSL launch param is read only when the
        // channel differs.
        return getAppChannel(appModel) == 4 || isEnableDSL(appModel);
    }

    public static boolean isEnableDSL(AppModel appModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58384")) {
            return ((Boolean) ipChange.ipc$dispatch("58384", new Object[]{appModel})).booleanValue();
        } else if (appModel == null) {
            return false;
        } else {
            try {
                // The match is case-insensitive, so "YES" counts; any throwable while reading
                // container info or launch params gives false.
                return "yes".equalsIgnoreCase(JSONUtils.getString(appModel.getContainerInfo().getLaunchParams(), "enableDSL"));
            } catch (Throwable th) {
                RVLogger.e(TAG, "isTiny..e=" + th);
                return false;
            }
        }
    }

    public static int compareVersion(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58352")) {
            return ((Integer) ipChange.ipc$dispatch("58352", new Object[]{str, str2})).intValue();
        }
        try {
            // Null, empty, or wildcard input on either side returns 0 without any parsing.
            if (str == null || str.length() == 0 || str2 == null || str2.length() == 0 || str.contains("*") || str2.contains("*")) {
                return 0;
            }
            // The split is on a literal dot; for "1.2.10" against "1.2.9", the third segments
            // compare 10 > 9, so the result is 1.
            String[] split = str.split("\\.");
            String[] split2 = str2.split("\\.");
            int length = split.length;
            int length2 = split2.length;
            int i = Math.min(length, length2);
            for (int i2 = 0; i2 < i; i2++) {
                // Segments are parsed as long, so leading zeros don't matter ("01" equals "1"); a
                // non-numeric segment throws and is caught below, giving 0.
                long parseLong = Long.parseLong(split[i2]);
                long parseLong2 = Long.parseLong(split2[i2]);
                if (parseLong > parseLong2) {
                    return 1;
                }
                if (parseLong < parseLong2) {
                    return -1;
                }
            }
            // Any remaining non-zero segment makes the longer version greater
            if (length > length2) {
                while (i < length) {
                    if (Long.parseLong(split[i]) > 0) {
                        return 1;
                    }
                    i++;
                }
            } else if (length < length2) {
                while (i < length2) {
                    if (Long.parseLong(split2[i]) > 0) {
                        return -1;
                    }
                    i++;
                }
            }
            return 0;
        } catch (Exception e) {
            RVLogger.e(TAG, "compareVersion exception!", e);
            return 0;
        }
    }
}
