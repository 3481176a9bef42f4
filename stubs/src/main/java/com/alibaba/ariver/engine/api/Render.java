// Stand-in for the mini-app engine's API (com.alibaba.ariver.engine.api): the mini-app engine is not had here.
package com.alibaba.ariver.engine.api;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.ariver.app.api.Page;

import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;

import android.view.View;

/** What draws a page. */
public interface Render {

    View getView();

    void reload();

    String getUserAgent();

    default Bitmap getCapture(int p0) { return null; }

    default Activity getActivity() { return null; }

    int getScrollY();

    Object setScrollChangedCallback(ScrollChangedCallback p0);

    default Page getPage() { return null; }

    Object getEngine();

    Object load(LoadParams p0);

    Object destroy();

    Object getRenderId();

    Object getCurrentUri();

    Object getAppId();

    default Object getStartParams() { return null; }
}
