/*
 * Holds the outcome of one face detection pass as a serializable bag of public fields: face
 * geometry (an integer Rect and a float RectF), head pose angles, image quality scores, frame
 * size, raw image bytes or pixels, and a face count. Every accessor follows the same two-step
 * path: it first asks the static $ipChange handler whether it supports the method's string key
 * and, if so, forwards the call to ipc$dispatch and returns that result. Only when no handler is
 * set does it read or write the field itself. Some setters return this so calls can be chained,
 * while others return void. No method keeps two fields in step with each other, so callers must
 * set related values such as faceRect and rectF themselves.
 */
package com.alibaba.security.biometrics.service.build;

import android.graphics.Rect;
import android.graphics.RectF;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FaceDetectResult implements Serializable {
    /**
     * Static and shared by every instance, so one assignment changes how all accessors on all
     * instances behave. It is marked transient, but as a static field it is never written by Java
     * serialization in any case.
     */
    private static transient IpChange $ipChange;
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final String RESULT_KEY = "KEY_FACEDETECT_RESULT";
    /**
     * Java serialization still uses this value even though it is public. Changing it makes
     * instances serialized under the old value fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 1;
    public float angle;
    /**
     * Starts at -1.0f rather than the float default of 0, as do roll, quality and sharpness. A
     * result whose setter was never called therefore still reports -1 for these fields. Angle,
     * yaw, pitch, score and the other floats start at 0.
     */
    public float blur = -1.0f;
    public Rect faceRect;
    public int faceIndex = 0;
    /**
     * The only input to hasFace(). A result counts as having a face once this is greater than 0,
     * whatever detected says.
     */
    public int count = 0;
    /**
     * Stored apart from count and never derived from it. Writing one does not update the other.
     */
    public boolean detected = false;
    public float distance;
    public float roll = -1.0f;
    public float yaw;
    public float pitch;
    public float quality = -1.0f;
    public RectF rectF;
    /**
     * The setters store the caller's array itself, not a copy. Later writes to that array by the
     * caller show up through this object, and the reverse is also true.
     */
    public byte[] imageData;
    public float score;
    public float smile;
    public int[] pixels;
    public float sharpness = -1.0f;
    public float confidence;
    public float depth;
    /**
     * Nothing checks these against the length of imageData or pixels. Consistency between the
     * frame size and the buffers is left to the code that fills them.
     */
    public int width;
    public int height;

    // Registers class loading with the code tracking SDK.
    static {
        ReportUtil.addClassCallTime(-1267719258);
        ReportUtil.addClassCallTime(1028243835);
    }

    public Rect getFaceRect() {
        // Reads the static handler once into a local. The support check and the dispatch then use
        // the same handler, even if another thread reassigns $ipChange between the two steps.
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185054")) {
            // The dispatch receives this as its only argument, and its result is cast to Rect. A
            // result of any other type throws ClassCastException at this point.
            return (Rect) $ipChange2.ipc$dispatch("185054", new Object[]{this});
        }
        // Returns the stored Rect itself. A caller who mutates it changes this result's face box
        // too.
        return this.faceRect;
    }

    public void setFaceRect(Rect faceRect2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184665")) {
            $ipChange2.ipc$dispatch("184665", new Object[]{this, faceRect2});
            return;
        }
        this.faceRect = faceRect2;
    }

    /**
     * Fluent setter. It returns this, so calls such as setYaw(a).setPitch(b).setDepth(c) can be
     * chained. The void setters below cannot be chained this way.
     */
    public FaceDetectResult setYaw(float yaw2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184996")) {
            // When dispatched, the float is boxed into the argument array. The chained return
            // value is whatever the handler returns, cast to FaceDetectResult, so it is not
            // necessarily this.
            return (FaceDetectResult) $ipChange2.ipc$dispatch("184996", new Object[]{this, Float.valueOf(yaw2)});
        }
        this.yaw = yaw2;
        return this;
    }

    public FaceDetectResult setPitch(float pitch2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185085")) {
            return (FaceDetectResult) $ipChange2.ipc$dispatch("185085", new Object[]{this, Float.valueOf(pitch2)});
        }
        this.pitch = pitch2;
        return this;
    }

    public FaceDetectResult setDepth(float depth2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184751")) {
            return (FaceDetectResult) $ipChange2.ipc$dispatch("184751", new Object[]{this, Float.valueOf(depth2)});
        }
        this.depth = depth2;
        return this;
    }

    public float getScore() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184863")) {
            // Unboxes the dispatched result. A handler that returns null makes this line throw
            // NullPointerException instead of returning a value.
            return ((Float) $ipChange2.ipc$dispatch("184863", new Object[]{this})).floatValue();
        }
        return this.score;
    }

    public FaceDetectResult setScore(float score2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184786")) {
            return (FaceDetectResult) $ipChange2.ipc$dispatch("184786", new Object[]{this, Float.valueOf(score2)});
        }
        this.score = score2;
        return this;
    }

    public float getDepth() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184797")) {
            return ((Float) $ipChange2.ipc$dispatch("184797", new Object[]{this})).floatValue();
        }
        return this.depth;
    }

    public int getHeight() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185135")) {
            return ((Integer) $ipChange2.ipc$dispatch("185135", new Object[]{this})).intValue();
        }
        return this.height;
    }

    /**
     * Void setter. Unlike setYaw or setScore, it cannot be used in a chain.
     */
    public void setHeight(int height2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184806")) {
            $ipChange2.ipc$dispatch("184806", new Object[]{this, Integer.valueOf(height2)});
            return;
        }
        this.height = height2;
    }

    public int getWidth() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185138")) {
            return ((Integer) $ipChange2.ipc$dispatch("185138", new Object[]{this})).intValue();
        }
        return this.width;
    }

    public void setWidth(int width2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184847")) {
            $ipChange2.ipc$dispatch("184847", new Object[]{this, Integer.valueOf(width2)});
            return;
        }
        this.width = width2;
    }

    public float getConfidence() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184904")) {
            return ((Float) $ipChange2.ipc$dispatch("184904", new Object[]{this})).floatValue();
        }
        return this.confidence;
    }

    public FaceDetectResult setConfidence(float confidence2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184823")) {
            return (FaceDetectResult) $ipChange2.ipc$dispatch("184823", new Object[]{this, Float.valueOf(confidence2)});
        }
        this.confidence = confidence2;
        return this;
    }

    public float getQuality() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184924")) {
            return ((Float) $ipChange2.ipc$dispatch("184924", new Object[]{this})).floatValue();
        }
        return this.quality;
    }

    /**
     * Stores any float without a range check, including NaN or values below the -1 initial value.
     */
    public void setQuality(float quality2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184840")) {
            $ipChange2.ipc$dispatch("184840", new Object[]{this, Float.valueOf(quality2)});
            return;
        }
        this.quality = quality2;
    }

    /**
     * Like setQuality, this accepts any float. Once a caller writes here, the initial -1 can no
     * longer be told apart from a caller-supplied -1.
     */
    public void setSharpness(float sharpness2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184883")) {
            $ipChange2.ipc$dispatch("184883", new Object[]{this, Float.valueOf(sharpness2)});
            return;
        }
        this.sharpness = sharpness2;
    }

    public float getSharpness() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185038")) {
            return ((Float) $ipChange2.ipc$dispatch("185038", new Object[]{this})).floatValue();
        }
        return this.sharpness;
    }

    public float getBlur() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185122")) {
            return ((Float) $ipChange2.ipc$dispatch("185122", new Object[]{this})).floatValue();
        }
        return this.blur;
    }

    public void setBlur(float blur2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184943")) {
            $ipChange2.ipc$dispatch("184943", new Object[]{this, Float.valueOf(blur2)});
            return;
        }
        this.blur = blur2;
    }

    public float getYaw() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185145")) {
            return ((Float) $ipChange2.ipc$dispatch("185145", new Object[]{this})).floatValue();
        }
        return this.yaw;
    }

    public float getPitch() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185177")) {
            return ((Float) $ipChange2.ipc$dispatch("185177", new Object[]{this})).floatValue();
        }
        return this.pitch;
    }

    public float getRoll() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185151")) {
            return ((Float) $ipChange2.ipc$dispatch("185151", new Object[]{this})).floatValue();
        }
        return this.roll;
    }

    /**
     * Overwrites the -1.0f initial value. Yaw and pitch, by contrast, start at 0 and use fluent
     * setters.
     */
    public void setRoll(float roll2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185031")) {
            $ipChange2.ipc$dispatch("185031", new Object[]{this, Float.valueOf(roll2)});
            return;
        }
        this.roll = roll2;
    }

    public FaceDetectResult setSmile(float smile2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185044")) {
            return (FaceDetectResult) $ipChange2.ipc$dispatch("185044", new Object[]{this, Float.valueOf(smile2)});
        }
        this.smile = smile2;
        return this;
    }

    public float getSmile() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185153")) {
            return ((Float) $ipChange2.ipc$dispatch("185153", new Object[]{this})).floatValue();
        }
        return this.smile;
    }

    public float getAngle() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185162")) {
            return ((Float) $ipChange2.ipc$dispatch("185162", new Object[]{this})).floatValue();
        }
        return this.angle;
    }

    public FaceDetectResult setAngle(float angle2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185068")) {
            return (FaceDetectResult) $ipChange2.ipc$dispatch("185068", new Object[]{this, Float.valueOf(angle2)});
        }
        this.angle = angle2;
        return this;
    }

    public byte[] getImageData() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184801")) {
            return (byte[]) $ipChange2.ipc$dispatch("184801", new Object[]{this});
        }
        return this.imageData;
    }

    /**
     * Keeps a reference to the passed array, or null. No copy or length check happens here.
     */
    public void setImageData(byte[] imageData2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184721")) {
            $ipChange2.ipc$dispatch("184721", new Object[]{this, imageData2});
            return;
        }
        this.imageData = imageData2;
    }

    public int[] getPixels() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184971")) {
            return (int[]) $ipChange2.ipc$dispatch("184971", new Object[]{this});
        }
        return this.pixels;
    }

    /**
     * Keeps a reference to the passed int array. It is not checked against width * height.
     */
    public void setPixels(int[] pixels2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184731")) {
            $ipChange2.ipc$dispatch("184731", new Object[]{this, pixels2});
            return;
        }
        this.pixels = pixels2;
    }

    public int getCount() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184648")) {
            return ((Integer) $ipChange2.ipc$dispatch("184648", new Object[]{this})).intValue();
        }
        return this.count;
    }

    /**
     * Returns the same count field as getCount(), but under its own dispatch key. A handler can
     * therefore answer the two methods differently. hasFace() goes through getCount(), not through
     * this method.
     */
    public int getCountValue() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185113")) {
            return ((Integer) $ipChange2.ipc$dispatch("185113", new Object[]{this})).intValue();
        }
        return this.count;
    }

    public void setCount(int count2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184763")) {
            $ipChange2.ipc$dispatch("184763", new Object[]{this, Integer.valueOf(count2)});
            return;
        }
        this.count = count2;
    }

    /**
     * The answer is derived from the count, not from the detected flag.
     */
    public boolean hasFace() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185197")) {
            return ((Boolean) $ipChange2.ipc$dispatch("185197", new Object[]{this})).booleanValue();
        }
        // Calls getCount() rather than reading the field, so a handler registered for getCount
        // also controls this answer. For example, count 0 with detected true gives false, and
        // count 1 gives true. A negative count also gives false.
        return getCount() > 0;
    }

    public boolean isDetected() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185230")) {
            return ((Boolean) $ipChange2.ipc$dispatch("185230", new Object[]{this})).booleanValue();
        }
        // Reads only the flag set through setDetected or by direct field writes. It is never
        // inferred from count or faceRect.
        return this.detected;
    }

    public void setDetected(boolean detected2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184702")) {
            $ipChange2.ipc$dispatch("184702", new Object[]{this, Boolean.valueOf(detected2)});
            return;
        }
        this.detected = detected2;
    }

    public float getDistance() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185108")) {
            return ((Float) $ipChange2.ipc$dispatch("185108", new Object[]{this})).floatValue();
        }
        return this.distance;
    }

    public FaceDetectResult setDistance(float distance2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184930")) {
            return (FaceDetectResult) $ipChange2.ipc$dispatch("184930", new Object[]{this, Float.valueOf(distance2)});
        }
        this.distance = distance2;
        return this;
    }

    public int getFaceIndex() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184961")) {
            return ((Integer) $ipChange2.ipc$dispatch("184961", new Object[]{this})).intValue();
        }
        return this.faceIndex;
    }

    /**
     * Stores any int, including negative values. The initial value is 0.
     */
    public FaceDetectResult setFaceIndex(int faceIndex2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184735")) {
            return (FaceDetectResult) $ipChange2.ipc$dispatch("184735", new Object[]{this, Integer.valueOf(faceIndex2)});
        }
        this.faceIndex = faceIndex2;
        return this;
    }

    public RectF getRectF() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "185023")) {
            return (RectF) $ipChange2.ipc$dispatch("185023", new Object[]{this});
        }
        // Returns the float rectangle. It is held apart from faceRect, and neither is computed
        // from the other.
        return this.rectF;
    }

    public void setRectF(RectF rectF2) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "184695")) {
            $ipChange2.ipc$dispatch("184695", new Object[]{this, rectF2});
            return;
        }
        // Replaces only the float rectangle. faceRect keeps its previous value until setFaceRect
        // is called.
        this.rectF = rectF2;
    }
}
