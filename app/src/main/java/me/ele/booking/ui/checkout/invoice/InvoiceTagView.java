/*
 * Shows an invoice's title, optionally preceded by a small coloured tag. Every constructor ends in
 * init, which inflates the layout into this frame and binds the tag button and name text.
 * setInvoice either hides the tag and shows the plain title, or styles the tag by invoice type and
 * pads the title with spaces so it clears the tag.
 */
package me.ele.booking.ui.checkout.invoice;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.widget.RoundButton;
import me.ele.service.booking.model.Invoice;

public class InvoiceTagView extends FrameLayout {
    private static transient IpChange $ipChange;

    protected RoundButton tagRoundView;
    protected TextView invoiceNameView;

    void initButterKnife_InvoiceTagView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31048")) {
            change.ipc$dispatch("31048", new Object[]{this, view});
            return;
        }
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
     * The one- and two-argument constructors delegate here with null attributes and style 0.
     */
    public InvoiceTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31045")) {
            change.ipc$dispatch("31045", new Object[]{this});
            return;
        }
        inflate(getContext(), R.layout.bk_invoice_tag_view, this);
        initButterKnife_InvoiceTagView(this);
    }

    public void setInvoice(Invoice invoice) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31051")) {
            change.ipc$dispatch("31051", new Object[]{this, invoice});
            return;
        }
        // A null invoice leaves the view showing whatever it showed before.
        if (invoice != null) {
            String tagName = invoice.getTagName();
            if (TextUtils.isEmpty(tagName)) {
                tagRoundView.setVisibility(GONE);
                invoiceNameView.setText(invoice.getInvoicePayTo());
            } else {
                tagRoundView.setVisibility(VISIBLE);
                int tagColor;
                // Personal invoices get a light green tag; every other type gets blue. The colour
                // is used for both text and border over a transparent fill.
                if (invoice.getType() == Invoice.InvoiceType.PERSONAL) {
                    tagColor = ResourceHelper.getColor(R.color.green_light);
                } else {
                    tagColor = ResourceHelper.getColor(R.color.blue);
                }
                tagRoundView.setTextColor(tagColor);
                tagRoundView.setBackgroundColor(ColorUtils2.parseColor("#00000000"));
                tagRoundView.setBorderColor(tagColor);
                tagRoundView.setCornerRadius(ScreenUtil2.dpToPx(2.0F));
                tagRoundView.setText(tagName);
                Paint paint = invoiceNameView.getPaint();
                StringBuilder builder = new StringBuilder("");
                // Measured at exactly 28dp wide with unconstrained height, so getMeasuredWidth has
                // a value before layout runs.
                tagRoundView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil2.dpToPx(28.0F), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Pad the name with spaces so its text starts after the tag placed over it.
                while (paint.measureText(builder.toString()) < (tagRoundView.getMeasuredWidth() + ScreenUtil2.dpToPx(3.0F))) {
                    // The loop stops at the first padding width at or above the target. Example at
                    // density 3: if the tag measures 84px, the target is 84 plus 9, which is 93px.
                    // With 10px spaces, nine spaces reach 90 and the tenth reaches 100, ending the
                    // loop.
                    builder.append(" ");
                }
                invoiceNameView.setText(builder.toString() + invoice.getInvoicePayTo());
            }
        }
    }
}
