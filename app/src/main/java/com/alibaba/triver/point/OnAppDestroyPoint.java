package com.alibaba.triver.point;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface OnAppDestroyPoint extends Extension {

    void onReceiveInMainProcess(Bundle startParams, Bundle sceneParams);
}
