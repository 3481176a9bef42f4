/*
 * Serializable holder of four ints: preview width and height, and picture width and height.
 * fastjson's JSONField maps them to the keys previewWidth, previewHeight, pictureWidth and
 * pictureHeight. Each getter and setter reads or writes its public field directly, so field access
 * and accessors always see the same value. A field stays 0 when its key is absent or its setter is
 * never called.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PreviewSizeConfig implements Serializable {

    /**
     * Static, so it is not part of any instance's serialized state.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1769692963);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * The public no-argument constructor lets a deserializer create an instance before filling its
     * fields.
     */
    public PreviewSizeConfig() {
    }

    /**
     * The JSON key is set here, not taken from the field name. Renaming the field keeps the key,
     * but editing name changes what is read and written.
     */
    @JSONField(name = "previewHeight")
    public int mPreviewHeight;

    /**
     * Maps to the key previewWidth. Note that this field sits below previewHeight in declaration
     * order.
     */
    @JSONField(name = "previewWidth")
    public int mPreviewWidth;

    /**
     * Picture dimensions are kept separately from preview dimensions, and nothing here links the
     * two.
     */
    @JSONField(name = "pictureHeight")
    public int mPictureHeight;

    @JSONField(name = "pictureWidth")
    public int mPictureWidth;

    public int getPictureHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185601")) {
            return (Integer) change.ipc$dispatch("185601", new Object[]{this});
        }
        return mPictureHeight;
    }

    public int getPictureWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185632")) {
            return (Integer) change.ipc$dispatch("185632", new Object[]{this});
        }
        return mPictureWidth;
    }

    public int getPreviewHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185646")) {
            return (Integer) change.ipc$dispatch("185646", new Object[]{this});
        }
        return mPreviewHeight;
    }

    public int getPreviewWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185660")) {
            return (Integer) change.ipc$dispatch("185660", new Object[]{this});
        }
        return mPreviewWidth;
    }

    public void setPictureHeight(int pictureHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185613")) {
            change.ipc$dispatch("185613", new Object[]{this, pictureHeight});
            return;
        }
        this.mPictureHeight = pictureHeight;
    }

    public void setPictureWidth(int pictureWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185640")) {
            change.ipc$dispatch("185640", new Object[]{this, pictureWidth});
            return;
        }
        this.mPictureWidth = pictureWidth;
    }

    public void setPreviewHeight(int previewHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185652")) {
            change.ipc$dispatch("185652", new Object[]{this, previewHeight});
            return;
        }
        this.mPreviewHeight = previewHeight;
    }

    /**
     * Stores the value as given, with no range check; zero or negative values are kept.
     */
    public void setPreviewWidth(int previeweWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185675")) {
            change.ipc$dispatch("185675", new Object[]{this, previeweWidth});
            return;
        }
        this.mPreviewWidth = previeweWidth;
    }

}
