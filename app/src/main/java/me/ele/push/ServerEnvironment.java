/*
 * Lists the push server base URLs for alpha, beta and production; each constant holds its URL as
 * mutable state shared by every caller.
 */
package me.ele.push;

public enum ServerEnvironment {
    ALPHA("http://alpha-push.example:16010"),
    BETA("http://beta-push.example:16010"),
    PRODUCTION("https://push.example");

    private String url;

    public String getUrl() {
        return url;
    }

    // Only the alpha environment's URL can be overridden.
    public void setUrl(String url) {
        if (this == ALPHA) {
            this.url = url;
        }
    }

    ServerEnvironment(String url) {
        this.url = url;
    }

}
