/*
 * Groups the per-source sampling settings for wifi, cellInfo and gnssGPS into one object, which
 * ConfigModel reads from its "samplings" key. Each entry is a separate model object, and any of
 * them can be null when it was never set.
 */
package me.ele.normandie_lite.sampling.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SamplingModel implements Serializable {

    @JSONField(name = "wifi")
    private SamplingWifiModel wifi;

    @JSONField(name = "cellInfo")
    private SamplingCellInfoModel cellInfo;

    @JSONField(name = "gnssGPS")
    private SamplingGnssGPSModel gnssGPS;

    public SamplingWifiModel getWifi() {
        return wifi;
    }

    public void setWifi(SamplingWifiModel wifi) {
        this.wifi = wifi;
    }

    public SamplingCellInfoModel getCellInfo() {
        return cellInfo;
    }

    public void setCellInfo(SamplingCellInfoModel cellInfo) {
        this.cellInfo = cellInfo;
    }

    public SamplingGnssGPSModel getGnssGPS() {
        return gnssGPS;
    }

    public void setGnssGPS(SamplingGnssGPSModel gnssGPS) {
        this.gnssGPS = gnssGPS;
    }

    /**
     * Calls each nested model's toString, and a null entry prints as "null" instead of throwing.
     */
    @Override
    public String toString() {
        return "SamplingModel{" +
                "wifi=" + wifi +
                ", cellInfo=" + cellInfo +
                ", gnssGPS=" + gnssGPS +
                '}';
    }
}
