/*
 * Declares a proxiable hook that takes an app's start token, start parameters, app model and app
 * node, and returns an untyped extras object; implementations decide what it holds.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;

public interface ExtraInjectProxy extends Proxiable {
    /**
     * Returns the extras to inject for the given app.
     */
    public Object getInjectExtras(String startToken,
                                  Bundle startParams,
                                  AppModel appModel,
                                  AppNode appNode);
}
