/*
 * Adapts a Page to the console view contract: messages are sent to the page's render, the view is
 * the render's view, and destroy tears down the whole page rather than just the view.
 */
package com.alibaba.triver.inside.impl;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.console.view.IConsoleView;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.fastjson.JSONObject;

public class TriverConsoleView implements IConsoleView {

    private Page mPage;

    public TriverConsoleView(Page page) {
        mPage = page;
    }

    @Override
    public void sendMsg(String event, JSONObject params) {
        EngineUtils.sendToRender(mPage.getRender(), event, params, null);
    }

    @Override
    public View getView() {
        return mPage.getRender().getView();
    }

    @Override
    public void destroy() {
        mPage.destroy();
    }
}
