// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.content): the kernel is not had here.
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

import java.util.Set;

/** The files of one package (an app, a plugin or a framework), found by address once it is set up. */
public interface ResourcePackage {

    String appId();

    void setup(boolean force);

    boolean needWaitForSetup();

    Resource get(ResourceQuery query);

    void add(Resource resource);

    void remove(String url);

    Set<String> keySet();

    int count();
}
