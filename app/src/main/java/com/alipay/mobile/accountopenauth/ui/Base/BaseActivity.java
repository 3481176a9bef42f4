package com.alipay.mobile.accountopenauth.ui.Base;

import android.app.Activity;

/**
 * Base of the account open-auth screens.
 */
public class BaseActivity extends Activity {
}
