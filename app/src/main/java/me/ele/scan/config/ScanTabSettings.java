/*
 * Stores the result of an A/B experiment as a boolean preference and turns it into the scanner
 * deep link, where type 3 means the tab bar is shown and 1 means it is hidden. Until
 * refreshShowTabSetting has run, the getters read false and report type 1.
 */
package me.ele.scan.config;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AbTestHelper;

public class ScanTabSettings {
    public static final String SHOW_TAB_KEY = "SHOW_TAB_IN_SCAN";
    public static final String SCANNER_URL = "eleme://scanner";

    public static void refreshShowTabSetting() {
        // Only the exact string "1" enables the tab; the default "0" or any other value stores
        // false.
        String tabExpValue = (String) AbTestHelper.getExperimentValueNew("bucket_626995", "value", "0");
        ScanPrefs.putBoolean(BaseApplication.get(), SHOW_TAB_KEY, tabExpValue.equals("1"));
    }

    public static int getShowTabType() {
        boolean show = ScanPrefs.getBoolean3(BaseApplication.get(), SHOW_TAB_KEY, false);
        return show ? 3 : 1;
    }

    public static boolean isShowTabEnabled() {
        return getShowTabType() == 3;
    }

    public static String getScannerUrl(int tabType) {
        int showTabType = getShowTabType();
        return buildScannerUrl(showTabType, tabType);
    }

    public static String buildScannerUrl(int showTabType, int tabType) {
        if (isTabTypeVisible(showTabType)) {
            return SCANNER_URL + "?showTabTypes=" + showTabType + "&&" + "tabType=" + tabType;
        }

        return SCANNER_URL;
    }

    public static boolean isTabTypeVisible(int showTabType) {
        return showTabType == 3;
    }
}
