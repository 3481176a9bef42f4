/*
 * Creates one EccWVDialog per launcher the first time it is needed and shows it. An empty or null
 * URL makes showDialog() do nothing.
 */
package me.ele.newretail.submit.wv;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class EccWVDialogLauncher {

    private static transient IpChange $ipChange;
    private EccWVDialog dialog;
    private Context context;
    private String url;

    public EccWVDialogLauncher(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void showDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9875")) {
            ipChange.ipc$dispatch("9875", new Object[]{this});
            return;
        }
        if (!TextUtils.isEmpty(this.url)) {
            // The dialog is built once and reused, so repeated calls on the same launcher show the
            // same page again without loading the URL a second time.
            if (this.dialog == null) {
                this.dialog = new EccWVDialog(this.context, this.url);
            }
            this.dialog.show();
        }
    }
}
