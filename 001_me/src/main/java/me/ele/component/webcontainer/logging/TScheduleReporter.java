/*
 * Turns TSchedule success and failure callbacks into monitor events. Each callback copies its
 * non-empty identifiers into a field map, passes the caller's extra map through as tags when it is
 * a HashMap, and hands both to MonitorReporter.reportEvent under a fixed event name. Failures go
 * out at Warning level with the error message and code, and successes go out at Info level with
 * empty strings for both.
 */
package me.ele.component.webcontainer.logging;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.ele.analysis.ITSDataReport;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.event.LogLevel2;

public class TScheduleReporter implements ITSDataReport {
	/**
	 * Patch hook checked at the top of each method: when AndroidInstantRuntime reports support for
	 * the method's string id, the arguments are forwarded to it and the method body is skipped.
	 */
	private static transient IpChange $ipChange;

	@Override
	public void reportFailure(String featureType, String tagId, String subId, String mainBizName, String childBizName, Map<String, String> extraMap, String errorCode, String errorMsg) {
		final IpChange $ipChange = TScheduleReporter.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "66553")) {
			$ipChange.ipc$dispatch("66553", new Object[]{this, featureType, tagId, subId, mainBizName, childBizName, extraMap, errorCode, errorMsg});
			return;
		}
		// Exceptions thrown while building or sending the event are printed and swallowed, so a
		// reporting problem does not propagate back to the scheduler that called in.
		try {
			HashMap<String, String> fields = new HashMap<>();
			if (!TextUtils.isEmpty(featureType)) {
				fields.put("featureType", featureType);
			}
			if (!TextUtils.isEmpty(tagId)) {
				fields.put("tagId", tagId);
			}
			if (!TextUtils.isEmpty(mainBizName)) {
				fields.put("mainBizName", mainBizName);
			}
			if (!TextUtils.isEmpty(childBizName)) {
				fields.put("childBizName", childBizName);
			}
			if (!TextUtils.isEmpty(errorCode)) {
				fields.put("errorCode", errorCode);
			}
			// Only a HashMap extra map is forwarded as tags. Null, or any other Map
			// implementation, leaves tags null, and its entries are not copied.
			HashMap<String, String> tags = null;
			try {
				if (null != extraMap && extraMap instanceof HashMap) {
					tags = (HashMap<String, String>) extraMap;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// errorCode goes out twice: as a field when it is non-empty, and as the event's code
			// argument whether or not it is empty.
			MonitorReporter.reportEvent(null, null, "TSchedule_Failure", errorMsg, fields, tags, errorCode, LogLevel2.Warning, true);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reportSuccess(String featureType, String tagId, String subId, String mainBizName, String childBizName, Map<String, String> extraMap) {
		final IpChange $ipChange = TScheduleReporter.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "66588")) {
			$ipChange.ipc$dispatch("66588", new Object[]{this, featureType, tagId, subId, mainBizName, childBizName, extraMap});
			return;
		}
		try {
			HashMap<String, String> fields = new HashMap<>();
			if (!TextUtils.isEmpty(featureType)) {
				fields.put("featureType", featureType);
			}
			if (!TextUtils.isEmpty(tagId)) {
				fields.put("tagId", tagId);
			}
			if (!TextUtils.isEmpty(mainBizName)) {
				fields.put("mainBizName", mainBizName);
			}
			if (!TextUtils.isEmpty(childBizName)) {
				fields.put("childBizName", childBizName);
			}
			HashMap<String, String> tags = null;
			try {
				if (null != extraMap && extraMap instanceof HashMap) {
					tags = (HashMap<String, String>) extraMap;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			MonitorReporter.reportEvent(null, null, "TSchedule_Success", "", fields, tags, "", LogLevel2.Info, true);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
