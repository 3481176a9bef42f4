/*
 * Holds one frame's face-detection results as a mutable object: face boxes, key points and
 * landmarks, eye rects and pupil centres, head angles, blur, brightness and quality scores, action
 * and liveness state, and reflection-check results, all in public fields that callers may read or
 * write directly as well as through accessors. Most accessors first call
 * AndroidInstantRuntime.support with the shared static $ipChange and a string key. When that
 * returns true, the call goes to ipc$dispatch with an array of this plus any argument, the result
 * is cast and returned, and the body below it is skipped. Only setActionState through
 * setBrightnessScores and getGestureProgress lack that check and always touch their field. Some
 * setters return this so calls can be chained and others return void; none of them validates input
 * or copies arrays, rects or bundles.
 */
package com.alibaba.security.biometrics.service.build;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 描述：检测的人脸信息
 */
public class DetectInfo {
    /**
     * Shared by every DetectInfo, because it is static, so replacing it changes how all instances
     * dispatch at once. Each dispatching method reads it once at entry and runs its own body
     * whenever AndroidInstantRuntime.support returns false for that method's key.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Has no initializer, so it holds the int default 0. It is not final, so any assignment
     * anywhere changes it for all readers. With the shown values, DEFAULT_STATE and STATE_ONE to
     * STATE_FIVE are the six distinct numbers 0 to 5.
     */
    public static int DEFAULT_STATE;

    /**
     * Like the other STATE_ fields, this is a plain static rather than a constant, so it cannot be
     * used as a switch case label, and a reassignment would silently change what comparisons
     * against it mean.
     */
    public static int STATE_ONE = 1;

    /**
     * Value 2, one above STATE_ONE; the STATE_ numbers rise by one each, up to STATE_FIVE = 5.
     */
    public static int STATE_TWO = 2;

    public static int STATE_THREE = 3;

    public static int STATE_FOUR = 4;

    /**
     * The highest of the STATE_ values; nothing in this class checks that actionState stays
     * between DEFAULT_STATE and this one.
     */
    public static int STATE_FIVE = 5;

    /**
     * Starts at 0 and changes only through setCheckResult or direct assignment; toString includes
     * it.
     */
    public int checkResult = 0;

    /**
     * Starts at -1 rather than the int default 0, so -1 here means setFaceStatus has not run yet
     * for this frame.
     */
    public int faceStatus = -1;

    /** 人脸所在序列中的位置*/
    public int faceIndex = -1;

    /** 图像帧宽高*/
    public int imageWidth = -1;

    /**
     * Both image dimensions start at -1. A ratio taken before either setter runs gives (-1)/(-1) =
     * 1, which looks like a real square frame, so callers need to check for -1 first.
     */
    public int imageHeight = -1;

    /** 左眼状态*/
    public int leftEyeState = -1;

    /** 右眼状态*/
    public int rightEyeState = -1;

    /**
     * Null until setPoints stores an array; the getter returns the same array, so edits through
     * either reference change this object.
     */
    public float[] points;

    /**
     * Unlike the other reference fields it starts non-null, so getFaceToken returns non-null until
     * setFaceToken is given null.
     */
    public String faceToken = "";

    /**
     * The only float field preset to -1.0f; every other float starts at 0.0f, so -1.0f marks a
     * ratio not yet set by setFaceRatio.
     */
    public float faceRatio = -1.0f;

    /**
     * An integer Rect kept apart from the float RectF in position; setFaceSize and setPosition
     * each write only their own field, so the two boxes can disagree.
     */
    public Rect faceSize;

    public RectF position;

    /**
     * 0.0f both before setYaw and for a real zero reading, so this field alone cannot tell whether
     * a value was written.
     */
    public float yaw = 0.0f;

    public float pitch = 0.0f;

    /**
     * gaussianBlur and motionBlur are separate scores with separate setters; neither is derived
     * from the other here.
     */
    public float gaussianBlur = 0.0f;

    public float motionBlur = 0.0f;

    /**
     * Written by setBrightness and read by getBrightness and toString; brightDiff and the reflect
     * brightness fields are stored apart from it.
     */
    public float brightness = 0.0f;

    /**
     * A float score, separate from the int glassStatus; setWearGlass and setGlassStatus never
     * update each other.
     */
    public float wearGlass = 0.0f;

    /**
     * A float, separate from the int quality (default -1) and from staticQuality; each has its own
     * setter.
     */
    public float faceQuality = 0.0f;

    /**
     * No initializer, so it starts at 0.0f by the language default, the same as the fields given
     * an explicit 0.0f.
     */
    public float staticQuality;

    /**
     * The eye ratios and mouthHWRatio are stored as given; nothing here computes them from
     * leftEyeRect, rightEyeRect or the points.
     */
    public float leftEyeHWRatio = 0.0f;

    public float rightEyeHWRatio = 0.0f;

    public float mouthHWRatio = 0.0f;

    /**
     * Written only by setIntegrity or direct assignment and read by getIntegrity and toString.
     */
    public float integrity = 0.0f;

    /**
     * The four flags start false and are written only by their setters; eyeBlink and mouthOpen are
     * stored apart from blinkScore and mouthScore.
     */
    public boolean pitch3d = false;

    public boolean notVideo = false;

    public boolean mouthOpen = false;

    public boolean eyeBlink = false;

    /**
     * smoothYaw and smoothPitch are independent of yaw and pitch; setYaw does not touch smoothYaw
     * and setSmoothYaw does not touch yaw.
     */
    public float smoothYaw = 0.0f;

    public float smoothPitch = 0.0f;

    /**
     * The score fields from here to smileScore have no initializer, so each starts at 0.0f until
     * its chained setter runs.
     */
    public float blinkScore;

    public float landmarkScore;

    public float mouthScore;

    public float pitchScore;

    public float yawScore;

    public float smileScore;

    /**
     * Set by the chained setBrightDiff and read by getBrightDiff and toString; starts at 0.0f.
     */
    public float brightDiff;

    /**
     * Starts at 0, unlike faceStatus, glassStatus and maskStatus, which start at -1, so 0 here
     * cannot be taken as "not set".
     */
    public int livenessStatus;

    /**
     * The name is spelled as it stands; getBackHightlight, setBackHightlight and toString all use
     * this spelling.
     */
    public float backHightlight;

    /**
     * Starts at 0.0f and is written through the chained setExposure.
     */
    public float exposure;

    /**
     * Null until setData stores a Bundle; the getter returns that same Bundle, so keys put into it
     * afterwards show up in this object.
     */
    public Bundle data;

    /** 动作名称*/
    public String actionName;

    /** 动作id*/
    public String actionId;

    /**
     * Kept separate from points and faceKeyPoints; each array has its own setter, and none is
     * filled from another.
     */
    public float[] landmarks;

    /** 检测的模式*/
    public int detectMode;

    /** 帧宽*/
    public int frameWidth;

    /** 眼镜*/
    public int glassStatus = -1;

    /**
     * Starts at -1 like glassStatus, quality and handStatus, marking a status that was never set.
     */
    public int maskStatus = -1;

    /** 质量*/
    public int quality = -1;

    /** 手势*/
    public int handStatus = -1;

    /** 缩放比例*/
    public float scaleFactor;

    /**
     * The eye rects and pupil centres stay null until their setters run; toString prints "null"
     * for any that are unset.
     */
    public Rect leftEyeRect;

    public Point leftPupilCenter;

    public Rect rightEyeRect;

    public Point rightPupilCenter;

    /** 错误码*/
    public int errorCode;

    /** The state of the current action, one of the STATE_ values or DEFAULT_STATE; -1 when not known. */
    public int actionState = -1;

    /** The code of the prompt the detector wants shown. */
    public int promptMessage = 0;

    /** Whether the frame holds a face. */
    public boolean hasFace = false;

    /** The face key points as the detector gave them, x and y in turn. */
    public float[] faceKeyPoints;

    /** How far the current action has got, from 0 to 1. */
    public float gestureProgress = 0.0f;

    /** gestureProgress in steps: 0 none, 1 up to half, 2 more than half, 3 done. */
    public int progressStatus = 0;

    /** How fast the face moves between frames. */
    public float faceSpeed = 0.0f;
    /**
     * These four counters start at 0 and change only through setEc, setEcpc, setEtcc and
     * setEcResult or by direct assignment; the class has no getters for them, so readers use the
     * fields.
     */
    public int ec = 0;
    public int ecpc = 0;
    public int etcc = 0;
    public int ecResult = 0;

    /** Results of the reflection (screen flash) check, set only for frames that carry them. */
    public int reflectResult = 0;
    /**
     * Like the other reflect fields, it stays at its initial 0 for any frame whose producer never
     * calls the matching setter.
     */
    public int reflectFrames = 0;
    public float reflectScore = 0.0f;
    public int reflectBrightnessResult = 0;
    public float reflectBrightnessScore = 0.0f;
    public int reflectBrightnessFrames = 0;
    public int reflectEyeResult = 0;
    public int reflectLeftEyeResult = 0;
    public int reflectRightEyeResult = 0;
    public int reflectEyeFrames = 0;
    public int reflectEyeValidFrames = 0;
    /**
     * Both brightness arrays are null until their setters store them, and they are kept as given
     * without copying.
     */
    public float[] brightnessHistory;
    public float[] brightnessScores;

    static {
        // Runs once when the class is first initialized, passing a fixed number to
        // ReportUtil.addClassCallTime, before any instance exists.
        ReportUtil.addClassCallTime(-1267719264);
    }

    /**
     * 返回嘴巴矩形宽高比
     */
    public float getMouthHWRatio() {
        // Copies the static handler into a local, so the support check and the dispatch below use
        // the same reference even if $ipChange is replaced between them.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184460")) {
            // The handler's result is unboxed with Number.floatValue, so an Integer 2 becomes
            // 2.0f; a null result would throw NullPointerException at the unboxing.
            return ((Number) ipChange.ipc$dispatch("184460", new Object[]{this})).floatValue();
        }
        // Reached only when support returns false; gives the last value written by setMouthHWRatio
        // or by direct assignment, or 0.0f if neither ran.
        return this.mouthHWRatio;
    }

    /**
     * 获取嘴巴分数
     */
    public float getMouthScore() {
        // Returns mouthScore, which the chained setMouthScore can set mid-chain, for example
        // info.setMouthScore(a).setPitchScore(b).
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184471")) {
            return ((Number) ipChange.ipc$dispatch("184471", new Object[]{this})).floatValue();
        }
        return this.mouthScore;
    }

    /**
     * 获取人脸俯仰角
     */
    public float getPitch() {
        // Returns pitch only; smoothPitch is a separate field, so the two readings can differ.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184479")) {
            return ((Number) ipChange.ipc$dispatch("184479", new Object[]{this})).floatValue();
        }
        return this.pitch;
    }

    /**
     * 获取俯仰角分数
     */
    public float getPitchScore() {
        // Returns 0.0f until setPitchScore runs, since pitchScore has no initializer.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184485")) {
            return ((Number) ipChange.ipc$dispatch("184485", new Object[]{this})).floatValue();
        }
        return this.pitchScore;
    }

    /**
     * 获取人脸boundingbox
     */
    public RectF getPosition() {
        // Returns the stored RectF itself, not a copy, so changing the returned rect changes this
        // object's position too.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184496")) {
            return (RectF) ipChange.ipc$dispatch("184496", new Object[]{this});
        }
        return this.position;
    }

    /**
     * 获取活体状态
     */
    public int getLivenessStatus() {
        // Unboxes through Number.intValue, so a handler returning a Double 2.9 yields 2 by
        // truncation and a Long 5 yields 5.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184504")) {
            return ((Number) ipChange.ipc$dispatch("184504", new Object[]{this})).intValue();
        }
        return this.livenessStatus;
    }

    /**
     * 获取人脸状态
     */
    public int getFaceStatus() {
        // Gives -1 until setFaceStatus or a direct write replaces the initial value.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184512")) {
            return ((Number) ipChange.ipc$dispatch("184512", new Object[]{this})).intValue();
        }
        return this.faceStatus;
    }

    /**
     * 获取曝光度
     */
    public float getExposure() {
        // Returns exposure as last written, 0.0f if setExposure never ran.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184527")) {
            return ((Number) ipChange.ipc$dispatch("184527", new Object[]{this})).floatValue();
        }
        return this.exposure;
    }

    /**
     * 获取坐标点
     */
    public float[] getPoints() {
        // Returns the stored array or null; the dispatch branch casts the handler's result to
        // float[] and throws ClassCastException if it is some other type.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184548")) {
            return (float[]) ipChange.ipc$dispatch("184548", new Object[]{this});
        }
        return this.points;
    }

    /**
     * 获取错误码
     */
    public int getErrorCode() {
        // 0 until setErrorCode runs, so a zero here cannot tell "no error set" from an explicit 0.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184554")) {
            return ((Number) ipChange.ipc$dispatch("184554", new Object[]{this})).intValue();
        }
        return this.errorCode;
    }

    /**
     * 获取遮挡状态
     */
    public int getMaskStatus() {
        // Returns -1 until setMaskStatus runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184559")) {
            return ((Number) ipChange.ipc$dispatch("184559", new Object[]{this})).intValue();
        }
        return this.maskStatus;
    }

    /**
     * 获取检测模式
     */
    public int getDetectMode() {
        // detectMode has no initializer, so this returns 0 until setDetectMode runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184567")) {
            return ((Number) ipChange.ipc$dispatch("184567", new Object[]{this})).intValue();
        }
        return this.detectMode;
    }

    /**
     * 获取帧宽
     */
    public int getFrameWidth() {
        // frameWidth is separate from imageWidth: it starts at 0 rather than -1, and setImageWidth
        // never writes it.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184572")) {
            return ((Number) ipChange.ipc$dispatch("184572", new Object[]{this})).intValue();
        }
        return this.frameWidth;
    }

    /**
     * 获取眼镜状态
     */
    public int getGlassStatus() {
        // Returns the int status, -1 if unset; the float wearGlass score is read through
        // getWearGlass instead.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184582")) {
            return ((Number) ipChange.ipc$dispatch("184582", new Object[]{this})).intValue();
        }
        return this.glassStatus;
    }

    /**
     * 获取质量分
     */
    public int getQuality() {
        // Returns the int quality, -1 if unset; this is not faceQuality or staticQuality.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184588")) {
            return ((Number) ipChange.ipc$dispatch("184588", new Object[]{this})).intValue();
        }
        return this.quality;
    }

    /**
     * 获取手势状态
     */
    public int getHandStatus() {
        // Returns -1 until setHandStatus runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184595")) {
            return ((Number) ipChange.ipc$dispatch("184595", new Object[]{this})).intValue();
        }
        return this.handStatus;
    }

    /**
     * 获取缩放的比例
     */
    public float getScaleFactor() {
        // Starts at 0.0f, so scaling a coordinate by it before setScaleFactor runs gives 0, for
        // example 120 * 0.0f = 0.0f.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184626")) {
            return ((Number) ipChange.ipc$dispatch("184626", new Object[]{this})).floatValue();
        }
        return this.scaleFactor;
    }

    /**
     * 获取右眼矩形的高宽比
     */
    public float getRightEyeHWRatio() {
        // Returns the value stored by setRightEyeHWRatio; nothing here derives it from
        // rightEyeRect.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184639")) {
            return ((Number) ipChange.ipc$dispatch("184639", new Object[]{this})).floatValue();
        }
        return this.rightEyeHWRatio;
    }

    /**
     * 获取右眼长方形
     */
    public Rect getRightEyeRect() {
        // Returns the stored Rect reference or null; editing the returned Rect edits this object's
        // field.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184670")) {
            return (Rect) ipChange.ipc$dispatch("184670", new Object[]{this});
        }
        return this.rightEyeRect;
    }

    /**
     * 获取右眼瞳点
     */
    public Point getRightPupilCenter() {
        // Returns the stored Point or null if setRightPupilCenter never ran.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184683")) {
            return (Point) ipChange.ipc$dispatch("184683", new Object[]{this});
        }
        return this.rightPupilCenter;
    }

    /**
     * 获取平滑后俯仰角
     */
    public float getSmoothPitch() {
        // Returns only the smoothed field; setPitch does not change it.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184697")) {
            return ((Number) ipChange.ipc$dispatch("184697", new Object[]{this})).floatValue();
        }
        return this.smoothPitch;
    }

    /**
     * 获取平滑后偏航角
     */
    public float getSmoothYaw() {
        // Returns smoothYaw as set by setSmoothYaw, independent of yaw.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184715")) {
            return ((Number) ipChange.ipc$dispatch("184715", new Object[]{this})).floatValue();
        }
        return this.smoothYaw;
    }

    /**
     * Returns staticQuality, 0.0f by default, as written by the chained setStaticQuality.
     */
    public float getStaticQuality() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184724")) {
            return ((Number) ipChange.ipc$dispatch("184724", new Object[]{this})).floatValue();
        }
        return this.staticQuality;
    }

    /**
     * 获取佩戴眼镜分数
     */
    public float getWearGlass() {
        // Returns the float score, separate from glassStatus.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184747")) {
            return ((Number) ipChange.ipc$dispatch("184747", new Object[]{this})).floatValue();
        }
        return this.wearGlass;
    }

    /**
     * 获取人脸左右偏航角
     */
    public float getYaw() {
        // Returns yaw as set by setYaw; smoothYaw is read through getSmoothYaw.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184754")) {
            return ((Number) ipChange.ipc$dispatch("184754", new Object[]{this})).floatValue();
        }
        return this.yaw;
    }

    /**
     * 获取偏航角分数
     */
    public float getYawScore() {
        // Returns 0.0f until setYawScore runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184769")) {
            return ((Number) ipChange.ipc$dispatch("184769", new Object[]{this})).floatValue();
        }
        return this.yawScore;
    }

    /**
     * 设置人脸RECT
     */
    public void setFaceSize(Rect faceSize) {
        // When the handler takes the call, faceSize is left untouched by this body; the assignment
        // runs only when support returns false, and it stores the caller's Rect without copying
        // it.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184778")) {
            ipChange.ipc$dispatch("184778", new Object[]{this, faceSize});
            return;
        }
        this.faceSize = faceSize;
    }

    /**
     * The dispatch result is cast to Boolean, so a handler returning anything else throws
     * ClassCastException, and a null throws NullPointerException on unboxing.
     */
    public boolean isEyeBlink() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184962")) {
            return ((Boolean) ipChange.ipc$dispatch("184962", new Object[]{this})).booleanValue();
        }
        return this.eyeBlink;
    }

    /**
     * The primitive is autoboxed when it is put in the Object array, which gives the same Boolean
     * as the explicit Boolean.valueOf used in setPitch3d.
     */
    public void setMouthOpen(boolean mouthOpen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184974")) {
            ipChange.ipc$dispatch("184974", new Object[]{this, mouthOpen});
            return;
        }
        this.mouthOpen = mouthOpen;
    }

    /**
     * 获取是否张嘴
     */
    public boolean isMouthOpen() {
        // Returns the flag as stored, false by default; it is not computed from mouthScore or
        // mouthHWRatio.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185071")) {
            return ((Boolean) ipChange.ipc$dispatch("185071", new Object[]{this})).booleanValue();
        }
        return this.mouthOpen;
    }

    /**
     * void, unlike the chained setters, so it cannot sit inside a call chain.
     */
    public void setNotVideo(boolean notVideo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185079")) {
            ipChange.ipc$dispatch("185079", new Object[]{this, notVideo});
            return;
        }
        this.notVideo = notVideo;
    }

    /**
     * 获取 不是视频
     */
    public boolean isNotVideo() {
        // Returns notVideo, false until setNotVideo stores true.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185188")) {
            return ((Boolean) ipChange.ipc$dispatch("185188", new Object[]{this})).booleanValue();
        }
        return this.notVideo;
    }

    /**
     * The float is autoboxed to Float in the argument array, the same as Float.valueOf in
     * setIntegrity.
     */
    public void setBrightness(float brightness) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185193")) {
            ipChange.ipc$dispatch("185193", new Object[]{this, brightness});
            return;
        }
        this.brightness = brightness;
    }

    /**
     * Returns pitch3d, false until setPitch3d runs.
     */
    public boolean isPitch3d() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185257")) {
            return ((Boolean) ipChange.ipc$dispatch("185257", new Object[]{this})).booleanValue();
        }
        return this.pitch3d;
    }

    /**
     * void setter for the float faceQuality; the int quality field is written by setQuality.
     */
    public void setFaceQuality(float faceQuality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185266")) {
            ipChange.ipc$dispatch("185266", new Object[]{this, faceQuality});
            return;
        }
        this.faceQuality = faceQuality;
    }

    /**
     * 获取亮度
     */
    public float getBrightness() {
        // Returns brightness, 0.0f if never set.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185301")) {
            return ((Number) ipChange.ipc$dispatch("185301", new Object[]{this})).floatValue();
        }
        return this.brightness;
    }

    /**
     * Stores the blur value as given, with no range check.
     */
    public void setGaussianBlur(float gaussianBlur) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185329")) {
            ipChange.ipc$dispatch("185329", new Object[]{this, gaussianBlur});
            return;
        }
        this.gaussianBlur = gaussianBlur;
    }

    /**
     * 设置人脸状态
     */
    public DetectInfo setFaceStatus(int faceStatus) {
        // Chained setter: in the dispatch branch it returns whatever DetectInfo the handler gives
        // back, so a chain continues on that object instead of this one.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185362")) {
            return (DetectInfo) ipChange.ipc$dispatch("185362", new Object[]{this, Integer.valueOf(faceStatus)});
        }
        this.faceStatus = faceStatus;
        return this;
    }

    /**
     * void; the value is boxed with Float.valueOf before dispatch.
     */
    public void setIntegrity(float integrity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185422")) {
            ipChange.ipc$dispatch("185422", new Object[]{this, Float.valueOf(integrity)});
            return;
        }
        this.integrity = integrity;
    }

    /**
     * 获取数据
     */
    public Bundle getData() {
        // Returns the Bundle reference or null; no copy is made.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185450")) {
            return (Bundle) ipChange.ipc$dispatch("185450", new Object[]{this});
        }
        return this.data;
    }

    /**
     * Stores the ratio as given; getLeftEyeHWRatio reads it back.
     */
    public void setLeftEyeHWRatio(float leftEyeHWRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185495")) {
            ipChange.ipc$dispatch("185495", new Object[]{this, Float.valueOf(leftEyeHWRatio)});
            return;
        }
        this.leftEyeHWRatio = leftEyeHWRatio;
    }

    /**
     * void setter; getMotionBlur and toString read the stored value.
     */
    public void setMotionBlur(float motionBlur) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185575")) {
            ipChange.ipc$dispatch("185575", new Object[]{this, Float.valueOf(motionBlur)});
            return;
        }
        this.motionBlur = motionBlur;
    }

    /**
     * void setter for mouthHWRatio; getMouthHWRatio reads it back.
     */
    public void setMouthHWRatio(float mouthHWRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185624")) {
            ipChange.ipc$dispatch("185624", new Object[]{this, Float.valueOf(mouthHWRatio)});
            return;
        }
        this.mouthHWRatio = mouthHWRatio;
    }

    /**
     * 设置嘴巴分
     */
    public DetectInfo setMouthScore(float mouthScore) {
        // Returns this after storing, so it can start or continue a chain such as
        // setMouthScore(s).setYawScore(y).
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185658")) {
            return (DetectInfo) ipChange.ipc$dispatch("185658", new Object[]{this, Float.valueOf(mouthScore)});
        }
        this.mouthScore = mouthScore;
        return this;
    }

    /**
     * void, so info.setPitch(p).setYaw(y) does not compile; each of these setters has to be called
     * separately.
     */
    public void setPitch(float pitch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185719")) {
            ipChange.ipc$dispatch("185719", new Object[]{this, Float.valueOf(pitch)});
            return;
        }
        this.pitch = pitch;
    }

    /**
     * 获取人脸框
     */
    public Rect getFaceSize() {
        // Returns the integer face box or null; it is independent of getPosition.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185749")) {
            return (Rect) ipChange.ipc$dispatch("185749", new Object[]{this});
        }
        return this.faceSize;
    }

    /**
     * 获取笑容分数
     */
    public float getSmileScore() {
        // Returns 0.0f until setSmileScore runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185778")) {
            return ((Number) ipChange.ipc$dispatch("185778", new Object[]{this})).floatValue();
        }
        return this.smileScore;
    }

    /**
     * 获取高斯模糊
     */
    public float getGaussianBlur() {
        // Returns gaussianBlur, 0.0f by default.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185809")) {
            return ((Number) ipChange.ipc$dispatch("185809", new Object[]{this})).floatValue();
        }
        return this.gaussianBlur;
    }

    /**
     * void; stores the right-eye ratio apart from the left one.
     */
    public void setRightEyeHWRatio(float rightEyeHWRatio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185858")) {
            ipChange.ipc$dispatch("185858", new Object[]{this, Float.valueOf(rightEyeHWRatio)});
            return;
        }
        this.rightEyeHWRatio = rightEyeHWRatio;
    }

    /**
     * 获取完整分数
     */
    public float getIntegrity() {
        // Returns integrity, 0.0f until setIntegrity runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185902")) {
            return ((Number) ipChange.ipc$dispatch("185902", new Object[]{this})).floatValue();
        }
        return this.integrity;
    }

    /**
     * 转为字符串
     */
    @Override
    public String toString() {
        // When the handler takes the call, its String is returned as is and none of the fields are
        // read.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185935")) {
            return (String) ipChange.ipc$dispatch("185935", new Object[]{this});
        }
        // The prefix already holds the first label, so only later fields add ", name=". A fresh
        // object starts "DetectInfo{faceSize=null, position=null, yaw=0.0", because append of a
        // null reference writes "null".
        StringBuilder sb = StringBuilderFactory.newStringBuilder("DetectInfo{faceSize=");
        sb.append(this.faceSize);
        sb.append(", position=");
        sb.append(this.position);
        sb.append(", yaw=");
        sb.append(this.yaw);
        sb.append(", pitch=");
        sb.append(this.pitch);
        sb.append(", gaussianBlur=");
        sb.append(this.gaussianBlur);
        sb.append(", motionBlur=");
        sb.append(this.motionBlur);
        sb.append(", brightness=");
        sb.append(this.brightness);
        sb.append(", wearGlass=");
        sb.append(this.wearGlass);
        sb.append(", faceQuality=");
        sb.append(this.faceQuality);
        sb.append(", staticQuality=");
        sb.append(this.staticQuality);
        sb.append(", leftEyeHWRatio=");
        sb.append(this.leftEyeHWRatio);
        sb.append(", rightEyeHWRatio=");
        sb.append(this.rightEyeHWRatio);
        sb.append(", mouthHWRatio=");
        sb.append(this.mouthHWRatio);
        sb.append(", integrity=");
        sb.append(this.integrity);
        sb.append(", pitch3d=");
        sb.append(this.pitch3d);
        sb.append(", notVideo=");
        sb.append(this.notVideo);
        sb.append(", mouthOpen=");
        sb.append(this.mouthOpen);
        sb.append(", eyeBlink=");
        sb.append(this.eyeBlink);
        sb.append(", smoothYaw=");
        sb.append(this.smoothYaw);
        sb.append(", smoothPitch=");
        sb.append(this.smoothPitch);
        // Rects and Points are appended through their own toString output, and null ones as
        // "null".
        sb.append(", leftEyeRect=");
        sb.append(this.leftEyeRect);
        sb.append(", leftPupilCenter=");
        sb.append(this.leftPupilCenter);
        sb.append(", rightEyeRect=");
        sb.append(this.rightEyeRect);
        sb.append(", rightPupilCenter=");
        sb.append(this.rightPupilCenter);
        // Appends the Bundle through its toString, or "null" if setData never ran.
        sb.append(", data=");
        sb.append(this.data);
        sb.append(", checkResult=");
        sb.append(this.checkResult);
        sb.append(", pitchScore=");
        sb.append(this.pitchScore);
        sb.append(", yawScore=");
        sb.append(this.yawScore);
        sb.append(", mouthScore=");
        sb.append(this.mouthScore);
        sb.append(", blinkScore=");
        sb.append(this.blinkScore);
        sb.append(", landmarkScore=");
        sb.append(this.landmarkScore);
        sb.append(", brightDiff=");
        sb.append(this.brightDiff);
        sb.append(", backHightlight=");
        sb.append(this.backHightlight);
        // Closes with a single char; faceToken, the image sizes, the statuses, action fields and
        // all reflect results are not written, so this text shows none of them.
        sb.append('}');
        return sb.toString();
    }

    /**
     * void; writes smoothYaw only and leaves yaw as it was.
     */
    public void setSmoothYaw(float smoothYaw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185962")) {
            ipChange.ipc$dispatch("185962", new Object[]{this, Float.valueOf(smoothYaw)});
            return;
        }
        this.smoothYaw = smoothYaw;
    }

    /**
     * 设置静态分
     */
    public DetectInfo setStaticQuality(float staticQuality) {
        // Chained; stores staticQuality and returns this when support returns false.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185992")) {
            return (DetectInfo) ipChange.ipc$dispatch("185992", new Object[]{this, Float.valueOf(staticQuality)});
        }
        this.staticQuality = staticQuality;
        return this;
    }

    /**
     * void setter for the float wearGlass score.
     */
    public void setWearGlass(float wearGlass) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "186027")) {
            ipChange.ipc$dispatch("186027", new Object[]{this, Float.valueOf(wearGlass)});
            return;
        }
        this.wearGlass = wearGlass;
    }

    /**
     * void; getYaw reads the value back.
     */
    public void setYaw(float yaw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "186052")) {
            ipChange.ipc$dispatch("186052", new Object[]{this, Float.valueOf(yaw)});
            return;
        }
        this.yaw = yaw;
    }

    /**
     * 获取左眼瞳点
     */
    public Point getLeftPupilCenter() {
        // Returns the stored Point or null.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "186096")) {
            return (Point) ipChange.ipc$dispatch("186096", new Object[]{this});
        }
        return this.leftPupilCenter;
    }

    /**
     * 获取MotionBlur
     */
    public float getMotionBlur() {
        // Returns motionBlur, 0.0f by default.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "186117")) {
            return ((Number) ipChange.ipc$dispatch("186117", new Object[]{this})).floatValue();
        }
        return this.motionBlur;
    }

    /**
     * 设置人脸位置
     */
    public void setPosition(RectF position) {
        // Stores the RectF reference; later edits to the caller's rect show up in getPosition.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184787")) {
            ipChange.ipc$dispatch("184787", new Object[]{this, position});
            return;
        }
        this.position = position;
    }

    /**
     * void; stores the Rect as given, null included.
     */
    public void setLeftEyeRect(Rect leftEyeRect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184990")) {
            ipChange.ipc$dispatch("184990", new Object[]{this, leftEyeRect});
            return;
        }
        this.leftEyeRect = leftEyeRect;
    }

    /**
     * 设置右眼区域
     */
    public void setRightEyeRect(Rect rightEyeRect) {
        // Stores the caller's Rect without copying, like setLeftEyeRect.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185087")) {
            ipChange.ipc$dispatch("185087", new Object[]{this, rightEyeRect});
            return;
        }
        this.rightEyeRect = rightEyeRect;
    }

    /**
     * Boxes with Boolean.valueOf before dispatch; otherwise stores the flag.
     */
    public void setPitch3d(boolean pitch3d) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185202")) {
            ipChange.ipc$dispatch("185202", new Object[]{this, Boolean.valueOf(pitch3d)});
            return;
        }
        this.pitch3d = pitch3d;
    }

    /**
     * Returns brightDiff, 0.0f until setBrightDiff runs.
     */
    public float getBrightDiff() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185283")) {
            return ((Number) ipChange.ipc$dispatch("185283", new Object[]{this})).floatValue();
        }
        return this.brightDiff;
    }

    /**
     * 设置微笑分数
     */
    public DetectInfo setSmileScore(float smileScore) {
        // Chained setter for smileScore; returns this in the non-dispatch path.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185305")) {
            return (DetectInfo) ipChange.ipc$dispatch("185305", new Object[]{this, Float.valueOf(smileScore)});
        }
        this.smileScore = smileScore;
        return this;
    }

    /**
     * 设置活体状态
     */
    public DetectInfo setLivenessStatus(int livenessStatus) {
        // Chained; livenessStatus starts at 0, so this is the only way to move it off 0 other than
        // a direct write.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185338")) {
            return (DetectInfo) ipChange.ipc$dispatch("185338", new Object[]{this, Integer.valueOf(livenessStatus)});
        }
        this.livenessStatus = livenessStatus;
        return this;
    }

    /**
     * 获取动作名称
     */
    public String getActionName() {
        // Returns null until setActionName runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185397")) {
            return (String) ipChange.ipc$dispatch("185397", new Object[]{this});
        }
        return this.actionName;
    }

    /**
     * 获取校验结果
     */
    public int getCheckResult() {
        // Returns checkResult, 0 by default.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185432")) {
            return ((Number) ipChange.ipc$dispatch("185432", new Object[]{this})).intValue();
        }
        return this.checkResult;
    }

    /**
     * 设置landmark分数
     */
    public DetectInfo setLandmarkScore(float landmarkScore) {
        // Chained setter for landmarkScore, stored as given.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185459")) {
            return (DetectInfo) ipChange.ipc$dispatch("185459", new Object[]{this, Float.valueOf(landmarkScore)});
        }
        this.landmarkScore = landmarkScore;
        return this;
    }

    /**
     * 设置检测模式
     */
    public DetectInfo setDetectMode(int detectMode) {
        // Chained; detectMode starts at 0 until this runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185515")) {
            return (DetectInfo) ipChange.ipc$dispatch("185515", new Object[]{this, Integer.valueOf(detectMode)});
        }
        this.detectMode = detectMode;
        return this;
    }

    /**
     * 设置帧宽度
     */
    public DetectInfo setFrameWidth(int frameWidth) {
        // Chained; writes frameWidth only, not imageWidth.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185593")) {
            return (DetectInfo) ipChange.ipc$dispatch("185593", new Object[]{this, Integer.valueOf(frameWidth)});
        }
        this.frameWidth = frameWidth;
        return this;
    }

    /**
     * 设置眼镜状态
     */
    public DetectInfo setGlassStatus(int glassStatus) {
        // Chained; overwrites the initial -1.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185633")) {
            return (DetectInfo) ipChange.ipc$dispatch("185633", new Object[]{this, Integer.valueOf(glassStatus)});
        }
        this.glassStatus = glassStatus;
        return this;
    }

    /**
     * 设置质量分数
     */
    public DetectInfo setQuality(int quality) {
        // Chained; writes the int quality, leaving faceQuality and staticQuality alone.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185685")) {
            return (DetectInfo) ipChange.ipc$dispatch("185685", new Object[]{this, Integer.valueOf(quality)});
        }
        this.quality = quality;
        return this;
    }

    /**
     * 获取人脸质量
     */
    public float getFaceQuality() {
        // Returns the float faceQuality, 0.0f by default.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185727")) {
            return ((Number) ipChange.ipc$dispatch("185727", new Object[]{this})).floatValue();
        }
        return this.faceQuality;
    }

    /**
     * 设置俯仰分
     */
    public DetectInfo setPitchScore(float pitchScore) {
        // Chained setter for pitchScore.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185766")) {
            return (DetectInfo) ipChange.ipc$dispatch("185766", new Object[]{this, Float.valueOf(pitchScore)});
        }
        this.pitchScore = pitchScore;
        return this;
    }

    /**
     * 设置曝光
     */
    public DetectInfo setExposure(float exposure) {
        // Chained setter; no range check on exposure.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185794")) {
            return (DetectInfo) ipChange.ipc$dispatch("185794", new Object[]{this, Float.valueOf(exposure)});
        }
        this.exposure = exposure;
        return this;
    }

    /**
     * 设置缩放的比例
     */
    public DetectInfo setScaleFactor(float scaleFactor) {
        // Chained; a 0 here makes scaled coordinates collapse to 0, as described at
        // getScaleFactor.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185830")) {
            return (DetectInfo) ipChange.ipc$dispatch("185830", new Object[]{this, Float.valueOf(scaleFactor)});
        }
        this.scaleFactor = scaleFactor;
        return this;
    }

    /**
     * Returns -1.0f until setFaceRatio runs, the only float getter whose initial value is
     * negative.
     */
    public float getFaceRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185879")) {
            return ((Number) ipChange.ipc$dispatch("185879", new Object[]{this})).floatValue();
        }
        return this.faceRatio;
    }

    /**
     * void; writes smoothPitch without touching pitch.
     */
    public void setSmoothPitch(float smoothPitch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185909")) {
            ipChange.ipc$dispatch("185909", new Object[]{this, Float.valueOf(smoothPitch)});
            return;
        }
        this.smoothPitch = smoothPitch;
    }

    /**
     * 获取landmark分数
     */
    public float getLandmarkScore() {
        // Returns landmarkScore, 0.0f by default.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185980")) {
            return ((Number) ipChange.ipc$dispatch("185980", new Object[]{this})).floatValue();
        }
        return this.landmarkScore;
    }

    /**
     * 获取landmarks
     */
    public float[] getLandmarks() {
        // Returns the landmarks array reference or null.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "186012")) {
            return (float[]) ipChange.ipc$dispatch("186012", new Object[]{this});
        }
        return this.landmarks;
    }

    /**
     * 获取左眼高宽比
     */
    public float getLeftEyeHWRatio() {
        // Returns leftEyeHWRatio, 0.0f until set.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "186040")) {
            return ((Number) ipChange.ipc$dispatch("186040", new Object[]{this})).floatValue();
        }
        return this.leftEyeHWRatio;
    }

    /**
     * 获取左眼RECT
     */
    public Rect getLeftEyeRect() {
        // Returns the stored left-eye Rect or null.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "186085")) {
            return (Rect) ipChange.ipc$dispatch("186085", new Object[]{this});
        }
        return this.leftEyeRect;
    }

    /**
     * 设置偏航分数
     */
    public DetectInfo setYawScore(float yawScore) {
        // Chained setter for yawScore.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "186105")) {
            return (DetectInfo) ipChange.ipc$dispatch("186105", new Object[]{this, Float.valueOf(yawScore)});
        }
        this.yawScore = yawScore;
        return this;
    }

    /**
     * 设置眨眼状态
     */
    public void setEyeBlink(boolean eyeBlink) {
        // void; boxes with Boolean.valueOf before dispatch and otherwise stores the flag.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184810")) {
            ipChange.ipc$dispatch("184810", new Object[]{this, Boolean.valueOf(eyeBlink)});
            return;
        }
        this.eyeBlink = eyeBlink;
    }

    /**
     * Stores the Point reference as given.
     */
    public void setRightPupilCenter(Point rightPupilCenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184995")) {
            ipChange.ipc$dispatch("184995", new Object[]{this, rightPupilCenter});
            return;
        }
        this.rightPupilCenter = rightPupilCenter;
    }

    /**
     * 设置校验结果
     */
    public DetectInfo setCheckResult(int checkResult) {
        // Chained setter for checkResult.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185117")) {
            return (DetectInfo) ipChange.ipc$dispatch("185117", new Object[]{this, Integer.valueOf(checkResult)});
        }
        this.checkResult = checkResult;
        return this;
    }

    /**
     * 获取眨眼分数
     */
    public float getBlinkScore() {
        // Returns blinkScore, 0.0f until setBlinkScore runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185220")) {
            return ((Number) ipChange.ipc$dispatch("185220", new Object[]{this})).floatValue();
        }
        return this.blinkScore;
    }

    /**
     * 设置左眼睁闭状态
     */
    public void setLeftEyeState(int leftEyeState) {
        // void; overwrites the initial -1 of leftEyeState.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185291")) {
            ipChange.ipc$dispatch("185291", new Object[]{this, Integer.valueOf(leftEyeState)});
            return;
        }
        this.leftEyeState = leftEyeState;
    }

    /**
     * void; writes rightEyeState only.
     */
    public void setRightEyeState(int rightEyeState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185312")) {
            ipChange.ipc$dispatch("185312", new Object[]{this, Integer.valueOf(rightEyeState)});
            return;
        }
        this.rightEyeState = rightEyeState;
    }

    /**
     * 获取检测的动作id
     */
    public String getActionId() {
        // Returns null until setActionId runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185346")) {
            return (String) ipChange.ipc$dispatch("185346", new Object[]{this});
        }
        return this.actionId;
    }

    /**
     * 设置人脸比例
     */
    public DetectInfo setFaceRatio(float faceRatio) {
        // Chained; replaces the -1.0f initial value with the given ratio.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185409")) {
            return (DetectInfo) ipChange.ipc$dispatch("185409", new Object[]{this, Float.valueOf(faceRatio)});
        }
        this.faceRatio = faceRatio;
        return this;
    }

    /**
     * 设置错误代码
     */
    public DetectInfo setErrorCode(int errorCode) {
        // Chained setter for errorCode.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185439")) {
            return (DetectInfo) ipChange.ipc$dispatch("185439", new Object[]{this, Integer.valueOf(errorCode)});
        }
        this.errorCode = errorCode;
        return this;
    }

    /**
     * 设置遮挡状态
     */
    public DetectInfo setMaskStatus(int maskStatus) {
        // Chained; replaces the initial -1.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185471")) {
            return (DetectInfo) ipChange.ipc$dispatch("185471", new Object[]{this, Integer.valueOf(maskStatus)});
        }
        this.maskStatus = maskStatus;
        return this;
    }

    /**
     * 获取人脸所在序列中的位置
     */
    public int getFaceIndex() {
        // Returns -1 until setFaceIndex runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185565")) {
            return ((Number) ipChange.ipc$dispatch("185565", new Object[]{this})).intValue();
        }
        return this.faceIndex;
    }

    /**
     * 获取人脸token
     */
    public String getFaceToken() {
        // Returns the stored token, or null if setFaceToken was given null.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185604")) {
            return (String) ipChange.ipc$dispatch("185604", new Object[]{this});
        }
        return this.faceToken;
    }

    /**
     * 获取左眼睁闭状态
     */
    public int getLeftEyeState() {
        // Returns -1 until setLeftEyeState runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185648")) {
            return ((Number) ipChange.ipc$dispatch("185648", new Object[]{this})).intValue();
        }
        return this.leftEyeState;
    }

    /**
     * Returns rightEyeState, -1 until set.
     */
    public int getRightEyeState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185704")) {
            return ((Number) ipChange.ipc$dispatch("185704", new Object[]{this})).intValue();
        }
        return this.rightEyeState;
    }

    /**
     * 设置手势状态
     */
    public DetectInfo setHandStatus(int handStatus) {
        // Chained setter; replaces the initial -1.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185739")) {
            return (DetectInfo) ipChange.ipc$dispatch("185739", new Object[]{this, Integer.valueOf(handStatus)});
        }
        this.handStatus = handStatus;
        return this;
    }

    /**
     * 设置数据
     */
    public void setData(Bundle data) {
        // void; stores the Bundle reference without copying it.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184819")) {
            ipChange.ipc$dispatch("184819", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Chained setter for blinkScore.
     */
    public DetectInfo setBlinkScore(float blinkScore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185004")) {
            return (DetectInfo) ipChange.ipc$dispatch("185004", new Object[]{this, Float.valueOf(blinkScore)});
        }
        this.blinkScore = blinkScore;
        return this;
    }

    /**
     * Chained setter for brightDiff.
     */
    public DetectInfo setBrightDiff(float brightDiff) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185149")) {
            return (DetectInfo) ipChange.ipc$dispatch("185149", new Object[]{this, Float.valueOf(brightDiff)});
        }
        this.brightDiff = brightDiff;
        return this;
    }

    /**
     * 设置人脸所在序列中的位置
     */
    public void setFaceIndex(int faceIndex) {
        // The int is autoboxed into the argument array, equivalent to Integer.valueOf in the other
        // int setters.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185240")) {
            ipChange.ipc$dispatch("185240", new Object[]{this, faceIndex});
            return;
        }
        this.faceIndex = faceIndex;
    }

    /**
     * 设置左眼瞳点
     */
    public void setLeftPupilCenter(Point leftPupilCenter) {
        // void; stores the Point reference as given.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184838")) {
            ipChange.ipc$dispatch("184838", new Object[]{this, leftPupilCenter});
            return;
        }
        this.leftPupilCenter = leftPupilCenter;
    }

    /**
     * 设置坐标点
     */
    public DetectInfo setPoints(float[] points) {
        // Chained; stores the array itself, so later writes to it by the caller change this
        // object's points.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185021")) {
            return (DetectInfo) ipChange.ipc$dispatch("185021", new Object[]{this, points});
        }
        this.points = points;
        return this;
    }

    /**
     * Returns backHightlight, 0.0f by default.
     */
    public float getBackHightlight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185161")) {
            return ((Number) ipChange.ipc$dispatch("185161", new Object[]{this})).floatValue();
        }
        return this.backHightlight;
    }

    /**
     * 设置背景高光
     */
    public DetectInfo setBackHightlight(float backHightlight) {
        // Chained setter for backHightlight.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184853")) {
            return (DetectInfo) ipChange.ipc$dispatch("184853", new Object[]{this, Float.valueOf(backHightlight)});
        }
        this.backHightlight = backHightlight;
        return this;
    }

    /**
     * Chained; null is stored as is.
     */
    public DetectInfo setActionName(String actionName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185033")) {
            return (DetectInfo) ipChange.ipc$dispatch("185033", new Object[]{this, actionName});
        }
        this.actionName = actionName;
        return this;
    }

    /**
     * 设置人脸标记
     */
    public void setFaceToken(String faceToken) {
        // void; may set faceToken to null, which getFaceToken then returns.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185180")) {
            ipChange.ipc$dispatch("185180", new Object[]{this, faceToken});
            return;
        }
        this.faceToken = faceToken;
    }

    /**
     * 设置landmarks
     */
    public DetectInfo setLandmarks(float[] landmarks) {
        // Chained; keeps the caller's array reference.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184873")) {
            return (DetectInfo) ipChange.ipc$dispatch("184873", new Object[]{this, landmarks});
        }
        this.landmarks = landmarks;
        return this;
    }

    /**
     * 获取图像宽度
     */
    public int getImageWidth() {
        // Returns -1 until setImageWidth runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185049")) {
            return ((Number) ipChange.ipc$dispatch("185049", new Object[]{this})).intValue();
        }
        return this.imageWidth;
    }

    /**
     * 设置actionId
     */
    public DetectInfo setActionId(String actionId) {
        // Chained setter; stores the id string as given.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184901")) {
            return (DetectInfo) ipChange.ipc$dispatch("184901", new Object[]{this, actionId});
        }
        this.actionId = actionId;
        return this;
    }

    /**
     * 设置图像宽度
     */
    public DetectInfo setImageWidth(int imageWidth) {
        // Chained; writes imageWidth only, not frameWidth.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "185060")) {
            return (DetectInfo) ipChange.ipc$dispatch("185060", new Object[]{this, Integer.valueOf(imageWidth)});
        }
        this.imageWidth = imageWidth;
        return this;
    }

    /**
     * 获取图像高度
     */
    public int getImageHeight() {
        // Returns -1 until setImageHeight runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184919")) {
            return ((Number) ipChange.ipc$dispatch("184919", new Object[]{this})).intValue();
        }
        return this.imageHeight;
    }

    /**
     * 设置图像高度
     */
    public DetectInfo setImageHeight(int imageHeight) {
        // Chained; replaces the initial -1.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184937")) {
            return (DetectInfo) ipChange.ipc$dispatch("184937", new Object[]{this, Integer.valueOf(imageHeight)});
        }
        this.imageHeight = imageHeight;
        return this;
    }

    /**
     * No dispatch check, so this always writes the field; values outside DEFAULT_STATE to
     * STATE_FIVE are stored without complaint.
     */
    public void setActionState(int actionState) {
        this.actionState = actionState;
    }

    /**
     * Always writes directly, with no dispatch check and no range check.
     */
    public void setPromptMessage(int promptMessage) {
        this.promptMessage = promptMessage;
    }

    /**
     * Sets only the flag; faceStatus, faceSize and position are not changed to match.
     */
    public void setHasFace(boolean hasFace) {
        this.hasFace = hasFace;
    }

    /**
     * Stores a third point array, independent of points and landmarks.
     */
    public void setFaceKeyPoints(float[] faceKeyPoints) {
        this.faceKeyPoints = faceKeyPoints;
    }

    /**
     * Stores the value unclamped and leaves progressStatus as it was, so 1.5f is kept as is and
     * callers must update progressStatus themselves.
     */
    public void setGestureProgress(float gestureProgress) {
        this.gestureProgress = gestureProgress;
    }

    /**
     * Writes progressStatus directly; nothing here derives it from gestureProgress.
     */
    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    /**
     * Always writes directly; no getter exists, so readers use the public field.
     */
    public void setFaceSpeed(float faceSpeed) {
        this.faceSpeed = faceSpeed;
    }

    /**
     * The ec setters, like every setter below, write their field directly with no dispatch check.
     */
    public void setEc(int ec) {
        this.ec = ec;
    }

    public void setEcpc(int ecpc) {
        this.ecpc = ecpc;
    }

    public void setEtcc(int etcc) {
        this.etcc = etcc;
    }

    public void setEcResult(int ecResult) {
        this.ecResult = ecResult;
    }

    /**
     * Sets only the overall reflect result; the frame counts and scores have their own setters.
     */
    public void setReflectResult(int reflectResult) {
        this.reflectResult = reflectResult;
    }

    /**
     * Stores the frame count as given; zero or negative values are not rejected.
     */
    public void setReflectFrames(int reflectFrames) {
        this.reflectFrames = reflectFrames;
    }

    /**
     * Direct write of the overall reflect score.
     */
    public void setReflectScore(float reflectScore) {
        this.reflectScore = reflectScore;
    }

    /**
     * Writes the brightness sub-result; reflectResult is not recomputed from it.
     */
    public void setReflectBrightnessResult(int reflectBrightnessResult) {
        this.reflectBrightnessResult = reflectBrightnessResult;
    }

    /**
     * Direct write; kept apart from the per-frame brightness field.
     */
    public void setReflectBrightnessScore(float reflectBrightnessScore) {
        this.reflectBrightnessScore = reflectBrightnessScore;
    }

    /**
     * Stores the brightness frame count as given.
     */
    public void setReflectBrightnessFrames(int reflectBrightnessFrames) {
        this.reflectBrightnessFrames = reflectBrightnessFrames;
    }

    /**
     * Writes the combined eye result; the left and right eye results are set separately and not
     * merged here.
     */
    public void setReflectEyeResult(int reflectEyeResult) {
        this.reflectEyeResult = reflectEyeResult;
    }

    /**
     * Direct write of the left-eye result.
     */
    public void setReflectLeftEyeResult(int reflectLeftEyeResult) {
        this.reflectLeftEyeResult = reflectLeftEyeResult;
    }

    /**
     * Direct write of the right-eye result.
     */
    public void setReflectRightEyeResult(int reflectRightEyeResult) {
        this.reflectRightEyeResult = reflectRightEyeResult;
    }

    /**
     * Stores the eye frame count; reflectEyeValidFrames is not checked against it.
     */
    public void setReflectEyeFrames(int reflectEyeFrames) {
        this.reflectEyeFrames = reflectEyeFrames;
    }

    /**
     * Stores the valid eye frame count as given.
     */
    public void setReflectEyeValidFrames(int reflectEyeValidFrames) {
        this.reflectEyeValidFrames = reflectEyeValidFrames;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void setBrightnessHistory(float[] brightnessHistory) {
        this.brightnessHistory = brightnessHistory;
    }

    /**
     * Stores the scores array as given; its length is not compared with brightnessHistory.
     */
    public void setBrightnessScores(float[] brightnessScores) {
        this.brightnessScores = brightnessScores;
    }

    /**
     * The only getter without the dispatch check, so it always returns the field as last written.
     */
    public float getGestureProgress() {
        return gestureProgress;
    }
}
