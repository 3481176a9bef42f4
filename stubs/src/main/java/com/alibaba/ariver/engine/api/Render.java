// Stand-in for the mini-app engine's API (com.alibaba.ariver.engine.api): the mini-app engine is not had here.
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;

import android.view.View;

/** What draws a page. */
public interface Render {

    View getView();

    void reload();

    Object getUserAgent();

    Object getCapture(int p0);

    Object getActivity();

    Object getScrollY();

    Object setScrollChangedCallback(ScrollChangedCallback p0);

    Object getPage();

    Object getEngine();

    Object load(LoadParams p0);

    Object destroy();

    Object getRenderId();

    Object getCurrentUri();

    Object getAppId();
}
