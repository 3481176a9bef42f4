/*
 * Implements the app-start extension point with empty start, initialize and finalize callbacks, so
 * each one returns without doing anything.
 */
package me.ele.eriver.kit_triver.point;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;

import java.io.Serializable;

public class WebViewInitPoint implements AppStartPoint, Serializable {
    @Override
    public void onAppStart(App app) {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
