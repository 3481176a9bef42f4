/*
 * Routes camera-screen events to TrackUtils. When an EcameraActivity resumes, it gets a listener
 * that forwards each of seven events with a matching OrderCodes constant, and when it pauses that
 * listener is set back to null. The other lifecycle hooks do nothing. The class acts only after an
 * instance is registered, which OrderSubApplication does through ServiceLocator at startup.
 */
package me.ele.order;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import me.ele.TrackUtils;
import me.ele.ecamera.activity.EcameraActivity;

public class EcameraLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public static final String RESTAURANT_ID_KEY = "restaurant_id";

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(final Activity activity) {
        // The instanceof test lets other activities pass untouched and guards the cast below
        // against a ClassCastException.
        if (activity instanceof EcameraActivity) {
            EcameraActivity cameraActivity = (EcameraActivity) activity;
            // A new listener replaces any earlier one on every resume. Its handlers ignore the
            // Bundle and pass the captured activity as the first argument to TrackUtils.
            cameraActivity.setEventListener(new EcameraActivity.EventListener() {
                @Override
                public void onEvent259(Bundle bundle) {
                    TrackUtils.onEvent(activity, OrderCodes.ORDER_CODE_259);
                }

                @Override
                public void onEvent260(Bundle bundle) {
                    TrackUtils.onEvent(activity, OrderCodes.ORDER_CODE_260);
                }

                @Override
                public void onEvent261(Bundle bundle) {
                    TrackUtils.onEvent(activity, OrderCodes.ORDER_CODE_261);
                }

                @Override
                public void onEvent264(Bundle bundle) {
                    TrackUtils.onEvent(activity, OrderCodes.ORDER_CODE_264);
                }

                @Override
                public void onEvent266(Bundle bundle) {
                    // Events 266 and 3914 go through trackEvent, while the other five use onEvent.
                    // Keep that split when adding events.
                    TrackUtils.trackEvent(activity, OrderCodes.ORDER_CODE_266);
                }

                @Override
                public void onEvent3914(Bundle bundle) {
                    TrackUtils.trackEvent(activity, OrderCodes.ORDER_CODE_3914);
                }

                @Override
                public void onEvent265(Bundle bundle) {
                    TrackUtils.onEvent(activity, OrderCodes.ORDER_CODE_265);
                }
            });
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof EcameraActivity) {
            EcameraActivity cameraActivity = (EcameraActivity) activity;
            // From this pause until the next resume the activity holds no listener.
            cameraActivity.setEventListener(null);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
