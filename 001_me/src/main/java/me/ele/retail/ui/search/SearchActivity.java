/*
 * Hosts the search screen for one Restaurant passed in the launching Intent. onCreate reads the
 * store, wires the search box so each text change runs doSearch, and loads a cart whose failure
 * can be retried through the load layout. doSearch sends a request scoped to the store through the
 * presenter and hands the result to showGoods, which fills the list, toggles the empty view and
 * attaches the cart to the adapter. The activity's lifecycle callbacks are forwarded to the cart
 * view, and cart change events for the same store redraw the list.
 */
package me.ele.retail.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.SpmTracker;
import me.ele.cart.view.CartConfig;
import me.ele.cart.view.LocalCartView;
import me.ele.retail.R;
import me.ele.retail.Tracker;
import me.ele.retail.biz.callback.BizCallable;
import me.ele.retail.biz.callback.BizCallback;
import me.ele.retail.biz.pojo.Response2;
import me.ele.retail.biz.pojo.model.Goods;
import me.ele.retail.biz.pojo.model.Restaurant;
import me.ele.retail.biz.pojo.model.request.SearchRequest;
import me.ele.retail.databinding.ActivitySearchBinding;
import me.ele.retail.global.AppContext;
import me.ele.retail.ui.base.mvp.MvpActivity;
import me.ele.retail.ui.goods.GoodsItem;
import me.ele.retail.ui.goods.GoodsItemFactory;
import me.ele.retail.ui.store.widget.addgoodswidget.AnimationLayout;
import me.ele.retail.util.ImageLoader2;
import me.ele.retail.util.ParamUtils;
import me.ele.retail.util.StringUtil;
import me.ele.retail.util.ToastUtil2;
import me.ele.retail.widget.LoadLayout;
import me.ele.service.cart.event.CartChangeEvent;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SearchActivity extends MvpActivity {

    /**
     * Intent key under which start() stores the Restaurant and onCreate reads it back as a
     * Serializable.
     */
    @NonNull
    static final String EXTRA_STORE = "_store";

    /**
     * Set in onCreate; when it is null the activity finishes, so the later code reads it as the
     * current store.
     */
    Restaurant store;
    SearchAdapter adapter;
    LoadLayout loadLayout;
    LocalCartView cartView;
    ActivitySearchBinding binding;
    /**
     * Copy of the store's id, used for tracking parameters and for building items and attaching
     * the cart; stays null if no store arrived.
     */
    String restaurantId;

    /**
     * Does nothing when activity is null, so callers may pass a host that may already be gone.
     */
    public static void start(@Nullable Activity activity, @NonNull Restaurant store) {
        if (activity != null) {
            Intent intent = new Intent(activity, SearchActivity.class);
            intent.putExtra(EXTRA_STORE, store);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // onCreate reads binding, cartView and loadLayout, so they must be set here before
        // onCreate uses them.
        binding = DataBindingUtil.setContentView(this, R.layout.re_activity_search);
        cartView = binding.cartView;
        loadLayout = binding.loadLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a store the search can't be scoped, so the else branch shows an error toast and
        // closes the screen.
        store = (Restaurant) getIntent().getSerializableExtra(EXTRA_STORE);
        if (store != null) {
            restaurantId = store.getId();
            binding.searchView.setHint(StringUtil.getString(R.string.re_search_hint, store.getGoodsNum()));
            setupSearchView();
            initCart(store);
            new AnimationLayout(this).attach(this);
            // Retry action for the load layout: it reads the field rather than the captured
            // parameter and re-runs initCart, whose error path puts the layout back into its error
            // state.
            loadLayout.setAction(new Runnable() {
                @Override
                public void run() {
                    Restaurant store = SearchActivity.this.store;
                    if (store != null) {
                        initCart(store);
                    }
                }
            });
            if (cartView != null) {
                cartView.onCreate(savedInstanceState, this);
            }
        } else {
            ToastUtil2.show("店铺信息出错,请退出重试");
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (cartView != null) {
            cartView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking parameters are set only once an id is known, and they are sent again on
        // every resume, keyed by restaurant_id.
        if (this.restaurantId != null) {
            Map<String, String> extra = new HashMap();
            extra.put("restaurant_id", restaurantId);
            SpmTracker.setPageParams(extra);
        }
        if (cartView != null) {
            cartView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cartView != null) {
            cartView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (cartView != null) {
            cartView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cartView != null) {
            cartView.onDestroy();
        }
    }

    private void initCart(@NonNull Restaurant store) {
        // Results are observed on the main thread because the subscriber touches views; each
        // emitted cart has its add-on action disabled and is refreshed, then loading ends, while
        // an error switches the load layout to its error state.
        cartView.initCart(createCartConfig(store))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    void applyCart(LocalCartView cart) {
                        cart.disableAddOnAction();
                        cart.updateCartView(false);
                        loadLayout.loadEnd();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadLayout.err(true);
                    }

                    @Override
                    public void onNext(Object cartView) {
                        applyCart((LocalCartView) cartView);
                    }
                });
    }

    private CartConfig createCartConfig(@NonNull Restaurant store) {
        CartConfig.CartConfigBuilder builder = new CartConfig.CartConfigBuilder();
        builder.setRestaurantId(store.getId())
                .setEnabled(false);
        return builder.build();
    }

    private void setupSearchView() {
        // Every text change starts a new search, while submitting only records two tracking events
        // and calls ImageLoader2 clear on the search view.
        binding.searchView.setOnSearchTextChangeListener(new SearchView.OnSearchTextChangeListener() {
            @Override
            public void onSearchTextChanged(@NonNull String text) {
                SearchActivity.this.doSearch(text);
            }

            @Override
            public void onSearchSubmitted(@NonNull String text) {
                Tracker.track(SearchActivity.this, 1115, ParamUtils.map(
                        ParamUtils.entry("restaurant_id", restaurantId),
                        ParamUtils.entry("keyword", text)
                ));
                SpmTracker.trackClick(binding.searchView,
                        "store_search",
                        ParamUtils.map(
                                ParamUtils.entry("restaurant_id", restaurantId),
                                ParamUtils.entry("keyword", text)
                        ), new SpmTracker.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "search_term";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                ImageLoader2.with(SearchActivity.this).clear(binding.searchView);
            }
        });

        // The adapter is created here, so doSearch and showGoods depend on setupSearchView having
        // run first, which onCreate does before any text can change.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this);
        binding.recyclerView.setAdapter(adapter);
    }

    private void doSearch(final String text) {
        // Old results and the empty view are cleared before any request, so an empty query, such
        // as the one after pressing delete, leaves a blank list and sends no request.
        adapter.clear();
        binding.emptyView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(text)) {
            getPresenter().execute(new BizCallable<List<Goods>>() {
                @NonNull
                @Override
                public Response2<List<Goods>> call() throws Exception {
                    // Runs inside the presenter's callable, scoped to the current store id and to
                    // the text captured for this change.
                    SearchRequest request = new SearchRequest(store.getId(), text);
                    return AppContext.getService().search(request);
                }
            }, new BizCallback<List<Goods>>() {
                @Override
                public void onLoaded() {
                    super.onLoaded();
                    List<Goods> goods = get();
                    // A null result is treated as no matches, so the empty view shows rather than
                    // the list failing.
                    showGoods(goods == null ? new ArrayList<Goods>() : goods);
                }
            });
        }
    }

    private void showGoods(@NonNull List<Goods> goodsList) {
        List<GoodsItem> items = new ArrayList<>();
        for (Goods goods : goodsList) {
            items.add(GoodsItemFactory.create(goods, restaurantId, null, 1));
        }

        adapter.setItems(items);
        // Example: 0 goods makes the empty view VISIBLE, while 3 goods hide it and fill three
        // rows.
        binding.emptyView.setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);

        // The cart is attached after the items are set, and only when a restaurant id exists.
        if (adapter != null && !TextUtils.isEmpty(restaurantId)) {
            adapter.attachCart(SearchActivity.this, restaurantId, cartView);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @SuppressWarnings("unused")
    public void onEvent(@NonNull CartChangeEvent event) {
        // Redraws all rows only when the changed cart belongs to this store, so rows follow cart
        // changes made elsewhere.
        if (TextUtils.equals(this.store.getId(), event.getRestaurantId())) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public String getPageName() {
        return "Page_Retail_ShopDetail_Search";
    }

    @Override
    public String getSpmb() {
        return "12414806";
    }
}
