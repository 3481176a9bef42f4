// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.adapter.cache.ITLiveCacheAdapter): the host app's object cache.
package com.taobao.taolive.sdk.adapter.cache;

import android.content.Context;

public interface ITLiveCacheAdapter {

    Object readData(Context context, String key);

    boolean writeData(Context context, String key, Object value);

    boolean containForKey(Context context, String key);
}
