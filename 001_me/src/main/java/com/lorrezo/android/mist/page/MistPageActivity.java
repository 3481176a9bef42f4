/*
 * Activity that shows a dynamic page named by the pageName intent extra. It checks the intent,
 * shows a progress dialog, and lets MistPageSystem fetch the script in the background. On success
 * it sets the script's view as content and dismisses the dialog; on failure it shows a toast and
 * finishes. Pause, destroy and activity-result events are forwarded to MistPageSystem, but only if
 * one was created.
 */
package com.lorrezo.android.mist.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.lorrezo.android.mist.util.KbdLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MistPageActivity extends BaseFragmentActivity implements MistPageSystem.OnDownloadScriptListener {

    /**
     * Intent extra key; its value becomes the template id passed to loadPageScript.
     */
    public static final String PAGE_NAME = "pageName";
    /**
     * Stays null when validate rejected the intent, which is why each lifecycle method checks it
     * first.
     */
    protected MistPageSystem mistPageSystem;

    private String pageName;

    static {
        ReportUtil.addClassCallTime(1020130805);
        ReportUtil.addClassCallTime(-1848401579);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KbdLog.d("mist page activity onCreate");
        // The dialog stays up until downloadSuccess dismisses it; on failure the activity finishes
        // instead.
        showProgressDialog("");
        validate();
        // validate() already finished the activity when no page name was given
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        mistPageSystem = new MistPageSystem(this, this);
        // Returns at once; the result arrives later on this thread through the Handler built in
        // the MistPageSystem constructor.
        mistPageSystem.loadPageScript(pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mistPageSystem != null) {
            mistPageSystem.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mistPageSystem != null) {
            mistPageSystem.onDestroy();
        }
    }

    @Override
    public void downloadSuccess(AbstractMistPageScript script) {
        // Runs on the main thread via that Handler, after the script's initScript has already
        // received the provider.
        setContentView(script.inflateView(this));
        dismissProgressDialog();
        KbdLog.d("mist page activity downloadSuccess");
    }

    @Override
    public void downloadFail() {
        KbdLog.d("mist page activity downloadFail");
        // A short network-error toast, after which the page closes.
        toast("网络异常，请稍后重试", Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mistPageSystem != null) {
            // Lets the script handle results from activities it started.
            mistPageSystem.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void validate() {
        KbdLog.d("mist page activity validate");
        Intent intent = getIntent();
        // A null intent and a missing or empty extra are both rejected; pageName then stays null,
        // so onCreate stops before creating MistPageSystem.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(PAGE_NAME))) {
            toast("参数错误，请稍后重试", Toast.LENGTH_SHORT);
            finish();
        } else {
            pageName = intent.getStringExtra(PAGE_NAME);
            KbdLog.d("mist page activity validate pageName=" + pageName);
        }
    }
}
