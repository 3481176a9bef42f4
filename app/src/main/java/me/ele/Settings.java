/*
 * Static app configuration: API and web host names, five social platform app ids, and a
 * welcome-page flag.
 */
package me.ele;

@SuppressWarnings("MagicNumber")
public final class Settings {

    public static final String ZERO_HOST = "restapi.shop.example";

    public static final String WEB_HOST = "m.shop.example";

    /**
     * Arguments are positional and must follow the constructor's parameter order, because all five
     * are plain strings and a swap would still compile.
     */
    public static final SNS SNS = new SNS("YOUR_WEIXIN_APP_ID", "YOUR_WEIBO_APP_ID", "YOUR_QQ_APP_ID",
            "YOUR_TAOBAO_APP_ID", "YOUR_DD_APP_ID");

    /**
     * A boxed Boolean constant; it is never null, so unboxing it is safe.
     */
    public static final Boolean SHOW_WELCOME_PAGE = false;


    @SuppressWarnings("SpellCheckingInspection")
    public static final class SNS {

        public final String WEIXIN_APP_ID;

        public final String WEIBO_APP_ID;

        public final String QQ_APP_ID;

        public final String TAOBAO_APP_ID;

        public final String DD_APP_ID;

        public SNS(String WEIXIN_APP_ID, String WEIBO_APP_ID, String QQ_APP_ID, String TAOBAO_APP_ID, String DD_APP_ID) {
            this.WEIXIN_APP_ID = WEIXIN_APP_ID;
            this.WEIBO_APP_ID = WEIBO_APP_ID;
            this.QQ_APP_ID = QQ_APP_ID;
            this.TAOBAO_APP_ID = TAOBAO_APP_ID;
            this.DD_APP_ID = DD_APP_ID;
        }

    }

}
