/*
 * A small tip value built by chaining hint, content and url, each of which sets its field and
 * returns the same instance. hint and content start as empty strings and url starts as null. EMPTY
 * is a shared static instance, so calling the setters on it changes it for every user.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

public class TipMessage implements Serializable {
    private String hint = "";

    private String content = "";

    private String url;

    public static TipMessage newInstance() {
        return new TipMessage();
    }

    public static TipMessage EMPTY = newInstance();

    public TipMessage hint(String hint) {
        this.hint = hint;
        return this;
    }

    public TipMessage content(String content) {
        this.content = content;
        return this;
    }

    public TipMessage url(String url) {
        this.url = url;
        return this;
    }

    @NonNull
    public String getHint() {
        return hint;
    }

    @NonNull
    public String getContent() {
        return content;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

}
