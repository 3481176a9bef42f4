/*
 * Holds the state behind a two-level category picker: it requests a category list for the current
 * location, tracks which category, subcategory and ids are selected, and turns those ids into
 * filter params. refresh either requests the list or re-applies the selected ids to the list
 * already held. The row holders read and write selectedCategory, categories and both adapters
 * directly and call setSelectedIds and dispatchCategoryFilter, so those fields are shared state.
 * The adapters are created in showContent and are null before it runs.
 */
package me.ele.shopping.ui.restaurant;

import android.app.Activity;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.AllCategoriesRequest;
import me.ele.AllCategoriesRequestBuilder;
import me.ele.BaseViewModel;
import me.ele.shopping.biz.model.Category;
import me.ele.CategoryBinding;
import me.ele.CategoryFilter;
import me.ele.CategoriesByIdRequest;
import me.ele.CategoriesByIdRequestBuilder;
import me.ele.CategoriesByNameRequest;
import me.ele.CategoriesByNameRequestBuilder;
import me.ele.CollectionUtils;
import me.ele.GeoUtils;
import me.ele.LocationProvider;
import me.ele.RateApi;
import me.ele.RequestCall;
import me.ele.RestaurantFilter;
import me.ele.SubCategory;

public class CategoryVM extends BaseViewModel {

    /**
     * Marks premium as not given by a filter; the all-categories request sends it as is.
     */
    private static final int unsetValue = -1;
    private static final String categoryIdsKey = "restaurant_category_ids[]";
    OnTimeChangedListener categoryAdapter;
    ScoreListener listener;
    SubCategoryAdapter subCategoryAdapter;
    Category selectedCategory;
    SubCategory selectedSubCategory;
    /**
     * reset sets this back to true; while it is true, refresh requests the list again instead of
     * re-applying the selection.
     */
    boolean needsLoad = true;
    List<Category> categories;

    @Inject
    protected LocationProvider locationProvider;

    @Inject
    protected RateApi requester;

    private CategoryFilter category;
    private String categoryName;
    private int premium = unsetValue;
    /**
     * The ids chosen as the filter; a category can carry several ids, while a subcategory carries
     * one.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    public final ObservableInt progressVisibility = new ObservableInt(View.VISIBLE);
    public final ObservableInt errorVisibility = new ObservableInt(View.GONE);
    public final ObservableInt contentVisibility = new ObservableInt(View.GONE);
    private CategoryBinding binding;
    private OnFetchCallback filterCallback;

    public CategoryVM(@NonNull CategoryBinding binding, ScoreListener listener, OnFetchCallback
        callback) {
        super(binding);
        this.binding = binding;
        this.listener = listener;
        filterCallback = callback;
        setupRecyclerViews();
    }

    private void setupRecyclerViews() {
        this.binding.categoryRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        this.binding.subCategoryRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        this.binding.releaseView.setOnReleasedListener(new OnTimeFetchCallback(this));
    }

    /**
     * Requests the list when a load is needed; otherwise it only marks the rows matching
     * selectedIds, which needs categories to be set already.
     */
    public void refresh() {
        if (this.needsLoad) {
            loadCategories();
        } else {
            applySelection();
        }
    }

    final void showProgress() {
        this.errorVisibility.set(View.GONE);
        this.contentVisibility.set(View.GONE);
        this.progressVisibility.set(View.VISIBLE);
    }

    final void showError() {
        this.errorVisibility.set(View.VISIBLE);
        this.contentVisibility.set(View.GONE);
        this.progressVisibility.set(View.GONE);
    }

    /**
     * The initial selection is marked before the adapters are built, so their first bind shows it;
     * each call replaces any earlier adapters.
     */
    final void showContent() {
        selectInitialCategory();
        this.contentVisibility.set(View.VISIBLE);
        this.progressVisibility.set(View.GONE);
        this.categoryAdapter = new OnTimeChangedListener(this);
        this.binding.categoryRecycler.setAdapter(this.categoryAdapter);
        this.subCategoryAdapter = new SubCategoryAdapter(this);
        this.binding.subCategoryRecycler.setAdapter(this.subCategoryAdapter);
        notifyAdapters();
    }

    /**
     * The null checks cover calls made before showContent has created the adapters.
     */
    private void notifyAdapters() {
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        if (subCategoryAdapter != null) {
            subCategoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops the selection and forces a request on the next refresh; the filter's category, the
     * name and premium are kept.
     */
    public void reset() {
        this.needsLoad = true;
        this.selectedCategory = null;
        this.selectedSubCategory = null;
        selectedIds.clear();
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * A null filter changes nothing. Otherwise premium and category are always taken, but
     * selectedIds are replaced only when the filter's category has ids, so earlier ids remain
     * otherwise.
     */
    public void applyFilter(RestaurantFilter filterParam) {
        if (filterParam != null) {
            this.premium = filterParam.getPremium();
            this.category = filterParam.getCategory();
            if (this.category != null && this.category.getIds() != null) {
                selectedIds.clear();
                for (int id : this.category.getIds()) {
                    selectedIds.add(id);
                }
            }
        }
    }

    private void loadCategories() {
        OnTimeConfirmListener callback = new OnTimeConfirmListener(this, (Activity) getContext());
        double[] coordinates = GeoUtils.toCoordinates(locationProvider.getLocation());
        // A city id of 0 is treated as no city.
        Integer cityId = locationProvider.getCityId() == 0 ? null : locationProvider.getCityId();
        // A category that is not request-all asks by id, else a set name asks by name, else all
        // categories are fetched; only the last request carries premium.
        if (category != null && !category.isRequestAll()) {
            requestCategoriesById(callback, coordinates, cityId);
        } else if (categoryName != null) {
            requestCategoriesByName(callback, coordinates, cityId);
        } else {
            requestAllCategories(callback, coordinates, cityId);
        }
    }

    private void requestAllCategories(RequestCall<List<Category>> callback, double[] coordinates,
        Integer
        cityId) {
        AllCategoriesRequest request = new AllCategoriesRequestBuilder()
            .latitude(coordinates[0])
            .longitude(coordinates[1])
            .cityId(cityId)
            .premium(premium)
            .build();

        this.requester.execute(request, callback);
    }

    private void requestCategoriesByName(RequestCall<List<Category>> callback, double[]
        coordinates, Integer cityId) {
        CategoriesByNameRequest request = new CategoriesByNameRequestBuilder()
            .latitude(coordinates[0])
            .longitude(coordinates[1])
            .cityId(cityId)
            .categoryName(categoryName)
            .build();
        this.requester.execute(request, callback);
    }

    private void requestCategoriesById(RequestCall<List<Category>> callback, double[] coordinates,
        Integer cityId) {
        CategoriesByIdRequest request = new CategoriesByIdRequestBuilder()
            .latitude(coordinates[0])
            .longitude(coordinates[1])
            .categoryName(category.getName())
            .cityId(cityId)
            .categoryIds(category.getIds()).build();
        this.requester.execute(request, callback);
    }

    /**
     * Does nothing without a callback; otherwise it passes the name with params built from the
     * current selectedIds, so setSelectedIds must run first.
     */
    void dispatchCategoryFilter(String categoryName) {
        if (filterCallback != null) {
            filterCallback.onCategorySelected(categoryName, buildFilterParams());
        }
    }

    String stripAllLabel(String subCatName) {
        // Removes every occurrence of the literal "全部"; null is returned unchanged.
        return subCatName != null ? subCatName.replace("全部", "") : subCatName;
    }

    /**
     * Prefers the selected subcategory, then the selected category, then the filter's category,
     * and returns an empty string when none is set.
     */
    public String getSelectedName() {
        String name = "";
        if (selectedSubCategory != null) {
            name = selectedSubCategory.getName();
        } else if (selectedCategory != null) {
            name = selectedCategory.getName();
        } else if (category != null) {
            name = category.getName();
        }
        return name;
    }

    /**
     * With no selected ids, nothing is touched. Otherwise every category whose ids match is
     * selected; each other category is unselected, and each of its subcategories whose single id
     * matches selects itself and its parent. Both lists are redrawn at the end.
     */
    private void applySelection() {
        if (!hasSelectedIds()) {
            return;
        }

        for (Category category : categories) {
            if (idsMatchSelection(category.getIds())) {
                category.setSelected(true);
                selectedCategory = category;
                continue;
            }
            category.setSelected(false);
            if (CollectionUtils.isNotEmpty(category.getSubCategories())) {
                for (SubCategory subCategory : category.getSubCategories()) {
                    if (idsMatchSelection(subCategory.getId())) {
                        category.setSelected(true);
                        subCategory.setSelected(true);
                        selectedCategory = category;
                        continue;
                    }
                    subCategory.setSelected(false);
                }
            }
        }
        notifyAdapters();

    }

    /**
     * Matches when the sizes are equal and non-zero and every compared id is in selectedIds, in
     * any order. Example: selected [3, 5] matches (5, 3) but not (3) or (3, 5, 7); null input or
     * an empty selection gives false.
     */
    private boolean idsMatchSelection(int... compareIds) {
        boolean match = false;
        if (compareIds != null) {
            int size = selectedIds.size();
            if (size != 0 && compareIds.length == size) {
                match = true;
                for (int i = 0; i < size; i++) {
                    if (!selectedIds.contains(compareIds[i])) {
                        match = false;
                        break;
                    }
                }
            }
        }
        return match;
    }

    void setSelectedIds(int... ids) {
        selectedIds.clear();
        for (int id : ids) {
            selectedIds.add(id);
        }
    }

    /**
     * Stops at the first category whose own ids or one of whose subcategories match, so at most
     * one pair is marked.
     */
    private void selectInitialCategory() {
        if (selectedIds.isEmpty()) {
            return;
        }
        for (Category category : categories) {
            if (idsMatchSelection(category.getIds())) {
                selectedCategory = category;
                category.setSelected(true);
                break;
            } else if (selectMatchingSubCategory(category)) {
                break;
            }
        }
    }

    /**
     * Returns true after marking the first subcategory whose id matches, together with its parent
     * category; an empty list gives false.
     */
    private boolean selectMatchingSubCategory(Category category) {
        List<SubCategory> subCategories = category.getSubCategories();
        if (!CollectionUtils.isEmpty(subCategories)) {
            for (SubCategory subCat : subCategories) {
                if (idsMatchSelection(subCat.getId())) {
                    selectedCategory = category;
                    selectedSubCategory = subCat;
                    category.setSelected(true);
                    subCat.setSelected(true);
                    return true;
                }
            }

        }
        return false;
    }

    public boolean hasSelectedIds() {
        return !selectedIds.isEmpty();
    }

    /**
     * Each id goes under its own new String copy of the key, because IdentityHashMap compares keys
     * by reference. Example: ids [3, 5] give two entries both named restaurant_category_ids[],
     * where reusing the one literal would leave only 5.
     */
    public Map<String, Integer> buildFilterParams() {
        Map<String, Integer> filterParams = new IdentityHashMap<>();
        if (hasSelectedIds()) {
            for (int id : selectedIds) {
                filterParams.put(new String(categoryIdsKey), id);
            }
        }
        return filterParams;
    }
}
