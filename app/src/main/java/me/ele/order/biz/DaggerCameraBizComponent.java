/*
 * Assembles the camera component. A Builder must receive a ServiceModule before build, and the
 * component turns that module into account and location providers and a members injector once, in
 * initialize. Every later inject call reuses that same injector and those providers for each
 * ImageUploaderImpl passed in. Each public method and initialize first offers its call to
 * $ipChange through AndroidInstantRuntime with its own key and skips its own body when that is
 * supported.
 */
package me.ele.order.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class DaggerCameraBizComponent implements ImageUploaderComponent {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;

    static {
        ReportUtil.addClassCallTime(2073991283);
        ReportUtil.addClassCallTime(1573098525);
    }

    static {
        $assertionsOff = !DaggerCameraBizComponent.class.desiredAssertionStatus();
    }

    /**
     * These are created in initialize from the builder's module and handed to the injector. They
     * stay null if initialize takes the dispatch path instead of its local body.
     */
    private Provider<AccountFacade> accountProvider;
    private Provider<AddressManager> locationProvider;
    private MembersInjector<ImageUploaderImpl> imageUploaderInjector;

    /**
     * The constructor is private, so instances only come from Builder.build, which has already
     * checked that a module is set. The assertion guards the builder argument only when assertions
     * are enabled.
     */
    private DaggerCameraBizComponent(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39089") ? (Builder)ipChange.ipc$dispatch("39089", new Object[0]) : new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39091")) {
            ipChange.ipc$dispatch("39091", new Object[]{this, builder});
        } else {
            this.accountProvider = ServiceModuleProvideAccountServiceFactory.create(builder.serviceModule);
            this.locationProvider = ServiceModuleProvideLocationServiceFactory.create(builder.serviceModule);
            this.imageUploaderInjector = CameraBizMembersInjector.create(accountProvider, locationProvider);
        }
    }

    @Override public void inject(ImageUploaderImpl imageUploader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39092")) {
            ipChange.ipc$dispatch("39092", new Object[]{this, imageUploader});
            return;
        }
        imageUploaderInjector.injectMembers(imageUploader);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        static {
            ReportUtil.addClassCallTime(1189825610);
        }

        private ServiceModule serviceModule;

        private Builder() {}

        public ImageUploaderComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38197")) {
                return (ImageUploaderComponent)ipChange.ipc$dispatch("38197", new Object[]{this});
            }
            // Fails fast with IllegalStateException when setModule was never called, instead of
            // creating providers around a null module.
            if (serviceModule == null) {
                throw new IllegalStateException("cameraBizImpl_DaggerModule must be set");
            }
            return new DaggerCameraBizComponent(this);
        }

        public Builder setModule(ServiceModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38201")) {
                return (Builder)ipChange.ipc$dispatch("38201", new Object[]{this, module});
            }
            // A null module is rejected here with NullPointerException, so build's later check
            // only catches the case where setModule was skipped.
            if (module == null) {
                throw new NullPointerException("cameraBizImpl_DaggerModule");
            }
            this.serviceModule = module;
            return this;
        }
    }
}
