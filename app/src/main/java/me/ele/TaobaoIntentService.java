/*
 * Receives push callbacks from TaobaoBaseIntentService and passes incoming messages on to
 * PushProcessService. onMessage copies the received intent's extras into a new intent aimed at
 * PushProcessService and gives it to ServiceStarter, which starts the service or schedules it. The
 * error, registration and unregistration callbacks do nothing besides the $ipChange check.
 */
package me.ele;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.agoo.TaobaoBaseIntentService;

import me.ele.base.agoo.PushProcessService;
import me.ele.base.agoo.ServiceStarter;

/**
 * 推送。
 */
public class TaobaoIntentService extends TaobaoBaseIntentService {
    private static transient IpChange $ipChange;

    @Override
    protected void onMessage(Context context, Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36268")) {
            change.ipc$dispatch("36268", new Object[]{this, context, intent});
            return;
        }
        // Only the extras are copied, so the received intent's action and data are not passed on.
        Intent action = new Intent(context, PushProcessService.class);
        action.putExtras(intent);
        ServiceStarter.startServiceOrSchedule(context, action);
    }

    @Override
    protected void onError(Context context, String errorMessage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36262")) {
            // Unless $ipChange handles this key, the error message is ignored.
            change.ipc$dispatch("36262", new Object[]{this, context, errorMessage});
        }
    }

    @Override
    protected void onRegistered(Context context, String deviceToken) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36271")) {
            change.ipc$dispatch("36271", new Object[]{this, context, deviceToken});
        }
    }

    @Override
    protected void onUnregistered(Context context, String deviceToken) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36277")) {
            change.ipc$dispatch("36277", new Object[]{this, context, deviceToken});
        }
    }

}
