/*
 * Callback contract for an MRT task's start, failure and end, plus a default helper deriving a
 * label from the task description.
 */
package com.taobao.mrt.task.listener;

import android.text.TextUtils;

import com.taobao.mrt.task.desc.MRTTaskDescription;

import java.util.HashMap;

public interface ModelListener {
	void onStart(MRTTaskDescription description);
	void onError(MRTTaskDescription description, Throwable error);
	/**
	 * Reports the final outcome with a cost value and a map of extra string values.
	 */
	void onEnd(MRTTaskDescription description, boolean success, long cost, HashMap<String, String> args);

	/**
	 * 任务名称
	 * 任务描述或名称为空时返回 "other"
	 */
	default String taskName(MRTTaskDescription description) {
		if (description == null || TextUtils.isEmpty(description.name)) {
			return "other";
		}
		return description.name;
	}
}
