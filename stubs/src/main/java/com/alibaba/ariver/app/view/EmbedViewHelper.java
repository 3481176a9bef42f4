// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.view): the kernel is not had here.
package com.alibaba.ariver.app.view;

import android.os.Bundle;
import android.app.Activity;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;

public class EmbedViewHelper {

    /** The activity the embedded app is shown in. */
    protected final Activity mHostActivity;

    public EmbedViewHelper(Activity activity) {
        mHostActivity = activity;
    }

    public void renderView(String appId, Bundle startParams,  Bundle prepareParams) { }

    public void startApp(PrepareCallbackParam param) { }

    protected PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback) { return null; }
}
