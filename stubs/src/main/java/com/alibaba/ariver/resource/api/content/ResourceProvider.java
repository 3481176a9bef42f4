// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.content): the kernel is not had here.
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

/** Finds an app's resources in its packages; null when it has none for the url or query. */
public interface ResourceProvider {

    Resource getContent(String url);

    Resource getRawResource(ResourceQuery query);
}
