/*
 * Presents a window asking the user to approve a download, shows the size needed in MiB, and hands
 * the answer to the inherited onUserConfirm or onUserCancel. onCreate first finishes the activity
 * when checkInternParametersIllegal reports bad input, then builds the view and wires the confirm
 * and cancel buttons. Both buttons share the fromUserClick flag, so only the first tap on either
 * one is acted on.
 */
package com.iqiyi.android.qigsaw.core;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.DecimalFormat;

import me.ele.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DefaultObtainUserConfirmationDialog extends ObtainUserConfirmationDialog {
    private static transient IpChange $ipChange;

    /**
     * Set by the first tap on either button and never cleared here, so a second tap, or a tap on
     * the other button, does nothing.
     */
    private boolean fromUserClick;

    static {
        ReportUtil.addClassCallTime(1374729703);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support accepts $ipChange for this key, the call goes to it
        // with the receiver and arguments, and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "109392")) {
            change.ipc$dispatch("109392", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so an activity with bad input closes without ever showing
        // its layout.
        if (checkInternParametersIllegal()) {
            //必要参数检验，不合格finish
            finish();
            return;
        }
        setContentView(R.layout.activity_obtain_user_confirmation);
        // A colour of 0 is fully transparent, so only the layout's own views are drawn over what
        // lies behind.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A tap outside the window does not finish the activity, so it cannot close that way
        // without a choice.
        setFinishOnTouchOutside(false);
        TextView textView = findViewById(R.id.user_conformation_tv);
        // With "#.00" a zero integer part is dropped and two decimals are kept: 524288 bytes is
        // 0.5 MiB and formats as ".50", while 1048576 bytes formats as "1.00".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // bytes -> MiB
        double size = getRealTotalBytesNeedToDownload() / 1048576F;
        String desc = String.format(getString(R.string.prompt_desc), decimalFormat.format(size));
        textView.setText(desc);
        findViewById(R.id.user_confirm).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1734681420);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "109770")) {
                    change.ipc$dispatch("109770", new Object[]{this, v});
                    return;
                }
                if (!fromUserClick) {
                    fromUserClick = true;
                    onUserConfirm();
                }
            }
        });
        findViewById(R.id.user_cancel).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1734681419);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "109745")) {
                    change.ipc$dispatch("109745", new Object[]{this, v});
                    return;
                }
                if (!fromUserClick) {
                    fromUserClick = true;
                    onUserCancel();
                }
            }
        });
    }

}
