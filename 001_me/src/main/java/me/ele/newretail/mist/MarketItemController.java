/*
 * Gives Mist template items on retail pages a controller that registers a fixed set of template
 * actions and offers helper methods that templates call. Several methods read and write a
 * "globalCache" JSON object kept in the CacheManager's current cache map, so a value stored by
 * putCache can be read back by either getCache overload while that map stays current. Other
 * methods reach the place-order presenter and native manager of a hosting RetailSubmitActivity:
 * they look up component fields by key prefix, scroll to a component, or hide a popup. When the
 * Mist context belongs to any other host, those methods fall back to their default results.
 * Exceptions are caught and printed, and the caller gets a fallback value instead.
 */
package me.ele.newretail.mist;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StringUtils2;
import me.ele.component.mist.ItemController;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.mist.action.AddOrRemoveSubscribeAction;
import me.ele.newretail.mist.action.BeginRedPackageTimeDownAction;
import me.ele.newretail.mist.action.BeginTimeCountingDownAction;
import me.ele.newretail.mist.action.CancelOrderWithReasonsAction;
import me.ele.newretail.mist.action.ChangeLocationAction;
import me.ele.newretail.mist.action.CloseOrderDetailPageAction;
import me.ele.newretail.mist.action.CopyTextAction;
import me.ele.newretail.mist.action.ExposureAd;
import me.ele.newretail.mist.action.GetNetWorkInfoAction;
import me.ele.newretail.mist.action.GlobalLocationInfoAction;
import me.ele.newretail.mist.action.InsertRecommendCardAction;
import me.ele.newretail.mist.action.InvokeWvFileAction;
import me.ele.newretail.mist.action.JvsConfigAction;
import me.ele.newretail.mist.action.LoadingAction;
import me.ele.newretail.mist.action.MakeCallAction;
import me.ele.newretail.mist.action.MemberRightsDialogAction;
import me.ele.newretail.mist.action.NrAlertDialogAction;
import me.ele.newretail.mist.action.NrPopupNearbyShopAction;
import me.ele.newretail.mist.action.OrderUnreadCountAction;
import me.ele.newretail.mist.action.PhoneNumberAction;
import me.ele.newretail.mist.action.PopsUrlAction;
import me.ele.newretail.mist.action.RefreshMemberRightsAction;
import me.ele.newretail.mist.action.RefreshPageAction;
import me.ele.newretail.mist.action.ReportDiddingData;
import me.ele.newretail.mist.action.RequestStoreSubscribeStatusAction;
import me.ele.newretail.mist.action.ScrollChangedAction;
import me.ele.newretail.mist.action.SendHttpAction;
import me.ele.newretail.mist.action.SendMtopAction;
import me.ele.newretail.mist.action.SendNAFlowerTimeAction;
import me.ele.newretail.mist.action.ShowPopoverAction;
import me.ele.newretail.mist.action.ShowTimeLineAction;
import me.ele.newretail.mist.action.SubscribeAuthorizeNotifyAction;
import me.ele.newretail.submit.RetailSubmitActivity;
import me.ele.newretail.submit.RetailSubmitNativeManager;
import me.ele.newretail.submit.biz.redpackage.RedPackageParams;
import me.ele.newretail.submit.cache.CacheManager;

/**
 * Controller for market api
 */

public class MarketItemController extends ItemController {
    /**
     * Checked at the top of every method; when the runtime supports a method's id, the call is
     * forwarded there and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Each controller builds its own 32 action objects and hands them to registerAction, one per
     * line below.
     */
    public MarketItemController(MistItem item) {
        super(item);

        registerAction(new BeginRedPackageTimeDownAction());
        registerAction(new PopsUrlAction());
        registerAction(new NrPopupNearbyShopAction());
        registerAction(new ExposureAd());
        registerAction(new ReportDiddingData());
        registerAction(new LoadingAction());
        registerAction(new RefreshPageAction());
        registerAction(new CopyTextAction());
        registerAction(new MakeCallAction());
        registerAction(new GetNetWorkInfoAction());
        registerAction(new SendMtopAction());
        registerAction(new SendHttpAction());
        registerAction(new NrAlertDialogAction());
        registerAction(new CancelOrderWithReasonsAction());
        registerAction(new ScrollChangedAction());
        registerAction(new ChangeLocationAction());
        registerAction(new GlobalLocationInfoAction());
        registerAction(new InsertRecommendCardAction());
        registerAction(new BeginTimeCountingDownAction());
        registerAction(new PhoneNumberAction());
        registerAction(new JvsConfigAction());
        registerAction(new SendNAFlowerTimeAction());
        registerAction(new MemberRightsDialogAction());
        registerAction(new RefreshMemberRightsAction());
        registerAction(new RequestStoreSubscribeStatusAction());
        registerAction(new AddOrRemoveSubscribeAction());
        registerAction(new SubscribeAuthorizeNotifyAction());
        registerAction(new ShowTimeLineAction());
        registerAction(new OrderUnreadCountAction());
        registerAction(new CloseOrderDetailPageAction());
        registerAction(new InvokeWvFileAction());
        registerAction(new ShowPopoverAction());
    }

    /**
     * 缓存保存key, value到globalCache
     *
     * @param args
     */
    public Object putCache(List<Value> args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14459")) {
            return (Object) change.ipc$dispatch("14459", new Object[]{this, args});
        }
        try {
            // Only exactly two arguments, key then value, are stored; any other count stores
            // nothing and the method returns null.
            if (args.size() == 2) {
                // A key that is not a String throws ClassCastException; it is caught below and
                // nothing is stored.
                String key = (String) args.get(0).value;
                Object value = args.get(1).value;

                Map<String, Object> cacheMap = CacheManager.getInstance().getCurrentCacheMap();
                JSONObject globalCache = (JSONObject) cacheMap.get("globalCache");
                // The cache object is created on first use and put into the current map, so later
                // lookups in that map find the same object.
                if (globalCache == null) {
                    globalCache = new JSONObject();
                    cacheMap.put("globalCache", globalCache);
                }

                // A template object is stored as a JSONObject built from it as a Map, so readers
                // get JSON rather than the template type.
                if (value instanceof TemplateObject) {
                    globalCache.put(key, new JSONObject((Map) value));
                } else {
                    globalCache.put(key, value);
                }
                NrLog.info("controller_putCache", "[%s]", globalCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 缓存读取key到globalCache
     *
     * @param key
     * @return
     */
    public Object getCache(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14377")) {
            return (Object) change.ipc$dispatch("14377", new Object[]{this, key});
        }
        // Example: after putCache("a", 1), getCache("a") returns 1 and getCache("b") returns null;
        // when there is no globalCache at all, or an error occurs, an empty JSONObject is
        // returned.
        try {
            Map<String, Object> cacheMap = CacheManager.getInstance().getCurrentCacheMap();
            JSONObject globalCache = (JSONObject) cacheMap.get("globalCache");
            NrLog.info("controller_getCache", "[%s]", globalCache);
            if (globalCache != null) {
                Object value = globalCache.get(key);
                if (value instanceof TemplateObject) {
                    return new JSONObject((Map) value);
                } else {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * 缓存读取key到globalCache
     *
     * @param args
     * @return
     */
    public Object getCache(List<Value> args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14398")) {
            return (Object) change.ipc$dispatch("14398", new Object[]{this, args});
        }
        try {
            // An empty argument list returns an empty JSONObject without touching the cache.
            if (args.size() <= 0) {
                return new JSONObject();
            }

            String key;
            Object defaultValue;
            defaultValue = new JSONObject();
            // With one argument the default is an empty JSONObject; with two or more, the second
            // is the default and any further ones are ignored, so for ["k", "x"] with "k" unset
            // the result is "x".
            if (args.size() == 1) {
                key = (String) args.get(0).value;
            } else if (args.size() == 2) {
                key = (String) args.get(0).value;
                defaultValue = args.get(1).value;
            } else {
                key = (String) args.get(0).value;
                defaultValue = args.get(1).value;
            }

            JSONObject globalCache = (JSONObject) CacheManager.getInstance().getCurrentCacheMap().get("globalCache");
            NrLog.info("controller_getCache_list_args", "[%s]", globalCache);
            if (globalCache != null) {
                Object value = globalCache.get(key);
                // Unlike the single-key overload, a missing or null entry falls through to the
                // default value instead of returning null.
                if (value instanceof TemplateObject) {
                    return new JSONObject((Map) value);
                } else if (value != null) {
                    return value;
                }
            }
            return defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    /**
     * Wraps the text in RedPackageParams and posts it on the default event bus; whatever
     * subscribes to that type handles it, and constructor or post failures are only printed.
     */
    public void showDialogToast(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14481")) {
            change.ipc$dispatch("14481", new Object[]{this, content});
            return;
        }
        try {
            RedPackageParams redPackageParams = new RedPackageParams(content);
            EventBusWrapper.getDefault().post(redPackageParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找组件数据
     *
     * @param args
     * @return
     */
    public Object findUltronFields(List<Value> args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14345")) {
            return (Object) change.ipc$dispatch("14345", new Object[]{this, args});
        }
        // Stays null until a lookup succeeds; any null or empty result is replaced at the end.
        JSONObject result = null;

        try {
            if (args.size() >= 1) {
                String componentKey = (String) args.get(0).getValue();
                if (getMistItem() != null) {
                    MistContext mistContext = getMistItem().getMistContext();
                    if (mistContext != null && mistContext.context instanceof RetailSubmitActivity) {
                        PlaceOrderDelegate apPlaceOrderPresenter =
                                ((RetailSubmitActivity) mistContext.context).getAlscPlaceOrderPresenter();
                        if (apPlaceOrderPresenter != null) {
                            // The writebacker is asked first; the component list is scanned only
                            // when it returns null and the key is non-empty.
                            result = apPlaceOrderPresenter.getWritebacker().queryComponentFields(componentKey);
                            if (result == null && StringUtils2.isNotEmpty(componentKey)) {
                                IDMContext idmContext = apPlaceOrderPresenter.getDMContext();
                                if (idmContext != null) {
                                    List<IDMComponent> idmComponentList = idmContext.getComponents();
                                    if (idmComponentList != null && !idmComponentList.isEmpty()) {
                                        for (IDMComponent idmComponent : idmComponentList) {
                                            String key = idmComponent.getKey();
                                            // Matches a component whose key starts with the given
                                            // key, with or without case, and takes the first match
                                            // in list order; "address" matches "address_1" and
                                            // also "Address_1".
                                            if (!StringUtils2.isEmpty(key)
                                                    && (key.startsWith(componentKey) || key.toLowerCase().startsWith(componentKey.toLowerCase()))) {
                                                result = idmComponent.getFields();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Missing fields, and fields found but empty, both become {"nr_exist":"0"}, so a template
        // always gets an object and can test that flag.
        if (result == null || result.isEmpty()) {
            result = new JSONObject();
            result.put("nr_exist", "0");
        }

        return result;
    }

    /**
     * 结算滚动到组建
     *
     * @param args
     * @return
     */
    public Object submitScrollToComponent(List<Value> args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14488")) {
            return (Object) change.ipc$dispatch("14488", new Object[]{this, args});
        }
        // Becomes true only after scrollToComponent has been called, so any failed lookup or
        // caught exception returns false.
        boolean isScrolled = false;
        try {
            if (args.size() >= 1) {
                String componentKey = (String) args.get(0).getValue();
                if (getMistItem() != null) {
                    MistContext mistContext = getMistItem().getMistContext();
                    if (mistContext != null && mistContext.context instanceof RetailSubmitActivity) {
                        PlaceOrderDelegate apPlaceOrderPresenter =
                                ((RetailSubmitActivity) mistContext.context).getAlscPlaceOrderPresenter();
                        RetailSubmitNativeManager nativeManager = ((RetailSubmitActivity) mistContext.context).getNativeManager();

                        // Both the presenter and the native manager must be present, because the
                        // component list comes from one and the scroll is done by the other.
                        if (apPlaceOrderPresenter != null && nativeManager != null) {
                            IDMContext idmContext = apPlaceOrderPresenter.getDMContext();
                            if (idmContext != null) {
                                List<IDMComponent> idmComponentList = idmContext.getComponents();
                                if (idmComponentList != null && !idmComponentList.isEmpty()) {
                                    for (IDMComponent idmComponent : idmComponentList) {
                                        String key = idmComponent.getKey();
                                        // Uses the same prefix rule as findUltronFields, but
                                        // scrolls to the matched component's full key rather than
                                        // the prefix passed in.
                                        if (!StringUtils2.isEmpty(key) && (key.equals(componentKey)
                                                || key.startsWith(componentKey) || key.toLowerCase().startsWith(componentKey.toLowerCase()))) {
                                            nativeManager.scrollToComponent(idmContext, key);
                                            isScrolled = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isScrolled;
    }


    public void setIsPinTuan(String isPinTuan) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14479")) {
            change.ipc$dispatch("14479", new Object[]{this, isPinTuan});
            return;
        }
        // Written to every cache scope, while getIsPinTuan reads only the current cache map.
        CacheManager.getInstance().putValueForAllScopes("isPinTuan", isPinTuan);
    }

    public String getIsPinTuan() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14415")) {
            return (String) change.ipc$dispatch("14415", new Object[]{this});
        }
        // Missing gives "0"; any other value goes through String.valueOf, so Boolean true reads
        // back as "true".
        Object isPinTuan = CacheManager.getInstance().getCurrentCacheMap().get("isPinTuan");
        if (isPinTuan == null) {
            return "0";
        } else {
            return String.valueOf(isPinTuan);
        }
    }

    public String getRetailSubmitOrderMistOrange(String namespace, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14429")) {
            return (String) change.ipc$dispatch("14429", new Object[]{this, namespace, key});
        }
        // This key always yields "0", whatever the remote config holds, and the config is never
        // read for it.
        if ("RETAIL_SUBMIT_ORDER_WEEXTIMESELECT".equals(key)) {
            return "0";
        }
        // Other keys are read from OrangeConfig for the given namespace, with "0" when no value is
        // found.
        return OrangeConfig.getInstance().getConfig(namespace, key, "0");
    }

    public void hideSubmitPopView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14439")) {
            change.ipc$dispatch("14439", new Object[]{this});
            return;
        }
        try {
            // Hides the popup only when the Mist context's host is a RetailSubmitActivity that has
            // a native manager; otherwise nothing happens.
            if (getMistItem() != null) {
                MistContext mistContext = getMistItem().getMistContext();
                if (mistContext != null && mistContext.context instanceof RetailSubmitActivity) {
                    RetailSubmitNativeManager nativeManager = ((RetailSubmitActivity) mistContext.context).getNativeManager();
                    if (nativeManager != null) {
                        nativeManager.hidePop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14333")) {
            change.ipc$dispatch("14333", new Object[]{this});
            return;
        }
        // Teardown is left entirely to ItemController.
        super.destroy();
    }
}
