/*
 * JSON model that holds one characteristics report for each camera, serialized with fastjson.
 */
package com.taobao.tixel.tracking.model.android.camera2;

import com.alibaba.fastjson.annotation.JSONField;

public class Camera2Report {
    @JSONField(name = "cameraList")
    public CameraCharacteristicsReport[] cameraList;
}
