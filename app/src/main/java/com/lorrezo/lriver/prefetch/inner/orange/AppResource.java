/*
 * Per-app config entry matched by appId in onStartApp, holding its page list.
 */
package com.lorrezo.lriver.prefetch.inner.orange;

import androidx.annotation.Keep;

import java.util.ArrayList;

public class AppResource {
    @Keep
    public String appId;

    @Keep
    public String appKey;

    @Keep
    public ArrayList<PageResource> pages;
}
