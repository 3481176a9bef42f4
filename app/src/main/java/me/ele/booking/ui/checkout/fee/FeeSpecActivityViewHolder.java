/*
 * Fills one fee-detail row from a cart extra: a price whose first character is drawn smaller than
 * the rest, a name, and an optional label icon. The constructor binds the three views from the row
 * layout, so it must run before bind. bind sets only the fields that have values and leaves the
 * other views as they were. The icon is the exception: it is hidden when it has no name.
 */
package me.ele.booking.ui.checkout.fee;

import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ViewTreeUtils;
import me.ele.booking.R;
import me.ele.booking.ui.checkout.utils.PriceFormatter;
import me.ele.service.booking.model.ServerCartIcon;
import me.ele.service.shopping.model.ServerCartExtras;

public class FeeSpecActivityViewHolder {

    @BindView(R.id.icon)
    public TextView iconView;
    @BindView(R.id.fee_name)
    public TextView nameTextView;
    @BindView(R.id.fee_price)
    public TextView priceView;

    public FeeSpecActivityViewHolder(View view) {
        // ViewInjector.bind fills the @BindView fields, which stay null until this runs.
        ViewInjector.bind(this, view);
    }

    public void bind(ServerCartExtras.Extra extra) {
        // When the static $ipChange hook is set, the call is handed to it with the method
        // signature and arguments, and the body below is skipped.
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
             ipChange.ipc$dispatch("a.(Lme/ele/service/shopping/model/ServerCartExtras$Extra;)V", new Object[]{ this, extra });
            return;
        }


        if (extra == null) {
            return;
        }
        if (StringUtils.isNotEmpty(String.valueOf(extra.getPrice()))) {
            // The formatted price gets its first character at 11dp and the rest at 14dp.
            priceView.setText(buildSizedText(PriceFormatter.formatSignedPrice(extra.getPrice()), 11, 14));
        }

        if (StringUtils.isNotEmpty(extra.getName())) {
            // An empty name leaves the view's previous text in place.
            nameTextView.setText(extra.getName());
        }
        ServerCartIcon icon = extra.getIcon();
        if (icon != null && StringUtils.isNotEmpty(icon.getIconName())) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setText(icon.getIconName());
            iconView.setTextColor(ColorUtils.parseColor(icon.getTextColor()));
            // With no background colors, the icon keeps whatever background it already had.
            if (icon.getBgColors() != null && icon.getBgColors().length > 0) {
                int[] colors = new int[icon.getBgColors().length];
                int i = 0;
                for (String color : icon.getBgColors()) {
                    colors[i++] = ColorUtils.parseColor(color);
                }
                GradientDrawable bg;
                // Two or more colors make a left-to-right gradient; with two colors it blends from
                // the first at the left edge to the second at the right. A single color gives a
                // solid fill.
                if (colors.length >= 2) {
                    //创建 GradientDrawable 对象
                    bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                } else {
                    bg = new GradientDrawable();
                    bg.setColor(colors[0]);
                }
                bg.setCornerRadius(ScreenUtils.dp2px(1.0F));
                bg.setShape(GradientDrawable.RECTANGLE);
                // The stroke width is 1 pixel, not converted from dp as the corner radius is.
                bg.setStroke(1, ColorUtils.parseColor(icon.getBorderColor()));
                ViewTreeUtils.setBackground(iconView, bg);
            }
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Spans cover index 0 at sizeOne dp and index 1 through the end at size dp. For a 4-character
     * price, index 0 is 11dp and indices 1 to 3 are 14dp. The price must have at least one
     * character, or setSpan throws.
     */
    private CharSequence buildSizedText(CharSequence price, int sizeOne, int size) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            return (CharSequence)ipChange.ipc$dispatch("a.(Ljava/lang/CharSequence;II)Ljava/lang/CharSequence;", new Object[]{this, price, sizeOne, size});
        }

        SpannableString original = new SpannableString(price);
        original.setSpan(new AbsoluteSizeSpan(sizeOne, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        original.setSpan(new AbsoluteSizeSpan(size, true), 1, price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return original;
    }


    /**
     * This static hook is checked at the start of each method; while it is null, the local bodies
     * run.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once when the class is initialized, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(675441708);
    }

}
