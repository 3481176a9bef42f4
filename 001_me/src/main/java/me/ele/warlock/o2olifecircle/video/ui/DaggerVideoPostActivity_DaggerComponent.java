/*
 * Dagger component that builds the injection graph for VideoPostActivity from one required module
 * and fills the activity's injected members. Callers go through builder(), pass a non-null module,
 * then call build() and inject(activity). The constructor runs initialize once, which wires three
 * providers in dependency order. inject only reuses the resulting members injector, so the same
 * graph serves each activity passed in. Each method first checks for a replacement registered
 * under its numeric key and, if one is present, forwards the call instead of running its body.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.app.Activity;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerVideoPostActivity_DaggerComponent implements VideoPostActivity_DaggerComponent {
    public Provider<Activity> provideActivityProvider;
    public Provider<String> provide6e4dec37a6b67aca24d5f8d5ab280869Provider;
    public MembersInjector<VideoPostActivity> videoPostActivityMembersInjector;

    private DaggerVideoPostActivity_DaggerComponent(Builder builder) {
        InstantFixClassMap.get(8023, 40710);
        // The assert runs only when assertions are enabled. build() already guarantees a non-null
        // builder with its module set.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8023, 40711);
        return incrementalChange != null ? (Builder) incrementalChange._access$dispatch(40711, new Object[0]) : new Builder();
    }

    private void initialize(final Builder builder) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8023, 40712);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(40712, this, builder);
            return;
        }
        // Order matters here. The string provider is built from the activity provider, and the
        // members injector from the string provider. Swapping these lines would hand a still-null
        // field to the next factory.
        this.provideActivityProvider = VideoPostActivity_DaggerModule_ProvideActivityFactory.create(builder.videoPostActivity_DaggerModule);
        this.provide6e4dec37a6b67aca24d5f8d5ab280869Provider = VideoPostActivity_DaggerModule_Provide6e4dec37a6b67aca24d5f8d5ab280869Factory.create(builder.videoPostActivity_DaggerModule, this.provideActivityProvider);
        // With the noOp injector, supertype member injection does nothing. Only the string
        // provider is supplied to VideoPostActivity's injector.
        this.videoPostActivityMembersInjector = VideoPostActivity_MembersInjector.create(MembersInjectors.noOp(), this.provide6e4dec37a6b67aca24d5f8d5ab280869Provider);
    }

    @Override
    public void inject(VideoPostActivity videoPostActivity) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8023, 40713);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(40713, this, videoPostActivity);
        } else {
            this.videoPostActivityMembersInjector.injectMembers(videoPostActivity);
        }
    }

    public static final class Builder {
        public VideoPostActivity_DaggerModule videoPostActivity_DaggerModule;

        private Builder() {
            InstantFixClassMap.get(8022, 40705);
        }

        public VideoPostActivity_DaggerComponent build() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(8022, 40706);
            if (incrementalChange != null) {
                return (VideoPostActivity_DaggerComponent) incrementalChange._access$dispatch(40706, this);
            }
            // Building without the module fails here at once, instead of later inside the
            // factories with a null module.
            if (this.videoPostActivity_DaggerModule == null) {
                throw new IllegalStateException("videoPostActivity_DaggerModule must be set");
            }
            return new DaggerVideoPostActivity_DaggerComponent(this);
        }

        public Builder videoPostActivity_DaggerModule(VideoPostActivity_DaggerModule videoPostActivity_DaggerModule) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(8022, 40707);
            if (incrementalChange != null) {
                return (Builder) incrementalChange._access$dispatch(40707, this, videoPostActivity_DaggerModule);
            }
            // A null module is rejected at the setter, so build() only sees null when this setter
            // was never called.
            if (videoPostActivity_DaggerModule == null) {
                throw new NullPointerException("videoPostActivity_DaggerModule");
            }
            this.videoPostActivity_DaggerModule = videoPostActivity_DaggerModule;
            return this;
        }
    }
}
