package com.taobao.themis.external.embed;

import java.io.Serializable;

/**
 * What an embedded page is started with: its URL and the page object that analytics counts it under.
 */
public class StartParams implements Serializable {
    private String url;
    private transient Object utPageObject;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getUtPageObject() {
        return utPageObject;
    }

    public void setUtPageObject(Object utPageObject) {
        this.utPageObject = utPageObject;
    }
}
