/*
 * Builds the object graph that fills DisplayPictureActivity's injected fields. Builder.setModule
 * must be called with a non-null module before build, which otherwise throws
 * IllegalStateException; the constructor then wires the providers once in initialize. The Activity
 * provider is made first because the image-URI and tags factories both take it, and the members
 * injector takes those two. inject just runs that injector on the given activity, and since no
 * provider caches, each inject asks the module again.
 */
package me.ele.order.ui.rate.picture;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerDisplayPictureComponent implements DisplayPictureComponent {

    static {
        ReportUtil.addClassCallTime(-1758029929);
        ReportUtil.addClassCallTime(1514206701);
    }

    /**
     * Set once in initialize and never replaced; none is wrapped in a caching provider, so every
     * get reaches the module.
     */
    private Provider<Activity> activityProvider;
    private Provider<String> imageUriProvider;
    private Provider<String> tagsProvider;
    private MembersInjector<DisplayPictureActivity> membersInjector;

    private DaggerDisplayPictureComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41382")) {
            return (Builder) ipChange.ipc$dispatch("41382", new Object[0]);
        }

        return new Builder();
    }

    private void initialize(final Builder builder) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41390")) {
            ipChange.ipc$dispatch("41390", new Object[]{this, builder});
            return;
        }

        // Order matters: activityProvider must exist before the two factories that take it, and
        // both of those before the members injector.
        this.activityProvider = ActivityFactory.create(builder.module);
        this.imageUriProvider = ImageUriFactory.create(builder.module, activityProvider);
        this.tagsProvider = TagsFactory.create(builder.module, activityProvider);
        // MembersInjectors.noOp is passed as the parent injector, so nothing is injected at the
        // BaseActivity level.
        this.membersInjector = DisplayPictureMembersInjector.create(
                MembersInjectors.noOp(), imageUriProvider, tagsProvider);
    }

    @Override
    public void inject(DisplayPictureActivity activity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41398")) {
            ipChange.ipc$dispatch("41398", new Object[]{this, activity});
            return;
        }

        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        static {
            ReportUtil.addClassCallTime(-541857938);
        }

        private DisplayPictureModule module;

        private Builder() {
        }

        public DisplayPictureComponent build() {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41410")) {
                return (DisplayPictureComponent) ipChange.ipc$dispatch("41410", new Object[]{this});
            }

            // setModule already rejects null, so this only fires when setModule was never called
            // before build.
            if (module == null) {
                throw new IllegalStateException("displayPictureActivity_DaggerModule must be set");
            }
            return new DaggerDisplayPictureComponent(this);
        }

        public Builder setModule(DisplayPictureModule module) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41416")) {
                return (Builder) ipChange.ipc$dispatch("41416", new Object[]{this, module});
            }

            if (module == null) {
                throw new NullPointerException("displayPictureActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }

        private static transient IpChange $ipChange;
    }

    private static transient IpChange $ipChange;
}
