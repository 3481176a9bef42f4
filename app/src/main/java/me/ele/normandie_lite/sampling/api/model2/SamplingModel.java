/*
 * Groups the three per-source sampling settings, wifi, cellInfo and gnssGPS, as one nested object
 * under ConfigModel's samplings key. fastjson fills each field from the matching JSON object, and
 * any source missing from the JSON stays null. Each getter and setter consults the static
 * $ipChange hook with its own key and forwards to ipc$dispatch when supported; otherwise it uses
 * the field directly.
 */
package me.ele.normandie_lite.sampling.api.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class SamplingModel implements Serializable {
    private static transient IpChange $ipChange;
    @JSONField(name = "cellInfo")
    private CellInfoModel cellInfo;
    @JSONField(name = "gnssGPS")
    private GnssGpsModel gnssGPS;
    @JSONField(name = "wifi")
    private WifiModel wifi;

    public WifiModel getWifi() {
        IpChange ipChange = $ipChange;
        // Returns the stored child reference on the field path, so setters called on the returned
        // WifiModel change this tree.
        return AndroidInstantRuntime.support(ipChange, "69243") ? (WifiModel) ipChange.ipc$dispatch("69243", new Object[]{this}) : this.wifi;
    }

    public void setWifi(WifiModel wifi) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69281")) {
            ipChange.ipc$dispatch("69281", new Object[]{this, wifi});
            return;
        }
        this.wifi = wifi;
    }

    public CellInfoModel getCellInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "69221") ? (CellInfoModel) ipChange.ipc$dispatch("69221", new Object[]{this}) : this.cellInfo;
    }

    public void setCellInfo(CellInfoModel cellInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69260")) {
            ipChange.ipc$dispatch("69260", new Object[]{this, cellInfo});
            return;
        }
        this.cellInfo = cellInfo;
    }

    public GnssGpsModel getGnssGPS() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "69231") ? (GnssGpsModel) ipChange.ipc$dispatch("69231", new Object[]{this}) : this.gnssGPS;
    }

    public void setGnssGPS(GnssGpsModel gnssGPS) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69274")) {
            ipChange.ipc$dispatch("69274", new Object[]{this, gnssGPS});
            return;
        }
        this.gnssGPS = gnssGPS;
    }

    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69287")) {
            return (String) ipChange.ipc$dispatch("69287", new Object[]{this});
        }
        // Concatenation calls each child's toString, so the output nests their labels, and a null
        // child prints as null.
        return "SamplingModel{wifi=" + this.wifi + ", cellInfo=" + this.cellInfo + ", gnssGPS=" + this.gnssGPS + '}';
    }
}
