// Stand-in for the share SDK's URL check hook (com.taobao.share.taopassword.querypassword.check.adapter.UrlVerifyAdapter).
package com.taobao.share.taopassword.querypassword.check.adapter;

/** Tells which URLs found in copied text are share links. */
public interface UrlVerifyAdapter {

    /** The share URL for this URL, or null or "" when it is not one. */
    String verifyUrl(String url);
}
