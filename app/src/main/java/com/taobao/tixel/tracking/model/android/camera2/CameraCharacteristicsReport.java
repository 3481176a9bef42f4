/*
 * JSON record for one camera, serialized with fastjson. It holds the camera id, any physical
 * camera ids, the recommended stream configuration maps, and a loosely typed characteristics
 * array. The class is marked as needing API level 21.
 */
package com.taobao.tixel.tracking.model.android.camera2;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.annotation.JSONField;

@RequiresApi(21)
public class CameraCharacteristicsReport {
    @JSONField(name = "id")
    public String id;

    @JSONField(name = "physicalCameraIds")
    public String[] physicalCameraIds;

    @JSONField(name = "recommendStreamConfigurationMaps")
    public RecommendedStreamConfigurationMapReport[] recommendStreamConfigurationMaps;

    @JSONField(name = "characteristics")
    public Object[] characteristics;
}
