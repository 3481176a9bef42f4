// Stand-in for the push SDK's message service base (com.taobao.agoo.TaobaoBaseIntentService).
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * The service that push messages and registration events are delivered to. The intent's action says which:
 * "message" (the default), "error" (extra "error"), "registration" or "unregistration" (extra "device_token").
 */
public abstract class TaobaoBaseIntentService extends IntentService {

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("error".equals(action)) {
            onError(this, intent.getStringExtra("error"));
        } else if ("registration".equals(action)) {
            onRegistered(this, intent.getStringExtra("device_token"));
        } else if ("unregistration".equals(action)) {
            onUnregistered(this, intent.getStringExtra("device_token"));
        } else {
            onMessage(this, intent);
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorMessage);

    protected abstract void onRegistered(Context context, String deviceToken);

    protected abstract void onUnregistered(Context context, String deviceToken);
}
