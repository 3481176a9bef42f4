/*
 * Handles a click on a push notification. BaseNotifyClickActivity calls onMessage with the intent,
 * whose id, body and extData extras are read as in PushProcessService. On the UI thread it opens
 * the message url with AliAgooMsgID added as a query parameter, reports the click with
 * TaobaoRegister and tracks the flow with LTrafficUtil. The finally block finishes the activity
 * however that handling ends.
 */
package me.ele.base.agoo;

import android.content.Intent;

import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.agoo.BaseNotifyClickActivity;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.flowcustoms.afc.utils.AfcUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.router.RouteRequest;

public class ThirdNotifyClicked2Activity extends BaseNotifyClickActivity {

    private static transient IpChange $ipChange;

    @Override
    public void onMessage(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70297")) {
            ipChange.ipc$dispatch("70297", new Object[]{this, intent});
            return;
        }
        super.onMessage(intent);
        final String messageId = intent.getStringExtra("id");
        String message = intent.getStringExtra("body");
        final String ext = intent.getStringExtra("extData");
        // A null or empty body makes pushMessage null. openNotificationLink then throws, and the
        // finally block still finishes the activity.
        final AgooPushMessage pushMessage = (AgooPushMessage) GsonProvider.getGson().fromJson(message, AgooPushMessage.class);
        runOnUiThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70245")) {
                    ipChange.ipc$dispatch("70245", new Object[]{this});
                    return;
                }
                try {
                    ThirdNotifyClicked2Activity.this.openNotificationLink(pushMessage, messageId, ext);
                    Map<String, String> map = new HashMap<>();
                    map.put("messageId", messageId);
                    LTrafficUtil.track(AfcUtils.FlowType.MESSAGE, pushMessage.getUrl(), map);
                } finally {
                    ThirdNotifyClicked2Activity.this.finish();
                }
            }
        });
    }

    /**
     * The url is rebuilt through RouteRequest with AliAgooMsgID set to the message id before
     * dispatch. The click is reported to TaobaoRegister even when the url is empty and nothing is
     * opened.
     */
    private void openNotificationLink(AgooPushMessage message, String messageId, String ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70291")) {
            ipChange.ipc$dispatch("70291", new Object[]{this, message, messageId, ext});
            return;
        }
        if (StringUtils2.isNotEmpty(message.getUrl())) {
            SchemeDispatcher.dispatchUrl(this, RouteRequest.newBuilder(this, message.getUrl()).putQueryParameter("AliAgooMsgID", messageId).toBuilder().toString());
        }
        TaobaoRegister.clickMessage(this, messageId, ext);
    }
}
