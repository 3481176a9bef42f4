/*
 * Reads the data URI of the intent that started or re-entered this activity, turns its host into a
 * payment outcome, passes that outcome to PayManager or to a static callback, then finishes.
 * onCreate and onNewIntent both run hasTranslucentWindow on the current intent. setResultCallback
 * must run before a "sign" URI arrives, or that result is dropped. The callback lives in a static
 * field shared by all instances, and nothing here clears it.
 */
package me.ele.pay.alipayapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.pay.PayBaseActivity;
import me.ele.pay.PayManager;
import me.ele.pay.PayManager2;
import me.ele.pay.model.OpenResult;
import me.ele.pay.model.PayMethod;
import me.ele.pay.model.PayMethodInfo;

public class CallbackActivity extends PayBaseActivity {
    private static transient IpChange $ipChange;

    /**
     * Assigned only by setResultCallback. Because it is static, it outlives any single activity
     * instance and is read on each "sign" callback.
     */
    private static PayManager2.PayCallback<OpenResult> resultCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the runtime supports a replacement for this method id, the call is forwarded with its
        // arguments and the local body is skipped; the same check opens each method.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133215")) {
            change.ipc$dispatch("133215", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        hasTranslucentWindow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133219")) {
            change.ipc$dispatch("133219", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        // setIntent is required so that getIntent inside hasTranslucentWindow sees the new URI
        // instead of the one that first launched the activity.
        setIntent(intent);
        hasTranslucentWindow();
    }

    public static void setResultCallback(PayManager2.PayCallback<OpenResult> payCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133225")) {
            change.ipc$dispatch("133225", new Object[]{payCallback});
        } else {
            CallbackActivity.resultCallback = payCallback;
        }
    }

    // Handles the callback URI delivered by Alipay, then closes this activity
    private void hasTranslucentWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "133201")) {
            change.ipc$dispatch("133201", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Uri uri;
        if ((uri = intent.getData()) == null) {
            finish();
            return;
        }
        // Hosts other than the three listed cause no action but still reach finish.
        switch (uri.getHost()) {
            case "SignAndPaySuccess":
                PayManager.payThirdParty(new PayMethodInfo(PayMethod.ALI_PAY, null, null));
                break;
            case "sign":
                if (resultCallback != null) {
                    // Only the exact value "T" counts as success; a missing parameter or any other
                    // value reports FAILURE, both through onSuccess. For example,
                    // sign?is_success=F yields FAILURE.
                    if ("T".equals(uri.getQueryParameter("is_success"))) {
                        resultCallback.onSuccess(OpenResult.SUCCESS);
                    } else {
                        resultCallback.onSuccess(OpenResult.FAILURE);
                    }
                }
                break;
            case "SignAndPayCancel":
                PayManager.cancelPayment();
                break;
        }
        finish();
    }
}
