/*
 * Renders one food item's promotion line as a super-vip tag, a shop-member tag, or the regular
 * promotion-and-limit child view. Each update hides every child, fills one branch, then shows this
 * layout only if some child ended up visible, so tags from an earlier food never linger. The
 * super-vip branch builds text with an inline icon and then sweeps a mask image across it for one
 * second; detaching cancels the sweep. The shop-member branch reads the cached shop detail and
 * records tracking for the item.
 */
package me.ele.shopping.ui.shop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.UserService;
import me.ele.shopping.R;
import me.ele.shopping.R2;
import me.ele.shopping.biz.model.ActivityTag;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Promotion;
import me.ele.shopping.ui.food.FoodPromotionAndLimitViewV90;
import me.ele.shopping.ui.shop.classic.view.PromotionTypeChecker;
import me.ele.shopping.utils.RegionUtils;
import me.ele.shopping.utils.ShopCacheUtils;
import me.ele.shopping.utils.ShopDetail;
import me.ele.order.widget.CenterImageSpan;

/**
 * Shows the promotion tag of a food item: super vip, shop member or a regular promotion.
 */
public class FoodItemPromotionLayoutV90 extends LinearLayout implements ItemPromotionView {

    /**
     * Start position of the sweep mask, 20dp left of the text's origin so it begins off the text;
     * the constructor and onDetachedFromWindow both put the mask here.
     */
    private final int DEFAULT_MASK_START_X = -DensityUtils.dp(20.0F);

    @BindView(R2.id.ele_shopping_promo_ttl)
    public FoodPromotionAndLimitViewV90 foodPromotionAndLimitView;

    @BindView(R2.id.ele_shopping_food_super_member_promo)
    public TextView shopMemberPromotionView;
    @BindView(R2.id.ele_common_food_super_vip_promo_text_container)
    public ViewGroup superVipPromotionRootView;
    @BindView(R2.id.ele_common_food_super_vip_promo_text_shine_view)
    public ImageView shinyMaskView;
    @BindView(R2.id.ele_common_food_super_vip_promo_text)
    public TextView superVipPromotionView;

    @Inject
    public UserService userService;

    private boolean canShowLimit;

    public FoodItemPromotionLayoutV90(Context context) {
        this(context, null);
    }

    public FoodItemPromotionLayoutV90(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodItemPromotionLayoutV90(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating must come before binding, because the bind step looks up the child views this
        // layout brings in; injection then supplies userService, which trackExpo needs.
        inflate(context, R.layout.ele_shopping_food_item_promotion_layout_v90, this);
        setGravity(Gravity.CENTER_VERTICAL);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        shinyMaskView.setX(DEFAULT_MASK_START_X);
    }

    public void setShowDiscount(boolean isShowDiscount) {
        foodPromotionAndLimitView.setShowDiscount(isShowDiscount);
    }

    @Override
    public ViewGroup getContainer() {
        return this;
    }

    @Override
    public boolean visible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void setCanLimitationIconShow(boolean canShow) {
        canShowLimit = canShow;
        foodPromotionAndLimitView.setCanLimitationIconShow(canShow);
    }

    @Override
    public void update(Food food) {
        // Hiding all children first matters because this view may be reused for another food;
        // without it a tag shown for the previous item would stay visible beside the new one.
        hideChildView();

        // 超级会员
        if (PromotionTypeChecker.isSuperVipPromotion(food)) {
            showSuperVipPromotionTagV90(food);
        }
        // 品牌会员
        else if (PromotionTypeChecker.isShopMemberPromotion(food)) {
            showShopMemberPromotionTag(food);
        } else {
            List<ActivityTag> tags = food.getFoodActivityTags();
            ActivityTag activityTag = null;
            if (tags != null && !tags.isEmpty()) {
                activityTag = tags.get(0);
            }

            foodPromotionAndLimitView.update(activityTag, food.getPromotion(), food.getLimitationText(), food.getPromotionDiscount());
        }

        // Must run after the branch above, since it derives this layout's own visibility from
        // whichever child that branch made visible.
        decideLayoutVisibility();
    }

    private void showSuperVipPromotionTagV90(Food food) {
        Promotion promotion = food.getPromotion();
        // With no promotion nothing is filled in, so all children stay hidden and
        // decideLayoutVisibility hides the whole layout.
        if (promotion == null) return;

        String promotionDiscountStr = food.getPromotionDiscount();
        String promotionText;
        if (StringUtils2.isEmpty(promotionDiscountStr)) {
            promotionText = promotion.getBenefitText();
        } else {
            promotionText = promotion.getPromotionText(promotionDiscountStr) + "   "; //添加三个空格与超级会员图标占位
        }

        SpannableStringBuilder ssb = null;
        if (StringUtils2.isNotEmpty(promotionText)) {
            // The icon span replaces the last character of the chosen text: for a two-character
            // discount plus three spaces the length is 5, so the span covers index 4 to 5, the
            // last padding space; in the benefit-text branch there is no padding and the span
            // lands on that text's final character.
            int index = promotionText.length();
            ssb = new SpannableStringBuilder(promotionText);
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.ele_shopping_food_super_vip_promotion_tag_v90);
            // The span draws the drawable within its bounds, so they are set to the intrinsic size
            // to keep the icon at its natural dimensions.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ssb.setSpan(new CenterImageSpan(drawable), index - 1, index, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Without promotion text the label is shown alone with no icon; otherwise two spaces
        // separate the icon from the label.
        if (ssb == null) ssb = new SpannableStringBuilder();
        else ssb.append("  ");

        String benefitTag = RegionUtils.isFoodRegion() ? "超级吃货专享" : "超级会员专享";
        superVipPromotionView.setText(ssb.append(benefitTag));

        if (RegionUtils.isFoodRegion()) {
            superVipPromotionView.setCompoundDrawables(null, null, null, null);
        }

        // The check runs on the final text, which by now includes the appended region label.
        superVipPromotionRootView.setVisibility(StringUtils2.isTextEmpty(superVipPromotionView.getText()) ? GONE : VISIBLE);

        startMaskAnim(); //显示出来后，启动扫光动画
    }

    private void startMaskAnim() {
        // Posting runs the sweep on a later pass of the message loop, after this update returns,
        // so the target x uses the text width as laid out then.
        post(new Runnable() {
            @Override
            public void run() {
                // The mask moves linearly from its current x to the text's right edge in 1000 ms,
                // visible only while moving and hidden again when the animation ends.
                shinyMaskView.animate()
                        .x(superVipPromotionView.getWidth())
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                shinyMaskView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                shinyMaskView.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
        });
    }

    private void showShopMemberPromotionTag(Food food) {
        // The tag appears only when the shop is cached and has a brand vip; the cast expects the
        // cached object to be a ShopDetail.
        ShopDetail shopDetail = (ShopDetail) ShopCacheUtils.getCachedShop(food.getShopId());
        if (shopDetail != null && shopDetail.getBrandVip() != null) {
            // Three trailing spaces are padding; the icon span covers the last one, and the member
            // name follows after two more spaces.
            String disCountStr = food.getPromotionDiscount() + "   ";
            int index = disCountStr.length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(disCountStr);
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.ele_shopping_food_shop_member_promotion_tag_v90);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ssb.setSpan(new CenterImageSpan(drawable), index - 1, index, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

            shopMemberPromotionView.setText(ssb.append("  ").append(getMemberName(shopDetail.getBrandName())));
            shopMemberPromotionView.setVisibility(VISIBLE);
            trackExpo(shopDetail, food);
        } else {
            shopMemberPromotionView.setVisibility(GONE);
        }
    }

    /**
     * Sends the same four fields twice: once as an exposure tag attached to this view with spm
     * parts "brandvip_item" and "1", and once as an immediate event.
     */
    private void trackExpo(ShopDetail shopDetail, Food food) {
        Map<String, String> params = new ArrayMap<>();
        params.put("user_id", userService.getUserId());
        params.put("user_type", getUserType(shopDetail));
        params.put("restaurant_id", food.getShopId());
        params.put("item_id", food.getDishId());
        UTTrackerUtil.setExpoTag(this, "exposure-show_brandvip_item", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "brandvip_item";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        Map<String, Object> tParams = new ArrayMap<>();
        tParams.put("user_id", userService.getUserId());
        tParams.put("user_type", getUserType(shopDetail));
        tParams.put("restaurant_id", food.getShopId());
        tParams.put("item_id", food.getDishId());

        TrackUtils2.trackEvent(this, 107694, tParams);
    }

    /**
     * Collects user type codes: "2" for a super vip, "3" when the shop has a brand vip, and "1"
     * only when neither was added. The result is ArrayList.toString(), so a super vip at a
     * brand-vip shop yields "[2, 3]" and a plain user "[1]".
     */
    private String getUserType(ShopDetail shopDetail) {
        List<String> params = new ArrayList<>();
        if (userService.isSuperVip()) {
            params.add("2");
        }

        if (shopDetail != null && shopDetail.hasBrandVip()) {
            params.add("3");
        }

        //添加普通用户的标示
        if (ListUtils.isEmpty(params)) {
            params.add("1");
        }

        return params.toString();
    }

    /**
     * Names of one to six characters get the suffix appended; an empty name, or one of seven or
     * more characters, falls back to the fixed label.
     */
    private String getMemberName(String name) {
        return StringUtils2.isNotEmpty(name) && name.length() <= 6 ? name + "专享" : "品牌会员卡专享";
    }

    private void hideChildView() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Starts GONE and switches to VISIBLE at the first visible child, so a layout with no visible
     * child stays hidden.
     */
    private void decideLayoutVisibility() {
        // 默认是GONE
        setVisibility(GONE);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i).getVisibility() == View.VISIBLE) {
                setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops a sweep still running when the view leaves the window, and resetting x
        // returns the mask to its off-text start for the next sweep.
        shinyMaskView.animate().cancel();
        shinyMaskView.setX(DEFAULT_MASK_START_X);
    }

}
