/*
 * Abstract request base that adds a blank-response check to ApiRequest and passes its context and
 * parameter straight to the parent constructor.
 */
package com.amap.api.services.nearby;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

abstract class BlankAwareRequest<T, V> extends ApiRequest<T, V> {

    static {
        ReportUtil.addClassCallTime(472856340);
    }

    public BlankAwareRequest(Context context, T t) {
        super(context, t);
    }

    protected boolean isBlank(String data) {
        // Null, "" and exactly "[]" count as blank, but " " or "[ ]" do not.
        if (data == null || data.equals("") || data.equals("[]")) {
            return true;
        } else {
            return false;
        }
    }
}
