/*
 * A view with empty measuring whose draw only forwards the canvas to the callback, if one is set.
 * Its size comes from explicit layout calls, such as the one in UIRenderNodeV24.
 */
package com.taobao.android.muise_sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

@SuppressLint("ViewConstructor")
public class UIRenderNodeView extends View {

    public interface DrawCallback {
        void onDraw(Canvas canvas);
    }
    //实现Draw方法回调
    private DrawCallback callback;

    public UIRenderNodeView(Context context) {
        super(context);
        // Gives the view a hardware layer from construction onward.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    void setDrawCallback(final DrawCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    }


    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        if (callback != null) {
            callback.onDraw(canvas);
        }
    }
}
