// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.adapter.share.IShareAdapter): the host app's share sheet, handed in through TLiveAdapter.
package com.taobao.taolive.sdk.adapter.share;

import android.app.Activity;

import java.util.Map;

public interface IShareAdapter {

    void share(Activity activity, String title, String text, String url, String liveId, String imageUrl,
               boolean imageOnly, Map<String, String> props);
}
