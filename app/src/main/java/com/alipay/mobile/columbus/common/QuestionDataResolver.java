/*
 * Offers local questionnaire loading through callbacks, but both loaders immediately call the
 * listener with null, and CDN question data is reported as disabled.
 */
package com.alipay.mobile.columbus.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class QuestionDataResolver {

	static {
		ReportUtil.addClassCallTime(-1530979127);
	}

	/**
	 * 读取本地问卷
	 */
	public static void getDataFromLocalFile(QuestionDataResolverListener listener) {
		// A null listener is skipped, so no result is delivered.
		if (listener != null) {
			listener.onDataBack(null);
		}
	}
	

	public static void getSubDataFromLocalFile(String productId ,QuestionDataResolverListener listener) {
		if (listener != null) {
			listener.onDataBack(null);
		}
	}

	public static boolean enableCDNQuestionData() {
		return false;
	}
	
	public interface QuestionDataResolverListener {
		void onDataBack(String result);
	}
}
