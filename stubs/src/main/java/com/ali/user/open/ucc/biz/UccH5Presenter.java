/* Stand-in for the sign-in SDK: opens its account pages in a web view. The account server behind
 * those pages can't be had here, so the page flow ends as it does without a network. */
package com.ali.user.open.ucc.biz;

import android.content.Context;
import android.os.Bundle;

import com.ali.user.open.ucc.DefaultUccService;
import com.ali.user.open.ucc.UccCallback;

public class UccH5Presenter {
    public static void openUrl(Context context, Bundle params, UccCallback callback) {
        if (callback != null) {
            callback.onFail(params == null ? null : params.getString("site"), DefaultUccService.NETWORK_ERROR, "network error");
        }
    }
}
