/*
 * Header row of the comment list, holding the rating tag group and a no-comment notice. The
 * activity binds tags into it, routes tag clicks back to itself, and toggles the notice from each
 * first-page result.
 */
package me.ele.shopping.ui.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.RatingTag;
import me.ele.shopping.ui.ugc.CommentTagGroupView;

public class FoodCommentHeaderView extends LinearLayout {
    @BindView(R.id.titleTv)
    protected CommentTagGroupView commentTagGroupView;
    @BindView(R.id.activityPrice)
    protected TextView noComment;

    public FoodCommentHeaderView(Context context) {
        this(context, null);
    }

    public FoodCommentHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodCommentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself before injection, because the bound fields are found
        // among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.sp_detail_food_info_header, this, true);
        ViewInjector.inject(this);
    }

    public void bindTags(List<RatingTag> ratingTags, boolean isTinted, RatingTag selectedTag) {
        this.commentTagGroupView.setTags(ratingTags, isTinted, selectedTag);
    }

    public void showNoComment() {
        this.noComment.setVisibility(View.VISIBLE);
        // The notice text is set again each time the notice is shown.
        this.noComment.setText("还没有人评价过这道美食");
    }

    public void hideNoComment() {
        // GONE rather than INVISIBLE, so the hidden notice takes no space in the header.
        this.noComment.setVisibility(View.GONE);
    }

    public void setRateSelectListener(CommentTagGroupView.RatingTagClickListener listener) {
        this.commentTagGroupView.setOnRatingTagClickedListener(listener);
    }
}
