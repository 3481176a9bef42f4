package com.taobao.themis.external.embed;

/**
 * What an embedded Weex 2 page is started with: its URL.
 */
public class Weex2StartParams {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
