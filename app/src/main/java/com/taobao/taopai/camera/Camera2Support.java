package com.taobao.taopai.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Build;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.taopai.camera.v1.CameraCompat1;
import com.taobao.tixel.android.camera.v2.CameraCharacteristicSet2;

/**
 * Static helpers that read Camera2 characteristics, with shapes that match the legacy camera path.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Support {

    static public boolean hasOpticalStabilization(CameraCharacteristics characteristics) {
        // True only when the optical stabilization list contains ON; a missing list counts as
        // unsupported.
        return findInteger(characteristics, CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION,
                CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON);
    }

    static private boolean findInteger(
            CameraCharacteristics characteristics,
            CameraCharacteristics.Key<int[]> key, int value
    ) {
        final int[] list = characteristics.get(key);

        if (null == list) {
            return false;
        }

        for (int cursor : list) {
            if (cursor == value) {
                return true;
            }
        }

        return false;
    }

    @NonNull
    static public int[][] toSizeArray(@Nullable Size[] list) {
        // Null and empty input both return the shared constant instead of a new array.
        if (null == list || 0 == list.length) {
            return CameraCompat1.EMPTY_INTV_ARRAY;
        }

        final int[][] sizeList = new int[list.length][];

        for (int i = 0; i < list.length; ++i) {
            final Size size = list[i];
            // Each entry is {width, height}, so a 1920x1080 Size becomes {1920, 1080}.
            sizeList[i] = new int[]{size.getWidth(), size.getHeight()};
        }

        return sizeList;
    }

    /**
     * Returns the first of the given modes that the camera supports,
     * or the last given mode if the camera reports no supported modes.
     */
    static public int findFirst(CameraCharacteristicSet2 cameraCharacteristics, CameraCharacteristics.Key<int[]> key, int... modeList) {
        final int[] supportedModeList = cameraCharacteristics.get(key);

        if (null == supportedModeList) {
            // An empty modeList throws here, so callers pass the fallback mode last.
            return modeList[modeList.length - 1];
        }

        return CameraUtil.findFirst(supportedModeList, modeList);
    }

    /**
     * The value of the key in the result, or defaultValue when the result lacks it.
     */
    static public int getInteger(CaptureResult result, CaptureResult.Key<Integer> key, int defaultValue) {
        final Integer value = result.get(key);
        return null != value ? value : defaultValue;
    }

    /**
     * True when the request's auto-focus mode is one that an auto-focus trigger acts on, that is
     * neither off nor extended depth of field.
     */
    static public boolean canTriggerAutoFocus(CaptureRequest.Builder builder) {
        final Integer mode = builder.get(CaptureRequest.CONTROL_AF_MODE);
        return null != mode
                && mode != CameraMetadata.CONTROL_AF_MODE_OFF
                && mode != CameraMetadata.CONTROL_AF_MODE_EDOF;
    }

    /**
     * True when the request's auto-exposure is on, so that a precapture metering trigger acts.
     */
    static public boolean canTriggerPrecaptureAutoExposure(CaptureRequest.Builder builder) {
        final Integer mode = builder.get(CaptureRequest.CONTROL_AE_MODE);
        return null != mode && mode != CameraMetadata.CONTROL_AE_MODE_OFF;
    }
}
