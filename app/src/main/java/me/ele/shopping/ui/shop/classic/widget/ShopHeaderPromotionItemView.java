/*
 * Shows one shop promotion as a row: a tag icon built with a TagView.Builder beside a text line.
 * The constructor inflates the layout into this LinearLayout and binds vIcon and vText through
 * ViewInjector. Because of that, update and setSingleLine work only after construction has
 * finished. update styles the tag from the colours and label it is given, then sets the text.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.R;
import me.ele.shopping.ui.home.TagView;
import me.ele.shopping.widget.FoodIconWithImageView;

public class ShopHeaderPromotionItemView extends LinearLayout {


    @BindView(R.id.promotion_icon)
    public FoodIconWithImageView vIcon;
    @BindView(R.id.txt_promotion)
    public TextView vText;

    public ShopHeaderPromotionItemView(Context context) {
        // Both shorter constructors pass down to the three-argument one, so every path inflates
        // and binds exactly once.
        this(context, null);
    }

    public ShopHeaderPromotionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopHeaderPromotionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.lce_shop_header_promotion_item_view, this);
        ViewInjector.inject(this);
        setPadding(0, 0, 0, DensityUtils.dp2px(3));
    }

    /**
     * The prefix background colour goes to setGradientColor, while the text and border colours set
     * the tag's text and stroke.
     */
    public void update(String info, String activityTagPrefix, @ColorInt int activityTagPrefixBgColor, String content, int activityTextColor, int activityTagBorderColor) {
        // When StringUtils2.isEmpty(info) holds, the fixed label "会员" is used instead.
        TagView.Builder builder = new TagView.Builder()
                .setText(StringUtils2.isEmpty(info) ? "会员" : info)
                .setGradientColor(activityTagPrefixBgColor)
                .setTextSize(10)
                .setStrokeWidth(DensityUtils.dp2px(1))
                .setPaddingLeft(DensityUtils.dp2px(2))
                .setPaddingRight(DensityUtils.dp2px(2))
                .setTextColor(activityTextColor)
                .setStrokeColor(activityTagBorderColor);

        // The prefix is passed only when it is not empty. Otherwise the one-argument update builds
        // the icon from the builder alone.
        if (StringUtils2.isEmpty(activityTagPrefix)) {
            vIcon.update(builder);
        } else {
            vIcon.update(builder, activityTagPrefix);
        }
        // The icon is made visible on every update, whatever its earlier state.
        vIcon.setVisibility(VISIBLE);

        vText.setText(content);
    }

    public void setSingleLine(boolean singleLine) {
        vText.setSingleLine(singleLine);
        // The END ellipsis is set even when singleLine is false.
        vText.setEllipsize(TextUtils.TruncateAt.END);
    }

}
