/*
 * Shows one promotion row, an icon tag followed by a line of text, filled in by bind.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.ui.home.TagView;
import me.ele.shopping.widget.FoodIconWithImageView;

public class ShopHeaderPromotionItemView extends LinearLayout {

    @BindView(R.id.icon)
    FoodIconWithImageView vIcon;
    @BindView(R.id.text)
    TextView vText;

    public ShopHeaderPromotionItemView(Context context) {
        this(context, null);
    }

    public ShopHeaderPromotionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the row into this view, binds the icon and text fields that bind relies on, and
     * adds 3dp of bottom padding.
     */
    public ShopHeaderPromotionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_view_item_shop_promotion, this);
        ViewInjector.inject(this);
        setPadding(0, 0, 0, DisplayUtils.dpToPx(3.0F));
    }

    /**
     * Builds a size-10 tag with 1dp corners and 2dp side padding from the given colors, and an
     * empty icon text gets a fixed default label. With no image URL only the tag is shown;
     * otherwise the image is bound together with the tag. The icon is made visible on every bind.
     */
    public void bind(String iconText, String iconImageUrl, @ColorInt int iconColor, String text, int borderColor, int textColor) {
        TagView.Builder tagBuilder = new TagView.Builder()
                .setText(StringUtils2.isEmpty(iconText)? "会员" : iconText)
                .setColor(iconColor)
                .setTextSize(10)
                .setCornerRadius(DisplayUtils.dpToPx(1.0F))
                .setPaddingLeft(DisplayUtils.dpToPx(2.0F))
                .setPaddingRight(DisplayUtils.dpToPx(2.0F))
                .setStrokeColor(borderColor)
                .setTextColor(textColor);
        if (StringUtils2.isEmpty(iconImageUrl)) {
            vIcon.bindTag(tagBuilder);
        } else {
            vIcon.bindImage(tagBuilder, iconImageUrl);
        }
        vIcon.setVisibility(VISIBLE);
        vText.setText(text);
    }

    /**
     * End ellipsis is applied whether or not single-line mode is turned on.
     */
    public void setTextSingleLine(boolean singleLine) {
        vText.setSingleLine(singleLine);
        vText.setEllipsize(TextUtils.TruncateAt.END);
    }
}
