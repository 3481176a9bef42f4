/*
 * The calls a camera embed view answers: four lifecycle hooks, obtainCameraView and requestRender
 * taking a size with the page's SceneArgs, takePicture reporting to an OnTakePictureListener, and
 * captured-frame calls with a listener.
 */
package com.alibaba.triver.embed.camera;

import android.content.Context;
import android.view.View;

public interface ICameraViewFacade {

    void onCreate(Context context);

    void onPause();

    void onResume();

    void onDestroy();

    View obtainCameraView(int width, int height, SceneArgs sceneArgs);

    void takePicture(String quality, boolean isNeedBase64Data, OnTakePictureListener callback);

    void beginCaptureFame();

    void endCaptureFrame();

    void setOnCaptureFrameListener(OnCaptureFrameListener listener);

    void requestRender(int width, int height,  SceneArgs sceneArgs);
}
