/*
 * Holds six on/off switches for home-list behaviour, parsed from a string of '1'/'0' characters
 * that HomeBizConfig supplies, or from defaultConfig when that string is empty. loadConfig parses
 * once into switchValues, and later reads use that cache; reloadConfig forces a new parse at most
 * once per hour. The per-feature checks all go through isSwitchOn, so the master switch at index 0
 * gates them, and the async-list check also needs the flag from setEnabled. saveSwitch writes an
 * edited string to Hawk without touching the cache.
 */
package me.ele.shopping.ui.home.optimize;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.Arrays;

import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.Log;

public class HomeOptimizeConfig {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method forwards its
     * arguments to this object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    // one character per switch, '1' means on; spaces are ignored
	public static String defaultConfig = "1 10111";

    public static final char ON_CHAR = '1';
    public static final char OFF_CHAR = '0';

    /**
     * Positions in the config string after spaces are removed, and also the slots in switchValues.
     */
    public static final int INDEX_MASTER = 0;
    public static final int INDEX_ASYNC_LIST = 1;
    public static final int INDEX_DATA_INSERT = 2;
    public static final int INDEX_REORDER = 3;
    public static final int INDEX_AD_EXPOSURE = 4;
    public static final int INDEX_IMAGE_LOAD = 5;

    /**
     * Length of switchValues; config characters beyond this many are ignored, and missing ones
     * leave their switch off.
     */
    public static final int INDEX_COUNT = 6;

    private static final String TAG = "OptimizeConfig";

    public static final String[] optimizeItemNames = {"总开关", "列表异步化", "列表数据插入优化", "列表重排序优化", "列表广告曝光优化", "图片加载优化"};
	
    /**
     * Set before parsing, so even an empty config string is not read again; only reloadConfig
     * clears it.
     */
    private static boolean configLoaded = false;
    private static boolean[] switchValues = null;
    /**
     * Starts at 0, so the first reloadConfig passes its one-hour check.
     */
    private static long lastLoadTime = 0L;

    /**
     * Runtime gate used only by isAsyncListEnabled; it is not part of the config string.
     */
    private static boolean enabled = true;

    //主开关
    public static boolean isMasterOn() {
      if (AndroidInstantRuntime.support($ipChange, "40626")) {
        return ((Boolean)$ipChange.ipc$dispatch("40626", new Object[0])).booleanValue();
      }
      loadConfig();
      return switchValues[INDEX_MASTER];
    }

    //列表异步优化
    public static boolean isAsyncListEnabled() {
      if (AndroidInstantRuntime.support($ipChange, "40631")) {
        return ((Boolean)$ipChange.ipc$dispatch("40631", new Object[0])).booleanValue();
      }
      // True only when the master switch, switch 1 and the setEnabled flag are all on.
      return (isSwitchOn(INDEX_ASYNC_LIST)) && enabled;
    }

    public static void setEnabled(boolean value) {
      if (AndroidInstantRuntime.support($ipChange, "40644")) {
        $ipChange.ipc$dispatch("40644", new Object[] { Boolean.valueOf(value) });
        return;
      }
      enabled = value;
    }

    //数据插入优化
    public static boolean isDataInsertOptimized() {
      if (AndroidInstantRuntime.support($ipChange, "40629")) {
        return ((Boolean)$ipChange.ipc$dispatch("40629", new Object[0])).booleanValue();
      }
      return isSwitchOn(INDEX_DATA_INSERT);
    }

    //重排序优化
    public static boolean isReorderOptimized() {
      if (AndroidInstantRuntime.support($ipChange, "40638")) {
        return ((Boolean)$ipChange.ipc$dispatch("40638", new Object[0])).booleanValue();
      }
      return isSwitchOn(INDEX_REORDER);
    }

    //广告曝光优化
    public static boolean isAdExposureOptimized() {
      if (AndroidInstantRuntime.support($ipChange, "40621")) {
        return ((Boolean)$ipChange.ipc$dispatch("40621", new Object[0])).booleanValue();
      }
      return isSwitchOn(INDEX_AD_EXPOSURE);
    }

    //图片加载优化
    public static boolean isImageLoadOptimized() {
      if (AndroidInstantRuntime.support($ipChange, "40627")) {
        return ((Boolean)$ipChange.ipc$dispatch("40627", new Object[0])).booleanValue();
      }
      return isSwitchOn(INDEX_IMAGE_LOAD);
    }

    public static boolean isSwitchOn(int index) {
      if (AndroidInstantRuntime.support($ipChange, "40635")) {
        return ((Boolean)$ipChange.ipc$dispatch("40635", new Object[] { Integer.valueOf(index) })).booleanValue();
      }
      // isMasterOn loads the config first, so switchValues is filled before it is indexed here;
      // with the master on, an index outside 0 to INDEX_COUNT - 1 makes the array read throw.
      return (isMasterOn()) && (switchValues[index]);
    }

    public static void reloadConfig() {
      if (AndroidInstantRuntime.support($ipChange, "40642")) {
        $ipChange.ipc$dispatch("40642", new Object[0]);
        return;
      }
      // Within an hour of the last parse this returns without doing anything.
      if (System.currentTimeMillis() - lastLoadTime < 60 * 60 * 1000L) {
        return;
      }
      // A fresh all-false array means switches missing from a shorter new string end up off
      // instead of keeping their old values.
      configLoaded = false;
      switchValues = new boolean[INDEX_COUNT];
      loadConfig();
      Log.i("OptimizeConfig", "reloadConfig, value=" + Arrays.toString(switchValues));
    }
	
	private static void loadConfig() {
      if (AndroidInstantRuntime.support($ipChange, "40640")) {
        $ipChange.ipc$dispatch("40640", new Object[0]);
        return;
      }
      if ((switchValues == null) || (switchValues.length < INDEX_COUNT)) {
        switchValues = new boolean[INDEX_COUNT];
        Arrays.fill(switchValues, false);
      }
      if (configLoaded) {
        return;
      }
      lastLoadTime = System.currentTimeMillis();
      configLoaded = true;
      String value = HomeBizConfig.getInstance().getHomeOptListConfig();
      if (TextUtils.isEmpty(value)) {
    	 value = defaultConfig;
      }
      if (TextUtils.isEmpty(value)) {
        return;
      }
      // Spaces are dropped first, so the default "1 10111" becomes "110111": switch 2 is off and
      // the other five are on. Any character other than '1' means off.
      value = value.replace(" ", "");
      int len = Math.min(switchValues.length, value.length());
      for (int i = 0; i < len; i++) {
        switchValues[i] = value.charAt(i) == '1';
      }
      Log.i("OptimizeConfig", "loadConfig, value=" + Arrays.toString(switchValues));
    }

    public static void saveSwitch(int index, boolean on) {
      if (AndroidInstantRuntime.support($ipChange, "40649")) {
        $ipChange.ipc$dispatch("40649", new Object[] { Integer.valueOf(index), Boolean.valueOf(on) });
        return;
      }
      if (index < 0) {
        return;
      }
      String v = HomeBizConfig.getInstance().getHomeOptListConfig();
      if (TextUtils.isEmpty(v)) {
    	  v = defaultConfig;
      }
      // Covers defaultConfig having been set to null, since it is a public, non-final field.
      if (v == null) {
        v = "";
      }
      v = v.replace(" ", "");
      // pad with '0' so that index lies inside the string
      if (index >= v.length()) {
        // Example: "110" with index 5 gives complete 3 and "110000"; turning that switch on stores
        // "110001".
        int complete = index - v.length() + 1;

        for (int ii = 0; ii < complete; ii++) {
          v = v + ('0');
        }

      }

      char[] chars = v.toCharArray();
      chars[index] = (on ? '1' : '0');
      // switchValues keeps its old contents until reloadConfig clears the cache and loadConfig
      // parses again.
      Hawk.put("homepage_biz_home_opt_list_config", new String(chars));
    }
}
