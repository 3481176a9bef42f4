/*
 * Shows one food item's detail as a draggable sheet over a dimming mask, with a cart view that
 * slides into place. onCreate reads the intent extras and any cached shop, fills the list with a
 * preview from the passed food, and after the first layout measures the card's top space and plays
 * an entry animation whose end calls loadFoodData. loadFoodData waits for both the cart view and
 * the detail response, then binds the header, rating, full list and cart. Drag offsets drive the
 * toolbar, header, bottom bar, cart position and mask alpha, and dragging down past the threshold
 * finishes. finish runs any action queued when the header image became visible.
 */
package me.ele.shopping.ui.foodddd;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.ui.BaseActivity;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.StatusBarTint;
import me.ele.TrackUtils;
import me.ele.MainHandler;
import me.ele.ViewUtils2;
import me.ele.ActivityUtils;
import me.ele.base.EventBusHolder;
import me.ele.base.JsonHolder;
import me.ele.cart.view.CartViewBuilder;
import me.ele.cart.view.LocalCartView;
import me.ele.shopping.R;
import me.ele.shopping.biz.FoodService;
import me.ele.shopping.biz.api.FoodApi;
import me.ele.shopping.biz.callback.FoodCallback;
import me.ele.shopping.biz.model.FoodCategory2;
import me.ele.shopping.biz.model.FoodGroup;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.event.CloseEvent;
import me.ele.shopping.event.FoodIdEvent;
import me.ele.shopping.ui.cart.CartManager;
import me.ele.shopping.ui.shop.share.ShareActivity;
import me.ele.shopping.utils.PreferenceUtils;
import me.ele.shopping.utils.ShopCache;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class FoodActivity extends BaseActivity {

    /**
     * These values are copied from intent extras in onCreate; food may arrive null and is then
     * filled from the detail response.
     */
    protected String restaurantId;
    protected String foodIdentities;
    protected String rankId;
    protected FoodItem2 food;
    /**
     * Key for the PendingTracker lookup in onCreate; it defaults to -1 when the extra is absent.
     */
    protected long timestamp;
    protected int imageSizePx;
    protected boolean isPromotion;
    protected boolean isCardStyle;

    @Inject
    protected FoodService foodService;

    @BindView(R.id.bottom_layout)
    protected FoodBottomLayout vBottomLayout;

    @BindView(R.id.toolbar)
    protected FoodToolBar vToolBar;

    @BindView(R.id.drag_layout)
    protected NestedDragLayout vDragLayout;

    @BindView(R.id.food_header)
    protected FoodHeaderLayout vFoodHeader;

    @BindView(R.id.list_view)
    protected RecyclerView vList;

    @BindView(R.id.top_space)
    protected FoodTopSpace vTopSpace;

    @BindView(R.id.cart_view_id)
    protected LocalCartView vLocalCartView;

    @BindView(R.id.mask)
    protected View vMask;

    private FoodAdapter adapter;
    private CartManager cartManager;
    private List<FoodCategory2> foodCategories;
    private Shop2 shopInfo;
    /**
     * Set only when the header reports its image visible; finish runs it after the activity has
     * finished.
     */
    private Runnable pendingAction;

    /**
     * May be null when PendingTracker has nothing for the timestamp, so onDrag checks it before
     * scaling.
     */
    private PendingTracker.Transition transitionHelper;

    private ValueAnimator exitAnimator;
    private int cartTranslationRange;

    /**
     * The animator made here is never started, so the isRunning and cancel calls in
     * dispatchTouchEvent, onBackPressed and finish work before layout replaces it. The cart range
     * starts at the screen height, which keeps the cart off screen until a response sets it to
     * twice the cart height.
     */
    public FoodActivity() {
        exitAnimator = ObjectAnimator.ofFloat(DisplayUtils.getScreenHeight(), 0);
        cartTranslationRange = DisplayUtils.getScreenHeight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long lastOpenTime = PreferenceUtils.get("food_detail", 0L);
        long now = System.currentTimeMillis();
        // ignore a second opening within one second
        if (Math.abs(now - lastOpenTime) < 1000) {
            finish();
            return;
        }
        // Saved only after the check passes, so a rejected opening does not push the window
        // forward; with no saved value the default 0 lets the first opening through.
        PreferenceUtils.put("food_detail", now);
        StatusBarTint.apply(getWindow());
        setContentView(R.layout.sp_activity_food);

        restaurantId = getIntent().getStringExtra("restaurant_id");
        foodIdentities = getIntent().getStringExtra("food_identities");
        rankId = getIntent().getStringExtra("rank_id");
        // The cast accepts a null extra; a null food is loaded later from the response.
        food = (FoodItem2) getIntent().getExtras().get("food");
        timestamp = getIntent().getLongExtra("timestamp", -1);
        imageSizePx = getIntent().getIntExtra("image_size_px", ResourceUtils.getDimensionPixelSize(R.dimen.sp_food_item_image_size));
        isPromotion = getIntent().getBooleanExtra("is_promotion", false);
        isCardStyle = getIntent().getBooleanExtra("is_card_style", false);

        // With no cache entry shopInfo stays null, which makes requestData ask for the shop and
        // delays bindShop until the response.
        ShopCache cache = (ShopCache) PreferenceUtils.getCache(restaurantId);
        if (cache != null) {
            shopInfo = cache.getShop();
        }
        vFoodHeader.setOnFoodHeaderListener(new FoodHeaderLayout.OnFoodHeaderListener() {
            @Override
            public void onDispatchTouch(MotionEvent event) {
                // Touches reach the list only while the sheet is not fully scrolled up; with a
                // range of 400, an offset of -400 stops forwarding and -399 still forwards.
                if (vDragLayout.getTopAndBottomOffset() > -vDragLayout.getUpNestedPreScrollRange()) {
                    vList.dispatchTouchEvent(event);
                }
            }

            @Override
            public void onImageVisibilityChanged(boolean visible) {
                if (!visible) {
                    return;
                }
                // Queues posting the food ids for after finish, then starts closing through
                // onBackPressed.
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        if (food != null) {
                            EventBusHolder.getInstance().post(new FoodIdEvent(food.getFoodIds()));
                        }
                    }
                };
                onBackPressed();
            }
        });
        cartManager = CartManager.create(vLocalCartView, restaurantId, rankId, false);
        // Moves the cart down by the full range so it starts hidden.
        vLocalCartView.setTranslationY(cartTranslationRange);
        // The JSON category list is parsed once and reused by the detail request and the comment
        // summary item.
        foodCategories = JsonHolder.getGson().fromJson(foodIdentities, new TypeToken<List<FoodCategory2>>() {
        }.getType());
        adapter = new FoodAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 4 take one of the two spans, so two share a row; all others
                // fill the width.
                return adapter.getItemViewType(position) == 4 ? 1 : 2;
            }
        });
        vList.setLayoutManager(manager);
        vList.addItemDecoration(new FoodItemDecoration());
        vList.setAdapter(adapter);

        transitionHelper = PendingTracker.getInstance().get(timestamp);
        if (this.food != null) {
            this.food.setPromotion(isPromotion);
            if (shopInfo != null) {
                vFoodHeader.bindShop(transitionHelper, shopInfo, this.food);
            }
            vFoodHeader.bindPreview(food, imageSizePx);
            // Preview list before loading: a zero-height space item, plus a description item when
            // the text is not blank.
            adapter.setItems(buildHeaderItems(0, this.food));
        }
        vToolBar.setOnToolBarClickListener(new FoodToolBar.OnToolBarClickListener() {
            @Override
            public void onShareClick() {
                if (food != null) {
                    // Collapses first and opens sharing 300 ms later so the collapse can play;
                    // nothing happens while food is null.
                    vDragLayout.collapse();
                    MainHandler.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShareActivity.start(getContext(), food);
                            TrackUtils.track(ActivityUtils.toActivity(getContext()), 102050, "restaurant_id", food.getShopId());
                        }
                    }, 300);
                }
            }

            @Override
            public void onCloseClick() {
                onBackPressed();
            }
        });
        vDragLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before any work so the measurement and the animator setup run only once.
                ViewUtils2.removeOnGlobalLayoutListener(vDragLayout, this);
                if (isCardStyle && food != null) {
                    int topHeight = 0;
                    int descriptionHeight = 0;
                    // Position 1 holds the description when one was added;
                    // findViewHolderForAdapterPosition can return null, which the instanceof test
                    // rejects.
                    if (adapter.getItemCount() > 1) {
                        RecyclerView.ViewHolder holder = vList.findViewHolderForAdapterPosition(1);
                        if (holder instanceof FoodAdapter.DescriptionViewHolder) {
                            descriptionHeight = holder.itemView.getHeight();
                            topHeight += descriptionHeight;
                        }
                    }
                    // Top height is the screen height minus description (or 8 dp when there is
                    // none), header and bottom bar. For example 1920 - (200 + 600 + 150) = 970.
                    if (descriptionHeight == 0) {
                        topHeight += DisplayUtils.dp2px(8.0F);
                    }
                    topHeight += vFoodHeader.getHeight() + vBottomLayout.getHeight();
                    topHeight = DisplayUtils.getScreenHeight() - topHeight;
                    // When 50 dp or less remain, the description height minus 8 dp is added back.
                    // With 50 dp = 150 px, no description, header 1500 and bottom 300: 1920 - 1824
                    // = 96, which becomes 96 + 0 - 24 = 72. Negative results clamp to 0.
                    if (topHeight <= DisplayUtils.dp2px(50.0F)) {
                        topHeight = topHeight + descriptionHeight - DisplayUtils.dp2px(8.0F);
                    }
                    topHeight = topHeight < 0 ? 0 : topHeight;
                    vTopSpace.setTopHeight(topHeight);
                    vBottomLayout.updateSpacing(topHeight);
                    vToolBar.setInitialTranslationY(topHeight);
                    adapter.setSpaceHeight(vFoodHeader.getHeight());
                    adapter.setHighlighted(true);
                }
                // Posted to run after the current layout pass. The animator then replaces the
                // placeholder and moves the sheet from 2 px short of the down threshold to 0 over
                // 350 ms.
                MainHandler.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        exitAnimator = ValueAnimator.ofFloat(vDragLayout.getDownThresholdRange() - 2, 0);
                        exitAnimator.setDuration(350);
                        exitAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (float) animation.getAnimatedValue();
                                vDragLayout.setTranslationY2(value);
                            }
                        });
                        exitAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                vDragLayout.setVisibility(View.VISIBLE);
                                vToolBar.setVisibility(View.VISIBLE);
                                // The bottom bar shows only in card style with a positive top
                                // space.
                                vBottomLayout.setVisibility((isCardStyle && vTopSpace.getHeight() > 0) ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Resets the offset to exactly 0, and only then starts the data
                                // load, so loading waits for the entry animation to end.
                                vDragLayout.setTranslationY2(0);
                                loadFoodData();
                            }
                        });
                        exitAnimator.start();
                    }
                });
            }
        });
        vDragLayout.addDragListener(new NestedDragLayout.DragListener() {

            @Override
            public void onDrag(NestedDragLayout layout, int offset) {
                // Offsets are negative when dragged up and positive when dragged down.
                vBottomLayout.setTranslationY(offset);
                vToolBar.onDragOffset(offset, layout.getUpNestedPreScrollRange());
                vFoodHeader.onDragOffset(offset, layout.getUpNestedPreScrollRange());
                int topOffset = vTopSpace.getHeight();
                if (isCardStyle && topOffset > 0) {
                    // Upward drag as a fraction of the top space, capped at 1. With top space 500
                    // and offset -250 this gives 0.5: the bottom bar is half transparent and the
                    // cart sits halfway down its range. At -500 the cart is fully in place; any
                    // downward offset hides it by the whole range.
                    float scaleY = (offset > 0 ? 0 : offset) / (float) (-topOffset);
                    scaleY = scaleY > 1.0f ? 1.0f : scaleY;
                    float alpha = 1.0f - scaleY;
                    vBottomLayout.setAlpha(alpha);
                    float bottomOffset = (1.0f - scaleY) * cartTranslationRange;
                    vLocalCartView.setTranslationY(bottomOffset);
                } else {
                    vLocalCartView.setTranslationY(0);
                }
                // Only the downward part counts here. With threshold 600 and offset 300, scale is
                // 0.5, the tracked view scales to 0.95 and the mask alpha becomes 0.5.
                offset = offset < 0 ? 0 : offset;
                float scale = offset / (float) layout.getDownThresholdRange();
                // View scaling stops once the scale passes 1; the mask alpha update below still
                // runs.
                if (transitionHelper != null && scale <= 1f) {
                    View view = transitionHelper.getView();
                    if (view != null) {
                        view.setScaleX(0.9f + 0.1f * scale);
                        view.setScaleY(0.9f + 0.1f * scale);
                    }
                }
                vMask.setAlpha(1.0f - scale);
                // Reaching the down threshold closes the activity; this is the normal closing path
                // after settle.
                if (offset >= layout.getDownThresholdRange()) {
                    finish();
                }
            }
        });
        vBottomLayout.setOnBackClickListener(new FoodBottomLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // The bottom bar's back button collapses the sheet rather than closing the
                // activity.
                vDragLayout.collapse();
            }
        });
    }

    private void loadFoodData() {
        // zip emits only once both the cart view and the response have arrived. The work is
        // subscribed on the io scheduler and delivered on the main thread.
        rx.Observable.zip(cartManager.observeCartView(), createDataObservable(), new Func2<LocalCartView, FoodApi.Response, Pair<LocalCartView, FoodApi.Response>>() {
            @Override
            public Pair<LocalCartView, FoodApi.Response> call(LocalCartView localCartView, FoodApi.Response response) {
                return new Pair<>(localCartView, response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Pair<LocalCartView, FoodApi.Response>>() {
            @Override
            public void call(Pair<LocalCartView, FoodApi.Response> pair) {
                FoodApi.Response response = pair.second;
                // A food passed in is only refreshed; otherwise the response food becomes the
                // food, with the promotion flag applied.
                if (FoodActivity.this.food != null) {
                    FoodActivity.this.vFoodHeader.refreshFood(FoodActivity.this.food);
                } else {
                    FoodActivity.this.food = response.getFood();
                    FoodActivity.this.food.setPromotion(FoodActivity.this.isPromotion);
                    FoodActivity.this.vFoodHeader.bindFood(FoodActivity.this.food);
                }
                // A cached shop wins; the response shop is used only when no cache entry was
                // found.
                if (FoodActivity.this.shopInfo == null) {
                    FoodActivity.this.shopInfo = response.getShop();
                }
                FoodActivity.this.vFoodHeader.bindShop(FoodActivity.this.transitionHelper, FoodActivity.this.shopInfo, FoodActivity.this.food);
                FoodActivity.this.vBottomLayout.bindRating(response.getRating(), response.getRatingTags());
                FoodActivity.this.adapter.setItems(FoodActivity.this.buildItems(response));
                // Shop type 2 switches the cart to a separate set of colours and icons before
                // binding.
                if (FoodActivity.this.shopInfo.getType() == 2) {
                    FoodActivity.this.cartManager.setStyle(CartViewBuilder.create().setColor(R.color.black).setCartIcons(R.drawable.sp_choice_shop_cart_icon_empty, R.drawable.sp_choice_shop_cart_icon_fill).setTitleLeftDrawable(R.drawable.sp_choice_shop_cart_title_left_drawable).setClearIcon(R.drawable.sp_choice_cart_selector_clear_icon).setQuantityIcons(R.drawable.sp_choice_shop_cart_plus_icon, R.drawable.sp_choice_shop_cart_minus_icon, R.color.black).setColor(R.color.sp_choice_shop_cart_boby_bg_color).setCheckoutColor(R.color.sp_choice_shop_cart_checkout_bg_color));
                }
                FoodActivity.this.cartManager.bindShop(FoodActivity.this.shopInfo, response.getCartData()).refresh();
                int cartHeight = FoodActivity.this.vLocalCartView.getCartHeight();
                // The hidden position used by onDrag becomes twice the measured cart height.
                FoodActivity.this.cartTranslationRange = 2 * cartHeight;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // load failures are ignored
            }
        });
    }

    /**
     * Adapts the callback API to a subscriber. Success becomes onNext, finish becomes onCompleted,
     * and failure becomes onError with a bare Throwable. The two flags ask the service for the
     * shop and the food only when they are still null.
     */
    private void requestData(final Subscriber<? super FoodApi.Response> subscriber) {
        foodService.getFoodDetail(restaurantId, foodCategories, shopInfo == null, food == null, new FoodCallback<FoodApi.Response>(this) {
            @Override
            protected void onFinish() {
                if (subscriber != null) {
                    subscriber.onCompleted();
                }
            }

            @Override
            protected void onFailure() {
                if (subscriber != null) {
                    subscriber.onError(new Throwable());
                }
            }

            @Override
            protected void onSuccess(FoodApi.Response response) {
                if (subscriber != null) {
                    subscriber.onNext(response);
                }
            }
        });
    }

    private Observable<FoodApi.Response> createDataObservable() {
        // Nothing is requested until something subscribes, and each subscription sends a new
        // request; loadFoodData subscribes once per call.
        return Observable.create(new Observable.OnSubscribe<FoodApi.Response>() {
            @Override
            public void call(Subscriber<? super FoodApi.Response> subscriber) {
                requestData(subscriber);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are swallowed while the current animator runs, so the sheet cannot be dragged
        // during the entry animation.
        if (exitAnimator.isRunning()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * topOffset becomes the space item's height; onCreate passes 0.
     */
    private List<FoodAdapter.Item> buildHeaderItems(int topOffset, FoodItem2 food) {
        List<FoodAdapter.Item> items = new ArrayList<>();
        items.add(new FoodAdapter.SpaceItem(topOffset));
        if (StringUtils.isNotBlank(food.getDescription())) {
            items.add(new FoodAdapter.DescriptionItem(food.getDescription()));
        }
        return items;
    }

    /**
     * Full list order: a space the height of the header, an optional description, the comment
     * summary, an optional recommendation block, and a trailing space as tall as the cart.
     */
    private List<FoodAdapter.Item> buildItems(FoodApi.Response response) {
        List<FoodAdapter.Item> items = new ArrayList<>();
        items.add(new FoodAdapter.SpaceItem(vFoodHeader.getHeight()));
        // food is non-null here because loadFoodData sets it before calling this method.
        if (StringUtils.isNotBlank(food.getDescription())) {
            items.add(new FoodAdapter.DescriptionItem(food.getDescription(), true));
        }
        items.add(new FoodAdapter.CommentSummaryItem(restaurantId, foodCategories, food, response.getRating(), response.getRatingTags()));

        FoodGroup group = response.getFoodGroup();
        if (group != null) {
            List<FoodItem2> recommendFoods = group.getFoods();
            int count = CollectionUtils.size(recommendFoods);
            // The group title and the end item are added only when the group has at least one
            // food.
            if (count > 0) {
                items.add(new FoodAdapter.BoughtItem(group.getTitle()));
                for (int i = 0; i < count; i++) {
                    items.add(new FoodAdapter.RecommendItem(shopInfo, recommendFoods.get(i), rankId));
                }
                items.add(new FoodAdapter.NoMoreItem());
            }
        }
        items.add(new FoodAdapter.SpaceItem(vLocalCartView.getCartHeight()));
        return items;
    }

    public void onEvent(CloseEvent event) {
        // Finishes the activity when a CloseEvent is delivered.
        finish();
    }

    @OnClick(R.id.mask)
    protected void clickMask() {
        // Tapping the mask behaves like the back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the animator runs; otherwise the drag layout settles, and onDrag
        // finishes the activity at the down threshold.
        if (!exitAnimator.isRunning()) {
            vDragLayout.settle(false);
        }
    }

    @Override
    public void finish() {
        // Stops the animator, finishes with no window animation, and then runs the queued action,
        // if any.
        exitAnimator.cancel();
        super.finish();
        overridePendingTransition(0, 0);
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    public static void start(Context context, String restaurantId, String foodIdentities, FoodItem2 food, String rankId, long timestamp, int imageSizePx, boolean isPromotion) {
        Intent intent = new Intent(context, FoodActivity.class);
        intent.putExtra("restaurant_id", restaurantId);
        intent.putExtra("food_identities", foodIdentities);
        intent.putExtra("rank_id", rankId);
        intent.putExtra("food", food);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("image_size_px", imageSizePx);
        intent.putExtra("is_promotion", isPromotion);
        // Activities opened through this method are always in card style.
        intent.putExtra("is_card_style", true);
        context.startActivity(intent);
        // Turns off the default opening transition; the sheet's own entry animation plays instead.
        ActivityUtils.toActivity(context).overridePendingTransition(0, 0);
    }
}
