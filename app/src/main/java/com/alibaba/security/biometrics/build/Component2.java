package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.view.KeyEvent;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.logic.view.ALBiometricsActivityParentView;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;

/**
 * A part of the biometrics page that receives the page's life-cycle calls from the component
 * manager. Each hook returns true when it consumes the call, so later components don't get it.
 */
public interface Component2 {

    boolean init(Activity activity, ALBiometricsParams params, ALBiometricsConfig config,
        ALBiometricsEventListener listener);

    void attachView(ALBiometricsActivityParentView parentView);

    boolean isBusy();

    boolean isBlocking();

    boolean onDestroy();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onResume();
}
