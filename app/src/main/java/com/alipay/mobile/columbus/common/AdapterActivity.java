/*
 * Abstract Activity base whose lifecycle overrides only pass through to Activity and add no
 * behavior.
 */
package com.alipay.mobile.columbus.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity容器
 *
 */
public abstract class AdapterActivity extends Activity
{

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Android requires this super call, and leaving it out throws SuperNotCalledException.
		super.onCreate(savedInstanceState);
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
