// Stand-in for the share SDK's password checker registry (com.taobao.share.taopassword.querypassword.check.TPQueryChecker):
// only the members that the program calls. The SDK's link rules are not here: no URL counts as a share link.
package com.taobao.share.taopassword.querypassword.check;

import com.taobao.share.taopassword.querypassword.check.adapter.UrlVerifyAdapter;

public class TPQueryChecker {
    private static final UrlVerifyAdapter NO_LINKS = new UrlVerifyAdapter() {
        @Override
        public String verifyUrl(String url) {
            return null;
        }
    };

    public static UrlVerifyAdapter getUrlVerifyAdapter() {
        return NO_LINKS;
    }
}
