/*
 * Builds camera capability reports and passes them to DeviceReportSupport.sendReportIfChangedAsync
 * as fastjson strings produced inside a supplier lambda. For camera API version 1, the given
 * characteristic set becomes a Camera1Report whose flattened parameter string is split into a
 * key/value map. For version 2, every id from CameraManager gets a CameraCharacteristicsReport.
 * That report is built by walking all of the camera's CameraCharacteristics keys and turning
 * framework value types such as sizes, rects, rationals, ranges and stream configuration maps into
 * plain arrays and maps. Failures are caught per camera, per key and per use case, so one bad
 * lookup drops only its own part of the report.
 */
package com.taobao.tixel.tracking.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.RecommendedStreamConfigurationMap;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Build;
import android.renderscript.Allocation;
import android.text.TextUtils;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.camera.v1.CameraCharacteristics1;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.function.IntFunction;
import com.taobao.tixel.tracking.model.android.Camera1Report;
import com.taobao.tixel.tracking.model.android.camera2.Camera2Report;
import com.taobao.tixel.tracking.model.android.camera2.CameraCharacteristicsReport;
import com.taobao.tixel.tracking.model.android.camera2.RecommendedStreamConfigurationMapReport;
import com.taobao.tixel.tracking.model.android.camera2.StreamConfigurationMapReport;
import com.taobao.tixel.util.ArraySupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraReportSupport {

    /**
     * Versions other than 1 or 2 send nothing.
     */
    public static void sendCameraReport(
        Context context,
        Tracker tracker,
        CameraCharacteristicSet characteristicSet) {
        // property 2 holds the camera API version
        switch (characteristicSet.getInteger(2)) {
            case 1:
                sendCamera1Report(context, tracker, characteristicSet);
                break;
            case 2:
                sendCamera2Report(context, tracker);
                break;
        }
    }

    private static void sendCamera1Report(
        Context context,
        Tracker tracker,
        CameraCharacteristicSet characteristicSet) {

        // A set whose version property is 1 is expected to be a CameraCharacteristics1; any other
        // class throws ClassCastException here.
        CameraCharacteristics1 characteristics1 = (CameraCharacteristics1) characteristicSet;
        // The report key carries the camera id, so each Camera1 camera is reported under its own
        // key, for example CAMERA1_0 for id 0. The JSON is built only when the supplier is
        // invoked.
        DeviceReportSupport.sendReportIfChangedAsync(context, tracker, "CAMERA1_" + characteristics1.id, () -> JSON.toJSONString(createCamera1Report(characteristics1)));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void sendCamera2Report(Context context, Tracker tracker) {
        // One CAMERA2 key covers every camera because createCamera2Report enumerates the whole id
        // list itself.
        DeviceReportSupport.sendReportIfChangedAsync(context, tracker, "CAMERA2", () -> JSON.toJSONString(createCamera2Report(context)));
    }

    static Camera1Report createCamera1Report(CameraCharacteristics1 characteristics) {
        final Camera1Report report = new Camera1Report();
        report.id = characteristics.id;
        report.lensFacing = characteristics.lensFacing;
        report.canDisableShutterSound = characteristics.canDisableShutterSound;
        report.sensorOrientation = characteristics.sensorOrientation;
        report.parameters = unflatten(characteristics.flattened);
        return report;
    }

    /**
     * Splits on ';' and then at the first '=' of each entry, so values may contain '='. Entries
     * without '=' are dropped, and a repeated key keeps its last value. For example "a=1;b;c=x=y"
     * gives {a=1, c=x=y}.
     */
    private static Map<String, String> unflatten(@Nullable String flattened) {
        final HashMap<String, String> result = new HashMap<>(128);
        final TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(';');
        splitter.setString(flattened);
        for (String entry : splitter) {
            final int index = entry.indexOf('=');
            if (index == -1) {
                continue;
            }
            final String key = entry.substring(0, index);
            final String value = entry.substring(index + 1);
            result.put(key, value);
        }
        return result;
    }

    static Camera2Report createCamera2Report(Context context) throws Exception {
        final Camera2Report report = new Camera2Report();

        final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // getCameraIdList can throw CameraAccessException, which escapes this method, unlike the
        // per-camera failures below.
        final String[] idList = cameraManager.getCameraIdList();
        if (null != idList) {
            CameraCharacteristicsReport[] cameraList = new CameraCharacteristicsReport[idList.length];
            for (int i = 0; i < cameraList.length; ++i) {
                final String id = idList[i];

                final CameraCharacteristicsReport cameraReport = new CameraCharacteristicsReport();
                cameraReport.id = id;
                // If reading or flattening one camera throws, its entry keeps only the id, and
                // cameraList still has one entry per id.
                try {
                    final CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                    flatten(cameraReport, characteristics);
                } catch (Exception ignored) {
                }
                cameraList[i] = cameraReport;
            }

            report.cameraList = cameraList;
        }

        return report;
    }

    /**
     * Produces an alternating name/value array such as [name0, value0, name1, value1]. Framework
     * value types are turned into nested primitive or Object arrays, and every other value is
     * passed on unchanged.
     */
    static void flatten(CameraCharacteristicsReport report, CameraCharacteristics characteristics) throws Exception {

        final ArrayList<Object> list = new ArrayList<>();
        for (CameraCharacteristics.Key<?> key : characteristics.getKeys()) {
            try {
                Object value = characteristics.get(key);
                if (value instanceof StreamConfigurationMap) {
                    value = flattenStreamConfigurationMap((StreamConfigurationMap) value);
                } else if (value instanceof RectF) {
                    value = flattenRectF((RectF) value);
                } else if (value instanceof Rect) {
                    value = flattenRect((Rect) value);
                } else if (value instanceof Rect[]) {
                    value = flattenRectArray((Rect[]) value);
                } else if (value instanceof Rational) {
                    value = flattenRational((Rational) value);
                } else if (value instanceof Size) {
                    value = flattenSize((Size) value);
                } else if (value instanceof Size[]) {
                    value = flattenSizeArray((Size[]) value);
                } else if (value instanceof SizeF) {
                    value = flatten((SizeF) value);
                } else if (value instanceof Range) {
                    value = flattenRange((Range) value);
                } else if (value instanceof Range[]) {
                    value = flattenRangeArray((Range[]) value);
                } else if (value instanceof BlackLevelPattern) {
                    value = flattenBlackLevelPattern((BlackLevelPattern) value);
                } else if (value instanceof ColorSpaceTransform) {
                    value = flattenColorSpaceTransform((ColorSpaceTransform) value);
                }

                // Both adds come after the conversion, so a key whose lookup or conversion throws
                // adds neither and the name/value pairs stay aligned.
                list.add(key.getName());
                list.add(value);
            } catch (Exception ignored) {
            }
        }
        report.characteristics = list.toArray();

        // getPhysicalCameraIds exists from API 28 and getRecommendedStreamConfigurationMap from
        // API 29, hence the two version gates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            report.physicalCameraIds = toArray(characteristics.getPhysicalCameraIds());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // recommended stream configuration use cases to report
            final int[] useCaseList = new int[]{6, 0, 5, 1, 3, 2, 4};
            // One report slot per listed use case.
            report.recommendStreamConfigurationMaps = new RecommendedStreamConfigurationMapReport[useCaseList.length];
            ArraySupport.toArray(useCaseList, report.recommendStreamConfigurationMaps, CameraReportSupport::flattenRecommendedStreamConfigurationMap, characteristics);
        }
    }

    /**
     * getRecommendedStreamConfigurationMap returns null when the device has no recommendation for
     * a use case. The dereference then throws, and the catch returns an empty report, so the
     * caller always gets a non-null object.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    static RecommendedStreamConfigurationMapReport flattenRecommendedStreamConfigurationMap(int useCase, CameraCharacteristics characteristics) {
        final RecommendedStreamConfigurationMapReport report = new RecommendedStreamConfigurationMapReport();
        try {
            final RecommendedStreamConfigurationMap map = characteristics.getRecommendedStreamConfigurationMap(useCase);
            report.recommendedUseCase = map.getRecommendedUseCase();

            final Set<Integer> inputFormats = map.getInputFormats();
            // A null set leaves inputFormats unset.
            if (null != inputFormats) {
                report.inputFormats = ArraySupport.toIntArray(inputFormats);
            }
        } catch (Exception ignored) {
        }
        return report;
    }

    /**
     * Maps are keyed by format code, or by class name for the surface classes, and hold only
     * entries whose lookup returned non-null. For example, sizes for SurfaceTexture land under
     * "android.graphics.SurfaceTexture".
     */
    static StreamConfigurationMapReport flattenStreamConfigurationMap(StreamConfigurationMap map) {
        final StreamConfigurationMapReport report = new StreamConfigurationMapReport();

        report.outputFormats = map.getOutputFormats();
        report.formatToOutputSizes = toMap(report.outputFormats, map::getOutputSizes, CameraReportSupport::flattenSizeArray);

        report.surfaceOutputSizes = toMap(new Class[]{ImageReader.class, MediaCodec.class, MediaRecorder.class, SurfaceHolder.class, SurfaceTexture.class, Allocation.class},
            map::getOutputSizes,
            Class::getName,
            CameraReportSupport::flattenSizeArray);
        report.highSpeedVideoFpsRanges = flattenRangeArray(map.getHighSpeedVideoFpsRanges());
        report.highSpeedVideoSizes = flattenSizeArray(map.getHighSpeedVideoSizes());

        // The high-resolution and input queries exist from API 23; on older versions those fields
        // stay unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            report.formatHighResolutionOutputSizes = toMap(report.outputFormats, map::getHighResolutionOutputSizes, CameraReportSupport::flattenSizeArray);
            report.inputFormats = map.getInputFormats();
            report.formatInputSizes = toMap(report.inputFormats, map::getInputSizes, CameraReportSupport::flattenSizeArray);
            // Valid output formats are already an int array, so the identity function stores them
            // as they are.
            report.formatValidOutputFormatsForInput = toMap(report.inputFormats, map::getValidOutputFormatsForInput, formats -> formats);
        }
        return report;
    }

    private static float[] flatten(SizeF size) {
        return new float[]{size.getWidth(), size.getHeight()};
    }

    private static int[] flattenSize(Size size) {
        return new int[]{size.getWidth(), size.getHeight()};
    }

    /**
     * Null passes through as null; otherwise each Size becomes a [width, height] pair filled in
     * through ArraySupport.toArray.
     */
    @Nullable
    private static int[][] flattenSizeArray(@Nullable Size[] sizeArray) {
        if (null == sizeArray) {
            return null;
        }

        final int[][] flattened = new int[sizeArray.length][];
        ArraySupport.toArray(sizeArray, flattened, CameraReportSupport::flattenSize);
        return flattened;
    }

    /**
     * Edges go in left, top, right, bottom order.
     */
    private static int[] flattenRect(Rect rect) {


        return new int[]{rect.left, rect.top, rect.right, rect.bottom};
    }

    @Nullable
    private static int[][] flattenRectArray(@Nullable Rect[] rectArray) {
        if (null == rectArray) {
            return null;
        }

        final int[][] flattened = new int[rectArray.length][];
        ArraySupport.toArray(rectArray, flattened, CameraReportSupport::flattenRect);
        return flattened;
    }

    /**
     * Stores the 3x3 matrix row by row. getElement takes column x and row y, and the result lands
     * at x + 3 * y, so column 2 of row 1 goes to index 5. Each cell is a [numerator, denominator]
     * pair.
     */
    private static int[][] flattenColorSpaceTransform(ColorSpaceTransform transform) {
        final int[][] elements = new int[9][];
        for (int y = 0; y < 3; ++y) {
            for (int x = 0; x < 3; ++x) {
                elements[x + 3 * y] = flattenRational(transform.getElement(x, y));
            }
        }
        return elements;
    }

    /**
     * For example 1/3 becomes [1, 3].
     */
    private static int[] flattenRational(Rational rational) {

        return new int[]{rational.getNumerator(), rational.getDenominator()};
    }

    /**
     * Reads the 2x2 pattern with getOffsetForIndex(column, row) in row-major order: top-left,
     * top-right, bottom-left, bottom-right.
     */
    private static int[] flattenBlackLevelPattern(BlackLevelPattern blackLevelPattern) {
        return new int[]{
            blackLevelPattern.getOffsetForIndex(0, 0),
            blackLevelPattern.getOffsetForIndex(1, 0),
            blackLevelPattern.getOffsetForIndex(0, 1),
            blackLevelPattern.getOffsetForIndex(1, 1),
        };
    }

    /**
     * Bounds stay boxed objects because Range is generic; an Integer range [15, 30] becomes [15,
     * 30].
     */
    private static Object[] flattenRange(Range<?> range) {
        return new Object[]{range.getLower(), range.getUpper()};
    }

    /**
     * Null passes through; otherwise ranges [30, 30] and [30, 60] become [[30, 30], [30, 60]].
     */
    @Nullable
    private static Object[][] flattenRangeArray(@Nullable Range<?>[] ranges) {
        if (null == ranges) {
            return null;
        }

        final Object[][] flattened = new Object[ranges.length][];
        for (int i = 0; i < flattened.length; ++i) {
            flattened[i] = flattenRange(ranges[i]);
        }
        return flattened;
    }

    private static float[] flattenRectF(RectF rect) {
        return new float[]{rect.left, rect.top, rect.right, rect.bottom};
    }

    /**
     * Null passes through as null; an empty set gives an empty array.
     */
    private static String[] toArray(@Nullable Set<String> stringSet) {
        return null != stringSet ? stringSet.toArray(new String[0]) : null;
    }

    /**
     * Looks up each int key and stores the converted result under that same key. Keys whose lookup
     * returns null are left out rather than mapped to null, and a null key array gives a null map.
     */
    @Nullable
    private static <R, I> Map<Integer, R> toMap(@Nullable int[] keyArray, @NonNull IntFunction<I> convertIntegerToInternal, @NonNull Function<I, R> convertInternalToResult) {

        if (null == keyArray) {
            return null;
        }

        final HashMap<Integer, R> map = new HashMap<>(keyArray.length);
        for (int key : keyArray) {
            final I i = convertIntegerToInternal.apply(key);
            if (null != i) {
                final R r = convertInternalToResult.apply(i);
                map.put(key, r);
            }
        }
        return map;
    }

    /**
     * Looks up with the raw key but stores the result under convertKey(key), such as a class
     * stored under its name. Null lookups are skipped, and keys that convert to the same value
     * overwrite earlier entries.
     */
    @Nullable
    private static <IK, IV, K, V> Map<K, V> toMap(@Nullable IK[] keyArray, @NonNull Function<IK, IV> convertIntegerToInternal, @NonNull Function<IK, K> convertKey, @NonNull Function<IV, V> convertInternalToResult) {

        if (null == keyArray) {
            return null;
        }

        final HashMap<K, V> map = new HashMap<>(keyArray.length);
        for (IK key : keyArray) {
            final IV internal = convertIntegerToInternal.apply(key);
            if (null != internal) {
                final V value = convertInternalToResult.apply(internal);
                map.put(convertKey.apply(key), value);
            }
        }
        return map;
    }
}
