/*
 * Forwards the intent that opened or reused this activity to the share handler from
 * ShareHandlerProvider, then closes the activity at once. onStart gets the handler before the
 * first dispatch. onNewIntent stores the new intent first, so handleIntent, which reads getIntent,
 * sees that intent.
 */
package me.ele.application.ddapi;

import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.application.biz.ShareHandlerProvider;
import me.ele.base.ui.BaseActivity;
import me.ele.service.address.IntentHandler;

public class DDShareActivity extends BaseActivity {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1201807086);
    }

    private IntentHandler shareService;

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43302")) {
            change.ipc$dispatch("43302", new Object[]{this});
            return;
        }
        super.onStart();
        shareService = ShareHandlerProvider.getInstance();
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43293")) {
            change.ipc$dispatch("43293", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        // Without this, getIntent would still return the earlier intent and the old share would be
        // handled again.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43285")) {
            change.ipc$dispatch("43285", new Object[]{this});
            return;
        }
        try {
            shareService.handleIntent(getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the activity finishes even when the handler throws; a
        // failure is only printed.
        finish();
    }
}
