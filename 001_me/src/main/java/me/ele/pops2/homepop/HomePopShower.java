/*
 * Requests the homepage popup through PopupRequest with auto-show turned on and reacts to its
 * callbacks. On a result it detaches the lifecycle handler and, when PopCompat allows pops,
 * records whether a popup is showing before triggering the home pop flow. On downgrade it runs the
 * finish callback. Before showing, the change-phone popup is disabled if a different activity is
 * on top.
 */
package me.ele.pops2.homepop;

import android.app.Activity;
import android.content.Context;

import me.ele.base.popcompat.PopCompat;
import me.ele.component.pops2.core.PopupItem;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.component.pops2.popshow.PopupRequest;
import me.ele.pops2.PopManager;
import me.ele.service.tracking.ContextLifecycleHandler;

public class HomePopShower {

    public static final String LOG_TAG = "HomePopTsfm3";

    /**
     * popup新弹窗id
     */
    public static final String HOMEPAGE_POPUP_WINDOW_ID = "ELEME_APP_HOMEPAGE_POPUP_WINDOW";

    /**
     * 拍平化后的key: 首页换手机弹窗 lego 的 code
     */
    public static final String CHANGE_PHONE_TEMPLATE = "homepage_change_phone_popup_window_template";

    private Context context;

    //用于页面周期结束监听
    private ContextLifecycleHandler navigator;
    //降级时执行的回调
    private Runnable finishCallback;

    /**
     * Both navigator and finishCallback may be null; each use of them is guarded.
     */
    public HomePopShower(Context context, ContextLifecycleHandler navigator, Runnable finishCallback) {
        this.context = context;
        this.navigator = navigator;
        this.finishCallback = finishCallback;
    }

    /**
     * 请求首页弹窗并自动展示
     */
    public void show(String bizExtend) {

        PopupRequest popupRequest = new PopupRequest(context, HOMEPAGE_POPUP_WINDOW_ID, bizExtend,
                new PopupRequest.PopupCallback() {
                    @Override
                    public void onResult(PopupItem popupItem) {
                        if (navigator != null) {
                            navigator.onDetach(context);
                        }
                        // shown is true only for a non-null, enabled item, so a null result or an
                        // item disabled in onShowPopup marks no popup as showing.
                        if (PopCompat.getInstance().isPopEnabled()) {
                            boolean shown = popupItem != null && popupItem.isEnabled();
                            PopCompat.getInstance().setPopShowing(shown);
                            PopCompat.getInstance().triggerPopFromHome();
                        }
                    }

                    @Override
                    public void onPopupShown() {

                    }

                    @Override
                    public void onNoPopup() {

                    }

                    @Override
                    public void onDowngrade() {
                        if (finishCallback != null) {
                            finishCallback.run();
                        }
                    }

                    @Override
                    public void onShowPopup(Context activity, PopupItem item) {
                        // The literal is CHANGE_PHONE_TEMPLATE with a "t3#" prefix; only this
                        // popup gets the top-activity check.
                        if ("t3#homepage_change_phone_popup_window_template".equals(item.getCacheKey())) {
                            Activity topActivity = PopManager.getInstance().getCurrentActivity();
                            // Compares by identity, so the popup is dropped whenever the current
                            // activity is not the one asked to show it, including when there is no
                            // current activity.
                            if (topActivity != activity) {
                                item.enabled = false;
                                item.dismissOnTouch = true;
                                String topActivityName = topActivity != null ? topActivity.getLocalClassName() : "null";
                                item.dialogTag = "not_in_target_page";
                                // The dialog tag and the page name, which carries the top
                                // activity's class name or "null", let this drop be told apart in
                                // logs and monitoring.
                                item.pageName = "t3#homepage_change_phone_popup_window_template" + "::" + topActivityName;

                                Pops2Log.info(LOG_TAG, String.format("onPreShowPop.drop %s, current page in %s", "t3#homepage_change_phone_popup_window_template", topActivityName));
                            }
                        }
                    }

                    @Override
                    public PopupItem adjust(PopupItem item) {
                        return item;
                    }
                });

        popupRequest.setListener(new HomePopListener());
        popupRequest.request();
        popupRequest.setAutoShow(true);
    }
}
