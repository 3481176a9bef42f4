/*
 * Two small nested classes each keep the Activity passed to their constructor and return it from
 * getActivity. Neither class offers a way to replace that Activity later. The outer class holds no
 * state of its own.
 */
package me.ele.cart.view.utils;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActivityHolders {
    static {
        // Runs once, when the class is initialized, to report it to ReportUtil under a fixed id.
        ReportUtil.addClassCallTime(-1283113900);
    }

    public ActivityHolders() {
    }

    public static class ActivityHolder {
        private static transient IpChange $ipChange;
        private Activity activity;

        static {
            ReportUtil.addClassCallTime(-1086162508);
        }

        public ActivityHolder(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            IpChange change = $ipChange;
            // If the runtime has a replacement registered under this key, that replacement
            // supplies the result and the stored field is not read.
            if (AndroidInstantRuntime.support(change, "10849")) {
                return (Activity) change.ipc$dispatch("10849", new Object[]{this});
            }
            return this.activity;
        }
    }

    public static class ActivityWrapper {
        private static transient IpChange $ipChange;
        private Activity activity;

        static {
            ReportUtil.addClassCallTime(-573218483);
        }

        public ActivityWrapper(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            IpChange change = $ipChange;
            // Uses the same dispatch check as ActivityHolder, under its own key.
            if (AndroidInstantRuntime.support(change, "10855")) {
                return (Activity) change.ipc$dispatch("10855", new Object[]{this});
            }
            return this.activity;
        }
    }
}
