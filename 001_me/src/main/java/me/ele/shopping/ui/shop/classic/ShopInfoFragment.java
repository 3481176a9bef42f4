/*
 * Builds the list of shop information rows shown in a loading pager, then fills a RecyclerView
 * adapter with them in one batch. onCreate sets up views, a skeleton mask and a page-render
 * watcher, and onContentViewPresent creates the adapter and starts loadShopInfo. loadShopInfo
 * first obtains a Shop2, either from the cache or from ShopBiz, and stores it in the shop field.
 * It then subscribes to a fixed concat of per-row observables, and those observables read that
 * field when they run. Rows are collected on the main thread and handed to the adapter only on
 * completion; a failure anywhere shows the server error view instead.
 */
package me.ele.shopping.ui.shop.classic;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.impl.trace.RenderDispatcher;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.wmskeleton.helper.SkeletonHelper;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.component.LoadingPagerFragment;
import me.ele.injection.annotation.BundleKey;
import me.ele.shopdetail.config.ShopV90Flags;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.model.ContactModel;
import me.ele.shopping.biz.model.ShopBrandPromotion;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopLabel;
import me.ele.shopping.ui.shop.PageRenderWatcher;
import me.ele.shopping.ui.shop.info.ShopInfoListAdapter;
import me.ele.shopping.utils.ShopCacheUtils;
import me.ele.shopping.utils.ShopDetail;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShopInfoFragment extends LoadingPagerFragment {

    static {
        ReportUtil.addClassCallTime(-1106864818);
    }

    /**
     * Read from the "shop_id" bundle key, the key newInstance writes; onCreate replaces it with
     * restaurantId when it is empty.
     */
    @Inject
    @BundleKey(key = "shop_id")
    public String shopId;

    @Inject
    public ShopBiz shopService;

    @Inject
    @BundleKey(key = "restaurant_id")
    public String restaurantId;

    /**
     * Holds the load started in loadShopInfo so onDestroy can cancel it.
     */
    private Subscription subscription;

    private ShopInfoListAdapter adapter;

    public View headerView;

    public RecyclerView recyclerView;

    /**
     * A cached shop detail for shopId; when present, createShopObservable emits its shop instead
     * of requesting one from shopService.
     */
    @Nullable
    private ShopDetail shopData;

    private SkeletonHelper skeleton;

    private PageRenderWatcher pageLoader;

    /**
     * Chooses between two row sets in loadShopInfo and two spacing schemes in the item decoration;
     * it is read once per onCreate from ShopV90Flags.
     */
    private boolean isClassicStyle;

    /**
     * Only "shop_id" is put in the arguments, so restaurantId stays empty for fragments made here
     * unless the caller adds it.
     */
    public static ShopInfoFragment newInstance(String shopId) {
        ShopInfoFragment shopInfoFragment2 = new ShopInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shop_id", shopId);
        shopInfoFragment2.setArguments(bundle);
        return shopInfoFragment2;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Lets the fragment be opened with either key: an empty or null shop id falls back to
        // restaurant_id, and every later lookup and request uses shopId.
        if (TextUtils.isEmpty(this.shopId)) {
            this.shopId = this.restaurantId;
        }
        setContentView(R.layout.wm_sp_classic_shop_info_list);
        this.headerView = getLoadingLayout().findViewById(R.id.header_view);
        this.recyclerView = (RecyclerView) getLoadingLayout().findViewById(R.id.view_recycler);
        getLoadingLayout().setContentOverlayColor(-657931);
        // The cache is read before any row observable runs, so a hit skips the network fetch of
        // the shop itself; the rating and contact rows still go through shopService.
        this.shopData = (ShopDetail) ShopCacheUtils.get(this.shopId);
        this.isClassicStyle = ShopV90Flags.isEnabled();
        // The callback is invoked with a Boolean; only a false value moves the bounce progress.
        this.skeleton = new SkeletonHelper().setEnabled(true).setTemplate("wm_skeleton", "wm_shop_info_skeleton").setTarget(getLoadingLayout().findViewById(R.id.mask)).setCallback(new Action1<Boolean>() {
            @Override
            public void call(Boolean bool) {
                if (!bool.booleanValue()) {
                    adjustBounceProgress();
                }
            }
        });
        // The watcher is created only while the skeleton is still showing, so pageLoader can stay
        // null and onDestroy checks for that.
        if (!this.skeleton.isDismissed()) {
            // Dismiss the skeleton once the page becomes interactive
            this.pageLoader = new PageRenderWatcher(new RenderDispatcher() {
                @Override
                public void onPageInteractive(Page page, long j) {
                    super.onPageInteractive(page, j);
                    if (skeleton != null) {
                        skeleton.dismiss();
                    }
                }
            });
            this.pageLoader.register();
        }
    }

    @Override
    public void onContentViewPresent(View view) {
        // Whichever comes first, this call or the interactive callback, removes the mask; both
        // paths call dismiss, so it can run twice.
        if (this.skeleton != null) {
            this.skeleton.dismiss();
        }
        this.adapter = new ShopInfoListAdapter(view.getContext());
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                // Offsets depend on position in the laid-out list. In classic style a2 is 12dp and
                // a3 is 8dp: the first row gets a 12dp top, the last gets an 8dp top and 8dp
                // bottom, and the others get an 8dp top. Otherwise a2 is 10dp and a3 is 32dp: the
                // first row gets no top gap, the last gets a 10dp top and 32dp bottom, and the
                // others get a 10dp top.
                int childAdapterPosition = recyclerView.getChildLayoutPosition(view);
                int a2 = DensityUtils.dp2px(isClassicStyle ? 12.0f : 10.0f);
                int a3 = DensityUtils.dp2px(isClassicStyle ? 8.0f : 32.0f);
                // When the list has a single row, only this branch runs, so that row never gets
                // the bottom gap a3.
                if (childAdapterPosition == 0) {
                    rect.set(0, isClassicStyle ? a2 : 0, 0, 0);
                } else if (childAdapterPosition == state.getItemCount() - 1) {
                    rect.set(0, isClassicStyle ? DensityUtils.dp2px(8.0f) : a2, 0, a3);
                } else {
                    rect.set(0, isClassicStyle ? DensityUtils.dp2px(8.0f) : a2, 0, 0);
                }
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        loadShopInfo();
    }

    // Shifts the bounce progress by how far the layout's bottom lies below the screen; 270 if it can't be measured.
    private void adjustBounceProgress() {
        int i;
        try {
            int[] iArr = new int[2];
            getLoadingLayout().getLocationOnScreen(iArr);
            // Positive when the layout extends past the screen bottom. For example, a top at y=200
            // with height 1800 on a 1920px screen gives 80, and the progress is offset by -80.
            i = iArr[1] + getLoadingLayout().getHeight() - DensityUtils.getScreenHeight();
        } catch (Throwable th) {
            // Any failure while measuring, such as getLoadingLayout returning null, falls back to
            // this fixed value.
            i = 270;
        }
        getLoadingLayout().offsetBounceProgress(-i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both may be null: subscription if the content view never appeared, and pageLoader if the
        // skeleton was already dismissed in onCreate.
        if (this.subscription != null) {
            this.subscription.unsubscribe();
        }
        if (this.pageLoader != null) {
            this.pageLoader.unregister();
        }
    }

    /**
     * Must be called after onCreate, since recyclerView is assigned there.
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * The list is filled by onNext and handed to the adapter only in onCompleted, so rows appear
     * together and never partially.
     */
    private void loadShopInfo() {
        final List<ShopInfoListAdapter.Item> arrayList = new ArrayList<>();
        // Concat subscribes to each source only after the previous one completes, so rows keep
        // this order. Each source emits at most one item; some emit none and some emit null. The
        // sources are built before shop is set, which works because the create-based ones read
        // shop only when subscribed.
        final Observable concat = this.isClassicStyle ? Observable.concat(createStoryObservable(), createDeliveryObservable(), createSupportObservable(), createCertObservable()) : Observable.concat(createStoryObservable(), createBaseInfoObservable(), createHeaderObservable(), createSupportObservable(), createRatingObservable(), createQualificationObservable(), createFoodCityObservable(), createCertObservable());
        this.subscription = createShopObservable().flatMap(new Func1<Shop2, Observable<ShopInfoListAdapter.Item>>() {
            @Override
            public Observable<ShopInfoListAdapter.Item> call(Shop2 cs) {
                // Must be assigned before the concat is returned and subscribed, because every row
                // observable dereferences shop when it runs.
                shop = cs;
                Observable<ShopInfoListAdapter.Item> observable2 = concat;
                return observable2;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ShopInfoListAdapter.Item>() {
            @Override
            public void onNext(ShopInfoListAdapter.Item eVar) {
                // The rating and contact rows map invalid data and errors to null; dropping nulls
                // here keeps them out of the adapter.
                if (eVar != null) {
                    arrayList.add(eVar);
                }
            }

            @Override
            public void onCompleted() {
                hideLoading();
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setItems(arrayList);
            }

            @Override
            public void onError(Throwable th) {
                // An error from the shop fetch or from any row source without onErrorReturn ends
                // the whole load, so setItems is never called and no partial list is shown.
                hideLoading();
                showServerErrorView();
            }

            @Override
            public void onStart() {
                showLoading();
            }
        });
    }

    /**
     * Shared between the flatMap that sets it and the row observables that read it, all on the
     * same subscription chain.
     */
    private Shop2 shop;

    private Observable<Shop2> createShopObservable() {
        // A cached ShopDetail yields a one-item observable with its shop and no request; otherwise
        // ShopBiz.getShop supplies it.
        if (this.shopData != null) {
            Observable<Shop2> create = Observable.create(new Observable.OnSubscribe<Shop2>() {
                @Override
                public void call(Subscriber<? super Shop2> subscriber) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(shopData.getShop());
                        subscriber.onCompleted();
                    }
                }
            });
            return create;
        } else {
            Observable<Shop2> a2 = this.shopService.getShop(this.shopId);
            return a2;
        }
    }

    private Observable<ShopInfoListAdapter.TagListItem> createSupportObservable() {
        Observable.OnSubscribe<ShopInfoListAdapter.TagListItem> onSubscribe = new Observable.OnSubscribe<ShopInfoListAdapter.TagListItem>() {
            // Supports of the shop, all but the one with id "9"
            private List<Pair<ShopBrandPromotion, Boolean>> collectSupports() {
                ArrayList arrayList = new ArrayList();
                // An empty or missing supports list gives an empty result, and the caller then
                // emits no tag row.
                if (ListUtils.isNotEmpty(shop.getSupports())) {
                    for (ShopBrandPromotion bwVar : shop.getSupports()) {
                        if (!bwVar.getId().equals("9")) {
                            arrayList.add(new Pair(bwVar, Boolean.valueOf(false)));
                        }
                    }
                }
                return arrayList;
            }

            @Override
            public void call(Subscriber<? super ShopInfoListAdapter.TagListItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    List<Pair<ShopBrandPromotion, Boolean>> a2 = collectSupports();
                    // The row is emitted only when at least one support survives the filter, so a
                    // shop whose only support has that id gets no tag row.
                    if (ListUtils.isNotEmpty(a2)) {
                        subscriber.onNext(new ShopInfoListAdapter.TagListItem(a2));
                    }
                    subscriber.onCompleted();
                }
            }
        };
        Observable<ShopInfoListAdapter.TagListItem> create = Observable.create(onSubscribe);
        return create;
    }

    private Observable<ShopInfoListAdapter.QualificationTitleItem> createQualificationObservable() {
        Observable<ShopInfoListAdapter.QualificationTitleItem> create = Observable.create(new Observable.OnSubscribe<ShopInfoListAdapter.QualificationTitleItem>() {
            @Override
            public void call(Subscriber<? super ShopInfoListAdapter.QualificationTitleItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    // The qualification title and the cert title further down share this null
                    // test, so they appear or disappear together in the non-classic list.
                    if (shop.getQualification() != null) {
                        subscriber.onNext(new ShopInfoListAdapter.QualificationTitleItem(shop.getQualification(), ShopInfoFragment.this.shopId));
                    }
                    subscriber.onCompleted();
                }
            }
        });
        return create;
    }

    private Observable<ShopInfoListAdapter.TitleItem> createCertObservable() {
        Observable<ShopInfoListAdapter.TitleItem> create = Observable.create(new Observable.OnSubscribe<ShopInfoListAdapter.TitleItem>() {
            @Override
            public void call(Subscriber<? super ShopInfoListAdapter.TitleItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    // In classic style this is the only qualification-dependent row, since the
                    // qualification title row is not in that concat.
                    if (shop.getQualification() != null) {
                        subscriber.onNext(new ShopInfoListAdapter.TitleItem(ShopInfoFragment.this.shopId));
                    }
                    subscriber.onCompleted();
                }
            }
        });
        return create;
    }

    private Observable<ShopInfoListAdapter.LabelItem> createRatingObservable() {
        Observable<ShopInfoListAdapter.LabelItem> onErrorReturn = this.shopService.getShopLabel(this.shopId).map(new Func1<ShopLabel, ShopInfoListAdapter.LabelItem>() {
            @Override
            public ShopInfoListAdapter.LabelItem call(ShopLabel efVar) {
                // A label needs both a non-empty title and non-empty content; otherwise null is
                // emitted and later dropped by onNext.
                if (StringUtils2.isNotEmpty(efVar.getTitle()) && StringUtils2.isNotEmpty(efVar.getContent())) {
                    ShopInfoListAdapter.LabelItem labelItem2 = new ShopInfoListAdapter.LabelItem(efVar.getTitle(), efVar.getContent(), ShopInfoFragment.this.shopId);
                    return labelItem2;
                } else {
                    return null;
                }
            }
        }).onErrorReturn(new Func1<Throwable, ShopInfoListAdapter.LabelItem>() {
            @Override
            public ShopInfoListAdapter.LabelItem call(Throwable th) {
                return null;
            }
        });
        return onErrorReturn;
    }

    private Observable<ShopInfoListAdapter.ShopDescriptionItem> createBaseInfoObservable() {
        Observable<ShopInfoListAdapter.ShopDescriptionItem> create = Observable.create(new Observable.OnSubscribe<ShopInfoListAdapter.ShopDescriptionItem>() {
            @Override
            public void call(Subscriber<? super ShopInfoListAdapter.ShopDescriptionItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(new ShopInfoListAdapter.ShopDescriptionItem(shop));
                    subscriber.onCompleted();
                }
            }
        });
        return create;
    }

    private Observable<ShopInfoListAdapter.ShopBasicInfoItem> createHeaderObservable() {
        Observable<ShopInfoListAdapter.ShopBasicInfoItem> create = Observable.create(new Observable.OnSubscribe<ShopInfoListAdapter.ShopBasicInfoItem>() {
            @Override
            public void call(Subscriber<? super ShopInfoListAdapter.ShopBasicInfoItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(new ShopInfoListAdapter.ShopBasicInfoItem(shop, ShopInfoFragment.this));
                    subscriber.onCompleted();
                }
            }
        });
        return create;
    }

    private Observable<ShopInfoListAdapter.ShopDetailExtraItem> createFoodCityObservable() {
        Observable<ShopInfoListAdapter.ShopDetailExtraItem> create = Observable.create(new Observable.OnSubscribe<ShopInfoListAdapter.ShopDetailExtraItem>() {
            @Override
            public void call(Subscriber<? super ShopInfoListAdapter.ShopDetailExtraItem> subscriber) {
                // This source emits the food-city row only when the shop has one and completes
                // either way.
                Shop2.FoodCity foodCity = shop.getFoodCity();
                if (foodCity != null) {
                    subscriber.onNext(new ShopInfoListAdapter.ShopDetailExtraItem(foodCity));
                }
                subscriber.onCompleted();
            }
        });
        return create;
    }

    private Observable<ShopInfoListAdapter.ContactItem> createStoryObservable() {
        // shop.hasStory() is read at subscription time, and its value is passed to the flatMap,
        // which requests the contact by shopId.
        Observable<ShopInfoListAdapter.ContactItem> onErrorReturn = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(Boolean.valueOf(shop.hasStory()));
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<Boolean, Observable<ContactModel>>() {
            @Override
            public Observable<ContactModel> call(Boolean bool) {
                Observable<ContactModel> c = ShopInfoFragment.this.shopService.getContact(ShopInfoFragment.this.shopId);
                return c;
            }
        }).map(new Func1<ContactModel, ShopInfoListAdapter.ContactItem>() {
            @Override
            public ShopInfoListAdapter.ContactItem call(ContactModel gVar) {
                // A null or invalid contact becomes a null item rather than an error, so onNext
                // drops it.
                if (gVar == null || !gVar.isValid()) {
                    return null;
                } else {
                    ShopInfoListAdapter.ContactItem contactItem2 = new ShopInfoListAdapter.ContactItem(gVar, ShopInfoFragment.this.shopId);
                    return contactItem2;
                }
            }
        }).onErrorReturn(new Func1<Throwable, ShopInfoListAdapter.ContactItem>() {
            @Override
            public ShopInfoListAdapter.ContactItem call(Throwable th) {
                return null;
            }
        });
        return onErrorReturn;
    }

    private Observable<ShopInfoListAdapter.ShopDetailItem> createDeliveryObservable() {
        Observable<ShopInfoListAdapter.ShopDetailItem> create = Observable.create(new Observable.OnSubscribe<ShopInfoListAdapter.ShopDetailItem>() {
            @Override
            public void call(Subscriber<? super ShopInfoListAdapter.ShopDetailItem> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    // The row gets a reference to this fragment as well as the shop; the header
                    // row does the same through its constructor.
                    ShopInfoListAdapter.ShopDetailItem shopDetailItem = new ShopInfoListAdapter.ShopDetailItem(shop);
                    shopDetailItem.setFragment(ShopInfoFragment.this);
                    subscriber.onNext(shopDetailItem);
                    subscriber.onCompleted();
                }
            }
        });
        return create;
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }
}
