// Stand-in for the web container's configuration of the same name (android.taobao.windvane.config): the container SDK is not had here.
package android.taobao.windvane.config;

/** The URL config; it shares the forbidden-domain redirect of WVDomainConfig. */
public class WVURLConfig {
    private static final WVURLConfig INSTANCE = new WVURLConfig();

    public static WVURLConfig getInstance() {
        return INSTANCE;
    }

    public String getForbiddenDomainRedirectURL() {
        return WVDomainConfig.getInstance().getForbiddenDomainRedirectURL();
    }
}
