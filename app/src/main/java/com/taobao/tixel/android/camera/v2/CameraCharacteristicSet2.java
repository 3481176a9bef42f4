/*
 * Adapts Camera2 CameraCharacteristics for one camera id to the key-based CameraCharacteristicSet.
 * The stream configuration map is read once in the constructor and wrapped. The typed getters
 * translate the shared keys to Camera2 keys and fall back to false, 0 or null for keys they do not
 * handle. get passes any Camera2 key straight through.
 */
package com.taobao.tixel.android.camera.v2;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;

@TargetApi(21)
public class CameraCharacteristicSet2 implements CameraCharacteristicSet
{
    private static transient IpChange $ipChange;
    public final String id;
    public final CameraCharacteristics chara;
    private final StreamConfigurationMap2 streamConfigurationMap;

    static {
        ReportUtil.addClassCallTime(1318478641);
        ReportUtil.addClassCallTime(524433808);
    }

    public CameraCharacteristicSet2(String id, CameraCharacteristics chara) {
        this.chara = chara;
        this.id = id;
        // Reading the map once here means every KEY_SCALER_STREAM_CONFIGURATION_MAP lookup returns
        // the same wrapper instance. The wrapper is built even if get returns null for a missing
        // entry.
        StreamConfigurationMap impl = chara.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        this.streamConfigurationMap = new StreamConfigurationMap2(impl);
    }

    public boolean getBoolean(final int key) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"179892")){
            return ((Boolean) ipChange.ipc$dispatch("179892",new Object[]{this,key})).booleanValue();
        }
        // Only KEY_FLASH_INFO_AVAILABLE is mapped; every other key, including the integer and
        // object keys, returns false.
        switch (key) {
            case KEY_FLASH_INFO_AVAILABLE:
                return chara.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            default:
                return false;
        }
    }

    public int getInteger(final int key) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"179898")){
            return ((Integer) ipChange.ipc$dispatch("179898",new Object[]{this,key})).intValue();
        }
        switch (key) {
            case KEY_VERSION:
                // The result is fixed at 2, matching VERSION_2, and is not read from the
                // characteristics.
                return 2;
            case KEY_LENS_FACING:
                return chara.get(CameraCharacteristics.LENS_FACING);
            // Unhandled keys, such as KEY_SENSOR_ORIENTATION, return 0 rather than a Camera2
            // value.
            default:
                return 0;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(final int key)
    {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"179918")){
            return (T) ipChange.ipc$dispatch("179918",new Object[]{this,key});
        }
        switch (key) {
            case KEY_SCALER_STREAM_CONFIGURATION_MAP:
                // The cast to T is unchecked, so a caller expecting a type that
                // StreamConfigurationMap2 does not fit gets a ClassCastException at its own
                // assignment.
                return (T) streamConfigurationMap;
            default:
                return null;
        }
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"179883")){
            return (T) ipChange.ipc$dispatch("179883",new Object[]{this,key});
        }
        // Reads any Camera2 characteristic directly, bypassing the integer key constants.
        return chara.get(key);
    }
}
