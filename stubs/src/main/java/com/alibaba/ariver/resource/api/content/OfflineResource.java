// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.content): the kernel is not had here.
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

/** A package file held in memory; its type is named, or left to the reader when not. */
public class OfflineResource extends Resource {

    public OfflineResource(String url, byte[] bytes) {
        this(url, bytes, null);
    }

    public OfflineResource(String url, byte[] bytes, String mimeType) {
        super(url, bytes, mimeType, "UTF-8");
    }
}
