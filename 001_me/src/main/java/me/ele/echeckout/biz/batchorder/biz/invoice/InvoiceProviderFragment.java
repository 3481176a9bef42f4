/*
 * Lets the user enter an invoice payee and, for the company type, a tax number, then submits them
 * to InvoiceService and broadcasts the created invoice. After the view is created, the company
 * type is preselected and the submit button is wired. Submit validates the input, then runs
 * addInvoice, requestAddInvoice, the callback's onSuccess, onInvoiceCreated and finally
 * saveInvoice. The selected flags of the two type buttons are the shared state each step reads to
 * pick PERSONAL or COMPANY and to decide whether the tax number counts.
 */
package me.ele.echeckout.biz.batchorder.biz.invoice;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.base.callback.BoundCallback;
import me.ele.base.callback.LoadingCallback2;
import me.ele.base.ui.BaseFragment;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;
import me.ele.echeckout.biz.batchorder.biz.invoice.api.InvoiceService;
import me.ele.echeckout.biz.batchorder.biz.invoice.model.AddInvoiceResult;
import me.ele.echeckout.biz.batchorder.biz.invoice.model.InvoiceRequest;
import me.ele.service.account.AccountService;
import me.ele.service.booking.model.Invoice;

public class InvoiceProviderFragment extends BaseFragment {

    @Inject
    public AccountService accountService;
    @BindView(2131494333)
    public View submit;
    @BindView(2131493603)
    public TextView friendlyTip;
    @BindView(2131493711)
    public EasyEditText invoiceEditText;
    @BindView(2131494372)
    public EasyEditText taxFileNumberText;

    @BindView(2131493714)
    public RoundButton personalTypeButton;

    @BindView(2131493713)
    public RoundButton companyTypeButton;

    /**
     * Read from the "ComponentKey" argument in onCreate; it stays null when the fragment has no
     * arguments and is then posted as null in InvoiceChangeEvent.
     */
    private String componentKey;

    /**
     * Switches to the personal type and hides the tip and the tax number's whole parent row; from
     * then on isInputEmpty, the request and saveInvoice all ignore the tax number.
     */
    @OnClick(2131493714)
    public void onClickType(View view) {
        personalTypeButton.setSelected(true);
        companyTypeButton.setSelected(false);
        friendlyTip.setVisibility(View.GONE);

        ((View) taxFileNumberText.getParent()).setVisibility(View.GONE);
        styleTypeButton(personalTypeButton, true);
        styleTypeButton(companyTypeButton, false);
    }

    /**
     * Mirror of onClickType for the company type: it shows the tip and tax row again, so the tax
     * number becomes required by isInputEmpty and is sent with the request.
     */
    @OnClick(2131493713)
    public void onClickCompany(View view) {
        personalTypeButton.setSelected(false);
        companyTypeButton.setSelected(true);
        friendlyTip.setVisibility(View.VISIBLE);

        ((View) taxFileNumberText.getParent()).setVisibility(View.VISIBLE);
        styleTypeButton(personalTypeButton, false);
        styleTypeButton(companyTypeButton, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.echeckout_batch_order_invoice_provider_fragment_layout);
        if (getArguments() != null) {
            componentKey = getArguments().getString("ComponentKey");
        }
    }

    /**
     * The request sends the tax number only when the company button is selected, otherwise an
     * empty string. The callback is bound to this fragment and shows a loading message while the
     * call runs; on success the returned invoice id goes on to saveInvoice.
     */
    private void requestAddInvoice() {
        BoundCallback<AddInvoiceResult> callback = new LoadingCallback2<AddInvoiceResult>() {

            @Override
            public void onSuccess(AddInvoiceResult addInvoiceResult) {
                onInvoiceCreated(InvoiceProviderFragment.this, addInvoiceResult.getInvoiceId());
            }
        };
        callback.bind(this);
        callback.withLoading("正在添加...");
        InvoiceService.addInvoice(accountService.getUserId(), new InvoiceRequest(invoiceEditText.getTextString(), personalTypeButton.isSelected() ?
                Invoice.InvoiceType.PERSONAL :
                Invoice.InvoiceType.COMPANY, companyTypeButton.isSelected() ? taxFileNumberText.getTextString() : ""), callback);
    }

    /**
     * Reads the inputs again at the moment the server answers rather than reusing the submitted
     * request, then posts a removal event for InvoiceInformationActivity followed by a change
     * event carrying componentKey.
     */
    private void saveInvoice(long id) {
        Invoice invoice = new Invoice();
        invoice.setInvoicePayTo(invoiceEditText.getTextString());
        if (this.companyTypeButton.isSelected()) {
            invoice.setTaxNumber(taxFileNumberText.getTextString());
        } else {
            invoice.setTaxNumber("");
        }
        invoice.setType(personalTypeButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY);
        invoice.setId(id);
        eventBus.post(new InvoiceInformationActivity.InvoiceRemoveEvent(invoice));
        eventBus.post(new InvoiceChangeEvent(invoice, componentKey));
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // Opens the keyboard on the payee field as soon as the view exists.
        ActivityUtils.showSoftInput(getActivity(), invoiceEditText.getEditText());
        // Without a support action bar only the title is left unset; the exception is logged and
        // setup continues.
        try {
            getSupportActionBar().setTitle(R.string.echeckout_batch_title_add_invoice);
        } catch (SupportActionBarException e) {
            e.printStackTrace();
        }

        // When validation passes, the request starts and the keyboard is hidden; when it fails,
        // nothing else happens in this listener.
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String payTo = invoiceEditText.getTextString();
                String taxFile = taxFileNumberText.getTextString();
                if (InvoiceValidator.validate(v.getContext(), payTo, taxFile, personalTypeButton.isSelected() ?
                        Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY)) {
                    addInvoice(InvoiceProviderFragment.this);
                    ActivityUtils.hideSoftInput(getActivity());
                }
            }
        });

        // Company is the starting type; only the selected flags are set here, while button styling
        // is applied by the click handlers.
        companyTypeButton.setSelected(true);
        personalTypeButton.setSelected(false);
    }

    /**
     * A selected button gets the control-fill background with a primary-color border and text; an
     * unselected one gets a background parsed from a fixed color string, a grey border and
     * secondary text.
     */
    private void styleTypeButton(RoundButton button, boolean selected) {
        if (selected) {
            button.setBackgroundColor(ResourceUtils.getColor(R.color.bg_control_fill));
            button.setBorderColor(ResourceUtils.getColor(R.color.solid_text_primary));
            button.setTextColor(ResourceUtils.getColor(R.color.solid_text_primary));
        } else {
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setBorderColor(ResourceUtils.getColor(R.color.solid_grey_5));
            button.setTextColor(ResourceUtils.getColor(R.color.solid_text_secondary));
        }
    }

    /**
     * True when the payee is empty, or when the company type is selected and its tax number is
     * empty. For example, company selected with payee "A" and tax "" gives true, while the
     * personal type with the same input gives false.
     */
    public boolean isInputEmpty() {
        return StringUtils2.isEmpty(invoiceEditText.getTextString()) ||
                (companyTypeButton.isSelected() && StringUtils2.isEmpty(taxFileNumberText.getTextString()));
    }

    /**
     * Static entry point used by the submit listener; it only forwards to requestAddInvoice on the
     * given fragment.
     */
    public static void addInvoice(InvoiceProviderFragment invoiceProviderFragment) {
        invoiceProviderFragment.requestAddInvoice();
    }

    /**
     * Static hop from the request callback into saveInvoice with the server-assigned id.
     */
    public static void onInvoiceCreated(InvoiceProviderFragment invoiceProviderFragment, long id) {
        invoiceProviderFragment.saveInvoice(id);
    }
}
