package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;

/**
 * Holds the home page's MagexEngine for the launch: the pre-address task hands it to the
 * PageLoader, which keeps it and later resumes its postponed downloads.
 */
public class HomeEngineProvider {
    private static MagexEngine instance;

    /**
     * Builds the engine on the first call, from the application context and with no lifecycle
     * yet; later calls return the same engine.
     */
    public static synchronized MagexEngine getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = MagexEngineFactory.newBuilder(context, null).build();
        }
        return instance;
    }
}
