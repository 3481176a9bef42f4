/*
 * Bridges calls from a web page's JavaScript to native features: local notifications go through
 * PushManager, and page-view and event tracking go through UbtTracker. The constructor supplies
 * the context, and setActivity can later replace it. sendUBT casts that context to Activity, so
 * tracking needs an Activity to have been supplied.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.util.Map;

import me.ele.base.utils.UbtTracker;
import me.ele.component.web.api.WebJsUtilApi;
import me.ele.component.web.api.model.PushMessage;
import me.ele.component.web.api.internal.PushManager;
import me.ele.naivetoast.NaiveToast;

public class JSUtilAPIImpl implements WebJsUtilApi {
    private Context context;

    public JSUtilAPIImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setActivity(Activity activity) {
        context = activity;
    }

    @Override
    public boolean localPush(PushMessage pushMessage) {
        // A notification is sent only when the app's notifications are enabled. Otherwise a fixed
        // toast is shown and false is returned without touching PushManager.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return PushManager.getInstance(context).send(PushManager.PushPayloadBuilder.build(pushMessage));
        } else {
            NaiveToast.makeText(context, "请开启应用通知再试", 1500).show();
            return false;
        }
    }

    @Override
    public void sendUBT(Map param) {
        if (param == null || param.size() <= 0) {
            return;
        }

        // type and page_name are both required, while id and params are optional. A missing or
        // empty required value makes the call a silent no-op.
        String type = (String) param.get("type");
        String pageName = (String) param.get("page_name");

        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(pageName)) {
            return;
        }
        String id = (String) param.get("id");
        Map _param = (Map) param.get("params");
        // Any casing of "pv" logs a page view. Every other type logs an event, and only when id is
        // present.
        if (type.equalsIgnoreCase("pv")) {
            UbtTracker.trackPage((Activity) context, pageName, _param);
        } else {
            if (!TextUtils.isEmpty(id)) {
                try {
                    // id must parse as an integer. For example, "1024" tracks event 1024, while
                    // "abc" throws, is printed, and nothing is tracked.
                    int _id = Integer.valueOf(id);
                    UbtTracker.trackEvent((Activity) context, _id, pageName, _param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
