/*
 * Default ICreateContainerProxy that opens a container activity from an intent, honouring the
 * caller's animation choice, task rules and optional request code.
 */
package com.alibaba.triver.kit.api.proxy.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.ICreateContainerProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 默认的代理实现，用户可实现接口，自行设置
 */
public class DefaultCreateContainerProxyImpl implements ICreateContainerProxy {
    private static transient IpChange $ipChange;

    @Override
    public void createContainerOrForResult(Context context, Intent intent, ActivityOptionsCompat compat, Class<? extends Activity> targetClass,
                                           Integer requestCode, String tag) {
        if(AndroidInstantRuntime.support($ipChange, "174626")) {
            $ipChange.ipc$dispatch("174626", new Object[]{this, context, intent, compat, targetClass, requestCode, tag});
        } else {
            // A null context or target class makes the call a no-op with no error.
            if(context != null && targetClass != null) {
                // The caller's intent is changed in place, since flags and the target class are
                // written onto it.
                if(intent == null) {
                    intent = new Intent();
                }

                boolean enterAnimation = true;
                // FLAG_ACTIVITY_NO_ANIMATION discards the transition options, so a start path
                // without options is taken below.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0) {
                    enterAnimation = false;
                }
                if(!enterAnimation) {
                    compat = null;
                }

                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context.
                if(!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                intent.setClass(context, targetClass);

                try {
                    // requestCode counts only when context is an Activity; from any other context
                    // the activity starts without a result.
                    if(Build.VERSION.SDK_INT >= 16 && compat != null) {
                        if(requestCode != null && context instanceof Activity) {
                            ((Activity)context).startActivityForResult(intent, requestCode.intValue(), compat.toBundle());
                        } else {
                            context.startActivity(intent, compat.toBundle());
                        }
                    } else if(requestCode != null && context instanceof Activity) {
                        ((Activity)context).startActivityForResult(intent, requestCode.intValue());
                    } else {
                        context.startActivity(intent);
                    }
                } catch (IllegalArgumentException e) {
                    RVLogger.e("ICreateContainerProxy", "startActivity exception:", e);
                }

            }
        }
    }

}
