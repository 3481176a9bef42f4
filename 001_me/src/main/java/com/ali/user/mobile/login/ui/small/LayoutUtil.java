/*
 * Wires the title bar of the compact login dialogs: a close control that reports a tracking event
 * and finishes a login activity, the title text, and a back control used only inside the
 * transparent login activity. navLayout is static and keeps no state. Each listener captures the
 * activity, page name and spm passed in, so tracking uses the values from the time of the call.
 */
package com.ali.user.mobile.login.ui.small;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.login.ui.UserTransparentLoginActivity;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class LayoutUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-480726335);
    }

    /**
     * Each title-bar view is optional; a view missing from the layout is skipped.
     */
    public static void navLayout(final BaseActivity baseActivity, View view, final String pageName, final String spm, String title) {
        final View backView;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83208")) {
            ipChange.ipc$dispatch("83208", new Object[]{baseActivity, view, pageName, spm, title});
            return;
        }
        View cancelView = view.findViewById(R.id.aliuser_dialog_title_cancel_tv);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1878461198);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "83099")) {
                        ipChange.ipc$dispatch("83099", new Object[]{this, view});
                        return;
                    }
                    // The close event is always tracked. The activity is finished only when it is
                    // a UserLoginActivity that is not already finishing; for other activities, the
                    // click only logs.
                    UserTrackAdapter.control(pageName, spm, "close");
                    if (baseActivity != null && !baseActivity.isFinishing() && (baseActivity instanceof UserLoginActivity)) {
                        ((UserLoginActivity) baseActivity).doFinishThing();
                    }
                }
            });
        }
        TextView textView = (TextView) view.findViewById(R.id.aliuser_dialog_title);
        // An empty or null title leaves the layout's default text in place.
        if (!(textView == null || TextUtils.isEmpty(title))) {
            textView.setText(title);
        }
        // The back control is handled only for the transparent login activity. With a stack size
        // of 1 it is hidden and no listener is set. With more entries it is shown and delegates to
        // the activity's own back handling.
        if ((baseActivity instanceof UserTransparentLoginActivity) && (backView = view.findViewById(R.id.aliuser_dialog_title_back_tv)) != null) {
            final UserTransparentLoginActivity userTransparentLoginActivity = (UserTransparentLoginActivity) baseActivity;
            if (userTransparentLoginActivity.getStackSize() == 1) {
                backView.setVisibility(8);
                return;
            }
            backView.setVisibility(0);
            backView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1878461199);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "83248")) {
                        ipChange.ipc$dispatch("83248", new Object[]{this, view});
                        return;
                    }
                    userTransparentLoginActivity.onBackPressed();
                }
            });
        }
    }
}
