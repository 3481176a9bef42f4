/*
 * Builds the header that sits above the food comment list. It inflates a layout into itself that
 * holds a tag group and a no-comment text. Callers pass tag lists and the tag-click listener
 * straight through to the tag group. They toggle the text's visibility once results for the first
 * page are known.
 */
package me.ele.shopping.ui.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.ele.R;
import me.ele.shopping.biz.model.CommentTag;
import me.ele.shopping.ui.ugc.CommentTagGroupView;

public class FoodCommentHeaderView extends LinearLayout {

    protected CommentTagGroupView commentTagGroupView;
    protected TextView noComment;

    public FoodCommentHeaderView(Context context) {
        this(context, null);
    }

    public FoodCommentHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodCommentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot set to true adds the layout's children to this LinearLayout,
        // so both lookups below search this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.sp_detail_food_info_header, this, true);
        noComment = (TextView) findViewById(R.id.no_restaurant_comment);
        commentTagGroupView = (CommentTagGroupView) findViewById(R.id.comment_groups);
    }

    public void update(List<CommentTag> tags, CommentTag defaultSelectedTag) {
        commentTagGroupView.update(tags, defaultSelectedTag);
    }

    public void showNoComment() {
        noComment.setVisibility(VISIBLE);
        noComment.setText("还没有人评价过这道美食");
    }

    public void hideNoComment() {
        noComment.setVisibility(GONE);
    }

    public void setRateSelectListener(CommentTagGroupView.OnRatingTagClickedListener listener) {
        commentTagGroupView.setOnRatingTagClickedListener(listener);
    }

}
