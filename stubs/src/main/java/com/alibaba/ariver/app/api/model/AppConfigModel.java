// Stand-in for the mini-app kernel's app model (com.alibaba.ariver.app.api.model): the kernel is not had here.
package com.alibaba.ariver.app.api.model;

import java.util.List;

/** An app's config (app.json): its pages, the first being its home page. */
public class AppConfigModel {

    private List<String> pages;

    public List<String> getPages() {
        return pages;
    }

    public void setPages(List<String> pages) {
        this.pages = pages;
    }
}
