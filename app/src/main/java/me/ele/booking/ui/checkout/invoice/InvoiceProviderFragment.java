/*
 * Collects an invoice title and a personal or company type, plus a tax number for company
 * invoices, then creates the invoice on the server and announces it. After the view is created,
 * initViews binds the widgets and type listeners. The submit button validates through
 * InvoiceInputValidator, and submitInvoice then sends an add request via bookingBiz behind a
 * non-cancelable loading dialog. On success, saveInvoice builds an Invoice from the form with the
 * returned id and posts it on the event bus. The selected flags of the two type buttons are shared
 * state. They decide the type sent, whether the tax number is sent, and whether input counts as
 * unsaved.
 */
package me.ele.booking.ui.checkout.invoice;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.BaseFragment;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.api.InvoiceApi;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.biz.callback.BaseCallback;
import me.ele.booking.biz.model.InvoiceRef;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.model.Invoice;
import me.ele.service.booking.wrapper.ItemHolder;

public class InvoiceProviderFragment extends BaseFragment {
    private static transient IpChange $ipChange;

    /**
     * Both services are looked up during field initialisation, when the fragment object is
     * constructed.
     */
    protected BookingBiz bookingBiz = BaseApplication.getInstance(BookingBiz.class);
    protected AccountFacade accountManager = ServiceLocator.getAccountService();
    protected EasyEditText invoiceNameEdit;
    protected EasyEditText taxFileNumberEdit;
    protected RoundButton companyTypeButton;
    protected RoundButton personalTypeButton;
    protected View submitView;
    protected TextView friendlyTipView;
    /**
     * Created at the end of onFragmentViewCreated; submitInvoice and its callback rely on it being
     * set by then.
     */
    private LoadingDialog loadingDialog;

    /**
     * Must run before anything touches the widget fields; onFragmentViewCreated calls it first.
     */
    void initViews(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31237")) {
            change.ipc$dispatch("31237", new Object[]{this, view});
            return;
        }
        submitView = view.findViewById(R.id.submit);
        friendlyTipView = (TextView) view.findViewById(R.id.friendly_tip);
        invoiceNameEdit = (EasyEditText) view.findViewById(R.id.invoice_name);
        taxFileNumberEdit = (EasyEditText) view.findViewById(R.id.tax_file_number);
        personalTypeButton = (RoundButton) view.findViewById(R.id.invoice_type_personal);
        companyTypeButton = (RoundButton) view.findViewById(R.id.invoice_type_company);

        // This is the same view as personalTypeButton; the listener is attached only if the layout
        // contains it.
        View personalView = view.findViewById(R.id.invoice_type_personal);
        if (personalView != null) {
            personalView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "31246")) {
                        change.ipc$dispatch("31246", new Object[]{this, v});
                        return;
                    }
                    selectPersonalType(v);
                }
            });
        }

        View companyView = view.findViewById(R.id.invoice_type_company);
        if (companyView != null) {
            companyView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "31002")) {
                        change.ipc$dispatch("31002", new Object[]{this, v});
                        return;
                    }
                    selectCompanyType(v);
                }
            });
        }
    }

    /**
     * Switches to the personal type and hides the tip and the whole tax-number row (the edit's
     * parent view). The tax number then no longer counts for submit or unsaved input, though its
     * text is kept.
     */
    public void selectPersonalType(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31240")) {
            change.ipc$dispatch("31240", new Object[]{this, view});
            return;
        }
        companyTypeButton.setSelected(false);
        personalTypeButton.setSelected(true);
        friendlyTipView.setVisibility(View.GONE);
        ((View)taxFileNumberEdit.getParent()).setVisibility(View.GONE);

        setTypeButtonState(personalTypeButton, true);
        setTypeButtonState(companyTypeButton, false);
    }

    /**
     * Mirrors selectPersonalType: it shows the tip and the tax row and restyles both buttons, so a
     * tax number typed earlier reappears.
     */
    public void selectCompanyType(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31239")) {
            change.ipc$dispatch("31239", new Object[]{this, view});
            return;
        }
        companyTypeButton.setSelected(true);
        personalTypeButton.setSelected(false);
        friendlyTipView.setVisibility(View.VISIBLE);
        ((View)taxFileNumberEdit.getParent()).setVisibility(View.VISIBLE);

        setTypeButtonState(personalTypeButton, false);
        setTypeButtonState(companyTypeButton, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31241")) {
            change.ipc$dispatch("31241", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_fragment_invoice_provider);
    }

    /**
     * Sends the add request; it is reached only after the submit click has passed validation.
     */
    private void submitInvoice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31244")) {
            change.ipc$dispatch("31244", new Object[]{this});
            return;
        }
        BaseCallback invoiceAddedCallback = new BaseCallback() {
            private static transient IpChange $ipChange;

            // Routes the result to onInvoiceAdded, which passes the server's invoice id on to
            // saveInvoice.
            @Override
            public void onSuccess(Call2 call, int statusCode, Object object) {
                // The base callback delivers an untyped result, which is cast to InvoiceRef
                // here.
                this.onInvoiceAdded(call, statusCode, (InvoiceRef) object);
            }

            public void onInvoiceAdded(Call2 call, int statusCode, InvoiceRef result) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "31028")) {
                    change.ipc$dispatch("31028", new Object[]{this, call, statusCode, result});
                    return;
                }
                saveInvoice(result.getInvoiceId());
            }

            // Runs the base handling first, then closes the loading dialog once the request ends.
            @Override
            public void onFinish(Call2 call) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "31025")) {
                    change.ipc$dispatch("31025", new Object[]{this, call});
                    return;
                }
                super.onFinish(call);
                loadingDialog.cancel();
            }
        };
        // The dialog is non-cancelable, so it stays up until onFinish closes it.
        loadingDialog.showMessage("正在添加...");
        // The type is PERSONAL when the personal button is selected, otherwise COMPANY. The tax
        // number is sent only for the company type and is an empty string otherwise. For example,
        // personal type with 123 left in the hidden tax field sends an empty tax number.
        bookingBiz.addInvoice(accountManager.getUserId(), new InvoiceApi.InvoiceDraftRequest(
                invoiceNameEdit.getTextString(), personalTypeButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY,
                companyTypeButton.isSelected() ? taxFileNumberEdit.getTextString() : ""), invoiceAddedCallback);
    }

    /**
     * Rebuilds the invoice from the current form values rather than from the server reply, then
     * attaches the returned id. It uses the same tax-number rule as the request.
     */
    private void saveInvoice(long invoiceId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31243")) {
            change.ipc$dispatch("31243", new Object[]{this, Long.valueOf(invoiceId)});
            return;
        }
        Invoice invoice = new Invoice();
        invoice.setInvoicePayTo(invoiceNameEdit.getTextString());
        if (companyTypeButton.isSelected()) {
            invoice.setTaxNumber(taxFileNumberEdit.getTextString());
        } else {
            invoice.setTaxNumber("");
        }
        invoice.setType(personalTypeButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY);
        invoice.setId(invoiceId);
        // InvoiceProviderActivity finishes on the InvoiceAddedEvent; the ItemHolder post wraps the
        // same invoice object.
        eventBus.post(new InvoiceInformationActivity.InvoiceAddedEvent(invoice));
        eventBus.post(new ItemHolder(invoice));
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31242")) {
            change.ipc$dispatch("31242", new Object[]{this, view, savedInstanceState});
            return;
        }
        // Widgets are bound before super and before the keyboard is shown on the title field,
        // which needs invoiceNameEdit to be set.
        initViews(view);
        super.onFragmentViewCreated(view, savedInstanceState);
        SoftKeyboardHelper.showKeyboard(getActivity(), invoiceNameEdit.getEditText());
        // If reaching the action bar throws, the exception is printed and the default title stays.
        try {
            getSupportActionBar().setTitle(R.string.bk_add_invoice);
        } catch (FragmentException e) {
            e.printStackTrace();
        }

        submitView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30992")) {
                    change.ipc$dispatch("30992", new Object[]{this, v});
                    return;
                }
                String invoicePayTo = invoiceNameEdit.getTextString();
                String taxNo = taxFileNumberEdit.getTextString();
                // The keyboard is hidden only when validation passes, so after a failure the user
                // can keep typing.
                if (InvoiceInputValidator.validate(v.getContext(), invoicePayTo, taxNo, personalTypeButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY)) {
                    submitInvoice();
                    SoftKeyboardHelper.hideKeyboard(getActivity());
                }
            }
        });

        // Company is the default type. Only the selected flags are set here, not
        // setTypeButtonState. Button colours and the tax row's visibility therefore come from the
        // layout until a type button is tapped.
        companyTypeButton.setSelected(true);
        personalTypeButton.setSelected(false);
        // Built last; submitInvoice can only run from the submit click, so the dialog exists by
        // then.
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCancelable(false);
    }

    /**
     * Selected: translucent blue fill with blue border and text. Unselected: fully transparent
     * fill with grey border and text.
     */
    private void setTypeButtonState(RoundButton button, boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31245")) {
            change.ipc$dispatch("31245", new Object[]{this, button, Boolean.valueOf(selected)});
            return;
        }
        if (selected) {
            button.setBackgroundColor(ResourceHelper.getColor(R.color.bk_color_blue_tran));
            button.setBorderColor(ResourceHelper.getColor(R.color.blue));
            button.setTextColor(ResourceHelper.getColor(R.color.blue));
        } else {
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setBorderColor(ResourceHelper.getColor(R.color.color_ddd));
            button.setTextColor(ResourceHelper.getColor(R.color.color_666));
        }
    }

    /**
     * True when a title was typed, or when the company type is selected and a tax number was typed
     * (&& binds tighter than ||). For example, an empty title with personal type and 123 in the
     * tax field gives false.
     */
    public boolean hasInvoiceInput() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31238")) {
            return (Boolean) change.ipc$dispatch("31238", new Object[]{this});
        }
        return StringUtils2.isNotEmpty(invoiceNameEdit.getTextString()) ||
                companyTypeButton.isSelected() && StringUtils2.isNotEmpty(taxFileNumberEdit.getTextString());
    }
}
