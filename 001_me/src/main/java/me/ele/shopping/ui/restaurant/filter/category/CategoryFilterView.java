/*
 * Drives a two-level category filter: a list of categories beside a list of the current category's
 * sub-categories. The first loadData asks FilterService for data, using the category condition,
 * then the search keyword, then the premium value, in that order of preference. Later loads reuse
 * the held categories and only re-derive the selection. selectedIds is the shared selection state:
 * setCondition fills it, resetSelection turns it into selected flags and selectedName, and
 * getCategoryParams turns it into request parameters.
 */
package me.ele.shopping.ui.restaurant.filter.category;

import android.app.Activity;
import android.graphics.Paint;
import android.support.percent.PercentFrameLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityFilterResult;
import me.ele.CategoryCondition;
import me.ele.CollectionUtils;
import me.ele.FilterCategory;
import me.ele.FilterService;
import me.ele.FilterSubCategory;
import me.ele.R;
import me.ele.ResUtils;
import me.ele.StringUtils;
import me.ele.base.ViewBinder;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.ui.restaurant.filter.BaseFilterView;

public class CategoryFilterView extends BaseFilterView {
    /**
     * Marks premium as unset; it is still what requestByPremium receives when neither a category
     * condition nor a keyword applies.
     */
    private static final int NO_VALUE = -1;
    /**
     * Array-style parameter name that getCategoryParams repeats once for each selected id.
     */
    private static final String CATEGORY_IDS_KEY = "restaurant_category_ids[]";
    @InjectView(R.id.category_list)
    protected RecyclerView categoryRV;
    @InjectView(R.id.sub_category_list)
    protected EMRecyclerView subCategoryRV;
    @InjectView(R.id.loading)
    protected View loadingView;
    @InjectView(R.id.error)
    protected View error;
    @InjectView(R.id.no_categories)
    protected View emptyView;

    /**
     * Never assigned in this class; it must be set before setupAdapters, since both adapters and
     * the selection walk read from it.
     */
    List<FilterCategory> categories;
    SubCategoryAdapter subCategoryAdapter;

    /**
     * Only reset writes it here, setting it true; while it is true, loadData sends a new request
     * instead of reusing the held categories.
     */
    boolean isFirstLoad = true;
    @Inject
    protected FilterService filterService;

    private PercentFrameLayout rootView;
    private CategoryCondition categoryCondition;
    private int premium = NO_VALUE;
    private String searchKeyword;
    private List<String> selectedIds = new ArrayList<>();
    private String selectedName = "";
    private CategoryAdapter categoryAdapter;
    private CategoryFilterListener listener;
    LayoutInflater inflater;

    /**
     * Inflates the layout without attaching it to parent, then binds the injected view fields to
     * rootView before setupRecyclerViews dereferences them.
     */
    public CategoryFilterView(ViewGroup parent, CategoryFilterListener listener) {
        inflater = LayoutInflater.from(parent.getContext());
        rootView = (PercentFrameLayout) inflater.inflate(R.layout.category_filter_layout, parent, false);
        this.listener = listener;
        ViewBinder.bind(this, rootView);
        ViewBinder.bind(this);
        setupRecyclerViews();
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Both lists scroll vertically, and only the sub-category list gets divider lines, added on
     * its inner RecyclerView with a color_e paint.
     */
    private void setupRecyclerViews() {
        Paint linePaint = new Paint();
        linePaint.setColor(ResUtils.getColor(R.color.color_e));
        categoryRV.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        subCategoryRV.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        subCategoryRV.getRecyclerView().addItemDecoration(new DividerDecoration(this, linePaint));
    }

    @Override
    public void loadData() {
        // On the first load, the request goes out and the loading state shows. On later loads, the
        // held categories get their selected flags recomputed from selectedIds.
        if (isFirstLoad) {
            requestRestaurants();
            showLoadingState();
        } else {
            resetSelection();
            refreshSelection();
        }
    }

    /**
     * The error view stays visible while loading; setupAdapters is where it is hidden again.
     */
    private void showLoadingState() {
        emptyView.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    final void showEmptyState() {
        error.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Flags are recomputed before the adapters are created, so the first bind already shows the
     * current selection. refreshSelection then fills and scrolls the sub-list.
     */
    final void setupAdapters() {
        resetSelection();
        error.setVisibility(View.GONE);
        categoryAdapter = new CategoryAdapter(this);
        categoryRV.setAdapter(categoryAdapter);
        subCategoryAdapter = new SubCategoryAdapter(this);
        subCategoryRV.setAdapter(subCategoryAdapter);
        refreshSelection();
    }

    /**
     * The sub-list is set to null before selectCurrentCategory runs, so it stays on null when no
     * category is selected.
     */
    private void refreshSelection() {
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        if (subCategoryAdapter != null) {
            subCategoryAdapter.setCategory(null);
        }
        selectCurrentCategory();
    }

    /**
     * Only the first selected category is used. Its sub-categories go to the sub adapter, and both
     * lists scroll so the selected rows are in view.
     */
    private void selectCurrentCategory() {
        int size = CollectionUtils.size(categories);
        for (int i = 0; i < size; i++) {
            FilterCategory category = categories.get(i);
            if (category.isSelected()) {
                subCategoryAdapter.setCategory(category);
                categoryRV.scrollToPosition(i);
                scrollToSelectedSub(category);
                break;
            }
        }
    }

    private void scrollToSelectedSub(FilterCategory category) {
        List<FilterSubCategory> subCategories = category.getSubCategories();
        int size = CollectionUtils.size(subCategories);
        for (int i = 0; i < size; i++) {
            FilterSubCategory sub = subCategories.get(i);
            if (sub.isSelected()) {
                subCategoryRV.getRecyclerView().scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * Clears the held condition and selection so the next loadData sends a fresh request;
     * searchKeyword and the categories list are kept.
     */
    public void reset() {
        isFirstLoad = true;
        premium = NO_VALUE;
        categoryCondition = null;
        selectedName = "";
        selectedIds.clear();
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public boolean hasSelection() {
        return !selectedIds.isEmpty();
    }

    public Map<String, String> getCategoryParams() {
        // Distinct key instances let the same array parameter name appear once per id
        Map<String, String> params = new IdentityHashMap<>();
        if (hasSelection()) {
            // For ids 1 and 2 the map gets two entries, both keyed restaurant_category_ids[], with
            // values 1 and 2.
            for (String id : selectedIds) {
                params.put(new String(CATEGORY_IDS_KEY), id);
            }
        }
        return params;
    }

    /**
     * A null result changes nothing. A result without a category sets premium and clears
     * categoryCondition, but keeps the earlier ids and name.
     */
    public void setCondition(ActivityFilterResult result) {
        if (result != null) {
            premium = result.getPremium();
            categoryCondition = result.getCategory();
            if (categoryCondition != null) {
                setSelectedIds(categoryCondition.getIds());
                selectedName = categoryCondition.getName();
            }
        }
    }

    /**
     * The cast throws unless the panel's context is an Activity. A category condition wins unless
     * it asks for all, then a non-null keyword, else premium, which may still be NO_VALUE.
     */
    private void requestRestaurants() {
        RequestCallback requestCallback = new RequestCallback(this, (Activity) rootView.getContext());
        if (categoryCondition != null && !categoryCondition.isRequestAll()) {
            filterService.requestByCategory(categoryCondition.getName(), categoryCondition.getIds(), requestCallback);
        } else if (searchKeyword != null) {
            filterService.requestBySearch(searchKeyword, requestCallback);
        } else {
            filterService.requestByPremium(premium, requestCallback);
        }
    }

    /**
     * selectedName is updated only when a listener exists, after the listener has received the
     * params built from the current selectedIds.
     */
    private void onCategorySelected(String name) {
        if (listener != null) {
            listener.onCategoryChanged(name, getCategoryParams());
            selectedName = name;
        }
    }

    /**
     * Removes every occurrence of the literal label from name, and a null name gives an empty
     * string.
     */
    final String stripAllLabel(String name) {
        return name == null ? "" : name.replace("全部", "");
    }

    public String getSelectedName() {
        return TextUtils.isEmpty(selectedName) ? "" : selectedName;
    }

    /**
     * Copies the ids into the held list rather than keeping the caller's list; null or empty ids
     * leave it empty.
     */
    private void setSelectedIds(List<String> ids) {
        selectedIds.clear();
        if (CollectionUtils.isNotEmpty(ids)) {
            selectedIds.addAll(ids);
        }
    }

    /**
     * A category is selected when selectedIds has the same count as its ids and contains all of
     * them, so selected 1,2 matches a category with ids 2,1 but not one with 1,2,3. Every category
     * then goes through updateSubCategorySelection, which can also select it through a child.
     * selectedName ends as the last match set.
     */
    private void resetSelection() {
        selectedName = "";
        int size = CollectionUtils.size(categories);
        if (size == 0) {
            return;
        }
        int selectedIdSize = CollectionUtils.size(selectedIds);
        for (int i = 0; i < size; i++) {
            FilterCategory category = categories.get(i);
            category.setSelected(false);
            List<String> categoryIds = category.getIds();
            if (selectedIdSize > 0 && selectedIdSize == CollectionUtils.size(categoryIds) && categoryIds.containsAll(selectedIds)) {
                category.setSelected(true);
                selectedName = category.getName();
            }
            updateSubCategorySelection(category);
        }
    }

    /**
     * A parent entry copies the category's own flag. Any other entry whose id is in selectedIds is
     * selected, selects the category and sets selectedName, so a single selected child names the
     * panel.
     */
    private void updateSubCategorySelection(FilterCategory category) {
        int parentCounter = 0;
        int counter = 0;
        boolean parentSelected;
        List<FilterSubCategory> subCategories = category.getSubCategories();
        if (CollectionUtils.isEmpty(subCategories)) {
            return;
        }
        for (FilterSubCategory sub : subCategories) {
            sub.setSelected(false);
            if (isParentOf(category, sub)) {
                sub.setSelected(category.isSelected());
                parentCounter++;
                continue;
            }
            if (selectedIds.contains(sub.getId())) {
                counter++;
                sub.setSelected(true);
                category.setSelected(true);
                selectedName = sub.getName();
            }
        }

        // Several children selected: show the category's name and mark only its
        // own entry, and that only if all children are selected
        if (counter > 1) {
            parentSelected = counter == CollectionUtils.size(subCategories) - parentCounter;
            selectedName = category.getName();
            for (FilterSubCategory sub : subCategories) {
                sub.setSelected(isParentOf(category, sub) ? parentSelected : false);
            }
        }
    }

    // A sub-category whose id is the category's first id stands for the whole category
    private boolean isParentOf(FilterCategory category, FilterSubCategory sub) {
        return CollectionUtils.isNotEmpty(category.getIds()) && StringUtils.isEqual(sub.getId(), category.getIds().get(0));
    }
}
