/*
 * Shows a retention dialog fragment over the given activity, but only for devices whose identifier
 * bucket falls inside a remotely configured percentage. The positive button logs a back-button
 * click for the page and finishes the activity. The negative button only dismisses the dialog, so
 * the user stays where they are. The boolean result tells the caller whether the dialog was shown.
 */
package com.taobao.login4android.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.config.LoginSwitch;

public class KeepRegDialogUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1417394359);
    }

    /**
     * Returns true only when the dialog was shown, and false for a null activity or a device
     * outside the switch bucket.
     */
    public static boolean showNewKeepRegDialog(final FragmentActivity activity, final String pageName) {
        IpChange ipChange = $ipChange;
        // When a replacement implementation is registered under this key, the call and its
        // arguments are handed to it and its boolean result is returned instead.
        if (AndroidInstantRuntime.support(ipChange, "82549")) {
            return ((Boolean) ipChange.ipc$dispatch("82549", new Object[]{activity, pageName})).booleanValue();
        } else if (activity == null) {
            return false;
        } else {
            // Only devices whose utdid bucket falls within the switch percentage see the dialog
            if (Math.abs(AppInfo.getInstance().getUtdid().hashCode()) % 10000 <= LoginSwitch.getSwitch("red_packet_percent_v3", 10000)) {
                final TaobaoRegKeepDialogFragment keepDialogFragment = new TaobaoRegKeepDialogFragment();
                keepDialogFragment.setPositive(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(611347332);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "82637")) {
                            ipChange.ipc$dispatch("82637", new Object[]{this, v});
                        } else if (activity != null && !activity.isFinishing()) {
                            UserTrackAdapter.sendControlUT(pageName, "BackButtonClick");
                            activity.finish();
                        }
                    }
                });
                keepDialogFragment.setNagetive(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(611347333);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "82569")) {
                            ipChange.ipc$dispatch("82569", new Object[]{this, v});
                        } else if (activity != null && !activity.isFinishing()) {
                            // dismissAllowingStateLoss avoids the IllegalStateException that a
                            // plain dismiss throws after the activity has saved its state.
                            keepDialogFragment.dismissAllowingStateLoss();
                        }
                    }
                });
                keepDialogFragment.show(activity.getSupportFragmentManager(), "regBack");
                return true;
            }
            return false;
        }
    }
}
