/*
 * Describes one web resource by name, URL, message and cached flag, all fixed when it is built.
 */
package me.ele.component.web;

public class WebResourceInfo {
    private final String name;

    private final String url;
    private final String message;
    private final boolean cached;
    /**
     * The only mutable field; it stays 0 until setCode is called.
     */
    private int code;

    public WebResourceInfo(String name, String url, String message, boolean cached) {
        this.name = name;
        this.url = url;
        this.message = message;
        this.cached = cached;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCached() {
        return cached;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
