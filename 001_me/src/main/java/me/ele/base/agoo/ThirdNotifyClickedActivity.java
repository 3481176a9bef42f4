/*
 * Follows the same click flow as ThirdNotifyClicked2Activity, with two differences. The url is
 * dispatched unchanged, and the agoo_notify_clicked_finish experiment decides when the activity
 * finishes. If shouldFinishAfterClick is false, the activity finishes right after handling the
 * click; if true, it stays until onStop and finishes there. Both places call
 * shouldFinishAfterClick anew, so each goes through JarvisTools.
 */
package me.ele.base.agoo;

import android.content.Intent;
import android.text.TextUtils;

import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.agoo.BaseNotifyClickActivity;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.flowcustoms.afc.utils.AfcUtils;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.jvsabtest.JarvisTools;

public class ThirdNotifyClickedActivity extends BaseNotifyClickActivity {

    private static transient IpChange $ipChange;

    @Override
    public void onMessage(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70321")) {
            ipChange.ipc$dispatch("70321", new Object[]{this, intent});
            return;
        }
        super.onMessage(intent);
        final String messageId = intent.getStringExtra("id");
        String message = intent.getStringExtra("body");
        final String ext = intent.getStringExtra("extData");
        final AgooPushMessage pushMessage = (AgooPushMessage) GsonProvider.getGson().fromJson(message, AgooPushMessage.class);
        runOnUiThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70269")) {
                    ipChange.ipc$dispatch("70269", new Object[]{this});
                    return;
                }
                try {
                    // A null pushMessage throws here just as in the other click activity, and the
                    // finally block still applies the finish rule.
                    ThirdNotifyClickedActivity.this.openNotificationLink(pushMessage, messageId, ext);
                    Map<String, String> map = new HashMap<>();
                    map.put("messageId", messageId);
                    LTrafficUtil.track(AfcUtils.FlowType.MESSAGE, pushMessage.getUrl(), map);
                } finally {
                    // Finishes now only when the experiment says not to wait; otherwise onStop
                    // does it.
                    if (!ThirdNotifyClickedActivity.this.shouldFinishAfterClick()) {
                        ThirdNotifyClickedActivity.this.finish();
                    }
                }
            }
        });
    }

    private void openNotificationLink(AgooPushMessage message, String messageId, String ext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70307")) {
            ipChange.ipc$dispatch("70307", new Object[]{this, message, messageId, ext});
            return;
        }
        if (StringUtils2.isNotEmpty(message.getUrl())) {
            SchemeDispatcher.dispatchUrl(this, message.getUrl());
        }
        TaobaoRegister.clickMessage(this, messageId, ext);
    }

    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70325")) {
            ipChange.ipc$dispatch("70325", new Object[]{this});
            return;
        }
        super.onStop();
        // This is the second half of the finish rule. In wait mode the activity finishes when
        // stopped, unless it is already finishing.
        if (!isFinishing() && shouldFinishAfterClick()) {
            finish();
        }
    }

    /**
     * Defaults to true and sends agooNotifyClickedFinish=1 as the default config. Only when the
     * experiment result holds that key does the answer come from it, and it is true exactly when
     * the value's string form is "1". For example, a result value of 0 gives "0", so false, and
     * the activity finishes right after the click.
     */
    public boolean shouldFinishAfterClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70314")) {
            return ((Boolean) ipChange.ipc$dispatch("70314", new Object[]{this})).booleanValue();
        }
        boolean response = true;
        Map<String, Object> config = new HashMap<>();
        config.put("agooNotifyClickedFinish", "1");
        Map result = JarvisTools.activatedExprimentByCode("agoo_notify_clicked_finish", config);
        if (result.get("agooNotifyClickedFinish") != null) {
            TLog.logd("agoo", "ThirdNotifyClickedActivity", "Javis get memory config agooNotifyClickedFinish " + result.get("agooNotifyClickedFinish"));
            response = TextUtils.equals(String.valueOf(result.get("agooNotifyClickedFinish")), "1");
        }
        return response;
    }
}
