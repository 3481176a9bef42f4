/*
 * Supplies the checkout row for tableware: it fills in the title, message, hint text, colours and
 * click action that CheckoutBaseView asks for. The message logic reads three values from
 * orderCache: the green-plan flag, the declined flag and the chosen quantity. getMsg, getMsgColor
 * and getRichMsg must therefore keep matching conditions. Tapping the row opens a fresh
 * TablewareDialog bound to checkoutInfo.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import me.ele.ClickTracker;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.booking.R;
import me.ele.booking.ui.checkout.CheckoutBaseView;
import me.ele.booking.ui.checkout.dialog.TablewareDialog;

public class TablewareView extends CheckoutBaseView {

    /**
     * Holds the most recent dialog; each tap replaces it with a new instance.
     */
    TablewareDialog dialog;

    public TablewareView(Context context) {
        super(context);
    }

    public TablewareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TablewareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getTitle() {
        return "餐具份数";
    }

    @Override
    public CharSequence getMsg() {
        // Builds an optional leading icon, then either the green-plan slogan or the tableware
        // text. For example, plan available, nothing chosen and not declined gives icon plus
        // slogan, while quantity "3" gives only the formatted count.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The icon depends only on the plan and an empty quantity, so a declined order still gets
        // the icon, followed by the text from getTableWare.
        if (checkoutStore.getCheckoutInfo().isGreenPlanAvailable() && StringUtils2.isEmpty(orderCache.getTablewareQuantity())) {
            builder.append("    ");

            Drawable drawable = ResourceUtils.getDrawable(R.drawable.bk_remark_confirm_icon_tableware_included);
            Paint.FontMetricsInt metricsInt = message.getPaint().getFontMetricsInt();
            // centre the icon vertically on the message text
            int offset = (metricsInt.descent + metricsInt.ascent) / 2 - drawable.getIntrinsicHeight() / 2;
            // Bounds are measured from the baseline. With ascent -28, descent 7 and a 40-pixel
            // icon, offset is -21/2 - 20 = -10 - 20 = -30, so top is -30 and bottom is 10.
            drawable.setBounds(0, offset, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + offset);
            ImageSpan imageSpan = new ImageSpan(drawable);

            // The span is anchored at the start of the padding, so the drawable is drawn in place
            // of those characters.
            builder.setSpan(imageSpan, 0, "  ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // This is the same test as in getMsgColor, which is what colours the slogan green.
        if (checkoutStore.getCheckoutInfo().isGreenPlanAvailable() && !orderCache.isTablewareDeclined() && StringUtils2.isEmpty(orderCache.getTablewareQuantity())) {
            builder.append(checkoutInfo.getGreenPlanSlogn());
        } else {
            builder.append(getTableWare());
        }

        return builder;
    }

    @Override
    public int getTitleTypeFace() {
        return Typeface.BOLD;
    }

    @Override
    public int getTitleColor() {
        return ResourceUtils.getColor(R.color.color_333);
    }

    @Override
    public int getMsgColor() {
        if (checkoutStore.getCheckoutInfo().isGreenPlanAvailable() && !orderCache.isTablewareDeclined() && StringUtils2.isEmpty(orderCache.getTablewareQuantity())) {
            return ResourceUtils.getColor(R.color.bk_color_green3);
        }
        return ResourceUtils.getColor(R.color.color_333);
    }

    @Override
    public CharSequence getRichMsg() {
        // The hint shows only while nothing is chosen and tableware was not declined.
        return StringUtils2.isEmpty(orderCache.getTablewareQuantity()) && !orderCache.isTablewareDeclined() ? "未选择" : "";
    }

    @Override
    public int getRichMsgColor() {
        return ResourceUtils.getColor(R.color.color_b);
    }

    @Override
    public boolean isArrowShown() {
        return true;
    }

    @Override
    public boolean isActionEnabled() {
        return true;
    }

    @Override
    public boolean isContentVisible() {
        return checkoutStore.getCheckoutInfo().isTablewareAvail();
    }

    @Override
    public OnClickListener getOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new TablewareDialog(getContext());
                dialog.bindCheckoutInfo(checkoutInfo);
                dialog.show();
                TrackUtils.trackViewClick(TablewareView.this, 102576);
                // A tracking failure is printed and swallowed, so it cannot undo the tap that
                // already opened the dialog.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Checks run in this order: unavailable gives empty text; a declined order under the green
     * plan gives the no-tableware text; an empty quantity gives empty text; the literal over-ten
     * choice gets fixed text. Anything else fills bk_meal_number with the quantity, e.g. "2".
     */
    private String getTableWare() {
        if (!checkoutInfo.isTablewareAvail()) {
            return "";
        }

        if (checkoutInfo.isGreenPlanAvailable() && orderCache.isTablewareDeclined()) {
            return "无需餐具";
        }

        if (StringUtils2.isEmpty(orderCache.getTablewareQuantity())) {
            return "";
        }
        if (orderCache.getTablewareQuantity().equals("10份以上")) {
            return "10份以上餐具";
        }

        return ResourceUtils.getString(R.string.bk_meal_number, orderCache.getTablewareQuantity());
    }
}
