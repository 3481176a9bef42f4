// Stand-in for the APM SDK's callback contracts (com.taobao.application.common.Apm): only the members that the program calls.
package com.taobao.application.common;

import android.app.Activity;
import android.os.Bundle;

public interface Apm {

    /** Activity lifecycle events as the APM SDK reports them. */
    interface OnActivityLifecycleCallbacks {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        void onActivityDestroyed(Activity activity);
    }

    /** App-level events, such as the app turning active or inactive. */
    interface OnApmEventListener {
        void onEvent(int eventType);
    }
}
