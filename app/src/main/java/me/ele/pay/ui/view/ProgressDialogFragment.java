/*
 * Shows an indeterminate progress dialog that cannot be cancelled, with its message passed through
 * the fragment arguments so it survives re-creation. dismissSafely calls dismiss and logs any
 * exception instead of letting it propagate.
 */
package me.ele.pay.ui.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import me.ele.pay.api2.PayLogger;

public class ProgressDialogFragment extends DialogFragment {
    private static final String TAG = "ProgressDialogFragment";

    /**
     * The message is stored under "text", the key that onCreateDialog reads back.
     */
    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("text", message);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ProgressDialog loadingAlert = new ProgressDialog(getActivity());
        loadingAlert.setMessage(getArguments().getString("text"));
        loadingAlert.setIndeterminate(true);
        loadingAlert.setCanceledOnTouchOutside(false);
        // Blocking back-press here, together with the outside-touch setting, leaves dismissal to
        // code.
        setCancelable(false);
        return loadingAlert;

    }

    public void dismissSafely() {
        try{
            dismiss();
        }catch(Exception e){
            PayLogger.warn(TAG,e);
        }
    }
}
