/*
 * Shows one food item's detail as a sheet that slides up over a translucent window, with a header
 * image, a two-column list of rows, a toolbar, a bottom bar and a local cart view. onCreate reads
 * intent extras, a cart snapshot and a cached shared view, and fills the list with placeholder
 * rows; after the first layout pass it sizes the card-style top space and runs a slide-in
 * animation. When that animation ends, loadCartAndDetail zips the cart load with a detail request
 * and rebuilds the list from the response. Offsets reported by NestedDragLayout move the toolbar,
 * header, bottom bar, cart and mask, and dragging down past the threshold finishes the activity.
 * While slideAnimator is running, touches and back presses are ignored.
 */
package me.ele.shopping.ui.food;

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

import me.ele.base.EventBus2;
import me.ele.base.GsonProvider;
import me.ele.base.ui.BaseActivity;
import me.ele.CollectionUtils;
import me.ele.ActivityUtils;
import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.WindowUtils;
import me.ele.cart.view.LocalCartView;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopService;
import me.ele.shopping.biz.api.FoodDetailApi;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.FoodGroup;
import me.ele.cartv2.ui.food.FoodSkuRef;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.EmptyEvent;
import me.ele.shopping.event.StringListHolder;
import me.ele.shopping.ui.cart.CartViewPresenter;
import me.ele.shopping.ui.shop.share.ShareActivity;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;
import me.ele.shopping.utils.PriceDisplayable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class FoodActivity extends BaseActivity {

    /**
     * ObjectRegistry key that holds the time of the last onCreate that passed the one-second
     * guard.
     */
    private static final String SHARED_ELEMENT_KEY = "food_detail";

    @BindView(R.id.buttons)
    protected FoodTopSpace vTopSpace;
    @BindView(R.id.message_area)
    protected View vMask;
    @BindView(R.id.negative)
    protected NestedDragLayout vDragLayout;
    @BindView(R.id.positive)
    protected FoodHeaderLayout vFoodHeader;
    @BindView(R.id.guideline)
    protected RecyclerView vList;
    @BindView(R.id.select_dialog_listview)
    protected FoodToolBar vToolBar;
    @BindView(R.id.up_arrow)
    protected FoodBottomLayout vBottomLayout;
    @BindView(R.id.cart_view_id)
    protected LocalCartView vLocalCartView;
    private FoodAdapter adapter;
    protected String restaurantId;
    protected String foodIdentities;
    protected String rankId;
    protected FoodWithSpecs food;
    protected boolean isPromotion;
    private List<FoodSkuRef> items;

    protected boolean isCardStyle;

    /**
     * Starts as a plain, unstarted animator and is replaced once layout is done, so
     * dispatchTouchEvent, onBackPressed and finish can call isRunning or cancel on it from the
     * very first frame without a null check.
     */
    private ValueAnimator slideAnimator = ObjectAnimator.ofFloat(DisplayUtils.getScreenHeight(), 0);
    /**
     * Distance the cart is pushed below its resting place. It starts at the screen height and
     * becomes twice the cart height once the detail is loaded.
     */
    private int cartOffset = DisplayUtils.getScreenHeight();

    @Inject
    protected ShopService dataService;
    private CartViewPresenter localCartPresenter;
    /**
     * Run by finish after the activity closes; it is set only when the header reports itself
     * visible.
     */
    private Runnable onCloseAction;

    /**
     * View handed over through FoodViewCache under this activity's timestamp. It may be null, and
     * it is rescaled while the sheet is dragged down.
     */
    private FoodViewCache.CachedView sharedView;
    protected Shop2 restaurant;

    protected long timestamp;
    protected int imageSizePx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default 0 means the first launch always passes the guard.
        long lastInitTime = ObjectRegistry.getOrDefault(SHARED_ELEMENT_KEY, 0L);
        long currentTime = System.currentTimeMillis();
        // A second launch within one second of the last one, in either direction, closes at once
        // without building anything. For example, last 10000 and now 10600 differ by 600, so it
        // finishes; now 11200 passes.
        if (Math.abs(currentTime - lastInitTime) < 1000) {
            finish();
        } else {
            // Only launches that pass the guard update the stored time, so launches that were
            // turned away do not extend the window.
            ObjectRegistry.put(SHARED_ELEMENT_KEY, currentTime);

            WindowUtils.makeTranslucent(getWindow());

            setContentView(R.layout.sp_activity_food);
            restaurantId = getIntent().getStringExtra("restaurant_id");
            foodIdentities = getIntent().getStringExtra("food_identities");
            rankId = getIntent().getStringExtra("rank_id");
            // May be null when the caller has no food object; the detail response then supplies it
            // later.
            food = (FoodWithSpecs) getIntent().getExtras().get("food");
            // -1 is the fallback key when no timestamp extra is given; it is used to look up the
            // cached shared view.
            timestamp = getIntent().getLongExtra("timestamp", -1);
            imageSizePx = getIntent().getIntExtra("image_size_px", ResourceUtils.getDimensionPixelSize(R.dimen.sp_food_item_image_size));
            isPromotion = getIntent().getBooleanExtra("is_promotion", false);
            isCardStyle = getIntent().getBooleanExtra("is_card_style", false);

            // The snapshot is looked up by restaurant id. If it is absent, restaurant stays null
            // until the detail response fills it in.
            CartSnapshot cartSnapshot = (CartSnapshot) ObjectRegistry.get(restaurantId);
            if (cartSnapshot != null) {
                restaurant = cartSnapshot.getShop();
            }

            vFoodHeader.setOnFoodHeaderListener(new FoodHeaderLayout.OnFoodHeaderListener() {
                @Override
                public void onHeaderTouch(MotionEvent event) {
                    // Header touches go to the list only while the sheet is not fully collapsed
                    // upward. With a range of 300, an offset of -300 stops forwarding and -299
                    // still forwards.
                    if (vDragLayout.getTopAndBottomOffset() > -vDragLayout.getUpNestedPreScrollRange()) {
                        vList.dispatchTouchEvent(event);
                    }
                }

                @Override
                public void onHeaderVisibilityChanged(boolean visible) {
                    if (visible) {
                        // Before closing, a visible header queues a post of this food's ids on the
                        // event bus; finish runs it after closing.
                        FoodActivity.this.onCloseAction = new Runnable() {
                            @Override
                            public void run() {
                                if (food != null) {
                                    EventBus2.getDefault().post(new StringListHolder(food.getFoodIds()));
                                }
                            }
                        };
                        onBackPressed();
                    }
                }

            });

            localCartPresenter = CartViewPresenter.create(vLocalCartView, restaurantId, rankId, false);
            // Cart starts a full cartOffset below its place. In card style the scroll listener
            // brings it in as the top space is scrolled away.
            vLocalCartView.setTranslationY(cartOffset);
            // foodIdentities is JSON for a list of FoodSkuRef; these are sent again with the
            // detail request and the detail rows.
            items = GsonProvider.getGson().fromJson(foodIdentities, new TypeToken<List<FoodSkuRef>>() {
            }.getType());
            adapter = new FoodAdapter(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Rows of view type 4 take one of the two columns so two sit side by side;
                    // every other type fills the whole row.
                    return (adapter.getItemViewType(position) == 4 ? 1 : 2);
                }
            });
            vList.setLayoutManager(gridLayoutManager);
            vList.addItemDecoration(new GridSpacingDecoration(4));
            vList.setAdapter(adapter);

            // Removes the cached view for this timestamp from the cache, so the view is handed to
            // one activity at most.
            sharedView = FoodViewCache.getInstance().removeView(timestamp);
            if (food != null) {
                food.setPromotion(isPromotion);
                if (restaurant != null) {
                    vFoodHeader.bindRestaurant(sharedView, restaurant, food);
                }
                vFoodHeader.loadFoodImage(food, imageSizePx);
                // Until the detail arrives the list holds a zero-height space row and, if the food
                // has text, a description row.
                adapter.setItems(createPlaceholderItems(0, food));
            }

            vToolBar.setOnToolBarClickListener(new FoodToolBar.OnToolBarClickListener() {
                @Override
                public void onShareClick() {
                    if (FoodActivity.this.food != null) {
                        // The sheet is snapped to the top first, and the share screen opens 300 ms
                        // later.
                        vDragLayout.snapToTop();
                        MainHandler.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ShareActivity.startForFood(getContext(), food);
                                TrackUtils.track(ActivityUtils.getActivity(getContext()), 102050, "restaurant_id", food.getShopId());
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
                    // The listener removes itself first, so the sizing and the slide-in run on the
                    // first layout pass only.
                    ViewUtils2.removeGlobalLayoutListener(vDragLayout, this);
                    if (isCardStyle && food != null) {
                        // tagHeight is the measured description row, or 0 if row 1 is not a
                        // description holder.
                        int spaceHeight = 0, tagHeight = 0;
                        if (adapter.getItemCount() > 1) {
                            RecyclerView.ViewHolder holder = vList.findViewHolderForAdapterPosition(1);
                            if (holder instanceof FoodAdapter.DescriptionViewHolder) {
                                tagHeight = holder.itemView.getHeight();
                                spaceHeight += tagHeight;
                            }
                        }

                        // With no description row, a fixed 8 dp gap is reserved in its place.
                        if (tagHeight == 0) {
                            spaceHeight += DisplayUtils.dp2px(8);
                        }
                        spaceHeight += vFoodHeader.getHeight() + vBottomLayout.getHeight();

                        // The top space is whatever the screen leaves after the content. For
                        // example, a 2000 px screen with a 120 px description, a 600 px header and
                        // a 200 px bottom bar leaves 2000 - 920 = 1080 px.
                        int topSpaceHeight = DisplayUtils.getScreenHeight() - spaceHeight;
                        // When 50 dp or less would remain, the description row minus 8 dp is
                        // handed back to the top space, and negative results are clamped to 0
                        // below.
                        if (topSpaceHeight <= DisplayUtils.dp2px(50)) {
                            topSpaceHeight += (tagHeight - DisplayUtils.dp2px(8));
                        }
                        if (topSpaceHeight < 0) {
                            topSpaceHeight = 0;
                        }

                        // The same height drives the top spacer, the bottom bar's space and the
                        // toolbar's starting translation, so all three line up.
                        vTopSpace.setTopHeight(topSpaceHeight);

                        vBottomLayout.setSpaceHeight(topSpaceHeight);
                        vToolBar.setInitialTranslationY(topSpaceHeight);

                        // The list's leading space row matches the header height, so the first row
                        // starts below the header.
                        adapter.setSpaceHeight(vFoodHeader.getHeight());
                        adapter.setDescriptionExpanded(true);
                    }
                    // 等待base布局创建完后再启动动画
                    MainHandler.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Slides from 2 px under the down threshold to 0. The threshold is the
                            // point at which the scroll listener calls finish.
                            slideAnimator = ValueAnimator.ofFloat(vDragLayout.getDownThresholdRange() - 2, 0);
                            slideAnimator.setDuration(350);
                            slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (float) animation.getAnimatedValue();
                                    vDragLayout.setTranslationY2(value);
                                }
                            });
                            slideAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    vDragLayout.setVisibility(View.VISIBLE);
                                    vToolBar.setVisibility(View.VISIBLE);
                                    // The bottom bar shows only in card style when the top space
                                    // was given a height greater than 0.
                                    vBottomLayout.setVisibility(isCardStyle && vTopSpace.getHeight() > 0 ? View.VISIBLE : View.GONE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Pins the final position to exactly 0 before loading, so the
                                    // cart and detail load starts only after the sheet is in
                                    // place.
                                    vDragLayout.setTranslationY2(0);
                                    loadCartAndDetail();
                                }
                            });
                            slideAnimator.start();
                        }
                    });
                }
            });
            vDragLayout.addScrollListener(new NestedDragLayout.OnScrollListener() {
                @Override
                public void onScrolled(NestedDragLayout dragLayout, int offset) {
                    // offset is positive when the sheet is dragged down and negative when it is
                    // scrolled up into the top space.
                    vBottomLayout.setTranslationY(offset);
                    vToolBar.updateOffset(offset, dragLayout.getUpNestedPreScrollRange());
                    vFoodHeader.setScrollOffset(offset, dragLayout.getUpNestedPreScrollRange());
                    int topSpaceHeight = vTopSpace.getHeight();
                    if (isCardStyle && topSpaceHeight > 0) {
                        // Upward progress through the top space, from 0 to 1. For example, with a
                        // 1000 px top space and an offset of -250, the value is 0.25, giving the
                        // bottom bar alpha 0.75 and the cart 0.75 × cartOffset of translation;
                        // downward offsets count as 0.
                        float offsetPercentage = (offset > 0 ? 0F : offset) / (-topSpaceHeight);
                        offsetPercentage = offsetPercentage > 1 ? 1 : offsetPercentage;
                        vBottomLayout.setAlpha(1 - offsetPercentage);
                        vLocalCartView.setTranslationY((1 - offsetPercentage) * cartOffset);
                    } else {
                        // Outside card style, or with no top space, the cart always stays in
                        // place.
                        vLocalCartView.setTranslationY(0);
                    }

                    float translationY = offset < 0 ? 0 : offset;
                    // Downward drag as a share of the threshold. For example, with a 400 px
                    // threshold and a 200 px drag, the value is 0.5: the shared view is scaled to
                    // 0.95 and the mask alpha is 0.5.
                    float percentage = translationY / dragLayout.getDownThresholdRange();
                    if (sharedView != null && percentage <= 1) {
                        View targetView = sharedView.getView();
                        if (targetView != null) {
                            // The shared view rests at 0.9 scale and grows back to 1.0 as the drag
                            // reaches the threshold.
                            targetView.setScaleX(0.9F + 0.1F * percentage);
                            targetView.setScaleY(0.9F + 0.1F * percentage);
                        }
                    }
                    vMask.setAlpha(1 - percentage);
                    // Reaching the threshold closes the activity straight from the scroll
                    // callback.
                    if (translationY >= dragLayout.getDownThresholdRange()) {
                        finish();
                    }
                }
            });

            vBottomLayout.setOnBackClickListener(new FoodBottomLayout.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    // The bottom bar's back action scrolls the sheet to the top instead of closing
                    // it.
                    vDragLayout.snapToTop();
                }
            });
        }

    }

    /**
     * Runs after the slide-in ends. zip waits until both the cart and the detail have emitted and
     * then delivers them as one pair.
     */
    private void loadCartAndDetail() {

        Observable.zip(
                localCartPresenter.loadCart(),
                createDetailObservable(),
                new Func2<LocalCartView, FoodDetailApi.FoodDetailResponse, Pair<LocalCartView, FoodDetailApi.FoodDetailResponse>>() {
                    @Override
                    public Pair<LocalCartView, FoodDetailApi.FoodDetailResponse> call(LocalCartView cartView, FoodDetailApi.FoodDetailResponse detail) {
                        return new Pair<>(cartView, detail);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Pair<LocalCartView, FoodDetailApi.FoodDetailResponse>>() {
                    @Override
                    public void call(Pair<LocalCartView, FoodDetailApi.FoodDetailResponse> pair) {
                        FoodDetailApi.FoodDetailResponse detail = pair.second;
                        // A food from the intent is kept and only its image is reloaded; otherwise
                        // the response's food becomes the shown food and gets the promotion flag.
                        if (food != null) {
                            vFoodHeader.loadFoodImage(food);
                        } else {
                            food = detail.getFoodInfoItem();
                            food.setPromotion(isPromotion);
                            vFoodHeader.loadFoodImageWithPlaceholder(food);
                        }
                        // The cart snapshot's shop is preferred, and the response's restaurant is
                        // used only when no snapshot existed.
                        if (restaurant == null) {
                            restaurant = detail.getRestaurant();
                        }
                        vFoodHeader.bindRestaurant(sharedView, restaurant, food);
                        vBottomLayout.bindComments(detail.getComments(), detail.getTags());
                        // Replaces the placeholder rows with the full list built from the
                        // response.
                        adapter.setItems(createDetailItems(detail));
                        localCartPresenter.showForceBuy(restaurant, detail.hasValidMetadata()).hideCart();
                        int cartHeight = vLocalCartView.getCartHeight();
                        // The cart offset is measured from the real cart height from here on, and
                        // the scroll listener uses it for later cart translations.
                        cartOffset = cartHeight * 2;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    /**
     * Adapts the callback request to an Rx subscriber: success calls onNext, completion calls
     * onCompleted, and finish calls onError. The two booleans tell whether the restaurant and the
     * food are still missing.
     */
    private void requestFoodDetail(final Subscriber<? super FoodDetailApi.FoodDetailResponse> subscriber) {
        dataService.fetchShopFilter(restaurantId, items, restaurant == null, food == null, new ToastCallback<FoodDetailApi.FoodDetailResponse>(this) {
            @Override
            protected void onComplete() {
                if (subscriber != null) {
                    subscriber.onCompleted();
                }
            }

            @Override
            protected void onFinish() {
                if (subscriber != null) {
                    subscriber.onError(new Throwable());
                }
            }

            @Override
            protected void onSuccess(FoodDetailApi.FoodDetailResponse data) {
                if (subscriber != null) {
                    subscriber.onNext(data);
                }
            }
        });
    }

    /**
     * Observable.create defers the request until subscription, so each subscriber starts its own
     * fetch.
     */
    private Observable<FoodDetailApi.FoodDetailResponse> createDetailObservable() {
        return Observable.create(new Observable.OnSubscribe<FoodDetailApi.FoodDetailResponse>() {
            @Override
            public void call(final Subscriber<? super FoodDetailApi.FoodDetailResponse> subscriber) {
                requestFoodDetail(subscriber);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the slide animation runs, every touch is consumed by returning true and never
        // reaches the views.
        return slideAnimator.isRunning() || super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the pre-load rows: a space row of the given height, plus a description row only when
     * the text is not empty.
     */
    private List<PriceDisplayable> createPlaceholderItems(int spaceHeight, FoodWithSpecs info) {
        List<PriceDisplayable> items = new ArrayList<>();
        items.add(new FoodAdapter.SpaceItem(spaceHeight));

        if (StringUtils2.isNotEmpty(info.getDescription())) {
            items.add(new FoodAdapter.DescriptionItem(info.getDescription()));
        }

        return items;
    }

    /**
     * Builds the row order: a header-height space row, the expanded description, the food section,
     * the tags, up to five comments, a footer, the recommended block, and finally a space row as
     * tall as the cart so the last rows can scroll clear of it.
     */
    private List<PriceDisplayable> createDetailItems(FoodDetailApi.FoodDetailResponse detail) {
        List<PriceDisplayable> items = new ArrayList<>();
        items.add(new FoodAdapter.SpaceItem(vFoodHeader.getHeight()));

        if (StringUtils2.isNotEmpty(food.getDescription())) {
            items.add(new FoodAdapter.DescriptionItem(food.getDescription(), true));
        }
        items.add(new FoodAdapter.FoodSectionItem(restaurantId, this.items, food, detail.getComments(), detail.getTags()));

        // 商品评论
        int size = CollectionUtils.size(detail.getComments());
        // For example, seven comments give five comment rows plus a footer, while three comments
        // give three rows and no footer.
        int count = Math.min(5, size);

        // Tags appear only when there is at least one comment to show with them.
        if (count > 0 && CollectionUtils.isNotEmpty(detail.getTags())) {
            items.add(new FoodAdapter.TagGroupItem(this.items, restaurantId, food, detail.getTags()));
        }

        for (int i = 0; i < count; i++) {
            items.add(new FoodAdapter.OrderCommentItem((OrderComment) detail.getComments().get(i), restaurantId));
        }

        // The footer depends on the full comment count, not on the capped count, so it appears
        // only when five or more comments exist.
        if (CollectionUtils.size(detail.getComments()) >= 5) {
            items.add(new FoodAdapter.FooterItem(this.items, restaurantId, food, detail.getTags()));
        }

        // 附近购买
        FoodGroup recommendFoods = detail.getRecommendFoods();
        if (recommendFoods != null) {
            List<FoodWithSpecs> foods = recommendFoods.getFoods();
            int numOfFoods = CollectionUtils.size(foods);
            // The recommended block is a title row, one row per food, then an end row; it is
            // skipped entirely when the group is missing or empty.
            if (numOfFoods > 0) {
                items.add(new FoodAdapter.BoughtItem(recommendFoods.getTitle()));
                for (int index = 0; index < numOfFoods; index++) {
                    items.add(new FoodAdapter.RecommendFoodItem(restaurant, foods.get(index), rankId));
                }
                items.add(new FoodAdapter.NoMoreItem());
            }
        }
        items.add(new FoodAdapter.SpaceItem(vLocalCartView.getCartHeight()));
        return items;
    }

    @OnClick({R.id.mask})
    protected void clickMask() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during the slide-in. Otherwise the drag layout is asked to settle rather
        // than the activity finishing directly.
        if (!slideAnimator.isRunning()) {
            vDragLayout.settle(false);
        }
    }

    /**
     * Any EmptyEvent delivered through the event bus closes this screen.
     */
    public void onEvent(EmptyEvent event) {
        finish();
    }

    @Override
    public void finish() {
        // The animator is stopped before closing. Passing 0 and 0 to overridePendingTransition
        // turns off the window transition, since the sheet animates itself.
        slideAnimator.cancel();
        super.finish();
        overridePendingTransition(0, 0);
        // The queued close action, if there is one, runs only after the activity has been told to
        // finish.
        if (onCloseAction != null) {
            onCloseAction.run();
        }
    }

    /**
     * Every launch through this method sets card style to true and turns off the opening
     * transition of the calling activity.
     */
    public static void start(Context context, String restaurantId, String foodIdentities, FoodWithSpecs food, String rankId,
                             long timestamp, int imageSizePx, boolean isPromotion) {
        Intent intent = new Intent(context, FoodActivity.class);
        intent.putExtra("restaurant_id", restaurantId);
        intent.putExtra("food_identities", foodIdentities);
        intent.putExtra("rank_id", rankId);
        intent.putExtra("food", food);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("image_size_px", imageSizePx);
        intent.putExtra("is_promotion", isPromotion);
        intent.putExtra("is_card_style", true);
        context.startActivity(intent);
        ActivityUtils.getActivity(context).overridePendingTransition(0, 0);
    }
}
