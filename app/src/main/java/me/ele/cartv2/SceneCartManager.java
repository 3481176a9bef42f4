/*
 * Keeps a process-wide cache of cart scene JSON keyed by scene code, builds LMagex views for those
 * scenes, and asks the server cart client to load the shop's cart for each scene.
 * showSceneWithOptions normalises the incoming scene, caches it, optionally creates a view and
 * then calls loadScene. createSceneView and loadScene read the scene back from the cache instead
 * of taking it whole, so a scene must be cached before either runs. A local broadcast receiver,
 * registered when the singleton is built, lets other code replace a cached scene or reload one.
 * loadScene writes a requestType flag into the cached scene before the request and rewrites it
 * from the request callbacks.
 */
package me.ele.cartv2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.base.BaseApplication;
import me.ele.base.ActivityTracker;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.ServerCartClient;
import me.ele.cart.CartServiceLocator;
import me.ele.cart.util.WeexUtils2;
import me.ele.cart.v2.FoodEntityV2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.service.address.SettingsController;
import me.ele.service.cart.CartRequestCallback;

public class SceneCartManager {

    public static final String TAG = "SceneCartManager";
    /**
     * When the runtime reports support for a method's id string, that method hands its arguments
     * to this hook and returns the hook's result instead of running its own body; the same guard
     * opens every method in this class.
     */
    private static transient IpChange $ipChange;

    /**
     * Both actions arrive through LocalBroadcastManager: the reload action re-runs loadScene for
     * an already cached scene, and the update action stores the broadcast's parameters as the
     * cached scene.
     */
    public static final String RELOAD_DATA_ACTION = "WMCartReloadDataNotification";
    public static final String SCENE_UPDATE_ACTION = "WMCartSceneUpdateNotification";

    // sceneCode -> scene json
    private final Map<String, JSONObject> sceneCache = new HashMap<>();

    /**
     * The holder is loaded on the first getInstance call, so the instance, and with it the
     * receiver registration, is created once per process.
     */
    private static class SingletonHolder {
        private static final SceneCartManager INSTANCE = new SceneCartManager();
    }

    public static SceneCartManager getInstance() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26786")) {

            return (SceneCartManager) ipChange.ipc$dispatch("26786", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    private SceneCartManager() {
        // Runs once, because the constructor is private and only the holder creates an instance.
        registerReceiver2();
    }

    private void registerReceiver2() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26813")) {
            ipChange.ipc$dispatch("26813", new Object[]{this});
            return;
        }

        BroadcastReceiver receiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26885")) {
                    ipChange.ipc$dispatch("26885", new Object[]{this, context, intent});
                    return;
                }

                // The scene code comes from the "params" extra when that extra is a Map, otherwise
                // from a plain "scene_code" string extra; an empty code or a code with nothing
                // cached makes the reload a no-op.
                if (RELOAD_DATA_ACTION.equals(intent.getAction())) {
                    String sceneCode = null;
                    Serializable serializableExtra = intent.getSerializableExtra("params");
                    if (serializableExtra instanceof Map) {
                        Map<String, Object> params = (Map<String, Object>) serializableExtra;
                        if (params.containsKey("scene_code")
                                && params.get("scene_code") != null) {
                            sceneCode = String.valueOf(params.get("scene_code"));
                        }

                    } else {
                        sceneCode = intent.getStringExtra("scene_code");
                    }

                    if (!TextUtils.isEmpty(sceneCode)) {
                        JSONObject cachedScene = getCachedScene(sceneCode);
                        if (cachedScene != null) {
                            // The cached object itself is passed, so the requestType values
                            // loadScene writes land on that same cached entry.
                            loadScene(cachedScene, sceneCode);
                        }
                    }
                }
                // scene数据更新并缓存
                if (SCENE_UPDATE_ACTION.equals(intent.getAction())) {
                    Serializable serializableExtra = intent.getSerializableExtra("params");
                    if (serializableExtra instanceof Map) {
                        Map<String, Object> params = (Map<String, Object>) serializableExtra;
                        if (params.containsKey("scene_code")
                                && params.get("scene_code") != null) {
                            String sceneCode = String.valueOf(params.get("scene_code"));
                            if (!TextUtils.isEmpty(sceneCode)) {
                                // The map's entries are copied into a new JSONObject, which
                                // replaces any earlier cached scene for the code wholesale rather
                                // than merging into it.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.putAll(params);
                                cacheScene(sceneCode, jsonObject);
                            }
                        }

                    } else {
                        String sceneCode = intent.getStringExtra("scene_code");
                        if (!TextUtils.isEmpty(sceneCode)) {
                            JSONObject jsonObject = new JSONObject();
                            if (intent.getExtras() != null) {
                                // Every extra is copied, including scene_code itself; when
                                // getExtras returns null nothing is cached.
                                for (String key : intent.getExtras().keySet()) {
                                    jsonObject.put(key, intent.getExtras().get(key));
                                }
                                cacheScene(sceneCode, jsonObject);
                            }
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RELOAD_DATA_ACTION);
        intentFilter.addAction(SCENE_UPDATE_ACTION);
        // Registered against the application context, so the receiver is not tied to the lifetime
        // of any activity.
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(receiver,
                intentFilter);
    }

    //缓存中获取scene
    public JSONObject getCachedScene(String sceneCode) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26780")) {

            return ((JSONObject) ipChange.ipc$dispatch("26780", new Object[]{this, sceneCode}));
        }
        // Returns null when nothing is cached under the code.
        return sceneCache.get(sceneCode);
    }

    public void cacheScene(String sceneCode, JSONObject scene) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26824")) {
            ipChange.ipc$dispatch("26824", new Object[]{this, sceneCode, scene});
            return;
        }

        // Replaces any entry already stored under the same code.
        sceneCache.put(sceneCode, scene);
    }


    public LMagexView showScene(JSONObject params) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26850")) {

            return (LMagexView) ipChange.ipc$dispatch("26850", new Object[]{this, params});
        }
        // Defaults to attaching the view to the current page and rendering it.
        return showSceneWithOptions(params, true, false);
    }

    // use_scene_cache 是否使用缓存
    // attach 是否挂到当前页面, dontRender 是否不创建视图
    public LMagexView showSceneWithOptions(JSONObject params, boolean attach,
            boolean dontRender) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26859")) {

            return (LMagexView) ipChange.ipc$dispatch("26859",
                    new Object[]{this, params, attach, dontRender});
        }
        // The caller's object is written to and stored in the cache as-is, so later writes such as
        // requestType also show up in the caller's JSON.
        JSONObject scene = params;
        if (scene == null) {
            return null;
        }
        String sceneCode = scene.getString("scene_code");
        if (TextUtils.isEmpty(sceneCode)) {
            return null;
        }
        JSONObject cachedScene = getCachedScene(sceneCode);
        //存在缓存scene直接使用
        if (scene.getBooleanValue("use_scene_cache") && cachedScene != null) {
            return dontRender ? null : createSceneView(sceneCode);
        }

        String style = scene.getString("style");
        if (TextUtils.isEmpty(style)) {
            style = "normal";
        }

        scene.put("scene_code", sceneCode);
        scene.put("style", style);
        // Stored in the scene because createSceneView reads attach back from the cache, not from
        // its arguments.
        scene.put("attach", attach);
        // Holds 0 until loadScene overwrites it with 1 or 2 below.
        scene.put("requestType", 0);
        //缓存当前scene
        cacheScene(sceneCode, scene);

        // The view is built before the cart request starts; it is null when dontRender is set or
        // when createSceneView finds no usable activity.
        LMagexView sceneView = dontRender ? null : createSceneView(sceneCode);
        loadScene(scene, sceneCode);
        return sceneView;
    }

    public LMagexView createSceneView(String sceneCode) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26769")) {

            return (LMagexView) ipChange.ipc$dispatch("26769", new Object[]{this, sceneCode});
        }
        // An unknown code leaves both has_bottom_bar and attach false, so the view is created but
        // not attached.
        JSONObject scene = getCachedScene(sceneCode);
        boolean hasBottomBar = false;
        boolean attach = false;
        if (scene != null) {
            hasBottomBar = scene.getBooleanValue("has_bottom_bar");
            attach = scene.getBooleanValue("attach");
        }

        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        LifecycleOwner lifecycleOwner = asLifecycleOwner(activity);
        if (lifecycleOwner == null) {
            return null;
        }
        Bundle params = new Bundle();
        // Fixed parameters for LMagexView.init; scene_code is what ties the view to the cached
        // scene.
        params.putString("is_mist_page", "1");
        params.putString("scene_code", sceneCode);
        params.putBoolean("useJSI", false);
        params.putString("scene_name", "wm_dynamic_cart");
        params.putBoolean("has_bottom_bar", hasBottomBar);
        // Elder mode comes from the settings controller at creation time and is not refreshed
        // later.
        params.putBoolean("autoZoomInForElder",
                BaseApplication.getInstance(SettingsController.class).isElderMode());
        LMagexView mLMagexView = new LMagexView(activity);
        mLMagexView.init(params, lifecycleOwner);
        // When attach is set the view fills the shared container (-1 is MATCH_PARENT for both
        // sides); the caller receives the view either way.
        if (attach) {
            FrameLayout contentView = getSceneContainer(activity);
            contentView.addView(mLMagexView, new FrameLayout.LayoutParams(-1, -1));
        }
        return mLMagexView;
    }


    private Activity getCurrentActivity() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26807")) {

            return (Activity) ipChange.ipc$dispatch("26807", new Object[]{this});
        }
        // May return null, in which case createSceneView returns null as well.
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    private LifecycleOwner asLifecycleOwner(Activity activity) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26794")) {

            return (LifecycleOwner) ipChange.ipc$dispatch("26794",
                    new Object[]{this, activity});
        }
        // An activity that does not implement LifecycleOwner, such as a plain
        // android.app.Activity, gets null here and no view is created.
        if (activity instanceof LifecycleOwner) {
            return (LifecycleOwner) activity;
        } else {
            LogUtil2.error(TAG, "ERROR: sceneCartView is not support popup in activity 2ithn"
                    + "ot lifecycleOwner");
            return null;
        }
    }

    private FrameLayout getSceneContainer(Activity activity) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26802")) {
            return (FrameLayout) ipChange.ipc$dispatch("26802",
                    new Object[]{this, activity});
        }
        // The container is found by a fixed id, so each activity holds at most one; an existing
        // one is emptied, so a newly attached scene view replaces the previous one.
        FrameLayout contentView = activity.findViewById(R.id.layoutSceneCart);
        ViewGroup decorView = (ViewGroup) MainThreads.getContentView(activity);
        if (contentView == null) {
            contentView = new FrameLayout(activity);
            contentView.setId(R.id.layoutSceneCart);
            contentView.setFitsSystemWindows(false);
            // A new container is added full size to the view returned by
            // MainThreads.getContentView, with the fitsSystemWindows flag turned off.
            decorView.addView(contentView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            contentView.removeAllViews();
        }
        return contentView;
    }


    /**
     * Precondition: sceneCode must already have a cached scene, because the requestType writes
     * below go to the cached object rather than to the scene argument.
     */
    private void loadScene(JSONObject scene, String sceneCode) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26832")) {
            ipChange.ipc$dispatch("26832", new Object[]{this, scene, sceneCode});
            return;
        }
        if (scene == null) {
            return;
        }
        String cartTag = scene.getString("cart_tag");

        JSONArray shopList = scene.getJSONArray("shop_list");
        if (CollectionUtils2.isCollectionEmpty(shopList)) {
            return;
        }

        // Only the first shop entry drives the request; any further entries are ignored here,
        // although onSuccess later clears cart_params on all of them.
        JSONObject shopItem = shopList.getJSONObject(0);
        String shopId = shopItem.getString("shop_id");
        JSONObject cartParams = shopItem.getJSONObject("cart_params");
        if (cartParams == null) {
            return;
        }
        // The clear_cart flag is passed to requestCart as its duplicate argument and also forces
        // requestType 1 below.
        boolean duplicate = cartParams.getBooleanValue("clear_cart");
        String alscStoreId = cartParams.getString("alsc_store_id");
        List<FoodEntityV2> foodEntityV2List = new ArrayList<>();
        Gson gson = new Gson();
        JSONArray entities = cartParams.getJSONArray("operating_entities");
        // Entries that are not JSON objects are skipped; each object is converted to FoodEntityV2
        // by serialising it to a string and parsing that with Gson.
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                Object o = entities.get(i);
                if (o instanceof JSONObject) {
                    FoodEntityV2 foodEntityV2 = gson.fromJson(((JSONObject) o).toJSONString(),
                            FoodEntityV2.class);
                    foodEntityV2List.add(foodEntityV2);
                }
            }
        }

        // Defaults to whether the pindan cart manager reports a pindan for the shop; an explicit
        // is_coorder value, even false, overrides it.
        boolean isCoorder = CartServiceLocator.getPindanCartManager().hasPindan(shopId);
        if (cartParams.containsKey("is_coorder")) {
            isCoorder = cartParams.getBooleanValue("is_coorder");
        }
        boolean silent = cartParams.getBooleanValue("__silent");

        // In weex mode the business type comes from WeexUtils2 and from_business_type is ignored;
        // otherwise the shop's cart model supplies it and from_business_type overrides it.
        int fromBizType;
        if (WeexUtils2.isWeexMode()) {
            fromBizType = WeexUtils2.getBusinessType();
        } else {
            fromBizType = CartServiceLocator.getCartProvider().getCartModel(
                    shopId).getBusinessType();
            if (cartParams.containsKey("from_business_type")) {
                fromBizType = cartParams.getIntValue("from_business_type");
            }
        }

        JSONObject cartTransmit = cartParams.getJSONObject("cart_transmit");
        JSONObject extra = cartParams.getJSONObject("extra");
        // Extra is sent only when there are entities to operate on; with an empty list it becomes
        // null.
        extra = CollectionUtils2.isCollectionEmpty(foodEntityV2List) ? null : extra;
        JSONObject bizTransmit = cartParams.getJSONObject("biz_transmit");
        JSONObject cartResultDict = cartParams.getJSONObject("cart_result_dict");//未用到
        boolean autoExpand = cartParams.getBooleanValue("auto_expand_cart_view");

        JSONObject cacheScene = getCachedScene(sceneCode);
        //requestType: 1-默认加载一次购物车 2-不默认加载购物车
        if (WeexUtils2.isWeexMode()) {
            cacheScene.put("requestType", 1);
        } else {
            if (isCartCacheEnabled()) {
                CartMistDTO cartMistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(
                        shopId, cartTag);
                // Worked case: a local DTO with business type 0 and scene code "pindan",
                // fromBizType 0, isCoorder true, no entities and clear_cart false gives 2; the
                // same input with isCoorder false breaks the pindan match and gives 1.
                if (cartMistDTO == null || cartMistDTO.getBusinessType() != fromBizType
                        || !((cartMistDTO.getSceneCode().equals("pindan") && isCoorder) || (
                        !cartMistDTO.getSceneCode().equals("pindan") && !isCoorder))
                        || (entities != null && entities.size() > 0) || duplicate) {
                    cacheScene.put("requestType", 1);
                } else {
                    cacheScene.put("requestType", 2);
                }
            } else {
                cacheScene.put("requestType", 1);
            }
        }
        // Writes the updated object back under the same code.
        cacheScene(sceneCode, cacheScene);

        //请求购物车
        ServerCartClient.getInstance().requestCart(getCurrentActivity(), shopId, alscStoreId,
                cartTag, isCoorder, fromBizType, null, foodEntityV2List, extra, cartTransmit,
                bizTransmit, duplicate, null, true, false, silent, false, true,
                false, autoExpand, new CartRequestCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess() {

                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "27317")) {
                            ipChange.ipc$dispatch("27317", new Object[]{this});
                            return;
                        }
                        JSONObject cacheScene = getCachedScene(sceneCode);
                        // Every shop's cart_params is replaced by an empty object, so a later
                        // reload of this cached scene requests the cart without repeating the
                        // entity operations or clear_cart.
                        JSONArray shopList = cacheScene.getJSONArray("shop_list");
                        for (int i = 0; i < shopList.size(); i++) {
                            JSONObject shopItem = shopList.getJSONObject(i);
                            if (shopItem.containsKey("cart_params")) {
                                shopItem.put("cart_params", new JSONObject());
                            }
                        }
                        cacheScene.put("requestType", 2);
                        cacheScene(sceneCode, cacheScene);
                    }

                    @Override
                    public void onFailure() {

                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "27310")) {
                            ipChange.ipc$dispatch("27310", new Object[]{this});
                            return;
                        }
                        JSONObject cacheScene = getCachedScene(sceneCode);
                        // On failure cart_params is left intact, so a later reload repeats the
                        // same operations; requestType becomes 3.
                        cacheScene.put("requestType", 3);
                        cacheScene(sceneCode, cacheScene);
                    }
                });
    }

    private static boolean isCartCacheEnabled() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26819")) {

            return (Boolean) ipChange.ipc$dispatch("26819", new Object[0]);
        }
        // The default "1" means the cart cache is on unless the remote config returns some other
        // value.
        String config = EConfig.instance().getConfig("wm_android_shop_3", "enableCartCache", "1");
        return TextUtils.equals("1", config);
    }
}
