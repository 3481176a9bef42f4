/*
 * Extension told when a page is created, with its app, page node, app id and both parameter
 * bundles; the default does nothing.
 */
package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

import android.os.Bundle;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;

public interface TriverCreatePagePoint extends Extension {

    default void onCreatePage(App app, PageNode page, String appId, Bundle sceneParams, Bundle startParams) { }
}
