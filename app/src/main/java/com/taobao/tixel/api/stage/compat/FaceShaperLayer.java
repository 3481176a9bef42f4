package com.taobao.tixel.api.stage.compat;

import androidx.annotation.NonNull;

import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;

/**
 * Reshapes faces with the given parameters, from the face data detected in each frame.
 */
public interface FaceShaperLayer extends Layer {
    void setFaceData(int width, int height, @NonNull GeometryData<FaceDataLayout> data);

    void setShaperParameterSet(float[] parameterSet);
}
