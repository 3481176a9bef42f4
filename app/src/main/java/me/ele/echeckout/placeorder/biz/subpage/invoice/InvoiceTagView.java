/*
 * Compound view that inflates a layout holding a tag RoundButton and a name TextView. setInvoice
 * shows the payee name either alone or behind a tag coloured by invoice type. The name is padded
 * with leading spaces so it begins past the tag.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.widget.RoundButton;
import me.ele.service.booking.model.Invoice;

public class InvoiceTagView extends FrameLayout {

    protected RoundButton tagRoundView;

    protected TextView invoiceNameView;

    /**
     * Must run after inflate, because both lookups search the children that inflate attaches to
     * this view.
     */
    void initButterKnife_InvoiceTagView(View view) {
        tagRoundView = (RoundButton) view.findViewById(R.id.tag);
        invoiceNameView = (TextView) view.findViewById(R.id.invoice_name);
    }

    public InvoiceTagView(Context context) {
        this(context, null);
    }

    public InvoiceTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so every instance is inflated exactly
     * once.
     */
    public InvoiceTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ecc_invoice_tag_view, this);
        initButterKnife_InvoiceTagView(this);
    }

    public void setInvoice(Invoice invoice) {
        // A null invoice leaves whatever the view showed before unchanged.
        if (invoice == null) {
            return;
        }

        String tag = invoice.getTagName();
        if (TextUtils.isEmpty(tag)) {
            tagRoundView.setVisibility(GONE);
            invoiceNameView.setText(invoice.getInvoicePayTo());
            return;
        }
        tagRoundView.setVisibility(VISIBLE);

        // Personal invoices get light green, and every other type falls through to blue.
        int color = invoice.getType() == Invoice.InvoiceType.PERSONAL ?
            ResourceHelper.getColor(R.color.green_light) : ResourceHelper.getColor(R.color.blue);
        tagRoundView.setTextColor(color);
        tagRoundView.setBackgroundColor(ColorUtils2.parseColor("#00000000"));
        tagRoundView.setBorderColor(color);
        tagRoundView.setCornerRadius(ScreenUtil2.dpToPx(2.0F));
        tagRoundView.setText(tag);

        Paint textPaint = invoiceNameView.getPaint();
        StringBuilder stringBuilder = new StringBuilder("");
        // The tag is measured at exactly 28dp, so its measured width is 28dp in pixels. Example on
        // a 2x screen: the target is 56 + 6 = 62px, and if a space measures 5px, 12 spaces give
        // 60px (still below) while 13 give 65px, so 13 spaces are prepended.
        tagRoundView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil2.dpToPx(28.0F), View.MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Pad with spaces so the name text starts after the tag drawn over it
        while (textPaint.measureText(stringBuilder.toString()) < tagRoundView.getMeasuredWidth() + ScreenUtil2
            .dpToPx(3.0F)) {
            stringBuilder.append(" ");
        }
        invoiceNameView.setText(stringBuilder.toString() + invoice.getInvoicePayTo());
    }

}
