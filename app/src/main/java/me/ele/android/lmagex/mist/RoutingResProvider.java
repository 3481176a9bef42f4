/*
 * Delegates Mist resource work to one of two providers. obtainCdnSize() always uses the fallback.
 * The local, remote, save and cache-query calls decide per call, so one instance can serve several
 * Mist environments.
 */
package me.ele.android.lmagex.mist;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;

import java.util.HashMap;

/**
 * Chooses a provider per call from the "env" entry in ResParam. LMagexMistEnv goes to
 * CompositeResProvider; any other value goes to the fallback.
 */
public class RoutingResProvider implements Config.ResProvider {

    private final Config.ResProvider fallback;
    /**
     * Created here rather than passed in, so each router has its own CompositeResProvider.
     */
    private final MistSdkConfig.CompositeResProvider localProvider;

    public RoutingResProvider(Config.ResProvider fallback) {
        this.fallback = fallback;
        this.localProvider = new MistSdkConfig.CompositeResProvider();
    }

    @Override
    public int[] obtainCdnSize(int layoutWidth, int screenWidth) {
        // Takes no ResParam, so there is no env entry to route on.
        return fallback.obtainCdnSize(layoutWidth, screenWidth);
    }

    @Override
    public void obtainLocal(String name, ResParam resParam, Callback callback, boolean synchronize) {
        // A missing or null env entry fails the instanceof test and goes to the fallback. The
        // callback and the synchronize flag are passed on unchanged to the chosen provider.
        if ((Env) resParam.get("env") instanceof LMagexMistEnv) {
            localProvider.obtainLocal(name, resParam, callback, synchronize);
        } else {
            fallback.obtainLocal(name, resParam, callback, synchronize);
        }
    }

    @Override
    public void obtainRemote(String name, ResParam resParam, Callback callback, boolean synchronize) {
        if ((Env) resParam.get("env") instanceof LMagexMistEnv) {
            localProvider.obtainRemote(name, resParam, callback, synchronize);
        } else {
            fallback.obtainRemote(name, resParam, callback, synchronize);
        }
    }

    @Override
    public void saveResource(String url, ResParam param, Callback callback, boolean synchronize) {
        if ((Env) param.get("env") instanceof LMagexMistEnv) {
            localProvider.saveResource(url, param, callback, synchronize);
        } else {
            fallback.saveResource(url, param, callback, synchronize);
        }
    }

    @Override
    public HashMap<String, Object> queryCacheInfo(String name, ResParam resParam) {
        if ((Env) resParam.get("env") instanceof LMagexMistEnv) {
            // Returns whatever the chosen provider returns, without change.
            return localProvider.queryCacheInfo(name, resParam);
        } else {
            return fallback.queryCacheInfo(name, resParam);
        }
    }

}
