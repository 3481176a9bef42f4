// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.adapter.nav.INavAdapter): the host app's page router.
package com.taobao.taolive.sdk.adapter.nav;

import android.content.Context;
import android.os.Bundle;

public interface INavAdapter {

    void nav(Context context, String url, Bundle bundle);

    void nav(Context context, String url, Bundle bundle, int flags);

    void nav(Context context, String url, Bundle bundle, int flags, int requestCode);

    void navForResult(Context context, String url, Bundle bundle, int requestCode);

    void addNavInterceptor(INavInterceptor interceptor);

    void removeNavInterceptor(INavInterceptor interceptor);
}
