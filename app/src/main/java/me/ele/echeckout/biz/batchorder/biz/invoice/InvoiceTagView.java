/*
 * Displays an invoice's payee name in a text view, with an optional bordered tag label laid over
 * the start of the same area. Construction inflates the layout into this FrameLayout and then
 * injects the two view fields, so setInvoice only works after a constructor has run. When the
 * invoice has a tag name, setInvoice colors the tag by invoice type and prefixes the name with
 * enough spaces to clear the tag's measured width plus a 3dp gap.
 */
package me.ele.echeckout.biz.batchorder.biz.invoice;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.component.widget.RoundButton;
import me.ele.service.booking.model.Invoice;

public class InvoiceTagView extends FrameLayout {

    /**
     * Both fields are assigned by the injection in init, not by this class, and stay null until it
     * runs.
     */
    @BindView(2131494349)
    public RoundButton tagRoundView;
    @BindView(2131493711)
    public TextView invoiceNameView;

    public InvoiceTagView(Context context) {
        this(context, null);
    }

    public InvoiceTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation must come first, because injection looks up the bound views inside the layout
        // inflated here.
        inflate(getContext(), R.layout.echeckout_batch_order_invoice_tag, this);
        ViewInjector.inject(InvoiceTagView.this);
    }

    public void setInvoice(Invoice invoice) {
        // A null invoice leaves both views showing whatever they held before.
        if (invoice != null) {
            String tagName = invoice.getTagName();
            if (TextUtils.isEmpty(tagName)) {
                tagRoundView.setVisibility(GONE);
                invoiceNameView.setText(invoice.getInvoicePayTo());
            } else {
                tagRoundView.setVisibility(VISIBLE);
                // Personal invoices get the warning color and every other type gets the primary
                // text color; the same value colors the tag's text and border.
                int tagColor = invoice.getType() == Invoice.InvoiceType.PERSONAL ? ResourceUtils.getColor(R.color.supportive_warning) : ResourceUtils.getColor(R.color.solid_text_primary);
                tagRoundView.setTextColor(tagColor);
                tagRoundView.setBackgroundColor(ColorUtils.parseColor("#00000000"));
                tagRoundView.setBorderColor(tagColor);
                tagRoundView.setCornerRadius(DensityUtils.dp2px(2f));
                tagRoundView.setText(tagName);

                // Pad the name with spaces so its text starts after the tag laid over it.
                Paint mTextPaint = invoiceNameView.getPaint();
                StringBuilder blank = new StringBuilder("");
                // The tag is measured with an exact 28dp width spec so its width is known before
                // layout. For example, if it measures 84px and 3dp is 9px at density 3, 4px spaces
                // stop the loop at 24 spaces, since 96px reaches 93px.
                tagRoundView.measure(MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(28f), MeasureSpec.EXACTLY), MeasureSpec
                        .makeMeasureSpec(
                                0, MeasureSpec.UNSPECIFIED));
                while (mTextPaint.measureText(blank.toString()) < tagRoundView.getMeasuredWidth() + DensityUtils.dp2px(3f))
                {
                    blank.append(" ");
                }
                invoiceNameView.setText((blank.toString() + invoice.getInvoicePayTo()));
            }
        }
    }
}
