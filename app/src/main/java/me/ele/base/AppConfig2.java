package me.ele.base;

public class AppConfig2 {

    /**
     * Immutable value holder: all five fields are final and are set only in the constructor.
     */
    public static final class Credentials {

        public final String appId;
        public final String appKey;
        public final String appSecret;
        public final String clientId;
        public final String clientSecret;
        /** The QQ sign-in app id, the one of {@link AppConfig.LoginConfig}. */
        public final String QQ_APP_ID = AppConfig.LoginConfig.QQ_APP_ID;
        /** The app id registered with the DingTalk share SDK. */
        public final String DING_TALK_APP_ID = "YOUR_DING_TALK_APP_ID";

        public Credentials(String appId, String appKey, String appSecret, String clientId, String clientSecret) {
            this.appId = appId;
            this.appKey = appKey;
            this.appSecret = appSecret;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }

    }

    /**
     * The one shared credential set, created once when the class is initialised.
     */
    public static final Credentials CREDENTIALS = new Credentials(
            "YOUR_APP_ID",
            "YOUR_APP_KEY",
            "YOUR_APP_SECRET",
            "YOUR_CLIENT_ID",
            "YOUR_CLIENT_SECRET"
    );

    /**
     * The WeChat app id, the one of {@link AppConfig.LoginConfig}.
     */
    public static final class WeixinAppConfig {
        public static final String appId = AppConfig.LoginConfig.WEIXIN_APP_ID;
    }

    public static final String WEB_HOST = "m.app.example";
    public static final String API_HOST = "restapi.app.example";
    /**
     * This is a boxed Boolean, so reading it in a condition unboxes it. As declared here, it is
     * never null.
     */
    public static final Boolean DEBUG_FLAG = false;
}
