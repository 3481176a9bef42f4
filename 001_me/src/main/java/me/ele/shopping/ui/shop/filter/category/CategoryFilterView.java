/*
 * Shows a two-pane category picker: the left list holds top-level categories and the right list
 * holds the sub-categories of whichever top-level entry is selected. load() fetches categories
 * through the injected service, picking the request from the saved category, the keyword or the
 * premium value. On success, restoreSelection() marks the entries whose ids match selectedIds, and
 * only then are both adapters created. Clicks write the chosen ids back into selectedIds and
 * report a title plus mapped params to OnFilterListener. Selection flags live on the shared
 * Category and SubCategory objects, which both adapters read when binding rows.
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

import me.ele.CheapFoodService;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ResponseCallback;
import me.ele.shopping.biz.model.Category;
import me.ele.Category.SubCategory;
import me.ele.ResourceUtils2;
import me.ele.SelectedCategory;
import me.ele.star.homepage.model.ShopFilterModel;
import me.ele.base.ViewInjector;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;
import me.ele.shopping.ui.search.SearchFilterMapper;
import me.ele.shopping.ui.shop.filter.BaseFilterView;
import me.ele.shopping.ui.shop.filter.FilterParams.FilterParamsSource;

public class CategoryFilterView extends BaseFilterView {

    /**
     * Sentinel for premium when no filter state has set one; it is passed unchanged to
     * loadCategories in the fallback branch of requestCategories().
     */
    private static final int NO_PREMIUM = -1;

    @Inject
    protected CheapFoodService service;

    @BindView(R.id.action_bar)
    protected RecyclerView categoryRV;
    @BindView(R.id.action_context_bar)
    protected EMRecyclerView subCategoryRV;
    @BindView(me.ele.R.id.copyright)
    protected View loadingView;
    @BindView(R.id.edit_query)
    protected View error;
    @BindView(R.id.search_bar)
    protected View emptyView;

    private PercentFrameLayout rootView;

    private LayoutInflater inflater;

    private CategoryAdapter categoryAdapter;
    private SubCategoryAdapter subCategoryAdapter;
    private OnFilterListener listener;
    private FilterParamsSource filterSource;

    /**
     * Starts as NO_PREMIUM and returns to it on reset(); setFilterState() overwrites it whenever a
     * non-null model is given, even one without a category.
     */
    private int premium = NO_PREMIUM;

    /**
     * When non-null and not request-all, requestCategories() loads by its name and ids instead of
     * by keyword or premium.
     */
    private SelectedCategory selectedCategory;
    /**
     * A non-null keyword switches requestCategories() to searchCategories, unless a
     * non-request-all category is set, which takes priority.
     */
    private String keyword;
    /**
     * Replaced only by a non-empty successful response; both adapters index into this same list.
     */
    private List<Category> categories;
    /**
     * Ids the filter currently stands for; restoreSelection() matches them against the response,
     * and getSelectedParams() maps them to request params.
     */
    private List<String> selectedIds = new ArrayList<>();
    private String selectedName = "";

    /**
     * Views must be bound before initViews(), which configures categoryRV and subCategoryRV. The
     * layout is inflated with attachToRoot false, so the caller attaches getView() itself.
     */
    public CategoryFilterView(ViewGroup parent, OnFilterListener listener, FilterParamsSource filterSource) {
        inflater = LayoutInflater.from(parent.getContext());
        rootView = (PercentFrameLayout) inflater.inflate(R.layout.sp_category_filter_layout, parent, false);
        this.listener = listener;
        this.filterSource = filterSource;
        ViewInjector.inject(this, rootView);
        ViewInjector.inject(this);
        initViews();
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void initViews() {
        // The paint is captured by the decoration below, so its color is set once here and used on
        // every redraw.
        Paint paint = new Paint();
        paint.setColor(ResourceUtils2.getColor(R.color.color_e));
        categoryRV.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        subCategoryRV.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        subCategoryRV.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                int childCount = parent.getChildCount();
                // Stops at childCount - 1, so a line is drawn under every visible row except the
                // last, starting after the row's left padding.
                for (int i = 0; i < childCount - 1; i++) {
                    View view = parent.getChildAt(i);
                    c.drawLine(view.getLeft() + view.getPaddingLeft(), view.getBottom(), view.getRight(), view.getBottom(), paint);
                }
            }
        });
    }

    @Override
    public void load() {
        requestCategories();
        showLoading();
    }

    /**
     * Hides the empty message and shows the spinner; the error container stays visible while
     * loading.
     */
    private void showLoading() {
        emptyView.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        error.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * restoreSelection() must run before the adapters exist so the first bind already shows the
     * restored selected flags. Fresh adapters are built on every successful load.
     */
    private void bindAdapters() {
        restoreSelection();
        error.setVisibility(View.GONE);
        categoryAdapter = new CategoryAdapter();
        categoryRV.setAdapter(categoryAdapter);
        subCategoryAdapter = new SubCategoryAdapter();
        subCategoryRV.setAdapter(subCategoryAdapter);
        refreshAdapters();
    }

    /**
     * Clearing the sub-category list first means it stays empty unless selectCurrentCategory()
     * finds a selected top-level entry.
     */
    private void refreshAdapters() {
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        if (subCategoryAdapter != null) {
            subCategoryAdapter.setCategory(null);
        }
        selectCurrentCategory();
    }

    /**
     * Takes the first selected category by index, shows its sub-categories and scrolls both lists
     * to it. Relies on subCategoryAdapter being non-null, which bindAdapters() guarantees.
     */
    private void selectCurrentCategory() {
        int N = CollectionUtils.size(categories);
        for (int i = 0; i < N; i++) {
            Category category = categories.get(i);
            if (category.isSelected()) {
                subCategoryAdapter.setCategory(category);
                categoryRV.scrollToPosition(i);
                scrollToSelectedSub(category);
                break;
            }
        }
    }

    private void scrollToSelectedSub(Category category) {
        List<SubCategory> subCategories = category.getSubCategories();
        int N = CollectionUtils.size(subCategories);
        for (int i = 0; i < N; i++) {
            if (subCategories.get(i).isSelected()) {
                subCategoryRV.getRecyclerView().scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * Clears only the saved state used by the next request and by getSelectedParams(); the
     * selected flags on an already-loaded categories list are left as they are.
     */
    public void reset() {
        premium = NO_PREMIUM;
        selectedCategory = null;
        selectedName = "";
        selectedIds.clear();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean hasSelectedIds() {
        return !selectedIds.isEmpty();
    }

    public Map<String, String> getSelectedParams() {
        return SearchFilterMapper.toFilterParams(selectedIds);
    }

    /**
     * A null model is ignored. A model without a category still sets premium but keeps the
     * previous ids and name.
     */
    public void setFilterState(ShopFilterModel filterModel) {
        if (filterModel != null) {
            premium = filterModel.getPremium();
            selectedCategory = filterModel.getCategory();
            if (selectedCategory != null) {
                setSelectedIds(selectedCategory.getIds());
                selectedName = selectedCategory.getName();
            }
        }
    }

    private void requestCategories() {
        // The view's context is cast to Activity, so this view must be inflated from an Activity
        // context or the cast throws.
        ResponseCallback<List<Category>> callback = new ResponseCallback<List<Category>>((Activity) rootView.getContext()) {
            @Override
            protected void onSuccess(List<Category> categoryList) {
                // An empty or failed response keeps the previous categories list and shows the
                // empty state instead of binding.
                if (CollectionUtils.isEmpty(categoryList)) {
                    showEmpty();
                } else {
                    categories = categoryList;
                    bindAdapters();
                }
            }

            @Override
            protected void onFailure() {
                showEmpty();
            }
        };
        if (selectedCategory != null && !selectedCategory.isRequestAll()) {
            service.loadCategories(selectedCategory.getName(), filterSource.getFilterParams(), selectedCategory.getIds(), callback);
        } else if (keyword != null) {
            service.searchCategories(keyword, filterSource.getFilterParams(), callback);
        } else {
            service.loadCategories(premium, filterSource.getFilterParams(), callback);
        }
    }

    /**
     * selectedName changes only when a listener is present, so without one getSelectedName() keeps
     * its old value.
     */
    private void onCategorySelected(String text) {
        if (listener != null) {
            listener.onFilterChanged(text, getSelectedParams());
            selectedName = text;
        }
    }

    /**
     * Removes every occurrence of the literal "全部" and maps null to "", so a sub-category name is
     * never reported as null.
     */
    private String stripAllLabel(String text) {
        return text == null ? "" : text.replace("全部", "");
    }

    public String getSelectedName() {
        return TextUtils.isEmpty(selectedName) ? "" : selectedName;
    }

    /**
     * Copies the elements into the existing list; a null or empty input just leaves it cleared.
     */
    private void setSelectedIds(List<String> list) {
        selectedIds.clear();
        if (CollectionUtils.isNotEmpty(list)) {
            selectedIds.addAll(list);
        }
    }

    /**
     * A category is selected when it has exactly as many ids as selectedIds and contains them all.
     * Example: selectedIds [5, 7] selects a category with ids [7, 5] but not one with [5, 7, 9].
     * Otherwise its sub-categories are tried, and the loop stops at the first category where
     * either test succeeds.
     */
    private void restoreSelection() {
        selectedName = "";
        int catNum = CollectionUtils.size(categories);
        int idNum = CollectionUtils.size(selectedIds);
        if (catNum != 0 && idNum != 0) {
            for (int i = 0; i < catNum; ++i) {
                Category category = categories.get(i);
                List<String> ids = category.getIds();
                if (idNum == CollectionUtils.size(ids) && ids.containsAll(selectedIds)) {
                    category.setSelected(true);
                    selectedName = category.getName();
                    break;
                } else {
                    if (selectMatchingSubCategory(category)) {
                        break;
                    }
                }
            }
        }

    }

    // Marks the sub-category matching the selected ids (and its parent); returns true if one was marked.
    private boolean selectMatchingSubCategory(Category category) {
        List<SubCategory> subCategories = category.getSubCategories();
        if (CollectionUtils.isEmpty(subCategories)) {
            return false;
        }
        boolean selected = false;
        boolean found = false;
        // If the first sub-category's id is selected, that entry wins at once, before the backward
        // scan below.
        if (selectedIds.contains(subCategories.get(0).getId())) {
            subCategories.get(0).setSelected(true);
            category.setSelected(true);
            return true;
        }
        // Scans from the end: `selected` records a matching entry seen, `found` records a
        // non-matching one. With subs [A,B,C,D] and ids {C,D}, D and C match, and B, which does
        // not match, selects C (j+1). With ids {B}, D and C set found, so B is selected. With ids
        // {B,C,D}, the scan reaches index 0 with found still false, so A is selected. Ids matching
        // nothing return false.
        for (int j = subCategories.size() - 1; j >= 0; --j) {
            SubCategory subCategory = subCategories.get(j);
            if (selectedIds.contains(subCategory.getId())) {
                if (found) {
                    subCategory.setSelected(true);
                    category.setSelected(true);
                    return true;
                }
                selected = true;
            } else {
                if (j == 0 && !found) {
                    subCategory.setSelected(true);
                    category.setSelected(true);
                    return true;
                }
                if (selected) {
                    subCategories.get(j + 1).setSelected(true);
                    category.setSelected(true);
                    return true;
                }
                found = true;
            }
        }
        return false;

    }

    /**
     * Receives the display title and the params built from selectedIds after each selection.
     */
    public interface OnFilterListener {
        void onFilterChanged(String title, Map<String, String> params);
    }

    private final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public CategoryView createCategoryView(ViewGroup parent, int viewType) {
            return new CategoryView(inflater.inflate(R.layout.sp_item_category, parent, false));
        }

        /**
         * Rows are bound straight from categories by position, so that list and getItemCount()
         * must stay in step.
         */
        public void bindCategory(CategoryView holder, int position) {
            final Category category = categories.get(position);
            holder.bind(category);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the row right away; the model flag set below keeps it after the next
                    // rebind.
                    v.setSelected(true);
                    // A category without sub-categories is a final choice: its ids are reported
                    // immediately and the view stays open. One with sub-categories only swaps the
                    // right-hand list, and clicking the already-selected one does nothing further.
                    if (CollectionUtils.isEmpty(category.getSubCategories())) {
                        setSelectedIds(category.getIds());
                        onCategorySelected(category.getName());
                        clearSelection();
                        category.setSelected(true);
                    } else if (!category.isSelected()) {
                        clearSelection();
                        category.setSelected(true);
                        subCategoryAdapter.setCategory(category);
                    }

                    // Tracking failures are caught and printed so they never interrupt the
                    // selection above.
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Clears only the first selected category found from the end, together with its selected
         * sub-categories, so it expects at most one selected category at a time.
         */
        private void clearSelection() {
            for (int i = CollectionUtils.size(categories) - 1; i >= 0; --i) {
                Category category = categories.get(i);
                if (category.isSelected()) {
                    category.setSelected(false);
                    for (int j = CollectionUtils.size(category.getSubCategories()) - 1; j >= 0; --j) {
                        List<SubCategory> subList = category.getSubCategories();
                        SubCategory subCategory = subList.get(j);
                        if (subCategory.isSelected()) {
                            subCategory.setSelected(false);
                            subCategoryAdapter.notifyItemChanged(j);
                        }
                    }
                    notifyItemChanged(i);
                    return;
                }
            }
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(categories);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            return createCategoryView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindCategory((CategoryView) holder, position);
        }
    }

    private final class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Category category;

        public SubCategoryView createSubCategoryView(ViewGroup parent, int viewType) {
            return new SubCategoryView(inflater.inflate(R.layout.sp_item_sub_category, parent, false));
        }

        /**
         * Passing null empties the right-hand list, because getItemCount() returns 0 then.
         */
        public void setCategory(Category category) {
            this.category = category;
            notifyDataSetChanged();
        }

        /**
         * Picking a sub-category replaces selectedIds with that single id, reports the name with
         * the "全部" label stripped, and dismisses the view.
         */
        public void bindSubCategory(SubCategoryView holder, int position) {
            final SubCategory subCategory = category.getSubCategories().get(position);
            holder.bind(subCategory);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIds(Collections.singletonList(subCategory.getId()));
                    subCategory.setSelected(true);
                    onCategorySelected(stripAllLabel(subCategory.getName()));
                    CategoryFilterView.this.dismiss();
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return category == null ? 0 : CollectionUtils.size(category.getSubCategories());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            return createSubCategoryView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSubCategory((SubCategoryView) holder, position);
        }
    }
}
