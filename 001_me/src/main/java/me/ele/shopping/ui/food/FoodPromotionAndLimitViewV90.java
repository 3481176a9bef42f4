/*
 * Builds a horizontal row of small text labels for a food item: a promotion or activity-tag label,
 * a custom-tag label and a limitation label, all held in one LinearLayout created by init. update
 * stores its four arguments in fields, works out hasPromotion, and then runs the three inner
 * renderers in turn. Each renderer reads those shared fields and styles its own TextView through
 * IconBuilder. The order matters, because the limitation renderer looks at the text already placed
 * on the other two labels to set its left margin. At the end the whole view hides itself when the
 * promotion and limitation labels are both GONE.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils;
import me.ele.cart.util.ColorParser;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodActivityTag;
import me.ele.shopping.biz.model.FoodLimitation;
import me.ele.shopping.biz.model.FoodPromotion;

public class FoodPromotionAndLimitViewV90 extends IconsView {

    /**
     * When false, update skips the limitation renderer, so limitationIcon keeps the visibility and
     * text it already had, which is GONE if it was never rendered.
     */
    private boolean canLimitationIconShow = true;
    /**
     * Recomputed on every update and read only by CustomTagRenderer, to choose the custom tag's
     * left margin.
     */
    private boolean hasPromotion = true;
    private FoodPromotion promotion;
    private FoodLimitation limitation;
    private TextView promotionIcon;
    private TextView customTagPromotionIcon;
    private FoodActivityTag foodActivityTag;
    private TextView limitationIcon;

    /**
     * Set in init from resources, except the text size, which is the fixed value 11 passed to
     * IconBuilder.textSize.
     */
    public int LABEL_TXT_SIZE;
    public int LABEL_TXT_COLOR_RED;
    public int LABEL_TXT_STROKE_COLOR_RED;
    private LinearLayout rootLayout;
    public int LABEL_RADIUS;
    private String discount;
    /**
     * Read only in the promotion-text branch of PromotionIconRenderer; an activity tag is styled
     * whatever this flag says.
     */
    private boolean showDiscount = true;

    public FoodPromotionAndLimitViewV90(Context context) {
        this(context, null);
    }

    public FoodPromotionAndLimitViewV90(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodPromotionAndLimitViewV90(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The children are added in the order promotion, custom tag, limitation, which fixes their
     * left-to-right order in the row. Each starts GONE until a renderer styles it.
     */
    private void init() {
        rootLayout = new LinearLayout(getContext());
        addView(rootLayout);
        LABEL_TXT_SIZE = 11;
        LABEL_TXT_COLOR_RED = getResources().getColor(R.color.bpackage_orange);
        LABEL_TXT_STROKE_COLOR_RED = getResources().getColor(R.color.bs_label_txt_stroke_color_red);
        LABEL_RADIUS = getResources().getDimensionPixelOffset(R.dimen.bs_label_radius);

        promotionIcon = new TextView(getContext());
        promotionIcon.setGravity(Gravity.CENTER);
        promotionIcon.setVisibility(GONE);

        customTagPromotionIcon = new TextView(getContext());
        customTagPromotionIcon.setGravity(Gravity.CENTER);
        customTagPromotionIcon.setVisibility(GONE);

        limitationIcon = new TextView(getContext());
        limitationIcon.setGravity(Gravity.CENTER);
        limitationIcon.setVisibility(GONE);

        rootLayout.addView(promotionIcon);
        rootLayout.addView(customTagPromotionIcon);
        rootLayout.addView(limitationIcon);
    }

    public void setShowDiscount(boolean showDiscount) {
        this.showDiscount = showDiscount;
    }

    @Override
    public void reset() {
        // Only detaches the three labels from rootLayout. The fields still refer to them, and init
        // is the only place that adds them, so a later update styles views that are no longer in
        // the row.
        rootLayout.removeAllViews();
    }

    /**
     * Each call overwrites all four inputs, so a null argument clears what the previous call set
     * rather than keeping it.
     */
    public void update(FoodActivityTag foodActivityTag, FoodPromotion promotion, FoodLimitation limitation, String discount) {
        this.foodActivityTag = foodActivityTag;
        this.promotion = promotion;
        this.limitation = limitation;
        this.discount = discount;
        // A promotion counts only if it has a benefit or promotion text to show
        hasPromotion = promotion != null && (StringUtils.isNotEmpty(promotion.getBenefitText()) || StringUtils.isNotEmpty(promotion.getPromotionText(discount)));
        // The promotion and custom-tag renderers must run before the limitation renderer, because
        // it reads their TextView text to decide its margin.
        new PromotionIconRenderer().render();
        new CustomTagRenderer().render();
        if (canLimitationIconShow) {
            new LimitationIconRenderer().applyStyle();
        }

        // The custom-tag label is not part of this check, so the view is hidden when only that
        // label has content.
        if (promotionIcon.getVisibility() == View.GONE && limitationIcon.getVisibility() == View.GONE) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    public class LimitationIconRenderer {
        private LimitationIconRenderer() {}

        private void applyStyle() {
            // Null model objects become empty strings, so the checks below only need to handle
            // empty text.
            String limitationIconName = limitation == null ? "" : limitation.getText();
            String maxPromotionQuantityText = promotion == null ? "" : promotion.getMaxPromotionQuantityText();

            StringBuilder limitationStringBuilder = new StringBuilder();

            if (StringUtils.isNotEmpty(limitationIconName)) {
                limitationStringBuilder.append(limitationIconName);
            }

            // Joins the two parts with one space only when both exist; for example "Limit 2" and
            // "max 1" give "Limit 2 max 1", while either part alone is used as it is.
            if (StringUtils.isNotEmpty(maxPromotionQuantityText)) {
                if (StringUtils.hasText(limitationStringBuilder)) {
                    limitationStringBuilder.append(" ");
                }
                limitationStringBuilder.append(maxPromotionQuantityText);
            }

            // isBlank also hides the label when the joined text is only whitespace.
            if (StringUtils.isBlank(limitationStringBuilder)) {
                limitationIcon.setVisibility(GONE);
            } else {
                limitationIcon.setVisibility(VISIBLE);
                IconBuilder builder = new IconBuilder();
                builder.into(limitationIcon);
                GradientDrawable backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
                // Uses the same radius and stroke-color resources as LABEL_RADIUS and
                // LABEL_TXT_STROKE_COLOR_RED, with a stroke width of 1 pixel.
                backgroundDrawable.setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.bs_label_radius));
                backgroundDrawable.setStroke(1, getResources().getColor(R.color.bs_label_txt_stroke_color_red));
                builder.text(limitationStringBuilder.toString())
                        .textColor(LABEL_TXT_COLOR_RED)
                        .textSize(LABEL_TXT_SIZE)
                        .horizontalPadding(3)
                        .verticalPadding(1)
                        .strokeColor(LABEL_TXT_STROKE_COLOR_RED)
                        .background(backgroundDrawable)
                        .apply();

                // Keep a gap to the icons shown before this one
                if (StringUtils.hasText(promotionIcon.getText()) || StringUtils.hasText(customTagPromotionIcon.getText())) {
                    // When the params are not MarginLayoutParams they are set back unchanged. A
                    // margin set here is not cleared in this method when a later update has no
                    // label before it.
                    ViewGroup.LayoutParams params = limitationIcon.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).leftMargin = DensityUtils.dp2px(4.0F);
                    }
                    limitationIcon.setLayoutParams(params);
                }
            }
        }
    }

    public void setCanLimitationIconShow(boolean canLimitationIconShow) {
        this.canLimitationIconShow = canLimitationIconShow;
    }

    public class CustomTagRenderer {
        private CustomTagRenderer() {}

        public void render() {
            // Runs even when promotion is null; the builder then gets only its target view before
            // apply.
            IconBuilder customTagBuilder = new IconBuilder();
            customTagBuilder.into(customTagPromotionIcon);
            applyCustomTagStyle(customTagBuilder);
            customTagBuilder.apply();

            ViewGroup.LayoutParams params = customTagPromotionIcon.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = hasPromotion ? DensityUtils.dp2px(4.0F) : 0;
            }
            customTagPromotionIcon.setLayoutParams(params);
        }

        private void applyCustomTagStyle(IconBuilder builder) {
            if (promotion == null) {
                return;
            }
            // The label is the promotion's new custom tag, drawn on the bs_custom_tag_bg
            // background resource.
            builder.label(promotion.getNewCustomTag())
                    .textColor(LABEL_TXT_COLOR_RED)
                    .textSize(LABEL_TXT_SIZE)
                    .horizontalPadding(3)
                    .verticalPadding(1)
                    .backgroundResource(R.drawable.bs_custom_tag_bg);
        }
    }

    public class PromotionIconRenderer {
        private PromotionIconRenderer() {}

        public void render() {
            IconBuilder promotionBuilder = new IconBuilder();
            promotionBuilder.into(promotionIcon);
            applyPromotionStyle(promotionBuilder);
            promotionBuilder.apply();
        }

        private void applyPromotionStyle(IconBuilder builder) {
            // An activity tag with a name takes precedence over the promotion text
            if (foodActivityTag != null && StringUtils.isNotEmpty(foodActivityTag.getIconName())) {
                GradientDrawable backDrawable = new GradientDrawable();
                backDrawable.setShape(GradientDrawable.RECTANGLE);
                // Eight values give the x and y radius for each of the four corners, so every
                // corner is rounded equally by LABEL_RADIUS.
                backDrawable.setCornerRadii(new float[]{LABEL_RADIUS, LABEL_RADIUS, LABEL_RADIUS, LABEL_RADIUS, LABEL_RADIUS, LABEL_RADIUS, LABEL_RADIUS, LABEL_RADIUS});
                // A null result from ColorParser falls back to "#00000000", which has zero alpha
                // and so gives a transparent border instead of passing null to Color.parseColor.
                String borderColor = ColorParser.parse(foodActivityTag.getBorderColor());
                if (borderColor == null) {
                    borderColor = "#00000000";
                }
                backDrawable.setStroke(1, Color.parseColor(borderColor));

                // The text color uses the same fallback, so a tag with no parsable icon color is
                // drawn with transparent text.
                String iconColor = ColorParser.parse(foodActivityTag.getIconColor());
                if (iconColor == null) {
                    iconColor = "#00000000";
                }

                builder.label(foodActivityTag.getIconName())
                        .textColor(Color.parseColor(iconColor))
                        .textSize(LABEL_TXT_SIZE)
                        .horizontalPadding(3)
                        .verticalPadding(1)
                        .background(backDrawable);
            } else {
                // With no activity tag, a null promotion or a false showDiscount leaves the
                // builder with no label before apply.
                if (promotion == null) {
                    return;
                }
                if (!showDiscount) {
                    return;
                }
                // An empty or null discount selects the benefit text; otherwise the discount is
                // passed to getPromotionText, so the same promotion can show two different labels
                // depending on discount.
                builder.label(StringUtils.isEmpty(discount) ? promotion.getBenefitText() : promotion.getPromotionText(discount))
                        .textColor(LABEL_TXT_COLOR_RED)
                        .textSize(LABEL_TXT_SIZE)
                        .horizontalPadding(3).verticalPadding(1)
                        .backgroundResource(R.drawable.bs_benefit_bg);
            }
        }
    }
}
