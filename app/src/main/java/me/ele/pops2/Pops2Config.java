/*
 * Holds the pop-up feature switches, timeouts and name blacklists, stored in Hawk under a "pops2_"
 * prefix and refreshed from the Orange group and_epops_config. One instance is built when the
 * class loads. Its constructor registers an Orange listener that, on each non-empty update, copies
 * the current Orange value of every listed key into Hawk. The public getters read Hawk on every
 * call and fall back to a literal default when nothing is stored, so a pushed value takes effect
 * on the next call. The two blacklists are the exception: they are cached in fields on first use.
 * Each method first offers its call to AndroidInstantRuntime and runs its own body only when no
 * replacement is registered for its id.
 */
package me.ele.pops2;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * pops2配置管理 via orange
 */
public class Pops2Config {
    /**
     * Checked at the top of every method. When AndroidInstantRuntime.support accepts it for that
     * method's id, ipc$dispatch handles the call and the method's own logic is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String enableGlobalModeKey = "enableGlobalMode";
    public static final String enableGlobalModeDefault = "1";
    public static final String globalModeBlacklistKey = "blacklist_global_mode";
    /**
     * Semicolon-separated; loadStringList splits this default into three names.
     */
    public static final String globalModeBlacklistDefault = "xls_float_pop;xls_float_stay;xls_float_redpackage";
    public static final String closeDialogWhenNContentKey = "closeDialogWhenNContent";
    public static final String closeDialogDefault = "1";
    public static final String enablePopsKey = "enablePops";
    public static final String enablePopsDefault = "1";
    /**
     * Created eagerly when the class loads, so the Orange listener is registered the first time
     * Pops2Config is touched, before any getter runs.
     */
    static Pops2Config INSTANCE = new Pops2Config();
    public static final String flutterUnloginDialogPage = "flutter_page_dialog_unlogin";
    public static final String newMistHomePage = "NewMist_eleme_home_cjhy_huafei";
    public static final String sceneRestorePop = "SceneRestore";
    public static final String TAG = "Pops2Config";
    public static final String configGroup = "and_epops_config";
    public static final String popPriorityKey = "pop_priority";
    public static final String emptyValue = "";
    /**
     * loadBoolean treats only this exact string as true; a stored "0", "true" or any other text
     * reads as false.
     */
    public static final String enabledValue = "1";
    public static final String disabledValue = "0";
    /**
     * Same separator that loadStringList splits on (as a literal ";") for both blacklist values.
     */
    public static final String listSeparator = ";";
    /**
     * Filled lazily by isInGlobalBlacklist and then kept for the life of the instance; later Hawk
     * writes from Orange do not change the list held here.
     */
    private List<String> globalModeBlacklist = null;
    public static final String pops2BlacklistKey = "pops2Blacklist";
    public static final String pops2BlacklistDefault = "pops2_push_popwindow";
    // 默认15s
    public static final String tjRequestTimeoutKey = "tjRequestTimeout";
    /**
     * Milliseconds, returned by getTjRequestTimeout when no parseable value is stored.
     */
    public static final long tjRequestTimeoutDefault = 15000;
    /**
     * Filled lazily by isInPops2Blacklist and kept afterwards, like globalModeBlacklist.
     */
    private List<String> pops2Blacklist = null;
    public static final String enableFlutterPopKey = "enableFlutterPop";
    public static final String enableFlutterPopDefault = "1";
    public static final String interceptSchemeKey = "interceptScheme";
    public static final String interceptSchemeDefault = "1";
    public static final String delayUpdatePopKey = "delayUpdatePop";
    public static final String delayUpdatePopDefault = "1";
    public static final String h5PopTimeoutKey = "h5PopTimeout";
    //默认7s
    public static final long h5PopTimeoutDefault = 7000;
    public static final String flutterPopTimeoutKey = "flutterPopTimeout";
    //默认8s
    public static final long flutterPopTimeoutDefault = 8000;
    public static final String enablePopSlsMonitorKey = "enablePopSlsMonitor";
    public static final String enablePopSlsMonitorDefault = "1";
    public static final String enableMtopPopKey = "enableMtopPop";
    public static final String enableMtopPopDefault = "1";
    public static final String homePopTsfm3Key = "homePopTsfm3";
    public static final String p23PartyTsfm3Key = "p23PartyTsfm3";

    public static final String enableTransferUidKey = "enableTransferUid";

    public static final String disableDialogPageUtKey = "disableDialogPageUt";


    public static final String h5RepeatLinkFilterGapTimeKey = "h5RepeatLinkFilterGapTime";
    // 4s
    public static final long h5RepeatLinkFilterGapTimeDefault = 4000;

    public static final String h5PopUseBeanLoadingKey = "h5PopUseBeanLoading";
    public static final String h5PopUseBeanLoadingDefault = "1";

    public static final String lmagexPopAsyncKey = "lmagexPopAsync";

    public static final String enableBroadcastPopDismissKey = "enableBroadcastPopDismiss";

    public static final String enablePopsheightPriorityKey = "enablePopsheightPriority";

    public static final String listenConfigurationChangedKey = "listenConfigurationChanged";

    public static final String enablePopControlKey = "enablePopControl";

    /**
     * The listener ignores both the group argument and the values inside the map; it only checks
     * that the map is non-empty, then re-reads each key through syncFromOrange. As a result, only
     * keys named in the array below ever reach Hawk.
     */
    private Pops2Config() {
        OrangeConfig.getInstance().registerListener(new String[]{configGroup}, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String group, Map<String, String> configs) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40906")) {
                    change.ipc$dispatch("40906", new Object[]{this, group, configs});
                } else if (configs != null && configs.size() != 0) {
                    String[] keys;
                    // Fixed list of keys mirrored into Hawk. A new setting must be added here as
                    // well as given a getter, or Orange changes to it are never stored.
                    int count = (keys = new String[]{
                            enablePopsKey,
                            enableGlobalModeKey,
                            globalModeBlacklistKey,
                            pops2BlacklistKey,
                            closeDialogWhenNContentKey,
                            enableFlutterPopKey,
                            interceptSchemeKey,
                            delayUpdatePopKey,
                            tjRequestTimeoutKey,
                            h5PopTimeoutKey,
                            flutterPopTimeoutKey,
                            enablePopSlsMonitorKey,
                            enableMtopPopKey,
                            homePopTsfm3Key,
                            p23PartyTsfm3Key,
                            enableTransferUidKey,
                            disableDialogPageUtKey,

                            h5RepeatLinkFilterGapTimeKey,
                            h5PopUseBeanLoadingKey,
                            lmagexPopAsyncKey,

                            enableBroadcastPopDismissKey,
                            enablePopsheightPriorityKey,
                            listenConfigurationChangedKey,
                            enablePopControlKey
                    }).length;

                    for (int index = 0; index < count; ++index) {
                        String key;
                        if (!TextUtils.isEmpty(key = keys[index])) {
                            syncFromOrange(key);
                        }
                    }

                }
            }
        }, true);
    }

    /**
     * Returns the eagerly created singleton; no lazy construction or locking is involved.
     */
    public static Pops2Config getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40416")) {
            return (Pops2Config) change.ipc$dispatch("40416", new Object[0]);
        } else {
            return INSTANCE;
        }
    }

    public boolean isGlobalModeEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40300")) {
            return (Boolean) change.ipc$dispatch("40300", new Object[]{this});
        } else {
            // Reads Hawk on each call; with nothing stored, the default "1" turns global mode on.
            return loadBoolean("enableGlobalMode", "1");
        }
    }

    public boolean isInGlobalBlacklist(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40503")) {
            return (Boolean) change.ipc$dispatch("40503", new Object[]{this, name});
        } else {
            // The first call loads and caches the list. With nothing stored it holds
            // xls_float_pop, xls_float_stay and xls_float_redpackage, so "xls_float_stay" returns
            // true while "XLS_FLOAT_STAY" returns false, because contains compares exactly.
            if (globalModeBlacklist == null) {
                globalModeBlacklist = loadStringList("blacklist_global_mode", "xls_float_pop;xls_float_stay;xls_float_redpackage");
            }

            return globalModeBlacklist != null && globalModeBlacklist.contains(name);
        }
    }

    public boolean isInPops2Blacklist(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40509")) {
            return (Boolean) change.ipc$dispatch("40509", new Object[]{this, name});
        } else {
            if (pops2Blacklist == null) {
                // With nothing stored, the list is the single name pops2_push_popwindow.
                pops2Blacklist = loadStringList("pops2Blacklist", "pops2_push_popwindow");
            }

            return pops2Blacklist != null && pops2Blacklist.contains(name);
        }
    }

    public long getTjRequestTimeout() {
        IpChange change = $ipChange;
        // Returns milliseconds; a stored "abc" fails to parse and 15000 is returned.
        return AndroidInstantRuntime.support(change, "40474") ? (Long) change.ipc$dispatch("40474", new Object[]{this}) : loadLong("tjRequestTimeout", 15000);
    }

    public long getH5PopTimeout() {
        IpChange change = $ipChange;
        // Milliseconds, default 7000, resolved the same way through loadLong.
        return AndroidInstantRuntime.support(change, "40374") ? (Long) change.ipc$dispatch("40374", new Object[]{this}) : loadLong("h5PopTimeout", 7000);
    }

    public long getH5RepeatLinkFilterGapTime() {
        IpChange change = $ipChange;
        // Milliseconds, default 4000; a stored "2000" returns 2000.
        return AndroidInstantRuntime.support(change, "40385") ? (Long) change.ipc$dispatch("40385", new Object[]{this}) : loadLong("h5RepeatLinkFilterGapTime", 4000);
    }

    public boolean isH5PopUseBeanLoading() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40496") ? (Boolean) change.ipc$dispatch("40496", new Object[]{this}) : loadBoolean("h5PopUseBeanLoading", "1");
    }

    public long getFlutterPopTimeout() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40359") ? (Long) change.ipc$dispatch("40359", new Object[]{this}) : loadLong("flutterPopTimeout", 8000);
    }

    public boolean isDelayUpdatePop() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40488") ? (Boolean) change.ipc$dispatch("40488", new Object[]{this}) : loadBoolean("delayUpdatePop", "1");
    }

    public boolean isInterceptScheme() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40520") ? (Boolean) change.ipc$dispatch("40520", new Object[]{this}) : loadBoolean("interceptScheme", "1");
    }

    public boolean isEnablePops() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40332") ? (Boolean) change.ipc$dispatch("40332", new Object[]{this}) : loadBoolean("enablePops", "1");
    }

    public boolean isCloseDialogWhenNContent() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40485") ? (Boolean) change.ipc$dispatch("40485", new Object[]{this}) : loadBoolean("closeDialogWhenNContent", "1");
    }

    public boolean isEnableFlutterPop() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40253") ? (Boolean) change.ipc$dispatch("40253", new Object[]{this}) : loadBoolean("enableFlutterPop", "1");
    }

    public boolean isEnableMtopPop() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40267") ? (Boolean) change.ipc$dispatch("40267", new Object[]{this}) : loadBoolean("enableMtopPop", "1");
    }

    public boolean isHomePopTsfm3() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40477") ? (Boolean) change.ipc$dispatch("40477", new Object[]{this}) : loadBoolean("homePopTsfm3", "1");
    }

    public boolean isP23PartyTsfm3() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40545") ? (Boolean) change.ipc$dispatch("40545", new Object[]{this}) : loadBoolean("p23PartyTsfm3", "1");
    }

    public boolean isEnableTransferUid() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40350") ? (Boolean) change.ipc$dispatch("40350", new Object[]{this}) : loadBoolean("enableTransferUid", "1");
    }

    public boolean isDisableDialogPageUt() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40233") ? (Boolean) change.ipc$dispatch("40233", new Object[]{this}) : loadBoolean("disableDialogPageUt", "1");
    }

    public boolean isLmagexPopAsync() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40537") ? (Boolean) change.ipc$dispatch("40537", new Object[]{this}) : loadBoolean("lmagexPopAsync", "1");
    }

    public boolean isEnableBroadcastPopDismiss() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40251") ? (Boolean) change.ipc$dispatch("40251", new Object[]{this}) : loadBoolean("enableBroadcastPopDismiss", "1");
    }

    public boolean isEnablePopsheightPriority() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40312") ? (Boolean) change.ipc$dispatch("40312", new Object[]{this}) : loadBoolean("enablePopsheightPriority", "1");
    }

    public boolean isListenConfigurationChanged() {
        IpChange change = $ipChange;
        // Unlike the other switches, this defaults to "0", so it stays off until Orange stores
        // "1".
        return AndroidInstantRuntime.support(change, "40529") ? (Boolean) change.ipc$dispatch("40529", new Object[]{this}) : loadBoolean("listenConfigurationChanged", "0");
    }

    public boolean isEnablePopControl() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40288") ? (Boolean) change.ipc$dispatch("40288", new Object[]{this}) : loadBoolean("enablePopControl", "1");
    }

    /**
     * Builds a new list on each call and never returns null. An empty key gives an empty list, and
     * an empty stored value falls back to defaultValue. The value is split with String.split,
     * which drops trailing empty parts: "a;b;" gives [a, b], while "a;;b" keeps an empty middle
     * entry.
     */
    private static List<String> loadStringList(String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40433")) {
            return (List) change.ipc$dispatch("40433", new Object[]{key, defaultValue});
        } else {
            ArrayList list = new ArrayList();
            if (TextUtils.isEmpty(key)) {
                return list;
            } else {
                String value;
                if (TextUtils.isEmpty(value = readFromHawk(key, ""))) {
                    value = defaultValue;
                }

                if (TextUtils.isEmpty(value)) {
                    return list;
                } else {
                    String[] parts = value.split(";");
                    if (parts != null && parts.length > 0) {
                        list.addAll(Arrays.asList(parts));
                    }

                    return list;
                }
            }
        }
    }

    /**
     * Returns defaultValue for an empty key, for nothing stored, or for text that Long.parseLong
     * rejects. For example, a stored "7000" gives 7000, while "7s" gives the default.
     */
    private static long loadLong(String key, long defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40454")) {
            return (Long) change.ipc$dispatch("40454", new Object[]{key, defaultValue});
        } else if (TextUtils.isEmpty(key)) {
            return defaultValue;
        } else {
            long result = defaultValue;
            String value;
            // A parse failure is swallowed, so result keeps defaultValue.
            if (!TextUtils.isEmpty(value = readFromHawk(key, ""))) {
                try {
                    result = Long.parseLong(value);
                } catch (NumberFormatException ignored) {
                }
            }

            return result;
        }
    }

    /**
     * An empty key gives false whatever the default is. Otherwise an empty stored value is
     * replaced by defaultValue, and the result is true only for the exact string "1".
     */
    private static boolean loadBoolean(String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40492")) {
            return (Boolean) change.ipc$dispatch("40492", new Object[]{key, defaultValue});
        } else if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            String value;
            if (TextUtils.isEmpty(value = readFromHawk(key, ""))) {
                value = defaultValue;
            }

            return "1".equals(value);
        }
    }

    /**
     * Copies one key's current value from the and_epops_config group into Hawk.
     */
    private static void syncFromOrange(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40554")) {
            change.ipc$dispatch("40554", new Object[]{key});
        } else if (TextUtils.isEmpty(key)) {
        } else {
            String config;
            // An empty or absent Orange value writes nothing, so a key cleared in Orange keeps its
            // earlier stored value in Hawk.
            if (!TextUtils.isEmpty(config = OrangeConfig.getInstance().getConfig("and_epops_config", key, ""))) {
                saveToHawk(key, config);
            }

        }
    }

    /**
     * Writes only when both key and value are non-empty. The "pops2_" prefix must match
     * readFromHawk, or stored values would never be found.
     */
    private static void saveToHawk(String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40550")) {
            change.ipc$dispatch("40550", new Object[]{key, value});
        } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Hawk.put("pops2_" + key, value);
        }
    }

    /**
     * Returns defaultValue when Hawk has nothing under the prefixed key; every caller passes ""
     * and treats an empty result as absent.
     */
    private static String readFromHawk(String key, String defaultValue) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "40401") ? (String) change.ipc$dispatch("40401", new Object[]{key, defaultValue}) : (String) Hawk.get("pops2_" + key, defaultValue);
    }
}
