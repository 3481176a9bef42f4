/*
 * Shows a goods item's promotion label and purchase-limit label side by side in a horizontal row,
 * with an image mask laid over the row that can slide across the promotion label. setPromotionInfo
 * is the single entry point: it styles both labels for super-vip or normal users, hides the whole
 * view when neither label has text, and remembers the bound vFoodId. When the same super-vip food
 * is bound again and something is shown, starAnim posts the slide. onDetachedFromWindow cancels
 * the slide and puts the mask back at its start position.
 */
package me.ele.retail.ui.goods.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.retail.R;
import me.ele.retail.util.TabLayoutHelper;

public class GoodsPromotionAndLimitView extends FrameLayout {
    /**
     * Negative, so the mask starts 20dp to the left of this view's left edge, outside the row.
     */
    public final int DEFAULT_MASK_START_X = -DensityUtils.dp2px(20);

    @NonNull
    public final TextView promotionTextView;

    @NonNull
    public final TextView limitationTextView;

    public ImageView shinyMaskView;

    public LinearLayout content;

    /**
     * The food id from the last setPromotionInfo call; it is compared before it is overwritten to
     * decide whether the shine plays.
     */
    public String vFoodId;

    public GoodsPromotionAndLimitView(Context context) {
        this(context, null);
    }

    public GoodsPromotionAndLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsPromotionAndLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        promotionTextView = new TextView(context);
        limitationTextView = new TextView(context);
        init();
    }

    private void init() {
        // Only the limit label is single-line and cut with an ellipsis; the promotion label may
        // wrap.
        limitationTextView.setSingleLine(true);
        limitationTextView.setEllipsize(TextUtils.TruncateAt.END);

        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(content, layoutParams);

        // Added in this order, so the promotion label sits left of the limit label in the row.
        addIconView(promotionTextView);
        addIconView(limitationTextView);

        createShinyMaskView(); // available for super vip only
        // Added after content, so the FrameLayout draws the mask on top of both labels.
        addView(shinyMaskView);
    }

    private void createShinyMaskView() {
        shinyMaskView = new ImageView(getContext());
        shinyMaskView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shinyMaskView.setImageResource(R.drawable.re_supervip_food_promotion_mask);
        shinyMaskView.setX(DEFAULT_MASK_START_X);
        shinyMaskView.setVisibility(GONE);
    }

    public void setPromotionInfo(String vFoodId, String promotionText, String limitationText, boolean isSuperVip) {
        // Every bind starts with the mask hidden; only the animation listener in starAnim makes it
        // visible again.
        shinyMaskView.setVisibility(GONE);

        boolean needShown;

        //show promotion icon only on super vip or promotion text has content.
        if (!StringUtils2.isEmpty(promotionText)) {
            if (isSuperVip) {
                promotionTextView.setBackgroundResource(R.drawable.re_super_vip_discount_icon_selector);

                // Super-vip styling adds the icon drawable with 1dp padding; the normal branch
                // passes zeros, so a view rebound from super vip to normal does not keep the icon.
                TabLayoutHelper.setCompoundDrawables(promotionTextView, R.drawable.re_icon_super_vip, 0, 0, 0);
                promotionTextView.setCompoundDrawablePadding(DensityUtils.dp2px(1));
            } else {
                TabLayoutHelper.setCompoundDrawables(promotionTextView, 0, 0, 0, 0);
                promotionTextView.setBackgroundResource(R.drawable.re_discount_icon_selector);
            }
            promotionTextView.setTextColor(Color.WHITE);
            promotionTextView.setText(promotionText);
            promotionTextView.setVisibility(VISIBLE);
            needShown = true;
        }

        else {
            promotionTextView.setText("");
            promotionTextView.setTextColor(Color.WHITE);
            if (isSuperVip) {
                promotionTextView.setBackgroundResource(R.drawable.re_super_vip_discount_icon_selector);
                promotionTextView.setVisibility(VISIBLE);
                promotionTextView.setCompoundDrawablePadding(DensityUtils.dp2px(1));
                TabLayoutHelper.setCompoundDrawables(promotionTextView, R.drawable.re_icon_super_vip, 0, 0, 0);
            } else {
                TabLayoutHelper.setCompoundDrawables(promotionTextView, 0, 0, 0, 0);
                promotionTextView.setVisibility(GONE);
            }
            needShown = false;

        }

        // Limitation text alone is enough to show the view; its text colour and background follow
        // the super-vip flag.
        if (!StringUtils2.isEmpty(limitationText)) {
            if (isSuperVip) {
                limitationTextView.setTextColor(getResources().getColor(R.color.re_super_vip_discount_txt));
                limitationTextView.setBackgroundResource(R.drawable.re_super_vip_discount_limit_selector);
            }
            else {
                limitationTextView.setTextColor(getResources().getColor(R.color.re_discount_txt));
                limitationTextView.setBackgroundResource(R.drawable.re_discount_limit_selector);
            }
            limitationTextView.setText(limitationText);
            limitationTextView.setVisibility(VISIBLE);
            needShown = true;
        }

        else {
            limitationTextView.setText("");
            limitationTextView.setVisibility(GONE);
        }

        // shine the mask over the promotion icon when the same super vip food is bound again
        if (needShown && isSuperVip && TextUtils.equals(this.vFoodId, vFoodId)) {
            starAnim();
        }
        // Visibility of the whole strip depends on needShown, whatever the labels' own visibility
        // is.
        setVisibility(needShown ? VISIBLE : GONE);
        // Stored only after the comparison above, so the first bind of a food never shines and a
        // second bind of that same id does.
        this.vFoodId = vFoodId;
    }

    private void starAnim() {
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the promotion label has been laid out and getWidth is non-zero. The
                // mask moves from its current x to that width over 1000 ms at constant speed,
                // visible only while the animation runs.
                shinyMaskView.animate().x(promotionTextView.getWidth()).setInterpolator(new LinearInterpolator()).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        shinyMaskView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        shinyMaskView.setVisibility(GONE);
                    }
                }).start();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without resetting x, a later animation would begin where the previous one stopped rather
        // than from the left edge.
        shinyMaskView.animate().cancel();
        shinyMaskView.setX(DEFAULT_MASK_START_X);
    }

    private void addIconView(@NonNull TextView textView) {
        // TextView.setTextSize(float) takes scaled pixels, so both labels are 10sp.
        textView.setTextSize(10);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        content.addView(textView, layoutParams);
    }

}
