/*
 * Names the two config environments, each with an endpoint URL; setUrl changes the shared enum
 * constant for every caller.
 */
package me.ele.configmanager;

public enum ConfigEnv {
    PRODUCTION("https://prod.config-host.example/appconfig"), TESTING("http://beta.config-host.example/appconfig");

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    ConfigEnv(String url) {
        this.url = url;
    }
}
