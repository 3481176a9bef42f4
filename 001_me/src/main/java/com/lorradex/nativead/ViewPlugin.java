/*
 * Connects a view-based ad to the host callback. View-attach events are forwarded with their view
 * and activity, and dispatchCommand routes host ids to the ViewController or to the target binder.
 * For close, click, show and fail, key 20040 in cmd picks the receiver. When it is true, only a
 * target that is a ControllableTarget is told. When it is false or absent, the controller is told
 * instead.
 */
package com.lorradex.nativead;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.error.AdError;
import com.lorradex.event.EventBuilder;
import com.lorradex.target.ControllableTarget;
import com.lorradex.context.AdContext;
import com.lorradex.view.AdViewBinder;
import com.lorradex.view.ViewController;
import com.lorradex.meta.VersionInfo;

@VersionInfo(values = {0, 1, 854, 257})
public class ViewPlugin extends BasePlugin {

    // Repeat events reach this binder only if it implements ControllableTarget. Any other binder
    // is skipped.
    public AdViewBinder target;

    public ViewPlugin(AdContext environment) {
        super(environment);
    }
    private ViewController getController() {
        // The cast throws ClassCastException if viewListener is not a ViewController, and every
        // controller branch checks the result for null.
        return (ViewController) viewListener;
    }



    @Override
    public Integer getPolicy() {
        return resolveInteger(callback2);
    }

    @Override
    public void onAttachView(ViewGroup view) {
        super.onAttachView(view);
        if (callback2 != null) {
            // The attached view is sent under key 20060 with a Void result type.
            final SparseArray re = EventBuilder.create().action(6152).resultType(Void.class).put(20060, view).build();
            callback2.apply(re);
        }
    }

    @Override
    public void attachToActivity(ViewGroup adView, Activity activity) {
        super.attachToActivity(adView, activity);
        if (callback2 != null) {
            // adView and activity travel in one event under keys 20060 and 20033. Key 20033 is the
            // same one ActivityPlugin.onBindActivity uses.
            final SparseArray re = EventBuilder.create().action(6154).resultType(Void.class).put(20060, adView).put(20033, activity).build();
            callback2.apply(re);
        }
    }

    @Override
    public String getTitle() {
        if (callback2 != null) {
            final SparseArray re = EventBuilder.create().action(8147).resultType(String.class).build();
            final Object ret = callback2.apply(re);
            // A null or non-String reply yields null. The base title is returned only when no
            // callback is set.
            return ret instanceof String ? ret.toString() : null;
        }
        return super.getTitle();
    }

    @Override
    public <T> T dispatchCommand(int eventId, PluginValueSet cmd, Class<T> retCls) {
        if (eventId == 8143) {
            // This returns the effective price as a Double before any other routing. All other ids
            // return null except 1074.
            return (T) Double.valueOf(getEffectivePrice());
        }
        if (1009 == eventId) {
            // For example, with 20040 set to true and a target that is not a ControllableTarget,
            // the close reaches no one, because the controller branch is not taken.
            if (cmd != null && cmd.booleanValue(20040, false)) {
                if (target instanceof ControllableTarget) {
                    ((ControllableTarget) target).onClose();
                }
            } else {
                if (getController() != null) {
                    getController().onClose();
                }
            }
        } else if (eventId == 1017) {
            if (getController() != null) {
                int code = 0;
                String msg = "";
                if (cmd != null) {
                    code = cmd.intValue(8014, 0);
                    msg = cmd.stringValue(8015);
                }
                getController().onError(new AdError(code, msg));
            }
        } else if (eventId == 1011) {
            // A null cmd counts as not-again, so the click goes to the controller.
            boolean again = cmd != null && cmd.booleanValue(20040, false);
            if (cmd != null) {
                cmd.intValue(8552);
            }
            if (again) {
                if (target instanceof ControllableTarget) {
                    ((ControllableTarget) target).onClick(2);
                }
            } else {
                if (getController() != null) {
                    // Clicks pass 2 to the receiver, while the show branch below passes 1.
                    getController().onClick(2);
                }
            }

        } else if (eventId == 1019) {
            boolean again = cmd != null && cmd.booleanValue(20040, false);
            if (cmd != null) {
                cmd.intValue(8552);
            }
            if (again) {
                if (target instanceof ControllableTarget) {
                    ((ControllableTarget) target).onShow(1);
                }
            } else {
                if (getController() != null) {
                    getController().onShow(1);
                }
            }
        } else if (eventId == 1008) {
            // Fail follows the same 20040 split but reads no extra key from cmd.
            boolean again = cmd != null && cmd.booleanValue(20040, false);
            if (again) {
                if (target instanceof ControllableTarget) {
                    ((ControllableTarget) target).onFail();
                }
            } else {
                if (getController() != null) {
                    getController().onFail();
                }
            }
        } else if (eventId == 1074) {
            if (getController() != null) {
                // The controller's activity is returned through an unchecked cast to T. Without a
                // controller, this falls through to null.
                return (T) getController().getActivity();
            }
        } else if (eventId == 1051){
            getController();
        }else if (eventId == 1052) {
            getController();
        } else if (eventId == 6156) {
            if (getController() != null) {
                // The controller is notified of the attach only when it is present.
                getController().onAttached();
            }
        } else if (eventId == 8111){
            // The price is applied without the enabled or rejected check that ActivityPlugin
            // makes.
            double priceL0 = cmd.doubleValue(8016);
            setBasePrice(priceL0);
        }

        return null;
    }

}
