/*
 * Shows a restaurant's menu as a category list beside a pinned-header food list, plus a priority
 * list that takes the food list's place when a featured category from the category header is
 * chosen. onContentViewCreated builds the adapters and listeners for all three lists, then reads
 * the menu from DataStore and binds it. If a highlight dish id is present, the fragment scrolls to
 * that dish instead of picking a default tab. Each listener object is given this fragment, and the
 * package-visible members such as selectCategory, showPriorityCategory, onTabSelected, hideNotice
 * and skipScrollSync are reachable from it. The notice is hidden by sliding the whole layout up by
 * the notice's height and shown by sliding it back.
 */
package me.ele.shopping.ui.food;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.Analytics;
import me.ele.CollectionUtils;
import me.ele.DataStore;
import me.ele.Dish;
import me.ele.ExtraKey;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.FoodMenu;
import me.ele.FoodMenuManager;
import me.ele.InjectQualifier;
import me.ele.R;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.ScrollListener;
import me.ele.base.ui.BaseFragment;
import me.ele.base.widget.LinearListLayout;
import me.ele.shopping.widget.PinnedHeaderListView;

public class FoodListFragment extends BaseFragment {

    /**
     * This is the extra key from which highlightFoodId is injected.
     */
    public static final String highlightFoodIdKey = "highlight_food_id";
    /**
     * The same key is used by newInstance to store the restaurant and by the injected restaurant
     * field to read it.
     */
    private static final String restaurantKey = "restaurant";
    /**
     * Used only as the analytics parameter name for the restaurant id.
     */
    private static final String restaurantIdKey = "restaurant_id";
    @Inject
    @InjectQualifier(key = restaurantKey)
    protected Restaurant restaurant;
    /**
     * Null or empty means there is no dish to highlight. refreshAfterHighlight clears it, so a
     * highlight lasts only until the fragment stops or a refresh event arrives.
     */
    @Inject
    @ExtraKey(key = highlightFoodIdKey)
    @Nullable
    protected String highlightFoodId;
    @InjectView(R.id.foo_category)
    @Optional
    protected ListView categoryList;
    @Inject
    protected FoodMenuManager foodMenuManager;
    @InjectView(R.id.food_list)
    @Optional
    protected PinnedHeaderListView foodList;
    @InjectView(R.id.food_list_view)
    @Optional
    protected View foodListView;
    private LinearListLayout categoryHeader;
    FoodListAdapter foodAdapter;
    FoodListAdapter priorityAdapter;
    CategoryAdapter categoryAdapter;
    CategoryHeaderAdapter categoryHeaderAdapter;
    @InjectView(R.id.food_list_layout)
    @Optional
    protected ViewGroup layout;
    @InjectView(R.id.food_list_no_food_yet_view)
    @Optional
    protected ViewStub noFoodPutOnSaleView;
    @InjectView(R.id.restaurant_status)
    @Optional
    protected RestaurantNoticeView noticeView;
    FoodMenu menu;
    @InjectView(R.id.priority_list)
    @Optional
    protected PinnedHeaderListView priorityList;
    /**
     * Reset to false on every tab selection.
     */
    boolean skipScrollSync = false;
    /**
     * Keeps the running slide animation so that hideNotice and showNotice can skip while it runs
     * and onStop can cancel it.
     */
    private ObjectAnimator layoutAnimator = null;

    /**
     * The restaurant goes into the arguments as a Serializable under restaurantKey, the same key
     * carried by the injected restaurant field.
     */
    public static FoodListFragment newInstance(Restaurant restaurant) {
        FoodListFragment f = new FoodListFragment();
        Bundle args = new Bundle();
        args.putSerializable(restaurantKey, restaurant);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.food_list_fragment);
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        // The three lists are set up before the menu check, so the adapters exist even when the
        // error view is shown.
        setupCategoryList();
        setupFoodList();
        setupPriorityList();
        // The menu comes from the shared DataStore under "food_menus", not from the arguments. A
        // missing menu shows the error view and nothing is bound.
        this.menu = ((FoodMenu) DataStore.get("food_menus"));
        if (this.menu == null) {
            showErrorView();
            return;
        }
        bindMenu();
    }

    /**
     * A single FoodGestureListener is both the scroll callback, wrapped in ScrollListener, and the
     * gesture detector's listener, so scroll and touch gestures reach the same object.
     */
    private void setupFoodList() {
        this.foodAdapter = new FoodListAdapter(this);
        this.foodList.setAdapter(this.foodAdapter);
        this.foodList.setOnItemClickListener(new FoodItemClickListener(this));
        FoodGestureListener mGestureListener = new FoodGestureListener(this);
        this.foodList.setOnScrollListener(new ScrollListener(getHostContext(), mGestureListener));
        GestureDetector mGestureDetector = new GestureDetector(getHostContext(), mGestureListener);
        this.foodList.setOnTouchListener(new FoodTouchListener(this, mGestureDetector));
    }

    /**
     * Mirrors setupFoodList for the priority list, with its own adapter and its own listener
     * types.
     */
    private void setupPriorityList() {
        this.priorityAdapter = new FoodListAdapter(this);
        this.priorityList.setAdapter(this.priorityAdapter);
        this.priorityList.setOnItemClickListener(new PriorityItemClickListener(this));
        PriorityGestureListener mGestureListener = new PriorityGestureListener(this);
        this.priorityList.setOnScrollListener(new ScrollListener(getHostContext(), mGestureListener));
        GestureDetector mGestureDetector = new GestureDetector(getHostContext(), mGestureListener);
        this.priorityList.setOnTouchListener(new PriorityTouchListener(this, mGestureDetector));
    }

    /**
     * The priority-category header is added as a list header, so category rows are shifted by the
     * header count in position-based calls such as performItemClick and smoothScrollToPosition.
     * Unlike the two other lists, this one uses the gesture listener directly as its scroll
     * listener.
     */
    private void setupCategoryList() {
        this.categoryHeader = new LinearListLayout(getActivity());
        this.categoryHeaderAdapter = new CategoryHeaderAdapter(getActivity());
        this.categoryHeader.setAdapter(this.categoryHeaderAdapter);
        this.categoryHeader.setItemClickListener(new HeaderItemClickListener(this));
        this.categoryList.addHeaderView(this.categoryHeader);
        this.categoryAdapter = new CategoryAdapter(getActivity(), this.restaurant);
        this.categoryList.setAdapter(this.categoryAdapter);
        this.categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
        CategoryGestureListener mGestureListener = new CategoryGestureListener(this);
        this.categoryList.setOnScrollListener(mGestureListener);
        GestureDetector mGestureDetector = new GestureDetector(getHostContext(), mGestureListener);
        this.categoryList.setOnTouchListener(new CategoryTouchListener(this, mGestureDetector));
    }

    /**
     * The notice content is set first so it shows even when the menu is empty. An empty menu hides
     * the list area and inflates the no-food stub. Otherwise the data is bound, and then either
     * the highlighted dish is scrolled to or a default tab is chosen, never both.
     */
    private void bindMenu() {
        this.noticeView.setContent(this.restaurant);
        if (this.menu.isEmpty()) {
            this.foodListView.setVisibility(View.GONE);
            // A ViewStub can be inflated only once, so this branch must not run twice on the same
            // view.
            this.noFoodPutOnSaleView.inflate();
            return;
        }
        bindMenuData();
        if (!TextUtils.isEmpty(this.highlightFoodId)) {
            scrollToFood(this.highlightFoodId);
            return;
        }
        selectDefaultTab();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.noticeView != null) {
            this.noticeView.cancelCountdown();
        }
    }

    private void bindMenuData() {
        // The header's categories are replaced only when at least one priority category exists.
        // The category adapter and the food adapter receive the same list, so a category index
        // from one adapter refers to the same category in the other.
        List<FoodCategory> priorityCategories = this.menu.getPriorityCategories();
        if (CollectionUtils.isNotEmpty(priorityCategories)) {
            this.categoryHeaderAdapter.setCategories(priorityCategories);
        }
        this.categoryAdapter.setCategories(this.menu.getCategories());
        this.foodAdapter.setCategories(this.menu.getCategories());
    }

    /**
     * A header selection (index 0 or above) wins and opens the priority list. Otherwise the
     * category adapter's selection is used, with -1 mapped to 0; for example, when nothing is
     * selected, the first category opens.
     */
    private void selectDefaultTab() {
        int priorityIndex = this.categoryHeaderAdapter.getSelectedIndex();
        if (priorityIndex >= 0) {
            showPriorityCategory(priorityIndex);
            showPriorityList();
            return;
        }
        int index = this.categoryAdapter.getSelectedIndex();
        onTabSelected(index < 0 ? 0 : index);
    }

    /**
     * foodPosition is the food list row for the dish id, or -1 when it is not found, in which case
     * nothing happens. The matching category row is clicked at its index plus the header count so
     * its click listener selects it. The section header is measured with spec 0 (UNSPECIFIED) to
     * get its natural height. The list then scrolls so the dish sits just below the pinned header;
     * for example, a 40px header leaves the dish row 40px from the top.
     */
    private void scrollToFood(String foodId) {
        int foodPosition = this.foodAdapter.indexOfCategory(foodId);
        if (foodPosition > -1) {
            int categoryIndex = this.foodAdapter.categoryIndexAt(foodPosition);
            this.categoryList.performItemClick(null, this.categoryList.getHeaderViewsCount() + categoryIndex, 0L);
            View categoryView = this.foodAdapter.getSectionHeaderView(categoryIndex, null, this.foodList);
            categoryView.measure(0, 0);
            this.foodList.smoothScrollToPositionFromTop(foodPosition, categoryView.getMeasuredHeight());
            // Marks the dish row as checked.
            this.foodList.setItemChecked(foodPosition, true);
        }
    }

    /**
     * Maps a category index to the first food list row of its section and jumps there without
     * animation. Only rows from 0 to getCount() - 2 pass the check; for example, with 10 rows, a
     * result of 9 does nothing.
     */
    private void scrollFoodListToPosition(int position) {
        int index = this.foodAdapter.positionOfCategory(position);
        if (index >= 0 && index <= this.foodAdapter.getCount() - 1 && index < this.foodAdapter.getCount() - 1) {
            this.foodList.setSelectionWithoutHeader(index);
        }
    }

    /**
     * Switches back to the food list and marks the category, then brings its row into view. Index
     * 0 jumps to the top. A middle index smooth-scrolls to index + 1 to step over the header row.
     * The last index jumps to the last position. For example, with 5 categories, index 2 scrolls
     * to 3 and index 4 jumps to 4.
     */
    final void selectCategory(int index) {
        showFoodList();
        this.categoryAdapter.selectIndex(index);
        if (index == 0) {
            this.categoryList.setSelection(0);
            return;
        }
        if (index < this.categoryAdapter.getCount() - 1) {
            this.categoryList.smoothScrollToPosition(index + 1);
            return;
        }
        this.categoryList.setSelection(this.categoryAdapter.getCount() - 1);
    }

    private void showPriorityList() {
        this.foodList.setVisibility(View.GONE);
        this.priorityList.setVisibility(View.VISIBLE);
    }

    private void showFoodList() {
        this.foodList.setVisibility(View.VISIBLE);
        this.priorityList.setVisibility(View.GONE);
    }

    private void resetCategoryHeader() {
        // -1 clears the header selection.
        this.categoryHeaderAdapter.selectIndex(-1);
    }

    /**
     * Shows only the chosen priority category. The header selects it, the main category list is
     * deselected with -1, and the priority adapter receives a one-item list holding that category.
     * index must be valid in the header's categories.
     */
    final void showPriorityCategory(int index) {
        showPriorityList();
        this.categoryHeaderAdapter.selectIndex(index);
        this.categoryAdapter.selectIndex(-1);
        List items = new ArrayList();
        items.add(this.categoryHeaderAdapter.getCategories().get(index));
        this.priorityAdapter.setItems(items);
    }

    public Restaurant getRestaurant() {
        return this.restaurant;
    }

    public String getHighlightFoodId() {
        return this.highlightFoodId;
    }

    public boolean hasHighlightFoodId() {
        return !TextUtils.isEmpty(this.highlightFoodId);
    }

    private void clearHighlightFoodId() {
        this.highlightFoodId = null;
    }

    /**
     * DOWN hides the notice. UP shows it only when isTop is true. Any other direction stops after
     * the first check, because the loop body returns immediately and so acts as a plain check.
     */
    private void handleScrollDirection(ScrollDirection scrollDirection, boolean isTop) {
        if (ScrollDirection.DOWN.equals(scrollDirection)) {
            hideNotice();
        }
        while (!ScrollDirection.UP.equals(scrollDirection)) {
            return;
        }
        if (isTop) {
            showNotice();
            return;
        }
    }

    /**
     * Only a running animator is cancelled and dropped; a finished one stays referenced.
     */
    private void cancelAnimation() {
        if ((this.layoutAnimator != null) && (this.layoutAnimator.isRunning())) {
            this.layoutAnimator.cancel();
            this.layoutAnimator = null;
        }
    }

    final void hideNotice() {
        // Skips while any slide is running or when the layout has already moved, so hiding starts
        // only from translation 0. The layout then slides up by the notice height; for example, a
        // 60px notice ends at -60.
        if (((this.layoutAnimator != null) && (this.layoutAnimator.isRunning())) || (this.layout.getTranslationY() != 0.0F)) {
            return;
        }
        this.layoutAnimator = ObjectAnimator.ofFloat(this.layout, "translationY", new float[]{-this.noticeView.getHeight()});
        this.layoutAnimator.setInterpolator(new DecelerateInterpolator(2.0F));
        this.layoutAnimator.start();
    }

    private void showNotice() {
        // Acts only when the layout sits exactly at minus the notice height, which is where
        // hideNotice leaves it, and slides it back to 0. If the notice's height has changed since
        // hiding, the values no longer match and nothing happens.
        if (((this.layoutAnimator != null) && (this.layoutAnimator.isRunning())) || (this.layout.getTranslationY() != -this.noticeView.getHeight())) {
            return;
        }
        this.layoutAnimator = ObjectAnimator.ofFloat(this.layout, "translationY", new float[]{0.0F});
        this.layoutAnimator.setInterpolator(new DecelerateInterpolator(2.0F));
        this.layoutAnimator.start();
    }

    /**
     * Logs event 171 with the tab's name, its position and the restaurant id. It then clears any
     * priority-header selection, jumps the food list to that category and selects the category in
     * the list. position must be a valid index into the category adapter's categories.
     */
    final void onTabSelected(int position) {
        Map<String, String> ret = new HashMap<>();
        ret.put("tab_name", ((FoodCategory) this.categoryAdapter.getCategories().get(position)).getName());
        ret.put("tab_po", String.valueOf(position));
        ret.put("restaurant_id", this.restaurant.getId());
        Analytics.onEvent(getActivity(), 171, ret);
        this.skipScrollSync = false;
        resetCategoryHeader();
        scrollFoodListToPosition(position);
        selectCategory(position);
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelAnimation();
        refreshAfterHighlight();
    }

    @Optional
    @OnClick(R.id.restaurant_status)
    public void clickStatus() {
        Analytics.onEvent(getActivity(), 167, restaurantIdKey, this.restaurant.getId());
        RestaurantNoticeDialog restaurantNoticeDialog = new RestaurantNoticeDialog(getActivity(), R.style.Theme_Ele_Blue_Translucent);
        restaurantNoticeDialog.setRestaurant(this.restaurant);
        restaurantNoticeDialog.show();
    }

    /**
     * Redraws the food rows once and then forgets the id, so hasHighlightFoodId returns false
     * afterwards. It does nothing when there is no id.
     */
    private void refreshAfterHighlight() {
        if (hasHighlightFoodId()) {
            if (this.foodAdapter != null) {
                this.foodAdapter.notifyDataSetChanged();
            }
            clearHighlightFoodId();
        }
    }

    public FoodMenuManager getFoodMenuManager() {
        return this.foodMenuManager;
    }

    @Override
    protected void onErrorViewClick(View view) {
    }

    /**
     * Logs event 172 and opens FoodDetailActivity, passing the dish's food ids, its name and the
     * whole restaurant as extras.
     */
    private void openFoodDetail(Dish item) {
        Analytics.onEvent(getActivity(), 172, restaurantIdKey, this.restaurant.getId());
        Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
        intent.putExtra("food_ids", item.getFoodIds());
        intent.putExtra("restaurant", this.restaurant);
        intent.putExtra("food_name", item.getName());
        startActivity(intent);
    }

    public void onEvent(FoodListRefreshEvent event) {
        refreshAfterHighlight();
    }

    public void onEvent(ReadyInstallListener event) {
        // Only events for this fragment's restaurant redraw the two food lists.
        if (this.restaurant.getId().equals(event.getRestaurantId())) {
            this.foodAdapter.notifyDataSetChanged();
            this.priorityAdapter.notifyDataSetChanged();
        }
    }

    public void onEvent(FoodScrollOffsetEvent event) {
        // Events from another activity are ignored. The offset is added to the current bottom
        // padding rather than replacing it, so repeated events keep growing it; for example, 20
        // followed by 30 adds 50.
        if (event.getContext() == getActivity()) {
            addBottomPadding(this.categoryList, event.getOffset());
            addBottomPadding(this.foodList, event.getOffset());
            addBottomPadding(this.priorityList, event.getOffset());
        }
    }

    public void onEvent(FoodBottomPaddingEvent event) {
        // Works like the scroll-offset event but leaves the category list's padding unchanged.
        if (event.getContext() == getActivity()) {
            addBottomPadding(this.foodList, event.getOffset());
            addBottomPadding(this.priorityList, event.getOffset());
        }
    }

    private void addBottomPadding(View view, int offset) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), offset + view.getPaddingBottom());
    }
}
