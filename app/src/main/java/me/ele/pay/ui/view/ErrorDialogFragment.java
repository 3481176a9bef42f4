/*
 * Shows an error alert whose title and message come from its arguments. Its only button reports
 * the payment as cancelled, either to a listener set on the fragment or to the host activity.
 */
package me.ele.pay.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import me.ele.pay.ui.PayFragment;

public class ErrorDialogFragment extends DialogFragment {


  /**
   * This field is not kept in the arguments, so after the fragment is recreated it is null and the
   * activity fallback is used.
   */
  PayFragment.PayResultListener listener;

  public ErrorDialogFragment setListener(PayFragment.PayResultListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Title and message are put in the arguments bundle so they survive recreation of the fragment.
   */
  public static ErrorDialogFragment newInstance(String title, String msg) {
    ErrorDialogFragment fragment = new ErrorDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putString("message", msg);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Back presses and outside touches cannot dismiss the dialog, so the button is its only way
    // out.
    setCancelable(false);
    return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title"))
                                                 .setMessage(getArguments().getString("message"))
                                                 .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int which) {
                                                     // The explicit listener takes priority; if neither
                                                     // it nor the activity handles the callback, the
                                                     // button only dismisses the dialog.
                                                     if (listener != null) {
                                                       listener.onPayCancelled();
                                                     } else if (getActivity() instanceof PayFragment.PayResultListener) {
                                                       ((PayFragment.PayResultListener) getActivity()).onPayCancelled();
                                                     }
                                                   }
                                                 })
                                                 .create();
  }

}
