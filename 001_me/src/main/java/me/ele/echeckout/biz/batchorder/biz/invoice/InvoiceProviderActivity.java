/*
 * Hosts an InvoiceProviderFragment in the content container, passing the starting intent's
 * "ComponentKey" extra as a fragment argument, and uses the toolbar as the action bar. Back
 * presses, and a menu item with one fixed id, ask the fragment through isInputEmpty whether to
 * show a confirmation dialog before leaving. The activity also finishes when an
 * InvoiceInformationActivity.FinishEvent reaches onEvent, and ipc$super lets patch code call its
 * superclass onCreate, onBackPressed and onOptionsItemSelected.
 */
package me.ele.echeckout.biz.batchorder.biz.invoice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.StableAlertDialogBuilder;

public class InvoiceProviderActivity extends BaseActionBarActivity {
    public static transient volatile IpChange $ipChange;

    /**
     * Kept so onBackPressed can query the fragment; the null check there covers a back press
     * before onCreate has set it.
     */
    private InvoiceProviderFragment fragment;

    static {
        ReportUtil.addClassCallTime(250478844);
    }

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_invoice_provider);
        this.fragment = new InvoiceProviderFragment();

        // Without an intent the fragment gets no arguments at all, rather than a bundle holding a
        // null key.
        if (getIntent() != null) {
            Bundle params = new Bundle();
            params.putString("ComponentKey", getIntent().getStringExtra("ComponentKey"));
            fragment.setArguments(params);
        }
        // commit schedules the replace rather than running it at once; the fragment is added with
        // an empty tag.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.content, this.fragment, "").commit();
        this.setSupportActionBar(this.getToolbar());
    }

    /**
     * Finishes this activity whenever a FinishEvent is delivered, regardless of the event's
     * contents.
     */
    public void onEvent(InvoiceInformationActivity.FinishEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lme/ele/echeckout/biz/batchorder/biz/invoice/InvoiceInformationActivity$a;)V", new Object[]{this, event});
            return;
        }
        this.finish();
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
        } else if (this.fragment != null && this.fragment.isInputEmpty()) {
            new StableAlertDialogBuilder(this.getContext()).content("修改的发票信息还未保存，确定返回？").positiveText("返回").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Lcom/afollestad/materialdialogs/MaterialDialog;Lcom/afollestad/materialdialogs/DialogAction;)V", new Object[]{this, materialDialog, dialogAction});
                        return;
                    }
                    InvoiceProviderActivity.this.finish();
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Lcom/afollestad/materialdialogs/MaterialDialog;Lcom/afollestad/materialdialogs/DialogAction;)V", new Object[]{this, materialDialog, dialogAction});
                        return;
                    }
                    materialDialog.dismiss();
                }
            }).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("onOptionsItemSelected.(Landroid/view/MenuItem;)Z",
                    new Object[]{this, menuItem});
        }
        // This fixed id is routed through onBackPressed so the same confirmation applies;
        // returning true marks the item handled.
        if (menuItem.getItemId() == 16908332) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    // Lets patched code reach the superclass implementations by method signature hash.
    public static Object ipc$super(InvoiceProviderActivity activity, String methodSignature, Object... args)
            throws InstantReloadException {
        Boolean result;
        // Only three hashes are recognised; any other signature throws with the signature, its
        // hash and the class path in the message.
        switch (methodSignature.hashCode()) {
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                // Void targets yield null; the onOptionsItemSelected result is boxed into a
                // Boolean.
                result = null;
                break;
            case 143326307:
                activity.super$onBackPressed();
                result = null;
                break;
            case 1893326613:
                {
                    boolean onOptionsItemSelected = activity.super$onOptionsItemSelected((MenuItem) args[0]);
                    result = new Boolean(onOptionsItemSelected);
                    break;
                }
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()),
                        "me/ele/echeckout/biz/batchorder/biz/invoice/InvoiceProviderActivity"));
        }
        return result;
    }

    /**
     * The static ipc$super cannot use super itself, so these private bridges make each superclass
     * call from inside an instance method.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void super$onBackPressed() {
        super.onBackPressed();
    }

    private boolean super$onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

}
