/*
 * Dagger module for activity graphs: it lets a BaseActivity be injected wherever an Activity is
 * wanted, and supplies the TaopaiParams held in that activity's mTaopaiParams field.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;

import dagger.Binds;
import dagger.Provides;

@dagger.Module
public abstract class BaseActivityModule {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1268657909);
    }

    BaseActivityModule() {}

    @Binds
    public abstract Activity toActivity(BaseActivity activity);

    @Provides
    static TaopaiParams getParams(BaseActivity activity) {
        // When the runtime hook reports support for this method key, the call goes to the hook and
        // the field read below is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134971")) {
            return (TaopaiParams) change.ipc$dispatch("134971", new Object[]{activity});
        }
        return activity.mTaopaiParams;
    }
}
