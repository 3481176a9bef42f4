/*
 * Takes a push token from the "token" extra of each intent handled on the IntentService worker
 * thread. It then posts a call to the main thread, through MainHandler2's handler, that passes the
 * token to the registrar's open method. The registrar is taken from AliPushManager once, in the
 * constructor.
 */
package me.ele.base.agoo;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.application.push.AliPushManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.MainHandler2;
import me.ele.service.address.SessionService2;

public class DeviceBindService extends IntentService {
    private static transient IpChange $ipChange;
    SessionService2 pushRegistrar;

    public DeviceBindService() {
        super("DeviceBindService");
        this.pushRegistrar = AliPushManager.getInstance();
        // Redelivery covers an intent only until onHandleIntent returns, and this method returns
        // right after posting. The open call runs later, outside that guarantee.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        IpChange change = $ipChange;
        // When the installed IpChange supports this method's id, the call goes to ipc$dispatch and
        // the body below is skipped. Every method in these files follows the same pattern.
        if (AndroidInstantRuntime.support(change, "37816")) {
            change.ipc$dispatch("37816", new Object[]{this, intent});
        } else if (intent != null) {
            String token = intent.getStringExtra("token");
            LogUtil2.debug("DeviceBindService", "token:" + (token == null ? "null" : "<hidden>"));
            // A null token is passed on to open unchanged.
            MainHandler2.handler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "37858")) {
                        innerChange.ipc$dispatch("37858", new Object[]{this});
                    } else if (DeviceBindService.this.pushRegistrar != null) {
                        DeviceBindService.this.pushRegistrar.open(token);
                    }
                }
            });
        }
    }
}
