/*
 * Connects PreRunSession to the app lifecycle: app start lets it record a view id for prerun apps,
 * and app destroy removes that entry.
 */
package com.alibaba.triver.prerun;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;

@Keep
public class PreRunAppLoadExtension implements AppDestroyPoint, AppStartPoint {

    @Override
    public void onAppDestroy(App app) {
        PreRunSession.onAppDestroy(app);
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onAppStart(App app) {
        PreRunSession.onAppCreate(app);
    }
}
