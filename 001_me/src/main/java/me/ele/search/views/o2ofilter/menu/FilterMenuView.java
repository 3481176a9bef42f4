/*
 * Builds the filter menu bar from FilterMenuData, with one FilterMenuLabelView per FilterGroup and
 * weighted spacer views between them. categoryList and menuLabelList are filled in the same loop,
 * so a group position indexes both lists and equals the label's groupId. A label click is reported
 * to GroupClickListener as that position. updateHighLighted and updateMenuView refresh one label
 * after the selection changes. Until initData has run with groups, both lists are empty and every
 * update falls outside the bounds checks and does nothing.
 */
package me.ele.search.views.o2ofilter.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.search.views.o2ofilter.model.FilterGroup;
import me.ele.search.views.o2ofilter.model.FilterGroupItem;
import me.ele.search.views.o2ofilter.model.FilterMenuData;

public class FilterMenuView extends LinearLayout {
    private static transient IpChange $ipChange;

    /**
     * Holds the groups from the last non-empty initData, in display order. Index i matches
     * menuLabelList index i.
     */
    private List<FilterGroup> categoryList;

    private final List<FilterMenuLabelView> menuLabelList = new ArrayList<FilterMenuLabelView>();

    /**
     * May be null, in which case label clicks are ignored.
     */
    private GroupClickListener groupClick;

    static {
        ReportUtil.addClassCallTime(-1489820479);
    }

    public void setGroupClick(GroupClickListener groupClick) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6412")) {
            change.ipc$dispatch("6412", new Object[]{this, groupClick});
            return;
        }
        this.groupClick = groupClick;
    }

    public FilterMenuView(Context context) {
        super(context);
        init();
    }

    public FilterMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6378")) {
            change.ipc$dispatch("6378", new Object[]{this});
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        categoryList = new ArrayList<FilterGroup>();

        // The container layout supplies the area that initData fills with labels and spacers.
        LayoutInflater.from(getContext()).inflate(R.layout.sc_view_filter_menu_container, this, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        setBackgroundColor(getResources().getColor(R.color.sc_filter_background));
    }

    /**
     * Wraps the click handling so a clicked label is turned into its group position before it
     * reaches groupClick.
     */
    public void initData(FilterMenuData items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6385")) {
            change.ipc$dispatch("6385", new Object[]{this, items});
            return;
        }
        initData(items, new OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1493369586);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6450")) {
                    change.ipc$dispatch("6450", new Object[]{this, v});
                    return;
                }
                // Labels pass themselves to the listener (see
                // FilterMenuLabelView.setOnClickListener), so v is the label.
                FilterMenuLabelView menuLabel = (FilterMenuLabelView)v;
                if (groupClick != null) {
                    groupClick.onGroupClick(menuLabel.getGroupId());
                }
            }
        });
    }

    private void initData(FilterMenuData value, final OnClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6392")) {
            change.ipc$dispatch("6392", new Object[]{this, value, listener});
            return;
        }
        // The label list is cleared before the empty check. With empty data, later position-based
        // label updates therefore find no labels, while the area is only hidden and not emptied.
        menuLabelList.clear();
        LinearLayout menuArea = (LinearLayout)findViewById(R.id.sc_filter_category_area);
        if (value.getGroupSize() == 0) {
            menuArea.setVisibility(View.GONE);
            return;
        } else {
            menuArea.setVisibility(View.VISIBLE);
        }

        menuArea.removeAllViews();
        categoryList.clear();
        categoryList.addAll(value.menuItemDatas);

        for (int i = 0; i < categoryList.size(); i++) {
            FilterGroup item = categoryList.get(i);
            // Multi-select groups get the count layout, and single-select groups get the plain
            // layout.
            FilterMenuLabelView menuLabel = new FilterMenuLabelView(getContext(), item.isMultiSelect());
            menuLabel.setGravity(Gravity.CENTER_HORIZONTAL);
            menuLabel.setName(item.name);
            // The position doubles as the id that is reported back through onGroupClick.
            menuLabel.setGroupId(i);
            menuLabel.setGroupData(item);
            menuLabel.setOnClickListener(listener);
            menuArea.addView(menuLabel);
            menuLabelList.add(menuLabel);

            // A group with no items loses its arrow and is disabled, so it cannot be clicked.
            if (item.getItemCount() == 0) { // sub item数目为 0
                menuLabel.hideArrow();
                menuLabel.setEnabled(false);
            }

            // Restores any selection the data already carries. A multi-select group with 2
            // selected items shows a count of 2 and is highlighted. A single-select group with a
            // chosen item is highlighted and shows that item's name instead of the group name.
            if (item.isMultiSelect()) { // 情况 1: 多选属性
                int filterCount = item.getSelectedCount();
                if (filterCount > 0) {
                    // These position-based helpers work inside the loop because label i has just
                    // been appended to menuLabelList.
                    setGroupCount(i, filterCount);
                    setGroupHighLighted(i, true);
                }
            } else { // 情况 2: 单选属性
                FilterGroupItem groupItem = item.getSelectedItem();
                if (groupItem != null) {
                    setGroupHighLighted(i, true);
                    setGroupName(i, groupItem.name);
                }
            }
        }

        // 添加 label 之间的 divider
        for (int i = 1; i < categoryList.size(); ++i) {
            // Inserting at i*2-1 keeps labels at even indexes. With three labels [L0,L1,L2], i=1
            // gives [L0,D,L1,L2] and i=2 gives [L0,D,L1,D,L2].
            View divider = new View(getContext());
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    0,
                    LayoutParams.WRAP_CONTENT);
            // Zero width with weight 1 makes the spacers share the leftover width equally.
            dividerParams.weight = 1;
            menuArea.addView(divider, i * 2 - 1, dividerParams);
        }
    }

    /**
     * 更新 Top Bar 上的 Menu Label View 的字体色彩
     *
     * @param groupPos  对应的 Top Bar Label 的位置
     * @param checked   是否需要将该 Menu Label 设成 selected 状态
     */
    public void updateHighLighted(int groupPos, boolean checked) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6432")) {
            change.ipc$dispatch("6432", new Object[]{this, groupPos, checked});
            return;
        }
        // Highlight stays on while the group still has a selection, even when checked is false.
        // For example, a multi-select group with 3 selected items and checked false stays
        // highlighted but is not selected.
        if (groupPos >= 0 && groupPos < categoryList.size()) {
            FilterGroup item = categoryList.get(groupPos);
            if (item.isMultiSelect()) { // 情况 1: 多选属性
                setGroupHighLighted(groupPos, checked || (item.getSelectedCount() > 0));
            } else { // 情况 2: 单选属性
                setGroupHighLighted(groupPos, checked || (item.selectedItem != null));
            }

            // Selected is a separate view state from highlight. The count variant's colour logic
            // reads it through isSelected.
            this.setGroupChecked(groupPos, checked);
        }
    }

    /**
     * 设置 label 的高亮状态
     */
    private void setGroupHighLighted(int groupPos, boolean checked) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6423")) {
            change.ipc$dispatch("6423", new Object[]{this, groupPos, checked});
            return;
        }
        if (groupPos >= 0 && groupPos < menuLabelList.size()) {
            menuLabelList.get(groupPos).setHighLighted(checked);
        }
    }

    /**
     * 设置 label 的选中状态
     */
    private void setGroupChecked(int groupPos, boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6401")) {
            change.ipc$dispatch("6401", new Object[]{this, groupPos, selected});
            return;
        }
        if (groupPos >= 0 && groupPos < menuLabelList.size()) {
            menuLabelList.get(groupPos).setSelected(selected);
        }
    }

    /**
     * 更新 Top Bar 上的 Menu Label View 的显示文字和计数(只对多选类型的属性有效)
     *
     * @param groupPos 对应的 Top Bar Label 的位置
     */
    public void updateMenuView(int groupPos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6439")) {
            change.ipc$dispatch("6439", new Object[]{this, groupPos});
            return;
        }
        // Requires item.selectedItem to be set when the group is single-select, because its name
        // is read directly.
        if (groupPos >= 0 && groupPos < categoryList.size()) {
            FilterGroup item = categoryList.get(groupPos);
            if (item.isMultiSelect()) { // 情况 1: 多选属性
                setGroupCount(groupPos, item.getSelectedCount());
            } else {// 情况 2: 单选属性
                setGroupName(groupPos, item.selectedItem.name);
            }
        }
    }

    /**
     * 更新多选属性 Top Bar 的被选数量
     *
     * @param groupPos groupIndex 下标位置, 从0开始，到list尾部-1
     * @param count    该属性被选的数量
     */
    private void setGroupCount(int groupPos, int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6416")) {
            change.ipc$dispatch("6416", new Object[]{this, groupPos, count});
            return;
        }
        // Labels in the plain variant ignore the count.
        if (groupPos >= 0 && groupPos < menuLabelList.size()) {
            menuLabelList.get(groupPos).setCount(count);
        }
    }

    /**
     * 更新单选属性 Top Bar 的当前选择(不选为默认值)
     *
     * @param groupPos 单选属性的位置: 从0开始，到list尾-1
     * @param name     单选属性当前选择的子属性名称
     */
    private void setGroupName(int groupPos, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6428")) {
            change.ipc$dispatch("6428", new Object[]{this, groupPos, name});
            return;
        }
        // Bounds are checked against menuLabelList but categoryList is also indexed. Both have the
        // same length after a non-empty initData.
        if (groupPos >= 0 && groupPos < menuLabelList.size()) {
            FilterGroup item = (FilterGroup)categoryList.get(groupPos);
            // Overwrites the group's own name in the model, so the original group title is
            // replaced by the chosen item's name.
            item.name = name;
            FilterMenuLabelView menuLabelView = menuLabelList.get(groupPos);
            if (menuLabelView != null) {
                menuLabelView.setName(name);
                // Selected is cleared, while highlight is left as it was.
                menuLabelView.setSelected(false);
            }
        }
    }

    /**
     * The position passed is the group's index, which is the same value as the label's groupId.
     */
    public interface GroupClickListener {
        public void onGroupClick(int position);
    }
}
