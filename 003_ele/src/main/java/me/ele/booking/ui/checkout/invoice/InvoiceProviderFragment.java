/*
 * Form for creating an invoice with a title field, personal and company type buttons, and a tax
 * number field used only for company invoices. The submit button runs InvoiceValidator, then
 * submitInvoice sends a create request through BookingService. On success, saveInvoice builds an
 * InvoiceInfo carrying the returned id and posts InvoiceAddedEvent, then InvoiceSelectEvent. The
 * chosen type lives only in the two buttons' selected state, which validation, the request, the
 * saved invoice and hasInput all read.
 */
package me.ele.booking.ui.checkout.invoice;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.InvoiceSelectEvent;
import me.ele.KeyboardUtils;
import me.ele.ResultCallback;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.UserService;
import me.ele.base.ui.BaseFragment;
import me.ele.booking.R;
import me.ele.booking.biz.api.InvoiceApi;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.biz.model.InvoiceRef;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;
import me.ele.service.booking.model.InvoiceInfo;

public class InvoiceProviderFragment extends BaseFragment {

    @BindView(R.id.submit)
    protected View submit;

    @BindView(R.id.friendly_tip)
    protected TextView friendlyTip;

    @BindView(R.id.invoice_name)
    protected EasyEditText invoiceEditText;

    @BindView(R.id.tax_file_number)
    protected EasyEditText taxFileNumberText;

    /**
     * Filled by injection and used only by submitInvoice, so injection must have happened before
     * the submit button is pressed.
     */
    @Inject
    protected BookingService invoiceService;

    @Inject
    protected UserService accountManager;

    @BindView(R.id.invoice_type_personal)
    protected RoundButton personalTypeButton;

    @BindView(R.id.invoice_type_company)
    protected RoundButton companyTypeButton;

    /**
     * Selecting personal hides the tip and the tax number field's parent view, so the whole tax
     * row disappears, not just the input.
     */
    @OnClick(R.id.invoice_type_personal)
    public void onClickType(View view) {
        companyTypeButton.setSelected(false);
        personalTypeButton.setSelected(true);
        friendlyTip.setVisibility(View.GONE);
        ((View)taxFileNumberText.getParent()).setVisibility(View.GONE);
        updateTypeButton(personalTypeButton, true);
        updateTypeButton(companyTypeButton, false);
    }

    @OnClick(R.id.invoice_type_company)
    public void onClickCompany(View view) {
        companyTypeButton.setSelected(true);
        personalTypeButton.setSelected(false);
        friendlyTip.setVisibility(View.VISIBLE);
        ((View)taxFileNumberText.getParent()).setVisibility(View.VISIBLE);
        updateTypeButton(personalTypeButton, false);
        updateTypeButton(companyTypeButton, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_fragment_invoice_provider);
    }

    private void submitInvoice() {
        // The callback acts only on success; saveInvoice reads the form fields when the response
        // arrives, not when the request was sent.
        ResultCallback<InvoiceRef> callback = new ResultCallback<InvoiceRef>() {
            @Override
            protected void onSuccess(InvoiceRef responseBody) {
                saveInvoice(responseBody.getInvoiceId());
            }
        };
        callback.setFragment(InvoiceProviderFragment.this);
        callback.setMessage("正在添加...");
        // The tax number is sent only when company is selected; a personal invoice sends an empty
        // string even if the hidden field still holds text.
        invoiceService.createInvoice(accountManager.getUserId(),
                new InvoiceApi.InvoiceCreateBody(invoiceEditText.getTextString(),
                        personalTypeButton
                                .isSelected() ? InvoiceInfo.InvoiceType.PERSONAL :
                                InvoiceInfo.InvoiceType.COMPANY,
                        companyTypeButton.isSelected() ? taxFileNumberText.getTextString() : ""),
                callback);
    }

    /**
     * Rebuilds the invoice from the current fields plus the server id; the tax number follows the
     * same company-only rule as the request.
     */
    private void saveInvoice(long invoiceId) {
        InvoiceInfo invoice = new InvoiceInfo();
        invoice.setInvoicePayTo(invoiceEditText.getTextString());
        if (companyTypeButton.isSelected()) {
            invoice.setTaxNumber(taxFileNumberText.getTextString());
        } else {
            invoice.setTaxNumber("");
        }
        invoice.setType(personalTypeButton.isSelected() ? InvoiceInfo.InvoiceType.PERSONAL :
                InvoiceInfo.InvoiceType.COMPANY);
        invoice.setId(invoiceId);
        // InvoiceAddedEvent is posted first; InvoiceProviderActivity finishes on it, and the
        // selection event follows.
        eventBus.post(new InvoiceInformationActivity.InvoiceAddedEvent(invoice));
        eventBus.post(new InvoiceSelectEvent(invoice));
    }


    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        // Focus and keyboard go to the title field as soon as the view is ready.
        KeyboardUtils.showKeyboard(getActivity(), invoiceEditText.getEditText());
        // The title is optional: if the action bar is unavailable the exception is printed and the
        // form stays usable.
        try {
            getActionBar().setTitle(R.string.bk_add_invoice);
        } catch (BaseFragment.ActionBarUnavailableException e) {
            e.printStackTrace();
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String invoiceTitle = invoiceEditText.getTextString();
                String taxFileNumber = taxFileNumberText.getTextString();
                // The validator always receives the tax field's text, even for personal invoices,
                // and decides itself whether that type needs it.
                if (InvoiceValidator
                        .isValidInvoiceTitle(v.getContext(), invoiceTitle, taxFileNumber,
                                personalTypeButton.isSelected() ? InvoiceInfo.InvoiceType.PERSONAL :
                                        InvoiceInfo.InvoiceType.COMPANY)) {
                    submitInvoice();
                    KeyboardUtils.hideKeyboard(getActivity());
                }
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only the selected state is set here, so company is the default type; button colors and
        // the visibility of the tip and tax row stay as the layout defines until a type button is
        // tapped.
        companyTypeButton.setSelected(true);
        personalTypeButton.setSelected(false);
    }

    /**
     * Selected buttons get a blue border and text over a tinted background; unselected ones get a
     * grey border and text over a transparent background.
     */
    private void updateTypeButton(RoundButton typeButton, boolean selected) {
        if (selected) {
            typeButton.setBackgroundColor(ResourceUtils.getColor(R.color.bk_color_blue_tran));
            typeButton.setBorderColor(ResourceUtils.getColor(R.color.blue));
            typeButton.setTextColor(ResourceUtils.getColor(R.color.blue));
        } else {
            typeButton.setBackgroundColor(Color.parseColor("#00000000"));
            typeButton.setBorderColor(ResourceUtils.getColor(R.color.color_ddd));
            typeButton.setTextColor(ResourceUtils.getColor(R.color.color_666));
        }
    }

    /**
     * Example: with personal selected, an empty title and "123" in the hidden tax field, this
     * returns false, because tax text counts only while company is selected.
     */
    public boolean hasInput() {
        return StringUtils2.isNotEmpty(invoiceEditText.getTextString()) ||
                (companyTypeButton.isSelected() && StringUtils2
                        .isNotEmpty(taxFileNumberText.getTextString()));
    }
}
