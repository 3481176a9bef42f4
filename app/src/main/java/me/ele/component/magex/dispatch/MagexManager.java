/*
 * Keeps one shared logger and navigator for the component in a lazily created singleton. Callers
 * set both at startup and read them through getInstance(). Reads of the logger never return null,
 * because a no-op logger fills in while none is set, but the navigator stays null until set.
 */
package me.ele.component.magex.dispatch;

import me.ele.component.magex.logging.Logger2;
import me.ele.component.magex.navigation.Navigator;

public class MagexManager {

    private Logger2 logger;

    private Navigator navigator;

    // Fallback used while no logger has been set; ignores every message.
    private Logger2 noopLogger = new Logger2() {

        @Override
        public void debug(String name, Object message) {

        }

        @Override
        public void info(String name, Object message) {

        }

        @Override
        public void warn(String s, Object message) {

        }

        @Override
        public void error(String s, Object message) {

        }

        @Override
        public void verbose(String name, Object message) {

        }
    };

    private static MagexManager instance;

    /**
     * The method is synchronized on the class, so concurrent first calls still create only one
     * instance.
     */
    public static synchronized MagexManager getInstance() {
        if (instance == null) {
            synchronized (MagexManager.class) {
                instance = new MagexManager();
            }
        }
        return instance;
    }

    private MagexManager() {

    }

    public Logger2 getLogger() {
        return logger == null ? noopLogger : logger;
    }

    public void setLogger(Logger2 logger) {
        // Passing null brings back the no-op fallback on the next getLogger() call.
        this.logger = logger;
    }

    public Navigator getNavigator() {
        // Returns null until setNavigator has been called.
        return navigator;
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }
}
