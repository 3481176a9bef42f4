/*
 * Broadcast receiver that runs cleanSNS for every broadcast it receives with a non-null intent and
 * ignores a null intent; the action and extras of the intent are not examined.
 */
package com.taobao.android.sns4android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SNSCleanReceiver extends BroadcastReceiver {
    static {
        ReportUtil.addClassCallTime(-1174979953);
    }

    public static final String TAG = "login.AliuserActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        cleanSNS();
    }

    private void cleanSNS() {
    }
}
