/*
 * Asks the user to set a payment password before balance pay can be used, offering either to open
 * a setup page or to continue paying. The setup URL is kept in the fragment arguments under "url"
 * and read only when the positive button is pressed. Both buttons cancel the current transaction
 * through PayManager, while cancelling the dialog itself calls cancelPayment instead.
 */
package me.ele.pay.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import me.ele.pay.PayEvent;
import me.ele.pay.PayManager;
import me.ele.pay.TrackingHelper;

public class SetPasswordDialogFragment extends DialogFragment {


    public static SetPasswordDialogFragment newInstance(String passwordUrl) {
        SetPasswordDialogFragment fragment = new SetPasswordDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("url", passwordUrl);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new AlertDialog.Builder(getActivity()).
                setTitle("请设置支付密码").
                setMessage("未设置支付密码无法使用账户余额支付").
                setPositiveButton("去设置", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The page is opened through an implicit intent action, so some
                                // activity must handle that action.
                                PayManager.cancelTransaction();
                                startActivity(new Intent("me.ele.intent.action.WEB").putExtra("url",
                                        getArguments().getString("url")));
                                TrackingHelper.sendEvent("1480");

                            }
                        }).
                setNegativeButton("继续支付", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The event is posted before the cancel, so listeners learn that
                                // the user declined before the transaction ends.
                                PayManager.postEvent(PayEvent.EventType.WONT_SET_PASSWORD);
                                PayManager.cancelTransaction();
                                TrackingHelper.sendEvent("1479");
                            }
                        }).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PayManager.cancelPayment();
    }

}
