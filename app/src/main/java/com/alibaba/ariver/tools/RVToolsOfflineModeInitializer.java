/*
 * Builds the offline-mode start parameter that RVTools uses for the START_BY_OTHER_TOOLS channel.
 * It always uses the inner-user role, the OFFLINE start mode and the app's AppModel, and attaches
 * the given bundle.
 */
package com.alibaba.ariver.tools;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.Role;

/**
 * Initialize offline package RemoteDebuggerStartParam from startParams
 */
@Keep
public class RVToolsOfflineModeInitializer {

    RVToolsOfflineModeInitializer() {

    }

    /**
     * Unlike the online path, there is no link group lookup here and no keys are added to the
     * bundle.
     */
    static RVToolsStartParam parseStartParam(App app, StartClientBundle clientBundle) {
        AppModel appModel = app.getData(AppModel.class, false);
        return new RVToolsStartParam.Builder()
                .appModel(appModel)
                .role(Role.INNER_USER)
                .startMode(RVToolsStartMode.OFFLINE)
                .startClientBundle(clientBundle)
                .build();
    }
}
