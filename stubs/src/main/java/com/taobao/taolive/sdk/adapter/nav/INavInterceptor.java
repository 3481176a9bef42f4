// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.adapter.nav.INavInterceptor): sees each navigation first.
package com.taobao.taolive.sdk.adapter.nav;

import android.content.Context;
import android.os.Bundle;

public interface INavInterceptor {

    /** True when it handled the url itself. */
    boolean intercept(Context context, String url, Bundle bundle);
}
