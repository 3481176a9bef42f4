// Stand-in for the UI kit's feature callbacks (com.taobao.uikit.feature.callback): the UI kit is not had here.
package com.taobao.uikit.feature.callback;

import android.graphics.Canvas;

/** A feature that draws around its view's drawing: the whole draw, onDraw and dispatchDraw. */
public interface CanvasCallback {
    void beforeDraw(Canvas canvas);

    void afterDraw(Canvas canvas);

    void beforeOnDraw(Canvas canvas);

    void afterOnDraw(Canvas canvas);

    void beforeDispatchDraw(Canvas canvas);

    void afterDispatchDraw(Canvas canvas);
}
