/*
 * Weex page activity that slides in and out with custom animations when launched with the pop_mode
 * extra "bottomToTop". onCreate reads the extra and sets the entry transition before
 * super.onCreate. finish sets the exit transition after super.finish. A missing or different
 * pop_mode keeps the default transitions.
 */
package me.ele.newretail.muise;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.muise.page.WeexPageActivity;

public class RetailCustomWeexActivity extends WeexPageActivity {
    private static transient IpChange $ipChange;

    private String popMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10962")) {
            change.ipc$dispatch("10962", new Object[]{this, savedInstanceState});
            return;
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            popMode = getIntent().getExtras().getString("pop_mode");
        }
        if (handleExternalLink()){
            // The entry animation pair is applied before super.onCreate runs.
            overridePendingTransition(R.anim.newretail_smooth_in, R.anim.newretail_fake_anim);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10944")) {
            change.ipc$dispatch("10944", new Object[]{this});
            return;
        }
        super.finish();
        if (handleExternalLink()) {
            overridePendingTransition(0, R.anim.newretail_smooth_out);
        }
    }

    private boolean handleExternalLink() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10953")) {
            return (boolean)change.ipc$dispatch("10953", new Object[]{this});
        }
        // A null popMode, or any value other than "bottomToTop", yields false.
        return !TextUtils.isEmpty(popMode) && "bottomToTop".equals(popMode);
    }
}
