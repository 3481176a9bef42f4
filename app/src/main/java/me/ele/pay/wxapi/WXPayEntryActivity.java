/*
 * Receives payment-result intents and closes itself right away. Each intent goes first to a
 * statically registered handler. If no handler is set, or the handler does not consume it, the
 * intent goes to the shared pay handler singleton. onCreate and onNewIntent share the same
 * routing, so a re-delivered intent is processed exactly like the first one.
 */
package me.ele.pay.wxapi;

import android.content.Intent;
import android.os.Bundle;

import me.ele.pay.PayBaseActivity;
import me.ele.pay.api2.PayLogger;
import me.ele.pay.thirdparty.WeixinPayHandler;

public class WXPayEntryActivity extends PayBaseActivity {

    protected WeixinPayHandler thirdPartyPayManager;

    private static final String TAG12 = "WXPayEntryActivity";

    public interface PayResultHandler {
        boolean handleIntent(Intent intent);
    }

    /**
     * Static, so a handler set through setResultHandler applies to every instance of this activity
     * until it is replaced. Null sends every intent to the pay handler.
     */
    private static PayResultHandler resultHandler;

    public WXPayEntryActivity() {
        thirdPartyPayManager = WeixinPayHandler.getInstance();
    }

    public static void setResultHandler(PayResultHandler handler) {
        resultHandler = handler;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasTranslucentWindow();
    }

    // Lets the registered handler consume the intent first, otherwise passes it to the pay handler; always finishes
    private void hasTranslucentWindow() {
        if (resultHandler != null && resultHandler.handleIntent(getIntent())) {
            finish();
            return;
        }

        // Exceptions from the pay handler are logged and swallowed so that finish() still runs
        // afterwards.
        try {
            thirdPartyPayManager.handleIntent(getIntent());
        } catch (Exception e) {
            PayLogger.warn(TAG12, e);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because the routing method reads getIntent(). Without it, the
        // original launch intent would be handled again instead of the new one.
        setIntent(intent);
        hasTranslucentWindow();
    }
}
