/*
 * Hosts InvoiceProviderFragment and passes it the "ComponentKey" intent extra as a fragment
 * argument. The activity closes itself when an InvoiceAddEvent reaches onEvent, which the fragment
 * posts after a successful save. The system back action and the toolbar home arrow both ask the
 * fragment whether its form holds unsaved text. If it does, a confirm dialog is shown before
 * leaving.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.R;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.StableAlertDialogBuilder;

public class InvoiceProviderActivity extends BaseActionBarActivity {

    private InvoiceProviderFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecc_activity_invoice_provider);

        // A new fragment is built on every onCreate and replaces whatever sits in the container,
        // so the field always refers to the fragment just committed.
        fragment = new InvoiceProviderFragment();
        if (getIntent() != null) {
            Bundle args = new Bundle();
            // The key is copied under the same name, so the fragment can read it back in its own
            // onCreate. It stays null if the intent lacks the extra.
            args.putString("ComponentKey", getIntent().getStringExtra("ComponentKey"));
            fragment.setArguments(args);

        }
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, fragment, "")
            .commit();

        setSupportActionBar(getToolbar());
    }

    /**
     * The fragment posts this event from saveInvoice, so a successful add ends this screen.
     */
    public void onEvent(InvoiceInformationActivity.InvoiceAddEvent event) {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // The dialog's positive action finishes the activity and its negative action only
        // dismisses the dialog. The form stays as it was.
        if (fragment != null && fragment.hasUnsavedInput()) {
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
            // Returning here keeps super.onBackPressed from also closing the screen while the
            // dialog is up.
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow is routed through onBackPressed so it gets the same unsaved-input
            // check.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
