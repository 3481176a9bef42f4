/*
 * Draws a UI node through a platform RenderNode reached by reflection. The holder resolves the
 * hidden RenderNode and HardwareCanvas classes and their methods. initDisplayList creates one
 * display list per instance for the host view, and endRecording closes a recording on a given
 * canvas. applyCacheToCanvas replays the recording with the node's opacity, and clear drops its
 * recorded data.
 */
package com.taobao.android.muise_sdk.ui;

import com.taobao.android.weex_uikit.ui.UINode;

import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSReflectUtil;

public class UIRenderNodeV21 extends UIRenderNodeV20 {

    public UIRenderNodeV21(UINode node, BaseRenderReflectHolder reflectHolder) {
        super(node, reflectHolder);
    }

    @Override
    protected void setCaching() throws Exception {

    }

    @Override
    protected void applyCacheToCanvas(@Nullable Canvas canvas) throws Exception {
        // A null canvas skips both the alpha update and the draw.
        if (canvas != null) {
            // The node's current opacity is set on the display list itself at each draw, not
            // recorded into its content.
            reflectHolder.setAlpha.invoke(displayList, uiNode.getOpacity());
            reflectHolder.drawRenderNode.invoke(canvas, displayList);
        }
    }

    @Override
    protected void initDisplayList(View nodeHost) throws Exception {
        // The display list is created at most once, and later calls reuse it; create is static,
        // which is why the invoke target is null.
        if (displayList == null) {
            displayList = reflectHolder.create.invoke(null, nodeHost.getClass().getName(), nodeHost);
        }
    }

    @Override
    protected void endRecording(Object canvas) throws Exception {
        reflectHolder.end.invoke(displayList, canvas);
    }

    @Override
    protected void clear() {
        // Failures are recorded with the exception monitor and logged instead of thrown, since
        // clear declares no checked exception.
        try {
            reflectHolder.destroyDisplayListData.invoke(displayList);
        } catch (Exception e) {
            MUSExceptionMonitor.getInstance().record("UIRenderNodeV21.draw", e);
            MUSLog.e(e);
        }
    }

    static class ReflectHolder extends BaseRenderReflectHolder {

        @Override
        protected void init() throws Exception {
            // Class.forName throws if either class is absent on the running platform, so init
            // throws before resolving any method.
            hardwareCanvasClazz = Class.forName("android.view.HardwareCanvas");
            displayList = Class.forName("android.view.RenderNode");
            create = MUSReflectUtil.getMethod(displayList, "create", String.class, View.class);
            start = MUSReflectUtil.getMethod(displayList, "start", int.class, int.class);
            end = MUSReflectUtil.getMethod(displayList, "end", hardwareCanvasClazz);
            destroyDisplayListData = MUSReflectUtil.getMethod(displayList, "destroyDisplayListData");
            isValid = MUSReflectUtil.getMethod(displayList, "isValid");
            drawRenderNode = MUSReflectUtil.getMethod(hardwareCanvasClazz, "drawRenderNode", displayList);
            setLeftTopRightBottom = MUSReflectUtil.getMethod(displayList, "setLeftTopRightBottom", int.class, int.class, int.class, int.class);
        }

    }

}
