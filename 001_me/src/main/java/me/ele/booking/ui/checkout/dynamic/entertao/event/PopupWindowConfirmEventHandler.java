/*
 * Handles the confirm action of a checkout popup by recording the event, optionally asking the
 * checkout page to refresh a component, and closing the popup. The refresh request is an
 * ActionCodeEvent posted on the shared event bus. It is keyed to the popup activity's own
 * component key, or, for other popups, to the parent component that BasePopupWindowActivity holds
 * statically. With no host or no host context, only the log and tracking steps run.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.booking.ui.checkout.dynamic.entertao.BasePopupWindowActivity;
import me.ele.booking.ui.checkout.dynamic.entertao.UltronPopupWindowActivity;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.wm.utils.WmLogger;

public class PopupWindowConfirmEventHandler extends EventHandler {
    /**
     * Hook checked at the top of each method; when the runtime supports a method id, the call is
     * forwarded to it and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    private String TAG = "PopupWindowConfirmEventHandler";

    public static final String EVENT_NAME = "popupWindowConfirm";

    public PopupWindowConfirmEventHandler() {
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean availableForEvent(String event) {
        IpChange change = $ipChange;
        // Matches only the exact string "popupWindowConfirm"; null or any other name returns
        // false.
        return AndroidInstantRuntime.support(change, "30385") ? ((Boolean) change.ipc$dispatch("30385", new Object[]{this, event})).booleanValue() : EVENT_NAME.equals(event);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost eventDispatcher2, View view, String s, BaseModel2 baseModel2, JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30397")) {
            change.ipc$dispatch("30397", new Object[]{this, eventDispatcher2, view, s, baseModel2, jsonObject});
            return;
        }
        WmLogger.log(TAG, "invoke");
        CheckoutEventUtils.trackEvent(s, jsonObject);
        // Example: needRequest false posts no refresh but still finishes the activity, while a
        // missing key or true posts the refresh first.
        if (eventDispatcher2 != null && eventDispatcher2.getContext() != null) {
            // 默认需要刷新页面，如果不需要刷新页面需要传递"needRequest"为false来跳过刷新
            // 如果eventdata里没有这个字段，或者字段为true则刷新当前页面
            if ((jsonObject == null || !jsonObject.containsKey("needRequest")) || jsonObject.getBooleanValue("needRequest")) {
                ActionCodeEvent actionCodeEvent = new ActionCodeEvent("ACTION_CODE_REFRESH_PAGE");
                // UltronPopupWindowActivity carries its own key; other popup activities fall back
                // to the static parent component, which must be non-null when confirm runs in
                // them.
                if (eventDispatcher2.getContext() instanceof UltronPopupWindowActivity) {
                    actionCodeEvent.setComponentKey(((UltronPopupWindowActivity) eventDispatcher2.getContext()).getComponentKey());
                } else {
                    actionCodeEvent.setComponentKey(BasePopupWindowActivity.getParentComponent().getKey());
                }
                EventBusWrapper.getDefault().post(actionCodeEvent);
            }

            // Finishing comes after the post, whether or not a refresh was requested; a context
            // that is not an Activity is left open.
            if (eventDispatcher2.getContext() instanceof Activity) {
                ((Activity) eventDispatcher2.getContext()).finish();
            }
        }
    }

}
