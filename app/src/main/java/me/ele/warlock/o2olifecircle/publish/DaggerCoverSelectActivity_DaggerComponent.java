/*
 * Builds the dependency graph for a CoverSelectActivity and injects it. A Builder must be given a
 * CoverSelectActivity_DaggerModule before build() succeeds. build() passes the Builder to the
 * private constructor, whose initialize step makes the providers from the module's factories.
 * inject then hands the activity to a members injector that draws a VideoInfo and a String from
 * those providers. Each method first reads the static $ipChange field; when it holds an IpChange,
 * the call goes to ipc$dispatch with that method's signature string and the local body is skipped.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerCoverSelectActivity_DaggerComponent implements CoverSelectActivity_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class; the constructor then skips its null check
     * on the builder.
     */
    private static final boolean $assertionsOff = (!DaggerCoverSelectActivity_DaggerComponent.class.desiredAssertionStatus());
    static {
        ReportUtil.addClassCallTime(728757553);
        ReportUtil.addClassCallTime(1453019355);
    }
    /**
     * All four fields are set once in initialize and never reassigned, so inject depends on
     * initialize having run first.
     */
    private MembersInjector<CoverSelectActivity> coverSelectActivityMembersInjector;
    private Provider<VideoInfo> provide9af58f2303114d3b4165bd1bf79a08f6Provider;
    private Provider<Activity> provideActivityProvider;
    private Provider<String> providef3f7030527b29ffe6a060f7c71867b23Provider;

    private DaggerCoverSelectActivity_DaggerComponent(Builder builder) {
        // The Builder constructor is private and build() passes itself, so builder is non-null in
        // normal use; with assertions enabled a null builder throws AssertionError.
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        IpChange iSurgeon = $ipChange;
        return (iSurgeon == null || !(iSurgeon instanceof IpChange)) ? new Builder() : (Builder) iSurgeon.ipc$dispatch("builder.()Lme/ele/warlock/o2olifecircle/publish/DaggerCoverSelectActivity_DaggerComponent$Builder;", new Object[0]);
    }

    private void initialize(Builder builder) {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            // The activity provider must be created first because both factories below take it as
            // an input.
            this.provideActivityProvider = CoverSelectActivity_DaggerModule_ProvideActivityFactory.create(builder.coverSelectActivity_DaggerModule);
            this.provide9af58f2303114d3b4165bd1bf79a08f6Provider = CoverSelectActivity_DaggerModule_Provide9af58f2303114d3b4165bd1bf79a08f6Factory.create(builder.coverSelectActivity_DaggerModule, this.provideActivityProvider);
            this.providef3f7030527b29ffe6a060f7c71867b23Provider = CoverSelectActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory.create(builder.coverSelectActivity_DaggerModule, this.provideActivityProvider);
            // MembersInjectors.noOp() fills the supertype slot, so only the two providers below
            // supply values to the activity.
            this.coverSelectActivityMembersInjector = CoverSelectActivity_MembersInjector.create(MembersInjectors.noOp(), this.provide9af58f2303114d3b4165bd1bf79a08f6Provider, this.providef3f7030527b29ffe6a060f7c71867b23Provider);
            return;
        }
        iSurgeon.ipc$dispatch("initialize.(Lme/ele/warlock/o2olifecircle/publish/DaggerCoverSelectActivity_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override // me.ele.warlock.o2olifecircle.publish.CoverSelectActivity_DaggerComponent
    public void inject(CoverSelectActivity coverSelectActivity) {
        IpChange iSurgeon = $ipChange;
        if (iSurgeon == null || !(iSurgeon instanceof IpChange)) {
            // injectMembers pulls fresh values from the VideoInfo and String providers at each
            // call.
            this.coverSelectActivityMembersInjector.injectMembers(coverSelectActivity);
        } else {
            iSurgeon.ipc$dispatch("inject.(Lme/ele/warlock/o2olifecircle/publish/CoverSelectActivity;)V", new Object[]{this, coverSelectActivity});
        }
    }

    /**
     * Gathers the one required module; the private constructor means instances come only from
     * builder().
     */
    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        static {
            ReportUtil.addClassCallTime(946539272);
        }
        private CoverSelectActivity_DaggerModule coverSelectActivity_DaggerModule;

        private Builder() {
        }

        public CoverSelectActivity_DaggerComponent build() {
            IpChange iSurgeon = $ipChange;
            if (iSurgeon != null && (iSurgeon instanceof IpChange)) {
                return (CoverSelectActivity_DaggerComponent) iSurgeon.ipc$dispatch("build.()Lme/ele/warlock/o2olifecircle/publish/CoverSelectActivity_DaggerComponent;", new Object[]{this});
            } else if (this.coverSelectActivity_DaggerModule != null) {
                return new DaggerCoverSelectActivity_DaggerComponent(this);
            } else {
                throw new IllegalStateException("coverSelectActivity_DaggerModule must be set");
            }
        }

        public Builder coverSelectActivity_DaggerModule(CoverSelectActivity_DaggerModule coverSelectActivity_DaggerModule) {
            IpChange iSurgeon = $ipChange;
            if (iSurgeon != null && (iSurgeon instanceof IpChange)) {
                return (Builder) iSurgeon.ipc$dispatch("coverSelectActivity_DaggerModule.(Lme/ele/warlock/o2olifecircle/publish/CoverSelectActivity_DaggerModule;)Lme/ele/warlock/o2olifecircle/publish/DaggerCoverSelectActivity_DaggerComponent$Builder;", new Object[]{this, coverSelectActivity_DaggerModule});
            } else if (coverSelectActivity_DaggerModule != null) {
                // Calling the setter again replaces the earlier module; returning this allows
                // chained calls before build().
                this.coverSelectActivity_DaggerModule = coverSelectActivity_DaggerModule;
                return this;
            } else {
                throw new NullPointerException("coverSelectActivity_DaggerModule");
            }
        }
    }
}
