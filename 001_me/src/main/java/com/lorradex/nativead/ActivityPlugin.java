/*
 * Connects an activity-bound ad to a host-supplied callback. Lifecycle and title requests go out
 * as event arrays through callback2, which BasePlugin.applyFunction installs. Incoming command ids
 * are routed in dispatchCommand either to the price and click setters or to the Controller
 * listener. getController casts the inherited viewListener, so every controller branch is skipped
 * while that listener is null.
 */
package com.lorradex.nativead;

import android.app.Activity;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.error.AdError;
import com.lorradex.event.EventBuilder;
import com.lorradex.controller.Controller;
import com.lorradex.context.AdContext;
import com.lorradex.meta.VersionInfo;

@VersionInfo(values = {0, 1, 854, 67})
public class ActivityPlugin extends BasePlugin {

    public ActivityPlugin(AdContext environment) {
        super(environment);


    }

    // The cast throws ClassCastException if viewListener holds a listener that is not a
    // Controller.
    private Controller getController() {
        return (Controller) viewListener;
    }


    @Override
    public Integer getPolicy() {
        // This delegates to the shared readiness query, which returns 1 when callback2 is null or
        // the host reply maps to null.
        return resolveInteger(callback2);
    }

    @Override
    public void onBindActivity(Activity activity, Object adDetail, String subClassName) {
        // super runs first so the base binding is in place before the host is told about the
        // activity.
        super.onBindActivity(activity, adDetail, subClassName);
        if (callback2 != null) {
            // The activity is sent under key 20033 with a Void result type, and the host's return
            // value is ignored.
            final SparseArray re = EventBuilder.create().action(8113).resultType(Void.class).put(20033, activity).build();
            callback2.apply(re);
        }
    }

    @Override
    public String getTitle() {
        if (callback2 != null) {
            final SparseArray re = EventBuilder.create().action(8147).resultType(String.class).build();
            final Object ret = callback2.apply(re);
            // A null or non-String reply yields null, not the base title. The base title is used
            // only when no callback is registered.
            return ret instanceof String ? ret.toString() : null;
        }
        return super.getTitle();
    }

    @Override
    public <T> T dispatchCommand(int eventId, PluginValueSet cmd, Class<T> retCls) {
        // This id is answered before all others and returns the effective price boxed as a Double.
        // Every other id falls through and returns null.
        if (eventId == 8143) {
            return (T) Double.valueOf(getEffectivePrice());
        }
        if (8111 == eventId) {
            // The host's price is applied only while the plugin is enabled or rejected. Otherwise
            // the command is ignored.
            if (cmd != null && (isEnabled() || isRejected())) {
                double priceL0 = cmd.doubleValue(8016);
                setBasePrice(priceL0);
            }
        } else if (8129 == eventId) {
            if (cmd != null) {
                // A missing key defaults to false, so a command without it clears the clicked
                // flag.
                boolean needHandleClick = Boolean.valueOf(cmd.booleanValue(8033, false)).booleanValue();
                setClicked(needHandleClick);
            }
        } else if (1008 == eventId) {
            if (getController() != null) {
                getController().onLoad();
            }
        } else if (1017 == eventId) {
            if (getController() != null) {
                // With a null cmd the error is still reported, using code 0 and an empty message.
                int code = 0;
                String msg = "";
                if (cmd != null) {
                    code = cmd.intValue(8014, 0);
                    msg = cmd.stringValue(8015);
                }
                getController().onError(new AdError(code, msg));
            }
        } else if (1009 == eventId) {
            if (getController() != null) {
                getController().onClose();
            }
        } else if (1014 == eventId) {
            if (getController() != null) {
                getController().onShow();
            }
        } else if (1015 == eventId) {
            if (getController() != null) {
                getController().onClick();
            }
        } else if (1016 == eventId) {
            if (getController() != null) {
                getController().onFail();
            }
        }

        return null;
    }

}
