/*
 * Carries the settings of a video scene as a plain bean that fastjson fills from, and writes to,
 * JSON through the @JSONField keys and these accessors, and Serializable lets the whole object be
 * serialized with standard Java serialization.
 */
package me.ele.homepage.view.scene.video;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class VideoSceneParams implements Serializable {

    @JSONField(name = "id")
    private String id;
    /**
     * The JSON key is "3durl" rather than "url", so editing this annotation changes which input
     * key fills the field.
     */
    @JSONField(name = "3durl")
    private String url;
    /**
     * A primitive float stays 0 when its key is absent, so a missing value cannot be told apart
     * from an explicit 0.
     */
    @JSONField(name = "zoomProgress")
    private float zoomProgress;
    @JSONField(name = "scrollZoomProgress")
    private float scrollZoomProgress;
    /**
     * Stored as a raw string, so callers must handle null or malformed values themselves.
     */
    @JSONField(name = "expectVideoRatio")
    private String expectVideoRatio;
    @JSONField(name = "commonParams")
    private Map<String,Object> commonParams;
    /**
     * Also kept as an unparsed string, so nothing here checks its format.
     */
    @JSONField(name = "dismissTime")
    private String dismissTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getZoomProgress() {
        return zoomProgress;
    }

    public void setZoomProgress(float zoomProgress) {
        this.zoomProgress = zoomProgress;
    }

    public float getScrollZoomProgress() {
        return scrollZoomProgress;
    }

    public void setScrollZoomProgress(float scrollZoomProgress) {
        this.scrollZoomProgress = scrollZoomProgress;
    }

    public String getExpectVideoRatio() {
        return expectVideoRatio;
    }

    public void setExpectVideoRatio(String expectVideoRatio) {
        this.expectVideoRatio = expectVideoRatio;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it show up in this object.
     */
    public Map<String, Object> getCommonParams() {
        return commonParams;
    }

    public void setCommonParams(Map<String, Object> commonParams) {
        this.commonParams = commonParams;
    }

    public String getDismissTime() {
        return dismissTime;
    }

    public void setDismissTime(String dismissTime) {
        this.dismissTime = dismissTime;
    }
}
