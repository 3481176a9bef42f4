/*
 * Shows a shop's details as a vertical list of cards, entered through a shared header transition
 * when one is pending. fetchShop emits a single Shop2, either from a cart snapshot kept in the
 * object registry or from the shop service. flatMap stores it in the shop field, then switches to
 * a concatenation of per-card observables that read that field when they are subscribed. Items are
 * collected off the main thread and handed to the adapter only on completion, and the adapter
 * picks a holder for each item class. Scroll events move the toolbar title, and back and finish
 * choose between the reverse transition and a slide-out based on where the content overlay sits.
 */
package me.ele.shopping.ui.shop.info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.BookingScheme;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DeviceUtils;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.LruCache2;
import me.ele.NumberUtils;
import me.ele.router.Params;
import me.ele.PageTrack;
import me.ele.PhoneCaller;
import me.ele.ResourceUtils;
import me.ele.Route;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.ViewUtils2;
import me.ele.WindowUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageDrawable;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.ActivityContent;
import me.ele.component.ContentLoadingActivity;
import me.ele.service.shopping.model.PhotoAlbum;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.RatingApi2;
import me.ele.shopping.biz.model.LiveStream;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.Purchase;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopActivity2;
import me.ele.shopping.biz.model.ShopHeaderInfo;
import me.ele.shopping.biz.model.ShopScore;
import me.ele.shopping.biz.model.RatingTag;
import me.ele.shopping.biz.model.TagStyle2;
import me.ele.shopping.ui.food.FoodItemDivider;
import me.ele.shopping.ui.home.TagView;
import me.ele.shopping.ui.shop.ShopPicsAdapter;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLayout;
import me.ele.shopping.ui.shop.classic.widget.ClippedBitmapDrawable;
import me.ele.shopping.ui.ugc.CommentListActivity;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;
import me.ele.shopping.widget.DeliveryView;
import me.ele.shopping.widget.FoodIconWithImageView;
import me.ele.shopping.widget.RatingBar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route("eleme://restaurant_detail")
@PageTrack
@Params(":S{restaurant_id}+")
public class ShopInfoActivity extends ContentLoadingActivity {
    /**
     * Sizes the picture strip: the usable width minus three gaps of dp(4 / 2) is divided by 4. For
     * example, a 1080 px screen with 30 px side paddings at density 3 gives 1080 - 60 - 18 = 1002,
     * and 1002 / 4 = 250 px per thumbnail.
     */
    private static final int ITEM_SPACING_UNITS = 4;

    private ShopInfoAdapter adapter;

    /**
     * Null when the page opened without a pending transition. isContentAtTarget and onBackPressed
     * check it before use, so in that case back and finish fall back to default handling.
     */
    private ShopInfoTransition headerTransition;
    /**
     * Set by onCreatePresenter. onCreate dereferences it to attach the navigation listener, and
     * the scroll listener skips its title work while it is still null.
     */
    private ShopInfoToolbar headerPresenter;

    @BindView(R.id.list)
    protected RecyclerView listView;
    @BindView(R.id.status_bar)
    protected View statusBar;
    @BindView(R.id.shop_logo_bg)
    protected View shopLogoBg;
    @BindView(R.id.shop_logo)
    protected ImageView shopLogo;
    @BindView(R.id.shop_logo_card)
    protected CardView shopLogoCard;
    /**
     * The title that the scroll listener slides into the toolbar. Its text is set when the
     * overview card binds.
     */
    @BindView(R.id.fab_layout)
    protected TextView titleView;
    /**
     * The overlay whose Y offset and CoordinatorLayout behavior decide both scroll settling and
     * whether back plays the reverse transition.
     */
    @BindView(R.id.fill_space_view)
    protected ViewGroup contentView;

    /**
     * Injected from the intent extra. It is the key for the cart snapshot lookup and is passed to
     * every service call and tracking event.
     */
    @Inject
    @ExtraKey("restaurant_id")
    protected String restaurantId;
    @Inject
    protected UserService userManager;
    @Inject
    protected ShopDataService shopService;
    @Inject
    protected UserService2 userService;

    /**
     * Makes the window translucent before the superclass builds the activity, so the layout can
     * draw under the status bar and the status_bar spacer fills that area.
     */
    protected void onCreate(Bundle savedInstanceState) {
        WindowUtils.setTranslucent(getWindow());

        super.onCreate(savedInstanceState);

        // A recreated activity is closed at once with no exit animation instead of rebuilding the
        // page.
        if (savedInstanceState != null) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            setTitle("");

            setContentView(R.layout.sp_activity_shop_info);

            // Grows the spacer view to the status bar height on devices that need the padding.
            if (DeviceUtils.needsStatusBarPadding()) {
                statusBar.getLayoutParams().height = DisplayUtils.getStatusBarHeight();
            }

            this.adapter = new ShopInfoAdapter(this.getContext());
            // Spacing rules: position 0 gets no offset, the last position gets 10 dp above and 32
            // dp below, and every other position gets 10 dp above. With three items the offsets
            // are 0, 10 top, and 10 top plus 32 bottom. A single item matches the first branch, so
            // it gets no bottom space.
            RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int pos = parent.getChildLayoutPosition(view);
                    if (pos == 0) {
                        outRect.set(0, 0, 0, 0);
                    } else if (pos == state.getItemCount() - 1) {
                        outRect.set(0, DisplayUtils.dp(10), 0, DisplayUtils.dp(32));
                    } else {
                        outRect.set(0, DisplayUtils.dp(10), 0, 0);
                    }
                }
            };
            this.listView.addItemDecoration(decoration);
            this.listView.setAdapter(this.adapter);
            // Runs after the adapter is attached, so the empty list is already in place when
            // loading starts, either after the transition ends or right away.
            this.startEnterTransition();

            this.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Running total of vertical scroll since the listener was added, built from the dy
                // deltas. It is never reset.
                int scrolledY;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // When scrolling stops, the content behavior, if it is a
                    // ShopInfoContentBehavior, is asked to settle the overlay relative to the
                    // list.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && ((CoordinatorLayout.LayoutParams) ShopInfoActivity.this.contentView.getLayoutParams()).getBehavior() instanceof ShopInfoContentBehavior) {
                        ((ShopInfoContentBehavior) ((CoordinatorLayout.LayoutParams) ShopInfoActivity.this.contentView.getLayoutParams()).getBehavior())
                                .settleContent(ShopInfoActivity.this.contentView, recyclerView);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    this.scrolledY += dy;

                    if (ShopInfoActivity.this.headerPresenter != null) {
                        int toolbarHeight = ShopInfoActivity.this.headerPresenter.getToolbar().getMeasuredHeight();
                        int titleHeight = ShopInfoActivity.this.titleView.getMeasuredHeight();
                        // Worked numbers: a toolbar of 168 px, a title of 60 px and padding of 40
                        // px give 84 + 30 + 40 - scrolledY. At scrolledY 0 that is 154, above the
                        // threshold 84 + 30 = 114, so the title is parked off screen. At scrolledY
                        // 40 it reaches 114 and is placed at that offset. From scrolledY 154
                        // onward the result is clamped to 0.
                        int relativeTop = Math.max(0, toolbarHeight / 2 + titleHeight / 2 + ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_info_title_padding_top) - this.scrolledY);

                        // Keep the title off screen until it would sit inside the toolbar.
                        if (relativeTop > toolbarHeight / 2 + titleHeight / 2) {
                            ShopInfoActivity.this.titleView.setTranslationY(-1000.0F);
                        } else {
                            ShopInfoActivity.this.titleView.setTranslationY((float) relativeTop);
                        }
                    }

                }
            });
            // Routes the toolbar's back arrow through onBackPressed, so it follows the same
            // transition rules as the system back key. A tracking failure is printed and does not
            // block navigation.
            this.headerPresenter.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ShopInfoActivity.this.onBackPressed();

                    try {
                        ClickTracker.track(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Wires the pending transition to this activity's logo, snapshot, card, overlay and list
     * views, then plays it forward (false). Loading starts only in onAnimationEnd, so the list
     * fills after the animation. Without a transition, loading starts at once and the overlay is
     * placed directly at its target offset. Because headerTransition stays null, isContentAtTarget
     * is still false in that case.
     */
    private void startEnterTransition() {
        this.headerTransition = ShopInfoTransitionManager.getInstance().takeCurrentTransition();
        if (this.headerTransition != null) {
            this.headerTransition.newBuilder().activity(this)
                    .transitionView(this.shopLogo)
                    .snapshotView(this.shopLogoBg)
                    .infoCardView(this.shopLogoCard)
                    .overlayView(this.contentView)
                    .sourceView(this.listView)
                    .build();
            this.headerTransition.animateTransition(false, new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    ShopInfoActivity.this.loadShopData();
                }
            });
        } else {
            this.loadShopData();
            this.contentView.setY((float) ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_info_content_translation_y));
        }

    }

    /**
     * Unsubscribing stops a load that is still running from touching the views of a destroyed
     * activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }

    }

    /**
     * Keeps a reference to the toolbar presenter it hands back, so the scroll and navigation code
     * can reach the toolbar.
     */
    @NonNull
    protected ActivityContent onCreatePresenter() {
        this.headerPresenter = new ShopInfoToolbar(this, true);
        return this.headerPresenter;
    }

    /**
     * Holds the chain from the latest loadShopData call, which onDestroy unsubscribes.
     */
    private Subscription subscription;
    /**
     * Written inside flatMap on the io thread before the card observables are returned. Those
     * observables, the item classes and several holders all read it afterwards.
     */
    private Shop2 shop;

    private void loadShopData() {

        // Items gather here and reach the adapter only in onCompleted, so a partly loaded page is
        // never shown, and after an error nothing is shown.
        final List<ShopInfoItem> array = new ArrayList<>();

        // The order of this concat is the card order on screen: overview, quality, delivery,
        // promotion, comment, information, supply, qualification, report. Each source is
        // subscribed only after the previous one completes, and none reads shop until it is
        // subscribed.
        final Observable<ShopInfoItem> observable = Observable.concat(
                headerObservable(),
                qualityObservable(),
                deliveryObservable(),
                promotionObservable(),
                commentObservable(),
                informationObservable(),
                lastSupplyObservable(),
                qualificationObservable(),
                reportObservable()
        );

        // flatMap saves the fetched shop first and only then returns the card stream, so every
        // card observable sees a non-null shop. The work runs on io, and all subscriber callbacks
        // except onStart are delivered on the main thread.
        this.subscription = fetchShop().flatMap(new Func1<Shop2, Observable<ShopInfoItem>>() {
            @Override
            public Observable<ShopInfoItem> call(Shop2 s) {
                shop = s;
                return observable;
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ShopInfoItem>() {
            public void onNext(ShopInfoItem item) {
                this.addItem(item);
            }

            // Runs synchronously when subscribe is called, on the calling main thread, before any
            // network work.
            public void onStart() {
                ShopInfoActivity.this.showLoading();
            }

            // Swaps in the list background color only once every card is known, then hands the
            // whole list to the adapter in one call.
            public void onCompleted() {
                ShopInfoActivity.this.hideLoading();
                ShopInfoActivity.this.contentView.setBackgroundColor(ResourceUtils.getColor(R.color.color_f5));
                ShopInfoActivity.this.adapter.setItems(array);
            }

            // The comment and supply sources map failures and incomplete data to null, so null
            // items are dropped here and those cards are simply left out.
            private void addItem(ShopInfoItem item) {
                if (item != null) {
                    array.add(item);
                }
            }

            // Any failure that is not turned into null, such as a failed shop fetch, replaces the
            // page with the error view. Items collected so far are discarded.
            public void onError(Throwable e) {
                ShopInfoActivity.this.hideLoading();
                ShopInfoActivity.this.showErrorView();
            }
        });
    }

    /**
     * An entry registered under restaurantId must be a CartSnapshot or absent, otherwise the cast
     * throws. When a snapshot exists, its shop is emitted once without any network call. Otherwise
     * the brand story request supplies the shop.
     */
    private Observable<Shop2> fetchShop() {

        final CartSnapshot cartSnapshot = (CartSnapshot) ObjectRegistry.get(restaurantId);

        if (cartSnapshot != null) {
            return Observable.create(new Observable.OnSubscribe<Shop2>() {
                @Override
                public void call(Subscriber<? super Shop2> subscriber) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(cartSnapshot.getShop());
                        subscriber.onCompleted();
                    }
                }
            });
        }

        return shopService.fetchShopBrandStory(restaurantId);
    }

    /**
     * Always emits exactly one overview card, built from the shop field at subscription time.
     */
    private Observable<OverviewItem> headerObservable() {
        return Observable.create(new Observable.OnSubscribe<OverviewItem>() {
            @Override
            public void call(Subscriber<? super OverviewItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(new OverviewItem(shop));
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Emits a card only when getQuality() is non-null and its hasCertifications() is false. In
     * every other case the source completes without an item, and no quality card is added.
     */
    private Observable<QualityItem> qualityObservable() {
        return Observable.create(new Observable.OnSubscribe<QualityItem>() {
            @Override
            public void call(Subscriber<? super QualityItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    if (shop.getQuality() != null && !shop.getQuality().hasCertifications()) {
                        subscriber.onNext(new QualityItem(shop.getQuality().getGuarantee()));
                    }
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * The service call is made when the observable is built, with a fresh single-entry LruCache2
     * each time. Its result becomes one CommentItem, and any error becomes a null item that
     * addItem drops, so a rating failure never fails the page.
     */
    private Observable<CommentItem> commentObservable() {
        return shopService.fetchShopYoucai(restaurantId, userService.getCurrentCityId(), new LruCache2(1))
                .map(new Func1<RatingApi2.RatingData, CommentItem>() {
                    @Override
                    public CommentItem call(RatingApi2.RatingData ratingData) {
                        // An empty or missing tag list becomes null. A non-empty list is filtered,
                        // so if every tag is generic the result is an empty list rather than null.
                        // For example, five tags with two blocked names leave three.
                        List<RatingTag> tags = ratingData.getTags();
                        if (CollectionUtils.isNotEmpty(tags)) {
                            tags = filterCommentTags(tags);
                        } else {
                            tags = null;
                        }
                        List<OrderComment> orderComments = ratingData.getComments();
                        // Keeps only the first comment, or null when there are none.
                        OrderComment orderComment = CollectionUtils.isNotEmpty(orderComments) ? orderComments.size() > 0 ? orderComments.get(0) : null : null;
                        ShopScore summary = ratingData.getRating();
                        return new CommentItem(summary, tags, orderComment);
                    }
                })
                .onErrorReturn(new Func1<Throwable, CommentItem>() {
                    @Override
                    public CommentItem call(Throwable throwable) {
                        return null;
                    }
                });
    }

    // Drops the generic filter tags (all, satisfied, unsatisfied, with pictures).
    private List<RatingTag> filterCommentTags(List<RatingTag> tags) {
        String[] blocks = new String[]{"全部", "满意", "不满意", "有图"};
        List<RatingTag> newTags = new ArrayList<>();

        // Each tag name is compared with exact, case-sensitive equals. A tag with a null name
        // never matches and is kept. Order is preserved and the input list is left unchanged.
        for (RatingTag tag : tags) {
            boolean matched = false;
            for (String block : blocks) {
                if (block.equals(tag.getName())) {
                    matched = true;
                    break;
                }
            }

            if (!matched) {
                newTags.add(tag);
            }
        }

        return newTags;
    }

    /**
     * Emits a promotion card only when at least one pair was built. Otherwise it completes empty.
     */
    private Observable<PromotionItem> promotionObservable() {
        return Observable.create(new Observable.OnSubscribe<PromotionItem>() {
            @Override
            public void call(Subscriber<? super PromotionItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {

                    List<Pair<ShopActivity2, Boolean>> promotionPairs = buildPromotionPairs();

                    if (CollectionUtils.isNotEmpty(promotionPairs)) {
                        subscriber.onNext(new PromotionItem(promotionPairs));
                    }

                    subscriber.onCompleted();
                }
            }

            // Promotions come first, flagged true, then supports, flagged false. A support whose
            // getId() equals the fixed id is skipped, and a support with a null id would throw at
            // that equals call.
            private List<Pair<ShopActivity2, Boolean>> buildPromotionPairs() {
                List<Pair<ShopActivity2, Boolean>> ps = new ArrayList<>();

                if (CollectionUtils.isNotEmpty(shop.getPromotions())) {
                    for (ShopActivity2 activity : shop.getPromotions()) {
                        ps.add(new Pair<>(activity, true));
                    }
                }

                if (CollectionUtils.isNotEmpty(shop.getSupports())) {
                    for (ShopActivity2 activity : shop.getSupports()) {

                        if (activity.getId().equals("9")) {
                            continue;
                        }

                        ps.add(new Pair<>(activity, false));
                    }
                }

                return ps;
            }
        });
    }

    /**
     * Always emits one delivery card for the fetched shop.
     */
    private Observable<DeliveryItem> deliveryObservable() {
        return Observable.create(new Observable.OnSubscribe<DeliveryItem>() {
            @Override
            public void call(Subscriber<? super DeliveryItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(new DeliveryItem(shop));
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Both this source and reportObservable check the same getQualification() condition, so the
     * qualification and report cards always appear together or not at all.
     */
    private Observable<QualificationItem> qualificationObservable() {
        return Observable.create(new Observable.OnSubscribe<QualificationItem>() {
            @Override
            public void call(Subscriber<? super QualificationItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    if (shop.getQualification() != null) {
                        subscriber.onNext(new QualificationItem(shop.getQualification()));
                    }
                    subscriber.onCompleted();
                }
            }
        });
    }

    private Observable<ReportItem> reportObservable() {
        return Observable.create(new Observable.OnSubscribe<ReportItem>() {
            @Override
            public void call(Subscriber<? super ReportItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    if (shop.getQualification() != null) {
                        subscriber.onNext(new ReportItem());
                    }
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * A supply card is built only when both the purchase date and the target URL are non-empty.
     * Otherwise, or on any error, null is emitted and addItem drops it.
     */
    private Observable<YoucaiItem> lastSupplyObservable() {
        return shopService.fetchShopObservable(restaurantId).map(new Func1<Purchase, YoucaiItem>() {
            @Override
            public YoucaiItem call(Purchase purchase) {
                String supplyTime;
                String url;
                YoucaiItem youcaiItem = null;
                if (StringUtils2.isNotEmpty(purchase.getPurchaseDate()) && StringUtils2.isNotEmpty(purchase.getTargetUrl())) {
                    supplyTime = purchase.getPurchaseDate();
                    url = purchase.getTargetUrl();
                    youcaiItem = new YoucaiItem(supplyTime, url);
                }

                return youcaiItem;
            }
        }).onErrorReturn(new Func1<Throwable, YoucaiItem>() {
            @Override
            public YoucaiItem call(Throwable throwable) {
                return null;
            }
        });
    }

    /**
     * Always emits one information card. The item reads the shop field lazily when its holder
     * binds.
     */
    private Observable<InformationItem> informationObservable() {
        return Observable.create(new Observable.OnSubscribe<InformationItem>() {
            @Override
            public void call(Subscriber<? super InformationItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(new InformationItem());
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Back presses are ignored while a transition animates. When the content sits at its target
     * offset, the transition is played in reverse (true) instead of running the default back
     * handling. isContentAtTarget has already confirmed that headerTransition is non-null.
     */
    public void onBackPressed() {
        if (headerTransition != null && headerTransition.isAnimating()) {
            return;
        }
        if (isContentAtTarget()) {
            headerTransition.animateTransition(true, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The exit animation is chosen after super.finish(): none when the content is at target,
     * otherwise a slide-out to the right. In the restored-instance path, the null headerTransition
     * short-circuits before contentView, which is not yet bound, is read. That path selects
     * right_out, and onCreate then overrides it with no animation.
     */
    @Override
    public void finish() {
        super.finish();

        if (isContentAtTarget()) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(0, R.anim.right_out);
        }
    }

    /**
     * One icon-and-description row, full width (-1) and wrap height (-2), whose layout is inflated
     * into the row itself before its views are injected.
     */
    protected static class ShopSupportAndPromotionView extends LinearLayout {

        @BindView(R.id.icon_view)
        protected FoodIconWithImageView iconView;
        @BindView(R.id.description_view)
        protected TextView descView;

        public ShopSupportAndPromotionView(Context context) {
            super(context);

            setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            setOrientation(LinearLayout.HORIZONTAL);

            inflate(context, R.layout.sp_shop_icon_with_description_view, this);

            ViewInjector.inject(this);
        }

        /**
         * An empty character falls back to a fixed one-character label. The tag uses white 11 sp
         * text, 2 dp side padding and a 1.5 dp corner, and is bold when the activity is solid.
         * With no icon image hash the icon shows the tag alone, otherwise the image is loaded with
         * the same builder. The icon is made visible in both cases.
         */
        public void bindPromotion(Pair<ShopActivity2, Boolean> pair) {
            ShopActivity2 activity = pair.first;
            TagView.Builder builder = new TagView.Builder()
                    .setText2(StringUtils2.isEmpty(activity.getCharacter()) ? "减" : activity.getCharacter())
                    .setColor(activity.getBackgroundColor())
                    .setTextColor2(0xFFFFFFFF)
                    .setTextSize2(11)
                    .setCornerRadius(DisplayUtils.dp(1.5f))
                    .setPaddingLeft(DisplayUtils.dp(2))
                    .setPaddingRight(DisplayUtils.dp(2))
                    .setStrokeColor(activity.getStrokeColor())
                    .setBold(pair.first.isSolid());

            if (StringUtils2.isEmpty(activity.getIconImageHash())) {
                iconView.bindTag(builder);
                iconView.setVisibility(VISIBLE);
            } else {
                iconView.bindImage(builder, activity.getIconImageHash());
                iconView.setVisibility(VISIBLE);
            }

            this.descView.setText(pair.first.getDescription());
        }
    }

    /**
     * Owns its own list: setItems clears it and copies the caller's items, so later changes to the
     * caller's list do not reach the adapter.
     */
    private class ShopInfoAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<ShopInfoItem> items = new ArrayList<>();
        private LayoutInflater inflater;

        public ShopInfoAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public void setItems(List<ShopInfoItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * A view type missing from this switch would return null. getItemViewType throws for any
         * item class it does not map, so only the nine listed types reach this method.
         */
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            switch (viewType) {
                case ItemType.OVERVIEW:
                    viewHolder = new OverviewViewHolder(this.inflater, parent);
                    break;
                case ItemType.PROMOTION:
                    viewHolder = new PromotionViewHolder(this.inflater, parent);
                    break;
                case ItemType.COMMENT:
                    viewHolder = new CommentViewHolder(this.inflater, parent);
                    break;
                case ItemType.INFORMATION:
                    viewHolder = new InformationViewHolder(this.inflater, parent);
                    break;
                case ItemType.DELIVERY:
                    viewHolder = new DeliveryViewHolder(this.inflater, parent);
                    break;
                case ItemType.YOUCAI:
                    viewHolder = new YoucaiViewHolder(this.inflater, parent);
                    break;
                case ItemType.QUALIFICATION:
                    viewHolder = new QualificationViewHolder(this.inflater, parent);
                    break;
                case ItemType.REPORT:
                    viewHolder = new ReportViewHolder(this.inflater, parent);
                    break;
                case ItemType.QUALITY:
                    viewHolder = new QualityViewHolder(this.inflater, parent);
                    break;
            }

            return viewHolder;
        }

        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.bindItem(this.getItem(position));
        }

        /**
         * Maps each item class to its ItemType constant by instanceof, in an order that does not
         * affect display. An item of any other class throws instead of rendering.
         */
        public int getItemViewType(int position) {
            int type;
            ShopInfoItem item = this.getItem(position);
            if (item instanceof OverviewItem) {
                type = ItemType.OVERVIEW;
            } else if (item instanceof QualityItem) {
                type = ItemType.QUALITY;
            } else if (item instanceof CommentItem) {
                type = ItemType.COMMENT;
            } else if (item instanceof PromotionItem) {
                type = ItemType.PROMOTION;
            } else if (item instanceof InformationItem) {
                type = ItemType.INFORMATION;
            } else if (item instanceof DeliveryItem) {
                type = ItemType.DELIVERY;
            } else if (item instanceof YoucaiItem) {
                type = ItemType.YOUCAI;
            } else if (item instanceof QualificationItem) {
                type = ItemType.QUALIFICATION;
            } else {
                if (!(item instanceof ReportItem)) {
                    throw new RuntimeException("Unknown item type.");
                }

                type = ItemType.REPORT;
            }

            return type;
        }

        public int getItemCount() {
            return this.items.size();
        }

        private ShopInfoItem getItem(int position) {
            return this.items.get(position);
        }
    }

    protected class OverviewViewHolder extends BaseViewHolder {

        @BindView(R.id.shop_name)
        protected TextView vShopName;
        @BindView(R.id.awesome_info)
        protected ViewGroup vAwesomeInfo;
        @BindView(R.id.awesome_text)
        protected TextView vAwesomeText;
        @BindView(R.id.notice)
        protected TextView vNotice;
        @BindView(R.id.rate)
        protected TextView vRate;
        @BindView(R.id.rating)
        protected RatingBar vRating;
        @BindView(R.id.sales)
        protected TextView vSales;
        @BindView(R.id.list)
        protected RecyclerView vList;

        public OverviewViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_overview_card, parent, false));
        }

        @Override
        protected void bindData(ShopInfoItem item) {
            // The logo is loaded into the activity's shopLogo at quality 85, outside the list.
            // When it loads, the bitmap is blurred off-screen, and the result becomes the
            // shopLogoBg background only if its center pixel is not fully transparent. For a 200 x
            // 100 blurred bitmap, pixel (100, 50) is tested. The drawable must be an ImageDrawable
            // or the cast throws.
            OverviewItem overviewItem = (OverviewItem) item;

            ImageLoader.getInstance().load(overviewItem.getImageUrl()).quality(85).listener(new ImageLoadListener() {
                @Override
                public void onLoadComplete(String url, View view, Drawable drawable) {
                    Bitmap bitmap = ((ImageDrawable) drawable).getBitmap();
                    if (!bitmap.isRecycled()) {
                        new ShopHeaderLayout.BlurTask(new ShopHeaderLayout.BlurTask.BlurCallback() {
                            public void onBlurred(Bitmap bitmap) {
                                ClippedBitmapDrawable background = new ClippedBitmapDrawable();
                                background.setBitmap(bitmap);
                                if (Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) != 0) {
                                    ViewUtils2.setBackground(shopLogoBg, background);
                                }
                            }
                        }).execute(bitmap);
                    }
                }
            }).into(shopLogo);

            vShopName.setText(overviewItem.getName());

            if (overviewItem.isBrand()) {
                Drawable brandIcon = ResourceUtils.getDrawable(R.drawable.sp_premium_shop_indicator);
                // setCompoundDrawables draws nothing without bounds, so the badge is given its
                // intrinsic size first.
                brandIcon.setBounds(0, 0, brandIcon.getIntrinsicWidth(), brandIcon.getIntrinsicHeight());
                vShopName.setCompoundDrawables(brandIcon, null, null, null);
            }

            // Also feeds the toolbar title that the scroll listener moves.
            titleView.setText(overviewItem.getName());

            vNotice.setText(ResourceUtils.getString(R.string.sp_shop_info_notice, overviewItem.getNotice()));
            vRate.setText(overviewItem.getRatingText());
            // The rating text is empty when the rating is not positive, which hides the rate
            // label.
            vRate.setVisibility(StringUtils2.isEmpty(overviewItem.getRatingText()) ? View.GONE : View.VISIBLE);
            vRating.setRating(overviewItem.getRating());
            vSales.setText(overviewItem.getPopularity());

            // Shown only when the shop is marked awesome and has non-empty awesome text.
            vAwesomeInfo.setVisibility(!overviewItem.hasAwesomeInfo() ? View.GONE : View.VISIBLE);
            vAwesomeText.setText(overviewItem.getAwesomeText());

            bindList(overviewItem);
        }

        /**
         * The strip is shown only when the shop has albums or videos. Its minimum height and each
         * thumbnail size equal the per-item width from ITEM_SPACING_UNITS, for example 250 px.
         * Nested scrolling is turned off so the horizontal strip does not take part in the outer
         * list's nested scrolling.
         */
        private void bindList(OverviewItem overviewItem) {
            if (!overviewItem.isSimple()) {
                int padding = DisplayUtils.getScreenWidth() - vList.getPaddingLeft() - vList.getPaddingRight() - DisplayUtils.dp(ITEM_SPACING_UNITS / 2) * 3;
                vList.setMinimumHeight(padding / ITEM_SPACING_UNITS);
                FoodItemDivider itemDecoration = new FoodItemDivider(ShopInfoActivity.this.getContext(), R.drawable.sp_shop_image_divider);
                vList.addItemDecoration(itemDecoration);
                ShopPicsAdapter picsAdapter = new ShopPicsAdapter(overviewItem.getAlbums(), overviewItem.getVideos(), padding / ITEM_SPACING_UNITS, restaurantId);
                vList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                vList.setNestedScrollingEnabled(false);
                vList.setAdapter(picsAdapter);
            } else {
                vList.setVisibility(View.GONE);
            }
        }

        /**
         * Opens the site map route with the name parameter that selects the awesome restaurant
         * intro.
         */
        @OnClick(R.id.awesome_info)
        public void onClickAwesome() {
            UrlRouter.open(getContext(), "eleme://sitemap").put("name", "awesomeRestaurantIntro").go();
        }
    }

    protected class QualityViewHolder extends BaseViewHolder {

        @BindView(R.id.prove_container)
        protected LinearLayout proveContainer;

        public QualityViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_quality_card, parent, false));
        }

        /**
         * Adds one 12 sp text row per certification, with 18 dp right padding and a check icon 4
         * dp from the text. Tapping the whole card opens the guarantee's scheme and logs a
         * tracking event with the restaurant id. ButterKnife's debouncing listener collapses rapid
         * repeat taps.
         */
        @Override
        protected void bindData(ShopInfoItem item) {
            final QualityItem qualityItem = (QualityItem) item;

            List<ShopHeaderInfo.Guarantee.Certification> proves = qualityItem.getQuality().getCertifications();

            int N = proves.size();

            for (int i = 0; i < N; i++) {
                TextView child = new TextView(itemView.getContext());

                child.setText(proves.get(i).getName());
                child.setPadding(0, 0, DisplayUtils.dp(18), 0);
                child.setTextSize(12);
                child.setTextColor(ResourceUtils.getColor(R.color.color_666));

                Drawable checkDrawable = ResourceUtils.getDrawable(R.drawable.sp_shop_info_quality_check);

                checkDrawable.setBounds(0, 0, checkDrawable.getIntrinsicWidth(), checkDrawable.getIntrinsicHeight());
                child.setCompoundDrawablePadding(DisplayUtils.dp(4));
                child.setCompoundDrawables(checkDrawable, null, null, null);

                proveContainer.addView(child);
            }
            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    UrlRouter.open(getContext(), qualityItem.getQuality().getScheme()).go();
                    TrackUtils.trackEvent(v, 100542, "restaurant_id", restaurantId);

                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    protected class PromotionViewHolder extends BaseViewHolder {
        @BindView(R.id.promotion_group)
        protected LinearLayout promotionGroup;

        public PromotionViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_promotion_card, parent, false));
        }

        /**
         * Appends one row per pair in list order, promotions first and then supports.
         */
        @Override
        protected void bindData(ShopInfoItem item) {
            PromotionItem promotionItem = (PromotionItem) item;

            for (Pair<ShopActivity2, Boolean> pair : promotionItem.getPromotions()) {
                ShopSupportAndPromotionView spView = new ShopSupportAndPromotionView(getContext());
                spView.bindPromotion(pair);
                promotionGroup.addView(spView);
            }
        }
    }

    protected class CommentViewHolder extends BaseViewHolder {
        private ShopScore comment;
        @BindView(R.id.composite_score)
        protected TextView compositeScore;
        @BindView(R.id.relative_score)
        protected TextView relativeScore;
        @BindView(R.id.delivery_info_container)
        protected View divider;

        public CommentViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_comment_card, parent, false));
        }

        /**
         * The composite and relative scores are filled only when the overall score is positive.
         * The score is formatted by NumberUtils to one decimal place and a fixed suffix is
         * appended. Otherwise the delivery_info_container view keeps its layout visibility. The
         * summary must be non-null here or the call throws.
         */
        @Override
        protected void bindData(ShopInfoItem item) {
            CommentItem recentComment = (CommentItem) item;
            this.comment = recentComment.getSummary();
            if (this.comment.getOverallScore() > 0) {
                divider.setVisibility(View.VISIBLE);
                compositeScore.setText(String.valueOf(NumberUtils.format(this.comment.getOverallScore(), 1)) + "分");
                relativeScore.setText(this.comment.getCompareRatingText());
            }
        }

        /**
         * A header tap opens the comment list only when the summary exists and counts at least one
         * order rating.
         */
        private boolean hasComments() {
            return this.comment != null && this.comment.getOrderRatingAmount() > 0;
        }

        @OnClick(R.id.comment_header)
        protected void onCommentHeaderClick() {
            if (this.hasComments()) {
                TrackUtils.trackEvent(itemView, 2635, "source", 0);
                this.openCommentList(null);
            }
        }

        /**
         * Opens the comment list for this restaurant with a null initial tag name.
         */
        private void openCommentList(String initialTagName) {
            Intent intent = new Intent(getContext(), CommentListActivity.class);
            intent.putExtra("restaurant_id", restaurantId);
            intent.putExtra("initial_tag_name", initialTagName);
            getContext().startActivity(intent);
        }
    }

    protected class DeliveryViewHolder extends BaseViewHolder {

        @BindView(R.id.delivery_group)
        protected LinearLayout deliveryGroup;

        public DeliveryViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_delivery_card, parent, false));
        }

        /**
         * Adds the delivery-mode row first, then one 13 sp gray row per fee tag. getDeliveryTags
         * always returns exactly one entry, the shop's delivery fee description.
         */
        @Override
        protected void bindData(ShopInfoItem item) {
            DeliveryItem deliveryItem = (DeliveryItem) item;

            this.bindDelivery(deliveryItem);

            List<String> tags = deliveryItem.getDeliveryTags();
            for (String t : tags) {
                TextView tagView = this.createTagView(t);
                deliveryGroup.addView(tagView);
            }
        }

        private TextView createTagView(String t) {
            TextView tagView = new TextView(itemView.getContext());
            tagView.setTextColor(ResourceUtils.getColor(R.color.color_666));
            tagView.setTextSize(13);
            tagView.setText(t);
            return tagView;
        }

        /**
         * The special delivery way gets a row made of the DeliveryView badge, a 9 dp space, and
         * the spent time and distance joined by a full-width comma. measure(0, 0) asks for the
         * badge's natural size with unspecified limits before layout, so the on-time tag below can
         * match its width. Other ways get one formatted line whose label is a fixed string for
         * shop self-delivery and the mode's text otherwise.
         */
        private void bindDelivery(DeliveryItem deliveryItem) {

            if (deliveryItem.getDeliveryMode().getDeliveryWay() == TagStyle2.DeliveryWay.HUMMING_BIRD_SPECIAL) {
                LinearLayout layout = new LinearLayout(itemView.getContext());
                layout.setGravity(Gravity.CENTER_VERTICAL);
                TagStyle2 tagStyle = deliveryItem.getDeliveryMode();
                DeliveryView humming = new DeliveryView(itemView.getContext());
                humming.bind(tagStyle);

                String text = ResourceUtils.getString(R.string.sp_shop_info_delivery_spent, deliveryItem.getSpentTime()) + "，" + ResourceUtils.getString(R.string.sp_shop_info_distance, deliveryItem.getDistance());

                TextView title = this.createTagView(text);
                Space space = new Space(itemView.getContext());
                space.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dp(9), -2));
                layout.addView(humming);
                layout.addView(space);
                layout.addView(title);
                deliveryGroup.addView(layout);
                humming.measure(0, 0);
                addReachOnTimeTag(deliveryItem, humming.getMeasuredWidth());
            } else {
                String type = "商家";

                if (deliveryItem.getDeliveryMode().getDeliveryWay() != TagStyle2.DeliveryWay.SHOP_SELF) {
                    type = deliveryItem.getDeliveryMode().getText();
                }

                TextView title = this.createTagView(ResourceUtils.getString(R.string.sp_shop_info_delivery_by_shop, new Object[]{type, deliveryItem.getSpentTime(), deliveryItem.getDistance()}));
                deliveryGroup.addView(title);
            }

        }

        /**
         * Adds the on-time row only when the shop has a reach-on-time activity. The tag takes the
         * width passed in, so it lines up under the delivery badge, and is followed by a 9 dp
         * space and the activity description.
         */
        private void addReachOnTimeTag(DeliveryItem item, int width) {
            ShopActivity2 activity = item.getReachOnTime();
            if (activity != null) {

                LinearLayout horizontalLayout = new LinearLayout(itemView.getContext());
                horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);

                TextView reachOnTimeTag = new TextView(itemView.getContext());
                reachOnTimeTag.setLayoutParams(new ViewGroup.LayoutParams(width, -2));
                reachOnTimeTag.setBackgroundResource(R.drawable.sp_reach_on_time_bg);
                reachOnTimeTag.setGravity(Gravity.CENTER);
                reachOnTimeTag.setPadding(DisplayUtils.dp(2), DisplayUtils.dp(1), DisplayUtils.dp(2), DisplayUtils.dp(1));
                reachOnTimeTag.setText(ResourceUtils.getString(R.string.sp_reach_on_time_title));
                reachOnTimeTag.setTextColor(0xFF2395FF);
                reachOnTimeTag.setTextSize(10);

                horizontalLayout.addView(reachOnTimeTag);
                Space space2 = new Space(itemView.getContext());
                space2.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dp(9), -2));
                horizontalLayout.addView(space2);
                TextView desc = this.createTagView(activity.getDescription());

                horizontalLayout.addView(desc);

                deliveryGroup.addView(horizontalLayout);
            }

        }
    }

    protected class InformationViewHolder extends BaseViewHolder {

        @BindView(R.id.introduction)
        protected TextView introductionText;
        @BindView(R.id.address_layout)
        protected LinearLayout addressLayout;
        @BindView(R.id.address)
        protected TextView addressText;
        @BindView(R.id.business_hour_layout)
        protected LinearLayout businessHourLayout;
        @BindView(R.id.business_hour)
        protected TextView businessHourText;
        @BindView(R.id.phone_layout)
        protected LinearLayout phoneLayout;
        @BindView(R.id.phone)
        protected TextView phone;
        @BindView(R.id.category_layout)
        protected LinearLayout categoryLayout;
        @BindView(R.id.category_name)
        protected TextView category;

        private InformationItem item;

        public InformationViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_information_card, parent, false));
        }

        /**
         * The phone row is hidden when there is no phone. Its click listener is attached either
         * way, and it reads the item field, so it dials the number of the most recently bound
         * item.
         */
        @Override
        protected void bindData(ShopInfoItem shopInfoItem) {
            item = (InformationItem) shopInfoItem;

            introductionText.setText(item.getDescription());
            addressText.setText(item.getAddress());
            businessHourText.setText(item.getBusinessHour());

            phoneLayout.setVisibility(StringUtils2.isEmpty(item.getPhone()) ? View.GONE : View.VISIBLE);
            phone.setText(item.getPhone());
            phoneLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    PhoneCaller.dial(v.getContext(), item.getPhone());

                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            category.setText(item.getCategoriesText());
        }
    }

    protected class YoucaiViewHolder extends BaseViewHolder {
        private YoucaiItem item;
        @BindView(R.id.last_supply_time)
        protected TextView lastSupplyTimeText;

        public YoucaiViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_youcai_card, parent, false));
            // Logs an exposure event when the holder is created. It reads the activity's shop,
            // which is always set before the adapter receives items.
            TrackUtils.trackEvent(getTrackTarget(), 2636, "restaurant_id", shop.getId());
        }

        @Override
        protected void bindData(ShopInfoItem shopInfoItem) {
            item = (YoucaiItem) shopInfoItem;
            lastSupplyTimeText.setText(getString(R.string.sp_youcai_last_supply_time, new Object[]{item.getSupplyTime()}));
        }

        @OnClick(R.id.youcai_title)
        protected void onYouCaiTitleClick() {
            // Opens the web route with the purchase URL of the bound item. A supply item is
            // created only when that URL is non-empty.
            UrlRouter.open(ShopInfoActivity.this.getContext(), "eleme://web").put("url", item.getUrl()).go();
            TrackUtils.trackEvent(getTrackTarget(), 2637, "restaurant_id", shop.getId());
        }
    }

    protected class ReportViewHolder extends BaseViewHolder {

        private ReportItem item;

        public ReportViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_report_card, parent, false));
        }

        @Override
        protected void bindData(ShopInfoItem shopInfoItem) {
            item = (ReportItem) shopInfoItem;
        }

        /**
         * A logged-in user opens the complaint or advice scheme with the user id and shop id.
         * Anyone else is sent to the login route.
         */
        @OnClick(R.id.root)
        protected void onReportOrSuggestClick() {
            if (userManager.isLogin()) {
                BookingScheme.COMPLAINT_OR_ADVICE.schemeBuilder(ShopInfoActivity.this.getContext(), new Object[]{userManager.getUserId(), shop.getId()}).go();
            } else {
                UrlRouter.open(getContext(), "eleme://login").go();
            }
        }
    }

    protected class QualificationViewHolder extends BaseViewHolder {
        private String safetyLink;

        @BindView(R.id.safety_description)
        protected TextView vSafetyDescription;

        public QualificationViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_item_qualification_card, parent, false));
        }

        /**
         * A missing safety description is shown as empty text. The link is kept for the click
         * handler.
         */
        @Override
        protected void bindData(ShopInfoItem shopInfoItem) {
            Shop2.Qualification qualification = ((QualificationItem) shopInfoItem).qualification;

            this.safetyLink = qualification.getLink();
            String safetyDescription = qualification.getSafetyDescription();

            vSafetyDescription.setText(!StringUtils2.isNotEmpty(safetyDescription) ? "" : safetyDescription);
        }

        /**
         * Logs the tap with the shop id, then opens the web route with the stored safety link.
         */
        @OnClick(R.id.root)
        public void onClick(View v) {
            TrackUtils.trackEvent(getTrackTarget(), 1533, "restaurant_id", shop.getId());
            UrlRouter.open(v.getContext(), "eleme://web").put("url", safetyLink).go();
        }
    }

    /**
     * Base for every card holder: views are injected from the item view in the constructor, and
     * subclasses supply bindData.
     */
    protected abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        private boolean bound;

        public BaseViewHolder(View view) {
            super(view);
            ViewInjector.inject(this, view);
        }

        /**
         * Binds only the first time it is called on a holder instance, and later calls, including
         * reuse for another position, are ignored. Several cards append child views in bindData
         * without clearing, so a repeated bind would duplicate their rows.
         */
        protected final void bindItem(ShopInfoItem item) {
            if (!this.bound) {
                this.bindData(item);
                this.bound = true;
            }

        }

        protected abstract void bindData(ShopInfoItem item);
    }

    /**
     * A thin view model over Shop2 that turns raw fields into display values.
     */
    private class OverviewItem implements ShopInfoItem {

        private Shop2 shop;

        public OverviewItem(Shop2 shop) {
            this.shop = shop;
        }

        public String getImageUrl() {
            return shop.getImageUrl();
        }

        public String getName() {
            return shop.getName();
        }

        public float getRating() {
            return shop.getRating();
        }

        /**
         * Empty unless the rating is positive. The formatted value is used as the visible rate
         * label.
         */
        public String getRatingText() {
            return shop.getRating() > 0 ? String.valueOf(NumberUtils.format(shop.getRating(), 1)) : "";
        }

        public String getPopularity() {
            return shop.getRecentFoodPopularityStr();
        }

        public String getNotice() {
            return shop.getNotice();
        }

        public List<PhotoAlbum> getAlbums() {
            return shop.getAlbums();
        }

        public List<LiveStream> getVideos() {
            return shop.getVideos();
        }

        /**
         * True only when both albums and videos are empty, which hides the picture strip.
         */
        public boolean isSimple() {
            return CollectionUtils.isEmpty(this.getAlbums()) && CollectionUtils.isEmpty(this.getVideos());
        }

        public String getDeliveryModeText() {
            return shop.getDeliveryMode().getText();
        }

        public String getRecommendText() {
            return shop.getRecommend() != null ? "# " + shop.getRecommend().getText() : "";
        }

        /**
         * Needs both the awesome flag and non-empty text, and getAwesomeText returns empty when
         * the info object is null.
         */
        public boolean hasAwesomeInfo() {
            return shop.isAwesome() && !TextUtils.isEmpty(getAwesomeText());
        }

        public String getAwesomeText() {
            return shop.getAwesomeInfo() != null ? shop.getAwesomeInfo().getText() : "";
        }

        public boolean isBrand() {
            return shop.isBrand();
        }
    }

    private class QualityItem implements ShopInfoItem {
        private ShopHeaderInfo.Guarantee quality;

        public QualityItem(ShopHeaderInfo.Guarantee quality) {
            this.quality = quality;
        }

        public ShopHeaderInfo.Guarantee getQuality() {
            return quality;
        }
    }

    private class PromotionItem implements ShopInfoItem {
        private List<Pair<ShopActivity2, Boolean>> promotions;

        public PromotionItem(List<Pair<ShopActivity2, Boolean>> promotions) {
            this.promotions = promotions;
        }

        public List<Pair<ShopActivity2, Boolean>> getPromotions() {
            return promotions;
        }
    }

    /**
     * tags is null when the service returned none and is possibly empty after filtering.
     * firstComment is null when there are no comments.
     */
    private class CommentItem implements ShopInfoItem {
        private ShopScore summary;
        @Nullable
        private List<RatingTag> tags;
        @Nullable
        private OrderComment firstComment;

        public CommentItem(ShopScore summary, @Nullable List<RatingTag> tags, @Nullable OrderComment firstComment) {
            this.summary = summary;
            this.tags = tags;
            this.firstComment = firstComment;
        }

        public ShopScore getSummary() {
            return summary;
        }

        @Nullable
        public List<RatingTag> getTags() {
            return tags;
        }

        @Nullable
        public OrderComment getFirstComment() {
            return firstComment;
        }
    }

    private class DeliveryItem implements ShopInfoItem {
        private Shop2 shop;

        public DeliveryItem(Shop2 shop) {
            this.shop = shop;
        }

        /**
         * Reads the activity's shop field rather than this item's own shop. Both refer to the same
         * object, because deliveryObservable passes that field in.
         */
        private List<String> getDeliveryTags() {
            List<String> tags = new ArrayList<>();

            tags.add(ShopInfoActivity.this.shop.getDeliveryFeeDescription());

            return tags;
        }

        public String getDistance() {
            return shop.getFormatDistance();
        }

        public int getSpentTime() {
            return shop.getDeliverSpent();
        }

        public TagStyle2 getDeliveryMode() {
            return shop.getDeliveryMode();
        }

        @Nullable
        public ShopActivity2 getReachOnTime() {
            return shop.getReachOnTime();
        }
    }

    /**
     * Built only with a non-empty supply time and URL.
     */
    private class YoucaiItem implements ShopInfoItem {

        private String supplyTime;
        private String url;

        public YoucaiItem(String supplyTime, String url) {
            this.supplyTime = supplyTime;
            this.url = url;
        }

        public String getSupplyTime() {
            return supplyTime;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Holds no state of its own: each getter reads the activity's shop at bind time.
     */
    private class InformationItem implements ShopInfoItem {
        public InformationItem() {
            super();
        }

        public String getDescription() {
            // Falls back to the no-brief string resource when the description is empty.
            return StringUtils2.isEmpty(ShopInfoActivity.this.shop.getDescription()) ? ShopInfoActivity.this.getString(R.string.sp_no_brief) : ShopInfoActivity.this.shop.getDescription();
        }

        public String getAddress() {
            return ShopInfoActivity.this.shop.getAddress();
        }

        public String getBusinessHour() {
            return ShopInfoActivity.this.shop.getBusinessHour();
        }

        public String getPhone() {
            // Only the first phone number is shown and dialed, and an empty string is returned
            // when the list is empty.
            return CollectionUtils.isNotEmpty(shop.getPhone()) ? (String) shop.getPhone().get(0) : "";
        }

        private boolean hasCategories() {
            return CollectionUtils.isNotEmpty(shop.getCategories());
        }

        /**
         * Joins category names with single spaces, with null names treated as empty. For example,
         * [A, null, B] becomes "A  B" with two spaces. hasCategories guarantees at least one
         * appended space, so deleteCharAt always has a trailing space to remove.
         */
        public String getCategoriesText() {
            List<Shop2.Category> categories = shop.getCategories();

            if (hasCategories()) {
                StringBuilder builder = new StringBuilder();
                for (Shop2.Category category : categories) {
                    builder.append(StringUtils2.nullToEmpty(category.getName()));
                    builder.append(" ");
                }

                builder.deleteCharAt(builder.length() - 1);

                return builder.toString();
            } else {
                return "";
            }
        }
    }

    private class ReportItem implements ShopInfoItem {
        public ReportItem() {
        }
    }

    private class QualificationItem implements ShopInfoItem {

        private Shop2.Qualification qualification;

        public QualificationItem(Shop2.Qualification qualification) {
            this.qualification = qualification;
        }
    }

    /**
     * The nine values are distinct and only tell view types apart. They do not set the card order,
     * which comes from the concat in loadShopData.
     */
    private interface ItemType {
        int INFORMATION = 5;
        int QUALITY = 10;
        int OVERVIEW = 6;
        int COMMENT = 0;
        int DELIVERY = 8;
        int YOUCAI = 4;
        int QUALIFICATION = 3;
        int PROMOTION = 1;
        int REPORT = 9;
    }

    /**
     * A marker type with no members for everything the adapter can display. Its instanceof checks
     * pick the view type.
     */
    private interface ShopInfoItem {
    }

    /**
     * True only when a transition exists, reports it is ready, and the overlay's Y is at or below
     * the target offset. With an offset of 300 px, Y = 300 qualifies, while an overlay dragged up
     * to 250 does not, so back then falls through to the default handling.
     */
    public boolean isContentAtTarget() {
        return headerTransition != null
                && headerTransition.isReady()
                && contentView.getY() >= ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_info_content_translation_y);
    }
}
