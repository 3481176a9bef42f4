/*
 * Runs a half-screen "must buy" picker page on top of the complex-page framework and keeps the
 * shopper's picks in memory until they are pushed to the cart. Cart events from the page's item
 * views reach onEvent, which updates selectedEntries, caches the picks and restyles the bottom add
 * button. Pressing that button calls syncCart, which merges every picked unit into one
 * "wm_cart"/"add" service call and may close the page when the call succeeds. A local broadcast
 * that arrives while a sync is in flight leaves a pending skuIds list, and removeSkuIds processes
 * it after that sync succeeds.
 */
package me.ele.android.wmxcart.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.wmxcart.action.MustBuyAction;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils6;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.util.BaseUtils;
import me.ele.cart.util.CartRecordsHelper;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.cartv2.event.CartItemKey;
import me.ele.cartv2.event.EventData;
import me.ele.component.complexpage.ComplexPageActivity;
import me.ele.component.complexpage.model.ComplexPageData;
import me.ele.component.mist.MistManager;
import me.ele.design.toast.AlscToast;
import me.ele.eleadapter.business.util.MainHandler2;
import me.ele.lxaas.XaasManager;
import me.ele.lxaas.callback.ServiceCallback;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.wm.utils.ShopThemeUtils;
import me.ele.wm.utils.WmMonitorUtils;

@Route
@Params(value = {":S{pageId}+", ":S{requestParams}", ":S{restaurant_id}", ":S{utParams}", ":i{selectedTab}", ":i{sticky}", ":s{cart_tag}", ":S{request}",":S{spmB}",":S{pageName}"})
@RouterAlias(value = "eleme://wm_spd_mustBuyLayer")
public class MustBuyComplexPageActivity extends ComplexPageActivity implements MustBuyAction.CartMistProvider {
    // When the runtime reports support for a method's key, each method hands its call to this
    // object and skips or replaces its own body; otherwise the body below runs.
    private static transient IpChange $ipChange;
    public static final String PAGE_TAG = "MustBuyPageActivity";

    // One picked SKU. entityList holds one copy of the operating entity per picked unit, each with
    // step 1, so quantity is kept equal to the list's length by onEvent.
    public static class CartEntry {
        @JSONField(name = "skuId")
        public String skuId;
        @JSONField(name = "quantity")
        public int quantity;
        @JSONField(name = "operatingEntity")
        public JSONObject operatingEntity;
        @JSONField(name = "entityList")
        public LinkedList<JSONObject> entityList;
    }

    // Bottom bar holding addButton. It stays hidden until onDataLoaded and is hidden again in
    // finish.
    private View footerView;
    private TextView addButton;

    private HashMap<String, CartEntry> selectedEntries;//<skuId,skuItem>
    private String restaurantId;
    private String spmB;
    private String pageName;
    private String cartTag;
    // Ids from the last delete broadcast. syncCart resets it to null before each request, so a
    // non-null value in the success callback means a broadcast arrived during that request.
    private List<String> skuIds;
    // Cart DTO saved when a successful add closes the page, returned to MustBuyAction through
    // getMistDTO; null until then.
    private CartMistDTO mistDto;

    //  getintent - > bundle -> restaurantId
    //  onevent 事件修改加号 背景


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26458")) {
            change.ipc$dispatch("26458", new Object[] { this, savedInstanceState });
            return;
        }
        // Swaps in the simple food bar stub before super.onCreate builds the page; onDestroy puts
        // the other stub back.
        MistManager.getInstance().registerAddonNode("foodBar", "me.ele.cartv2.mist.SimpleFoodBarAddonNodeStub");

        super.onCreate(savedInstanceState);
        EventBusWrapper.getDefault().register(this);
        IntentFilter it = new IntentFilter("WMCartDeleteFoodsNotification");
        LocalBroadcastManager.getInstance(this).registerReceiver(cartReceiver, it);
        selectedEntries = new HashMap<>();

        // Extras are read only when a bundle exists; otherwise restaurantId, cartTag and the
        // others stay null and the theme check and cart queries run with null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            restaurantId = getIntent().getStringExtra("restaurant_id");
            spmB = getIntent().getStringExtra("spmB");
            pageName = getIntent().getStringExtra("pageName");
            cartTag = getIntent().getStringExtra("cart_tag");
        }
        ViewGroup rootView = getRootView();
        FrameLayout container = new FrameLayout(getContext());
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.xcart_mustbuy_add, container, false);
        footerView.setVisibility(View.GONE);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the footer spans the width and sticks to
        // the bottom of a full-screen overlay container added on top of the root view.
        container.addView(footerView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        rootView.addView(container, new FrameLayout.LayoutParams(-1, -1));
        addButton = (TextView) findViewById(R.id.add);
        // The button starts in its unselected look, with only the unselected color used here; the
        // theme color matters only once something is picked.
        if (ShopThemeUtils.hasShopTheme(restaurantId)) {
            int themeColor = ShopThemeUtils.getThemeColorInt(restaurantId);
            ViewUtils6.setViewBackground(addButton, buttonBackground(false, themeColor));
        } else {
            ViewUtils6.setViewBackground(addButton, buttonBackground(false));
        }
        // After 400 ms the fragment content gets 80 dp of bottom padding so its last rows can
        // scroll clear of the overlaid footer; if the fragment view does not exist yet, nothing is
        // padded.
        MainHandler2.handler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "26162")) {
                    change.ipc$dispatch("26162", new Object[]{this});
                    return;
                }
                View fragmentView = getFragmentView();
                if (fragmentView != null) {
                    fragmentView.setPadding(0, 0, 0, ScreenUtil2.dpToPxRounded(80.0F));
                }
            }
        }, 400);

        addButton.setOnClickListener(view -> {
            IpChange clickChange = $ipChange;
            if (AndroidInstantRuntime.support(clickChange, "26424")) {
                clickChange.ipc$dispatch("26424", new Object[]{this, view});
                return;
            }
            // The cart's current event name decides the mode: anything other than
            // WMFocusMustBuyEvent, including a missing DTO, just closes the half screen with no
            // sync and no tracking.
            CartMistDTO mistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(restaurantId, cartTag);
            String eventName = mistDTO != null ? mistDTO.getEventName() : "";
            if (!"WMFocusMustBuyEvent".equals(eventName)) {
                closeHalfScreen();
                return;
            }

            // In focus mode at least one pick is required; with none, a toast asks for one and
            // nothing is sent, but the click is tracked in both cases.
            if (!selectedEntries.isEmpty()) {
                syncCart(true, null);
            } else {
                AlscToast.showText(getContext(), "至少选择一个必选品才可下单哦");
            }
            HashMap<String, Map<String, String>> props = new HashMap<>();
            BaseUtils.trackClick("mandatory-popup-confirm", "mandatory-popup-buy", "1", props);
        });
    }

    // Handles a delete broadcast. If every listed id is currently picked, those picks are dropped
    // and the remaining picks are sent with negative steps, then the page refreshes on success. If
    // the list is empty or any id is not picked, all picks are cleared and the page refreshes at
    // once; ids checked before the missing one were already removed, which the clear makes moot.
    public void removeSkuIds(List<String> skuIds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26273")) {
            change.ipc$dispatch("26273", new Object[] { this, skuIds });
            return;
        }
        // Stays false for an empty or null list, which sends control to the clear-and-refresh
        // branch.
        boolean containAll = false;
        if (CollectionUtils2.isCollectionNotEmpty(skuIds)) {
            containAll = true;
            for (String skuId : skuIds) {
                if (selectedEntries.containsKey(skuId)) {
                    selectedEntries.remove(skuId);
                } else {
                    containAll = false;
                    break;
                }
            }

            if (containAll) {
                syncCart(false, new ActionCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "26542")) {
                            change.ipc$dispatch("26542", new Object[]{this});
                            return;
                        }
                        refresh();
                    }

                    @Override
                    public void onFailure() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "26533")) {
                            change.ipc$dispatch("26533", new Object[]{this});
                        }
                    }
                });
            }
        }

        if (!containAll) {
            selectedEntries.clear();
            refresh();
        }
    }

    // Sends all picks as one cart change. add true uses positive steps, add false uses negative
    // steps, and callback may be null when add is true. With no picks nothing is sent and
    // callback.onSuccess runs straight away.
    public void syncCart(final boolean add, final ActionCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26248")) {
            change.ipc$dispatch("26248", new Object[] { this, add, callback });
            return;
        }
        // Cleared here so that only a broadcast arriving during this request is seen by the
        // success handler.
        this.skuIds = null;
        if (!selectedEntries.isEmpty()) {
            List<JSONObject> entities = new ArrayList<>();
            // identical entities are merged and sent once with their total count as step
            Map<String, Integer> counter = new HashMap<>();
            for (CartEntry e : selectedEntries.values()) {
                for (JSONObject entity : e.entityList) {
                    // Entities are compared by their JSON text, so two copies count as one only
                    // when they serialize to the same string. Example: picks A=[x,x] and B=[y]
                    // give counter {x:2, y:1}, sent as step 2 and 1 or, for add=false, -2 and -1.
                    String entityString = JSON.toJSONString(entity);
                    if (counter.containsKey(entityString)) {
                        counter.put(entityString, counter.get(entityString) + 1);
                    } else {
                        counter.put(entityString, 1);
                    }
                }
            }
            for (String string : counter.keySet()) {
                int count = counter.get(string);
                JSONObject jsonObject = JSONObject.parseObject(string);
                count = add ? count : -count;
                jsonObject.put("step", count);
                entities.add(jsonObject);
            }

            JSONObject param = new JSONObject();
            // The list is serialized and parsed back so the parameter holds a fastjson JSONArray,
            // not the Java list.
            param.put("operating_entities", JSONArray.parse(JSON.toJSONString(entities)));
            param.put("restaurant_id", restaurantId);
            param.put("can_catering", false);
            param.put("add", add);
            param.put("xaasFrom", "wmMustBuy");
            // cart_tag is included only when one came with the intent.
            if (!TextUtils.isEmpty(cartTag)) {
                param.put("cart_tag", cartTag);
            }
            XaasManager.getInstance().runService(this, "wm_cart", "add", param, new ServiceCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(JSONObject result) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "26204")) {
                        change.ipc$dispatch("26204", new Object[]{this, result});
                        return;
                    }
                    CartMistDTO mistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(restaurantId, cartTag);
                    String eventName = mistDTO != null ? mistDTO.getEventName() : "";
                    // A successful add outside focus mode closes the page, but only when no delete
                    // broadcast came in meanwhile; the DTO is kept first for getMistDTO.
                    if (add && !"WMFocusMustBuyEvent".equals(eventName)) {
                        if (skuIds == null) {
                            mistDto = mistDTO;
                            closeHalfScreen();
                        }
                    }

                    // A pending broadcast is processed after the add, so its removals apply to the
                    // cart state this sync just produced.
                    if (skuIds != null) {
                        removeSkuIds(skuIds);
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure(JSONObject result) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "26192")) {
                        change.ipc$dispatch("26192", new Object[]{this, result});
                        return;
                    }
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        } else {
            callback.onSuccess();
        }
    }


    // Receives cart step events from the page's items. A positive step appends units to the SKU's
    // entry, creating it on first use; a non-positive step removes units from an existing entry.
    // Missing or mistyped skuId or step values throw, and the exception is reported to the monitor
    // instead of reaching the event bus.
    public void onEvent(EventData event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26488")) {
            change.ipc$dispatch("26488", new Object[] { this, event });
            return;
        }
        try {
            Map<String, Object> rawEntity = event.params;
            int eventStep = event.count;
            String skuId = (String) rawEntity.get("skuId");
            int step = (Integer) rawEntity.get("step");
            CartEntry cartEntry = selectedEntries.get(skuId);
            if (step > 0) {
                // A new copy of the raw entity per event; it is stored as operatingEntity only
                // when the entry is created, and the same object is appended once per added unit.
                JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(rawEntity));
                if (cartEntry == null) {
                    cartEntry = new CartEntry();
                    cartEntry.entityList = new LinkedList<>();
                    cartEntry.skuId = skuId;
                    cartEntry.operatingEntity = jsonObject;
                    selectedEntries.put(skuId, cartEntry);
                }

                // event.count wins when it is above both the current quantity and step. Example:
                // quantity 0, step 1, count 2 gives 2 units; quantity 2, step 1, count 2 gives 1
                // unit, so quantity becomes 3.
                int loop = eventStep > cartEntry.quantity && eventStep > step ? eventStep : step;
                for (int i = 0; i < loop; i++) {
                    cartEntry.quantity++;
                    jsonObject.put("step", 1);
                    cartEntry.entityList.add(jsonObject);
                }
            } else if (cartEntry != null) {
                // When the reported count equals the quantity, the whole entry is removed.
                // Example: quantity 3, count 3, step -1 makes step -3, so three units go and the
                // entry leaves selectedEntries at zero; otherwise step -1 removes one unit.
                if (cartEntry.quantity == eventStep) {
                    step = eventStep * -1;
                }
                for (int j = step; j < 0; j++) {
                    cartEntry.quantity--;
                    cartEntry.entityList.removeLast();
                    if (cartEntry.quantity == 0) {
                        selectedEntries.remove(skuId);
                    }
                }
            }

            CartChangedEvent cartChangedEvent = new CartChangedEvent(null, restaurantId, null, null, null);
            // Every event rebuilds the full snapshot of picks as JSON, caches it under the
            // "mustBuy" tag for this restaurant and cart tag, and posts a key so listeners can
            // read the cache.
            List<JSONObject> items = new ArrayList<>();
            for (CartEntry e : selectedEntries.values()) {
                items.add(JSONObject.parseObject(JSON.toJSONString(e)));
            }
            cartChangedEvent.list = items;
            CartRecordsHelper.cacheCartItems(restaurantId, cartTag, "mustBuy", items);
            EventBusWrapper.getDefault().post(new CartItemKey(restaurantId, cartTag, "mustBuy"));

            // The button is highlighted, with the shop theme color or the default, and gets white
            // text only while something is picked; otherwise it is grey with grey text.
            if (ShopThemeUtils.hasShopTheme(restaurantId)) {
                ViewUtils6.setViewBackground(addButton, buttonBackground(!selectedEntries.isEmpty(),ShopThemeUtils.getThemeColorInt(restaurantId)));
            } else {
                ViewUtils6.setViewBackground(addButton, buttonBackground(!selectedEntries.isEmpty()));
            }
            if(!selectedEntries.isEmpty()){
                addButton.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                addButton.setTextColor(Color.parseColor("#7C889C"));
            }
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("mustBuyAdd", e);
        }
    }

    @Override
    public void onDataLoaded(ComplexPageData data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26414")) {
            change.ipc$dispatch("26414", new Object[] { this, data });
            return;
        }
        super.onDataLoaded(data);
        // The footer appears only after the page data has loaded, and the page exposure is tracked
        // at the same moment.
        footerView.setVisibility(View.VISIBLE);

        HashMap<String, String> props = new HashMap<>();
        BaseUtils.trackClick("Exposure_mandatory-popup", "member", "1", props);
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26285")) {
            change.ipc$dispatch("26285", new Object[] { this });
            return;
        }
        // The footer is hidden before the close so it does not stay visible during the exit
        // animation; the fade-out replaces the default transition unless the default controller is
        // in use.
        footerView.setVisibility(View.GONE);
        super.finish();
        if (isDefaultController()) return;
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26476")) {
            change.ipc$dispatch("26476", new Object[] { this });
            return;
        }
        super.onDestroy();
        EventBusWrapper.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartReceiver);
        // Puts back the regular food bar stub that onCreate replaced, after both listeners are
        // unregistered.
        MistManager.getInstance().registerAddonNode("foodBar", "me.ele.cartv2.mist.FoodBarAddonNodeStub");

    }

    // Returns the theme-colored drawable when action is true and a fixed light drawable otherwise;
    // both are built on every call.
    private Drawable buttonBackground(boolean action, int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26305")) {
            return (Drawable) change.ipc$dispatch("26305", new Object[] { this, action, color });
        }
        GradientDrawable unlock = gradientBackground(ColorUtils2.parseColor("F3F6F8"));
        GradientDrawable highlight = gradientBackground(color);
        return action ? highlight : unlock;
    }

    private Drawable buttonBackground(boolean action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26319")) {
            return (Drawable) change.ipc$dispatch("26319", new Object[] { this, action });
        }
        // Falls back to a fixed default highlight color when the shop has no theme.
        return buttonBackground(action, ColorUtils2.parseColor("FF6200"));
    }

    private static GradientDrawable gradientBackground(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26376")) {
            return (GradientDrawable) change.ipc$dispatch("26376", new Object[] { color });
        }
        // Fill color with 6 dp rounded corners, the shared shape for both button states.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(ScreenUtil2.dpToPx(6.0F));
        return drawable;
    }


    // Records the skuIds of a delete notification without acting on it; a sync's success callback
    // later hands the list to removeSkuIds. A missing extra yields an empty list, which makes
    // removeSkuIds clear all picks.
    private final BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26509")) {
                change.ipc$dispatch("26509", new Object[] { this, context, intent });
                return;
            }
            if ("WMCartDeleteFoodsNotification".equals(intent.getAction())) {
                LogUtil2.info(PAGE_TAG, "onReceive: ");
                if (intent.getExtras() != null && intent.getStringExtra("skuIds") != null) {
                    String skuIdString = intent.getStringExtra("skuIds");
                    skuIds = JSON.parseArray(skuIdString, String.class);
                } else {
                    skuIds = new ArrayList<>();
                }
            }
        }
    };

    // Result hook for syncCart, called from the cart service's success or failure path or at once
    // when there is nothing to send.
    public interface ActionCallback {
        void onSuccess();

        void onFailure();
    }


    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26396")) {
            return (String) change.ipc$dispatch("26396", new Object[] { this });
        }
        // A fixed default spm B value is used when the intent gave none or an empty one.
        if(TextUtils.isEmpty(spmB)){
            return "25976102";
        }
        return spmB;
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26357")) {
            return (String) change.ipc$dispatch("26357", new Object[] { this });
        }
        // Falls back to "Page_mustbuy" when no page name was passed.
        if(TextUtils.isEmpty(pageName)){
            return "Page_mustbuy";
        }
        return pageName;
    }

    @Override
    public CartMistDTO getMistDTO() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26334")) {
            return (CartMistDTO) change.ipc$dispatch("26334", new Object[] { this });
        }
        return mistDto;
    }

    @Override
    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26347")) {
            return (Context) change.ipc$dispatch("26347", new Object[] { this });
        }
        // The activity serves as its own context for inflation, toasts and the cart service.
        return this;
    }
}
