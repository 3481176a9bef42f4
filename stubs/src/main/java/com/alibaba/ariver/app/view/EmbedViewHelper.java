// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.view): the kernel is not had here.
package com.alibaba.ariver.app.view;

import android.os.Bundle;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;

public class EmbedViewHelper {

    public void renderView(String appId, Bundle startParams,  Bundle prepareParams) { }

    public void startApp(PrepareCallbackParam param) { }

    /**
     * Gives null here; the kernel's helper builds a controller.
     */
    public PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback) { return null; }
}
