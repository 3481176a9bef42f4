/*
 * Hosts a shopping-cart panel that slides down over the page. It drives three MagexEngine
 * instances, one each for a promotion banner strip, the cart bar and the scrolling cart body, from
 * one CartMistDTO. render splits the DTO's parsed blocks among the three engines. show and hide
 * re-feed the body or the banner with the corner and add-on flags that match the panel state. The
 * host must call onCreate before the lifecycle methods, onConfigurationChanged or render, because
 * the engines and their callbacks are created there. Engine callbacks route taps to LocalCartView,
 * CartFloatView or a clear-cart dialog.
 */
package me.ele.cartv2.cart.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentRegistry2;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AccessibilityUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cart.CartManager;
import me.ele.cart.ServerCartManager;
import me.ele.cart.CartServiceLocator;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cartv2.cart.view.event.CartHeightChangedEvent;
import me.ele.cartv2.cart.view.utils.CartAccessbilityController;
import me.ele.cartv2.cart.view.utils.DataFilter;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.cartv2.cart.view.widget.SlidingDownPanelLayout;
import me.ele.component.complexpage.magex.MagexPageSection;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.agent.ScrollableMistPageAgent;
import me.ele.component.magex.agent.StickyMistPageAgent;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.design.dialog.DesignDialog;
import me.ele.service.cart.CartCallbackImpl;
import me.ele.wm.utils.WmMonitorUtils;
import me.ele.wm.utils.ShopThemeUtils;

/**
 * Sliding panel whose banner and cart bar stay outside the body list, so they can stay on screen
 * while the body is collapsed.
 */
public class CartFoodMistView extends SlidingDownPanelLayout {

    private static final String TAG = "CartFoodMistView";
    private final LinearLayout mBannerContainer;
    private final LinearLayout mCartContainer;
    private final View dragView;
    private final FrameLayout mBodyTopContainer;
    private final LinearLayout mBodyHeaderContainer;
    private final LinearLayout mBodyFooterContainer;
    private final RecyclerView mBodyRecyclerView;
    /**
     * Shop id used for theming, cart reloads and broadcasts; it is set through Initializer.shopId
     * and stays null until then.
     */
    protected String shopId;
    protected ServerCartManager serverCartManager;
    protected CartManager localCartManager;
    private MagexEngine mBannerMagexEngine;
    private MagexEngine mCartMagexEngine;
    private MagexEngine mBodyMagexEngine;
    /**
     * Last DTO passed to render; the show, hide and banner refreshes re-parse its page, and
     * canShow reads its count.
     */
    private CartMistDTO mCartMistDTO;
    /**
     * True between show and hide; updateBanner reads it through isShow to decide whether to
     * restore the original banner style.
     */
    private boolean mIsShow = false;
    /**
     * Set from outside; while true, onHideAnimationEnd leaves the banner hidden after the panel
     * collapses.
     */
    private boolean mShowAddOn = false;
    /**
     * enableAddOn value captured from the promotion hint in render, and forced false there when
     * the DTO lists no add-on items. It is written back on every later refresh and in
     * resetOriginFlag.
     */
    private boolean mOriEnableAddOn;
    /**
     * enableExtra and viewStyle of the promotion hint as they were at render, restored by
     * updateBanner while hidden and by resetOriginFlag.
     */
    private Object mOriEnableExtra;
    private Object mOriViewStyle;
    /**
     * True while the panel is shown; copied into cartPromotionTip.showCorner whenever the banner
     * or body is rebuilt.
     */
    private boolean mShowCorner;
    private CartAccessbilityController mCartAccessbilityController;

    /**
     * Tab tag passed to loadCartWithTab after the cart is cleared; it is set through setCartTag.
     */
    protected String cartTag;

    public CartFoodMistView(Context context) {
        this(context, null);
    }

    public CartFoodMistView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartFoodMistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.cart_food_mist_view_layout_v2, this);

        // Both cart managers come from the service locator at construction, so they are ready
        // before any callback can run.
        localCartManager = CartServiceLocator.getCartProvider();
        serverCartManager = CartServiceLocator.getServerCartManager();

        // The top padding is the gap left above the panel. With TalkBack off it is 20% of the
        // screen height, so a 2000px screen leaves 400px. With TalkBack on the factor is 0.f,
        // which gives no gap.
        if (AccessibilityUtils2.isTalkBackEnabled()) {
            setPadding(getPaddingLeft(), (int) (ScreenUtil2.getScreenHeight() * 0.f), getPaddingRight(), getPaddingBottom());
        } else {
            setPadding(getPaddingLeft(), (int) (ScreenUtil2.getScreenHeight() * 0.2f), getPaddingRight(), getPaddingBottom());
        }

        dragView = findViewById(R.id.cart_mist_drag_view);
        // The drag view is made focusable and tappable so that a tap on it, TalkBack focus
        // included, collapses the panel.
        setAccess(dragView, true);

        mBodyHeaderContainer = (LinearLayout) findViewById(R.id.cart_mist_header_view);
        mBodyRecyclerView = (RecyclerView) findViewById(R.id.cart_food_mist_container);
        mBodyTopContainer = (FrameLayout) findViewById(R.id.cart_food_mist_top_container);
        mBodyFooterContainer = (LinearLayout) findViewById(R.id.cart_mist_footer_view);

        // Over-scroll glow is turned off, and the minimum height is 80% of the screen, for example
        // 1600px on a 2000px screen, so a short list still fills the panel.
        mBodyRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setAutoMeasureEnabled(true);
        mBodyRecyclerView.setMinimumHeight((int) (ScreenUtil2.getScreenHeight() * 0.8f));
        mBodyRecyclerView.setLayoutManager(linearLayoutManager);

        mBannerContainer = (LinearLayout) findViewById(R.id.banner);
        mCartContainer = (LinearLayout) findViewById(R.id.cart_mist_footer_view_new);
    }

    /**
     * When enabled, makes the view focusable and gives it a click listener that hides the panel
     * with animation. When disabled, it clears focusability, the description and the listener.
     */
    private void setAccess(View view, boolean isEnable) {
        view.setFocusable(isEnable);
        view.setFocusableInTouchMode(isEnable);
        view.setContentDescription(isEnable ? "" : null);
        view.setOnClickListener(isEnable ? v -> {
            MistHelper.LogD(TAG, "dragView onClick");
            hide(true);
        } : null);
    }

    /**
     * Every agent is refreshed so cells re-lay out for the new configuration. The body engine is
     * dereferenced without a check, so this relies on onCreate having run.
     */
    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mBodyMagexEngine.refreshAgents();
        if (mCartMagexEngine != null) {
            mCartMagexEngine.refreshAgents();
        }
        if (mBannerMagexEngine != null) {
            mBannerMagexEngine.refreshAgents();
        }
    }

    /**
     * Entry point for the fluent Initializer, which currently only sets shopId.
     */
    public Initializer initializer() {
        return new Initializer(this);
    }

    /**
     * Builds the three engines, sets their data-center flags, and sends each one its create event.
     * It then registers the callbacks, which needs all three engines to exist.
     */
    public void onCreate(@Nullable Bundle savedInstanceState, Context context) {
        // Registry that maps every key to MagexPageSection and ignores put. It is given to the
        // banner and cart engines but not to the body engine.
        final AgentRegistry2 agentConfig = new AgentRegistry2() {
            @Override
            public Class<? extends BaseAgent> getAgentClass(@NonNull String key) {
                return MagexPageSection.class;
            }

            @Override
            public void put(String key, Class<? extends BaseAgent> agentClass) {

            }
        };

        // The banner engine lays its cells out linearly inside mBannerContainer through
        // attachHeaderLayout, with no frame container.
        mBannerMagexEngine = MagexEngineFactory.newBuilder(getContext(), null)
                .setCellManager(new LinearLayoutCellManager())
                .addAgent("mist_header", StickyMistPageAgent.class)
                .addAgent("mist", MagexPageSection.class)
                .addAgent("mist_footer", ScrollableMistPageAgent.class)
                .setAgentConfig(agentConfig)
                .build();
        mBannerMagexEngine.attachHeaderLayout(mBannerContainer, (FrameLayout) null);
        mBannerMagexEngine.getDataCenter().putBoolean("MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE", false, false);
        mBannerMagexEngine.getDataCenter().putBoolean("MAGEX_KEY_USE_ZOOM_IN_MODE", true, false);

        // Cells from the header and footer containers are placed before and after the recycler
        // items, so they sit in fixed positions around the scrolling list.
        RecyclerViewCellManager recyclerViewCellManager = new RecyclerViewCellManager();
        recyclerViewCellManager.setStartCells(mBodyHeaderContainer);
        recyclerViewCellManager.setEndCells(mBodyFooterContainer);
        mBodyMagexEngine = MagexEngineFactory.newBuilder(getContext(), null)
                .setCellManager(recyclerViewCellManager)
                .addAgent("mist_header", StickyMistPageAgent.class)
                .addAgent("mist", MagexPageSection.class)
                .addAgent("mist_footer", ScrollableMistPageAgent.class)
                .addAgent("simple_list", MagexPageSection.class)
                .build();

        mBodyMagexEngine.getDataCenter().putBoolean("MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE", false, false);
        mBodyMagexEngine.getDataCenter().putBoolean("MAGEX_KEY_USE_ZOOM_IN_MODE", true, false);
        // Header and footer are enabled so the mist_header and mist_footer agents fill the start
        // and end cells.
        mBodyMagexEngine.setHeaderEnabled(true);
        mBodyMagexEngine.setFooterEnabled(true);
        mBodyMagexEngine.bindRecyclerView(mBodyRecyclerView, new LinearLayoutManager(getContext()));
        mBodyMagexEngine.setFrameContainer(mBodyTopContainer);

        // The cart engine is set up like the banner engine but renders into the cart bar
        // container, which show also uses for mBottomContainerHeight.
        mCartMagexEngine = MagexEngineFactory.newBuilder(getContext(), null)
                .setCellManager(new LinearLayoutCellManager())
                .addAgent("mist_header", StickyMistPageAgent.class)
                .addAgent("mist", MagexPageSection.class)
                .addAgent("mist_footer", ScrollableMistPageAgent.class)
                .setAgentConfig(agentConfig)
                .build();
        mCartMagexEngine.attachHeaderLayout(mCartContainer, (FrameLayout) null);
        mCartMagexEngine.getDataCenter().putBoolean("MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE", false, false);
        mCartMagexEngine.getDataCenter().putBoolean("MAGEX_KEY_USE_ZOOM_IN_MODE", true, false);

        mBannerMagexEngine.onCreateEvent();
        mBodyMagexEngine.onCreateEvent();
        mCartMagexEngine.onCreateEvent();

        registerCallback();
    }

    /**
     * Callbacks are looked up by name in each engine's data center. Each handler logs, acts and
     * returns null. The same name is handled the same way on every engine that registers it, but
     * not every name is registered on every engine. Only the body engine handles
     * emptyButtonPressed, and the cart engine has no showAddOnPage.
     */
    private void registerCallback() {
        mCartMagexEngine.getDataCenter().registerCallback("onClickCartContent", (s, o) -> {
            MistHelper.LogD(TAG, "cartMagexEngine onClickCartContent");

            LocalCartView localCartView = LocalCartView.findLocalCartView(ViewUtils5.getActivity(getContext()));
            // The second argument is the negation of isDragShowing, so a tap while the panel is
            // collapsed passes true, and a tap while it is open passes false.
            localCartView.onClickCartContent(null, !isDragShowing());
            return null;
        });
        mCartMagexEngine.getDataCenter().registerCallback("showCartFloatPage", (s, o) -> {
            MistHelper.LogD(TAG, "cartMagexEngine showCartFloatPage");
            CartFloatView.showCartFloatPage(ViewUtils5.getActivity(getContext()), o);
            // The banner is hidden while the float page is opened so the two do not stack;
            // onHideAnimationEnd or showBanner can make it visible again.
            mBannerContainer.setVisibility(GONE);
            return null;
        });
        mCartMagexEngine.getDataCenter().registerCallback("showCartBarBubble", (s, o) -> {
            MistHelper.LogD(TAG, "cartMagexEngine showCartBarBubble");
            showCartBarBubble(o);
            return null;
        });
        mBannerMagexEngine.getDataCenter().registerCallback("onClickCartContent", (s, o) -> {
            MistHelper.LogD(TAG, "bannerMagexEngine onClickCartContent");
            LocalCartView localCartView = LocalCartView.findLocalCartView(ViewUtils5.getActivity(getContext()));
            localCartView.onClickCartContent(null, !isDragShowing());
            return null;
        });
        mBannerMagexEngine.getDataCenter().registerCallback("showAddOnPage", (s, o) -> {
            MistHelper.LogD(TAG, "bannerMagexEngine showAddOnPage");
            showAddOnPage(o);
            mBannerContainer.setVisibility(GONE);
            return null;
        });
        mBannerMagexEngine.getDataCenter().registerCallback("showCartFloatPage", (s, o) -> {
            MistHelper.LogD(TAG, "bannerMagexEngine showCartFloatPage");
            CartFloatView.showCartFloatPage(ViewUtils5.getActivity(getContext()), o);
            mBannerContainer.setVisibility(GONE);
            return null;
        });

        mBodyMagexEngine.getDataCenter().registerCallback("onClickCartContent", (s, o) -> {
            MistHelper.LogD(TAG, "bannerMagexEngine onClickCartContent");
            LocalCartView localCartView = LocalCartView.findLocalCartView(ViewUtils5.getActivity(getContext()));
            localCartView.onClickCartContent(null, !isDragShowing());
            return null;
        });
        mBodyMagexEngine.getDataCenter().registerCallback("showAddOnPage", (s, o) -> {
            MistHelper.LogD(TAG, "bodyMagexEngine showAddOnPage");
            showAddOnPage(o);
            mBannerContainer.setVisibility(GONE);
            return null;
        });
        mBodyMagexEngine.getDataCenter().registerCallback("showCartBarBubble", (s, o) -> {
            MistHelper.LogD(TAG, "bodyMagexEngine showCartBarBubble");
            showCartBarBubble(o);
            return null;
        });
        mBodyMagexEngine.getDataCenter().registerCallback("showCartFloatPage", (s, o) -> {
            MistHelper.LogD(TAG, "bodyMagexEngine showCartFloatPage");
            CartFloatView.showCartFloatPage(ViewUtils5.getActivity(getContext()), o);
            mBannerContainer.setVisibility(GONE);
            return null;
        });
        mBodyMagexEngine.getDataCenter().registerCallback("emptyButtonPressed", (s, o) -> {
            MistHelper.LogD(TAG, "emptyButtonPressed");
            clearCart();
            return null;
        });
    }

    /**
     * Passes the callback payload unchanged to the activity's LocalCartView.
     */
    private void showCartBarBubble(Object o) {
        LocalCartView localCartView = LocalCartView.findLocalCartView(ViewUtils5.getActivity(getContext()));
        localCartView.showCartBarBubble(o);
    }

    /**
     * Opens the add-on popup on LocalCartView. If the payload is a Map, it is round-tripped
     * through fastjson into a JSONObject and passed as parameters. If it is not a Map, or
     * conversion throws and is reported, the popup opens without parameters.
     */
    private void showAddOnPage(Object o) {
        MistHelper.LogD(TAG, "showAddOnPage 去凑单");
        LocalCartView localCartView = LocalCartView.findLocalCartView(ViewUtils5.getActivity(getContext()));
        JSONObject jsonObject = null;
        if (o instanceof Map) {
            try {
                jsonObject = JSONObject.parseObject(JSON.toJSONString(o));
            } catch (Exception e) {
                WmMonitorUtils.reportLogicError("showAddOnPageParamsJson", e);
            }

            if (jsonObject != null) {
                localCartView.showStylePopupViewWithParams(jsonObject);
                return;
            }
        }
        localCartView.showStylePopupView();

    }

    /**
     * Asks for confirmation before clearing the cart. It does nothing without a host activity, and
     * it uses the shop theme color for the dialog icon when the shop has a theme.
     */
    private void clearCart() {
        final Activity activity = ViewUtils5.getActivity(this);
        if (activity == null) {
            return;
        }
        Drawable backgroundDrawable = null;
        if (ShopThemeUtils.hasShopTheme(shopId)) {
            backgroundDrawable = ShopThemeUtils.createThemeBackground(ShopThemeUtils.getThemeColor(shopId));
        }

        // 设置弹窗
        DesignDialog.builder(activity)
                .setTitle("")
                .setContent("")
                .setIcon(backgroundDrawable)
                .setTips("")
                .setPositiveClickListener(dialog -> {
                    // On confirm the panel collapses first, then the cart for shopId and cartTag
                    // is reloaded from the server through loadCartWithTab. The success callback is
                    // empty.
                    hide(true);
                    serverCartManager.loadCartWithTab(shopId, cartTag, new CartCallbackImpl() {
                        @Override
                        public void onSuccess() {

                        }

                    });
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .setNegativeClickListener(dialog -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * Each lifecycle method forwards the matching event to all three engines. They must run after
     * onCreate, since the engines are created there.
     */
    public void onStart() {
        mBodyMagexEngine.onStartEvent();
        mCartMagexEngine.onStartEvent();
        mBannerMagexEngine.onStartEvent();
    }

    public void onResume() {
        mBodyMagexEngine.onResumeEvent();
        mCartMagexEngine.onResumeEvent();
        mBannerMagexEngine.onResumeEvent();
    }

    public void onPause() {
        mBodyMagexEngine.onPauseEvent();
        mCartMagexEngine.onPauseEvent();
        mBannerMagexEngine.onPauseEvent();
    }

    public void onStop() {
        mBodyMagexEngine.onStopEvent();
        mCartMagexEngine.onStopEvent();
        mBannerMagexEngine.onStopEvent();
    }

    /**
     * All three engines save into the same Bundle.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        mBodyMagexEngine.saveInstanceState(outState);
        mCartMagexEngine.saveInstanceState(outState);
        mBannerMagexEngine.saveInstanceState(outState);
    }

    /**
     * The promotion hint flags are restored before the engines receive their destroy events.
     */
    public void onDestroy() {
        MistHelper.LogD(TAG, "onDestroy");
        resetOriginFlag();
        mBodyMagexEngine.onDestroyEvent();
        mCartMagexEngine.onDestroyEvent();
        mBannerMagexEngine.onDestroyEvent();
    }

    /**
     * Puts the original values captured in render back into every promotion hint block: scene 0,
     * enableExtra, viewStyle and cartPromotionTip.enableAddOn. A failure on one block is logged
     * and the loop moves on. A failure in parsing or iteration is caught by the outer handler.
     * With no DTO it does nothing.
     */
    protected void resetOriginFlag() {
        try {
            if (mCartMistDTO != null) {
                List<BlockState> cellItems = TransformerProtocol.parseComponentVOs(mCartMistDTO.data.page);
                for (BlockState blockState : cellItems) {
                    try {
                        if (!"wm_cart_promotion_hint".equals(blockState.getCode())) {
                            continue;
                        }
                        JSONObject fields = blockState.getFields();
                        if (fields == null) {
                            continue;
                        }
                        fields.put("scene", 0);
                        fields.put("enableExtra", mOriEnableExtra);
                        fields.put("viewStyle", mOriViewStyle);
                        JSONObject cart = fields.getJSONObject("cartPromotionTip");
                        if (cart == null) {
                            continue;
                        }
                        cart.put("enableAddOn", mOriEnableAddOn);

                    } catch (Exception e) {
                        MistHelper.LogD(TAG, "for each error mOriEnableAddOn= " + mOriEnableAddOn + ",exception:" + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            MistHelper.LogD(TAG, "reset origin error mOriEnableAddOn= " + mOriEnableAddOn + ",exception:" + e.getMessage());
        }

    }


    /**
     * View.isShown is true only when the drag view and all of its ancestors are visible and
     * attached, so it reads as whether the panel is currently open.
     */
    public boolean isDragShowing() {
        return dragView != null && dragView.isShown();
    }

    /**
     * True only when a DTO has been rendered and its count is positive; a count of 0 gives false.
     */
    public boolean canShow() {
        return mCartMistDTO != null && mCartMistDTO.getCount() > 0;
    }

    /**
     * Marks the panel shown, then re-feeds the body with showCorner true and hides the banner. On
     * the first show with TalkBack on, it creates the accessibility controller, which assumes the
     * context is an Activity.
     */
    @Override
    public void show(boolean animated) {
        mShowCorner = true;
        mIsShow = true;
        // Passed to the sliding layout as the bottom area height; with a 120px cart bar the value
        // is 119.
        mBottomContainerHeight = mCartContainer.getHeight() - 1;
        super.show(animated);
        updateBuyListWithBanner();
        mBannerContainer.setVisibility(GONE);

        if (mCartAccessbilityController == null) {
            if (AccessibilityUtils2.isTalkBackEnabled()) {
                mCartAccessbilityController = new CartAccessbilityController((Activity) getContext(), this);
            }
        }
        if (mCartAccessbilityController != null) {
            mCartAccessbilityController.activateWebViewAccessibilityService();
        }
    }

    /**
     * Marks the panel hidden before updateBanner runs, so isShow returns false there and the
     * original enableExtra and viewStyle are restored.
     */
    @Override
    public void hide(boolean animated) {
        mShowCorner = false;
        mIsShow = false;
        super.hide(animated);
        updateBanner();
        if (mCartAccessbilityController != null) {
            mCartAccessbilityController.deactivateWebViewAccessibilityService();
        }

    }

    /**
     * Stores the DTO and sets each block's scene from the current cart scene. It then sends each
     * block by code to the engines: the promotion hint goes to banner and body, the cart bar to
     * the cart engine, and the list header to the body unchanged. Any other block goes to the body
     * after DataFilter.removeCartListExtraCell. Null blocks are skipped.
     */
    public void render(CartMistDTO cartDTO) {
        mCartMistDTO = cartDTO;
        List<BlockState> cellItems = TransformerProtocol.parseComponentVOs(mCartMistDTO.data.page);
        List<BlockState> bannerPages = new ArrayList<>();
        List<BlockState> cartPages = new ArrayList<>();
        List<BlockState> bodyPages = new ArrayList<>();

        for (BlockState blockState : cellItems) {
            if (blockState == null) {
                continue;
            }
            JSONObject fields = blockState.getFields();
            if (fields != null) {
                fields.put("scene", LocalCartView.getCurrentCartScene(getContext()));
            }
            switch (blockState.getCode()) {
                case "wm_cart_promotion_hint": {
                    if (fields != null) {
                        // The original style values and enableAddOn are recorded here so later
                        // refreshes and resetOriginFlag can put them back.
                        mOriEnableExtra = fields.get("enableExtra");
                        mOriViewStyle = fields.get("viewStyle");
                        if (fields.getJSONObject("cartPromotionTip") != null) {
                            fields.getJSONObject("cartPromotionTip").put("showCorner", mShowCorner);
                            mOriEnableAddOn = fields.getJSONObject("cartPromotionTip").getBooleanValue("enableAddOn");
                        }

                        // No add-on items: switch the add-on entry off
                        if (cartDTO.data != null && cartDTO.data.pageExt != null && cartDTO.data.pageExt.extInfo != null) {
                            // Only an empty, non-null addOnItems list turns add-on off. For
                            // example, a list of size 0 makes the flag false, while a null list
                            // keeps the server value.
                            if (cartDTO.data.pageExt.extInfo.addOnItems != null && cartDTO.data.pageExt.extInfo.addOnItems.size() <= 0) {
                                mOriEnableAddOn = false;
                                if (fields.getJSONObject("cartPromotionTip") != null) {
                                    fields.getJSONObject("cartPromotionTip").put("enableAddOn", mOriEnableAddOn);
                                }
                            }
                        }


                    }
                    bannerPages.add(blockState);
                    bodyPages.add(blockState);
                }
                break;
                case "wm_cart_bar": {
                    cartPages.add(blockState);
                }
                break;
                case "wm_cart_list_header":
                    bodyPages.add(blockState);
                    break;
                default: {
                    DataFilter.removeCartListExtraCell(blockState);
                    bodyPages.add(blockState);
                }
            }
        }

        LogUtil2.setTag("");
        mBannerMagexEngine.setPages(bannerPages);
        mCartMagexEngine.setPages(cartPages);
        mBodyMagexEngine.setPages(bodyPages);
        LogUtil2.init();

        // Heights are read in a posted runnable, after the new pages have had a layout pass. A
        // sticky CartHeightChangedEvent carries the banner height, the cart height and shopId. A
        // cart height of 0 is reported as a failure.
        mBannerContainer.post(() -> {
            EventBusWrapper.getDefault().postSticky(
                    new CartHeightChangedEvent(mBannerContainer.getHeight(), mCartContainer.getHeight(), shopId)
            );
            if (mCartContainer.getHeight() > 0) {
                MistHelper.cartHeightShowSuccess();
            } else {
                MistHelper.cartHeightShowFailed("cartHeight", "cartHeight=" + 0);
            }
        });
        hideCartBarBubble();
    }

    /**
     * LocalCartView is null-checked here, so a missing host view is skipped.
     */
    private void hideCartBarBubble() {
        LocalCartView localCartView = LocalCartView.findLocalCartView(ViewUtils5.getActivity(getContext()));
        if (localCartView != null) {
            localCartView.hideCartBarBubble();
        }
    }

    /**
     * Rebuilds only the body list for the open state. The promotion hint gets the current
     * showCorner and the saved enableAddOn, cart bar blocks are dropped, and the other blocks are
     * filtered as in render. The scene comes from LocalCartView.getCartScene, not from the
     * context-based lookup used in render.
     */
    private void updateBuyListWithBanner() {
        List<BlockState> cellItems = mCartMistDTO == null || mCartMistDTO.data == null ?
                new ArrayList<>() :
                TransformerProtocol.parseComponentVOs(mCartMistDTO.data.page);
        List<BlockState> bodyPages = new ArrayList<>();

        for (BlockState blockState : cellItems) {
            if (blockState == null) {
                continue;
            }
            JSONObject fields = blockState.getFields();
            if (fields != null) {
                fields.put("scene", LocalCartView.getCartScene());
            }
            switch (blockState.getCode()) {
                case "wm_cart_promotion_hint": {
                    JSONObject cartPromotionTip = null;
                    if (fields != null) {
                        cartPromotionTip = fields.getJSONObject("cartPromotionTip");
                    }
                    if (cartPromotionTip != null) {
                        cartPromotionTip.put("showCorner", mShowCorner);
                        cartPromotionTip.put("enableAddOn", mOriEnableAddOn);
                    }
                    bodyPages.add(blockState);
                }
                break;
                case "wm_cart_bar": {
                }
                break;
                case "wm_cart_list_header":
                    bodyPages.add(blockState);
                    break;
                default: {
                    DataFilter.removeCartListExtraCell(blockState);
                    bodyPages.add(blockState);
                }
            }
        }

        mBodyMagexEngine.setPages(bodyPages);
    }

    /**
     * The banner reappears only after the collapse animation ends, and only when the add-on page
     * is not being shown.
     */
    @Override
    public void onHideAnimationEnd() {
        MistHelper.LogD(TAG, "onHideAnimationEnd");
        super.onHideAnimationEnd();
        requestLayout();
        if (!mShowAddOn) {
            MistHelper.LogD(TAG, "show mBannerContainer");
            mBannerContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Rebuilds the banner from the promotion hint blocks only. Their showCorner and enableAddOn
     * are refreshed, and while the panel is hidden their enableExtra and viewStyle go back to the
     * values captured in render.
     */
    private void updateBanner() {
        MistHelper.LogD(TAG, "updateBanner");
        List<BlockState> cellItems = mCartMistDTO == null || mCartMistDTO.data == null ?
                new ArrayList<>() :
                TransformerProtocol.parseComponentVOs(mCartMistDTO.data.page);
        List<BlockState> bannerPages = new ArrayList<>();

        for (BlockState blockState : cellItems) {
            JSONObject fields = blockState.getFields();
            if (fields != null) {
                fields.put("scene", LocalCartView.getCartScene());
            }
            if ("wm_cart_promotion_hint".equals(blockState.getCode())) {
                if (fields != null) {
                    if (fields.getJSONObject("cartPromotionTip") != null) {
                        fields.getJSONObject("cartPromotionTip").put("showCorner", mShowCorner);
                        fields.getJSONObject("cartPromotionTip").put("enableAddOn", mOriEnableAddOn);
                    }
                    if (!isShow()) {
                        fields.put("enableExtra", mOriEnableExtra);
                        fields.put("viewStyle", mOriViewStyle);
                    }
                }
                bannerPages.add(blockState);
            }
        }
        mBannerMagexEngine.setPages(bannerPages);
    }

    /**
     * Writes the current cart scene into each cart bar block. For each such block it sends one
     * local WMCartSceneChangedNotification broadcast whose params map carries shopId, the scene
     * and the float code for the shop. With no DTO, nothing is sent.
     */
    public void updateCart() {
        WmMonitorUtils.logInfo(TAG, "updateCart");
        List<BlockState> cellItems = mCartMistDTO == null || mCartMistDTO.data == null ?
                new ArrayList<>() :
                TransformerProtocol.parseComponentVOs(mCartMistDTO.data.page);
        for (BlockState blockState : cellItems) {
            if ("wm_cart_bar".equals(blockState.getCode())) {
                JSONObject fields = blockState.getFields();
                if (fields != null) {
                    fields.put("scene", LocalCartView.getCartScene());
                }
                Intent intent = new Intent("WMCartSceneChangedNotification");
                HashMap<Object, Object> dic = new HashMap<>();
                dic.put("shopId", shopId);
                dic.put("scene", LocalCartView.getCartScene());
                dic.put("code", LocalCartView.getCartFloatCode(shopId));
                intent.putExtra("params", dic);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        }
    }

    public boolean isShow() {
        return mIsShow;
    }

    /**
     * A layout is requested after each animation ends so the final panel position is measured
     * again.
     */
    @Override
    public void onShowAnimationEnd() {
        super.onShowAnimationEnd();
        requestLayout();
    }

    /**
     * The banner is made visible only when the panel is collapsed. Its content is refreshed in
     * either case.
     */
    public void showBanner() {
        MistHelper.LogD(TAG, "showBanner");
        if (!isDragShowing()) {
            MistHelper.LogD(TAG, "show mBannerContainer");
            mBannerContainer.setVisibility(VISIBLE);
        }
        updateBanner();
    }

    public void setShowAddOn(boolean showAddOn) {
        this.mShowAddOn = showAddOn;
    }

    /**
     * Fluent setter holder; its private constructor means it can only be obtained through
     * initializer(), and each setter writes straight into the view.
     */
    public static class Initializer {
        private final CartFoodMistView instance;

        private Initializer(CartFoodMistView instance) {
            this.instance = instance;
        }

        public Initializer shopId(String shopId) {
            instance.shopId = shopId;
            return this;
        }
    }

    /**
     * Must be set before the clear-cart dialog is confirmed, because the reload reads this tag.
     */
    public void setCartTag(String cartTag) {
        this.cartTag = cartTag;
    }
}
