/*
 * Sub-application hook that runs during app start. onCreate sets up ProcessUtils before asking
 * whether this is the main process, and initialises the Jarvis cache only in that process.
 */
package me.ele.jvsabtest;

import me.ele.base.BaseApplication;
import me.ele.base.BaseSubApplication;
import me.ele.base.utils.ProcessUtils;
import me.ele.jvsabtest.cache.JarvisCacheManager;

public class JVSABTestSubApplication extends BaseSubApplication {

    public JVSABTestSubApplication(BaseApplication eleApplication) {
        super(eleApplication);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessUtils.init();
        // Other processes skip the cache, so JarvisCacheManager is only initialised where this
        // check passes.
        if (ProcessUtils.isMainProcess()) {
            initJarvisCache();
        }
    }

    private void initJarvisCache() {
        JarvisCacheManager.getInstance().init();
    }


}
