/*
 * Receives events for a preloaded mtop request: onMtopCacheCreated hands over its ALMtopCache,
 * while the other three report the response with request type and extra values, only onSuccess
 * adding parsed output.
 */
package com.taobao.android.tschedule.task.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface IMtopRemoteListener {
	void onSuccess(int requestType, MtopResponse response, BaseOutDo dataObject, Map<String, Object> mapValues);

	void onMtopCacheCreated(ALMtopCache mtopRequestCache);

	void onError(int requestType, MtopResponse response, Map<String, Object> mapValues);

	void onSystemError(int requestType, MtopResponse response, Map<String, Object> mapValues);
}
