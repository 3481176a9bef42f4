/*
 * LMagex page callback that links the popup's page to the popup that hosts it. When the page
 * context is created, it looks up the current popup through LMagexPopup.getInstance and subscribes
 * one PopupMessageHandler to the appear, disappear, local-message and page-error topics. The
 * context is kept so that onPageError can later dispatch a page-error message on the same data
 * loader, where that handler receives it.
 */
package me.ele.component.pops2.ui.lmagex;

import android.view.View;
import android.view.ViewGroup;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.base.AppLogger;

/**
 * LMagex Native LifeCycle
 */
public class PopupLifecycle extends BasePageCallback {

    private static final String TAG = "LMagexPopupLifecycle";
    private PageContext2 pageContext;

    @Override
    public void onCreatePageContext(PageContext2 pageContext) {
        AppLogger.logInfo("Pops2", TAG, "onCreatePageContext");
        this.pageContext = pageContext;

        // If no popup is current, nothing is subscribed, and page messages and errors go unhandled
        // here.
        LMagexPopup popup = LMagexPopup.getInstance();
        //注册一个MessageHandle，用来对外主动发消息通知lmagex内部
        if (popup != null) {
            PopupMessageHandler popupMessageHandler = new PopupMessageHandler(popup.getActivity(), popup);
            MessageCenter dataLoader = pageContext.getDataLoader();
            dataLoader.subscribe("on-page-appear", popupMessageHandler);
            dataLoader.subscribe("on-page-disappear", popupMessageHandler);
            dataLoader.subscribe("sendLocalMsg", popupMessageHandler);
            dataLoader.subscribe("sendLocalMsgs", popupMessageHandler);
            dataLoader.subscribe("sendLocalMsgWithCallback", popupMessageHandler);
            //订阅lmagex内部发出来的错误信息
            dataLoader.subscribe("TYPE_LMAGEX_PAGE_ERROR", popupMessageHandler);
        }

    }

    @Override
    public void onPageError(Throwable e) {
        AppLogger.logErrorThrowable("Pops2", TAG, e, "onPageError");
        // Null until onCreatePageContext has run, in which case the error is only logged.
        if (pageContext != null) {
            //对外通知lmagex页面渲染失败
            Message2 message2 = new Message2("TYPE_LMAGEX_PAGE_ERROR", "page", null, null);
            pageContext.getDataLoader().dispatch(message2);
        }
    }

    @Override
    public View provideErrorView(PageContext2 pageContext, ViewGroup root, Throwable e) {
        AppLogger.logErrorThrowable("Pops2", TAG, e, "provideErrorView");
        return super.provideErrorView(pageContext, root, e);
    }

}
