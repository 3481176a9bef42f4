/*
 * Shows the homepage popup scene through PopupRequest2 for a given location key and connects its
 * lifecycle to the caller's hooks. onPreShow drops the change-phone template popup unless the
 * attached activity is the page it was requested for. onClose notifies the LifecycleHook and, when
 * PopCompat allows it, passes on whether the popup was enabled and triggers the next home pop.
 * onDismiss runs the supplied action, and tracking events go to TrackingPopListener.
 */
package me.ele.pops2.ui.popup;

import android.app.Activity;
import android.content.Context;

import me.ele.base.popcompat.PopCompat;
import me.ele.component.pops2.config.PopupSpec;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.component.pops2.request.PopupRequest2;
import me.ele.pops2.PopManager;
import me.ele.service.tracking.LifecycleHook;

public class PopupShower {

    public static final String LOG_TAG = "HomePopTsfm3";
    public static final String SCENE_ID = "ELEME_APP_HOMEPAGE_POPUP_WINDOW";
    public static final String CHANGE_PHONE_TEMPLATE = "homepage_change_phone_popup_window_template";

    private Context context;
    private LifecycleHook callback;
    private Runnable dismissAction;

    /**
     * The callback and dismissAction may be null; both are checked before use.
     */
    public PopupShower(Context context, LifecycleHook callback, Runnable dismissAction) {
        this.context = context;
        this.callback = callback;
        this.dismissAction = dismissAction;
    }

    public void show(String locKey) {
        PopupRequest2 popupRequest = new PopupRequest2(context, SCENE_ID, locKey, new PopupRequest2.PopCallback() {
            @Override
            public PopupSpec onRequest(PopupSpec spec) {
                return spec;
            }

            @Override
            public void onPreShow(Context context, PopupSpec spec) {
                // Only the popup whose cache key is "t3#" plus the change-phone template is
                // examined; all others pass through unchanged.
                if (!("t3#" + CHANGE_PHONE_TEMPLATE).equals(spec.getCacheKey())) {
                    return;
                }
                // 换绑手机号弹窗只允许在目标页面展示
                Activity activity = PopManager.getInstance().getAttachedActivity();
                // Here context is the onPreShow parameter, which shadows the field, and the
                // identity check also drops the popup when no activity is attached.
                if (activity != context) {
                    // The drop is recorded in titleText and subTitle, which TrackingPopListener
                    // forwards to the monitor together with the page class name.
                    spec.enabled = false;
                    spec.interruptible = true;
                    String className = activity != null ? activity.getLocalClassName() : "null";
                    spec.titleText = "not_in_target_page";
                    spec.subTitle = "t3#" + CHANGE_PHONE_TEMPLATE + "::" + className;
                    Pops2Log.info(LOG_TAG,
                            String.format("onPreShowPop.drop %s, current page in %s", "t3#" + CHANGE_PHONE_TEMPLATE,
                                    className));
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onClose(PopupSpec spec) {
                if (callback != null) {
                    callback.onDetach(context);
                }
                if (PopCompat.getInstance().canShowPop()) {
                    // A null spec counts as not enabled.
                    PopCompat.getInstance().setHomePop(spec == null ? false : spec.isEnabled());
                    PopCompat.getInstance().triggerPopFromHome();
                }
            }

            @Override
            public void onDismiss() {
                if (dismissAction != null) {
                    dismissAction.run();
                }
            }
        });
        // The listener is attached before show() so it is in place when the request starts.
        popupRequest.setListener(new TrackingPopListener());
        popupRequest.show();
        popupRequest.setVisible(true);
    }
}
