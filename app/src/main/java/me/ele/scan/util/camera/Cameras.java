/*
 * Selects cameras through the Camera2 CameraManager. openBackCamera lists every camera id, drops
 * any camera that can't be read, isn't back-facing or lacks the BACKWARD_COMPATIBLE capability,
 * and wraps the first id left in a CameraKey with JPEG. findYuvCameraId walks a list of ids the
 * caller supplies and returns the first whose stream configuration offers YUV_420_888 output. Both
 * methods log each rejected camera and move on, and return null when nothing qualifies.
 * isHardwareLevelSupported ranks hardware levels by capability. The remaining helpers send log
 * lines to Logger2 under this class's TAG.
 */
package me.ele.scan.util.camera;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.ele.scan.util.check.ArrayUtils2;
import me.ele.scan.util.check.IterableUtils;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;

public class Cameras {

    private static final String TAG = "Cameras";

    /**
     * The constructor throws, so even a reflective instantiation fails and the class stays a
     * static-only holder.
     */
    private Cameras() {
        throw new AssertionError("No Cameras instances for you!");
    }

    /**
     * Picks the first back-facing camera that reports the BACKWARD_COMPATIBLE capability.
     */
    public static CameraKey openBackCamera(CameraManager cameraManager) {
        String[] cameraIdArray;
        try {
            cameraIdArray = cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            // Without an id list there is nothing to scan, so the search ends with null at once.
            logErrorWithFields("enumerateCameras", createLogField("getCameraIdList error", e));
            return null;
        }
        if (ArrayUtils2.isEmpty(cameraIdArray)) {
            logError("enumerateCameras", "cameraIdArray =>  empty");
            return null;
        }
        // Qualifying ids are kept in the order the manager reports them; only the first one is
        // used below.
        List<String> cameraIdList = new ArrayList<>();
        for (String cameraId : cameraIdArray) {
            CameraCharacteristics cameraCharacteristics;
            try {
                cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            } catch (CameraAccessException e) {
                logErrorWithFields("enumerateCameras", createLogField("getCameraCharacteristics error", e));
                // A camera whose characteristics can't be read is skipped, and the scan of the
                // remaining ids goes on.
                continue;
            }
            Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
            // Comparing from the boxed constant means a missing LENS_FACING value (null) counts as
            // not back and is skipped instead of failing on unboxing.
            if (!Integer.valueOf(CameraCharacteristics.LENS_FACING_BACK).equals(facing)) {
                logWarning("enumerateCameras", "getCameraCharacteristics facing =>  not back");
                continue;
            }
            int[] capabilityArray = cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
            if (ArrayUtils2.isEmpty(capabilityArray)) {
                logError("enumerateCameras", "capabilityArray =>  empty");
                continue;
            }
            // Boxing the array lets contains() match the autoboxed capability constant.
            List<Integer> capabilitiesList = toIntList(capabilityArray);
            if (!capabilitiesList.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE)) {
                logError("enumerateCameras", "capabilitiesList =>  not contains BACKWARD_COMPATIBLE");
                continue;
            }
            cameraIdList.add(cameraId);
        }
        if (IterableUtils.isEmpty(cameraIdList)) {
            logError("enumerateCameras", "cameraIdList =>  empty");
            return null;
        }
        // When several back cameras qualify, say ids "0" and "2", the first in manager order ("0")
        // wins.
        String cameraId = cameraIdList.get(0);
        // The facing passed is the constant LENS_FACING_BACK, so the name is always "back", and
        // the format is fixed at JPEG whatever the camera offers.
        return CameraKey.create(cameraId,
                facingName(CameraCharacteristics.LENS_FACING_BACK),
                ImageFormat.JPEG);
    }

    /**
     * Returns the first camera id of the list whose output formats include YUV_420_888.
     *
     * @param cameraIdList camera ids, checked in order
     */
    public static String findYuvCameraId(CameraManager cameraManager, List<String> cameraIdList) {
        // cameraIdList must not be null; an empty list skips the loop and yields null.
        for (String cameraId : cameraIdList) {
            CameraCharacteristics cameraCharacteristics;
            try {
                cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            } catch (CameraAccessException e) {
                logErrorWithFields("enumerateCameraSupportYuv", createLogField("getCameraCharacteristics error", e));
                continue;
            }
            StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Without a stream configuration map the output formats can't be checked, so the
            // camera is rejected.
            if (streamConfigurationMap == null) {
                logError("enumerateCameraSupportYuv", "streamConfigurationMap =>  null");
                continue;
            }
            int[] outputFormatArray = streamConfigurationMap.getOutputFormats();
            if (ArrayUtils2.isEmpty(outputFormatArray)) {
                logError("enumerateCameraSupportYuv", "outputFormats =>  empty");
                continue;
            }
            List<Integer> outputFormatList = toIntList(outputFormatArray);
            if (!outputFormatList.contains(ImageFormat.YUV_420_888)) {
                logWarning("enumerateCameraSupportYuv", "outputFormatList =>  not contains YUV_420_888");
                continue;
            }
            // Returns on the first match, so ids later in the list are never queried.
            return cameraId;
        }
        // Null means no listed camera could be read and also offered YUV_420_888 output.
        return null;
    }

    /**
     * Maps a LENS_FACING value to a label; any value outside the three known constants becomes
     * "unknown".
     */
    private static String facingName(int facing) {
        String facingName;
        switch (facing) {
            case CameraCharacteristics.LENS_FACING_BACK:
                facingName = "back";
                break;
            case CameraCharacteristics.LENS_FACING_FRONT:
                facingName = "front";
                break;
            case CameraCharacteristics.LENS_FACING_EXTERNAL:
                facingName = "external";
                break;
            default:
                facingName = "unknown";
                break;
        }
        return facingName;
    }

    @SuppressWarnings("UnusedReturnValue")
    private static List<Integer> toIntList(int[] intArray) {
        // A null input yields null and an empty one yields an empty list. The callers here check
        // for emptiness first, so they always receive a filled list.
        if (intArray == null) {
            return null;
        }
        if (intArray.length == 0) {
            return new ArrayList<>();
        }
        List<Integer> intList = new ArrayList<>(intArray.length);
        for (int capability : intArray) {
            intList.add(capability);
        }
        return intList;
    }

    /**
     * Returns whether the device's INFO_SUPPORTED_HARDWARE_LEVEL is at least requiredLevel, using
     * a table ranked from least to most capable.
     */
    private static boolean isHardwareLevelSupported(CameraCharacteristics c, int requiredLevel) {
        // Hardware levels in ascending order of capability
        int[] sortedHwLevels;
        // EXTERNAL exists only from API 28 and ranks just above LEGACY; LEVEL_3 exists from API
        // 24, so older releases stop at FULL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sortedHwLevels = new int[]{
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3,
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sortedHwLevels = new int[]{
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3,
            };
        } else {
            sortedHwLevels = new int[]{
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
                    CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
            };
        }
        Integer deviceLevel = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

        // The exact match comes first, so a device level that is missing from the table still
        // satisfies a requirement equal to it.
        if (Integer.valueOf(requiredLevel).equals(deviceLevel)) {
            return true;
        }

        // The first table entry to match decides. Example on API 28: required LIMITED, device FULL
        // passes LEGACY and EXTERNAL, then hits LIMITED and returns true. Required FULL, device
        // LIMITED reaches LIMITED as the device level first and returns false. A null device level
        // returns true for any required level that is in the table.
        for (int sortedlevel : sortedHwLevels) {
            if (sortedlevel == requiredLevel) {
                return true;
            } else if (Integer.valueOf(sortedlevel).equals(deviceLevel)) {
                return false;
            }
        }
        // Reached only when requiredLevel is not in the table and the device level is not found
        // before the table ends.
        return false;
    }

    private static void logWarning(String methodTag, @NonNull String message) {
        Logger2.error(TAG, methodTag, message);
    }

    private static void logError(String methodTag, @NonNull String message) {
        Logger2.error(TAG, methodTag, message);
    }

    private static void logInfoFields(String methodTag, LogEntry... entry) {
        Logger2.verboseList(TAG, methodTag, entry);
    }

    private static LogEntry createLogField(String key, Object value) {
        return Logger2.entry(key, value);
    }

    private static void logInfoWithFields(String methodTag, LogEntry entry0, LogEntry... entryArray) {
        Logger2.verboseFields(TAG, methodTag, entry0, entryArray);
    }

    /**
     * Error-level logging with at least one entry; here it carries the caught
     * CameraAccessException built by createLogField.
     */
    private static void logErrorWithFields(String methodTag, LogEntry entry0, LogEntry... entryArray) {
        Logger2.errorFields(TAG, methodTag, entry0, entryArray);
    }

}
