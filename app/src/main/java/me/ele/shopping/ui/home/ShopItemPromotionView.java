/*
 * Shows one promotion badge as an icon tag and a description inside a horizontal LinearLayout,
 * which init builds by inflating sp_view_shop_item_promotion and binding desView and iconView.
 * setPromotion derives the tag label from the badge, styles a TagView.Builder with the badge's
 * colors and fixed dp padding and stroke, and hands it to iconView. It then fills desView with the
 * description, sized by ShopUtils.isNewStyle. setDesViewAttr lets a caller restyle the description
 * afterwards.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.shopping.biz.model.ActivityBadge;
import me.ele.shopping.utils.ShopUtils;
import me.ele.shopping.widget.FoodIconWithImageView;

public class ShopItemPromotionView extends LinearLayout {
    /**
     * When set, every method of this class hands its call and arguments to this hook's
     * ipc$dispatch instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    @BindView(2131494025)
    public TextView desView;
    @BindView(2131494859)
    public FoodIconWithImageView iconView;

    static {
        ReportUtil.addClassCallTime(-332269237);
    }

    public TextView getDesView() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.desView : (TextView) ipChange.ipc$dispatch("getDesView.()Landroid/widget/TextView;", new Object[]{this});
    }

    public ShopItemPromotionView(Context context) {
        this(context, null);
    }

    public ShopItemPromotionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Both shorter constructors chain here with null attributes and style 0, so init runs once for
     * each instance.
     */
    public ShopItemPromotionView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 0 is LinearLayout.HORIZONTAL, so the inflated children are laid out in a row.
            setOrientation(0);
            inflate(getContext(), R.layout.sp_view_shop_item_promotion, this);
            // Injection must follow inflation, since desView and iconView are looked up among the
            // children it just added.
            ViewInjector.inject(this, this);
            return;
        }
        ipChange.ipc$dispatch("init.()V", new Object[]{this});
    }

    public void setPromotion(ActivityBadge promotion) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean isNewStyle = ShopUtils.isNewStyle();
            String str = "";
            ActivityBadge namedPromotion;
            // Only a badge in new style uses its name. An empty name, or any other case,
            // falls back to the promotion's character, and an empty character falls back to a
            // fixed one-character label.
            if (promotion instanceof ActivityBadge) {
                namedPromotion = promotion;
                if (isNewStyle) {
                    str = namedPromotion.getName();
                }
            } else {
                namedPromotion = null;
            }
            // The fallback is worked out even when a name is used, but it only becomes the label
            // while str is still empty: in old style a badge with character X is labelled X, and
            // one with no character gets the fixed label.
            String character = StringUtils.isEmpty(promotion.getCharacter()) ? "减" : promotion.getCharacter();
            if (StringUtils.isEmpty(str)) {
                str = character;
            }
            TagView.Builder paddingRight = new TagView.Builder().setText(str).setTextColor(promotion.getTextColor()).setTextSize(9).setPaddingLeft(ScreenUtils.dp2px(2.0f)).setPaddingRight(ScreenUtils.dp2px(2.0f));
            int dp2px = ScreenUtils.dp2px(1.0f);
            // The stroke is 1 dp wide, and the badge's background color is used as the tag's
            // gradient color.
            paddingRight.setStrokeWidth(dp2px).setStrokeColor(promotion.getStrokeColor()).setGradientColor(promotion.getBackgroundColor());
            // Without a badge or icon image hash the tag is drawn from the builder alone; with a
            // hash, the hash is passed along too, and iconView is shown on either path.
            if (namedPromotion == null || StringUtils.isEmpty(namedPromotion.getIconImageHash())) {
                this.iconView.update(paddingRight);
                this.iconView.setVisibility(0);
            } else if (StringUtils.isNotEmpty(namedPromotion.getIconImageHash())) {
                this.iconView.update(paddingRight, namedPromotion.getIconImageHash());
                this.iconView.setVisibility(0);
            }
            // Single line only in old style; this line reads ShopUtils.isNewStyle again instead of
            // using the local copy.
            this.desView.setSingleLine(true ^ ShopUtils.isNewStyle());
            this.desView.setText(promotion.getDescription());
            this.desView.setTextSize(isNewStyle ? 12.0f : 11.0f);
            return;
        }
        ipChange.ipc$dispatch("setPromotion.(Lme/ele/shopping/biz/model/dh;)V", new Object[]{this, promotion});
    }

    public void setDesViewAttr(@ColorRes int i, int i2, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // These override desView's color, size and line mode; a later setPromotion resets the
            // size and line mode but not the color.
            this.desView.setTextColor(ResourceUtils.getColor(i));
            this.desView.setTextSize((float) i2);
            this.desView.setSingleLine(z);
            return;
        }
        ipChange.ipc$dispatch("setDesViewAttr.(IIZ)V", new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), Boolean.valueOf(z)});
    }
}
