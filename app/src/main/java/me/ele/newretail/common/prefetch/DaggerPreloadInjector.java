/*
 * Builds the object graph that fills a PreloadPage's AddressManager field. Builder collects a
 * required PreloadModule, and the private constructor runs initialize. initialize wraps the module
 * in a PreloadServiceFactory and hands that provider to a PreloadMembersInjector, which inject
 * then delegates to. Each method first asks AndroidInstantRuntime.support about its key; when that
 * reports true, the call is forwarded to $ipChange and the local body is skipped.
 */
package me.ele.newretail.common.prefetch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class DaggerPreloadInjector implements PreloadInjector {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, in which case the constructor's null check
     * on the builder is skipped.
     */
    private static final boolean $assertionsOff;
    private MembersInjector<PreloadPage> membersInjector;
    private Provider<AddressManager> serviceProvider;

    public static final class Builder {
        private static transient IpChange $ipChange;
        private PreloadModule module;

        static {
            ReportUtil.addClassCallTime(-1356629879);
        }

        private Builder() {
        }

        /**
         * Throws IllegalStateException unless setModule was called first. Repeated calls each
         * return a new injector that shares the same module.
         */
        public PreloadInjector build() {
            if (AndroidInstantRuntime.support($ipChange, "19861")) {
                return (PreloadInjector) $ipChange.ipc$dispatch("19861", new Object[]{this});
            }
            if (this.module != null) {
                return new DaggerPreloadInjector(this);
            }
            throw new IllegalStateException("preLoadCenter_DaggerModule must be set");
        }

        public Builder setModule(PreloadModule module2) {
            if (AndroidInstantRuntime.support($ipChange, "19872")) {
                return (Builder) $ipChange.ipc$dispatch("19872", new Object[]{this, module2});
            }
            // A null module is rejected at once with NullPointerException, so build only ever sees
            // a module that was actually supplied.
            if (module2 != null) {
                this.module = module2;
                return this;
            }
            throw new NullPointerException("preLoadCenter_DaggerModule");
        }
    }

    static {
        ReportUtil.addClassCallTime(1997173682);
        ReportUtil.addClassCallTime(-494791012);
        $assertionsOff = !DaggerPreloadInjector.class.desiredAssertionStatus();
    }

    private DaggerPreloadInjector(Builder builder) {
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        return AndroidInstantRuntime.support($ipChange, "19823") ? (Builder) $ipChange.ipc$dispatch("19823", new Object[0]) : new Builder();
    }

    private void initialize(Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "19835")) {
            $ipChange.ipc$dispatch("19835", new Object[]{this, builder});
            return;
        }
        // The provider must exist before the members injector, which takes it as its only
        // argument. Nothing caches it, so every inject goes back to the module for a fresh
        // AddressManager request.
        this.serviceProvider = PreloadServiceFactory.create(builder.module);
        this.membersInjector = PreloadMembersInjector.create(this.serviceProvider);
    }

    @Override // me.ele.newretail.common.prefetch.PreloadInjector
    public void inject(PreloadPage preloadPage) {
        if (AndroidInstantRuntime.support($ipChange, "19845")) {
            $ipChange.ipc$dispatch("19845", new Object[]{this, preloadPage});
        } else {
            this.membersInjector.injectMembers(preloadPage);
        }
    }
}
