package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.warlock.o2olifecircle.publish.VideoInfo;

/**
 * Dagger component for PostVideoActivity. It can only be built through builder(), which requires a
 * module instance.
 */
public final class DaggerPostVideoActivity_DaggerComponent implements PostVideoActivity_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    private Provider<String> provide1cc3446b2375f7a623f4029566dcb577Provider;
    private Provider<String> provide398b0221b448e81e648c8ef3716736b4Provider;
    private Provider<VideoInfo> provide9af58f2303114d3b4165bd1bf79a08f6Provider;
    private Provider<Activity> provideActivityProvider;

    private MembersInjector<PostVideoActivity> postVideoActivityMembersInjector;

    static {
        ReportUtil.addClassCallTime(1607625647);
        ReportUtil.addClassCallTime(-1331260839);
    }

    private DaggerPostVideoActivity_DaggerComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Builder) change.ipc$dispatch("35bc3a0d", new Object[0]);
        }
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("e0ec0fc4", new Object[]{this, builder});
            return;
        }
        // Must be created first, because the three parameter providers below take it as their
        // Activity source.
        this.provideActivityProvider = PostVideoActivity_DaggerModule_ProvideActivityFactory.create(builder.postVideoActivity_DaggerModule);

        // None of these providers is scoped or cached, so every inject() call resolves the
        // parameters afresh through the module.
        this.provide1cc3446b2375f7a623f4029566dcb577Provider = PostVideoActivity_DaggerModule_Provide1cc3446b2375f7a623f4029566dcb577Factory.create(builder.postVideoActivity_DaggerModule, provideActivityProvider);

        this.provide398b0221b448e81e648c8ef3716736b4Provider = PostVideoActivity_DaggerModule_Provide398b0221b448e81e648c8ef3716736b4Factory.create(builder.postVideoActivity_DaggerModule, provideActivityProvider);

        this.provide9af58f2303114d3b4165bd1bf79a08f6Provider = PostVideoActivity_DaggerModule_Provide9af58f2303114d3b4165bd1bf79a08f6Factory.create(builder.postVideoActivity_DaggerModule, provideActivityProvider);

        // The noOp injector means nothing is injected for the activity's supertype. Only the three
        // provided values are set.
        this.postVideoActivityMembersInjector =
            PostVideoActivity_MembersInjector.create(
                MembersInjectors.<me.ele.base.ui.BaseActionBarActivity>noOp(),
                provide1cc3446b2375f7a623f4029566dcb577Provider,
                provide398b0221b448e81e648c8ef3716736b4Provider,
                provide9af58f2303114d3b4165bd1bf79a08f6Provider);
    }

    @Override
    public void inject(PostVideoActivity instance) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("e9b44de4", new Object[]{this, instance});
            return;
        }
        postVideoActivityMembersInjector.injectMembers(instance);
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private PostVideoActivity_DaggerModule postVideoActivity_DaggerModule;

        static {
            ReportUtil.addClassCallTime(1873159046);
        }

        private Builder() {}

        /**
         * Fails here, with a clear message, if the module was never supplied, rather than failing
         * later inside a provider.
         */
        public PostVideoActivity_DaggerComponent build() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (PostVideoActivity_DaggerComponent) change.ipc$dispatch("d6da29ed", new Object[]{this});
            }
            if (postVideoActivity_DaggerModule == null) {
                throw new IllegalStateException("postVideoActivity_DaggerModule must be set");
            }
            return new DaggerPostVideoActivity_DaggerComponent(this);
        }

        public Builder postVideoActivity_DaggerModule(PostVideoActivity_DaggerModule postVideoActivity_DaggerModule) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (Builder) change.ipc$dispatch("8479657c", new Object[]{this, postVideoActivity_DaggerModule});
            }
            // Null is rejected here, so a successful build() always has a non-null module.
            if (postVideoActivity_DaggerModule == null) {
                throw new NullPointerException("postVideoActivity_DaggerModule");
            }
            this.postVideoActivity_DaggerModule = postVideoActivity_DaggerModule;
            return this;
        }
    }
}
