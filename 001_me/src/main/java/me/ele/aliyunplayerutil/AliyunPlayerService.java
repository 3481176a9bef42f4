/*
 * Provides one shared access point to a video player factory that lives in the "aliyunplayer"
 * dynamic module. When no factory is held, isReady calls loadFactory. loadFactory asks the plugin
 * manager to install the module and keeps the factory that the success callback delivers.
 * createPlayer then uses that factory, and it returns null while none is held.
 */
package me.ele.aliyunplayerutil;

import android.content.Context;

import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.dynamic.ActivityTracker;
import me.ele.dynamic.flexa.FlexaSplitPluginManager;

/**
 Aliyun Dynamic Plugin Service
 */
public class AliyunPlayerService {

    public final static String TAG = "EleAliyunPlayerService";

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance from
     * other threads.
     */
    private volatile static AliyunPlayerService instance = null;

    /**
     * Set only from the plugin callback's onSuccess, so it stays null while the module is absent
     * or installation fails.
     */
    private EleAliyunPlayerFactory factory;

    public static AliyunPlayerService getInstance() {
        if (instance == null) {
            synchronized (AliyunPlayerService.class) {
                if (instance == null) {
                    instance = new AliyunPlayerService();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only if the factory is set by the time loadFactory returns; if it is not, the
     * next call tries loading again.
     */
    public boolean isReady() {
        if (factory == null) {
            loadFactory();
        }
        return factory != null;
    }

    // Loads the player factory from the "aliyunplayer" dynamic module, if that module is installed.
    public void loadFactory() {
        if (!AliyunPlayerService.isPluginAvailable()) {
            return;
        }

        FlexaSplitPluginManager.getInstance().installPluginByServiceWithCallback(BaseApplication.get(),
                "aliyunplayer",
                null, EleAliyunPlayerFactory.class, new ActivityTracker() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj instanceof EleAliyunPlayerFactory) {
                            factory = (EleAliyunPlayerFactory)obj;
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        Logger2.verbose(TAG, "onFailure: " + ex.toString());
                    }
                });
    }

    public EleAliyunPlayerFactory.Player createPlayer(Context context) {
        if (factory != null) {
            return factory.createPlayer(context);
        }
        return null;
    }

    public static boolean isPluginAvailable() {
        return FlexaSplitPluginManager.getInstance().isModuleInstalled("aliyunplayer");
    }

}
