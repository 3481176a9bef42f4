/*
 * Dagger module that supplies the remote message API from an application-scoped provider, which is
 * built once from the Application it is given.
 */
package me.ele.message.conversation;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.message.mcenter.MessageRemoteApi;

/**
 * Supplies the MessageRemoteApi injected into AccountPresenter, resolved through the OKProvider
 * created from the Application.
 */
@Module
public class BrandPresenterModule {
    private static transient /* synthetic */ IpChange $ipChange;
    protected final OKProvider appComponent;

    static {
        ReportUtil.addClassCallTime(77317668);
    }

    public BrandPresenterModule(Application application) {
        // Resolved in the constructor, so the Application is needed up front and the provider is
        // reused by later calls.
        this.appComponent = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public MessageRemoteApi provideBrandPresenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46218")) {
            return (MessageRemoteApi) ipChange.ipc$dispatch("46218", new Object[]{this});
        }
        // Nothing is cached here; each call asks the application scope to create a
        // MessageRemoteApi.
        return this.appComponent.toApplicationScope().createInstance(MessageRemoteApi.class);
    }
}
