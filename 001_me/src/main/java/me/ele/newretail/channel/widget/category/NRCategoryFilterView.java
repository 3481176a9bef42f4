/*
 * Shows a four-column grid of category items inside a frame, with loading, empty and error views,
 * and passes taps to listeners set from outside. A caller pushes a list through update, which
 * stores it and hands the same list to the nested adapter; seekItem then finds an item by id and
 * has the adapter mark it selected and rebind every row. Taps travel from each row's holder,
 * through the adapter's ItemClickListener, to the outer view, which looks up the item and calls
 * the pop listener; the error view's button calls the refresh listener. Most methods first pass
 * $ipChange and a key to AndroidInstantRuntime.support and, when it reports support, forward the
 * call through ipc$dispatch and skip their own body. AppMethodBeat.i and AppMethodBeat.o calls
 * with the same number bracket each body, and every early return closes its bracket before
 * leaving.
 */
package me.ele.newretail.channel.widget.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.component.widget.EMViewHolder;
import me.ele.newretail.channel.skin.SkinConfig;
import me.ele.newretail.channel.model.CategoryItem;
import me.ele.performance.core.AppMethodBeat;

public class NRCategoryFilterView extends FrameLayout {

    /**
     * Static, so shared by all instances; each guarded method hands it to
     * AndroidInstantRuntime.support to decide whether to forward the call instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Set from the inflated layout in initView; showProgress and showEmpty switch these views on
     * and off, and update hides the error view.
     */
    protected View vLoadingView;
    protected View vError;
    protected View vEmptyView;
    protected RecyclerView vSubCategory;
    private SubCategoryAdapter mSubCategoryAdapter;
    /**
     * Starts as an empty list so isEmpty and seekItem work before the first update; update
     * replaces it with the caller's list, the same object the adapter then holds.
     */
    private List<CategoryItem> mCategoryList = new ArrayList<>();
    /**
     * Read at tap time and checked for null, so taps are ignored until a listener is set.
     */
    private NRCategoryPopLayout.OnPopItemClickListener onPopItemClickListener;
    private RefreshClickListener onRefreshClickListener;

    static {
        // Runs once when the class loads and reports that load through ReportUtil, inside its own
        // AppMethodBeat bracket.
        AppMethodBeat.i(18702);
        ReportUtil.addClassCallTime(1560926597);
        AppMethodBeat.o(18702);
    }

    public interface RefreshClickListener {
        void onRefreshClick();
    }

    public NRCategoryFilterView(Context context) {
        this(context, null);
    }

    public NRCategoryFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the layout and listeners are set up whether the view
     * is built from code or from XML.
     */
    public NRCategoryFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(18692);
        initView();
        AppMethodBeat.o(18692);
    }

    private void initView() {
        AppMethodBeat.i(18693);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17905")) {
            change.ipc$dispatch("17905", new Object[]{this});
            AppMethodBeat.o(18693);
            return;
        }
        // Inflates the layout straight into this frame; the findViewById calls below depend on
        // this running first, or they return null.
        inflate(getContext(), R.layout.newretail_channel_category_filter_view, this);
        this.vSubCategory = (RecyclerView) findViewById(R.id.sub_category_list);
        this.vLoadingView = findViewById(R.id.sp_loading);
        this.vError = findViewById(R.id.error);
        this.vEmptyView = findViewById(R.id.no_categories);
        setBackgroundResource(R.color.gray_bg);
        // The item click listener is given to the adapter before setAdapter, because each holder
        // captures the listener when it is created and would otherwise keep none.
        this.mSubCategoryAdapter = new SubCategoryAdapter();
        this.mSubCategoryAdapter.setItemClickListener(new SubCategoryAdapter.ItemClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(18668);
                ReportUtil.addClassCallTime(1106874578);
                ReportUtil.addClassCallTime(-245822762);
                AppMethodBeat.o(18668);
            }

            @Override
            public void onItemClick(int position) {
                AppMethodBeat.i(18667);
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17871")) {
                    change.ipc$dispatch("17871", new Object[]{this, position});
                    AppMethodBeat.o(18667);
                    return;
                }
                if (NRCategoryFilterView.this.onPopItemClickListener != null) {
                    // getCategory returns null for a position outside the list, such as -1 from a
                    // holder that no longer has an adapter position, so the listener can receive a
                    // null item.
                    CategoryItem item = NRCategoryFilterView.this.mSubCategoryAdapter.getCategory(position);
                    NRCategoryFilterView.this.onPopItemClickListener.onItemClick(item, position);
                }
                AppMethodBeat.o(18667);
            }
        });
        // A span count of 4 lays the sub-categories out as four items per row.
        this.vSubCategory.setLayoutManager(new GridLayoutManager(getContext(), 4));
        this.vSubCategory.setAdapter(this.mSubCategoryAdapter);
        // The retry button on the error view only forwards to the refresh listener; reloading and
        // calling update again are left to that listener.
        findViewById(R.id.error_notice_button1).setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(18670);
                ReportUtil.addClassCallTime(1106874579);
                AppMethodBeat.o(18670);
            }

            @Override
            public void onSingleClick(View v) {
                AppMethodBeat.i(18669);
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17980")) {
                    change.ipc$dispatch("17980", new Object[]{this, v});
                    AppMethodBeat.o(18669);
                    return;
                }
                if (NRCategoryFilterView.this.onRefreshClickListener != null) {
                    NRCategoryFilterView.this.onRefreshClickListener.onRefreshClick();
                }
                AppMethodBeat.o(18669);
            }
        });
        AppMethodBeat.o(18693);
    }

    public void setUpSkin(SkinConfig skinConfig) {
        AppMethodBeat.i(18694);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17941")) {
            change.ipc$dispatch("17941", new Object[]{this, skinConfig});
            AppMethodBeat.o(18694);
            return;
        }
        // The adapter is created in initView, so this check only matters if setUpSkin runs before
        // construction finishes.
        if (this.mSubCategoryAdapter != null) {
            this.mSubCategoryAdapter.setSkin(skinConfig);
        }
        AppMethodBeat.o(18694);
    }

    public void update(List<CategoryItem> categoryList) {
        AppMethodBeat.i(18695);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17964")) {
            change.ipc$dispatch("17964", new Object[]{this, categoryList});
            AppMethodBeat.o(18695);
            return;
        }
        // Hides the error view that showProgress and showEmpty make visible (8 is View.GONE).
        this.vError.setVisibility(8);
        // Keeps the caller's list itself rather than a copy, so this view and the adapter share
        // one list and seekItem searches exactly the items the adapter holds.
        this.mCategoryList = categoryList;
        this.mSubCategoryAdapter.setCategories(this.mCategoryList);
        AppMethodBeat.o(18695);
    }

    /**
     * Selects the first item whose id equals code. Example: ids [a, b, c] with code "b": index 0
     * fails the equals test, index 1 matches, selectItem(1) runs and the loop stops. With code "x"
     * no index matches, the loop ends at i = 3 and the current selection is left as it was.
     */
    public void seekItem(String code) {
        int size;
        AppMethodBeat.i(18696);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17919")) {
            change.ipc$dispatch("17919", new Object[]{this, code});
            AppMethodBeat.o(18696);
            return;
        }
        // Skips the search when the list holds no items; the size is read once here and used as
        // the loop bound.
        if (!isEmpty() && (size = CollectionUtils.size(this.mCategoryList)) != 0) {
            int i = 0;
            while (true) {
                if (i < size) {
                    // An empty code selects the first item.
                    if (!TextUtils.isEmpty(code) && !code.equals(this.mCategoryList.get(i).getId())) {
                        // No match at this index, so move on; the first match wins when ids
                        // repeat.
                        i++;
                    } else {
                        this.mSubCategoryAdapter.selectItem(i);
                        break;
                    }
                } else {
                    // Every index was checked without a match.
                    break;
                }
            }
        }
        AppMethodBeat.o(18696);
    }

    public boolean isEmpty() {
        AppMethodBeat.i(18697);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17912")) {
            boolean booleanValue = (Boolean) change.ipc$dispatch("17912", new Object[]{this});
            AppMethodBeat.o(18697);
            return booleanValue;
        }
        // Judged on the list last given to update, not on what the grid currently shows.
        boolean empty = CollectionUtils.isEmpty(this.mCategoryList);
        AppMethodBeat.o(18697);
        return empty;
    }

    public void showProgress() {
        AppMethodBeat.i(18698);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17957")) {
            change.ipc$dispatch("17957", new Object[]{this});
            AppMethodBeat.o(18698);
            return;
        }
        // Hides the empty view and shows the loading view (0 is View.VISIBLE); the error view is
        // set visible as well, as in showEmpty, and update hides it again.
        this.vEmptyView.setVisibility(8);
        this.vError.setVisibility(0);
        this.vLoadingView.setVisibility(0);
        AppMethodBeat.o(18698);
    }

    public void showEmpty() {
        AppMethodBeat.i(18699);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17948")) {
            change.ipc$dispatch("17948", new Object[]{this});
            AppMethodBeat.o(18699);
            return;
        }
        // Same visibility for the error view as showProgress, but with the empty view shown and
        // the loading view hidden.
        this.vError.setVisibility(0);
        this.vEmptyView.setVisibility(0);
        this.vLoadingView.setVisibility(8);
        AppMethodBeat.o(18699);
    }

    public void setOnPopItemClickListener(NRCategoryPopLayout.OnPopItemClickListener onPopItemClickListener) {
        AppMethodBeat.i(18700);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17925")) {
            change.ipc$dispatch("17925", new Object[]{this, onPopItemClickListener});
            AppMethodBeat.o(18700);
            return;
        }
        // Only stored here; the tap handler built in initView reads the field on each click, so a
        // listener set or replaced later still takes effect.
        this.onPopItemClickListener = onPopItemClickListener;
        AppMethodBeat.o(18700);
    }

    public void setOnRefreshClickListener(RefreshClickListener onRefreshClickListener) {
        AppMethodBeat.i(18701);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17933")) {
            change.ipc$dispatch("17933", new Object[]{this, onRefreshClickListener});
            AppMethodBeat.o(18701);
            return;
        }
        this.onRefreshClickListener = onRefreshClickListener;
        AppMethodBeat.o(18701);
    }

    /**
     * Holds the category list and the id of the last selected item; the selected look of each row
     * comes from the CategoryItem's own selected flag, which bind reads.
     */
    public static final class SubCategoryAdapter extends RecyclerView.Adapter {
        private static transient IpChange $ipChange;
        /**
         * Replaced wholesale by setCategories and handed out as the same object by getCategories.
         */
        private List<CategoryItem> categories = new ArrayList<>();
        private ItemClickListener itemClickListener;
        /**
         * Null until selectItem hits a position inside the list or setSelectedId is called
         * directly.
         */
        private String selectedId;

        static {
            AppMethodBeat.i(18691);
            ReportUtil.addClassCallTime(-1187932240);
            AppMethodBeat.o(18691);
        }

        public SubCategoryAdapter() {
            AppMethodBeat.i(18677);
            AppMethodBeat.o(18677);
        }

        public interface ItemClickListener {
            void onItemClick(int position);
        }

        public static final class SubCategoryViewHolder extends EMViewHolder {
            private static transient IpChange $ipChange;
            protected TextView count;
            protected ImageView icon;
            protected TextView name;

            static {
                AppMethodBeat.i(18676);
                ReportUtil.addClassCallTime(-473938789);
                AppMethodBeat.o(18676);
            }

            /**
             * The listener is captured once per holder, so a later setItemClickListener on the
             * adapter only reaches holders created after it.
             */
            public SubCategoryViewHolder(View itemView, final ItemClickListener itemClickListener) {
                super(itemView);
                AppMethodBeat.i(18673);
                this.icon = (ImageView) itemView.findViewById(R.id.icon);
                this.name = (TextView) itemView.findViewById(R.id.name);
                this.count = (TextView) itemView.findViewById(R.id.count);
                itemView.setOnClickListener(new SingleClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        AppMethodBeat.i(18672);
                        ReportUtil.addClassCallTime(-188641688);
                        AppMethodBeat.o(18672);
                    }

                    @Override
                    public void onSingleClick(View v) {
                        AppMethodBeat.i(18671);
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "17852")) {
                            change.ipc$dispatch("17852", new Object[]{this, v});
                            AppMethodBeat.o(18671);
                            return;
                        }
                        if (itemClickListener != null) {
                            // The position is read at click time, so it reflects the current
                            // layout; it can be -1 if the holder has been detached from the
                            // adapter.
                            itemClickListener.onItemClick(SubCategoryViewHolder.this.getAdapterPosition());
                        }
                        AppMethodBeat.o(18671);
                    }
                });
                AppMethodBeat.o(18673);
            }

            public void bind(CategoryItem carteType) {
                AppMethodBeat.i(18674);
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "18015")) {
                    change.ipc$dispatch("18015", new Object[]{this, carteType});
                    AppMethodBeat.o(18674);
                    return;
                }
                // Applies the selected flag before setting the name text.
                setSelectedState(carteType.isSelected());
                this.name.setText(carteType.getName());
                AppMethodBeat.o(18674);
            }

            private void setSelectedState(boolean selected) {
                AppMethodBeat.i(18675);
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17998")) {
                    change.ipc$dispatch("17998", new Object[]{this, selected});
                    AppMethodBeat.o(18675);
                    return;
                }
                // Marks both text views as selected so any state-dependent styling in the layout
                // follows the flag.
                this.count.setSelected(selected);
                this.name.setSelected(selected);
                if (selected) {
                    // With a null typeface the view takes the default family in the given style; 1
                    // is bold here and 0 below is normal.
                    this.name.setTypeface(null, 1);
                    this.count.setTypeface(null, 1);
                    AppMethodBeat.o(18675);
                    return;
                }
                this.name.setTypeface(null, 0);
                this.count.setTypeface(null, 0);
                AppMethodBeat.o(18675);
            }
        }

        public void setSkin(SkinConfig skinConfig) {
            AppMethodBeat.i(18678);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18160")) {
                change.ipc$dispatch("18160", new Object[]{this, skinConfig});
                AppMethodBeat.o(18678);
                return;
            }
            AppMethodBeat.o(18678);
        }

        /**
         * Walks every item so at most one ends up selected. Example: with 4 items and position 2,
         * items 0, 1 and 3 are cleared, item 2 is set and its id stored. A position outside
         * 0..size-1 clears all flags and leaves selectedId unchanged.
         */
        public void selectItem(int position) {
            AppMethodBeat.i(18679);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18140")) {
                change.ipc$dispatch("18140", new Object[]{this, position});
                AppMethodBeat.o(18679);
                return;
            }
            int size = CollectionUtils.size(this.categories);
            for (int i = 0; i < size; i++) {
                CategoryItem localCarteType = this.categories.get(i);
                if (position == i) {
                    localCarteType.setSelected(true);
                    setSelectedId(localCarteType.getId());
                } else {
                    localCarteType.setSelected(false);
                }
            }
            // Rebinds every row so each holder's bind picks up the new selected flags.
            notifyDataSetChanged();
            AppMethodBeat.o(18679);
        }

        public void setSelectedId(String selectedId) {
            AppMethodBeat.i(18680);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18136")) {
                change.ipc$dispatch("18136", new Object[]{this, selectedId});
                AppMethodBeat.o(18680);
                return;
            }
            // Plain setter; it does not change any item's selected flag, so it can disagree with
            // the flags if called directly.
            this.selectedId = selectedId;
            AppMethodBeat.o(18680);
        }

        public String getSelectedId() {
            AppMethodBeat.i(18681);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18070")) {
                String s = (String) change.ipc$dispatch("18070", new Object[]{this});
                AppMethodBeat.o(18681);
                return s;
            }
            String id = this.selectedId;
            AppMethodBeat.o(18681);
            return id;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            AppMethodBeat.i(18689);
            // The cast holds because onCreateViewHolder only ever builds SubCategoryViewHolder
            // instances.
            bindViewHolder((SubCategoryViewHolder) viewHolder, i);
            AppMethodBeat.o(18689);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            AppMethodBeat.i(18690);
            SubCategoryViewHolder holder = createSubCategoryViewHolder(viewGroup, i);
            AppMethodBeat.o(18690);
            return holder;
        }

        public SubCategoryViewHolder createSubCategoryViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(18682);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18117")) {
                SubCategoryViewHolder holder = (SubCategoryViewHolder) change.ipc$dispatch("18117",
                        new Object[]{this, parent, viewType});
                AppMethodBeat.o(18682);
                return holder;
            }
            // Inflates with the parent for layout params but attachToRoot false, since the
            // RecyclerView attaches item views itself; the current click listener is passed in and
            // fixed for this holder's life.
            SubCategoryViewHolder holder = new SubCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.newretail_channel_item_sub_category, parent, false), this.itemClickListener);
            AppMethodBeat.o(18682);
            return holder;
        }

        public void bindViewHolder(SubCategoryViewHolder holder, int position) {
            AppMethodBeat.i(18683);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18096")) {
                change.ipc$dispatch("18096", new Object[]{this, holder, position});
                AppMethodBeat.o(18683);
                return;
            }
            // RecyclerView binds only positions below getItemCount, so this get stays within the
            // list it counted.
            holder.bind(this.categories.get(position));
            AppMethodBeat.o(18683);
        }

        @Override
        public int getItemCount() {
            AppMethodBeat.i(18684);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18052")) {
                int intValue = (Integer) change.ipc$dispatch("18052", new Object[]{this});
                AppMethodBeat.o(18684);
                return intValue;
            }
            // Counted from the list last passed to setCategories.
            int size = this.categories.size();
            AppMethodBeat.o(18684);
            return size;
        }

        public List<CategoryItem> getCategories() {
            AppMethodBeat.i(18685);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18089")) {
                List list = (List) change.ipc$dispatch("18089", new Object[]{this});
                AppMethodBeat.o(18685);
                return list;
            }
            // Returns the live list, so changes made through it alter what the adapter shows on
            // its next bind.
            List<CategoryItem> list = this.categories;
            AppMethodBeat.o(18685);
            return list;
        }

        public void setCategories(List<CategoryItem> categories) {
            AppMethodBeat.i(18686);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18151")) {
                change.ipc$dispatch("18151", new Object[]{this, categories});
                AppMethodBeat.o(18686);
                return;
            }
            // Stores the reference as given; the outer view passes the same list it keeps for
            // seekItem.
            this.categories = categories;
            AppMethodBeat.o(18686);
        }

        public CategoryItem getCategory(int position) {
            AppMethodBeat.i(18687);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18037")) {
                CategoryItem item = (CategoryItem) change.ipc$dispatch("18037", new Object[]{this, position});
                AppMethodBeat.o(18687);
                return item;
            }
            // Guards clicks whose position is no longer valid. Example: with 3 items, positions 0
            // to 2 return an item while -1 or 3 return null.
            if (position < 0 || position >= this.categories.size()) {
                AppMethodBeat.o(18687);
                return null;
            }
            CategoryItem item = this.categories.get(position);
            AppMethodBeat.o(18687);
            return item;
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            AppMethodBeat.i(18688);
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "18130")) {
                change.ipc$dispatch("18130", new Object[]{this, itemClickListener});
                AppMethodBeat.o(18688);
                return;
            }
            // Must be set before holders are created, since createSubCategoryViewHolder copies the
            // current value into each new holder.
            this.itemClickListener = itemClickListener;
            AppMethodBeat.o(18688);
        }
    }
}
