// Stand-in for the mini-app engine's API (com.alibaba.ariver.engine.api): the mini-app engine is not had here.
package com.alibaba.ariver.engine.api;

import android.view.View;

/** What draws a page. */
public interface Render {

    View getView();

    void reload();
}
