/*
 * Adds functions that Mist templates can call: remote config and experiment lookups, queries on
 * the hosting activity's global navigation toolbar, app setting reads, markup stripping and the
 * multi-tab header config. getEasyConfig and getJarvisConfig share one flow. They check that the
 * first argument is a map and, when uniqueScope is "page" or "app", try the root page's store
 * under a derived cache key. On a miss they fetch the value and store it there, and each outcome
 * is reported with its elapsed time to MonitorUtil. The toolbar queries all go through
 * getEMagexToolbar and fall back to false or 0 when the context is not an EMagexActivity.
 */
package me.ele.android.emagex.mist;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.ConfigCenter;
import com.ralrolia.android.econfig.EConfig;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.expression.function.FunctionExecutor;
import com.lorrezo.android.mist.flex.MistItem;
import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.Map;

import me.ele.android.emagex.container.EMagexActivity;
import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.emagex.container.widget.EMagexToolbar;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.mist.LMagexMistItemController;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AbTestHelper;
import me.ele.component.mist.action.ShowToastAction;
import me.ele.globalnavibar.api.ToolbarConfigManager;
import me.ele.service.address.SettingsController;

public class EMagexMistItemController extends LMagexMistItemController {

    /**
     * One executor instance is shared by every controller of this class and handed out by
     * getVisitor.
     */
    private static final EasyConfigExecutor EVISITOR = new EasyConfigExecutor();



    public EMagexMistItemController(MistItem commonMistItem) {
        super(commonMistItem);
        // Maps "showToast" to ShowToastAction, in place of whatever the base controller registered
        // under that name.
        replaceAction("showToast", ShowToastAction.class);
    }

    @Override
    public FunctionExecutor getVisitor() {
        return EVISITOR;
    }

    /**
     * The first argument must be a map with groupName, key, an optional defaultValue and an
     * optional uniqueScope. A missing or non-map argument gives null, any thrown error gives
     * defaultValue, and otherwise the config value is returned.
     */
    public Object getEasyConfig(List<Value> valueList) {
        // Start time for the elapsed duration that every MonitorUtil report carries.
        long t = SystemClock.uptimeMillis();
        if (valueList == null || valueList.size() == 0) {
            MagexLogger.logApiError("getEasyConfig", getTemplateName(), null, new Throwable("参数为空"));
            MonitorUtil.commitApiCalling(getLMagexContext(), "getEasyConfig", getCardModel(), false, "ERROR_PARAMS", SystemClock.uptimeMillis() - t, null, "参数为空");
            return null;
        }
        // Declared outside the try so the catch can report param and return defaultValue; an error
        // thrown before defaultValue is read still returns null.
        JSONObject param = null;
        Object defaultValue = null;
        try {
            Object params = valueList.get(0).getValue();
            if (!(params instanceof Map)) {
                MagexLogger.logApiError("getEasyConfig", getTemplateName(), params, new Throwable("参数不合法，不是 map"));
                MonitorUtil.commitApiCalling(getLMagexContext(), "getEasyConfig", getCardModel(), false, "ERROR_PARAMS", SystemClock.uptimeMillis() - t, params, "参数不合法，不是 map");
                return null;
            }
            param = new JSONObject((Map) params);
            String groupName = param.getString("groupName");
            String key = param.getString("key");
            defaultValue = param.get("defaultValue");
            String uniqueScope = param.getString("uniqueScope");
            Object result = null;
            // For example, groupName "home" and key "banner" give "EasyConfig_home_banner"; a
            // missing part appears as "null".
            String cacheKey = "EasyConfig_" + groupName + "_" + key;
            // Any other uniqueScope, including none, skips both the cache read and the cache
            // write, so the config is fetched on every call.
            if (TextUtils.equals(uniqueScope, "page")) {
                result = ((LMagexController) getLMagexContext().getRootPage()).getValue(cacheKey);
            } else if (TextUtils.equals(uniqueScope, "app")) {
                result = ((LMagexController) getLMagexContext().getRootPage()).getGlobalValue(cacheKey);
            }
            // A cached null looks the same as a miss, so null results are fetched again on each
            // call.
            if (result != null) {
                MonitorUtil.commitApiCalling(getLMagexContext(), "getEasyConfig", getCardModel(), true, null, SystemClock.uptimeMillis() - t, param, result);
                return result;
            }
            // The namespace type picks the accessor: "JSON" namespaces are read through
            // getJSONConfig, all others through getConfigs.
            boolean isJsonEnd = TextUtils.equals(ConfigCenter.getInstance().getNameSpaceDO(groupName).type, "JSON");
            Map resultValue = isJsonEnd ? EConfig.instance().getJSONConfig(groupName) : EConfig.instance().getConfigs(groupName);
            result = null;
            if (resultValue != null) {
                result = resultValue.get(key);
            }
            // A non-empty string is replaced by its JSON parse when that succeeds, e.g.
            // "{\"a\":1}" becomes a JSONObject; if parsing throws, the raw string is kept. An
            // empty string passes through unchanged and does not fall back to defaultValue.
            if (result instanceof String && !TextUtils.isEmpty((CharSequence) result)) {
                try {
                    result = JSON.parse((String) result);
                } catch (Throwable e) {
                    // decode json is failure
                }
            } else if (result == null) {
                // Only a missing value falls back to defaultValue, which may itself be null.
                result = defaultValue != null ? defaultValue : null;
            }
            // Later calls with the same scope and cache key get this stored value instead of
            // fetching again.
            if (TextUtils.equals(uniqueScope, "page")) {
                ((LMagexController) getLMagexContext().getRootPage()).putPageData(cacheKey, result);
            } else if (TextUtils.equals(uniqueScope, "app")) {
                ((LMagexController) getLMagexContext().getRootPage()).putGlobalValue(cacheKey, result);
            }
            MonitorUtil.commitApiCalling(getLMagexContext(), "getEasyConfig", getCardModel(), true, null, SystemClock.uptimeMillis() - t, param, result);
            return result;
        } catch (Throwable e) {
            // Any exception, such as a failed cast of the root page to LMagexController, is
            // reported as "UNKNOWN" and answered with defaultValue.
            MonitorUtil.commitApiCalling(getLMagexContext(), "getEasyConfig", getCardModel(), false, "UNKNOWN", SystemClock.uptimeMillis() - t, param, e.getMessage());
            return defaultValue;
        }
    }

    /**
     * Follows the same flow as getEasyConfig, but uses code in place of groupName and gets the
     * value from AbTestHelper. The "JarvisConfig_" prefix keeps its cache keys apart from the
     * EasyConfig ones.
     */
    public Object getJarvisConfig(List<Value> valueList) {
        long t = SystemClock.uptimeMillis();
        if (valueList == null || valueList.size() == 0) {
            MagexLogger.logApiError("getJarvisConfig", getTemplateName(), null, new Throwable("参数为空"));
            MonitorUtil.commitApiCalling(getLMagexContext(), "getJarvisConfig", getCardModel(), false, "ERROR_PARAMS", SystemClock.uptimeMillis() - t, null, "参数为空");
            return null;
        }
        JSONObject param = null;
        Object defaultValue = null;
        try {
            Object params = valueList.get(0).getValue();
            if (!(params instanceof Map)) {
                MagexLogger.logApiError("getJarvisConfig", getTemplateName(), params, new Throwable("参数不合法，不是 map"));
                MonitorUtil.commitApiCalling(getLMagexContext(), "getJarvisConfig", getCardModel(), false, "ERROR_PARAMS", SystemClock.uptimeMillis() - t, params, "参数不合法，不是 map");
                return null;
            }
            param = new JSONObject((Map) params);
            String code = param.getString("code");
            String key = param.getString("key");
            defaultValue = param.get("defaultValue");
            String uniqueScope = param.getString("uniqueScope");
            Object result = null;
            String cacheKey = "JarvisConfig_" + code + "_" + key;
            if (TextUtils.equals(uniqueScope, "page")) {
                result = ((LMagexController) getLMagexContext().getRootPage()).getValue(cacheKey);
            } else if (TextUtils.equals(uniqueScope, "app")) {
                result = ((LMagexController) getLMagexContext().getRootPage()).getGlobalValue(cacheKey);
            }
            if (result != null) {
                MonitorUtil.commitApiCalling(getLMagexContext(), "getJarvisConfig", getCardModel(), true, null, SystemClock.uptimeMillis() - t, param, result);
                return result;
            }
            // defaultValue is passed to the helper, which decides when it applies, and the result
            // is cached as returned, with no JSON parsing.
            result = AbTestHelper.getActivatedValueNew(code, key, defaultValue);
            if (TextUtils.equals(uniqueScope, "page")) {
                ((LMagexController) getLMagexContext().getRootPage()).putPageData(cacheKey, result);
            } else if (TextUtils.equals(uniqueScope, "app")) {
                ((LMagexController) getLMagexContext().getRootPage()).putGlobalValue(cacheKey, result);
            }
            MonitorUtil.commitApiCalling(getLMagexContext(), "getJarvisConfig", getCardModel(), true, null, SystemClock.uptimeMillis() - t, param, result);
            return result;
        } catch (Throwable e) {
            MonitorUtil.commitApiCalling(getLMagexContext(), "getJarvisConfig", getCardModel(), false, "UNKNOWN", SystemClock.uptimeMillis() - t, param, e.getMessage());
            return defaultValue;
        }
    }

    /**
     * Returns null unless the context is an EMagexActivity; a delegate that is not an
     * EMagexActivityDelegate makes the cast throw.
     */
    private EMagexToolbar getEMagexToolbar() {
        if (!(getLMagexContext().getContext() instanceof EMagexActivity)) {
            return null;
        }
        EMagexActivity eMagexActivity = (EMagexActivity) getLMagexContext().getContext();
        return ((EMagexActivityDelegate) eMagexActivity.getActivityDelegate()).getEMagexToolbar();
    }

    public boolean isGlobalNavigationEnable() {
        // 全局导航是否启用
        EMagexToolbar eMagexToolbar = this.getEMagexToolbar();
        if (eMagexToolbar == null) {
            return false;
        }
        return eMagexToolbar.getGnbToolbarManager().isGlobalNavigationEnabled();
    }

    /**
     * The manager's height is passed through MainThreads.pxToDp before it is returned; the result
     * is 0 when there is no toolbar.
     */
    public int gnbGetNavBarHeight() {
        EMagexToolbar eMagexToolbar = this.getEMagexToolbar();
        if (eMagexToolbar == null) {
            return 0;
        }
        return MainThreads.pxToDp(eMagexToolbar.getGnbToolbarManager().getNavBarHeight());
    }

    /**
     * Same lookup and conversion as gnbGetNavBarHeight, for the pinned height.
     */
    public int gnbGetPinHeight() {
        EMagexToolbar eMagexToolbar = this.getEMagexToolbar();
        if (eMagexToolbar == null) {
            return 0;
        }
        return MainThreads.pxToDp(eMagexToolbar.getGnbToolbarManager().getPinHeight());
    }

    /**
     * Same lookup and conversion as gnbGetNavBarHeight, for the expanded height.
     */
    public int gnbGetExpandHeight() {
        EMagexToolbar eMagexToolbar = this.getEMagexToolbar();
        if (eMagexToolbar == null) {
            return 0;
        }
        return MainThreads.pxToDp(eMagexToolbar.getGnbToolbarManager().getExpandHeight());
    }

    /**
     * Unlike the other queries, this one does not use the GNB manager; it is true only when a
     * toolbar exists and reports that its GNB toolbar is initialised.
     */
    public boolean isGnbInit() {
        EMagexToolbar eMagexToolbar = this.getEMagexToolbar();
        return eMagexToolbar != null && eMagexToolbar.isInitGNBToolbar();
    }

    /**
     * 获取应用配置或者开关，比如长辈模式
     */
    public Object getElemeAppConfig(List<Value> valueList) {
        // A null or empty argument list gives null.
        if (valueList == null || valueList.isEmpty()) {
            return null;
        }
        Map<String, String> param = null;
        // A non-map first argument leaves param null, so the method returns null. The unchecked
        // cast does not check the value types, so key is read as an Object and turned into a
        // string.
        if (valueList.get(0) != null && valueList.get(0).getValue() instanceof Map) {
            param = (Map<String, String>) valueList.get(0).getValue();
        }
        Object key = null;
        if (param != null) {
            key = param.get("key");
        }
        // 长辈模式走业务接口，其他从 Hawk 读取
        if (key != null) {
            String realKey = String.valueOf(key);
            // "elderMode" is answered as a Boolean from SettingsController; any other key is read
            // from Hawk storage under that name.
            if ("elderMode".equals(realKey)) {
                return BaseApplication.getInstance(SettingsController.class).isElderMode();
            } else {
                return Hawk.get(realKey);
            }
        }
        return null;
    }

    /**
     * Strips all whitespace and then every <...> tag, e.g. "<b>Hi there</b>\n" becomes "Hithere";
     * null or empty input gives "".
     */
    public static String getReadableText(String readNoteStr) {
        if (TextUtils.isEmpty(readNoteStr)) {
            return "";
        }
        String result;
        try {
            String regex = "(<[^>]*>)";
            // "\\s*" also matches empty spans, but replacing them with "" changes nothing, so the
            // net effect is removing each whitespace character, including any inside tags.
            String noSpace = readNoteStr.replaceAll("\\s*|\t|\r|\n", "");
            result = noSpace.replaceAll(regex, "");
        } catch (Exception exception) {
            result = "";
        }
        return result;
    }

    /**
     * 获取应用多页签头部的配置
     * @return JSONObject
     */
    public JSONObject getAppMultitabHeaderConfig() {
        // Returns the ToolbarConfigManager singleton's JSON form as is.
        return ToolbarConfigManager.getInstance().toJson();
    }

}
