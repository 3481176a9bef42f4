/*
 * Lets the user create or edit an invoice's payee title and tax number and pick a personal or
 * company type. The injected invoice decides the mode. When it is set, submit validates and sends
 * an update request, the menu offers delete, and back asks before dropping changes. When it is
 * null, submit builds a new invoice locally with no request. Which type button is selected is the
 * only record of the chosen type, and saveInvoice passes the result on through two event-bus
 * events before finishing.
 */
package me.ele.echeckout.biz.batchorder.biz.invoice;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import javax.inject.Inject;

import me.ele.base.callback.BoundCallback;
import me.ele.base.callback.LoadingCallback2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;
import me.ele.echeckout.biz.batchorder.biz.invoice.model.InvoiceRequest;
import me.ele.echeckout.biz.batchorder.biz.invoice.service.InvoiceService;
import me.ele.echeckout.biz.batchorder.util.BatchOrderLog;
import me.ele.inject.annotation.ExtraKey;
import me.ele.service.account.AccountService;
import me.ele.service.booking.model.Invoice;

public class InvoiceEditActivity extends BaseActionBarActivity {

    private static final int DELETE_MENU_ID = 1;
    /**
     * Extra keys for the injected fields below: currentInvoiceKey carries plain payee text, and
     * editInvoiceKey carries an invoice to edit.
     */
    public static final String currentInvoiceKey = "current_invoice";
    public static final String editInvoiceKey = "edit_invoice";
    @BindView(2131494333)
    public View submit;
    @BindView(2131493603)
    public TextView friendlyTip;
    @BindView(2131493711)
    public EasyEditText invoiceEditText;
    @BindView(2131493714)
    public RoundButton personalTypeButton;
    @BindView(2131493713)
    public RoundButton companyTypeButton;
    @BindView(2131494372)
    public EasyEditText taxFileNumberText;

    @Inject
    @ExtraKey(value = "ComponentKey")
    @Nullable
    public String componentKey;
    @Inject
    @ExtraKey(value = currentInvoiceKey)
    @Nullable
    public String invoiceText;
    /**
     * A non-null value turns on edit mode throughout: update on submit, a delete menu item, and an
     * unsaved-change check on back.
     */
    @Inject
    @ExtraKey(value = editInvoiceKey)
    @Nullable
    public Invoice invoice;
    @Inject
    public AccountService accountService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131493398);
        setTitle(2131755775);
        String text;

        // For pre-fill, the edited invoice's payee takes priority over the plain-text extra.
        if (invoice != null) {
            text = invoice.getInvoicePayTo();
        } else {
            text = invoiceText;
        }

        if (text == null) {
            text = "";
        } else {
            // Longer text is logged and cut to its first 50 characters, so a 60-character title
            // keeps characters 0 to 49.
            if (text.length() > 50) {
                BatchOrderLog.log("invoice", "invoiceText length > 50 : " + text);
                text = text.substring(0, 50);
            }
        }

        invoiceEditText.setText(text);

        // A tax number is pre-filled only from an edited invoice with a non-empty one; otherwise
        // the field starts blank.
        taxFileNumberText.setText(invoice != null && !StringUtils2.isEmpty(invoice.getTaxNumber()) ? invoice.getTaxNumber() : "");
        setSupportActionBar(getToolbar());
        ActivityUtils.showSoftInput(getActivity(), invoiceEditText.getEditText());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String invoiceText = invoiceEditText.getTextString();
                String invoiceNumber = taxFileNumberText.getTextString();
                // The type passed to the validator comes from the personal button's selection
                // state. If validation fails, no request is sent and the screen stays open.
                if (invoice != null) {  //更新
                    boolean verify = InvoiceValidator.validate(InvoiceEditActivity.this, invoiceText, invoiceNumber,
                            personalTypeButton.isSelected() ? Invoice.Type.PERSONAL : Invoice.Type.COMPANY);
                    if (verify) {
                        sendUpdateRequest();
                    }
                } else {  //添加
                    // Adding skips validation and the network and goes straight to saveInvoice.
                    // The minimum-int value marks a new invoice there.
                    saveInvoice(-2147483648L);
                }

                // The keyboard is hidden on every submit, including a failed validation.
                ActivityUtils.hideSoftInput(getActivity());
            }
        });
        // A new invoice passes a null type, which falls to the company branch of applyInvoiceType,
        // so company is the default.
        applyInvoiceType(invoice == null ? null : invoice.getType());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only edit mode gets the delete item, and returning true makes the menu show.
        if (invoice != null) {
            MenuItem menuItem = menu.add(Menu.NONE, DELETE_MENU_ID, Menu.NONE, "删除");
            menuItem.setIcon(2131231526);
            MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onBackPressed() {
        String invoiceText = invoiceEditText.getTextString();
        String invoiceNumber = taxFileNumberText.getTextString();

        // In add mode, back always leaves without a prompt.
        if (invoice == null) {  //添加
            super.onBackPressed();
            return;
        }

        // The type is derived the same way as on submit. A difference in title, tax number or type
        // opens the discard prompt instead of leaving.
        if (invoiceText.equals(invoice.getInvoicePayTo()) &&
                invoiceNumber.equals(invoice.getTaxNumber()) &&
                (personalTypeButton.isSelected() ? Invoice.Type.PERSONAL : Invoice.Type.COMPANY) == invoice.getType()) {
            super.onBackPressed();
        } else {
            //询问用户是否放弃修改
            new StableAlertDialogBuilder(getContext())
                    .content("修改的发票信息还未保存，确定返回？")
                    .positiveText("返回").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    finish();
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete and home both fall through to return true, marking the item as handled.
        if (item.getItemId() == DELETE_MENU_ID) {
            confirmDelete(invoice);
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void saveInvoice(long id) {
        Invoice invoiceClone;
        // With the marker id, a fresh Invoice is built. Any other id writes into the injected
        // invoice itself.
        if (id == -2147483648L) {
            invoiceClone = new Invoice();
            invoiceClone.setId(id);
        } else {
            invoiceClone = invoice;
        }
        invoiceClone.setType(personalTypeButton.isSelected() ? Invoice.Type.PERSONAL : Invoice.Type.COMPANY);
        // A personal invoice always ends with an empty tax number, whatever the hidden field
        // holds.
        if (companyTypeButton.isSelected()) {
            invoiceClone.setTaxNumber(taxFileNumberText.getTextString());
        } else {
            invoiceClone.setTaxNumber("");
        }
        invoiceClone.setInvoicePayTo(invoiceEditText.getTextString());

        // Both events carry the same object, and the change event also carries componentKey. The
        // screen closes right after posting.
        eventBus.post(new InvoiceInformationActivity.InvoiceSelectEvent(invoiceClone));
        eventBus.post(new InvoiceChangeEvent(invoiceClone, componentKey));

        finish();
    }

    private void sendUpdateRequest() {
        // Only success reaches saveInvoice, which re-applies the form fields to the existing
        // invoice with its own id and publishes it.
        BoundCallback<Void> callback = new LoadingCallback2<Void>() {
            @Override
            public void onSuccess(Void data) {
                saveInvoice(invoice.getId());
            }
        };

        // The callback is tied to this activity and shows a loading message while the request
        // runs.
        callback.bind(this);
        callback.withLoading("正在修改...");

        // The request holds the same values saveInvoice writes on success, with the tax number
        // sent only when company is selected.
        InvoiceService.updateInvoice(BoundCallback.requestTag(),
                invoice.getId(),
                new InvoiceRequest(invoiceEditText.getTextString(), personalTypeButton.isSelected() ? Invoice.Type.PERSONAL : Invoice.Type.COMPANY, companyTypeButton.isSelected() ? taxFileNumberText.getTextString() : ""),
                callback);
    }

    /**
     * Selecting personal hides the tip and the tax number's parent row, matching the PERSONAL
     * branch of applyInvoiceType.
     */
    @OnClick(2131493714)
    public void onClickType(View view) {
        companyTypeButton.setSelected(false);
        personalTypeButton.setSelected(true);
        friendlyTip.setVisibility(View.GONE);
        ((View) taxFileNumberText.getParent()).setVisibility(View.GONE);
        styleTypeButton(personalTypeButton, true);
        styleTypeButton(companyTypeButton, false);
    }

    /**
     * Selecting company shows the tip and the tax number row again, matching the other branch of
     * applyInvoiceType.
     */
    @OnClick(2131493713)
    public void onClickCompany(View view) {
        companyTypeButton.setSelected(true);
        personalTypeButton.setSelected(false);
        friendlyTip.setVisibility(View.VISIBLE);
        ((View) taxFileNumberText.getParent()).setVisibility(View.VISIBLE);
        styleTypeButton(personalTypeButton, false);
        styleTypeButton(companyTypeButton, true);
    }

    /**
     * Confirming sends the delete request, and cancelling only closes the dialog.
     */
    private void confirmDelete(final Invoice invoice) {
        new StableAlertDialogBuilder(getActivity())
                .title("删除发票信息").content("确定删除该发票信息吗?").positiveText("删除").negativeText("取消").callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                sendDeleteRequest(invoice);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * A successful delete closes the screen without posting any event, unlike saveInvoice.
     */
    private void sendDeleteRequest(final Invoice invoice) {
        BoundCallback<Void> callback = new LoadingCallback2<Void>() {
            @Override
            public void onSuccess(Void data) {
                finish();
            }
        };

        callback.bind(this);
        callback.withLoading("正在删除...");

        InvoiceService.deleteInvoice(
                BoundCallback.requestTag(),
                invoice.getId(),
                callback);
    }

    /**
     * Any type other than PERSONAL, null included, is shown as company.
     */
    private void applyInvoiceType(Invoice.Type type) {
        if (type == Invoice.Type.PERSONAL) {
            personalTypeButton.setSelected(true);
            companyTypeButton.setSelected(false);
            friendlyTip.setVisibility(View.GONE);
            ((View) taxFileNumberText.getParent()).setVisibility(View.GONE);
            styleTypeButton(personalTypeButton, true);
            styleTypeButton(companyTypeButton, false);
        } else {
            personalTypeButton.setSelected(false);
            companyTypeButton.setSelected(true);
            friendlyTip.setVisibility(View.VISIBLE);
            ((View) taxFileNumberText.getParent()).setVisibility(View.VISIBLE);
            styleTypeButton(personalTypeButton, false);
            styleTypeButton(companyTypeButton, true);
        }

    }

    /**
     * A selected button gets a filled background with matching border and text colours. An
     * unselected one gets a transparent background and muted colours.
     */
    private void styleTypeButton(RoundButton button, boolean selected) {
        if (selected) {
            button.setBackgroundColor(ResourceUtils.getColor(2131100161));
            button.setBorderColor(ResourceUtils.getColor(2131099945));
            button.setTextColor(ResourceUtils.getColor(2131099945));
        } else {
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setBorderColor(ResourceUtils.getColor(2131100078));
            button.setTextColor(ResourceUtils.getColor(2131100056));
        }
    }

}
