package com.taobao.android.jarviswe;

import com.taobao.android.jarviswe.config.JarvisOrangeConfig;
import com.taobao.android.jarviswe.config.JarvisDebugConfig;
import com.taobao.android.jarviswe.config.JarvisInitChecker;
import com.taobao.android.jarviswe.monitor.JarvisErrorReporter;
import com.taobao.android.jarviswe.monitor.JarvisMonitor;

/**
 * Holds Jarvis's shared collaborators: its remote config, init checker, monitor, error reporter
 * and debug config. The engine installs them when it starts.
 */
public class JarvisCoreManager {
    private static final JarvisCoreManager INSTANCE = new JarvisCoreManager();

    private volatile JarvisOrangeConfig orangeConfig;
    private volatile JarvisInitChecker initChecker;
    private volatile JarvisMonitor monitor;
    private volatile JarvisErrorReporter errorReporter;
    private volatile JarvisDebugConfig debugConfig;

    public static JarvisCoreManager getInstance() {
        return INSTANCE;
    }

    public JarvisOrangeConfig getOrangeConfig() {
        return orangeConfig;
    }

    public void setOrangeConfig(JarvisOrangeConfig orangeConfig) {
        this.orangeConfig = orangeConfig;
    }

    public JarvisInitChecker getInitChecker() {
        return initChecker;
    }

    public void setInitChecker(JarvisInitChecker initChecker) {
        this.initChecker = initChecker;
    }

    public JarvisMonitor getMonitor() {
        return monitor;
    }

    public void setMonitor(JarvisMonitor monitor) {
        this.monitor = monitor;
    }

    public JarvisErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public void setErrorReporter(JarvisErrorReporter errorReporter) {
        this.errorReporter = errorReporter;
    }

    public JarvisDebugConfig getDebugConfig() {
        return debugConfig;
    }

    public void setDebugConfig(JarvisDebugConfig debugConfig) {
        this.debugConfig = debugConfig;
    }
}
