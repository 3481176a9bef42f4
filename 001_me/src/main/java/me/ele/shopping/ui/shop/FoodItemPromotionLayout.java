/*
 * Shows the promotion line of a food item. update first hides every child. It then either fills
 * the shared promotion-and-limit view, or builds a member-only label with an icon span from the
 * shop's cached details; the label is used when the food's promotion requires shop membership but
 * not super-VIP. Finally the layout makes itself visible only if some child ended up visible. The
 * member label path also records exposure events with user, shop and item ids, where the user type
 * combines the injected user service's super-VIP status with the shop's membership flag. The
 * constructor binds the views and injects the user service, and every other method relies on that.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.UserService;
import me.ele.shopping.biz.model.ActivityTag;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.utils.ShopCacheUtils;
import me.ele.shopping.utils.ShopDetail;
import me.ele.order.widget.CenterImageSpan;
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;

public class FoodItemPromotionLayout extends LinearLayout implements ItemPromotionView {
    public static transient volatile IpChange $ipChange;
    @BindView(2131494538)
    public FoodPromotionAndLimitView foodPromotionAndLimitView;
    @BindView(2131496713)
    public TextView shopMemberPromotionView;
    @Inject
    public UserService userService;

    static {
        ReportUtil.addClassCallTime(490192639);
        ReportUtil.addClassCallTime(-2145664912);
    }

    public FoodItemPromotionLayout(Context context) {
        this(context, null);
    }

    public FoodItemPromotionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodItemPromotionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.wm_sg_layout_promotion, this);
        // 16 is Gravity.CENTER_VERTICAL, so the promotion children are centred vertically in the
        // row.
        setGravity(16);
        // Binds the annotated views, then injects the dependencies
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
    }

    @Override
    public boolean visible() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            // 0 is View.VISIBLE; both INVISIBLE and GONE count as not visible.
            return getVisibility() == 0;
        } else {
            return ((Boolean) $ipChange.ipc$dispatch("visible.()Z", new Object[]{this})).booleanValue();
        }
    }

    @Override
    public ViewGroup getContainer() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (ViewGroup) $ipChange.ipc$dispatch("getContainer.()Landroid/view/ViewGroup;", new Object[]{this});
        } else {
            return this;
        }
    }

    @Override
    public void setCanLimitationIconShow(boolean canShow) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.foodPromotionAndLimitView.setCanLimitationIconShow(canShow);
            return;
        }
        $ipChange.ipc$dispatch("setCanLimitationIconShow.(Z)V", new Object[]{this, new Boolean(canShow)});
    }

    @Override
    public void update(Food food) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            // Clears what an earlier update showed. The member label is otherwise only hidden on
            // its own failure path, so without this it could stay visible for a food that no
            // longer qualifies.
            hideChildView();
            List<ActivityTag> activityTags = food.getFoodActivityTags();
            ActivityTag activityTag = null;
            // Only the first activity tag is used; with no list or an empty one, null is passed
            // on.
            if (activityTags != null && !activityTags.isEmpty()) {
                activityTag = activityTags.get(0);
            }
            // The member label is chosen only for a non-null promotion that requires shop VIP and
            // not super VIP. A promotion with both flags takes the super-VIP branch, and a null
            // promotion goes to the generic view.
            if (food.getPromotion() == null || !food.getPromotion().isMustSuperVip()) {
                if (food.getPromotion() == null || !food.getPromotion().isMustShopVip()) {
                    this.foodPromotionAndLimitView.update(activityTag, food.getPromotion(), food.getLimitationText(), food.getPromotionDiscount());
                } else {
                    showShopMemberPromotionTag(food);
                }
            } else {
                this.foodPromotionAndLimitView.update(activityTag, food.getPromotion(), food.getLimitationText(), food.getPromotionDiscount());
            }
            decideLayoutVisibility();
            return;
        }
        $ipChange.ipc$dispatch("update.(Lme/ele/shopping/biz/model/do;)V", new Object[]{this, food});
    }

    private void showShopMemberPromotionTag(Food food) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            ShopDetail shopDetail = (ShopDetail) ShopCacheUtils.get(food.getShopId());
            // Without cached shop details or member info the label stays hidden and nothing is
            // tracked. Every child is then hidden, so decideLayoutVisibility hides the whole
            // layout.
            if (shopDetail == null || shopDetail.getMemberInfo() == null) {
                this.shopMemberPromotionView.setVisibility(8);
                return;
            }
            // The three trailing spaces leave room for the icon. For a discount "7.5" the text is
            // "7.5   ", length 6, and the span covers index 5, the last space.
            String text = food.getPromotionDiscount() + "   ";
            int index = text.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.brand_member_promotion_tag);
            // Gives the drawable its intrinsic size before it is wrapped in the span.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE, so the name appended after the span's end is
            // not drawn as part of the icon.
            builder.setSpan(new CenterImageSpan(drawable), index - 1, index, 17);
            this.shopMemberPromotionView.setText(builder.append("  ").append(getMemberName(shopDetail.getMemberName())));
            this.shopMemberPromotionView.setVisibility(0);
            trackExpo(shopDetail, food);
            return;
        }
        $ipChange.ipc$dispatch("showShopMemberPromotionTag.(Lme/ele/shopping/biz/model/do;)V", new Object[]{this, food});
    }

    private void trackExpo(ShopDetail shopDetail, Food food) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            // The same four fields are built twice: a String map for the tag set on this view and
            // an Object map for TrackUtils2. The user type is computed separately for each.
            Map<String, String> params = new ArrayMap<>();
            params.put("user_id", this.userService.getUserId());
            params.put("user_type", getUserType(shopDetail));
            params.put("restaurant_id", food.getShopId());
            params.put("item_id", food.getDishId());
            // The anonymous provider supplies fixed SPM c and d parts for this exposure unless its
            // own $ipChange redirects them.
            UTTrackerUtil.setExpoTag(this, "exposure-show_brandvip_item", params, new UTTrackerUtil.SpmProvider() {
                public static transient volatile IpChange $ipChange;

                @Override
                public String getSpmc() {
                    if ($ipChange == null || !($ipChange instanceof IpChange)) {
                        return "brandvip_item";
                    }
                    return (String) $ipChange.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                }

                @Override
                public String getSpmd() {
                    if ($ipChange == null || !($ipChange instanceof IpChange)) {
                        return "1";
                    }
                    return (String) $ipChange.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                }
            });
            Map<String, Object> extra2 = new ArrayMap<>();
            extra2.put("user_id", this.userService.getUserId());
            extra2.put("user_type", getUserType(shopDetail));
            extra2.put("restaurant_id", food.getShopId());
            extra2.put("item_id", food.getDishId());
            TrackUtils2.trackExpo(this, 107694, extra2);
            return;
        }
        $ipChange.ipc$dispatch("trackExpo.(Lme/ele/shopping/utils/s;Lme/ele/shopping/biz/model/do;)V", new Object[]{this, shopDetail, food});
    }

    private String getUserType(ShopDetail shopDetail) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (String) $ipChange.ipc$dispatch("getUserType.(Lme/ele/shopping/utils/s;)Ljava/lang/String;", new Object[]{this, shopDetail});
        }
        List<String> userType = new ArrayList<>();
        // Collects every type that applies and formats the list with ArrayList.toString. A super
        // VIP who is also a shop member gives "[2, 3]", and a user with neither gives "[1]".
        if (this.userService.isSuperVip()) {
            userType.add("2");
        }
        if (shopDetail != null && shopDetail.isShopMember()) {
            userType.add("3");
        }
        // "1" is used when no other user type applies
        if (ListUtils.isEmpty(userType)) {
            userType.add("1");
        }
        return userType.toString();
    }

    private String getMemberName(String shopMemberName) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (String) $ipChange.ipc$dispatch("getMemberName.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, shopMemberName});
        } else if (StringUtils2.isNotEmpty(shopMemberName) && shopMemberName.length() <= 6) {
            return shopMemberName + "专享";
        } else {
            return "品牌会员卡专享";
        }
    }

    private void hideChildView() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            int size = getChildCount();
            for (int i = 0; i < size; i++) {
                getChildAt(i).setVisibility(8);
            }
            return;
        }
        $ipChange.ipc$dispatch("hideChildView.()V", new Object[]{this});
    }

    private void decideLayoutVisibility() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("decideLayoutVisibility.()V", new Object[]{this});
            return;
        }
        // Starts hidden and turns visible at the first visible child. With no children, or all of
        // them GONE or INVISIBLE, the layout stays GONE.
        setVisibility(8);
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            if (getChildAt(i).getVisibility() == 0) {
                setVisibility(0);
                return;
            }
        }
    }
}
