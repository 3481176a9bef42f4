/*
 * Fills one fee row from a ServerCartExtras.Extra: a signed price whose first character is
 * smaller, the name, and an optional badge styled from a ServerCartIcon. A single background color
 * gives a flat fill, and two or more give a left-to-right gradient. A null extra leaves the row
 * untouched.
 */
package me.ele.booking.ui.checkout.fee;

import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.ui.checkout.utils.PriceFormatter;
import me.ele.service.booking.model.ServerCartIcon;
import me.ele.service.shopping.model.ServerCartExtras;

public class FeeSpecActivityViewHolder {
    @BindView(R.id.repeat)
    protected TextView iconView;
    @BindView(R.id.live_image)
    protected TextView nameTextView;
    @BindView(R.id.cmbkb_tvComplete)
    protected TextView priceView;

    public FeeSpecActivityViewHolder(View convertView) {
        ViewInjector.bind(this, convertView);
    }

    public void bind(ServerCartExtras.Extra extra) {
        if (extra != null) {
            if (StringUtils2.isNotEmpty(String.valueOf(extra.getPrice()))) {
                // Both sizes are in dp. For a formatted string of length 4, index 0 gets 11 and
                // indexes 1 to 3 get 14.
                this.priceView.setText(createPriceSpan(PriceFormatter.formatSignedPrice(extra.getPrice()), 11, 14));
            }
            // An empty name is skipped rather than cleared, so a reused row can keep an earlier
            // name.
            if (StringUtils2.isNotEmpty(extra.getName())) {
                this.nameTextView.setText(extra.getName());
            }
            ServerCartIcon icon = extra.getIcon();
            // A missing icon or an empty icon name hides the badge (GONE) and returns, leaving its
            // earlier background in place.
            if (icon == null || !StringUtils2.isNotEmpty(icon.getIconName())) {
                this.iconView.setVisibility(8);
                return;
            }
            this.iconView.setVisibility(0);
            this.iconView.setText(icon.getIconName());
            this.iconView.setTextColor(ColorUtils.parseColor(icon.getTextColor()));
            // With a null or empty color list, the badge stays visible and keeps whatever
            // background it had before.
            if (icon.getBgColors() != null && icon.getBgColors().length > 0) {
                int[] colors = new int[icon.getBgColors().length];
                String[] bgColors = icon.getBgColors();
                int length = bgColors.length;
                for (int i = 0; i < length; i++) {
                    colors[i] = ColorUtils.parseColor(bgColors[i]);
                }
                // Two or more colors, for example three, become a left-to-right gradient through
                // all of them, drawn as a rectangle (shape 0) with a 1dp corner radius and a 1px
                // border.
                if (colors.length >= 2) {
                    GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                    shape.setCornerRadius(DisplayUtils.dp2px(1.0f));
                    shape.setShape(0);
                    shape.setStroke(1, ColorUtils.parseColor(icon.getBorderColor()));
                    ViewUtils2.setBackground(this.iconView, shape);
                    return;
                }
                GradientDrawable shape2 = new GradientDrawable();
                shape2.setColor(colors[0]);
                shape2.setCornerRadius(DisplayUtils.dp2px(1.0f));
                shape2.setShape(0);
                shape2.setStroke(1, ColorUtils.parseColor(icon.getBorderColor()));
                ViewUtils2.setBackground(this.iconView, shape2);
            }
        }
    }

    private CharSequence createPriceSpan(CharSequence priceStr, int firstCharSize, int otherCharSize) {
        SpannableString priceSpan = new SpannableString(priceStr);
        // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE. priceStr must have at least one character, because
        // the first span covers indexes 0 to 1 and the second covers the rest.
        priceSpan.setSpan(new AbsoluteSizeSpan(firstCharSize, true), 0, 1, 18);
        priceSpan.setSpan(new AbsoluteSizeSpan(otherCharSize, true), 1, priceStr.length(), 18);
        return priceSpan;
    }
}
