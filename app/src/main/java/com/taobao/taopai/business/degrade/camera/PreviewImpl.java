package com.taobao.taopai.business.degrade.camera;

import android.view.View;

/**
 * The surface that a camera preview is drawn on. CameraViewImpl shows whatever view the preview
 * gives.
 */
abstract class PreviewImpl {

    abstract View getView();
}
