/*
 * Push intent service whose only non-empty override copies the received intent's extras into a new
 * intent for PushProcessService and starts it through ServiceStarter. The three String-taking
 * overrides have empty bodies.
 */
package me.ele.base.agoo;

import android.content.Context;
import android.content.Intent;

import com.taobao.agoo.TaobaoBaseIntentService;

public class AgooIntentService extends TaobaoBaseIntentService {

    @Override
    protected void a(Context context, String s) {

    }

    @Override
    protected void b(Context context, String s) {

    }

    @Override
    protected void c(Context context, String s) {

    }

    @Override
    protected void a(Context context, Intent intent) {
        // forward the message extras to the push processing service
        Intent serviceIntent = new Intent(context, PushProcessService.class);
        serviceIntent.putExtras(intent);
        ServiceStarter.start(context, serviceIntent);
    }
}
