/*
 * Builds the Intent that opens the user home page activity configured in BuildConfig, tagging it
 * with a workflow flag that isWorkflow reads back.
 */
package com.taobao.taopai.business.session;

import android.content.Context;
import android.content.Intent;

import com.taobao.taopai.business.BuildConfig;

public class PageContract {
	/**
	 * 参数KEY：是否为工作流模式
	 */
	public static final String KEY_IS_WORKFLOW = "taopai-is-workflow";

	/**
	 * 返回首页Intent
	 */
	public static Intent newUserHomePage(Context context) {
		return newUserHomePage(context, true);
	}

	/**
	 * 返回首页Intent
	 */
	public static Intent newUserHomePage(Context context, boolean workflow) {
		return new Intent(context, BuildConfig.USER_HOME_PAGE_ACTIVITY)
		.putExtra(KEY_IS_WORKFLOW, workflow);
	}

	/**
	 * 判断是否为工作流
	 */
	public static boolean isWorkflow(Intent intent) {
		// A missing extra counts as workflow mode, which matches the default of the one-argument
		// newUserHomePage.
		return intent.getBooleanExtra(KEY_IS_WORKFLOW, true);
	}
}
