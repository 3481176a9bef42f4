package com.taobao.taopai.business.bizrouter.interceptor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Runs when the flow moves between the pages its PathCondition names, and may stop the move.
 */
public interface IRouterInterceptor {
    InterceptorResult execute(Activity activity, Bundle params);
}
