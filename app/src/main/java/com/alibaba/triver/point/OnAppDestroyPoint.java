/*
 * Takes the start and scene parameter bundles through one callback method.
 */
package com.alibaba.triver.point;

import android.os.Bundle;

public interface OnAppDestroyPoint {

    void onReceiveInMainProcess(Bundle startParams, Bundle sceneParams);
}
