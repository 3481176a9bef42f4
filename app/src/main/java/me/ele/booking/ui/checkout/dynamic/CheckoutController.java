/*
 * Controls a checkout Mist item and exposes page-level data, local storage and an SVIP renewal
 * trigger to the item's templates as named node actions, all registered in the constructor. The
 * page-data methods reach the MageX engine by walking from the Mist item to its MistPageView, then
 * to the page's MageX host (directly or through its Mist template), then to the engine and its
 * extra-data map. A missing step in that lookup chain yields null or an empty map. Storage actions
 * go through the DataSource service from LMagexInitializer, keyed by a biz code that falls back to
 * the template name, plus a key and an optional cache strategy.
 */
package me.ele.booking.ui.checkout.dynamic;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.model.CacheOptions.CacheStrategy;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.wm_framework.wmmist.WMItemController;
import me.ele.base.EventBusWrapper;
import me.ele.base.LogUtil2;
import me.ele.booking.ui.checkout.dynamic.mist.CheckoutCacheNodeAction;
import me.ele.booking.ui.checkout.dynamic.model.event.OnRenewSVIPEvent;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.host.MageXHost;
import me.ele.component.mist.MistPageView;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;

public class CheckoutController extends WMItemController {
    /**
     * Action name under which the renewal action is registered.
     */
    private static final String ACTION_TYING_VIP_SIGN = "signRenewSVip";
    private static final String TAG = "CheckoutController";
    private static transient IpChange $ipChange;

    /**
     * Inner, not static, because it needs the enclosing controller to find the page data.
     */
    public class SetPageDataAction implements NodeAction {
        private static transient IpChange $ipChange;

        @Override // com.lorrezo.android.mist.flex.action.NodeAction
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30439")) {
                return (String) ipChange.ipc$dispatch("30439", new Object[]{this});
            }
            return "setUltronPageData";
        }

        /**
         * Copies every entry of a Map payload into the engine's extra-data map, overwriting keys
         * already there. A null or non-Map payload, or a page without extra data, is ignored.
         * Example: payload {"a":1} on page data {"a":0,"b":2} leaves {"a":1,"b":2}.
         */
        @Override // com.lorrezo.android.mist.flex.action.NodeAction
        public void invoke(NodeEvent nodeEvent, String str, Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30408")) {
                ipChange.ipc$dispatch("30408", new Object[]{this, nodeEvent, str, obj});
            } else if (obj != null) {
                Map findUltronMagexPageData = CheckoutController.this.findUltronMagexPageData();
                if (findUltronMagexPageData != null) {
                    if (obj instanceof Map) {
                        Map map = (Map) obj;
                        for (String str2 : (Set<String>) map.keySet()) {
                            findUltronMagexPageData.put(str2, map.get(str2));
                        }
                    }
                }
            }
        }
    }

    /**
     * Synchronous read from the data source; the result goes back through the callback rather than
     * as a return value.
     */
    public class GetStorageAction extends CallbackableNodeAction {
        private static transient IpChange $ipChange;

        @Override // com.lorrezo.android.mist.flex.action.NodeAction
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31030")) {
                return (String) ipChange.ipc$dispatch("31030", new Object[]{this});
            }
            return "getStorageSync";
        }

        @Override // com.lorrezo.android.mist.flex.action.CallbackableNodeAction
        public void invoke(NodeEvent nodeEvent, String str, Object obj, NodeActionCallback nodeActionCallback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31019")) {
                ipChange.ipc$dispatch("31019", new Object[]{this, nodeEvent, str, obj, nodeActionCallback});
            } else if (obj instanceof Map) {
                // Serialising and reparsing turns the Map payload into a fastjson JSONObject so
                // its typed getters can be used.
                JSONObject parseObject = JSON.parseObject(JSON.toJSONString(obj));
                String string = parseObject.getString("bizCode");
                // An empty or missing bizCode falls back to the template name of this item, so
                // calls from one template that omit it read under the same code.
                if (TextUtils.isEmpty(string)) {
                    string = CheckoutController.this.getMistItem().getTemplateModel().getName();
                }
                String string2 = parseObject.getString("key");
                // An optional strategy object is mapped onto CacheStrategy; without one, a default
                // CacheStrategy is used.
                CacheStrategy cacheStrategy = parseObject.containsKey("strategy") ? parseObject.getJSONObject("strategy").toJavaObject(CacheStrategy.class) : new CacheStrategy();
                Object load = LMagexInitializer.getService(DataSource.class).load(string, string2, cacheStrategy);
                MagexLogger.logWarn(CheckoutController.TAG, "getStorageSync value = " + load + ", bizCode = " + string + ", key = " + string2);
                // Stored JSON text is returned as a JSONObject; if parsing throws, the exception
                // is swallowed and the raw value is returned. Example: the text {"n":1} becomes an
                // object, while abc stays a string.
                try {
                    if (load instanceof String) {
                        load = JSON.parseObject((String) load);
                    }
                } catch (Throwable th) {
                }
                // success is reported even when load is null, so a missing entry arrives as a
                // successful null.
                if (nodeActionCallback != null) {
                    nodeActionCallback.success(nodeEvent, load);
                }
            }
        }
    }

    /**
     * Write counterpart of GetStorageAction with the same bizCode and strategy defaults. It has no
     * callback, so the store result is only logged.
     */
    public class SetStorageAction implements NodeAction {
        private static transient IpChange $ipChange;

        @Override // com.lorrezo.android.mist.flex.action.NodeAction
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29939")) {
                return (String) ipChange.ipc$dispatch("29939", new Object[]{this});
            }
            return "setStorageSync";
        }

        @Override // com.lorrezo.android.mist.flex.action.NodeAction
        public void invoke(NodeEvent nodeEvent, String str, Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29926")) {
                ipChange.ipc$dispatch("29926", new Object[]{this, nodeEvent, str, obj});
            } else if (obj instanceof Map) {
                DataSource dataSource = LMagexInitializer.getService(DataSource.class);
                JSONObject parseObject = JSON.parseObject(JSON.toJSONString(obj));
                String string = parseObject.getString("bizCode");
                if (TextUtils.isEmpty(string)) {
                    string = CheckoutController.this.getMistItem().getTemplateModel().getName();
                }
                String string2 = parseObject.getString("key");
                // May be any JSON type, or null when the payload has no value key.
                Object obj2 = parseObject.get("value");
                boolean store = dataSource.store(string, string2, obj2, parseObject.containsKey("strategy") ? parseObject.getJSONObject("strategy").toJavaObject(CacheStrategy.class) : new CacheStrategy());
                MagexLogger.logInfo(CheckoutController.TAG, "setStorageSync isSuccess " + store + ", bizCode = " + string + ", key = " + string2 + ", value = " + obj2);
            }
        }
    }

    public CheckoutController(MistItem mistItem) {
        super(mistItem);
        // Templates call these actions by the names they return: signRenewSVip, setUltronPageData,
        // setStorageSync and getStorageSync, plus the name that CheckoutCacheNodeAction declares.
        registerAction(new RenewSvipAction());
        registerAction(new CheckoutCacheNodeAction());
        registerAction(new SetPageDataAction());
        registerAction(new SetStorageAction());
        registerAction(new GetStorageAction());
    }

    /**
     * Null when the engine or its extra data is missing; otherwise the map getExtraData returns,
     * which SetPageDataAction writes into.
     */
    private Map<String, Object> findUltronMagexPageData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30900")) {
            return (Map) ipChange.ipc$dispatch("30900", new Object[]{this});
        }
        MageXEngineV2 ultronMagexEngine = getUltronMagexEngine();
        if (ultronMagexEngine == null || ultronMagexEngine.getExtraData() == null) {
            return null;
        }
        return ultronMagexEngine.getExtraData();
    }

    private MageXEngineV2 getUltronMagexEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30930")) {
            return (MageXEngineV2) ipChange.ipc$dispatch("30930", new Object[]{this});
        }
        MageXHost ultronMagexPage = getUltronMagexPage();
        if (ultronMagexPage == null) {
            return null;
        }
        return ultronMagexPage.getEngine();
    }

    private MageXHost getUltronMagexPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30937")) {
            return (MageXHost) ipChange.ipc$dispatch("30937", new Object[]{this});
        }
        // Only a MistPageView item can lead to a MageX host; any other item, or none, yields null.
        MistItem mistItem = getMistItem();
        if (mistItem == null || !(mistItem instanceof MistPageView)) {
            return null;
        }
        MistPageView mistPageView = (MistPageView) mistItem;
        MageXHost magexV2Page = mistPageView.getMagexV2Page();
        // Prefers the page's own MageX host and falls back to the one held by its Mist template.
        if (magexV2Page != null) {
            return magexV2Page;
        }
        MistTemplate findMistTemplate = findMistTemplate(mistPageView);
        if (findMistTemplate == null) {
            return null;
        }
        return findMistTemplate.getMageXPage();
    }

    public Map<String, Object> getUltronPageData(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30946")) {
            return (Map) ipChange.ipc$dispatch("30946", new Object[]{this, str});
        }
        Map<String, Object> findUltronMagexPageData = findUltronMagexPageData();
        // A missing page map or an empty key gives an immutable empty map; otherwise an immutable
        // one-entry map whose value may be null. Example: key "x" absent from page data yields
        // {"x": null}.
        if (findUltronMagexPageData == null || TextUtils.isEmpty(str)) {
            return Collections.emptyMap();
        }
        return Collections.singletonMap(str, findUltronMagexPageData.get(str));
    }

    public Map<String, Object> getFeildsOfComponent(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30911")) {
            return (Map) ipChange.ipc$dispatch("30911", new Object[]{this, str});
        } else if (getUltronMagexPage() == null) {
            return null;
        } else {
            MageXEngineV2 ultronMagexEngine = getUltronMagexEngine();
            if (ultronMagexEngine == null) {
                return null;
            }
            return ultronMagexEngine.getComponentData(str);
        }
    }

    /**
     * Only non-null values are logged, but null values are still passed to super.setLocalCache.
     */
    @Override // me.ele.android.wm_framework.wmmist.WMItemController
    public void setLocalCache(String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30964")) {
            ipChange.ipc$dispatch("30964", new Object[]{this, str, obj});
            return;
        }
        if (obj != null) {
            WmLogger.log(TAG, "setLocalCache key=" + str + " value=" + obj.toString());
        }
        super.setLocalCache(str, obj);
    }

    @Override // me.ele.android.wm_framework.wmmist.WMItemController
    public Object getLocalCache(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30917")) {
            return ipChange.ipc$dispatch("30917", new Object[]{this, str});
        }
        // Logs the key before the lookup and the value after it; the value is returned unchanged.
        WmLogger.log(TAG, "getLocalCache key=" + str);
        Object localCache = super.getLocalCache(str);
        WmLogger.log(TAG, "temp=" + localCache);
        return localCache;
    }

    public boolean isVisibleWithView(View view) {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "30956")) {
            return ((Boolean) ipChange.ipc$dispatch("30956", new Object[]{this, view})).booleanValue();
        }
        // 0 is View.VISIBLE, so a null, invisible or gone view is never treated as visible.
        if (view != null && view.getVisibility() == 0) {
            Rect rect = new Rect();
            boolean localVisibleRect = view.getLocalVisibleRect(rect);
            boolean isAttachedToWindow = view.isAttachedToWindow();
            // Requires some part of the view to be on screen, the view to be attached to a window,
            // and the visible rectangle to start at the view's own left edge. Example: a view
            // clipped 20px on its left yields rect.left 20, so the result is false.
            if (localVisibleRect && isAttachedToWindow && rect.left == 0) {
                z = true;
            }
            return z;
        }
        return false;
    }

    public String cellId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30876")) {
            return (String) ipChange.ipc$dispatch("30876", new Object[]{this});
        }
        // Reads the item value stored under "ultron_component_key"; a non-String value there makes
        // the cast throw ClassCastException.
        return (String) getValue("ultron_component_key");
    }

    /**
     * Static because it uses nothing from the controller and only forwards the payload onto the
     * event bus.
     */
    public static class RenewSvipAction implements NodeAction {
        private static transient IpChange $ipChange;

        @Override // com.lorrezo.android.mist.flex.action.NodeAction
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30476")) {
                return (String) ipChange.ipc$dispatch("30476", new Object[]{this});
            }
            return CheckoutController.ACTION_TYING_VIP_SIGN;
        }

        @Override // com.lorrezo.android.mist.flex.action.NodeAction
        public void invoke(NodeEvent nodeEvent, String str, Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30458")) {
                ipChange.ipc$dispatch("30458", new Object[]{this, nodeEvent, str, obj});
                return;
            }
            // Logs the event name and the string argument before the payload is checked.
            WmLogger.log(CheckoutController.TAG, "invoke nodeEvent=" + nodeEvent.eventName + " s=" + str);
            if (obj instanceof Map) {
                try {
                    // Wraps the Map payload in a JSONObject and posts it as an OnRenewSVIPEvent;
                    // any exception from wrapping or posting is logged and dropped.
                    EventBusWrapper.getDefault().post(new OnRenewSVIPEvent(new JSONObject((Map) obj)));
                } catch (Exception e) {
                    LogUtil2.error(CheckoutConstants.BIZ_CHECKOUT, "signRenewSVip, param is not map.");
                    e.printStackTrace();
                }
            }
            // Recorded on every invocation, including those with a non-Map payload that post no
            // event.
            SlsUtils.sls("OnRenewSVIPEvent", "click");
        }
    }
}
