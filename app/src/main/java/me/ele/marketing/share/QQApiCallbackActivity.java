/*
 * Runs one QQ share. On creation it hands QqShare either an image file path or the injected share
 * content, with itself as the Activity. When a result comes back, it forwards the result to
 * QqShare and closes. The extras shareInfo and imagePath arrive through injection, and a non-empty
 * imagePath takes priority.
 */
package me.ele.marketing.share;

import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import javax.inject.Inject;

import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.StringUtils2;
import me.ele.extra.StringExtra;
import me.ele.service.share2.ShareContent2;

public class QQApiCallbackActivity extends BaseActivity {
    private static transient IpChange $ipChange;

    protected @Inject QqShare qqShare;

    @Inject @StringExtra(key = "shareInfo")
    ShareContent2 shareInfo;

    @Inject @StringExtra(key = "imagePath")
    String imagePath;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43123");
        if (hasAndroidInstantRuntimeSupport) {
            ipChange.ipc$dispatch("43123", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        if (StringUtils2.isNotEmpty(imagePath)) {
            qqShare.shareImagePath(this, imagePath);
        } else {
            // No callback is passed, so the outcome reaches QqShare only through the result
            // forwarded in onActivityResult.
            qqShare.share(this, shareInfo, null);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        IpChange ipChange = $ipChange;
        boolean hasAndroidInstantRuntimeSupport = AndroidInstantRuntime.support(ipChange, "43112");
        if (hasAndroidInstantRuntimeSupport) {
            ipChange.ipc$dispatch("43112", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base class has seen the result. finish() follows for every request
        // code, so the activity lasts exactly one share round trip.
        qqShare.handleActivityResult(requestCode, resultCode, data);
        finish();
    }
}
