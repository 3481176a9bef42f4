/*
 * Wraps a single edit dialog built from the given context at construction. A caller binds an input
 * popup configuration to it and shows it in one call, or fetches the dialog directly.
 */
package me.ele.alsccarts;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DialogDisplayer;
import me.ele.echeckout.ultronage.subpage.inputpopup.EccEditDialog;
import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;

public class InputPopupBiz {
    private static transient IpChange $ipChange;
    private final static String TAG = "InputPopupWindowBiz";
    EccEditDialog dialog;
    String bizName;

    static {
        ReportUtil.addClassCallTime(-458337576);
    }

    public InputPopupBiz(Context context, String bizName) {
        this.bizName = bizName;
        this.dialog = new EccEditDialog(context);
    }

    public EccEditDialog getDialog() {
        IpChange ipChange = $ipChange;
        // When a patch dispatcher is installed and supports this key, the call goes to it with
        // this object as the argument, and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "10402")) {
            return (EccEditDialog) ipChange.ipc$dispatch("10402", new Object[]{this});
        }
        return dialog;
    }

    public void setDialogListener(@NonNull InputPopupConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10397")) {
            ipChange.ipc$dispatch("10397", new Object[]{this, config});
            return;
        }
        // Binding runs before showing, so the dialog appears already configured. Each call rebinds
        // and reshows the same dialog instance.
        dialog.bindConfig(config);
        DialogDisplayer.showDialog(dialog);
    }

}
