/*
 * Decides whether the scanner page opens with tabs and builds the scanner URI to match. saveCache
 * records an A/B test result in scanner preferences, and the other methods read only that stored
 * flag. Until saveCache has run, the flag reads false and the single-tab form is used.
 */
package me.ele.scan.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AbTestHelper;

public class SchemeManager {
    private static transient IpChange $ipChange;
    public static final String URI = "eleme://scanner";
    public static final String SHOW_TAB_IN_SCAN = "SHOW_TAB_IN_SCAN";

    public static void saveCache() {
        if (AndroidInstantRuntime.support($ipChange, "134066")) {
            $ipChange.ipc$dispatch("134066", new Object[0]);
            return;
        }
        // Stores true only when the test's "value" parameter equals "1"; "0" is the default when
        // the test supplies none.
        ScanPreferences.putBoolean(BaseApplication.get(), SHOW_TAB_IN_SCAN, ((String) AbTestHelper.getActivatedValueNew("bucket_626995", "value", "0")).equals("1"));
    }

    public static int getShowTabTypes() {
        if (AndroidInstantRuntime.support($ipChange, "134062")) {
            return ((Integer) $ipChange.ipc$dispatch("134062", new Object[0])).intValue();
        }
        // Maps the stored flag to a tab-types code: 3 when tabs are shown, 1 when they are not.
        return ScanPreferences.getBoolean(BaseApplication.get(), SHOW_TAB_IN_SCAN, false) ? 3 : 1;
    }

    public static boolean showTab() {
        if (AndroidInstantRuntime.support($ipChange, "134068")) {
            return ((Boolean) $ipChange.ipc$dispatch("134068", new Object[0])).booleanValue();
        }
        return getShowTabTypes() == 3;
    }

    public static String getScheme(int i) {
        if (AndroidInstantRuntime.support($ipChange, "134054")) {
            return (String) $ipChange.ipc$dispatch("134054", new Object[]{Integer.valueOf(i)});
        }
        return getScheme(getShowTabTypes(), i);
    }

    public static String getScheme(int i, int i2) {
        if (AndroidInstantRuntime.support($ipChange, "134059")) {
            return (String) $ipChange.ipc$dispatch("134059", new Object[]{Integer.valueOf(i), Integer.valueOf(i2)});
        }
        // For i = 3 and i2 = 2 this yields URI + "?showTabTypes=3&&tabType=2". Any other i gives
        // the bare URI, and i2 is ignored.
        return showTab(i) ? URI + "?showTabTypes=" + i + "&&tabType=" + i2 : URI;
    }

    public static boolean showTab(int i) {
        if (AndroidInstantRuntime.support($ipChange, "134070")) {
            return ((Boolean) $ipChange.ipc$dispatch("134070", new Object[]{Integer.valueOf(i)})).booleanValue();
        }
        return i == 3;
    }
}
