/*
 * Adapts a DataStore2 to the OverlayView interface. show and hide pass along a hash read from the
 * model's meta JSON, setProgress forwards its value unchanged, and setListener wraps an
 * OverlayListener in a DataStore2.Callback that relays position changes. Each method first checks
 * the $ipChange hook, and when the hook supports that method's key it hands the call over and
 * skips the local body.
 */
package com.lorradex.component;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.DataStore2;
import com.lorradex.init2.AppConfig2;
import com.lorradex.layout.AnimationContext;
import com.lorradex.ui.overlay.OverlayListener;
import com.lorradex.ui.overlay.OverlayView;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 694, 218})
public class AdDislikeImpl implements OverlayView {
    // hot-patch hook, looked up by name at runtime
    private static transient IpChange $ipChange;
    // Built in the constructor with the argument 1 and the shared app config; because the field is
    // public and can be reassigned, each method null-checks it before use.
    public DataStore2 renderer;
    public AnimationContext model;

    public AdDislikeImpl(Context context, AnimationContext model) {
        renderer = new DataStore2(context, 1, AppConfig2.getInstance().getConfig());
        this.model = model;
    }

    // Reads meta_hashcode from the model's meta JSON, falling back to 0 when the model or meta is
    // null or the key is absent or not convertible to a number; for example meta {"meta_hashcode":
    // 42} yields 42.
    private int metaHashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "223364")) {
            // The hook's result is unboxed as an Integer, so the hook must return one.
            return (Integer) change.ipc$dispatch("223364", new Object[]{this});
        }
        if (model == null) return 0;
        JSONObject meta = model.getMeta();
        if (meta != null) return meta.optInt("meta_hashcode", 0);
        return 0;
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "223366")) {
            change.ipc$dispatch("223366", new Object[]{this});
            return;
        }
        if (renderer != null) {
            // The hash is read afresh on each call, so a change to the model's meta between show
            // and hide reaches the renderer.
            renderer.show(metaHashCode());
        }
    }

    @Override
    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "223362")) {
            change.ipc$dispatch("223362", new Object[]{this});
            return;
        }
        if (renderer != null) {
            renderer.hide(metaHashCode());
        }
    }

    @Override
    public void setProgress(float progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "223367")) {
            change.ipc$dispatch("223367", new Object[]{this, progress});
            return;
        }
        if (renderer != null) {
            renderer.setProgress(progress);
        }
    }

    @Override
    public void setListener(OverlayListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "223369")) {
            change.ipc$dispatch("223369", new Object[]{this, listener});
            return;
        }
        // Without a renderer the listener is dropped and never called.
        if (renderer == null) return;
        renderer.setCallback(new DataStore2.Callback() {
            private static transient IpChange $ipChange;

            @Override
            public void onChanged(int position) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "223448")) {
                    innerChange.ipc$dispatch("223448", new Object[]{this, position});
                    return;
                }
                // The listener is captured from the parameter, so a null listener still installs a
                // callback that ignores every change.
                if (listener != null) {
                    listener.onChanged(position);
                }
            }
        });
    }
}
