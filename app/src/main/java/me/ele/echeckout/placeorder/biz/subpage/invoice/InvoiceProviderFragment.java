/*
 * Form for adding an invoice title, where two round buttons switch between personal and company
 * type. Choosing company shows the tax number field and a tip. The isSelected flags on those
 * buttons are the only record of the chosen type, and submit, save and hasUnsavedInput all read
 * them. Submit runs InvoiceValidator, sends InvoiceApi.createInvoice behind a loading dialog, and
 * on success saveInvoice posts two events on eventBus. InvoiceAddEvent lets the hosting activity
 * close, and InvoiceBookingRequest carries the new invoice with componentKey. bindViews must run
 * before any handler touches the view fields.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.echeckout.placeorder.biz.subpage.invoice.api.InvoiceApi;
import me.ele.echeckout.placeorder.biz.subpage.invoice.model.InvoiceRequest;
import me.ele.echeckout.placeorder.biz.utils.NetworkCallback;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.model.Invoice;

public class InvoiceProviderFragment extends BaseFragment {

    protected AccountFacade accountService = ServiceLocator.getAccountService();

    protected View submitButton;

    protected TextView friendlyTipView;

    protected EasyEditText invoiceNameInput;
    protected EasyEditText taxNumberInput;

    protected RoundButton personalTypeButton;

    protected RoundButton companyTypeButton;

    private String componentKey;

    /**
     * Click listeners are attached only when the ids are present. The casted fields are assigned
     * regardless, and later handlers dereference them.
     */
    void bindViews(View view) {
        submitButton = view.findViewById(R.id.submit);
        friendlyTipView = (TextView) view.findViewById(R.id.friendly_tip);
        invoiceNameInput = (EasyEditText) view.findViewById(R.id.invoice_name);
        taxNumberInput = (EasyEditText) view.findViewById(R.id.tax_file_number);
        personalTypeButton = (RoundButton) view.findViewById(R.id.invoice_type_personal);
        companyTypeButton = (RoundButton) view.findViewById(R.id.invoice_type_company);
        View personalView = view.findViewById(R.id.invoice_type_personal);
        if (personalView != null) {
            personalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPersonalTypeClick(v);
                }
            });
        }
        View companyView = view.findViewById(R.id.invoice_type_company);
        if (companyView != null) {
            companyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCompanyTypeClick(v);
                }
            });
        }
    }

    /**
     * Hiding the tax field's parent does not clear its text. The stale tax number is ignored later
     * because submit and hasUnsavedInput only read it while company is selected.
     */
    public void onPersonalTypeClick(View view) {
        companyTypeButton.setSelected(false);
        personalTypeButton.setSelected(true);
        friendlyTipView.setVisibility(View.GONE);
        ((View) taxNumberInput.getParent()).setVisibility(View.GONE);
        styleTypeButton(personalTypeButton, true);
        styleTypeButton(companyTypeButton, false);
    }

    public void onCompanyTypeClick(View view) {
        companyTypeButton.setSelected(true);
        personalTypeButton.setSelected(false);
        friendlyTipView.setVisibility(View.VISIBLE);
        ((View) taxNumberInput.getParent()).setVisibility(View.VISIBLE);
        styleTypeButton(personalTypeButton, false);
        styleTypeButton(companyTypeButton, true);
    }

    /**
     * The layout is set here rather than in a view callback, and componentKey is read once from
     * the arguments the activity supplied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecc_fragment_invoice_provider);

        if (getArguments() != null) {
            componentKey = getArguments().getString("ComponentKey");
        }

    }

    /**
     * The loading dialog is shown before the request starts and is dismissed in the callback's
     * onFinish.
     */
    private void submitInvoice() {
        AlscLoadingDialog loadingDialog = AlscLoadingDialog.createBuilder(getActivity()).setMessage("正在添加...").show();

        // Two Invoice types are in play: the API model, whose getInvoiceId supplies the id, and
        // the booking model built in saveInvoice.
        BizCallback<me.ele.echeckout.placeorder.biz.subpage.invoice.model.Invoice> callback = new NetworkCallback<me.ele.echeckout.placeorder.biz.subpage.invoice.model.Invoice>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, me.ele.echeckout.placeorder.biz.subpage.invoice.model.Invoice result) {
                handleCreatedInvoice(call, statusCode, result);
            }

            public void handleCreatedInvoice(Call2 call, int statusCode, me.ele.echeckout.placeorder.biz.subpage.invoice.model.Invoice result) {
                saveInvoice(result.getInvoiceId());
            }

            @Override
            public void onFinish(Call2 call) {
                super.onFinish(call);
                loadingDialog.dismiss();
            }
        }.bind(this);

        // The tax number is sent only for company type; otherwise an empty string goes out. The
        // type is derived from whether the personal button is selected.
        InvoiceApi.createInvoice(accountService.getUserId(), new InvoiceRequest(invoiceNameInput.getTextString(),
            personalTypeButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY,
            companyTypeButton.isSelected() ? taxNumberInput.getTextString() : ""), callback);

    }

    /**
     * The booking invoice is filled from the input fields as they are when the response arrives,
     * and only the id comes from the server. Both events are posted in this one call, even though
     * the activity reacts to the first by calling finish.
     */
    private void saveInvoice(long id) {
        Invoice invoice = new Invoice();
        invoice.setInvoicePayTo(invoiceNameInput.getTextString());

        if (companyTypeButton.isSelected()) {
            invoice.setTaxNumber(taxNumberInput.getTextString());
        } else {
            invoice.setTaxNumber("");
        }
        invoice.setType(personalTypeButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY);
        invoice.setId(id);
        eventBus.post(new InvoiceInformationActivity.InvoiceAddEvent(invoice));
        eventBus.post(new InvoiceBookingRequest(invoice, componentKey));
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come first, since every following step dereferences the bound views.
        bindViews(view);
        super.onFragmentViewCreated(view, savedInstanceState);
        SoftKeyboardHelper.showKeyboard(getActivity(), invoiceNameInput.getEditText());
        // If the action bar title cannot be set, the exception is printed and setup continues.
        try {
            this.getSupportActionBar().setTitle(R.string.ecc_add_invoice);
        } catch (FragmentException e) {
            e.printStackTrace();
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String invoiceName = invoiceNameInput.getTextString();
                String invoiceTaxNum = taxNumberInput.getTextString();

                // The tax text is passed even for personal type; the validator only checks it for
                // company.
                if (InvoiceValidator.validate(v.getContext(), invoiceName, invoiceTaxNum,
                    personalTypeButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY)) {
                    submitInvoice();
                    // The keyboard is hidden only when validation passes, so it stays up while the
                    // user corrects input.
                    SoftKeyboardHelper.hideKeyboard(getActivity());
                }
            }
        });

        // Only the selection flags are set here; colours, tip and tax field visibility are left as
        // inflated until a type button is clicked.
        companyTypeButton.setSelected(true);
        personalTypeButton.setSelected(false);
    }

    /**
     * Selected buttons get a blue-tinted background with blue border and text. Unselected ones get
     * a fully transparent background with grey border and text.
     */
    private void styleTypeButton(RoundButton button, boolean selected) {
        if (selected) {
            button.setBackgroundColor(ResourceHelper.getColor(R.color.ecc_color_blue_tran));
            button.setBorderColor(ResourceHelper.getColor(R.color.blue));
            button.setTextColor(ResourceHelper.getColor(R.color.blue));
        } else {
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setBorderColor(ResourceHelper.getColor(R.color.color_ddd));
            button.setTextColor(ResourceHelper.getColor(R.color.color_666));
        }

    }

    /**
     * Name text always counts as unsaved input, but tax text counts only while company is
     * selected. A tax number typed before switching to personal therefore does not trigger the
     * back-press dialog.
     */
    public boolean hasUnsavedInput() {
        return StringUtils2.isNotEmpty(invoiceNameInput.getTextString())
            || (companyTypeButton.isSelected() && StringUtils2.isNotEmpty(taxNumberInput.getTextString()));
    }

}
