/*
 * Defines callbacks for a setup component's state changes, progress (size, total, speed), errors
 * and core version, plus two base implementations. AbstractComponentListener sends each state
 * change to onError with a null error, which logs it through LogConfig.report under the listener's
 * name and stores the state. EmptyComponentListener ignores every callback. Each method first
 * checks the static $ipChange hook and, when AndroidInstantRuntime.support accepts it, hands the
 * call to ipc$dispatch.
 */
package com.uc.webview.internal.setup.component;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.extension.ICoreVersion;

interface ComponentListeners {
    interface ComponentListener {
        void onStateChanged(int state);

        void onProgress(int size, int total, int speed);

        void onError(int state, LogConfig.ErrorInfo2 error);

        void onCoreVersion(ICoreVersion version);
    }

    abstract class AbstractComponentListener implements ComponentListener {
        private static transient IpChange $ipChange;
        protected final String name;
        protected int state;

        {
            // Initial value held until the first onStateChanged or onError replaces it.
            state = -10000;
        }

        AbstractComponentListener(String name) {
            this.name = name;
        }

        @Override
        public final void onStateChanged(int state) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "235737")) {
				change.ipc$dispatch("235737", new Object[]{this, state});
				return;
			}

            onError(state, null);
        }

        @Override
        public void onError(int state, LogConfig.ErrorInfo2 error) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "235713")) {
				change.ipc$dispatch("235713", new Object[]{this, state, error});
				return;
			}

            // Subclasses that override onError must call super, or both the log report and the
            // stored state are lost, including for state changes routed here.
            LogConfig.report(name, state, error);
            this.state = state;
        }

        @Override
        public void onProgress(int size, int total, int speed) {
			IpChange change = $ipChange;
			// No return follows the dispatch here, but nothing comes after it, so the call ends
			// the same way.
			if (AndroidInstantRuntime.support(change, "235726")) {
				change.ipc$dispatch("235726", new Object[]{this, size, total, speed});
			}
        }

        @Override
        public void onCoreVersion(ICoreVersion core) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "235720")) {
				change.ipc$dispatch("235720", new Object[]{this, core});
			}
        }
    }

    class EmptyComponentListener implements ComponentListener {
        private static transient IpChange $ipChange;

        @Override
        public void onStateChanged(int state) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "235786")) {
				change.ipc$dispatch("235786", new Object[]{this, state});
			}
        }

        /**
         * Final here, so subclasses can react only to state changes and errors.
         */
        @Override
        public final void onProgress(int size, int total, int speed) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "235777")) {
				change.ipc$dispatch("235777", new Object[]{this, size, total, speed});
			}
        }

        @Override
        public final void onCoreVersion(ICoreVersion core) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "235772")) {
				change.ipc$dispatch("235772", new Object[]{this, core});
			}
        }

        @Override
        public void onError(int state, LogConfig.ErrorInfo2 error) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "235764")) {
				change.ipc$dispatch("235764", new Object[]{this, state, error});
			}
        }
    }
}
