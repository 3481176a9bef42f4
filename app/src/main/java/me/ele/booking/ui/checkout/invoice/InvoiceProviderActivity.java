/*
 * Hosts the add-invoice form. onCreate places a fresh InvoiceProviderFragment in the container and
 * installs the toolbar as the action bar. Leaving by the back key or the toolbar home button first
 * asks the fragment whether anything was typed, and if so asks the user to confirm before
 * discarding it. The screen closes itself when it receives an InvoiceAddedEvent, the event the
 * fragment posts after the server accepts the invoice.
 */
package me.ele.booking.ui.checkout.invoice;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.StableAlertDialogBuilder;

public class InvoiceProviderActivity extends BaseActionBarActivity {
    private static transient IpChange $ipChange;

    /**
     * Kept so onBackPressed can ask about unsaved input; it is assigned in onCreate before any
     * back press can happen.
     */
    private InvoiceProviderFragment invoiceProviderFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31547")) {
            change.ipc$dispatch("31547", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_activity_invoice_provider);
        invoiceProviderFragment = new InvoiceProviderFragment();
        // replace removes whatever fragment already sits in the container, so after recreation the
        // screen shows the newly built fragment that this field points to.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, invoiceProviderFragment, "").commit();
        setSupportActionBar(getToolbar());
    }

    /**
     * Closes the screen once an invoice has been added; the fragment posts this event type from
     * saveInvoice.
     */
    public void onEvent(InvoiceInformationActivity.InvoiceAddedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31555")) {
            change.ipc$dispatch("31555", new Object[]{this, event});
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31543")) {
            change.ipc$dispatch("31543", new Object[]{this});
            return;
        }
        // Unsaved input means a non-empty title, or a tax number while the company type is
        // selected. The positive button closes the activity; the negative button only dismisses
        // the dialog and keeps the form.
        if (invoiceProviderFragment != null && invoiceProviderFragment.hasInvoiceInput()) {
            new StableAlertDialogBuilder(getContext()).setContent("修改的发票信息还未保存，确定返回？").setPositiveText("返回").setNegativeText("取消").setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "31596")) {
                        change.ipc$dispatch("31596", new Object[]{this, materialDialog, dialogAction});
                        return;
                    }
                    InvoiceProviderActivity.this.finish();
                }
            }).setNegativeCallback(new MaterialDialog.SingleButtonCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "31081")) {
                        change.ipc$dispatch("31081", new Object[]{this, dialog, which});
                        return;
                    }
                    dialog.dismiss();
                }
            }).buildAndShow();
            // Returning here stops super.onBackPressed from closing the screen before the user
            // answers the dialog.
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31566")) {
            return (Boolean) change.ipc$dispatch("31566", new Object[]{this, item});
        }

        // The toolbar up arrow goes through onBackPressed, so it gets the same unsaved-input
        // confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
