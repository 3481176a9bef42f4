/*
 * Shows a shop's information tab as a RecyclerView of ShopInfoAdapter items. onCreate fetches the
 * CartSnapshot registered under the injected shop id, onViewReady sets up the list and calls
 * loadData, and onDestroy unsubscribes. loadData first obtains a Shop2, from the snapshot or from
 * ShopDataService, and stores it in the shop field. It then runs seven item sources one after
 * another; most of them read that field, so they must only be subscribed after it is set. Items
 * collect in a local list and reach the adapter in one batch when the stream completes.
 */
package me.ele.shopping.ui.shop.classic;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.QualifierName;
import me.ele.StringUtils2;
import me.ele.component.TabFragment;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.model.BrandBanner;
import me.ele.shopping.biz.model.Purchase;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopActivity2;
import me.ele.shopping.ui.shop.info.ShopInfoAdapter;
import me.ele.shopping.ui.shop.info.ShopInfoAdapter.InformationItem;
import me.ele.shopping.ui.shop.info.ShopInfoAdapter.PromotionItem;
import me.ele.shopping.ui.shop.info.ShopInfoAdapter.QualificationItem;
import me.ele.shopping.ui.shop.info.ShopInfoAdapter.ReportItem;
import me.ele.shopping.ui.shop.info.ShopInfoAdapter.ShopDetailItem;
import me.ele.shopping.ui.shop.info.ShopInfoAdapter.ShopInfoItem;
import me.ele.shopping.ui.shop.info.ShopInfoAdapter.StoryItem;
import me.ele.shopping.ui.shop.info.ShopInfoAdapter.YoucaiItem;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShopInfoFragment extends TabFragment {

    /**
     * Assigned by ShopInfoFragment_ViewBinding, so it is null before binding and after unbind.
     */
    @BindView(R.id.list)
    protected RecyclerView listView;

    @Inject
    ShopDataService shopService;

    /**
     * Supplied by FragmentModule.provideShopId; newInstance puts the same id in the arguments
     * under "shop_id".
     */
    @Inject
    @QualifierName("shop_id")
    protected String shopId;

    private ShopInfoAdapter infoAdapter;

    /**
     * Written inside loadData's flatMap and then read by the item sources that follow.
     */
    private Shop2 shop;
    private Subscription subscription;
    /**
     * Null when nothing is registered under shopId, and in that case loadShop fetches the shop
     * from the service.
     */
    private CartSnapshot shopHolder;

    public static ShopInfoFragment newInstance(String shopId) {
        ShopInfoFragment fragment = new ShopInfoFragment();
        Bundle args = new Bundle();
        args.putString("shop_id", shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.sp_fragment_shop_info);
        // Moves the loading layout up by 90dp and sets its overlay colour to the int -1.
        getContentLoadingLayout().setOffset(DisplayUtils.dp2px(-90.0f));
        getContentLoadingLayout().setContentOverlayColor(-1);
        // The lookup is keyed by shopId, so injection must have happened before this line runs.
        shopHolder = (CartSnapshot) ObjectRegistry.get(shopId);
    }

    protected void onViewReady(View view) {
        infoAdapter = new ShopInfoAdapter(getContext());
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item gets no spacing, the last gets 10dp above and 32dp below, and
                // every other item gets 10dp above. With 5 items, position 4 gets 10dp and 32dp.
                // With a single item, position 0 takes the first branch, so it gets no bottom
                // space.
                int itemPosition = parent.getChildLayoutPosition(view);
                if (itemPosition == 0) {
                    outRect.set(0, 0, 0, 0);
                } else if (itemPosition == state.getItemCount() - 1) {
                    outRect.set(0, DisplayUtils.dp2px(10.0f), 0, DisplayUtils.dp2px(32.0f));
                } else {
                    outRect.set(0, DisplayUtils.dp2px(10.0f), 0, 0);
                }
            }
        };
        listView.addItemDecoration(itemDecoration);
        listView.setAdapter(infoAdapter);
        // Starts loading only after the adapter is attached, because onCompleted writes the
        // results into infoAdapter.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription stays null when onViewReady never ran.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Needs listView to be bound already; before binding the field is null.
     */
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        listView.addOnScrollListener(listener);
    }

    private void loadData() {
        // Filled by onNext and handed to the adapter only in onCompleted, so the list shows
        // nothing until every source has finished.
        final List<ShopInfoItem> list = new ArrayList();
        // concat subscribes to each source only after the previous one completes, so items arrive
        // in this order: story, information, detail header, promotions, license, qualification,
        // certificate. These Observables are built at this point, and loadStory reads
        // shopHolder.getShop() now rather than at subscription.
        final Observable<ShopInfoItem> observable = Observable.concat(loadStory(), loadInfo(), loadHeader(), loadSupports(), loadLicense(), loadQualification(), loadCertificate());
        this.subscription = loadShop().flatMap(new Func1<Shop2, Observable<ShopInfoItem>>() {
            public Observable<ShopInfoItem> call(Shop2 shop) {
                // The field is set before the concatenated sources are returned, so their
                // subscribe callbacks see the loaded shop.
                ShopInfoFragment.this.shop = shop;
                return observable;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ShopInfoItem>() {
            public void onCompleted() {
                ShopInfoFragment.this.hideLoading();
                // 0 is View.VISIBLE.
                ShopInfoFragment.this.listView.setVisibility(0);
                ShopInfoFragment.this.infoAdapter.setItems(list);
            }

            // The story and license sources turn their own errors into null, so an error here
            // comes from loadShop or one of the other sources, and no items are shown.
            public void onError(Throwable e) {
                ShopInfoFragment.this.hideLoading();
                ShopInfoFragment.this.showError();
            }

            public void onNext(ShopInfoItem item) {
                addItem(item);
            }

            public void onStart() {
                ShopInfoFragment.this.showLoading();
            }

            public void addItem(ShopInfoItem item) {
                // The story and license sources emit null as their fallback, and those nulls are
                // dropped here.
                if (item != null) {
                    list.add(item);
                }
            }
        });
    }

    private Observable<Shop2> loadShop() {
        // When a snapshot exists, its shop is emitted and the stream completes at once without a
        // network call; otherwise fetchShopBrandStory supplies the shop.
        return this.shopHolder != null ? Observable.create(new Observable.OnSubscribe<Shop2>() {
            public void call(Subscriber<? super Shop2> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(ShopInfoFragment.this.shopHolder.getShop());
                    subscriber.onCompleted();
                }
            }
        }) : this.shopService.fetchShopBrandStory(shopId);
    }

    private Observable<PromotionItem> loadSupports() {
        return Observable.create(new Observable.OnSubscribe<PromotionItem>() {
            public void call(Subscriber<? super PromotionItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    List<Pair<ShopActivity2, Boolean>> shopSupports = collectSupports();
                    // When no activities remain after filtering, no promotion item is emitted and
                    // the source just completes.
                    if (CollectionUtils.isNotEmpty(shopSupports)) {
                        subscriber.onNext(new PromotionItem(shopSupports));
                    }
                    subscriber.onCompleted();
                }
            }

            private List<Pair<ShopActivity2, Boolean>> collectSupports() {
                List<Pair<ShopActivity2, Boolean>> items = new ArrayList();
                if (CollectionUtils.isNotEmpty(ShopInfoFragment.this.shop.getSupports())) {
                    for (ShopActivity2 activity : (List<ShopActivity2>) (List) ShopInfoFragment.this.shop.getSupports()) {
                        // Activities whose id equals "9" are left out, and each remaining one is
                        // paired with false.
                        if (!activity.getId().equals("9")) {
                            items.add(new Pair(activity, Boolean.valueOf(false)));
                        }
                    }
                }
                return items;
            }
        });
    }

    private Observable<QualificationItem> loadQualification() {
        return Observable.create(new Observable.OnSubscribe<QualificationItem>() {
            public void call(Subscriber<? super QualificationItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    // The qualification item and the report item below use the same non-null
                    // check, so either both are emitted or neither is.
                    if (ShopInfoFragment.this.shop.getQualification() != null) {
                        subscriber.onNext(new QualificationItem(ShopInfoFragment.this.shop.getQualification(), ShopInfoFragment.this.shopId));
                    }
                    subscriber.onCompleted();
                }
            }
        });
    }

    private Observable<ReportItem> loadCertificate() {
        return Observable.create(new Observable.OnSubscribe<ReportItem>() {
            public void call(Subscriber<? super ReportItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    if (ShopInfoFragment.this.shop.getQualification() != null) {
                        subscriber.onNext(new ReportItem(ShopInfoFragment.this.shopId));
                    }
                    subscriber.onCompleted();
                }
            }
        });
    }

    private Observable<YoucaiItem> loadLicense() {
        return this.shopService.fetchShopObservable(this.shopId).map(new Func1<Purchase, YoucaiItem>() {
            public YoucaiItem call(Purchase purchase) {
                YoucaiItem item = null;
                // A license item is built only when both the purchase date and the target URL are
                // non-empty; otherwise null is mapped and then dropped.
                if (StringUtils2.isNotEmpty(purchase.getPurchaseDate()) && StringUtils2.isNotEmpty(purchase.getTargetUrl())) {
                    String date = purchase.getPurchaseDate();
                    String url = purchase.getTargetUrl();
                    item = new ShopInfoAdapter.YoucaiItem(date, url, ShopInfoFragment.this.shopId);
                }
                return item;
            }
        }).onErrorReturn(new Func1<Throwable, YoucaiItem>() {
            // A failed purchase fetch becomes null, so the tab still loads without a license item.
            public YoucaiItem call(Throwable throwable) {
                return null;
            }
        });
    }

    private Observable<InformationItem> loadInfo() {
        return Observable.create(new Observable.OnSubscribe<InformationItem>() {
            public void call(Subscriber<? super InformationItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    // Always emits exactly one item built from the loaded shop.
                    subscriber.onNext(new InformationItem(ShopInfoFragment.this.shop));
                    subscriber.onCompleted();
                }
            }
        });
    }

    private Observable<ShopDetailItem> loadHeader() {
        return Observable.create(new Observable.OnSubscribe<ShopDetailItem>() {
            public void call(Subscriber<? super ShopDetailItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(new ShopDetailItem(ShopInfoFragment.this.shop));
                    subscriber.onCompleted();
                }
            }
        });
    }

    private Observable<StoryItem> loadStory() {
        // When the shop has no story, the filter drops the false value and the stream completes
        // without any banner request. When it has one, the banner is fetched; a null or invalid
        // banner maps to null, and an error also becomes null.
        return Observable.just(Boolean.valueOf(this.shopHolder.getShop().hasStory())).filter(new Func1<Boolean, Boolean>() {
            public Boolean call(Boolean aBoolean) {
                return aBoolean;
            }
        }).flatMap(new Func1<Boolean, Observable<BrandBanner>>() {
            public Observable<BrandBanner> call(Boolean aBoolean) {
                return ShopInfoFragment.this.shopService.fetchShopObservableSecondary(ShopInfoFragment.this.shopId);
            }
        }).map(new Func1<BrandBanner, StoryItem>() {
            public StoryItem call(BrandBanner banner) {
                if (banner == null || !banner.isValid()) {
                    return null;
                }
                return new StoryItem(banner);
            }
        }).onErrorReturn(new Func1<Throwable, StoryItem>() {
            public StoryItem call(Throwable throwable) {
                return null;
            }
        });
    }
}
