/*
 * Hosts InvoiceProviderFragment, the form for adding an invoice, and closes when an invoice has
 * been added or the user chooses to leave. onCreate places a new fragment in the container and
 * keeps a reference to it. Back handling, including the toolbar home button, asks the fragment
 * whether it has unsaved input and in that case shows a dialog to confirm before finishing.
 * onEvent finishes the screen when given an InvoiceAddedEvent, the event the fragment posts after
 * a successful create.
 */
package me.ele.booking.ui.checkout.invoice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;

public class InvoiceProviderActivity extends BaseActionBarActivity {

    private InvoiceProviderFragment contentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk_activity_invoice_provider);
        // A fresh fragment replaces whatever is in the container on every onCreate, including
        // recreation, and the reference is kept for hasInput checks.
        contentFragment = new InvoiceProviderFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, contentFragment, "")
                .commit();
        setSupportActionBar(getToolbar());
    }

    public void onEvent(InvoiceInformationActivity.InvoiceAddedEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // With unsaved input, the positive button calls finish() directly and the negative one
        // only dismisses; without input, normal back handling runs.
        if (contentFragment != null && contentFragment.hasInput()) {
            new DialogBuilder(getContext())
                    .content("修改的发票信息还未保存，确定返回？")
                    .positiveText("返回")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                            InvoiceProviderActivity.this.finish();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean chainToSuper = true;
        // Home is routed through onBackPressed so that the toolbar arrow gets the same
        // unsaved-input check, and true marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            chainToSuper = false;
        }

        if (chainToSuper) {
            return super.onOptionsItemSelected(item);
        } else {
            return true;
        }
    }

}
