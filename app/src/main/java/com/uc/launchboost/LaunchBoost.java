/*
 * Configures and holds one process-wide boost instance. Builder collects the application,
 * reporter, package ID, compile policy, retry count and check delay, and build() fills in
 * defaults. The private constructor sets up method collection first and then creates the client
 * that does the profile work. A built object becomes reachable through with() only after it is
 * passed to init(), which keeps the first instance registered; launch() then hands off to the
 * client's profile check. In every method, a non-null $ipChange takes the call and returns its own
 * result in place of the method body.
 */
package com.uc.launchboost;

import android.app.Application;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.launchboost.collect.MethodCollector;
import com.uc.launchboost.lib.LaunchBoostClient;
import com.uc.launchboost.lib.reporter.BoostReporter;
import com.uc.launchboost.lib.reporter.DefaultBoostReporter;
import com.uc.launchboost.util.BoostLog;

public class LaunchBoost {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "Boost.LaunchBoost";
    /**
     * Created once in the constructor; launch() and getLaunchBoostReporter() both delegate to it.
     */
    private final LaunchBoostClient launchBoostClient;

    /**
     * Used by build() when retryCount was never set or was set to a negative number.
     */
    private static final int DEFAULT_RETRY_COUNT = 3;
    /**
     * Starting value of Builder.delayCheckSeconds, in seconds, kept when delayCheckSeconds(int) is
     * not called.
     */
    private static final int DEFAULT_DELAY_TIME = 10;

    /**
     * Volatile so with() and isInitialize() can read it without taking the class lock that init()
     * holds for the write.
     */
    private static volatile LaunchBoost sInstance;

    static {
        ReportUtil.addClassCallTime(1458058398);
    }

    /**
     * Private, so Builder.build() is the only way to create an instance; MethodCollector.init runs
     * before the client is constructed, so the collector's setup always comes first.
     */
    private LaunchBoost(Application application, String packageUniqueID, BoostReporter boostReporter, CompileProfilePolicy policy, int retryCount, int delayCheckSeconds) {
        BoostLog.i(TAG, "LaunchBoost init, compile policy: %d, retry count: %d，check delay seconds: %d", policy.mPolicy, retryCount, delayCheckSeconds);
        MethodCollector.init(application);
        launchBoostClient = new LaunchBoostClient(application, packageUniqueID, boostReporter, policy, retryCount, delayCheckSeconds);
    }

    public static LaunchBoost init(LaunchBoost launchBoost) {
        IpChange change = $ipChange;
        if (change != null) {
            return (LaunchBoost) change.ipc$dispatch("init.(Lcom/uc/launchboost/LaunchBoost;)Lcom/uc/launchboost/LaunchBoost;", new Object[]{launchBoost});
        }

        // A null argument fails fast instead of leaving sInstance empty.
        if (launchBoost == null) {
            throw new RuntimeException("LaunchBoost init, launcherBoost should not be null.");
        }

        // The lock makes the check-and-set atomic: of two racing calls, the first registers its
        // instance and the second only logs, and both return that same first instance.
        synchronized (LaunchBoost.class) {
            if (sInstance == null) {
                sInstance = launchBoost;
            } else {
                BoostLog.e(TAG, "LaunchBoost instance is already set. this invoking will be ignored");
            }
        }

        return sInstance;
    }


    public static LaunchBoost with() {
        IpChange change = $ipChange;
        if (change != null) {
            return (LaunchBoost) change.ipc$dispatch("with.()Lcom/uc/launchboost/LaunchBoost;", new Object[0]);
        }
        // Throws instead of returning null, so callers must run init() before any with();
        // isInitialize() tests the same condition without the exception.
        if (sInstance == null) {
            throw new RuntimeException("you must init LaunchBoost sdk first");
        }

        return sInstance;
    }


    public static boolean isInitialize() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("isInitialize.()Z", new Object[0]);
        }
        return sInstance != null;
    }

    public static void setLogIml(BoostLog.BoostLogImp boostLogImp) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setLogIml.(Lcom/uc/launchboost/util/BoostLog$BoostLogImp;)V", new Object[]{boostLogImp});
            return;
        }
        BoostLog.setBoostLogImp(boostLogImp);
    }

    public void launch() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("launch.()V", new Object[]{this});
            return;
        }

        // No state is kept here, so every call reaches the client's profile check again.
        launchBoostClient.checkBoostProfile();
    }


    public BoostReporter getLaunchBoostReporter() {
        IpChange change = $ipChange;
        if (change != null) {
            return (BoostReporter) change.ipc$dispatch("getLaunchBoostReporter.()Lcom/uc/launchboost/lib/reporter/BoostReporter;", new Object[]{this});
        }
        return launchBoostClient.getBoostReporter();
    }

    public enum CompileProfilePolicy {

        /**
         * 不做任何预编译
         */
        NONE(0),
        /**
         * swapProfile时触发编译
         */
        BACKGROUND(1),
        /**
         * swapProfile成功启动，立刻触发编译
         */
        FOREGROUND(2);

        public static transient volatile IpChange $ipChange;

        /**
         * Numeric code for the policy (NONE 0, BACKGROUND 1, FOREGROUND 2); being private to this
         * class, it is read only by the outer constructor for its log line.
         */
        private int mPolicy;

        CompileProfilePolicy(int policy) {
            this.mPolicy = policy;

        }

    }

    public static class Builder {
        public static transient volatile IpChange $ipChange;

        private final Application application;

        private BoostReporter boostReporter;

        /**
         * -1 marks the value as unset; build() turns any negative value into DEFAULT_RETRY_COUNT,
         * so retryCount(-5) ends as 3 while retryCount(0) stays 0.
         */
        private int retryCount = -1;

        private int delayCheckSeconds = DEFAULT_DELAY_TIME;

        private String packageUniqueID;

        private CompileProfilePolicy policy;

        static {
            ReportUtil.addClassCallTime(1683459445);
        }

        /**
         * The application is the only required input and is checked here, so a null fails at
         * construction rather than at build().
         */
        public Builder(Application application) {
            if (application == null) {
                throw new RuntimeException("boost init, application is null");
            }
            this.application = application;
        }

        /**
         * 重试次数，默认为3
         */
        public Builder retryCount(int retryCount) {
            IpChange change = $ipChange;
            if (change != null) {
                return (Builder) change.ipc$dispatch("retryCount.(I)Lcom/uc/launchboost/LaunchBoost$Builder;", new Object[]{this, retryCount});
            }
            // Not checked here; build() replaces a negative value with the default.
            this.retryCount = retryCount;
            return this;
        }

        /**
         * 自定义上报。如果不设置则走默认实现：DefaultBoostReporter
         */
        public Builder reporter(BoostReporter boostReporter) {
            IpChange change = $ipChange;
            if (change != null) {
                return (Builder) change.ipc$dispatch("reporter.(Lcom/uc/launchboost/lib/reporter/BoostReporter;)Lcom/uc/launchboost/LaunchBoost$Builder;", new Object[]{this, boostReporter});
            }
            this.boostReporter = boostReporter;
            return this;
        }

        /**
         * 可以设置你的app版本号，或者任意表示本次启动的ID
         */
        public Builder packageUniqueID(String packageUniqueID) {
            IpChange change = $ipChange;
            if (change != null) {
                return (Builder) change.ipc$dispatch("packageUniqueID.(Ljava/lang/String;)Lcom/uc/launchboost/LaunchBoost$Builder;", new Object[]{this, packageUniqueID});
            }
            // May stay null; build() passes it on with no default.
            this.packageUniqueID = packageUniqueID;
            return this;
        }

        /**
         * 预编译策略，默认为BACKGROUND
         */
        public Builder compilePolicy(CompileProfilePolicy policy) {
            IpChange change = $ipChange;
            if (change != null) {
                return (Builder) change.ipc$dispatch("compilePolicy.(Lcom/uc/launchboost/LaunchBoost$CompileProfilePolicy;)Lcom/uc/launchboost/LaunchBoost$Builder;", new Object[]{this, policy});
            }
            this.policy = policy;
            return this;
        }

        /**
         * 校验回滚是否成功的时间，默认10，单位为秒
         * delayCheckSeconds不能小于0
         */
        public Builder delayCheckSeconds(int delayCheckSeconds) {
            IpChange change = $ipChange;
            if (change != null) {
                return (Builder) change.ipc$dispatch("delayCheckSeconds.(I)Lcom/uc/launchboost/LaunchBoost$Builder;", new Object[]{this, delayCheckSeconds});
            }
            // Only negative values throw; 0 is accepted and kept as it is.
            if (delayCheckSeconds < 0) {
                throw new RuntimeException("delayCheckSeconds must larger than 0");
            }
            this.delayCheckSeconds = delayCheckSeconds;
            return this;
        }


        /**
         * Fills defaults only for fields that are still unset, writing them into this builder, and
         * then constructs a new instance on each call; that instance must still be passed to
         * LaunchBoost.init() before with() can return it.
         */
        public LaunchBoost build() {
            IpChange change = $ipChange;
            if (change != null) {
                return (LaunchBoost) change.ipc$dispatch("build.()Lcom/uc/launchboost/LaunchBoost;", new Object[]{this});
            }

            if (boostReporter == null) {
                boostReporter = new DefaultBoostReporter();
            }

            if (retryCount < 0) {
                retryCount = DEFAULT_RETRY_COUNT;
            }

            // BACKGROUND is also the fallback when compilePolicy was given null.
            if (policy == null) {
                policy = CompileProfilePolicy.BACKGROUND;
            }

            return new LaunchBoost(application, packageUniqueID, boostReporter, policy, retryCount, delayCheckSeconds);
        }

    }
}
