/*
 * Holds a fixed set of camera capture settings for the v1 camera code, plus a Builder that puts
 * them together. A Builder starts from the defaults carried by a CameraCharacteristics1. Callers
 * then adjust values through chained setters and register output targets, and build() copies every
 * builder field into a new CaptureRequest1 whose fields are all final. Every Builder method first
 * checks a static patch hook; when the hook supports that method's key, the method returns the
 * hook's result instead of running its own body.
 */
package com.taobao.taopai.camera.v1;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Instances are made only through Builder.build(), since the constructor is protected. Fields
 * never change after construction, but the int arrays can still be written into.
 */
public class CaptureRequest1 {
    public final int displayOrientation;
    public final int deviceOrientation;

    public final int focusMode;
    public final int flashMode;

    public final boolean recordingHint;

    public final int previewFormat;
    /**
     * previewSize, previewFrameRateRange, pictureSize and jpegThumbnailSize are the same array
     * objects the builder held at build time, not copies.
     */
    public final int[] previewSize;
    public final int[] previewFrameRateRange;
    public final int previewFrameRate;

    public final int[] pictureSize;
    public final int pictureFormat;

    public final int jpegQuality;
    public final int jpegThumbnailQuality;
    public final int[] jpegThumbnailSize;

    public final int rotation;

    public final boolean videoStabilization;

    public final boolean autoExposureLock;
    public final int antibanding;

    public final boolean autoWhiteBalanceLock;
    public final int whiteBalance;

    public final int sceneMode;
    public final int colorEffect;

    public final int zoom;
    public final int exposureCompensation;

    /**
     * A fresh array snapshot of the builder's target list, in the order the targets were first
     * added. Adding or removing targets on the builder after build() leaves this request
     * unchanged.
     */
    public final Object[] targetList;

    static {
        // Runs once when the class is initialised and passes a fixed numeric id to ReportUtil; it
        // touches no field of this class.
        ReportUtil.addClassCallTime(1873331064);
    }

    /**
     * Copies each builder field as it stands. Primitive values are snapshots, but the arrays are
     * shared with the builder. Writing into an array returned by a builder getter, or into an
     * array passed to a setter, therefore also changes this request.
     */
    protected CaptureRequest1(final Builder builder) {
        previewFrameRate = builder.previewFrameRate;
        previewFrameRateRange = builder.previewFrameRateRange;
        previewFormat = builder.previewFormat;
        previewSize = builder.previewSize;
        pictureFormat = builder.pictureFormat;
        pictureSize = builder.pictureSize;
        jpegQuality = builder.jpegQuality;
        jpegThumbnailQuality = builder.jpegThumbnailQuality;
        jpegThumbnailSize = builder.jpegThumbnailSize;
        displayOrientation = builder.displayOrientation;
        deviceOrientation = builder.deviceOrientation;
        recordingHint = builder.recordingHint;
        zoom = builder.zoom;
        antibanding = builder.antibanding;
        autoWhiteBalanceLock = builder.autoWhiteBalanceLock;
        autoExposureLock = builder.autoExposureLock;
        colorEffect = builder.colorEffect;
        exposureCompensation = builder.exposureCompensation;
        flashMode = builder.flashMode;
        focusMode = builder.focusMode;
        rotation = builder.rotation;
        sceneMode = builder.sceneMode;
        whiteBalance = builder.whiteBalance;
        videoStabilization = builder.videoStabilization;
        // ArrayList.toArray returns a new Object[] on each call, so each built request gets its
        // own target array.
        targetList = builder.targetList.toArray();
    }

    /**
     * Mutable builder whose setters return this, so calls chain. build() can be called more than
     * once, and each call yields a separate request from the values current at that moment.
     */
    static public class Builder {
        /**
         * Static hook checked at the top of every method in this class apart from the constructor.
         * If AndroidInstantRuntime.support accepts it for the method's string key, ipc$dispatch
         * receives this and the arguments, and its return value replaces the method body.
         */
        private static transient IpChange $ipChange;

        @NonNull
        int[] previewSize;
        int[] previewFrameRateRange;
        int previewFormat;
        int previewFrameRate;

        @NonNull
        int[] pictureSize;
        int pictureFormat;
        int jpegQuality;
        int jpegThumbnailQuality;
        @NonNull
        int[] jpegThumbnailSize;

        int focusMode;
        int flashMode;

        int rotation;
        int zoom;
        boolean autoWhiteBalanceLock;
        int whiteBalance;
        boolean recordingHint;
        boolean autoExposureLock;
        int antibanding;
        int sceneMode;
        int colorEffect;
        int exposureCompensation;

        int displayOrientation;
        int deviceOrientation;

        boolean videoStabilization;

        /**
         * One list is kept for the builder's whole life. addTarget keeps equal targets out, so
         * each target appears at most once.
         */
        final ArrayList<Object> targetList = new ArrayList<>();

        static {
            ReportUtil.addClassCallTime(-185556401);
        }

        /**
         * Ten values come straight from the characteristics' defaults: preview size, rate range,
         * format and rate, picture size and format, both JPEG qualities, thumbnail size and focus
         * mode.
         */
        public Builder(final CameraCharacteristics1 cameraCharacteristics) {
            previewSize = cameraCharacteristics.defaultPreviewSize;
            previewFrameRateRange = cameraCharacteristics.defaultPreviewFrameRateRange;
            previewFormat = cameraCharacteristics.defaultPreviewFormat;
            previewFrameRate = cameraCharacteristics.defaultPreviewFrameRate;
            pictureSize = cameraCharacteristics.defaultPictureSize;
            pictureFormat = cameraCharacteristics.defaultPictureFormat;
            jpegQuality = cameraCharacteristics.defaultJpegQuality;
            jpegThumbnailQuality = cameraCharacteristics.defaultJpegThumbnailQuality;
            jpegThumbnailSize = cameraCharacteristics.defaultJpegThumbnailSize;
            focusMode = cameraCharacteristics.defaultFocusMode;

            // These five are zeroed explicitly, the same as Java's default for int fields.
            // Rotation, zoom, whiteBalance, both orientations and the four booleans start at 0 or
            // false implicitly. antibanding, sceneMode, colorEffect, exposureCompensation,
            // whiteBalance and both lock flags have no setter here. A built request keeps these
            // starting values unless same-package code writes the package-private fields.
            flashMode = 0;
            sceneMode = 0;
            antibanding = 0;
            colorEffect = 0;
            exposureCompensation = 0;
        }

        public Builder addTarget(Object target) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177919")) {
                return (Builder) change.ipc$dispatch("177919", new Object[]{this, target});
            }
            // contains uses equals(). For example, calling addTarget with A, then B, then A again
            // leaves the list as [A, B].
            if (!targetList.contains(target)) {
                targetList.add(target);
            }
            return this;
        }

        public Builder removeTarget(Object target) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177968")) {
                return (Builder) change.ipc$dispatch("177968", new Object[]{this, target});
            }
            // ArrayList.remove(Object) drops the first equal element and does nothing if the
            // target is absent. Because addTarget keeps out duplicates, a single call removes the
            // target fully.
            targetList.remove(target);
            return this;
        }

        @NonNull
        public int[] getPreviewSize() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177952")) {
                return (int[]) change.ipc$dispatch("177952", new Object[]{this});
            }
            // Returns the live array, not a copy. Writing into it changes this builder and any
            // request already built from it.
            return previewSize;
        }

        public Builder setPreviewSize(@NonNull int[] previewSize) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178050")) {
                return (Builder) change.ipc$dispatch("178050", new Object[]{this, previewSize});
            }
            // requireNonNull throws a NullPointerException before the assignment, so a null
            // argument leaves the previous preview size in place.
            this.previewSize = Objects.requireNonNull(previewSize);
            return this;
        }

        public Builder setDisplayOrientation(int orientation) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177983")) {
                return (Builder) change.ipc$dispatch("177983", new Object[]{this, orientation});
            }
            // Accepted as any int with no range check. The value is copied unchanged into
            // displayOrientation at build time.
            displayOrientation = orientation;
            return this;
        }

        public Builder setDeviceOrientation(int deviceOrientation) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177973")) {
                return (Builder) change.ipc$dispatch("177973", new Object[]{this, deviceOrientation});
            }
            this.deviceOrientation = deviceOrientation;
            return this;
        }

        public Builder setPreviewFormat(int previewFormat) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178029")) {
                return (Builder) change.ipc$dispatch("178029", new Object[]{this, previewFormat});
            }
            this.previewFormat = previewFormat;
            return this;
        }

        public Builder setPreviewFrameRate(int previewFrameRate) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178034")) {
                return (Builder) change.ipc$dispatch("178034", new Object[]{this, previewFrameRate});
            }
            this.previewFrameRate = previewFrameRate;
            return this;
        }

        /**
         * Like getPreviewSize, this hands back the builder's own array object.
         */
        public int[] getPictureSize() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177947")) {
                return (int[]) change.ipc$dispatch("177947", new Object[]{this});
            }
            return pictureSize;
        }

        public Builder setPictureSize(int[] pictureSize) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178025")) {
                return (Builder) change.ipc$dispatch("178025", new Object[]{this, pictureSize});
            }
            // Stored as given, with no null check.
            this.pictureSize = pictureSize;
            return this;
        }

        public Builder setPictureFormat(int pictureFormat) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178020")) {
                return (Builder) change.ipc$dispatch("178020", new Object[]{this, pictureFormat});
            }
            this.pictureFormat = pictureFormat;
            return this;
        }

        /**
         * No range check is applied. Whatever int is passed reaches jpegQuality in the built
         * request.
         */
        public Builder setJpegQuality(int jpegQuality) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178000")) {
                return (Builder) change.ipc$dispatch("178000", new Object[]{this, jpegQuality});
            }
            this.jpegQuality = jpegQuality;
            return this;
        }

        public Builder setJpegThumbnailQuality(int jpegThumbnailQuality) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178009")) {
                return (Builder) change.ipc$dispatch("178009", new Object[]{this, jpegThumbnailQuality});
            }
            this.jpegThumbnailQuality = jpegThumbnailQuality;
            return this;
        }

        public Builder setJpegThumbnailSize(@NonNull int[] jpegThumbnailSize) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178015")) {
                return (Builder) change.ipc$dispatch("178015", new Object[]{this, jpegThumbnailSize});
            }
            // Same null handling as setPreviewSize: a null argument throws and the earlier
            // thumbnail size is kept.
            this.jpegThumbnailSize = Objects.requireNonNull(jpegThumbnailSize);
            return this;
        }

        public Builder setRotation(int rotation) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178066")) {
                return (Builder) change.ipc$dispatch("178066", new Object[]{this, rotation});
            }
            this.rotation = rotation;
            return this;
        }

        public int getFocusMode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177943")) {
                return (Integer) change.ipc$dispatch("177943", new Object[]{this});
            }
            // Reflects the characteristics' defaultFocusMode until setFocusMode is called.
            return focusMode;
        }

        public Builder setFocusMode(int focusMode) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177994")) {
                return (Builder) change.ipc$dispatch("177994", new Object[]{this, focusMode});
            }
            this.focusMode = focusMode;
            return this;
        }

        public Builder setPreviewFrameRateRange(int[] previewFrameRateRange) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178044")) {
                return (Builder) change.ipc$dispatch("178044", new Object[]{this, previewFrameRateRange});
            }
            // A null argument is ignored rather than stored. For example, passing null right after
            // construction keeps the defaultPreviewFrameRateRange taken from the characteristics.
            if (null != previewFrameRateRange) {
                this.previewFrameRateRange = previewFrameRateRange;
            }
            return this;
        }

        public boolean getRecordingHint() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177957")) {
                return (Boolean) change.ipc$dispatch("177957", new Object[]{this});
            }
            return recordingHint;
        }

        public Builder setRecordingHint(boolean recordingHint) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178057")) {
                return (Builder) change.ipc$dispatch("178057", new Object[]{this, recordingHint});
            }
            // Starts as false, because the constructor does not set it.
            this.recordingHint = recordingHint;
            return this;
        }

        public int getFlashMode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177937")) {
                return (Integer) change.ipc$dispatch("177937", new Object[]{this});
            }
            // Returns 0 until setFlashMode is called, since the constructor zeroes it.
            return flashMode;
        }

        public Builder setFlashMode(int flashMode) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177987")) {
                return (Builder) change.ipc$dispatch("177987", new Object[]{this, flashMode});
            }
            this.flashMode = flashMode;
            return this;
        }

        public Builder setVideoStabilization(boolean enabled) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178072")) {
                return (Builder) change.ipc$dispatch("178072", new Object[]{this, enabled});
            }
            // Starts as false and is copied unchanged into the request at build time.
            this.videoStabilization = enabled;
            return this;
        }

        public int getZoom() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177963")) {
                return (Integer) change.ipc$dispatch("177963", new Object[]{this});
            }
            return zoom;
        }

        public Builder setZoom(final int zoom) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "178080")) {
                return (Builder) change.ipc$dispatch("178080", new Object[]{this, zoom});
            }
            // No clamping against any maximum or minimum takes place; the int is stored as passed.
            this.zoom = zoom;
            return this;
        }

        public CaptureRequest1 build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177932")) {
                return (CaptureRequest1) change.ipc$dispatch("177932", new Object[]{this});
            }
            // Each call creates a new request from the current builder state, and the builder
            // stays usable afterwards.
            return new CaptureRequest1(this);
        }
    }
}
