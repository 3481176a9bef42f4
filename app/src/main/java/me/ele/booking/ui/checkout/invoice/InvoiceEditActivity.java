/*
 * Lets the user enter or edit an invoice title and, for the company type, a tax number, then hands
 * the result back to the rest of the app through the event bus. The intent extras decide the mode:
 * a passed Invoice means edit mode, where submit validates the input, sends an update to the
 * server and only then posts the changed invoice. Without one, submit builds a new Invoice locally
 * and posts it straight away. The personal/company buttons' selected state is the single source of
 * the invoice type, and it controls whether the tax row is shown and whether a tax number is sent.
 */
package me.ele.booking.ui.checkout.invoice;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MenuItemCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.biz.api.InvoiceApi;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.biz.callback.BaseCallback;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.model.Invoice;
import me.ele.service.booking.wrapper.ItemHolder;

public class InvoiceEditActivity extends BaseActionBarActivity {
    /**
     * When the runtime holds a replacement for a method id, each method below forwards its
     * arguments to it and skips its own body; every method and listener here starts with this
     * check.
     */
    private static transient IpChange $ipChange;

    /**
     * Intent extra with plain title text used to prefill the name field when no invoice is being
     * edited.
     */
    public static final String EXTRA_CURRENT_INVOICE = "current_invoice";
    /**
     * Intent extra holding the Invoice to edit; its presence switches the screen into edit mode.
     */
    static final String EXTRA_EDIT_INVOICE = "edit_invoice";
    /**
     * Id of the delete menu item; the menu code uses the literal 1, which must stay equal to this
     * value.
     */
    private static final int MENU_ID_DELETE = 1;
    protected String currentInvoiceText;
    /**
     * Non-null only in edit mode, and that null check drives the options menu, the submit path and
     * the back-press check.
     */
    protected Invoice editInvoice;
    protected View submitView;
    protected TextView friendlyTip;
    protected EasyEditText invoiceNameInput;
    protected EasyEditText taxNumberInput;
    protected RoundButton personalButton;
    protected RoundButton companyButton;

    /**
     * Owns the server calls for updating and deleting invoices; replies arrive through
     * BaseCallback.
     */
    protected BookingBiz bookingBiz = BaseApplication.getInstance(BookingBiz.class);
    protected AccountFacade accountService = ServiceLocator.getAccountService();
    /**
     * Created at the end of onCreate and shown while an update or delete request is running; each
     * request's onFinish dismisses it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Caches the form views in fields and wires the two type buttons. The type buttons are looked
     * up twice, once for the fields and once for the listeners. A listener is attached only when
     * the view exists, but the fields are cast and kept without a null check.
     */
    void bindViews(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31546")) {
            ipChange.ipc$dispatch("31546", new Object[]{this, activity});
            return;
        }
        this.submitView = activity.findViewById(R.id.submit);
        this.friendlyTip = (TextView) activity.findViewById(R.id.friendly_tip);
        this.invoiceNameInput = (EasyEditText) activity.findViewById(R.id.invoice_name);
        this.taxNumberInput = (EasyEditText) activity.findViewById(R.id.tax_file_number);
        this.personalButton = (RoundButton) activity.findViewById(R.id.invoice_type_personal);
        this.companyButton = (RoundButton) activity.findViewById(R.id.invoice_type_company);
        View personal = activity.findViewById(R.id.invoice_type_personal);
        if (personal != null) {
            personal.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "31130")) {
                        ipChange.ipc$dispatch("31130", new Object[]{this, view});
                        return;
                    }
                    InvoiceEditActivity.this.onClickType(view);
                }
            });
        }
        View company = activity.findViewById(R.id.invoice_type_company);
        if (company != null) {
            company.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "31694")) {
                        ipChange.ipc$dispatch("31694", new Object[]{this, view});
                        return;
                    }
                    InvoiceEditActivity.this.onClickCompany(view);
                }
            });
        }
    }

    /**
     * Switches the form to the personal type. This is the same state change as
     * selectType(PERSONAL), triggered by a click.
     */
    public void onClickType(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31578")) {
            ipChange.ipc$dispatch("31578", new Object[]{this, v});
            return;
        }
        // The selected flags are what submit, saveInvoice, updateInvoice and onBackPressed read as
        // the chosen type, so they must change together with the styling.
        this.companyButton.setSelected(false);
        this.personalButton.setSelected(true);
        // 8 is View.GONE. Hiding the tax field's parent removes the whole tax row, not just the
        // input.
        this.friendlyTip.setVisibility(8);
        ((View) this.taxNumberInput.getParent()).setVisibility(8);
        applyButtonStyle(this.personalButton, true);
        applyButtonStyle(this.companyButton, false);
    }

    /**
     * Switches the form to the company type, showing the hint text and the tax row (0 is
     * View.VISIBLE).
     */
    public void onClickCompany(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31570")) {
            ipChange.ipc$dispatch("31570", new Object[]{this, v});
            return;
        }
        this.companyButton.setSelected(true);
        this.personalButton.setSelected(false);
        this.friendlyTip.setVisibility(0);
        ((View) this.taxNumberInput.getParent()).setVisibility(0);
        applyButtonStyle(this.personalButton, false);
        applyButtonStyle(this.companyButton, true);
    }

    /**
     * Builds the form. bindViews must run first, because everything after it writes to the cached
     * views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31588")) {
            ipChange.ipc$dispatch("31588", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_fragment_invoice_provider);
        bindViews(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.currentInvoiceText = extras.getString(EXTRA_CURRENT_INVOICE);
            // Both extras are optional; when neither is present, the name field and the tax field
            // start empty.
            this.editInvoice = (Invoice) extras.get(EXTRA_EDIT_INVOICE);
        }
        setTitle(R.string.bk_update_invoice);
        // An edited invoice's payee wins over the plain text extra. For example, if both are
        // present, currentInvoiceText is ignored.
        String invoiceName = this.editInvoice != null ? this.editInvoice.getInvoicePayTo() : this.currentInvoiceText;
        if (invoiceName == null) {
            invoiceName = "";
        } else if (invoiceName.length() > 50) {
            CheckoutEventUtils.trackEvent("invoice", "invoiceText length > 50 : " + invoiceName);
            invoiceName = invoiceName.substring(0, 50);
        }
        this.invoiceNameInput.setText(invoiceName);
        // The tax field is empty for a new invoice, and also when the edited invoice has no tax
        // number.
        this.taxNumberInput.setText((this.editInvoice == null || StringUtils2.isEmpty(this.editInvoice.getTaxNumber())) ? "" : this.editInvoice.getTaxNumber());
        setSupportActionBar(getToolbar());
        // Opens the soft keyboard on the name field so the user can type immediately.
        SoftKeyboardHelper.showKeyboard(getActivity(), this.invoiceNameInput.getEditText());
        this.submitView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31666")) {
                    ipChange.ipc$dispatch("31666", new Object[]{this, v});
                    return;
                }
                String name = InvoiceEditActivity.this.invoiceNameInput.getTextString();
                String tax = InvoiceEditActivity.this.taxNumberInput.getTextString();
                // In edit mode the input is validated against the selected type, and nothing is
                // sent when the validator rejects it. In create mode it is saved locally without
                // going through the validator.
                if (InvoiceEditActivity.this.editInvoice != null) {
                    if (InvoiceInputValidator.validate(InvoiceEditActivity.this, name, tax, InvoiceEditActivity.this.personalButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY)) {
                        InvoiceEditActivity.this.updateInvoice();
                    }
                } else {
                    // Integer.MIN_VALUE as a long tells saveInvoice to build a fresh Invoice
                    // instead of changing editInvoice.
                    InvoiceEditActivity.this.saveInvoice(-2147483648L);
                }
                // The keyboard is hidden on every submit, including when validation fails and the
                // screen stays open.
                SoftKeyboardHelper.hideKeyboard(InvoiceEditActivity.this.getActivity());
            }
        });
        // A null type, as in create mode, falls into the company branch of selectType, so new
        // invoices start as company.
        selectType(this.editInvoice == null ? null : this.editInvoice.getType());
        this.loadingDialog = new LoadingDialog(this);
    }

    /**
     * Copies the form into an Invoice, publishes it and closes the screen. In edit mode it is
     * reached only after a successful server update, and in create mode it is called directly from
     * submit.
     */
    private void saveInvoice(long invoiceId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31611")) {
            ipChange.ipc$dispatch("31611", new Object[]{this, Long.valueOf(invoiceId)});
            return;
        }
        Invoice invoice;
        // -2147483648L marks an invoice that does not exist on the server yet
        if (invoiceId == -2147483648L) {
            invoice = new Invoice();
            invoice.setId(invoiceId);
        } else {
            // Edit mode changes the passed-in editInvoice object itself rather than a copy.
            invoice = this.editInvoice;
        }
        invoice.setType(this.personalButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY);
        // Personal invoices always get an empty tax number, even if the hidden tax field still
        // holds text from an earlier company selection.
        if (this.companyButton.isSelected()) {
            invoice.setTaxNumber(this.taxNumberInput.getTextString());
        } else {
            invoice.setTaxNumber("");
        }
        invoice.setInvoicePayTo(this.invoiceNameInput.getTextString());
        // Two events carry the same Invoice: an InvoiceChangedEvent and an ItemHolder wrapper.
        // Both are posted before finish() so listeners receive them as the screen closes.
        this.eventBus.post(new InvoiceInformationActivity.InvoiceChangedEvent(invoice));
        this.eventBus.post(new ItemHolder(invoice));
        finish();
    }

    /**
     * Sends the edited values to the server for the current user and editInvoice's id. The local
     * invoice is changed only in onSuccess, so a failed request leaves editInvoice and the screen
     * unchanged.
     */
    private void updateInvoice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31650")) {
            ipChange.ipc$dispatch("31650", new Object[]{this});
            return;
        }
        BaseCallback<Void> callback = new BaseCallback<Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Call2 call2, int status, Void v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31685")) {
                    ipChange.ipc$dispatch("31685", new Object[]{this, call2, Integer.valueOf(status), v});
                    return;
                }
                // After the base handling, saveInvoice is called with the existing id, so it takes
                // the edit branch and then finishes the activity.
                super.onSuccess(call2, status, v);
                InvoiceEditActivity.this.saveInvoice(InvoiceEditActivity.this.editInvoice.getId());
            }

            @Override
            public void onFinish(Call2 call2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31679")) {
                    ipChange.ipc$dispatch("31679", new Object[]{this, call2});
                    return;
                }
                // onFinish runs for both success and failure, so this is the one place the loading
                // dialog is closed for this request.
                super.onFinish(call2);
                InvoiceEditActivity.this.loadingDialog.dismiss();
            }
        };
        this.loadingDialog.showMessage("正在修改...");
        // The request is built with the same rule as saveInvoice: the type comes from the personal
        // button, and the tax number is sent only when company is selected, otherwise empty.
        this.bookingBiz.updateInvoice(this.accountService.getUserId(), this.editInvoice.getId(), new InvoiceApi.InvoiceRequest(this.invoiceNameInput.getTextString(), this.personalButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY, (!this.companyButton.isSelected()) ? "" : this.taxNumberInput.getTextString()), callback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31599")) {
            return ((Boolean) ipChange.ipc$dispatch("31599", new Object[]{this, menu})).booleanValue();
        }
        // The delete action is offered only when an existing invoice is being edited. 2 is
        // SHOW_AS_ACTION_ALWAYS, which keeps it on the toolbar instead of the overflow menu.
        if (this.editInvoice != null) {
            MenuItem item = menu.add(0, 1, 0, "删除");
            item.setIcon(R.drawable.bk_address_icon_delete);
            MenuItemCompat.setShowAsAction(item, 2);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * In edit mode, leaving with unsaved differences asks for confirmation first. Create mode, and
     * edit mode with no changes, close at once.
     */
    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31558")) {
            ipChange.ipc$dispatch("31558", new Object[]{this});
            return;
        }
        String name = this.invoiceNameInput.getTextString();
        String tax = this.taxNumberInput.getTextString();
        if (this.editInvoice != null) {
            // The form counts as changed when the name text, the tax text or the selected type
            // differs from editInvoice. For example, only switching personal to company is enough
            // to trigger the dialog.
            if (!name.equals(this.editInvoice.getInvoicePayTo()) || !tax.equals(this.editInvoice.getTaxNumber()) || (this.personalButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY) != this.editInvoice.getType()) {
                // The positive button finishes the activity and drops the edits; the negative one
                // only closes the dialog and leaves the form as it is.
                new StableAlertDialogBuilder(getContext()).setContent("修改的发票信息还未保存，确定返回？").setPositiveText("返回").setNegativeText("取消").setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                    private static transient IpChange $ipChange;

                    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "31068")) {
                            ipChange.ipc$dispatch("31068", new Object[]{this, dialog, which});
                            return;
                        }
                        InvoiceEditActivity.this.finish();
                    }
                }).setNegativeCallback(new MaterialDialog.SingleButtonCallback() {
                    private static transient IpChange $ipChange;

                    @Override // com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "31073")) {
                            ipChange.ipc$dispatch("31073", new Object[]{this, dialog, which});
                            return;
                        }
                        dialog.dismiss();
                    }
                }).buildAndShow();
                return;
            }
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31607")) {
            return ((Boolean) ipChange.ipc$dispatch("31607", new Object[]{this, item})).booleanValue();
        } else if (item.getItemId() == 1) {
            confirmDelete(this.editInvoice);
            return true;
        } else if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            // The toolbar home button goes through onBackPressed, so it gets the same
            // unsaved-changes check as the system back key.
            onBackPressed();
            return true;
        }
    }

    /**
     * Asks for confirmation before deleting. Only the positive button starts the server delete;
     * the negative one just closes the dialog.
     */
    private void confirmDelete(final Invoice item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31636")) {
            ipChange.ipc$dispatch("31636", new Object[]{this, item});
            return;
        }
        new StableAlertDialogBuilder(getActivity()).setTitle("删除发票信息").setContent("确定删除该发票信息吗?").setPositiveText("删除").setNegativeText("取消").setButtonCallback(new MaterialDialog.ButtonCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onPositive(MaterialDialog dialog) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31128")) {
                    ipChange.ipc$dispatch("31128", new Object[]{this, dialog});
                    return;
                }
                super.onPositive(dialog);
                InvoiceEditActivity.this.removeInvoice(item);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31126")) {
                    ipChange.ipc$dispatch("31126", new Object[]{this, dialog});
                    return;
                }
                super.onNegative(dialog);
                dialog.dismiss();
            }
        }).buildAndShow();
    }


    /**
     * Deletes the invoice on the server for the current user. Only on success does it post
     * InvoiceRemovedEvent and close the screen; after a failure the user stays on the form.
     */
    private void removeInvoice(final Invoice invoice) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31620")) {
            ipChange.ipc$dispatch("31620", new Object[]{this, invoice});
            return;
        }
        BaseCallback<Void> callback = new BaseCallback<Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Call2 call2, int status, Void v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31070")) {
                    ipChange.ipc$dispatch("31070", new Object[]{this, call2, Integer.valueOf(status), v});
                    return;
                }
                super.onSuccess(call2, status, v);
                InvoiceEditActivity.this.eventBus.post(new InvoiceInformationActivity.InvoiceRemovedEvent(invoice));
                InvoiceEditActivity.this.finish();
            }

            @Override
            public void onFinish(Call2 call2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31069")) {
                    ipChange.ipc$dispatch("31069", new Object[]{this, call2});
                    return;
                }
                super.onFinish(call2);
                // As in updateInvoice, the loading dialog is dismissed here so it closes whether
                // the delete succeeded or failed.
                InvoiceEditActivity.this.loadingDialog.dismiss();
            }
        };
        this.loadingDialog.showMessage("正在删除...");
        this.bookingBiz.deleteInvoice(this.accountService.getUserId(), invoice.getId(), callback);
    }

    /**
     * Applies an invoice type to the form. Only PERSONAL selects the personal button; any other
     * value, including null, selects company and shows the tax row and hint.
     */
    private void selectType(Invoice.InvoiceType type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31642")) {
            ipChange.ipc$dispatch("31642", new Object[]{this, type});
        } else if (type == Invoice.InvoiceType.PERSONAL) {
            this.personalButton.setSelected(true);
            this.companyButton.setSelected(false);
            this.friendlyTip.setVisibility(8);
            ((View) this.taxNumberInput.getParent()).setVisibility(8);
            applyButtonStyle(this.personalButton, true);
            applyButtonStyle(this.companyButton, false);
        } else {
            this.personalButton.setSelected(false);
            this.companyButton.setSelected(true);
            this.friendlyTip.setVisibility(0);
            ((View) this.taxNumberInput.getParent()).setVisibility(0);
            applyButtonStyle(this.personalButton, false);
            applyButtonStyle(this.companyButton, true);
        }
    }

    /**
     * Styles one type button: blue background, border and text when it is the selected one.
     * Otherwise it gets a fully transparent background with grey border and text.
     */
    private void applyButtonStyle(RoundButton roundButton, boolean blue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31624")) {
            ipChange.ipc$dispatch("31624", new Object[]{this, roundButton, Boolean.valueOf(blue)});
        } else if (blue) {
            roundButton.setBackgroundColor(ResourceHelper.getColor(R.color.bk_color_blue_tran));
            roundButton.setBorderColor(ResourceHelper.getColor(R.color.blue));
            roundButton.setTextColor(ResourceHelper.getColor(R.color.blue));
        } else {
            roundButton.setBackgroundColor(Color.parseColor("#00000000"));
            roundButton.setBorderColor(ResourceHelper.getColor(R.color.color_ddd));
            roundButton.setTextColor(ResourceHelper.getColor(R.color.color_666));
        }
    }
}
