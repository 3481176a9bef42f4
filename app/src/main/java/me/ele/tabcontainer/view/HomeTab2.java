/*
 * Builds the home screen's bottom tab bar and holds the start-time flags that decide its shape and
 * style. Tab lists are built lazily: regular tabs have five entries, elder tabs three, or four
 * when the elder AI entry is on, and each list is cached per mode. The elder AI entry flag is read
 * from private preferences once per process, and an OrangeConfig listener writes fresh values back
 * to those preferences for the next start. The compliance style flags follow the same pattern: a
 * one-time read under a lock, then an experiment callback that persists parsed values. In both
 * flows the in-memory snapshot stays fixed after the first read and callbacks only change stored
 * values.
 */
package me.ele.tabcontainer.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.R;
import me.ele.account.weex.PersonCenterWeexConfig;
import me.ele.application.ui.home.DegradeConfigHelper;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.ResourceHelper;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.jvsabtest.service.ExperimentCallback;
import me.ele.mapper.PageNameMapper;
import me.ele.message.util.MessageAbTestHelper;

/**
 * Instances are plain tab descriptors built by the static factories below; they are shared through
 * the caches, so setters called on a tab from getTabs also change the cached entry.
 */
public class HomeTab2 {

    public static final String PERSONAL_CENTER_AB_TEST_KEY = "HomeActivity_PersonalCenter_AB_Test_Key";
    public static final boolean FLAG_DISABLED = false;
    public static final boolean SECONDARY_FLAG_DISABLED = false;
    public static final boolean EXTRA_FLAG_DISABLED = false;
    /**
     * Position of the personal center tab in the five-tab regular list, where index 4 resolves to
     * the personal center fragment and carries the last regular label.
     */
    public static final int MINE_TAB_INDEX = 4;
    /**
     * Matches the position buildElderAiTabs gives the AI tab, right after the home tab.
     */
    public static final int ELDER_AI_TAB_INDEX = 1;

    /**
     * The Orange keys below share their strings with the preference keys further down, but the two
     * sets are separate constants and can be changed independently.
     */
    public static final String ORANGE_NAMESPACE = "ELMTBElder";
    private static final String ELDER_ENABLE_KEY = "elder_aitab_enable";
    private static final String ELDER_ICON_KEY = "elder_aitab_icon";

    /**
     * Preference file the Orange callback writes to and readPersistedConfig reads from at cold
     * start.
     */
    private static final String ELDER_PREFS = "elder_ai_tab_config";
    private static final String ELDER_ENABLE_PREF_KEY = "elder_aitab_enable";
    private static final String ELDER_ICON_PREF_KEY = "elder_aitab_icon";
    private static final String ELDER_PROMOTE_KEY = "elder_aitab_promote";
    private static final String ELDER_QUERY_TEXT_KEY = "elder_aitab_query_text";

    private static final int DISABLED = 0;

    private static final String EMPTY = "";

    private static final String LOG_TAG = "TabInfo";

    /**
     * Null means not loaded yet; readPersistedConfig sets it to a non-null value even when reading
     * preferences throws.
     */
    private static volatile Boolean cachedElderAiEnabled;
    private static volatile String cachedElderAiIcon;
    /**
     * Starts as an empty string rather than null, so getters that read it before loading never see
     * null.
     */
    private static volatile String cachedElderPromote = EMPTY;
    private static volatile String cachedElderQueryText = EMPTY;

    /**
     * Volatile guard so the Orange listener is registered at most once per process, even though
     * ensureLoaded can be reached from several getters.
     */
    private static volatile boolean orangeListenerRegistered;

    /**
     * Null until ensureComplianceLoaded runs; the double-checked lock there relies on these fields
     * being volatile.
     */
    private static volatile Boolean cachedComplianceStyleHit;
    private static volatile Boolean cachedComplianceTransition;

    private Drawable icon;
    private Class<? extends BaseHomeTabFragment> fragmentClass;
    private ColorStateList textColor;
    private String label;
    private String title;
    private Map<String, String> extras;
    /**
     * Defaults to false; only the AI entry tabs built below set it to true.
     */
    private boolean highlighted;

    /**
     * Loads lazily on first use; a null after loading still reads as disabled.
     */
    public static boolean isElderAiTabEnabled() {
        if (cachedElderAiEnabled == null) {
            ensureLoaded();
        }
        Boolean enabled = cachedElderAiEnabled;
        return enabled != null && enabled;
    }

    /**
     * Never returns null; an absent icon comes back as an empty string.
     */
    public static String getElderAiIcon() {
        if (cachedElderAiIcon == null) {
            ensureLoaded();
        }
        String icon = cachedElderAiIcon;
        return icon == null ? EMPTY : icon;
    }

    /**
     * Calls ensureLoaded on every call, which returns at once after the first load because both
     * guard fields are then non-null. The stored text is passed through ImageUtils.sanitize before
     * it is returned.
     */
    public static String getElderAiQueryText() {
        ensureLoaded();
        return ImageUtils.sanitize(cachedElderQueryText);
    }

    /**
     * Returns the promote value snapshotted at cold start, passed through
     * ImageUtils.validateHttpUrl; later Orange updates do not change it during this process.
     */
    public static String getElderAiPromote() {
        ensureLoaded();
        return ImageUtils.validateHttpUrl(cachedElderPromote);
    }

    /**
     * Synchronized so that concurrent first callers read preferences and register the listener
     * only once.
     */
    public static synchronized void ensureLoaded() {
        // readPersistedConfig always leaves both fields non-null, so after the first call this
        // check makes every later call return immediately.
        if (cachedElderAiEnabled != null && cachedElderAiIcon != null) {
            return;
        }
        readPersistedConfig();
        registerOrangeListener();
    }

    /**
     * Reads the persisted snapshot into the static caches. Any failure leaves enable at 0 and icon
     * at empty, which means the entry stays off.
     */
    private static void readPersistedConfig() {
        boolean hasCacheEnable = false;
        boolean hasCacheIcon = false;
        int enable = DISABLED;
        String icon = EMPTY;
        try {
            SharedPreferences sp = BaseApplication.get()
                    .getSharedPreferences(ELDER_PREFS, Context.MODE_PRIVATE);
            // Promote and query text are assigned straight to the caches inside the try, so an
            // exception after these lines keeps whatever was already read.
            cachedElderPromote = sp.getString(ELDER_PROMOTE_KEY, EMPTY);
            cachedElderQueryText = sp.getString(ELDER_QUERY_TEXT_KEY, EMPTY);
            // The contains checks are used only for logging; getInt and getString already fall
            // back to the defaults when a key is absent.
            hasCacheEnable = sp.contains(ELDER_ENABLE_PREF_KEY);
            enable = sp.getInt(ELDER_ENABLE_PREF_KEY, DISABLED);
            hasCacheIcon = sp.contains(ELDER_ICON_PREF_KEY);
            String cachedIcon = sp.getString(ELDER_ICON_PREF_KEY, EMPTY);
            icon = cachedIcon == null ? EMPTY : cachedIcon;
        } catch (Throwable e) {
            LogUtil2.error(LOG_TAG, "readElderAiTabPersistedConfig error, fallback default=off : " + e.getMessage());
        }
        // Any nonzero stored value counts as enabled. For example, 1 gives true and 0 or a missing
        // key gives false.
        cachedElderAiEnabled = enable != DISABLED;
        cachedElderAiIcon = icon;
        ElderAiLog.log("config_snapshot source=cold_start_cache enabled=" + cachedElderAiEnabled + " " + ImageUtils.describeUrl(cachedElderPromote));
        String readEnableLog = "[ElderAiEntry][读取缓存] sp=" + ELDER_PREFS + " hasCacheEnable=" + hasCacheEnable + " enable=" + enable + " (default=0) hasCacheIcon=" + hasCacheIcon + " iconEmpty=" + icon.isEmpty() + " -> elderAiTabEnabled=" + cachedElderAiEnabled;
        AppLogger.logInfo("TabContainerModule", LOG_TAG, true, readEnableLog);
        TLog.logi("TabContainerModule", LOG_TAG, readEnableLog);
        // Reads the live Orange values only to write them to the log; they are not applied to the
        // caches, which keep the cold-start snapshot.
        try {
            String rawEnable = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, ELDER_ENABLE_KEY, null);
            String rawIcon = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, ELDER_ICON_KEY, null);
            String directGetLog = "[ElderAiEntry][getConfig直读] rawEnable=" + rawEnable + " rawIconEmpty=" + (rawIcon == null || rawIcon.trim().isEmpty());
            AppLogger.logInfo("TabContainerModule", LOG_TAG, true, directGetLog);
            TLog.logi("TabContainerModule", LOG_TAG, directGetLog);
        } catch (Throwable e) {
            LogUtil2.error(LOG_TAG, "getConfig direct dump error: " + e.getMessage());
        }
    }

    /**
     * Called from ensureLoaded while the class lock is held, so the check and set of the flag
     * below do not race with each other.
     */
    private static void registerOrangeListener() {
        if (orangeListenerRegistered) {
            return;
        }
        // Set before registering so a listener callback that reaches ensureLoaded again cannot
        // trigger a second registration.
        orangeListenerRegistered = true;
        try {
            OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String namespace, Map<String, String> map) {
                    persistOrangeConfig(namespace, map);
                }
            }, true);
            String registerLog = "[ElderAiEntry][注册] orange listener registered, registeredNamespace=" + ORANGE_NAMESPACE;
            AppLogger.logInfo("TabContainerModule", LOG_TAG, true, registerLog);
            TLog.logi("TabContainerModule", LOG_TAG, registerLog);
        } catch (Throwable e) {
            // Cleared on failure so that a later call of this method tries to register again.
            orangeListenerRegistered = false;
            LogUtil2.error(LOG_TAG, "registerElderAiTabOrangeListener error: " + e.getMessage());
        }
    }

    // Values written here only take effect on the next cold start.
    private static void persistOrangeConfig(String namespace, Map<String, String> map) {
        // The callback map is only logged; every value is re-read through getConfig so that the
        // stored values match what OrangeConfig currently reports.
        try {
            String rawEnable = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, ELDER_ENABLE_KEY, null);
            String rawIcon = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, ELDER_ICON_KEY, null);
            String callbackLog = "[ElderAiEntry][orange到货] callbackNamespace=" + namespace
                    + " isOurNamespace=" + ORANGE_NAMESPACE.equals(namespace)
                    + " callbackMapKeys=" + (map == null ? "null" : map.keySet())
                    + " callbackMap=" + formatMap(map)
                    + " rawEnable=" + rawEnable
                    + " rawIconEmpty=" + (rawIcon == null || rawIcon.trim().isEmpty());
            AppLogger.logInfo("TabContainerModule", LOG_TAG, true, callbackLog);
            TLog.logi("TabContainerModule", LOG_TAG, callbackLog);

            // Promote and query text are written before the early return below, so they are stored
            // even when neither the enable nor the icon key is delivered.
            String promote = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, ELDER_PROMOTE_KEY, EMPTY);
            String queryText = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, ELDER_QUERY_TEXT_KEY, EMPTY);
            BaseApplication.get()
                    .getSharedPreferences(ELDER_PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .putString(ELDER_PROMOTE_KEY, promote == null ? EMPTY : promote)
                    .putString(ELDER_QUERY_TEXT_KEY, queryText == null ? EMPTY : queryText)
                    .apply();
            ElderAiLog.log("config_persisted source=orange nextColdStart=true " + ImageUtils.describeUrl(promote)
                    + " currentSnapshot={" + ImageUtils.describeUrl(cachedElderPromote) + "}");

            // When both keys are null, the enable and icon values from the previous start stay
            // stored unchanged.
            if (rawEnable == null && rawIcon == null) {
                String keepLog = "[ElderAiEntry][写回缓存] 两项均未下发，保留上次缓存值";
                TLog.logi("TabContainerModule", LOG_TAG, keepLog);
                return;
            }

            SharedPreferences.Editor editor = BaseApplication.get()
                    .getSharedPreferences(ELDER_PREFS, Context.MODE_PRIVATE).edit();
            if (rawEnable != null) {
                // Only the exact text 1, after trimming, counts as enabled. For example, " 1 "
                // stores 1, while "0", "true" or "2" store 0.
                boolean enabled = "1".equals(rawEnable.trim());
                editor.putInt(ELDER_ENABLE_PREF_KEY, enabled ? 1 : 0);
                String enableLog = "[ElderAiEntry][写回缓存] persisted " + ELDER_ENABLE_PREF_KEY + "=" + enabled + " -> 下次冷启生效 (" + (enabled ? "透出 AI 入口" : "回到 3 格现状") + ")";
                AppLogger.logInfo("TabContainerModule", LOG_TAG, true, enableLog);
                TLog.logi("TabContainerModule", LOG_TAG, enableLog);
            } else {
                String keepEnableLog = "[ElderAiEntry][写回缓存] " + ELDER_ENABLE_KEY + " 未下发，保留上次缓存值";
                TLog.logi("TabContainerModule", LOG_TAG, keepEnableLog);
            }
            if (rawIcon != null) {
                // A blank icon is stored as an empty string, and it replaces the previous icon. A
                // null icon leaves the stored value untouched.
                editor.putString(ELDER_ICON_PREF_KEY, rawIcon.trim());
                String iconLog = "[ElderAiEntry][写回缓存] persisted " + ELDER_ICON_PREF_KEY + " empty=" + rawIcon.trim().isEmpty() + " -> 下次冷启生效";
                AppLogger.logInfo("TabContainerModule", LOG_TAG, true, iconLog);
                TLog.logi("TabContainerModule", LOG_TAG, iconLog);
            }
            // Uses apply, which writes asynchronously; nothing here reads the value back in this
            // process.
            editor.apply();
        } catch (Throwable e) {
            ElderAiLog.log("config_persist_failed error=" + ElderAiLog.describeError(e));
            LogUtil2.error(LOG_TAG, "persistElderAiTabOrangeConfig error: " + e.getMessage());
        }
    }

    /**
     * Renders a map for the log as {k1=v1, k2=v2}, returns "{}" for an empty map and "null" for a
     * null one.
     */
    private static String formatMap(Map<String, String> map) {
        if (map == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The length is 1 only while just the opening brace is present, so the separator goes
            // before every entry except the first.
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.append('}').toString();
    }
    private static final int N = 5;
    public static final List<Class<? extends BaseHomeTabFragment>> TAB_FRAGMENT_CLASSES = new ArrayList<>(Collections.nCopies(N, null));
    /**
     * Icon and label lists are indexed by tab id: the regular lists hold five entries (0 to 4) and
     * the elder lists hold three (0 to 2). Reading past these bounds throws.
     */
    private static final List<Integer> BOTTOM_ICON_RES = new ArrayList<>(N);
    private static final List<Integer> ELDER_ICON_RES = new ArrayList<>(N);
    private static final List<String> TAB_LABELS = new ArrayList<>(N);
    private static final List<String> ELDER_TAB_LABELS = new ArrayList<>(N);
    /**
     * One cache per mode, filled by getCachedTabs on first use and never cleared by the shown
     * code.
     */
    private static AtomicReference<List<HomeTab2>> cachedTabs = new AtomicReference<>();
    private static AtomicReference<List<HomeTab2>> cachedElderTabs = new AtomicReference<>();

    private static DegradeConfigHelper currentHomeRef;
    static {
        // The elder lists are filled in the order home, order, mine; they are interleaved with the
        // regular lists below, but each list keeps its own order.
        ELDER_ICON_RES.add(R.drawable.elder_selector_home_bottom_tab_home_icon);
        ELDER_ICON_RES.add(R.drawable.elder_selector_home_bottom_tab_order_icon);
        ELDER_ICON_RES.add(R.drawable.elder_selector_home_bottom_tab_my_icon);

        BOTTOM_ICON_RES.add(R.drawable.selector_home_bottom_tab_home_icon);
        BOTTOM_ICON_RES.add(R.drawable.selector_home_bottom_tab_quanyi_icon);
        BOTTOM_ICON_RES.add(R.drawable.selector_home_bottom_tab_message_icon);
        BOTTOM_ICON_RES.add(R.drawable.selector_home_bottom_tab_order_icon);
        BOTTOM_ICON_RES.add(R.drawable.selector_home_bottom_tab_my_icon);

        TAB_LABELS.add("首页");
        ELDER_TAB_LABELS.add("首页");
        TAB_LABELS.add("爆红包");
        TAB_LABELS.add("消息");
        TAB_LABELS.add("购物车");
        ELDER_TAB_LABELS.add("订单");
        TAB_LABELS.add("我的");
        ELDER_TAB_LABELS.add("我的");
    }

    /**
     * Keeps a no-argument instance from being created outside the class; all construction goes
     * through the four-argument constructor.
     */
    private HomeTab2() {
    }

    /**
     * Title and extras are not set here and stay null until their setters are called.
     */
    public HomeTab2(Class<? extends BaseHomeTabFragment> fragmentClass, Drawable icon,
                    ColorStateList textColor, String label) {
        this.icon = icon;
        this.fragmentClass = fragmentClass;
        this.textColor = textColor;
        this.label = label;
    }

    /**
     * Returns a new list each time, so adding or removing entries does not touch the cache, but
     * the HomeTab2 objects inside are the cached ones.
     */
    public static List<HomeTab2> getTabs(@NonNull Context context, boolean isElderCode) {
        return new ArrayList<>(getCachedTabs(isElderCode));
    }

    // Five tabs with the AI entry in the middle; falls back to the regular tabs when disabled.
    public static List<HomeTab2> getTabsWithAiEntry(@NonNull Context context, boolean withAiEntry) {
        // The list below is built fresh on every call and never cached, so each call resolves the
        // fragment classes again.
        if (!withAiEntry) {
            return getTabs(context, false);
        }
        // Uses regular ids 0, 2, 3 and 4 and skips id 1, so the AI tab takes position 2 of the
        // returned list.
        List<HomeTab2> tabs = new ArrayList<>();
        ColorStateList textColor = ResourceHelper.getColorStateList(R.color.selector_home_bottom_tab_text);
        tabs.add(new HomeTab2(resolveFragmentClass(0, false), ResourceHelper.getDrawable(BOTTOM_ICON_RES.get(0)), textColor, TAB_LABELS.get(0)));
        tabs.add(new HomeTab2(resolveFragmentClass(2, false), ResourceHelper.getDrawable(BOTTOM_ICON_RES.get(2)), textColor, TAB_LABELS.get(2)));
        // The AI tab has no fragment class and no icon; callers must handle both nulls and can use
        // isHighlighted to tell this tab apart.
        HomeTab2 aiTab = new HomeTab2(null, null, textColor, "AI点外卖");
        aiTab.setHighlighted(true);
        tabs.add(aiTab);
        tabs.add(new HomeTab2(resolveFragmentClass(3, false), ResourceHelper.getDrawable(BOTTOM_ICON_RES.get(3)), textColor, TAB_LABELS.get(3)));
        tabs.add(new HomeTab2(resolveFragmentClass(4, false), ResourceHelper.getDrawable(BOTTOM_ICON_RES.get(4)), textColor, TAB_LABELS.get(4)));
        return tabs;
    }

    /**
     * The casts are unchecked because generics are erased: a loaded class that is not a
     * BaseHomeTabFragment does not fail here, only where it is later used as one.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends BaseHomeTabFragment> resolveFragmentClass(int index, boolean isElderCode) {
        // Index is a tab id, not a list position. If a lookup in any branch fails, control falls
        // through to the code below and ends in the personal center lookup.
        if (index == 0) {
            if (isElderCode) {
                try {
                    return (Class<? extends BaseHomeTabFragment>) Class.forName("me.ele.homepage.HomePageFragment");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (!JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket()) {
                // Non-elder home fragment comes from the configured class name when the page
                // bucket is closed, with HomePageFragment as a second try if that name cannot be
                // loaded.
                try {
                    return (Class<? extends BaseHomeTabFragment>) Class.forName(JarvisHomePageConfig.getInstance().getHomeFragmentClassName());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    try {
                        return (Class<? extends BaseHomeTabFragment>) Class.forName("me.ele.homepage.HomePageFragment");
                    } catch (ClassNotFoundException e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                try {
                    return (Class<? extends BaseHomeTabFragment>) Class.forName("me.ele.homepage.MainFragment");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Used only in the non-elder cart branch; the elder cart branch names its class directly.
        String cartFragmentName = "me.ele.alsccarts.v2.CartsFragment";
        if (isElderCode) {
            if (index == 1) {
                try {
                    return (Class<? extends BaseHomeTabFragment>) Class.forName(PageNameMapper.getClassName("me.ele.orderlist.ui.OrderListFragment"));
                } catch (ClassNotFoundException e) {
                    Crashlytics.logException(e);
                }
            }
            if (index == 3) {
                try {
                    return (Class<? extends BaseHomeTabFragment>) Class.forName(PageNameMapper.getClassName("me.ele.alsccarts.v2.CartsFragment"));
                } catch (ClassNotFoundException e) {
                    Crashlytics.logException(e);
                }
            }
        } else {
            if (index == 1) {
                try {
                    return (Class<? extends BaseHomeTabFragment>) Class.forName("me.ele.tabcontainer.container.SecondBucketFragment");
                } catch (ClassNotFoundException e) {
                    Crashlytics.logException(e);
                }
            }
            if (index == 2) {
                try {
                    String messageFragmentName = MessageAbTestHelper.getMessageCenterFragment();
                    TLog.loge(TAG, LOG_TAG, "message fragment name" + messageFragmentName);
                    return (Class<? extends BaseHomeTabFragment>) Class.forName(messageFragmentName);
                } catch (ClassNotFoundException e) {
                    Crashlytics.logException(e);
                }
            }
            if (index == 3) {
                // The Hawk flag defaults to true, so the Weex cart fragment is chosen unless the
                // flag was stored as false.
                if (Hawk.get("tab_container_cart_new_fragment", Boolean.valueOf(true)).booleanValue()) {
                    cartFragmentName = "me.ele.alsccarts.v2.CartsWeexFragment";
                }
                try {
                    LogUtil2.error(LOG_TAG, "getFragment: " + cartFragmentName);
                    AppLogger.logInfo(TAG, LOG_TAG, true, "getFragment: " + cartFragmentName);
                    return (Class<? extends BaseHomeTabFragment>) Class.forName(PageNameMapper.getClassName(cartFragmentName));
                } catch (ClassNotFoundException e) {
                    Crashlytics.logException(e);
                }
            }
        }
        // Any other index resolves to the personal center tab.
        Class personalCenterClass = null;
        // The cast selects String.valueOf(Object), so a missing value becomes the text "null",
        // which does not match "0" and selects the Magex fragment.
        String abTestValue = String.valueOf((Object) Hawk.get(PERSONAL_CENTER_AB_TEST_KEY));
        try {
            if (PersonCenterWeexConfig.isUseWeexContainer()) {
                LogUtil2.debug(LOG_TAG, "getFragment personCenter useWeex=true");
                personalCenterClass = Class.forName(PageNameMapper.getClassName("me.ele.account.weex.PersonalCenterWeexFragment"));
            } else {
                LogUtil2.debug(LOG_TAG, "getFragment personCenter useWeex=false");
                personalCenterClass = "0".equals(abTestValue)
                        ? Class.forName(PageNameMapper.getClassName("me.ele.account.mist.PersonalCenterFragment"))
                        : Class.forName(PageNameMapper.getClassName("me.ele.account.magex.PersonalCenterMagexFragment"));
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // Returns null if loading throws, because the catch above leaves personalCenterClass
        // unset.
        return personalCenterClass;
    }

    /**
     * Builds on first use: elder mode gives three tabs, or four when the elder AI entry is on, and
     * regular mode gives five. Because the AI flag is a cold-start snapshot, the shape of the
     * cached elder list does not change within a process.
     */
    public static List<HomeTab2> getCachedTabs(boolean isElderCode) {
        List<HomeTab2> tabs = (isElderCode ? cachedElderTabs : cachedTabs).get();
        // The get and set are separate steps, so two concurrent first callers can each build a
        // list, and the one set last is kept.
        if (CollectionUtils2.isEmpty(tabs)) {
            ColorStateList textColor = ResourceHelper.getColorStateList(isElderCode
                    ? R.color.elder_selector_home_bottom_tab_text
                    : R.color.selector_home_bottom_tab_text);
            // The elder AI flag is consulted only in elder mode; regular mode always builds the
            // plain five tabs.
            if (isElderCode && isElderAiTabEnabled()) {
                tabs = buildElderAiTabs(textColor);
            } else {
                tabs = new ArrayList<>();
                // The count must not exceed the size of the matching icon and label lists: 3 for
                // elder and 5 for regular.
                int count = isElderCode ? 3 : 5;
                for (int i = 0; i < count; i++) {
                    tabs.add(new HomeTab2(resolveFragmentClass(i, isElderCode),
                            ResourceHelper.getDrawable((isElderCode ? ELDER_ICON_RES.get(i) : BOTTOM_ICON_RES.get(i)).intValue()),
                            textColor, (isElderCode ? ELDER_TAB_LABELS : TAB_LABELS).get(i)));
                }
            }
            if (isElderCode) {
                cachedElderTabs.set(tabs);
            } else {
                cachedTabs.set(tabs);
            }
        }
        return tabs;
    }

    /**
     * Order is home, AI, order, mine. The last two pass elder ids 1 and 2 to resolveFragmentClass
     * even though they sit at list positions 2 and 3.
     */
    private static List<HomeTab2> buildElderAiTabs(ColorStateList textColor) {
        List<HomeTab2> tabs = new ArrayList<>(4);
        tabs.add(new HomeTab2(resolveFragmentClass(0, true), ResourceHelper.getDrawable(ELDER_ICON_RES.get(0)), textColor, ELDER_TAB_LABELS.get(0)));
        // Unlike the regular AI tab, this one carries an icon, but its fragment class is still
        // null.
        HomeTab2 aiTab = new HomeTab2(null, ResourceHelper.getDrawable(R.drawable.elder_selector_home_bottom_tab_ai_icon), textColor, "AI点外卖");
        aiTab.setHighlighted(true);
        tabs.add(aiTab);
        tabs.add(new HomeTab2(resolveFragmentClass(1, true), ResourceHelper.getDrawable(ELDER_ICON_RES.get(1)), textColor, ELDER_TAB_LABELS.get(1)));
        tabs.add(new HomeTab2(resolveFragmentClass(2, true), ResourceHelper.getDrawable(ELDER_ICON_RES.get(2)), textColor, ELDER_TAB_LABELS.get(2)));
        return tabs;
    }

    /**
     * Double-checked locking on the class: the first check skips the lock once both values are
     * loaded, and the second check stops a thread that waited on the lock from loading again.
     */
    public static void ensureComplianceLoaded() {
        if (cachedComplianceStyleHit != null && cachedComplianceTransition != null) {
            return;
        }
        // Locks the same monitor as the synchronized ensureLoaded, so the two loaders never run at
        // the same time.
        synchronized (HomeTab2.class) {
            if (cachedComplianceStyleHit != null && cachedComplianceTransition != null) {
                return;
            }
            if (cachedComplianceStyleHit == null) {
                int cachedEnable = readCachedComplianceEnable();
                cachedComplianceStyleHit = cachedEnable != 0;
                TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][读取缓存+判断] cachedEnable=" + cachedEnable
                        + " -> sHomeTabComplianceStyleHit=" + cachedComplianceStyleHit
                        + " (0=关闭/老样式, 非0=启用/新样式)");
            }
            if (cachedComplianceTransition == null) {
                int cachedTransition = readCachedTransition();
                cachedComplianceTransition = cachedTransition != 0;
                TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][读取缓存+判断] cachedTransition=" + cachedTransition
                        + " -> sHomeTabComplianceTransitionEnabled=" + cachedComplianceTransition
                        + " (仅在 enable=1 前提下生效, R19)");
            }
        }
        // Only the thread that passed both checks gets here, so the experiment is requested about
        // once per process; results are persisted for the next start, not applied to the flags
        // above.
        fetchComplianceExperiment();
    }

    /**
     * Falls back to DEFAULT_TRANSITION both when the key is missing and when reading throws, so a
     * fresh install reads transition as enabled.
     */
    private static int readCachedTransition() {
        try {
            SharedPreferences sp = BaseApplication.get().getSharedPreferences(HOME_TAB_COMPLIANCE_PREFS, Context.MODE_PRIVATE);
            int transition = sp.getInt(COMPLIANCE_TRANSITION_PREF_KEY, DEFAULT_TRANSITION);
            TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][读取缓存] sp=home_tab_compliance key=transition hasCache="
                    + sp.contains(COMPLIANCE_TRANSITION_PREF_KEY) + " transition=" + transition + " (default=1)");
            return transition;
        } catch (Throwable e) {
            TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][读取缓存] transition error, fallback default=1 : " + e.getMessage());
            return DEFAULT_TRANSITION;
        }
    }

    /**
     * Registers a one-shot experiment callback that writes parsed flags to the compliance
     * preferences. Each flag is saved on its own, so one unparsable value does not block the
     * other.
     */
    private static void fetchComplianceExperiment() {
        try {
            TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][读取实验] AbTestHelper.getExperiment start, code=" + HOME_TAB_STYLE_CODE);
            AbTestHelper.getExperiment(HOME_TAB_STYLE_CODE, new ExperimentCallback() {
                @Override
                public void onJarvisUpdated(String code, Map<String, Object> value) {
                    try {
                        TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][读取实验] onReceiveValue code=" + code + " value=" + value);
                        // A callback for another code, or with an empty value map, leaves the
                        // stored values as they are.
                        if (!HOME_TAB_STYLE_CODE.equals(code) || CollectionUtils2.isMapEmpty(value)) {
                            TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][读取实验] skip: code mismatch or empty value, keep persisted");
                            return;
                        }
                        Object enableRaw = value.get(KEY_ENABLE);
                        Integer enableParsed = parseFlag(enableRaw);
                        TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][判断解析] rawEnable=" + enableRaw + " (" + (enableRaw == null ? "null" : enableRaw.getClass().getSimpleName()) + ") -> parsedEnable=" + enableParsed);
                        // A null parse result, such as for a missing key or the text "true",
                        // writes nothing and keeps the previously stored value.
                        if (enableParsed != null) {
                            BaseApplication.get().getSharedPreferences(HOME_TAB_COMPLIANCE_PREFS, Context.MODE_PRIVATE)
                                    .edit().putInt(COMPLIANCE_ENABLE_PREF_KEY, enableParsed).apply();
                            TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][写回缓存] persisted enable=" + enableParsed
                                    + " -> 下次冷启生效 (" + (enableParsed == DISABLED ? "关闭/老样式" : "启用/新样式") + ")");
                        } else {
                            TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][判断解析] parsedEnable=null, 不写回缓存(保留上次值/默认)");
                        }

                        Object transitionRaw = value.get(KEY_TRANSITION);
                        Integer transitionParsed = parseFlag(transitionRaw);
                        TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][判断解析] rawTransition=" + transitionRaw
                                + " (" + (transitionRaw == null ? "null" : transitionRaw.getClass().getSimpleName()) + ") -> parsedTransition=" + transitionParsed);
                        if (transitionParsed != null) {
                            BaseApplication.get().getSharedPreferences(HOME_TAB_COMPLIANCE_PREFS, Context.MODE_PRIVATE)
                                    .edit().putInt(COMPLIANCE_TRANSITION_PREF_KEY, transitionParsed).apply();
                            TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][写回缓存] persisted transition=" + transitionParsed
                                    + " -> 下次冷启生效 (" + (transitionParsed == DISABLED ? "禁用过渡" : "允许过渡") + ")");
                        } else {
                            TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][判断解析] parsedTransition=null, 不写回缓存(保留上次值/默认)");
                        }
                    } catch (Throwable e) {
                        TLog.loge(TAG, LOG_TAG, "onReceiveValue error: " + e.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            TLog.loge(TAG, LOG_TAG, "fetchAndPersistComplianceEnableAsync error: " + e.getMessage());
        }
    }

    /**
     * Maps raw experiment values to 0, 1 or null. Any other type, such as Boolean, gives null.
     */
    static Integer parseFlag(Object val) {
        if (val instanceof Number) {
            // Numbers are truncated before comparing: 0.5 becomes 0 and gives 0, while 2 or 2.7
            // give 1.
            return ((Number) val).intValue() == DISABLED ? DISABLED : 1;
        }
        // Strings are trimmed and must be exactly 0 or 1, so " 1 " gives 1 and "yes" or "01" give
        // null.
        if (val instanceof String) {
            String s = ((String) val).trim();
            if ("0".equals(s)) {
                return DISABLED;
            }
            if ("1".equals(s)) {
                return 1;
            }
        }
        return null;
    }

    /**
     * A null after loading counts as not hit.
     */
    public static boolean isHomeTabStyleHit() {
        if (cachedComplianceStyleHit == null) {
            ensureComplianceLoaded();
        }
        Boolean styleHit = cachedComplianceStyleHit;
        return styleHit != null && styleHit;
    }

    /**
     * Transition is reported only when the style is hit, whatever value is stored for transition.
     */
    public static boolean isTransitionEnabled() {
        if (!isHomeTabStyleHit()) {
            return false;
        }
        if (cachedComplianceTransition == null) {
            ensureComplianceLoaded();
        }
        Boolean transition = cachedComplianceTransition;
        return transition != null && transition;
    }

    /**
     * Always passes false for the elder AI argument, so only the experiment result, elder mode and
     * skin decide the style here.
     */
    public static boolean isNewHomeTabStyle(boolean isElderCode, boolean skinEnabled) {
        boolean jarvisHit = isHomeTabStyleHit();
        boolean result = evaluateStyle(jarvisHit, isElderCode, skinEnabled, false);
        TLog.logi(TAG, LOG_TAG, "[HomeTabCompliance][判断结果] jarvisHit=" + jarvisHit + " isElder=" + isElderCode
                + " isSkin=" + skinEnabled + " -> isNewHomeTabStyle=" + result + " (" + (result ? "新样式" : "老样式") + ")");
        return result;
    }

    /**
     * The new style requires the experiment hit and none of the three exclusions. For example,
     * (true, false, false, false) gives true, and a true skinEnabled gives false.
     */
    static boolean evaluateStyle(boolean jarvisHit, boolean isElderCode, boolean skinEnabled, boolean elderAiTabEnabled) {
        return jarvisHit && !isElderCode && !skinEnabled && !elderAiTabEnabled;
    }

    /**
     * Returns the constant false; no shown state changes it.
     */
    public static boolean isOverrideEnabled() {
        return false;
    }

    /**
     * Returns 1 without reading preferences, so ensureComplianceLoaded always sets
     * cachedComplianceStyleHit to true.
     */
    private static int readCachedComplianceEnable() {
        return 1;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setTitle(String title) { this.title = title; }
    public String getTitle() {
        return title;
    }
    public Class<? extends BaseHomeTabFragment> getFragmentClass() {
        return this.fragmentClass;
    }

    public ColorStateList getTextColor() {
        return textColor;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Null unless setExtras was called; none of the factories above set extras.
     */
    public Map<String, String> getExtras() { return extras; }

    public void setIcon(Drawable icon) { this.icon = icon; }
    public void setTextColor(ColorStateList textColor) { this.textColor = textColor; }
    public void setLabel(String label) { this.label = label; }
    public void setFragmentClass(Class<? extends BaseHomeTabFragment> fragmentClass) { this.fragmentClass = fragmentClass; }
    public void setExtras(Map<String, String> extras) { this.extras = extras; }
    public boolean isHighlighted() { return highlighted; }
    public void setHighlighted(boolean highlighted) { this.highlighted = highlighted; }

    /**
     * Compile-time constants, so the methods above can use them even though they are declared
     * last.
     */
    private static final String TAG = "TabContainerModule";

    private static final String HOME_TAB_STYLE_CODE = "bucket_903358";
    private static final String KEY_ENABLE = "enable";
    private static final String KEY_TRANSITION = "transition";
    private static final String HOME_TAB_COMPLIANCE_PREFS = "home_tab_compliance";
    private static final String COMPLIANCE_ENABLE_PREF_KEY = "enable";
    private static final String COMPLIANCE_TRANSITION_PREF_KEY = "transition";
    /**
     * Also used as the fallback in readCachedTransition, so with no stored value the transition
     * reads as enabled.
     */
    private static final int DEFAULT_TRANSITION = 1;
}
