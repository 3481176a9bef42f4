/*
 * Holds the settings of one video item as parsed by fastjson, where each @JSONField name is the
 * JSON key; the video address is read from the "3durl" key, and the ratio and dismiss time stay as
 * raw strings that nothing here parses. Every getter and setter checks the $ipChange patch hook
 * and otherwise reads or writes its field directly, with no validation or conversion, so the bean
 * is Serializable as a plain set of values.
 */
package me.ele.homepage.view.scene.video;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

public class VideoInfo2 implements Serializable {
    /**
     * Static and transient, so it is never part of the serialized or JSON form of a video item.
     */
    private static transient IpChange $ipChange;
    @JSONField(name = "id")
    private String id;
    /**
     * 视频url
     */
    @JSONField(name = "3durl")
    private String url;
    /**
     * Both progress values are primitive floats, so a key missing from the JSON leaves them at 0.
     */
    @JSONField(name = "zoomProgress")
    private float zoomProgress;
    @JSONField(name = "scrollZoomProgress")
    private float scrollZoomProgress;
    /**
     * 视频宽高比
     */
    @JSONField(name = "expectVideoRatio")
    private String expectVideoRatio;
    /**
     * Raw key-value pairs kept as parsed; null when the key is missing.
     */
    @JSONField(name = "commonParams")
    private Map<String, Object> commonParams;
    /**
     * 消失时间点
     */
    @JSONField(name = "dismissTime")
    private String dismissTime;

    public String getId() {
        if (!AndroidInstantRuntime.support($ipChange, "47854")) {
            return this.id;
        }
        return (String) $ipChange.ipc$dispatch("47854", new Object[]{this});
    }

    public void setId(String id) {
        if (AndroidInstantRuntime.support($ipChange, "47894")) {
            $ipChange.ipc$dispatch("47894", new Object[]{this, id});
        } else {
            this.id = id;
        }
    }

    public String getUrl() {
        if (!AndroidInstantRuntime.support($ipChange, "47862")) {
            return this.url;
        }
        return (String) $ipChange.ipc$dispatch("47862", new Object[]{this});
    }

    public void setUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "47911")) {
            $ipChange.ipc$dispatch("47911", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }

    public float getZoomProgress() {
        if (!AndroidInstantRuntime.support($ipChange, "47865")) {
            return this.zoomProgress;
        }
        // The dispatched result comes back as a boxed Float and is unboxed with floatValue.
        return ((Float) $ipChange.ipc$dispatch("47865", new Object[]{this})).floatValue();
    }

    public void setZoomProgress(float zoomProgress) {
        if (AndroidInstantRuntime.support($ipChange, "47918")) {
            // The float is boxed with Float.valueOf because ipc$dispatch takes its arguments as an
            // Object array.
            $ipChange.ipc$dispatch("47918", new Object[]{this, Float.valueOf(zoomProgress)});
        } else {
            this.zoomProgress = zoomProgress;
        }
    }

    public float getScrollZoomProgress() {
        if (!AndroidInstantRuntime.support($ipChange, "47857")) {
            return this.scrollZoomProgress;
        }
        return ((Float) $ipChange.ipc$dispatch("47857", new Object[]{this})).floatValue();
    }

    public void setScrollZoomProgress(float scrollZoomProgress) {
        if (AndroidInstantRuntime.support($ipChange, "47902")) {
            $ipChange.ipc$dispatch("47902", new Object[]{this, Float.valueOf(scrollZoomProgress)});
        } else {
            this.scrollZoomProgress = scrollZoomProgress;
        }
    }

    public String getExpectVideoRatio() {
        if (!AndroidInstantRuntime.support($ipChange, "47849")) {
            return this.expectVideoRatio;
        }
        return (String) $ipChange.ipc$dispatch("47849", new Object[]{this});
    }

    public void setExpectVideoRatio(String expectVideoRatio) {
        if (AndroidInstantRuntime.support($ipChange, "47888")) {
            $ipChange.ipc$dispatch("47888", new Object[]{this, expectVideoRatio});
        } else {
            this.expectVideoRatio = expectVideoRatio;
        }
    }

    public Map<String, Object> getCommonParams() {
        if (!AndroidInstantRuntime.support($ipChange, "47833")) {
            return this.commonParams;
        }
        return (Map) $ipChange.ipc$dispatch("47833", new Object[]{this});
    }

    public void setCommonParams(Map<String, Object> commonParams) {
        if (AndroidInstantRuntime.support($ipChange, "47876")) {
            $ipChange.ipc$dispatch("47876", new Object[]{this, commonParams});
        } else {
            this.commonParams = commonParams;
        }
    }

    public String getDismissTime() {
        if (!AndroidInstantRuntime.support($ipChange, "47840")) {
            return this.dismissTime;
        }
        return (String) $ipChange.ipc$dispatch("47840", new Object[]{this});
    }

    public void setDismissTime(String dismissTime) {
        if (AndroidInstantRuntime.support($ipChange, "47883")) {
            $ipChange.ipc$dispatch("47883", new Object[]{this, dismissTime});
        } else {
            this.dismissTime = dismissTime;
        }
    }
}
