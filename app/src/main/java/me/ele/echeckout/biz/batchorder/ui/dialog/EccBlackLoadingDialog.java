/*
 * Every way of showing this dialog ends in showWithMessage, which sets the message view's
 * visibility and text and then calls Dialog.show. show passes null, and showWithMessageRes passes
 * the string looked up from a resource id. Exceptions thrown while showing or dismissing are
 * caught and dropped, so callers never see them.
 */
package me.ele.echeckout.biz.batchorder.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 黑色加载提示框，可附带一行提示文字
 */
public class EccBlackLoadingDialog extends Dialog {

    public static transient volatile IpChange $ipChange;
    /**
     * Found once in the constructor from the inflated layout, and starts with visibility 8 until a
     * non-empty message is shown.
     */
    private TextView messageView;

    static {
        ReportUtil.addClassCallTime(-1647758261);
    }

    public EccBlackLoadingDialog(Context context) {
        super(context, 2131821023);
        View contentView = LayoutInflater.from(context).inflate(2131493388, null);
        this.messageView = (TextView) contentView.findViewById(2131298958);
        this.messageView.setVisibility(8);
        setContentView(contentView);
    }

    public void showWithMessage(String message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Null and empty strings both take this branch, so a message from an earlier call is
            // hidden again rather than left showing.
            if (TextUtils.isEmpty(message)) {
                this.messageView.setVisibility(8);
            } else {
                this.messageView.setVisibility(0);
                this.messageView.setText(message);
            }
            try {
                // Any exception from super.show is swallowed and the method returns normally, so
                // callers cannot tell whether the dialog appeared.
                super.show();
            } catch (Exception e) {
            }
        } else {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, message});
        }
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Routed through showWithMessage so that a plain show also hides any message set by an
            // earlier call.
            showWithMessage(null);
        } else {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    public void showWithMessageRes(@StringRes int messageRes) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // getString throws for an unknown resource id, before anything is shown.
            showWithMessage(getContext().getString(messageRes));
        } else {
            ipChange.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(messageRes)});
        }
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Exceptions are swallowed here as they are when showing, so dismiss can be called
                // without a guard.
                super.dismiss();
            } catch (Exception e) {
            }
        } else {
            ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
        }
    }
}
