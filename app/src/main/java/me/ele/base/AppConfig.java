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

    /** The app keys the third-party sign-in SDKs are set up with. */
    public static final class LoginConfig {
        public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
        public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
        public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

        private LoginConfig() {
        }
    }
}
