/*
 * Shows up to two tags for a food in one horizontal row: a promotion tag and a limit tag, each a
 * TextView inside an inner container. A mask image sweeps across the promotion tag when the
 * promotion is flagged isMustSuperVip. bindWithVisibility() stores the inputs, runs the promotion
 * builder and, unless setCanLimitationIconShow(false) was called, the limit builder; each builder
 * configures an ItemBuilder for its own TextView and applies it. The row's own visibility is then
 * derived from whether both TextViews ended up GONE.
 */
package me.ele.shopping.ui.food;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.LimitationBadge;
import me.ele.shopping.biz.model.PromotionActivity;

public class FoodPromotionAndLimitView extends IconsView {
    private LinearLayout container;

    private PromotionActivity promotion;
    private LimitationBadge limitation;
    private boolean showDetail;
    private String promotionKey;

    private TextView promotionView;
    private TextView limitView;
    private ImageView maskImage;
    /**
     * Start x of the mask, 20dp to the left of this view's origin, so the sweep begins past the
     * left edge; it is restored on detach.
     */
    private final int maskOffsetX = -DisplayUtils.dp2px(20.0F);

    /**
     * When false, bindWithVisibility skips the limit builder, so limitView keeps whatever state it
     * had, which is GONE for a fresh view.
     */
    private boolean canShowLimitationIcon = true;

    public FoodPromotionAndLimitView(Context context) {
        this(context, null);
    }

    public FoodPromotionAndLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodPromotionAndLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initContainer();
    }

    private void initContainer() {
        // The two tags sit in their own container so removeAllItems() can clear them without
        // removing the mask; the mask is added directly to this view after the container.
        container = new LinearLayout(getContext());
        addView(container);

        promotionView = new TextView(getContext());
        promotionView.setVisibility(GONE);

        limitView = new TextView(getContext());
        limitView.setVisibility(GONE);

        container.addView(promotionView);
        container.addView(limitView);

        maskImage = new ImageView(getContext());
        // Height matches the parent so the mask spans the full row height; its width is the
        // image's own width.
        maskImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskImage.setImageResource(R.drawable.sp_supervip_food_promotion_mask);
        maskImage.setX(maskOffsetX);
        maskImage.setVisibility(GONE);
        addView(maskImage);
    }

    @Override
    public void removeAllItems() {
        // Only the container's children are removed; maskImage stays attached to this view.
        container.removeAllViews();
    }

    public void bind(PromotionActivity promotion, LimitationBadge limitation, boolean showDetail, String promotionKey) {
        // Uses GONE as the no-data visibility, so an empty row takes no space.
        bindWithVisibility(promotion, limitation, showDetail, promotionKey, View.GONE);
    }

    public void bindWithVisibility(PromotionActivity promotion, LimitationBadge limitation, boolean showDetail, String promotionKey, int visibilityWhenNoData) {
        this.promotion = promotion;
        this.limitation = limitation;
        this.showDetail = showDetail;
        this.promotionKey = promotionKey;

        // Hides any mask left visible from an earlier bind before the builders decide again
        // whether to start a sweep.
        maskImage.setVisibility(GONE);

        new PromotionViewBuilder().build();
        if (canShowLimitationIcon) {
            new LimitViewBuilder().build();
        }

        // Reads the visibility that the builders' apply() left on the two TextViews. For example,
        // a GONE promotion tag with a shown limit tag still makes the row VISIBLE.
        if ((promotionView.getVisibility() == GONE) && (limitView.getVisibility() == GONE)) {
            setVisibility(visibilityWhenNoData);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void setCanLimitationIconShow(boolean canLimitationIconShow) {
        this.canShowLimitationIcon = canLimitationIconShow;
    }

    private class PromotionViewBuilder {
        void build() {
            ItemBuilder builder = new ItemBuilder();
            builder.setTextView(promotionView);

            // Order matters: the style step runs after the text step, so its color and background
            // replace the plain promotion ones on the same builder.
            bindPromotionText(builder);
            bindSuperVipStyle(builder);

            builder.apply();
        }

        private void bindPromotionText(ItemBuilder builder) {
            if (promotion == null) {
                return;
            }

            // An empty promotionKey falls back to the general benefit text; otherwise the text is
            // looked up by that key.
            builder.setText(StringUtils2.isEmpty(promotionKey) ? promotion.getBenefitText() : promotion.getPromotionText(promotionKey))
                    .setTextColor(0xffeb6551)
                    .setBackgroundRes(R.drawable.sp_background_gradient_promotion);
        }

        private void bindSuperVipStyle(ItemBuilder builder) {
            // The extra styling and the mask sweep apply only when a promotion exists and is
            // flagged isMustSuperVip.
            if (promotion == null || !promotion.isMustSuperVip()) {
                return;
            }

            builder.setTextColor(0xfffdeeab)
                    .setBackgroundRes(R.drawable.sp_background_gradient_promotion_supervip)
                    .setMarginTop(R.drawable.sp_food_supervip_crown);

            startMaskAnimation();
        }
    }

    private void startMaskAnimation() {
        // Posted so it runs after the pending layout pass, when promotionView has a measured width
        // to use as the end x.
        post(new Runnable() {
            @Override
            public void run() {
                // Moves the mask linearly from its current x to promotionView's width over one
                // second, and shows it only while the animation runs.
                maskImage.animate()
                        .x(FoodPromotionAndLimitView.this.promotionView.getWidth())
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(1000L)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                maskImage.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                maskImage.setVisibility(GONE);
                            }
                        })
                        .start();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running sweep and puts the mask back at its start x, so a later sweep begins
        // from the left again.
        maskImage.animate().cancel();
        maskImage.setX(maskOffsetX);
    }

    private class LimitViewBuilder {
        private void build() {
            ItemBuilder builder = new ItemBuilder();
            builder.setTextView(limitView);

            // Builds one combined text in a fixed order. The limitation text comes first and the
            // quantity text is appended to it. The super-VIP step runs last: it either prefixes
            // the label or sets it, and its colors and stroke are the final ones applied.
            bindLimitation(builder);
            bindLimitText(builder);
            bindSuperVip(builder);

            builder.apply();
        }

        private void bindLimitText(ItemBuilder builder) {
            if (promotion == null) {
                return;
            }

            // showDetail picks the detailed max-quantity text; otherwise the short one is used.
            String rawText = showDetail
                    ? promotion.getMaxPromotionQuantityDetailText()
                    : promotion.getMaxPromotionQuantityText();

            builder.appendText(rawText)
                    .setTextColor(0xffff4c0d)
                    .setStrokeColor(0xffff4c0d);
        }

        private void bindSuperVip(ItemBuilder builder) {
            if (promotion == null || !promotion.isMustSuperVip()) {
                return;
            }
            // With showDetail the fixed label is put in front of the existing text; without it,
            // setText is called instead of prepending.
            if (showDetail) {
                builder.prependText("超级会员专享");
            } else {
                builder.setText("超级会员专享");
            }

            builder
                    .setTextColor(0xff302d22)
                    .setIconRes(0xfffff2bd)
                    .setStrokeColor(0xffaca275);
        }

        private void bindLimitation(ItemBuilder builder) {
            if (limitation == null) {
                return;
            }

            // The limitation text is added with stroke width 0, although a later step may still
            // set a stroke color.
            builder.appendText(limitation.getText())
                    .setTextColor(0xffeb6551)
                    .setStrokeWidth(0);
        }
    }

}
