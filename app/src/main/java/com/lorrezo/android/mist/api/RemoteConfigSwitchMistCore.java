/*
 * Decides, for a template name and an optional scene, whether the Mist core renderer is used,
 * based on switches read through a RemoteSwitchProvider. updateValues fills the static enable
 * flags and three parsed lists: template blacklist, template whitelist and scene whitelist. It
 * re-parses a list only when its raw JSON text changes, and checkUseCoreWhitelist then answers
 * queries from those statics. In debug builds a core_render_config.json file in the app's external
 * files directory can supply the switches instead, and a successful first read stores its values
 * into the same statics. Lists are JSON string arrays in which "*" accepts everything and a
 * trailing "*" marks a prefix.
 */
package com.lorrezo.android.mist.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Mist 核心渲染开关配置支持
 */
public class RemoteConfigSwitchMistCore {
    /**
     * Mist 核心渲染开关配置所在的 namespace
     */
    static final String NAMESPACE_MIST_CORE = "android_mist_core_render";
    /**
     * Prefix of the client-config key whose value "1" turns core rendering off; the client version
     * is appended by getCoreRenderFailureFlagKey.
     */
    static final String CORE_RENDER_FAILURE_FLAG = "__core_render_degrade__";
    static final int RENDER_EXCEPTION_COUNT = 8;
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_ELE_MIST_ENABLED = "ele_mist_enabled";
    private static final String KEY_TEMPLATE_BLACKLIST = "templateBlackList";
    private static final String KEY_TEMPLATE_WHITELIST = "templateWhiteList";
    private static final String KEY_SCENE_WHITELIST = "sceneWhiteList";
    /**
     * When non-null and true, any template that is not blacklisted is accepted without consulting
     * the whitelists.
     */
    static Boolean sCoreEnableAll;
    static ConfigListModel USE_CORE_WHITELIST;
    static ConfigListModel USE_CORE_BLACKLIST;
    static ConfigListModel USE_CORE_SCENE_WHITELIST;
    /**
     * Raw JSON text each list was last built from; updateValues compares new text against these to
     * skip re-parsing identical input.
     */
    static volatile String stringBlacklist;
    static volatile String stringWhitelist;
    static volatile String stringSceneWhitelist;

    /**
     * Null means not decided yet; in debug mode with the debug file present, null makes the next
     * check read the file.
     */
    static Boolean sCoreEnable;
    static Integer sCoreLayoutEngineType;
    static Boolean sCoreEleEnable;
    static volatile Boolean sDisableByRenderFailure;
    //talkback状态下禁用
    static volatile Boolean sDisableForTalkback;

    /**
     * 置空core开关。
     */
    public static void resetCoreSwitch() {
        // Only the decision state is cleared; the cached raw strings are kept, so updateValues
        // rebuilds just the lists whose remote text differs from the last one seen.
        sCoreEnable = null;
        sCoreLayoutEngineType = null;
        USE_CORE_WHITELIST = null;
        USE_CORE_BLACKLIST = null;
        USE_CORE_SCENE_WHITELIST = null;
    }

    public static void setCoreEnable(boolean coreEnable) {
        RemoteConfigSwitchMistCore.sCoreEnable = coreEnable;
    }

    /**
     * 当 fromInit 为 true 时，名单通过 initReadRemoteSwitch 读取，否则通过 readRemoteSwitch 读取
     */
    public static void updateValues(boolean fromInit, Config.RemoteSwitchProvider remoteSwitchProvider) {
        //检查是否需要全局禁用

        if (sDisableByRenderFailure == null) {
            // The flag is only consulted while sDisableByRenderFailure is null; a stored "1" for
            // this app version disables both core and ele switches and skips reading the lists
            // entirely.
            String failureCount = (String) MistCore.getInstance().getConfig().getClientInfoProvider()
                    .readConfigByKey(getCoreRenderFailureFlagKey());
            if ("1".equals(failureCount)) {
                RemoteConfigSwitchMistCore.setCoreEnable(false);
                RemoteConfigSwitchMistCore.sCoreEleEnable = false;
                return;
            }
        }
        // Both enable switches are always read with initReadRemoteSwitch, whatever fromInit is,
        // and count as on only for the exact string "1" (default "0").
        RemoteConfigSwitchMistCore.setCoreEnable("1".equals(remoteSwitchProvider.initReadRemoteSwitch(NAMESPACE_MIST_CORE, KEY_ENABLED, "0")));
        RemoteConfigSwitchMistCore.sCoreEleEnable = "1".equals(remoteSwitchProvider.initReadRemoteSwitch
                (NAMESPACE_MIST_CORE, KEY_ELE_MIST_ENABLED, "0"));

        {
            String blacklistString = fromInit ? remoteSwitchProvider.initReadRemoteSwitch(NAMESPACE_MIST_CORE, KEY_TEMPLATE_BLACKLIST, "[]") :
                    remoteSwitchProvider.readRemoteSwitch(NAMESPACE_MIST_CORE, KEY_TEMPLATE_BLACKLIST, "[]");
            // The list is parsed before the string and the reference are replaced, so a reader
            // sees either the old list or the finished new one, never a half-built one.
            if (!TextUtils.equals(blacklistString, stringBlacklist)) {
                ConfigListModel list = parseConfigListModel(KEY_TEMPLATE_BLACKLIST, blacklistString);
                stringBlacklist = blacklistString;
                USE_CORE_BLACKLIST = list;
            }
        }
        {
            String whitelistString = fromInit ? remoteSwitchProvider.initReadRemoteSwitch(NAMESPACE_MIST_CORE, KEY_TEMPLATE_WHITELIST,
                            "[]") :
                    remoteSwitchProvider.readRemoteSwitch(NAMESPACE_MIST_CORE, KEY_TEMPLATE_WHITELIST, "[]");
            if (!TextUtils.equals(whitelistString, stringWhitelist)) {
                ConfigListModel list = parseConfigListModel(KEY_TEMPLATE_WHITELIST, whitelistString);
                stringWhitelist = whitelistString;
                USE_CORE_WHITELIST = list;
            }
        }
        {
            String sceneWhitelistString =
                    fromInit ? remoteSwitchProvider.initReadRemoteSwitch(NAMESPACE_MIST_CORE, KEY_SCENE_WHITELIST,
                            "[]") :
                            remoteSwitchProvider.readRemoteSwitch(NAMESPACE_MIST_CORE, KEY_SCENE_WHITELIST, "[]");
            if (!TextUtils.equals(sceneWhitelistString, stringSceneWhitelist)) {
                ConfigListModel list = parseConfigListModel(KEY_SCENE_WHITELIST, sceneWhitelistString);
                stringSceneWhitelist = sceneWhitelistString;
                USE_CORE_SCENE_WHITELIST = list;
            }
        }
    }

    /**
     * The key is per client version, so a failure flag stored under one version has no effect
     * after an upgrade, e.g. version "5.0" gives "__core_render_degrade__5.0"; with no provider
     * the bare prefix is used.
     */
    static String getCoreRenderFailureFlagKey() {
        MistCore mistCore = MistCore.getInstance();
        Config.ClientInfoProvider clientInfoProvider =
                (mistCore.getConfig() == null || null == mistCore.getConfig().getClientInfoProvider())
                        ? null : mistCore.getConfig().getClientInfoProvider();
        String appVersion = (null == clientInfoProvider) ? "" : clientInfoProvider.getClientVersion();

        return CORE_RENDER_FAILURE_FLAG + appVersion;
    }

    /**
     * Resolves to core_render_config.json inside the app-specific external files directory
     * returned by getExternalFilesDir(null).
     */
    static File getDebugWhitelistFile() {
        Config.ClientInfoProvider clientInfoProvider = MistCore.getInstance().getConfig().getClientInfoProvider();
        return new File(clientInfoProvider.getApplicationContext().getExternalFilesDir(null), "core_render_config" +
                ".json");
    }

    /**
     * Reads the debug JSON and both decides this call and stores "enabled" and the lists into the
     * statics. Order of checks: blacklist hit or "*" gives false, then sCoreEnableAll gives true,
     * then a whitelist hit gives true, then the scene whitelist decides if a scene is given;
     * anything else gives false.
     */
    static boolean checkDebugWhitelist(File fileWhiteList, String templateName, String scene) {
        KbdLog.e("read mistcore debug file:" + fileWhiteList.getAbsolutePath());
        if (fileWhiteList.exists()) {
            String json = FileUtil.readFile(fileWhiteList.getAbsolutePath());
            try {
                JSONObject obj = JSON.parseObject(json);
                if (obj.containsKey(KEY_ENABLED)) {
                    RemoteConfigSwitchMistCore.setCoreEnable("1".equals(obj.getString(KEY_ENABLED)));
                } else {
                    RemoteConfigSwitchMistCore.setCoreEnable(false);
                }
                // sCoreEnable was assigned just above, so unboxing it here cannot hit null.
                if (RemoteConfigSwitchMistCore.sCoreEnable) {
                    if (obj.containsKey(KEY_TEMPLATE_BLACKLIST)) {
                        JSONArray arr = obj.getJSONArray(KEY_TEMPLATE_BLACKLIST);
                        // The JSONArray is handed over as a raw Collection, and
                        // parseConfigListModel removes the prefix entries from it in place.
                        USE_CORE_BLACKLIST = RemoteConfigSwitchMistCore.parseConfigListModel((Collection) arr);
                        if (USE_CORE_BLACKLIST.acceptAll) {
                            return false;
                        } else if (USE_CORE_BLACKLIST.contains(templateName)) {
                            return false;
                        }
                    }
                    if (null != sCoreEnableAll && sCoreEnableAll) {
                        return true;
                    }
                    if (obj.containsKey(KEY_TEMPLATE_WHITELIST)) {
                        JSONArray arr = obj.getJSONArray(KEY_TEMPLATE_WHITELIST);
                        USE_CORE_WHITELIST = RemoteConfigSwitchMistCore.parseConfigListModel((Collection) arr);
                        if (USE_CORE_WHITELIST.acceptAll) {
                            return true;
                        } else if (USE_CORE_WHITELIST.contains(templateName)) {
                            return true;
                        }
                    }
                    if (!TextUtils.isEmpty(scene) && obj.containsKey(KEY_SCENE_WHITELIST)) {
                        JSONArray arr = obj.getJSONArray(KEY_SCENE_WHITELIST);
                        // An already loaded scene whitelist wins over the file's array, so the
                        // file's scene list only takes effect while the static is still null.
                        USE_CORE_SCENE_WHITELIST =
                                RemoteConfigSwitchMistCore.USE_CORE_SCENE_WHITELIST != null ?
                                        RemoteConfigSwitchMistCore.USE_CORE_SCENE_WHITELIST :
                                        parseConfigListModel((Collection) arr);
                        return USE_CORE_SCENE_WHITELIST.contains(scene);
                    }
                }
            } catch (Throwable e) {
                // Any read or parse failure ends here and the method returns false, leaving
                // whatever statics were already set.
                KbdLog.e("read mistcore debug file failed.", e);
            }
        }
        return false;
    }

    /**
     * check模版是否使用core
     */
    public static synchronized boolean checkUseCoreWhitelist(String templateName) {
        // Passing an empty scene means the scene whitelist is never consulted in the non-debug
        // path.
        return checkUseCoreWhitelistInternal(templateName, "");
    }

    public static synchronized boolean checkUseCoreWhitelist(String templateName, String scene) {
        return checkUseCoreWhitelistInternal(templateName, scene);
    }

    /**
     * The result is false unless core is enabled, the template is not blacklisted, a template or
     * scene whitelist matches, and TalkBack-style touch exploration is off. The debug branch can
     * return early; when none of its returns fire, evaluation continues with the remote-config
     * logic below.
     */
    public static boolean checkUseCoreWhitelistInternal(String templateName, String scene) {
        File fWhitelistDebug = getDebugWhitelistFile();
        // The debug file is only honored when MistCore reports debug mode; otherwise it is ignored
        // even if present.
        if (MistCore.getInstance().isDebug() && fWhitelistDebug.exists()) {
            // First debug call: decide from the file, which also seeds sCoreEnable so later calls
            // take the cached branch.
            if (null == RemoteConfigSwitchMistCore.sCoreEnable) {
                return RemoteConfigSwitchMistCore.checkDebugWhitelist(fWhitelistDebug, templateName, scene);
            } else {
                if (!RemoteConfigSwitchMistCore.sCoreEnable) {
                    return false;
                } else {
                    if (null != USE_CORE_BLACKLIST && USE_CORE_BLACKLIST.contains(templateName)) {
                        return false;
                    } else {
                        if (null != RemoteConfigSwitchMistCore.sCoreEnableAll && RemoteConfigSwitchMistCore
                                .sCoreEnableAll) {
                            return true;
                        }
                        // With a template whitelist present, it alone decides here; the scene list
                        // is checked only when no template whitelist exists.
                        if (null != USE_CORE_WHITELIST) {
                            return USE_CORE_WHITELIST.contains(templateName);
                        } else if (null != USE_CORE_SCENE_WHITELIST) {
                            return USE_CORE_SCENE_WHITELIST.contains(templateName);
                        }
                    }
                }
            }
        }
        // Null sCoreEnable, e.g. before updateValues has run, counts as disabled.
        if (null != RemoteConfigSwitchMistCore.sCoreEnable && RemoteConfigSwitchMistCore.sCoreEnable) {
            if (null != USE_CORE_BLACKLIST && USE_CORE_BLACKLIST.contains(templateName)) {
                return false;
            }
            boolean hitWhiteList = false;
            // hitWhiteList becomes the template-whitelist result, or stays false when that list is
            // null; the empty block means a template hit needs no further check.
            if (hitWhiteList = (null != USE_CORE_WHITELIST ?
                    USE_CORE_WHITELIST.contains(templateName) :
                    hitWhiteList)) {

            } else if (!TextUtils.isEmpty(scene)) {
                // Reached only on a template miss with a non-empty scene; an unloaded scene
                // whitelist then rejects outright.
                if (null != USE_CORE_SCENE_WHITELIST) {
                    hitWhiteList = USE_CORE_SCENE_WHITELIST.contains(scene);
                } else {
                    return false;
                }
            }
            //talkback下core不生效
            if (hitWhiteList) {
                // The accessibility check runs only for a positive result, so rejected templates
                // never touch the system service.
                Config.ClientInfoProvider provider = MistCore.getInstance().getConfig().getClientInfoProvider();
                if (provider == null) {
                    return false;
                }
                AccessibilityManager accessibilityManager =
                        (AccessibilityManager) provider.getApplicationContext().getSystemService(Context
                                .ACCESSIBILITY_SERVICE);
                boolean isEnabled = accessibilityManager.isEnabled();
                // Touch exploration on top of an enabled accessibility manager is treated as a
                // screen reader being active, which turns core off for this template.
                boolean isTalkBack = isEnabled && accessibilityManager.isTouchExplorationEnabled();
                if (isTalkBack) {
                    return false;
                }
            }
            return hitWhiteList;
        } else {
            return false;
        }
    }

    /**
     * Builds the matcher from a string collection. For example ["card_a","promo_*"] gives explicit
     * {card_a} and prefix {promo_}, so "promo_banner" matches. A null or empty input gives a model
     * with no sets, which matches nothing.
     */
    private static ConfigListModel parseConfigListModel(Collection<String> jarr) {
        if (jarr != null && !jarr.isEmpty()) {
            Set<String> prefixSet = new HashSet<>();
            Set<String> prefixFullSet = new HashSet<>();
            boolean acceptAll = false;
            for (String s : jarr) {
                // acceptAll is overwritten on each element and the loop stops at the first "*", so
                // entries after it are not examined.
                acceptAll = TextUtils.equals(s, "*");
                if (acceptAll) {
                    break;
                } else {
                    if (s.endsWith("*")) {
                        //以*结尾的按前缀匹配
                        prefixFullSet.add(s);
                        // replace strips every "*" in the entry, not only the trailing one, before
                        // it is stored as a prefix.
                        prefixSet.add(s.replace("*", ""));
                    }
                }
            }
            // Mutates the caller's collection: prefix entries are removed so only exact names go
            // into the explicit set.
            jarr.removeAll(prefixFullSet);

            if (acceptAll) {
                return new ConfigListModel(true);
            } else {
                //包装成同步set
                return new ConfigListModel(Collections.synchronizedSet(new HashSet<>(jarr)), Collections
                        .synchronizedSet(prefixSet));
            }
        } else {
            // Both sets are null here, so contains always returns false for this model.
            return new ConfigListModel(null, null);
        }
    }

    static ConfigListModel parseConfigListModel(String name, String jarrText) {
        return parseConfigListModel(parseConfigList(name, jarrText));
    }

    /**
     * Parses a JSON array text into a set of strings. Non-string elements are logged and skipped,
     * duplicates collapse, and empty text or a parse error yields an empty set instead of
     * throwing.
     */
    static Set<String> parseConfigList(String name, String jarrText) {
        KbdLog.i("mist core render >> " + name + "=" + jarrText);
        Set<String> set = new HashSet<>();
        if (!TextUtils.isEmpty(jarrText)) {
            try {
                JSONArray arr = JSON.parseArray(jarrText);
                if (null != arr) {
                    for (Object t : arr) {
                        if (t instanceof String) {
                            set.add((String) t);
                        } else {
                            KbdLog.w("read " + name + " >> format not match string, actual is '" +
                                    (null == t ? null : t.getClass()) + "'.");
                        }
                    }
                }
            } catch (Throwable e) {
                KbdLog.e("error occur while read " + name + ".", e);
            }
        }
        return set;
    }

    /**
     * Holds a parsed list in one of two shapes: accept-everything, or exact names plus name
     * prefixes.
     */
    public static class ConfigListModel {
        final boolean acceptAll;
        final Set<String> explicitList;
        final Set<String> prefixList;

        ConfigListModel(boolean acceptAll) {
            this.acceptAll = acceptAll;
            this.explicitList = null;
            this.prefixList = null;
        }

        ConfigListModel(Set<String> explicitList, Set<String> preffixSet) {
            this.acceptAll = false;
            this.explicitList = explicitList;
            this.prefixList = preffixSet;
        }

        /**
         * Checks acceptAll first, then the exact-name set, then each prefix in turn with
         * startsWith; null sets are treated as empty.
         */
        boolean contains(String template) {
            if (this.acceptAll) {
                return true;
            } else {
                if ((null != this.explicitList && this.explicitList.contains(template))) {
                    return true;
                } else if (null != this.prefixList) {
                    for (String prefix : this.prefixList) {
                        if (template.startsWith(prefix)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
}
