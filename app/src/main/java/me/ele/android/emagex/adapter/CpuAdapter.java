/*
 * Feeds CPU load into the framework's Dimensions interface. The width ratio returns device-wide
 * CPU usage and the height ratio returns this app's CPU usage, each read from AliHAHardware on
 * every call.
 */
package me.ele.android.emagex.adapter;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.lmagex.api.Dimensions;

public class CpuAdapter implements Dimensions {

    static {
    	ReportUtil.addClassCallTime(-69050271);
    ReportUtil.addClassCallTime(635868555);
    }
        
    @Override
    public float getWidthRatio() {
        return AliHAHardware.getInstance().getCpuInfo().cpuUsageOfDevcie;
    }

    @Override
    public float getHeightRatio() {
        return AliHAHardware.getInstance().getCpuInfo().cpuUsageOfApp;
    }
}
