/*
 * Shows one shop promotion as a horizontal row of a coloured icon badge and a description text.
 * init inflates the row and caches both children. setPromotion fills them from a
 * RecommendShop.Promotion, and setDesViewAttr restyles the description separately. The getters
 * expose both children so a caller can adjust them directly, as the shop card does when it clears
 * the description's drawables.
 */
package me.ele.cart.view.recommend;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.service.recommend.data.model.RecommendShop;

/**
 * 商家促销view
 */
public class ShopItemPromotionView extends LinearLayout {
    /**
     * When non-null, each method of this class forwards its arguments to ipc$dispatch and returns
     * that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public FoodIconView iconView;
    public TextView desView;

    static {
        ReportUtil.addClassCallTime(-579018295);
    }

    public TextView getDesView() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            return (TextView) object.ipc$dispatch("805b121c", arrobject);
        }
        return this.desView;
    }

    public FoodIconView getIconView() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            return (FoodIconView) object.ipc$dispatch("16c026ba", arrobject);
        }
        return this.iconView;
    }

    public ShopItemPromotionView(Context context) {
        this(context, null);
    }

    public ShopItemPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this};
            object.ipc$dispatch("fede197", arrobject);
            return;
        }
        setOrientation(0);
        inflate(getContext(), 2131493230, this);
        iconView = (FoodIconView) findViewById(2131298243);
        desView = (TextView) findViewById(2131297496);
    }

    /**
     * Builds the badge from the promotion's icon text and colour, with white (-1) text, 10sp size,
     * 1.5dp padding and 2dp corners. It then forces the icon visible and sets the description;
     * promotion must be non-null.
     */
    public void setPromotion(RecommendShop.Promotion promotion) {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this, promotion};
            object.ipc$dispatch("2d6c8d94", arrobject);
            return;
        }
        iconView.icon(FoodIconView.newIcon(promotion.getIconText()).backgroundColor(promotion.getIconColor()).textColor(-1).textSize(DensityUtils.sp2px(10.0f)).padding(DensityUtils.dp2px(1.5f)).cornerRadius(DensityUtils.dp2px(2.0f)));
        iconView.setVisibility(0);
        desView.setText(promotion.getDescription());
    }

    /**
     * colorRes is a colour resource id resolved through ResourceUtils, not a colour value.
     * textSize goes to TextView.setTextSize, which reads it as sp, so 10 gives 10sp.
     */
    public void setDesViewAttr(@ColorRes int colorRes, int textSize) {
        IpChange object = $ipChange;
        if (object instanceof IpChange) {
            Object[] arrobject = new Object[]{this, new Integer(colorRes), new Integer(textSize)};
            object.ipc$dispatch("27f2e94d", arrobject);
            return;
        }
        desView.setTextColor(ResourceUtils.getColor(colorRes));
        desView.setTextSize(textSize);
    }
}
