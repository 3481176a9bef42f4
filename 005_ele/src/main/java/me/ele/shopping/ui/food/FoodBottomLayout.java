/*
 * Builds a white vertical panel from sp_food_bottom_layout and binds its children through
 * ViewInjector. bindComments fills it with either the first order comment or a single line of
 * rating counts. A touch on vBottomBackLayout calls OnBackClickListener on finger-up. The setAlpha
 * and setTranslationY overrides tie visibility, the enabled state and the vertical offset to
 * animated values, and the offset depends on vSpace's laid-out height.
 */
package me.ele.shopping.ui.food;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.ImageUtil;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.RatingTag;

public class FoodBottomLayout extends LinearLayout {

    @BindView(R.id.delivery_info_container)
    View vDivider;
    @BindView(R.id.coupon_prompt)
    FrameLayout vBottomBackLayout;
    @BindView(R.id.comment_layout)
    ViewGroup vCommentLayout;
    @BindView(R.id.tv_goods_name)
    AppDraweeView vUserLogo;
    @BindView(R.id.tv_goods_count)
    TextView vFoodImpression;
    @BindView(R.id.tv_reason)
    TextView vComment;
    @BindView(R.id.coordinatorLayout)
    View vSpace;

    private OnBackClickListener backClickListener;

    public FoodBottomLayout(@NonNull Context context) {
        this(context, null);
    }

    public FoodBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation must come before ViewInjector.inject, because binding looks up the children
     * inflated here. Padding is 16dp on the left and right only.
     */
    private void initView() {
        inflate(getContext(), R.layout.sp_food_bottom_layout, this);
        ViewInjector.inject(this);

        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(DisplayUtils.dp(16.0f), 0, DisplayUtils.dp(16.0f), 0);

        // Returning true for every event consumes the whole gesture, so touches never pass
        // beneath. Only ACTION_UP fires the callback, so a cancelled gesture fires nothing, and
        // with no listener set touches are still swallowed.
        vBottomBackLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && backClickListener != null) {
                    backClickListener.onBackClick();
                }
                return true;
            }
        });
    }

    /**
     * Only the layout params objects are changed, so each view needs requestLayout. The new height
     * reaches setTranslationY only after the next layout pass, because that method reads
     * getHeight.
     */
    public void setSpaceHeight(int height) {
        ((MarginLayoutParams) vDivider.getLayoutParams()).topMargin = DisplayUtils.dp(8.0f);
        vDivider.requestLayout();
        vSpace.getLayoutParams().height = height;
        vSpace.requestLayout();
    }

    /**
     * Adds vSpace's current height to every requested offset. With vSpace at 120px,
     * setTranslationY(-40) ends at 80, and setTranslationY(0) still ends at 120. Before the first
     * layout getHeight is 0, so the raw value applies.
     */
    @Override
    public void setTranslationY(float translationY) {
        //layout执行后，vSpace的高度就变成决定性因素了，为什么？
        super.setTranslationY(vSpace.getHeight() + translationY);
    }

    /**
     * Alpha 0 makes the view GONE and removes it from layout. Any other alpha shows it, but only
     * exactly 1 enables it, so at 0.5 the panel is visible yet disabled.
     */
    @Override
    public void setAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        super.setAlpha(alpha);
        setVisibility(alpha == 0 ? GONE : VISIBLE);
        if (alpha == 1) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    /**
     * ratingTags.get(0) gives commentCount and ratingTags.get(1), if present, gives the recommend
     * count. With commentCount > 0 and comments present, the first comment is shown. With
     * commentCount > 0 and no comments, vCommentLayout gets one line: the recommend count with an
     * up-vote icon, or commentCount when the recommend count is 0. It stays empty when there are
     * fewer than two tags. Null or empty tags give the no-comment line.
     */
    public void bindComments(List<OrderComment> orderComments, @Nullable List<RatingTag> ratingTags) {
        int commentCount = CollectionUtils.isEmpty(ratingTags) ? 0 : ratingTags.get(0).getCount();
        if (commentCount > 0) {
            if (CollectionUtils.isNotEmpty(orderComments)) {
                OrderComment orderComment = orderComments.get(0);
                vUserLogo.setImageURL(ImageUrlBuilder.from(orderComment.getAvatarUrl()).resize(32));
                ((GenericDraweeHierarchy) vUserLogo.getHierarchy()).setPlaceholderImage(ImageUtil.createPlaceholder(orderComment.getOrderId()));
                if (orderComment.isImpressionNotBlank()) {
                    vFoodImpression.setText(orderComment.getFoodImpression());
                    vFoodImpression.setCompoundDrawablesWithIntrinsicBounds(
                            orderComment.getImpressionDrawable(), null, null, null);
                } else {
                    // Without an impression its line is hidden, and the comment changes from
                    // single-line to at most two lines.
                    vFoodImpression.setVisibility(View.GONE);
                    vComment.setSingleLine(false);
                    vComment.setMaxLines(2);
                }
                vComment.setText(orderComment.getOrderComment());
            } else {
                vCommentLayout.removeAllViews();
                if (CollectionUtils.size(ratingTags) >= 2) {
                    final TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.sp_food_comment_text, vCommentLayout, false);
                    int recommendCount = ratingTags.get(1).getCount();
                    if (recommendCount > 0) {
                        item.setText(ResourceUtils.getString(R.string.sp_food_recommend_count, recommendCount));
                        final Drawable drawable = ResourceUtils.getDrawable(R.drawable.sp_food_recommend_up_vote);
                        // setCompoundDrawables, unlike the WithIntrinsicBounds call above, draws
                        // nothing unless bounds are set, so they come from the drawable's minimum
                        // size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        item.setCompoundDrawablePadding(DisplayUtils.dp(4.0f));
                        item.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        item.setText(ResourceUtils.getString(R.string.sp_food_comment_count, commentCount));
                    }
                    vCommentLayout.addView(item);
                }
            }
        } else {
            vCommentLayout.removeAllViews();
            final TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.sp_food_comment_text, vCommentLayout, false);
            item.setText(ResourceUtils.getString(R.string.sp_no_comment));
            vCommentLayout.addView(item);
        }
    }

    /**
     * Skips calls that would not change visibility, so setAlpha running every animation frame sets
     * the same value only once.
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
    }

    public interface OnBackClickListener {

        void onBackClick();
    }
}
