/*
 * Lays out up to three text tags in a row, built from an ActivityTag, a Promotion and a
 * Limitation, plus a shine image that sweeps across the promotion tag. update stores its four
 * arguments in fields and then runs the three inner binders. Each binder reads those fields
 * through the outer instance and configures one TextView through an IconBuilder. Order matters:
 * hasPromotion is computed before CustomTagIconBinder reads it, and the limitation binder runs
 * only if canLimitationIconShow was set beforehand. Methods that check the static $ipChange hook
 * forward to it and skip their own body when it is set.
 */
package me.ele.shopping.ui.food;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.util.ColorUtils;
import me.ele.shopping.biz.model.ActivityTag;
import me.ele.shopping.biz.model.Limitation;
import me.ele.shopping.biz.model.Promotion;

public class FoodPromotionAndLimitView extends IconsView {
    public static transient volatile IpChange $ipChange;
    /**
     * Start offset for the shine is 20dp left of this view's origin, so the mask begins outside
     * the tag. onDetachedFromWindow restores it.
     */
    private final int DEFAULT_MASK_START_X = (-DensityUtils.dp2px(20.0f));
    private TextView customTagPromotionIcon;
    private String discount;
    private ActivityTag foodActivityTag;
    private Limitation limitation;
    private TextView limitationIcon;
    private Promotion promotion;
    private TextView promotionIcon;
    private LinearLayout rootLayout;
    private ImageView shinyMaskView;
    /**
     * Both flags start true. hasPromotion is recomputed on every update, while
     * canLimitationIconShow changes only through its setter.
     */
    private boolean canLimitationIconShow = true;
    private boolean hasPromotion = true;

    static {
        ReportUtil.addClassCallTime(1045088313);
    }

    /**
     * Configures customTagPromotionIcon from the promotion's new custom tag, and spaces it 4dp
     * from the promotion tag only when hasPromotion is set.
     */
    public class CustomTagIconBinder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-754957409);
        }

        private CustomTagIconBinder() {
        }

        public void apply() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
                return;
            }
            IconBuilder builder = new IconBuilder();
            builder.setTextView(FoodPromotionAndLimitView.this.customTagPromotionIcon);
            addCustomTag(builder);
            builder.apply();
            // The margin is applied only when the icon's layout params are margin params;
            // otherwise they are written back unchanged. For example, with hasPromotion true,
            // leftMargin becomes dp2px(4).
            ViewGroup.LayoutParams layoutParams = FoodPromotionAndLimitView.this.customTagPromotionIcon.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                int i;
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                if (FoodPromotionAndLimitView.this.hasPromotion) {
                    i = DensityUtils.dp2px(4.0f);
                } else {
                    i = 0;
                }
                marginLayoutParams.leftMargin = i;
            }
            FoodPromotionAndLimitView.this.customTagPromotionIcon.setLayoutParams(layoutParams);
        }

        private void addCustomTag(IconBuilder builder) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (FoodPromotionAndLimitView.this.promotion != null) {
                    // A null promotion leaves the builder without text or style before apply.
                    builder.setText(FoodPromotionAndLimitView.this.promotion.getNewCustomTag()).setTextColor(-1350319).setBackgroundRes(R.drawable.animate_food_list_icon);
                }
                return;
            }
            ipChange.ipc$dispatch("a.(Lme/ele/shopping/ui/food/IconsView$a;)V", new Object[]{this, builder});
        }
    }

    /**
     * Builds limitationIcon in three steps on one builder, in fixed order before apply: limitation
     * text, then the maximum promotion quantity text, then the super-VIP label.
     */
    public class LimitationIconBinder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1887287935);
        }

        private LimitationIconBinder() {
        }

        /**
         * Runs apply on the given binder; update goes through this static entry rather than
         * calling apply itself.
         */
        public static void bind(LimitationIconBinder binder) {
            binder.apply();
        }

        private void apply() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
                return;
            }
            IconBuilder builder = new IconBuilder();
            builder.setTextView(FoodPromotionAndLimitView.this.limitationIcon);
            addLimitationText(builder);
            addMaxQuantityText(builder);
            addSuperVipTag(builder);
            builder.apply();
        }

        private void addMaxQuantityText(IconBuilder builder) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("a.(Lme/ele/shopping/ui/food/IconsView$a;)V", new Object[]{this, builder});
            } else if (FoodPromotionAndLimitView.this.promotion != null) {
                // Quantity text is appended after the limitation text, with one colour used for
                // both the text and the stroke.
                builder.appendText(FoodPromotionAndLimitView.this.promotion.getMaxPromotionQuantityText()).setTextColor(-46067).setStrokeColor(-46067);
            }
        }

        private void addSuperVipTag(IconBuilder builder) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("b.(Lme/ele/shopping/ui/food/IconsView$a;)V", new Object[]{this, builder});
            } else if (FoodPromotionAndLimitView.this.promotion != null && FoodPromotionAndLimitView.this.promotion.isMustSuperVip()) {
                // Applies only to super-VIP promotions. As the last step, it uses setText rather
                // than appendText and sets its own text, fill and stroke colours.
                builder.setText("超级会员专享").setTextColor(-13619934).setShape(-3395).setStrokeColor(-5463435);
            }
        }

        private void addLimitationText(IconBuilder builder) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("c.(Lme/ele/shopping/ui/food/IconsView$a;)V", new Object[]{this, builder});
            } else if (FoodPromotionAndLimitView.this.limitation != null) {
                // The limitation text gets a stroke width of 0; a null limitation adds nothing.
                builder.appendText(FoodPromotionAndLimitView.this.limitation.getText()).setTextColor(-1350319).setStrokeWidth(0);
            }
        }
    }

    /**
     * Configures promotionIcon: text and base style come from addPromotionText, then super-VIP
     * styling and the shine animation come from addSuperVipLabel.
     */
    public class PromotionIconBinder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(2078504082);
        }

        private PromotionIconBinder() {
        }

        public void apply() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
                return;
            }
            IconBuilder builder = new IconBuilder();
            builder.setTextView(FoodPromotionAndLimitView.this.promotionIcon);
            addPromotionText(builder);
            addSuperVipLabel(builder);
            builder.apply();
        }

        private void addSuperVipLabel(IconBuilder builder) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("b.(Lme/ele/shopping/ui/food/IconsView$a;)V", new Object[]{this, builder});
            } else if (FoodPromotionAndLimitView.this.promotion != null && FoodPromotionAndLimitView.this.promotion.isMustSuperVip()) {
                // Super-VIP promotions get a dedicated background and leading icon and start the
                // shine sweep. This is the only caller of startMaskAnim.
                builder.setTextColor(-135509).setBackgroundRes(R.drawable.sp_shape_icon_super_vip).setIconRes(R.drawable.sp_combo_tag_icon);
                FoodPromotionAndLimitView.this.startMaskAnim();
            }
        }

        private void addPromotionText(IconBuilder builder) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("a.(Lme/ele/shopping/ui/food/IconsView$a;)V", new Object[]{this, builder});
            } else if (FoodPromotionAndLimitView.this.foodActivityTag == null || !StringUtils2.isNotEmpty(FoodPromotionAndLimitView.this.foodActivityTag.getIconName())) {
                if (FoodPromotionAndLimitView.this.promotion != null) {
                    String promotionText;
                    // Example: a null or empty discount gives getBenefitText(), while a non-empty
                    // discount gives getPromotionText(discount).
                    if (StringUtils2.isEmpty(FoodPromotionAndLimitView.this.discount)) {
                        promotionText = FoodPromotionAndLimitView.this.promotion.getBenefitText();
                    } else {
                        promotionText = FoodPromotionAndLimitView.this.promotion.getPromotionText(FoodPromotionAndLimitView.this.discount);
                    }
                    builder.setText(promotionText).setTextColor(-1350319).setBackgroundRes(R.drawable.animate_food_list_icon);
                }
            } else {
                GradientDrawable promotionIconBackground = new GradientDrawable();
                // Shape 0 is a rectangle. The eight radii are the x and y radius of each of the
                // four corners, all set to about 1dp.
                promotionIconBackground.setShape(0);
                float rad = DensityUtils.dp2pxRounded(1.0f);
                promotionIconBackground.setCornerRadii(new float[]{rad, rad, rad, rad, rad, rad, rad, rad});
                String borderColor = ColorUtils.toColorString(FoodPromotionAndLimitView.this.foodActivityTag.getBorderColor());
                // A null colour string falls back to #00000000, which parses to fully transparent,
                // so the 1px stroke is drawn invisibly.
                if (borderColor == null) {
                    borderColor = "#00000000";
                }
                promotionIconBackground.setStroke(1, Color.parseColor(borderColor));
                String fontColor = ColorUtils.toColorString(FoodPromotionAndLimitView.this.foodActivityTag.getIconColor());
                // The text colour uses the same fallback: a null icon colour yields transparent
                // text.
                if (fontColor == null) {
                    fontColor = "#00000000";
                }
                builder.setText(FoodPromotionAndLimitView.this.foodActivityTag.getIconName()).setTextColor(Color.parseColor(fontColor)).setBackground(promotionIconBackground);
            }
        }
    }

    public FoodPromotionAndLimitView(Context context) {
        this(context, null);
    }

    public FoodPromotionAndLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodPromotionAndLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the view tree once per instance: a LinearLayout holding the promotion, custom-tag and
     * limitation TextViews in that order, all starting GONE. After it comes the shine ImageView,
     * added directly to this view, also GONE and parked at DEFAULT_MASK_START_X.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.rootLayout = new LinearLayout(getContext());
            addView(this.rootLayout);
            this.promotionIcon = new TextView(getContext());
            this.promotionIcon.setVisibility(8);
            this.customTagPromotionIcon = new TextView(getContext());
            this.customTagPromotionIcon.setVisibility(8);
            this.limitationIcon = new TextView(getContext());
            this.limitationIcon.setVisibility(8);
            this.rootLayout.addView(this.promotionIcon);
            this.rootLayout.addView(this.customTagPromotionIcon);
            this.rootLayout.addView(this.limitationIcon);
            this.shinyMaskView = new ImageView(getContext());
            // The mask wraps its image width and matches the parent's height.
            this.shinyMaskView.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
            this.shinyMaskView.setImageResource(R.drawable.sp_food_activity_tag_shine);
            this.shinyMaskView.setX(this.DEFAULT_MASK_START_X);
            this.shinyMaskView.setVisibility(8);
            addView(this.shinyMaskView);
            return;
        }
        ipChange.ipc$dispatch("init.()V", new Object[]{this});
    }

    @Override
    public void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.rootLayout.removeAllViews();
        } else {
            ipChange.ipc$dispatch("reset.()V", new Object[]{this});
        }
    }

    /**
     * Replaces the state the binders read, hides the shine, then rebinds each icon. hasPromotion
     * is true only when promotion is non-null and either its benefit text or its promotion text
     * for this discount is non-empty. Example: a promotion whose two texts are both empty gives
     * hasPromotion false, so the custom tag gets no left margin.
     */
    public void update(ActivityTag tag, Promotion promotion, Limitation limitation, String discount) {
        boolean z = true;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("update.(Lme/ele/shopping/biz/model/ap;Lme/ele/shopping/biz/model/au;Lme/ele/shopping/biz/model/at;Ljava/lang/String;)V", new Object[]{this, tag, promotion, limitation, discount});
            return;
        }
        this.foodActivityTag = tag;
        this.promotion = promotion;
        this.limitation = limitation;
        this.discount = discount;
        // The mask is hidden on every update. Only the animation start callback, reached through
        // addSuperVipLabel, shows it again.
        this.shinyMaskView.setVisibility(8);
        if (promotion == null) {
            z = false;
        } else if (!(StringUtils2.isNotEmpty(promotion.getBenefitText()) || StringUtils2.isNotEmpty(promotion.getPromotionText(discount)))) {
            z = false;
        }
        this.hasPromotion = z;
        new PromotionIconBinder().apply();
        new CustomTagIconBinder().apply();
        // When canLimitationIconShow is false, the limitation icon keeps whatever configuration it
        // already had, so the flag has to be set before update to take effect.
        if (this.canLimitationIconShow) {
            LimitationIconBinder.bind(new LimitationIconBinder());
        }
        // The whole view is hidden only when both the promotion and limitation icons are GONE; the
        // custom-tag icon's visibility is not consulted.
        if (this.promotionIcon.getVisibility() == 8 && this.limitationIcon.getVisibility() == 8) {
            setVisibility(8);
        } else {
            setVisibility(0);
        }
    }

    /**
     * The new value is read only by the next update; setting it does not rebind anything.
     */
    public void setCanLimitationIconShow(boolean canLimitationIconShow) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setCanLimitationIconShow.(Z)V", new Object[]{this, new Boolean(canLimitationIconShow)});
        } else {
            this.canLimitationIconShow = canLimitationIconShow;
        }
    }

    /**
     * Posting defers the sweep to a later turn of the message loop, so promotionIcon.getWidth() is
     * read after pending layout rather than while update is still binding. The mask then moves
     * linearly over 1000 ms to an x equal to that width. It becomes visible when the animation
     * starts and GONE when it ends.
     */
    private void startMaskAnim() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Example: with a 60px-wide promotion tag, the mask animates from its
                        // current x to x = 60.
                        FoodPromotionAndLimitView.this.shinyMaskView.animate().x(FoodPromotionAndLimitView.this.promotionIcon.getWidth()).setInterpolator(new LinearInterpolator()).setDuration(1000L).setListener(new AnimatorListenerAdapter() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onAnimationStart(Animator animation) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    FoodPromotionAndLimitView.this.shinyMaskView.setVisibility(0);
                                    return;
                                }
                                ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    // Hiding the mask at the end stops it from resting visibly
                                    // over the tag at its final position.
                                    FoodPromotionAndLimitView.this.shinyMaskView.setVisibility(8);
                                    return;
                                }
                                ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                            }
                        }).start();
                        return;
                    }
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            });
        } else {
            ipChange.ipc$dispatch("startMaskAnim.()V", new Object[]{this});
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDetachedFromWindow();
            this.shinyMaskView.animate().cancel();
            this.shinyMaskView.setX(this.DEFAULT_MASK_START_X);
            return;
        }
        ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
    }

    // Routes patched super calls to the parent implementation.
    public static Object ipc$super(FoodPromotionAndLimitView view, String name, Object... args)
            throws InstantReloadException {
        // Dispatch is by name.hashCode(). The single recognised hash forwards to
        // super$onDetachedFromWindow; any other name throws InstantReloadException reporting the
        // name, its hash and this class path.
        switch (name.hashCode()) {
            case 949399698:
                view.super$onDetachedFromWindow();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/shopping/ui/food/FoodPromotionAndLimitView"));
        }
    }

    /**
     * Gives the static ipc$super a way to reach the parent's onDetachedFromWindow, which a static
     * method cannot call through super.
     */
    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
