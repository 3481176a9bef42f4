// Stand-in for the web container's configuration of the same name (android.taobao.windvane.config): the container SDK is not had here.
package android.taobao.windvane.config;

/** Where the container sends a page of a forbidden domain (system property windvane.forbiddenRedirectUrl). */
public class WVDomainConfig {
    private static final WVDomainConfig INSTANCE = new WVDomainConfig();

    public static WVDomainConfig getInstance() {
        return INSTANCE;
    }

    public String getForbiddenDomainRedirectURL() {
        return System.getProperty("windvane.forbiddenRedirectUrl", "");
    }
}
