/*
 * Two-column category picker: the left list shows top-level categories, and the right one shows
 * the sub-categories of the selected category. setCategories loads the data and selectById sets
 * the starting marks. A left-row tap swaps the right list while trying to keep the remembered
 * sub-category id highlighted, and a right-row tap turns the visible sub-category list into
 * RestaurantCategory objects for the PopItemClickListener. Selection lives in two places that must
 * agree: the adapters' selectedPosition and selectedSubCategoryId, and the selected flags on the
 * shared model objects that the row binders read. showLoading, showEmpty and setCategories switch
 * the error, loading and empty views.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.component.widget.BaseViewHolder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Category;
import me.ele.shopping.biz.model.RestaurantCategory;

public class CategoryFilterView extends FrameLayout {

    @BindView(R.id.push_big_defaultView)
    protected View vEmptyView;
    @BindView(R.id.tv_time)
    protected RecyclerView vCategory;
    @BindView(R.id.image_view)
    protected RecyclerView vSubCategory;
    @BindView(R.id.save_scale_type)
    protected View vLoadingView;
    @BindView(R.id.push_big_pic_default_Content)
    protected View vError;
    private CategoryAdapter categoryAdapter;
    /**
     * Holds only the categories that had a non-null sub-category list in the last setCategories
     * call, in the same order as the left adapter's rows, so a row index can fetch its category
     * directly from here.
     */
    private List<Category> categories = new ArrayList();
    private RefreshClickListener refreshClickListener;
    private CategoryPopLayout.PopItemClickListener popItemClickListener;
    private SubCategoryAdapter subCategoryAdapter;

    public CategoryFilterView(Context context) {
        this(context, null);
    }

    public CategoryFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflation comes first because the code below immediately uses the injected fields
        // vCategory and vSubCategory, which refer to children of this layout.
        inflate(getContext(), R.layout.sp_cate_category_filter_view, this);
        ViewInjector.inject(this);
        setBackgroundResource(R.color.gray_bg);

        categoryAdapter = new CategoryAdapter();
        // Each adapter gets its listener before it is attached, since every row holder captures
        // the listener when it is created and a later change would not reach rows that already
        // exist.
        categoryAdapter.setOnItemClickListener(new CategoryAdapter.CategoryItemClickListener() {
            @Override
            public void onItemClick(int position) {
                categoryAdapter.selectPosition(position);
                Category category = categories.get(position);
                List<Category.SubCategory> childCategories = category.getSubCategories();
                boolean findSelectedSubCategory = false;
                // When a sub-category id is remembered, the new child list is searched for it. For
                // example, a remembered id found at index 3 gives setSubCategories(list, 3), so it
                // stays highlighted. When it is absent, -1 clears every flag but leaves the
                // remembered id in place, so switching back to a category that contains it
                // highlights it again.
                if (!TextUtils.isEmpty(subCategoryAdapter.getSelectedId())) {
                    int size = CollectionUtils.size(childCategories);
                    for (int i = 0; i < size; i++) {
                        Category.SubCategory childCategory = childCategories.get(i);
                        if (subCategoryAdapter.getSelectedId().equals(childCategory.getId())) {
                            subCategoryAdapter.setSubCategories(childCategories, i);
                            findSelectedSubCategory = true;
                            break;
                        }
                    }
                }

                if (!findSelectedSubCategory) {
                    // A category whose child list is empty leaves the right column showing the
                    // previous items, because setSubCategories returns early on empty input.
                    subCategoryAdapter.setSubCategories(childCategories, -1);
                }
            }
        });
        vCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        vCategory.setAdapter(categoryAdapter);

        subCategoryAdapter = new SubCategoryAdapter();
        subCategoryAdapter.setOnItemClickListener(new SubCategoryAdapter.SubCategoryItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Without a pop listener the tap does nothing, and the sub-category selection
                // flags are not changed here in either case.
                if (popItemClickListener != null) {
                    List<RestaurantCategory> restaurantCategories = new ArrayList<>();
                    int size = CollectionUtils.size(subCategoryAdapter.getSubCategories2());
                    // Builds one RestaurantCategory per row of the right list, each carrying its
                    // own id as the only entry of its id list. For example, rows [a, b] give [(a,
                    // name of a, [a]), (b, name of b, [b])]. The listener also gets the selected
                    // parent's name and the tapped row index.
                    for (int i = 0; i < size; i++) {
                        Category.SubCategory subCategory = subCategoryAdapter.getSubCategories2().get(i);
                        String name = subCategory.getName();
                        List subCategories = new ArrayList();
                        subCategories.add(subCategory.getId());
                        RestaurantCategory category = new RestaurantCategory(subCategory.getId(),
                                name,
                                subCategories);
                        restaurantCategories.add(category);
                    }
                    popItemClickListener.onPopItemClick(restaurantCategories,
                            categoryAdapter.getSelectedName(),
                            position);
                }
            }
        });
        vSubCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        vSubCategory.setAdapter(subCategoryAdapter);

        // The retry button asks the owner to reload through RefreshClickListener, and the
        // debounced listener ignores rapid repeat taps.
        findViewById(R.id.error_notice_button1).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (refreshClickListener != null) {
                    refreshClickListener.onRefreshClick();
                }
                // Tracking errors are caught and printed, so they cannot interrupt the refresh
                // request made just above.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setCategories(List<Category> categories) {
        // The error view is hidden on every call, even when the list is null or empty. In that
        // case the stored categories and the left adapter keep their previous data.
        vError.setVisibility(View.GONE);
        if (CollectionUtils.isNotEmpty(categories)) {
            boolean allHasChildCategory = true;
            List hasChild = new ArrayList();
            // Categories with a null sub-category list are dropped: for example, [A(subs),
            // B(null), C(subs)] becomes [A, C], so C is row 1. The field and the adapter each keep
            // their own list copy but hold the same Category objects, so a selected flag set
            // through the adapter is seen through this view's list too.
            for (Category category : categories) {
                if (category.getSubCategories() != null) {
                    hasChild.add(category);
                } else {
                    if (allHasChildCategory) {
                        allHasChildCategory = false;
                    }
                }
            }

            this.categories = new ArrayList(hasChild);
            categoryAdapter.setCategories(hasChild);
        }
    }

    /**
     * Searches the categories in order, and each one's children in order, for the first
     * sub-category whose id equals id. A null or empty id matches the first sub-category met, so
     * selectById(null) picks the first child of the first category that has any. On a match both
     * rows are marked and both lists are scrolled to them. For example, a match at category 1,
     * child 2 selects left row 1 and shows that category's children with index 2 highlighted.
     */
    public void selectById(String id) {
        // Returning here also keeps the selectPosition(0) call below from running on an empty
        // list.
        if (isCategoriesEmpty()) {
            return;
        }
        boolean firstChildCategory;
        boolean findSelected = false;
        int categoriesSize = CollectionUtils.size(categories);
        for (int i = 0; i < categoriesSize; i++) {
            List<Category.SubCategory> childCategories = categories.get(i).getSubCategories();
            int childCategoriesSize = CollectionUtils.size(childCategories);
            for (int j = 0; j < childCategoriesSize; j++) {
                Category.SubCategory subCategory = childCategories.get(j);
                if (TextUtils.isEmpty(id) || id.equals(subCategory.getId())) {
                    categoryAdapter.selectPosition(i);
                    subCategoryAdapter.setSubCategories(childCategories, j);
                    findSelected = true;
                    vCategory.getLayoutManager().scrollToPosition(i);
                    vSubCategory.getLayoutManager().scrollToPosition(j);
                    break;
                }
            }

            // The inner break leaves only the child loop, so this one stops the outer scan at the
            // first match.
            if (findSelected) {
                break;
            }
        }
        // No match: row 0 is marked and the first category with a child list is shown with nothing
        // highlighted. The children of every later category get their flags cleared and the
        // remembered id is reset, so no stale highlight reappears when the user switches to them.
        // With only one such category, the remembered id is left as it was.
        if (!findSelected) {
            categoryAdapter.selectPosition(0);
            firstChildCategory = true;
            categoriesSize = CollectionUtils.size(categories);
            for (int i = 0; i < categoriesSize; i++) {
                List<Category.SubCategory> childCategories = categories.get(i).getSubCategories();
                if (childCategories != null) {
                    if (firstChildCategory) {
                        firstChildCategory = false;
                        subCategoryAdapter.setSubCategories(childCategories, -1);
                    } else {
                        for (Category.SubCategory subCategory : childCategories) {
                            subCategory.setSelected(false);
                        }
                        subCategoryAdapter.setSelectedId(null);
                    }
                }
            }
        }
    }

    /**
     * True before any data arrives, since the list starts empty, and also after a setCategories
     * call in which every category lacked a child list.
     */
    public boolean isCategoriesEmpty() {
        return CollectionUtils.isEmpty(categories);
    }

    /**
     * Loading and empty both show vError and differ only in which of vEmptyView and vLoadingView
     * is visible; a later setCategories hides vError again.
     */
    public void showLoading() {
        vEmptyView.setVisibility(GONE);
        vError.setVisibility(VISIBLE);
        vLoadingView.setVisibility(VISIBLE);
    }


    public void showEmpty() {
        vError.setVisibility(VISIBLE);
        vEmptyView.setVisibility(VISIBLE);
        vLoadingView.setVisibility(GONE);
    }

    public void setOnPopItemClickListener(CategoryPopLayout.PopItemClickListener listener) {
        this.popItemClickListener = listener;
    }

    public void setOnRefreshClickListener(RefreshClickListener listener) {
        this.refreshClickListener = listener;
    }
    public interface RefreshClickListener {
        void onRefreshClick();
    }

    /**
     * Left-column adapter. selectedPosition is -1 until the first selectPosition call, and it is
     * mirrored by a selected flag on the Category itself, which the row binder reads.
     */
    public static final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private List<Category> categories;
        private CategoryItemClickListener itemClickListener;
        private int selectedPosition;

        public CategoryAdapter() {
            super();
            categories = new ArrayList();
            selectedPosition = -1;
        }

        public void setCategories(List<Category> categories) {
            // Keeps a copy so that later changes to the caller's list cannot alter the row count
            // without a notify.
            this.categories = new ArrayList(categories);
            notifyDataSetChanged();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_cate_category, parent, false),
                    itemClickListener);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            // The item count is passed so the holder can tell where its row sits in the list.
            holder.bind(categories.get(position), getItemCount());
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        /**
         * Returns an empty string while nothing is selected (-1) or when the stored index is
         * outside the current list.
         */
        public String getSelectedName() {
            if (selectedPosition < 0 || selectedPosition >= categories.size()) {
                return "";
            }
            return categories.get(selectedPosition).getName();
        }

        public void setOnItemClickListener(CategoryItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Selecting the already selected index does nothing. Otherwise the old row's flag is
         * cleared only if the old index is still inside the list (it is -1 at first), and the new
         * index must be valid or get throws. A full notifyDataSetChanged redraws both affected
         * rows.
         */
        public void selectPosition(int position) {
            if (position != selectedPosition) {
                if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
                    categories.get(selectedPosition).setSelected(false);
                }
                categories.get(position).setSelected(true);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }

        public interface CategoryItemClickListener {
            void onItemClick(int position);
        }

        public static final class CategoryViewHolder extends BaseViewHolder {
            @BindView(R.id.name_layout)
            View mStrokeDown;
            @BindView(R.id.name_textview)
            View mStrokeRight;
            @BindView(R.id.cancel_imageview)
            View mStrokeUp;
            @BindView(R.id.tags_title)
            TextView mTvCategoryName;
            @BindView(R.id.extra_search_confirm_btn)
            TextView mTvCount;
            @BindView(R.id.third_app_dl_progressbar)
            protected View vSelectedLine;

            public CategoryViewHolder(View itemView, final CategoryItemClickListener listener) {
                super(itemView);

                // The position is read when the tap happens, not when the holder is built, so a
                // recycled holder reports its current row.
                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(getAdapterPosition());
                        }
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            /**
             * A selected row gets a white background, the right and bottom strokes, the selection
             * line, and a top stroke on every row except the first. Unselected rows fall back to
             * the selector drawable with all strokes and the line hidden.
             */
            public void bind(Category category, int length) {
                mTvCategoryName.setText(category.getName());
                mTvCount.setText(category.getCount());

                if (category.isSelected()) {
                    itemView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                    int postion = getAdapterPosition();
                    if (postion == 0) {
                        mStrokeUp.setVisibility(GONE);
                    } else if (postion == length - 1) {
                        mStrokeUp.setVisibility(VISIBLE);
                    } else {
                        mStrokeUp.setVisibility(VISIBLE);
                    }
                    mStrokeDown.setVisibility(VISIBLE);
                    mStrokeRight.setVisibility(VISIBLE);
                    vSelectedLine.setVisibility(VISIBLE);
                } else {
                    itemView.setBackgroundResource(R.drawable.sp_selector_cate_category_filter_item);
                    mStrokeUp.setVisibility(GONE);
                    mStrokeDown.setVisibility(GONE);
                    mStrokeRight.setVisibility(GONE);
                    vSelectedLine.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Right-column adapter. selectedSubCategoryId outlives list swaps: it changes only when
     * setSubCategories is given a matching position or through setSelectedId, and the category
     * click handler relies on this to restore the highlight.
     */
    public static final class SubCategoryAdapter extends RecyclerView
            .Adapter<SubCategoryAdapter.SubCategoryViewHolder> {
        private List<Category.SubCategory> subCategories;
        private SubCategoryItemClickListener itemClickListener;
        private String selectedSubCategoryId;

        public SubCategoryAdapter() {
            super();

            subCategories = new ArrayList<>();
        }

        /**
         * A null or empty list is ignored, leaving rows, flags and the remembered id as they were.
         * Otherwise only index position is flagged and its id remembered; -1 or any index outside
         * the list clears every flag without touching the id. For example, position 2 in a list of
         * 5 flags item 2 and unflags the other four. The flags are written on the caller's
         * objects, and the adapter then keeps its own copy of the list.
         */
        public void setSubCategories(List<Category.SubCategory> subCategories, int position) {
            if (CollectionUtils.isEmpty(subCategories)) {
                return;
            }
            int size = CollectionUtils.size(subCategories);
            for (int i = 0; i < size; i++) {
                Category.SubCategory subCategory = subCategories.get(i);
                if (position == i) {
                    subCategory.setSelected(true);
                    selectedSubCategoryId = subCategory.getId();
                    subCategories.set(i, subCategory);
                } else {
                    subCategory.setSelected(false);
                }
            }
            this.subCategories = new ArrayList<>(subCategories);
            notifyDataSetChanged();
        }

        public void setSelectedId(String selectedId) {
            selectedSubCategoryId = selectedId;
        }

        public String getSelectedId() {
            return selectedSubCategoryId;
        }

        @Override
        public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubCategoryViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_cate_sub_category, parent, false),
                    itemClickListener);
        }

        @Override
        public void onBindViewHolder(SubCategoryViewHolder holder, int position) {
            holder.bind(subCategories.get(position));
        }

        @Override
        public int getItemCount() {
            return subCategories.size();
        }

        /**
         * Returns the adapter's own list rather than a copy; the sub-category click handler reads
         * its rows from it.
         */
        public List<Category.SubCategory> getSubCategories2() {
            return subCategories;
        }

        public void setOnItemClickListener(SubCategoryItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public interface SubCategoryItemClickListener {
            void onItemClick(int position);
        }

        public static final class SubCategoryViewHolder extends BaseViewHolder {
            @BindView(R.id.cart_list_view)
            protected TextView mTvName;
            @BindView(R.id.extra_search_confirm_btn)
            protected TextView mTvCount;
            @BindView(R.id.action_bar_title)
            protected ImageView mImgIcon;

            /**
             * Each holder builds its own loader options, with a placeholder drawable and a size of
             * 38, and reuses them for every image it binds.
             */
            private ImageLoader2 imageOptions = ImageLoader.getInstance().placeholder(
                    R.drawable.sp_icon_categpry_filter_sort).size(38);

            public SubCategoryViewHolder(View view, final SubCategoryItemClickListener listener) {
                super(view);
                view.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(getAdapterPosition());
                        }
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            public void bind(Category.SubCategory subCategory) {
                setSelectedStyle(subCategory.isSelected());
                mTvName.setText(subCategory.getName());
                mTvCount.setText(subCategory.getCount());
                imageOptions.load(subCategory.getImage()).into(mImgIcon);
            }

            private void setSelectedStyle(boolean selected) {
                // Setting the selected state lets state-based text colors react, while the
                // typeface switch makes selected rows bold. Passing a null family keeps the
                // default typeface in the chosen style.
                mTvCount.setSelected(selected);
                mTvName.setSelected(selected);

                if (selected) {
                    mTvName.setTypeface(null, Typeface.BOLD);
                    mTvCount.setTypeface(null, Typeface.BOLD);
                } else {
                    mTvName.setTypeface(null, Typeface.NORMAL);
                    mTvCount.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
    }
}
