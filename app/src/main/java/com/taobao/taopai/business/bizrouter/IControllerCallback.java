package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Intent;

/** Hands a page's new intents and activity results to the controller that routes the flow. */
public interface IControllerCallback {

    void onOnNewIntent(Intent intent, Activity activity);

    void onOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity);
}
