/*
 * Header shown above a dish's comment list. It inflates its layout into itself and binds its child
 * views. It shows the comment count, an optional description block, an empty-list hint, and a
 * checkbox for showing only comments that have content. Checkbox changes go to a
 * CommentCheckListener given this view, and setFilterCommentListener stores the host's
 * FilterCommentListener in a package-visible field.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.R;
import me.ele.ViewUtils;
import me.ele.omniknight.ViewBinder;

/**
 * 餐品详情页RecycleView的评论列表头部
 */

public class FoodCommentHeaderView extends LinearLayout {

    FilterCommentListener filterCommentListener;

    @InjectView(R.id.food_comment_num)
    protected TextView commentNum;

    @InjectView(R.id.check_comments_with_content_only)
    protected CheckBox checkBox;

    @InjectView(R.id.no_restaurant_comment)
    protected TextView noComment;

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

    public FoodCommentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.detail_food_info_header, this, true);
        // Views must be injected before the checkbox lines below, or checkBox would still be null.
        ViewBinder.inject(this, this);

        // Because the listener is attached before setChecked(true), the initial check reaches it
        // whenever the box was not already checked. The box then starts in the filtered state.
        checkBox.setOnCheckedChangeListener(new CommentCheckListener(this));

        checkBox.setChecked(true);


    }

    public void updateCommentCount(int num, String desc) {
        if (num == 0) {
            commentNum.setText(R.string.food_comment);
        } else {
            // A count of 12 is formatted into the food_comment_num string, while 0 uses the plain
            // food_comment label instead.
            commentNum.setText(String.format(getResources().getString(R.string.food_comment_num), num));
        }
        setDescription(desc);
    }


    private void setDescription(CharSequence desc) {
        // A null or empty description hides the separator, the title, the text and the gap views
        // together.
        if (TextUtils.isEmpty(desc)) {
            descLineSeparator.setVisibility(View.GONE);
            descTitleView.setVisibility(View.GONE);
            descTextView.setVisibility(View.GONE);
            gapView.setVisibility(View.GONE);
        } else {
            descTextView.setText(desc);
        }
    }

    public void showNoCommentHint() {
        ViewUtils.show(noComment);
        // The hint text follows the checkbox state at the time of the call: one message when only
        // comments with content are shown, another when all comments are shown.
        noComment.setText(checkBox.isChecked() ? "暂无有内容的点评" : "还没有人评价过这道美食");
    }

    public void hideNoCommentHint() {
        ViewUtils.hide(noComment);
    }

    public void setFilterCommentListener(FilterCommentListener listener) {
        this.filterCommentListener = listener;
    }

}
