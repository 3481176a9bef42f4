/*
 * Mist item controller whose constructor registers the custom actions and whose public helpers
 * cover the status bar, shop theme lookups, cached A/B values, list caching and large-URL params.
 * It reruns the template's onAttachToWindow action when the view attaches, and unregisters the
 * popup action on destroy.
 */
package me.ele.android.wm_framework.wmmist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.android.wm_framework.action.WMPopupAction;
import me.ele.android.wm_framework.utils.FeatureFlags;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.StatusBarUtils;
import me.ele.component.complexpage.lmagex.OpenLargeUrlAction;
import me.ele.component.mist.ItemController;
import me.ele.wm.album.WmNativeLoadingAction;
import me.ele.wm.utils.ShopThemeUtils;
import me.ele.wm.utils.WmLogger;

@Keep
public class WMItemController extends ItemController {
    private String TAG = "WMItemController";
    private WMPopupAction wmPopupAction;

    /**
     * Action names match the ACTION_NAME constants of the classes shown. The popup action instance
     * is kept in a field so that destroy can unregister it.
     */
    public WMItemController(MistItem item) {
        super(item);
        registerAction("goback", GoBackAction.class);
        registerAction("rebuy", RebuyAction.class);
        registerAction("showWMPopup", ShowWMPopupAction.class);
        registerAction("wmNativeLoading", WmNativeLoadingAction.class);
        registerAction("openLargeUrl", OpenLargeUrlAction.class);
        wmPopupAction = new WMPopupAction();
        registerAction(wmPopupAction);
    }

    public Object getLargeParam(Object tag, String key) {
        return OpenLargeUrlAction.getParam(tag, key);
    }

    public void setStatusBar(final Object darkMode) {
        // Only the exact string "Dark" selects dark icons; null, "dark" or any other value selects
        // light ones.
        boolean isDark = "Dark".equals(darkMode);
        Context context = getMistItem().getConvertView().getContext();
        if (context instanceof Activity) {
            StatusBarUtils.setDarkStatusIcons(((Activity) context).getWindow(), isDark);
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        return ScreenUtil.pxToDp(ScreenUtil.getStatusBarHeight());
    }

    /**
     * Counts skipped first attaches. It rises only in the skip branch, so at most one attach is
     * ever skipped, and only if the flag is on at that moment.
     */
    private int count;

    @Override
    public void onAttachedToWindow(View view) {
        super.onAttachedToWindow(view);

        MistItem mistItem = getMistItem();
        if (mistItem != null) {
            MistContext mistContext = mistItem.getMistContext();
            if (mistContext != null) {
                MistTemplateModelImpl model = mistContext.templateModel;
                if (model != null) {
                    TemplateObject actionList = model.getActionsList();
                    // Nothing runs unless the template declares onAttachToWindow; a null anywhere
                    // along the item, context and model chain also ends early.
                    if (actionList != null && actionList.containsKey("onAttachToWindow")) {
                        LogUtil2.setTag("");
                        // 首次attach时在开关打开的情况下跳过执行
                        if (count == 0 && FeatureFlags.isPerfImproveEnabled()) {
                            count++;
                            LogUtil2.init();
                            return;
                        }
                        // Every attach after any skipped first one runs the action with an empty
                        // argument map.
                        getMistItem().runAction("onAttachToWindow", new HashMap());
                        LogUtil2.init();
                    }
                }
            }
        }
    }

    @Override
    public void destroy() {
        if (wmPopupAction != null) {
            wmPopupAction.unregister();
        }
        super.destroy();
    }

    /**
     * Caches the A/B value under sceneCode + shopId, so "menu" and "123" give "menu123". A null
     * result is stored, but it reads back as a miss and is fetched again.
     */
    public Object getShopJarvis(String sceneCode, String shopId, String defaultValue) {
        String key = sceneCode + shopId;

        Object value = valueForKey(key);
        if (value == null) {
            value = AbTestHelper.getActivatedValueNew(sceneCode, shopId, defaultValue);
            setValueForKey(key, value);
            return value;
        }
        return value;
    }

    public void setLocalCacheList(String key, Object value) {

        if (value != null) {
            WmLogger.log(TAG, "setLocalCacheList key=" + key + " value=" + value.toString());
        }
        // Only an ArrayList is serialized to a JSON string with Gson; other values, including
        // other List types, are stored as given.
        if (value instanceof ArrayList) {
            WmLogger.log(TAG, "value is arrayList");
            String listJsonString = new Gson().toJson(value);
            super.setLocalCache(key, listJsonString);
        } else {
            super.setLocalCache(key, value);
        }
    }

    public Object getLocalCacheList(String key) {
        WmLogger.log(TAG, "getLocalCacheList key=" + key);
        // Parses the stored JSON string as a list of strings, reversing setLocalCacheList. With
        // nothing stored, Gson yields null, which is returned.
        Object value = super.getLocalCache(key);
        List myList = new Gson().fromJson((String) value, new TypeToken<List<String>>() {
        }.getType());
        if (myList != null) {
            WmLogger.log(TAG, "list=" + myList.toString());
        }
        return myList;
    }

    /**
     * 通过店铺id获取店铺对于的店铺主题色
     */
    public static String themeColorForRestaurant(String restaurantId) {
        // This and the two theme lookups below pass the restaurant id straight to ShopThemeUtils.
        return ShopThemeUtils.getThemeColor(restaurantId);
    }

    public static boolean existThemeForRestaurant(String restaurantId) {
        return ShopThemeUtils.hasShopTheme(restaurantId);
    }

    public static JSONObject themeForRestaurant(String restaurantId) {
        return ShopThemeUtils.getShopTheme(restaurantId);
    }

    /**
     * 判断输入的文字
     */
    public static String getReadableText(String value) {

        // Null or empty input returns an empty string, and any exception thrown by the
        // replacements also yields an empty string instead of propagating.
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {

            try {
                value = value.replaceAll("", "");
                value = value.replaceAll("", "");
            } catch (Exception exception) {
                return "";

            }
        }
        return value;
    }

}
