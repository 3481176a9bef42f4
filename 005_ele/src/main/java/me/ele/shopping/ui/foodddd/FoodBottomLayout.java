/*
 * Builds the white, vertically stacked bottom panel of a food page. init inflates the layout,
 * binds the child views through ViewInjector and turns a finger release on the back area into a
 * call to the registered OnBackClickListener. bindComments fills the comment row from a comment
 * list and a list of counts. updateSpacing sizes the spacer view, and setTranslationY adds that
 * spacer's height to every translation it is given. setAlpha ties visibility and the enabled state
 * to the alpha value, and setVisibility skips calls that would not change the current state.
 */
package me.ele.shopping.ui.foodddd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.CommentCount;
import me.ele.shopping.biz.model.FoodComment;

public class FoodBottomLayout extends LinearLayout {

    @BindView(R.id.iv_separator)
    ViewGroup vCommentLayout;

    @BindView(R.id.bottomLine)
    View vSpace;

    @BindView(R.id.visible)
    View vDivider;

    @BindView(R.id.masked)
    ImageView vUserLogo;

    @BindView(R.id.easy_edit_text_password_open)
    TextView vTag;

    @BindView(R.id.comment)
    TextView vComment;

    @BindView(R.id.browse_sql)
    FrameLayout vBottomBackLayout;

    /**
     * Stays null until setOnBackClickListener is called, so the touch handler checks it before
     * each call.
     */
    private OnBackClickListener backClickListener;

    public FoodBottomLayout(@NonNull Context context) {
        this(context, null);
    }

    public FoodBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating must come before ViewInjector.inject, because the bound child views only exist
        // once the layout has been added to this view.
        inflate(getContext(), R.layout.sp_food_bottom_layout, this);
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(DisplayUtils.dp(16f), 0, DisplayUtils.dp(16f), 0);
        vBottomBackLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_UP fires the callback, so a press that is dragged around still fires
                // when the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (backClickListener != null) {
                        backClickListener.onBackClick();
                    }
                }
                // Returning true for every event, ACTION_DOWN included, keeps the rest of the
                // gesture coming to this listener, so the ACTION_UP actually arrives here.
                return true;
            }
        });
    }

    public void updateSpacing(int spacing) {
        ((MarginLayoutParams) vDivider.getLayoutParams()).topMargin = DisplayUtils.dp(8f);
        vDivider.requestLayout();
        vSpace.getLayoutParams().height = spacing;
        vSpace.requestLayout();
    }

    @Override
    public void setTranslationY(float translationY) {
        // Adds the spacer's laid-out height to the requested offset. For example, a 120px spacer
        // with translationY -50 moves the view by 70px. getHeight reflects the last layout pass,
        // so right after updateSpacing the old height is used until the next layout.
        super.setTranslationY(vSpace.getHeight() + translationY);
    }

    @Override
    public void setAlpha(@FloatRange(from = 0f, to = 1f) float alpha) {
        super.setAlpha(alpha);
        // An alpha of exactly 0 hides the panel with GONE, and any other value shows it. Only an
        // alpha of exactly 1 enables it, so 0.5 leaves the panel visible but disabled.
        setVisibility(alpha == 0f ? GONE : VISIBLE);
        if (alpha == 1f) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    /**
     * Treats the first count entry as the total comment count and the second as a recommend count.
     * It then chooses one of three layouts: the first comment when there are comments, a count
     * line when the total is positive but the list is empty, or a no-comment line when the total
     * is zero.
     */
    public void bindComments(List<FoodComment> comments, @Nullable List<CommentCount> commentCounts) {
        // A null or empty count list gives a total of 0, which leads to the no-comment branch.
        int commentCount = CollectionUtils.isEmpty(commentCounts) ? 0 : commentCounts.get(0).getCount();
        if (commentCount > 0) {
            if (CollectionUtils.isNotEmpty(comments)) {
                Drawable drawable = null;
                // Only the first comment is shown; any later entries are ignored.
                FoodComment comment = comments.get(0);
                ImageLoader.getInstance().round(32)
                        .placeholder(R.drawable.sp_food_comment_user_logo).url(comment.getAvatar())
                        .into(vUserLogo);
                // Ratings 5, 4, 1 and 2 each set a tag text, colour and icon. Any other rating,
                // such as 3, hides the tag and lets the comment wrap to two lines instead.
                final int rating = comment.getRating();
                if (rating == 5) {
                    vTag.setText("非常满意");
                    vTag.setTextColor(0xFFFF6000);
                    drawable = ResourceUtils.getDrawable(R.drawable.sp_up_vote);
                } else if (rating == 4) {
                    vTag.setText("满意");
                    vTag.setTextColor(0xFFF79D31);
                    drawable = ResourceUtils.getDrawable(R.drawable.sp_like);
                } else if (rating == 1 || rating == 2) {
                    vTag.setText("吐槽");
                    vTag.setTextColor(0xFF666666);
                    drawable = ResourceUtils.getDrawable(R.drawable.sp_down_vote);
                } else {
                    vTag.setVisibility(GONE);
                    vComment.setSingleLine(false);
                    vComment.setMaxLines(2);
                }
                if (drawable != null) {
                    // setCompoundDrawables draws nothing useful without bounds, so the bounds are
                    // set to the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    vTag.setCompoundDrawables(drawable, null, null, null);
                }
                vComment.setText(comment.getComment());
            } else {
                // A positive total with no comment list replaces the comment layout's children
                // with at most one text view.
                vCommentLayout.removeAllViews();
                // With fewer than two count entries, the layout is left empty.
                if (CollectionUtils.size(commentCounts) >= 2) {
                    TextView textView = (TextView) LayoutInflater.from(getContext())
                            .inflate(R.layout.sp_food_comment_text, vCommentLayout, false);
                    int recommendCount = commentCounts.get(1).getCount();
                    // For counts [12, 3], the recommend string is shown with 3 and an up-vote icon
                    // 4dp from the text. For counts [12, 0], the comment-count string is shown
                    // with 12 instead.
                    if (recommendCount > 0) {
                        textView.setText(ResourceUtils.getString(R.string.sp_food_recommend_count, recommendCount));
                        Drawable drawable = ResourceUtils.getDrawable(R.drawable.sp_food_recommend_up_vote);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawablePadding(DisplayUtils.dp(4f));
                        textView.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        textView.setText(ResourceUtils.getString(R.string.sp_food_comment_count, commentCount));
                    }
                    vCommentLayout.addView(textView);
                }
            }
        } else {
            vCommentLayout.removeAllViews();
            // Inflating with attachToRoot false gives the text view layout params from
            // vCommentLayout without adding it; addView then attaches it once.
            TextView textView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.sp_food_comment_text, vCommentLayout, false);
            textView.setText(ResourceUtils.getString(R.string.sp_no_comment));
            vCommentLayout.addView(textView);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Calls super only when the value changes. setAlpha goes through this method on every
        // alpha update, so repeated identical calls are dropped here.
        if(getVisibility() != visibility){
            super.setVisibility(visibility);
        }
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backClickListener = listener;
    }

    /**
     * Implemented by the owner of the panel to react to a finger release on the back area.
     */
    public interface OnBackClickListener {
        void onBackClick();
    }
}
