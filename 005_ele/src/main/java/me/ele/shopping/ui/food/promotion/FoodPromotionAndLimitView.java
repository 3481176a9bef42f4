/*
 * Shows up to two promotion tags for a food item, a benefit tag and a quantity or limit tag, as
 * two text views in one container, plus a mask image that sweeps across the benefit tag for
 * super-VIP promotions. Callers pass data to bindWithVisibility or bind, which store it in fields.
 * The inner BenefitBadge and LimitBadge classes read those fields when each fills an IconBuilder
 * for its own text view. After both run, the whole view is shown if either tag is visible, or
 * given the caller's fallback visibility if neither is.
 */
package me.ele.shopping.ui.food.promotion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.ScreenUtils;
import me.ele.StringUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.PromotionActivity;
import me.ele.shopping.biz.model.LimitationBadge;

public class FoodPromotionAndLimitView extends IconsView {

    /**
     * Starting x for the mask, 20 dp left of the view's origin (for example -40 px at density 2),
     * so it begins outside the tag; it is reused to put the mask back after detach.
     */
    private final int maskOffset = -ScreenUtils.dp2px(20.0f);
    private LinearLayout tagContainer;
    private TextView quantityText;
    private TextView benefitText;
    private PromotionActivity promotion;
    private LimitationBadge itemPromotion;
    private String promotionKey;
    private ImageView maskView;
    /**
     * Picks the detail wording for the quantity text, and whether the super-VIP label goes in
     * front of that text or replaces it.
     */
    private boolean showDetail;
    /**
     * When false, binding skips the quantity tag, so that text view keeps whatever state it
     * already had.
     */
    private boolean canShowLimitIcon = true;

    public FoodPromotionAndLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer();
    }

    public FoodPromotionAndLimitView(Context context) {
        this(context, null);
    }

    public FoodPromotionAndLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the children in code: both tags start GONE inside tagContainer. The mask is added
     * after the container so it draws on top, fills the view's height and stays hidden until a
     * sweep starts.
     */
    private void initContainer() {
        tagContainer = new LinearLayout(getContext());
        addView(tagContainer);

        benefitText = new TextView(getContext());
        benefitText.setVisibility(GONE);
        quantityText = new TextView(getContext());
        quantityText.setVisibility(GONE);

        tagContainer.addView(benefitText);
        tagContainer.addView(quantityText);

        maskView = new ImageView(getContext());
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.setImageResource(R.drawable.sp_supervip_food_promotion_mask);
        maskView.setX(maskOffset);
        maskView.setVisibility(GONE);
        addView(maskView);
    }

    @Override
    public void clear() {
        tagContainer.removeAllViews();
    }

    public void bind(PromotionActivity promotion, LimitationBadge itemPromotion, boolean showDetail, String promotionKey) {
        // Passes GONE as the fallback, so a view with no visible tag collapses and takes no space.
        bindWithVisibility(promotion, itemPromotion, showDetail, promotionKey, GONE);
    }

    public void bindWithVisibility(PromotionActivity promotion, LimitationBadge itemPromotion, boolean showDetail, String promotionKey, int defaultVisibility) {
        // The fields must be set before the badges run, because BenefitBadge and LimitBadge read
        // them instead of taking parameters.
        this.promotion = promotion;
        this.itemPromotion = itemPromotion;
        this.showDetail = showDetail;
        this.promotionKey = promotionKey;

        // Hides any mask left from an earlier bind; a super-VIP promotion starts a new sweep
        // inside BenefitBadge.
        maskView.setVisibility(GONE);

        new BenefitBadge().show();
        if (canShowLimitIcon)
            new LimitBadge().show();

        // Reads the visibility the badges left on the two text views; with a null promotion and a
        // null limitation badge neither tag is filled, so the view takes defaultVisibility.
        if (benefitText.getVisibility() == GONE && quantityText.getVisibility() == GONE) {
            setVisibility(defaultVisibility);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void setCanLimitationIconShow(boolean value) {
        canShowLimitIcon = value;
    }

    /**
     * Fills the benefit text view; the super-VIP style runs after the plain style, so its colour
     * and background replace the plain ones.
     */
    private class BenefitBadge {

        void show() {
            IconBuilder builder = new IconBuilder();
            builder.setTextView(benefitText);
            setBenefitText(builder);
            setSuperVipStyle(builder);
            builder.apply();
        }

        private void setBenefitText(IconBuilder builder) {
            if (promotion != null) {
                // With an empty promotionKey the general benefit text is used; otherwise it uses
                // the text for that key, drawn as opaque white on the promotion gradient.
                builder.setText(StringUtils.isEmpty(promotionKey) ? promotion.getBenefitText() : promotion.getPromotionText(promotionKey))
                        .setTextColor(0xFFFFFFFF)
                        .setBackgroundResId(R.drawable.sp_background_gradient_promotion);
            }
        }

        private void setSuperVipStyle(IconBuilder builder) {
            if (promotion != null && promotion.isMustSuperVip()) {
                builder.setTextColor(0xFFFDEEAB)
                        .setBackgroundResId(R.drawable.sp_background_gradient_promotion_supervip)
                        .setIconResId(R.drawable.sp_food_supervip_crown);
                // Only super-VIP promotions start the mask sweep.
                animateMask();
            }
        }

    }

    /**
     * Builds the quantity tag in a fixed order: the member text first, then the quantity text
     * appended after it, then the super-VIP label. The label's colours are set last, so they win.
     */
    private class LimitBadge {

        private void show() {
            IconBuilder builder = new IconBuilder();
            builder.setTextView(quantityText);
            setMemberText(builder);
            setQuantityText(builder);
            setSuperVipText(builder);
            builder.apply();
        }

        private void setQuantityText(IconBuilder builder) {
            if (promotion != null) {
                builder.appendText(showDetail ? promotion.getMaxPromotionQuantityDetailText() :
                        promotion.getMaxPromotionQuantityText())
                        .setTextColor(0xFFFF4C0D)
                        .setStrokeColor(0xFFFF4C0D);
            }
        }

        private void setSuperVipText(IconBuilder builder) {
            if (promotion != null && promotion.isMustSuperVip()) {
                if (showDetail) {
                    // In detail mode the label goes in front of the member and quantity text;
                    // otherwise it replaces that text entirely.
                    builder.prependText("超级会员专享");
                } else {
                    builder.setText("超级会员专享");
                }
                builder.setTextColor(0xFF302D22)
                        .setBackgroundColor(0xFFFFF2BD)
                        .setStrokeColor(0xFFACA275);
            }
        }

        private void setMemberText(IconBuilder builder) {
            if (itemPromotion != null) {
                builder.appendText(itemPromotion.getText()).setTextColor(0xFFFF4C0D)
                        .setStrokeColor(0xFFFF4C0D);
            }
        }
    }

    // Sweeps the mask across the benefit tag once it has been laid out
    private void animateMask() {
        // Posting waits until the pending layout pass is done, so benefitText reports its measured
        // width instead of zero.
        post(new Runnable() {
            @Override
            public void run() {
                // Moves the mask from its current x to the benefit tag's right edge in one second
                // at constant speed; for example from -40 px to 180 px for a tag 180 px wide.
                maskView.animate()
                        .x(benefitText.getWidth())
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // The mask is visible only while the sweep is running.
                                maskView.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                maskView.setVisibility(GONE);
                            }
                        })
                        .start();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running sweep when the view leaves the window and puts the mask back at its
        // start offset, so a later sweep starts from the left.
        maskView.animate().cancel();
        maskView.setX(maskOffset);
    }

}
