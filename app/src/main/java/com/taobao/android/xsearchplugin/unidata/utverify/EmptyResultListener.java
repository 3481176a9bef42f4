/*
 * A result listener whose success callback does nothing, for fire-and-forget requests where the
 * response body is never read.
 */
package com.taobao.android.xsearchplugin.unidata.utverify;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.net.HttpUtil;
import com.taobao.android.searchbaseframe.net.NetResult;

public class EmptyResultListener extends HttpUtil.ResultListener{


    @Override
    public void onSuccess(@NonNull NetResult result) {
        // 忽略返回结果
    }
}
