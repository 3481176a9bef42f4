/*
 * Copies the record_id extra of a container-launch intent into WEB_CONTAINER_PAGE_NAME. It then
 * lets the default container proxy open the activity with the same arguments.
 */
package me.ele.eriver.elmc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.triver.kit.api.proxy.impl.DefaultCreateContainerProxyImpl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CreateContainerProxyImpl extends DefaultCreateContainerProxyImpl {
    private static transient IpChange $ipChange;

    @Override
    public void createContainerOrForResult(final Context context, final Intent intent, ActivityOptionsCompat activityOptionsCompat, Class<? extends Activity> activityClass, final Integer requestCode, final String appId) {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "57822")) {
            $change.ipc$dispatch("57822", new Object[]{this, context, intent, activityOptionsCompat, activityClass, requestCode, appId});
            return;
        }
        // A null intent skips the copy and is passed on as is. When record_id is absent,
        // getStringExtra yields null, so the new extra is stored as null.
        if (intent != null) {
            intent.putExtra("WEB_CONTAINER_PAGE_NAME", intent.getStringExtra("record_id"));
        }
        super.createContainerOrForResult(context, intent, activityOptionsCompat, activityClass, requestCode, appId);
    }
}
