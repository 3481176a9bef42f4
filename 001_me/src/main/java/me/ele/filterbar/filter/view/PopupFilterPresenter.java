/*
 * Builds and refreshes a popup of filter groups, each shown as an optional title or spacer above a
 * grid of item views. init stores the inflater and FilterBuilder. getView inflates the popup once
 * and fills it. refresh reconciles the popup's children against the builder's groups, reusing
 * group views through the holder kept in each view's tag. Item clicks toggle checkable items and
 * call their onClick between the builder's beginUpdate and endUpdate. Each method other than the
 * constructors first checks the static $ipChange hook and, if it is set, forwards to ipc$dispatch
 * instead of running its body.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.filterbar.R;
import me.ele.filterbar.R2;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterHelper;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterPresenter;
import me.ele.filterbar.filter.FilterView;

public class PopupFilterPresenter implements FilterPresenter {
    public static transient volatile IpChange $ipChange;
    private LayoutInflater inflater;
    /**
     * Set by init. getView passes it to the popup, refresh reads groups from it, and the click
     * listener brackets updates with it, so init must run before getView or any click.
     */
    private FilterBuilder filterBuilder;

    /**
     * Width used to size grid cells. Zero or less falls back to the screen width. It is read only
     * when addItemView places a view, so a change affects only views placed afterwards.
     */
    private int popupWidth;
    /**
     * Cached popup view, null until the first getView; refresh does nothing while it is null.
     */
    private PopupFilterView filterView;
    private boolean keepWhiteSpace = false;

    static {
        ReportUtil.addClassCallTime(1317856915);
        ReportUtil.addClassCallTime(-1130896971);
    }

    public PopupFilterPresenter() {
        this(false);
    }

    public PopupFilterPresenter(boolean keepWhiteSpace) {
        super();
        this.keepWhiteSpace = keepWhiteSpace;
    }

    @Override
    public void init(Context context, FilterBuilder filterBuilder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Lme/ele/filterbar/filter/FilterBuilder;)V",
                    new Object[]{this, context, filterBuilder});
            return;
        }
        this.inflater = LayoutInflater.from(context);
        this.filterBuilder = filterBuilder;
    }

    @Override
    public FilterView getView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (FilterView) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;)Lme/ele/filterbar/filter/k;",
                    new Object[]{this, parent});
        }
        // Inflation happens only on the first call; later calls return the cached view and ignore
        // parent.
        if (filterView == null) {
            PopupFilterView popupFilterView = (PopupFilterView) inflater.inflate(R.layout.filter_popup_filter_view, parent, false);
            popupFilterView.initialize(filterBuilder);
            // The field is assigned before refresh because refresh returns early while filterView
            // is null.
            this.filterView = popupFilterView;
            refresh();
        }
        return filterView;
    }

    @Override
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        if (filterView == null) {
            return;
        }

        ViewGroup container = filterView;
        // With no builder the count is 0, the loop is skipped, and the cleanup below removes every
        // child.
        final int groupCount = filterBuilder != null ? filterBuilder.getGroupCount() : 0;
        int groupIndex;
        int viewIndex = 0;
        // groupIndex and viewIndex advance together, so child i always shows group i. E.g. 3
        // groups over 5 existing children reuse children 0 to 2, then remove 3 and 4.
        for (groupIndex = 0; groupIndex < groupCount; groupIndex++, viewIndex++) {
            final int groupKey = filterBuilder.getGroupId(groupIndex);
            FilterGroupViewHolder holder;
            View itemView = container.getChildAt(viewIndex);
            if (itemView != null) {
                // Relies on every child having been added by the branch below with its holder as
                // the tag.
                holder = (FilterGroupViewHolder) itemView.getTag();
            } else {
                holder = new FilterGroupViewHolder(container);
                itemView = holder.itemView;
                itemView.setTag(holder);
                container.addView(itemView);
            }
            //Title
            CharSequence title = filterBuilder.getGroupTitle(groupKey);
            // An untitled group hides its title and shows the spacer unless keepWhiteSpace is
            // true. A titled group always hides the spacer.
            if (StringUtils.isEmpty(title)) {
                holder.vTitle.setVisibility(View.GONE);
                if (keepWhiteSpace) {
                    holder.vWhiteSpace.setVisibility(View.GONE);
                } else {
                    holder.vWhiteSpace.setVisibility(View.VISIBLE);
                }
            } else {
                holder.setTitle(title);
                holder.vTitle.setVisibility(View.VISIBLE);
                holder.vWhiteSpace.setVisibility(View.GONE);
            }
            //Items
            ArrayList<FilterItem> items = filterBuilder.getGroupItems(groupKey);
            holder.setItems(items);
        }
        //clear others
        for (; viewIndex < container.getChildCount(); ) {
            container.removeViewAt(viewIndex);
        }
    }

    public void setPopupWidth(int popupWidth) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(popupWidth)});
            return;
        }
        this.popupWidth = popupWidth;
    }

    /**
     * One listener is shared by every item view in every group. It casts the clicked view to
     * FilterView.ItemView, so it must be attached only to views returned by bindItemView.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }
            FilterView.ItemView itemView = (FilterView.ItemView) v;
            filterBuilder.beginUpdate();

            FilterItem filterItem = itemView.getItemData();
            // Only checkable items flip their checked state, while onClick runs for every item.
            // Both happen between beginUpdate and endUpdate, and endUpdate is reached only if
            // neither throws.
            if (filterItem.isCheckable()) {
                filterItem.setChecked(!filterItem.isChecked());
            }
            filterItem.onClick();

            filterBuilder.endUpdate();
        }
    };

    /**
     * Holds one group's inflated view and its title, spacer and grid. It is an inner class so it
     * can use the presenter's inflater, popupWidth and shared click listener.
     */
    public class FilterGroupViewHolder {
        public static transient volatile IpChange $ipChange;
        private final View itemView;
        @BindView(R2.id.vGrid)
        public GridLayout vGrid;
        @BindView(R2.id.vTitle)
        public TextView vTitle;
        @BindView(R2.id.vWhiteSpace)
        public View vWhiteSpace;

        static {
            ReportUtil.addClassCallTime(-903797113);
        }

        public FilterGroupViewHolder(ViewGroup parent) {
            itemView = inflater.inflate(R.layout.filter_popup_filter_group_view, parent, false);
            // ViewInjector fills the @BindView fields from itemView; they are null until this line
            // runs.
            ViewInjector.inject(this, itemView);
        }

        public void setTitle(CharSequence title) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Ljava/lang/CharSequence;)V", new Object[]{this, title});
                return;
            }
            vTitle.setText(title);
        }

        private void addItemView(View itemView, int position) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Landroid/view/View;I)V", new Object[]{this, itemView, new Integer(position)});
                return;
            }
            // A view can have only one parent, so it is detached from any previous one before
            // going into the grid.
            ViewGroup parent = (ViewGroup) itemView.getParent();
            if (parent != null) {
                parent.removeView(itemView);
            }

            // Row and column come from the grid's current child count, so appended views fill rows
            // in order. E.g. with 3 columns and 4 children, the next view goes to row 1, column 1.
            GridLayout.Spec rowSpec = GridLayout.spec(vGrid.getChildCount() / vGrid.getColumnCount());
            GridLayout.Spec columnSpec = GridLayout.spec(vGrid.getChildCount() % vGrid.getColumnCount());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            int margin = ScreenUtils.dip2px(4.0F);
            int containerPadding = 2 * ResourceUtils.getDimensionPixelSize(R.dimen.filter_popup_filter_list_padding);
            // Available width minus twice the list padding minus three cells' left and right
            // margins, split into thirds. E.g. 1080 px wide, 24 px padding and a 12 px margin give
            // 1080 - 48 - 72 = 960, so each cell is 320 px wide.
            int totalWidth = (popupWidth > 0 ? popupWidth : ScreenUtils.getScreenWidth()) - containerPadding - (margin + margin) * 3;
            params.width = (int) (totalWidth / 3f);
            // Requires the item view to already carry layout params; views from createItemView get
            // them by inflating against the grid.
            params.height = itemView.getLayoutParams().height;
            params.setMargins(margin, margin, margin, margin);
            vGrid.addView(itemView, position, params);
        }

        private FilterView.ItemView createItemView(ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (FilterView.ItemView) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;)Lme/ele/filterbar/filter/k$a;",
                        new Object[]{this, parent});
            }
            PopupFilterItemView itemView = (PopupFilterItemView) inflater.inflate(R.layout.filter_popup_filter_list_item, parent, false);
            // A custom style is applied only when FilterHelper reports a non-empty style name.
            if (!TextUtils.isEmpty(FilterHelper.ItemHelper.getItemStyle())) {
                FilterHelper.ItemHelper.applyItemStyle(itemView);
            }
            return itemView;
        }

        private View bindItemView(FilterItem itemData, View itemView, ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (View) ipChange.ipc$dispatch("a.(Lme/ele/filterbar/filter/e;Landroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;",
                        new Object[]{this, itemData, itemView, parent});
            }
            final FilterView.ItemView itemViewBinder;
            // An existing child is reused when it is already an ItemView. Otherwise, including a
            // null slot past the end, a new one is inflated. Either way it is initialized with
            // this item's data.
            if (itemView instanceof FilterView.ItemView) {
                itemViewBinder = (FilterView.ItemView) itemView;
            } else {
                itemViewBinder = createItemView(parent);
            }
            itemViewBinder.initialize(itemData);
            return (View) itemViewBinder;
        }

        public void setItems(ArrayList<FilterItem> items) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Ljava/util/ArrayList;)V", new Object[]{this, items});
                return;
            }
            final ViewGroup container = vGrid;
            // items must not be null; an empty list leaves the loop idle and the cleanup clears
            // the grid.
            int itemCount = items.size();
            int viewIndex = 0;
            for (int index = 0; index < itemCount; index++, viewIndex++) {
                FilterItem itemData = items.get(index);
                View itemView = container.getChildAt(viewIndex);
                itemView = bindItemView(itemData, itemView, container);
                itemView.setOnClickListener(itemClickListener);
                // Only a newly created view differs from the child at this slot, so only new views
                // are inserted and reused ones stay in place.
                if (itemView != container.getChildAt(viewIndex)) {
                    addItemView(itemView, viewIndex);
                }
            }
            //clear others
            for (; viewIndex < container.getChildCount(); ) {
                container.removeViewAt(viewIndex);
            }
        }
    }

}
