/*
 * Mobile login fragment built on AliUserMobileLoginFragment, with a smaller set of callbacks than
 * the other mobile login screen. A successful SMS send only closes the loading dialog, and a
 * failed send only shows a toast; neither is logged. The loading dialog is created lazily and
 * appears only through showLoadingDialog, because showLoading is empty. onCheckCodeError and alert
 * are also empty, so any alert requested through alert() shows nothing here and its listeners are
 * never called.
 */
package me.ele.havana.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.annotation.UiThread;

import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.rpc.RpcResponse;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.havana.widget.EleLoginLoadingDialog;
import me.ele.havana.widget.LoginToast;

public class EleBaseSnsToSnsLoginFragment extends AliUserMobileLoginFragment {

    /**
     * When non-null and supporting a method's id string, each method forwards its arguments to
     * ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Created by the first showLoadingDialog call and reused afterwards.
     */
    private EleLoginLoadingDialog loadingDialog;

    @Override
    public void onSendSMSSuccess(long vid, boolean hasUserName) {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68814")) {
            $ipChange.ipc$dispatch("68814", new Object[]{this, vid, hasUserName});
            return;
        }
        // Closes any loading dialog left open while the code was being sent.
        dismissLoading();
    }

    @Override
    public void onSMSSendFail(RpcResponse rpcResponse) {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68809")) {
            $ipChange.ipc$dispatch("68809", new Object[]{this, rpcResponse});
            return;
        }
        // A null response gives an empty message, which is still toasted.
        String msg = rpcResponse == null ? "" : rpcResponse.message;
        LoginToast.showToast(getActivity(), Toast.LENGTH_LONG, msg);
    }

    @Override
    public void onCheckCodeError() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68806")) {
            $ipChange.ipc$dispatch("68806", new Object[]{this});
            return;
        }
    }

    @Override
    @UiThread
    public void dismissLoading() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68804")) {
            $ipChange.ipc$dispatch("68804", new Object[]{this});
            return;
        }

        // Does nothing when the dialog was never created or is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showLoadingDialog() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68829")) {
            $ipChange.ipc$dispatch("68829", new Object[]{this});
            return;
        }
        // Built once against the activity; every later call only resets the title and shows the
        // dialog again.
        if (loadingDialog == null) {
            loadingDialog = new EleLoginLoadingDialog(getActivity());
        }

        String title = getResources().getString(R.string.havana_login_loading_title);
        loadingDialog.setMessage(title);
        loadingDialog.show();
    }

    @Override
    public void showLoading() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68822")) {
            $ipChange.ipc$dispatch("68822", new Object[]{this});
            return;
        }
    }

    /**
     * All title, message, button and listener arguments are dropped, so no dialog appears and no
     * listener is ever called from here.
     */
    @Override
    public void alert(String title, String message, String positiveButton,
                      DialogInterface.OnClickListener positiveListener,
                      String negativeButton, DialogInterface.OnClickListener negativeListener) {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68799")) {
            $ipChange.ipc$dispatch("68799", new Object[]{this, title, message, positiveButton, positiveListener, negativeButton, negativeListener});
            return;
        }
    }
}
