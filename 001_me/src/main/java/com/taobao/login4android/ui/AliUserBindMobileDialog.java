/*
 * Supplies the layout and logo for a bind-mobile dialog built on the registration protocol dialog
 * base class, which calls getLayoutContent for the view and generateContent to fill it. The logo
 * is hidden when offline, loaded from mLogoUrl when one is set, and otherwise loaded from a
 * built-in default image address.
 */
package com.taobao.login4android.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ali.user.mobile.utils.ImageUtil;
import com.ali.user.mobile.utils.NetworkUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class AliUserBindMobileDialog extends TaobaoRegProtocolDialogFragment {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1629750643);
    }

    @Override
    protected int getLayoutContent() {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this method id, the call and its result go
        // through ipChange and the body below is skipped; the same guard opens every method here.
        if (AndroidInstantRuntime.support(ipChange, "84042")) {
            return ((Integer) ipChange.ipc$dispatch("84042", new Object[]{this})).intValue();
        }
        return R.layout.aliuser_bind_mobile_dialog;
    }

    @Override
    protected void generateContent(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84038")) {
            ipChange.ipc$dispatch("84038", new Object[]{this, view});
            return;
        }
        ImageView logoIv = (ImageView) view.findViewById(R.id.aliuser_dialog_logo);
        if (logoIv != null) {
            if (!NetworkUtil.isNetworkConnected()) {
                // Offline, the logo is set to GONE rather than left to fail loading, so it takes
                // no space in the layout.
                logoIv.setVisibility(8);
            } else if (!TextUtils.isEmpty(this.mLogoUrl)) {
                ImageUtil.updateImage(logoIv, this.mLogoUrl);
            } else {
                ImageUtil.updateImage(logoIv, "https://gw.alicdn.com/imgextra/i4/O1CN012c7Vcs1Xr3OZMZ4la_!!6000000002976-2-tps-885-435.png");
            }
        }
    }
}
