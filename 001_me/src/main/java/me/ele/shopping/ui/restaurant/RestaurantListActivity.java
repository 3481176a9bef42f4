/*
 * Shows a paged, filterable list of restaurants around the current location. onCreate wires up the
 * filter header, list, scroll bar, floating button and empty-view retry button, then requests the
 * first page. A filter change resets the pagination and reloads; results replace the adapter's
 * data on the first page and are appended on later pages. The floating button slides in when
 * scrolling upward past the first page's worth of items and slides out otherwise. Back and pause
 * both close an open filter header first.
 */
package me.ele.shopping.ui.restaurant;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.Optional;

import java.util.List;

import javax.inject.Inject;

import me.ele.DishUpdatedEvent;
import me.ele.DisplayUtils;
import me.ele.ExtraKey;
import me.ele.FilterParams;
import me.ele.LocationProvider;
import me.ele.Pagination;
import me.ele.RateApi;
import me.ele.R;
import me.ele.RequestCall;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.RestaurantFilter;
import me.ele.ScrollListener;
import me.ele.base.ui.BaseActivity;
import me.ele.base.widget.ContentLoadingLayout;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.shopping.ui.home.HomeListAdapter;
import me.ele.shopping.widget.RecyclerViewScrollBar;

public class RestaurantListActivity extends BaseActivity implements FilterChangeListener, FilterCategoryListener {

    public static final String EXTRA_FILTER = "filter";
    public static final String EXTRA_TARGET_NAME = "target_name";
    public static final String EXTRA_FILTERS = "extra_filters";
    /**
     * Used as the page size for pagination and load-more, and as the item position past which the
     * floating button may appear.
     */
    public static final int PAGE_SIZE = 20;
    public static final int ANIMATION_DURATION = 200;

    @Inject
    @ExtraKey(value = EXTRA_FILTER)
    @Nullable
    protected RestaurantFilter filterParam;

    @Inject
    @ExtraKey(value = EXTRA_TARGET_NAME)
    @Nullable
    protected String targetName;

    @Inject
    @ExtraKey(value = EXTRA_FILTERS)
    @Nullable
    protected String extraFilters;

    @InjectView(R.id.fab)
    @Optional
    protected ImageView fab;

    @InjectView(R.id.restaurant_filter)
    @Optional
    protected FilterHeaderView filterHeaderView;

    /**
     * Set in initListeners to 4dp in pixels. Scroll steps no larger than this leave the button
     * alone.
     */
    protected int scrollThreshold;

    @InjectView(R.id.restaurant_list)
    @Optional
    protected EMStickyRecyclerView listView;

    @InjectView(R.id.loading_layout)
    @Optional
    protected ContentLoadingLayout loadingView;

    protected HomeListAdapter adapter;

    protected FilterParams restaurantFilterParams;

    @Inject
    protected RateApi restaurantApi;

    @Inject
    protected LocationProvider locationProvider;

    protected Interpolator interpolator = new AccelerateDecelerateInterpolator();

    @InjectView(R.id.fastscroller)
    @Optional
    protected RecyclerViewScrollBar scrollBar;

    protected boolean fabVisible = true;
    /**
     * Shared by the initial load, load-more and filter resets; isFirstPage decides whether results
     * replace or extend the list.
     */
    Pagination pagination = new Pagination(PAGE_SIZE, 0);

    protected RequestCall<List<Restaurant>> loadCallback = new RestaurantListCallback(this , this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the name passed in the intent, or a default title when none was given.
        setTitle(TextUtils.isEmpty(targetName) ? getString(R.string.shops_nearby) : targetName);

        setContentView(R.layout.activity_restaurant_list);

        // The filter header is set up first so restaurantFilterParams comes from it before
        // loadRestaurants. The load runs last, after every view and listener is in place.
        setupFilterHeader();
        setupRecyclerView();
        initListeners();

        bindEmptyView();

        loadRestaurants();
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses an open filter header; the activity finishes only when nothing was
        // dismissed.
        if (!closeFilterHeader()) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        closeFilterHeader();
    }

    private boolean closeFilterHeader() {
        return filterHeaderView != null && filterHeaderView.dismissIfShowing();
    }

    private void bindEmptyView() {
        View emptyView = listView.getEmptyView();
        // The retry button in the empty view gets its own listener.
        emptyView.findViewById(R.id.error_notice_button1).setOnClickListener(new EmptyRetryClickListener(this));
    }

    private void setupScrollBar() {
        scrollBar.attachRecyclerView(listView.getRecyclerView());
    }

    private void initListeners() {
        scrollThreshold = DisplayUtils.dp2px(getContext(), 4.0F);
        fab.setOnClickListener(new FabClickListener(this));
        listView.getRecyclerView().addOnScrollListener(new RestaurantListScrollListener(this));

        // The button starts hidden. fabVisible starts as true, so this call is not skipped by the
        // no-change check.
        hideFab(false);
    }

    private void setupFilterHeader() {
        filterHeaderView.setOnFilterParamChangedListener(this);
        filterHeaderView.setOnFilterCategoryTitleChangedListener(this);
        filterHeaderView.setTabClickListener(new FilterTabClickListener(this));
        filterHeaderView.setFilterParam(filterParam);
        restaurantFilterParams = filterHeaderView.getRestaurantFilterParams();
    }

    private void setupRecyclerView() {
        adapter = new RestaurantListAdapter(this);

        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.getRecyclerView().addOnScrollListener(new ScrollListener(this));
        listView.setOnMoreListener(new LoadMoreListener(this, listView, PAGE_SIZE));
        listView.setRefreshListener(new RefreshListener(this));

        setupScrollBar();
    }

    /**
     * Worked example with a 12px threshold: dy = -20 with the last visible item at 25 (past 20)
     * shows the button. dy = +20 hides it. dy = 5 changes nothing.
     */
    private void onScrolled(int dy) {
        boolean requireAction = Math.abs(dy) > scrollThreshold;
        if (requireAction) {
            boolean pastPage = ((LinearLayoutManager) (listView.getRecyclerView().getLayoutManager())).findLastVisibleItemPosition() > PAGE_SIZE;
            if (dy < 0 && pastPage) {
                showFab(true);
            } else {
                hideFab(true);
            }
        }
    }

    private void showFab(boolean animate) {
        setFabVisible(true, animate);
    }

    final void hideFab(boolean animate) {
        setFabVisible(false, animate);
    }

    /**
     * Returning early when the state is unchanged keeps a running animation from being restarted.
     */
    private void setFabVisible(boolean visible, boolean animate) {
        if (fabVisible == visible) {
            return;
        }

        fabVisible = visible;

        if (animate) {
            int bottomMargin = ((ViewGroup.MarginLayoutParams) fab.getLayoutParams()).bottomMargin;
            // The hidden position is the button's height plus its bottom margin below its resting
            // place, which moves it fully past the bottom edge.
            int translationY = visible ? 0 : fab.getHeight() + bottomMargin;
            if (visible) {
                // When showing, the button jumps to the hidden offset first so it always slides up
                // from below.
                fab.setTranslationY(bottomMargin + fab.getHeight());
            }
            fab.animate()
                    .setInterpolator(interpolator)
                    .setDuration(ANIMATION_DURATION)
                    .translationY(translationY);
        } else {
            // Without animation, the translation is set to Integer.MAX_VALUE, placing the button
            // far out of view.
            fab.setTranslationY(Integer.MAX_VALUE);
        }
    }

    /**
     * Creates empty params if the header supplied none. Extra filters are applied on every load
     * because onFilterChanged swaps in a new params object.
     */
    final void loadRestaurants() {
        if (restaurantFilterParams == null){
            restaurantFilterParams = new FilterParams();
        }

        restaurantFilterParams.setExtraFilters(extraFilters);

        restaurantApi.getRestaurants(locationProvider.getLatitude(), locationProvider.getLongitude(), restaurantFilterParams, pagination, loadCallback);
    }

    /**
     * Non-first pages are appended; the first page replaces whatever the adapter held.
     */
    private void onRestaurantsLoaded(List<Restaurant> restaurants) {
        if (!pagination.isFirstPage()) {
            adapter.addData(restaurants);
        } else {
            adapter.setData(restaurants);
        }
    }

    public void onEvent(DishUpdatedEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFilterChanged(FilterParams params) {
        // Pagination is reset first so the next result counts as the first page and replaces the
        // list. The list scrolls to the top before reloading.
        pagination.reset();
        restaurantFilterParams = params;
        listView.getRecyclerView().scrollToPosition(0);
        loadRestaurants();
    }

    /**
     * Premium means the filter passed in the intent has its premium flag equal to 1; a missing
     * filter counts as not premium.
     */
    private boolean isPremium() {
        return filterParam != null ? filterParam.getPremium() == 1 : false;
    }

    /**
     * An empty category title falls back to the premium or the nearby title, depending on the
     * intent's filter.
     */
    @Override
    public void onFilterCategoryTitleChanged(String title) {
        setTitle(TextUtils.isEmpty(title) ?
                (isPremium() ? getString(R.string.premium_restaurants) : getString(R.string.shops_nearby)) : title);
    }
}
