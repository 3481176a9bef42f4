package com.taobao.share.taopassword.querypassword.check.checker;

import android.content.Context;

import com.taobao.share.taopassword.querypassword.model.CheckResult;
import com.taobao.share.taopassword.querypassword.model.TaoPasswordItem;

/**
 * Checks clipboard text for one kind of share password. Returns null when the item is not of the
 * kind this checker handles.
 */
public interface ITPChecker {

    CheckResult check(Context context, TaoPasswordItem taoPasswordItem, boolean isDebug);
}
