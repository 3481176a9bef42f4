/*
 * Decides, per business id, whether the app runs its speed edition, combining a top-level
 * override, remote Orange switches, a blacklist, a UT A/B experiment and a per-business map. All
 * state sits in static fields that init() loads once per process from SharedPreferences, and the
 * query methods isSpeedEdition and getSpeedDesc call init first. setSpeedEdition pulls A/B
 * variations and initOrange registers a config listener; both mostly persist new values rather
 * than apply them, so many changes reach memory only when init() next runs in a new process. The
 * main process writes a primary preference file and mirrors values it reads into a second file,
 * which is what other processes read.
 */
package com.taobao.android.alispeed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.motu.tbrest.SendService;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

public class AliSpeed {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id string, that method
     * forwards its arguments to this object and returns its result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;

    protected static final String TAG = "AliSpeed";

    /**
     * Orange group whose keys isSpeedEnable, speedOpen, speedGray and speedBlackList are read by
     * the listener in initOrange.
     */
    private static final String ORANGE_GROUP_NAME = "ali_speed";
    private static final String SPEED_OPEN_BLACKLIST = "speedBlackList";
    private static final String ENABLE_SPEED_GRAY = "speedGray";
    private static final String ENABLE_SPEED_OPEN = "speedOpen";
    private static final String ENABLE_SPEED_SWITCH = "isSpeedEnable";
    /**
     * Defaults used when a preference or Orange value is missing or empty: the master switch is
     * on, while full open and gray are off.
     */
    private static final boolean ENABLE_SPEED_SWITCH_DEFAULT = true;
    private static final boolean ENABLE_SPEED_OPEN_DEFAULT = false;
    private static final boolean ENABLE_SPEED_GRAY_DEFAULT = false;
    /**
     * Sub-edition values: speed_-1 marks full speed (updateSpeedStatus derives full open from it),
     * speed_-2 and standard_-2 are the two halves of the gray rollout chosen by inGreyOpenBucket,
     * and the empty string means no sub-edition.
     */
    public static final String TAO_SUB_EDITION_SPEED_DEFAULT = "speed_-1";
    public static final String TAO_SUB_EDITION_SPEED_GRAY = "speed_-2";
    public static final String TAO_SUB_EDITION_STANDARD_GRAY = "standard_-2";
    public static final String TAO_SUB_EDITION_DEFAULT = "";

    /**
     * The A/B module name is this prefix plus the app version. Variations named desc and
     * subEdition are stored as strings, and every other variation is read as a per-business
     * boolean.
     */
    private static final String UT_AB_CONST_MODULE_PREFIX = "androidmodule";
    private static final String UT_AB_CONST_DESC = "desc";
    private static final String UT_AB_CONST_SUB_EDITION = "subEdition";

    /**
     * The main process reads and writes ali_speed and copies each value it reads into
     * ali_speed_other_process, which is the only file other processes read.
     */
    private static final String SP_FILE_NAME_OTHER_PROCESS = "ali_speed_other_process";
    private static final String SP_FILE_NAME = "ali_speed";
    private static final String SP_SPEED_DESC = "ali_speed_desc";
    private static final String SP_SUB_EDITION_KEY = "ali_sub_edition";
    private static final String SP_SPEED_SWITCH_KEY = "ali_speed_switch_enable";
    private static final String SP_SPEED_GRAY_KEY = "ali_speed_gray";
    private static final String SP_SPEED_OPEN_KEY = "ali_speed_open";
    private static final String SP_SPEED_OPEN_BLACKLIST_KEY = "ali_speed_open_blacklist";
    private static final String SP_SPEED_UTDID_KEY = "ali_speed_utdid";
    private static final String SP_SPEED_DATA_TRACK = "ali_speed_data_track";
    private static final String SP_SPEED_BIZ_MAP_KEY = "ali_speed_biz_map";
    private static final String SP_SPEED_TOP_LEVEL_KEY = "ali_speed_top_level";
    private static final String SP_SPEED_CONFIG_SETTED = "ali_speed_config_setted";

    /**
     * Marker file names looked up under /data/local/tmp by init(); either one forces the top-level
     * switch whatever value is stored, and the on marker is checked first.
     */
    private static final String SWITCH_ON = ".abspeed_switcher_on";
    private static final String SWITCH_OFF = ".abspeed_switcher_off";

    /**
     * Values of sSpeedTopLevelSwitch, stored as a decimal string under the top-level key; 3 lets
     * the normal checks run.
     */
    private static final int TOP_LEVEL_SWITCH_ON = 1;
    private static final int TOP_LEVEL_SWITCH_OFF = 2;
    private static final int TOP_LEVEL_SWITCH_CANCEL = 3;

    /**
     * A/B component passed to UTABTest.activate; setSpeedEdition does nothing while it is null.
     */
    protected static String sComponent;
    //初始化状态
    private static final AtomicBoolean sInitState = new AtomicBoolean(false);
    /**
     * Holds the application context, set once by initContextIfNecessary; while it is null every
     * preference read returns its default and every write is dropped.
     */
    private static final AtomicReference<Context> sGlobalContextRef = new AtomicReference<>(null);

    /**
     * Loaded by init() from preferences; sSpeedSwitchEnable is also set by initOrange and by its
     * listener.
     */
    private static boolean sSpeedSwitchEnable = ENABLE_SPEED_SWITCH_DEFAULT;
    private static boolean sSpeedOpen = ENABLE_SPEED_OPEN_DEFAULT;
    private static boolean sSpeedGray = ENABLE_SPEED_GRAY_DEFAULT;
    /**
     * Single Orange listener; once it is non-null, initOrange does not register again.
     */
    private static OConfigListener sOrangeListener;

    /**
     * Cached name of the current process, filled lazily by isMainProcess.
     */
    private static String sProcessName = null;

    /**
     * Read by init() from the top-level key, which updateTopLevelStatus writes.
     */
    private static int sSpeedTopLevelSwitch = 3; // 全局开关 1 打开、2 关闭、3 取消


    /**
     * Business ids kept out of the speed edition unless the top-level switch or config testing
     * mode decides first; built by splitting sBlackListString on commas.
     */
    private static Set<String> sOpenBlackList;
    private static String sBlackListString;
    //实际是否全量open的
    private static boolean sOpenByOrange;
    /**
     * Per-business on/off map, parsed from stored JSON by init(), or replaced by updateSpeedStatus
     * when it applies a change at once.
     */
    private static Map<String, Boolean> sBizSpeedMap;
    //最新的subEdition
    private static String sLatestSubEdition;
    //是否通过配置设置（没有走 AB）
    private static boolean sSpeedForTesting = false;
    //当前使用的subEdition
    private static String sSubEdition;
    /**
     * Loaded from preferences in init(); in gray mode the description is overwritten with the
     * chosen gray sub-edition value.
     */
    private static String sSpeedDesc;
    private static String sDataTrack;

    //有配置名单时，优先使用配置名单；否则采用原有的白名单
    protected static Set<String> sWhiteList;

    /**
     * Returns the stored A/B description, or null when the master switch is off or the description
     * is empty; state is loaded first and the status line is logged.
     */
    protected static String getSpeedDesc(Context context) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72578")) {
            return (String) $ipChange.ipc$dispatch("72578", new Object[]{context});
        }
        //}
        init(context);
        LogUtil2.error(TAG, getCurrentSpeedStatus());
        if (!sSpeedSwitchEnable) {
            LogUtil2.error(TAG, "disable ab speed");
            return null;
        }
        if (!TextUtils.isEmpty(sSpeedDesc)) {
            return sSpeedDesc;
        }
        return null;
    }

    /**
     * 查询当前业务是否处于speed版本
     *
     * @param sBizId    标示业务活动id
     */
    protected static boolean isSpeedEdition(Context context, final String sBizId) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72688")) {
            return (Boolean) $ipChange.ipc$dispatch("72688", new Object[]{context, sBizId});
        }
        //}
        init(context);
        // Checks run in a fixed order and the first that decides wins: top-level on or off, config
        // testing mode (which ignores the master switch and blacklist), master switch off,
        // blacklist, full open, then the per-business map with the whitelist as fallback.
        if (sSpeedTopLevelSwitch == TOP_LEVEL_SWITCH_ON) {
            LogUtil2.error(TAG, sBizId + " top level on");
            return true;
        } else if (sSpeedTopLevelSwitch == TOP_LEVEL_SWITCH_OFF) {
            LogUtil2.error(TAG, sBizId + " top level off");
            return false;
        }
        if (sSpeedForTesting) {
            return isSpeedEditionForConfig(sBizId);
        }
        if (!sSpeedSwitchEnable){
            LogUtil2.error(TAG, "disable alispeed!");
            return false;
        }
        if (sOpenBlackList != null && sOpenBlackList.contains(sBizId)) {
            LogUtil2.error(TAG, sBizId + " in blacklist");
            return false;
        }
        if (sOpenByOrange) {
            LogUtil2.error(TAG, "orange full open");
            return true;
        }
        return isSpeedEdition(sBizId);
    }

    /**
     * Builds a one-line status for logging. When the override is set it holds only topLevel=on or
     * topLevel=off; otherwise it lists sub-edition, switches and blacklist. speedGray shows true
     * only when gray mode also put this device in the open half.
     */
    protected static String getCurrentSpeedStatus() {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72576")) {
            return (String) $ipChange.ipc$dispatch("72576", new Object[0]);
        }
        //}
        StringBuilder status = new StringBuilder();
        if (sSpeedTopLevelSwitch == TOP_LEVEL_SWITCH_ON) {
            status.append("topLevel=on");
        } else if (sSpeedTopLevelSwitch == TOP_LEVEL_SWITCH_OFF) {
            status.append("topLevel=off");
        } else {
            status.append("当前桶号:").append(sSubEdition);
            status.append(", speedSwitch=").append(sSpeedSwitchEnable);
            status.append(", speedOpen=").append(sSpeedOpen);
            status.append(", speedGray=").append(sSpeedGray && sOpenByOrange);
            if (sBlackListString != null && !sBlackListString.isEmpty()) {
                status.append(", blackList=").append(sBlackListString);
            }
        }
        // Enabled business ids are appended, each followed by "|", for example "bizIds=a|b|".
        if (sBizSpeedMap != null && !sBizSpeedMap.isEmpty()) {
            status.append(", bizIds=");
            for (String biz : sBizSpeedMap.keySet()) {
                Boolean value = sBizSpeedMap.get(biz);
                if (value != null && value) {
                    status.append(biz).append("|");
                }
            }
        }
        return status.toString();
    }

    /**
     * Returns the sub-edition in use; it stays null until init() runs and also in full-open mode,
     * which never sets it.
     */
    protected static String getSubEdition() {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72582")) {
            return (String) $ipChange.ipc$dispatch("72582", new Object[0]);
        }
        //}
        return sSubEdition;
    }

    /**
     * 设置活动是否加入AB，由AB活动拉取时接入AB的业务设置
     */
    protected static synchronized void setSpeedEdition(Context context) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72769")) {
            $ipChange.ipc$dispatch("72769", new Object[]{context});
            return;
        }
        //}
        LogUtil2.info(TAG, "updata AB from yixiu");
        // Skipped when the master switch is off, in config testing mode, or without a component;
        // these checks run before init(), so on a first call they see the field defaults.
        if (!sSpeedSwitchEnable){
            LogUtil2.error(TAG, "disable ab speed");
            return;
        }
        if (sSpeedForTesting) {
            return;
        }
        if (sComponent == null) {
            LogUtil2.error(TAG, "sComponent is null!!!!");
            return;
        }
        try {
            // Variations fill a fresh map: desc and subEdition go straight to preferences, others
            // become business flags, for example a variation home with value true adds home=true.
            Map<String, Boolean> bizSpeedMap = new HashMap<>();
            // The context must be stored before putString, which drops writes while no context is
            // held.
            initContextIfNecessary(context);

            // 获取模块名称
            String module = getUTABModuleName(context);
            // 设置模块、激活AB
            VariationSet variationSet = UTABTest.activate(sComponent, module);
            String subEdition = "";
            for (Variation v : variationSet) {
                String variationName = v.getName();
                if (UT_AB_CONST_DESC.equals(variationName)) {
                    AliSpeed.putString(SP_SPEED_DESC, v.getValueAsString(""));
                } else if (UT_AB_CONST_SUB_EDITION.equals(variationName)) {
                    subEdition = v.getValueAsString("");
                    AliSpeed.putString(SP_SUB_EDITION_KEY, subEdition);
                } else {
                    boolean enable = v.getValueAsBoolean(false);
                    bizSpeedMap.put(variationName, enable);
                }
            }
            // init() does nothing after its first run, so the values just written are not loaded
            // into memory here, and updateSpeedStatus only persists because its last argument is
            // false.
            init();
            initOrange();
            updateSpeedStatus(subEdition, bizSpeedMap, false);
            updateUTAndTbrest(context);
            // 获取跟踪信息
            String tracker = UTABTest.getAppActivateTrackId();
            // With variations but no track id, the stored track is left as it is; with no
            // variations, an empty id is passed on and clears a non-empty stored track.
            if (variationSet.size() > 0 && TextUtils.isEmpty(tracker)) {
                LogUtil2.info(TAG, "getAppActivateTrackId null");
                return;
            }
            updateDataTrack(tracker);
        } catch (Throwable throwable) {
            Log.e(TAG, "setSpeedEdition error", throwable);
        }
    }

    /**
     * Pushes the in-use sub-edition to UT as the global property x-v-s and the data track to the
     * tbrest SendService aliab field, removing or blanking each when empty. Nothing is pushed when
     * the master switch is off or full open is set. These two checks run before init(context), so
     * on a first call they see the field defaults.
     */
    protected static void updateUTAndTbrest(Context context) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72857")) {
            $ipChange.ipc$dispatch("72857", new Object[]{context});
            return;
        }
        //}

        if (!sSpeedSwitchEnable){
            LogUtil2.error(TAG, "disable ab speed");
            return;
        }
        if (sSpeedOpen) {
            return;
        }
        AliSpeed.init(context);
        if (!TextUtils.isEmpty(sSubEdition)) {
            LogUtil2.info(TAG, "set ut xvs:" + sSubEdition);
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("x-v-s", sSubEdition);
        } else {
            UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("x-v-s");
        }
        if (!TextUtils.isEmpty(sDataTrack)) {
            LogUtil2.info(TAG, "set tbrest aliab:" + sDataTrack);
            SendService.getInstance().aliab = sDataTrack;
        } else {
            LogUtil2.info(TAG, "set tbrest aliab null");
            SendService.getInstance().aliab = "";
        }
    }

    /**
     * Returns the data track id used as the aliab flag, or null when the master switch is off or
     * full open is set; the checks run before init in the same order as in updateUTAndTbrest.
     */
    protected static String getAliabFlag(Context context){
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72573")) {
            return (String) $ipChange.ipc$dispatch("72573", new Object[]{context});
        }
        //}
        if (!sSpeedSwitchEnable){
            LogUtil2.error(TAG, "disable ab speed");
            return null;
        }
        if (sSpeedOpen) {
            return null;
        }
        AliSpeed.init(context);
        return sDataTrack;
    }


    /***
     * save the utdid for grey release
     */
    protected static void updateSpeedUtdid(String utdid) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72828")) {
            $ipChange.ipc$dispatch("72828", new Object[]{utdid});
            return;
        }
        //}
        if (TextUtils.isEmpty(getString(SP_SPEED_UTDID_KEY, ""))) {
            AliSpeed.putString(SP_SPEED_UTDID_KEY, utdid);
        }
    }

    /**
     * Persists the status as a string that only init() reads, so it applies from the next process
     * start. Any int is stored, and values other than 1 and 2 act like cancel.
     */
    protected static void updateTopLevelStatus(Context context, int status) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72836")) {
            $ipChange.ipc$dispatch("72836", new Object[]{context, status});
            return;
        }
        //}
        AliSpeed.putString(SP_SPEED_TOP_LEVEL_KEY, String.valueOf(status));
    }

    /**
     * Enters config testing mode from explicit lists. Enable ids take precedence, and the disable
     * list is used only when the enable list is empty. Once init() loads the stored map, enable
     * [a] gives {a=true}, so isSpeedEditionForConfig is true for a and false for any other id;
     * disable [b] gives {b=false}, so b is false and other ids true. Two empty lists turn testing
     * mode off.
     */
    protected static void updateSpeedConfigStatus(Context context, List<String> enableBizIds, List<String> disableBizIds) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72805")) {
            $ipChange.ipc$dispatch("72805", new Object[]{context, enableBizIds, disableBizIds});
            return;
        }
        //}
        Map<String, Boolean> bizSpeedMap = new HashMap<>();

        if (enableBizIds != null && !enableBizIds.isEmpty()) {
            for (String bizId : enableBizIds) {
                bizSpeedMap.put(bizId, true);
            }
        } else if (disableBizIds != null && !disableBizIds.isEmpty()) {
            for (String bizId : disableBizIds) {
                bizSpeedMap.put(bizId, false);
            }
        }

        initContextIfNecessary(context);
        // The map is only persisted here, while sSpeedForTesting changes in memory at once and is
        // stored so that init() restores it.
        updateSpeedStatus("", bizSpeedMap, false);
        sSpeedForTesting = !bizSpeedMap.isEmpty();
        AliSpeed.putBoolean(SP_SPEED_CONFIG_SETTED, sSpeedForTesting);
    }

    /**
     * Persists the track id, with null treated as empty, when it differs from the value init()
     * loaded; sDataTrack itself is not changed here.
     */
    protected static void updateDataTrack(String tracker) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72795")) {
            $ipChange.ipc$dispatch("72795", new Object[]{tracker});
            return;
        }
        //}
        if (tracker == null) {
            tracker = "";
        }
        LogUtil2.info(TAG, "updateDataTrack datatrack:" + tracker);
        if (!tracker.equals(sDataTrack)) {
            putString(SP_SPEED_DATA_TRACK, tracker);
            LogUtil2.error(TAG, "save datatrack:" + tracker);
        }
    }

    /**
     * Stores the context, then runs the one-time load; any exception from either is logged and
     * swallowed, so callers go on answering from the current fields.
     */
    private static void init(Context context) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72616")) {
            $ipChange.ipc$dispatch("72616", new Object[]{context});
            return;
        }
        //}
        try {
            initContextIfNecessary(context);
            init();
        } catch (Throwable throwable) {
            Log.e(TAG, "init error ", throwable);
        }
    }

    /**
     * Keeps the first non-null context, replaced by its application context unless it already is
     * an Application; compareAndSet keeps the first value if two threads race. A null context
     * leaves the reference empty.
     */
    private static void initContextIfNecessary(Context context) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72629")) {
            $ipChange.ipc$dispatch("72629", new Object[]{context});
            return;
        }
        //}
        if (sGlobalContextRef.get() != null) {
            return;
        }
        if (!(context instanceof Application) && context != null) {
            context = context.getApplicationContext();
        }

        sGlobalContextRef.compareAndSet(null, context);
    }


    /**
     * 初始化操作
     */
    private static void init() {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72621")) {
            $ipChange.ipc$dispatch("72621", new Object[0]);
            return;
        }
        //}
        if (sInitState.compareAndSet(false, true)) {
            sSpeedDesc = AliSpeed.getString(SP_SPEED_DESC, "");
            sDataTrack = AliSpeed.getString(SP_SPEED_DATA_TRACK, "");
            // A missing top-level key yields 3, cancel.
            sSpeedTopLevelSwitch = Integer.parseInt(AliSpeed.getString(SP_SPEED_TOP_LEVEL_KEY, String.valueOf(TOP_LEVEL_SWITCH_CANCEL)));

            final File speedSwitchOn = new File("/data/local/tmp/", SWITCH_ON);
            final File speedSwitchOff = new File("/data/local/tmp/", SWITCH_OFF);

            if (speedSwitchOn.exists()) {
                sSpeedTopLevelSwitch = TOP_LEVEL_SWITCH_ON;
                LogUtil2.error(TAG, "top level switch on");
            } else if (speedSwitchOff.exists()) {
                sSpeedTopLevelSwitch = TOP_LEVEL_SWITCH_OFF;
                LogUtil2.error(TAG, "top level switch off");
            }
            // Restored before the early returns, so testing mode holds in every branch.
            sSpeedForTesting = AliSpeed.getBoolean(SP_SPEED_CONFIG_SETTED, false);


            // A top-level override fixes the sub-edition and skips loading the master switch,
            // blacklist, gray flag and business map.
            if (sSpeedTopLevelSwitch == TOP_LEVEL_SWITCH_ON) {
                sSubEdition = TAO_SUB_EDITION_SPEED_DEFAULT;
                LogUtil2.error(TAG, "扫码全局开关打开");
                return;
            } else if (sSpeedTopLevelSwitch == TOP_LEVEL_SWITCH_OFF) {
                sSubEdition = TAO_SUB_EDITION_DEFAULT;
                LogUtil2.error(TAG, "扫码全局开关关闭");
                return;
            }

            // Master switch off forces an empty sub-edition and stops loading, so the blacklist
            // and business map stay unset.
            sSpeedSwitchEnable = AliSpeed.getBoolean(SP_SPEED_SWITCH_KEY, ENABLE_SPEED_SWITCH_DEFAULT);
            if (!sSpeedSwitchEnable) {
                sSubEdition = TAO_SUB_EDITION_DEFAULT;
                LogUtil2.error(TAG, "init speedSwitchEnable=false");
                return;
            }

            // The blacklist is a comma-separated string, for example "a,b" gives {a, b}; it is
            // loaded before the open check, so it still applies in full-open mode.
            sBlackListString = AliSpeed.getString(SP_SPEED_OPEN_BLACKLIST_KEY, "");
            if (!TextUtils.isEmpty(sBlackListString)) {
                sOpenBlackList = new HashSet<>(Arrays.asList(sBlackListString.split(",")));
            }
            LogUtil2.error(TAG, "init openBlackList, set openBlackList=" + sBlackListString);

            // Full open makes isSpeedEdition return true for any id not in the blacklist; the
            // sub-edition and business map are not loaded.
            sSpeedOpen = AliSpeed.getBoolean(SP_SPEED_OPEN_KEY, ENABLE_SPEED_OPEN_DEFAULT);
            if (sSpeedOpen) {
                sOpenByOrange = true;
                LogUtil2.error(TAG, "init speedOpen=true, set openByOrange=true");
                return;
            }

            // Gray mode splits devices in half by stored device id and uses the matching gray
            // value as both sub-edition and description.
            sSpeedGray = AliSpeed.getBoolean(SP_SPEED_GRAY_KEY, ENABLE_SPEED_GRAY_DEFAULT);
            if (sSpeedGray) {
                sOpenByOrange = inGreyOpenBucket();
                if (sOpenByOrange) {
                    sSubEdition = TAO_SUB_EDITION_SPEED_GRAY;
                    sSpeedDesc = TAO_SUB_EDITION_SPEED_GRAY;
                } else {
                    sSubEdition = TAO_SUB_EDITION_STANDARD_GRAY;
                    sSpeedDesc = TAO_SUB_EDITION_STANDARD_GRAY;
                }
                LogUtil2.error(TAG, "init speedGray=true, set openByOrange=" + sOpenByOrange);

                return;
            }

            // Normal mode: the stored sub-edition becomes both the in-use and the latest value,
            // then the business map is read from JSON; an empty value or a parse failure leaves
            // the map null.
            sLatestSubEdition = sSubEdition = AliSpeed.getString(SP_SUB_EDITION_KEY, TAO_SUB_EDITION_DEFAULT);

            try {
                //read biz switches from sp
                String bizMapJson = AliSpeed.getString(SP_SPEED_BIZ_MAP_KEY, "");
                LogUtil2.warn(TAG, "read bizMapJson=" + bizMapJson);
                if (TextUtils.isEmpty(bizMapJson)) {
                    return;
                }

                sBizSpeedMap = JSON.parseObject(bizMapJson, new TypeReference<Map<String, Boolean>>() {
                });

            } catch (Throwable throwable) {

            }
        }
    }

    /**
     * Config testing lookup: a listed id returns its value, and an unlisted id is true only when
     * no id is set to true. For example {a=true} gives false for b, and {a=false} gives true for
     * b. A null map gives false.
     */
    private static boolean isSpeedEditionForConfig(String sBizId) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72708")) {
            return (Boolean) $ipChange.ipc$dispatch("72708", new Object[]{sBizId});
        }
        //}
        if (sBizSpeedMap != null) {
            return sBizSpeedMap.containsKey(sBizId) ? sBizSpeedMap.get(sBizId) : !sBizSpeedMap.containsValue(true);
        }
        return false;
    }

    /**
     * A/B lookup: an id in the business map returns its value; otherwise the whitelist decides,
     * and an id in neither is false.
     */
    private static boolean isSpeedEdition(String sBizId) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72702")) {
            return (Boolean) $ipChange.ipc$dispatch("72702", new Object[]{sBizId});
        }
        //}
        if (sBizSpeedMap != null && sBizSpeedMap.containsKey(sBizId)) {
            LogUtil2.info(TAG, sBizId + " switch " + sBizSpeedMap.get(sBizId).booleanValue());
            return sBizSpeedMap.get(sBizId);
        }

        boolean ret = false;
        if (sWhiteList != null) {
            ret = sWhiteList.contains(sBizId);
        }
        if (ret) {
            LogUtil2.warn(TAG, String.format("[%s]Default Switch check.", sBizId));
        }
        return ret;
    }

    /**
     * Puts half the devices in the open bucket: hashCode mod 100 lies in -99..99 and its absolute
     * value in 0..99, and below 50 means open. For example a hash of -123 gives -23, then 23, so
     * open. No stored id means not open.
     */
    private static boolean inGreyOpenBucket() {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72599")) {
            return (Boolean) $ipChange.ipc$dispatch("72599", new Object[0]);
        }
        //}
        String utdid = getString(SP_SPEED_UTDID_KEY, "");
        if (TextUtils.isEmpty(utdid)) {
            return false;
        }
        long remainder = Math.abs(utdid.hashCode() % 100L);
        return remainder < 50;
    }

    /**
     * 活动信息更新
     *
     * @param subEdition   子版本标示
     * @param bizSpeedMap  活动信息
     * @param bUpdateNow   是否立即更新
     */
    private static synchronized void updateSpeedStatus(String subEdition, Map<String, Boolean> bizSpeedMap, boolean bUpdateNow) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72822")) {
            $ipChange.ipc$dispatch("72822", new Object[]{subEdition, bizSpeedMap, bUpdateNow});
            return;
        }
        //}
        if (sSpeedOpen || sSpeedGray) {
            return;
        }

        if (!sSpeedSwitchEnable) {
            subEdition = TAO_SUB_EDITION_DEFAULT;
            if (bizSpeedMap != null) {
                bizSpeedMap.clear();
            }
        }

        // The map is written as JSON only when it differs from the in-memory map, and a null map
        // blanks the stored value.
        if (bizSpeedMap != null) {
            if (!bizSpeedMap.equals(sBizSpeedMap)) {
                AliSpeed.putString(SP_SPEED_BIZ_MAP_KEY, JSON.toJSONString(bizSpeedMap));
            }
        } else {
            AliSpeed.putString(SP_SPEED_BIZ_MAP_KEY, "");
        }

        // Only a changed sub-edition goes further: it is then saved, and with bUpdateNow the
        // in-use sub-edition and map are replaced, full open is set exactly when the sub-edition
        // is speed_-1, and UT and tbrest are refreshed.
        if (!TextUtils.equals(subEdition, sLatestSubEdition)) {
            sLatestSubEdition = subEdition;
            LogUtil2.error(TAG, "save subEdition " + sLatestSubEdition);
            AliSpeed.putString(SP_SUB_EDITION_KEY, sLatestSubEdition);

            if (bUpdateNow) {
                sSubEdition = sLatestSubEdition;
                sBizSpeedMap = bizSpeedMap;
                sOpenByOrange = TextUtils.equals(sSubEdition, TAO_SUB_EDITION_SPEED_DEFAULT);
                LogUtil2.error(TAG, "updateSpeedStatus, set openByOrange " + sOpenByOrange);
                updateUTAndTbrest(sGlobalContextRef.get());
            }
        }
    }


    /**
     * Registers once and only in the main process, then reads the current isSpeedEnable value
     * straight into memory without persisting it, so the switch reflects the config before the
     * first callback arrives.
     */
    private static void initOrange() {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72638")) {
            $ipChange.ipc$dispatch("72638", new Object[0]);
            return;
        }
        //}

        if (!isMainProcess(sGlobalContextRef.get())) {
            return;
        }

        try {
            if (sOrangeListener == null) {
                sOrangeListener = new OConfigListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigUpdate(String groupName, Map<String, String> args) {
                        //{ipChange
                        if (AndroidInstantRuntime.support($ipChange, "72519")) {
                            $ipChange.ipc$dispatch("72519", new Object[]{this, groupName, args});
                            return;
                        }
                        //}
                        Map<String, String> data = OrangeConfig.getInstance().getConfigs(groupName);
                        String enableSpeed = data == null ? "" : data.get(ENABLE_SPEED_SWITCH);
                        boolean speedSwitchEnable = !TextUtils.isEmpty(enableSpeed) ? Boolean.parseBoolean(enableSpeed) : ENABLE_SPEED_SWITCH_DEFAULT;

                        // Only the master switch is applied in memory at once, through
                        // updateSpeedStatus with immediate update.
                        if (sSpeedSwitchEnable != speedSwitchEnable) {
                            AliSpeed.putBoolean(SP_SPEED_SWITCH_KEY, speedSwitchEnable);
                            sSpeedSwitchEnable = speedSwitchEnable;
                            LogUtil2.error(TAG, "orange update, set speedSwithEnable=" + speedSwitchEnable);
                            updateSpeedStatus(sLatestSubEdition, sBizSpeedMap, true);
                        }

                        // Open, gray and blacklist changes are compared with the values loaded at
                        // init and only persisted; they take effect when init() next runs in a new
                        // process.
                        String enableOpen = data == null ? "" : data.get(ENABLE_SPEED_OPEN);
                        boolean isOpen = !TextUtils.isEmpty(enableOpen) ? Boolean.parseBoolean(enableOpen) : ENABLE_SPEED_OPEN_DEFAULT;
                        if (sSpeedOpen != isOpen) {
                            AliSpeed.putBoolean(SP_SPEED_OPEN_KEY, isOpen);
                            LogUtil2.error(TAG, "orange update, set speedOpen=" + isOpen);
                        }

                        String enableGray = data == null ? "" : data.get(ENABLE_SPEED_GRAY);
                        boolean isGray = !TextUtils.isEmpty(enableGray) ? Boolean.valueOf(enableGray) : ENABLE_SPEED_GRAY_DEFAULT;
                        if (sSpeedGray != isGray) {
                            AliSpeed.putBoolean(SP_SPEED_GRAY_KEY, isGray);
                            LogUtil2.error(TAG, "orange update, set speedGray=" + isGray);
                        }

                        String blacklist = data == null ? "" : data.get(SPEED_OPEN_BLACKLIST);
                        // A missing blacklist key passes null to putString, which
                        // SharedPreferences treats as removing the entry.
                        if (!TextUtils.equals(blacklist, sBlackListString)) {
                            AliSpeed.putString(SP_SPEED_OPEN_BLACKLIST_KEY, blacklist);
                            LogUtil2.error(TAG, "orange update, set blackListSP=" + blacklist);
                        }
                    }
                };
                OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP_NAME}, sOrangeListener, true);

                try {
                    Map<String, String> orangeConfigs = OrangeConfig.getInstance().getConfigs(ORANGE_GROUP_NAME);
                    String enableSpeed = orangeConfigs == null ? "" : orangeConfigs.get(ENABLE_SPEED_SWITCH);
                    sSpeedSwitchEnable = TextUtils.isEmpty(enableSpeed) ? ENABLE_SPEED_SWITCH_DEFAULT :
                            Boolean.parseBoolean(enableSpeed);
                } catch (Throwable t) {
                    Log.e(TAG, "get orange config failed", t);
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "register orange listener failed", t);
        }
    }

    /**
     * 实现多进程sp
     */
    @SuppressLint("ApplySharedPref")
    private static boolean getBoolean(String key, boolean defaultValue) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72574")) {
            return (Boolean) $ipChange.ipc$dispatch("72574", new Object[]{key, defaultValue});
        }
        //}
        Context context = sGlobalContextRef.get();
        if (context == null) {
            return defaultValue;
        }

        try {
            if (isMainProcess(context)) {
                SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
                boolean sharedValue = sp.getBoolean(key, defaultValue);

                SharedPreferences shadowSp = context.getSharedPreferences(SP_FILE_NAME_OTHER_PROCESS, Context.MODE_PRIVATE);
                if (shadowSp.getBoolean(key, defaultValue) != sharedValue) {
                    SharedPreferences.Editor editor = shadowSp.edit();
                    editor.putBoolean(key, sharedValue);
                    editor.commit();
                }

                return sharedValue;
            } else {
                SharedPreferences shadowSp = context.getSharedPreferences(SP_FILE_NAME_OTHER_PROCESS, Context.MODE_PRIVATE);
                return shadowSp.getBoolean(key, defaultValue);
            }
        } catch (Throwable ignored) {

        }
        return defaultValue;
    }

    /**
     * Writes only from the main process and only to the primary file; the shadow copy catches up
     * on the next main-process read of the same key.
     */
    @SuppressLint("ApplySharedPref")
    private static void putBoolean(String key, boolean value) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72717")) {
            $ipChange.ipc$dispatch("72717", new Object[]{key, value});
            return;
        }
        //}
        Context context = sGlobalContextRef.get();
        if (context == null) {
            return;
        }

        if (!isMainProcess(context)) {
            return;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Throwable ignored) {

        }
    }

    /**
     * Same scheme as getBoolean for strings, except that a null primary value is not copied into
     * the shadow file.
     */
    @SuppressLint("ApplySharedPref")
    private static String getString(String key, String defaultValue) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72580")) {
            return (String) $ipChange.ipc$dispatch("72580", new Object[]{key, defaultValue});
        }
        //}
        Context context = sGlobalContextRef.get();
        if (context == null) {
            return defaultValue;
        }

        try {
            if (isMainProcess(context)) {
                SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
                String sharedValue = sp.getString(key, defaultValue);

                SharedPreferences shadowSp = context.getSharedPreferences(SP_FILE_NAME_OTHER_PROCESS, Context.MODE_PRIVATE);
                String shadowValue = shadowSp.getString(key, defaultValue);

                if (sharedValue != null && !sharedValue.equals(shadowValue)) {
                    SharedPreferences.Editor editor = shadowSp.edit();
                    editor.putString(key, sharedValue);
                    editor.commit();
                }
                return sharedValue;
            } else {
                SharedPreferences shadowSp = context.getSharedPreferences(SP_FILE_NAME_OTHER_PROCESS, Context.MODE_PRIVATE);
                return shadowSp.getString(key, defaultValue);
            }
        } catch (Throwable ignored) {

        }
        return defaultValue;
    }

    /**
     * Same rules as putBoolean; a null value removes the key from the primary file.
     */
    @SuppressLint("ApplySharedPref")
    private static void putString(String key, String value) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72749")) {
            $ipChange.ipc$dispatch("72749", new Object[]{key, value});
            return;
        }
        //}
        Context context = sGlobalContextRef.get();
        if (context == null) {
            return;
        }

        if (!isMainProcess(context)) {
            return;
        }

        try {
            SharedPreferences sp = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Throwable ignored) {

        }
    }

    /**
     * For example version 1.2.3 gives androidmodule1_2_3.
     */
    private static String getUTABModuleName(Context context) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72584")) {
            return (String) $ipChange.ipc$dispatch("72584", new Object[]{context});
        }
        //}
        return String.format("%s%s", UT_AB_CONST_MODULE_PREFIX, getVersionName(context).replace('.', '_'));
    }

    /**
     * Version name of this package, or 0.0.0 when the package lookup fails.
     */
    private static String getVersionName(Context context) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72587")) {
            return (String) $ipChange.ipc$dispatch("72587", new Object[]{context});
        }
        //}
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "get version name failed:", e);
        }
        return "0.0.0";
    }

    /**
     * Finds the current process name by matching this pid in the running process list and caches
     * it once found. When no name is found the process counts as main, and the lookup is tried
     * again on the next call. Otherwise main means the name equals the package name.
     */
    private static boolean isMainProcess(Context context) {
        //{ipChange
        if (AndroidInstantRuntime.support($ipChange, "72656")) {
            return (Boolean) $ipChange.ipc$dispatch("72656", new Object[]{context});
        }
        //}
        if (TextUtils.isEmpty(sProcessName)) {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                try {
                    List<ActivityManager.RunningAppProcessInfo> processes = PrivacyApi.getRunningAppProcesses(am);
                    if(processes != null) {
                        for (ActivityManager.RunningAppProcessInfo appInfo : processes) {
                            if (appInfo.pid == pid) {
                                sProcessName = appInfo.processName;
                                break;
                            }
                        }
                    }
                } catch (Throwable ignored) {

                }
            }
        }
        return TextUtils.isEmpty(sProcessName) || TextUtils.equals(context.getPackageName(), sProcessName);
    }
}
