/*
 * Names three server environments, each constant carrying its base address in the public final url
 * field.
 */
package me.ele.service.account.model;

public enum ServerEnvironment {
    PROD("https://oauth.service.example"),
    PPE("http://ppe-oauth.service.example"),
    DAILY("http://oauth.daily.service.example");

    public final String url;

    ServerEnvironment(String url) {
        this.url = url;
    }
}
