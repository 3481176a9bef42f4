/*
 * Displays an invoice's payee name, optionally preceded by a tag badge colored by invoice type.
 * Construction inflates the layout into this view and binds the two child fields. When a tag
 * exists, setInvoice styles the badge, measures it and pads the name with enough leading spaces to
 * leave room for it.
 */
package me.ele.booking.ui.checkout.invoice;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.component.widget.RoundButton;
import me.ele.service.booking.model.InvoiceInfo;

public class InvoiceTagView extends FrameLayout {

    @BindView(R.id.tag)
    protected RoundButton tagRoundView;

    @BindView(R.id.invoice_name)
    protected TextView invoiceNameView;

    public InvoiceTagView(Context context) {
        this(context, null);
    }

    public InvoiceTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children here, and the fields can
        // only be bound after that.
        inflate(getContext(), R.layout.bk_invoice_tag_view, this);
        ViewInjector.inject(this);
    }

    public void setInvoice(InvoiceInfo invoice) {
        // A null invoice leaves whatever the view showed before.
        if (invoice == null) {
            return;
        }

        String tag = invoice.getTagName();
        if (TextUtils.isEmpty(tag)) {
            tagRoundView.setVisibility(View.GONE);
            invoiceNameView.setText(invoice.getInvoicePayTo());
        } else {
            tagRoundView.setVisibility(View.VISIBLE);
            int color;
            // Personal uses green_light; company and any other type use blue, for both the text
            // and the border over a transparent background.
            if (invoice.getType() == InvoiceInfo.InvoiceType.PERSONAL) {
                color = ResourceUtils.getColor(R.color.green_light);
            } else {
                color = ResourceUtils.getColor(R.color.blue);
            }
            tagRoundView.setTextColor(color);
            tagRoundView.setBackgroundColor(ColorUtils.parseColor("#00000000"));
            tagRoundView.setBorderColor(color);
            tagRoundView.setCornerRadius(DisplayUtils.dp2px(2.0F));
            tagRoundView.setText(tag);

            // 用空格在名称前留出标签的宽度
            Paint paint = invoiceNameView.getPaint();
            StringBuilder builder = new StringBuilder("");
            // The badge is measured at an exact width of 28dp with unconstrained height, and that
            // width is what the name must clear.
            tagRoundView.measure(
                    MeasureSpec.makeMeasureSpec(DisplayUtils.dp2px(28.0F), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int tagWidth = tagRoundView.getMeasuredWidth() + DisplayUtils.dp2px(3.0F);
            // Spaces are added until their width in the name's paint reaches the badge width plus
            // 3dp; for example, with a 90px target and 10px spaces the loop stops at 9 spaces,
            // because 90 is not less than 90.
            while (paint.measureText(builder.toString()) < tagWidth) {
                builder.append(" ");
            }
            invoiceNameView.setText(builder.toString() + invoice.getInvoicePayTo());
        }
    }

}
