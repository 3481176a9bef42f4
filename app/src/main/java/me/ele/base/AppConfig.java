package me.ele.base;

/**
 * The build's debug switches of {@link DebugConfig}, under the names the sub-applications read.
 * {@link #ENV} is the server environment in force when the class is loaded ("production" unless
 * debug tools chose another before).
 */
public class AppConfig extends DebugConfig {

    public static final boolean debugMode = DEBUG;
    public static final boolean isRelease = !DEBUG;
    public static final String ENV = env;

    protected AppConfig() {
    }
}
