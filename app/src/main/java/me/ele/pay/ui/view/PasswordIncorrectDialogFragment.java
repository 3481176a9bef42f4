/*
 * Shows a wrong-password alert whose message and optional reset link come from the arguments set
 * in newInstance. The positive button always asks PayManager for password re-entry, passing the
 * reset link along even when it is null. The negative button depends on the link: with one it
 * posts NEED_RESET_PASSWORD, without one it cancels the transaction. Each button sends its
 * tracking event before the PayManager call, and dismissing the dialog without a button cancels
 * the payment.
 */
package me.ele.pay.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.pay.PayEvent;
import me.ele.pay.PayManager;
import me.ele.pay.TrackingHelper;

public class PasswordIncorrectDialogFragment extends DialogFragment {

    /**
     * When AndroidInstantRuntime.support accepts this field for a method's key, that method hands
     * its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Stores both values under the keys onCreateDialog reads; resetLink may be null, which selects
     * the "取消" negative button.
     */
    public static PasswordIncorrectDialogFragment newInstance(String message, String resetLink) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82864")) {
            return (PasswordIncorrectDialogFragment) ipChange.ipc$dispatch("82864", new Object[]{message, resetLink});
        }
        PasswordIncorrectDialogFragment fragment = new PasswordIncorrectDialogFragment();

        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("resetLink", resetLink);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82869")) {
            return (Dialog) ipChange.ipc$dispatch("82869", new Object[]{this, savedInstanceState});
        }
        // Assumes arguments are present, as they are when built through newInstance.
        String message = getArguments().getString("message");
        final String resetLink = getArguments().getString("resetLink");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("密码错误")
                .setMessage(message)
                .setPositiveButton("重新输入", new DialogInterface.OnClickListener() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "82873")) {
                            ipChange.ipc$dispatch("82873", new Object[]{this, dialog, Integer.valueOf(which)});
                            return;
                        }
                        TrackingHelper.sendEvent("1482");
                        // The link is forwarded unchanged, so receivers of NEED_ENTER_PASSWORD may
                        // get null when no link was supplied.
                        PayManager.postEventWithData(PayEvent.EventType.NEED_ENTER_PASSWORD, resetLink);
                    }
                });

        // Exactly one negative button is set: "忘记密码" when there is a link, otherwise "取消".
        if (resetLink != null) {
            builder.setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "82793")) {
                        ipChange.ipc$dispatch("82793", new Object[]{this, dialog, Integer.valueOf(which)});
                        return;
                    }
                    TrackingHelper.sendEvent("1481");
                    PayManager.postEventWithData(PayEvent.EventType.NEED_RESET_PASSWORD, resetLink);
                }
            });
        } else {
            // Without a link there is nothing to reset, so the negative choice ends the
            // transaction instead.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "82772")) {
                        ipChange.ipc$dispatch("82772", new Object[]{this, dialog, Integer.valueOf(which)});
                        return;
                    }
                    TrackingHelper.sendEvent("1483");
                    PayManager.cancelTransaction();
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82867")) {
            ipChange.ipc$dispatch("82867", new Object[]{this, dialog});
        } else {
            // Runs on back press or outside touch; button clicks dismiss the dialog without
            // reaching this method.
            PayManager.cancelPayment();
        }
    }
}
