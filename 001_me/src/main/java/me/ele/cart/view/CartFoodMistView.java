/*
 * Shows the shop's cart as a sliding-down panel whose rows are drawn by a Magex engine. The engine
 * uses header, item and footer agents. The page structure arrives through the CartFoodMistBiz
 * listener and is cut to a name whitelist for the light or full cart; if that fails, a bundled
 * asset JSON is used instead. render() combines that structure with a CartResponse into cells.
 * Button presses inside the cells come back as data-center messages, which are routed to the add,
 * remove, clear and co-order handlers. Those handlers send requests through ServerCartManager and
 * read quantities from LocalCartManager. The host must call initializer().setShopId and onCreate
 * before render, and must forward its lifecycle calls.
 */
package me.ele.cart.view;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.MessageCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.JsonHelper;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.NumberUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.LocalCartManager;
import me.ele.cart.R;
import me.ele.cart.ServerCartManager;
import me.ele.cart.biz.CartFoodMistBiz;
import me.ele.cart.biz.model.CartResponse;
import me.ele.cart.model.LocalCart;
import me.ele.cart.operation.custom.ButtonStatusCallback;
import me.ele.cart.operation.custom.SkuClickListener;
import me.ele.cart.util.CartItemUtils;
import me.ele.cart.util.CartNavigator;
import me.ele.cart.util.CartQuantityUtils;
import me.ele.cart.util.CartRequestUtils;
import me.ele.cartv2.cart.view.widget.SlidingDownPanelLayout;
import me.ele.component.magex.std.AgentStructure;
import me.ele.component.magex.std.MagexEngine;
import me.ele.component.magex.std.MagexEngineBuilder;
import me.ele.component.magex.std.MagexPageConverter;
import me.ele.component.magex.std.agent.MistAgent;
import me.ele.component.magex.std.agent.MistFooterAgent;
import me.ele.component.magex.std.agent.MistHeaderAgent;
import me.ele.component.magex.std.model.MagexCell;
import me.ele.component.magex.std.po.MagexPagePO;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.cart.CartRequest;
import me.ele.service.cart.ServerCartCallback;
import me.ele.service.cart.model.CartItem;
import me.ele.service.cart.model.CartSelection;
import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.CartSku;
import me.ele.service.shopping.model.ServerCartFoodItem;
import me.ele.service.shopping.model.ShoppingItem;

public class CartFoodMistView extends SlidingDownPanelLayout {

    /**
     * Agent names kept for the full cart: header, item group and footer, in whatever order the
     * server lists them.
     */
    private static final HashSet<String> agentNameSet;
    /**
     * Agent names kept for the light cart: only the "_9" header and item group, so the light cart
     * shows no footer agent.
     */
    private static final HashSet<String> agentNameSetLight;

    // 购物车 骨架
    List<AgentStructure> agentStructureDataList;
    private LinearLayout cartTipLayout;
    private CartTop2LineTipView mCartTop2LineTipView;
    private FoodOperationAdapter foodOperationAdapter;
    /**
     * Shared singleton used for local quantities and type counts; render() also writes the
     * checkout switch and shop id into it.
     */
    public LocalCartManager localCartManager = LocalCartManager.getInstance();
    public ServerCartManager serverCartManager = ServerCartManager.getInstance();
    public SkuClickListener onSkuClickListener;
    private View dragView;
    private RecyclerView recyclerView;
    private LinearLayout headerContainer;
    private LinearLayout footerContainer;
    private CartTopTipViewHolder cartTopTipViewHolder;
    /**
     * Written only through Initializer.setShopId; it keys every cart request and every local-cart
     * lookup, and stays null until set.
     */
    public String shopId;
    /**
     * The data from the latest render() call, possibly null. canShow() reads it, and the id
     * lookups behind the add/remove messages search its legal items and tying foods.
     */
    private CartResponse serverCartResponse;
    /**
     * Built once in the constructor; the onStart..onDestroy and onDetach methods forward to it,
     * and render() replaces its cells.
     */
    private MagexEngine magexEngine;
    private CartFoodOperationListener cartFoodOperationListener;
    private CartHideEvent.TrackOperationListener trackOperationListener;

    private ButtonStatusCallback buttonStatusTracker;  //业务端实现按钮状态回调，进行埋点、toast提示

    /**
     * Resolved from ServiceLocator when the view is constructed; onCreate registers the listener
     * that fills agentStructureDataList.
     */
    public CartFoodMistBiz cartFoodMistBiz = ServiceLocator.get(CartFoodMistBiz.class);
    private Lifecycle lifecycle; // magex 的生命周期

    static {
        agentNameSet = new HashSet<>();
        agentNameSetLight = new HashSet<>();
        // The two sets differ in naming: the light variants carry the "_9" suffix, which render()
        // also checks when deciding whether the basket is empty.
        agentNameSet.add("cart_header");
        agentNameSet.add("cart_item_group");
        agentNameSet.add("cart_footer");
        //精简版
        agentNameSetLight.add("cart_header_9");
        agentNameSetLight.add("cart_item_group_9");
    }

    public CartFoodMistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout with this view as root; every findViewById below depends on it
        // having run first.
        inflate(context, R.layout.cart_mist_view, this);
        // 预留 200 的位置
        setPadding(0, DensityUtils.dpToPx(200.0F), 0, 0);

        cartTipLayout = findViewById(R.id.cart_tip);
        mCartTop2LineTipView = findViewById(R.id.cartTopLine);
        dragView = findViewById(R.id.cart_popup_drag_indicator);
        // The empty listener makes the drag indicator clickable, so taps on it are consumed and do
        // not fall through to views underneath.
        dragView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        headerContainer = findViewById(R.id.header_layout);
        footerContainer = findViewById(R.id.footer_layout);
        recyclerView = findViewById(R.id.mist_recycler_view);
        // Over-scroll glow is disabled, and auto-measure lets the list size itself to its content
        // inside the panel.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // The tip holder drives both tip views; show(), hide(), updateCorner() and render() all go
        // through it.
        cartTopTipViewHolder = CartTopTipViewHolder.create(getContext(), cartTipLayout, mCartTop2LineTipView);

        // While the panel slides, this listener moves the tip views; resetTipY() puts them back to
        // zero after each show or hide animation.
        setOnSlideListener(new CartTipSlideListener(cartTipLayout, mCartTop2LineTipView));

        // Registers three agent classes under the keys "mist_header", "mist" and "mist_footer";
        // the cells set in render() are drawn by these agents.
        magexEngine = MagexEngineBuilder
                .create(getContext(), null)
                .addAgent("mist_header", MistHeaderAgent.class)
                .addAgent("mist", MistAgent.class)
                .addAgent("mist_footer", MistFooterAgent.class)
                .build();

        // Default hook object with a private constructor, so only this view creates it; its
        // methods can block adds, rewrite requests or intercept deletes.
        foodOperationAdapter = new FoodOperationAdapter();

        // 埋点 & toast 回调
        buttonStatusTracker = new ButtonStatusTracker();
    }

    public CartFoodMistView(Context context) {
        // Chains to the three-argument constructor with no attributes and style 0.
        this(context, null);
    }

    public CartFoodMistView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 屏幕宽度以dp为单位发生变化也刷新一下
        magexEngine.notifyCellsChanged();
    }

    /**
     * Each call returns a fresh builder, but its setters write straight into this view's fields.
     */
    public Initializer initializer() {
        return new Initializer(this);
    }

    public void setCartFoodOperationListener(CartFoodOperationListener cartFoodOperationListener) {
        this.cartFoodOperationListener = cartFoodOperationListener;
    }

    public void setTrackOperationListener(CartHideEvent.TrackOperationListener trackOperationListener) {
        this.trackOperationListener = trackOperationListener;
    }

    /**
     * The engine must be created, given its header/footer containers and its RecyclerView, and
     * have its saved state restored before the message callbacks and the structure listener are
     * registered.
     */
    public void onCreate(@Nullable final Bundle savedInstanceState, Context context) {
        magexEngine.onCreate();
        magexEngine.attachLayouts(headerContainer, footerContainer);
        magexEngine.setRecyclerView(recyclerView);
        magexEngine.restoreState(savedInstanceState);

        // A full "item" JSONObject takes precedence and is deserialized; otherwise a String "id"
        // is looked up in the last rendered response's legal items; any other payload sends
        // nothing.
        magexEngine.getDataCenter().registerCallback("addButtonPressed", new MessageCallback() {
            @Override
            public Object onCalled(String key, Object args) {
                Log.d("mist", "addButtonPressed");
                ServerCartFoodItem item = null;
                if (args instanceof Map) {
                    Object id = ((Map) args).get("id");
                    Object purchaseItem = ((Map) args).get("item");
                    if (purchaseItem instanceof JSONObject) {
                        JSONObject json = (JSONObject) purchaseItem;
                        item = JsonHelper.getInstance().fromJson(json.toJSONString(), ServerCartFoodItem.class);
                        // The tracking flag is passed as false; success tracking happens later,
                        // inside increaseItem's own callbacks.
                        increaseItem(item, false);
                    } else if (id instanceof String) {
                        item = MistCartHelper.findLegalItem(serverCartResponse.getLegalItems(), (String) id);
                        increaseItem(item, false);
                    }
                }
                return null;
            }
        });
        // Resolves the pressed item from the payload, then decreases it by one step; a payload
        // that resolves to no item does nothing.
        magexEngine.getDataCenter().registerCallback("removeButtonPressed", new MessageCallback() {
            @Override
            public Object onCalled(String key, Object args) {
                Log.d("mist", "removeButtonPressed");
                CartItem item = null;
                if (args instanceof Map) {
                    Object id = ((Map) args).get("id");
                    Object purchaseItem = ((Map) args).get("item");
                    // 区分是否是搭售品，做不同类型的处理
                    if (purchaseItem instanceof JSONObject) {
                        JSONObject json = (JSONObject) purchaseItem;
                        // fastjson yields null when the flag is absent, which is treated as false
                        // below. A tying item becomes a booking CartFoodItem; any other item
                        // becomes a ServerCartFoodItem.
                        Boolean isTyingFood = json.getBoolean("isTyingFood");
                        if (isTyingFood == null) {
                            isTyingFood = false;
                        }
                        if (isTyingFood) {
                            item = JsonHelper.getInstance().fromJson(json.toJSONString(), me.ele.service.booking.model.CartFoodItem.class);
                        } else {
                            item = JsonHelper.getInstance().fromJson(json.toJSONString(), ServerCartFoodItem.class);
                        }
                    } else if (id instanceof String) {
                        // For a String id, legal items are searched first and tying foods second;
                        // for a Number id, the order is reversed.
                        item = findCartFoodItemByIdStr((String) id);
                    } else if (id instanceof Number) {
                        item = findCartFoodItemByIdNumber((Number) id);
                    }
                    if (item != null) {
                        decreaseReservation(item);
                    }
                }
                return null;
            }
        });
        // Only opens the confirmation dialog; the actual clear happens in its positive button.
        magexEngine.getDataCenter().registerCallback("emptyButtonPressed", new MessageCallback() {
            @Override
            public Object onCalled(String key, Object args) {
                Log.d("mist", "emptyButtonPressed");
                clearCart();
                return null;
            }
        });
        // Tracks the click, hides the panel and opens the co-order page for shopId.
        magexEngine.getDataCenter().registerCallback("showCoOrderPressed", new MessageCallback() {
            @Override
            public Object onCalled(String key, Object args) {
                Log.d("mist", "showCoOrderPressed");
                jumpToPindan();
                return null;
            }
        });

        // 数据中转
        cartFoodMistBiz.registerCallback(new CartFoodMistBiz.ResultListener() {
            @Override
            public void onSuccess(List<AgentStructure> agentStructureList) {
                // Stores the structure and then filters it in place. render() uses whatever list
                // is current, so a render before this arrives builds cells from the previous or
                // null list.
                agentStructureDataList = agentStructureList;
                filterComponents(); // 剔除掉不必要的数据
            }

            @Override
            public void onFail() {
                // On failure, the bundled asset structure is loaded instead; unlike the success
                // path, it is not passed through filterComponents.
                useLocalPagePO();
            }
        });

    }

    // 过滤掉不需要的 cell 数据
    final void filterComponents() {
        // A null or empty list is left as it is.
        if (ListUtils.isEmpty(agentStructureDataList)) {
            return;
        }
        // The light-mode flag decides which whitelist is applied, so the filter and the asset
        // choice in getLocalMagexPagePO follow the same switch.
        if (LocalCartView.showLightCartView()) {
            agentStructureDataList = filterAgentStructureData(agentStructureDataList, agentNameSetLight);
        } else {
            agentStructureDataList = filterAgentStructureData(agentStructureDataList, agentNameSet);
        }
    }

    /**
     * Returns a new list in the original order that keeps only non-null entries whose agentName is
     * in the set; for example, [cart_header, null, cart_banner, cart_footer] with the full set
     * becomes [cart_header, cart_footer].
     */
    private ArrayList<AgentStructure> filterAgentStructureData(List<AgentStructure> agentStructureList, HashSet<String> agentNameSet) {
        ArrayList<AgentStructure> newStructureList = new ArrayList<>();
        for (AgentStructure agentStructureData : agentStructureList) {
            if (agentStructureData == null) {
                continue;
            }
            String agentName = agentStructureData.agentName;
            if (agentNameSet.contains(agentName)) {
                newStructureList.add(agentStructureData);
            }
        }
        return newStructureList;
    }

    // 购物车中移除购物车中的数据，其中 JSON 反序列化为 ServerCartFoodItem，需要找回原数据
    private CartItem findCartFoodItemByIdStr(String foodIdOrSkuId) {
        // Tries legal items by string id first. The fallback converts the id with Long.valueOf,
        // which throws NumberFormatException for a non-numeric id, so only numeric ids can reach
        // the tying-food search.
        CartItem item = MistCartHelper.findLegalItem(serverCartResponse.getLegalItems(), foodIdOrSkuId);
        if (item == null) {
            item = MistCartHelper.findTyingFood(serverCartResponse.getTyingFoods(), Long.valueOf(foodIdOrSkuId));
        }
        return item;
    }

    private CartItem findCartFoodItemByIdNumber(Number id) {
        // A numeric id is tried against tying foods as a long first; for example, Integer 12 is
        // searched as 12L and then as "12" among legal items.
        CartItem rawFoodItem = MistCartHelper.findTyingFood(serverCartResponse.getTyingFoods(), id.longValue());
        if (rawFoodItem == null) {
            rawFoodItem = MistCartHelper.findLegalItem(serverCartResponse.getLegalItems(), String.valueOf(id));
        }
        return rawFoodItem;
    }

    // 使用本地的 PO
    final void useLocalPagePO() {
        // Converts the asset page into agent structures and replaces agentStructureDataList, so
        // the next render() builds cells from the asset layout.
        agentStructureDataList = MagexPageConverter.toAgentStructures(getLocalMagexPagePO());
        MistCartHelper.logMessage("使用 本地搭建产物", null);
    }

    private MagexPagePO getLocalMagexPagePO() {
        // readLine strips line terminators, so the asset's lines are joined without newlines
        // before being parsed as one JSON document.
        StringBuffer stringBuilder = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            String path;
            // The light cart reads the v2 asset and the full cart reads the other one, matching
            // the whitelist choice in filterComponents.
            if (LocalCartView.showLightCartView()) {
                path = "tsfm_cart_result_v2.json";
            } else {
                path = "tsfm_cart_result.json";
            }
            bufferedReader = new BufferedReader(new InputStreamReader(getResources().getAssets().open(path)));
            String temp;
            while ((temp = bufferedReader.readLine()) != null) {
                stringBuilder.append(temp);
            }
        } catch (IOException e) {
        } finally {
            if (bufferedReader != null) {
                try {
                    // Closing is done in finally so the asset stream is released whether or not
                    // reading succeeded; a close failure is ignored.
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return JSON.parseObject(stringBuilder.toString(), MagexPagePO.class);
    }

    // 去拼单页，点击区入参含有数据埋点
    private void jumpToPindan() {
        // Sends the click to UT tracking with fixed spm c/d values before any navigation happens.
        UTTrackerUtil.trackClick("click_pindan", new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "click_pindan";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        // The panel is hidden before the navigation call, so it is already closing when the
        // co-order page opens.
        hide(true);
        CartNavigator.openPindan(getContext(), shopId);
        Map<String, Object> args = new ArrayMap<>();
        args.put("restaurant_id", shopId);
        args.put("source", 1);
        // Records a second tracking event carrying the shop id and a source value.
        TrackUtils.track(CartFoodMistView.this, 164, args);
    }

    private void clearCart() {
        // The tracking event fires when the dialog opens, before the user picks either button.
        TrackUtils.track(this, 684, "restaurant_id", shopId);
        // The dialog builder needs the hosting Activity, which is resolved from this view's
        // context chain.
        Activity activity = ActivityUtils.getActivity(this);
        new StableAlertDialogBuilder(activity)
                .setMessage("清空购物车？")
                .setNegativeText("取消")
                .setPositiveText("清空")
                .setCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Cancel only informs the listener, if one is set; the cart is untouched.
                        if (CartFoodMistView.this.cartFoodOperationListener != null) {
                            CartFoodMistView.this.cartFoodOperationListener.onClearCancel();
                        }
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The panel hides immediately, before the server answers. Only a
                        // successful clear notifies the listener; a failed clear produces no
                        // callback here.
                        CartFoodMistView.this.hide(true);
                        serverCartManager.clearCart(shopId, new ServerCartCallback() {
                            @Override
                            public void onSuccess() {
                                if (CartFoodMistView.this.cartFoodOperationListener != null) {
                                    CartFoodMistView.this.cartFoodOperationListener.onClearSuccess();
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Lifecycle forwarding; the host must call these in Activity/Fragment order so the engine's
     * own lifecycle stays consistent.
     */
    public void onStart() {
        magexEngine.onStart();
    }

    public void onResume() {
        magexEngine.onResume();
    }

    public void onPause() {
        magexEngine.onPause();
    }

    public void onStop() {
        magexEngine.onStop();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Engine state saved here is what restoreState reads back in onCreate.
        magexEngine.saveState(outState);
    }

    public void onDestroy() {
        magexEngine.onDestroy();
    }

    public void onDetach() {
        // Resets the engine rather than destroying it; onDestroy is a separate call.
        magexEngine.reset();
    }

    public boolean isDragShowing() {
        // isShown also requires every ancestor to be visible, so this is false while the whole
        // panel is hidden.
        return dragView != null && dragView.isShown();
    }

    /**
     * Once a response has been rendered, its total quantity decides; before that, or after
     * render(null), the local cart count for shopId decides. For example, a response with total 0
     * returns false even if the local cart still holds items.
     */
    public boolean canShow() {
        if (serverCartResponse != null) {
            return serverCartResponse.getTotalQuantity() > 0;
        } else {
            // 本地存储
            return localCartManager.getCartQuantity(shopId) > 0;
        }
    }


    @Override
    public void show(boolean withAnimation) {
        // The tip holder is told after the panel starts showing, so the tip follows the panel's
        // visibility.
        super.show(withAnimation);
        cartTopTipViewHolder.onShow();
    }


    @Override
    public void updateBg() {
        super.updateBg();
        updateCorner();
    }

    public void updateCorner() {
        // Corner styling needs both the global corner switch and a tip that is actually showing.
        // The corner background uses no top padding, while the plain one gets 12dp of top padding.
        boolean isCorner = CartTopTipViewHolder.isCornerEnabled() && cartTopTipViewHolder.isTipShowing();
        if (isCorner) {
            dragView.setBackgroundResource(R.drawable.cart_popup_drag_bar_card_corner_bg);
            dragView.setPadding(0, 0, 0, 0);
        } else {
            dragView.setBackgroundResource(R.drawable.cart_popup_drag_bar_card_bg);
            dragView.setPadding(0, DensityUtils.dpToPx(12.0F), 0, 0);
        }
    }

    @Override
    public void hide(boolean withAnimation) {
        // Mirrors show(): the panel hides first, then the tip holder is told.
        super.hide(withAnimation);
        cartTopTipViewHolder.onHide();
    }

    /**
     * Stores the response even when it is null, which switches canShow() back to the local cart. A
     * non-null response rebinds the tip, pushes the checkout switch and shop id into the local
     * manager, then rebuilds all cells.
     */
    public void render(CartResponse data) {
        this.serverCartResponse = data;
        if (cartTopTipViewHolder != null && data != null) {
            cartTopTipViewHolder.bind(data.getShopId(), data.getShopPromotion(), data.getCartPromotionTip(), true);
        }
        if (data != null) {
            // 通知本地购物车 ultron 切换开关
            localCartManager.setUltronCheckoutSwitch(data.getUltronCheckoutSwitch());
            localCartManager.setShopId(data.getShopId());
            HashMap<String, String> logParams = new HashMap<String, String>();
            // The helper fills logParams while it builds the cells, and those params are handed to
            // the engine before the cells are set.
            ArrayList<MagexCell> cells = MistCartHelper.buildAgentCells(data, logParams, agentStructureDataList);
            magexEngine.setParams(logParams);
            magexEngine.setCells((List) cells);
            magexEngine.notifyCellsChanged();
            // Both the full and the light item-group cell are checked, so the panel hides only
            // when neither layout has any item rows.
            if (isEmpty(magexEngine.getCell("cart_item_group")) && isEmpty(magexEngine.getCell("cart_item_group_9"))) {
                hide(true);
                MistCartHelper.logMessage("Mist 篮子为空", null);
            }
            // Cell tracking runs even when the panel was just hidden for being empty.
            MistCartHelper.trackCells(cells, data);
        }
    }

    private boolean isEmpty(MagexCell cell) {
        // A missing cell, a null item list and an empty item list all count as empty.
        return cell == null || cell.items == null || cell.items.isEmpty();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onHideAnimationEnd() {
        // After either animation, the tip translation added by the slide listener is cleared and
        // layout is requested so positions settle.
        super.onHideAnimationEnd();
        resetTipY();
        requestLayout();
    }

    @Override
    public void onShowAnimationEnd() {
        super.onShowAnimationEnd();
        resetTipY();
        requestLayout();
    }

    // 复位 tip 的位移
    public void resetTipY() {
        if (mCartTop2LineTipView != null) {
            mCartTop2LineTipView.setTranslationY(0f);
        }
        if (cartTipLayout != null) {
            cartTipLayout.setTranslationY(0f);
        }
    }

    public int getTipHeight() {
        // Reports 0 unless the tip is VISIBLE, so an INVISIBLE tip does not reserve height.
        return cartTipLayout.getVisibility() == View.VISIBLE ? cartTipLayout.getHeight() : 0;
    }

    public void disableAddOnAction() {
        // Each tip-holder call is skipped when the holder is null.
        if (cartTopTipViewHolder != null) {
            cartTopTipViewHolder.setAddEnabled(false);
        }
    }

    public void setCartTopTipVisibility(final int visibility) {
        if (cartTopTipViewHolder != null) {
            cartTopTipViewHolder.setTipVisibility(visibility);
        }
    }

    public void setStylePopupListener(LocalCartView.StylePopupListener listener) {
        cartTopTipViewHolder.setStylePopupListener(listener);
    }

    private int getReservedQuantity(CartSelection cartSelection) {
        // The quantity of this selection in shopId's cart, as computed by CartQuantityUtils;
        // decreaseReservation stops when it is 0 or less.
        return CartQuantityUtils.getQuantity(cartSelection, shopId);
    }

    /**
     * Chooses one of three add paths. Package-SKU items go to addSetMeal. Items with a sub
     * super-food list are sent as a combo with quantity 1. Other items use their first spec food,
     * which the adapter may block.
     */
    private void increaseItem(ServerCartFoodItem serverCartFoodItem, boolean shouldTrack) {
        int quantity = getReservedQuantity(serverCartFoodItem);
        List<CartSelection> cartSelectionList = serverCartFoodItem.getSubSuperFoodList();
        if (serverCartFoodItem.hasPackageSku()) {
            addSetMeal(serverCartFoodItem, quantity);
        } else if (ListUtils.isNotEmpty(cartSelectionList)) {
            CartRequest cartRequest = generateRequestCombo(serverCartFoodItem, 1);
            serverCartManager.addCombo(shopId, cartRequest, new ServerCartCallback() {
                @Override
                public void onSuccess() {
                }
            }, null);
        } else {
            // Assumes at least one spec food; only the first one is added, regardless of how many
            // specs exist.
            CartItem cartItem = (CartItem) serverCartFoodItem.getSpecFoodList().get(0);
            if (foodOperationAdapter != null && foodOperationAdapter.shouldBlockIncrease(cartItem)) {
                return;
            }
            // The amount added is computed by CartItemUtils from the current cart, the SKU, the
            // minimum purchase quantity, attributes and ingredients, so a first add can be more
            // than 1.
            ShoppingItem shoppingItem = generateRequestItem(cartItem, CartItemUtils.getIncreaseQuantity(shopId, cartItem.getSkuId(), cartItem.getMinPurchaseQty(), cartItem.getAttrs(), cartItem.getIngredients()));
            serverCartManager.addItem(shopId, shoppingItem, new ServerCartCallback() {
                @Override
                public void onSuccess() {
                    // Success goes through the adapter hook, which by default records an add for
                    // tracking.
                    notifyIncreaseFood(serverCartFoodItem, cartItem);
                }

            }, new ServerCartCallback());
        }
    }

    /**
     * Sends one step-1 item whose package sub-foods form a nested list: one inner list per package
     * group, each entry carrying group id, specs and quantity. Empty groups are skipped, and a
     * null or empty package list sends nothing.
     */
    public void addSetMeal(ServerCartFoodItem foodItem, int quantity) {
        if (ListUtils.isNotEmpty(foodItem.mPackageSkuList)) {
            ShoppingItem cartItem = ShoppingItem.newItem(NumberUtils.toLong(foodItem.getId()), foodItem.getSkuId()).setStep(1).setFoodType(foodItem.getFoodType());
            List<List<ShoppingItem>> cartItemList = new ArrayList<>();
            //遍历每一个套餐中商品
            for (List<CartSku> packageItems : foodItem.mPackageSkuList) {
                if (ListUtils.isEmpty(packageItems)) {
                    continue;
                }

                List<ShoppingItem> packageCartItems = new ArrayList<>();
                //遍历每一个规格商品
                for (CartSku packageItem : packageItems) {
                    // The SKU id is converted to a String to match ShoppingItem.newItem's argument
                    // type.
                    packageCartItems.add(ShoppingItem.newItem(packageItem.getId(), String.valueOf(packageItem.getSkuId()))
                            .setPackageGroupId(packageItem.getSkuGroupId())
                            .setSpecs(packageItem.getSpecList())
                            .setQuantity(packageItem.getQuantity()));
                }
                cartItemList.add(packageCartItems);
            }
            cartItem.setPackageSubFoods(cartItemList);
            cartItem.setSpecs(foodItem.getSpecs());
            // Tracking happens only on success; the failure callback is an empty
            // ServerCartCallback.
            serverCartManager.addItem(shopId, cartItem, new ServerCartCallback() {
                @Override
                public void onSuccess() {
                    trackAdd(foodItem);
                }
            }, new ServerCartCallback());
        }
    }

    /**
     * Builds exactly the same package request as addSetMeal, but with step -1. It is sent through
     * addItem as well and tracks nothing on success.
     */
    public void removeSetMeal(ServerCartFoodItem foodItem, int quantity) {
        if (ListUtils.isNotEmpty(foodItem.mPackageSkuList)) {
            ShoppingItem cartItem = ShoppingItem.newItem(NumberUtils.toLong(foodItem.getId()), foodItem.getSkuId()).setStep(-1).setFoodType(foodItem.getFoodType());
            List<List<ShoppingItem>> cartItemList = new ArrayList<>();
            //遍历每一个套餐中商品
            for (List<CartSku> packageItems : foodItem.mPackageSkuList) {
                if (ListUtils.isEmpty(packageItems)) {
                    continue;
                }

                List<ShoppingItem> packageCartItems = new ArrayList<>();
                //遍历每一个规格商品
                for (CartSku packageItem : packageItems) {
                    packageCartItems.add(ShoppingItem.newItem(packageItem.getId(), String.valueOf(packageItem.getSkuId()))
                            .setPackageGroupId(packageItem.getSkuGroupId())
                            .setSpecs(packageItem.getSpecList())
                            .setQuantity(packageItem.getQuantity()));
                }
                cartItemList.add(packageCartItems);
            }
            cartItem.setPackageSubFoods(cartItemList);
            cartItem.setSpecs(foodItem.getSpecs());
            serverCartManager.addItem(shopId, cartItem, new ServerCartCallback() {
                @Override
                public void onSuccess() {
                }
            }, new ServerCartCallback());
        }
    }

    /**
     * Nothing is sent when the cart holds none of the item.
     */
    private void decreaseReservation(CartItem data) {
        int quantity = getReservedQuantity(data);
        if (quantity <= 0) {
            return;
        }
        // 反向减回调 与 限时抢购商品禁止减到0 逻辑
        if (foodOperationAdapter != null && !containMultiTypeInCart(data) && foodOperationAdapter.confirmFlashSellDelete(data, wrapSpecificSpecFood(data))) {
            return;
        }
        // Dispatch order matters: package-SKU items go first, then combos (non-empty sub list),
        // then plain foods.
        if (data instanceof ServerCartFoodItem && ((ServerCartFoodItem) data).hasPackageSku()) {
            removeSetMeal((ServerCartFoodItem) data, quantity);
        } else if (ListUtils.isNotEmpty(data.getSubSuperFoodList())) {
            decreaseCombo(quantity, data);
        } else {
            decreaseFood(quantity, data);
        }
    }

    // 只有出现多次才算有多种类型
    public boolean containMultiTypeInCart(CartSelection selection) {
        // Counts variants only for multi-spec selections; single-spec selections always report 0
        // and therefore false. For example, two spec SKUs with one local entry each give 2, which
        // is more than 1, so the result is true.
        boolean containMultiType;
        int typeCountInCart = 0;
        if (selection.isMultiSpecs()) {
            if (ListUtils.isNotEmpty(selection.getSubSuperFoodList())) {
                typeCountInCart = getTypeCountOfCombo(selection);
            } else {
                typeCountInCart = getTypeCountOfFood(selection);
            }
        }
        containMultiType = typeCountInCart > 1;
        return containMultiType;
    }

    // 对于套餐，是根据 itemId 对比
    private int getTypeCountOfCombo(CartSelection selection) {
        // Combos are counted as the number of local combo entries that share this itemId.
        return ListUtils.sizeOf(localCartManager.getLocalCart(shopId).getLocalCartCombo(selection.getItemId()));
    }

    private int getTypeCountOfFood(CartSelection selection) {
        // Foods are counted by summing the local entries for each of the selection's spec SKUs.
        int typeCountInCart = 0;
        LocalCart localCart = localCartManager.getLocalCart(shopId);
        for (CartItem specFood : selection.getSpecFoodList()) {
            typeCountInCart += ListUtils.sizeOf(localCart.getLocalCartFood(specFood.getSkuId()));
        }
        return typeCountInCart;
    }

    /**
     * Resolves which concrete spec is in the cart; if none is, nothing is sent. The amount removed
     * comes from CartItemUtils for the current quantity.
     */
    public void decreaseFood(int quantity, CartItem data) {
        CartItem cartItem = wrapSpecificSpecFood(data);
        if (cartItem == null) {
            return;
        }
        int value = CartItemUtils.getDecreaseQuantity(cartItem, quantity);
        decreaseFood(data, cartItem, value, quantity);
        // Status 0 is reported as soon as the request is sent, not when the server confirms it.
        trackMinusButtonStatus(0);
    }

    public void trackMinusButtonStatus(@ButtonStatusCallback.Status int status) {
        if (buttonStatusTracker != null) {
            buttonStatusTracker.trackMinusButtonStatus(status);
        }
    }

    /**
     * The multi-spec wrapper makes the request describe the combo as stored locally; it is then
     * reduced by one.
     */
    public void decreaseCombo(int originQuantity, CartSelection data) {
        LocalCart localCart = localCartManager.getLocalCart(shopId);
        List<ServerCartFoodItem> uniqueComboList = localCart.getCombos(data.getItemId());
        CartSelection temp = wrapSpecificCombo(data);
        decreaseComboAfterWrap(temp, originQuantity);
        trackMinusButtonStatus(0);
    }

    /**
     * data is the resolved spec that is sent to the server, while cartFoodItem is the original
     * item used for tracking; a null spec sends nothing.
     */
    public void decreaseFood(final CartItem cartFoodItem, final CartItem data, int value, final int originQuantity) {
        if (data == null) {
            return;
        }
        // The amount is negated for the request; for example, a value of 1 becomes a quantity of
        // -1.
        ShoppingItem shoppingItem = generateRequestItem(data, -value);
        serverCartManager.reduceItem(shopId, shoppingItem, new ServerCartCallback() {
            @Override
            public void onSuccess() {
                trackMinus(cartFoodItem);
            }
        }, new ServerCartCallback() {
        });
    }

    public void decreaseComboAfterWrap(CartSelection data, int originQuantity) {
        // A null selection sends nothing; otherwise exactly one unit of the combo is removed.
        if (data == null) {
            return;
        }
        // 使用减一算法
        CartRequest cartRequest = generateRequestCombo(data, -1);
        serverCartManager.reduceCombo(shopId, cartRequest, new ServerCartCallback() {
            @Override
            public void onSuccess() {
            }
        }, new ServerCartCallback());
    }

    /**
     * Single-spec selections are returned unchanged. Multi-spec ones get a view that delegates to
     * data, except that the sub-food list is rebuilt from the first local combo with this itemId,
     * and ingredients and spec foods are null.
     */
    private CartSelection wrapSpecificCombo(final CartSelection data) {
        CartSelection temp = data;
        if (data.isMultiSpecs()) {
            temp = new CartSelection() {
                @Override
                public String getItemId() {
                    return data.getItemId();
                }

                @Override
                public boolean isSoldOut() {
                    return data.isSoldOut();
                }

                @Override
                public boolean isEmptySpecs() {
                    return data.isEmptySpecs();
                }

                @Override
                public boolean isMultiSpecs() {
                    return data.isMultiSpecs();
                }

                @Override
                public List<CartSelection> getSubSuperFoodList() {
                    // The local cart is read each time this getter runs, not when the wrapper is
                    // created; with no matching local combo, it returns null.
                    List<ServerCartFoodItem> localCombos = localCartManager.getLocalCart(shopId).getLocalCartCombo(getItemId());
                    if (ListUtils.isEmpty(localCombos)) {
                        return null;
                    }
                    return wrapLocalCartFood(localCombos.get(0).getComboSubItems());
                }

                @Override
                public String getFoodId() {
                    return data.getFoodId();
                }

                @Override
                public String getSkuId() {
                    return data.getSkuId();
                }

                @Override
                public String getName() {
                    return data.getName();
                }

                @Override
                public int getQuantity() {
                    return data.getQuantity();
                }

                @Override
                public int getMinPurchaseQty() {
                    return data.getMinPurchaseQty();
                }

                @Override
                public List<FoodSpec> getSpecs() {
                    return data.getSpecs();
                }

                @Override
                public Set<FoodAttr> getAttrs() {
                    return data.getAttrs();
                }

                @Override
                public boolean isTyingFood() {
                    return data.isTyingFood();
                }

                @Override
                public int getStock() {
                    return data.getStock();
                }

                @Override
                public List<CartItem> getIngredients() {
                    return null;
                }

                @Override
                public List<CartItem> getSpecFoodList() {
                    return null;
                }
            };
        }
        return temp;
    }

    /**
     * Adapts each local food into a CartSelection for a combo request. The item id is null, the
     * boolean flags are fixed to false, and ingredients are wrapped from the combo ingredients. A
     * null or empty input gives an empty list.
     */
    public List<CartSelection> wrapLocalCartFood(final List<ServerCartFoodItem> cartItems) {
        List<CartSelection> result = new LinkedList<>();
        if (ListUtils.isEmpty(cartItems)) {
            return result;
        }
        for (final ServerCartFoodItem cartItem : cartItems) {
            result.add(new CartSelection() {
                @Override
                public List<CartItem> getSpecFoodList() {
                    // The selection lists itself as its only spec, so code that reads spec foods
                    // gets this same object back.
                    return Arrays.asList(this);
                }

                @Override
                public String getItemId() {
                    return null;
                }

                @Override
                public String getFoodId() {
                    return cartItem.getFoodId();
                }

                @Override
                public String getSkuId() {
                    return cartItem.getSkuId();
                }

                @Override
                public String getName() {
                    return cartItem.getName();
                }

                @Override
                public int getQuantity() {
                    return cartItem.getQuantity();
                }

                @Override
                public int getMinPurchaseQty() {
                    return cartItem.getMinPurchaseQty();
                }

                @Override
                public List<FoodSpec> getSpecs() {
                    return cartItem.getSpecs();
                }

                @Override
                public Set<FoodAttr> getAttrs() {
                    return cartItem.getAttrs();
                }

                @Override
                public boolean isTyingFood() {
                    return false;
                }

                @Override
                public int getStock() {
                    return cartItem.getStock();
                }

                @Override
                public List<CartItem> getIngredients() {
                    return wrapLocalIngredients(cartItem.getComboIngredients());
                }

                @Override
                public boolean isMultiSpecs() {
                    return false;
                }

                @Override
                public List<CartSelection> getSubSuperFoodList() {
                    return null;
                }

                @Override
                public boolean isSoldOut() {
                    return false;
                }

                @Override
                public boolean isEmptySpecs() {
                    return false;
                }
            });
        }
        return result;
    }

    // 多规格的情况，只能取到已经添加到购物车的一个
    private CartItem wrapSpecificSpecFood(final CartSelection data) {
        // For multi-spec selections, the first spec whose local quantity is positive wins, and
        // null is returned if none is in the cart. Otherwise the first spec food is returned as it
        // is.
        if (data.isMultiSpecs()) {
            List<CartItem> specFoodList = data.getSpecFoodList();
            final LocalCart localCart = localCartManager.getLocalCart(shopId);
            for (final CartItem spec : specFoodList) {
                if (localCart.quantityOf(spec.getSkuId()) > 0) {
                    return new CartItem() {
                        @Override
                        public String getFoodId() {
                            return spec.getFoodId();
                        }

                        @Override
                        public String getSkuId() {
                            return spec.getSkuId();
                        }

                        @Override
                        public String getName() {
                            return spec.getName();
                        }

                        @Override
                        public int getQuantity() {
                            return spec.getQuantity();
                        }

                        @Override
                        public int getMinPurchaseQty() {
                            return spec.getMinPurchaseQty();
                        }

                        @Override
                        public List<FoodSpec> getSpecs() {
                            return spec.getSpecs();
                        }

                        @Override
                        public Set<FoodAttr> getAttrs() {
                            // The loop returns on its first element, so attributes come from the
                            // first local entry for this SKU, falling back to the spec's own
                            // attributes.
                            List<ServerCartFoodItem> cartItems = localCart.getLocalCartFood(spec.getSkuId());
                            if (ListUtils.isNotEmpty(cartItems)) {
                                for (ServerCartFoodItem cartItem : cartItems) {
                                    return cartItem.getAttrs();
                                }
                            }
                            return spec.getAttrs();
                        }

                        @Override
                        public boolean isTyingFood() {
                            return spec.isTyingFood();
                        }

                        @Override
                        public int getStock() {
                            return spec.getStock();
                        }

                        @Override
                        public List<CartItem> getIngredients() {
                            // Ingredients likewise come only from the first local entry for the
                            // SKU; with no entry, the result is null.
                            List<ServerCartFoodItem> cartItems = localCart.getLocalCartFood(spec.getSkuId());
                            if (ListUtils.isNotEmpty(cartItems)) {
                                for (ServerCartFoodItem cartItem : cartItems) {
                                    return wrapLocalIngredients(cartItem.getComboIngredients());
                                }
                            }
                            return null;
                        }
                    };
                }
            }
            return null;
        } else {
            return data.getSpecFoodList().get(0);
        }
    }

    /**
     * Wraps combo ingredients as CartItems, skipping null entries. The food id comes from getId;
     * the name is null, and the minimum purchase and stock are 0.
     */
    public List<CartItem> wrapLocalIngredients(final List<ServerCartFoodItem> ingredients) {
        List<CartItem> result = new LinkedList<>();
        if (ListUtils.isEmpty(ingredients)) {
            return result;
        }
        for (final ServerCartFoodItem ingredient : ingredients) {
            if (ingredient == null) {
                continue;
            }
            result.add(new CartItem() {
                @Override
                public String getFoodId() {
                    return ingredient.getId();
                }

                @Override
                public String getSkuId() {
                    return ingredient.getSkuId();
                }

                @Override
                public String getName() {
                    return null;
                }

                @Override
                public int getQuantity() {
                    return ingredient.getQuantity();
                }

                @Override
                public int getMinPurchaseQty() {
                    return 0;
                }

                @Override
                public List<FoodSpec> getSpecs() {
                    return ingredient.getSpecs();
                }

                @Override
                public Set<FoodAttr> getAttrs() {
                    return ingredient.getAttrs();
                }

                @Override
                public boolean isTyingFood() {
                    return false;
                }

                @Override
                public int getStock() {
                    return 0;
                }

                @Override
                public List<CartItem> getIngredients() {
                    return null;
                }
            });
        }
        return result;
    }

    public CartRequest generateRequestCombo(CartSelection data, int quantity) {
        // Delegates entirely; the quantity is the signed step, 1 for an add and -1 for a reduce in
        // this view.
        return CartRequestUtils.buildComboRequest(data, quantity);
    }

    public ShoppingItem generateRequestItem(CartItem cartItem, int quantity) {
        // Every item request passes through the adapter hook, which by default returns it
        // unchanged.
        ShoppingItem shoppingItem = CartRequestUtils.buildItemRequest(cartItem, quantity);
        if (foodOperationAdapter != null) {
            return foodOperationAdapter.wrapRequestItem(shoppingItem);
        }
        return shoppingItem;
    }

    final void notifyIncreaseFood(ServerCartFoodItem foodItem, CartItem cartItem) {
        // Each notify method is a null-guarded call into the adapter hook.
        if (foodOperationAdapter != null) {
            foodOperationAdapter.onFoodIncreased(foodItem, cartItem);
        }
    }

    final void notifyDecreaseFood(CartItem foodItem, CartItem cartItem) {
        if (foodOperationAdapter != null) {
            foodOperationAdapter.onFoodDecreased(foodItem, cartItem);
        }
    }

    private void trackAdd(CartItem foodItem) {
        // Tracking is skipped when no listener has been set; only the shop id and food id are
        // reported.
        if (trackOperationListener != null) {
            trackOperationListener.onFoodAdd(shopId, foodItem.getFoodId());
        }
    }

    private void trackMinus(CartItem foodItem) {
        if (trackOperationListener != null) {
            trackOperationListener.onFoodMinus(shopId, foodItem.getFoodId());
        }
    }

    // 用于附加逻辑的钩子类
    public class FoodOperationAdapter {

        /**
         * The private constructor means only the enclosing view creates this adapter.
         */
        private FoodOperationAdapter() {
        }

        public ShoppingItem wrapRequestItem(ShoppingItem req) {
            // Identity by default; an override could change the request before it is sent.
            return req;
        }

        public boolean shouldBlockIncrease(CartItem cartItem) {
            // Never blocks by default; returning true makes increaseItem send nothing for plain
            // foods.
            return false;
        }

        /**
         * Only a non-tying flash-sale item at quantity 1 triggers the confirmation; in that case
         * it returns true, and the caller sends nothing until the user confirms.
         */
        public boolean confirmFlashSellDelete(CartItem item, CartItem cartItem) {
            if (!item.isTyingFood() && item.isFlashSell() && item.getQuantity() == 1) {
                new StableAlertDialogBuilder(getContext())
                        .setNegativeText("我再想想")
                        .setPositiveText("确认删除")
                        .setOnPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Confirming calls decreaseFood directly, skipping
                                // decreaseReservation's checks, so the dialog is not shown a
                                // second time. The wrapped item's quantity is passed as the
                                // current quantity.
                                decreaseFood(cartItem.getQuantity(), item);
                            }
                        })
                        .setMessage("便宜不等人，抢购商品删除后需要重新抢购哦")
                        .show();
                // The negative button has no callback, so declining leaves the cart unchanged.
                return true;
            } else {
                return false;
            }
        }

        /**
         * The default hooks forward straight to the view's tracking methods.
         */
        public void onFoodIncreased(CartItem foodItem, CartItem cartItem) {
            trackAdd(foodItem);
        }

        public void onFoodDecreased(CartItem foodItem, CartItem cartItem) {
            trackMinus(foodItem);
        }

    }

    /**
     * A fluent builder that writes into its owner view; setShopId must run before any cart request
     * or lookup that uses shopId.
     */
    public class Initializer {
        private CartFoodMistView owner;

        private Initializer(CartFoodMistView owner) {
            this.owner = owner;
        }

        public Initializer setShopId(String shopId) {
            owner.shopId = shopId;
            return this;
        }
    }

    /**
     * The minus callback does nothing. The add callback toasts the stock limit when the item is a
     * tying food and the status is 2. While item is null, no toast is shown.
     */
    public static class ButtonStatusTracker implements ButtonStatusCallback {

        public CartSelection item;

        private ButtonStatusTracker() {
        }

        //减按钮状态回调
        @Override
        public void trackMinusButtonStatus(int status) {
        }

        //加按钮状态回调
        @Override
        public void trackAddButtonStatus(int status) {
            if (item != null) {
                // The toast text embeds the item's stock as the purchase limit.
                if (item.isTyingFood() && status == 2) {
                    NaiveToast.makeText(String.format("换购商品限购%d份", item.getStock()), 1500).show();
                }
            }

        }
    }

}
