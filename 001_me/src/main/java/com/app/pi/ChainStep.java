/*
 * Runs one step of a handler chain by showing a dialog built from the stored scene, mode,
 * interactive flag and params, and falls back to the next handler when no dialog is shown or the
 * dialog fails. Results reach the caller through the return value and, when set, the callback.
 * When the dialog fails and no later handler takes over, the failure is reported and the stored
 * params are dispatched through the listener, async or not per the async flag.
 */
package com.app.pi;

import android.content.Context;

import com.lorradex.chain.ChainHandler;
import com.lorradex.core.Settings;
import com.lorradex.meta.VersionInfo;
import com.lorradex.model3.ItemInfo;
import com.lorradex.order.PrepaidOrderHandler;
import com.lorradex.render.DialogBuilder;
import com.lorradex.router3.EventReporter;
import com.lorradex.router.Request;

import java.util.Map;

@VersionInfo(value = {0, 1, 622, 91})
public class ChainStep implements ChainHandler {
    public final boolean async;
    public boolean interactive;
    public String scene;
    public Map<String, Object> params;
    public final Settings settings;
    public int mode;
    public ChainHandler next;
    public Request listener;
    public Context context;
    // Optional; when null, results are only returned, and an async dialog failure goes to
    // listener.dispatchAsync instead.
    public PrepaidOrderHandler.Callback callback;

    public ChainStep(Settings settings, Context context, boolean interactive, String scene, Map<String, Object> params, Request listener, int mode, boolean async) {
        this.settings = settings;
        this.context = context;
        this.interactive = interactive;
        this.scene = scene;
        this.params = params;
        this.listener = listener;
        this.mode = mode;
        this.async = async;
    }

    public void setCallback(PrepaidOrderHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean handle(final Map<String, Object> params) {
        boolean newHandlerResult = false;
        // A dialog already showing means none is built here, so newHandlerResult stays false and
        // control falls through to the next handler.
        if (!DialogBuilder.isShowing()) {
            DialogBuilder dialogBuilder = new DialogBuilder(settings, context, async);
            newHandlerResult = dialogBuilder.setScene(scene).setMode(mode).setInteractive(interactive).setParams(this.params).show(new DialogBuilder.DialogListener() {
                @Override
                public void onHandled() {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }

                @Override
                public void onFailed(ItemInfo item) {
                    // Runs when the dialog fails: the next handler gets the map passed to handle,
                    // while reporting and dispatch use the stored params.
                    boolean handled = next != null && next.handle(params);
                    if (!handled) {
                        EventReporter.report(ChainStep.this.params, item);
                        if (ChainStep.this.async) {
                            if (callback != null) {
                                callback.onResult(false);
                            } else {
                                listener.dispatchAsync(ChainStep.this.params, null);
                            }
                        } else {
                            listener.dispatch(ChainStep.this.params, null);
                        }
                    }
                }
            });
        }
        // The showing flag is cleared whether or not a dialog was built by this call.
        DialogBuilder.setShowing(false);
        if (newHandlerResult) {
            return true;
        }
        // Reached when no dialog was shown or show returned false; the next handler's answer,
        // false when there is none, is also pushed to the callback.
        boolean result = next != null && next.handle(params);
        if (callback != null) {
            callback.onResult(result);
        }
        return result;
    }
}
