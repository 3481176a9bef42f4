/*
 * Process-wide holder for the AgentLogger used by the agent core. getInstance returns a single
 * LogManager, built lazily by the nested Holder class; its static initializer runs on first access
 * under the JVM's class-initialization locking. getLogger falls back to a NoOpLogger when no
 * logger has been set, so it never returns null. setLogger replaces the logger that every later
 * getLogger call returns.
 */
package me.ele.android.agent.core.log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LogManager {
    private static transient IpChange $ipChange;
    private AgentLogger logger;

    static {
        ReportUtil.addClassCallTime(-989227368);
    }

    // Fallback logger that does nothing on its own.
    static class NoOpLogger implements AgentLogger {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1459727067);
            ReportUtil.addClassCallTime(-1140289221);
        }

        NoOpLogger() {
        }

        /**
         * The body only forwards through the $ipChange hook when AndroidInstantRuntime.support
         * accepts it; otherwise the message is dropped.
         */
        @Override
        public void logError(String hashCode, String msg, Throwable e) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120154")) {
                ipChange.ipc$dispatch("120154", new Object[]{this, hashCode, msg, e});
            }
        }

        @Override
        public void logWarning(String hashCode, String msg, Throwable e) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "120165")) {
                ipChange.ipc$dispatch("120165", new Object[]{this, hashCode, msg, e});
            }
        }
    }

    private static class Holder {
        private static LogManager instance;

        static {
            ReportUtil.addClassCallTime(-1420093142);
            // Runs once, the first time getInstance reads Holder.instance; the private constructor
            // makes this the only LogManager.
            instance = new LogManager();
        }

        private Holder() {
        }
    }

    private LogManager() {
    }

    public static LogManager getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "120182") ? (LogManager) ipChange.ipc$dispatch("120182", new Object[0]) : Holder.instance;
    }

    public AgentLogger getLogger() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120193")) {
            return (AgentLogger) ipChange.ipc$dispatch("120193", new Object[]{this});
        }
        // This also covers setLogger(null): the next call installs a fresh NoOpLogger instead of
        // returning null.
        if (this.logger == null) {
            this.logger = new NoOpLogger();
        }
        return this.logger;
    }

    /**
     * Whatever is passed here, including null, is what getLogger starts from on its next call.
     */
    public void setLogger(AgentLogger logger) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120200")) {
            ipChange.ipc$dispatch("120200", new Object[]{this, logger});
            return;
        }
        this.logger = logger;
    }
}
