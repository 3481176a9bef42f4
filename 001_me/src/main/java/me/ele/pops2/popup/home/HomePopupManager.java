/*
 * Starts a popup request for the home-page popup key in a given scene and reacts to its callbacks.
 * A dismissal runs the supplied onDismiss; a finished request detaches the tracking callback and
 * updates PopCompat's showing state; and just before showing, the change-phone template popup is
 * disabled when the attached activity is not this manager's context. HomePopupListener is attached
 * to the request, so its events go to the home-page monitor.
 */
package me.ele.pops2.popup.home;

import android.app.Activity;
import android.content.Context;

import me.ele.base.popcompat.PopCompat;
import me.ele.component.pops2.core.PopsDialogItem;
import me.ele.component.pops2.util.PopsLogger;
import me.ele.component.pops2.request.PopupRequest;
import me.ele.pops2.PopManager;
import me.ele.service.tracking.ContextListener;

public class HomePopupManager {

    public static final String tsfmTag = "HomePopTsfm3";
    public static final String popupKey = "ELEME_APP_HOMEPAGE_POPUP_WINDOW";
    /**
     * Items for this template carry the key "t3#" plus this value, which onPreShowPop compares
     * against.
     */
    public static final String templateKey = "homepage_change_phone_popup_window_template";
    private Context context;
    private ContextListener callback;
    private Runnable onDismiss;

    public HomePopupManager(Context context, ContextListener callback, Runnable onDismiss) {
        this.context = context;
        this.callback = callback;
        this.onDismiss = onDismiss;
    }

    public void showPopup(String scene) {
        final PopupRequest request = new PopupRequest(context, popupKey, scene, new PopupRequest.PopupCallback() {
            @Override
            public void onPopsDismissed() {
                // Both callbacks are optional; a null one is simply skipped.
                if (onDismiss != null) {
                    onDismiss.run();
                }
            }

            @Override
            public void onPopFinished(PopsDialogItem popsDialogItem) {
                if (callback != null) {
                    callback.onDetach(context);
                }
                // PopCompat is touched only when a popup is available; the showing flag is true
                // only for a non-null, enabled item.
                if (PopCompat.getInstance().isPopAvailable()) {
                    PopCompat.getInstance().setPopShowing(popsDialogItem != null && popsDialogItem.isEnabled());
                    PopCompat.getInstance().triggerPopFromHome();
                }
            }

            @Override
            public void onPreShowPop(Context context, PopsDialogItem item) {
                // 当前页面不是目标页面时，丢弃换绑手机号弹窗
                if (("t3#" + templateKey).equals(item.getKey())) {
                    final Activity topActivity = PopManager.getInstance().getAttachedActivity();
                    // This is a reference check: any other top activity, or none at all, drops the
                    // popup.
                    if (topActivity != context) {
                        // Marking the item as shown but disabled stops it from appearing, and the
                        // prefix and suffix set below record why, for example "not_in_target_page"
                        // with a suffix naming the current page, such as
                        // "t3#homepage_change_phone_popup_window_template::HomeActivity".
                        item.enabled = false;
                        item.shown = true;
                        String curPageName = topActivity != null ? topActivity.getLocalClassName() : "null";
                        item.keyPrefix = "not_in_target_page";
                        item.keySuffix = "t3#" + templateKey + "::" + curPageName;
                        PopsLogger.logInfo(HomePopupManager.tsfmTag,
                                String.format("onPreShowPop.drop %s, current page in %s", "t3#" + templateKey, curPageName));
                    }
                }
            }

            @Override
            public PopsDialogItem interceptItem(PopsDialogItem popsDialogItem) {
                // Items pass through unchanged.
                return popsDialogItem;
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestEnd() {

            }
        });
        // The listener is set before startRequest so that events from the request are reported.
        request.setListener(new HomePopupListener());
        request.startRequest();
        request.setAutoShow(true);
    }


}
