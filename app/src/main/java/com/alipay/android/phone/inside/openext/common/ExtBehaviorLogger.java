/*
 * Builds Behavior records from string identifiers and hands them to LoggerFactory.d().a. logEvent
 * fills only the first two identifiers and uses BehaviorType.EVENT. logBehavior adds three
 * optional strings and a type. buildBehavior does the field mapping and can also copy an extras
 * map.
 */
package com.alipay.android.phone.inside.openext.common;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.Map;

public class ExtBehaviorLogger {
	private static transient IpChange $ipChange;

	public static void logEvent(String spmA, String spmB) {
		if (AndroidInstantRuntime.support($ipChange, "161104")) {
			$ipChange.ipc$dispatch("161104", new Object[]{spmA, spmB});
			return;
		}

		logBehavior(spmA, spmB, null, null, null, BehaviorType.EVENT);
	}

	public static void logBehavior(String spmA, String spmB, String spmC, String spmD, String flag, BehaviorType behaviourType) {
		if (AndroidInstantRuntime.support($ipChange, "161123")) {
			$ipChange.ipc$dispatch("161123", new Object[]{spmA, spmB, spmC, spmD, flag, behaviourType});
			return;
		}

		// flag travels as statUvH, and no extras are passed.
		Behavior behaviour = buildBehavior(spmA, spmB, spmC, spmD, flag, (Map) null);
		// The type is set after building, so direct buildBehavior callers must set it themselves.
		behaviour.b = behaviourType;

		LoggerFactory.d().a(behaviour);
	}

	public static Behavior buildBehavior(String spmA, String spmB, String seedId, String seedData, String statUvH, Map<String, String> extrasMap) {
		if (AndroidInstantRuntime.support($ipChange, "161150")) {
			return (Behavior) $ipChange.ipc$dispatch("161150", new Object[]{spmA, spmB, seedId, seedData, statUvH, extrasMap});
		}

		Behavior behaviour = new Behavior();
		behaviour.a = spmA;
		behaviour.c = spmB;

		// Empty or null optional values leave their field untouched rather than storing an empty
		// string.
		if (!TextUtils.isEmpty(seedId)) {
			behaviour.g = seedId;
		}
		if (!TextUtils.isEmpty(seedData)) {
			behaviour.h = seedData;
		}
		if (!TextUtils.isEmpty(statUvH)) {
			behaviour.i = statUvH;
		}

		// Each key and its value are passed to behaviour.a in the map's iteration order; a null
		// map adds nothing.
		if (extrasMap != null) {
			Iterator ite = extrasMap.keySet().iterator();
			while (ite.hasNext()) {
				String key = (String) ite.next();
				String value = (String) extrasMap.get(key);
				behaviour.a(key, value);
			}
		}
		return behaviour;
	}

	static {
		ReportUtil.addClassCallTime(-539277454);
	}
}
