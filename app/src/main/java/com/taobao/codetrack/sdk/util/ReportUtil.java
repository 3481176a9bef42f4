package com.taobao.codetrack.sdk.util;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Code coverage marks: each instrumented class calls addClassCallTime with its id when it is first
 * used. ConfigUtil turns recording on and off (runtimeEnabled) and decides whether a failure while
 * recording may escape to the caller (protectEnabled).
 */
public class ReportUtil {

	public static volatile boolean runtimeEnabled = false;
	public static volatile boolean protectEnabled = true;

	private static final Set<Integer> CALLED = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());

	public static void addClassCallTime(int classId) {
		if (!runtimeEnabled) {
			return;
		}
		try {
			CALLED.add(classId);
		} catch (RuntimeException e) {
			if (!protectEnabled) {
				throw e;
			}
		}
	}
}
