/*
 * Routes Mist resource requests to one of two providers based on the "env" entry in the request
 * parameters. When that entry is an LMagexMistEnv, the call goes to a
 * MistSdkConfig.CompositeResProvider built in the constructor; otherwise it goes to the fallback
 * provider passed in. Each routed call forwards its arguments unchanged, so the chosen provider
 * alone invokes the callback. CDN size lookups skip the check and always go to the fallback.
 */
package me.ele.android.lmagex.mist;

import com.lorrezo.android.mist.api.Config.ResProvider;
import com.lorrezo.android.mist.api.Config.ResProvider.Callback;
import com.lorrezo.android.mist.api.Config.ResProvider.ResParam;
import com.lorrezo.android.mist.api.Env;

import java.util.HashMap;

public class EnvRoutingResProvider implements ResProvider {

    private final ResProvider fallbackProvider;
    /**
     * Created per instance in the constructor and not shared, so it handles only requests whose
     * env is an LMagexMistEnv.
     */
    private final MistSdkConfig.CompositeResProvider mistProvider;

    public EnvRoutingResProvider(ResProvider fallbackProvider) {
        this.fallbackProvider = fallbackProvider;
        this.mistProvider = new MistSdkConfig.CompositeResProvider();
    }

    @Override
    public int[] obtainCdnSize(int width, int height) {
        return fallbackProvider.obtainCdnSize(width, height);
    }

    @Override
    public void obtainLocal(String s, ResParam param, Callback callback, boolean useCDN) {
        // A missing or null "env" entry fails the instanceof test and falls through to the
        // fallback, while a non-Env value throws ClassCastException at this cast; the same routing
        // rule is repeated in each method below.
        Env env = (Env) param.get("env");
        if (env instanceof LMagexMistEnv) {
            mistProvider.obtainLocal(s, param, callback, useCDN);
        } else {
            fallbackProvider.obtainLocal(s, param, callback, useCDN);
        }
    }

    @Override
    public void obtainRemote(String s, ResParam param, Callback callback, boolean useCDN) {
        Env env = (Env) param.get("env");
        if (env instanceof LMagexMistEnv) {
            mistProvider.obtainRemote(s, param, callback, useCDN);
        } else {
            fallbackProvider.obtainRemote(s, param, callback, useCDN);
        }
    }

    @Override
    public void saveResource(String n, ResParam param, Callback callback, boolean useCDN) {
        Env env = (Env) param.get("env");
        if (env instanceof LMagexMistEnv) {
            mistProvider.saveResource(n, param, callback, useCDN);
        } else {
            fallbackProvider.saveResource(n, param, callback, useCDN);
        }
    }

    @Override
    public HashMap<String, Object> queryCacheInfo(String s, ResParam param) {
        Env env = (Env) param.get("env");
        return env instanceof LMagexMistEnv
                ? mistProvider.queryCacheInfo(s, param)
                : fallbackProvider.queryCacheInfo(s, param);
    }
}
