/*
 * Declares a ServiceModule that hands out the Mist item lifecycle and the Mist runtime lifecycle
 * through separate getters.
 */
package me.ele.android.lmagex.loader;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.IMistItemRuntimeLifecycle;

/**
 * Mist 生命周期提供者接口
 */
public interface MistLifecycleProvider extends ServiceModule {
    Env.IMistItemLifecycle getItemLifecycle();

    IMistItemRuntimeLifecycle getRuntimeLifecycle();
}
