/*
 * Shows one dish's detail page: pictures, info, a sticky operation header, a comment header and a
 * paged comment list, with an optional local cart. onCreate reads the food menu from DataStore and
 * finishes at once when none is stored. Otherwise it sets up the title, toolbar, list, headers and
 * cart in that order, then asks FoodService to load the foods. Toggling the comment filter resets
 * the pagination and reloads the comments. onCommentsLoaded replaces the list for the first page
 * and appends later pages. Load errors show a coded error view whose action can restart the food
 * load.
 */
package me.ele.shopping.ui.food;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.Analytics;
import me.ele.CollectionUtils;
import me.ele.DataStore;
import me.ele.DishUpdatedEvent;
import me.ele.Dish;
import me.ele.ErrorActionListener;
import me.ele.ErrorViewHelper;
import me.ele.ExtraKey;
import me.ele.FoodComment;
import me.ele.FoodMenu;
import me.ele.FoodPicture;
import me.ele.FoodService;
import me.ele.Pagination;
import me.ele.R;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.RestaurantStatus;
import me.ele.UserSession;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DefaultUiHelper;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.ui.ToolbarConfig;
import me.ele.base.widget.ContentLoadingLayout;
import me.ele.components.recyclerview.EMStickyRecyclerView;
import me.ele.components.recyclerview.OnLoadMoreListener2;
import me.ele.shopping.ui.cart.LocalCartView;
import me.ele.shopping.ui.comment.CommentAdapter;
import me.ele.shopping.widget.RecyclerViewScrollBar;

public class FoodDetailActivity extends BaseActivity implements FilterCommentListener, ErrorActionListener {

    public static final String EXTRA_FOOD_NAME = "food_name";
    public static final String EXTRA_FOOD_IDS = "food_ids";
    public static final String EXTRA_RESTAURANT = "restaurant";

    /**
     * PAGE_SIZE sizes both the pagination and each comment request, and a page with fewer items
     * turns load-more off. MAX_FOOD_COUNT is the limit passed to loadFoods.
     */
    private static final int PAGE_SIZE = 20;
    private static final int MAX_FOOD_COUNT = 200;

    private CommentAdapter commentAdapter;
    private FoodMenu foodMenu;

    @Inject
    @ExtraKey(value = FoodDetailActivity.EXTRA_FOOD_IDS)
    protected List<String> foodIds;

    @Inject
    @ExtraKey(value = FoodDetailActivity.EXTRA_FOOD_NAME)
    protected String foodName;

    @InjectView(R.id.error_view_container)
    protected ViewGroup errorViewLayout;
    private ErrorViewHelper errorViewHelper = new ErrorViewHelper();

    /**
     * 标记当前滑动的位置
     */
    int scrollOffset = 0;
    int headerOffset;
    int maxHeaderOffset;
    int scrollThreshold;

    /**
     * onFilterChanged resets this, and onCommentsLoaded asks it whether a result is the first
     * page.
     */
    Pagination pagination = new Pagination(PAGE_SIZE);


    @InjectView(R.id.content_container)
    protected View container;


    @InjectView(R.id.food_comment_list)
    protected EMStickyRecyclerView recyclerView;

    @InjectView(R.id.fastscroller)
    protected RecyclerViewScrollBar scrollBar;

    @InjectView(R.id.loading_layout)
    protected ContentLoadingLayout loadingLayout;

    /**
     * 当前依附的餐厅信息
     */
    @Inject
    @ExtraKey(value = FoodDetailActivity.EXTRA_RESTAURANT)
    protected Restaurant restaurant;

    /**
     * 控制是否过滤评论 true:过滤
     */
    private boolean filterOn = true;

    FoodImageHeaderView imageHeader;
    FoodInfoHeaderView infoHeader;
    private FoodOperationHeaderView operationHeader;
    private FoodCommentHeaderView commentHeader;

    /**
     * 购物车展示及交互执行器
     */
    private LocalCartView cartView;

    /**
     * 餐品
     */
    Dish dish;

    private OnLoadMoreListener2 loadMoreListener = new LoadMoreListener(this);

    /**
     * 服务
     */
    @Inject
    protected FoodService foodService;

    @Inject
    protected UserSession shopRepository;

    @InjectView(R.id.food_detail_toolbar)
    protected Toolbar toolbar;

    @InjectView(R.id.food_detail_name)
    protected TextView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_food_detail);

        // The menu must be stored under "food_menus" before this activity starts. When it is
        // absent, the activity finishes and returns before touching any views.
        foodMenu = (FoodMenu) DataStore.get("food_menus");

        if (foodMenu == null) {
            finish();
            return;
        }

        // Order matters: setupHeaders adds headers to the list that setupRecyclerView configured,
        // and loading starts only after every view and the cart are in place.
        setupTitle();
        setupToolbar();
        setupRecyclerView();
        setupHeaders();

        setupCart();

        loadFoodList();

    }

    @Override
    protected ToolbarConfig createLayoutDelegate() {
        return new DefaultUiHelper(this);
    }

    /**
     * This runs only when a restaurant extra was given. The menu's foods go to the cart only when
     * the menu belongs to the same restaurant id. For example, a menu for restaurant "A" opened
     * with restaurant "A" preloads its foods, but opened with "B" it does not.
     */
    private void setupCart() {
        if (restaurant != null) {

            cartView = (LocalCartView) findViewById(R.id.cart_view_id);

            Restaurant r = foodMenu.getRestaurant();

            if (r != null && restaurant.getId().equals(r.getId())) {
                cartView.bindRestaurant(restaurant)
                        .withFoods(foodMenu.getFoods())
                        .build();
            } else {
                cartView.bindRestaurant(restaurant)
                        .build();
            }


        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // cartView stays null when no restaurant extra was given or onCreate finished early, so
        // resuming skips the refresh.
        if (cartView != null) {
            cartView.refresh();
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.getRecyclerView().addOnScrollListener(new CommentScrollListener(this));

        commentAdapter = new CommentAdapter();
        recyclerView.setAdapter(commentAdapter);
        recyclerView.setOnMoreListener(loadMoreListener);

        // 默认不允许加载更多
        recyclerView.disableLoadMore();
    }

    private void setupTitle() {
        titleView.setText(foodName);
        titleView.getViewTreeObserver().addOnPreDrawListener(new TitlePreDrawListener(this));
    }

    private void setupHeaders() {
        // add header
        // 图片header和正常的header组装一起

        imageHeader = new FoodImageHeaderView(this);
        // Normal headers appear in the order they are added: image, info, then comment. The
        // operation header goes through addStickyHeaderView instead.
        recyclerView.addHeaderView(imageHeader);

        infoHeader = new FoodInfoHeaderView(this);
        recyclerView.addHeaderView(infoHeader);
        infoHeader.getViewTreeObserver().addOnPreDrawListener(new InfoPreDrawListener(this));

        operationHeader = new FoodOperationHeaderView(this);
        recyclerView.addStickyHeaderView(operationHeader);

        commentHeader = new FoodCommentHeaderView(this);
        commentHeader.setFilterCommentListener(this);
        recyclerView.addHeaderView(commentHeader);

        scrollBar.attachRecyclerView(recyclerView.getRecyclerView());

    }

    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // DISPLAY_HOME_AS_UP replaces all other display options, so the bar's own title is
            // hidden and titleView carries the name instead.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
            // The toolbar starts blue. hideErrorView switches it to the bg_appbar drawable, and
            // showErrorView sets it back to blue.
            toolbar.setBackgroundColor(getResources().getColor(R.color.blue));
        }
    }

    @Override
    public void onFilterChanged(boolean on) {
        Analytics.onEvent(getActivity(), (on) ? 194 : 193, buildTrackParams());
        // 重置偏移量
        // 加载评论
        filterOn = on;
        // Resetting the pagination first makes the reload count as a first page, so
        // onCommentsLoaded replaces the list instead of appending to it.
        pagination.reset();
        refreshFoodList();
    }

    /**
     * 加载评论列表
     */
    private void loadFoodList() {
        foodService.loadFoods(foodIds, MAX_FOOD_COUNT, filterOn, PAGE_SIZE,
                new FoodLoadCallback(this, this));
    }


    final void hideErrorView() {
        toolbar.setBackgroundResource(R.drawable.bg_appbar);
        errorViewHelper.hideError(errorViewLayout);
        errorViewLayout.setVisibility(View.GONE);
    }

    final void showNetworkError() {
        // Each of these methods passes its own code to showErrorView. onErrorAction matches 14 and
        // 1, from showLoadError and showNetworkError, so only those two reload on action; the code
        // from showEmptyError falls to the default case.
        showErrorView(1);
    }

    final void showEmptyError() {
        showErrorView(18);
    }

    final void showLoadError() {
        showErrorView(14);
    }

    private void showErrorView(int errorCode) {
        errorViewHelper.showError(errorViewLayout, errorCode, this);
        errorViewLayout.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.blue));
    }

    @Override
    public void onErrorAction(View view, int errorCode) {
        // Codes 14 and 1 both restart the full food load, not just the comment page. Any other
        // code is ignored.
        switch (errorCode) {
            case 14:
                loadFoodList();
                break;
            case 1:
                loadFoodList();
                break;
            default:
                break;
        }
    }

    final void showOffShelfDialog() {
        new DialogBuilder(this).title("温馨提示").content("商品已下架，看看别的吧").positiveText("知道了")
                .callback(new OffShelfDialogListener(this)).show();
    }

    final void refreshFoodList() {
        foodService.loadComments(foodIds, filterOn, pagination, new RefreshCallback(this));
    }

    private void bindImageHeader(List<FoodPicture> pictures) {
        imageHeader.bindData(pictures, dish.getAttributes());
    }

    final void bindDishInfo() {
        bindOperationHeader();
        infoHeader.setFood(dish);
        setTitle(dish.getName());
    }

    /**
     * 更新评论头部数量
     *
     * @param num  评论数量
     * @param desc 描述文字
     */
    private void updateCommentHeader(int num, String desc) {
        commentHeader.updateCommentCount(num, desc);
    }

    /**
     * 首页结果替换列表，后续页追加到列表
     */
    final void onCommentsLoaded(List<FoodComment> comments) {

        // A full page enables load-more: 20 comments turn it on and 7 turn it off. A list that
        // ends exactly on a multiple of 20 therefore allows one more request, which comes back
        // short and turns it off.
        int count = CollectionUtils.size(comments);

        if (count >= PAGE_SIZE) {
            recyclerView.enableLoadMore();
        } else {
            recyclerView.disableLoadMore();
        }

        // Later pages are appended. The first page resets the scroll, toggles the empty hint and
        // replaces the adapter contents, so an empty first page shows the hint above an empty
        // list.
        if (!pagination.isFirstPage()) {
            commentAdapter.addComments(comments);
        } else {
            resetScrollPosition();
            if (count == 0) {
                commentHeader.showNoCommentHint();
            } else {
                commentHeader.hideNoCommentHint();
            }
            commentAdapter.setComments(comments);
        }

    }

    private void resetScrollPosition() {
        // The image header's translation and the stored offset are cleared together with scrolling
        // to the top, so scroll-driven state starts again from zero.
        imageHeader.setTranslationY(0);
        scrollOffset = 0;
        recyclerView.getRecyclerView().scrollToPosition(0);
    }

    public Map<String, String> buildTrackParams() {
        Map<String, String> paramsMap = new HashMap<>();
        if (restaurant != null) {
            paramsMap.put("restaurant_id", restaurant.getId());
        }
        if (dish != null) {
            paramsMap.put("dish_id", dish.getId());
        }
        return paramsMap;
    }

    public void onEvent(DishUpdatedEvent ev) {
        bindOperationHeader();
        infoHeader.updateTipsSelected();
    }

    public void onEvent(ReadyInstallListener event) {
        // The bound restaurant is marked as resting before the header is rebound, so the operation
        // header reflects the new status; restaurant must be non-null here.
        restaurant.setStatus(RestaurantStatus.REST);
        bindOperationHeader();
    }

    private void bindOperationHeader() {
        operationHeader.bind(restaurant, dish);
    }

    public void onEvent(BottomPaddingEvent event) {
        if (event.getActivity() == this) {
            event.getPadding();

            // Padding is added to the current bottom padding rather than replacing it: 0 plus 48
            // gives 48, and a second event of 48 gives 96.
            int paddingBottom = recyclerView.getPaddingBottom() + event.getPadding();
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), paddingBottom);
        }
    }

}
