/*
 * Draws a UI node by painting a pooled UIRenderNodeView as a child of the node's host view.
 * setView takes a view from RenderViewPool and copies the host's private attach info onto it. draw
 * lays the view out to the node size and installs a draw callback that paints the node into the
 * callback's canvas. It then has the host draw the view, and release returns the view to the pool.
 * setView with a non-null host must run before draw, which uses the pooled view without a null
 * check.
 */
package com.taobao.android.muise_sdk.ui;

import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.UINode;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import com.taobao.android.muise_sdk.pool.RenderViewPool;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.muise_sdk.widget.text.Text;

import java.lang.reflect.Field;

public class UIRenderNodeV24 implements IRenderNode {

    //release 后会被设置为null
    private UIRenderNodeView renderNodeView;
    private UINode uiNode;
    private boolean callbackSet = false;
    private int currentCanvasWidth, currentCanvasHeight;

    /**
     * The field is resolved once for all instances in the constructor; if the lookup fails it
     * stays null, and the later get and set calls throw, which are caught and logged.
     */
    private static volatile Field attachInfoField;

    public UIRenderNodeV24(UINode host) {
        this.uiNode = host;
        if (attachInfoField == null) {
            try {
                attachInfoField = View.class.getDeclaredField("mAttachInfo");
                attachInfoField.setAccessible(true);
            } catch (Exception e) {
                if (MUSLog.isOpen()) {
                    MUSLog.e(e);
                }
            }
        }
    }

    /**
     * RenderView 从 RenderViewPool 中获取
     *
     * nodeHost 不为空时, 若RenderView尚未获取, 则去获取, 并设置mAttachInfo
     * nodeHost 为空时, 清除RenderView的mAttachInfo
     *
     * @param nodeHost 宿主View
     */
    @Override
    public void setView(View nodeHost) {
        if (nodeHost != null) {
            //已经设置过了则跳过
            if (renderNodeView == null) {
                // A freshly acquired view has no callback from this node yet, so the flag is
                // cleared and the next draw installs one.
                renderNodeView = RenderViewPool.acquireRenderView(uiNode.getInstance().getUIContext());
                callbackSet = false;
                // The pooled view gets the host's mAttachInfo, the field a View uses while
                // attached to a window.
                setAttachInfo(nodeHost);
            }
        } else {
            // host被释放
            if (renderNodeView != null) {
                // The view is only detached here and kept for reuse; release is what returns it to
                // the pool.
                resetAttachInfo();
            }
        }
    }

    private void setAttachInfo(View nodeHost) {
        try {
            Object attachInfo = attachInfoField.get(nodeHost);
            attachInfoField.set(renderNodeView, attachInfo);
        } catch (Exception e) {
            if (MUSLog.isOpen()) {
                MUSLog.e(e);
            }
        }
    }

    private void resetAttachInfo() {
        try {
            attachInfoField.set(renderNodeView, null);
        } catch (Exception e) {
            if (MUSLog.isOpen()) {
                MUSLog.e(e);
            }
        }
    }


    private void setCurrentCanvasSize(int nodeWidth, int nodeHeight) {
        // Layout only runs on a size change: drawing twice at 100x50 lays out once, and after
        // release both sizes are 0, so the next draw lays out again.
        if (this.currentCanvasHeight == nodeHeight && this.currentCanvasWidth == nodeWidth) {
            return;
        }
        renderNodeView.layout(0, 0, nodeWidth, nodeHeight);
        this.currentCanvasWidth = nodeWidth;
        this.currentCanvasHeight = nodeHeight;
    }

    /*
     * 1. 如果尺寸改变, 重新layout renderView
     * 2. 首次绘制时设置绘制回调
     */
    @TargetApi(23)
    @SuppressWarnings({"deprecation"})
    @Override
    public void draw(final Canvas canvas, final MUSNodeHost nodeHost, final int nodeWidth, final int nodeHeight) {
        setCurrentCanvasSize(nodeWidth, nodeHeight);

        if (!callbackSet) {
            renderNodeView.setDrawCallback(new UIRenderNodeView.DrawCallback() {
                @Override
                public void onDraw(final Canvas c) {
                    // On API 24 a Text node is drawn into an ARGB_4444 bitmap the size of the last
                    // layout, copied onto c and recycled. For example, 200x40 needs 200*40*2 =
                    // 16000 bytes, and a zero width or height makes createBitmap throw.
                    if(needSoftLayer()) {
                        Bitmap b = Bitmap.createBitmap(UIRenderNodeV24.this.currentCanvasWidth,UIRenderNodeV24.this.currentCanvasHeight, Bitmap.Config.ARGB_4444);
                        Canvas sc = new Canvas(b);
                        sc.setBitmap(b);
                        uiNode.draw(sc, nodeHost,true,false);
                        c.drawBitmap(b,0,0,null);
                        b.recycle();
                    }else {
                        uiNode.draw(c, nodeHost,true,false);
                    }
                }
            });
            callbackSet = true;
        }
        // Opacity is applied to the view at every draw, so it follows the node without a new
        // callback.
        renderNodeView.setAlpha(uiNode.getOpacity());
        nodeHost.drawChild(renderNodeView, canvas);
    }

    private boolean needSoftLayer() {
        return Build.VERSION.SDK_INT == 24 && uiNode instanceof Text;
    }

    @Override
    public void release() {
        RenderViewPool.releaseRenderView(renderNodeView);
        renderNodeView = null;
        invalidate();
        this.currentCanvasHeight = 0;
        this.currentCanvasWidth = 0;
    }

    @Override
    public void invalidate() {
        //只有renderNodeView存在时才invalidate
        if (renderNodeView != null) {
            renderNodeView.invalidate();
        }
    }
}
