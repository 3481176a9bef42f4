/*
 * Shows a shop's detail page as a vertical RecyclerView of sections, built from one shop fetch
 * plus two extra requests for ratings and supply time. loadItems fetches the Shop, stores it in
 * the shared shop field, then subscribes in order to nine section sources that read that field.
 * The non-null ShopItem each source emits is collected and handed to ShopInfoAdapter in a single
 * batch. The adapter maps each item class to a view type and a BaseViewHolder subclass, which
 * fills its layout. When a header controller is present, the logo header animation runs before
 * loading starts, and it also decides how back and finish leave the screen.
 */
package me.ele.shopping.ui.shop.info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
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

import me.ele.base.ViewInjector;
import me.ele.base.http.HttpUrl;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.paging.Pager;
import me.ele.base.ui.ActivityContent;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DeviceUtils;
import me.ele.base.utils.NumberUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.ViewUtils2;
import me.ele.base.utils.WindowUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.inject.annotation.ExtraKey;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.Routable;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.shopping.model.Album;
import me.ele.shopping.R;
import me.ele.shopping.biz.PhoneService;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.api.ShopApi;
import me.ele.shopping.biz.model.CountItem;
import me.ele.shopping.biz.model.CommentSummary;
import me.ele.shopping.biz.model.DeliveryMode;
import me.ele.shopping.biz.model.FoodComment;
import me.ele.shopping.biz.model.ActivityBadge;
import me.ele.shopping.biz.model.Quality;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.SupplyTime;
import me.ele.shopping.biz.model.Video;
import me.ele.shopping.ui.food.SpaceItemDecoration;
import me.ele.shopping.ui.home.TagView;
import me.ele.shopping.ui.shop.AlbumAdapter;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLayout;
import me.ele.shopping.ui.shop.classic.widget.BitmapHolder;
import me.ele.shopping.ui.ugc.CommentListActivity;
import me.ele.shopping.widget.DeliveryView;
import me.ele.shopping.widget.FoodIconWithImageView;
import me.ele.shopping.widget.RatingBar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registered with the router under a route that takes a restaurant_id parameter; that id is the
 * only input the screen needs to load.
 */
@Routable
@Params(":S{restaurant_id}+")
@RouterAlias("eleme://restaurant_detail")
public class ShopInfoActivity extends ContentLoadingActivity {
    private static final int ITEM_TYPE_DEFAULT = 4;
    /**
     * Injected business object used for the shop, ratings and supply-time requests; despite its
     * name it is a ShopBiz.
     */
    @Inject
    public ShopBiz shopApi;
    @Inject
    public AccountService accountService;

    /**
     * Injected from the restaurant_id extra; it is passed to every request and to the screens
     * opened from here, so it must be set before onCreate loads anything.
     */
    @Inject
    @ExtraKey("restaurant_id")
    public String restaurantId;

    @Inject
    public AddressService dataService;

    @Inject
    public PhoneService phoneService;

    @BindView(R.id.container)
    public ViewGroup contentView;

    @BindView(R.id.header_logo)
    public ImageView shopLogo;

    @BindView(R.id.logo_bg)
    public View shopLogoBg;

    @BindView(R.id.logo_card)
    public CardView shopLogoCard;

    @BindView(R.id.status_bar)
    public View statusBar;

    @BindView(R.id.title)
    public TextView titleView;

    @BindView(R.id.list)
    public RecyclerView listView;
    /**
     * Holds the section list; it stays empty until the load completes, because items are delivered
     * in one setItems call.
     */
    private ShopInfoAdapter adapter;
    /**
     * Kept so onDestroy can unsubscribe from a load still in flight.
     */
    private Subscription loadSubscription;
    private DeliverAddressAdapter headerController;
    /**
     * Written once the shop request succeeds, inside flatMap on the io thread, before any section
     * source is subscribed; the section sources, BasicInfoItem, DeliveryItem and several click
     * handlers read it afterwards.
     */
    private Shop shop;
    /**
     * Assigned in onCreateContent; onCreate and the scroll listener read its toolbar.
     */
    private ShopInfoContent contentLayout;


    /**
     * If the activity is being recreated from saved state, it closes at once with no transition
     * instead of rebuilding the page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window is configured before super.onCreate and before the content view is set.
        WindowUtils.setupWindow(getWindow());
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            finish();
            // Runs after finish(), so it replaces the exit transition finish() chose with none.
            overridePendingTransition(0, 0);
            return;
        }

        setTitle("");

        setContentView(R.layout.sp_shop_info_activity);

        // On devices with a translucent status bar, the placeholder view is given the status bar's
        // height so content starts below it.
        if (DeviceUtils.supportsTranslucentStatus()) {
            statusBar.getLayoutParams().height = DensityUtils.getStatusBarHeight();
        }

        adapter = new ShopInfoAdapter(getContext());

        // Spacing between sections: the first row gets no offset, the last gets 10dp above and
        // 32dp below, every other row 10dp above, so the gap sits between cards and extra room is
        // left at the end.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildLayoutPosition(view);
                // Using state.getItemCount() rather than the adapter count keeps the last-row test
                // correct during layout passes.
                if (pos == 0)
                    outRect.set(0, 0, 0, 0);
                else if (pos == state.getItemCount() - 1)
                    outRect.set(0, DensityUtils.dp2px(10.0f), 0, DensityUtils.dp2px(32.0f));
                else
                    outRect.set(0, DensityUtils.dp2px(10.0f), 0, 0);
            }
        };

        listView.addItemDecoration(itemDecoration);

        listView.setAdapter(adapter);

        setupHeader();

        // Tracks the list scroll to move the collapsed title and to let the content behavior
        // settle once scrolling stops.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of dy since the listener was added, used as the list's scroll position.
            public int scrollOffset;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Settling is only asked for when the container's CoordinatorLayout behavior is a
                // ShopInfoContentBehavior; any other behavior is left alone.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && ((CoordinatorLayout.LayoutParams) contentView.getLayoutParams()).getBehavior() instanceof ShopInfoContentBehavior) {
                    ((ShopInfoContentBehavior) ((CoordinatorLayout.LayoutParams) contentView.getLayoutParams()).getBehavior()).settle(contentView, recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                // contentLayout is null until onCreateContent has run, so the title is not moved
                // before then.
                if (contentLayout == null) return;
                int w1 = contentLayout.getToolbar().getMeasuredHeight();
                int w2 = titleView.getMeasuredHeight();
                // target starts at half the toolbar height plus half the title height plus
                // toolbar_height and falls by one pixel per pixel scrolled, never below 0. With h
                // = 112/2 + 40/2 = 76 and toolbar_height = 100, scrolling 50 gives 126 and
                // scrolling 150 gives 26.
                int target = Math.max(0, w1 / 2 + w2 / 2 + ResourceUtils.getDimensionPixelSize(R.dimen.toolbar_height) - scrollOffset);
                int h = w1 / 2 + w2 / 2;
                // While target exceeds h, meaning less than toolbar_height has been scrolled, the
                // title is parked 1000px up out of view. After that it slides from h down to 0 as
                // the list keeps scrolling.
                if (target > h)
                    titleView.setTranslationY(-1000f);
                else
                    titleView.setTranslationY(target);
            }
        });

        // The toolbar's navigation button runs the same back handling as the system back key,
        // including the header-closing branch.
        contentLayout.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Loading waits for the header's opening animation when a controller exists; without one,
     * items load at once and the content is placed directly below the header height.
     */
    private void setupHeader() {
        // The controller comes from a shared HeaderHelper instance, so it can be null when that
        // helper holds none.
        headerController = HeaderHelper.getInstance().getController();
        if (headerController != null) {
            headerController
                    .setup()
                    .activity(this)
                    .logo(shopLogo)
                    .logoBackground(shopLogoBg)
                    .logoCard(shopLogoCard)
                    .content(contentView)
                    .list(listView)
                    .apply();

            // animate(false, ...) is the call made on entry. loadItems runs only in
            // onAnimationEnd, so network results cannot reach the list while the header is still
            // animating.
            headerController.animate(false, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    loadItems();
                }
            });
        } else {
            loadItems();
            // Matches the position that isHeaderOpen compares against, so with no controller the
            // content starts at the header height.
            contentView.setY(ResourceUtils.getDimensionPixelSize(R.dimen.header_height));
        }
    }

    /**
     * Unsubscribing stops further onNext/onCompleted calls, which would otherwise touch views
     * after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadSubscription != null)
            loadSubscription.unsubscribe();
    }

    /**
     * Called by the base activity to supply the content wrapper; the reference is kept for toolbar
     * access.
     */
    @NonNull
    @Override
    public ActivityContent onCreateContent() {
        contentLayout = new ShopInfoContent(this, true);
        return contentLayout;
    }

    /**
     * Builds the page in one pass. Any error from the shop request fails the load and shows the
     * error view; the comment and supply-time sources turn their own errors into null items
     * instead, so those sections are just left out.
     */
    private void loadItems() {
        final List<ShopItem> items = new ArrayList<>();
        // concat subscribes to the sources one after another, so sections always appear in this
        // order: overview, quality, delivery, promotions, comments, info, supply time,
        // qualification, safety. The create-based sources read the shop field only when
        // subscribed, which is after flatMap has set it.
        Observable sources = Observable.concat(
                observeOverview(),
                observeQuality(),
                observeDelivery(),
                observePromotions(),
                observeComments(),
                observeInfo(),
                observeSupplyTime(),
                observeQualification(),
                observeSafety());

        // The shop request runs on the io scheduler and results are delivered on the main thread,
        // where the views and adapter are updated.
        loadSubscription = fetchShop().flatMap(new Func1<Shop, Observable<ShopItem>>() {
            @Override
            public Observable<ShopItem> call(Shop shop) {
                // Must happen before sources is returned, since each create-based source
                // dereferences this field as soon as concat subscribes to it.
                ShopInfoActivity.this.shop = shop;
                return sources;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ShopItem>() {

            // onStart runs on the thread that calls subscribe, here the main thread, so the
            // loading indicator can be shown directly.
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onNext(ShopItem item) {
                addItem(item);
            }

            // The list is only filled once every source has completed, so the sections appear
            // together rather than one by one.
            @Override
            public void onCompleted() {
                hideLoading();
                contentView.setBackgroundColor(ResourceUtils.getColor(R.color.light_gray));
                // setItems copies the list, so later changes to items do not affect the adapter.
                adapter.setItems(items);
            }

            // Null items, from onErrorReturn or from a SupplyTime missing its time or URL, are
            // dropped here, so a failed optional section simply does not appear.
            public void addItem(ShopItem item) {
                if (item != null) {
                    items.add(item);
                }
            }

            // Any error in the chain that was not converted to null ends the load: loading is
            // hidden, the server error view is shown and no sections are set.
            @Override
            public void onError(Throwable e) {
                hideLoading();
                showServerErrorView();
            }
        });
    }


    /**
     * Source of the Shop that every other section depends on.
     */
    private Observable<Shop> fetchShop() {
        return shopApi.getShop(restaurantId);
    }

    /**
     * Always emits exactly one overview item wrapping the loaded shop.
     */
    private Observable<OverviewItem> observeOverview() {
        return Observable.create(new Observable.OnSubscribe<OverviewItem>() {
            @Override
            public void call(Subscriber<? super OverviewItem> subscriber) {
                // A subscriber that already unsubscribed gets nothing, not even onCompleted; the
                // same guard opens each create-based source here.
                if (subscriber.isUnsubscribed()) return;
                subscriber.onNext(new OverviewItem(shop));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits a quality section only when the shop has quality data and it is not empty; otherwise
     * it completes with no item.
     */
    private Observable<QualityItem> observeQuality() {
        return Observable.create(new Observable.OnSubscribe<QualityItem>() {
            @Override
            public void call(Subscriber<? super QualityItem> subscriber) {
                if (subscriber.isUnsubscribed()) return;
                // getQuality() is called three times; each call must return the same non-empty
                // object for getInfo() to be safe.
                if (shop.getQuality() != null && !shop.getQuality().isEmpty()) {
                    subscriber.onNext(new QualityItem(shop.getQuality().getInfo()));
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Requests the first ratings page for this shop and the current geohash, then reduces the
     * response to one CommentItem.
     */
    private Observable<CommentItem> observeComments() {
        // new Pager(1) asks for the first page; only its first comment is kept, as the highlight.
        return shopApi.getShopRatings(restaurantId, dataService.getGeoHash(), new Pager(1)).map(new Func1<ShopApi.ShopResponse, CommentItem>() {
            @Override
            public CommentItem call(ShopApi.ShopResponse response) {
                // tags stays null when the response has no tags; CommentItem marks both tags and
                // highlight as nullable.
                List tagList = null;
                List<CountItem> ugcCountItems = response.getTags();
                if (CollectionUtils2.isNotEmpty(ugcCountItems)) {
                    tagList = filterTags(ugcCountItems);
                }

                // isNotEmpty already guarantees at least one comment, so the size check always
                // takes its first branch here.
                FoodComment highlight = null;
                List<FoodComment> comments = response.getComments();
                if (CollectionUtils2.isNotEmpty(comments)) {
                    highlight = comments.size() > 0 ? comments.get(0) : null;
                }

                CommentSummary summary = response.getSummary();
                CommentItem commentItem = new CommentItem(summary, tagList, highlight);
                return commentItem;
            }
        }).onErrorReturn(new Func1<Throwable, CommentItem>() {
            // Errors become a null item, which addItem drops, so a failed ratings request hides
            // the comment section without failing the page.
            @Override
            public CommentItem call(Throwable throwable) {
                return null;
            }
        });
    }

    // Removes the built-in filter tags from the tag list.
    private List<CountItem> filterTags(List<CountItem> tags) {
        // Names of four fixed tags dropped from the server's list; matching is exact string
        // equality on CountItem.getName().
        final String[] ABANDON_TAGS;

        ABANDON_TAGS = new String[]{"全部", "满意", "不满意", "有图"};

        List<CountItem> TAGS = new ArrayList<>();

        // Builds a new list rather than editing the input, keeping the server's order and any
        // duplicates. A tag with a null name is never dropped, since equals(null) is false.
        for (CountItem item : tags) {
            boolean abandon = false;

            for (String stuff : ABANDON_TAGS) {
                if (stuff.equals(item.getName())) {
                    abandon = true;
                    break;
                }
            }

            // An item is kept only if no fixed name matched it.
            if (!abandon) {
                TAGS.add(item);
            }
        }

        return TAGS;
    }

    /**
     * Emits one promotion section holding both promotions and supports, or nothing when both lists
     * are empty.
     */
    private Observable<PromotionItem> observePromotions() {
        return Observable.create(new Observable.OnSubscribe<PromotionItem>() {
            @Override
            public void call(Subscriber<? super PromotionItem> subscriber) {
                if (subscriber.isUnsubscribed()) return;
                List<Pair<ActivityBadge, Boolean>> promotions = buildPromotions();
                if (CollectionUtils2.isNotEmpty(promotions)) {
                    subscriber.onNext(new PromotionItem(promotions));
                }
                subscriber.onCompleted();
            }

            // Promotions come first, each paired with true, then supports paired with false, so a
            // section with two promotions and supports [a, id "9", b] yields four pairs.
            private List<Pair<ActivityBadge, Boolean>> buildPromotions() {
                List<Pair<ActivityBadge, Boolean>> promotions = new ArrayList<>();

                // A null or empty promotions list adds nothing rather than failing.
                if (CollectionUtils2.isNotEmpty(shop.getPromotions())) {
                    for (ActivityBadge promotion : shop.getPromotions()) {
                        promotions.add(new Pair(promotion, true));
                    }
                }

                if (CollectionUtils2.isNotEmpty(shop.getSupports())) {
                    for (ActivityBadge promotion : shop.getSupports()) {
                        // Supports whose id equals "9" are skipped; getId() must not be null,
                        // since equals is called on it.
                        if (promotion.getId().equals("9")) continue;
                        promotions.add(new Pair(promotion, false));
                    }
                }

                return promotions;
            }
        });
    }

    /**
     * Always emits one delivery section for the loaded shop.
     */
    private Observable<DeliveryItem> observeDelivery() {
        return Observable.create(new Observable.OnSubscribe<DeliveryItem>() {
            @Override
            public void call(Subscriber<? super DeliveryItem> subscriber) {
                if (subscriber.isUnsubscribed()) return;
                subscriber.onNext(new DeliveryItem(shop));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Emits the qualification section only when the shop has a qualification object.
     */
    private Observable<QualificationItem> observeQualification() {
        return Observable.create(new Observable.OnSubscribe<QualificationItem>() {
            @Override
            public void call(Subscriber<? super QualificationItem> subscriber) {
                if (subscriber.isUnsubscribed()) return;
                if (shop.getQualification() != null) {
                    subscriber.onNext(new QualificationItem(shop.getQualification()));
                }
                subscriber.onCompleted();
            }

        });
    }

    /**
     * Uses the same qualification check as observeQualification, so the report row appears exactly
     * when the qualification row does; ReportItem itself carries no data.
     */
    private Observable<ReportItem> observeSafety() {
        return Observable.create(new Observable.OnSubscribe<ReportItem>() {
            @Override
            public void call(Subscriber<? super ReportItem> subscriber) {
                if (subscriber.isUnsubscribed()) return;
                if (shop.getQualification() != null) {
                    subscriber.onNext(new ReportItem());
                }
                subscriber.onCompleted();
            }

        });
    }


    /**
     * Maps the supply-time response to an item, or to null when it is incomplete or the request
     * fails; addItem drops both.
     */
    private Observable<SupplyTimeItem> observeSupplyTime() {
        return shopApi.getSupplyTime(restaurantId).map(new Func1<SupplyTime, SupplyTimeItem>() {

            // Both time and URL must be non-blank; if either is blank the section is skipped,
            // since the header shows the time and its click opens the URL.
            public SupplyTimeItem toSupplyTimeItem(SupplyTime supplyTime) {
                if (StringUtils2.isNotBlank(supplyTime.getTime()) && StringUtils2.isNotBlank(supplyTime.getUrl())) {
                    String time = supplyTime.getTime();
                    String url = supplyTime.getUrl();
                    return new SupplyTimeItem(time, url);
                }
                return null;
            }

            @Override
            public SupplyTimeItem call(SupplyTime supplyTime) {
                return toSupplyTimeItem(supplyTime);
            }

        }).onErrorReturn(new Func1<Throwable, SupplyTimeItem>() {
            // A failed supply-time request yields null rather than an error, so the rest of the
            // page still loads.
            @Override
            public SupplyTimeItem call(Throwable throwable) {
                return null;
            }

        });
    }

    /**
     * Always emits one basic-info item; that item holds no data of its own and reads the shop
     * field each time a getter is called.
     */
    private Observable<BasicInfoItem> observeInfo() {
        return Observable.create(new Observable.OnSubscribe<BasicInfoItem>() {
            @Override
            public void call(Subscriber<? super BasicInfoItem> subscriber) {
                if (subscriber.isUnsubscribed()) return;
                subscriber.onNext(new BasicInfoItem());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Back does nothing while the header animates, runs animate(true, null) instead of leaving
     * while the header is open, and otherwise closes the activity as usual.
     */
    @Override
    public void onBackPressed() {
        // The animating check comes first, so a back press during either animation is ignored even
        // if the header counts as open.
        if (headerController != null && headerController.isAnimating()) {
            // Back presses are ignored while the header is animating.
        } else if (isHeaderOpen()) {
            headerController.animate(true, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The transition is chosen after super.finish(): none when the header is open, otherwise a
     * slide-down exit.
     */
    @Override
    public void finish() {
        super.finish();
        if (isHeaderOpen()) {
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(0, R.anim.sp_slide_entry_down);
        }
    }

    /**
     * The header counts as open only when a controller exists, reports itself available, and the
     * content's top is at or below header_height; without a controller it is always closed.
     */
    public boolean isHeaderOpen() {
        return headerController != null && headerController.isAvailable() && contentView.getY() >= ResourceUtils.getDimensionPixelSize(R.dimen.header_height);
    }


    /**
     * Inner adapter that maps each ShopItem subclass to a view type and holder; the holders are
     * inner classes too, so they can use the activity's shop, restaurantId and services.
     */
    public class ShopInfoAdapter extends RecyclerView.Adapter {
        private List<ShopItem> items = new ArrayList<>();
        private LayoutInflater inflater;

        public ShopInfoAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces its contents with a copy of the given list and redraws every row.
         */
        public void setItems(List<ShopItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Every type returned by getItemViewType has a case here; default returns null, which only
         * a type outside ItemType would reach.
         */
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case ItemType.COMMENT:
                    return new CommentViewHolder(inflater, parent);
                case ItemType.PROMOTION:
                    return new PromotionViewHolder(inflater, parent);
                case ItemType.QUALIFICATION:
                    return new QualificationViewHolder(inflater, parent);
                case ItemType.YOUCAI:
                    return new YoucaiViewHolder(inflater, parent);
                case ItemType.INFORMATION:
                    return new InformationViewHolder(inflater, parent);
                case ItemType.OVERVIEW:
                    return new OverviewViewHolder(inflater, parent);
                case ItemType.DELIVERY:
                    return new DeliveryViewHolder(inflater, parent);
                case ItemType.REPORT:
                    return new ReportViewHolder(inflater, parent);
                case ItemType.QUALITY:
                    return new QualityViewHolder(inflater, parent);
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        public void bindItem(BaseViewHolder holder, int position) {
            holder.bind(getItem(position));
        }

        /**
         * Order of the instanceof tests does not matter, since the item classes do not extend one
         * another; an item of any other class throws here rather than getting a holder.
         */
        @Override
        public int getItemViewType(int position) {
            ShopItem item = getItem(position);
            if (item instanceof CommentItem) return ItemType.COMMENT;
            else if (item instanceof PromotionItem) return ItemType.PROMOTION;
            else if (item instanceof QualificationItem) return ItemType.QUALIFICATION;
            else if (item instanceof SupplyTimeItem) return ItemType.YOUCAI;
            else if (item instanceof BasicInfoItem) return ItemType.INFORMATION;
            else if (item instanceof OverviewItem) return ItemType.OVERVIEW;
            else if (item instanceof DeliveryItem) return ItemType.DELIVERY;
            else if (item instanceof ReportItem) return ItemType.REPORT;
            else if (item instanceof QualityItem) return ItemType.QUALITY;
            else throw new RuntimeException("Unknown item type.");
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private ShopItem getItem(int position) {
            return items.get(position);
        }
    }

    /**
     * View-type ids for the adapter; only their distinctness matters, so the gaps in the numbering
     * have no effect.
     */
    private static interface ItemType {
        int COMMENT = 0;
        int PROMOTION = 1;
        int QUALIFICATION = 3;
        int YOUCAI = 4;
        int INFORMATION = 5;
        int OVERVIEW = 6;
        int DELIVERY = 8;
        int REPORT = 9;
        int QUALITY = 10;

    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set after the first bindData; once true, later bind calls return at once.
         */
        private boolean bound;


        public BaseViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this, itemView);
        }

        /**
         * Several subclasses append child views in bindData, so a second run would add them again;
         * the flag keeps each holder's first content.
         */
        public final void bind(ShopItem item) {
            if (bound)
                return;
            bindData(item);
            bound = true;
        }

        public abstract void bindData(ShopItem item);

    }


    /**
     * Delivery section: one or two rows describing the delivery mode, followed by one text line
     * per fee description.
     */
    public class DeliveryViewHolder extends BaseViewHolder {
        @BindView(R.id.sp_delivery_group)
        public LinearLayout deliveryGroup;

        public DeliveryViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_delivery_item, parent, false));
        }

        /**
         * Delivery rows are added before the fee lines, so the mode always sits above the fee
         * text.
         */
        @Override
        public void bindData(ShopItem item) {
            DeliveryItem deliveryItem = (DeliveryItem) item;
            addDeliveryViews(deliveryItem);
            List<String> feeDescriptions = deliveryItem.buildFeeDescriptions();
            for (String description : feeDescriptions) {
                TextView feeView = createFeeView(description);
                deliveryGroup.addView(feeView);
            }
        }

        private TextView createFeeView(String description) {
            TextView fee = new TextView(itemView.getContext());
            fee.setTextColor(ResourceUtils.getColor(R.color.dark_gray));
            fee.setTextSize(13.0f);
            fee.setText(description);
            return fee;
        }

        /**
         * The special delivery way gets a row with a DeliveryView badge, a 9dp gap and a text with
         * time and distance, plus an optional on-time row. Every other way gets a single formatted
         * text line.
         */
        private void addDeliveryViews(DeliveryItem item) {
            // getDeliveryMode() must not be null, because its delivery way is read directly.
            if (item.getDeliveryMode().getDeliveryWay() == DeliveryMode.DeliveryWay.HUMMING_BIRD_SPECIAL) {
                LinearLayout layout = new LinearLayout(itemView.getContext());
                layout.setGravity(Gravity.CENTER_VERTICAL);

                DeliveryMode dm = item.getDeliveryMode();
                DeliveryView deliveryView = new DeliveryView(itemView.getContext());
                deliveryView.update(dm);


                TextView fee = createFeeView(ResourceUtils.format(R.string.sp_shop_info_delivery_form, item.getDeliverSpent()) + "，" + ResourceUtils.format(R.string.sp_shop_info_distance, item.getFormatDistance()));

                Space space = new Space(itemView.getContext());
                space.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(9.0f), ViewGroup.LayoutParams.WRAP_CONTENT));

                layout.addView(deliveryView);
                layout.addView(space);
                layout.addView(fee);

                deliveryGroup.addView(layout);
                // measure(0, 0) passes UNSPECIFIED in both directions, giving the badge's natural
                // width before layout, which the on-time row below needs.
                deliveryView.measure(0, 0);

                // The measured badge width is passed on so the on-time label matches it and the
                // text of both rows starts at the same x.
                addDiscountView(item, deliveryView.getMeasuredWidth());
            } else {
                // For shop-delivered orders a fixed label replaces the mode's own text; the
                // delivery time and formatted distance fill the rest of the string resource.
                TextView blackArrowDeliveryView = createFeeView(
                        ResourceUtils.format(R.string.sp_shop_info_delivery,
                                item.getDeliveryMode().getDeliveryWay() == DeliveryMode.DeliveryWay.SHOP_SELF ? "商家" : item.getDeliveryMode().getText(),
                                item.getDeliverSpent(),
                                item.getFormatDistance()));
                deliveryGroup.addView(blackArrowDeliveryView);
            }
        }

        /**
         * Adds the on-time row only when the shop has an on-time badge. Its label is forced to the
         * given width and followed by the same 9dp gap as the row above, so the two description
         * texts line up.
         */
        private void addDiscountView(DeliveryItem item, int width) {
            ActivityBadge reachOnTime = item.getReachOnTime();
            if (reachOnTime != null) {
                LinearLayout layout = new LinearLayout(itemView.getContext());
                layout.setGravity(Gravity.CENTER_VERTICAL);

                TextView tg = new TextView(itemView.getContext());
                // width is the DeliveryView's measured width, not this label's own, so a longer
                // label text may be clipped.
                tg.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                tg.setBackgroundResource(R.drawable.sp_reach_on_time_icon_background);
                tg.setGravity(Gravity.CENTER);
                tg.setPadding(DensityUtils.dp2px(2.0f), DensityUtils.dp2px(1.0f), DensityUtils.dp2px(2.0f), DensityUtils.dp2px(1.0f));
                tg.setText(ResourceUtils.getString(R.string.sp_fetch_shop_info_arrive_on_time));
                tg.setTextColor(0xFF2395FF);
                tg.setTextSize(10.0f);

                layout.addView(tg);

                Space space = new Space(itemView.getContext());
                space.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(9.0f), ViewGroup.LayoutParams.WRAP_CONTENT));

                layout.addView(space);

                TextView tvContent = createFeeView(reachOnTime.getDescription());

                layout.addView(tvContent);

                deliveryGroup.addView(layout);
            }
        }
    }

    /**
     * Report row; the item holds no data, so only the click matters.
     */
    public class ReportViewHolder extends BaseViewHolder {

        private ReportItem item;

        public ReportViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_report_item, parent, false));
        }

        @Override
        public void bindData(ShopItem item) {
            this.item = (ReportItem) item;
        }

        /**
         * Logged-in users open the complaint-or-advice page with their user id and this shop's id;
         * other users are sent to the login route instead.
         */
        @OnClick(R.id.report)
        public void onReportOrSuggestClick() {
            if (accountService.isLogin()) {
                HttpUrl.COMPLAINT_OR_ADVICE.schemeBuilder(ShopInfoActivity.this.getContext(), accountService.getUserId(), shop.getId()).open();
            } else {
                UrlRouter.from(ShopInfoActivity.this.getContext(), "eleme://login").open();
            }
        }
    }

    /**
     * Quality section: one labelled icon per quality detail, and a click on the card opens the
     * quality info URL.
     */
    public class QualityViewHolder extends BaseViewHolder {

        @BindView(R.id.prove_container)
        public LinearLayout proveContainer;

        public QualityViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_quality_item, parent, false));
        }

        /**
         * The quality info and its details list must be non-null; observeQuality only emits when
         * quality data exists and is not empty.
         */
        @Override
        public void bindData(ShopItem ite) {

            QualityItem item = (QualityItem) ite;

            List<Quality.QualityInfo.QualityDetail> details = item.getQualityInfo().getDetails();
            int size = details.size();

            for (int i = 0; i < size; i++) {
                TextView tv = new TextView(itemView.getContext());
                tv.setText(details.get(i).getName());

                tv.setPadding(0, 0, DensityUtils.dp2px(18.0f), 0);
                tv.setTextSize(12.0f);
                tv.setTextColor(ResourceUtils.getColor(R.color.dark_gray));

                Drawable drawable = ResourceUtils.getDrawable(R.drawable.sp_quality_icon);

                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv.setCompoundDrawablePadding(DensityUtils.dp2px(4.0f));
                tv.setCompoundDrawables(drawable, null, null, null);

                proveContainer.addView(tv);
            }

            // The debouncing listener ignores rapid repeat taps, so one tap opens one page and
            // records one tracking event.
            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {

                    UrlRouter.from(getContext(), item.getQualityInfo().getUrl()).open();

                    TrackUtils.trackView(v, 100542, "restaurant_id", restaurantId);
                }
            });
        }
    }

    /**
     * Qualification row showing the shop's safety description; its report button opens the
     * qualification URL.
     */
    public class QualificationViewHolder extends BaseViewHolder {

        @BindView(R.id.shop_info_safety_description)
        public TextView vSafetyDescription;
        private String qualificationUrl;

        public QualificationViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_safety, parent, false));
        }

        /**
         * The URL is stored for the click handler; a blank description shows as empty text rather
         * than the raw value.
         */
        @Override
        public void bindData(ShopItem item) {
            Shop.Qualification qualification = ((QualificationItem) item).qualification;
            qualificationUrl = qualification.getUrl();
            String description = qualification.getDescription();
            // isNotBlank also covers null and whitespace-only text, which all show as empty.
            vSafetyDescription.setText(StringUtils2.isNotBlank(description) ? description : "");
        }

        /**
         * Records the click against the shop id, then opens the stored URL through the web route.
         */
        @OnClick(R.id.report)
        public void onClick(View v) {
            TrackUtils.track(ShopInfoActivity.this.getActivity(), 1533, "restaurant_id", shop.getId());
            UrlRouter.from(v.getContext(), "eleme://web").putParam("url", qualificationUrl).open();
        }
    }

    /**
     * Supply-time header showing the last time; tapping its title opens the linked page.
     */
    public class YoucaiViewHolder extends BaseViewHolder {

        @BindView(R.id.shop_info_full)
        public TextView lastSupplyTimeText;

        private SupplyTimeItem item;

        /**
         * The tracking event fires when the holder is created, so it fires once per holder rather
         * than on each bind.
         */
        public YoucaiViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_youcai_header, parent, false));
            // Reads the shop field, which loadItems has set before any holder can be created.
            TrackUtils.track(getActivity(), 2636, "restaurant_id", shop.getId());
        }

        @Override
        public void bindData(ShopItem item) {
            this.item = (SupplyTimeItem) item;
            lastSupplyTimeText.setText(getString(R.string.sp_last_select_youcai_time, this.item.getTime()));
        }

        @OnClick(R.id.youcai_header_title)
        public void onYouCaiTitleClick() {
            UrlRouter.from(getContext(), "eleme://web").putParam("url", item.getUrl()).open();
            TrackUtils.track(getActivity(), 2637, "restaurant_id", shop.getId());
        }
    }

    /**
     * Promotions section: one ShopSupportAndPromotionView per pair, in the order built by
     * observePromotions.
     */
    public class PromotionViewHolder extends BaseViewHolder {
        @BindView(R.id.promotion)
        public LinearLayout promotionGroup;

        public PromotionViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_promotion_item, parent, false));
        }

        /**
         * Rows are appended to the container, which is why BaseViewHolder stops a second bind.
         */
        @Override
        public void bindData(ShopItem item) {
            List<Pair<ActivityBadge, Boolean>> results = ((PromotionItem) item).getPromotions();
            for (Pair<ActivityBadge, Boolean> result : results) {
                ShopSupportAndPromotionView promotionView = new ShopSupportAndPromotionView(getContext());
                promotionView.update(result);
                promotionGroup.addView(promotionView);
            }
        }
    }

    /**
     * Ratings header showing the composite score and relative score text, with a tap opening the
     * full comment list.
     */
    public class CommentViewHolder extends BaseViewHolder {

        @BindView(R.id.composite_score)
        public TextView compositeScore;

        @BindView(R.id.relative_score)
        public TextView relativeScore;

        @BindView(R.id.divider)
        public View divider;
        private CommentSummary summary;

        public CommentViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_comment_item, parent, false));
        }

        /**
         * getSummary() must not be null here; the score and divider appear only when the composite
         * score is above zero, otherwise the layout's defaults stay.
         */
        @Override
        public void bindData(ShopItem item) {
            CommentItem comment = (CommentItem) item;

            this.summary = comment.getSummary();
            // The score is rounded to one decimal before the suffix is added, so 4.66 shows as 4.7
            // followed by the suffix.
            if (summary.getCompositeScore() > 0) {
                divider.setVisibility(View.VISIBLE);
                this.compositeScore.setText(String.valueOf(NumberUtils.round(summary.getCompositeScore(), 1)) + "分");
                this.relativeScore.setText(summary.getRelativeScoreText());
            }
        }

        /**
         * Uses the summary stored by bindData, so before binding, or with no ratings, the header
         * click does nothing.
         */
        private boolean hasComments() {
            return summary != null && summary.getRatingCount() > 0;
        }

        /**
         * The tracking event and navigation happen only when there is at least one rating.
         */
        @OnClick(R.id.header)
        public void onCommentHeaderClick() {
            if (hasComments()) {
                TrackUtils.trackView(itemView, 2635, "source", 0);
                openComments(null);
            }
        }

        /**
         * The restaurant id is passed under the same key this activity reads; null as the initial
         * tag opens the list without a tag chosen.
         */
        private void openComments(String initialTagName) {
            Intent intent = new Intent(getContext(), CommentListActivity.class);
            intent.putExtra("restaurant_id", restaurantId);
            intent.putExtra("initial_tag_name", initialTagName);
            getContext().startActivity(intent);
        }
    }

    /**
     * Overview section: shop name, notice, rating, sales, the optional banner and the album strip.
     * It also sets the activity's collapsed title and logo.
     */
    public class OverviewViewHolder extends BaseViewHolder {

        @BindView(R.id.shop_name)
        public TextView vShopName;
        @BindView(R.id.notice)
        public TextView vNotice;
        @BindView(R.id.rating)
        public RatingBar vRating;
        @BindView(R.id.rate)
        public TextView vRate;
        @BindView(R.id.sales)
        public TextView vSales;
        @BindView(R.id.list)
        public RecyclerView vList;
        @BindView(R.id.awesome_info_container)
        public ViewGroup vAwesomeInfo;
        @BindView(R.id.awesome_info)
        public TextView vAwesomeText;

        public OverviewViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_overview_item, parent, false));
        }

        /**
         * The logo image loads into the activity's shopLogo, not into a view of this holder, and
         * its blurred copy may become the logo background.
         */
        @Override
        public void bindData(ShopItem item) {
            OverviewItem overview = (OverviewItem) item;

            // Requested at quality 85. Failures are ignored, leaving the logo and background as
            // they were.
            ImageLoader.load(ImageRequest.of(overview.getImageUrl()).quality(85)).listener(new ImageLoadCallback() {
                @Override
                public void onSuccess(@Nullable BitmapDrawable bitmap) {
                    // A null or recycled bitmap is skipped so the blur task never gets unusable
                    // input.
                    if (bitmap == null) {
                        return;
                    }
                    Bitmap originBitmap = bitmap.getBitmap();
                    if (!originBitmap.isRecycled()) {
                        new ShopHeaderLayout.BlurTask(new ShopHeaderLayout.BlurTask.BlurCallback() {
                            @Override
                            public void onBitmapReady(Bitmap bitmap) {
                                BitmapHolder holder = new BitmapHolder();
                                holder.setBitmap(bitmap);
                                // The centre pixel of the blurred bitmap is sampled; a fully
                                // transparent centre means the blurred background is not applied.
                                int color = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                                if (Color.alpha(color) != 0) {
                                    ViewUtils2.setBackground(shopLogoBg, holder);
                                }
                            }
                        }).execute(originBitmap);
                    }
                }

                @Override
                public void onFailure() {
                }
            }).into(shopLogo).execute();

            // The brand drawable needs bounds set by hand because setCompoundDrawables uses them
            // as they are.
            vShopName.setText(overview.getName());
            if (overview.isBrand()) {
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.sp_shop_info_brand_tag);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                vShopName.setCompoundDrawables(drawable, null, null, null);
            }

            // The same name feeds the activity's titleView, which the scroll listener moves into
            // view once the list scrolls far enough.
            titleView.setText(overview.getName());

            vNotice.setText(ResourceUtils.format(R.string.sp_shop_info_notice, overview.getNotice()));
            vRate.setText(overview.getRatingText());
            // The rating text is empty for a rating of zero or below, and the view is then hidden
            // instead of showing blank space.
            vRate.setVisibility(StringUtils2.isBlank(overview.getRatingText()) ? View.GONE : View.VISIBLE);
            vRating.setRating(overview.getRating());
            vSales.setText(overview.getPopularity());
            // The banner container shows only when the shop is flagged and has non-empty banner
            // text.
            vAwesomeInfo.setVisibility(overview.showAwesome() ? View.VISIBLE : View.GONE);
            vAwesomeText.setText(overview.getAwesomeText());

            setupAlbums(overview);
        }

        /**
         * Hides the strip when there are neither albums nor videos; otherwise shows four
         * square-sized thumbnails across the screen width.
         */
        private void setupAlbums(OverviewItem overview) {
            if (overview.hasNoMedia()) {
                vList.setVisibility(View.GONE);
            } else {
                // The thumbnail size leaves out the strip's horizontal padding and three gaps of
                // 2dp between four items.
                int padding = vList.getPaddingLeft() + vList.getPaddingRight();
                int spacing = DensityUtils.dp2px(2f);
                // With a 1080px screen, 60px of padding and 2dp as 6px, 1080 − 60 − 18 = 1002, so
                // each thumbnail is 1002 / 4 = 250px and the strip is at least 250px tall.
                int albumWidth = DensityUtils.getScreenWidth() - padding - spacing * 3;
                vList.setMinimumHeight(albumWidth / 4);

                SpaceItemDecoration decor = new SpaceItemDecoration(getContext(), R.drawable.sp_album_decor);
                vList.addItemDecoration(decor);

                // The album adapter gets both lists, the computed thumbnail size and the
                // restaurant id.
                final AlbumAdapter adapter = new AlbumAdapter(overview.getAlbums(), overview.getVideos(), albumWidth / 4, restaurantId);
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                vList.setLayoutManager(layoutManager);
                // With nested scrolling off, this horizontal strip does not feed vertical scroll
                // events into the parent layout.
                vList.setNestedScrollingEnabled(false);
                vList.setAdapter(adapter);
            }
        }

        /**
         * Opens the sitemap route with a fixed page name explaining the banner.
         */
        @OnClick(R.id.awesome_info_container)
        public void onClickAwesome() {
            UrlRouter.from(getContext(), "eleme://sitemap").putParam("name", "awesomeRestaurantIntro").open();
        }
    }

    /**
     * Basic info section: description, address, business hours, phone row and categories, all read
     * from the shop field through BasicInfoItem.
     */
    public class InformationViewHolder extends BaseViewHolder {

        @BindView(R.id.info_address_text)
        public TextView addressText;

        @BindView(R.id.info_business_hours_text)
        public TextView businessHourText;

        @BindView(R.id.info_category)
        public TextView category;

        @BindView(R.id.info_category_content)
        public LinearLayout categoryLayout;

        @BindView(R.id.info_introduction_text)
        public TextView introductionText;

        @BindView(R.id.phone_layout)
        public LinearLayout phoneLayout;

        @BindView(R.id.phone)
        public TextView phone;

        @BindView(R.id.info_business_hours_content)
        public LinearLayout businessHourLayout;

        @BindView(R.id.info_address_content)
        public LinearLayout addressLayout;

        private BasicInfoItem item;

        public InformationViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.sp_shop_info_information_item, parent, false));
        }

        /**
         * The phone row is hidden when the shop has no phone, but the click listener is attached
         * either way.
         */
        @Override
        public void bindData(ShopItem i) {
            this.item = (BasicInfoItem) i;
            introductionText.setText(this.item.getDescription());
            addressText.setText(this.item.getAddress());
            businessHourText.setText(this.item.getBusinessHour());
            phoneLayout.setVisibility(this.item.hasPhone() ? View.VISIBLE : View.GONE);
            // The debouncing listener stops a fast double tap from starting two calls.
            phoneLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    PhoneCaller.PhoneCallListener listener = new PhoneCaller.PhoneCallListener() {
                        @Override
                        public void onSuccess(String format, String shopId) {

                        }

                        @Override
                        public void onFailure(String format, String shopId) {
                            // On failure a toast says the phone number cannot be fetched; success
                            // needs no extra feedback here.
                            NaiveToast.makeText(getContext(), "暂无法获取电话，请稍后再试", 1).show();
                        }
                    };

                    // Lookup and dialing are left to PhoneCaller with the injected phone service
                    // and this activity; only the failure callback does anything here.
                    PhoneCaller.call(phoneService, ShopInfoActivity.this, restaurantId, listener);
                }
            });
            category.setText(this.item.getCategoryText());
        }
    }

    /**
     * Marker type for every list section; the adapter tells sections apart only by their concrete
     * class.
     */
    private interface ShopItem {

    }

    /**
     * Overview data read through the Shop given at construction, so the values match the shop that
     * was loaded.
     */
    public class OverviewItem implements ShopItem {
        private Shop shop;

        public OverviewItem(Shop shop) {
            this.shop = shop;
        }

        public String getImageUrl() {
            return this.shop.getImageUrl();
        }

        public String getName() {
            return this.shop.getName();
        }

        public float getRating() {
            return this.shop.getRating();
        }

        /**
         * A rating of zero or below becomes "", which the holder uses to hide the label; 4.25
         * becomes "4.3" with NumberUtils rounding to one decimal.
         */
        public String getRatingText() {
            return this.shop.getRating() > 0 ? String.valueOf(NumberUtils.round(this.shop.getRating(), 1)) : "";
        }

        public String getPopularity() {
            return this.shop.getRecentFoodPopularityStr();
        }

        public String getNotice() {
            return this.shop.getNotice();
        }

        public List<Album> getAlbums() {
            return this.shop.getAlbums();
        }

        public List<Video> getVideos() {
            return this.shop.getVideos();
        }

        /**
         * True only when both the album and video lists are null or empty.
         */
        public boolean hasNoMedia() {
            return CollectionUtils2.isEmpty(getAlbums()) && CollectionUtils2.isEmpty(getVideos());
        }

        /**
         * The flag alone is not enough: empty or missing banner text also hides it.
         */
        public boolean showAwesome() {
            return shop.isAwesome() && !TextUtils.isEmpty(getAwesomeText());
        }

        public String getAwesomeText() {
            return shop.getAwesomeInfo() != null ? shop.getAwesomeInfo().getText() : "";
        }

        public boolean isBrand() {
            return this.shop.isBrand();
        }
    }

    /**
     * Ratings data for the comment row; only the summary is read by its holder, and tags and
     * highlight may be null.
     */
    public class CommentItem implements ShopItem {
        private CommentSummary summary;
        @Nullable
        private List<CountItem> tags;

        @Nullable
        private FoodComment highlight;

        public CommentItem(CommentSummary summary, @Nullable List<CountItem> tags, @Nullable FoodComment highlight) {
            this.summary = summary;
            this.tags = tags;
            this.highlight = highlight;
        }

        public CommentSummary getSummary() {
            return this.summary;
        }

        @Nullable
        public List<CountItem> getTags() {
            return this.tags;
        }

        @Nullable
        public FoodComment getHighlight() {
            return this.highlight;
        }
    }

    /**
     * Ordered promotion and support pairs; the Boolean is true for promotions and false for
     * supports.
     */
    public class PromotionItem implements ShopItem {
        private List<Pair<ActivityBadge, Boolean>> promotions;

        public PromotionItem(List<Pair<ActivityBadge, Boolean>> promotions) {
            this.promotions = promotions;
        }

        public List<Pair<ActivityBadge, Boolean>> getPromotions() {
            return this.promotions;
        }
    }

    /**
     * Delivery data from the Shop given at construction.
     */
    public class DeliveryItem implements ShopItem {
        private Shop shop;

        public DeliveryItem(Shop shop) {
            this.shop = shop;
        }

        /**
         * Always returns one description read from the activity's shop field rather than this
         * item's own shop, so the holder adds exactly one fee line.
         */
        private List<String> buildFeeDescriptions() {
            List<String> result = new ArrayList();
            result.add(ShopInfoActivity.this.shop.getDeliveryFeeDescription());
            return result;
        }

        public String getFormatDistance() {
            return this.shop.getFormatDistance();
        }

        public int getDeliverSpent() {
            return this.shop.getDeliverSpent();
        }

        public DeliveryMode getDeliveryMode() {
            return this.shop.getDeliveryMode();
        }

        @Nullable
        public ActivityBadge getReachOnTime() {
            return this.shop.getReachOnTime();
        }
    }

    /**
     * Wraps the non-null qualification; its holder reads the field directly, since it has no
     * getter.
     */
    public class QualificationItem implements ShopItem {
        private Shop.Qualification qualification;

        public QualificationItem(Shop.Qualification qualification) {
            this.qualification = qualification;
        }
    }

    public class QualityItem implements ShopItem {
        private Quality.QualityInfo quality;

        public QualityItem(Quality.QualityInfo quality) {
            this.quality = quality;
        }

        public Quality.QualityInfo getQualityInfo() {
            return this.quality;
        }
    }

    /**
     * Carries no data; its presence in the list is what adds the report row.
     */
    public class ReportItem implements ShopItem {

    }

    /**
     * Supply time and link, both non-blank by the time this is built.
     */
    public class SupplyTimeItem implements ShopItem {
        private String time;
        private String url;

        public SupplyTimeItem(String time, String url) {
            this.time = time;
            this.url = url;
        }

        public String getTime() {
            return this.time;
        }

        public String getUrl() {
            return this.url;
        }
    }

    /**
     * Holds no Shop of its own. Each getter reads the activity's shop field when called, so
     * results follow whatever that field holds at bind time.
     */
    public class BasicInfoItem implements ShopItem {
        private BasicInfoItem() {
        }

        /**
         * Blank or null descriptions fall back to a string resource, so the introduction line is
         * never empty.
         */
        public String getDescription() {
            return StringUtils2.isBlank(shop.getDescription()) ? getString(R.string.sp_no_shop_description) : shop.getDescription();
        }

        public String getAddress() {
            return shop.getAddress();
        }


        public String getBusinessHour() {
            return shop.getBusinessHour();
        }

        /**
         * Returns the first phone entry or "" when there is none.
         */
        public String getPhone() {
            return CollectionUtils2.isNotEmpty(shop.getPhone()) ? (String) shop.getPhone().get(0) : "";
        }

        /**
         * Unlike the other getters, this one checks for a null shop and returns false in that
         * case.
         */
        public boolean hasPhone() {
            return shop != null && shop.isExistPhone();
        }

        private boolean hasCategories() {
            return CollectionUtils2.isNotEmpty(shop.getCategories());
        }

        /**
         * Joins category names with single spaces; null names become empty, so [A, null, B] gives
         * "A  B" with a double space.
         */
        public String getCategoryText() {
            if (hasCategories()) {
                StringBuilder sb = new StringBuilder();
                for (Shop.Category cat : shop.getCategories()) {
                    // Every name, even the last, is followed by a space.
                    sb.append(StringUtils2.nullToEmpty(cat.getName())).append(" ");
                }
                // Removes the trailing space; hasCategories ensures at least one space exists, so
                // the buffer is never empty here.
                sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
            } else {
                return "";
            }
        }
    }

    /**
     * One promotion or support line: a coloured tag icon next to its description text.
     */
    public static class ShopSupportAndPromotionView extends LinearLayout {

        @BindView(R.id.sp_desc)
        public TextView descView;

        @BindView(R.id.sp_icon)
        public FoodIconWithImageView iconView;

        public ShopSupportAndPromotionView(Context context) {
            super(context);
            // Full parent width (-1) and wrap-content height (-2), laid out horizontally before
            // the row layout is inflated into it.
            setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            setOrientation(LinearLayout.HORIZONTAL);
            inflate(context, R.layout.sp_shop_info_support_layout, this);
            ViewInjector.bindView(this);
        }

        /**
         * Builds a tag from the badge's character (with a fixed fallback when blank), colours,
         * stroke and solid flag, then draws it alone or with the badge's icon image.
         */
        public void update(Pair<ActivityBadge, Boolean> promotion) {
            ActivityBadge p = promotion.first;
            // -1 as an ARGB int is opaque white, so the tag text is always white whatever the
            // background colour.
            TagView.TagViewBuilder builder = new TagView.TagViewBuilder().text(StringUtils2.isBlank(p.getCharacter()) ? "减" : p.getCharacter()).backgroundColor(p.getBackgroundColor()).textColor(-1).textSize(11).cornerRadius(DensityUtils.dp2px(1.5f)).paddingLeft(DensityUtils.dp2px(2.0f)).paddingRight(DensityUtils.dp2px(2.0f)).strokeColor(p.getStrokeColor()).solid(promotion.first.isSolid());
            // With no icon hash the icon shows only the built tag; otherwise the hash is passed
            // too. The icon is made visible in both cases.
            if (StringUtils2.isBlank(p.getIconImageHash())) {
                iconView.update(builder);
                iconView.setVisibility(VISIBLE);
            } else {
                iconView.update(builder, p.getIconImageHash());
                iconView.setVisibility(VISIBLE);
            }
            descView.setText(promotion.first.getDescription());
        }
    }


}
