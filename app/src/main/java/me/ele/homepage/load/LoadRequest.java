/*
 * A plain holder for a named load request and the callback to notify. The shorter constructors
 * leave tag, and also source, null.
 */
package me.ele.homepage.load;

public class LoadRequest {
    public String name;
    public LoadCallback callback;

    public String tag;

    public String source;

    public LoadRequest(String name, LoadCallback callback) {
        this.name = name;
        this.callback = callback;

    }

    public LoadRequest(String name, LoadCallback callback, String tag) {
        this.name = name;
        this.callback = callback;
        this.tag = tag;
    }

    public LoadRequest(String name, LoadCallback callback, String tag, String source) {
        this.name = name;
        this.callback = callback;
        this.tag = tag;
        this.source = source;
    }
}
