/*
 * Shows a two-pane category filter: categories from ShopApi on the left, and the sub-categories of
 * the selected category on the right. applyFilterState or reset sets the selection state. loadData
 * then requests categories in one of three ways, and on success restoreSelection flags the
 * matching Category or SubCategory objects so the adapters and scroll helpers can highlight and
 * reveal them. Tapping a category that has no sub-categories, or tapping a sub-category, replaces
 * selectedIds and reports a name plus parameters built from those ids to the FilterChangeListener;
 * a sub-category tap also calls dismiss. Selection lives both in selectedIds and in the selected
 * flags of the loaded model objects, which the row views read when bound.
 */
package me.ele.shopping.ui.shop.filter.category;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.percent.PercentFrameLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.ListUtils;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.ColorUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopApi;
import me.ele.shopping.biz.callback.FilterCallback;
import me.ele.shopping.biz.model.Category;
import me.ele.shopping.ui.search.SearchFilterUtils;
import me.ele.shopping.ui.shop.filter.BaseFilterView;
import me.ele.shopping.ui.shop.filter.FilterContext;
import me.ele.base.ViewInjector;
import me.ele.service.shopping.model.FilterCategory;
import me.ele.service.shopping.model.FilterSet;

public class CategoryFilterView extends BaseFilterView {
    /**
     * Sentinel for premium meaning no value came from a FilterSet; reset restores it, and it is
     * passed as is to getCategoriesByPremium.
     */
    private static final int NO_VALUE = -1;

    @Inject
    protected ShopApi shopApi;

    @BindView(R.id.oldPrice)
    protected RecyclerView categoryRV;

    @BindView(R.id.soldLr)
    protected EMRecyclerView subCategoryRV;

    @BindView(R.id.price_tv)
    protected View loadingView;

    /**
     * Shown together with loadingView or emptyView while loading or after an empty or failed
     * response, and hidden once the adapters are set up.
     */
    @BindView(R.id.soldOut)
    protected View error;

    @BindView(R.id.goodsName)
    protected View emptyView;

    private LayoutInflater inflater;
    private FilterContext.FilterParamsProvider filterContext;
    private CategoryAdapter categoryAdapter;
    private SubCategoryAdapter subCategoryAdapter;
    private FilterChangeListener listener;
    private PercentFrameLayout rootView;
    /**
     * Set by applyFilterState; when present and not request-all, categories are fetched by its
     * name and ids instead of by keyword or premium.
     */
    private FilterCategory selectedCategory;
    /**
     * Last successful response; restoreSelection and the click handlers change its Category and
     * SubCategory selected flags in place.
     */
    private List<Category> categories;
    private int premium = NO_VALUE;
    /**
     * The ids that define the current filter: hasSelection, buildFilterParams and restoreSelection
     * all read this list, so it must be updated before notifyCategoryChanged runs.
     */
    private List<String> selectedIds = new ArrayList<>();
    private String selectedName = "";
    private String keyword;

    public CategoryFilterView(ViewGroup container, FilterChangeListener listener, FilterContext.FilterParamsProvider filterContext) {
        inflater = LayoutInflater.from(container.getContext());
        rootView = (PercentFrameLayout) inflater.inflate(R.layout.sp_category_filter_layout, container, false);
        this.listener = listener;
        this.filterContext = filterContext;
        // Views must be bound before setupRecyclerViews touches them, and injection supplies the
        // shopApi that loadData needs later.
        ViewInjector.bind(this, rootView);
        ViewInjector.inject(this);
        setupRecyclerViews();
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void setupRecyclerViews() {
        final Paint paint = new Paint();
        paint.setColor(ColorUtils.getColor(R.color.color_e));

        categoryRV.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        subCategoryRV.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // Draws a divider along the bottom of each visible sub-category row, from the row's left
        // padding to its right edge.
        subCategoryRV.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                int childCount = parent.getChildCount();
                // Stopping at childCount - 1 leaves no line under the last visible row.
                for (int i = 0; i < childCount - 1; i++) {
                    View view = parent.getChildAt(i);
                    c.drawLine(view.getLeft() + view.getPaddingLeft(), view.getBottom(),
                            view.getRight(), view.getBottom(), paint);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // The request is started before the loading state is shown; its callback later replaces
        // that state with the lists or the empty state.
        requestCategories();
        showLoading();
    }

    private void showLoading() {
        emptyView.setVisibility(View.GONE);
        // The error view stays visible alongside the loading indicator; setupAdapters is the only
        // place that hides it again.
        error.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        error.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void setupAdapters() {
        // Flags must be restored before the adapters are created so the first bind already shows
        // the highlighted rows.
        restoreSelection();
        error.setVisibility(View.GONE);

        categoryAdapter = new CategoryAdapter();
        categoryRV.setAdapter(categoryAdapter);
        subCategoryAdapter = new SubCategoryAdapter();
        subCategoryRV.setAdapter(subCategoryAdapter);

        refreshAdapters();
    }

    private void restoreSelection() {
        // Cleared first so a stale name does not survive when nothing in the new data matches the
        // ids.
        selectedName = "";
        int categorySize = ListUtils.size(categories);
        int selectedSize = ListUtils.size(selectedIds);
        if (categorySize == 0 || selectedSize == 0) {
            return;
        }
        for (int i = 0; i < categorySize; i++) {
            Category category = categories.get(i);
            List<String> categoryIds = category.getIds();
            // A category matches only when its id list has the same size and contains every
            // selected id, e.g. ids [3,7] match a category with [7,3] but not one with [3,7,9].
            if (selectedSize == ListUtils.size(categoryIds) && categoryIds.containsAll(selectedIds)) {
                category.setSelected(true);
                selectedName = category.getName();
                return;
            }
            // Otherwise the selection may point inside this category; the first category whose
            // sub-categories yield a pick wins and the search stops.
            boolean subSelected = selectMatchingSubCategory(category);
            if (subSelected) {
                return;
            }
        }
    }

    // Marks the sub-category that corresponds to the selected ids and returns whether one was found.
    private boolean selectMatchingSubCategory(Category category) {
        List<Category.SubCategory> subCategories = category.getSubCategories();
        if (ListUtils.isEmpty(subCategories)) {
            return false;
        }
        // Index 0 is tried first and is chosen whenever its id is among the selected ids.
        if (selectedIds.contains(subCategories.get(0).getId())) {
            subCategories.get(0).setSelected(true);
            category.setSelected(true);
            return true;
        }
        boolean lastSelected = false;
        boolean choseFirst = false;
        // Walks from the last sub-category down. If the last one is unselected, the highest-index
        // selected one is chosen, e.g. [A,B,C,D] with ids {B} picks B; if none is selected the
        // method returns false, except for a one-item list, where index 0 is chosen anyway.
        for (int j = subCategories.size() - 1; j >= 0; j--) {
            Category.SubCategory subCategory = subCategories.get(j);
            boolean selected = selectedIds.contains(subCategory.getId());
            if (selected) {
                if (choseFirst) {
                    subCategory.setSelected(true);
                    category.setSelected(true);
                    return true;
                }
                lastSelected = true;
                continue;
            }
            // If the selected run at the end reaches down to index 1, index 0 is chosen, e.g.
            // [A,B,C,D] with ids {B,C,D} picks A.
            if (j == 0 && !choseFirst) {
                subCategory.setSelected(true);
                category.setSelected(true);
                return true;
            }
            // choseFirst records that the tail starts with an unselected sub-category; once a
            // selected one has been seen first, choseFirst stays false.
            if (!lastSelected) {
                choseFirst = true;
                continue;
            }
            // Reached when a selected run ends the list and this unselected item at j > 0 comes
            // just before it, so the run's first item is chosen, e.g. [A,B,C,D] with ids {C,D}
            // picks C.
            subCategories.get(j + 1).setSelected(true);
            category.setSelected(true);
            return true;
        }
        return false;
    }

    /**
     * Clears only the stored state; the selected flags on already loaded Category objects are not
     * touched.
     */
    public void reset() {
        premium = NO_VALUE;
        selectedCategory = null;
        selectedName = "";
        this.selectedIds.clear();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * True when at least one id is stored, whether or not the loaded data matched it.
     */
    public boolean hasSelection() {
        return !selectedIds.isEmpty();
    }

    public Map<String, String> buildFilterParams() {
        return SearchFilterUtils.buildCategoryParams(selectedIds);
    }

    /**
     * A null state is ignored. A state without a category keeps the previous ids and name, but
     * still overwrites premium and clears selectedCategory.
     */
    public void applyFilterState(FilterSet filterState) {
        if (filterState == null) {
            return;
        }
        premium = filterState.getPremium();
        selectedCategory = filterState.getCategory();
        if (selectedCategory != null) {
            setSelectedIds(selectedCategory.getIds());
            selectedName = selectedCategory.getName();
        }
    }

    private void requestCategories() {
        // The view's context must be an Activity because it is cast to one here; a null or empty
        // result and a failure both end in the empty state.
        final FilterCallback<List<Category>> callback = new FilterCallback<List<Category>>((Activity) rootView.getContext()) {
            @Override
            protected void onSuccess(List<Category> result) {
                if (ListUtils.isEmpty(result)) {
                    showEmpty();
                } else {
                    categories = result;
                    setupAdapters();
                }
            }

            @Override
            protected void onFailure() {
                showEmpty();
            }
        };
        // Priority: a selected category that is not request-all wins, then a non-null keyword
        // (even an empty one), then premium, which may be NO_VALUE.
        if (selectedCategory != null && !selectedCategory.isRequestAll()) {
            shopApi.getCategoriesByIds(selectedCategory.getName(), filterContext.getFilterParams(), selectedCategory.getIds(), callback);
        } else if (keyword != null) {
            shopApi.getCategoriesByKeyword(keyword, filterContext.getFilterParams(), callback);
        } else {
            shopApi.getCategoriesByPremium(premium, filterContext.getFilterParams(), callback);
        }
    }

    private void refreshAdapters() {
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        if (subCategoryAdapter != null) {
            // Passing null empties the right pane; scrollToSelected refills it only if some
            // category is flagged selected.
            subCategoryAdapter.setCategory(null);
        }
        scrollToSelected();
    }

    private void scrollToSelected() {
        int size = ListUtils.size(categories);
        // Only the first flagged category is shown on the right and scrolled to.
        for (int i = 0; i < size; i++) {
            Category category = categories.get(i);
            if (category.isSelected()) {
                subCategoryAdapter.setCategory(category);
                categoryRV.scrollToPosition(i);
                scrollSubCategoryToSelected(category);
                break;
            }
        }
    }

    private void scrollSubCategoryToSelected(Category category) {
        List<Category.SubCategory> subCategories = category.getSubCategories();
        int size = ListUtils.size(subCategories);
        for (int i = 0; i < size; i++) {
            Category.SubCategory subCategory = subCategories.get(i);
            if (subCategory.isSelected()) {
                subCategoryRV.getRecyclerView().scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * The name is stored only when a listener exists; the parameters come from selectedIds, so
     * callers must set the ids first.
     */
    private void notifyCategoryChanged(String name) {
        if (listener != null) {
            listener.onFilterChanged(name, buildFilterParams());
            this.selectedName = name;
        }
    }

    private String stripAllLabel(String input) {
        // Removes every occurrence of this literal from the name; null becomes an empty string.
        return input == null ? "" : input.replace("全部", "");
    }

    public String getSelectedName() {
        // Never returns null.
        return TextUtils.isEmpty(selectedName) ? "" : selectedName;
    }

    private void setSelectedIds(List<String> ids) {
        // Null or empty input leaves the list empty; the ids are copied, so later changes to the
        // source list do not alter the selection.
        selectedIds.clear();
        if (ListUtils.isNotEmpty(ids)) {
            selectedIds.addAll(ids);
        }
    }

    public interface FilterChangeListener {
        void onFilterChanged(String name, Map<String, String> filterParams);
    }

    /**
     * Left pane; each row reads its Category directly from categories by position.
     */
    private final class CategoryAdapter extends RecyclerView.Adapter<CategoryView> {
        @Override
        public CategoryView onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCategoryView(parent, viewType);
        }

        public CategoryView createCategoryView(ViewGroup parent, int viewType) {
            return new CategoryView(inflater.inflate(R.layout.sp_item_category, parent, false));
        }

        @Override
        public void onBindViewHolder(final CategoryView holder, int position) {
            bindCategory(holder, position);
        }

        public void bindCategory(CategoryView holder, int position) {
            final Category category = categories.get(position);
            holder.bindCategory(category);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row is marked directly because the adapter is not notified for
                    // its position.
                    v.setSelected(true);
                    // A category without sub-categories is a final choice: its ids become the
                    // filter and the listener is told at once, before the old highlight is
                    // cleared.
                    if (ListUtils.isEmpty(category.getSubCategories())) {
                        setSelectedIds(category.getIds());
                        notifyCategoryChanged(category.getName());
                        clearSelection();
                        category.setSelected(true);
                    } else if (!category.isSelected()) {
                        clearSelection();
                        category.setSelected(true);
                        subCategoryAdapter.setCategory(category);
                    }
                    // Tracking errors are caught and printed so they cannot break the click
                    // handling above.
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        private void clearSelection() {
            // Scans from the end and clears only the first selected category it finds, along with
            // its selected sub-categories, notifying each changed row.
            for (int j = ListUtils.size(categories) - 1; j >= 0; j--) {
                Category category = categories.get(j);
                if (!category.isSelected()) {
                    continue;
                }
                category.setSelected(false);
                for (int k = ListUtils.size(category.getSubCategories()) - 1; k >= 0; k--) {
                    List<Category.SubCategory> subCategories = category.getSubCategories();
                    if (subCategories.get(k).isSelected()) {
                        subCategories.get(k).setSelected(false);
                        subCategoryAdapter.notifyItemChanged(k);
                    }
                }
                notifyItemChanged(j);
                break;
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(categories);
        }
    }

    /**
     * Right pane; lists the sub-categories of one category, or nothing while that category is
     * null.
     */
    private final class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryView> {
        private Category category;

        @Override
        public SubCategoryView onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSubCategoryView(parent, viewType);
        }

        public SubCategoryView createSubCategoryView(ViewGroup parent, int viewType) {
            return new SubCategoryView(inflater.inflate(R.layout.sp_item_sub_category, parent, false));
        }

        @Override
        public void onBindViewHolder(SubCategoryView holder, int position) {
            bindSubCategory(holder, position);
        }

        public void bindSubCategory(SubCategoryView holder, int position) {
            final Category.SubCategory subCategory = category.getSubCategories().get(position);
            holder.bindSubCategory(subCategory);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the whole selection with this single id, so any earlier category or
                    // sub-category ids are dropped.
                    setSelectedIds(Collections.singletonList(subCategory.getId()));
                    subCategory.setSelected(true);
                    // The listener gets the name without the label and parameters built from the
                    // single id.
                    notifyCategoryChanged(stripAllLabel(subCategory.getName()));
                    dismiss();
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return category == null ? 0 : ListUtils.size(category.getSubCategories());
        }

        /**
         * Triggers a full rebind; null empties the list.
         */
        public void setCategory(Category category) {
            this.category = category;
            notifyDataSetChanged();
        }
    }
}
