/*
 * Singleton that, once registered on the StickyBus default bus, handles a ClosePageEvent by
 * showing a fixed error toast and reporting a popup failure with the tag and scheme read from the
 * closed page's pop_params.
 */
package me.ele.android.wm_framework.dialog;

import me.ele.android.emagex.event2.ClosePageEvent;
import me.ele.android.wm_framework.popup.PopupAction;
import me.ele.base.StickyBus;
import me.ele.naivetoast.NaiveToast;

public class PopupErrorReporter {

    /**
     * Holder idiom: the instance is created lazily by class initialisation on the first
     * registerSingleton call.
     */
    protected static class SingletonHolder {
        protected static final PopupErrorReporter instance = new PopupErrorReporter();
    }

    private PopupErrorReporter() {
    }

    public void register() {
        StickyBus.getDefault().register(this);
    }

    /**
     * Does not check which page closed: any ClosePageEvent whose page context has arguments
     * triggers the toast and report, with empty tag and scheme when pop_params lacks them.
     */
    public void onEvent(ClosePageEvent event) {
        if (event != null && event.getPageContext() != null && event.getPageContext().getArguments() != null) {
            String tag = PopupHelper.getPopParam(event.getPageContext(), "_common_popup_tag", "");
            NaiveToast.makeText("系统开小差，请稍后再试吧", 1).enqueue();
            String scheme = PopupHelper.getPopParam(event.getPageContext(), "_common_popup_scheme", "");
            PopupAction.PopupEvent popupEvent = new PopupAction.PopupEvent();
            popupEvent.tag = tag;
            popupEvent.message = "系统开小差，请稍后再试吧";
            PopupHelper.reportPopupError("系统开小差，请稍后再试吧", popupEvent, scheme);
        }
    }

    public static void registerSingleton() {
        SingletonHolder.instance.register();
    }
}
