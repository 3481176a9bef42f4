/*
 * Wraps one native mist item, identified by the handle from jni_NewMistItem, and forwards
 * template, model, layout and event calls to it. A caller sets the template model or content,
 * calls buildModel to fix the viewport and build the view model, then calls render to run the
 * native render and get the root view from AndroidMistRender. Render nodes registered under
 * integer refs are kept here for lookup by ref.
 */
package com.lorrezo.dynamic.mistx;

import android.content.Context;
import android.util.SparseArray;

import com.lorrezo.dynamic.mistx.render.MistRootView;
import com.lorrezo.dynamic.mistx.render.RenderNode;
import com.lorrezo.dynamic.mistx.util.JNIMap;

/**
 * Core android mist item.
 *
 */
public class CoreMistItem {
    private final AndroidMistRender render;
    private String templateId;
    private final long nativeHandle;
    /**
     * Render nodes keyed by integer ref; SparseArray.append is fastest when refs arrive in
     * increasing order but accepts any key.
     */
    private final SparseArray<RenderNode> mRenderNodeList = new SparseArray<>();
    /**
     * Cleared once the native item is freed, so jni_FreeMistItem runs at most once for this
     * handle.
     */
    private boolean alive = true;

    private CoreMistItem(long nativeHandle) {
        this.nativeHandle = nativeHandle;
        render = new AndroidMistRender(this);
        // Runs after render is assigned, linking this Java object to the native item.
        MistNative.jni_SetupMistItem(nativeHandle, this);
        alive = true;
    }

    public CoreMistItem(String templateId) {
        this(MistNative.jni_NewMistItem());
    }

    @Override
    protected void finalize() throws Throwable {
        if (alive) {
            synchronized (this) {
                // Rechecked under the lock so two threads passing the outer check cannot both free
                // the handle.
                if (alive) {
                    MistNative.jni_FreeMistItem(nativeHandle);
                    alive = false;
                }
            }
        }
        super.finalize();
    }

    public void setTemplateModel(long jsonPtr) {
        MistNative.jni_SetupTemplateModel(nativeHandle, jsonPtr);
        // After the model is attached, the item data is reset to an empty JSON object.
        MistNative.jni_InitItemData(nativeHandle, "{}");
    }

    public void setTemplateContent(String json) {
        MistNative.jni_SetupTemplate(nativeHandle, json);
    }

    public void buildModel(float width, float height, float scale) {
        // setup view port
        MistNative.jni_SetViewPortSize(nativeHandle, width, height, scale);
        // build model
        MistNative.jni_BuildViewModel(nativeHandle);
    }

    public MistRootView render(Context context, MistRootView target) {
        // The native render runs before the root view is fetched from the Android renderer.
        MistNative.jni_Render(nativeHandle);
        return render.getRenderTarget(context, target);
    }

    void registerRendererNode(int ref, RenderNode node) {
        mRenderNodeList.append(ref, node);
    }

    void unregisterRendererNode(int ref) {
        mRenderNodeList.remove(ref);
    }

    AndroidMistRender getRender() {
        return render;
    }

    RenderNode getRendererNode(int ref) {
        return mRenderNodeList.get(ref);
    }

    void triggerTemplateEvent(int node, String event, JNIMap data) {
        MistNative.jni_TriggerModelEvent(nativeHandle, node, event, data);
    }

    public void getLayoutInfo(int node, float[] layoutInfo) {
        // The native side writes into the caller-supplied layoutInfo array.
        MistNative.jni_GetLayoutInfo(nativeHandle, node, layoutInfo);
    }
}
