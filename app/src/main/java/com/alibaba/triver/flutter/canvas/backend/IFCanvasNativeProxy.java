/*
 * The contract for a native canvas backend: it hands out its view, follows pause, resume and
 * destroy, resizes to measure specs and reports its drawing size.
 */
package com.alibaba.triver.flutter.canvas.backend;

import android.view.View;

public interface IFCanvasNativeProxy {

    View getCanvasView();

    void pause();

    void resume();

    void destroy();

    void resize(int width, int height, int widthSpec, int heightSpec);

    void setCanvasDimension(int width, int height);

    int getCanvasWidth();

    int getCanvasHeight();
}
