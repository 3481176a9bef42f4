/*
 * Shows one filter group's label in a filter menu bar. It has two layouts, chosen once at
 * construction: a count variant with label text plus a count view, and a plain variant with label
 * text only. In the count variant the label colour follows the stored count and the selected
 * state, and the click wrapper refreshes that colour after each click. The owning menu stores a
 * position and the group model here and reads them back through getGroupId and getCode.
 */
package me.ele.search.views.o2ofilter.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.search.views.o2ofilter.model.FilterGroup;
import me.ele.search.views.o2ofilter.FilterMenuTheme;
import me.ele.search.views.o2ofilter.ui.FilterMenuCountTextView;
import me.ele.search.views.o2ofilter.ui.FilterMenuTextView;

public class FilterMenuLabelView extends RelativeLayout {
    private static transient IpChange $ipChange;
    private FilterMenuTextView mLabelTextView;
    private FilterMenuCountTextView mCountTextView;

    /**
     * Read by init to pick the layout. Only the Boolean constructor sets it, and it does so before
     * calling init. The other three constructors leave it false and always get the plain variant.
     */
    private boolean mShowCount = false;
    /**
     * Updated only in the count variant, because setCount ignores calls otherwise. It is read by
     * updateLabelColor.
     */
    private int mFilterCount = 0;
    /**
     * Stays -1 until the owner calls setGroupId. FilterMenuView passes the group's index in its
     * list.
     */
    private int groupId = -1;
    private FilterGroup groupData;

    static {
        ReportUtil.addClassCallTime(-680158435);
    }

    public FilterMenuLabelView(Context context) {
        this(context, null, 0);
    }

    public FilterMenuLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterMenuLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Used by FilterMenuView, which passes the group's multi-select flag so that multi-select
     * groups get the count layout.
     */
    public FilterMenuLabelView(Context context, Boolean showCount) {
        super(context);
        mShowCount = showCount;
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        // When the runtime supports this key, the call is forwarded and the local body is skipped.
        // The same pattern opens every method below.
        if (AndroidInstantRuntime.support(change, "6359")) {
            change.ipc$dispatch("6359", new Object[]{this, context});
            return;
        }
        if (mShowCount) {
            // Inflating with attachToRoot true adds the layout's views under this RelativeLayout,
            // so findViewById can reach them right after.
            LayoutInflater.from(context).inflate(R.layout.sc_view_filter_menu_label_count, this, true);
            mLabelTextView = (FilterMenuTextView) findViewById(R.id.sc_o2o_filter_menu_label_text);
            mCountTextView = (FilterMenuCountTextView) findViewById(R.id.sc_o2o_filter_menu_label_count);
            // Duplicating parent state lets the child views take the selected and pressed states
            // set on this label, so their state-based colours follow the label.
            mCountTextView.setDuplicateParentStateEnabled(true);
            mCountTextView.setThemeColor(Color.WHITE, Color.WHITE);
        } else {
            LayoutInflater.from(context).inflate(R.layout.sc_view_filter_menu_label, this, true);
            mLabelTextView = (FilterMenuTextView) findViewById(R.id.sc_o2o_filter_menu_label_text);
        }
        // Both layouts provide the label text view, so this styling applies in either variant.
        // mCountTextView stays null in the plain variant.
        mLabelTextView.setDuplicateParentStateEnabled(true);
        mLabelTextView.setThemeColor(FilterMenuTheme.getNormalColor(), FilterMenuTheme.getHighlightColor(), Color.WHITE);
    }

    /**
     * Only the count variant changes colour here. It highlights when the count is non-zero or the
     * label is selected. For example, a count of 0 while unselected gives the normal colour, and a
     * count of 2 gives the highlight colour whether selected or not.
     */
    private void updateLabelColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6396")) {
            change.ipc$dispatch("6396", new Object[]{this});
            return;
        }
        if (mShowCount) {
            if (mFilterCount == 0 && !isSelected()) {
                mLabelTextView.setTextColor(FilterMenuTheme.getNormalColor());
            } else {
                mLabelTextView.setTextColor(FilterMenuTheme.getHighlightColor());
            }
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6391")) {
            change.ipc$dispatch("6391", new Object[]{this, listener});
            return;
        }
        // The caller's listener gets this label rather than the clicked child, so it can read
        // getGroupId. The colour update runs after the listener so it sees any selection change
        // the listener made.
        super.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-797225878);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "6408")) {
                    change.ipc$dispatch("6408", new Object[]{this, v});
                    return;
                }
                listener.onClick(FilterMenuLabelView.this);
                updateLabelColor();
            }
        });
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6386")) {
            change.ipc$dispatch("6386", new Object[]{this, name});
            return;
        }
        mLabelTextView.setText(name);
    }

    /**
     * In the plain variant the count is dropped, since there is no count view to show it.
     */
    public void setCount(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6365")) {
            change.ipc$dispatch("6365", new Object[]{this, count});
            return;
        }
        if (mShowCount) {
            mFilterCount = count;
            mCountTextView.setCount(count);
        }
    }

    public void setGroupId(int groupId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6371")) {
            change.ipc$dispatch("6371", new Object[]{this, groupId});
            return;
        }
        this.groupId = groupId;
    }

    public int getGroupId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6349")) {
            return (Integer) change.ipc$dispatch("6349", new Object[]{this});
        }
        return groupId;
    }

    public String getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6340")) {
            return (String) change.ipc$dispatch("6340", new Object[]{this});
        }
        // Returns an empty string until setGroupData has been given a group.
        return groupData != null ? groupData.code : "";
    }

    public void setGroupData(FilterGroup data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6369")) {
            change.ipc$dispatch("6369", new Object[]{this, data});
            return;
        }
        this.groupData = data;
    }

    /**
     * The count variant clears the count view's background. The plain variant removes all compound
     * drawables from the label text.
     */
    public void hideArrow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6355")) {
            change.ipc$dispatch("6355", new Object[]{this});
            return;
        }
        if (mShowCount) {
            mCountTextView.setBackground(null);
        } else {
            mLabelTextView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setHighLighted(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6376")) {
            change.ipc$dispatch("6376", new Object[]{this, enabled});
            return;
        }
        mLabelTextView.setHighlighted(enabled);
        // The null check covers the plain variant, which never creates a count view.
        if (mCountTextView != null) {
            mCountTextView.updateLabelColor(enabled);
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6380")) {
            change.ipc$dispatch("6380", new Object[]{this, enabled});
            return;
        }
        mLabelTextView.setHighlightEnabled(enabled);
    }

}
