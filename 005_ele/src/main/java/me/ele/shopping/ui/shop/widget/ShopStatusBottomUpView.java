/*
 * Shows a bottom panel over a shop page when the shop is resting, sold out or outside the delivery
 * area, and hides it with the cart view restored when none of these holds. bind() pulls a
 * CartSnapshot from ObjectRegistry; show() and refresh() run selectStatus() to pick a BaseStatus
 * subclass for the current status, then fade the panel in and call expand(). expand() runs that
 * status's animateSwitch(), and the end of its translation animation calls toggleExpanded(), which
 * flips `expanded` and loads or clears the suggested-shop list. The animations, event handlers and
 * list loading share expanded, status, statusView, hasOffset and touchLocked, so bind() must run
 * before any show, refresh or event handling.
 */
package me.ele.shopping.ui.shop.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.ApiError;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.ViewUtils;
import me.ele.ViewUtils2;
import me.ele.base.ActivityTracker;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.cart.view.LocalCartView;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.ShopListResponse;
import me.ele.shopping.biz.model.ShopStatus;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.EventPlaceholder;
import me.ele.shopping.event.OpenEvent;
import me.ele.shopping.ui.shop.ShopListAdapter;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;
import me.ele.shopping.widget.LoadingEMRecyclerView;

public class ShopStatusBottomUpView extends FrameLayout {

    /**
     * Filled by the second ViewInjector.inject call in initView and used by loadFoods to fetch
     * suggested shops.
     */
    @Inject
    ShopDataService shopApi;

    @BindView(R.id.getui_notification_bg)
    protected ImageView vIndicator;
    @BindView(R.id.up_arrow)
    protected RelativeLayout vBottomLayout;
    @BindView(R.id.message_area)
    protected ImageView vMask;
    @BindView(R.id.transition_layout_save)
    protected TextView vTitle;

    @BindView(R.id.push_id)
    protected TextView vSubtitle;
    @BindView(R.id.ll_layout)
    protected LinearLayout vSuggestLayout;
    @BindView(R.id.ll_not_send)
    protected LinearLayout vEmptyView;

    @BindView(R.id.button_cancel)
    protected RoundButton vBtnLeft;
    @BindView(R.id.button_ky)
    protected RoundButton vBtnRight;

    @BindView(R.id.nested_child)
    protected ImageView vFadingEdge;

    @BindView(R.id.call_sdk)
    protected LoadingEMRecyclerView vList;

    private ShopListAdapter adapter;

    /**
     * Flipped in toggleExpanded, which is posted after the translation animation ends, so every
     * animate method in BaseStatus reads the pre-switch value: false means the running animation
     * targets the expanded layout.
     */
    private boolean expanded;
    private String status; // 0: shop rest, 1: not in delivery area, 2: stock empty
    /**
     * Set by expand() and cleared by toggleExpanded(); while true, this view intercepts and
     * consumes every touch, so children receive no taps during a switch animation.
     */
    private boolean touchLocked;
    /**
     * Replaced on every selectStatus() call; its layout and animations read the current shopData.
     */
    private BaseStatus statusView;

    /**
     * Null when bind() found nothing under its key; canDisplay() then returns false, so show() and
     * refresh() do nothing.
     */
    private CartSnapshot shopData;
    private LocalCartView cartView;

    /**
     * Set when show() starts an expansion from a hidden panel and pushes the bottom layout 60dp
     * down; animateTranslation adds 60dp of upward travel to cancel it, and toggleExpanded clears
     * it after the first switch.
     */
    private boolean hasOffset;
    /**
     * Holds the show animation when the owning activity is not on top; postPendingShow() posts it
     * later.
     */
    private Runnable pendingShow;

    /**
     * Duration in milliseconds of the switch animations; the fades in show() and hide() use 300
     * instead.
     */
    public static final int ANIMATION_DURATION = 250;


    public ShopStatusBottomUpView(Context context) {
        this(context, null);
    }

    public ShopStatusBottomUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The adapter is created before initView() because initView attaches it to the list and wires
     * its click listener.
     */
    public ShopStatusBottomUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapter = new ShopListAdapter();
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_shop_status_bottom_up_layout, this);
        ViewInjector.inject(this);
        // The cast to Object selects a different inject overload than the call above, so both
        // binding passes run.
        ViewInjector.inject((Object) this);

        ViewUtils.setRadius(vIndicator, 10);

        vList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Row taps are only tracked, with the tapped shop's id and the current status code.
        adapter.setOnShopClickListener(new ShopListAdapter.OnShopClickListener() {
            @Override
            public void onShopClick(int position) {
                Map<String,Object> map = new HashMap<>();
                map.put("restaurant_id", adapter.getShops().get(position).getId());
                map.put("type", status);
                TrackUtils.track(ShopStatusBottomUpView.this, 101900, map);
            }
        });
        vList.setAdapter(adapter);

        // Scroll offset above 0 shows the fading edge and offset 0 hides it; isShown() guards keep
        // the visibility from being set again when it already matches. It is checked only when the
        // scroll state changes.
        vList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // show fading edge
                if (recyclerView.computeVerticalScrollOffset() > 0 && !vFadingEdge.isShown()) {
                    vFadingEdge.setVisibility(View.VISIBLE);
                } else if (recyclerView.computeVerticalScrollOffset() == 0 && vFadingEdge.isShown()) {
                    vFadingEdge.setVisibility(View.GONE);
                }
            }
        });


        // The mask starts hidden; animateMask makes it visible when expanding.
        vMask.setVisibility(View.GONE);

        // White matches the start color that animateIndicatorColor uses for the first expansion.
        vIndicator.setColorFilter(0xFFFFFFFF);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with onDetachedFromWindow so the onEvent handlers fire only while
        // attached.
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getDefault().unregister(this);
    }

    /**
     * expand() animates toward the opposite state, so this tap collapses an expanded panel as well
     * as expanding a collapsed one.
     */
    @OnClick(2131821035)
    public void clickIndicator() {
        expand();
    }

    @OnClick(2131821119)
    public void clickMask() {
        expand();
    }

    /**
     * Unlike the two handlers above, this one only expands; taps on an expanded panel are ignored.
     */
    @OnClick(2131821123)
    public void clickBottomLayout() {
        if (!expanded) {
            expand();
        }
    }

    @OnClick(R.id.button_cancel)
    public void clickBtnLeft() {
        changeAddress();
    }

    /**
     * The right button opens help-buy when the shop offers it and otherwise acts like the left
     * button.
     */
    @OnClick(R.id.button_ky)
    public void clickBtnRight() {
        if (shopData.getShop().isShowHelpBuy()) {
            helpBuy();
        } else {
            changeAddress();
        }
    }

    private void helpBuy() {
        UrlRouter.route(getContext(), shopData.getShop().getHelpBuyUrl()).open();
        // The context is cast to Activity, so this view must be created with an Activity context.
        TrackUtils.track((Activity) getContext(), 103071, "restaurant_id", shopData.getShop().getId());
    }

    private void changeAddress() {
        UrlRouter.route(getContext(), "eleme://change_address").open();
        // Routes to the change-address deep link, then tracks the tap.
        TrackUtils.track((Activity) getContext(), 1540);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while touchLocked takes all touches away from child views.
        return touchLocked || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchLocked || super.onTouchEvent(ev);
    }

    /**
     * Reacts only while the shop is resting; show(false) expands only if the snapshot has not yet
     * been reserved.
     */
    public void onEvent(OpenEvent ev) {
        if (shopData.getShop().getStatus() == ShopStatus.REST) {
            show(false);
        }
    }

    /**
     * If the panel already shows the out-of-area status and the shop is still outside the area,
     * only the suggestion list reloads; otherwise show() is rerun, forcing expansion when the shop
     * is outside the area.
     */
    public void onEvent(EventPlaceholder placeholderEvent) {
        if (shopData != null && shopData.getShop() != null) {
            if ("1".equals(status) && !shopData.getShop().isInDeliveryArea()) {
                loadFoods();
            } else {
                show(!shopData.getShop().isInDeliveryArea());
            }
        }
    }

    /**
     * Stores the cart view and looks up the snapshot by key; the panel stays hidden until show()
     * decides to display it.
     */
    public void bind(String key, LocalCartView localCartView) {
        this.cartView = localCartView;
        shopData = (CartSnapshot) ObjectRegistry.get(key);

        // waiting show
        if(shopData != null) {
            this.setVisibility(GONE);
        }
    }

    /**
     * Fades the mask and slides the bottom layout down by its full height when expanded or by 60dp
     * when collapsed, over 300ms. At the end the whole view is hidden, and if showCart is true the
     * cart view fades in from alpha 0.
     */
    public void hide(final boolean showCart) {
        vMask.animate().alpha(0).setDuration(300).start();
        vBottomLayout.animate()
                .alpha(0)
                .translationYBy(expanded ? vBottomLayout.getHeight() : DisplayUtils.dp(60))
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The view's own ViewPropertyAnimator keeps its listener between runs, so
                        // the one left over from show() is cleared here.
                        animate().setListener(null);
                        setVisibility(GONE);
                        if (showCart) {
                            cartView.setAlpha(0);
                            cartView.animate()
                                    .alpha(1)
                                    .setDuration(300)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            cartView.setVisibility(VISIBLE);
                                        }
                                    })
                                    .start();
                        }
                    }
                })
                .start();
    }

    /**
     * Does nothing unless canDisplay() passes, which also picks statusView. The visible work goes
     * into a Runnable that is posted now or kept for postPendingShow().
     */
    public void show(final boolean alsoExpand) {
        if (!canDisplay()) {
            return;
        }

        if(cartView != null) {
            // INVISIBLE hides the cart but keeps its layout space.
            cartView.setVisibility(View.INVISIBLE);
        }
        pendingShow = new Runnable() {
            @Override
            public void run() {
                // Expands when asked or on the first display of this snapshot. Example: first
                // show(false) with reserved false gives shouldExpand true, expands and sets
                // reserved; the next show(false) gives false, and if the panel is already shown it
                // returns at once.
                boolean shouldExpand = alsoExpand || !shopData.isReserved();
                // vertical offset when hide/show cart-view
                if (shouldExpand && !isShown()) {
                    hasOffset = true;
                    // A hidden panel that will expand starts 60dp lower; hasOffset tells
                    // animateTranslation to make up that distance.
                    vBottomLayout.setTranslationY(DisplayUtils.dp(60));
                } else if (!shouldExpand && isShown()) {
                    return;
                }
                // Sets the texts and schedules layoutViews() for the next layout pass, before the
                // panel fades in from alpha 0.
                statusView.updateViews();
                vBottomLayout.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                setAlpha(0f);
                animate()
                        .alpha(1)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                animate().setListener(null);

                                // Expands only if no earlier switch left the panel expanded, and
                                // marks the snapshot reserved so later shows do not expand on
                                // their own.
                                if (shouldExpand && !expanded) {
                                    if(!shopData.isReserved()) {
                                        shopData.setReserved(true);
                                    }
                                    expand();
                                }
                            }
                        })
                        .start();
            }
        };

        // play immediately, if top activity is this activity
        if(ActivityTracker.getInstance().getTopActivityName().equals(ActivityUtils.getName(ShopStatusBottomUpView.this))) {
            // Posting runs the Runnable on the main thread after the current message; pendingShow
            // is then cleared so postPendingShow does not post it a second time.
            MainHandler.handler.post(pendingShow);
            pendingShow = null;
        }
    }

    /**
     * Re-runs status selection; if the panel is still needed it updates the texts and switches
     * state through expand().
     */
    public void refresh() {
        if(!canDisplay()) {
            return;
        }
        statusView.updateViews();
        expand();
    }

    /**
     * selectStatus() has side effects: it sets status and statusView and may hide the panel, so it
     * runs only after the null checks.
     */
    private boolean canDisplay() {
        return shopData != null && shopData.getShop() != null && selectStatus();
    }

    public void postPendingShow() {
        if (pendingShow != null) {
            MainHandler.handler.post(pendingShow);
        }
    }

    /**
     * Priority is rest, then stock empty, then inside the delivery area (panel not needed), then
     * outside it. Example: a resting shop outside the area gets "0" and RestStatus; an open,
     * stocked shop inside the area returns false.
     */
    private boolean selectStatus() {
        // A default is assigned first so statusView is never null, even when the method returns
        // false.
        statusView = new RestStatus();
        Shop2 shopModel = shopData.getShop();
        if (shopModel.getStatus() == ShopStatus.REST) {
            status = "0";
        } else if (shopModel.isStockEmpty()) {
            status = "2";
        } else if (shopModel.isInDeliveryArea()) {
            if (expanded) {
                // This branch uses cartView directly, so bind() must have supplied one. An
                // expanded panel animates out with the cart; a collapsed one is hidden at once.
                hide(true);
            } else {
                this.setVisibility(GONE);
                cartView.setVisibility(VISIBLE);
            }
            return false;
        } else {
            status = "1";
        }
        // Maps the status code chosen above to its status object; the default case is never
        // reached because status is set on every path that gets here.
        switch (status) {
            case "0":
                statusView = new RestStatus();
                break;
            case "1":
                statusView = new HelpBuyStatus();
                break;
            case "2":
                statusView = new SoldOutStatus();
                break;
            default:
                break;
        }
        return true;
    }

    //---- animation, load, data and others -----//

    private void loadFoods() {
        // The loader is hidden in onFinish after success or failure; an empty result or a failed
        // request shows the empty view instead of the list.
        setLoading(true);
        shopApi.fetchShopPromo(shopData.getShop().getId(), new ToastCallback<ShopListResponse>() {
            @Override
            protected void onSuccess(ShopListResponse shopListResponse) {
                super.onSuccess(shopListResponse);
                List<Shop2> shops = shopListResponse.getRestaurants();
                if (CollectionUtils.isEmpty(shops)) {
                    vEmptyView.setVisibility(View.VISIBLE);
                } else {
                    adapter.setShops(shops);
                }
            }

            @Override
            protected void onFailure(ApiError error) {
                super.onFailure(error);
                vEmptyView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                setLoading(false);
            }
        });
    }

    /**
     * Shows the view, refreshes list rows if already expanded, then starts the switch animations,
     * whose translation end unlocks touches through toggleExpanded.
     */
    private void expand() {
        setVisibility(VISIBLE);
        if (expanded) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount() - 1, 0);
        }
        statusView.animateSwitch();
        touchLocked = true;
    }

    private void setLoading(boolean show) {
        if (show) {
            vList.showLoading();
        } else {
            vList.hideLoading();
        }
    }

    /**
     * Measures the subtitle as it will read after the switch: while collapsed it strips the first
     * and last characters, so "（X）" measures "X"; while expanded it adds the full-width
     * parentheses back. The collapsed case needs at least two characters.
     */
    private float getSubtitleWidthByText() {
        String text = vSubtitle.getText().toString();
        String subtitle = expanded ? "（" + text + "）" : text.substring(1, text.length() - 1);
        return vSubtitle.getPaint().measureText(subtitle);
    }

    /**
     * Touches unlock at once, but the flip is posted so it runs after the current animation
     * callbacks. Expanding loads suggestions and tracks the switch; collapsing empties the list
     * and resets the empty view's alpha, which animateEmptyView faded to 0.
     */
    private void toggleExpanded() {
        touchLocked = false;
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                expanded = !expanded;
                if (expanded) {
                    loadFoods();
                    TrackUtils.track(ShopStatusBottomUpView.this, 102594, "type", status);
                } else {
                    adapter.setShops(new ArrayList<Shop2>());
                    vEmptyView.setAlpha(1);
                    vEmptyView.setVisibility(View.GONE);
                }

                if (hasOffset) {
                    hasOffset = false;
                }
            }
        });
    }


    /**
     * Each status supplies texts and a layout for the collapsed 60dp strip; every animate method
     * computes targets for the state opposite to `expanded`, because the flag changes only after
     * the translation ends.
     */
    abstract class BaseStatus {
        protected abstract String getTitle();

        protected abstract String getSubtitle();

        /**
         * Centers the indicator vertically in the 60dp strip and uses the same gap from the right
         * edge. Example: with 60dp = 180px and a 60px indicator, GAP = 60, so y = 60 and x = width
         * - 120.
         */
        protected void layoutViews() {
            int GAP = (DisplayUtils.dp(60) - vIndicator.getHeight()) / 2;
            vIndicator.setY(GAP);
            vIndicator.setX(getWidth() - GAP - vIndicator.getWidth());
        }

        void updateViews() {
            // Reads texts from the current statusView, so selectStatus() must have run first.
            vTitle.setText(statusView.getTitle());
            if (StringUtils2.isEmpty(statusView.getSubtitle())) {
                vSubtitle.setVisibility(GONE);
            } else {
                vSubtitle.setVisibility(VISIBLE);
                vSubtitle.setText(statusView.getSubtitle());
            }
            // Positions depend on measured text widths known only after layout, so layoutViews
            // runs once on the next global layout and the listener removes itself.
            vTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils2.removeOnGlobalLayoutListener(vTitle, this);
                    layoutViews();
                }
            });
        }

        /**
         * status switch animations *
         */
        void animateSwitch() {
            // All animations start together with the same duration; subclasses add subtitle and
            // button animations on top.
            animateTranslation();
            animateBackground();
            animateEmptyView();
            animateTitle();
            animateTitleColor();
            animateMask();
            animateIndicator();
            animateIndicatorColor();
            vFadingEdge.setVisibility(View.GONE);
        }

        void animateTranslation() {
            // Expanding moves the bottom layout up 370dp and collapsing moves it down 370dp. With
            // hasOffset from show(), the layout starts at +60dp and goes 60 more up: 60 - 370 - 60
            // = -370dp, the same end as without the offset.
            float translateY = DisplayUtils.dp((expanded ? 1 : -1) * 370);
            if (hasOffset && !expanded) {
                translateY -= DisplayUtils.dp(60);
            }
            ObjectAnimator translation = ObjectAnimator.ofFloat(
                    vBottomLayout, "translationY", vBottomLayout.getTranslationY(), vBottomLayout.getTranslationY() + translateY);
            translation.setDuration(ANIMATION_DURATION);
            translation.setInterpolator(new AccelerateDecelerateInterpolator());
            translation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator a) {
                    // The only caller of toggleExpanded, so the flag flips once per switch.
                    toggleExpanded();
                }
            });
            translation.start();
        }

        void animateBackground() {
            // Expanding blends from translucent black to opaque white; collapsing reverses it.
            int color1 = expanded ? 0xFFFFFFFF : 0xB0000000;
            int color2 = !expanded ? 0xFFFFFFFF : 0xB0000000;
            ObjectAnimator background = ObjectAnimator.ofInt(vBottomLayout, "backgroundColor", color1, color2);
            background.setEvaluator(new ArgbEvaluator());
            background.setDuration(ANIMATION_DURATION);
            background.start();
        }

        void animateEmptyView() {
            // Runs only if the empty view is on screen; toggleExpanded restores its alpha after a
            // collapse.
            if (vEmptyView.isShown()) {
                vEmptyView.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
            }
        }

        void animateTitle() {
            // Centers the title with integer division, so an odd width difference rounds down. It
            // scales up when expanding and back to 1 when collapsing.
            float titleX = (getWidth() - vTitle.getWidth()) / 2;
            float scale = expanded ? 1 : 1.2941177f;
            PropertyValuesHolder x = PropertyValuesHolder.ofFloat("x", titleX);
            PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", scale);
            PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", scale);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(vTitle, x, sx, sy);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();

        }

        void animateTitleColor() {
            int color1 = expanded ? 0xFFFFFFFF : 0xDD000000;
            // Starting from the current text color lets an interrupted animation continue without
            // a jump; expanding goes to dark text, collapsing to white.
            ObjectAnimator colorAnimator = ObjectAnimator.ofInt(vTitle, "textColor", vTitle.getCurrentTextColor(), color1);
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.setDuration(ANIMATION_DURATION);
            colorAnimator.start();
        }

        /**
         * Skipped when the subtitle is empty. Expanding centers it on the line below the title at
         * 14/17 scale, which gives 14sp for the 17sp RestStatus text; collapsing puts it right
         * after the centered title on the same line at scale 1.
         */
        void animateSubtitle() {
            if (!StringUtils2.isEmpty(vSubtitle.getText().toString())) {
                String text = vSubtitle.getText().toString();
                String subtitle = expanded ? "（" + text + "）" : text.substring(1, text.length() - 1);

                float subtitleWidth = getSubtitleWidthByText();
                float subtitleX;
                float subtitleY;
                float scale;
                if (expanded) {
                    subtitleX = (getWidth() + vTitle.getWidth() - subtitleWidth) / 2;
                    subtitleY = vTitle.getY();
                    scale = 1;
                } else {
                    subtitleX = (getWidth() - subtitleWidth) / 2;
                    subtitleY = vTitle.getY() + vTitle.getHeight();
                    scale = 14f / 17;
                }

                PropertyValuesHolder x = PropertyValuesHolder.ofFloat("x", subtitleX);
                PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", subtitleY);
                PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", scale);
                PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", scale);

                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(vSubtitle, x, y, sx, sy);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator a) {
                        // The reformatted text is swapped in once 30% of the animation has passed,
                        // then set again with the same string on each later frame.
                        if (a.getAnimatedFraction() > 0.3) {
                            vSubtitle.setText(subtitle);
                        }
                    }
                });
                animator.setDuration(ANIMATION_DURATION);
                animator.start();
            }
        }

        void animateSubtitleColor() {
            // Expanding fades the subtitle to translucent black; collapsing turns it white.
            int color1 = expanded ? 0xFFFFFFFF : 0x91000000;
            ObjectAnimator colorAnimator = ObjectAnimator.ofInt(vSubtitle, "textColor", vSubtitle.getCurrentTextColor(), color1);
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.setDuration(ANIMATION_DURATION);
            colorAnimator.start();
        }

        void animateMask() {
            // The mask is made visible before fading in when expanding; when collapsing it fades
            // to 0 and is set GONE at the end so it no longer takes taps.
            if (!expanded) {
                vMask.setVisibility(VISIBLE);
            }
            float maskAlpha = expanded ? 0 : 1;
            ObjectAnimator maskAnimator = ObjectAnimator.ofFloat(vMask, "alpha", vMask.getAlpha(), maskAlpha);
            maskAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (expanded) {
                        vMask.setVisibility(View.GONE);
                    }
                }
            });
            maskAnimator.setDuration(ANIMATION_DURATION);
            maskAnimator.start();
        }

        /**
         * Expanding moves the indicator to 10dp from the top and right edges; collapsing centers
         * it back in the 60dp strip. Each switch adds 180 degrees of rotation, so the arrow flips
         * every time.
         */
        void animateIndicator() {
            int GAP;
            if (expanded) {
                GAP = (DisplayUtils.dp(60) - vIndicator.getHeight()) / 2;
            } else {
                GAP = DisplayUtils.dp(10);
            }
            float indicatorX = vBottomLayout.getWidth() - GAP - vIndicator.getWidth();
            float indicatorR = vIndicator.getRotation() + 180;

            PropertyValuesHolder y = PropertyValuesHolder.ofFloat("y", vIndicator.getY(), GAP);
            PropertyValuesHolder x = PropertyValuesHolder.ofFloat("x", vIndicator.getX(), indicatorX);
            PropertyValuesHolder z = PropertyValuesHolder.ofFloat("rotation", vIndicator.getRotation(), indicatorR);

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(vIndicator, z, x, y);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }

        void animateIndicatorColor() {
            // The colors are applied through the view's setColorFilter(int); expanding goes from
            // white to translucent black, collapsing goes back.
            int color1 = expanded ? 0x91000000 : 0xFFFFFFFF;
            int color2 = !expanded ? 0x91000000 : 0xFFFFFFFF;
            ObjectAnimator indicatorAnimator = ObjectAnimator.ofInt(vIndicator, "colorFilter", color1, color2);
            indicatorAnimator.setEvaluator(new ArgbEvaluator());
            indicatorAnimator.setDuration(ANIMATION_DURATION);
            indicatorAnimator.start();
        }
    }

    /**
     * base on status show/hide sub view *
     */
    private class RestStatus extends BaseStatus {

        @Override
        public String getTitle() {
            return "本店已休息";
        }

        @Override
        public String getSubtitle() {
            // Finds the next opening start after the current minute of the day. Example: hours
            // "10:00/14:00" and "17:00/21:00" parse to starts 600 and 1020; at 15:30 (m = 930) the
            // loop picks "17:00"; at 22:00 (m = 1320) nothing matches and tomorrow's first start
            // is used.
            List<String> hours = shopData.getShop().getOpenHours();
            // parseOpenMinutes also rewrites each entry of hours in place to its start time, so
            // the hours.get calls below return strings such as "17:00".
            List<Integer> openHours = parseOpenMinutes(hours);
            String openTime = "";
            int m = Integer.parseInt(new SimpleDateFormat("HH").format(new Date())) * 60 + Integer.parseInt(new SimpleDateFormat("mm").format(new Date()));
            if (m < openHours.get(0)) {
                openTime = hours.get(0);
            }
            if (StringUtils2.isEmpty(openTime)) {
                for (int i = 0, len = openHours.size() - 1; i < len; i++) {
                    if (m > openHours.get(i) && m < openHours.get(i + 1)) {
                        openTime = hours.get(i + 1);
                        break;
                    }
                }
            }
            openTime = StringUtils2.isEmpty(openTime) ? "明天" + hours.get(0) : openTime;
            // The full-width parentheses are the two characters that getSubtitleWidthByText and
            // animateSubtitle strip when expanding.
            return "（" + openTime + "继续营业）";
        }

        @Override
        protected void layoutViews() {
            super.layoutViews();
            vTitle.setX((getWidth() - vTitle.getWidth() - vSubtitle.getWidth()) / 2);
            vTitle.setY((DisplayUtils.dp(60) - vTitle.getHeight()) / 2);
            vSubtitle.setX((getWidth() + vTitle.getWidth() - vSubtitle.getWidth()) / 2);
            vSubtitle.setY((DisplayUtils.dp(60) - vTitle.getHeight()) / 2);
        }

        @Override
        void updateViews() {
            super.updateViews();
            // 17sp is the size that the 14/17 scale in animateSubtitle brings down to 14sp when
            // expanded.
            vSubtitle.setTextSize(17);
        }

        @Override
        void animateTitle() {
            float titleX = (expanded ? getWidth() - vTitle.getWidth() - getSubtitleWidthByText()
                    : getWidth() - vTitle.getWidth()) / 2f;
            float scale = expanded ? 1 : 1.2941177f;

            PropertyValuesHolder x = PropertyValuesHolder.ofFloat("x", titleX);
            PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", scale);
            PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", scale);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(vTitle, x, sx, sy);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }

        @Override
        public void animateSwitch() {
            super.animateSwitch();
            animateSubtitle();
            animateSubtitleColor();
        }

        // strips each entry to its start time and returns those start times in minutes of the day
        private List<Integer> parseOpenMinutes(List<String> openHours) {
            List<Integer> list = new ArrayList<>();

            for (int i = 0, len = openHours.size(); i < len; i++) {
                String time = openHours.get(i).split("/")[0];
                String[] arr = time.split(":");
                // Removing and adding at the same index replaces the entry, so the caller's list
                // must be mutable.
                openHours.remove(i);
                openHours.add(i, time);
                try {
                    int m = Integer.parseInt(arr[0]) * 60 + Integer.parseInt(arr[1]);
                    list.add(m);
                } catch (Exception ignored) {
                }
            }
            return list;
        }
    }

    /**
     * Out-of-delivery-area status; the right button leads to help-buy or change address, and a
     * left button appears only when help-buy is offered.
     */
    private class HelpBuyStatus extends BaseStatus {
        /**
         * Pixel sizes are computed once when the status object is created, and selectStatus()
         * creates a new one for each check.
         */
        int subtitleGap = DisplayUtils.dp(6);
        int buttonWidth = DisplayUtils.dp(104);
        int buttonMinWidth = DisplayUtils.dp(80);
        int buttonMarginTop = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_status_bottom_button_margin_top);
        int titleEndGap = DisplayUtils.dp(12);

        @Override
        public String getTitle() {
            return "本店超出配送范围";
        }

        @Override
        public String getSubtitle() {
            return shopData.getShop().isShowHelpBuy() ? "你可让骑手帮忙代买，或更换地址再下单" : "建议你更换收货地址再下单";
        }

        private String getButtonText() {
            return shopData.getShop().isShowHelpBuy() ? "帮我买" : "更换地址";
        }

        @Override
        protected void layoutViews() {
            super.layoutViews();
            vTitle.setY((DisplayUtils.dp(60) - vTitle.getHeight()) / 2);
            vTitle.setX((getWidth() - vTitle.getWidth() - titleEndGap - vBtnRight.getWidth()) / 2);
            vBtnRight.setY((DisplayUtils.dp(60) - vBtnRight.getHeight()) / 2);
            vBtnRight.setX((getWidth() + vTitle.getWidth() - vBtnRight.getWidth() + titleEndGap) / 2);
            vSubtitle.setAlpha(0);
            vSubtitle.setX((getWidth() - vSubtitle.getWidth()) / 2);
            vSubtitle.setY((DisplayUtils.dp(60) + vTitle.getHeight()) / 2 + subtitleGap);
        }

        @Override
        void updateViews() {
            super.updateViews();
            // The outlined look (transparent fill, white border) matches the collapsed start
            // colors in animateButtons.
            vBtnRight.setVisibility(VISIBLE);
            vBtnRight.setBackgroundColor(0x00000000);
            vBtnRight.setBorderColor(0xFFFFFFFF);
            vBtnRight.setText(getButtonText());
        }

        @Override
        public void animateSwitch() {
            super.animateSwitch();
            animateSubtitle();
            animateSubtitleColor();
            animateButtons();
            animateLeftButton();
        }

        @Override
        void animateTitle() {
            float titleX = expanded ? (getWidth() - vTitle.getWidth() - titleEndGap - buttonMinWidth) / 2 : (getWidth() - vTitle.getWidth()) / 2;
            float scale = expanded ? 1 : 1.2941177f;
            PropertyValuesHolder x = PropertyValuesHolder.ofFloat("x", titleX);
            PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", scale);
            PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", scale);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(vTitle, x, sx, sy);
            animator.setDuration(ANIMATION_DURATION);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator a) {
                    super.onAnimationStart(a);
                    if (expanded) {
                        vTitle.setTypeface(Typeface.DEFAULT);
                    }
                }
            });
            animator.start();
        }

        @Override
        void animateSubtitle() {
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(vSubtitle, "alpha", vSubtitle.getAlpha(),
                    expanded ? 0 : 1);
            alphaAnimation.setDuration(ANIMATION_DURATION);
            alphaAnimation.start();
        }

        void animateButtons() {
            // Expanding moves the right button below the subtitle, either starting 4dp right of
            // center beside the left button or centered when help-buy is not offered. Collapsing
            // returns it beside the title; fill and border colors swap between transparent, blue
            // and white.
            AnimatorSet animatorSet = new AnimatorSet();
            float x = expanded ? (getWidth() + vTitle.getWidth() + titleEndGap - buttonMinWidth) / 2 :
                    shopData.getShop().isShowHelpBuy() ? getWidth() / 2 + DisplayUtils.dp(4) : (getWidth() - buttonWidth) / 2;
            float y = expanded ? (DisplayUtils.dp(60) - vBtnRight.getHeight()) / 2 :
                    (DisplayUtils.dp(60) + vTitle.getHeight()) / 2 + subtitleGap + vSubtitle.getHeight() + buttonMarginTop;
            PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat("x", x);
            PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("y", y);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(vBtnRight, xHolder, yHolder);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    float fraction = a.getAnimatedFraction();
                    // Width moves between 80dp and 104dp frame by frame. Example: expanding at
                    // fraction 0.5 gives 80 + 12 = 92dp.
                    int dp = expanded ? (int) (104 - fraction * 24) : (int) (80 + fraction * 24);
                    vBtnRight.getLayoutParams().width = DisplayUtils.dp(dp);
                }
            });

            int backgroundColor1 = expanded ? Color.TRANSPARENT : ResourceUtils.getColor(R.color.blue);
            int backgroundColor2 = expanded ? ResourceUtils.getColor(R.color.blue) : Color.TRANSPARENT;
            int borderColor1 = expanded ? 0xFFFFFFFF : 0x00000000;
            int borderColor2 = expanded ? 0x00000000 : 0xFFFFFFFF;
            PropertyValuesHolder backgroundC = PropertyValuesHolder.ofInt("backgroundColor", backgroundColor2, backgroundColor1);
            PropertyValuesHolder borderC = PropertyValuesHolder.ofInt("borderColor", borderColor2, borderColor1);
            ObjectAnimator buttonColorAnimator = ObjectAnimator.ofPropertyValuesHolder(vBtnRight, backgroundC, borderC);
            buttonColorAnimator.setEvaluator(new ArgbEvaluator());

            animatorSet.playTogether(animator, buttonColorAnimator);
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.start();
        }

        void animateLeftButton() {
            // Without help-buy the left button stays gone. Otherwise it ends 4dp left of center,
            // at the right button's height; it becomes visible as an expansion starts and is set
            // GONE after a collapse fades it out.
            if (!shopData.getShop().isShowHelpBuy()) {
                vBtnLeft.setVisibility(GONE);
            } else {
                float x = getWidth() / 2 - buttonWidth - DisplayUtils.dp(4);
                float y = expanded ? (DisplayUtils.dp(60) - vBtnRight.getHeight()) / 2 : (DisplayUtils.dp(60) + vTitle.getHeight()) / 2 + subtitleGap + vSubtitle.getHeight() + buttonMarginTop;
                int alpha = expanded ? 0 : 1;
                PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat("x", x);
                PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("y", y);
                PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", alpha);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(vBtnLeft, xHolder, yHolder, alphaHolder);
                animator.setDuration(ANIMATION_DURATION);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (!expanded) {
                            vBtnLeft.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (expanded) {
                            vBtnLeft.setVisibility(GONE);
                        }
                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Sold-out status has no subtitle, so updateViews hides the subtitle and no subtitle animation
     * runs.
     */
    private class SoldOutStatus extends BaseStatus {
        @Override
        public String getTitle() {
            return "商品已售空，暂不接单";
        }

        @Override
        public String getSubtitle() {
            return "";
        }

        @Override
        protected void layoutViews() {
            super.layoutViews();
            vTitle.setY((DisplayUtils.dp(60) - vTitle.getHeight()) / 2);
            vTitle.setX((getWidth() - vTitle.getWidth()) / 2);
        }

        @Override
        void updateViews() {
            super.updateViews();
            ((RelativeLayout.LayoutParams) vSuggestLayout.getLayoutParams()).topMargin = DisplayUtils.dp(5);
        }


        @Override
        public void animateSwitch() {
            // Adds nothing to the base switch animations.
            super.animateSwitch();
        }

        @Override
        void animateTitle() {
            float x = (getWidth() - vTitle.getWidth()) / 2;
            float offsetY = expanded ? -DisplayUtils.dp(5) : DisplayUtils.dp(5);
            float y = vTitle.getY() + offsetY;
            float scale = expanded ? 1 : 1.2941177f;
            PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat("x", x);
            PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("y", y);
            PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", scale);
            PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", scale);

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(vTitle, xHolder, yHolder, sx, sy);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator a) {
                    super.onAnimationStart(a);
                    vTitle.setTypeface(Typeface.DEFAULT);
                }
            });
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }
    }
}
