/*
 * Lets the user enter or edit an invoice header (payee name, personal or company type, tax number)
 * and hands the result back through the event bus. onCreate reads the intent extras, fills the
 * form and wires the submit button. With an existing invoice, submit validates the form, calls the
 * update API and, on success, posts the edited invoice. Without one, it builds a new invoice
 * locally and posts it with no network call. The selected flag on the two type buttons is the
 * single record of the chosen type; submit, save, update and back handling all read it.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.base.AccountServiceProvider;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.KeyboardUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;
import me.ele.design.loading.LoadingDialog2;
import me.ele.echeckout.placeorder.biz.subpage.invoice.api.InvoiceApi;
import me.ele.echeckout.placeorder.biz.subpage.invoice.model.InvoiceRequest;
import me.ele.echeckout.placeorder.biz.utils.NetworkCallback;
import me.ele.service.account.AccountService;
import me.ele.service.booking.model.Invoice;

/**
 * 修改发票
 *
 */
public class InvoiceEditActivity extends BaseActionBarActivity {
    /**
     * Extra key for a plain payee name, used to prefill the name field only when no invoice object
     * is passed.
     */
    public static final String currentInvoiceKey = "current_invoice";
    /**
     * Extra key for the Invoice being edited. Its presence turns on edit mode: validation and the
     * update call on submit, the delete menu item, and the unsaved-change prompt on back.
     */
    static final String editInvoiceKey = "edit_invoice";
    /**
     * Null while creating a new invoice; non-null means editing an existing one.
     */
    @Nullable
    protected Invoice invoice;
    protected AccountService accountService = AccountServiceProvider.get();
    protected View submitButton;
    protected EasyEditText invoiceNameInput;
    protected RoundButton personalTypeButton;
    protected RoundButton companyTypeButton;
    protected TextView friendlyTipView;
    protected EasyEditText taxNumberInput;
    @Nullable
    protected String invoicePayToExtra;
    @Nullable
    protected String componentKey;
    /**
     * Menu item id created in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    private static final int deleteItemId = 1;

    /**
     * Must run after setContentView, because the lookups need the inflated layout. Each click
     * listener is attached only when its view exists in that layout.
     */
    void bindViews(Activity activity) {
        submitButton = activity.findViewById(R.id.submit);
        friendlyTipView = (TextView) activity.findViewById(R.id.friendly_tip);
        invoiceNameInput = (EasyEditText) activity.findViewById(R.id.invoice_name);
        taxNumberInput = (EasyEditText) activity.findViewById(R.id.tax_file_number);
        personalTypeButton = (RoundButton) activity.findViewById(R.id.invoice_type_personal);
        companyTypeButton = (RoundButton) activity.findViewById(R.id.invoice_type_company);

        View personalButton = activity.findViewById(R.id.invoice_type_personal);
        if (personalButton != null) {
            personalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickType(v);
                }
            });
        }
        View companyButton = activity.findViewById(R.id.invoice_type_company);
        if (companyButton != null) {
            companyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCompany(v);
                }
            });
        }
    }

    /**
     * Selects the personal type and hides the tip and the tax number row. The tax number text
     * stays in the field, but save and update send an empty tax number for this type.
     */
    public void onClickType(View view) {
        companyTypeButton.setSelected(false);
        personalTypeButton.setSelected(true);
        friendlyTipView.setVisibility(View.GONE);
        ((View) taxNumberInput.getParent()).setVisibility(View.GONE);
        styleTypeButton(personalTypeButton, true);
        styleTypeButton(companyTypeButton, false);
    }

    /**
     * Mirror of onClickType: selects the company type and shows the tip and the tax number row.
     */
    public void onClickCompany(View view) {
        companyTypeButton.setSelected(true);
        personalTypeButton.setSelected(false);
        friendlyTipView.setVisibility(View.VISIBLE);
        ((View) taxNumberInput.getParent()).setVisibility(View.VISIBLE);
        styleTypeButton(personalTypeButton, false);
        styleTypeButton(companyTypeButton, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecc_fragment_invoice_provider);
        bindViews(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            invoicePayToExtra = extras.getString(currentInvoiceKey);
            // The cast throws ClassCastException if the value stored under this key is not an
            // Invoice.
            invoice = (Invoice) extras.get(editInvoiceKey);
            componentKey = extras.getString("ComponentKey");
        }

        setTitle(R.string.ecc_update_invoice);

        // 设置初始值
        String invoicePayTo = invoice != null ? invoice.getInvoicePayTo() : invoicePayToExtra;
        // Null becomes an empty string, and names longer than 50 characters are cut: a
        // 60-character name keeps only its first 50.
        invoicePayTo = invoicePayTo == null ? "" : invoicePayTo.length() > 50 ? invoicePayTo.substring(0, 50) : invoicePayTo;
        invoiceNameInput.setText(invoicePayTo);
        // The tax number field is prefilled only when the invoice has a non-empty one; otherwise
        // it starts blank.
        taxNumberInput.setText(invoice != null && !StringUtils.isEmpty(invoice.getTaxNumber()) ? invoice.getTaxNumber() : "");

        setSupportActionBar(getToolbar());

        KeyboardUtils.showKeyboard(getActivity(), invoiceNameInput.getEditText());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String invoiceName = invoiceNameInput.getTextString();
                String taxNumber = taxNumberInput.getTextString();

                // Only existing invoices go through InvoiceValidator, with the type taken from the
                // personal button's selected flag. A new invoice is saved without validation.
                if (invoice != null) {
                    if (InvoiceValidator.validate(InvoiceEditActivity.this, invoiceName, taxNumber,
                        personalTypeButton.isSelected()
                            ? Invoice.InvoiceType.PERSONAL
                            : Invoice.InvoiceType.COMPANY)) {
                        updateInvoice();
                    }
                } else {
                    // Integer.MIN_VALUE marks the invoice as new and unsaved, so saveInvoice
                    // builds a fresh object instead of reusing this.invoice.
                    saveInvoice(Integer.MIN_VALUE);
                }
                // Runs on every click, including after failed validation and after saveInvoice has
                // already called finish.
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });

        // A new invoice passes null here, and applyInvoiceType treats null as company, so company
        // is the default type.
        applyInvoiceType(invoice == null ? null : invoice.getType());
    }

    /**
     * 设置返回给预下单的对象
     *
     * @param id id
     */
    private void saveInvoice(long id) {
        Invoice invoice;
        // Integer.MIN_VALUE 表示新填写、尚未保存的发票
        if (id == Integer.MIN_VALUE) {
            invoice = new Invoice();
            invoice.setId(id);
        } else {
            invoice = this.invoice;
        }
        invoice.setType(personalTypeButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY);
        // The tax number is kept only for the company type; the personal type stores an empty
        // string, so a value typed earlier is not carried over.
        if (companyTypeButton.isSelected()) {
            invoice.setTaxNumber(taxNumberInput.getTextString());
        } else {
            invoice.setTaxNumber("");
        }
        invoice.setInvoicePayTo(invoiceNameInput.getTextString());
        // The first event carries the chosen invoice to InvoiceInformationActivity. The second
        // pairs it with componentKey, which may be null when the extra was absent.
        eventBus.post(new InvoiceInformationActivity.InvoiceSelectEvent(invoice));
        eventBus.post(new InvoiceBookingRequest(invoice, componentKey));
        finish();
    }

    /**
     * Expects invoice to be non-null, since the only caller is the submit handler's edit branch.
     * The loading dialog is shown in prepare and dismissed in onRequestFinished, around the
     * request.
     */
    private void updateInvoice() {
        final LoadingDialog2 loadingDialog = LoadingDialog2.createBuilder(getActivity()).setMessage("正在修改...").build();
        BizCallback<Void> callback = new NetworkCallback() {
            @Override
            public void onSuccess(Call2 call, int status, Object response) {
                // Forwards the untyped success response to handleSuccess after casting it to Void.
                handleSuccess(call, status, (Void) response);
            }

            @Override
            protected void prepare() {
                super.prepare();
                loadingDialog.show();
            }

            @Override
            protected void onRequestFinished() {
                super.onRequestFinished();
                loadingDialog.dismiss();
            }

            public void handleSuccess(Call2 call, int status, Void response) {
                // Saves through the existing id, so saveInvoice reuses this.invoice rather than
                // creating a new one.
                saveInvoice(invoice.getId());
            }
        };

        // Binds the callback to this activity before the request is sent.
        callback.bind(this);
        Invoice.InvoiceType type = personalTypeButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY;
        // Uses the same tax number rule as saveInvoice: it is sent only when the company type is
        // selected.
        String taxNumber = companyTypeButton.isSelected() ? taxNumberInput.getTextString() : "";
        InvoiceApi.updateInvoice(accountService.getUserId(), invoice.getId(), new InvoiceRequest(invoiceNameInput.getTextString(), type, taxNumber),
            callback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete action appears only in edit mode; returning true makes the menu display.
        if (invoice != null) {
            MenuItem addButton = menu.add(Menu.NONE, deleteItemId, Menu.NONE, "删除");
            addButton.setIcon(R.drawable.ecc_address_icon_delete);
            MenuItemCompat.setShowAsAction(addButton, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        String invoiceName = invoiceNameInput.getTextString();
        String taxNumber = taxNumberInput.getTextString();

        if (invoice != null) {
            // Leaves without asking only when the name, tax number and selected type all equal the
            // stored invoice's values.
            if (invoiceName.equals(invoice.getInvoicePayTo()) && taxNumber.equals(invoice.getTaxNumber()) && (personalTypeButton.isSelected() ? Invoice.InvoiceType.PERSONAL : Invoice.InvoiceType.COMPANY) == invoice.getType()) {
                super.onBackPressed();
            } else {
                // Positive finishes and discards the edits; negative only closes the dialog and
                // keeps the user on the form.
                new StableAlertDialogBuilder(getContext())
                    .setContent("修改的发票信息还未保存，确定返回？")
                    .setPositiveText("返回")
                    .setNegativeText("取消")
                    .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    })
                    .setNegativeCallback(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .buildAndShow();
            }
        } else {
            // A new invoice has no stored values to compare against, so back leaves directly.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == deleteItemId) {
            confirmDeleteInvoice(invoice);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation; only the positive button triggers deleteInvoice, and nothing is sent
     * before that.
     */
    private void confirmDeleteInvoice(final Invoice invoice) {
        new StableAlertDialogBuilder(getActivity()).setTitle("删除发票信息").setContent("确定删除该发票信息吗?")
            .setPositiveText("删除")
            .setNegativeText("取消")
            .setButtonCallback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    deleteInvoice(invoice);
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    dialog.dismiss();
                }
            })
            .buildAndShow();
    }

    /**
     * Uses the same loading-dialog pattern as updateInvoice. On success it posts a remove event
     * for the invoice and closes the screen.
     */
    private void deleteInvoice(final Invoice invoice) {
        final LoadingDialog2 loadingDialog = LoadingDialog2.createBuilder(getActivity()).setMessage("正在删除...").build();
        BizCallback<Void> callback = new NetworkCallback() {
            @Override
            public void onSuccess(Call2 call, int status, Object response) {
                handleSuccess(call, status, (Void) response);
            }

            @Override
            protected void prepare() {
                super.prepare();
                loadingDialog.show();
            }

            @Override
            protected void onRequestFinished() {
                super.onRequestFinished();
                loadingDialog.dismiss();
            }

            public void handleSuccess(Call2 call, int status, Void response) {
                // The activity is qualified because this code runs inside the anonymous callback,
                // where a bare this would mean the callback.
                InvoiceEditActivity.this.eventBus.post(new InvoiceInformationActivity.InvoiceRemoveEvent(invoice));
                InvoiceEditActivity.this.finish();
            }
        };
        callback.bind(this);
        InvoiceApi.deleteInvoice(accountService.getUserId(), invoice.getId(), callback);
    }

    /**
     * Any type other than PERSONAL, including null, selects company. The two branches repeat the
     * steps of onClickType and onClickCompany.
     */
    private void applyInvoiceType(Invoice.InvoiceType type) {
        if (type == Invoice.InvoiceType.PERSONAL) {
            personalTypeButton.setSelected(true);
            companyTypeButton.setSelected(false);
            friendlyTipView.setVisibility(View.GONE);
            ((View) taxNumberInput.getParent()).setVisibility(View.GONE);
            styleTypeButton(personalTypeButton, true);
            styleTypeButton(companyTypeButton, false);
        } else {
            personalTypeButton.setSelected(false);
            companyTypeButton.setSelected(true);
            friendlyTipView.setVisibility(View.VISIBLE);
            ((View) taxNumberInput.getParent()).setVisibility(View.VISIBLE);
            styleTypeButton(personalTypeButton, false);
            styleTypeButton(companyTypeButton, true);
        }
    }

    /**
     * Selected buttons use the blue resources. Unselected buttons get a fully transparent
     * background with grey border and text.
     */
    private void styleTypeButton(RoundButton button, boolean selected) {
        if (selected) {
            button.setBackgroundColor(ResourceUtils.getColor(R.color.ecc_color_blue_tran));
            button.setBorderColor(ResourceUtils.getColor(R.color.blue));
            button.setTextColor(ResourceUtils.getColor(R.color.blue));
        } else {
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setBorderColor(ResourceUtils.getColor(R.color.color_ddd));
            button.setTextColor(ResourceUtils.getColor(R.color.color_666));
        }
    }
}
