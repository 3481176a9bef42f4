/*
 * Shows a two-level category picker, with main categories in the left list and the subcategories
 * of the selected one in the right list. update loads the main list and seekItem then selects a
 * main/sub pair by id. update must run first, because seekItem returns early while mCategoryList
 * is empty. Clicking a main row rebuilds the right list. Clicking a sub row turns the right list
 * into ShopCategory objects and hands them, with the main category name and the clicked position,
 * to the pop listener. Selection lives both in adapter fields and in selected flags stored on the
 * shared model objects, which is what the rows render from.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.EMViewHolder;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.shopping.biz.model.Category;
import me.ele.shopping.biz.model.ShopCategory;

/**
 * All three constructors end in initView, so the child views and both adapters exist before any
 * public method can run.
 */
public class CategoryFilterView extends FrameLayout {

    protected RecyclerView vCategory;
    protected RecyclerView vSubCategory;
    protected View vLoadingView;
    protected View vError;
    protected View vEmptyView;

    private CategoryAdapter mCategoryAdapter;
    private SubCategoryAdapter mSubCategoryAdapter;
    private OnRefreshClickListener onRefreshClickListener;

    private CategoryPopLayout.OnPopItemClickListener onPopItemClickListener;

    /**
     * Holds the same filtered categories, in the same order, as mCategoryAdapter. Left-list click
     * positions index into it, so the two must be replaced together. It stays empty until update
     * receives a non-empty list.
     */
    private List<Category> mCategoryList = new ArrayList<>();

    /**
     * Must run after the layout is inflated into this view; before that, every lookup here would
     * return null.
     */
    void initButterKnife_CategoryFilterView(View view) {
        vCategory = (RecyclerView) view.findViewById(R.id.category_list);
        vSubCategory = (RecyclerView) view.findViewById(R.id.sub_category_list);
        vLoadingView = view.findViewById(R.id.sp_loading);
        vError = view.findViewById(R.id.error);
        vEmptyView = view.findViewById(R.id.no_categories);
    }

    public CategoryFilterView(Context context) {
        this(context, null);
    }

    public CategoryFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_cate_category_filter_view, this);
        initButterKnife_CategoryFilterView(this);

        this.setBackgroundResource(R.color.gray_bg);

        mCategoryAdapter = new CategoryAdapter();
        // When a main row is clicked, it is marked selected and its subcategories fill the right
        // list. If the previously selected sub id is found at, say, index 2 of the new list,
        // setSubCategories(list, 2) keeps that row highlighted. Otherwise -1 clears every flag,
        // and the stored selectedId is left unchanged.
        mCategoryAdapter.setOnCategoryClickListener(position -> {
            mCategoryAdapter.setSelectedPosition(position);
            Category category = mCategoryList.get(position);
            List<Category.SubCategory> subCategories = category.getSubCategories();
            boolean hasSelectedSubId = false;
            // selectedId is null until some setSubCategories call selects a row, so the search is
            // skipped then.
            if (!TextUtils.isEmpty(mSubCategoryAdapter.getSelectedId())) {
                int subCategoryCount = CollectionUtils2.collectionSize(subCategories);
                for (int i = 0; i < subCategoryCount; i++) {
                    if (mSubCategoryAdapter.getSelectedId().equals(subCategories.get(i).getId())) {
                        hasSelectedSubId = true;
                        mSubCategoryAdapter.setSubCategories(subCategories, i);
                        break;
                    }
                }
            }
            // setSubCategories ignores a null or empty list, so a main category without
            // subcategories leaves the previous right list on screen.
            if (!hasSelectedSubId) {
                mSubCategoryAdapter.setSubCategories(subCategories, -1);
            }
            // The click is tracked with the category name and a 1-based position, so row 0 is
            // reported as "1".
            Map<String, String> map = new ArrayMap<>();
            map.put("title", category.getName());
            UTTrackerUtil.trackClick("Button-ClickMainCategory", map, new UTTrackerUtil.ClickTrackParams() {
                @Override
                public String getSpmc() {
                    return "mainCategory";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position + 1);
                }
            });
        });
        vCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        vCategory.setAdapter(mCategoryAdapter);

        mSubCategoryAdapter = new SubCategoryAdapter();
        // A sub row click is only forwarded when a pop listener is set. The current right list is
        // converted item by item, keeping its order, so the clicked position indexes into the list
        // passed along. The main name comes from getSelectedName, which is "" when no main row is
        // selected.
        mSubCategoryAdapter.setOnSubCategoryClickListener(position -> {
            if (onPopItemClickListener != null) {
                List<ShopCategory> subCategories = new ArrayList<>();
                // Reads the adapter's live list, which is the copy made by the most recent
                // non-empty setSubCategories call.
                int subCategoryCount = CollectionUtils2.collectionSize(mSubCategoryAdapter.getSubCategories2());
                for (int i = 0; i < subCategoryCount; i++) {
                    Category.SubCategory subCategory = mSubCategoryAdapter.getSubCategories2().get(i);
                    String name = subCategory.getName();
                    subCategories.add(new ShopCategory(subCategory.getId(), name, subCategory.getSubIds()));
                }
                onPopItemClickListener.onItemClick(subCategories, mCategoryAdapter.getSelectedName(), position);
            }
        });
        vSubCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        vSubCategory.setAdapter(mSubCategoryAdapter);

        // The retry button inside the error layout only asks the listener to reload, through a
        // debounced click. Nothing here changes visibility; a later update call hides the error
        // view.
        findViewById(R.id.error_notice_button1).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (onRefreshClickListener != null) {
                    onRefreshClickListener.onRefreshClick();
                }
            }
        });
    }

    /**
     * update always hides the error view first. A null or empty input changes nothing else and
     * keeps the previous data. Categories whose subcategory list is null are dropped, while empty
     * lists are kept. For example [A(2 subs), B(null), C(empty)] becomes [A, C].
     */
    public void update(List<Category> categories) {
        vError.setVisibility(GONE);
        if (CollectionUtils2.isCollectionNotEmpty(categories)) {
            List<Category> filteredCategories = new ArrayList<>();
            boolean hasSubCategories = true;
            for (Category category : categories) {
                if (category.getSubCategories() != null) {
                    filteredCategories.add(category);
                } else if (hasSubCategories) {
                    hasSubCategories = false;
                }
            }
            // The view and the adapter each get their own list instance, but they share the
            // Category objects. Selection flags set through either one are therefore seen by both.
            this.mCategoryList = new ArrayList<>(filteredCategories);
            mCategoryAdapter.setCategories(filteredCategories);
        }
    }

    /**
     * seekItem walks main categories in order and, inside each, subcategories in order. It stops
     * at the first sub whose id matches, selecting and scrolling to both rows. If the id is found
     * as the second sub of the third category, it calls setSelectedPosition(2) and
     * setSubCategories(subs, 1).
     */
    public void seekItem(String extraCategoryId) {
        if (isEmpty()) {
            return;
        }

        boolean hasSelectedSubId = false;
        int categoryCount = CollectionUtils2.collectionSize(mCategoryList);
        for (int i = 0; i < categoryCount; i++) {
            List<Category.SubCategory> subCategories = mCategoryList.get(i).getSubCategories();
            int subCategoryCount = CollectionUtils2.collectionSize(subCategories);
            for (int j = 0; j < subCategoryCount; j++) {
                // an empty id selects the first sub category found
                if (TextUtils.isEmpty(extraCategoryId) || extraCategoryId.equals(subCategories.get(j).getId())) {
                    hasSelectedSubId = true;
                    mCategoryAdapter.setSelectedPosition(i);
                    mSubCategoryAdapter.setSubCategories(subCategories, j);
                    vCategory.getLayoutManager().scrollToPosition(i);
                    vSubCategory.getLayoutManager().scrollToPosition(j);
                    break;
                }
            }
            // Leaves the outer loop too, so a duplicate id later in the list is never reached.
            if (hasSelectedSubId) {
                break;
            }
        }

        // If nothing matches, main row 0 is selected and the first non-null sub list is shown with
        // no row highlighted. Flags on every later category's subcategories are cleared and
        // selectedId is reset to null. With a single category, that reset step never runs.
        if (!hasSelectedSubId) {
            mCategoryAdapter.setSelectedPosition(0);
            boolean flag = true;
            int categorySize = CollectionUtils2.collectionSize(mCategoryList);
            for (int i = 0; i < categorySize; i++) {
                List<Category.SubCategory> subCategories = mCategoryList.get(i).getSubCategories();
                if (subCategories == null) {
                    continue;
                }
                if (flag) {
                    mSubCategoryAdapter.setSubCategories(subCategories, -1);
                    flag = false;
                } else {
                    for (Category.SubCategory subCategory : subCategories) {
                        subCategory.setSelected(false);
                    }
                    mSubCategoryAdapter.setSelectedId(null);
                }

            }
        }
    }

    /**
     * Returns true before the first non-empty update, and callers such as seekItem rely on that to
     * skip work.
     */
    public boolean isEmpty() {
        return CollectionUtils2.isCollectionEmpty(mCategoryList);
    }

    /**
     * The error view is made visible along with the loading view while the empty view is hidden;
     * update is what hides the error view again.
     */
    public void showProgress() {
        vEmptyView.setVisibility(View.GONE);
        vError.setVisibility(View.VISIBLE);
        vLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the error view with the empty message and hides the loading view; the retry button
     * then reaches onRefreshClickListener.
     */
    public void showEmpty() {
        vError.setVisibility(View.VISIBLE);
        vEmptyView.setVisibility(View.VISIBLE);
        vLoadingView.setVisibility(View.GONE);
    }

    public void setOnPopItemClickListener(CategoryPopLayout.OnPopItemClickListener onPopItemClickListener) {
        this.onPopItemClickListener = onPopItemClickListener;
    }


    public void setOnRefreshClickListener(OnRefreshClickListener onRefreshClickListener) {
        this.onRefreshClickListener = onRefreshClickListener;
    }

    public interface OnRefreshClickListener {
        void onRefreshClick();
    }

    /**
     * Selection is stored twice, as selectedPosition and as the flag on each Category. Rows are
     * drawn from the flag, so the two are kept in step through setSelectedPosition.
     */
    public static final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private List<Category> categories = new ArrayList<>();
        private OnCategoryClickListener categoryClickListener;
        /**
         * -1 means no row is selected. getSelectedName treats it, and any index outside the list,
         * as "".
         */
        private int selectedPosition = -1;

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_cate_category, parent, false),
                    categoryClickListener
            );
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            holder.bind(categories.get(position), getItemCount());
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public String getSelectedName() {
            if (selectedPosition >= 0 && selectedPosition < categories.size()) {
                return categories.get(selectedPosition).getName();
            } else {
                return "";
            }
        }

        /**
         * Copies the incoming list so that later edits to the caller's list do not change the
         * rows; selectedPosition is not touched here.
         */
        public void setCategories(List<Category> categories) {
            this.categories = new ArrayList<>(categories);
            notifyDataSetChanged();
        }

        public void setOnCategoryClickListener(OnCategoryClickListener categoryClickListener) {
            this.categoryClickListener = categoryClickListener;
        }

        /**
         * Selecting the already-selected index returns at once. The old flag is cleared only when
         * the old index is inside the current list. The new position must be a valid index, or get
         * throws. The whole list is redrawn because two rows change.
         */
        public void setSelectedPosition(int position) {
            if (position == selectedPosition) {
                return;
            }

            if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
                categories.get(selectedPosition).setSelected(false);
            }

            categories.get(position).setSelected(true);
            selectedPosition = position;
            notifyDataSetChanged();
        }

        public interface OnCategoryClickListener {
            void onCategoryClick(int position);
        }

        public static final class CategoryViewHolder extends EMViewHolder {
            View strokeUp, strokeDown, strokeRight;
            TextView categoryName, count;
            protected View selectedLine;

            /**
             * The position is read when the click happens rather than when the row is created, so
             * it matches the current data after rows are recycled.
             */
            public CategoryViewHolder(View itemView, OnCategoryClickListener listener) {
                super(itemView);
                itemView.setOnClickListener(new SafeClickListener2() {
                    @Override
                    public void onSingleClick(View view) {
                        if (listener != null) {
                            listener.onCategoryClick(getAdapterPosition());
                        }
                    }
                });
            }

            void bindViews(View view) {
                strokeUp = view.findViewById(R.id.stroke_up);
                strokeDown = view.findViewById(R.id.stroke_down);
                strokeRight = view.findViewById(R.id.stroke_right);
                categoryName = (TextView) view.findViewById(R.id.category_name);
                count = (TextView) view.findViewById(R.id.count);
                selectedLine = view.findViewById(R.id.selected_line);
            }

            /**
             * size is the adapter's item count. The selected row gets a white background, its down
             * and right strokes and the selection line. The unselected look comes from a drawable
             * selector.
             */
            public void bind(Category category, int size) {
                categoryName.setText(category.getName());
                count.setText(category.getCount());
                // Captured once at bind time, so the exposure tag reports the 1-based position the
                // row had when it was bound.
                final int position = getAdapterPosition();
                if (category.isSelected()) {
                    itemView.setBackgroundColor(ResourceHelper.getColor(R.color.white));
                    // The top stroke is hidden only on the first row; the last row and middle rows
                    // both show it.
                    if (position == 0) {
                        strokeUp.setVisibility(GONE);
                    } else if (position == size - 1) {
                        strokeUp.setVisibility(VISIBLE);
                    } else {
                        strokeUp.setVisibility(VISIBLE);
                    }
                    strokeDown.setVisibility(VISIBLE);
                    strokeRight.setVisibility(VISIBLE);
                    selectedLine.setVisibility(VISIBLE);
                } else {
                    itemView.setBackgroundResource(R.drawable.sp_selector_cate_category_filter_item);
                    strokeUp.setVisibility(GONE);
                    strokeDown.setVisibility(GONE);
                    strokeRight.setVisibility(GONE);
                    selectedLine.setVisibility(GONE);
                }
                Map<String, String> map = new ArrayMap<>();
                map.put("title", category.getName());
                UTTrackerUtil.setExpoTag(itemView, "Exposure-MainCategory", map, new UTTrackerUtil.ClickTrackParams() {
                    @Override
                    public String getSpmc() {
                        return "mainCategory";
                    }

                    @Override
                    public String getSpmd() {
                        return String.valueOf(position + 1);
                    }
                });
            }
        }


    }


    /**
     * selectedId remembers the highlighted sub id even when the list is swapped to another main
     * category. The onCategoryClick handler uses it to restore the highlight in the new list.
     */
    public static final class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {
        private List<Category.SubCategory> subCategories = new ArrayList<>();
        private OnSubCategoryClickListener subCategoryClickListener;
        private String selectedId;

        @Override
        public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubCategoryViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_cate_sub_category, parent, false),
                    subCategoryClickListener
            );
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
         * Returns the adapter's own list, not a copy, so callers must not change it.
         */
        public List<Category.SubCategory> getSubCategories2() {
            return subCategories;
        }

        /**
         * A null or empty input returns at once, keeping the old list and selectedId. Otherwise
         * only the item at selectPosition is flagged and its id becomes selectedId, while every
         * other item is cleared. For [a, b, c] with 1, only b is selected and selectedId becomes
         * b's id. With -1, or any index outside the list, all items are cleared and selectedId
         * stays as it was.
         */
        public void setSubCategories(List<Category.SubCategory> subCategories, int selectPosition) {
            if (CollectionUtils2.isCollectionEmpty(subCategories)) {
                return;
            }
            int length = CollectionUtils2.collectionSize(subCategories);
            for (int i = 0; i < length; i++) {
                // The flags are written on the caller's objects, which the Category model also
                // holds. A later selection therefore overwrites what earlier views of the same
                // objects showed.
                Category.SubCategory subCategory = subCategories.get(i);
                if (selectPosition == i) {
                    subCategory.setSelected(true);
                    this.selectedId = subCategory.getId();
                    subCategories.set(i, subCategory);
                } else {
                    subCategory.setSelected(false);
                }
            }
            this.subCategories = new ArrayList<>(subCategories);
            notifyDataSetChanged();
        }

        public void setSelectedId(String selectedId) {
            this.selectedId = selectedId;
        }

        public String getSelectedId() {
            return selectedId;
        }

        public void setOnSubCategoryClickListener(OnSubCategoryClickListener subCategoryClickListener) {
            this.subCategoryClickListener = subCategoryClickListener;
        }

        public interface OnSubCategoryClickListener {
            void onSubCategoryClick(int position);
        }

        public static final class SubCategoryViewHolder extends EMViewHolder {
            protected ImageView icon;
            protected TextView name;
            protected TextView count;

            public SubCategoryViewHolder(View itemView, OnSubCategoryClickListener subCategoryClickListener) {
                super(itemView);
                itemView.setOnClickListener(new SafeClickListener2() {
                    @Override
                    public void onSingleClick(View view) {
                        if (subCategoryClickListener != null) {
                            subCategoryClickListener.onSubCategoryClick(getAdapterPosition());
                        }
                    }
                });
            }

            void bindViews(View view) {
                icon = (ImageView) view.findViewById(R.id.icon);
                name = (TextView) view.findViewById(R.id.name);
                count = (TextView) view.findViewById(R.id.count);
            }

            /**
             * Text and style come from the item's selected flag. The icon is requested as a 38dp
             * square, with a placeholder until it loads.
             */
            public void bind(final Category.SubCategory subCategory) {
                updateSelection(subCategory.isSelected());
                name.setText(subCategory.getName());
                count.setText(subCategory.getCount());
                EleImageLoader.load(ImageUrlBuilder.of(subCategory.getImage()).setSquareDp(38))
                        .placeholder(R.drawable.sp_icon_categpry_filter_sort).into(icon);
                Map<String, String> map = new ArrayMap<>();
                map.put("title", subCategory.getName());
                UTTrackerUtil.setExpoTag(itemView, "Exposure-SubCategory", map, new UTTrackerUtil.ClickTrackParams() {
                    @Override
                    public String getSpmc() {
                        return "subCategory";
                    }

                    @Override
                    public String getSpmd() {
                        // Unlike the main row, the position is read whenever the tracker asks for
                        // it, so it follows the row's current position.
                        return String.valueOf(getAdapterPosition() + 1);
                    }
                });
            }


            /**
             * setSelected drives any state_selected colors in the text views' styling, and bold
             * type marks the selected row as well.
             */
            private void updateSelection(boolean selection) {
                count.setSelected(selection);
                name.setSelected(selection);
                if (selection) {
                    name.setTypeface(null, Typeface.BOLD);
                    count.setTypeface(null, Typeface.BOLD);
                } else {
                    name.setTypeface(null, Typeface.NORMAL);
                    count.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
    }
}
