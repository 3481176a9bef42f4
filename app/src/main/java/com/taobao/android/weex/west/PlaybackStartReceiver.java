/*
 * Broadcast receiver that, on the record-start action, opens the page named by the intent's url
 * extra through the Weex navigation adapter, using the stored Application as context.
 */
package com.taobao.android.weex.west;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexAdapterFactory;
import com.taobao.android.weex_framework.IMUSActivityNav;

public final class PlaybackStartReceiver extends BroadcastReceiver {

    final Application application;

    PlaybackStartReceiver(Application application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and any other action are ignored.
        if (intent != null) {
            String action = intent.getAction();
            if ("com.taobao.android.weex2.record.start".equals(action)) {
                //启动入口URL
                String url = intent.getStringExtra("url");
                // The url is wrapped in a JSON object under the key url and handed to push as a
                // string; a missing extra leaves a null value there.
                JSONObject pageData = new JSONObject();
                pageData.put("url", url);
                IMUSActivityNav adapter = WeexAdapterFactory.getNavAdapter();
                // Without a registered navigation adapter the broadcast has no effect.
                if (adapter != null) {
                    adapter.push(
                            application,
                            null,
                            pageData.toJSONString());
                }
            }
        }
    }
}
