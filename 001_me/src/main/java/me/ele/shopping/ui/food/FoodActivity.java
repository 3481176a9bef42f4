/*
 * Shows one food item's detail page as a sheet that slides up over the previous screen, with a
 * header, a two-column list of description, comments and recommendations, and a cart bar. onCreate
 * reads the extras written by start and fills the list with only a spacer and the description of
 * the passed Food. After the first layout it runs a slide-in animation, and the end of that
 * animation calls loadData. loadData zips the cart view observable with a food-detail request,
 * then on the main thread refreshes the header, bottom bar, cart and full item list. The drag
 * layout's offset listener moves the toolbar, header, bottom bar, cart, mask and source view
 * together, and finishes the page once the drag passes the down threshold. RefreshEvent sets
 * needsRefresh, which makes the next onResume reload and lets the response replace the held food.
 */
package me.ele.shopping.ui.food;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.GsonProvider;
import me.ele.base.error.TimeoutError;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils2;
import me.ele.base.utils.WindowUtils;
import me.ele.cart.view.LocalCartView;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.cart.event.CartEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.FoodBiz;
import me.ele.shopping.biz.api.FoodDetailApi.FoodDetail;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.ComboRecommend;
import me.ele.shopping.biz.model.ComboRecommendGroup;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodComment;
import me.ele.shopping.biz.model.FoodIdentity;
import me.ele.shopping.biz.model.RecommendFoodGroup;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.ShopFeature;
import me.ele.shopping.event.FinishFoodDetailEvent;
import me.ele.shopping.event.FoodDetailPauseEvent;
import me.ele.shopping.event.FoodFilterEvent;
import me.ele.shopping.event.OpenShopCartEvent;
import me.ele.shopping.event.RefreshEvent;
import me.ele.shopping.ui.cart.CartPresenter;
import me.ele.shopping.utils.FoodItem;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCache2;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * The public onEvent overloads are picked by event type; each either closes the page, opens the
 * shop, or marks data for reload.
 */
public class FoodActivity extends BaseActivity {
    @BindView(R.id.list)
    public RecyclerView vList;
    @BindView(R.id.bottom_layout)
    public FoodBottomLayout vBottomLayout;
    @BindView(R.id.mask)
    public View vMask;
    @BindView(R.id.tool_bar)
    public FoodToolBar vToolBar;
    @BindView(R.id.drop_down_layout)
    public NestedDragLayout vDragLayout;
    @BindView(R.id.food_header)
    public FoodHeaderLayout vFoodHeader;
    @BindView(R.id.top_space)
    public FoodTopSpace vTopSpace;
    @BindView(R.id.cart_view)
    public LocalCartView vLocalCartView;
    @BindView(R.id.cart_holder)
    public View vCartPlaceholder;
    /**
     * Injected service used for both the share-info request and the food-detail request.
     */
    @Inject
    public FoodBiz foodService;
    /**
     * Receives a two-item list in onCreate and the full list after each successful load.
     */
    private FoodAdapter adapter;
    /**
     * Parsed from the food_identities JSON extra; passed to the detail request and to the comment
     * items, and its first entry supplies the tracking item id when food is null.
     */
    private List<FoodIdentity> foodItems;
    public String restaurantId;
    public String foodIdentities;
    public String rankId;
    /**
     * Comes from the intent and may be null; loadData replaces it when it is null, or when a
     * refresh is pending and the response carries a food.
     */
    public Food food;
    /**
     * Key used to look up FoodSkuManager transition info; -1 when the extra is absent.
     */
    public long timestamp;
    public int imageSizePx;
    public boolean promotion;
    public boolean cardStyle;
    public boolean fromDiscountHelper;
    /**
     * Taken from ShopCache only when the cached shop has a non-empty id; otherwise it is filled
     * from the first load's response.
     */
    private Shop shop;
    private CartPresenter cartPresenter;
    /**
     * Set only after a successful add-food intercept, and run after super.finish in finishNow.
     */
    private Runnable finishCallback;
    /**
     * This first animator runs from screen height to 0 but is never started, so isRunning stays
     * false until the layout callback replaces it with the real slide-in.
     */
    private ValueAnimator slideAnimator = ObjectAnimator.ofFloat(new float[]{(float) DensityUtils.getScreenHeight(), 0.0F});
    /**
     * May be null when no transition info exists for the timestamp, so every use checks it.
     */
    private FoodSkuManager.FoodTransitionInfo foodDataCache;
    /**
     * Starts at screen height so the cart begins fully off-screen; after a load it becomes twice
     * the cart height.
     */
    private int translationOffset = DensityUtils.getScreenHeight();
    public boolean needsRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ignore a second open within a second of the last one.
        long lastTime = ShopCache.getValue("food_detail", Long.valueOf(0)).longValue();
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastTime) < 1000) {
            finish();
            return;
        }
        // The new time is stored only once the check passes, so an open that was rejected does not
        // push the window forward.
        ShopCache.putValue("food_detail", Long.valueOf(currentTime));

        WindowUtils.setupWindow(getWindow());
        setContentView((int) R.layout.activity_food);
        this.restaurantId = getIntent().getStringExtra("restaurant_id");
        this.foodIdentities = getIntent().getStringExtra("food_identities");
        this.rankId = getIntent().getStringExtra("rank_id");
        // Read as a raw extra, so food is null when the caller did not put one; later steps check
        // for that.
        this.food = (Food) getIntent().getExtras().get("food");
        this.timestamp = getIntent().getLongExtra("timestamp", -1);
        this.imageSizePx = getIntent().getIntExtra("image_size_px", ResourceUtils.getDimensionPixelSize(R.dimen.max_food_size));
        this.promotion = getIntent().getBooleanExtra("is_promotion", false);
        this.cardStyle = getIntent().getBooleanExtra("is_card_style", false);
        this.fromDiscountHelper = getIntent().getBooleanExtra("is_from_discount_helper", false);

        // A missing or incomplete cached shop disables the cart add-on action until loaded data is
        // bound.
        ShopCache2 cache = (ShopCache2) ShopCache.getCache(this.restaurantId);

        if (cache != null && cache.getShop() != null && StringUtils2.isNotEmpty(cache.getShop().getId())) {
            this.shop = cache.getShop();
        } else {
            this.vLocalCartView.disableAddOnAction();
        }

        this.vFoodHeader.setOnFoodHeaderListener(new FoodHeaderLayout.OnFoodHeaderListener() {
            @Override
            public void onTouch(MotionEvent ev) {
                // Forwards header touches to the list only while the drag layout is not fully
                // pushed up; with an up range of 300, an offset of -300 stops forwarding.
                if (vDragLayout.getTopAndBottomOffset() > -vDragLayout.getUpNestedPreScrollRange()) {
                    vList.dispatchTouchEvent(ev);
                }
            }

            @Override
            public void onAddFoodIntercepted(boolean success) {
                // A successful intercept queues a FoodFilterEvent with the food's ids to be posted
                // after the page finishes, then starts closing it.
                if (success) {
                    finishCallback = new Runnable() {
                        @Override
                        public void run() {
                            if (food != null) {
                                EventBus2.getInstance().post(new FoodFilterEvent(food.getFoodIds()));
                            }

                        }
                    };
                    onBackPressed();
                }
            }
        });
        // Created before loadData runs, because loadData zips this presenter's cart view
        // observable.
        this.cartPresenter = CartPresenter.create(this.vLocalCartView, this.restaurantId, this.rankId, false);
        this.vLocalCartView.onCreate(savedInstanceState, this);
        if (this.fromDiscountHelper) {
            // Swap the cart view for a placeholder of the same height once it is laid out.
            this.vLocalCartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils2.removeOnGlobalLayoutListener(vLocalCartView, this);
                    vCartPlaceholder.setVisibility(View.VISIBLE);
                    // The placeholder takes the cart's measured height at the bottom, and
                    // getCartTarget then moves the placeholder instead of the hidden cart.
                    vCartPlaceholder.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, vLocalCartView.getCartHeight(), Gravity.BOTTOM));
                    vLocalCartView.setVisibility(View.GONE);
                }
            });
        }

        // Pushes the cart target off-screen by the screen height; the offset listener moves it
        // back as the sheet is dragged.
        this.getCartTarget().setTranslationY((float) this.translationOffset);
        // Gson returns null for a null extra, so foodItems can be null; the tracking code checks
        // for empty before reading it.
        this.foodItems = (List) GsonProvider.getGson().fromJson(this.foodIdentities, (new TypeToken<List<FoodIdentity>>() {
        }).getType());
        this.adapter = new FoodAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // View type 4 takes one of the two columns, so two of those items share a row; every other
        // type spans the full width.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 4 ? 1 : 2;
            }
        });
        this.vList.setLayoutManager(manager);
        this.vList.setAdapter(this.adapter);
        this.foodDataCache = FoodSkuManager.getInstance().getTransitionInfo(this.timestamp);
        // With a passed food the page shows its description right away, before any network data: a
        // zero-height spacer at index 0 and the description at index 1.
        if (this.food != null) {
            this.food.setPromotion(this.promotion);
            if (this.shop != null) {
                // updateInfo needs a shop, so it is skipped here without a cached one; loadData
                // calls it again once the response supplies the shop.
                this.vFoodHeader.updateInfo(this.foodDataCache, this.shop, this.food, this.fromDiscountHelper, false);
            }

            this.vFoodHeader.updateVagueImage(this.food, this.imageSizePx);
            this.adapter.setItems(this.buildDescriptionItems(0, this.food));
        }

        this.vToolBar.setOnToolBarClickListener(new FoodToolBar.ToolBarClickListener() {
            @Override
            public void onShare() {
                // Scrolls the sheet to the top first, then 300 ms later requests share info for
                // the food's super SKU and opens the returned string through the router.
                if (food != null) {
                    vDragLayout.goToTop();
                    MainHandler.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            foodService.getShareInfo(restaurantId, food.getSuperSkuId(), new BizCallback<String>() {
                                @Override
                                public void onSuccess(String shareInfo) {
                                    openShareInfo(shareInfo);
                                }

                                public void openShareInfo(String shareInfo) {
                                    me.ele.router.Router.open(FoodActivity.this.getContext(), shareInfo);
                                }
                            }.bind(FoodActivity.this).withLoading(false));
                            TrackUtils.track(ActivityUtils2.getActivity(FoodActivity.this.getContext()), 102050, "restaurant_id", food.getShopId());
                        }
                    }, 300L);
                }
            }

            @Override
            public void onClose() {
                onBackPressed();
            }
        });
        this.vDragLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the sizing and slide-in below run after the first
                // layout only.
                me.ele.base.utils.ViewUtils.removeOnGlobalLayoutListener(vDragLayout, this);
                // In card style, computes how much empty space sits above the header so the card
                // rests at the bottom. Example: screen 2000, header 900, bottom 200 and
                // description 300 give 2000 - 1400 = 600 px, which is kept.
                if (cardStyle && food != null) {
                    int descriptionHeight = 0;
                    int modifyHeight = 0;
                    // Index 1 is the description item placed by buildDescriptionItems; the holder
                    // is found only if that row is laid out.
                    if (adapter.getItemCount() > 1) {
                        RecyclerView.ViewHolder holder = vList.findViewHolderForAdapterPosition(1);
                        if (holder instanceof FoodAdapter.DescriptionViewHolder) {
                            descriptionHeight = holder.itemView.getHeight();
                            modifyHeight += descriptionHeight;
                        }
                    }

                    // With no measured description, an 8 dp margin is reserved instead.
                    if (descriptionHeight == 0) {
                        modifyHeight += DensityUtils.dp2px(8.0F);
                    }

                    int freeSpaceHeight = DensityUtils.getScreenHeight() - (modifyHeight + vFoodHeader.getHeight() + vBottomLayout.getHeight());
                    // When 50 dp or less is left, the space grows by the description height minus
                    // 8 dp, so the description may sit partly below the screen edge. It is then
                    // clamped at 0.
                    if (freeSpaceHeight <= DensityUtils.dp2px(50.0F)) {
                        freeSpaceHeight += descriptionHeight - DensityUtils.dp2px(8.0F);
                    }

                    if (freeSpaceHeight < 0) {
                        freeSpaceHeight = 0;
                    }

                    vTopSpace.updateHeight(freeSpaceHeight);
                    vBottomLayout.updateSpaceHeight(freeSpaceHeight);
                    vToolBar.setInitialTranslationY((float) freeSpaceHeight);
                    adapter.setSpaceHeight(vFoodHeader.getHeight());
                    adapter.setDescriptionExpanded(true);
                }

                // Posted so that the animator is built after this layout pass, when
                // getDownThresholdRange reflects the laid-out views; it runs from two pixels short
                // of that range down to 0 over 350 ms.
                MainHandler.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        slideAnimator = ValueAnimator.ofFloat(new float[]{(float) (vDragLayout.getDownThresholdRange() - 2), 0.0F});
                        slideAnimator.setDuration(350L);
                        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float fraction = ((Float) animation.getAnimatedValue()).floatValue();
                                vDragLayout.setTranslationY2(fraction);
                            }
                        });
                        slideAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                vDragLayout.setVisibility(View.VISIBLE);
                                vToolBar.setVisibility(View.VISIBLE);
                                // The bottom layout is shown only in card style, and only when a
                                // positive top space was applied.
                                vBottomLayout.setVisibility(!cardStyle || vTopSpace.getHeight() <= 0 ? View.GONE : View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                vDragLayout.setTranslationY2(0.0F);
                                // Data loads only after the slide ends, and dispatchTouchEvent
                                // stops swallowing touches at the same point.
                                loadData();
                            }
                        });
                        slideAnimator.start();
                    }
                });
            }
        });
        this.vDragLayout.addOnOffsetChangedListener(new NestedDragLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(NestedDragLayout dragLayout, int y) {
                // y is the drag offset: positive when pulled down, negative when pushed up.
                vBottomLayout.setTranslationY((float) y);
                vToolBar.update(food, y, dragLayout.getUpNestedPreScrollRange());
                vFoodHeader.update(y, dragLayout.getUpNestedPreScrollRange());
                int headerHeight = vTopSpace.getHeight();
                // In card style, f is the share of the top space scrolled away. With a space of
                // 300 and y = -150, f is 0.5, so the bottom bar is at half alpha and the cart
                // target sits at half of translationOffset. Any y of 0 or more keeps it fully
                // hidden, and f is capped at 1.
                if (cardStyle && headerHeight > 0) {
                    float f = (float) (y > 0 ? 0 : y) / (float) (-headerHeight);
                    if (f > 1.0F) {
                        f = 1.0F;
                    }

                    vBottomLayout.setAlpha(1.0F - f);
                    getCartTarget().setTranslationY((1.0F - f) * (float) translationOffset);
                } else {
                    // Without card style the cart target follows downward drags only and rests at
                    // 0 otherwise.
                    getCartTarget().setTranslationY(y > 0 ? (float) y : 0.0F);
                }

                // ratio measures the downward drag against the threshold. With a threshold of 400
                // and y = 100 it is 0.25, which scales the source view to 0.925 and sets the mask
                // alpha to 0.75; scaling stops past ratio 1 so the view stays at or below full
                // size.
                float ratio = (float) (y >= 0 ? y : 0) / (float) dragLayout.getDownThresholdRange();
                if (foodDataCache != null && ratio <= 1.0F) {
                    View target = foodDataCache.getView();
                    if (target != null) {
                        target.setScaleX(0.9F + 0.1F * ratio);
                        target.setScaleY(0.9F + 0.1F * ratio);
                    }
                }

                vMask.setAlpha(1.0F - ratio);
                // Dragged far enough down: close the page.
                if ((float) (y >= 0 ? y : 0) >= (float) dragLayout.getDownThresholdRange()) {
                    vDragLayout.setVisibility(View.GONE);
                    // The drag layout is hidden first, and finish runs 10 ms later from the
                    // handler instead of inside this callback.
                    MainHandler.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 10L);
                }

            }
        });
        this.vBottomLayout.setOnBackClickListener(new FoodBottomLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // The bottom layout's back action scrolls the sheet to its top instead of closing
                // the page.
                vDragLayout.goToTop();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.vLocalCartView != null) {
            this.vLocalCartView.resume();
            // A RefreshEvent received while away causes a reload here; tracking properties are
            // updated on every resume.
            if (this.needsRefresh) {
                this.loadData();
            }

            this.updateTrackingProperties();
        }
    }

    private View getCartTarget() {
        // Translations go to the placeholder in discount-helper mode because the real cart view is
        // set to GONE there.
        return this.fromDiscountHelper ? this.vCartPlaceholder : this.vLocalCartView;
    }

    private void updateTrackingProperties() {
        // The item id falls back from food's dish id to the first identity's food id, and is an
        // empty string when neither exists.
        String itemId = "";
        if (this.food != null) {
            itemId = this.food.getDishId();
        } else if (CollectionUtils2.isNotEmpty(this.foodItems)) {
            itemId = ((FoodIdentity) this.foodItems.get(0)).getFoodId();
        }

        Map<String, String> properties = new ArrayMap<>();
        properties.put("item_id", itemId);
        properties.put("is_ipv", "1");
        properties.put("restaurant_id", this.restaurantId);
        UTTrackerUtil.updatePageProperties(properties);
    }

    private void loadData() {
        // zip emits only after both the cart view and the food detail have arrived. Work is
        // subscribed on the io scheduler, and results are handled on the main thread.
        Observable.zip(this.cartPresenter.observeCartView(), this.createFoodObservable(),
                new Func2<LocalCartView, FoodDetail, Pair<LocalCartView, FoodDetail>>() {
                    @Override
                    public Pair<LocalCartView, FoodDetail> call(LocalCartView localCartView, FoodDetail
                            data) {
                        return new Pair<>(localCartView, data);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Pair<LocalCartView, FoodDetail>>() {

            @Override
            public void call(Pair<LocalCartView, FoodDetail> cartTuple) {
                FoodDetail data = cartTuple.second;
                // && binds tighter, so food is replaced when none is held, or when a refresh is
                // pending and the response has a food.
                if (food == null || needsRefresh && data.getFood() != null) {
                    food = data.getFood();
                    food.setPromotion(promotion);
                }

                vFoodHeader.updateImage(food);
                // A shop already taken from the cache is kept in place of the response's shop.
                if (shop == null) {
                    shop = data.getShop();
                }

                vFoodHeader.updateInfo(foodDataCache, shop, food, fromDiscountHelper, needsRefresh);
                vFoodHeader.updateMemberCard(restaurantId, data.getMemberCard());
                vBottomLayout.update(food, data.getComments(), data.getCommentTags());
                cartPresenter.bind(shop, data.getCartData()).refresh();
                // Later card-style offsets use twice the cart's height instead of the screen
                // height.
                translationOffset = vLocalCartView.getCartHeight() * 2;
                // Cleared only after updateInfo above has received the refresh flag.
                needsRefresh = false;
                MainHandler.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // The full list is rebuilt in a later main-thread message, so
                        // buildAllItems reads the header height after this pass.
                        adapter.setItems(FoodActivity.this.buildAllItems(data));
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a TimeoutError with code 400 opens the alert dialog here; other errors get
                // no dialog in this method.
                if (throwable instanceof TimeoutError && ((TimeoutError) throwable).getCode() == 400) {
                    DialogUtils.show((new StableAlertDialogBuilder(FoodActivity.this)).setTitle("温馨提示").setContent("商品已下架，看看别的吧").setPositiveText("知道了").setCallback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            DialogUtils.dismiss(dialog);
                        }
                    }).build());
                }

            }
        });
    }

    /**
     * Turns the callback request into subscriber signals: success calls onNext, failure calls
     * onError, and finish calls onCompleted. It sends the item id when a food is held, plus two
     * flags: one true while shop is null, one true when a refresh is pending or food is null.
     */
    private void requestFood(final Subscriber<? super FoodDetail> subscriber) {
        this.foodService.getFoodDetail(this.restaurantId, this.food == null ? null : this.food.getItemId(), this.foodItems,
                this.shop == null, this.needsRefresh || this.food == null, new BizCallback<FoodDetail>(this) {
                    @Override
                    public void onSuccess(FoodDetail data) {
                        this.deliver(data);
                    }

                    @Override
                    public void onFinish() {
                        if (subscriber != null) {
                            subscriber.onCompleted();
                        }

                    }

                    @Override
                    public void onFailure(TimeoutError error) {
                        super.onFailure(error);
                        if (subscriber != null) {
                            subscriber.onError(error);
                        }

                    }

                    protected void deliver(FoodDetail data) {
                        if (subscriber != null) {
                            subscriber.onNext(data);
                        }

                    }
                }.bind(this));
    }

    public void onEvent(CartEvent event) {
        // Closes the page only for cart events whose restaurant id matches this one; null ids
        // count as equal under TextUtils.equals.
        if (TextUtils.equals(event.getRestaurantId(), this.restaurantId)) {
            this.onBackPressed();
        }

    }

    private Observable<FoodDetail> createFoodObservable() {
        // Observable.create defers the request to subscribe time, so each loadData call sends a
        // new request.
        return Observable.create(new Observable.OnSubscribe<FoodDetail>() {

            @Override
            public void call(Subscriber<? super FoodDetail> subscriber) {
                requestFood(subscriber);
            }
        });
    }

    // Touches are swallowed while the slide-in animation runs.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return this.slideAnimator.isRunning() ? true : super.dispatchTouchEvent(ev);
    }

    private List<FoodItem> buildDescriptionItems(int spaceHeight, Food food) {
        List<FoodItem> items = new ArrayList<>();
        // Keeps the description at index 1, which the layout callback in onCreate reads.
        items.add(new FoodAdapter.SpaceItem(spaceHeight));
        items.add(new FoodAdapter.DescriptionItem(food.getDescription(), food.packageDescription));
        return items;
    }

    private List<FoodItem> buildAllItems(FoodDetail data) {
        List<FoodItem> items = new ArrayList<>();
        // Order is a header-height spacer, the expanded description, comments, charity info, then
        // combo or set-meal recommendations, and finally a cart-height spacer so the last rows can
        // scroll above the cart.
        items.add(new FoodAdapter.SpaceItem(this.vFoodHeader.getHeight()));
        items.add(new FoodAdapter.DescriptionItem(this.food.getDescription(), this.food.packageDescription, true));
        items.addAll(this.buildCommentItems(data));
        if (this.food.hasCharityInfo()) {
            items.add(new FoodAdapter.CharityItem(this.food.getCharityInfo()));
        }

        // A combo group takes precedence; set-meal recommendations are built only when the
        // response has none.
        if (data.getComboRecommendGroup() != null) {
            items.addAll(this.buildComboItems(data));
        } else {
            items.addAll(this.buildSetMealItems(data));
        }

        items.add(new FoodAdapter.SpaceItem(this.vLocalCartView.getCartHeight()));
        return items;
    }

    @Deprecated
    private List<FoodItem> buildSetMealItems(FoodDetail data) {
        List<FoodItem> items = new ArrayList<>();
        RecommendFoodGroup group = data.getRecommendGroup();
        if (group != null) {
            List<Food> recommends = group.getFoods();
            int count = CollectionUtils2.size(recommends);
            if (count > 0 && this.shouldShowRecommend()) {
                items.add(new FoodAdapter.BoughtItem(group.getTitle()));

                for (int i = 0; i < count; ++i) {
                    items.add(new FoodAdapter.RecommendFoodItem(this.shop, (Food) recommends.get(i), this.rankId));
                }

                items.add(new FoodAdapter.DividerItem());
            }

            if (items.size() > 0) {
                this.vList.addItemDecoration(new FoodItemDecoration(4));
            }
        }

        return items;
    }

    private List<FoodItem> buildComboItems(FoodDetail data) {
        List<FoodItem> items = new ArrayList<>();
        ComboRecommendGroup combo = data.getComboRecommendGroup();
        if (combo != null) {
            List<ComboRecommend> recommends = combo.getComboRecommends();
            int count = CollectionUtils2.size(recommends);
            if (count > 0 && this.shouldShowRecommend()) {
                items.add(new FoodAdapter.ComboBoughtItem(combo.getTitle()));

                for (int i = 0; i < count; ++i) {
                    // Each combo row gets its position i along with the current shop and food.
                    items.add(new FoodAdapter.ComboItem(this.shop, this.food, i, (ComboRecommend) recommends.get(i)));
                }

                items.add(new FoodAdapter.PlaceholderItem());
            }
        }

        return items;
    }

    private List<FoodItem> buildCommentItems(FoodDetail data) {
        List<FoodItem> items = new ArrayList<>();
        // The comment section appears only when the shop theme enables the detail-comment flag,
        // and it reads shop directly.
        if (this.shop.getTheme().isEnabled(ShopFeature.ThemeFlag.DETAIL_FOOD_COMMENT)) {
            items.add(new FoodAdapter.SetMealGroupItem(this.restaurantId, this.foodItems, this.food, data.getComments(), data.getCommentTags()));
            // At most five comments are shown inline.
            int commentCount = Math.min(5, CollectionUtils2.size(data.getComments()));
            // The tag row needs at least one comment and a non-empty tag list.
            if (commentCount > 0 && CollectionUtils2.isNotEmpty(data.getCommentTags())) {
                items.add(new FoodAdapter.CommentTagItem(this.foodItems, this.restaurantId, this.food,
                        data.getCommentTags()));
            }

            int i;
            for (i = 0; i < commentCount; ++i) {
                items.add(new FoodAdapter.OrderCommentItem((FoodComment) data.getComments().get(i), this.restaurantId));
            }

            // The summary row is added only when five or more comments arrive. For example, 7
            // comments give 5 inline rows plus the summary, while 4 give 4 rows and no summary.
            if (CollectionUtils2.size(data.getComments()) >= 5) {
                items.add(new FoodAdapter.CommentSummaryItem(this.foodItems, this.restaurantId, this.food, data.getCommentTags()));
            }
        }

        return items;
    }

    private boolean shouldShowRecommend() {
        // Recommendation rows are dropped when the page was opened from the discount helper.
        return !this.fromDiscountHelper;
    }

    public void onEvent(FinishFoodDetailEvent event) {
        this.finish();
    }

    public void onEvent(OpenShopCartEvent event) {
        // Opens the shop page for the current shop with its cart view expanded.
        UrlRouter.from(this, "eleme://catering").putParam("restaurant_id", this.shop.getId()).putParam("auto_expand_cart_view", Integer.valueOf(1)).open();
    }

    public void onEvent(RefreshEvent event) {
        // Only marks the data as stale; the reload happens at the next onResume.
        this.needsRefresh = true;
    }

    @OnClick({R.id.mask})
    public void clickMask() {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super is not called: back hands closing to the drag layout through settle(false), and
        // back is ignored while the slide-in runs.
        if (this.slideAnimator != null && !this.slideAnimator.isRunning() && this.vDragLayout != null) {
            this.vDragLayout.settle(false);
        }

    }

    @Override
    public void finish() {
        // When the cart view exists and no slide is running, the drag layout settles first and
        // finishNow waits 500 ms; otherwise the page finishes at once.
        if (this.vLocalCartView != null && this.slideAnimator != null && !this.slideAnimator.isRunning()) {
            if (this.vDragLayout != null) {
                this.vDragLayout.settle(false);
            }

            MainHandler.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FoodActivity.this.finishNow();
                }
            }, 500L);
        } else {
            this.finishNow();
        }

    }

    public void finishNow() {
        // Cancelling the animator stops further updates to the drag layout after the page closes.
        if (this.slideAnimator != null) {
            this.slideAnimator.cancel();
        }

        super.finish();
        this.overridePendingTransition(0, 0);
        // Runs after super.finish, so the filter event is posted while the page is already
        // closing.
        if (this.finishCallback != null) {
            this.finishCallback.run();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.vLocalCartView != null) {
            this.vLocalCartView.onStart();
        }

    }

    @Override
    public void onPause() {
        if (this.vLocalCartView != null) {
            this.vLocalCartView.onPause();
        }

        super.onPause();
        // The pause event is posted after the cart view and the superclass have paused.
        EventBus2.getInstance().post(new FoodDetailPauseEvent());
    }

    @Override
    public void onStop() {
        if (this.vLocalCartView != null) {
            this.vLocalCartView.onStop();
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (this.vLocalCartView != null) {
            this.vLocalCartView.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The cart view writes its state into the same bundle that onCreate later passes to
        // vLocalCartView.onCreate.
        this.vLocalCartView.onSaveInstanceState(bundle);
    }

    public static void start(Context context, Food food, String restaurantId, String rankId, long timestamp,
            int imageSizePx) {
        Intent intent = new Intent(context, FoodActivity.class);
        intent.putExtra("restaurant_id", restaurantId);
        intent.putExtra("food_identities", food.getFoodIdentitieContent());
        intent.putExtra("rank_id", rankId);
        FoodCategory category = food.getBelongFoodCategory();
        if (category != null) {
            food.setBlockTitle(category.getName());
            food.setTabType(category.getTypeId());
        }

        intent.putExtra("food", food);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("image_size_px", imageSizePx);
        intent.putExtra("is_promotion", food.isInPromotionCategory());
        intent.putExtra("is_card_style", food.isFoodActivityShowCardStyle());
        trackNextPageProperties(food);
        context.startActivity(intent);
        ActivityUtils2.getActivity(context).overridePendingTransition(0, 0);
    }

    private static void trackNextPageProperties(Food food) {
        // Passes the food's utLogMap as a JSON string, plus its category name and type id when a
        // category exists.
        if (food != null) {
            Map<String, String> properties = new HashMap<>();
            if (food.getUtLogMap() != null) {
                properties.put("utLogMap", JSON.toJSONString(food.getUtLogMap()));
            }

            FoodCategory category = food.getBelongFoodCategory();
            if (category != null) {
                properties.put("block_title", category.getName());
                properties.put("tab_type", String.valueOf(category.getTypeId()));
            }

            UTTrackerUtil.updateNextPageProperties(properties);
        }

    }

    @Override
    public String getPageName() {
        return "Page_ItemDetail";
    }

    @Override
    public String getSpmb() {
        return "11834775";
    }
}
