/*
 * Shows a one-button confirmation dialog whose inflated view takes its title and content from an
 * AlertModel, and hands the display to an IDialogHelper. Each method first checks the static
 * $ipChange field; when it is set, the call and its arguments go to ipc$dispatch instead of the
 * local body.
 */
package com.ali.user.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.R;
import com.ali.user.mobile.helper.IDialogHelper;
import com.ali.user.mobile.model.AlertModel;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlertUtil {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2039502504);
    }

    /**
     * context must be an Activity, because it is cast to one for the helper call.
     */
    public static void alertConfirm(Context context, AlertModel alertModel, IDialogHelper iDialogHelper) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.aliuser_alert_exit_dialog, null);
            TextView textView = (TextView) inflate.findViewById(R.id.dialog_title);
            TextView textView2 = (TextView) inflate.findViewById(R.id.dialog_content);
            // A null or empty title leaves the layout's own title text, but content is skipped
            // only when null, so an empty string still clears it.
            if (!TextUtils.isEmpty(alertModel.title)) {
                textView.setText(alertModel.title);
            }
            if (alertModel.content != null) {
                textView2.setText(alertModel.content);
            }
            // The helper gets an empty title because the title lives inside the inflated view; the
            // confirm button's listener does nothing unless $ipChange is set.
            iDialogHelper.alert((Activity) context, "", inflate, context.getString(R.string.aliuser_confirm), new DialogInterface.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(DialogInterface dialogInterface, int i) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialogInterface, new Integer(i)});
                    }
                }
            }, null, null, false, null);
            return;
        }
        ipChange2.ipc$dispatch("alertConfirm.(Landroid/content/Context;Lcom/ali/user/mobile/model/AlertModel;Lcom/ali/user/mobile/helper/IDialogHelper;)V", new Object[]{context, alertModel, iDialogHelper});
    }
}
