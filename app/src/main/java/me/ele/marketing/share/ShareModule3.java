/*
 * Dagger module with a single binding. It hands out the Application obtained from the OKProvider
 * that was created for the constructor's Application.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Provides;

import me.ele.component2.OKProvider;

/**
 * 分享[生命周期为Application, 全局的module].
 */
@dagger.Module
public class ShareModule3 {
    private static transient IpChange $ipChange;

    protected final OKProvider component;

    public ShareModule3(Application apps) {
        // getOrCreate runs once at construction, so every provideApplication call on this instance
        // reads the same OKProvider.
        component = OKProvider.getOrCreate(apps);
    }

    @Provides
    public Application provideApplication() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43007")) {
            return (Application) change.ipc$dispatch("43007", new Object[]{this});
        }
        // The application-scope object is cast to Application, so it must be one or the call
        // throws ClassCastException.
        return (Application) component.toApplicationScope().getScope();
    }


}
