/*
 * Selects Camera2 devices through a CameraManager, with every method static and no shared state.
 * findBackCamera enumerates all camera ids, keeps those facing back whose capabilities include
 * BACKWARD_COMPATIBLE, and builds a CameraSpec from the first survivor; findYuvCamera walks a
 * caller-supplied id list and returns the first id whose stream configuration offers YUV_420_888.
 * isHardwareLevelSupported ranks hardware levels in an order that depends on the API level. Lookup
 * failures are logged through ScanLogger as errors and become null or false instead of
 * propagating.
 */
package me.ele.scan.camera.config;

import static android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3;
import static android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL;
import static android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL;
import static android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
import static android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED;
import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK;
import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_EXTERNAL;
import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT;
import static android.hardware.camera2.CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.scan.util.check.ArrayUtils2;
import me.ele.scan.collect.Iterables;
import me.ele.scan.logging.LogEntry;
import me.ele.scan.logging.ScanLogger;

public class Cameras {

    private static final String TAG = "Cameras";

    /**
     * Throwing as well as being private stops instantiation even through reflection.
     */
    private Cameras() {
        throw new AssertionError("No Cameras instances for you!");
    }

    /**
     * Returns null when the id list cannot be read, is empty, or no camera passes the filters;
     * otherwise the first passing id in the order getCameraIdList gave.
     */
    public static CameraSpec findBackCamera(final @NonNull CameraManager cameraManager) {
        // 枚举设备可用摄像头
        final String[] cameraIdArray;
        try {
            cameraIdArray = cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            logErrorParams("enumerateCameras", makeLogParam("getCameraIdList error", e));
            return null;
        }
        if (ArrayUtils2.isEmpty(cameraIdArray)) {
            logError2("enumerateCameras", "cameraIdArray =>  empty");
            return null;
        }
        final List<String> cameraIdList = new ArrayList<>();
        for (final String cameraId : cameraIdArray) {
            final CameraCharacteristics cameraCharacteristics;
            try {
                // A failure for one id only skips that camera, so the remaining ids are still
                // checked.
                cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            } catch (CameraAccessException e) {
                logErrorParams("enumerateCameras", makeLogParam("getCameraCharacteristics error", e));
                continue;
            }
            // 过滤非后置摄像头
            final Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
            // Comparing from the constant side makes a null LENS_FACING count as not back instead
            // of throwing on unboxing.
            if (!Integer.valueOf(LENS_FACING_BACK).equals(facing)) {
                logError("enumerateCameras", "getCameraCharacteristics facing =>  not back");
                continue;
            }
            // 检查支持的特性
            final int[] capabilityArray = cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
            if (ArrayUtils2.isEmpty(capabilityArray)) {
                logError2("enumerateCameras", "capabilityArray =>  empty");
                continue;
            }
            // capabilityArray is non-empty here, so toIntList returns a non-null list and the
            // contains check below cannot throw.
            final List<Integer> capabilityList = Cameras.toIntList(capabilityArray);
            if (!capabilityList.contains(REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE)) {
                logError2("enumerateCameras", "capabilitiesList =>  not contains BACKWARD_COMPATIBLE");
                continue;
            }
            cameraIdList.add(cameraId);
        }
        if (Iterables.isEmpty(cameraIdList)) {
            logError2("enumerateCameras", "cameraIdList =>  empty");
            return null;
        }
        final String cameraId = cameraIdList.get(0);
        // The label is always "back" since only back cameras survive the filters; 256 is passed
        // through as the last argument as it stands.
        return CameraSpec.create(cameraId, describeFacing(LENS_FACING_BACK), 256);
    }

    /**
     * Returns the first id in list order that supports YUV_420_888, or null when none does or the
     * list is empty; each id costs one characteristics lookup until a match is found.
     */
    public static String findYuvCamera(final @NonNull CameraManager cameraManager, final List<String> cameraIdArray) {
        String cameraId = null;
        for (String item : cameraIdArray) {
            if (!isYuvSupported(cameraManager, item)) {
                continue;
            }
            cameraId = item;
            break;
        }
        return cameraId;
    }

    /**
     * Any missing piece (characteristics, stream map, output formats) yields false, so an
     * unreadable camera counts as unsupported instead of stopping the scan.
     */
    private static boolean isYuvSupported(final @NonNull CameraManager cameraManager, final @NonNull String cameraId) {
        final CameraCharacteristics cameraCharacteristics;
        try {
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            logErrorParams("enumerateCameraSupportYuv", makeLogParam("getCameraCharacteristics error", e));
            return false;
        }
        final StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (streamConfigurationMap == null) {
            logError2("enumerateCameraSupportYuv", "streamConfigurationMap =>  null");
            return false;
        }
        final int[] outputFormats = streamConfigurationMap.getOutputFormats();
        if (ArrayUtils2.isEmpty(outputFormats)) {
            logError2("enumerateCameraSupportYuv", "outputFormats =>  empty");
            return false;
        }
        if (!toIntList(outputFormats).contains(ImageFormat.YUV_420_888)) {
            logError("enumerateCameraSupportYuv", "outputFormatList =>  not contains YUV_420_888");
            return false;
        }

        return true;
    }

    /**
     * A null array gives null while an empty one gives a new empty list, so callers can tell them
     * apart; boxing the ints lets List.contains match the int constants.
     */
    @Nullable
    private static List<Integer> toIntList(final int[] array) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return new ArrayList<>();
        }
        final List<Integer> list = new ArrayList<>(array.length);
        for (int item : array) {
            list.add(item);
        }
        return list;
    }

    /**
     * Levels are ranked by position in a list because the constants' numeric values do not follow
     * capability order; EXTERNAL exists only from P and LEVEL_3 from N, so older releases get
     * shorter lists.
     */
    private static boolean isHardwareLevelSupported(final @NonNull CameraCharacteristics c, final int requiredLevel) {
        final int[] sortedHwLevel;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sortedHwLevel = new int[]{INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
                    INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL,
                    INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
                    INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
                    INFO_SUPPORTED_HARDWARE_LEVEL_3};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sortedHwLevel = new int[]{INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
                    INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
                    INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
                    INFO_SUPPORTED_HARDWARE_LEVEL_3};
        } else {
            sortedHwLevel = new int[]{INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
                    INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
                    INFO_SUPPORTED_HARDWARE_LEVEL_FULL};
        }
        final Integer deviceLevel = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        // An exact match returns true before the ranking, which also covers a device level that is
        // not in the list.
        if (Integer.valueOf(requiredLevel).equals(deviceLevel)) {
            return true;
        }
        // 按能力从低到高遍历，先遇到所需级别则支持，先遇到设备级别则不支持
        for (int sortedLevel : sortedHwLevel) {
            if (sortedLevel == requiredLevel) {
                return true;
            }
            if (Integer.valueOf(sortedLevel).equals(deviceLevel)) {
                return false;
            }
        }
        // Reached only when neither level appears in the list, such as a null device level with an
        // unlisted requirement.
        return false;
    }

    /**
     * Maps a LENS_FACING constant to a lowercase label; any other value gives "unknown".
     */
    private static String describeFacing(final int facing) {
        switch (facing) {
            case LENS_FACING_FRONT:
                return "front";
            case LENS_FACING_BACK:
                return "back";
            case LENS_FACING_EXTERNAL:
                return "external";
            default:
                return "unknown";
        }
    }

    private static void logError(final @NonNull String methodName, final @NonNull String messageText) {
        ScanLogger.error(TAG, methodName, messageText);
    }

    /**
     * Forwards to the same ScanLogger.error call as logError.
     */
    private static void logError2(final @NonNull String methodName, final @NonNull String paramsJsonText) {
        ScanLogger.error(TAG, methodName, paramsJsonText);
    }

    private static void logParams(final @NonNull String methodName, final LogEntry... params) {
        ScanLogger.verbose(TAG, methodName, params);
    }

    /**
     * Builds the name/value entry handed to logErrorParams when a CameraAccessException is caught.
     */
    private static LogEntry makeLogParam(String name, Object value) {
        return ScanLogger.entry(name, value);
    }

    private static void logParams(final String methodName, final LogEntry firstParam, final LogEntry... remainingParams) {
        ScanLogger.verbose(TAG, methodName, firstParam, remainingParams);
    }

    private static void logErrorParams(final @NonNull String methodName, final LogEntry firstParam, final LogEntry... remainingParams) {
        ScanLogger.error(TAG, methodName, firstParam, remainingParams);
    }
}
