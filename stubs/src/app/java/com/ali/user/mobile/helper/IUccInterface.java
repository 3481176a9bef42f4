/* Stand-in for the sign-in SDK: what the app gives it to open account pages. */
package com.ali.user.mobile.helper;

import android.content.Context;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.model.UrlParam;

public interface IUccInterface {
    void openUrl(Context context, UrlParam param, CommonDataCallback callback);
}
