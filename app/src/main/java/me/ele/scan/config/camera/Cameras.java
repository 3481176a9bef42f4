/*
 * Chooses a camera by reading CameraManager characteristics. findBackCamera walks every camera id
 * and keeps those that face back and report the BACKWARD_COMPATIBLE capability. It then wraps the
 * first one kept in a CameraDescriptor labelled "back", with JPEG as the format. findYuvCamera
 * walks a caller-supplied id list and returns the first id whose stream configuration offers
 * YUV_420_888 output. Both skip any camera whose characteristics cannot be read or lack the needed
 * data, log the reason through ScanLog under the "Cameras" tag, and return null when no camera
 * qualifies.
 */
package me.ele.scan.config.camera;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.scan.check.ArrayChecks;
import me.ele.scan.check.IterableChecks;
import me.ele.scan.log.LogItem;
import me.ele.scan.log.ScanLog;

public class Cameras {
	/**
	 * Hook checked at the top of every method in this class. When AndroidInstantRuntime.support
	 * accepts it for that method's key, the arguments are passed to ipc$dispatch, and that call's
	 * result is returned instead of running the method body.
	 */
	private static transient IpChange $ipChange;
	private static final String TAG = "Cameras";

	/**
	 * Throwing here, instead of leaving the constructor empty, makes even a reflective
	 * instantiation fail; every member is static.
	 */
	private Cameras() {throw new AssertionError("No Cameras instances for you!");}

	/**
	 * Returns the first id in cameraIdList, in list order, whose stream configuration lists
	 * YUV_420_888 among its output formats. Returns null when no id qualifies or the list is
	 * empty. An id whose characteristics throw CameraAccessException, or whose map or format array
	 * is missing or empty, is logged and skipped; it does not stop the search.
	 */
	public static String findYuvCamera(CameraManager cameraManager, List<String> cameraIdList) {
		IpChange $ipChange = Cameras.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102804")) {
			return (String) $ipChange.ipc$dispatch("102804", new Object[]{cameraManager, cameraIdList});
		}
		for (String cameraId : cameraIdList) {
			CameraCharacteristics chr = null;
			try {
				chr = cameraManager.getCameraCharacteristics(cameraId);
			} catch (CameraAccessException e) {
				logError("enumerateCameraSupportYuv", newLogField("getCameraCharacteristics error", e));
				continue;
			}
			// The map can be absent, and without this null check getOutputFormats would throw a
			// NullPointerException.
			final StreamConfigurationMap streamConfigurationMap = chr.get(
					CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
			if (streamConfigurationMap == null) {
				logError("enumerateCameraSupportYuv", "streamConfigurationMap =>  null");
				continue;
			}
			int[] formatArray = streamConfigurationMap.getOutputFormats();
			if (ArrayChecks.isEmpty(formatArray)) {
				logError("enumerateCameraSupportYuv", "outputFormats =>  empty");
				continue;
			}
			// ArrayChecks.isEmpty above has already ruled out a null array, so toIntegerList
			// cannot return null here, and the boxed list lets contains test for the format
			// constant.
			List<Integer> formatList = toIntegerList(formatArray);
			if (!formatList.contains(ImageFormat.YUV_420_888)) {
				logWarning("enumerateCameraSupportYuv", "outputFormatList =>  not contains YUV_420_888");
				continue;
			}
			return cameraId;
		}
		return null;
	}

	/**
	 * Returns null if the id list cannot be read or is empty, or if no camera passes the
	 * back-facing and capability filters. Otherwise the first kept id, in getCameraIdList order,
	 * is described. The descriptor always gets the "back" label from facingName and
	 * ImageFormat.JPEG; this method does not check which output formats the chosen camera
	 * supports.
	 */
	public static CameraDescriptor findBackCamera(CameraManager cameraManager) {
		IpChange $ipChange = Cameras.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102822")) {
			return (CameraDescriptor) $ipChange.ipc$dispatch("102822", new Object[]{cameraManager});
		}
		String[] cameraIdArray = null;
		try {
			cameraIdArray = cameraManager.getCameraIdList();
		} catch (CameraAccessException e) {
			logError("enumerateCameras", newLogField("getCameraIdList error", e));
			return null;
		}
		if (ArrayChecks.isEmpty(cameraIdArray)) {
			logError("enumerateCameras", "cameraIdArray =>  empty");
			return null;
		}
		// Every qualifying id is collected even though only index 0 is used later, so each
		// rejected camera still gets its own log line.
		List<String> filteredCameraIdList = new ArrayList<>();
		for (String cameraId : cameraIdArray) {
			CameraCharacteristics chrs = null;
			try {
				chrs = cameraManager.getCameraCharacteristics(cameraId);
			} catch (CameraAccessException e) {
				logError("enumerateCameras", newLogField("getCameraCharacteristics error", e));
				continue;
			}
			// LENS_FACING may be null. Calling equals on the boxed constant makes a null facing
			// count as "not back" instead of throwing.
			Integer facing = chrs.get(CameraCharacteristics.LENS_FACING);
			if (!Integer.valueOf(CameraCharacteristics.LENS_FACING_BACK).equals(facing)) {
				logWarning("enumerateCameras", "getCameraCharacteristics facing =>  not back");
				continue;
			}
			int[] capabilityArray = chrs.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
			if (ArrayChecks.isEmpty(capabilityArray)) {
				logError("enumerateCameras", "capabilityArray =>  empty");
				continue;
			}
			List<Integer> capabilityList = toIntegerList(capabilityArray);
			if (!capabilityList.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE)) {
				logError("enumerateCameras", "capabilitiesList =>  not contains BACKWARD_COMPATIBLE");
				continue;
			}
			filteredCameraIdList.add(cameraId);
		}

		if (IterableChecks.isEmpty(filteredCameraIdList)) {
			logError("enumerateCameras", "cameraIdList =>  empty");
			return null;
		}
		// Only the first kept id is used; any further qualifying ids are dropped.
		return CameraDescriptor.create(filteredCameraIdList.get(0), facingName(CameraCharacteristics.LENS_FACING_BACK), ImageFormat.JPEG);
	}

	/**
	 * Reports whether the camera's hardware level is at least requiredLevel. An exact match
	 * returns true. Otherwise the loop walks the levels from least to most capable, and whichever
	 * is met first, requiredLevel or the device level, decides the answer. For example, a FULL
	 * device asked for LIMITED passes LEGACY and then meets LIMITED, so it returns true. A LIMITED
	 * device asked for FULL meets its own level first and returns false. A requiredLevel missing
	 * from the array returns false unless it equals the device level.
	 */
	private static boolean isHardwareLevelSupported(CameraCharacteristics c, int requiredLevel) {
		IpChange $ipChange = Cameras.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102876")) {
			return (boolean) $ipChange.ipc$dispatch("102876", new Object[]{c, requiredLevel});
		}
		int[] sortedHwLevels;
		// Build levels array in increasing order of capabilities.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			sortedHwLevels = new int[]{
					CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
					CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL,
					CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
					CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
					CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3
			};
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			sortedHwLevels = new int[]{
					CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
					CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
					CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
					CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3
			};
		} else {
			sortedHwLevels = new int[]{
					CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
					CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
					CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
			};
		}
		Integer deviceLevel = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
		if (Integer.valueOf(requiredLevel).equals(deviceLevel)) {
			return true;
		}

		for (int sortedlevel : sortedHwLevels) {
			if (sortedlevel == requiredLevel) {
				return true;
			} else if (Integer.valueOf(sortedlevel).equals(deviceLevel)) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Boxes each int into a new list, keeping array order. A null array returns null, and an empty
	 * array returns an empty, mutable list.
	 */
	private static List<Integer> toIntegerList(int[] ia) {
		IpChange $ipChange = Cameras.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102894")) {
			return (List) $ipChange.ipc$dispatch("102894", new Object[]{ia});
		}
		if (ia == null) {
			return null;
		}
		if (ia.length == 0) {
			return new ArrayList<Integer>();
		}
		List<Integer> listi = new ArrayList<>(ia.length);
		for (Integer i : ia) {
			listi.add(i);
		}
		return listi;
	}

	private static void logVerbose(@SuppressWarnings("SameParameterValue") final String method, final LogItem... items) {
		IpChange $ipChange = Cameras.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102872")) {
			$ipChange.ipc$dispatch("102872", new Object[]{method, items});
			return;
		}
		ScanLog.verbose(TAG, method, items);
	}

	private static void logWarning(String method, @NonNull String message) {
		IpChange $ipChange = Cameras.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102922")) {
			$ipChange.ipc$dispatch("102922", new Object[]{method, message});
			return;
		}
		ScanLog.error(TAG, method, message);
	}

	private static void logError(String method, @NonNull String message) {
		IpChange $ipChange = Cameras.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102849")) {
			$ipChange.ipc$dispatch("102849", new Object[]{method, message});
			return;
		}
		ScanLog.error(TAG, method, message);
	}

	private static void logVerbose(String method, final LogItem item, final LogItem... items) {
		IpChange $ipChange = Cameras.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102914")) {
			$ipChange.ipc$dispatch("102914", new Object[]{method, item, items});
			return;
		}
		ScanLog.verbose(TAG, method, item, items);
	}

	private static void logError(String method, final LogItem item, final LogItem... items) {
		IpChange $ipChange = Cameras.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102858")) {
			$ipChange.ipc$dispatch("102858", new Object[]{method, item, items});
			return;
		}
		ScanLog.error(TAG, method, item, items);
	}

	/**
	 * Pairs a key with a value, such as a caught exception, for the LogItem-based logError
	 * overload.
	 */
	private static LogItem newLogField(String key, Object value) {
		IpChange $ipChange = Cameras.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102900")) {
			return (LogItem) $ipChange.ipc$dispatch("102900", new Object[]{key, value});
		}
		return ScanLog.item(key, value);
	}

	/**
	 * Maps a LENS_FACING constant to a lowercase label; any value other than the three handled
	 * becomes "unknown".
	 */
	private static String facingName(int facing) {
		IpChange $ipChange = Cameras.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "102883")) {
			return (String) $ipChange.ipc$dispatch("102883", new Object[]{facing});
		}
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
		}
		return facingName;
	}
}
