/*
 * Declares the proxy the mini-app container uses to get error and loading screens, each returned
 * as an ActionView with its view and resume and pause hooks.
 */
package me.ele.eriver.api.basic;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * 一些界面的 proxy，主要是获取页面
 */
public interface IUILoadProxy extends Proxiable {

    ActionView getErrorView(final Context context, final String errorTitle, final String errorMsg, final String errorCode, final String actionUrl);

    ActionView getLoadingView(final Context context);

    public interface ActionView {
        View getView();

        void onResume();

        void onPause();
    }
}
