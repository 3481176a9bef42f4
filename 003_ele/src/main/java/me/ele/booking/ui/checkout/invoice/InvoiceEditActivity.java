/*
 * Lets the user enter an invoice title and, for company invoices, a tax number, either creating a
 * new entry or changing the InvoiceInfo passed in as editingInvoice. onCreate fills the two text
 * fields from the injected extras and sets up the type buttons through selectType. In edit mode,
 * submit validates the input and calls updateInvoice, whose success callback runs saveInvoice with
 * the existing id; in create mode, submit calls saveInvoice directly. saveInvoice builds the
 * result from the current widget state, posts a saved event and a select event on the event bus,
 * and finishes. In edit mode the screen also offers a delete action, and back press asks for
 * confirmation before dropping unsaved changes.
 */
package me.ele.booking.ui.checkout.invoice;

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

import me.ele.Callback2;
import me.ele.ClickTracker;
import me.ele.ExtraKey;
import me.ele.InvoiceSelectEvent;
import me.ele.KeyboardUtils;
import me.ele.ResourceUtils;
import me.ele.ResultCallback;
import me.ele.StringUtils2;
import me.ele.UserService;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.booking.biz.api.InvoiceApi;
import me.ele.booking.biz.biz.BookingService;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.RoundButton;
import me.ele.service.booking.model.InvoiceInfo;

/**
 * The selected state of personalTypeButton decides the invoice type everywhere: validation,
 * saveInvoice, updateInvoice and the back-press comparison all map "personal selected" to PERSONAL
 * and anything else to COMPANY.
 */
public class InvoiceEditActivity extends BaseActionBarActivity {

    /**
     * Extra key for the InvoiceInfo to edit; a null editingInvoice puts the screen in create mode
     * throughout.
     */
    static final String EDIT_INVOICE_KEY = "edit_invoice";
    /**
     * Extra key for a plain title string, used to prefill the name field only when no invoice is
     * being edited.
     */
    public static final String CURRENT_INVOICE_KEY = "current_invoice";

    /**
     * Id of the delete menu item; onOptionsItemSelected matches on it.
     */
    private static final int REQUEST_DELETE = 1;

    @BindView(R.id.request_size)
    protected EasyEditText invoiceEditText;
    @BindView(R.id.response_size)
    protected EasyEditText taxFileNumberText;

    @Inject
    @ExtraKey(value = EDIT_INVOICE_KEY)
    @Nullable
    protected InvoiceInfo editingInvoice;

    @Inject
    @ExtraKey(value = CURRENT_INVOICE_KEY)
    @Nullable
    protected String currentInvoice;

    @BindView(R.id.pay_alipay_nopass_disabled)
    protected View submit;
    @Inject
    protected BookingService invoiceBiz;

    @Inject
    protected UserService session;

    /**
     * Shown only while the company type is selected, and hidden together with the tax number row.
     */
    @BindView(R.id.total_size)
    protected TextView friendlyTip;

    /**
     * After onCreate exactly one of these two buttons is selected, because each click handler and
     * selectType set one and clear the other.
     */
    @BindView(R.id.duration)
    protected RoundButton personalTypeButton;
    @BindView(R.id.response_time)
    protected RoundButton companyTypeButton;

    /**
     * Switches to personal type. It hides the tax number field's parent view rather than the field
     * itself. The typed tax number is not cleared; saveInvoice and updateInvoice just ignore it
     * while personal is selected. Same effect as selectType(PERSONAL).
     */
    @OnClick(R.id.duration)
    public void onClickType(View view) {
        companyTypeButton.setSelected(false);
        personalTypeButton.setSelected(true);
        friendlyTip.setVisibility(View.GONE);
        ((View) taxFileNumberText.getParent()).setVisibility(View.GONE);
        styleTypeButton(personalTypeButton, true);
        styleTypeButton(companyTypeButton, false);
    }

    /**
     * Mirror of onClickType for the company type; it matches what selectType does for any
     * non-PERSONAL value.
     */
    @OnClick(R.id.response_time)
    public void onClickCompany(View view) {
        companyTypeButton.setSelected(true);
        personalTypeButton.setSelected(false);
        friendlyTip.setVisibility(View.VISIBLE);
        ((View) taxFileNumberText.getParent()).setVisibility(View.VISIBLE);
        styleTypeButton(personalTypeButton, false);
        styleTypeButton(companyTypeButton, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_fragment_invoice_provider);
        setTitle(R.string.bk_update_invoice);

        // Edit mode shows the stored title; create mode falls back to currentInvoice, which may
        // itself be null.
        invoiceEditText.setText(editingInvoice != null ? editingInvoice.getInvoicePayTo() : currentInvoice);
        // A null or empty stored tax number, or create mode, leaves the field as an empty string.
        taxFileNumberText.setText((editingInvoice != null && !StringUtils2.isEmpty(editingInvoice.getTaxNumber())) ? editingInvoice.getTaxNumber() : "");
        setSupportActionBar(this.getToolbar());

        // Opens the keyboard on the name field straight away.
        KeyboardUtils.showSoftInput(getActivity(), invoiceEditText.getEditText());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String invoiceName = invoiceEditText.getTextString();
                String taxNumber = taxFileNumberText.getTextString();
                // Only edit mode runs InvoiceValidator, passing the type the buttons currently
                // show; if it rejects the input, nothing is sent and the screen stays open. Create
                // mode skips the validator and goes straight to saveInvoice, which makes no server
                // call.
                if (editingInvoice != null) {
                    if (InvoiceValidator.isValidInvoiceTitle(InvoiceEditActivity.this, invoiceName, taxNumber, personalTypeButton.isSelected() ? InvoiceInfo.InvoiceType.PERSONAL : InvoiceInfo.InvoiceType.COMPANY))
                        updateInvoice();
                } else {
                    saveInvoice(Integer.MIN_VALUE);
                }
                // The keyboard is hidden after either branch, including when validation fails.
                KeyboardUtils.hideSoftInput(getActivity());
                // Tracking is wrapped so that an exception from ClickTracker is only printed and
                // cannot disturb the submit action.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The initial type comes from the edited invoice. In create mode a null is passed, which
        // falls into selectType's else branch, so a new invoice starts with company selected and
        // the tax number row visible.
        selectType(editingInvoice == null ? null : editingInvoice.getType());
    }

    /**
     * invoiceId is a long compared with Integer.MIN_VALUE, so only that exact value means create
     * mode. Any other id reuses editingInvoice and changes it in place. Example: updateInvoice
     * passes editingInvoice.getId(), say 42, so info is editingInvoice itself and keeps id 42.
     */
    private void saveInvoice(long invoiceId) {
        // Integer.MIN_VALUE builds a new invoice instead of reusing the edited one
        InvoiceInfo info = invoiceId == Integer.MIN_VALUE ? new InvoiceInfo() : editingInvoice;
        // Only a freshly created object gets an id assigned here; an edited object keeps its own.
        if (invoiceId == Integer.MIN_VALUE)
            info.setId(invoiceId);
        info.setType(personalTypeButton.isSelected() ? InvoiceInfo.InvoiceType.PERSONAL : InvoiceInfo.InvoiceType.COMPANY);
        // A tax number is kept only for the company type. Personal invoices get an empty string,
        // even if the hidden field still holds text.
        if (companyTypeButton.isSelected())
            info.setTaxNumber(taxFileNumberText.getTextString());
        else
            info.setTaxNumber("");
        info.setInvoicePayTo(invoiceEditText.getTextString());
        // Two events go out in order: first the saved event, then the select event.
        // InvoiceInformationActivity finishes itself when it handles InvoiceSelectEvent.
        eventBus.post(new InvoiceInformationActivity.InvoiceSavedEvent(info));
        eventBus.post(new InvoiceSelectEvent(info));
        finish();
    }

    /**
     * Sends the new title, type and tax number for editingInvoice's id. Only onSuccess is
     * overridden, so the local copy is updated by saveInvoice, and the screen closes, only after
     * the server accepts the change.
     */
    private void updateInvoice() {
        Callback2 callback = new ResultCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                saveInvoice(editingInvoice.getId());
            }
        };

        callback.bind(this);
        callback.setLoadingMessage("正在修改...");
        // The request body follows the same rule as saveInvoice: the tax number is sent only when
        // company is selected, otherwise an empty string.
        invoiceBiz.updateAddressOption(
                session.getUserId(),
                editingInvoice.getId(),
                new InvoiceApi.InvoiceUpdateBody(invoiceEditText.getTextString(), personalTypeButton.isSelected() ? InvoiceInfo.InvoiceType.PERSONAL : InvoiceInfo.InvoiceType.COMPANY, companyTypeButton.isSelected() ? taxFileNumberText.getTextString() : ""),
                callback
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete item exists only in edit mode; returning true makes the menu show.
        if (editingInvoice != null) {
            MenuItem deleteMenu = menu.add(0, REQUEST_DELETE, 0, "删除");
            deleteMenu.setIcon(R.drawable.bk_address_icon_delete);
            MenuItemCompat.setShowAsAction(deleteMenu, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        } else {
            return super.onCreateOptionsMenu(menu);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves silently only when title, tax number and type all equal the
        // stored invoice. Any difference opens a dialog whose positive button finishes without
        // saving. Example: changing only the type from PERSONAL to COMPANY makes the comparison
        // fail and shows the dialog.
        String invoiceName = invoiceEditText.getTextString();
        String taxNumber = taxFileNumberText.getTextString();
        boolean exist = false;
        if (editingInvoice != null) {
            if (invoiceName.equals(editingInvoice.getInvoicePayTo()) && taxNumber.equals(editingInvoice.getTaxNumber()) && (personalTypeButton.isSelected() ? InvoiceInfo.InvoiceType.PERSONAL : InvoiceInfo.InvoiceType.COMPANY) == editingInvoice.getType()) {
                exist = true;
            }
            if (exist) {
                super.onBackPressed();
            } else {
                new DialogBuilder(getContext())
                        .content("修改的发票信息还未保存，确定返回？")
                        .positiveText("返回")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                finish();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Dismissing keeps the user on the screen with their edits intact.
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete goes through a confirmation first. The toolbar home arrow is routed through
        // onBackPressed, so the unsaved-changes check applies to it too.
        if (item.getItemId() == REQUEST_DELETE) {
            confirmDelete(editingInvoice);
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The positive button runs deleteInvoice with the captured invoice; the negative button only
     * closes the dialog.
     */
    private void confirmDelete(final InvoiceInfo invoice) {
        new DialogBuilder(getActivity())
                .title("删除发票信息")
                .content("确定删除该发票信息吗?")
                .positiveText("删除")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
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
                .show();
    }

    /**
     * Deletes on the server for the current user. On success it posts InvoiceDeletedEvent, which
     * the list screen uses to drop the entry, and closes this screen.
     */
    private void deleteInvoice(final InvoiceInfo invoice) {
        Callback2 callback = new ResultCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                super.onSuccess(result);
                eventBus.post(new InvoiceInformationActivity.InvoiceDeletedEvent(invoice));
                finish();
            }
        };

        callback.bind(this);
        callback.setLoadingMessage("正在删除...");
        invoiceBiz.deleteAddress(session.getUserId(), invoice.getId(), callback);
    }

    /**
     * Any type other than PERSONAL, including null, selects company.
     */
    private void selectType(InvoiceInfo.InvoiceType type) {
        if (type == InvoiceInfo.InvoiceType.PERSONAL) {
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
     * Selected buttons use the blue colour resources. Unselected ones get a fully transparent
     * background (#00000000 has zero alpha) with the color_ddd border and color_666 text.
     */
    private void styleTypeButton(RoundButton button, boolean isPressed) {
        if (isPressed) {
            button.setBackgroundColor(ResourceUtils.getColor(R.color.bk_color_blue_tran));
            button.setBorderColor(ResourceUtils.getColor(R.color.blue));
            button.setTextColor(ResourceUtils.getColor(R.color.blue));
        } else {
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setBorderColor(ResourceUtils.getColor(R.color.color_ddd));
            button.setTextColor(ResourceUtils.getColor(R.color.color_666));
        }
    }
}
