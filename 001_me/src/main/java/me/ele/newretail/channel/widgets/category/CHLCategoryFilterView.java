/*
 * Shows channel sub-categories in a four-column grid, with loading, error and empty states around
 * it. Construction inflates the layout, injects the annotated views and builds the adapter.
 * Callers then pass data through update, mark a selection with seekItem, and get taps and retries
 * through the two listeners. After update, the view and its adapter hold the same list object, and
 * selection lives both as a flag on each category and as the adapter's selected key.
 */
package me.ele.newretail.channel.widgets.category;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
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

import me.ele.base.Injector;
import me.ele.base.utils.ClickListener;
import me.ele.base.utils.CollectionUtils;
import me.ele.component.widget.BaseViewHolder;
import me.ele.newretail.R;
import me.ele.newretail.channel.model.CHLCategory;
import me.ele.newretail.channel.theme.CHLSubTabTheme;

public class CHLCategoryFilterView extends FrameLayout {

    /**
     * These fields are read in initView only after Injector.inject, and the matching binding class
     * assigns them from these layout ids.
     */
    @BindView(R.id.sp_loading)
    View vLoadingView;

    @BindView(R.id.error)
    View vError;

    @BindView(R.id.no_categories)
    View vEmptyView;

    @BindView(R.id.sub_category_list)
    RecyclerView vSubCategory;

    /**
     * Created in initView, so it is non-null once any constructor returns.
     */
    private SubCategoryAdapter mSubCategoryAdapter;

    /**
     * May be null, in which case grid taps are dropped.
     */
    private CHLCategoryPopLayout.OnPopItemClickListener onPopItemClickListener;

    private OnRefreshClickListener onRefreshClickListener;

    /**
     * Starts empty, so isEmpty is true until the first update, which replaces it with the caller's
     * list.
     */
    private List<CHLCategory> mCategoryList = new ArrayList<>();

    private CHLSubTabTheme mCHLSubTabTheme;

    /**
     * Both short constructors chain to the three-argument one, so initView runs exactly once
     * whichever is used.
     */
    public CHLCategoryFilterView(Context context) {
        this(context, null);
    }

    public CHLCategoryFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CHLCategoryFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating must come first, because injection and the findViewById below need the child
        // views to exist.
        inflate(getContext(), R.layout.newretail_channel_category_filter_view, this);
        Injector.inject(this);
        this.setBackgroundResource(R.color.gray_bg);

        // getCategory returns null for an out-of-range position such as -1, so the pop-item
        // listener can receive a null category.
        mSubCategoryAdapter = new SubCategoryAdapter();
        mSubCategoryAdapter.setItemClickListener(new SubCategoryAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if (onPopItemClickListener != null) {
                    CHLCategory category = mSubCategoryAdapter.getCategory(position);
                    onPopItemClickListener.onItemClick(category, position);
                }
            }
        });
        // Four columns, so 10 categories lay out as rows of 4, 4 and 2.
        vSubCategory.setLayoutManager(new GridLayoutManager(getContext(), 4));
        vSubCategory.setAdapter(mSubCategoryAdapter);

        // The retry button is looked up by an id from the shopping module's resources, and
        // DebouncingOnClickListener ignores rapid repeat taps.
        findViewById(me.ele.shopping.R.id.error_notice_button1).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (onRefreshClickListener != null) {
                    onRefreshClickListener.onRefreshClick();
                }
            }
        });
    }

    /**
     * The theme is kept even if the adapter is absent, and it is forwarded when the adapter
     * exists.
     */
    public void setUpSkin(CHLSubTabTheme theme) {
        this.mCHLSubTabTheme = theme;
        if (mSubCategoryAdapter != null) {
            mSubCategoryAdapter.setSubTabTheme(theme);
        }
    }

    /**
     * setCategories only swaps the reference and does not notify, so the grid redraws through the
     * notifyDataSetChanged in selectItem, for example via seekItem.
     */
    public void update(List<CHLCategory> mCategoryList) {
        vError.setVisibility(View.GONE);
        this.mCategoryList = mCategoryList;
        mSubCategoryAdapter.setCategories(this.mCategoryList);
    }

    /**
     * Selects the first category whose key equals id, and does nothing if none match. With keys
     * [a, b, c], id "b" selects index 1, and a null id selects index 0.
     */
    public void seekItem(String id) {
        if (isEmpty()) {
            return;
        }

        int size = CollectionUtils.size(this.mCategoryList);
        for (int i = 0; i < size; i++) {
            CHLCategory category = this.mCategoryList.get(i);
            // an empty id selects the first category
            if (TextUtils.isEmpty(id) || id.equals(category.getKey())) {
                mSubCategoryAdapter.selectItem(i);
                return;
            }
        }
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(mCategoryList);
    }

    /**
     * Hides the empty view and shows the error container together with the loading indicator.
     */
    public void showProgress() {
        vEmptyView.setVisibility(View.GONE);
        vError.setVisibility(View.VISIBLE);
        vLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the error container with the empty view and hides the loading indicator.
     */
    public void showEmpty() {
        vError.setVisibility(View.VISIBLE);
        vEmptyView.setVisibility(View.VISIBLE);
        vLoadingView.setVisibility(View.GONE);
    }

    public void setOnPopItemClickListener(CHLCategoryPopLayout.OnPopItemClickListener onPopItemClickListener) {
        this.onPopItemClickListener = onPopItemClickListener;
    }


    public void setOnRefreshClickListener(OnRefreshClickListener onRefreshClickListener) {
        this.onRefreshClickListener = onRefreshClickListener;
    }

    /**
     * Keeps selection as a flag on each category, read when binding, and also records the selected
     * category's key.
     */
    public static final class SubCategoryAdapter extends RecyclerView.Adapter
            <SubCategoryAdapter.SubCategoryViewHolder> {

        private OnItemClickListener itemClickListener;

        private List<CHLCategory> categories = new ArrayList<>();

        private CHLSubTabTheme subTabTheme;

        /**
         * Written here only by selectItem.
         */
        private String selectedKey;

        void setSubTabTheme(CHLSubTabTheme subTabTheme) {
            this.subTabTheme = subTabTheme;
        }

        /**
         * Resets every flag, so at most one is true; an out-of-range position clears them all and
         * leaves selectedKey as it was. The whole grid is then rebound.
         */
        void selectItem(int position) {
            int categorySize = CollectionUtils.size(this.categories);
            for (int i = 0; i < categorySize; i++) {
                CHLCategory category = this.categories.get(i);
                if (position == i) {
                    category.setSelected(true);
                    setSelectedKey(category.getKey());
                } else {
                    category.setSelected(false);
                }
            }
            this.notifyDataSetChanged();
        }

        void setSelectedKey(String selectedKey) {
            this.selectedKey = selectedKey;
        }

        String getSelectedKey() {
            return selectedKey;
        }

        @Override
        public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself. The shared
            // click listener is passed to each new holder.
            return new SubCategoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.newretail_channel_item_sub_category, parent, false), itemClickListener);
        }

        @Override
        public void onBindViewHolder(SubCategoryViewHolder holder, int position) {
            holder.bind(categories.get(position));
        }

        @Override
        public int getItemCount() {
            return this.categories.size();
        }

        public List<CHLCategory> getCategories() {
            return categories;
        }

        /**
         * Stores the reference without notifying the grid.
         */
        public void setCategories(List<CHLCategory> categories) {
            this.categories = categories;
        }

        public CHLCategory getCategory(int position) {
            // With three categories, positions 3 and -1 both return null.
            return (position < 0 || position >= categories.size()) ? null : this.categories.get(position);
        }

        void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        public static final class SubCategoryViewHolder extends BaseViewHolder {

            @BindView(R.id.icon)
            ImageView mImgIcon;

            @BindView(R.id.name)
            TextView mTvName;

            @BindView(R.id.count)
            TextView mTvCount;

            /**
             * The adapter position is read at tap time, so it reflects the item's current place.
             * It can be -1, which getCategory turns into null.
             */
            SubCategoryViewHolder(View itemView, final OnItemClickListener itemClickListener) {
                super(itemView);
                itemView.setOnClickListener(new ClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(getAdapterPosition());
                        }
                    }
                });
            }

            /**
             * Only the selection state and name are written here; the count text is not set in
             * this method.
             */
            void bind(CHLCategory category) {
                updateSelected(category.isSelected());
                mTvName.setText(category.getName());
            }

            /**
             * Both branches set the typeface, so a recycled holder never keeps the bold style from
             * a previously selected item. setSelected switches each text view to its selected
             * state.
             */
            private void updateSelected(boolean isSelected) {
                mTvCount.setSelected(isSelected);
                mTvName.setSelected(isSelected);
                if (isSelected) {
                    mTvName.setTypeface(null, Typeface.BOLD);
                    mTvCount.setTypeface(null, Typeface.BOLD);
                } else {
                    mTvName.setTypeface(null, Typeface.NORMAL);
                    mTvCount.setTypeface(null, Typeface.NORMAL);
                }
            }
        }
    }
    
    /**
     * Fired by the retry button inside the error view.
     */
    public interface OnRefreshClickListener {
        void onRefreshClick();
    }
}
