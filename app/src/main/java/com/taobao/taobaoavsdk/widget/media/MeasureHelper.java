/*
 * Computes the pixel size a video view should take during Android measurement from the video's
 * dimensions, rotation, sample aspect ratio, pano type and a numeric aspect-ratio mode. Setters
 * store these inputs in fields. doMeasure combines them with the parent's measure specs and writes
 * the result into mMeasuredWidth and mMeasuredHeight, which the getters and getDisplayAspectRatio
 * report. setVideoRotation must run before setVideoSize, because the width/height swap for 90 or
 * 270 degrees happens only when the size is stored. Each method first asks AndroidInstantRuntime
 * whether its id is supported and, if so, hands the call to ipc$dispatch instead of running its
 * own body.
 */
package com.taobao.taobaoavsdk.widget.media;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taobaoavsdk.AVSDKLog;
import com.taobao.taobaoavsdk.LogContext;

public final class MeasureHelper {
    private static transient IpChange $ipChange;
    /**
     * Mode read by doMeasure: 3 keeps the specs, 4 and 5 force 16:9 and 4:3, 1 fills the spec box,
     * 0 fits inside it, and 2 or any other value fits inside it without growing past the video
     * size.
     */
    private int mCurrentAspectRatio;
    /**
     * When false, or when mPanoType is positive, doMeasure skips all ratio logic and keeps the
     * View.getDefaultSize results.
     */
    private boolean mUseCrop;
    private LogContext mLogContext;
    private int mMeasuredHeight;
    private int mMeasuredWidth;
    private int mPanoType;
    /**
     * Stored already swapped for a 90 or 270 degree rotation that was set before setVideoSize.
     */
    private int mVideoHeight;
    private int mVideoRotationDegree;
    /**
     * Sample aspect ratio parts; doMeasure applies them only when both are positive, so zero
     * leaves the ratio unchanged.
     */
    private int mVideoSarDen;
    private int mVideoSarNum;
    private int mVideoWidth;

    public MeasureHelper() {
        this.mCurrentAspectRatio = 0;
        this.mPanoType = 0;
        this.mUseCrop = true;
    }

    /**
     * Same defaults as the no-argument constructor, plus a LogContext tagged with traceId that the
     * AVSDKLog calls in this class receive.
     */
    public MeasureHelper(String traceId) {
        this.mCurrentAspectRatio = 0;
        this.mPanoType = 0;
        this.mUseCrop = true;
        this.mLogContext = new LogContext(this, traceId);
    }

    public void setVideoSize(int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176800")) {
            ipChange.ipc$dispatch("176800", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        AVSDKLog.e(this.mLogContext, "setVideoSize:" + width + "x" + height + ", rotate=" + this.mVideoRotationDegree);
        // The rotation known at this moment decides the swap: with rotation 90, a 1920x1080 video
        // is stored as 1080x1920, and a later setVideoRotation does not swap it again.
        if (this.mVideoRotationDegree == 90 || this.mVideoRotationDegree == 270) {
            this.mVideoWidth = height;
            this.mVideoHeight = width;
            return;
        }
        this.mVideoWidth = width;
        this.mVideoHeight = height;
    }

    /**
     * Read by the default ratio case and by the single-exact-axis branches of doMeasure.
     */
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176785")) {
            ipChange.ipc$dispatch("176785", new Object[]{this, Integer.valueOf(videoSarNum), Integer.valueOf(videoSarDen)});
            return;
        }
        this.mVideoSarNum = videoSarNum;
        this.mVideoSarDen = videoSarDen;
    }

    public void setVideoRotation(int degree) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176775")) {
            ipChange.ipc$dispatch("176775", new Object[]{this, Integer.valueOf(degree)});
            return;
        }
        AVSDKLog.e(this.mLogContext, "setVideoRotation, rotation=" + degree);
        this.mVideoRotationDegree = degree;
    }

    /**
     * Any positive value makes doMeasure skip the crop and ratio logic.
     */
    public void setPanoType(int panoType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176760")) {
            ipChange.ipc$dispatch("176760", new Object[]{this, Integer.valueOf(panoType)});
            return;
        }
        this.mPanoType = panoType;
    }

    public void setUseCrop(boolean isUseCrop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176764")) {
            ipChange.ipc$dispatch("176764", new Object[]{this, Boolean.valueOf(isUseCrop)});
            return;
        }
        this.mUseCrop = isUseCrop;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float displayAspectRatio;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176693")) {
            ipChange.ipc$dispatch("176693", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // Under 90/270 rotation the two specs trade places, so each spec is matched against the
        // opposite axis of the stored video size.
        if (this.mVideoRotationDegree == 90 || this.mVideoRotationDegree == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }
        // Fallback sizes, kept as they are for pano or no-crop, and also when the video size is
        // still zero.
        int width = View.getDefaultSize(this.mVideoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(this.mVideoHeight, heightMeasureSpec);
        if (this.mPanoType <= 0 && this.mUseCrop) {
            if (this.mCurrentAspectRatio == 3) {
                // the measure specs are taken over unchanged
                width = widthMeasureSpec;
                height = heightMeasureSpec;
            } else if (this.mVideoWidth > 0 && this.mVideoHeight > 0) {
                int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
                int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
                int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
                int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
                // Integer.MIN_VALUE and 1073741824 are the AT_MOST and EXACTLY modes of
                // View.MeasureSpec; this branch runs when both axes share one of them and starts
                // from the full spec box.
                if ((widthSpecMode == Integer.MIN_VALUE && heightSpecMode == Integer.MIN_VALUE) || (widthSpecMode == 1073741824 && heightSpecMode == 1073741824)) {
                    width = widthSpecSize;
                    height = heightSpecSize;
                    float specAspectRatio = ((float) width) / ((float) height);
                    // Target ratio: fixed 16:9 or 4:3 for modes 4 and 5, inverted under 90/270
                    // rotation; otherwise the video ratio times the sample aspect ratio, e.g.
                    // 720x576 with 16/15 gives 1.25*16/15 ≈ 1.333.
                    switch (this.mCurrentAspectRatio) {
                        case 4:
                            if (this.mVideoRotationDegree == 90 || this.mVideoRotationDegree == 270) {
                                displayAspectRatio = ((float) 9) / 16.0f;
                                break;
                            } else {
                                displayAspectRatio = ((float) 16) / 9.0f;
                                break;
                            }
                        case 5:
                            if (this.mVideoRotationDegree == 90 || this.mVideoRotationDegree == 270) {
                                displayAspectRatio = 0.75f;
                                break;
                            } else {
                                displayAspectRatio = 4.0f / 3.0f;
                                break;
                            }
                        default:
                            float videoAspectRatio = ((float) this.mVideoWidth) / ((float) this.mVideoHeight);
                            if (this.mVideoSarNum > 0 && this.mVideoSarDen > 0) {
                                videoAspectRatio = (((float) this.mVideoSarNum) * videoAspectRatio) / ((float) this.mVideoSarDen);
                            }
                            displayAspectRatio = videoAspectRatio;
                            break;
                    }
                    // True when the target is wider than the box; e.g. box 1080x1920 (0.5625) with
                    // video 1280x720 (≈1.778) gives true.
                    boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                    switch (this.mCurrentAspectRatio) {
                        case 0:
                        case 4:
                        case 5:
                            // Modes 0, 4 and 5 keep the limiting side and shrink the other; the
                            // example gives 1080 by (int)(1080/1.778) = 607.
                            if (shouldBeWider) {
                                height = (int) (((float) width) / displayAspectRatio);
                                break;
                            } else {
                                width = (int) (((float) height) * displayAspectRatio);
                                break;
                            }
                        case 1:
                            // Mode 1 keeps the other side and grows the limiting one past the box;
                            // the example gives width (int)(1920*1.778) = 3413 with height 1920.
                            if (!shouldBeWider) {
                                height = (int) (((float) width) / displayAspectRatio);
                                break;
                            } else {
                                width = (int) (((float) height) * displayAspectRatio);
                                break;
                            }
                        case 2:
                        default:
                            // Mode 2 and unknown values fit like mode 0 but cap the limiting side
                            // at the video size; the example gives width min(1280, 1080) = 1080
                            // and height 607.
                            if (shouldBeWider) {
                                width = Math.min(this.mVideoWidth, width);
                                height = (int) (((float) width) / displayAspectRatio);
                                break;
                            } else {
                                height = Math.min(this.mVideoHeight, height);
                                width = (int) (((float) height) * displayAspectRatio);
                                break;
                            }
                        // Mode 3 is handled before this switch, so this case changes nothing.
                        case 3:
                            break;
                    }
                } else if (widthSpecMode == 1073741824) {
                    width = widthSpecSize;
                    height = (this.mVideoHeight * widthSpecSize) / this.mVideoWidth;
                    if (this.mVideoSarNum > 0 && this.mVideoSarDen > 0) {
                        height = (height * this.mVideoSarDen) / this.mVideoSarNum;
                    }
                    if (heightSpecMode == Integer.MIN_VALUE && height > heightSpecSize) {
                        height = heightSpecSize;
                    }
                } else if (heightSpecMode == 1073741824) {
                    // Mirror of the exact-width case: the width comes from the ratio and the
                    // sample aspect ratio, and is clipped only when the width spec is AT_MOST.
                    width = (this.mVideoWidth * heightSpecSize) / this.mVideoHeight;
                    if (this.mVideoSarNum > 0 && this.mVideoSarDen > 0) {
                        width = (width * this.mVideoSarNum) / this.mVideoSarDen;
                    }
                    height = heightSpecSize;
                    if (widthSpecMode == Integer.MIN_VALUE && width > widthSpecSize) {
                        width = widthSpecSize;
                    }
                } else {
                    // Other mode mixes start from the video's own size, scale the width down when
                    // an AT_MOST height is exceeded, then recompute the height from the width
                    // limit if the width is still too wide; each side stays at its spec size
                    // unless it is overwritten.
                    int scaledWidth = this.mVideoWidth;
                    int videoHeight = this.mVideoHeight;
                    width = widthSpecSize;
                    height = heightSpecSize;
                    if (heightSpecMode == Integer.MIN_VALUE && videoHeight > heightSpecSize) {
                        scaledWidth = (scaledWidth * heightSpecSize) / videoHeight;
                    } else {
                        height = videoHeight;
                    }
                    if (widthSpecMode == Integer.MIN_VALUE && scaledWidth > widthSpecSize) {
                        height = (this.mVideoHeight * widthSpecSize) / this.mVideoWidth;
                    } else {
                        width = scaledWidth;
                    }
                }
            }
        } else {
            // Pano or no-crop path stores the default sizes directly and skips the change log
            // below.
            this.mMeasuredWidth = width;
            this.mMeasuredHeight = height;
            return;
        }
        // Logs only when the result differs from the previous measurement.
        if (!(this.mMeasuredHeight == height && this.mMeasuredWidth == width)) {
            AVSDKLog.e(this.mLogContext, "doMeasure:" + this.mMeasuredWidth + "x" + this.mMeasuredHeight + "->" + width + "x" + height);
        }
        this.mMeasuredWidth = width;
        this.mMeasuredHeight = height;
    }

    public void setAspectRatio(int aspectRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176739")) {
            ipChange.ipc$dispatch("176739", new Object[]{this, Integer.valueOf(aspectRatio)});
            return;
        }
        // Stored unchecked and used by the next doMeasure.
        this.mCurrentAspectRatio = aspectRatio;
    }

    public int getAspectRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176715")) {
            return ((Integer) ipChange.ipc$dispatch("176715", new Object[]{this})).intValue();
        }
        return this.mCurrentAspectRatio;
    }

    public int getMeasuredWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176729")) {
            return ((Integer) ipChange.ipc$dispatch("176729", new Object[]{this})).intValue();
        }
        return this.mMeasuredWidth;
    }

    public void setMeasuredWidth(int measuredWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176753")) {
            ipChange.ipc$dispatch("176753", new Object[]{this, Integer.valueOf(measuredWidth)});
            return;
        }
        // Overwrites the doMeasure result directly until the next doMeasure replaces it.
        this.mMeasuredWidth = measuredWidth;
    }

    public int getMeasuredHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176724")) {
            return ((Integer) ipChange.ipc$dispatch("176724", new Object[]{this})).intValue();
        }
        return this.mMeasuredHeight;
    }

    public void setMeasuredHeight(int measuredHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176744")) {
            ipChange.ipc$dispatch("176744", new Object[]{this, Integer.valueOf(measuredHeight)});
            return;
        }
        this.mMeasuredHeight = measuredHeight;
    }

    public float getDisplayAspectRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "176719")) {
            return ((Float) ipChange.ipc$dispatch("176719", new Object[]{this})).floatValue();
        }
        // Width over height of the stored measurement, or 0 when either side is not positive; e.g.
        // 1080x607 gives about 1.779.
        float aspectRatio = 0.0f;
        if (this.mMeasuredWidth > 0 && this.mMeasuredHeight > 0) {
            aspectRatio = (((float) this.mMeasuredWidth) * 1.0f) / ((float) this.mMeasuredHeight);
        }
        return aspectRatio;
    }
}
