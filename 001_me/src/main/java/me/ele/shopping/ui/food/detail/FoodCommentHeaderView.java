/*
 * A header for a food's comment list, built from the detail_food_info_header layout: an optional
 * description block, a CommentGroupsView of filter groups, and a no-comment message. bindComments
 * fills the description and the groups. showNoComment and hideNoComment toggle the message, whose
 * text depends on whether CommentGroupsView reports a checked group. setCommentFilter hands a
 * GroupFilterListener straight to that view. The fields can be used only after the three-argument
 * constructor has inflated and injected, and the other two constructors reach it by chaining.
 */
package me.ele.shopping.ui.food.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;

import me.ele.CommentGroup;
import me.ele.R;
import me.ele.base.ViewBinder;
import me.ele.shopping.ui.ugc.CommentGroupsView;
import me.ele.shopping.ui.ugc.GroupFilterListener;

public class FoodCommentHeaderView extends LinearLayout {

    @InjectView(R.id.no_restaurant_comment)
    protected TextView noComment;
    @InjectView(R.id.comment_groups)
    protected CommentGroupsView commentGroupsView;
    @InjectView(R.id.food_desc_text)
    protected TextView descTextView;
    @InjectView(R.id.margin)
    protected View gapView;
    @InjectView(R.id.line)
    protected View descLineSeparator;
    @InjectView(R.id.food_desc)
    protected View descTitleView;

    public FoodCommentHeaderView(Context context) {
        this(context, null);
    }

    public FoodCommentHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodCommentHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.detail_food_info_header, this, true);
        ViewBinder.inject(this);
    }

    public void bindComments(String desc, List<CommentGroup> commentGroups) {

        // description
        setDescription(desc);

        commentGroupsView.setCommentGroups(commentGroups, null);
    }

    /**
     * A null or empty description hides the separator, title, text and gap together, so no empty
     * block is left; otherwise only the text is set.
     */
    private void setDescription(CharSequence desc) {
        if (TextUtils.isEmpty(desc)) {
            descLineSeparator.setVisibility(View.GONE);
            descTitleView.setVisibility(View.GONE);
            descTextView.setVisibility(View.GONE);
            gapView.setVisibility(View.GONE);
        } else {
            descTextView.setText(desc);
        }
    }

    public void showNoComment() {
        noComment.setVisibility(View.VISIBLE);
        // The text is chosen by commentGroupsView.isChecked(): one message when it returns true
        // and the other when it returns false.
        noComment.setText(commentGroupsView.isChecked() ? "暂无有内容的点评" : "还没有人评价过这道美食");
    }

    public void hideNoComment() {
        noComment.setVisibility(View.GONE);
    }

    public void setCommentFilter(GroupFilterListener listener) {
        commentGroupsView.setListener(listener);
    }
}
