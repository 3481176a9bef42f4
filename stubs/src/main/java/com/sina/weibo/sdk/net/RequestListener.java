// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is on this machine and its server is not had here, so sign-in, sharing and API calls fail as without them.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Hears the answer of a Weibo API call. */
public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
