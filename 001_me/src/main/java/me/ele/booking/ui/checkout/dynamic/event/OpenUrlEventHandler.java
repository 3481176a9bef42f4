/*
 * Handles "openUrl" events from dynamic checkout components by turning the event's url into
 * navigation. It logs and traces each event, then reads a url and an optional nested params object
 * from the event data. Urls that start with the action-sheet scheme and mention bizCode go to an
 * ActionSheetRouter; any other non-empty url is opened through the router, with the params and the
 * component key attached.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.DependencyInjector;
import me.ele.base.utils.StringUtils;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.dynamic.route.ActionSheetRouter;
import me.ele.booking.ui.checkout.dynamic.ut.CheckoutMonitorUtil;
import me.ele.booking.ui.checkout.dynamic.util.EventDataUtils;
import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.component.magex2.event.EventContext;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.router.RouteRequest;
import me.ele.wm.utils.WmLogger;

public class OpenUrlEventHandler extends BaseEventHandler {

    public static final String EVENT_NAME = "openUrl";

    public static final String EVENT_KEY_URL = "url";
    public static final String EVENT_KEY_PARAMS = "params";

    public static final String KEY_ACTION_SHEET = "eleme://actionSheet";
    public static final String KEY_BIZ_CODE = "bizCode";

    private ComponentModel model;

    protected OrderCache orderCache = OrderCache.getInstance();

    private String TAG = "OpenUrlEventHandler";

    public OpenUrlEventHandler() {
        super();
        // Field injection runs after super(), so anything BaseEventHandler's constructor reads
        // from injected fields is not yet set.
        DependencyInjector.inject(this);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        // Exact, case-sensitive match, so a null or differently cased name returns false.
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventContext.EventContextProvider eventContextProvider, View widget, String eventName, ComponentModel model,
                       JSONObject params) {
        WmLogger.log(TAG, "invoke eventName=" + eventName + " data=" + String.valueOf(params));
        EventDataUtils.trace(eventName, params);
        //轨迹监控点
        CheckoutMonitorUtil.openUrl();
        // Logging and monitoring above run before this check, so they are recorded even when
        // nothing opens.
        if (eventContextProvider == null || eventContextProvider.getContext() == null) {
            return;
        }
        this.model = model;
        String mUrl = null;
        if (params != null && params.containsKey(EVENT_KEY_URL)) {
            mUrl = params.getString(EVENT_KEY_URL);
        }

        JSONObject dynamicOpenUrlParams = null;
        if (params != null && params.containsKey(EVENT_KEY_PARAMS)) {
            dynamicOpenUrlParams = params.getJSONObject(EVENT_KEY_PARAMS);
        }

        if (StringUtils.isNotEmpty(mUrl)) {
            Uri uri = Uri.parse(mUrl);
            if (mUrl.startsWith(KEY_ACTION_SHEET) && mUrl.contains(KEY_BIZ_CODE)) {
                String bizCode = uri.getQueryParameter(KEY_BIZ_CODE);
                ActionSheetRouter actionSheetRouter = new ActionSheetRouter();
                actionSheetRouter.execute(eventContextProvider.getContext(), model, bizCode, dynamicOpenUrlParams);
            } else {
                RouteRequest.Builder builder = RouteRequest.from(eventContextProvider.getContext(), uri);
                builder.putParam("dynamicOpenUrlParams", dynamicOpenUrlParams);
                // On this branch, model and model.component must be non-null, or this line throws
                // before open().
                builder.putParam("dynamicComponentKey", model.component.getKey());
                builder.open();
            }
        }

    }
}
