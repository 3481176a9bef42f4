/*
 * Callback that forwards a HongbaoRemind to onRemindNeeded only when the response is non-null and
 * its need_remind value is positive; any other success is ignored.
 */
package me.ele.application.biz.callback;

import me.ele.ApiCallback;
import me.ele.application.biz.model.HongbaoRemind;

public abstract class RemindCallback extends ApiCallback<HongbaoRemind> {
    @Override
    protected void onSuccess(HongbaoRemind model) {
        if (model != null && model.isNeedRemind()) {
            onRemindNeeded(model);
        }
    }

    protected abstract void onRemindNeeded(HongbaoRemind model);
}
