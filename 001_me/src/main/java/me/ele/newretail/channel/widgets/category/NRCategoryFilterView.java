/*
 * Shows a four-column grid of sub-categories with loading, error and empty states, and passes taps
 * to outside listeners. update hands a list to SubCategoryAdapter, which binds each CategoryItem
 * into a SubCategoryViewHolder, and seekItem marks one item selected through selectItem, which
 * redraws the grid. A tap goes from the holder's click listener to the adapter's
 * OnItemClickListener set in initView, which looks up the item and forwards it with its position
 * to the OnPopItemClickListener. After update, the view and the adapter hold the same list object,
 * so selection flags the adapter writes are also seen through mCategoryList.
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

import me.ele.base.ViewBinder;
import me.ele.base.utils.ListUtil;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.component.widget.BaseViewHolder;
import me.ele.newretail.R;
import me.ele.newretail.channel.skin.ChannelSkin;
import me.ele.newretail.channel.entity.CategoryItem;

public class NRCategoryFilterView extends FrameLayout {

    /**
     * Created once in initView and never replaced, so update, setUpSkin and the click lookup all
     * use this one instance.
     */
    private SubCategoryAdapter mSubCategoryAdapter;

    @BindView(R.id.sub_category_list)
    RecyclerView vSubCategory;

    @BindView(R.id.sp_loading)
    View vLoadingView;
    @BindView(R.id.error)
    View vError;
    @BindView(R.id.no_categories)
    View vEmptyView;

    /**
     * Starts as an empty list, so isEmpty returns true and seekItem does nothing before the first
     * update.
     */
    private List<CategoryItem> mCategoryList = new ArrayList<>();

    private NRCategoryPopLayout.OnPopItemClickListener onPopItemClickListener;

    private OnRefreshClickListener onRefreshClickListener;

    public NRCategoryFilterView(Context context) {
        this(context, null);
    }

    public NRCategoryFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both chain here, so inflation and wiring run once
     * whichever constructor is used.
     */
    public NRCategoryFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Inflation comes first so the child views exist when ViewBinder.bind and findViewById
        // look for them.
        inflate(getContext(), R.layout.newretail_channel_category_filter_view, this);
        ViewBinder.bind(this);

        setBackgroundResource(R.color.gray_bg);

        mSubCategoryAdapter = new SubCategoryAdapter();
        mSubCategoryAdapter.setOnItemClickListener(new SubCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The listener is read at tap time, so it may be set after construction;
                // getCategory gives null for a position outside the list, such as -1 from a holder
                // no longer in the adapter, and that null is passed on.
                if (onPopItemClickListener != null) {
                    CategoryItem item = mSubCategoryAdapter.getCategory(position);

                    onPopItemClickListener.onItemClick(item, position);
                }
            }
        });

        // Four cells per row: with 10 items the grid shows rows of 4, 4 and 2.
        vSubCategory.setLayoutManager(new GridLayoutManager(getContext(), 4));
        vSubCategory.setAdapter(mSubCategoryAdapter);


        // Only the retry button inside the error layout triggers a refresh, and
        // DebouncingOnClickListener drops taps that follow one another too closely.
        findViewById(R.id.error_notice_button1).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (onRefreshClickListener != null) {
                    onRefreshClickListener.onClick();
                }
            }
        });
    }

    public void setUpSkin(ChannelSkin skin) {
        if (mSubCategoryAdapter != null) {
            mSubCategoryAdapter.applySkin(skin);
        }
    }

    /**
     * The adapter keeps the same list reference, not a copy; setCategories does not notify, so
     * cells redraw when the adapter is next notified, for example by selectItem through seekItem.
     */
    public void update(List<CategoryItem> data) {
        vError.setVisibility(View.GONE);

        this.mCategoryList = data;
        mSubCategoryAdapter.setCategories(mCategoryList);
    }

    /**
     * Selects the first item whose id equals categoryId and stops, so duplicate ids resolve to the
     * earliest: ids [a, b, b] with "b" select position 1. If nothing matches, no flag changes and
     * no redraw happens.
     */
    public void seekItem(String categoryId) {
        if (isEmpty()) {
            return;
        }

        final int count = ListUtil.getSize(mCategoryList);

        // An empty id selects the first item
        for (int i = 0; i < count; i++) {
            // TextUtils.isEmpty also treats null as empty, so equals is never called on a null
            // categoryId.
            if (TextUtils.isEmpty(categoryId) || categoryId.equals(mCategoryList.get(i).getId())) {
                mSubCategoryAdapter.selectItem(i);
                break;
            }
        }

    }

    public boolean isEmpty() {
        return ListUtil.isEmpty(mCategoryList);
    }

    /**
     * Shows the loading view and the error container and hides the empty view; showEmpty shows the
     * empty view instead of the loading one.
     */
    public void showProgress() {
        vEmptyView.setVisibility(View.GONE);
        vError.setVisibility(View.VISIBLE);
        vLoadingView.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        vError.setVisibility(View.VISIBLE);
        vEmptyView.setVisibility(View.VISIBLE);
        vLoadingView.setVisibility(View.GONE);
    }

    public void setOnPopItemClickListener(NRCategoryPopLayout.OnPopItemClickListener onPopItemClickListener) {
        this.onPopItemClickListener = onPopItemClickListener;
    }

    public void setOnRefreshClickListener(OnRefreshClickListener onRefreshClickListener) {
        this.onRefreshClickListener = onRefreshClickListener;
    }

    /**
     * Callback for the retry button in the error layout, wired in initView.
     */
    public interface OnRefreshClickListener {
        void onClick();
    }

    public static final class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {

        private List<CategoryItem> categories;
        private OnItemClickListener itemClickListener;
        /**
         * Written only through setSelectedId; bindItem never reads it, since each cell's highlight
         * comes from its CategoryItem's own selected flag.
         */
        private String selectedId;

        public SubCategoryAdapter() {
            this.categories = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(SubCategoryViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

        public void applySkin(ChannelSkin channelSkin) {

        }

        /**
         * Sets the selected flag on every item, true only at position, and records that item's id.
         * Example: three items and position 1 give false, true, false. An out-of-range position
         * clears every flag and leaves selectedId unchanged. notifyDataSetChanged rebinds all
         * cells so the old highlight disappears.
         */
        public void selectItem(int position) {
            final int count = ListUtil.getSize(categories);

            for (int i = 0; i < count; i++) {
                CategoryItem item = categories.get(i);

                if (position == i) {
                    item.setSelected(true);

                    setSelectedId(item.getId());
                } else {
                    item.setSelected(false);
                }
            }

            notifyDataSetChanged();
        }

        public void setSelectedId(String selectedId) {
            this.selectedId = selectedId;
        }

        public String getSelectedId() {
            return selectedId;
        }

        /**
         * attachToRoot is false because RecyclerView adds the view itself. The holder captures the
         * listener present at creation, so initView sets it before attaching the adapter.
         */
        protected SubCategoryViewHolder newViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.newretail_channel_item_sub_category, parent, false);

            return new SubCategoryViewHolder(view, itemClickListener);
        }

        public void bindItem(SubCategoryViewHolder holder, int position) {
            final CategoryItem category = categories.get(position);

            holder.bind(category);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public List<CategoryItem> getCategories() {
            return categories;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through the adapter.
         */
        public void setCategories(List<CategoryItem> categories) {
            this.categories = categories;
        }

        /**
         * Bounds-checked lookup that returns null instead of throwing for a stale or negative
         * position.
         */
        public CategoryItem getCategory(int position) {
            if (position >= 0 && position < categories.size()) {
                return categories.get(position);
            } else {
                return null;
            }
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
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

            public SubCategoryViewHolder(View itemView, final OnItemClickListener listener) {
                super(itemView);

                itemView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (listener != null) {
                            // getAdapterPosition is read at tap time, so it reflects the holder's
                            // current place in the adapter.
                            listener.onItemClick(getAdapterPosition());
                        }
                    }
                });
            }

            /**
             * Only the name text is set here; the count view receives selection styling but no
             * text.
             */
            public void bind(CategoryItem categoryItem) {
                setSelectedState(categoryItem.isSelected());

                mTvName.setText(categoryItem.getName());
            }

            /**
             * Changes selected state and bold or normal typeface on the name and count views
             * together, so the two always match.
             */
            private void setSelectedState(boolean selected) {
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
