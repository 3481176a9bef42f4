/*
 * Serializable configuration record mapped to JSON through fastjson annotations: a version number,
 * an enable flag, a resource key and the nested sampling settings. Fields are filled through the
 * setters or by deserialization, and the getters return the stored values unchanged.
 */
package me.ele.normandie_lite.sampling.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ConfigModel implements Serializable {

    @JSONField(name = "version")
    private int version;

    @JSONField(name = "enable")
    private boolean enable;

    /**
     * The JSON key is "samplings", not the field name, so renaming this field leaves the wire
     * format unchanged as long as the annotation stays.
     */
    @JSONField(name = "samplings")
    private SamplingModel samplingModel;

    @JSONField(name = "resourceKey")
    private String resourceKey;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Primitive field, so this returns false until a true value is set.
     */
    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public SamplingModel getSamplingModel() {
        return samplingModel;
    }

    public void setSamplingModel(SamplingModel samplingModel) {
        this.samplingModel = samplingModel;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    /**
     * Prints the nested sampling settings through their own toString, or "null" when none were
     * set.
     */
    @Override
    public String toString() {
        return "ConfigModel{" +
                "version=" + version +
                ", enable=" + enable +
                ", samplingModel=" + samplingModel +
                ", resourceKey=" + resourceKey +
                '}';
    }
}
