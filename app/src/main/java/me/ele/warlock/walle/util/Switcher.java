/*
 * Provides the feature switches and tuning values of the ElemeWalle config group through one
 * shared Switcher instance. Switcher connects EConfig to the inherited CachedConfig by overriding
 * getGroup, fetchValue and loadGroup. Each accessor reads a single key through an inherited getter
 * with a hard-coded default. mergeEventReplenish, lwalleToUefBiz, popupLMagexCodes,
 * getPopsBlackList, getWeexPopupNoCode and orangeToEConfig also parse the string, into gzip JSON,
 * a JSON array, delimited lists or key^value pairs. Only popupLMagexCodes keeps its parsed result
 * in the instance. Every method first offers the call to $ipChange and runs its own body only when
 * that route is not taken.
 */
package me.ele.warlock.walle.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lwalle.util.CachedConfig;
import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;

public class Switcher extends CachedConfig {

    /**
     * Checked at the start of every method: when it is non-null and AndroidInstantRuntime.support
     * accepts the method's id string, the call goes to ipc$dispatch. The arguments are packed in
     * an Object[], with the instance first for instance methods, and the result is cast or unboxed
     * to the return type. Otherwise the local body runs.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "Switcher";

    /**
     * These strings are the key names looked up inside the group from getGroup; changing one makes
     * its accessor read a different entry.
     */
    private static final String ENSURE_LAUNCH_DELAY = "ensureLaunchDelay";
    private static final String GLOBAL_TRIGGER = "globalTrigger";
    private static final String GLOBAL_TRIGGER_INTERVAL = "globalTriggerInterval";
    private static final String GLOBAL_TRIGGER_USER_ID = "globalTriggerUserId";
    private static final String GLOBAL_TRIGGER_ACTION_TYPE = "globalTriggerActionType";
    private static final String ENTER_APP_JARVIS_TRIGGER = "enterAppJarvisTrigger";
    private static final String FIX_ENTER_APP_COUNT = "fixEnterAppCount";
    private static final String ENTER_EVENT_INTERVAL = "enterEventInterval";
    private static final String MERGE_EVENT_REPLENISH = "mergeEventReplenish";
    private static final String ALLOW_SKIP_ONCE = "allowSkipOnce";
    private static final String ALLOW_SKIP_ONCE_FAST_MODE = "allowSkipOnceFastMode";
    private static final String LOGIN_REPLENISH_LAUNCH = "loginReplenishLaunch";
    private static final String LOGIN_REPLENISH_LAUNCH_DELAY = "loginReplenishLaunchDelay";
    private static final String SWITCH_FLAG = "switch1999919997";
    private static final String LWALLE_TO_UEF_BIZ = "lwalleToUefBiz";
    private static final String ALLOW_BIND_ASAC_PARAM = "allowBindAsacParam";
    private static final String POPUP_MAGEX_CODES = "popupLMagexCodes";
    private static final String JGS_FORWARD_H5_EVENT = "jgsForwardH5Event";

    /**
     * 是否屏蔽无障碍时的弹窗
     */
    private static final String ACCESSIBILITY_POPUP_HIDDEN = "accessibility_popup_hidden";
    /**
     * pop 弹窗黑名单开关
     */
    private static final String POPS_BLACK_LIST_ENABLE = "popsBlackListEnable";
    /**
     * pop 黑名单页面
     */
    private static final String POPS_BLACK_LIST_PAGES = "popsBlackListPages";
    /**
     * 是否预加载无模版弹窗
     */
    private static final String WEEX_POPUP_NO_CODE_PRELOAD = "weexPopupNoCodePreload";
    /**
     * 无模版弹窗列表
     */
    private static final String WEEX_POPUP_NO_CODE = "weexPopupNoCode";
    /**
     * 无模版弹窗缓存时间
     */
    private static final String WEEX_POPUP_NO_CODE_CACHE= "weexPopupNoCodeCache";

    /**
     * 初始化延迟最大时间
     */
    private static final String WALLE_DELAY_INIT_MAX_TIME = "walleDelayInitMaxTime";

    /**
     * 全链路触发的最大延时时间
     */
    private static final String GLOBAL_TRIGGER_DELAY_MAX_TIME = "globalTriggerDelayMaxTime";

    /**
     * jgs消息使用广播
     */
    private static final String JGS_BROADCAST = "jgsBroadcast";

    /**
     * 使用部分刷新层
     */
    private static final String JGS_PARTIAL_REFRESH = "jgsPartialRefresh";

    /**
     * Holds the parsed result of popupLMagexCodes, built on its first call and returned on every
     * later call, so later changes to that config are not picked up by this instance; volatile
     * makes the assigned list visible across threads.
     */
    private volatile List<String> popupCodeCache;

    /**
     * Returns the instance held by Holder; the JVM initializes Holder once, on first access, so
     * the object is created on the first get() call and every call returns the same one.
     */
    public static Switcher get() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145095")) {
            return (Switcher) $ipChange.ipc$dispatch("145095", new Object[0]);
        } else {
            return Holder.INSTANCE;
        }
    }

    /**
     * Names the EConfig group for this config; fetchValue and loadGroup take a group parameter
     * that they hand to EConfig unchanged.
     */
    @Override
    protected String getGroup() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145314")) {
            return (String) $ipChange.ipc$dispatch("145314", new Object[]{this});
        } else {
            return "ElemeWalle";
        }
    }

    /**
     * Reads one key through EConfig.getConfig, forwarding group, key and defaultValue as given.
     */
    @Override
    protected String fetchValue(String group, String key, String defaultValue) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145114")) {
            return (String) $ipChange.ipc$dispatch("145114", new Object[]{this, group, key, defaultValue});
        } else {
            return EConfig.instance().getConfig(group, key, defaultValue);
        }
    }

    /**
     * Loads the group's persisted entries in one call to EConfig.getPersistConfigs; the raw Map
     * cast lets the result be returned as Map<String, String> without conversion.
     */
    @Override
    protected Map<String, String> loadGroup(String group) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145147")) {
            return (Map) $ipChange.ipc$dispatch("145147", new Object[]{this, group});
        } else {
            return (Map) EConfig.instance().getPersistConfigs(group);
        }
    }

    /**
     * The default 10000 is handed to the inherited getInt together with the key.
     */
    public int ensureLaunchDelay() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145041")) {
            return ((Integer) $ipChange.ipc$dispatch("145041", new Object[]{this})).intValue();
        } else {
            return getInt(ENSURE_LAUNCH_DELAY, 10000);
        }
    }

    /**
     * 是否全链路触发
     */
    public boolean globalTrigger() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145212")) {
            return ((Boolean) $ipChange.ipc$dispatch("145212", new Object[]{this})).booleanValue();
        } else {
            // Defaults are passed as strings to getBooleanFromString; this switch and
            // allowBindAsacParam use "false", while every other boolean switch in this class uses
            // "true".
            return getBooleanFromString(GLOBAL_TRIGGER, "false");
        }
    }

    /**
     * 全链路触发间隔时间
     */
    public long globalTriggerInterval() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145238")) {
            return ((Long) $ipChange.ipc$dispatch("145238", new Object[]{this})).longValue();
        } else {
            // Read with getInt and widened to long, so the result is always within the int range
            // despite the long return type; enterEventInterval and loginReplenishLaunchDelay work
            // the same way.
            return getInt(GLOBAL_TRIGGER_INTERVAL, 4000);
        }
    }

    /**
     * 匿名登录是否发起弹窗请求
     */
    public boolean globalTriggerUserId() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145243")) {
            return ((Boolean) $ipChange.ipc$dispatch("145243", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(GLOBAL_TRIGGER_USER_ID, "true");
        }
    }

    /**
     * 是否按 actionType 拦截弹窗请求
     */
    public boolean globalTriggerActionType() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145227")) {
            return ((Boolean) $ipChange.ipc$dispatch("145227", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(GLOBAL_TRIGGER_ACTION_TYPE, "true");
        }
    }

    /**
     * 首页jarvis弹窗兜底开关
     */
    public boolean enterAppJarvisTrigger() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145049")) {
            return ((Boolean) $ipChange.ipc$dispatch("145049", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(ENTER_APP_JARVIS_TRIGGER, "true");
        }
    }

    /**
     * jgs消息是否使用广播发送
     */
    public boolean jgsMessenger() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145259")) {
            return ((Boolean) $ipChange.ipc$dispatch("145259", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(JGS_BROADCAST, "true");
        }
    }

    /**
     * 是否发送jgs消息使用部分刷新浮层
     */
    public boolean jgsPartialRefresh() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145273")) {
            return ((Boolean) $ipChange.ipc$dispatch("145273", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(JGS_PARTIAL_REFRESH, "true");
        }
    }

    /**
     * 事件合并数据补充
     */
    public JSONObject mergeEventReplenish() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145306")) {
            return (JSONObject) $ipChange.ipc$dispatch("145306", new Object[]{this});
        } else {
            // 配置值为 gzip 压缩后的 base64 字符串
            String uncompressed = LegacyHelper.unGzip(getString(MERGE_EVENT_REPLENISH, "H4sIAAAAAAAAAKtWMjS0MDYxt7RUsopWSjTKT8/Ug4noBacmFiVnuOXnp2SWpObqaSnF1gIACanXQjAAAAA="));
            // An empty decompression result returns null without parsing. A parse failure is
            // logged under the ELMWalle tag and also returns null, so callers must handle null.
            // Decompression and parsing are repeated on every call because this method stores
            // nothing.
            if (!TextUtils.isEmpty(uncompressed)) {
                try {
                    return JSON.parseObject(uncompressed);
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("ELMWalle", TAG, e, "mergeEventReplenish");
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * 修复进入app次数统计switch
     */
    public boolean fixEnterAppCount() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145075")) {
            return ((Boolean) $ipChange.ipc$dispatch("145075", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(FIX_ENTER_APP_COUNT, "true");
        }
    }

    /**
     * 事件进入间隔控制
     */
    public long enterEventInterval() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145066")) {
            return ((Long) $ipChange.ipc$dispatch("145066", new Object[]{this})).longValue();
        } else {
            return getInt(ENTER_EVENT_INTERVAL, 20000);
        }
    }

    /**
     * 是否允许 skipOnce
     */
    public boolean allowSkipOnce() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "144989")) {
            return ((Boolean) $ipChange.ipc$dispatch("144989", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(ALLOW_SKIP_ONCE, "true");
        }
    }

    /**
     * 是否开启 skipOnce fast模式
     */
    public boolean allowSkipOnceFastMode() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145007")) {
            return ((Boolean) $ipChange.ipc$dispatch("145007", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(ALLOW_SKIP_ONCE_FAST_MODE, "true");
        }
    }

    /**
     * 是否开启登录后补充发起弹窗
     */
    public boolean loginReplenishLaunch() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145288")) {
            return ((Boolean) $ipChange.ipc$dispatch("145288", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(LOGIN_REPLENISH_LAUNCH, "true");
        }
    }

    /**
     * 登录后补充发起弹窗的延迟时间
     */
    public long loginReplenishLaunchDelay() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145291")) {
            return ((Long) $ipChange.ipc$dispatch("145291", new Object[]{this})).longValue();
        } else {
            return getInt(LOGIN_REPLENISH_LAUNCH_DELAY, 1000);
        }
    }

    public boolean switch1999919997() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145347")) {
            return ((Boolean) $ipChange.ipc$dispatch("145347", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(SWITCH_FLAG, "true");
        }
    }

    /**
     * 设置需要上报uef埋点的biz
     */
    public List<String> lwalleToUefBiz() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145297")) {
            return (List) $ipChange.ipc$dispatch("145297", new Object[]{this});
        } else {
            // There is no default, so an unset or empty value returns null rather than an empty
            // list.
            String lwalleToUefBiz = getString(LWALLE_TO_UEF_BIZ, null);
            if (!TextUtils.isEmpty(lwalleToUefBiz)) {
                try {
                    // Expects a JSON array of strings such as ["a","b"]; a parse error is logged
                    // and gives null, and each successful call builds a new list.
                    return JSON.parseArray(lwalleToUefBiz, String.class);
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("ELMWalle", TAG, e, "lwalleToUefBiz");
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * 是否开启绑定asacParam
     */
    public boolean allowBindAsacParam() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "144980")) {
            return ((Boolean) $ipChange.ipc$dispatch("144980", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(ALLOW_BIND_ASAC_PARAM, "false");
        }
    }

    /**
     * Callers share one CopyOnWriteArrayList, so a caller that modifies the returned list changes
     * what every other caller of this method sees.
     */
    public List<String> popupLMagexCodes() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145333")) {
            return (List) $ipChange.ipc$dispatch("145333", new Object[]{this});
        } else if (popupCodeCache != null) {
            return popupCodeCache;
        } else {
            popupCodeCache = new CopyOnWriteArrayList<>();

            String popupMagexCodes = getString(POPUP_MAGEX_CODES, "");
            if (!TextUtils.isEmpty(popupMagexCodes)) {
                // String.split drops trailing empty strings but keeps inner ones: "a,b" gives [a,
                // b], "a,,b" gives [a, "", b] with an empty code, and "a,b," gives [a, b]. Spaces
                // around commas stay part of the codes.
                String[] codeItems = popupMagexCodes.split(",");
                if (codeItems != null && codeItems.length > 0) {
                    popupCodeCache.addAll(Arrays.asList(codeItems));
                }
            }

            // 配置为空时使用默认模板
            if (CollectionUtils2.isCollectionEmpty(popupCodeCache)) {
                // This branch is also reached when the value holds only commas, such as ",,",
                // because split then returns an empty array; the nine default codes are added in
                // this order.
                popupCodeCache.add("eleme_global_trigger_jgs_popup_template");
                popupCodeCache.add("eleme_global_trigger_cell_coupon_popup_template");
                // 新客
                popupCodeCache.add("jgs_popup_noviceVillage_newcomer_main_template");
                // 现金
                popupCodeCache.add("jgs_popup_cash_main_template");
                // 补贴
                popupCodeCache.add("jgs_popup_subsidy_main_template");
                // 优惠券
                popupCodeCache.add("jgs_popup_coupon_main_template");
                // aoi周卡
                popupCodeCache.add("jgs_popup_aoi_weekcard_main_template");
                // 签到
                popupCodeCache.add("jgs_popup_sign_in_main_template");
                // 全局多优惠券弹窗
                popupCodeCache.add("global_multi_coupon_heaven_popup_template_nocode");
            }
            // The same list instance is returned here and on every later call.
            return popupCodeCache;
        }
    }

    /**
     * 是否转发h5 jgs 事件
     */
    public boolean jgsForwardH5Event() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145252")) {
            return ((Boolean) $ipChange.ipc$dispatch("145252", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(JGS_FORWARD_H5_EVENT, "true");
        }
    }

    /**
     * 是否隐藏开启无障碍时对应的浮层
     */
    public boolean accessibilityPopupHidden() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "144970")) {
            return ((Boolean) $ipChange.ipc$dispatch("144970", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(ACCESSIBILITY_POPUP_HIDDEN, "true");
        }
    }

    /**
     * 是否开启 pop 弹窗检测页面黑名单
     *
     * @return true：开启；false: 关闭
     */
    public boolean enablePopsBlackList() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145024")) {
            return ((Boolean) $ipChange.ipc$dispatch("145024", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(POPS_BLACK_LIST_ENABLE, "true");
        }
    }

    /**
     * 获取 pop 弹窗检测页面黑名单
     *
     * @return 配置中的黑名单/默认黑名单
     */
    public List<String> getPopsBlackList() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145164")) {
            return (List) $ipChange.ipc$dispatch("145164", new Object[]{this});
        } else {
            // Entries are separated by semicolons, unlike the comma-separated lists elsewhere in
            // this class; the default is a single class name, which gives a one-element list.
            String popsBlackList = getString(POPS_BLACK_LIST_PAGES, "me.ele.search.XSearchActivity");
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(popsBlackList)) {
                // A new ArrayList is built on each call, so callers may modify it; an empty value
                // yields an empty list, and "a;b;" yields [a, b].
                list.addAll(Arrays.asList(popsBlackList.split(";")));
            }

            return list;
        }
    }


    /**
     * 获取初始化总时延最大时间
     */
    public long getWalleDelayInitMaxTime() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145170")) {
            return ((Long) $ipChange.ipc$dispatch("145170", new Object[]{this})).longValue();
        } else {
            // Read with getLong rather than getInt, unlike the interval accessors above.
            return getLong(WALLE_DELAY_INIT_MAX_TIME, 8000L);
        }
    }

    /**
     * 获取全链路触发的最大时延时间
     */
    public long getGlobalTriggerDelayMaxTime() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145137")) {
            return ((Long) $ipChange.ipc$dispatch("145137", new Object[]{this})).longValue();
        } else {
            return getLong(GLOBAL_TRIGGER_DELAY_MAX_TIME, 5000L);
        }
    }

    /**
     * 是否预加载无模版弹窗
     *
     * @return true：开启；false: 关闭
     */
    public boolean enableWeexPopupPreload() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145033")) {
            return ((Boolean) $ipChange.ipc$dispatch("145033", new Object[]{this})).booleanValue();
        } else {
            return getBooleanFromString(WEEX_POPUP_NO_CODE_PRELOAD, "true");
        }
    }

    /**
     * 无模版弹窗缓存时间
     */
    public long getWeexPopupNoCodeCache() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145195")) {
            return ((Long) $ipChange.ipc$dispatch("145195", new Object[]{this})).longValue();
        } else {
            return getLong(WEEX_POPUP_NO_CODE_CACHE, 86400L);
        }
    }

    /**
     * 获取无模版弹窗配置
     */
    public JSONArray getWeexPopupNoCode() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145185")) {
            return (JSONArray) $ipChange.ipc$dispatch("145185", new Object[]{this});
        } else {
            JSONArray array = new JSONArray();
            // Comma-separated entries are copied as plain strings into a new JSONArray on each
            // call; the default yields four entries, and an empty value yields an empty array.
            String weexPopupNoCode = getString(WEEX_POPUP_NO_CODE, "THQ1748939962408,2rn1757420275120,3Td1761551367766,rTB1760354098608");
            if (!TextUtils.isEmpty(weexPopupNoCode)) {
                String[] splits = weexPopupNoCode.split(",");
                if (splits.length > 0) {
                    array.addAll(Arrays.asList(splits));
                }
            }
            return array;
        }
    }

    /**
     * 检查Orange开关对应的E类开关是否开启
     *
     * @param walleOrange Orange开关名
     */
    public boolean orangeToEConfig(String walleOrange) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "145321")) {
            return ((Boolean) $ipChange.ipc$dispatch("145321", new Object[]{this, walleOrange})).booleanValue();
        } else {
            // The key is written as a literal here rather than as a constant; an unset or empty
            // value makes this method return false for any name.
            String orangeToEConfigString = getString("orangeToEConfig", null);
            if (TextUtils.isEmpty(orangeToEConfigString)) {
                return false;
            }
            String[] orangeToEConfigItems = orangeToEConfigString.split(",");
            // Reached when the value holds only commas, such as ",", since split then returns an
            // empty array.
            if (orangeToEConfigItems.length <= 0) {
                return false;
            }
            // 每一项格式为 key^value，value 为 "1" 表示开启
            for (int i = 0; i < orangeToEConfigItems.length; i++) {
                // The caret is escaped because split takes a regular expression, in which a bare ^
                // is an anchor.
                String[] keyValue = orangeToEConfigItems[i].split("\\^");
                // The first item whose key equals walleOrange decides the result. With the value
                // "a^1,b^0", "a" gives true, "b" gives false, and "c" falls through to false. A
                // null walleOrange never equals a key produced by split, so it also gives false.
                if (Objects.equals(walleOrange, keyValue[0])) {
                    return "1".equals(keyValue[1]);
                }
            }
            return false;
        }
    }

    /**
     * Private, so code outside the class obtains the instance through get().
     */
    private Switcher() {
    }

    private static final class Holder {
        private final static Switcher INSTANCE = new Switcher();
    }
}
