/*
 * Hosts the payment flow by showing a PayFragment built from the Intent extras, and serves as that
 * flow's PayView and PayCallback. The loading state is a LoadingDialogFragment kept under the tag
 * "loadingDialog" in the framework fragment manager. getLoadingDialog creates it lazily, and
 * onCreate finds it again after recreation. dismiss, onCancel and the Up button all end the
 * activity.
 */
package me.ele.pay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import me.ele.pay.view.LoadingDialogFragment;

public class PayActivity extends AppCompatActivity implements PayView, PayCallback {

    /**
     * Set only when the fragment is first added; after recreation it stays null even though the
     * restored fragment exists.
     */
    PayFragment fragment;
    private LoadingDialogFragment loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_pay);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setElevation(0);

        // On recreation the fragment manager restores the PayFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.content, fragment = PayFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }

        // Rebinds to a dialog restored after recreation, so hideLoading dismisses the instance
        // actually on screen rather than a new one.
        if (getFragmentManager().findFragmentByTag("loadingDialog") != null) {
            loadingDialog = (LoadingDialogFragment) getFragmentManager().findFragmentByTag("loadingDialog");
        }
    }

    @Override
    public void showLoading() {
        getLoadingDialog().show(getFragmentManager(), "loadingDialog");
    }

    @Override
    public void hideLoading() {
        getLoadingDialog().dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                // Other items return false so their default handling still runs.
                handled = false;
                break;
        }
        return handled;
    }

    protected LoadingDialogFragment getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance("");
        }
        return loadingDialog;
    }

    @Override
    public void dismiss() {
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
