/*
 * Holds a fixed snapshot of what one legacy android.hardware.Camera device supports, and answers
 * generic key lookups for the CameraCharacteristicSet interface. A record is built in two stages:
 * first from Camera.CameraInfo alone, which leaves every parameter-derived field empty or zero,
 * then from that record plus an opened camera's Camera.Parameters, which carries the identity
 * fields forward and fills in the rest. The Android string and Size lists are turned into int
 * arrays by CameraCompat1 helpers. Both constructors finish by wrapping the size, format and
 * frame-rate lists in a StreamConfigurationMap1, and getObject hands out that map.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.util.ArrayUtil;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;
import com.taobao.tixel.android.camera.v1.StreamConfigurationMap1;

import java.util.List;

public class CameraCharacteristics1 extends CameraMetadata1 implements CameraCharacteristicSet {

    /**
     * When AndroidInstantRuntime.support accepts this object for a method's id, that method
     * returns the result of ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    public final int id;

    /**
     * Raw Parameters.flatten() text; it is null in records built from CameraInfo alone, and
     * isPartial tests for that.
     */
    public final String flattened;

    /**
     * Converted from CameraInfo.facing by CameraCompat1.getLensFacing, so it is valid in both
     * kinds of record.
     */
    public final int lensFacing;

    /**
     * Copied from CameraInfo.orientation, which Android gives in degrees.
     */
    public final int sensorOrientation;

    public final boolean canDisableShutterSound;

    public final int[] supportedPreviewFormatList;

    public final int[] supportedPreviewFrameRateList;

    /**
     * One int[] per supported preview fps range, as produced by CameraCompat1.toRangeArray.
     */
    public final int[][] supportedPreviewFrameRateRangeList;

    /**
     * One int[] per size; this list's length also sizes maxZoomList and zoomRatioList.
     */
    public final int[][] supportedPreviewSizeList;

    public final int[][] supportedVideoSizeList;

    public final int[] supportedPictureFormatList;

    /**
     * Never null, because the CameraInfo constructor assigns the shared empty array instead.
     */
    @NonNull
    public final int[][] supportedPictureSizeList;

    @NonNull
    public final int[][] supportedJpegThumbnailSizeList;


    /**
     * Allocated with one slot per entry of supportedPreviewSizeList.
     */
    public final int[] maxZoomList;

    public final int[][] zoomRatioList;

    public final int[] supportedAntibandingList;

    public final int[] supportedColorEffectList;

    public final int[] supportedFocusModeList;

    public final int[] supportedFlashModeList;

    public final int[] supportedSceneModeList;

    public final int[] supportedWhiteBalanceList;


    /**
     * Empty in a partial record; otherwise CameraCompat1.toValue resolves it against
     * supportedPreviewSizeList.
     */
    @NonNull
    public final int[] defaultPreviewSize;

    public final int defaultPreviewFormat;

    public final int defaultPreviewFrameRate;

    public final int[] defaultPreviewFrameRateRange;

    @NonNull
    public final int[] defaultPictureSize;

    public final int defaultPictureFormat;

    public final int defaultJpegQuality;

    public final int defaultJpegThumbnailQuality;

    @NonNull
    public final int[] defaultJpegThumbnailSize;

    public final int defaultAntibanding;

    public final int defaultFocusMode;

    public final boolean autoExposureLockSuppored;

    public final boolean autoWhiteBalanceLockSuppored;

    public final boolean smoothZoomSupported;

    public final boolean videoSnapshotSupported;

    public final boolean videoStabilizationSupported;

    public final boolean zoomSupported;

    /**
     * Exposure compensation bounds as reported by Camera.Parameters; both stay 0 in a partial
     * record.
     */
    public final int minExposureCompensation;
    public final int maxExposureCompensation;

    public final int maxNumDetectedFaces;

    public final int maxNumFoucsAreas;

    public final int maxNumMeteringAreas;


    public final StreamConfigurationMapCompat streamConfigurationMap;

    static {
        // Registers these two numeric ids with ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(1975800238);
        ReportUtil.addClassCallTime(524433808);
    }

    /**
     * True when no camera parameters were read, i.e. only {@link Camera.CameraInfo} is known.
     */
    public boolean isPartial() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177980")) {
            return (Boolean) change.ipc$dispatch("177980", new Object[]{this});
        }

        // The CameraInfo constructor sets flattened to null, while the Parameters constructor
        // stores p.flatten().
        return (null == this.flattened);
    }

    /**
     * Builds a partial record from CameraInfo only. Every list field points at CameraCompat1's
     * shared empty arrays, numbers are 0 and flags are false, so callers get empty values rather
     * than null before parameters are read.
     */
    public CameraCharacteristics1(int id, Camera.CameraInfo info) {
        this.id = id;
        this.flattened = null;
        this.lensFacing = CameraCompat1.getLensFacing(info.facing);
        this.sensorOrientation = info.orientation;
        this.canDisableShutterSound = info.canDisableShutterSound;
        this.supportedPreviewFormatList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedPreviewFrameRateList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedPreviewFrameRateRangeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedPreviewSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedVideoSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedPictureFormatList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedPictureSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedJpegThumbnailSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.maxZoomList = CameraCompat1.EMPTY_INT_ARRAY;
        this.zoomRatioList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedAntibandingList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedColorEffectList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedFocusModeList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedFlashModeList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedSceneModeList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedWhiteBalanceList = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultPreviewSize = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultPreviewFormat = 0;
        this.defaultPreviewFrameRate = 0;
        this.defaultPreviewFrameRateRange = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultPictureSize = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultPictureFormat = 0;
        this.defaultJpegQuality = 0;
        this.defaultJpegThumbnailQuality = 0;
        this.defaultJpegThumbnailSize = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultAntibanding = 0;
        this.defaultFocusMode = 0;

        this.autoExposureLockSuppored = false;
        this.autoWhiteBalanceLockSuppored = false;
        this.smoothZoomSupported = false;
        this.videoSnapshotSupported = false;
        this.videoStabilizationSupported = false;
        this.zoomSupported = false;
        this.maxExposureCompensation = 0;
        this.minExposureCompensation = 0;
        this.maxNumDetectedFaces = 0;
        this.maxNumFoucsAreas = 0;
        this.maxNumMeteringAreas = 0;

        // The map is built even from empty lists, so getObject(5) returns a non-null map for a
        // partial record too.
        this.streamConfigurationMap = new StreamConfigurationMap1(
                this.supportedPreviewSizeList,
                this.supportedPreviewFormatList,
                this.supportedPictureSizeList,
                this.supportedPictureFormatList,
                this.supportedVideoSizeList,
                this.supportedPreviewFrameRateList,
                this.supportedPreviewFrameRateRangeList);
    }

    /**
     * Carries id, facing, orientation and shutter-sound flag over from c and reads everything else
     * from p. Any exception from the Parameters calls or the CameraCompat1 helpers escapes, and no
     * record is produced.
     */
    CameraCharacteristics1(CameraCharacteristics1 c, Camera.Parameters p) throws Exception {
        this.id = c.id;
        this.flattened = p.flatten();
        this.lensFacing = c.lensFacing;
        this.sensorOrientation = c.sensorOrientation;
        this.canDisableShutterSound = c.canDisableShutterSound;
        // Camera.Parameters can return null for several of these, for example flash modes on a
        // camera without flash. The lists are passed unchanged to the CameraCompat1 converters.
        final List<int[]> previewFrameRateRangeList = p.getSupportedPreviewFpsRange();
        final List<Integer> previewFrameRateList = p.getSupportedPreviewFrameRates();
        final List<Camera.Size> previewSizeList = p.getSupportedPreviewSizes();
        final List<Camera.Size> videoSizeList = p.getSupportedVideoSizes();
        final List<Camera.Size> pictureSizeList = p.getSupportedPictureSizes();
        final List<Camera.Size> jpegThumbnailSizeList = p.getSupportedJpegThumbnailSizes();
        p.getSupportedPictureFormats();

        final List<String> antibandingList = p.getSupportedAntibanding();
        final List<String> colorEffectList = p.getSupportedColorEffects();
        final List<String> flashModeList = p.getSupportedFlashModes();
        final List<String> focusModeList = p.getSupportedFocusModes();
        final List<String> sceneModeList = p.getSupportedSceneModes();
        final List<String> whiteBalanceList = p.getSupportedWhiteBalance();

        // Picture and preview formats are read by CameraCompat1 straight from p, not from a list
        // gathered above.
        this.supportedPreviewFormatList = CameraCompat1.getSupportedPreviewFormats(p);
        this.supportedPreviewFrameRateList = CameraCompat1.toIntArray(previewFrameRateList);
        this.supportedPreviewFrameRateRangeList = CameraCompat1.toRangeArray(previewFrameRateRangeList);
        this.supportedPreviewSizeList = CameraCompat1.toUniqueArray(previewSizeList);
        this.supportedVideoSizeList = CameraCompat1.toUniqueArray(videoSizeList);
        this.supportedPictureFormatList = CameraCompat1.getSupportedPictureFormats(p);
        this.supportedPictureSizeList = CameraCompat1.toUniqueArray(pictureSizeList);
        this.supportedJpegThumbnailSizeList = CameraCompat1.toUniqueArray(jpegThumbnailSizeList);

        // Must come after supportedPreviewSizeList is assigned, because its length sets both array
        // sizes.
        this.maxZoomList = new int[this.supportedPreviewSizeList.length];
        this.zoomRatioList = new int[this.supportedPreviewSizeList.length][];
        this.supportedAntibandingList = CameraCompat1.getAntibanding(antibandingList);
        this.supportedFocusModeList = CameraCompat1.getFocusMode(focusModeList);
        this.supportedFlashModeList = CameraCompat1.getFlashMode(flashModeList);
        this.supportedSceneModeList = CameraCompat1.getSceneMode(sceneModeList);
        this.supportedColorEffectList = CameraCompat1.getColorEffect(colorEffectList);
        this.supportedWhiteBalanceList = CameraCompat1.getWhiteBalance(whiteBalanceList);

        this.defaultPreviewFormat = p.getPreviewFormat();
        this.defaultPreviewFrameRate = p.getPreviewFrameRate();
        // Camera.Parameters fills this two-slot array with the current minimum and maximum fps,
        // scaled by 1000.
        int[] fpsRange = new int[2];
        p.getPreviewFpsRange(fpsRange);
        // Resolved through CameraCompat1.find against the converted range list, so that list must
        // be assigned first.
        this.defaultPreviewFrameRateRange = CameraCompat1.find(this.supportedPreviewFrameRateRangeList, fpsRange);
        // Preview, picture and thumbnail defaults are each resolved against their own converted
        // size list, which is assigned above.
        this.defaultPreviewSize = CameraCompat1.toValue(p.getPreviewSize(), this.supportedPreviewSizeList);
        this.defaultAntibanding = CameraCompat1.getAntibanding(p.getAntibanding());
        this.defaultFocusMode = CameraCompat1.getFocusMode(p.getFocusMode());
        this.defaultPictureFormat = p.getPictureFormat();
        this.defaultPictureSize = CameraCompat1.toValue(p.getPictureSize(), this.supportedPictureSizeList);
        this.defaultJpegQuality = p.getJpegQuality();
        this.defaultJpegThumbnailQuality = p.getJpegThumbnailQuality();
        this.defaultJpegThumbnailSize = CameraCompat1.toValue(p.getJpegThumbnailSize(), this.supportedJpegThumbnailSizeList);

        this.autoExposureLockSuppored = p.isAutoExposureLockSupported();
        this.autoWhiteBalanceLockSuppored = p.isAutoWhiteBalanceLockSupported();
        this.smoothZoomSupported = p.isSmoothZoomSupported();
        this.videoSnapshotSupported = p.isVideoSnapshotSupported();
        this.videoStabilizationSupported = p.isVideoStabilizationSupported();
        this.zoomSupported = p.isZoomSupported();
        this.minExposureCompensation = p.getMinExposureCompensation();
        this.maxExposureCompensation = p.getMaxExposureCompensation();
        this.maxNumDetectedFaces = p.getMaxNumDetectedFaces();
        this.maxNumFoucsAreas = p.getMaxNumFocusAreas();
        this.maxNumMeteringAreas = p.getMaxNumMeteringAreas();

        // Built last, after every list it wraps has been assigned.
        this.streamConfigurationMap = new StreamConfigurationMap1(
                this.supportedPreviewSizeList,
                this.supportedPreviewFormatList,
                this.supportedPictureSizeList,
                this.supportedPictureFormatList,
                this.supportedVideoSizeList,
                this.supportedPreviewFrameRateList,
                this.supportedPreviewFrameRateRangeList);
    }

    @Override
    public boolean getBoolean(final int key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177950")) {
            return (Boolean) change.ipc$dispatch("177950", new Object[]{this, key});
        }

        // Key 1 is true when supportedFlashModeList contains any of 2, 3, 4 or 5. In a partial
        // record that list is empty, so the result is false. Every other key gives false.
        switch (key) {
            case 1:
                return ArrayUtil.containsAny(this.supportedFlashModeList
                        , 2
                        , 3
                        , 4
                        , 5
                );
            default:
                return false;
        }
    }

    @Override
    public int getInteger(final int key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177960")) {
            return (Integer) change.ipc$dispatch("177960", new Object[]{this, key});
        }

        // Key 2 always gives 1 and key 3 gives lensFacing. Neither depends on Camera.Parameters,
        // so both work on a partial record. Any other key gives 0.
        switch (key) {
            case 2:
                return 1;
            case 3:
                return this.lensFacing;
            default:
                return 0;
        }
    }

    @Override
    public <T> T getObject(final int key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177975")) {
            return (T) change.ipc$dispatch("177975", new Object[]{this, key});
        }

        // Key 5 returns the stream map through an unchecked cast, so a caller that asks for an
        // incompatible T gets a ClassCastException at its own assignment. Any other key gives
        // null.
        switch (key) {
            case 5:
                return (T) this.streamConfigurationMap;
            default:
                return null;
        }
    }
}
