package com.alibaba.triver.point;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Lets the host keep an app open when it is about to close; true keeps it. */
public interface AppInterceptBackProxy extends Proxiable {

    boolean doIntercept(App app, AppModel appModel);
}
