/*
 * Top of the sampling configuration tree: fastjson fills enable, resourceKey and version, plus a
 * nested SamplingModel that in turn carries the wifi, cell-info and GNSS settings. Every accessor
 * follows the pattern of the other models. It consults the static $ipChange hook with the method's
 * own key and forwards to ipc$dispatch when the hook supports it; otherwise it uses the field.
 * toString walks down the whole tree, because concatenating samplingModel calls
 * SamplingModel.toString and, through it, each child model's toString.
 */
package me.ele.normandie_lite.sampling.api.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ConfigModel implements Serializable {
    private static transient IpChange $ipChange;
    @JSONField(name = "enable")
    private boolean enable;
    @JSONField(name = "resourceKey")
    private String resourceKey;
    /**
     * The Java field is samplingModel but the JSON key is samplings, so renaming the field leaves
     * parsing unchanged, while changing the annotation name changes which key is read.
     */
    @JSONField(name = "samplings")
    private SamplingModel samplingModel;
    /**
     * Stays 0 when the key is missing, so a version of 0 cannot be told apart from an absent one.
     */
    @JSONField(name = "version")
    private int version;

    public int getVersion() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "69250") ? ((Integer) ipChange.ipc$dispatch("69250", new Object[]{this})).intValue() : this.version;
    }

    public void setVersion(int version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69300")) {
            ipChange.ipc$dispatch("69300", new Object[]{this, Integer.valueOf(version)});
            return;
        }
        this.version = version;
    }

    /**
     * Named getEnable rather than isEnable, unlike the nested models, so callers must use this
     * spelling.
     */
    public boolean getEnable() {
        IpChange ipChange = $ipChange;
        // The Boolean from dispatch is unboxed, so a null result would throw NullPointerException.
        return AndroidInstantRuntime.support(ipChange, "69206") ? ((Boolean) ipChange.ipc$dispatch("69206", new Object[]{this})).booleanValue() : this.enable;
    }

    public void setEnable(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69265")) {
            ipChange.ipc$dispatch("69265", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        this.enable = enable;
    }

    public SamplingModel getSamplingModel() {
        IpChange ipChange = $ipChange;
        // Null when the JSON had no samplings object, so check it before reaching into wifi,
        // cellInfo or gnssGPS.
        return AndroidInstantRuntime.support(ipChange, "69226") ? (SamplingModel) ipChange.ipc$dispatch("69226", new Object[]{this}) : this.samplingModel;
    }

    public void setSamplingModel(SamplingModel samplingModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69293")) {
            ipChange.ipc$dispatch("69293", new Object[]{this, samplingModel});
            return;
        }
        this.samplingModel = samplingModel;
    }

    public String getResourceKey() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "69212") ? (String) ipChange.ipc$dispatch("69212", new Object[]{this}) : this.resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69280")) {
            ipChange.ipc$dispatch("69280", new Object[]{this, resourceKey});
            return;
        }
        this.resourceKey = resourceKey;
    }

    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69328")) {
            return (String) ipChange.ipc$dispatch("69328", new Object[]{this});
        }
        // A null samplingModel prints as null; otherwise the nested toString output, including
        // each child's own label, is embedded here.
        return "ConfigModel{version=" + this.version + ", enable=" + this.enable + ", samplingModel=" + this.samplingModel + ", resourceKey=" + this.resourceKey + '}';
    }
}
