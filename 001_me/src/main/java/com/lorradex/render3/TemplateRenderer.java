/*
 * Renders a template JSON into a view tree on the main thread and reports the result to two
 * callbacks. It then acts as the engine's data source and adapter, so events from the rendered
 * tree come back to this object. render checks the calling thread: on the main looper it calls
 * doRender at once, and from any other thread it posts a task that reaches doRender through
 * renderWith. doRender builds a new engine, keeps the rendered root in view, registers this object
 * and applies the data. After that, dispatch passes nodes of event type 1 to renderListener, and
 * onTouch passes touch events to eventListener.
 */
package com.lorradex.render3;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.action.ActionDescriptor;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.callback.AdDislikeImpl;
import com.lorradex.config.AdConfig2;
import com.lorradex.init2.SdkBootstrap;
import com.lorradex.layout.AnimationContext;
import com.lorradex.template.DataProvider;
import com.lorradex.template.EngineAdapter;
import com.lorradex.template.EventNode;
import com.lorradex.template.TemplateEngine;

import org.json.JSONObject;

/**
 * Desc:
 * template engine renderer
 */

@VersionInfo(value = {0, 1, 1285, 57})
public class TemplateRenderer implements EngineAdapter, DataProvider {
    // Patch hook of the instant-run runtime, looked up by name
    private static transient IpChange $ipChange;

    // Handed to every new TemplateEngine that doRender creates.
    public Context context;

    // Root of the most recent render; it is overwritten on each doRender and is null after a
    // failed one.
    public AnimationContext<View> view;

    public String template;

    public int mode;

    // Told the outcome of each render: onRenderFail with code -1, or onRenderSuccess with 0.
    public AdConfig2 callback;

    // Receives forwarded touch events; while it is null, onTouch drops them.
    public DataProvider eventListener;

    // Receives event nodes from dispatch. It is read when each event arrives, so it can be set
    // before or after render.
    public RenderListener renderListener;

    interface RenderListener {
        void onRendered(EventNode node);
    }

    public TemplateRenderer(Context context, AdConfig2 callback, String template, int mode) {
        this.context = context;
        this.callback = callback;
        this.template = template;
        this.mode = mode;
    }

    public void setRenderListener(RenderListener renderListener) {
        IpChange change = $ipChange;
        // When the patch hook supports this method's id, the call and its arguments go to the hook
        // and the body below is skipped; every method here starts with this check.
        if (AndroidInstantRuntime.support(change, "206523")) {
            change.ipc$dispatch("206523", new Object[]{this, renderListener});
            return;
        }
        this.renderListener = renderListener;
    }

    public void setEventListener(DataProvider eventListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206529")) {
            change.ipc$dispatch("206529", new Object[]{this, eventListener});
            return;
        }
        this.eventListener = eventListener;
    }

    public void render(final JSONObject templateJson, final JSONObject dataJson, final AdDislikeImpl resultCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206531")) {
            change.ipc$dispatch("206531", new Object[]{this, templateJson, dataJson, resultCallback});
            return;
        }
        // Already on the main thread: render synchronously, so both callbacks fire before render
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doRender(templateJson, dataJson, resultCallback);

            return;
        }

        // From any other thread, defer the work to the main handler, so render returns before any
        // callback fires.
        SdkBootstrap.getMainHandler().post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "206579")) {
                    change1.ipc$dispatch("206579", new Object[]{this});
                    return;
                }
                renderWith(TemplateRenderer.this, templateJson, dataJson, resultCallback);
            }
        });
    }

    // Static bridge the posted task uses to run doRender on the given renderer.
    public static void renderWith(TemplateRenderer t, JSONObject env, JSONObject data, AdDislikeImpl c) {
        t.doRender(env, data, c);
    }

    private void doRender(JSONObject templateJson, JSONObject data, AdDislikeImpl resultCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206519")) {
            change.ipc$dispatch("206519", new Object[]{this, templateJson, data, resultCallback});
            return;
        }
        // A new engine on each call; only its rendered root is kept, in view.
        final TemplateEngine engine = new TemplateEngine(context);

        view = engine.renderTemplate(templateJson);

        // A null root counts as failure: callback gets -1 with a message, resultCallback gets -1
        // with an empty message, and no data is applied.
        if (view == null) {
            if (callback != null) {
                callback.onRenderFail(-1, "ugeno render fail");
            }

            if (resultCallback != null) {
                resultCallback.onFail(-1, "");
            }

            return;
        }

        // This object is registered as both data source and adapter before updateData applies the
        // data.
        engine.setDataSource((DataProvider) this);
        engine.setAdapter((EngineAdapter) this);

        engine.updateData(data);

        callback.onRenderSuccess(0L);

        if (resultCallback != null) {
            resultCallback.onSuccess(view);
        }
    }

    @Override
    public void dispatch(EventNode node, EngineAdapter.ActionType type, EngineAdapter.ActionCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206535")) {
            change.ipc$dispatch("206535", new Object[]{this, node, type, callback});
            return;
        }
        if (node == null) {
            return;
        }

        // Only nodes whose event type is 1 are passed on; null nodes and every other type are
        // dropped.
        if (node.getEventType() == 1) {
            if (renderListener != null) {
                renderListener.onRendered(node);
            }
        }
    }

    @Override
    public void onTouch(AnimationContext view, MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206537")) {
            change.ipc$dispatch("206537", new Object[]{this, view, event});
            return;
        }
        if (eventListener != null) {
            eventListener.onTouch(view, event);
        }
    }

    // Apart from the patch hook check, actions from the engine are not handled here.
    @Override
    public void handleAction(AnimationContext view, String s, ActionDescriptor.Definition definition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206536")) {
            change.ipc$dispatch("206536", new Object[]{this, view, s, definition});
        }
    }
}
