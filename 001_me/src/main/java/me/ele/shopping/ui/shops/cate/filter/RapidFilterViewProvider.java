/*
 * Builds one RapidFilterView for a filter bar and keeps its item states in line with the filter
 * data. initView stores the builder that the first createView call uses to fill the view, so
 * initView has to run first. The view is created once and cached, and the alignment flag is copied
 * into it only at that moment. refreshView then walks the cached view's children and sets each
 * item's checked state from its data's selection flag.
 */
package me.ele.shopping.ui.shops.cate.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItemRenderer;
import me.ele.filterbar.filter.FilterViewCreator;

public class RapidFilterViewProvider implements FilterViewCreator {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1652263943);
        ReportUtil.addClassCallTime(-1130896971);
    }

    /**
     * Only read when the view is first built, so changing it afterwards leaves an existing view
     * unchanged.
     */
    public boolean alignItemLeftRight = false;
    private Context context;
    private FilterBuilder filterBuilder;
    /**
     * Null until the first createView call; refreshView returns early while it is null.
     */
    public RapidFilterView rapidFilterView;

    @Override
    public void initView(Context context, FilterBuilder filterBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7894")) {
            ipChange.ipc$dispatch("7894", new Object[]{this, context, filterBuilder});
            return;
        }
        this.filterBuilder = filterBuilder;
        this.context = context;
    }

    public void setAlignItemLeftRight(boolean alignItemLeftRight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7901")) {
            ipChange.ipc$dispatch("7901", new Object[]{this, alignItemLeftRight});
            return;
        }
        this.alignItemLeftRight = alignItemLeftRight;
    }

    @Override
    public FilterItemRenderer createView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7873")) {
            return (FilterItemRenderer) ipChange.ipc$dispatch("7873", new Object[]{this, parent});
        }
        // The one-argument form always passes oneLine as false.
        return createView(parent, false);
    }

    public FilterItemRenderer createView(ViewGroup parent, boolean oneLine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7883")) {
            return (FilterItemRenderer) ipChange.ipc$dispatch("7883", new Object[]{this, parent, oneLine});
        }
        // Only the first call builds and fills the view. Later calls return the cached instance
        // and ignore the new parent and oneLine values.
        if (rapidFilterView == null) {
            // The view takes the parent's context, not the one saved by initView.
            rapidFilterView = new RapidFilterView(parent.getContext());
            rapidFilterView.alignItemLeftRight = this.alignItemLeftRight;
            rapidFilterView.update(filterBuilder, oneLine);
        }

        return rapidFilterView;
    }

    @Override
    public void refreshView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7905")) {
            ipChange.ipc$dispatch("7905", new Object[]{this});
            return;
        }
        if (rapidFilterView == null) {
            return;
        }

        final ViewGroup clickedView = rapidFilterView;
        final int childCount = clickedView.getChildCount();
        // Only direct children are visited; deeper descendants are reached only through the
        // rapid_item lookup below.
        for (int index = 0; index < childCount; index++) {
            final View childView = clickedView.getChildAt(index);
            if (childView instanceof FilterItemRenderer.ItemView) {
                final FilterItemRenderer.ItemView item = (FilterItemRenderer.ItemView) childView;
                item.setChecked(item.getItemData().isSelected());
            } else if (childView instanceof LinearLayout) {
                // For a LinearLayout child, both the wrapper's selected state and the inner item's
                // checked state come from the same isSelected value.
                final RapidFilterItemView itemView = childView.findViewById(R.id.rapid_item);
                childView.setSelected(itemView.getItemData().isSelected());
                itemView.setChecked(itemView.getItemData().isSelected());
            }
        }
    }
}
