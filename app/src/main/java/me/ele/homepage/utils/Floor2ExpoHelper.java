/*
 * Reads three on/off switches for the homepage second floor from Orange remote config. Each switch
 * is true only when the stored value is exactly the string "1". The scroll-down switch defaults to
 * off, while both compensation switches default to on when no value is configured.
 */
package me.ele.homepage.utils;

import com.taobao.orange.OrangeConfig;

public class Floor2ExpoHelper {

    private static final String NAMESPACE = "ele_homepage_secondfloor";

    private static final String KEY_SCROLL_DOWN_HIDDEN = "scrollDownHidden";
    private static final String KEY_UN_EXP_COMPENSATE = "unExpCompensate";
    // 曝光上报未完成状态的补报功能开关
    private static final String KEY_EXP_UNFINISH_COMPENSATE = "expUnFinishCompensate";

    private static class SingletonHolder {
        private static final Floor2ExpoHelper instance = new Floor2ExpoHelper();
    }

    public static Floor2ExpoHelper getInstance() {
        return SingletonHolder.instance;
    }

    private Floor2ExpoHelper() {
    }

    public boolean isScrollDownHidden() {
        // A missing key falls back to "0", so hiding stays off unless it is turned on remotely.
        return "1".equals(OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_SCROLL_DOWN_HIDDEN, "0"));
    }

    public boolean isUnExpCompensate() {
        return "1".equals(OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_UN_EXP_COMPENSATE, "1"));
    }
    public boolean isExpUnFinishCompensate(){
        return "1".equals(OrangeConfig.getInstance().getConfig(NAMESPACE, KEY_EXP_UNFINISH_COMPENSATE, "1"));
    }
}
