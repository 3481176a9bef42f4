/*
 * Shows a modal loading dialog with a fixed layout and style and an optional message line. Every
 * show goes through showMessage, which sets the message's visibility before showing. Both show and
 * dismiss swallow any exception the base dialog throws, so callers are never interrupted.
 */
package me.ele.echeckout.ultronage.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class EccBlackLoadingDialog extends Dialog {

    private TextView messageView;

    public EccBlackLoadingDialog(Context context) {
        super(context, R.style.Theme_Design_Dialog_Loading);
        // Inflated without a parent; the message starts hidden, so a plain show displays only the
        // loading view.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.ecc_black_loading_dialog, null);
        messageView = contentView.findViewById(R.id.loading_msg);
        messageView.setVisibility(View.GONE);
        setContentView(contentView);
    }

    public void showMessage(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "41605")) {
            $ipChange.ipc$dispatch("41605", new Object[]{this, msg});
            return;
        }
        // Null or empty hides the line, so text from an earlier call is not shown again.
        if (TextUtils.isEmpty(msg)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(msg);
        }
        try {
            // Calls the base show directly; calling this.show() would loop back into showMessage.
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "41611")) {
            $ipChange.ipc$dispatch("41611", new Object[]{this});
            return;
        }
        // Routing through showMessage(null) hides any message left from an earlier showMessage
        // call.
        showMessage(null);
    }

    public void showMessageRes(@StringRes int msg) {
        if (AndroidInstantRuntime.support($ipChange, "41614")) {
            $ipChange.ipc$dispatch("41614", new Object[]{this, msg});
            return;
        }
        // The resource is resolved first, so an unknown id throws from getString before anything
        // is shown.
        showMessage(getContext().getString(msg));
    }

    @Override
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "41597")) {
            $ipChange.ipc$dispatch("41597", new Object[]{this});
            return;
        }
        try {
            // Any exception is ignored, so a failing dismiss returns silently.
            super.dismiss();
        } catch (Exception e) {
        }
    }

    private static transient IpChange $ipChange;
}
