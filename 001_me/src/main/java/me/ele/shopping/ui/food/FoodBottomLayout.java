/*
 * Builds the white bottom strip of a food detail screen, which holds a back area and a one-line
 * summary of the food's good comments. The constructors inflate the layout and bind the child
 * views. `update` stores the food and fills the comment row from the first comment or from the
 * count list, and the back area's touch handler reads that stored food for tracking. `setAlpha`,
 * `setVisibility` and `setTranslationY` are overridden so that a caller animating this view also
 * gets its visibility, enabled state and spacer offset handled.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.placeholder.ImagePlaceholders;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.CountItem;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.biz.model.FoodComment;

public class FoodBottomLayout extends LinearLayout {

    /**
     * Set by `update` and read only by the back-area touch handler; while it is still null the
     * tracked ids fall back to empty strings.
     */
    private FoodItem2 food;
    /**
     * Optional; while unset, touching the back area still sends the tracking event but notifies no
     * one.
     */
    private OnBackClickListener onBottomLayoutClickListener;

    public FoodBottomLayout(@NonNull Context context) {
        this(context, null);
    }

    public FoodBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so every instance is inflated and bound before any
        // public method can run.
        initView();
    }

    @BindView(R.id.food_v_divider)
    public View vDivider;

    @BindView(R.id.food_v_bottom_back_layout)
    public FrameLayout vBottomBackLayout;

    @BindView(R.id.food_v_comment_layout)
    public ViewGroup vCommentLayout;

    @BindView(R.id.food_v_user_logo)
    public EleImageView vUserLogo;

    @BindView(R.id.food_comment_shop_106)
    public TextView vFoodImpression;

    @BindView(R.id.food_comment_107)
    public TextView vComment;

    @BindView(R.id.v_space)
    public View vSpace;

    private void initView() {
        inflate(getContext(), R.layout.food_view_bottom_layout, this);
        // Injection must follow the inflate, because the bound fields are looked up among the
        // children that the inflate just added.
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(DensityUtils.dp2px(16f), 0, DensityUtils.dp2px(16f), 0);

        vBottomBackLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger-up event acts, so the listener and the tracking fire once per
                // gesture, wherever the finger lifts.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (onBottomLayoutClickListener != null) {
                        onBottomLayoutClickListener.onBackClick();
                    }
                    Map<String, String> params = new ArrayMap<>();
                    params.put("restaurant_id", food != null ? food.getShopId() : "");
                    params.put("item_id", food != null ? food.getDishId() : "");
                    // The action type is a fixed tracking value; the ids come from the stored
                    // food.
                    params.put("action_type", "3");
                    UTTrackerUtil.trackClick(view, "click_itemdetail", params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "itemdetail";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
                }
                // Returning true for every event, DOWN included, consumes the whole gesture, so
                // this frame keeps receiving it and no click listener on the frame would run.
                return true;
            }
        });
    }

    /**
     * Gives the divider a fixed 8dp top margin and sets the spacer to the given height, which is
     * taken as raw pixels with no dp conversion.
     */
    public void updateSpaceHeight(final int height) {
        ((MarginLayoutParams)vDivider.getLayoutParams()).topMargin = DensityUtils.dp2px(8f);
        // The layout params were changed in place, so a layout pass has to be requested for either
        // change to show.
        vDivider.requestLayout();
        vSpace.getLayoutParams().height = height;
        vSpace.requestLayout();
    }

    // Offset by the spacer height so the translation is measured from below the spacer.
    @Override
    public void setTranslationY(float y) {
        // Before the first layout the spacer height is 0, so at that point `y` passes through
        // unchanged.
        super.setTranslationY(vSpace.getHeight() + y);
    }

    @Override
    public void setAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        // Also drives visibility and touch: 0 hides the strip (GONE), anything above 0 shows it,
        // and only exactly 1 enables it, so at 0.5 the strip is visible but disabled.
        super.setAlpha(alpha);
        if (alpha == 0f) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        if (alpha == 1f) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    /**
     * `goodCommentCount[0]` holds the good-comment count and `goodCommentCount[1]`, if present, a
     * percentage. A first comment is shown only when the count is above 0.
     */
    public void update(FoodItem2 food, List<FoodComment> foodComments, @Nullable List<CountItem> goodCommentCount) {
        this.food = food;
        // For example, [12, 95] gives count 12, and a null or empty list gives 0, which leads to
        // the "none" label below.
        int count = CollectionUtils2.isEmpty(goodCommentCount) ? 0 : goodCommentCount.get(0).getCount();
        if (count > 0) {
            if (CollectionUtils2.isNotEmpty(foodComments)) {
                FoodComment foodComment = foodComments.get(0);
                // The placeholder is picked from the order id, so it is the same each time for the
                // same comment.
                vUserLogo.setPlaceHoldImageResId(ImagePlaceholders.getPlaceholder(foodComment.getOrderId()));
                vUserLogo.setImageUrl(ImageRequest.of(foodComment.getAvatarUrl()).square(32));
                if (foodComment.isImpressionNotBlank()) {
                    vFoodImpression.setText(foodComment.getFoodImpression());
                    // The drawable is placed to the left of the impression text at its intrinsic
                    // size.
                    vFoodImpression.setCompoundDrawablesWithIntrinsicBounds(foodComment.getImpressionDrawable(), null, null, null);
                } else {
                    // With no impression, the comment line takes its place and may wrap to two
                    // lines.
                    vFoodImpression.setVisibility(GONE);
                    vComment.setSingleLine(false);
                    vComment.setMaxLines(2);
                }
                vComment.setText(foodComment.getOrderComment());
            } else {
                // Clears the comment row so that repeated updates do not stack labels.
                vCommentLayout.removeAllViews();
                int size = CollectionUtils2.size(goodCommentCount);
                // A label is added only when a second entry exists. With [12] alone the row is
                // left empty.
                if (size >= 2) {
                    TextView tv = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.food_label_txt_106, vCommentLayout, false);
                    int percentage = goodCommentCount.get(1).getCount();
                    if (percentage > 0) {
                        tv.setText(ResourceUtils.getFormattedString(R.string.food_txt_good_comment_percentage, percentage));
                        Drawable drawable = ResourceUtils.getDrawable(R.drawable.food_ic_good_comment_white_14);
                        // `setCompoundDrawables`, unlike the intrinsic-bounds variant, draws
                        // nothing unless the bounds are set first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv.setCompoundDrawablePadding(DensityUtils.dp2px(4f));
                        tv.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        // A zero or negative percentage falls back to the count text, so [12, 0]
                        // shows the count 12.
                        tv.setText(ResourceUtils.getFormattedString(R.string.food_txt_good_commented_count, count));
                    }
                    vCommentLayout.addView(tv);
                }
            }
        } else {
            // Count is 0 here, so the row shows only the single "no good comments" label.
            vCommentLayout.removeAllViews();
            TextView tv = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.food_label_txt_106, vCommentLayout, false);
            tv.setText(ResourceUtils.getString(R.string.food_txt_good_comment_none));
            vCommentLayout.addView(tv);
        }
    }

    // Skip redundant visibility changes.
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }

    public void setOnBackClickListener(OnBackClickListener onBottomLayoutClickListener) {
        // Replaces any earlier listener; passing null stops the callback.
        this.onBottomLayoutClickListener = onBottomLayoutClickListener;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
