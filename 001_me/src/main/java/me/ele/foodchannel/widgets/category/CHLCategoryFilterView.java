/*
 * Shows a white panel with a four-column grid of channel sub-categories and separate loading,
 * error and empty states. Callers hand it a list through update and pick the highlighted entry
 * with seekItem. The view and its adapter share one list object, and selection is stored on each
 * ChannelItem. A tap on a cell goes from the view holder to the adapter's listener, then to the
 * OnPopItemClickListener with the matching item. The retry button calls the
 * OnRefreshClickListener.
 */
package me.ele.foodchannel.widgets.category;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.EMViewHolder;
import me.ele.components.refresh.EleLoadingView;
import me.ele.foodchannel.model.ChannelItem;
import me.ele.foodchannel.skin.SkinConfig;
import me.ele.foodchannel.widgets.tablayout.provider.TabProvider;

public class CHLCategoryFilterView extends FrameLayout {
    protected RecyclerView vSubCategory;
    protected EleLoadingView vLoadingView;
    protected View vError;
    protected View vEmptyView;
    /**
     * Created in initView, so it is non-null once any constructor returns, and setProvider can be
     * called right after construction.
     */
    private SubCategoryAdapter mSubCategoryAdapter;
    /**
     * Starts as an empty list, so isEmpty is true and seekItem does nothing until update supplies
     * data.
     */
    private List<ChannelItem> mCategoryList = new ArrayList<>();
    private CHLCategoryPopLayout.OnPopItemClickListener onPopItemClickListener;
    private OnRefreshClickListener onRefreshClickListener;
    private SkinConfig mCHLSubTabTheme;
    private TabProvider mProvider;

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

    /**
     * The provider must be set before any cell binds, because buildTrackParams reads the page
     * title from it on every bind.
     */
    public void setProvider(TabProvider provider) {
        mProvider = provider;
        mSubCategoryAdapter.setProvider(mProvider);
    }

    private void initView() {
        inflate(getContext(), R.layout.channel_category_filter_view, this);
        vSubCategory = findViewById(R.id.sub_category_list);

        vLoadingView = findViewById(R.id.chl_loading);
        vError = findViewById(R.id.error);
        vEmptyView = findViewById(R.id.no_categories);
        setBackgroundColor(0xFFFFFFFF);

        mSubCategoryAdapter = new SubCategoryAdapter();
        // The listener has to be set on the adapter before the adapter is attached. Each view
        // holder captures the adapter's listener when it is created, so holders made earlier would
        // never report clicks.
        mSubCategoryAdapter.setOnSubCategoryClickListener(new SubCategoryAdapter.OnSubCategoryClickListener() {
            @Override
            public void onItemClick(int adapterPosition) {
                if (onPopItemClickListener != null) {
                    // getItem returns null for a position outside the list, such as -1 from a
                    // detached holder, so the callback can receive a null item.
                    ChannelItem item = mSubCategoryAdapter.getItem(adapterPosition);
                    onPopItemClickListener.onPopItemClick(item, adapterPosition);
                }
            }
        });
        vSubCategory.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The decoration's last argument is 12dp converted to pixels, and the other three margins
        // are zero.
        vSubCategory.addItemDecoration(new CHLGridMarginDecoration(getContext(), 0, 0, 0, DensityUtils.dp2px(12.0F)));
        vSubCategory.setAdapter(mSubCategoryAdapter);

        findViewById(R.id.error_notice_button1).setOnClickListener(v -> {
            if (onRefreshClickListener != null) {
                onRefreshClickListener.onRefresh();
            }
        });

    }

    /**
     * The theme is only read when cells bind, so rows already on screen keep their old colours
     * until the next rebind.
     */
    public void setUpSkin(SkinConfig skinTheme) {
        mCHLSubTabTheme = skinTheme;
        if (mSubCategoryAdapter != null) {
            mSubCategoryAdapter.setTheme(mCHLSubTabTheme);
        }
    }


    /**
     * The view keeps the same list reference it passes to the adapter. Selection flags set later
     * through selectItem are therefore visible from both places.
     */
    public void update(List<ChannelItem> categoryList) {
        hideProgress();
        mCategoryList = categoryList;
        mSubCategoryAdapter.setCategoryList(mCategoryList);
    }

    // Selects the category with the given id; an empty id selects the first one.
    public void seekItem(String categoryId) {
        if (isEmpty()) {
            return;
        }

        int size = CollectionUtils.size(mCategoryList);
        for (int i = 0; i < size; i++) {
            if (TextUtils.isEmpty(categoryId) || categoryId.equals(mCategoryList.get(i).getId())) {
                mSubCategoryAdapter.selectItem(i);
                return;
            }
        }
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(mCategoryList);
    }

    /**
     * vError acts as the container for the loading animation as well as the error content, so it
     * is made visible while the empty message is hidden.
     */
    public void showProgress() {
        vEmptyView.setVisibility(GONE);
        vError.setVisibility(VISIBLE);
        vLoadingView.start();
    }

    public void hideProgress() {
        vError.setVisibility(GONE);
        vLoadingView.stop();
    }

    /**
     * Shows the container and the empty message together and hides the loader.
     */
    public void showEmpty() {
        vError.setVisibility(VISIBLE);
        vEmptyView.setVisibility(VISIBLE);
        vLoadingView.setVisibility(GONE);
        vLoadingView.stop();
    }

    public void setOnPopItemClickListener(CHLCategoryPopLayout.OnPopItemClickListener onItemClickListener) {
        onPopItemClickListener = onItemClickListener;
    }

    public void setOnRefreshClickListener(OnRefreshClickListener onClickListener) {
        onRefreshClickListener = onClickListener;
    }

    public interface OnRefreshClickListener {
        void onRefresh();
    }

    /**
     * Holds the list handed over by CHLCategoryFilterView.update and binds each entry into a
     * SubCategoryViewHolder. Selection is stored both in the items' own flags and in
     * selectedCategoryId.
     */
    public static final class SubCategoryAdapter extends RecyclerView.Adapter {
        private String selectedCategoryId;
        private List<ChannelItem> categoryList = new ArrayList<>();
        private OnSubCategoryClickListener clickListener;
        private SkinConfig theme;
        private TabProvider provider;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSubCategoryViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((SubCategoryViewHolder) holder, position);
        }

        public void setProvider(TabProvider provider) {
            this.provider = provider;
        }

        public void setTheme(SkinConfig skinTheme) {
            theme = skinTheme;
        }

        /**
         * Walks every item so exactly one is marked selected. For size 3 and position 1, items 0
         * and 2 are cleared and item 1 is set, and its id is recorded. A position outside
         * 0..size-1 clears every flag and leaves selectedCategoryId unchanged. A full data-set
         * change is posted so every visible cell rebinds with its new styling.
         */
        public void selectItem(int position) {

            int size = CollectionUtils.size(categoryList);

            for (int i = 0; i < size; i++) {
                ChannelItem item = categoryList.get(i);
                if (position == i) {
                    item.setSelected(true);
                    setSelectedCategoryId(item.getId());
                } else {
                    item.setSelected(false);
                }
            }

            notifyDataSetChanged();

        }

        public void setSelectedCategoryId(String categoryId) {
            this.selectedCategoryId = categoryId;
        }

        public String getSelectedCategoryId() {
            return selectedCategoryId;
        }


        /**
         * Passes the listener current at creation time into the holder, so a listener set later
         * only reaches holders created after that.
         */
        public SubCategoryViewHolder createSubCategoryViewHolder(ViewGroup parent, int viewType) {
            return new SubCategoryViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item_sub_category, parent, false), clickListener);
        }

        public void bindItem(SubCategoryViewHolder holder, int position) {
            // The provider is pushed into the holder on every bind because holders are recycled
            // and created without one.
            holder.setProvider2(this.provider);
            holder.bind(categoryList.get(position), theme);
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        public List<ChannelItem> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(List<ChannelItem> categoryList) {
            this.categoryList = categoryList;
        }

        /**
         * Bounds-checked so that positions such as -1 return null instead of throwing.
         */
        public ChannelItem getItem(int position) {
            if (position >= 0 && position < categoryList.size()) {
                return categoryList.get(position);
            }
            return null;
        }

        public void setOnSubCategoryClickListener(OnSubCategoryClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public interface OnSubCategoryClickListener {
            void onItemClick(int adapterPosition);
        }

        public static final class SubCategoryViewHolder extends EMViewHolder {
            protected ImageView icon;
            protected TextView name;
            protected TextView count;
            private TabProvider provider;

            public SubCategoryViewHolder(View itemView, OnSubCategoryClickListener clickListener) {
                super(itemView, false);
                icon = itemView.findViewById(R.id.icon);
                name = itemView.findViewById(R.id.name);
                count = itemView.findViewById(R.id.count);
                // The adapter position is looked up when the tap happens, not at bind time, so it
                // stays correct after items move.
                itemView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(getAdapterPosition());
                        }
                    }
                });
            }

            public void setProvider2(TabProvider provider) {
                this.provider = provider;
            }

            public void bind(ChannelItem channelItem, SkinConfig theme) {
                // Selection styling runs before the theme, so theme colours override any colours
                // from the selected state while the bold typeface is kept.
                setSelectedState(channelItem.isSelected());
                applyTheme(channelItem.isSelected(), theme);
                name.setText(channelItem.getName());
                if (TextUtils.isEmpty(channelItem.getCount())) {
                    // INVISIBLE rather than GONE keeps the count's space in the layout, so cells
                    // with and without a count stay aligned.
                    count.setVisibility(View.INVISIBLE);
                } else {
                    count.setVisibility(View.VISIBLE);
                    count.setText(channelItem.getCount());
                }
                ImageLoader.load(ImageUrlBuilder.of(channelItem.getIconUrl()).size(38)).placeholder(R.drawable.sp_icon_categpry_filter_sort).into(icon);

                Map<String, String> trackParams = buildTrackParams(channelItem);
                // Registers an exposure event for the cell using the page title and category name
                // as parameters.
                UTTrackerUtil.setExpoTag(itemView, "Exposure-Show_PopCategory", trackParams, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "PopCategory";
                    }

                    @Override
                    public String getSpmd() {
                        // Reports a 1-based position, so the first cell (position 0) is sent as
                        // "1". It is evaluated when the tracker asks, not when the cell binds.
                        return String.valueOf(getAdapterPosition() + 1);
                    }
                });

            }

            /**
             * Depends on provider having been set through setProvider2, which bindItem always
             * calls first.
             */
            private Map<String, String> buildTrackParams(ChannelItem channelItem) {

                Map<String, String> trackParams = new ArrayMap<>();
                trackParams.put("page_title", provider.getPageTitle());
                trackParams.put("category", channelItem.getName());
                return trackParams;

            }

            /**
             * With no theme, or no entry for the current state, the method returns early and the
             * cell keeps the colours it already has.
             */
            private void applyTheme(boolean selectedState, SkinConfig theme) {
                if (theme == null) {
                    return;
                }

                SkinConfig.ItemTheme chlSubTabTheme = selectedState ? theme.selectedTheme : theme.unselectedTheme;
                if (chlSubTabTheme == null) {
                    return;
                }

                name.setTextColor(chlSubTabTheme.textColor);
                count.setTextColor(chlSubTabTheme.countColor);
                // The background receives the inverse of the selection state, so true is passed
                // for unselected cells.
                count.setBackground(chlSubTabTheme.background(!selectedState));
            }

            private void setSelectedState(boolean isSelected) {
                // Setting the views' selected state lets state-based drawables and colour lists in
                // the layout react, alongside the bold or normal typeface set below.
                count.setSelected(isSelected);
                name.setSelected(isSelected);


                if (isSelected) {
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
