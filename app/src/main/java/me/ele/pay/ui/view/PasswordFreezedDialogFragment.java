/*
 * Shows an alert that a payment method is locked, using the method name, message, optional reset
 * link and leave flag that newInstance stores in the arguments and onCreateDialog reads back. The
 * negative button is always shown: it posts WONT_RESET_PASSWORD, routes through dispatchResult
 * with the stored leave flag, then sends a tracking event. A positive button exists only when a
 * reset link was given: it posts NEED_RESET_PASSWORD with that link and always cancels the
 * transaction. Dismissing the dialog without a button goes to onCancel, which cancels the payment.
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
import me.ele.pay.ui.PayFragment;

public class PasswordFreezedDialogFragment extends DialogFragment {

    /**
     * Every method first checks this field: when AndroidInstantRuntime.support accepts it for the
     * method's key, the call and its arguments go to ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Set only through setListener and null until then; notifyListener checks it before falling
     * back to the activity.
     */
    PayFragment.PayResultListener listener;

    /**
     * Returns this so it can be chained onto newInstance, e.g. newInstance(m, msg, link,
     * true).setListener(l).
     */
    public PasswordFreezedDialogFragment setListener(PayFragment.PayResultListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82852")) {
            return (PasswordFreezedDialogFragment) ipChange.ipc$dispatch("82852", new Object[]{this, listener});
        }
        this.listener = listener;
        return this;
    }

    /**
     * The bundle keys here must match the ones read in onCreateDialog; a null resetLink is allowed
     * and changes which buttons appear.
     */
    public static PasswordFreezedDialogFragment newInstance(String method, String message, String resetLink, boolean leave) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82841")) {
            return (PasswordFreezedDialogFragment) ipChange.ipc$dispatch("82841", new Object[]{method, message, resetLink, Boolean.valueOf(leave)});
        }
        PasswordFreezedDialogFragment fragment = new PasswordFreezedDialogFragment();

        Bundle args = new Bundle();
        args.putString("method", method);
        args.putString("message", message);
        args.putString("resetLink", resetLink);
        args.putBoolean("leave", leave);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Picks one of two outcomes: with leave true only a cancel callback is sent and PayManager is
     * not called; with leave false the transaction is cancelled and no callback is sent.
     */
    private void dispatchResult(boolean leave) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82856")) {
            ipChange.ipc$dispatch("82856", new Object[]{this, Boolean.valueOf(leave)});
        } else if (leave) {
            notifyListener();
        } else {
            PayManager.cancelTransaction();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82849")) {
            return (Dialog) ipChange.ipc$dispatch("82849", new Object[]{this, savedInstanceState});
        }
        // getArguments() is dereferenced without a check, so the fragment must be built through
        // newInstance; leave defaults to false if the key is absent.
        String message = getArguments().getString("message");
        final boolean leave = getArguments().getBoolean("leave", false);
        final String resetLink = getArguments().getString("resetLink");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("method") + "被锁定")
                .setMessage(message)
                .setNegativeButton(resetLink == null ? "确定" : "取消", new DialogInterface.OnClickListener() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "82774")) {
                            ipChange.ipc$dispatch("82774", new Object[]{this, dialog, Integer.valueOf(which)});
                            return;
                        }
                        // The event is posted before the result is dispatched, and tracking is
                        // sent last.
                        PayManager.postEvent(PayEvent.EventType.WONT_RESET_PASSWORD);
                        dispatchResult(leave);
                        TrackingHelper.sendEvent("1484");
                    }
                });

        // Without a link the dialog has only the negative button, whose label then reads "确定"
        // instead of "取消".
        if (resetLink != null) {
            builder.setPositiveButton("去重置", new DialogInterface.OnClickListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "82862")) {
                        ipChange.ipc$dispatch("82862", new Object[]{this, dialog, Integer.valueOf(which)});
                        return;
                    }
                    PayManager.postEventWithData(PayEvent.EventType.NEED_RESET_PASSWORD, resetLink);
                    // Passes false rather than the stored leave flag, so choosing reset always
                    // cancels the transaction and never calls the listener.
                    dispatchResult(false);
                    TrackingHelper.sendEvent("1485");
                }
            });
        }
        return builder.create();
    }

    // Falls back to the hosting activity when no listener was set.
    private void notifyListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82837")) {
            ipChange.ipc$dispatch("82837", new Object[]{this});
        } else if (listener != null) {
            listener.onPayCancelled();
        } else if (getActivity() instanceof PayFragment.PayResultListener) {
            ((PayFragment.PayResultListener) getActivity()).onPayCancelled();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82846")) {
            ipChange.ipc$dispatch("82846", new Object[]{this, dialog});
        } else {
            // Reached on back press or outside touch, not on button clicks, and calls
            // cancelPayment rather than the cancelTransaction that the buttons use.
            PayManager.cancelPayment();
        }
    }
}
