/*
 * Horizontal-padded, white, vertical container that shows comment-filter chips in a FlowLayout
 * plus a "content only" checkbox. initView inflates the layout and injects the fields.
 * setCommentGroups then rebuilds the chips: comment groups first, then summaries. Each chip is
 * made by createGroupItem and given its own click listener holding the group or summary. When no
 * chips result, the whole view is hidden. The listener field and isChecked let outside code
 * receive and query the filter state.
 */
package me.ele.shopping.ui.ugc;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.CommentGroup;
import me.ele.CommentGroupSummary;
import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.base.ViewBinder;
import me.ele.base.widget.FlowLayout;
import me.ele.base.widget.FlowLayoutParams;

public class CommentGroupsView extends LinearLayout {

    @InjectView(R.id.rate_category)
    protected FlowLayout flowLayout;

    @InjectView(R.id.comment_with_content_only)
    protected CheckBox cb;

    @InjectView(R.id.content_only_checkbox_container)
    protected View cbParent;

    public CommentGroupsView(Context context) {
        super(context);
        initView();
    }

    public CommentGroupsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentGroupsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        int padding = DisplayUtils.dp2px(15.0F);
        setPadding(padding, 0, padding, 0);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The layout must be inflated into this view before inject, since injection looks the
        // views up inside it.
        inflate(getContext(), R.layout.comments_groups_layout, this);
        ViewBinder.inject(this, this);
    }

    public void setCommentGroups(List<CommentGroup> groups, List<CommentGroupSummary> summaries) {
        // Clearing first keeps repeated calls from stacking duplicate chips.
        flowLayout.removeAllViews();
        addCommentGroups(groups);
        addSummaryGroups(summaries);
        if (flowLayout.getChildCount() == 0) {
            setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            // The first chip added (the first comment group, or the first summary when there are
            // no groups) starts out selected.
            flowLayout.getChildAt(0).setSelected(true);
            cb.setChecked(true);
            // The listener is attached after setChecked, so this new listener is not notified of
            // the reset to checked.
            cb.setOnCheckedChangeListener(new CheckedChangeListener(this));
        }
    }

    private void addCommentGroups(List<CommentGroup> groups) {
        if (!CollectionUtils.isEmpty(groups)) {
            for (final CommentGroup commentGroup : groups) {
                TextView tv = createGroupItem(commentGroup.getName(), commentGroup.getCount(), commentGroup.isUnsatisfied());
                tv.setOnClickListener(new GroupClickListener(this, commentGroup));
            }
        }
    }

    private void addSummaryGroups(List<CommentGroupSummary> summaries) {
        if (!CollectionUtils.isEmpty(summaries)) {
            for (final CommentGroupSummary summary : summaries) {
                TextView tv = createGroupItem(summary.getName(), summary.getCount(), summary.isUnsatisfied());
                tv.setOnClickListener(new SummaryClickListener(this, summary));
            }
        }
    }

    /**
     * Selects v and clears selection on every other chip, leaving exactly one selected child when
     * v belongs to flowLayout.
     */
    private void selectExclusive(View v) {
        v.setSelected(true);
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View child = flowLayout.getChildAt(i);
            if (child != v && child.isSelected()) {
                child.setSelected(false);
            }
        }
    }

    private TextView createGroupItem(String name, int count, boolean negative) {
        int styleRes = negative ? R.style.rate_header_comment_group_negative : R.style.rate_header_comment_group_positive;
        // Wrapping the context in the positive or negative style makes the new TextView pick up
        // that style's attributes.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), styleRes);
        TextView tv = new TextView(wrapper);
        tv.setText(name);
        // The count is capped for display: count 42 gives "Name(42)", while 12000 gives
        // "Name(9999+)".
        tv.append(count > 9999 ? "(9999+)" : "(" + count + ")");
        // The chip is attached here, so callers only need to add a click listener.
        flowLayout.addView(tv, new FlowLayoutParams(FlowLayoutParams.WRAP_CONTENT, FlowLayoutParams.WRAP_CONTENT));
        return tv;
    }

    GroupFilterListener listener;

    public void setListener(GroupFilterListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return cb.isChecked();
    }
}
