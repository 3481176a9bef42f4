/*
 * Hands out one lazily created, shared router that remembers an optional Env subclass and builds
 * Env objects from it. createEnv tries to instantiate the stored class and falls back to a plain
 * Env when no class is set or instantiation fails. Each method except createEnv first checks
 * $ipChange and, when it is set, forwards the call through ipc$dispatch instead of running its own
 * body.
 */
package com.lorrezo.mist.page.router;

import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MistPageRouter {
    public static transient volatile IpChange $ipChange;
    private static final Object sLock;
    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed router.
     */
    private static volatile MistPageRouter sInstance;

    /**
     * Stays null until setEnvClass is called, and then createEnv returns a plain Env.
     */
    private Class<? extends Env> mMistEnvClass;
    private static final String MIST_ROUTE_CONFIG = "O2O_MISTPAGE_ROUTER_CONFIG";

    static {
        ReportUtil.addClassCallTime(974220705);
        sLock = new Object();
    }

    public static MistPageRouter getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MistPageRouter) ipChange.ipc$dispatch("getInstance.()Lcom/lorrezo/mist/page/router/MistPageRouter;",
                    new Object[0]);
        }
        if (sInstance == null) {
            synchronized (sLock) {
                // Rechecked under the lock because two threads can both pass the outer null check,
                // and only the first one to get the lock may create the instance.
                if (sInstance == null) {
                    sInstance = new MistPageRouter();
                }
            }
        }
        return sInstance;
    }


    public void setEnvClass(Class<? extends Env> envClass) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setEnvClass.(Ljava/lang/Class;)V", new Object[]{this, envClass});
            return;
        }
        mMistEnvClass = envClass;
    }

    public Env createEnv() {
        if (mMistEnvClass != null) {
            try {
                // Needs an accessible no-argument constructor, and any Throwable thrown here sends
                // control to the default Env.
                return mMistEnvClass.newInstance();
            } catch (Throwable throwable) {
                // fall back to the default env
            }
        }
        return createDefaultEnv();
    }

    private Env createDefaultEnv() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Env) ipChange.ipc$dispatch("createDefaultEnv.()Lcom/lorrezo/android/mist/api/Env;", new Object[]{this});
        }
        return new Env();
    }
}
